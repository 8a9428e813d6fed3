/*
 * Starts Act_images when its view is clicked, passing the adapter's whole items list as "images"
 * and this listener's position as "cur_index", so the viewer opens on the clicked entry.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images;

public final class GalleryClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so later changes to the items list do not update it.
     */
    public final int index;
    public final GalleryAdapter adapter;

    public GalleryClickListener(GalleryAdapter galleryAdapter, int index) {
        this.adapter = galleryAdapter;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GalleryAdapter galleryAdapter = this.adapter;
        int index = this.index;
        Intent intent = new Intent(galleryAdapter.activity, Act_images.class);
        intent.putExtra("images", galleryAdapter.items);
        intent.putExtra("cur_index", index);
        galleryAdapter.activity.startActivity(intent);
    }
}

/*
 * One click listener shared by three adapters, with action choosing both the casts and the target
 * screen: 0 opens a tile collection, 1 opens the first file of a PDF entry, and any other value
 * opens a video container. owner and item are kept as plain Object references, so the caller must
 * pair each action with the matching adapter and item type or onClick throws ClassCastException.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_pdf;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_tile_collection;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_video_container;
import com.soltelio.ceramicanda.Data.PDF;
import com.soltelio.ceramicanda.Data.TCollection;
import com.soltelio.ceramicanda.Data.VideoContainer;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1, for example 2 or -1, reaches the video-container branch.
     */
    public final int action;
    public final Object item;
    public final Object owner;

    public ItemClickListener(RecyclerView.Adapter<?> owner, Object item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                CollectionAdapter collectionAdapter = (CollectionAdapter) this.owner;
                TCollection tCollection = (TCollection) this.item;
                Intent intent = new Intent(collectionAdapter.activity, Act_tile_collection.class);
                intent.putExtra("collection", tCollection);
                collectionAdapter.activity.startActivity(intent);
                return;
            case 1:
                PdfAdapter pdfAdapter = (PdfAdapter) this.owner;
                PDF pdf = (PDF) this.item;
                Intent intent2 = new Intent(pdfAdapter.activity, Act_pdf.class);
                intent2.putExtra("title", pdf.getTitle());
                ArrayList<String> pdfFiles = pdf.getPdf();
                // Only the first entry of the PDF's list is sent; an empty list throws
                // IndexOutOfBoundsException before any activity starts.
                intent2.putExtra("pdf", pdfFiles.get(0));
                intent2.putExtra("screenName", pdfAdapter.screenName);
                pdfAdapter.activity.startActivity(intent2);
                return;
            default:
                VideoContainerAdapter videoContainerAdapter = (VideoContainerAdapter) this.owner;
                VideoContainer videoContainer = (VideoContainer) this.item;
                Intent intent3 = new Intent(videoContainerAdapter.activity, Act_video_container.class);
                intent3.putExtra("videos", videoContainer.getVideoArray());
                intent3.putExtra("title", videoContainer.getTitle());
                // Every video container opened from this listener gets grid set to false.
                intent3.putExtra("grid", false);
                intent3.putExtra("screenName", videoContainerAdapter.screenName);
                videoContainerAdapter.activity.startActivity(intent3);
                return;
        }
    }
}

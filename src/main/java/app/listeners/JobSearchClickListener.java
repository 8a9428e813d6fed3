/*
 * Click handler whose behavior is chosen by actionId: 0 loads the pager's current image with
 * Picasso on an Act_images screen, 1 starts video playback on an Act_news_event_vimeo screen, 2
 * opens an email chooser from an Act_pdf_list screen, and 3 shares the downloaded PDF through a
 * FileProvider from an Act_pdf screen. target must be the screen type that matches actionId, or
 * the cast throws ClassCastException. Any other actionId does nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images;
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_pdf;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_pdf_list;
import com.soltelio.ceramicanda.R;

import app.data.ImageItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class JobSearchClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    /**
     * The screen comes first and the action code second, the reverse of the field order.
     */
    public JobSearchClickListener(Object containerFail, int index) {
        this.actionId = index;
        this.target = containerFail;
    }

    @Override
    public final void onClick(View view) {
        int msgtype = actionId;
        switch (msgtype) {
            case 0: {
                Act_images this$0 = (Act_images)this.target;
                int temp = Act_images.defaultIndex;
                // The pager's current page picks which entry of images is loaded.
                int index = ((ViewPager)this$0.findViewById(R.id.image_fullscreen_pager)).getCurrentItem();
                Picasso picasso = Picasso.get();
                ArrayList<ImageItem> arrayList = this$0.images;
                // If images was never assigned, Intrinsics throws
                // UninitializedPropertyAccessException naming it, so the following throw is never
                // reached.
                if (arrayList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("images");
                    throw null;
                }
                // get throws IndexOutOfBoundsException if the current page lies beyond the end of
                // images.
                RequestCreator requestCreator = picasso.load(arrayList.get(index).url);
                ImageTarget target = new ImageTarget(this$0);
                // Picasso holds a target weakly, so the screen keeps it until the image arrives.
                this$0.imageTarget = target;
                requestCreator.into(target);
                break;
            }
            case 1: {
                Act_news_event_vimeo this$0 = (Act_news_event_vimeo)this.target;
                int temp = Act_news_event_vimeo.DEFAULT_VALUE;
                // getPlayer can be null, so playback is only started when a player is attached. The
                // play overlay is hidden (8 is View.GONE) either way.
                if (((PlayerView)this$0.findViewById(R.id.news_event_video_view)).getPlayer() != null)
                    ((PlayerView)this$0.findViewById(R.id.news_event_video_view)).getPlayer().setPlayWhenReady(true);
                ((RelativeLayout)this$0.findViewById(R.id.news_event_video_layout_play)).setVisibility(View.GONE);
                break;
            }
            case 2: {
                Act_pdf_list this$0 = (Act_pdf_list)this.target;
                // ACTION_SENDTO with a mailto URI restricts the chooser to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "office@publisher.example", null));
                this$0.startActivity(Intent.createChooser(emailIntent, this$0.getString(R.string.search_offer_job)));
                break;
            }
            case 3: {
                Act_pdf this$0 = (Act_pdf)this.target;
                // Nothing to share until the download has arrived.
                if (this$0.getPdfFile() == null) break;
                // The authority must match a FileProvider declared for the app and the file must
                // lie under its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri pdfUri = FileProvider.getUriForFile(this$0, "com.soltelio.ceramicanda.fileprovider", this$0.getPdfFile());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                // Without this grant the receiving app could not read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this$0.startActivity(Intent.createChooser(shareIntent, this$0.getString(R.string.share_pdf)));
                break;
            }
        }
    }
}

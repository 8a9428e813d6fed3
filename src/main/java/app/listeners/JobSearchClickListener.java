package app.listeners;

import a8.ToggleController;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_pdf_list;
import com.soltelio.ceramicanda.R;

import d8.ToggleAnimator;

import da.ImageItem;

import j8.e0_2;
import j8.h0_2;
import j8.q_2;
import j8.u;
import j8.x_2;
import j8.y_2;

import java.util.ArrayList;
import java.util.Objects;

import y5.e_2;

/**
 * The behaviour depends on actionId, and target must be the type that case casts it to. A
 * mismatched pair throws ClassCastException on click, not at construction.
 */
public final class JobSearchClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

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
                e_2.m(this$0, "this$0");
                int index = ((ViewPager)this$0.findViewCached(R.id.image_fullscreen_pager)).getCurrentItem();
                u picasso = u.d();
                ArrayList<ImageItem> arrayList = this$0.images;
                if (arrayList == null) {
                    e_2.T("images");
                    throw null;
                }
                y_2 requestCreator = picasso.f(arrayList.get(index).url);
                ImageTarget target = new ImageTarget(this$0);
                long startTime = System.nanoTime();
                h0_2.a();
                x_2.b_2 data = requestCreator.b;
                // With no URI and no resource id in the request data, the target is only passed to
                // a(...). Nothing is loaded.
                if (data.a == null && data.b == 0) {
                    u picasso2 = requestCreator.a;
                    Objects.requireNonNull(picasso2);
                    picasso2.a(target);
                    return;
                }
                x_2 request = requestCreator.a(startTime);
                String requestKey = h0_2.b(request);

                // If policy 0 disallows reading from memory, a job is queued at once and the cache
                // lookup is skipped.
                if (!q_2.shouldReadFromMemoryCache(0)) {
                    e0_2 job = new e0_2(requestCreator.a, target, request, 0, 0, null, requestKey, null, 0);
                    requestCreator.a.c(job);
                    return;
                }
                Bitmap bmp = requestCreator.a.g(requestKey);
                // A cache hit delivers the bitmap to the target synchronously with source MEMORY.
                // A miss queues the same job as the no-cache path.
                if (bmp != null) {
                    u picasso3 = requestCreator.a;
                    Objects.requireNonNull(picasso3);
                    picasso3.a(target);
                    target.b(bmp, u.d_2.MEMORY);
                } else {
                    e0_2 job = new e0_2(requestCreator.a, target, request, 0, 0, null, requestKey, null, 0);
                    requestCreator.a.c(job);
                }
                break;
            }
            case 1: {
                Act_news_event_vimeo this$0 = (Act_news_event_vimeo)this.target;
                int temp = Act_news_event_vimeo.DEFAULT_VALUE;
                e_2.m(this$0, "this$0");
                // getPlayer can be null, so f(true) is only called when a player is attached. The
                // play overlay is hidden (8 is View.GONE) either way.
                if (((SimpleExoPlayerView)this$0.findCachedView(R.id.news_event_video_view)).getPlayer() != null)
                    ((SimpleExoPlayerView)this$0.findCachedView(R.id.news_event_video_view)).getPlayer().f(true);
                ((RelativeLayout)this$0.findCachedView(R.id.news_event_video_layout_play)).setVisibility(8);
                break;
            }
            case 2: {
                Act_pdf_list this$0 = (Act_pdf_list)this.target;
                int temp = Act_pdf_list.DEFAULT_VALUE;
                e_2.m(this$0, "this$0");
                // ACTION_SENDTO with a mailto: URI only matches apps that handle that scheme.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "office@publisher.example", null));
                this$0.startActivity(Intent.createChooser(emailIntent, this$0.getString(R.string.search_offer_job)));
                break;
            }
            // Every actionId other than 0, 1 and 2 is treated as a ToggleController toggle.
            default: {
                ToggleController this$0 = ((ToggleController)this.target);
                e_2.m(this$0, "this$0");
                ToggleAnimator mClosingFabWrapper = this$0.animator;
                // Animates toward the opposite state: 0 when currently toggled, 1 otherwise.
                mClosingFabWrapper.animateTo(mClosingFabWrapper.toggled ? 0.0F : 1.0F);
                break;
            }
        }
    }
}

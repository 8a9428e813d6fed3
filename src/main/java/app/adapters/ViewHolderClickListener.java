/*
 * Switches a list holder from its play layout to its player on click: action 0 casts holder to
 * VideoAdapter.VideoHolder and any other value to ArchiNewsAdapter.ArchiNewsViewHolder, so the
 * action must match the holder's real type or the cast throws ClassCastException.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import video.ThumbnailPlayerHelper;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int action;

    public ViewHolderClickListener(RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoAdapter.VideoHolder videoHolder = (VideoAdapter.VideoHolder) this.holder;
                // 0 is View.VISIBLE and 8 is View.GONE, so the player shows and the play layout
                // stops taking space.
                videoHolder.youtubePlayerView.setVisibility(0);
                videoHolder.playLayout.setVisibility(8);
                ThumbnailPlayerHelper thumbnailPlayerHelper = videoHolder.playerHelper;
                // Without a helper the views still swap but nothing starts playing; the archi-news
                // branch behaves the same.
                if (thumbnailPlayerHelper != null) {
                    thumbnailPlayerHelper.play();
                    return;
                }
                return;
            default:
                ArchiNewsAdapter.ArchiNewsViewHolder archiNewsViewHolder = (ArchiNewsAdapter.ArchiNewsViewHolder) this.holder;
                archiNewsViewHolder.player.setVisibility(0);
                archiNewsViewHolder.playLayout.setVisibility(8);
                ThumbnailPlayerHelper archiNewsPlayerHelper = archiNewsViewHolder.playerHelper;
                if (archiNewsPlayerHelper != null) {
                    archiNewsPlayerHelper.play();
                    return;
                }
                return;
        }
    }
}

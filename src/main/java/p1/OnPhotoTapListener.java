package p1;

import android.widget.ImageView;

/**
 * Callback that receives an ImageView and a position.
 */
public interface OnPhotoTapListener {

    /**
     * @param view - View the user tapped.
     * @param x    - horizontal position of the tap
     * @param y    - vertical position of the tap
     */
    void a(final ImageView view, final float x, final float y);
}

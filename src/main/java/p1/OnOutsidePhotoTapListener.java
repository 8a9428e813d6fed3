/*
 * Single-method callback that receives the ImageView it concerns.
 */
package p1;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void a(final ImageView view);
}

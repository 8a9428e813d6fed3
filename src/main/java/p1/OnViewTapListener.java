/*
 * Callback that receives a View and an x, y position.
 */
package p1;

import android.view.View;

public interface OnViewTapListener {

    void a(final View sourceView, final float x, final float y);
}

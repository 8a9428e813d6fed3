/*
 * Single-method callback that receives a RectF as its only argument.
 */
package p1;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void a(final RectF rect);
}

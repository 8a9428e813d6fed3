package p1;

import android.graphics.RectF;

/**
 * Callback that receives a single RectF.
 */
public interface c_2 {

    void a(final RectF rect);
}

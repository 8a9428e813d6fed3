package p1;

import android.widget.ImageView;

/**
 * Callback that receives the ImageView involved.
 */
public interface d_2 {

    void a(final ImageView view);
}

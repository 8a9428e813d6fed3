/*
 * Callback given both fling events and velocities; it returns a boolean result.
 */
package p1;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

   boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}

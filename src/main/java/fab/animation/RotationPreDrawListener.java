/*
 * Before each draw, copies fab.r's rotation into fab.k and calls fab.t() only when it changed;
 * returning true lets the frame draw.
 */
package fab.animation;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImplBase;

public class RotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final FloatingActionButtonImplBase fab;

  public RotationPreDrawListener(final FloatingActionButtonImplBase fab) {
    this.fab = fab;
  }

  public boolean onPreDraw() {
    final float rotation = fab.r.getRotation();
    if (fab.k != rotation) {
      fab.k = rotation;
      fab.t();
    }
    return true;
  }
}

/*
 * Elevation handling for a floating action button, built on FloatingActionButtonImplBase. On API
 * 21 exactly, k sets r's elevation and translationZ by hand from its enabled, pressed, focused and
 * hovered states, and l only refreshes the drawable state. On other levels l builds a
 * StateListAnimator whose entries animate elevation and translationZ per state and installs it on
 * r. f and q test the same conditions for touch-target padding, and the i, p and t hooks do
 * nothing here.
 */
package fab.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImplBase;

import java.util.ArrayList;

import com.google.android.material.shadow.ShadowViewDelegate;

public class LollipopFabImpl extends FloatingActionButtonImplBase {

  /**
   * Last animator installed by l; it starts null, so the first l call builds one only if r reports
   * no StateListAnimator.
   */
  public StateListAnimator stateAnimator;

  public LollipopFabImpl(final FloatingActionButton view, final ShadowViewDelegate shadowViewDelegate) {
    super(view, shadowViewDelegate);
  }

  @Override
  public float e() {
    return r.getElevation();
  }

  @Override
  public void f(final Rect outRect) {
    if (s.isCompatPaddingEnabled()) {
      super.f(outRect);
    } else {
      if (!s()) {
        // Grows the bounds up to the minimum touch target; e.g. size 40 and target 48 give 4 on each edge.
        final int minEdge = (minTouchTargetSize - getSizeDimension()) / 2;
        outRect.set(minEdge, minEdge, minEdge, minEdge);
      } else {
        // When s() is true and compat padding is off, no extra padding is added, matching q
        // returning false in that same case.
        outRect.set(0, 0, 0, 0);
      }
    }
  }

  @Override
  public void i() {
    // no-op
  }

  @Override
  public boolean q() {
    // True exactly when f does not zero the rect; l calls u only in that case.
    return s.isCompatPaddingEnabled() || !s();
  }

  @Override
  public void j() {
    u();
  }

  @Override
  public void k(final int[] state) {
    // On API 21 elevation and translation are applied by hand instead of by a StateListAnimator
    if (Build.VERSION.SDK_INT == 21) {
      if (r.isEnabled()) {
        r.setElevation(d);
        // Pressed is checked before focus and hover, so a button that is both pressed and focused
        // gets f, not e.
        if (r.isPressed()) {
          r.setTranslationZ(f);
        } else if (!r.isFocused() && !r.isHovered()) {
          r.setTranslationZ(0f);
        } else {
          r.setTranslationZ(e);
        }
      } else {
        // A disabled button lies flat: elevation and translationZ are both zero whatever its other
        // states.
        r.setElevation(0f);
        r.setTranslationZ(0f);
      }
    }
  }

  @Override
  public void l(final float elevation, final float hoveredFocusedTranslationZ, final float pressedTranslationZ) {
    if (Build.VERSION.SDK_INT == 21) {
      // No animator is built on API 21; the per-state values there come from k.
      r.refreshDrawableState();
    } else {
      // A new animator is only built while the view still uses the last one set here
      if (r.getStateListAnimator() == stateAnimator) {
        // StateListAnimator plays the animator of the first added state set that matches, so the
        // pressed, hovered and focused entries must come before ENABLED_STATE_SET and
        // EMPTY_STATE_SET.
        final StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator
            .addState(
                PRESSED_ENABLED_STATE_SET, createElevationAnimator(elevation, pressedTranslationZ));
        stateListAnimator
            .addState(HOVERED_FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator
            .addState(FOCUSED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));
        stateListAnimator
            .addState(HOVERED_ENABLED_STATE_SET, createElevationAnimator(elevation, hoveredFocusedTranslationZ));

        final AnimatorSet set = new AnimatorSet();
        final ArrayList<Animator> animators = new ArrayList<>();
        animators.add(
            ObjectAnimator.ofFloat(r, "elevation", elevation).setDuration(0));

        // Only on API 22 to 24 an extra 100 ms step first animates translationZ to its current
        // value, so the enabled transition takes 200 ms there and 100 ms elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
          animators.add(
              ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, r.getTranslationZ())
                  .setDuration(100));
        }
        animators.add(
            ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, 0f).setDuration(100));

        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);
        stateListAnimator.addState(ENABLED_STATE_SET, set);
        // EMPTY_STATE_SET matches any state, so a disabled button falls through to elevation and
        // translationZ of zero.
        stateListAnimator.addState(EMPTY_STATE_SET, createElevationAnimator(0, 0));
        stateAnimator = stateListAnimator;
        r.setStateListAnimator(stateListAnimator);
      }
    }
    if (q()) {
      u();
    }
  }

  @Override
  public void p(final ColorStateList backgroundTint) {
    // no-op
  }

  @Override
  public void t() {
    // no-op
  }

  public final Animator createElevationAnimator(final float elevation, final float translationZ) {
    final AnimatorSet set = new AnimatorSet();
    // Elevation jumps at once with duration 0 while translationZ moves over 100 ms; both start
    // together under the shared interpolator.
    set.play(
            ObjectAnimator.ofFloat(r, "elevation", elevation).setDuration(0))
        .with(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, translationZ).setDuration(100));

    set.setInterpolator(ELEVATION_ANIM_INTERPOLATOR);

    return set;
  }
}

package com.google.android.material.floatingactionbutton;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.graphics.Rect;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * Stands for material's package-private FloatingActionButtonImpl: the members that fab.animation
 * uses. It sits in material's package to reach FloatingActionButton.getSizeDimension().
 */
public abstract class FloatingActionButtonImplBase {
  public static final TimeInterpolator ELEVATION_ANIM_INTERPOLATOR =
      AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;

  public static final int[] PRESSED_ENABLED_STATE_SET = {
      android.R.attr.state_pressed, android.R.attr.state_enabled};
  public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = {
      android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
  public static final int[] FOCUSED_ENABLED_STATE_SET = {
      android.R.attr.state_focused, android.R.attr.state_enabled};
  public static final int[] HOVERED_ENABLED_STATE_SET = {
      android.R.attr.state_hovered, android.R.attr.state_enabled};
  public static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
  public static final int[] EMPTY_STATE_SET = new int[0];

  public final FloatingActionButton r;
  public final ShadowViewDelegate s;
  public float d; // elevation
  public float e; // hovered or focused translationZ
  public float f; // pressed translationZ
  public float k; // last rotation seen
  public int minTouchTargetSize;

  public FloatingActionButtonImplBase(FloatingActionButton view, ShadowViewDelegate shadowViewDelegate) {
    r = view;
    s = shadowViewDelegate;
    // The rotation at construction is the first "last rotation seen".
    k = view.getRotation();
    minTouchTargetSize = view.getResources().getDimensionPixelSize(R.dimen.mtrl_fab_min_touch_target);
  }

  public final int getSizeDimension() {
    return r.getSizeDimension();
  }

  /** Elevation. */
  public abstract float e();

  /** Padding: room for the shadow, and at least the growth up to the minimum touch target. */
  public void f(Rect rect) {
    // Half the shortfall goes on each side. For example, a 48 px target and a 40 px button need 4
    // px per side.
    final int minPadding = r.shouldEnsureMinTouchTargetSize() ? (minTouchTargetSize - getSizeDimension()) / 2 : 0;
    final float maxShadowSize = e() + f;
    final int hPadding = Math.max(minPadding, (int) Math.ceil(maxShadowSize));
    // Vertical padding takes 1.5 times the shadow. For example, elevation 6 and pressed 6 give 12
    // horizontally and 18 vertically, unless minPadding is larger.
    final int vPadding = Math.max(minPadding, (int) Math.ceil(maxShadowSize * 1.5f));
    rect.set(hPadding, vPadding, hPadding, vPadding);
  }

  public abstract void i();

  public abstract boolean q();

  public abstract void j();

  public abstract void k(int[] state);

  public abstract void l(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ);

  public abstract void p(ColorStateList backgroundTint);

  public abstract void t();

  /** True when the button needs no growth up to the minimum touch target. */
  public final boolean s() {
    // True when the minimum target is not enforced, or the button already reaches it.
    return !r.shouldEnsureMinTouchTargetSize() || getSizeDimension() >= minTouchTargetSize;
  }

  /** Hands the current padding to the shadow delegate. */
  public final void u() {
    final Rect rect = new Rect();
    // The rect is filled by f() first, then its four sides are passed on unchanged.
    f(rect);
    s.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
  }
}

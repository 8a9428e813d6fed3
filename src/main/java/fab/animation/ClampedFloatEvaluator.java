package fab.animation;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImplBase;

/**
 * Float evaluator that delegates to the default {@link FloatEvaluator} and snaps any value
 * below 0.1 to zero.
 */
public class ClampedFloatEvaluator implements TypeEvaluator<Float> {
  public FloatEvaluator evaluator;

  /**
   * The fab argument is not kept; only a fresh FloatEvaluator is built.
   */
  public ClampedFloatEvaluator(final FloatingActionButtonImplBase fab) {
    evaluator = new FloatEvaluator();
  }

  public Float evaluate(final float fraction, final Float startValue, final Float endValue) {
    final float value = evaluator.evaluate(fraction, startValue, endValue);
    // Any interpolated value under 0.1, negatives included, returns 0; e.g. 0.05 gives 0, 0.1
    // stays 0.1.
    return (value < 0.1f) ? 0.0f : value;
  }
}

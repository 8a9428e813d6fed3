/*
 * Callback that receives a scale factor together with its focus point.
 */
package p1;

public interface OnScaleChangedListener {

    void a(float scaleFactor, float focusX, float focusY);
}

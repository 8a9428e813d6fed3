package p1;

/**
 * Receives a scale factor together with its focus point.
 */
public interface f_2 {

    void a(float scaleFactor, float focusX, float focusY);
}

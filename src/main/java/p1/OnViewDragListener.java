package p1;

/**
 * CustomGestureDetector calls this with each drag delta before the matrix is translated.
 */
public interface OnViewDragListener {

    /**
     * Deltas are in pixels since the previous drag step. The first one is measured from the down
     * point.
     */
    void a(final float dx, final float dy);
}

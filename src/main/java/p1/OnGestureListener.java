package p1;

/**
 * Gesture listener handed to CustomGestureDetector, which reaches the attacher through its
 * PhotoViewAttacher.GestureListener form.
 */
public interface OnGestureListener {
}

/*
 * Turns a touch stream into drags and flings on a PhotoViewAttacher by tracking one active
 * pointer, and builds a ScaleGestureDetector whose callback forwards scale factors to the
 * listener. d is called once per MotionEvent: a down records the pointer and starts a
 * VelocityTracker, moves beyond the touch slop translate the attacher's matrix and decide whether
 * the parent may intercept, and an up fast enough starts a FlingRunnable bounded by the displayed
 * rect. f and g hold the last position, and b, the active pointer's index, is recomputed after
 * every event. Scale, drag and fling all cast j to PhotoViewAttacher.GestureListener.
 */
package p1;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class CustomGestureDetector {
    /**
     * Starts at -1, the value of MotionEvent.INVALID_POINTER_ID, so no pointer is active until a
     * down event.
     */
    public int a; // Id of the active pointer.
    public int b; // Index of the active pointer.

    /**
     * Once set it stays true until the next down, so later small moves keep dragging.
     */
    public boolean e; // Whether a drag is in progress.
    public float f; // Last x position.
    public float g; // Last y position.

    public OnGestureListener j;

    /**
     * Compared with the larger of the absolute x and y velocities when the finger lifts.
     */
    public final float i; // Minimum fling velocity.
    public final ScaleGestureDetector c;
    public final float h; // Touch slop.
    /**
     * Null outside a gesture; obtained on down and recycled on up or cancel.
     */
    public VelocityTracker d;

    public CustomGestureDetector(Context context, OnGestureListener listener) {
        a = -1;
        b = 0;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        i = (float) configuration.getScaledMinimumFlingVelocity();
        h = (float) configuration.getScaledTouchSlop();

        this.j = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Returning false reports the scale event as unhandled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                // Negative factors are dropped but still reported as handled. j must be a GestureListener,
                // or this cast throws.
                if (scaleFactor >= 0) {
                    ((PhotoViewAttacher.GestureListener) j).onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }

                return true;
            }
        };

        c = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * Reads x at index b; if b is invalid, for example -1 when findPointerIndex failed, getX(b)
     * throws and the first pointer's x is used instead.
     */
    public final float a(MotionEvent event) {
        try {
            return event.getX(b);

        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float b(MotionEvent event) {
        try {
            return event.getY(b);

        } catch (Exception e) {
            return event.getY();
        }
    }

    /**
     * The drag code calls this on the attacher's detector to hold drags back during a pinch.
     */
    public boolean c() {
        return c.isInProgress();
    }

    /**
     * Always returns true, so each event is reported as consumed.
     */
    public final boolean d(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer down becomes the active pointer.
                a = event.getPointerId(0);

                d = VelocityTracker.obtain();
                if (null != d) {
                    d.addMovement(event);
                }

                f = a(event);
                g = b(event);
                e = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = a(event);
                final float y = b(event);
                // Deltas are measured from f and g, which only change during a drag: last
                // (100,100) and now (103,104) gives dx 3 and dy 4, a distance of 5; with a slop of
                // 8 no drag starts and the next move is still measured from (100,100).
                final float dx = x - f;
                final float dy = y - g;

                if (!e) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    e = Math.sqrt((dx * dx) + (dy * dy)) >= h;
                }

                if (e) {
                    PhotoViewAttacher attacher = ((PhotoViewAttacher.GestureListener) j).attacher;
                    // Drags are ignored while a scale gesture is in progress
                    if (!attacher.j.c()) {
                        OnViewDragListener dragListener = attacher.x;
                        if (dragListener != null) {
                            dragListener.a(dx, dy);
                        }
                        // The matrix is translated before attacher.a() runs, so a() sees the new
                        // offset.
                        attacher.m.postTranslate(dx, dy);
                        attacher.a();

                        ViewParent parent = attacher.h.getParent();
                        // When attacher.f is set and neither a scale nor attacher.g is active, the
                        // parent may take the gesture back; otherwise it is told not to intercept.
                        if (attacher.f && !attacher.j.c() && !attacher.g) {
                            // In these states the parent may intercept the gesture again
                            if (attacher.z == 2
                                    || (attacher.z == 0 && dx >= 1.0F)
                                    || (attacher.z == 1 && dx <= -1.0F)
                                    || (attacher.A == 0 && dy >= 1.0F)
                                    || (attacher.A == 1 && dy <= -1.0F)) {
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        } else if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // Updating the last position here makes each later delta incremental.
                    f = x;
                    g = y;

                    if (null != d) {
                        d.addMovement(event);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                a = MotionEvent.INVALID_POINTER_ID;
                // Recycle Velocity Tracker
                if (null != d) {
                    d.recycle();
                    d = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                a = MotionEvent.INVALID_POINTER_ID;
                // Only a gesture that became a drag can fling.
                if (e) {
                    if (null != d) {
                        f = a(event);
                        g = b(event);

                        // Compute velocity within the last 1000ms
                        d.addMovement(event);
                        // A unit of 1000 gives velocities in pixels per second.
                        d.computeCurrentVelocity(1000);

                        final float vX = d.getXVelocity(), vY = d.getYVelocity();

                        // If the velocity is greater than minVelocity, perform a
                        // fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= i)) {
                            PhotoViewAttacher attacher = ((PhotoViewAttacher.GestureListener) j).attacher;
                            attacher.y = attacher.new FlingRunnable(attacher.h.getContext());
                            PhotoViewAttacher.FlingRunnable fling = attacher.y;
                            int viewWidth = attacher.g(attacher.h);
                            int viewHeight = attacher.f(attacher.h);
                            // Negated because the scroll position is the negated rect offset: a
                            // finger moving right at 1200 px/s scrolls at -1200.
                            int velocityX = (int) -vX;
                            int velocityY = (int) -vY;
                            RectF rect = attacher.c();
                            if (rect != null) {
                                // A rect whose left is -50 gives startX 50.
                                int startX = Math.round(-rect.left);
                                int minX;
                                int maxX;
                                // A rect 1500 wide in a 1000 wide view allows x from 0 to 500; if
                                // the image fits, min and max both equal startX, so there is no
                                // horizontal travel.
                                if (viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - viewWidth);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = maxX;
                                }

                                int startY = Math.round(-rect.top);
                                int minY;
                                int maxY;
                                if (viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = maxY;
                                }

                                fling.b = startX;
                                fling.c = startY;

                                // The scroller starts only when the start differs from the maximum
                                // on at least one axis.
                                if (startX != maxX || startY != maxY) {
                                    fling.a.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            // Posted whether or not the scroller was started, including when rect
                            // is null.
                            attacher.h.post(attacher.y);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != d) {
                    d.recycle();
                    d = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The index of the lifted pointer is packed into the action bits; masking and
                // shifting extracts it.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == a) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    a = event.getPointerId(newPointerIndex);
                    // Resetting the last position to the new pointer keeps the next delta from
                    // jumping.
                    f = event.getX(newPointerIndex);
                    g = event.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, pointer id 0 is looked up; if findPointerIndex returns -1, a and
        // b fall back to the first pointer.
        b = event.findPointerIndex(a != MotionEvent.INVALID_POINTER_ID ? a : 0);
        return true;
    }
}

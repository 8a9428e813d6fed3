package p1;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoomable image attacher: the parts CustomGestureDetector reaches while it drags, flings and scales
 * the image.
 */
public class PhotoViewAttacher {
    public final ImageView h;
    /**
     * Holds every pan, scale and fling step applied so far. a() must run after a change for it to
     * show.
     */
    public final Matrix m = new Matrix();
    public final CustomGestureDetector j;
    public OnViewDragListener x; // Drag listener.
    public boolean f = true; // Whether the parent may intercept at an edge.
    public boolean g; // Whether the parent is kept from intercepting.
    public int z = 2; // Horizontal edge: 0 left, 1 right, 2 both.
    public int A = 2; // Vertical edge: 0 top, 1 bottom, 2 both.
    public FlingRunnable y; // Current fling.

    public PhotoViewAttacher(ImageView view) {
        h = view;
        // The detector gets a GestureListener, which is what its casts require.
        j = new CustomGestureDetector(view.getContext(), new GestureListener());
    }

    /** Shows the matrix on the view. */
    public void a() {
        h.setImageMatrix(m);
    }

    /** Bounds of the drawable as the matrix places it; null without a drawable. */
    public RectF c() {
        Drawable drawable = h.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the intrinsic size. A drawable without one reports -1 on that axis.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    /**
     * Content width without horizontal padding.
     */
    public int g(ImageView view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    /**
     * Content height without vertical padding.
     */
    public int f(ImageView view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    public class GestureListener implements OnGestureListener {
        /**
         * Lets the detector reach the outer attacher through the listener.
         */
        public final PhotoViewAttacher attacher = PhotoViewAttacher.this;

        /** Pinch: scales the image about the focus point. */
        public void onScale(float scaleFactor, float focusX, float focusY) {
            m.postScale(scaleFactor, scaleFactor, focusX, focusY);
            PhotoViewAttacher.this.a();
        }
    }

    public class FlingRunnable implements Runnable {
        public final OverScroller a;
        public int b; // Current x.
        public int c; // Current y.

        public FlingRunnable(Context context) {
            a = new OverScroller(context);
        }

        /** Moves the image by one fling step, and posts itself again until the fling ends. */
        @Override
        public void run() {
            if (!a.isFinished() && a.computeScrollOffset()) {
                final int newX = a.getCurrX();
                final int newY = a.getCurrY();
                // Scroll positions grow as the content moves the other way, so old minus new is
                // applied. For example, b = 200 and newX = 230 moves the image 30px left.
                m.postTranslate(b - newX, c - newY);
                PhotoViewAttacher.this.a();
                b = newX;
                c = newY;
                // The next step runs on the next animation frame, until the scroller finishes.
                h.postOnAnimation(this);
            }
        }
    }
}

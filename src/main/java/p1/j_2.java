package p1;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoomable image attacher: the parts a_2 reaches while it drags, flings and scales the image.
 */
public class j_2 {
    public final ImageView h;
    public final Matrix m = new Matrix();
    public final a_2 j;
    public h_2 x; // Drag listener.
    public boolean f = true; // Whether the parent may intercept at an edge.
    public boolean g; // Whether the parent is kept from intercepting.
    public int z = 2; // Horizontal edge: 0 left, 1 right, 2 both.
    public int A = 2; // Vertical edge: 0 top, 1 bottom, 2 both.
    public f_2 y; // Current fling.

    public j_2(ImageView view) {
        h = view;
        j = new a_2(view.getContext(), new a());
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
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        return rect;
    }

    public int g(ImageView view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    public int f(ImageView view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    public class a implements b_2 {
        public final j_2 attacher = j_2.this;

        /** Pinch: scales the image about the focus point. */
        public void a(float scaleFactor, float focusX, float focusY) {
            m.postScale(scaleFactor, scaleFactor, focusX, focusY);
            j_2.this.a();
        }
    }

    public class f_2 implements Runnable {
        public final OverScroller a;
        public int b; // Current x.
        public int c; // Current y.

        public f_2(Context context) {
            a = new OverScroller(context);
        }

        /** Moves the image by one fling step, and posts itself again until the fling ends. */
        @Override
        public void run() {
            if (!a.isFinished() && a.computeScrollOffset()) {
                final int newX = a.getCurrX();
                final int newY = a.getCurrY();
                m.postTranslate(b - newX, c - newY);
                j_2.this.a();
                b = newX;
                c = newY;
                h.postOnAnimation(this);
            }
        }
    }
}

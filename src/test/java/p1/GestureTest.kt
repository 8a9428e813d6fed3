/*
 * Drives PhotoViewAttacher with synthetic touch events on a 100 by 100 ImageView showing a 200 by
 * 200 bitmap. The three cases are a drag, a fast release and a two-finger pinch. After each, the
 * test checks the image matrix and the listener or fling state left behind.
 */
package p1

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.InputDevice
import android.view.MotionEvent
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The library part needs no app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GestureTest {
    private lateinit var attacher: PhotoViewAttacher

    @Before
    fun setUp() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.setImageDrawable(BitmapDrawable(view.resources, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
        view.layout(0, 0, 100, 100)
        attacher = PhotoViewAttacher(view)
    }

    /**
     * Builds single-pointer events with down time 0 and no meta state; time sets each event's
     * timestamp.
     */
    private fun touch(action: Int, time: Long, x: Float, y: Float) =
        attacher.j.d(MotionEvent.obtain(0, time, action, x, y, 0))

    /**
     * Reads one entry of the attacher's 3x3 matrix, indexed by Matrix constants such as MTRANS_X.
     */
    private fun value(index: Int) = FloatArray(9).also { attacher.m.getValues(it) }[index]

    @Test
    fun dragPastTheSlopMovesTheImageAndTellsTheListener() {
        val drags = ArrayList<Pair<Float, Float>>()
        attacher.x = OnViewDragListener { dx, dy -> drags.add(dx to dy) }
        touch(MotionEvent.ACTION_DOWN, 0, 50f, 50f)
        // A move of 2,1 stays inside the touch slop and is not reported.
        touch(MotionEvent.ACTION_MOVE, 10, 52f, 51f)
        // Past the slop, the first drag is measured from the down point: 60-50 and 65-50 give
        // 10,15. The next move adds 2,1, so the translation totals 12,16.
        touch(MotionEvent.ACTION_MOVE, 20, 60f, 65f)
        touch(MotionEvent.ACTION_MOVE, 30, 62f, 66f)
        assertEquals(listOf(10f to 15f, 2f to 1f), drags)
        assertEquals(12f, value(Matrix.MTRANS_X), 0f)
        assertEquals(16f, value(Matrix.MTRANS_Y), 0f)
    }

    @Test
    fun fastReleaseFlingsWithinTheImageBounds() {
        // The finger moves 20 px left every 10 ms and lifts while still moving fast.
        touch(MotionEvent.ACTION_DOWN, 0, 90f, 50f)
        touch(MotionEvent.ACTION_MOVE, 10, 70f, 50f)
        touch(MotionEvent.ACTION_MOVE, 20, 50f, 50f)
        touch(MotionEvent.ACTION_UP, 30, 30f, 50f)
        val fling = attacher.y!!
        // The drag moved the image 40 px left: the fling starts there and goes on toward 100.
        assertEquals(40, fling.b)
        // The fling is horizontal only: finalX lies beyond the start of 40 and at most 100, and
        // finalY stays 0.
        assertTrue(fling.a.finalX in 41..100)
        assertEquals(0, fling.a.finalY)
    }

    @Test
    fun pinchScalesAboutTheFocus() {
        // Two pointer ids, 0 and 1; event puts every pointer at y 100 on a touchscreen source.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        fun event(action: Int, time: Long, count: Int, vararg xs: Float): MotionEvent {
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 100f } }
            return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        }
        val detector = attacher.j.c
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 1, 100f))
        // The second finger goes down at 300, giving a span of 200 about focus x 200.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 2, 100f, 300f))
        // The first move past the span slop starts the scale; the next one doubles the span.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 2, 50f, 350f))
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 2, -100f, 500f))
        assertTrue(attacher.j.c())
        // The last move keeps the focus at 200 and doubles the span from 300 to 600. Scaling by 2
        // about x 200 maps x to 2x-200, which gives a translation of -200.
        assertEquals(2f, value(Matrix.MSCALE_X), 0.01f)
        assertEquals(-200f, value(Matrix.MTRANS_X), 0.5f)
    }
}

/*
 * Drives LollipopFabImpl against a real FloatingActionButton and a delegate that records what it
 * is given. The test checks the shadow padding the impl reports, the rectangle it fills and the
 * state animator it installs. It also checks the rotation listener and the clamped evaluator built
 * on the impl.
 */
package fab.animation

import android.app.Application
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shadow.ShadowViewDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The library part needs no app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LollipopFabImplTest {
    /**
     * Keeps the last padding the impl set, and lets the test switch compat padding on between
     * steps.
     */
    private class Delegate(var compat: Boolean) : ShadowViewDelegate {
        var padding: List<Int>? = null
        override fun getRadius() = 0f
        override fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
            padding = listOf(left, top, right, bottom)
        }
        override fun setBackgroundDrawable(background: Drawable?) {}
        override fun isCompatPaddingEnabled() = compat
    }

    @Test
    fun paddingGrowsToTheTouchTargetAndElevationsSetTheAnimatorAndShadowPadding() {
        val fab = FloatingActionButton(ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light))
        fab.size = FloatingActionButton.SIZE_MINI
        fab.setEnsureMinTouchTargetSize(true)
        val delegate = Delegate(compat = false)
        val impl = LollipopFabImpl(fab, delegate)

        // 40 px mini button, 48 px minimum touch target.
        impl.j()
        // 4 on each side is half of the 8 px gap between the 48 px target and the 40 px button.
        assertEquals(listOf(4, 4, 4, 4), delegate.padding)
        assertTrue(impl.q())

        fab.size = FloatingActionButton.SIZE_NORMAL
        val rect = Rect(1, 1, 1, 1)
        // The rectangle starts at ones and is reset to all zeros for the normal size, after which
        // q() answers false.
        impl.f(rect)
        assertEquals(Rect(0, 0, 0, 0), rect)
        assertFalse(impl.q())

        delegate.compat = true
        fab.elevation = 3f
        impl.f = 5f
        // stateListAnimator is cleared first, so the assertSame below shows that l() put its own
        // animator on the button.
        fab.stateListAnimator = null
        impl.l(3f, 4f, 5f)
        assertNotNull(impl.stateAnimator)
        assertSame(impl.stateAnimator, fab.stateListAnimator)
        assertEquals(listOf(8, 12, 8, 12), delegate.padding)

        fab.rotation = 30f
        // onPreDraw returns true, so drawing goes ahead, and it copies the button's 30 degree
        // rotation into k.
        assertTrue(RotationPreDrawListener(impl).onPreDraw())
        assertEquals(30f, impl.k, 0f)
        val evaluator = ClampedFloatEvaluator(impl)
        // Halfway from 0 to 0.1 yields 0, while halfway from 0 to 1 yields the plain 0.5.
        assertEquals(0f, evaluator.evaluate(0.5f, 0f, 0.1f), 0f)
        assertEquals(0.5f, evaluator.evaluate(0.5f, 0f, 1f), 0f)
    }
}

/*
 * Checks that DirectExecutor.INSTANCE runs a command synchronously on the calling thread,
 * recording that thread before execute returns.
 */
package app.executors

import org.junit.Assert.assertSame
import org.junit.Test

class DirectExecutorTest {
    @Test
    fun runsTheCommandOnTheCallingThreadBeforeReturning() {
        var ranOn: Thread? = null
        DirectExecutor.INSTANCE.execute { ranOn = Thread.currentThread() }
        assertSame(Thread.currentThread(), ranOn)
    }
}

/*
 * Checks that LimitedDispatcher, given a 6-thread pool and a limit of 2, runs all 40 tasks with
 * never more than 2 at once. It also checks that a task that throws neither stops the others nor
 * gets swallowed.
 */
package coroutine

import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext

class LimitedDispatcherTest {

    @Test
    fun runsEveryTaskWithAtMostParallelismAtOnceAndSurvivesAFailingTask() {
        val failure = RuntimeException("task failed")
        var reported: Throwable? = null
        // Each pool thread stores its uncaught exception in reported, so the assertion at the end
        // shows that the thrown failure reached a worker thread.
        val pool = Executors.newFixedThreadPool(6) { r ->
            Thread(r).apply { setUncaughtExceptionHandler { _, e -> reported = e } }
        }
        val dispatcher = LimitedDispatcher(pool.asCoroutineDispatcher(), 2)
        val running = AtomicInteger()
        val most = AtomicInteger()
        val done = CountDownLatch(40)
        // The failing task is dispatched first, so the 40 counted tasks can only finish if the
        // dispatcher carries on after it.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { throw failure })
        repeat(40) {
            dispatcher.dispatch(EmptyCoroutineContext, Runnable {
                // most keeps the peak of running; the 2 ms sleep keeps tasks overlapping, so the
                // peak reaches the limit instead of staying at 1.
                most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                Thread.sleep(2)
                running.decrementAndGet()
                done.countDown()
            })
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        pool.shutdown()
        assertEquals(2, most.get())
        assertSame(failure, reported)
    }
}

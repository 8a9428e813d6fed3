/*
 * Caps how many queued tasks run at once on an underlying dispatcher. Each dispatch queues its
 * block and, while fewer than parallelism workers are counted, dispatches this object itself as a
 * new worker. Each worker run drains the shared queue. runningWorkers changes only under lock, so
 * it never exceeds parallelism.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine

import kotlinx.coroutines.CoroutineDispatcher as Dispatcher
import kotlinx.coroutines.InternalCoroutinesApi

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.handleCoroutineException

internal class LimitedDispatcher(
    private val dispatcher: Dispatcher,
    private val parallelism: Int
) : Dispatcher(), Runnable {

    @Volatile
    private var runningWorkers = 0

    private val queue = LockFreeTaskQueue<Runnable>(singleConsumer = false)

    private val lock = Any()

    public override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.addLast(block)
        // Check if we need to start a new worker
        if (runningWorkers < parallelism) {
            synchronized(lock) {
                // The count is rechecked under the lock because the unlocked read can be stale:
                // with parallelism 2 and two callers both seeing 1, only the first raises the
                // count to 2.
                if (runningWorkers >= parallelism) {
                    return
                } else {
                    runningWorkers++
                }
            }

            dispatcher.dispatch(this, this)
        }
    }

    
    override fun run() {
        var fairnessCounter = 0
        while (true) {
            val runnable = queue.removeFirstOrNull()
            if (runnable == null) {
                synchronized(lock) {
                    // Queue drained: stop this worker unless tasks were added meanwhile
                    runningWorkers--
                    if (queue.size == 0) return
                    runningWorkers++
                }
                fairnessCounter = 0
                continue
            }

            try {
                runnable.run()
            } catch (t: Throwable) {
                // A throwing task is reported and the loop goes on, so one failure does not stop
                // the worker.
                handleCoroutineException(EmptyCoroutineContext, t)
            }
            /*
             * After 16 tasks, give the thread back when the underlying dispatcher
             * asks for re-dispatch, to emulate fairness.
             */
            if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this)) {
                // The count is not decremented here, because the re-dispatched run carries on as
                // the same worker.
                dispatcher.dispatch(this, this)
                return
            }
        }
    }
}

package coroutine

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Lock-free FIFO of tasks (kotlinx keeps its own internal); singleConsumer is not needed by
 * ConcurrentLinkedQueue.
 */
class LockFreeTaskQueue<E : Any>(@Suppress("UNUSED_PARAMETER") singleConsumer: Boolean) {
    private val queue = ConcurrentLinkedQueue<E>()

    val size: Int get() = queue.size

    /**
     * ConcurrentLinkedQueue is unbounded, so add always returns true; E : Any keeps nulls out.
     */
    fun addLast(element: E): Boolean = queue.add(element)

    /**
     * Returns null when the queue is empty.
     */
    fun removeFirstOrNull(): E? = queue.poll()
}

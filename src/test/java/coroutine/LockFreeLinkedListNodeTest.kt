/*
 * Exercises LockFreeLinkedListNode and OnceConsensus directly. A helper links nodes by hand
 * through CondAddOp. One test walks a HeadLinkedListNode list through adding, a refused add,
 * removal and prev correction. Another races eight threads through one OnceConsensus to show that
 * a single decision wins.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.AtomicOp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch

class LockFreeLinkedListNodeTest {

    // Links [node] in before [head] through the node's own conditional-add operation.
    private fun addLast(head: LockFreeLinkedListNode, node: LockFreeLinkedListNode, refuse: Any? = null): Any? {
        val prev = head.getPrevNonRemoved()
        val op = object : LockFreeLinkedListNode.CondAddOp(node) {
            override val atomicOp: AtomicOp<*>? get() = null
            override fun compute(result: LockFreeLinkedListNode): Any? = refuse
        }
        // The node's own links are set before it is published, so a thread that meets the op
        // already finds node pointing back to prev and on to head.
        node._prev = prev
        node._next = head
        op.next = head
        // Swapping prev's next from head to the op installs the pending add; the assertion fails
        // if something other than head already follows prev.
        assertTrue(LockFreeLinkedListNode.nextUpdater.compareAndSet(prev, head, op))
        return op.perform(prev)
    }

    @Test
    fun nodesAreAddedAndRemovedAndCorrectPrevUnlinksTheRemovedOne() {
        val head = HeadLinkedListNode()
        val first = LockFreeLinkedListNode()
        val second = LockFreeLinkedListNode()
        assertNull(addLast(head, first))
        assertNull(addLast(head, second))
        assertSame(first, head.getNextNode())
        assertSame(second, first.getNextNode())
        assertSame(head, second.getNextNode())
        assertSame(second, head.getPrevNonRemoved())

        // A refused add leaves the list as it was: second still links straight to head.
        assertEquals("refused", addLast(head, LockFreeLinkedListNode(), refuse = "refused"))
        assertSame(head, second.getNextNode())

        assertTrue(first.remove())
        assertFalse(first.remove())
        assertTrue(first.isRemoved)
        assertSame(second, head.getNextNode())
        // Removing first also moved second's back link to head.
        assertSame(head, second._prev)
        assertSame(head, second.correctPrev(null))
        // first is removed, so correctPrev on it yields null, while getPrevNonRemoved from it
        // still reaches head.
        assertNull(first.correctPrev(null))
        assertSame(head, first.getPrevNonRemoved())

        assertFalse(LockFreeLinkedListNode().remove())
        assertFalse(head.isRemoved)
        assertTrue(first.toString().startsWith("LockFreeLinkedListNode@"))
    }

    @Test
    fun onceConsensusTakesOneDecisionUnderContention() {
        val completed = Collections.synchronizedList(ArrayList<Any?>())
        val op = object : OnceConsensus<String>() {
            override val atomicOp: AtomicOp<*>? get() = null
            // Each thread proposes its own name; the yield widens the window in which the threads
            // race to decide.
            override fun compute(result: String): Any? = Thread.currentThread().name.also { Thread.yield() }
            override fun complete(result: String, decision: Any?) {
                completed.add(decision)
            }
        }
        val start = CountDownLatch(1)
        val results = Collections.synchronizedList(ArrayList<Any?>())
        val threads = (1..8).map { i ->
            Thread({ start.await(); results.add(op.perform("x")) }, "t$i").apply { start() }
        }
        start.countDown()
        threads.forEach { it.join() }
        assertEquals(8, results.size)
        // All eight perform calls return one and the same value.
        assertEquals(1, results.toSet().size)
        // complete is called on every one of the eight calls, and each time with that same winning
        // decision.
        assertEquals(results.toSet(), completed.toSet())
        assertEquals(8, completed.size)
    }
}

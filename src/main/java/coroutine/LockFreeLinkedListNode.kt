/*
 * Implements a doubly linked list node that is changed only by compare-and-set on _next and _prev.
 * Removal marks a node by swapping its _next for a Removed wrapper, and correctPrev later splices
 * marked nodes out. _prev is only a hint that correctPrev and finishAdd repair. An OpDescriptor
 * found in a _next field is performed by whoever reads it, so any thread can finish another
 * thread's step.
 */
package coroutine

import app.parsing.CoreUtils
import kotlinx.coroutines.internal.OpDescriptor

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeLinkedListNode() {

    @Volatile
    @JvmField
    var _next: Any = this

    @Volatile
    @JvmField
    var _prev: Any = this

    /**
     * Caches the Removed wrapper that a predecessor stores when it is removed, so later removals
     * ahead of this node can reuse one object.
     */
    @Volatile
    private var _removedRef: Any? = null

    // Walks back to the first live predecessor, unlinking removed nodes on the way.
    // Returns null when this node itself is removed.
    fun correctPrev(op: OpDescriptor?): LockFreeLinkedListNode? {
        retry@ while (true) {
            val oldPrev = _prev as LockFreeLinkedListNode
            var prev = oldPrev
            var last: LockFreeLinkedListNode? = null
            while (true) {
                val prevNext = prev._next
                if (prevNext === this) {
                    // The walk found the node that links here. _prev is updated only when it
                    // differs, and a lost CAS means _prev moved, so the walk restarts.
                    if (oldPrev === prev) return prev
                    if (!prevUpdater.compareAndSet(this, oldPrev, prev)) continue@retry
                    return prev
                }
                if (isRemoved) return null
                if (prevNext == null) return prev
                if (prevNext is OpDescriptor) {
                    // Helps finish the pending operation on prev, then starts over because the
                    // links may have changed.
                    prevNext.perform(prev)
                    continue@retry
                }
                if (prevNext is Removed) {
                    if (last != null) {
                        // prev is marked removed, so it is spliced out by pointing last, the node
                        // before it, at its successor, and then last is examined again.
                        if (!nextUpdater.compareAndSet(last, prev, prevNext.ref)) continue@retry
                        prev = last
                        last = null
                    } else {
                        prev = prev._prev as LockFreeLinkedListNode
                    }
                    continue
                }
                last = prev
                prev = prevNext as LockFreeLinkedListNode
            }
        }
    }

    // Points the prev of [next] at this node while this node still links to it
    fun finishAdd(next: LockFreeLinkedListNode) {
        while (true) {
            val nextPrev = next._prev
            if (getNext() !== next) return
            if (prevUpdater.compareAndSet(next, nextPrev, this)) {
                // If this node was removed meanwhile, next may now point back at a removed node,
                // so its prev is repaired.
                if (isRemoved) {
                    next.correctPrev(null)
                }
                return
            }
        }
    }

    fun getNext(): Any {
        while (true) {
            val next = _next
            // Performs any pending operation first, so callers only ever see a node or a Removed
            // wrapper.
            if (next !is OpDescriptor) return next
            next.perform(this)
        }
    }

    fun getNextNode(): LockFreeLinkedListNode {
        val next = getNext()
        return (next as? Removed)?.ref ?: next as LockFreeLinkedListNode
    }

    fun getPrevNonRemoved(): LockFreeLinkedListNode {
        val prev = correctPrev(null)
        if (prev == null) {
            // This node is removed, so correctPrev gives up and the walk follows _prev links past
            // every removed node instead.
            var node = _prev as LockFreeLinkedListNode
            while (node.isRemoved) {
                node = node._prev as LockFreeLinkedListNode
            }
            return node
        }
        return prev
    }

    open val isRemoved: Boolean get() = getNext() is Removed

    // Returns true only when this call unlinked the node
    open fun remove(): Boolean {
        while (true) {
            val next = getNext()
            if (next is Removed) return false
            if (next === this) return false
            val nextNode = next as LockFreeLinkedListNode
            var removed = nextNode._removedRef as Removed?
            if (removed == null) {
                removed = Removed(nextNode)
                removedRefUpdater.lazySet(nextNode, removed)
            }
            // Marking _next is the removal point; correctPrev on the successor then unlinks this
            // node from its predecessor.
            if (nextUpdater.compareAndSet(this, next, removed)) {
                nextNode.correctPrev(null)
                return true
            }
        }
    }

    abstract class CondAddOp(val affected: LockFreeLinkedListNode) : OnceConsensus<LockFreeLinkedListNode>() {
        var next: LockFreeLinkedListNode? = null

        // On success links [affected] in, otherwise restores [next]
        override fun complete(result: LockFreeLinkedListNode, decision: Any?) {
            val success = decision == null
            val update = if (success) affected else next
            // Only the thread whose CAS replaces this descriptor in result's _next goes on to fix
            // next's prev link.
            if (update != null && nextUpdater.compareAndSet(result, this, update)) {
                if (success) {
                    affected.finishAdd(next!!)
                }
            }
        }
    }

    override fun toString(): String = "${CoreUtils.simpleClassName(this)}@${CoreUtils.identityHashHex(this)}"

    companion object {
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java,
            "_next")

        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java,
            "_prev")

        @JvmField
        val removedRefUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java,
            Any::class.java, "_removedRef")
    }
}

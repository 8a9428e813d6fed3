package coroutine

/**
 * Use as a list head; its isRemoved stays false whatever _next holds.
 */
open class HeadLinkedListNode : LockFreeLinkedListNode() {
    override val isRemoved: Boolean get() = false // a head node is never removed
}

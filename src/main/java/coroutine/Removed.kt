package coroutine

/** Marks a node's _next as removed; [ref] is the node that followed it. */
class Removed(@JvmField val ref: LockFreeLinkedListNode)

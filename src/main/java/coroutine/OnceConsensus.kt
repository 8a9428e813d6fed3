package coroutine

import kotlinx.coroutines.internal.OpDescriptor
import runtime.Coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@Suppress("UNCHECKED_CAST")
abstract class OnceConsensus<T> : OpDescriptor() {
    @Volatile
    private var _consensus: Any? = Coroutines.NO_DECISION

    /** Computes the decision proposed for [result]. */
    abstract fun compute(result: T): Any?

    /** Finishes the operation on [result] with the agreed [decision]. */
    abstract fun complete(result: T, decision: Any?)

    /**
     * Agrees on a single decision (the first one stored wins) and
     * completes the operation with it.
     */
    final override fun perform(affected: Any?): Any? {
        var decision = _consensus
        if (decision === Coroutines.NO_DECISION) {
            val proposed = compute(affected as T)
            // Read again after compute, since another thread may have decided meanwhile.
            decision = _consensus
            if (decision === Coroutines.NO_DECISION) {
                // Only the first CAS from NO_DECISION stores a value; losers adopt the stored one,
                // so every caller completes with the same decision.
                decision = if (consensusUpdater.compareAndSet(this, Coroutines.NO_DECISION, proposed)) {
                    proposed
                } else {
                    _consensus
                }
            }
        }
        // complete runs on every call, including repeated ones, so it must tolerate running more
        // than once.
        complete(affected as T, decision)
        return decision
    }

    companion object {
        @JvmField
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(OnceConsensus::class.java, Any::class.java,
            "_consensus")
    }
}

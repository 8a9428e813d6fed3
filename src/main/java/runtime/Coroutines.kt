package runtime

/**
 * NO_DECISION works by identity, since a fresh Any equals only itself.
 */
object Coroutines {
    /** Held by OnceConsensus until a decision is stored. */
    @JvmField
    val NO_DECISION: Any = Any()
}

package app.data

import java.io.Serializable

/**
 * One answer of a poll, at its index, with its result.
 */
class PollAnswer(val index: Int, val answer: String, val result: Int) : Serializable

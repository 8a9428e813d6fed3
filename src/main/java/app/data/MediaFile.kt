package app.data

import java.io.Serializable

/**
 * One file of a video, audio, document or file element.
 */
class MediaFile(
    val uuid: String?,
    val id: Long,
    val filename: String,
    val mimeType: String,
    val size: Long,
    val url: String,
    val type: String
) : Serializable

package app.model

import app.data.VideoItem
import app.entity.Entity

/**
 * VideoGallery holds a mutable list of video items.
 */
class VideoGallery(id: Long, name: String, var videos: ArrayList<VideoItem>) : Entity()

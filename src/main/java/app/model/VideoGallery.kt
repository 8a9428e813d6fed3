/*
 * Entity holding a mutable list of MediaFile objects as its videos.
 */
package app.model

import app.data.MediaFile
import app.entity.Entity

class VideoGallery(id: Long, name: String, var videos: ArrayList<MediaFile>) : Entity()

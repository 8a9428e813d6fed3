/*
 * Entity holding a mutable image list; getFirstImage reads index zero and throws when the list is
 * empty.
 */
package app.model

import app.data.ImageItem
import app.entity.Entity

class ImageGallery(id: Long, name: String, var images: ArrayList<ImageItem>) : Entity() {
  fun getFirstImage(): ImageItem {
    return images[0]
  }
}

/*
 * Entity holding a mutable list of LoadCallback objects as its links.
 */
package app.model

import app.data.LoadCallback
import app.entity.Entity

class LinkGallery(id: Long, name: String, var links: ArrayList<LoadCallback>) : Entity()

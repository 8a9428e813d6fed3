/*
 * Entity subtype whose constructor takes poll answers, an image id and a count.
 */
package app.model

import app.data.PollAnswer
import app.entity.Entity

class SectionItem(
    id: Long,
    name: String,
    answers: ArrayList<PollAnswer>,
    imageId: Long,
    count: Int
) : Entity()

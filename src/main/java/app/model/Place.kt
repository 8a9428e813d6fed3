/*
 * Entity holding an optional address plus mutable latitude and longitude.
 */
package app.model

import app.entity.Entity

class Place(id: Long, name: String, var address: String?, var latitude: Double, var longitude: Double) :
    Entity()

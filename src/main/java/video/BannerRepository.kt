/*
 * Holds a nullable banner list, reached through a settable companion instance that starts null.
 */
package video

import com.soltelio.ceramicanda.Data.Banner

import java.util.ArrayList

class BannerRepository {
    var banners: ArrayList<Banner>? = null
    companion object {
        var instance: BannerRepository? = null
    }
}

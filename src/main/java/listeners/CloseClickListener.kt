package listeners

import android.content.Intent
import android.view.View
import app.mapping.SectionMapping
import com.soltelio.ceramicanda.Activities.Act_archinews_tiles
import com.soltelio.ceramicanda.Activities.Act_contacts
import com.soltelio.ceramicanda.Activities.Act_home
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_product
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_video_container_archinews
import com.soltelio.ceramicanda.R

/**
 * Clicks of several screens, told apart by the owner screen and the action id.
 */
class CloseClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {

    /**
     * The one-argument form uses action id 0. Only the Act_product branch reacts to that, because
     * it ignores the id.
     */
    constructor(target: Any) : this(target, 0)

    override fun onClick(view: View) {
        if (target is Act_home && actionId == 2) {
            // The logo opens the contacts, which slide up over home.
            target.startActivity(Intent(target, Act_contacts::class.java))
            // This must follow startActivity so that the slide-up animation applies to this
            // transition. Home stays in place beneath.
            target.overridePendingTransition(R.anim.slide_in_up_activity, R.anim.do_not_move)
        }
        if (target is Act_archinews_tiles && actionId == 1) {
            // The archinews card opens its videos as a list.
            target.startActivity(Intent(target, Act_video_container_archinews::class.java).putExtra("title", target.getString(R.string.archinews24))
                .putExtra("videos", SectionMapping.videos(target.archinews_mbSections)).putExtra("grid", false))
        }
        // This matches any action id, so every click from a product screen goes back.
        if (target is Act_product) {
            // The close button of the product.
            target.onBackPressed()
        }
    }
}

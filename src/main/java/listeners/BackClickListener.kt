package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.soltelio.ceramicanda.Activities.Act_archinews_tiles
import com.soltelio.ceramicanda.Activities.Act_main_section
import com.soltelio.ceramicanda.Activities.Act_tile_collections
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_video_container_tg
import com.soltelio.ceramicanda.R

/**
 * Clicks of several screens, told apart by the owner screen and the action id.
 */
class BackClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Each branch needs both the owner screen type and its action id. Any other pairing makes
        // the click do nothing.
        if (target is Act_archinews_tiles && actionId == 2) {
            // The tile collections card opens the collections.
            target.startActivity(Intent(target, Act_tile_collections::class.java).putExtra("TCollections", target.collectionList))
        }
        if (target is Act_main_section && actionId == 3) {
            // The first card opens the first section.
            target.openSection(target.getFirstSection(), target.getFirstSectionItems())
        }
        if (target is Act_video_container_tg && actionId == 6) {
            // The reporting button writes an e-mail to the TG newsroom.
            val email = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", target.getString(R.string.tg_report_email), null))
            // The chooser shows the reporting title and makes the user pick an app each time.
            target.startActivity(Intent.createChooser(email, target.getString(R.string.video_container_reporting)))
        }
    }
}

package listeners

import android.content.Intent
import android.view.View
import com.soltelio.ceramicanda.Activities.Act_contacts
import com.soltelio.ceramicanda.Activities.Act_home
import com.soltelio.ceramicanda.R

/**
 * Clicks of several screens, told apart by the owner screen and the action id.
 */
class CloseClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (target is Act_home && actionId == 2) {
            // The logo opens the contacts, which slide up over home.
            target.startActivity(Intent(target, Act_contacts::class.java))
            target.overridePendingTransition(R.anim.slide_in_up_activity, R.anim.do_not_move)
        }
    }
}

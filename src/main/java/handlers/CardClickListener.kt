package handlers

import android.view.View
import com.soltelio.ceramicanda.Activities.Act_main_section

/**
 * The second card of Act_main_section: opens the second section.
 */
class CardClickListener(private val target: Act_main_section, private val actionId: Int) : View.OnClickListener {

    /**
     * Both the section and its items are read from target at click time, not when the listener is
     * built.
     */
    override fun onClick(view: View) {
        target.openSection(target.getSecondSection(), target.getSecondSectionItems())
    }
}

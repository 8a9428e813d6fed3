// Stand-in for the CMS SDK's sections result listener (the SDK is not served).
package app.callbacks

import app.data.LoadCallback
import app.section.Section

interface SectionListener {
    fun onSectionsLoaded(sections: ArrayList<Section>, sectionId: Long, callback: LoadCallback)

    fun showMessage(message: String)
}

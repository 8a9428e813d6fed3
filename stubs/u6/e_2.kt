// Stand-in for the crash reporter's settings JSON transform (not served): builds the settings
// data from the settings JSON, with the time source as first argument.
package u6

import app.parsing.CoreUtils
import org.json.JSONObject

interface e_2 {
    fun a(eSource: CoreUtils, jo: JSONObject): v6.e_2
}

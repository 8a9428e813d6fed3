// Stand-in for the CMS SDK's block (the SDK is not served): a block of the CMS with its sections.
package blocks

import app.section.Section

class Block(val id: Long, val title: String?, val sections: ArrayList<Section>?)

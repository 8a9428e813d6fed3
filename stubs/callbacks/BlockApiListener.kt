// Stand-in for the CMS SDK's block result listener (the SDK is not served).
package callbacks

import blocks.Block

interface BlockApiListener {
    fun onBlockApiResult(block: Block)

    fun onBlockApiError(msg: String)
}

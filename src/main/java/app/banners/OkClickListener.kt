package app.banners

import android.content.DialogInterface

/**
 * The OK button of the message dialogs: closes the dialog.
 */
class OkClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        /**
         * The listener keeps no state, so every dialog can share this one instance.
         */
        @JvmField
        val INSTANCE = OkClickListener()
    }
}

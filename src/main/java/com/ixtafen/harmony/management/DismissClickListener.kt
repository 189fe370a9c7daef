/*
 * Dismisses the AlertDialog passed to its constructor whenever the button it is attached to is
 * clicked, ignoring the button index.
 */
package com.ixtafen.harmony.management

import android.app.AlertDialog
import android.content.DialogInterface

class DismissClickListener(dialog: AlertDialog) : DialogInterface.OnClickListener {
    private var dialog: AlertDialog

    init {
        this.dialog = dialog
    }

    override fun onClick(di: DialogInterface, buttonIndex: Int) {
        dialog.dismiss()
    }

}

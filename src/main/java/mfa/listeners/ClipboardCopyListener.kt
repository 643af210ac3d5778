/*
 * Click listener that copies a labelled plain-text value to the system clipboard and then confirms
 * with a short toast, using the given activity for the clipboard service and the message string.
 */
package mfa.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast

import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity

class ClipboardCopyListener(
    private val activity: MySmarTestMfaSetupActivity,
    private val label: String,
    private val text: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        val clipboardManager =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, text)
        // Replaces whatever clip was previously on the primary clipboard.
        clipboardManager.setPrimaryClip(clipData)

        Toast.makeText(
            activity,
            activity.getString(R.string.mfaCodeCopiedToClipboard),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/*
 * Dialog click listener that can be set on any button; a click closes the dialog it came from,
 * whichever button was pressed.
 */
package renvozo.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int index;

    public DismissDialogListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every variant only closes the dialog
        dialogInterface.dismiss();
    }
}

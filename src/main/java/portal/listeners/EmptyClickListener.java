/*
 * Click listener that does nothing: every action code, 0 or any other, returns at once without
 * touching the view or any state.
 */
package portal.listeners;

import android.view.View;



public final class EmptyClickListener implements View.OnClickListener {
    public final int action;

    public EmptyClickListener(int i) {
        this.action = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }
}

/*
 * Shows or hides the data agreement screen's scroll button as the content scrolls, based on
 * whether the overlay's primary button is on screen. When the primary button is in view and the
 * scroll button is VISIBLE, the scroll button is scaled from 1 to 0. When the primary button is
 * out of view and the scroll button is INVISIBLE, it is scaled from 0 to 1.
 */
package listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallalor.portal.setup.MySmarTestDataAgreementActivity;

import app.util.Checks;

import overlay.OverlayBinding;

public final class ScrollButtonScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MySmarTestDataAgreementActivity activity;
    public final FloatingActionButton button;

    public ScrollButtonScrollListener(MySmarTestDataAgreementActivity activity, FloatingActionButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onScrollChanged() {
        MySmarTestDataAgreementActivity activity = this.activity;
        Checks.checkNotNullParameter("this$0", activity);
        FloatingActionButton scrollButton = this.button;
        Checks.checkNotNullParameter("$scrollButton", scrollButton);
        OverlayBinding overlayBinding = activity.binding;
        if (overlayBinding != null) {
            boolean epilogVisible = ((Button) overlayBinding.primaryView).getLocalVisibleRect(new Rect());
            // Checking the current visibility keeps a new animation from starting on every scroll
            // event. A button left GONE matches neither case and is never touched.
            if ((epilogVisible && scrollButton.getVisibility() == View.VISIBLE)) {
                MySmarTestDataAgreementActivity.animateScale(scrollButton, 1.0f, 0.0f);
            } else if ((!epilogVisible && scrollButton.getVisibility() == View.INVISIBLE)) {
                MySmarTestDataAgreementActivity.animateScale(scrollButton, 0.0f, 1.0f);
            }
        } else {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}

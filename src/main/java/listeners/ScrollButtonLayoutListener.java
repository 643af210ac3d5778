/*
 * Reacts to layout passes in one of two ways fixed by type, with target and view meaning different
 * things for each type. For type 0, target is the data agreement activity and view is its scroll
 * button, which is shown once the overlay's primary button is entirely off screen. For any other
 * type, target is a draw listener, which is removed from the view's tree observer on the next
 * layout pass.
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

public final class ScrollButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;
    public final View view;

    public ScrollButtonLayoutListener(Object target, View view, int type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0: {
                MySmarTestDataAgreementActivity activity = (MySmarTestDataAgreementActivity) this.target;
                FloatingActionButton scrollButton = (FloatingActionButton) this.view;
                Checks.checkNotNullParameter("this$0", activity);
                Checks.checkNotNullParameter("$scrollButton", scrollButton);
                OverlayBinding overlayBinding = activity.binding;
                if (overlayBinding != null) {
                    // getLocalVisibleRect returns false when no part of the view is visible. This
                    // branch only ever shows the button and never hides it, leaving the hiding to
                    // the scroll listener.
                    if (!((Button) overlayBinding.primaryView).getLocalVisibleRect(new Rect())) {
                        scrollButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            }
            default: {
                // The removal happens on each layout pass this listener sees, because the listener
                // does not unregister itself.
                ViewTreeObserver.OnDrawListener drawListener = (ViewTreeObserver.OnDrawListener) this.target;
                ViewTreeObserver vto = this.view.getViewTreeObserver();
                vto.removeOnDrawListener(drawListener);
            }
        }
    }
}

/*
 * A plain holder for one inflated verification screen. The constructor stores the root layout, the
 * nested toolbar binding and the photo view once, and getRoot returns that same root so the screen
 * can be attached.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.portal.toolbar.ToolbarBinding;

import com.github.chrisbanes.photoview.PhotoView;

/** View binding of layout/verification: the toolbar and the zoomable photo of the scanned strip. */
public final class VerificationBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * This is a binding of its own, so the toolbar's views are reached through it and not through
     * this class.
     */
    public final ToolbarBinding toolbar;
    public final PhotoView photoView;

    /** The last argument is the number that the compiled call passes with it (the merged binding class's kind); unused here. */
    public VerificationBinding(LinearLayout root, ToolbarBinding toolbar, PhotoView photoView, int defaults) {
        this.root = root;
        this.toolbar = toolbar;
        this.photoView = photoView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

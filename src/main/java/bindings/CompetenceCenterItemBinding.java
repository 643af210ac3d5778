/*
 * Holds the views of one web content screen: the title and text views, the loading animation view,
 * the nested toolbar binding and the WebView. All are set once in the constructor and stay final
 * afterwards. getRoot returns the ConstraintLayout typed as View, so a caller that needs the
 * layout type reads root instead.
 */
package bindings;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.portal.toolbar.ToolbarBinding;

import de.gallalor.shared.views.IDKLottieAnimationView;

/** View binding of layout/web_content: a page shown in a web view, with a loading animation. */
public final class CompetenceCenterItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleView;
    public final TextView textView;
    public final IDKLottieAnimationView loadingView;
    public final ToolbarBinding toolbar;
    public final WebView webView;

    public CompetenceCenterItemBinding(ConstraintLayout root, TextView titleView, TextView textView,
            IDKLottieAnimationView loadingView, ToolbarBinding toolbar, WebView webView) {
        this.root = root;
        this.titleView = titleView;
        this.textView = textView;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Base screen that shows the page from the subclass's getUrl in an embedded WebView, with a
 * loading animation, a toolbar and two text views bound from a fixed layout. bindViews looks up
 * each required child and stores them in binding. onCreate then gives the WebView a
 * LoadingWebViewClient tied to the animation, enables JavaScript and loads the URL. If
 * super.onCreate throws, the page is sent to another app through a view intent and the screen
 * closes, skipping all WebView setup.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui2.BaseActivity;
import app.portal.toolbar.ToolbarBinding;
import de.gallalor.shared.views.IDKLottieAnimationView;

import bindings.CompetenceCenterItemBinding;

import androidx.viewbinding.ViewBindings;

import rennotro.LoadingWebViewClient;

import timber.log.Timber;

import app.util.Checks;

public abstract class WebContentActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;

    /**
     * Filled only by bindViews; onCreate reads it three times and throws through
     * Checks.throwUninitialized if it is still null.
     */
    public CompetenceCenterItemBinding binding;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The same URL is loaded into the WebView and, if setup fails, handed to the external view
     * intent.
     */
    public abstract String getUrl();

    @Override
    public final int getLayoutId() {
        return 2131558484;
    }

    @Override
    public final void bindViews(View view) {
        // i always holds the ID being looked up, so when a lookup returns null the exception names
        // the first missing view; views after it are not checked.
        int i = 2131361818;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361818);
        if (textView != null) {
            i = 2131361972;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131361972);
            if (textView2 != null) {
                i = 2131362303;
                IDKLottieAnimationView iDKLottieAnimationView = (IDKLottieAnimationView) ViewBindings.findChildViewById(view, 2131362303);
                if (iDKLottieAnimationView != null) {
                    i = 2131362886;
                    View toolbarView = ViewBindings.findChildViewById(view, 2131362886);
                    if (toolbarView != null) {
                        // The toolbar child is wrapped by ToolbarBinding.bind rather than stored
                        // as a plain view.
                        ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                        i = 2131362940;
                        WebView webView = (WebView) ViewBindings.findChildViewById(view, 2131362940);
                        if (webView != null) {
                            // The root view is cast to ConstraintLayout, so the layout's root must
                            // be one.
                            this.binding = new CompetenceCenterItemBinding((ConstraintLayout) view, textView, textView2, iDKLottieAnimationView, toolbarBinding, webView);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
        } catch (Exception e) {
            // Without a usable WebView the page is opened in an external viewer instead.
            Timber.Forest.d(e);
            // ACTION_VIEW with the page URI lets the system choose an app; finish and the early
            // return keep the code below, which needs binding, from running.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(getUrl()));
            startActivity(intent);
            finish();
            return;
        }
        CompetenceCenterItemBinding competenceCenterItemBinding = this.binding;
        if (competenceCenterItemBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((WebView) competenceCenterItemBinding.webView).setWebViewClient(new LoadingWebViewClient((IDKLottieAnimationView) competenceCenterItemBinding.loadingView));
        CompetenceCenterItemBinding competenceCenterItemBinding2 = this.binding;
        if (competenceCenterItemBinding2 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((WebView) competenceCenterItemBinding2.webView).getSettings().setJavaScriptEnabled(true);
        CompetenceCenterItemBinding competenceCenterItemBinding3 = this.binding;
        if (competenceCenterItemBinding3 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((WebView) competenceCenterItemBinding3.webView).loadUrl(getUrl());
        // Navigation and back handling are attached only after loading has started; their
        // behaviour lives in SetupClickListener and BackPressedCallback.
        setNavigationIcon(2131230884);
        getNavigationButton().setOnClickListener(new SetupClickListener(this, 3));
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 1));
    }
}

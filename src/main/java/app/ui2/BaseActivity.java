/*
 * Base activity that, in onCreate, finds a toolbar together with its start button, end button and
 * title view. It installs the toolbar as the support action bar and fills the title from the
 * subclass's getTitleResId. The getters fail when they are read before onCreate has stored the
 * views, and the icon methods all work through those getters.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import app.util.Checks;

public abstract class BaseActivity extends de.gallalor.shared.views.BaseActivity {

    public ImageButton startButton;
    public ImageButton endButton;
    public TextView titleView;
    public Toolbar toolbar;

    /**
     * Throws through Checks.throwUninitializedProperty while the field is unset; if that call
     * returns, throw null still raises a NullPointerException, so the getter never returns null.
     * The other three getters follow the same pattern.
     */
    public final TextView getTitleView() {
        TextView view = this.titleView;
        if (view == null) {
            Checks.throwUninitializedProperty("title");
            throw null;
        }

        return view;
    }

    public final Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            Checks.throwUninitializedProperty("toolbar");
            throw null;
        }

        return toolbar;
    }

    public final ImageButton getEndButton() {
        ImageButton button = this.endButton;
        if (button == null) {
            Checks.throwUninitializedProperty("toolbarEndButton");
            throw null;
        }

        return button;
    }

    public final ImageButton getStartButton() {
        ImageButton button = this.startButton;
        if (button == null) {
            Checks.throwUninitializedProperty("toolbarStartButton");
            throw null;
        }

        return button;
    }

    /**
     * Sets the background resource, not the image, so the id replaces the button's background
     * drawable.
     */
    public final void showStartButton(int backgroundDrawableResId) {
        this.getStartButton().setVisibility(View.VISIBLE);
        this.getStartButton().setBackgroundResource(backgroundDrawableResId);
    }

    /** The toolbar's start button, the screens' back or close button. */
    public final ImageButton getNavigationButton() {
        return this.getStartButton();
    }

    /**
     * setNavigationIcon and setToolbarIcon both only delegate to showStartButton.
     */
    public final void setNavigationIcon(int iconResId) {
        this.showStartButton(iconResId);
    }

    public final void setToolbarIcon(int iconResId) {
        this.showStartButton(iconResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.findViewById(2131362886);
        Checks.checkNotNullExpressionValue("findViewById(...)", view);
        // The toolbar must be found first, since the buttons and the title are looked up inside
        // it; each lookup is null-checked before the cast.
        this.toolbar = (Toolbar) view;
        view = this.getToolbar().findViewById(2131362894);
        Checks.checkNotNullExpressionValue("findViewById(...)", view);
        this.startButton = (ImageButton) view;
        view = this.getToolbar().findViewById(2131362895);
        Checks.checkNotNullExpressionValue("findViewById(...)", view);
        this.endButton = (ImageButton) view;
        view = this.getToolbar().findViewById(2131362896);
        Checks.checkNotNullExpressionValue("findViewById(...)", view);
        this.titleView = (TextView) view;
        this.setSupportActionBar(this.getToolbar());
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // The default up arrow stays off.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // getTitleResId runs inside this onCreate, before any code that a subclass places after
        // its super.onCreate call.
        this.getTitleView().setText(this.getTitleResId());
    }

    public abstract int getTitleResId();

    /** The screen's header icon, shown on the toolbar's end button. */
    public final void setHeaderIcon(int iconResId) {
        // Unlike the start button, the end button gets an image resource, not a background.
        this.getEndButton().setVisibility(View.VISIBLE);
        this.getEndButton().setImageResource(iconResId);
    }
}

/*
 * Holds the onboarding screen's views, set once through the constructor and exposed as public
 * final fields; getRoot hands back root as the binding's top view.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.buttons.ButtonBinding;
import app.portal.toolbar.ToolbarBinding;

/**
 * View binding of the test onboarding (layout 0x7f0d004d): its pager, the page indicator row, the
 * bottom button and the toolbar. OnboardBaseActivity looks the views up.
 */
public final class OnboardBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootLayout;
    /**
     * A nested binding for the bottom button, whose views are reached through its own fields.
     */
    public final ButtonBinding buttonBinding;
    public final ViewPager2 onboardPager;
    public final LinearLayout indicator;
    public final ToolbarBinding toolbar;

    /**
     * Stores each value as given, with no null checks; the fields cannot change afterwards.
     */
    public OnboardBinding(RelativeLayout root, RelativeLayout rootLayout, ButtonBinding buttonBinding, ViewPager2 onboardPager,
                          LinearLayout indicator, ToolbarBinding toolbar) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.buttonBinding = buttonBinding;
        this.onboardPager = onboardPager;
        this.indicator = indicator;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}

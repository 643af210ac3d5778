/*
 * Runs an onboarding screen. It binds the layout's views, fills a ViewPager2 with six or seven
 * pages, and wires the bottom button, the toolbar navigation button, the page indicators, a
 * page-change callback and back handling. bindViews stores the binding that getBinding and
 * onCreate read later, so it must have run before onCreate uses the binding. The page list depends
 * on the shared app state: the resolved workflow picks the sixth page's text, and the smearTest
 * flag adds a seventh page. The pager controller gets the pager and adapter before it builds the
 * indicators.
 */
package de.gallalor.base.views.onboard;

import app.analytics.OnboardFinished;

import app.util.Checks;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.core.CollectionUtils;
import app.listeners2.BackPressedCallback;
import app.onboard.OnboardAdapter;
import app.onboard.OnboardClickListener;
import app.onboard.OnboardItem;
import androidx.activity.result.ActivityResultLauncher;
import app.portal.toolbar.ToolbarBinding;

import com.gallalor.appsshared.core.workflowselector.WorkflowSelector;
import com.gallalor.mobile.payload.Workflow;

import androidx.activity.result.contract.ActivityResultContracts;

import de.gallalor.shared.util.AlarmHelper;

import java.util.ArrayList;
import java.util.List;

import app.paging.PagerCallback;

import app.ui2.BaseActivity;

import app.databinding.OnboardBinding;

import app.buttons.ButtonBinding;

import pager.PagerState;
import app.pager.ResultCallback;

import androidx.viewbinding.ViewBindings;

import de.gallalor.base.service.BaseAppState;

public abstract class OnboardBaseActivity extends BaseActivity {

    public static final int START_INDEX = 0;

    /**
     * This is a field initializer, so the launcher is registered when the activity object is
     * constructed, before onCreate runs.
     */
    public final ActivityResultLauncher resultLauncher =
            registerLauncher(new ResultCallback(20, this), new ActivityResultContracts.StartActivityForResult());

    /**
     * Holds the pager and indicator state; onCreate attaches the pager and adapter to it before
     * asking it to create the indicators.
     */
    public final PagerState pagerController = new PagerState(4);

    /**
     * Null until bindViews finds every required child; read through getBinding, which throws while
     * it is still null.
     */
    public OnboardBinding binding;

    @Override
    public final int getLayoutId() {
        return 2131558477;
    }

    @Override
    public final void bindViews(View v) {
        RelativeLayout root = (RelativeLayout) v;
        // id tracks the child being looked up, so a failed lookup reports that exact view; for
        // example, if the button and pager are found but the navigation layout is missing, id is
        // still onboarding_navigation.
        int id = R.id.buttonBinding;
        View findView = ViewBindings.findChildViewById(v, R.id.buttonBinding);
        if (findView != null) {
            Button button = (Button) findView;
            ButtonBinding bufferBinding = new ButtonBinding(button, button, 17);
            id = R.id.onboard_pager;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(v, R.id.onboard_pager);
            if (viewPager2 != null) {
                id = R.id.onboarding_navigation;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.onboarding_navigation);
                if (linearLayout != null) {
                    id = R.id.toolbar;
                    View ntoolbarFindView = ViewBindings.findChildViewById(v, R.id.toolbar);
                    if (ntoolbarFindView != null) {
                        ToolbarBinding toolbarBinding = ToolbarBinding.bind(ntoolbarFindView);
                        this.binding = new OnboardBinding(root, root, bufferBinding, viewPager2, linearLayout, toolbarBinding);
                        return;
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the last tried id into its
        // full resource name for the exception message.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final int getTitleResId() {
        return 2132017789;
    }

    public final OnboardBinding getBinding() {
        OnboardBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        // Checks.throwUninitialized reports the unset binding; the trailing throw null marks this
        // path as ending, so no return value is needed.
        Checks.throwUninitialized("binding");
        throw null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, and the binding is read after it; if bindViews has not stored
        // a binding by now, getBinding throws here.
        OnboardBinding binding = getBinding();
        ((RelativeLayout) binding.root).bringToFront();
        ((Button) ((ButtonBinding) binding.buttonBinding).button).setOnClickListener(new OnboardClickListener(this, 0));

        setToolbarIcon(2131230884);
        getNavigationButton().setOnClickListener(new OnboardClickListener(this, 1));

        // Six fixed pages, indexed 0 to 5, each built from two resource ids; page 5 takes one text
        // when the workflow resolves to ProfUse1 and the other text for any other workflow.
        ArrayList<OnboardItem> steps = CollectionUtils.arrayListOf(new OnboardItem[]{
                new OnboardItem(0, 2132017788, 2131951639),
                new OnboardItem(1, 2132017787, 2131951638),
                new OnboardItem(2, 2132017784, 2131951636),
                new OnboardItem(3, 2132017781, 2131951633),
                new OnboardItem(4, 2132017783, 2131951635),
                new OnboardItem(5,
                        getSharedAppState().workflowSelector.resolveWorkflow() == Workflow.ProfUse1
                                ? 2132017786 : 2132017785, 2131951637)});

        // The seventh page, index 6, is appended only when smearTest is set, so the pager shows 7
        // pages instead of 6.
        if (getSharedAppState().smearTest) {
            steps.add(new OnboardItem(6, 2132017782, 2131951634));
        }

        OnboardAdapter pagerAdapter = new OnboardAdapter(steps, new TestOnboardActivitySetupViewPagerOnboardPagerAdapter1(this));

        ViewPager2 offboardPager = (ViewPager2) getBinding().onboardPager;
        Checks.checkNotNullExpressionValue("onboardPager", offboardPager);
        // Attaching comes before createIndicators, so the indicators are built for a pager that
        // already holds the adapter.
        pagerController.attach(offboardPager, pagerAdapter);
        pagerController.createIndicators(this, new TestOnboardActivitySetupViewPager1(this));

        ViewPager2 onboardPager = (ViewPager2) getBinding().onboardPager;
        Checks.checkNotNullExpressionValue("onboardPager", onboardPager);

        // The callback gets the same adapter that backs the pager, and it is registered after the
        // attach above.
        PagerCallback cb = new PagerCallback(this, pagerAdapter);
        onboardPager.registerOnPageChangeCallback(cb);
        // The OnboardFinished event is tracked in onCreate, so it is sent each time this screen is
        // created.
        getAnalytics().track(OnboardFinished.INSTANCE);
        AlarmHelper.INSTANCE.checkExactAlarmAllowed(this);
        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 5));
    }

    /** The app state shared by the screens, as the base's app state (its workflow and flags). */
    public BaseAppState getSharedAppState() {
        // The cast throws ClassCastException unless the app state really is a BaseAppState.
        return (BaseAppState) getAppState();
    }

    /** The toolbar's navigation button leaves the onboarding as the back press does. */
    public void onSecondaryButtonClicked() {
        goBack();
    }
}

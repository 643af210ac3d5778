/*
 * Turns a toolbar click on the result screen into a full-length picture of the result, in two
 * steps on the main thread. As a listener, onMenuItemClick either finishes the activity, or shows
 * the progress overlay, expands the sections and posts a second instance of this class 100 ms
 * later, built with kind 15 and the clicked item. As a runnable, run() hides the toolbar items and
 * the listed buttons, draws the content layout into a bitmap and shows them again. It then hides
 * the overlay, collapses the sections and saves or prints the bitmap according to the item's id.
 * The two steps share only the target activity and the item carried in the posted instance.
 */
package listeners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.print.PrintHelper;

import app.permissions.PermissionUtils;
import app.util.Checks;

import de.gallalor.base.R;
import de.gallalor.base.views.result.ExpandableResultActivity;

import portal.views.ToggleLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The result screen's menu (kind 21) and the picture of the result that it takes (kind 15, posted by kind 21):
 * the app's branches of two R8-merged classes (app.callbacks2.ResultDispatcher's onMenuItemClick and
 * app.runner.TaskRunnable's kind 15, both left out with their library kinds). "End consult" closes the result;
 * the other items take a picture of the result and save and share it or print it.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener, Runnable {
    /**
     * The role number given by the caller; onMenuItemClick builds the instance it posts with 15.
     */
    public final int kind;
    /**
     * Cast to ExpandableResultActivity in both methods, so any other object makes them throw
     * ClassCastException.
     */
    public final Object target;
    /**
     * Null when the two-argument constructor is used; run() calls getItemId on it at the end, so
     * an instance meant to run needs the three-argument constructor, which is the one
     * onMenuItemClick uses.
     */
    public final MenuItem item;

    /**
     * Builds the listener form, which gets the clicked item from its parameter instead of this
     * field.
     */
    public MenuItemClickListener(int kind, Object target) {
        this(kind, target, null);
    }

    /**
     * Stores the three values without checks; onMenuItemClick uses it to carry the click into
     * run().
     */
    public MenuItemClickListener(int kind, Object target, MenuItem item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    /**
     * The item parameter shadows the field, which stays null in this role; the parameter is what
     * gets handed on to run().
     */
    @Override
    public boolean onMenuItemClick(MenuItem item){
        // The end item returns true at once: no overlay, no expansion and nothing posted, so run()
        // never sees this item.
        if (item.getItemId() == R.id.end_consult) {
            ((ExpandableResultActivity) target).finish();
            return true;
        }
        // The same activity as in the end branch, kept in a local for the many binding reads
        // below.
        ExpandableResultActivity expandableResultActivity = (ExpandableResultActivity) target;
        Checks.checkParameterNotNull("this$0", expandableResultActivity);
        // The progress overlay is shown before the sections expand, until the picture is taken. The
        // runnable posted at the end runs after all expansions have been requested.
        expandableResultActivity.getViewBinding().progressOverlay.setVisibility(View.VISIBLE);
        // Each ToggleLayout groups a section's detail layout, its expand arrow and its collapsed
        // row, the same three views that run() uses when it collapses that section.
        ConstraintLayout constraintLayout = expandableResultActivity.getViewBinding().resultDetailLayout;
        Checks.checkValueNotNull("resultDetailLayout", constraintLayout);
        ImageView imageView = expandableResultActivity.getViewBinding().testResultExpandButton;
        Checks.checkValueNotNull("testResultExpandButton", imageView);
        RelativeLayout relativeLayout = expandableResultActivity.getViewBinding().resultSmallLayout;
        Checks.checkValueNotNull("resultSmallLayout", relativeLayout);
        // The result section is expanded without a visibility test, and its collapse in run() has
        // no test either.
        expandableResultActivity.expandSection(new ToggleLayout(constraintLayout, imageView, relativeLayout), 0L);
        // Optional sections are expanded only when their collapsed layout is visible (0 is
        // View.VISIBLE). Hidden sections stay untouched.
        if (expandableResultActivity.getViewBinding().questionnaireSmallLayout.getVisibility() == 0) {
            LinearLayout linearLayout = expandableResultActivity.getViewBinding().questionnaireDetailLayout;
            Checks.checkValueNotNull("questionnaireDetailLayout", linearLayout);
            ImageView imageView2 = expandableResultActivity.getViewBinding().questionnaireExpandButton;
            Checks.checkValueNotNull("questionnaireExpandButton", imageView2);
            RelativeLayout relativeLayout2 = expandableResultActivity.getViewBinding().questionnaireSmallLayout;
            Checks.checkValueNotNull("questionnaireSmallLayout", relativeLayout2);
            expandableResultActivity.expandSection(new ToggleLayout(linearLayout, imageView2, relativeLayout2), 0L);
        }
        // Each optional section is tested on its own, so any mix of the three may be expanded,
        // from none of them to all three.
        if (expandableResultActivity.getViewBinding().generalExplanationSmallLayout.getVisibility() == 0) {
            LinearLayout linearLayout2 = expandableResultActivity.getViewBinding().generalExplanationDetailLayout;
            Checks.checkValueNotNull("generalExplanationDetailLayout", linearLayout2);
            ImageView imageView3 = expandableResultActivity.getViewBinding().generalExplanationExpandButton;
            Checks.checkValueNotNull("generalExplanationExpandButton", imageView3);
            RelativeLayout relativeLayout3 = expandableResultActivity.getViewBinding().generalExplanationSmallLayout;
            Checks.checkValueNotNull("generalExplanationSmallLayout", relativeLayout3);
            expandableResultActivity.expandSection(new ToggleLayout(linearLayout2, imageView3, relativeLayout3), 0L);
        }
        if (expandableResultActivity.getViewBinding().resultImageSmallLayout.getVisibility() == 0) {
            LinearLayout linearLayout3 = expandableResultActivity.getViewBinding().resultImageDetailLayout;
            Checks.checkValueNotNull("resultImageDetailLayout", linearLayout3);
            ImageView imageView4 = expandableResultActivity.getViewBinding().resultImageExpandButton;
            Checks.checkValueNotNull("resultImageExpandButton", imageView4);
            RelativeLayout relativeLayout4 = expandableResultActivity.getViewBinding().resultImageSmallLayout;
            Checks.checkValueNotNull("resultImageSmallLayout", relativeLayout4);
            expandableResultActivity.expandSection(new ToggleLayout(linearLayout3, imageView4, relativeLayout4), 0L);
        }
        // The result and explanation sections are always expanded, whatever their visibility.
        LinearLayout linearLayout4 = expandableResultActivity.getViewBinding().explanationDetailLayout;
        Checks.checkValueNotNull("explanationDetailLayout", linearLayout4);
        ImageView imageView5 = expandableResultActivity.getViewBinding().explanationExpandButton;
        Checks.checkValueNotNull("explanationExpandButton", imageView5);
        RelativeLayout relativeLayout5 = expandableResultActivity.getViewBinding().explanationSmallLayout;
        Checks.checkValueNotNull("explanationSmallLayout", relativeLayout5);
        expandableResultActivity.expandSection(new ToggleLayout(linearLayout4, imageView5, relativeLayout5), 0L);
        // Delayed 100 ms on the main looper so the expand requests above are already queued first.
        new Handler(expandableResultActivity.getMainLooper()).postDelayed(new MenuItemClickListener(15, expandableResultActivity, item), 100L);
        // false leaves the click unconsumed, so normal menu handling still runs.
        return false;
    }

    /**
     * Runs about 100 ms after the click, on the main looper; it reads view sizes and draws views,
     * which Android allows only on that thread.
     */
    @Override
    public void run() {
        // Both values come from the instance that onMenuItemClick posted: the result activity and
        // the clicked item.
        ExpandableResultActivity activity = (ExpandableResultActivity) this.target;
        MenuItem item = this.item;
        Checks.checkParameter("this$0", activity);
        // The picture is this layout's own draw output, at its current size.
        View contentLayout = activity.getViewBinding().testResultContentLayout;
        Checks.checkExpression("testResultContentLayout", contentLayout);
        // The eight views hidden for the drawing, in fixed slots 0 to 7; Arrays.asList below wraps
        // this same array, so the list holds exactly these eight, in this order.
        Object[] views = new View[8];
        // The toolbar's two buttons.
        views[0] = activity.getStartButton();
        views[1] = activity.getEndButton();
        // When nextButton is unset, run() ends here, before anything is hidden or drawn, so the
        // overlay shown by onMenuItemClick stays up and the sections stay expanded.
        Button button = activity.nextButton;
        if (button == null) {
            Checks.throwUninitialized("nextButton");
            throw null;
        }
        views[2] = button;
        // The expand arrows of the explanation, questionnaire and result sections are among the
        // hidden views.
        ImageView explanationExpandButton = activity.getViewBinding().explanationExpandButton;
        Checks.checkExpression("explanationExpandButton", explanationExpandButton);
        views[3] = explanationExpandButton;
        ImageView questionnaireExpandButton = activity.getViewBinding().questionnaireExpandButton;
        Checks.checkExpression("questionnaireExpandButton", questionnaireExpandButton);
        views[4] = questionnaireExpandButton;
        ImageView testResultExpandButton = activity.getViewBinding().testResultExpandButton;
        Checks.checkExpression("testResultExpandButton", testResultExpandButton);
        views[5] = testResultExpandButton;
        // The portal button and the scroll-down arrow stay out of the picture too.
        Button testResultPortalButton = activity.getViewBinding().showButton;
        Checks.checkExpression("testResultPortalButton", testResultPortalButton);
        views[6] = testResultPortalButton;
        ImageView floatingDownButton = activity.getViewBinding().scrollHint;
        Checks.checkExpression("floatingDownButton", floatingDownButton);
        views[7] = floatingDownButton;
        List listOf = Arrays.asList(views);
        // Read once here and walked again after drawing to show the items.
        Menu menu = activity.getToolbar().getMenu();
        // Read before anything is hidden; INVISIBLE keeps a view's space in the layout, so hiding
        // the listed views leaves this size unchanged.
        int width = contentLayout.getWidth();
        int height = contentLayout.getHeight();
        Checks.checkParameter("invisibleViews", listOf);
        int size = (menu != null ? menu.size() : 0);
        // Menu items and the views in listOf are hidden before drawing so they stay
        // out of the snapshot. They are shown again right after contentLayout.draw. A
        // null menu gives a size of 0, so both menu loops are skipped.
        for (int i = 0; i < size; i++) {
            android.view.MenuItem menuItem = null;
            if (menu != null) {
                menuItem = menu.getItem(i);
            }
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
        ArrayList visibilityStates = new ArrayList();
        // Each view's visibility is saved into visibilityStates in the same order as
        // listOf, and restored by index after drawing. Changing the order or length of
        // either list without the other will restore the wrong state onto the wrong
        // view.
        for (View view : (List<View>) listOf) {
            // For example, a view that was GONE (8) is drawn as INVISIBLE (4) and gets 8 back in
            // the restore loop.
            visibilityStates.add(Integer.valueOf(view.getVisibility()));
            view.setVisibility(View.INVISIBLE);
        }
        // The width and height come from contentLayout's current layout, so the layout
        // must already be measured. Bitmap.createBitmap throws
        // IllegalArgumentException when either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Checks.checkExpression("createBitmap(...)", bitmap);
        // The canvas writes straight into bitmap, so each draw call below changes its pixels.
        Canvas canvas = new Canvas(bitmap);
        Drawable background = contentLayout.getBackground();
        // Without a background drawable the canvas is filled with -1, which as ARGB is
        // opaque white. Otherwise the bitmap would keep transparent pixels wherever
        // contentLayout draws nothing.
        if (background != null) {
            // The drawable paints within the bounds it already has.
            background.draw(canvas);
        } else {
            canvas.drawColor(-1);
        }
        // This runs after the background so the content is painted on top of it. The
        // views are restored only after this call, so they never appear in the bitmap.
        contentLayout.draw(canvas);
        int size2 = listOf.size();
        for (int i2 = 0; i2 < size2; i2++) {
            ((View) listOf.get(i2)).setVisibility(((Number) visibilityStates.get(i2)).intValue());
        }
        // Runs after the views are restored, so the whole screen is back before the overlay goes.
        int size3 = (menu != null ? menu.size() : 0);
        for (int i3 = 0; i3 < size3; i3++) {
            android.view.MenuItem menuItem = null;
            if (menu != null) {
                menuItem = menu.getItem(i3);
            }
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        }
        // The picture is taken: the progress overlay that the menu showed goes.
        activity.getViewBinding().progressOverlay.setVisibility(View.GONE);
        // From here on, the sections go back to collapsed; the bitmap already holds them expanded,
        // and nothing below draws into it again.
        View resultDetailLayout = activity.getViewBinding().resultDetailLayout;
        Checks.checkExpression("resultDetailLayout", resultDetailLayout);
        ImageView testResultExpandButton2 = activity.getViewBinding().testResultExpandButton;
        Checks.checkExpression("testResultExpandButton", testResultExpandButton2);
        RelativeLayout resultSmallLayout = activity.getViewBinding().resultSmallLayout;
        Checks.checkExpression("resultSmallLayout", resultSmallLayout);
        // These two resource ids are set on all five collapsed rows below, so changing one here
        // changes it for each row.
        int resultId = 2131231290;
        testResultExpandButton2.setImageResource(resultId);
        int backgroundResId = 2131100517;
        resultSmallLayout.setBackgroundResource(backgroundResId);
        activity.setTextColorRecursive(resultSmallLayout, true);
        // Read from the last measure pass, before the animation starts.
        int resultHeight = resultDetailLayout.getMeasuredHeight();
        // Collapses the detail section to height 0 over 1 ms, so the change is in
        // effect almost at once. The same pattern repeats for each section whose small
        // layout is visible (visibility 0).
        Animation animation = new portal.views.ExpandCollapseAnimation(resultDetailLayout, resultHeight, 0);
        animation.setDuration(1L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        resultDetailLayout.startAnimation(animation);
        // The same test as in onMenuItemClick, made again now: a row whose visibility changed
        // during the 100 ms in between is handled by its present state, not by its state at the
        // click.
        if (activity.getViewBinding().questionnaireSmallLayout.getVisibility() == 0) {
            View questionnaireDetailLayout = activity.getViewBinding().questionnaireDetailLayout;
            Checks.checkExpression("questionnaireDetailLayout", questionnaireDetailLayout);
            ImageView questionnaireExpandButton2 = activity.getViewBinding().questionnaireExpandButton;
            Checks.checkExpression("questionnaireExpandButton", questionnaireExpandButton2);
            RelativeLayout questionnaireSmallLayout = activity.getViewBinding().questionnaireSmallLayout;
            Checks.checkExpression("questionnaireSmallLayout", questionnaireSmallLayout);
            questionnaireExpandButton2.setImageResource(resultId);
            questionnaireSmallLayout.setBackgroundResource(backgroundResId);
            activity.setTextColorRecursive(questionnaireSmallLayout, true);
            int questionnaireHeight = questionnaireDetailLayout.getMeasuredHeight();
            Animation animation2 = new portal.views.ExpandCollapseAnimation(questionnaireDetailLayout, questionnaireHeight, 0);
            animation2.setDuration(1L);
            animation2.setInterpolator(new AccelerateDecelerateInterpolator());
            questionnaireDetailLayout.startAnimation(animation2);
        }
        if (activity.getViewBinding().generalExplanationSmallLayout.getVisibility() == 0) {
            View generalExplanationDetailLayout = activity.getViewBinding().generalExplanationDetailLayout;
            Checks.checkExpression("generalExplanationDetailLayout", generalExplanationDetailLayout);
            ImageView generalExplanationExpandButton = activity.getViewBinding().generalExplanationExpandButton;
            Checks.checkExpression("generalExplanationExpandButton", generalExplanationExpandButton);
            RelativeLayout generalExplanationSmallLayout = activity.getViewBinding().generalExplanationSmallLayout;
            Checks.checkExpression("generalExplanationSmallLayout", generalExplanationSmallLayout);
            generalExplanationExpandButton.setImageResource(resultId);
            generalExplanationSmallLayout.setBackgroundResource(backgroundResId);
            activity.setTextColorRecursive(generalExplanationSmallLayout, true);
            int generalExplanationHeight = generalExplanationDetailLayout.getMeasuredHeight();
            Animation animation3 = new portal.views.ExpandCollapseAnimation(generalExplanationDetailLayout, generalExplanationHeight, 0);
            animation3.setDuration(1L);
            animation3.setInterpolator(new AccelerateDecelerateInterpolator());
            generalExplanationDetailLayout.startAnimation(animation3);
        }
        if (activity.getViewBinding().resultImageSmallLayout.getVisibility() == 0) {
            View resultImageDetailLayout = activity.getViewBinding().resultImageDetailLayout;
            Checks.checkExpression("resultImageDetailLayout", resultImageDetailLayout);
            ImageView resultImageExpandButton = activity.getViewBinding().resultImageExpandButton;
            Checks.checkExpression("resultImageExpandButton", resultImageExpandButton);
            RelativeLayout resultImageSmallLayout = activity.getViewBinding().resultImageSmallLayout;
            Checks.checkExpression("resultImageSmallLayout", resultImageSmallLayout);
            resultImageExpandButton.setImageResource(resultId);
            resultImageSmallLayout.setBackgroundResource(backgroundResId);
            activity.setTextColorRecursive(resultImageSmallLayout, true);
            int resultImageHeight = resultImageDetailLayout.getMeasuredHeight();
            Animation animation4 = new portal.views.ExpandCollapseAnimation(resultImageDetailLayout, resultImageHeight, 0);
            animation4.setDuration(1L);
            animation4.setInterpolator(new AccelerateDecelerateInterpolator());
            resultImageDetailLayout.startAnimation(animation4);
        }
        // Unconditional, like its expansion in onMenuItemClick, so the expand and the collapse
        // always pair up for this section and for the result section.
        View explanationDetailLayout = activity.getViewBinding().explanationDetailLayout;
        Checks.checkExpression("explanationDetailLayout", explanationDetailLayout);
        ImageView explanationExpandButton2 = activity.getViewBinding().explanationExpandButton;
        Checks.checkExpression("explanationExpandButton", explanationExpandButton2);
        RelativeLayout explanationSmallLayout = activity.getViewBinding().explanationSmallLayout;
        Checks.checkExpression("explanationSmallLayout", explanationSmallLayout);
        explanationExpandButton2.setImageResource(resultId);
        explanationSmallLayout.setBackgroundResource(backgroundResId);
        activity.setTextColorRecursive(explanationSmallLayout, true);
        int explanationHeight = explanationDetailLayout.getMeasuredHeight();
        Animation animation5 = new portal.views.ExpandCollapseAnimation(explanationDetailLayout, explanationHeight, 0);
        animation5.setDuration(1L);
        animation5.setInterpolator(new AccelerateDecelerateInterpolator());
        explanationDetailLayout.startAnimation(animation5);
        // A null result leaves all five sections collapsed; otherwise that one section is opened
        // again.
        portal.views.ToggleLayout expandedSection = activity.getExpandedSection();
        if (expandedSection != null) {
            // A section that was expanded before is expanded again with a 0 ms
            // duration after the collapses above.
            activity.expandSection(expandedSection, 0L);
        }
        // The end item never gets here, because onMenuItemClick returns before posting for it; one
        // id saves the bitmap and the other prints it.
        int itemId = item.getItemId();
        // The save branch: both of its successful paths go through activity.saveBitmapToGallery.
        if (itemId == 2131362743) {
            // Above API 29 the bitmap is saved with no permission check. At or below
            // it, only the first entry of storagePermissions is checked, because
            // copyOf is given length 1.
            if (Build.VERSION.SDK_INT > 29) {
                activity.saveBitmapToGallery(bitmap);
            } else if (PermissionUtils.hasPermissions(activity, Arrays.copyOf(portal.views.PermissionConstants.storagePermissions, 1))) {
                activity.saveBitmapToGallery(bitmap);
            } else {
                // In this branch the bitmap is not saved here. The permission request
                // uses request code 1, and the bitmap taken above is dropped.
                WeakReference weakReference = new WeakReference(activity);
                // The answer comes back to the activity's permission callback with request code 1.
                ActivityCompat.requestPermissions(activity, portal.views.PermissionConstants.storagePermissions, 1);
            }
        } else if (itemId == 2131362580) {
            // AndroidX's PrintHelper, fitting the picture to the page: it hands the job to the PrintManager with a
            // portrait page for a picture no wider than high (else landscape), in colour.
            PrintHelper printHelper = new PrintHelper(activity);
            printHelper.setScaleMode(1);
            // printBitmap uses this string as the print job's name; the bitmap is printed as it
            // was drawn, with the sections expanded.
            String string = activity.getString(2132017195);
            printHelper.printBitmap(string, bitmap);
        }
    }
}

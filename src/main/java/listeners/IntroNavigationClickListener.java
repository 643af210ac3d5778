/*
 * Handles three buttons of the intro screen, picked by the type given at construction. Type 0
 * opens the login screen, passes on the activity's bootstrap flag and finishes the intro. Type 1
 * advances the intro pager by one page or, on its last page, opens the data agreement screen while
 * leaving the intro open. Any other type just finishes the intro. Each branch reads the activity's
 * pager state, binding and bootstrap flag at click time, not when the listener is built.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.gallalor.portal.setup.MySmarTestDataAgreementActivity;
import com.gallalor.portal.setup.MySmarTestIntroActivity;
import com.gallalor.portal.setup.MySmarTestLoginActivity;

import settings.SettingsBinding;


import pager.PagerState;


import app.util.Checks;

public final class IntroNavigationClickListener implements View.OnClickListener {
    public final int type;
    public final MySmarTestIntroActivity activity;

    public IntroNavigationClickListener(MySmarTestIntroActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MySmarTestIntroActivity activity = this.activity;
                Checks.checkNotNullParameter("this$0", activity);
                Intent intent = new Intent(activity, MySmarTestLoginActivity.class);
                intent.putExtra("bootstrap", activity.getBootstrap());
                activity.startActivity(intent);
                activity.finish();
                // Called after finish so that the closing uses this enter and exit animation pair
                // instead of the default one.
                activity.overridePendingTransition(2130772001, 2130772020);
                break;
            }
            case 1: {
                MySmarTestIntroActivity activity2 = this.activity;
                Checks.checkNotNullParameter("this$0", activity2);
                PagerState pagerHelper = activity2.getPagerHelper();
                // Last-page test. With four pages, position 3 equals 4 - 1 and opens the
                // agreement, while position 1 moves the pager to item 2.
                if (pagerHelper.position == pagerHelper.getPagerAdapter().getItemCount() - 1) {
                    activity2.startActivity(new Intent(activity2, MySmarTestDataAgreementActivity.class).putExtra("bootstrap", activity2.getBootstrap()));
                    activity2.overridePendingTransition(2130772001, 2130772020);
                } else {
                    SettingsBinding binding = activity2.binding;
                    if (binding != null) {
                        ViewPager2 introPager = (ViewPager2) binding.introPager;
                        Checks.checkNotNullExpressionValue("introPager", introPager);
                        int nextItem = pagerHelper.position + 1;
                        // A page change is refused while a fake drag is in progress, so the click
                        // throws instead.
                        if (introPager.isFakeDragging()) {
                            throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
                        }
                        introPager.setCurrentItem(nextItem);
                    } else {
                        // Clicking before the activity has set its binding fails here through
                        // Checks.
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                break;
            }
            default: {
                MySmarTestIntroActivity activity3 = this.activity;
                Checks.checkNotNullParameter("this$0", activity3);
                activity3.finish();
                // Backing out uses a different animation pair from the two forward paths.
                activity3.overridePendingTransition(2130772000, 2130772021);
            }
        }
    }
}

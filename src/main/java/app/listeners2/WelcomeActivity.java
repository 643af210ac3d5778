/*
 * Base welcome screen that binds a fixed layout of an animation, an image, text views and a
 * button, then fills and wires them in onCreate. bindViews stores the views in welcomeBinding, and
 * every later access goes through getWelcomeBinding, which throws while that field is unset.
 * onCreate sets texts from resources, starts the devices animation, bolds one phrase inside the
 * imageView text, and attaches WelcomeClickListener instances to the button and two text views.
 */
package app.listeners2;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.gallalor.base.views.WelcomeClickListener;
import de.gallalor.shared.views.IDKLottieAnimationView;

import de.gallalor.shared.views.BaseActivity;

import app.listeners.PlatformHelper;

import layouts.OverlayBinding;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import androidx.viewbinding.ViewBindings;

import app.util.Checks;

public abstract class WelcomeActivity extends BaseActivity {

    /**
     * Set by bindViews; onCreate reads it only through getWelcomeBinding.
     */
    public OverlayBinding welcomeBinding;

    public final OverlayBinding getWelcomeBinding() {
        OverlayBinding overlayBinding = this.welcomeBinding;
        if (overlayBinding != null) {
            return overlayBinding;
        }
        Checks.throwUninitialized("welcomeBinding");
        throw null;
    }

    @Override
    public final int getLayoutId() {
        return 2131558485;
    }

    @Override
    public final void bindViews(View view) {
        // i tracks the ID being looked up, so the first null lookup ends in an exception naming
        // that resource; the root view must be a LinearLayout for the cast at the end.
        int i = 2131362028;
        IDKLottieAnimationView iDKLottieAnimationView = (IDKLottieAnimationView) ViewBindings.findChildViewById(view, 2131362028);
        if (iDKLottieAnimationView != null) {
            i = 2131362070;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362070);
            if (imageView != null) {
                i = 2131362181;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362181);
                if (textView != null) {
                    i = 2131362182;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362182);
                    if (textView2 != null) {
                        i = 2131362457;
                        Button button = (Button) ViewBindings.findChildViewById(view, 2131362457);
                        if (button != null) {
                            i = 2131362584;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131362584);
                            if (textView3 != null) {
                                i = 2131362585;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131362585);
                                if (textView4 != null) {
                                    i = 2131362941;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, 2131362941);
                                    if (textView5 != null) {
                                        this.welcomeBinding = new OverlayBinding((LinearLayout) view, iDKLottieAnimationView, imageView, textView, textView2, button, textView3, textView4, textView5);
                                        return;
                                    }
                                }
                            }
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
        // Everything after super.onCreate goes through getWelcomeBinding, which throws if
        // welcomeBinding has not been set by then; the three WelcomeClickListener instances
        // receive 0, 1 and 2 as their second argument.
        super.onCreate(bundle);
        ((Button) getWelcomeBinding().buttonView).setOnClickListener(new WelcomeClickListener(this, 0));
        ((TextView) getWelcomeBinding().descriptionView).setText(getString(2132017840));
        ((TextView) getWelcomeBinding().infoView).setText(getText(2132017966));
        ((IDKLottieAnimationView) getWelcomeBinding().devicesView).setAnimation(2131951631);
        ((IDKLottieAnimationView) getWelcomeBinding().devicesView).playAnimation();
        // The phrase to bold comes from a string resource, and its null check runs before it is
        // searched for in the text.
        String string = getString(2132017336);
        Checks.checkNotNullExpressionValue("getString(...)", string);
        // Shows the first case-insensitive occurrence of the string in bold.
        int index = StringsKt.indexOf(((TextView) getWelcomeBinding().imageView).getText().toString(), string, 0, true);
        // A phrase that does not occur leaves the text and its styling untouched.
        if (index != -1) {
            // Example: text "Open Foo now" and phrase "foo" give index 5 and the inclusive range
            // 5..7 (5 + 3 - 1), so the result is "Open <b>foo</b> now"; the phrase's own casing
            // replaces the matched text.
            String str = "<b>" + string + "</b>";
            Spanned spannedFromHtml;
            // The whole text, not only the phrase, is parsed as HTML, so markup characters
            // elsewhere are interpreted and spans already on the text are lost through toString.
            // API 24 and later go through PlatformHelper.fromHtmlString; older versions call the
            // single-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                CharSequence text = ((TextView) getWelcomeBinding().imageView).getText();
                Checks.checkNotNullExpressionValue("getText(...)", text);
                spannedFromHtml = PlatformHelper.fromHtmlString(StringsKt.replaceRange(text, new IntRange(index, (string.length() + index) - 1), str).toString());
            } else {
                CharSequence text2 = ((TextView) getWelcomeBinding().imageView).getText();
                Checks.checkNotNullExpressionValue("getText(...)", text2);
                spannedFromHtml = Html.fromHtml(StringsKt.replaceRange(text2, new IntRange(index, (string.length() + index) - 1), str).toString());
            }
            ((TextView) getWelcomeBinding().imageView).setText(spannedFromHtml);
        }
        ((TextView) getWelcomeBinding().imageView).setOnClickListener(new WelcomeClickListener(this, 1));
        ((TextView) getWelcomeBinding().supportView).setOnClickListener(new WelcomeClickListener(this, 2));
    }
}

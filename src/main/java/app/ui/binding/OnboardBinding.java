/*
 * Keeps a scroll view, a Lottie animation view and a caption text, all set once by the
 * constructor.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import de.gallalor.shared.views.IDKLottieAnimationView;

public final class OnboardBinding {
    public final IDKLottieAnimationView animationView;
    public final TextView captionText;
    public final ScrollView scrollView;

    public OnboardBinding(ScrollView scrollView,IDKLottieAnimationView animationView,TextView captionText,int gravity){
        this.scrollView=scrollView;
        this.animationView=animationView;
        this.captionText=captionText;
    }



}

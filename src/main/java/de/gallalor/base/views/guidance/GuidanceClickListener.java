/*
 * Routes a click to one of several guidance-screen behaviours, chosen by the action code fixed at
 * construction, and applies it to the shared GuidanceActivity. The branches read and change the
 * activity's flags (textTruncated, canProceed, ttsEnabled) and its step index. Codes 0 to 5 have
 * their own branches. Any other code, including the 6 that the next-button branch installs on the
 * action button, fades the animation view out. The next-button branch therefore sets up a
 * two-click sequence: it first shows a notification, and the action-button click then hides it
 * through the fade-out path.
 */
package de.gallalor.base.views.guidance;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.guidance.animations.GuidanceAnimationListener;
import app.guidance.animations.GuidanceItem;

import app.util.Checks;

import transitions.LeafletRevealListener;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralrirex.smartest.vitd.views.VitdLeafletActivity;
import com.ralrirex.smartest.vitd.views.VitdTestGuidanceActivity;

import de.gallalor.base.R;

import app.ui2.AnimationView;

public final class GuidanceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 5 get their own handling, and every other value
     * falls to the fade-out branch.
     */
    public final int action;
    /**
     * Every branch reads or changes this activity, and it is checked for null only when a click
     * arrives, not at construction.
     */
    public final GuidanceActivity activity;

    public GuidanceClickListener(GuidanceActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        GuidanceActivity activity = this.activity;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter("this$0", activity);
                // Acts only while the animation is playing: it stops the animation and cross-fades
                // with true, so a click while stopped does nothing.
                if (activity.getAnimationView().isPlaying()) {
                    activity.stopAnimation();
                    activity.crossFade(true);
                    return;
                }
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", activity);
                // Expands the text once: clearing textTruncated and the view's clickability makes
                // later clicks no-ops, and the next button is enabled from here on.
                if (activity.textTruncated) {
                    TextView textView = activity.getBinding().guidanceTextView;
                    Checks.checkNotNullExpressionValue("guidanceText", textView);
                    textView.setClickable(false);
                    activity.textTruncated = false;
                    activity.getBinding().nextButton.setEnabled(true);
                    // Removes any compound drawables and lifts the line cap to 100 so the full
                    // guidance text can show.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    textView.setMaxLines(100);
                    String fullText = activity.getGuidanceText();
                    float textSize = textView.getTextSize();
                    int width = textView.getWidth();
                    Context applicationContext = activity.getApplicationContext();
                    Checks.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
                    // Measure the full text at the current width to get the expanded height
                    TextView measureView = new TextView(applicationContext);
                    measureView.setText(fullText);
                    measureView.setTextSize(0, textSize);
                    // The width is an at-most limit equal to the visible text view's width and the
                    // height is unspecified, so the measured height is what the full text needs
                    // when it wraps at that width.
                    measureView.measure(View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE),
                            View.MeasureSpec.makeMeasureSpec(0, 0));
                    // Adds 20% headroom, and the content layout shrinks by as much as the text
                    // must grow. For example, a measured 500 becomes 600, so a 150-high text view
                    // must grow by 450, and an 800-high layout becomes 350.
                    int textHeight = (int) (measureView.getMeasuredHeight() * 1.2d);
                    int height = activity.getBinding().contentLayout.getHeight() - (textHeight - textView.getHeight());
                    // Keeps the layout at least 200 pixels; a 500-high layout in the example above
                    // would give 50 and is raised to 200.
                    if (height < 200) {
                        height = 200;
                    }
                    activity.animateHeight(height);
                    return;
                }
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", activity);
                // Acts only while the next button is clickable and the step index lies inside the
                // step list, so a click past the last step does nothing.
                if (activity.getBinding().nextButton.isClickable() && activity.currentStep < activity.getSteps().size()) {
                    Number number = (Number) ((GuidanceItem) activity.getSteps().get(activity.currentStep)).notificationTextId;
                    // A step with a notification text shows it first and sets canProceed to false;
                    // a step without one advances directly through onNextClicked.
                    if (number != null) {
                        int intValue = number.intValue();
                        activity.canProceed = false;
                        activity.getBinding().titleView.setText(intValue);
                        // The icon is hidden first and shown again only if the step has a
                        // notification image, so a previous step's image does not linger.
                        activity.getBinding().iconView.setVisibility(View.GONE);
                        Number imageId = (Number) ((GuidanceItem) activity.getSteps().get(activity.currentStep)).notificationImageId;
                        if (imageId != null) {
                            activity.getBinding().iconView.setImageResource(imageId.intValue());
                            activity.getBinding().iconView.setVisibility(View.VISIBLE);
                        }
                        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_view);
                        // Clears any animation already on the view before the fade-in is attached,
                        // so the two do not run on it at once.
                        activity.getBinding().animationView.clearAnimation();
                        activity.getBinding().animationView.setAnimation(loadAnimation);
                        activity.getBinding().animationView.setVisibility(View.VISIBLE);
                        loadAnimation.start();
                        // Code 6 has no branch of its own, so the action button's next click takes
                        // the default fade-out path.
                        activity.getBinding().actionButton.setOnClickListener(new GuidanceClickListener(activity, 6));
                        return;
                    }
                    activity.onNextClicked();
                    return;
                }
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", activity);
                AnimationView animationView = activity.getAnimationView();
                // Pauses whichever playback the animation view uses: the Lottie view, or else the
                // media player when one exists.
                if (animationView.useLottie) {
                    animationView.lottieView.pauseAnimation();
                } else {
                    MediaPlayer mediaPlayer = animationView.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                }
                // Clears window flag 128 on the animation view's activity and silences any speech
                // before the leaflet is opened.
                animationView.activity.getWindow().clearFlags(128);
                TextToSpeech textToSpeech = activity.textToSpeech;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                // This cast requires the activity to be a VitdTestGuidanceActivity; any other
                // GuidanceActivity fails here with ClassCastException.
                Context context = (VitdTestGuidanceActivity) activity;
                Intent intent = new Intent(context.getApplicationContext(), VitdLeafletActivity.class);
                intent.putExtra("guidance", true);
                intent.putExtra("item", activity.stepCount);
                // The overlay is made visible and brought to the front before the reveal starts,
                // so the growing circle covers the rest of the screen.
                activity.getBinding().overlay.setVisibility(View.VISIBLE);
                activity.getBinding().overlay.bringToFront();
                // Centres the reveal on circleView's midpoint (its x plus half its width, and the
                // same for y). It grows from radius 0 to the overlay's larger side over 500 ms,
                // and the intent is handed to LeafletRevealListener rather than started here.
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(activity.getBinding().overlay, (int) (activity.getBinding().circleView.getWidth() * 0.5d + activity.getBinding().circleView.getX()), (int) (activity.getBinding().circleView.getHeight() * 0.5d + activity.getBinding().circleView.getY()), 0.0f, (float) Math.max(activity.getBinding().overlay.getHeight(), activity.getBinding().overlay.getWidth()));
                createCircularReveal.setDuration(500);
                createCircularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
                createCircularReveal.addListener(new LeafletRevealListener(intent, activity));
                createCircularReveal.start();
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", activity);
                // Leaves advancing the step entirely to the activity.
                activity.advanceStep();
                return;
            case 5:
                Checks.checkNotNullParameter("this$0", activity);
                // Toggles read-out. Turning it off shows the muted icon and stops speech. Turning
                // it on shows the volume icon and speaks the current guidance text straight away.
                if (activity.ttsEnabled) {
                    activity.ttsEnabled = false;
                    View rightButton = activity.toolbarRightButton;
                    if (rightButton != null) {
                        rightButton.setBackgroundResource(R.drawable.ic_volume_off);
                        TextToSpeech speech = activity.textToSpeech;
                        if (speech != null) {
                            speech.stop();
                        }
                    } else {
                        // If toolbarRightButton is unset this throws after ttsEnabled has already
                        // been flipped, so the icon, the speech and the saved setting are all left
                        // unchanged.
                        Checks.throwUninitializedPropertyAccessException("toolbarRightButton");
                        throw null;
                    }
                } else {
                    activity.ttsEnabled = true;
                    View rightButton = activity.toolbarRightButton;
                    if (rightButton != null) {
                        rightButton.setBackgroundResource(R.drawable.ic_volume_up);
                        TextToSpeech speech = activity.textToSpeech;
                        if (speech != null) {
                            speech.speak(activity.getBinding().guidanceTextView.getText().toString(), 0, null, "");
                        }
                    } else {
                        Checks.throwUninitializedPropertyAccessException("toolbarRightButton");
                        throw null;
                    }
                }
                // Persists the new ttsEnabled value in the activity's coroutine scope, so the
                // click returns without waiting for the save.
                BuildersKt.launch(activity.getActivityScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SaveReadOutSettingKt.saveReadOutSetting(activity, continuation));
                return;
            default:
                Checks.checkNotNullParameter("this$0", activity);
                // Fades the animation view out; GuidanceAnimationListener with code 3 is attached
                // to respond to the fade's events.
                Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_view);
                activity.getBinding().animationView.clearAnimation();
                activity.getBinding().animationView.setAnimation(fadeOut);
                fadeOut.setAnimationListener(new GuidanceAnimationListener(activity, 3));
                fadeOut.start();
                return;
        }
    }
}

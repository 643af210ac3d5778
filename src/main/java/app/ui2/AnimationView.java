/*
 * Custom FrameLayout that plays guidance content either as an animation in the inflated animation
 * view or as a video that a MediaPlayer renders onto a TextureView. An ImageView overlay is faded
 * in and out above both. The MediaPlayer exists only while the TextureView has a surface:
 * onSurfaceTextureAvailable creates it and notifies readyCallback, and onSurfaceTextureDestroyed
 * releases it, so the video path of showResource does nothing until a surface is ready. useLottie,
 * set by showResource, decides whether play, stop and isPlaying act on the animation view or on
 * the player. Several methods add the keep-screen-on window flag, and VideoCompletionListener
 * clears it when a video ends.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.listeners2.FadeAnimatorListener;
import app.util.Checks;
import app.util.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.gallalor.shared.views.IDKLottieAnimationView;

import java.io.IOException;

import timer.animation.AnimationListenerWrapper;

public final class AnimationView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Invoked by VideoCompletionListener after a video finishes; null means no notification.
     */
    public PlaybackCallback completionCallback;
    /**
     * Called each time a new MediaPlayer is created for a fresh surface.
     */
    public ReadyCallback readyCallback;
    public final Activity activity;
    public final ViewBinding bindings;
    /**
     * True selects the animation view, false the video player; it starts as true and is
     * overwritten by every showResource call.
     */
    public boolean useLottie;
    public final FrameLayout root;
    public final IDKLottieAnimationView lottieView;
    public final TextureView textureView;
    /**
     * Null until the first surface is available, and null again after the surface is destroyed;
     * most uses check for null.
     */
    public MediaPlayer mediaPlayer;

    public AnimationView(
            Activity activity
    ) {
        super(activity);
        Checks.checkNotNullParameter("activity", activity);
        this.activity = activity;
        this.useLottie = true;
        // keep the screen on while the view is shown
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View view = LayoutInflater.from(activity).inflate(2131558537, this, false);
        addView(view);
        // id of the first required child view that is missing
        int missingId = 2131362183;
        IDKLottieAnimationView animationView = (IDKLottieAnimationView) ViewBindings.findChildViewById(view, 2131362183);
        if (animationView != null) {
            missingId = 2131362196;
            TextureView videoView = (TextureView) ViewBindings.findChildViewById(view, 2131362196);
            if (videoView != null) {
                missingId = 2131362633;
                ImageView overlayView = (ImageView) ViewBindings.findChildViewById(view, 2131362633);
                if (overlayView != null) {
                    // bind all views using the created ViewBinding
                    FrameLayout layout = (FrameLayout) view;
                    bindings = new ViewBinding(layout, animationView, videoView, overlayView, 10);
                    Checks.checkNotNullExpressionValue("getRoot(...)", layout);
                    root = layout;
                    IDKLottieAnimationView lottie = (IDKLottieAnimationView) bindings.lottieView;
                    Checks.checkNotNullExpressionValue("guidanceAnimationView", lottie);
                    lottieView = lottie;
                    TextureView texture = (TextureView) bindings.textureView;
                    Checks.checkNotNullExpressionValue("guidanceVideo", texture);
                    textureView = texture;
                    // The animation view's animator events go to a FadeAnimatorListener, and this
                    // view receives the TextureView's surface events that create and release the
                    // player.
                    FadeAnimatorListener animatorListener = new FadeAnimatorListener(this, 1);
                    lottieView.addAnimatorListener(animatorListener);
                    textureView.setSurfaceTextureListener(this);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * One listener on the video, animation and overlay views sends a tap on any of them to the
     * same handler.
     */
    public final void bindClickListener(View.OnClickListener listener) {
        textureView.setOnClickListener(listener);
        lottieView.setOnClickListener(listener);
        ((ImageView) bindings.overlayView).setOnClickListener(listener);
    }

    // fades out the overlay, then fades this view out and back in and resumes playback
    public final void dismiss() {
        // Without a visible overlay there is nothing to dismiss, so no animation starts.
        if (!isOverlayVisible()) {
            return;
        }
        // keep the screen on
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // fadeOut hides the overlay after its own 300 ms fade, while this whole view runs a 1-to-0
        // fade whose wrapper listener receives the 0-to-1 animation built here.
        this.fadeOut();
        final Animation outAnimation = new AlphaAnimation(0.0F, 1.0F);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        outAnimation.setDuration(300L);
        // play and show this view when the animation ends
        outAnimation.setAnimationListener(new VisibilityAnimationListener(this, 0));
        final Animation inAnimation = new AlphaAnimation(1.0F, 0.0F);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.setDuration(300L);
        inAnimation.setAnimationListener(new AnimationListenerWrapper(this, outAnimation, 2));
        this.startAnimation(inAnimation);
    }

    // shows the given raw resource either as Lottie animation or as video
    public final void showResource(final int resId, final boolean isLottie) {
        this.useLottie = isLottie;
        final View videoView = textureView;
        final IDKLottieAnimationView animationView = lottieView;
        // The animation path loads the raw resource into the animation view and starts it at once,
        // hiding the video view.
        if (isLottie) {
            animationView.setAnimation(resId);
            videoView.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        } else {
            animationView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            // The resource is addressed by an android.resource URI built from the package name and
            // resId.
            Uri uri = Uri.parse("android.resource://" + this.getContext().getPackageName() + "/" + resId);

            try {
                // Each step re-reads mediaPlayer and skips when it is null, so before a surface
                // exists the video is silently not loaded. Once the video is prepared, the
                // onPrepared listener set in onSurfaceTextureAvailable starts it.
                MediaPlayer player = mediaPlayer;
                if (player != null) {
                    player.reset();
                }

                // sets the video resource to be played
                player = mediaPlayer;
                if (player != null) {
                    player.setDataSource(AnimationView.this.getContext(), uri);
                }
                // the video is prepared asynchronously
                player = mediaPlayer;
                if (player != null) {
                    player.prepareAsync();
                }
            } catch (IOException e) {
                // A failing setDataSource is only printed, which leaves the player reset and
                // unprepared.
                e.printStackTrace();
            }
        }
        // keep the screen on
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.hideOverlay();
    }

    public final boolean isOverlayVisible() {
        return ((ImageView) bindings.overlayView).getVisibility() == View.VISIBLE;
    }

    public final void fadeOut() {
        if (!isOverlayVisible()) {
            return;
        }
        // Fades the overlay from opacity 1 to 0 over 300 ms; the mode 1 listener then sets it
        // invisible, because an alpha animation alone does not change visibility.
        final Animation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(300L);
        fadeOutAnimation.setAnimationListener(new VisibilityAnimationListener(this, 1));
        ((ImageView) bindings.overlayView).startAnimation(fadeOutAnimation);
    }

    public final void play() {
        // keep the screen on
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resumes whichever target the last showResource chose; on the video path with no player
        // yet, only the screen flag is set.
        if (useLottie) {
            lottieView.playAnimation();
        } else {
            final MediaPlayer player = mediaPlayer;
            if (player != null) {
                player.start();
            }
        }
    }

    public final void hideOverlay() {
        ((ImageView) bindings.overlayView).setVisibility(View.INVISIBLE);
    }

    public final void fadeIn(Animation.AnimationListener listener) {
        final Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeInAnimation.setDuration(300L);
        ((ImageView) bindings.overlayView).setVisibility(View.INVISIBLE);
        // bring the overlay to the front of the view when fading in
        ((ImageView) bindings.overlayView).bringToFront();
        fadeInAnimation.setAnimationListener(new AnimationListenerWrapper(this, listener, 1));
        ((ImageView) bindings.overlayView).startAnimation(fadeInAnimation);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Checks.checkNotNullParameter("surfaceTexture", surfaceTexture);
        // we need a surface from the surfaceTexture to set it as surface for the MediaPlayer
        Surface surface = new Surface(surfaceTexture);
        // When a player already exists, only the new surface is attached, so readyCallback fires
        // only when a player is created.
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                player.setSurface(surface);
            }

        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer preparedPlayer) {
                        // Playback begins as soon as the asynchronous preparation started by
                        // showResource finishes.
                        preparedPlayer.start();
                    }
                });
            }

            player = mediaPlayer;
            if (player != null) {
                // Completion clears the keep-screen-on flag and notifies completionCallback.
                player.setOnCompletionListener(new VideoCompletionListener(this));
            }

            ReadyCallback callback = readyCallback;
            if (callback != null) {
                callback.onReady();
            }

        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Checks.checkNotNullParameter("surfaceTexture", surfaceTexture);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Checks.checkNotNullParameter("surfaceTexture", surfaceTexture);
        // The player is released with the surface; a new one is created when a surface is
        // available again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Checks.checkNotNullParameter("surfaceTexture", surfaceTexture);
    }

    /** Whether the Lottie animation or the video is running (the guidance screen stops it before a step change). */
    public final boolean isPlaying() {
        // On the video path with no player, this reports false.
        return useLottie ? lottieView.isAnimating() : mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Pauses the Lottie animation or the video; play() resumes it. */
    public final void stop() {
        // useLottie picks the target just as in play(); on the video path a null player is
        // skipped.
        if (useLottie) {
            lottieView.pauseAnimation();
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
}

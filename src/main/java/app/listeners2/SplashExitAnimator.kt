package app.listeners2

import android.view.animation.AccelerateInterpolator
import config.FeatureFlags
import de.gallalor.base.views.LaunchscreenActivity
import kotlin.jvm.internal.Ref

class SplashExitAnimator(
    @JvmField val splashing: Ref.BooleanRef,
    @JvmField val activity: LaunchscreenActivity
) {
    fun animateSplashExit(splashScreenViewProvider: f.v_2) {
        splashing.element = true

        if ((activity.featureSelector.value as FeatureFlags).enabled) {
            (splashScreenViewProvider.Q as androidx.core.splashscreen.a_2).c()
                .setBackgroundResource(R.drawable.splash_screen_bg)
        }

        // Zoom in on the view; the end action removes the splash screen and moves on
        (splashScreenViewProvider.Q as androidx.core.splashscreen.a_2).b().pivotX = 400f
        (splashScreenViewProvider.Q as androidx.core.splashscreen.a_2).b().animate()
            .setInterpolator(AccelerateInterpolator(1.8f))
            .scaleX(50f)
            .scaleY(50f)
            .setDuration(1000L)
            .withEndAction(
                ViewActionRunnable(splashScreenViewProvider, 3, activity)
            ).start()
    }
}

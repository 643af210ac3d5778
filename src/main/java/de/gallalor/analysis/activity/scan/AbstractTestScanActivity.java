/*
 * Test-scan screen built on the camera activity: it fixes the theme and batch type, slides the
 * overlay in and sets the finger-placement instruction on creation, and handles the ways a scan
 * ends. Cancelling and opening support both cancel the active timer in the timer store, delete it
 * from the timer service and save the scan state as aborted before starting the next screen and
 * finishing this one. Skipping the camera check instead hands an image built here to the normal
 * exit path. Whether cancel returns to the timer screen depends on openedFromTimer, which onCreate
 * sets from the launching intent, so onCreate must run first.
 */
package de.gallalor.analysis.activity.scan;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.fragment.callbacks.BackPressedCallback;

import results.ScanState;

import geometry.BoundingBox;

import app.util.Checks;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalor.appsshared.persistence.timer.Timer;
import com.gallalor.mobile.payload.BatchType;
import com.ralrirex.smartest.vitd.views.TestScanActivity;
import com.ralrirex.smartest.vitd.views.VitdMainActivity;
import com.ralrirex.smartest.vitd.views.VitdTimerActivity;

import de.gallalor.analysis.R;
import de.gallalor.base.views.SupportActivity;
import de.gallalor.shared.dto.ImageEntity;

import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

/**
 * Concrete subclasses must be TestScanActivity instances, because cancel casts this to that type
 * to start the next screen.
 */
public abstract class AbstractTestScanActivity extends CameraActivity {

  /** Opened from the timer screen, which sends the timer id also as "timerID". */
  public boolean openedFromTimer;

  @Override
  public final void skipCameraCheck() {
    Timber.Forest.i("Skipped test scan");
    // Builds an image with empty strings, an empty pixel array, a zeroed bounding box and a value
    // drawn uniformly from 0 up to 3000, then continues through exitCaptureUnit as a real capture
    // would.
    setCurrentImage(new ImageEntity("", "", new int[0], Math.random() * 3000.0, new BoundingBox(0.0, 0.0, 0.0, 0.0), true, null, 0, 0, 0, 0, 0, 0));
    exitCaptureUnit();
  }

  @Override
  public final void cancel() {
    // When launched from the timer screen, cancel only returns there and leaves the questionnaire,
    // timers and scan state untouched.
    if (openedFromTimer) {
      TestScanActivity testScanActivity = (TestScanActivity) this;
      testScanActivity.startActivity(new Intent(testScanActivity, (Class<?>) VitdTimerActivity.class));
      testScanActivity.overridePendingTransition(2130772000, 2130772021);
      testScanActivity.finish();
      return;
    }
    // The questionnaire cancel runs on an IO coroutine without being awaited, so the navigation
    // below does not wait for it.
    CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, (scope, continuation) -> CancelCoroutineKt.cancelQuestionnaire(continuation), 3);
    getTimer().cancel();
    // getActiveTimer is read again before each use; the store cancel and the service delete both
    // key on the active timer's id, and each is skipped when no timer is active.
    Timer timer = getActiveTimer();
    if (timer != null) {
      getTimerStore().cancel(timer.id);
    }
    Timer timer2 = getActiveTimer();
    if (timer2 != null) {
      getTimerService().deleteTimer(timer2.id);
    }
    // The aborted state is saved before the main screen is started.
    de.gallalor.analysis.activity.AbstractCameraActivity.saveScanState(this, ScanState.ABORTED);
    TestScanActivity testScanActivity2 = (TestScanActivity) this;
    testScanActivity2.startActivity(new Intent(testScanActivity2, (Class<?>) VitdMainActivity.class));
    testScanActivity2.overridePendingTransition(2130772000, 2130772021);
    testScanActivity2.finish();
  }

  @Override
  public final void exitCaptureUnit() {
    // Returns early once getResultProcessed reports true, so the exit coroutine is not launched
    // again after a result has been handled.
    if (getResultProcessed()) {
      return;
    }
    // The exit work runs on an IO coroutine, and this method returns before it completes.
    CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, (scope, continuation) -> ExitCaptureUnitKt.exitCaptureUnit(this, continuation), 3);
  }

  @Override
  public final int themeResId() {
    return R.style.AnalyzerActivityDark;
  }

  @Override
  public final void openSupport() {
    // Same timer cleanup as cancel, but neither the questionnaire nor getTimer() is cancelled on
    // this path.
    Timer timer = getActiveTimer();
    if (timer != null) {
      getTimerStore().cancel(timer.id);
    }
    Timer timer2 = getActiveTimer();
    if (timer2 != null) {
      getTimerService().deleteTimer(timer2.id);
    }
    de.gallalor.analysis.activity.AbstractCameraActivity.saveScanState(this, ScanState.ABORTED);
    startActivity(new Intent(this, (Class<?>) SupportActivity.class));
    overridePendingTransition(2130772000, 2130772021);
    finish();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Any timerID extra, whatever its value, marks the activity as opened from the timer.
    openedFromTimer = getIntent().hasExtra("timerID");
    RelativeLayout uploadLayout = (RelativeLayout) findViewById(R.id.uploadLayout);
    int height = uploadLayout.getHeight();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // Slide the overlay in from the bottom of the screen up to the upload layout's height
    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, displayMetrics.heightPixels, height);
    translateAnimation.setDuration(500L);
    // Fill-after keeps the overlay at its end position once the 500 ms slide is over instead of
    // snapping back.
    translateAnimation.setFillAfter(true);
    findViewById(R.id.overlayContainer).startAnimation(translateAnimation);
    ((TextView) findViewById(R.id.instructionText)).setText(R.string.placace_finger_top_camera);
    // The callback is registered with this activity as lifecycle owner, so it is removed when the
    // activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 22));
  }

  @Override
  public final void initBatchType() {
    // Every scan from this activity is tagged with the test batch type.
    BatchType batchType = BatchType.test;
    Checks.checkNotNullParameter("<set-?>", batchType);
    setBatchType(batchType);
  }
}

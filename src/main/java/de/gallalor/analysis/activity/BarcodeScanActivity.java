/*
 * Checks each scanned barcode against stored batch data and turns repeated scan problems into
 * inline hints or full hint screens. checkBarcode looks up the batch and counts unknown and
 * wrong-type barcodes in the per-error AtomicInteger map from getScanErrors. It sends recalled or
 * expired batches to a hint question. checkScanErrors reads that same map as an escalation ladder:
 * high counts open hint screens or an explanation, lower ones an inline message, and a counter is
 * zeroed once acted on. launchHint maps an Error code to one of the launchers registered in the
 * constructor, while startTime, restarted by resetCounters, delays hints for barcode errors.
 */
package de.gallalor.analysis.activity;

import android.view.View;
import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.listeners.AnimationEndListener;
import app.listeners.CameraPermissions;
import app.listeners.ScanResultCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.core.app.ActivityCompat;

import app.barcode2.DetectedBarcode;
import app.camera.BaseCameraView;
import app.permissions.PermissionUtils;
import mapping.BatchDataMapperKt;

import events.CBandHintEvent;
import events.ExpiredBatchEvent;
import events.ExplanationEvent;
import events.RecalledBatchEvent;
import events.WrongComponentEvent;
import events.WrongProductEvent;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.measurement.BatchData;

import com.gallalor.appsshared.backend.mobile.dto.RequestsKt;
import com.gallalor.mobile.payload.AppStateResponse5;
import com.gallalor.mobile.payload.BatchType;

import de.gallalor.analysis.R;
import de.gallalor.analysis.hints.HintActivity;
import de.gallalor.analysis.hints.HintQuestionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

public abstract class BarcodeScanActivity extends AbstractCameraActivity {
	/**
	 * Callback index of the first launcher, which launchHint uses for Error.CBAND.
	 */
	public static final int ZERO = 0;
	/** The system property that feeds the scan a downloaded test image instead of the camera (debug). */
	public static final String REMOTE_IMAGE_SETTING = "scan.remoteImage";

	/** What a hint screen is opened for; the code picks the launcher whose callback handles its result. */
	public enum Error {
		/**
		 * launchHint dispatches on code, not ordinal. EXPLANATION and COMPONENT share code 3 and
		 * so the fourth launcher, RECALLED and EXPIRED share the third, and PERMISSION (0)
		 * requests camera permission instead of starting an intent.
		 */
		PERMISSION(0), CBAND(1), PRODUCT(2), EXPLANATION(3), COMPONENT(3), RECALLED(5), EXPIRED(6);

		public final int code;

		Error(int code) {
			this.code = code;
		}
	}

	public final ActivityResultLauncher<Intent> firstHintLauncher;
	public final ActivityResultLauncher<Intent> secondHintLauncher;
	public final ActivityResultLauncher<Intent> thirdHintLauncher;
	public final ActivityResultLauncher<Intent> fourthHintLauncher;
	/**
	 * Reference time for the two delays below; it is set at construction and again by
	 * resetCounters, so both delays restart after each reset.
	 */
	public long startTime;
	/**
	 * hintDelayMs gates the inline message for ordinal 8 and wrongDelayMs gates the explanation
	 * for ScanError.BARCODE, both measured from startTime; 15 000 ms after a reset the first has
	 * passed and the second has not.
	 */
	public final int hintDelayMs;
	public final int wrongDelayMs;

	public BarcodeScanActivity() {
		this.startTime = System.currentTimeMillis();
		this.hintDelayMs = 10000;
		this.wrongDelayMs = 20000;
		StartActivityForResult contract = new StartActivityForResult();
		// The cast throws ClassCastException at construction unless the concrete subclass extends
		// AbstractResultHandleCameraActivity. All four callbacks report to that instance, told
		// apart by indices 0 to 3, each with its own contract.
		AbstractResultHandleCameraActivity resultHandleCameraActivity = (AbstractResultHandleCameraActivity) this;
		this.firstHintLauncher = registerLauncher(new ScanResultCallback(resultHandleCameraActivity, ZERO), contract);
		StartActivityForResult contract2 = new StartActivityForResult();
		this.secondHintLauncher = registerLauncher(new ScanResultCallback(resultHandleCameraActivity, 1), contract2);
		StartActivityForResult contract3 = new StartActivityForResult();
		this.thirdHintLauncher = registerLauncher(new ScanResultCallback(resultHandleCameraActivity, 2), contract3);
		StartActivityForResult contract4 = new StartActivityForResult();
		this.fourthHintLauncher = registerLauncher(new ScanResultCallback(resultHandleCameraActivity, 3), contract4);
	}

	/**
	 * Rejections are tested in order: unknown barcode, wrong batch type, disabled batch, expired
	 * test batch. Only the first two turn the frame red, bump a counter and report a scan failure;
	 * the last two log an event and open a hint question without counting. A barcode passing all
	 * four stores its batch data and returns true.
	 */
	@Override
	public final boolean checkBarcode(DetectedBarcode barcode) {
		String str = barcode.text;
		BatchData batch = getBatchDataService().getBatchDataByBarcode(str);
		// A lookup miss leaves data null, which is handled as a wrong product.
		AppStateResponse5.BatchData5 data = batch != null ? BatchDataMapperKt.toBatchData5(batch) : null;
		EnumMap respective = this.getScanErrors();
		if (data == null) {
			this.setFrameColor(COLORS.RED);
			AtomicInteger counter = (AtomicInteger) respective.get(ScanError.WRONG_PRODUCT);
			// An error type with no entry in the map is simply not counted.
			if (counter != null) counter.incrementAndGet();
			this.setBarcodeAccepted(false);
			BaseCameraView cameraView = this.getCameraView();
			if (cameraView != null) cameraView.onScanFailed();
			return false;
		} else if (data.getMeta().getType() != getBatchType()) {
			this.setFrameColor(COLORS.RED);
			AtomicInteger counter = (AtomicInteger) respective.get(ScanError.WRONG_COMPONENT);
			if (counter != null) counter.incrementAndGet();
			this.setBarcodeAccepted(false);
			BaseCameraView cameraView = this.getCameraView();
			if (cameraView != null) cameraView.onScanFailed();
			return false;
		} else if (!data.getMeta().getEnabled()) {
			AbstractCameraActivity.logEvent(this, new RecalledBatchEvent(str));
			launchHintQuestion(ScanError.RECALLED, Error.RECALLED);
			return false;
		} else if (data.getMeta().getType() == BatchType.test && RequestsKt.isExpired(data.getMeta())) {
			AbstractCameraActivity.logEvent(this, new ExpiredBatchEvent(str));
			launchHintQuestion(ScanError.EXPIRED, Error.EXPIRED);
			return false;
		}
		this.setBatchData(data);
		return true;
	}

	@Override
	public void checkScanErrors() {
		// The C-band hint is considered only while no C band is detected. The 11th counted miss
		// (more than 10) opens the hint question, restarts the count at zero and ends this pass.
		if (!this.getCBandDetected()) {
			EnumMap cMap = this.getScanErrors();
			AbstractCameraActivity.ScanError c_band = AbstractCameraActivity.ScanError.C_BAND;
			if (cMap.get(c_band) != null) {
				Object obj = cMap.get(c_band);
				if (((AtomicInteger) obj).get() > 10) {
					AbstractCameraActivity.logEvent(this, new CBandHintEvent(this.getLastBarcode()));
					launchHintQuestion(c_band, Error.CBAND);
					((AtomicInteger) obj).set(0);
					return;
				}
			}
		}

		EnumMap prod = this.getScanErrors();
		AbstractCameraActivity.ScanError product = AbstractCameraActivity.ScanError.WRONG_PRODUCT;
		if (prod.get(product) != null) {
			Object obj = prod.get(product);
			// Wrong product needs more than 50 counts; after the question opens, its counter is
			// zeroed and any inline hint is faded out.
			if (((AtomicInteger) obj).get() > 50) {
				AbstractCameraActivity.logEvent(this, new WrongProductEvent(this.getLastBarcode()));
				this.launchHintQuestion(product, Error.PRODUCT);

				AtomicInteger counter = (AtomicInteger) this.getScanErrors().get(product);
				if (counter != null) counter.set(0);
				this.fadeOutHintView();
				return;
			}
		}

		EnumMap comp = this.getScanErrors();
		AbstractCameraActivity.ScanError component = AbstractCameraActivity.ScanError.WRONG_COMPONENT;
		if (comp.get(component) != null) {
			Object obj = comp.get(component);
			if (((AtomicInteger) obj).get() > 50) {
				AbstractCameraActivity.logEvent(this, new WrongComponentEvent(this.getLastBarcode()));
				// Wrong component opens HintActivity instead of a question. The count goes into
				// the intent before the counter is zeroed, so the extra carries the real value,
				// e.g. 51.
				Intent intent = new Intent(this, HintActivity.class);
				intent.putExtra("CURRENT", this.getBatchType());
				AtomicInteger counter3 = (AtomicInteger) this.getScanErrors().get(component);
				intent.putExtra("WRONG_COMPONENT", counter3 != null ? Integer.valueOf(counter3.get()) : null);
				intent.putExtra("HINT_LAST_BARCODE", this.getLastBarcode());
				this.launchHint(intent, Error.COMPONENT);

				AtomicInteger counter4 = (AtomicInteger) this.getScanErrors().get(component);
				if (counter4 != null) counter4.set(0);
				this.fadeOutHintView();
				return;

			}
		}

		// Every other error over 50 opens the explanation, but ScanError.BARCODE does so only once
		// wrongDelayMs has passed. Except on its hint_center path, showExplanation zeroes each
		// counter above 10, so later errors in this loop then find theirs cleared.
		for (AbstractCameraActivity.ScanError error : AbstractCameraActivity.ScanError.values()) {
			if (error != AbstractCameraActivity.ScanError.C_BAND) {
				if (this.getScanErrors().get(error) != null) {
					Object obj = this.getScanErrors().get(error);
					if (((AtomicInteger) obj).get() > 50 && error != AbstractCameraActivity.ScanError.BARCODE) {
						this.showExplanation();
					}
				}
				if (this.getScanErrors().get(error) != null) {
					Object obj = this.getScanErrors().get(error);
					if (((AtomicInteger) obj).get() > 50 && error == AbstractCameraActivity.ScanError.BARCODE && System.currentTimeMillis() - this.startTime > this.wrongDelayMs) {
						this.showExplanation();
					}
				}
			}
		}
		// A visible inline hint is left untouched; the messages below appear only when none is
		// showing.
		if (this.getHintVisible()) {
			return;
		}
		for (AbstractCameraActivity.ScanError error : AbstractCameraActivity.ScanError.values()) {
			if (error != AbstractCameraActivity.ScanError.C_BAND && this.getScanErrors().get(error) != null) {
				Object obj = this.getScanErrors().get(error);
				if (((AtomicInteger) obj).get() > 10) {
                    // Cases follow ScanError ordinals, so reordering that enum changes which
                    // message appears. The first error in enum order with over 10 counts and a
                    // matching case wins, since each case returns; unmatched ordinals fall through
                    // to the next error.
                    switch (error.ordinal()) {
                        case 0:
                            BaseCameraView cameraView = this.getCameraView();
                            if (cameraView != null) cameraView.onExtremeBrightness();
                            this.showHintMessage(R.string.hint_extreme_brightness);
                            return;
                        case 1:
                            this.showHintMessage(R.string.hint_no_light);
                            return;
                        case 2:
                            this.showHintMessage(R.string.hint_mirror);
                            return;
                        case 3:
                            this.showHintMessage(R.string.hint_not_mirror);
                            return;
                        case 4:
                            this.showHintMessage(R.string.hint_grey_area);
                            return;
                        case 7:
                            this.showHintMessage(R.string.hint_center);
                            return;
                        case 5:
                            this.showHintMessage(R.string.hint_rotate);
                            return;
                        case 8:
                            // With a count of 15, a check 12 000 ms after startTime shows the
                            // message. At 8 000 ms it breaks and lets the loop try the next error.
                            if (System.currentTimeMillis() - this.startTime > this.hintDelayMs) {
                                this.showHintMessage(R.string.hint_barcode);
                                return;
                            }
                            break;
                        case 12:
                            // The message depends on the batch type being scanned; any type not
                            // named here gets the sensor text.
                            if (this.getBatchType() == BatchType.test) {
                                this.showHintMessage(R.string.hint_barcode_size);
                            } else if (this.getBatchType() == BatchType.cameraCheck1) {
                                this.showHintMessage(R.string.hint_barcode_control_one);
                            } else if (this.getBatchType() == BatchType.cameraCheck2) {
                                this.showHintMessage(R.string.hint_barcode_control_two);
                            } else {
                                this.showHintMessage(R.string.hint_barcode_sensor);
                            }
                            return;
                        case 13:
                            this.showHintMessage(R.string.hint_marker);
                            return;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final void fadeOutHintView() {
        // The hint fades to transparent over 500 ms and only then is hidden and reset by hideHint,
        // so it still counts as visible during the fade.
        hintView().animate().alpha(0.0F).setDuration(500L).withEndAction(this::hideHint).start();
    }

    /**
     * Alpha goes back to 1 while the view is hidden, so a later show starts opaque; the visible
     * flag is cleared last.
     */
    public final void hideHint() {
        hintView().setVisibility(View.GONE);
        hintView().setAlpha(1.0f);
        setHintVisible(false);
    }

    @Override
    public final void resetCounters() {
		for (AbstractCameraActivity.ScanError error : AbstractCameraActivity.ScanError.values()) {
			AtomicInteger atomicInteger = (AtomicInteger) getScanErrors().get(error);
			// Counters are zeroed in place, so the map keeps the same AtomicInteger objects.
			if (atomicInteger != null) atomicInteger.getAndSet(0);
		}
        this.startTime = System.currentTimeMillis();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.getBoolean is true only when the JVM system property scan.remoteImage equals
        // "true", ignoring case.
        boolean remote = Boolean.getBoolean(REMOTE_IMAGE_SETTING);
        if (remote) {
            Timber.Forest.d("using remote image!");

            // The remote image is loaded and processed in a coroutine on Dispatchers.IO, keeping
            // that work off the main thread.
            CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, (scope, continuation) -> LoadRemoteImageAndProcessKt.loadRemoteImageAndProcess(this, continuation), 3);
        }
    }

	@Override
	public final void showExplanation() {
		// A showing inline hint is removed at once, without the fade.
		if (this.getHintVisible()) {
			this.hintView().setVisibility(View.GONE);
			this.hintView().setAlpha(1.0f);
			this.setHintVisible(false);
		}
		// When the inline hint currently shows the centering text, the wrong-product question
		// opens instead of the explanation, and only that counter is zeroed.
		if (Objects.equals(this.getHintText().getText(), this.getString(R.string.hint_center))) {
			AbstractCameraActivity.logEvent(this, new WrongProductEvent(this.getLastBarcode()));
			this.launchHintQuestion(AbstractCameraActivity.ScanError.WRONG_PRODUCT, Error.PRODUCT);
			AtomicInteger counter = (AtomicInteger) this.getScanErrors().get(AbstractCameraActivity.ScanError.WRONG_PRODUCT);
			if (counter != null) counter.set(0);
			return;
		}
		Intent intent = new Intent(this, HintActivity.class);
        intent.putExtra("CURRENT", this.getBatchType());
		intent.putExtra("HINT_LAST_BARCODE", this.getLastBarcode());
		ArrayList<AbstractCameraActivity.ScanError> errors = new ArrayList<>();
		// Each counter above 10 is copied into the intent under its enum name, zeroed and listed.
		// Counts of 12 and 60 give two extras and an ExplanationEvent of 2, while a count of 10 is
		// neither sent nor reset.
		for (AbstractCameraActivity.ScanError arg : AbstractCameraActivity.ScanError.values()) {
			if (this.getScanErrors().get(arg) != null) {
				Object counter = this.getScanErrors().get(arg);
				if (((AtomicInteger)counter).get() > 10) {
                    intent.putExtra(arg.name(), ((AtomicInteger)getScanErrors().get(arg)) != null ? ((AtomicInteger)getScanErrors().get(arg)).get() : null);
                    AtomicInteger counter1 = (AtomicInteger)this.getScanErrors().get(arg);
                    if (counter1 != null) counter1.set(0);
                    errors.add(arg);
                }
			}
		}
		logEvent(this, new ExplanationEvent(errors.size()));

		this.launchHint(intent, Error.EXPLANATION);
	}

    public final void showHintMessage(int hintId) {
        this.getHintText().setText(hintId);
        // The text is always replaced, but the show animation runs only when the hint was hidden;
        // later calls just swap the message.
        if (this.getHintVisible()) {
            return;
        }
        this.setHintVisible(true);
        this.getExcMark().bringToFront();
        hintView().setVisibility(View.VISIBLE);
        hintView().bringToFront();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        loadAnimation.setAnimationListener(new AnimationEndListener(this, 0));
        this.getHint().startAnimation(loadAnimation);
    }

    public final void launchHint(Intent intent, Error error) {
        Error cBand = Error.CBAND;
        // Code 1 (CBAND) uses the first launcher, 2 (PRODUCT) the second, 5 and 6 (RECALLED,
        // EXPIRED) the third, and 3 (EXPLANATION, COMPONENT) the fourth. Codes 4 and 7 do nothing,
        // and any other code is only logged.
        if (error.code == 1) {
            firstHintLauncher.launch(intent);
        } else if (error.code == 2) {
            secondHintLauncher.launch(intent);
        } else if (error.code == 5 || error.code == 6) {
            thirdHintLauncher.launch(intent);
        } else if (error.code == 3) {
            fourthHintLauncher.launch(intent);
        } else if (error.code == 4 || error.code == 7) {
        } else if (error.code == 0) {
            String[] permissions = CameraPermissions.CAMERA_PERMISSIONS;
            // Only the first entry of CAMERA_PERMISSIONS is checked, but the whole array is
            // requested, with request code 0.
            if (!PermissionUtils.hasPermissions(this, Arrays.copyOf(permissions, 1))) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        } else Timber.Forest.e("unregistered Error code");
    }

	public final void launchHintQuestion(AbstractCameraActivity.ScanError scanError, Error error) {
		// Hint questions carry the batch type, the ScanError and the last barcode; launchHint then
		// picks the launcher from the Error.
		Intent intent = new Intent(this, HintQuestionActivity.class);
		intent.putExtra("CURRENT", this.getBatchType());
		intent.putExtra("HINT_TYPE", scanError);
		intent.putExtra("HINT_LAST_BARCODE", this.getLastBarcode());
		this.launchHint(intent, error);
	}
}

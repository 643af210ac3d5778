/*
 * Routes callbacks from many interfaces (activity results, camera image arrival, rotation changes,
 * future completers, error-reporting scope hooks, a startup crash marker check and keyboard
 * content commits) into one object per registration. Each instance holds a final `kind` and
 * `target` set in the constructor, and most methods cast `target` to the type expected for their
 * interface and, where they switch, for that `kind`. The same `kind` value means different things
 * in different methods: 0 is a ZSL image buffer in `onImageAcquired` but a camera session in
 * `attachCompleter`. No call order is needed beyond construction, and a mismatched kind/target
 * pair only surfaces as a `ClassCastException` when the callback fires.
 */
package app.callbacks2;

import app.core.DebugLogger;
import app.core.SessionHolder;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.camera.core.ImageCaptureException;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.fragment.callbacks.ResultSession;
import app.parcel.ResultCallback;
import portal.views.ToggleLayout;

import capture.ButtonGroupBinding;
import cameraconfig.CameraDefaults;
import cameracore.CameraImage;
import cameracore.ExecutorProvider;
import cameracore.FrameListener;
import cameracore.ImageAnalysisNode;
import cameracore.TransformInfo;
import concurrent.ListenableFuture;
import contentinfo.ContentInfoImpl;
import events.EventListener2;
import futures.FutureListener;
import futures.FutureUtils;
import geometry.RectHolder;
import imaging.CaptureListener;
import imaging.ImageSource;
import inputcontent.InputContentInfo;
import app.util.Checks;
import processing.OutputSurface;
import processing.RotationKey;
import processing.SettableSurface;
import processing.SurfaceOutput;
import reflection.PropertyRef;
import requests.RepeatingRequestWaiter;
import results.ResultListener;
import screens.BaseScreenActivity;
import state.StateListener;
import tasks.SessionTask;
import threads.ViewFinder;
import values.ValueListener;
import viewcompat.ContentBuilder;
import viewcompat.ContentBuilderApi31;
import viewcompat.ContentBuilderCompat;
import viewcompat.ViewCompatHelper;
import widgets.Completable;

import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity;
import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;
import com.gallalor.portal.settings.MySmarTestSettingsActivity;
import com.gallalor.portal.setup.MySmarTestLoginActivity;

import de.gallalor.analysis.activity.AbstractCameraActivity;
import de.gallalor.base.views.onboard.OnboardBaseActivity;
import de.gallalor.base.views.result.ExpandableResultActivity;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.b1_2;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

// One callback object for many listener types; kind selects which handler runs on target.
public final class ResultDispatcher implements ResultListener, androidx.lifecycle.I_2, ValueListener, FrameListener, StateListener, EventListener2, ResultCallback, Completable, io.sentry.r0_2, FutureListener, CaptureListener {
    /**
     * Selects the branch in switching methods; any value a switch does not list falls into its
     * default branch, and methods without a switch ignore it.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call; its runtime type must match what the method and kind
     * expect, since every use is an unchecked cast.
     */
    public final Object target;

    public ResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Passes the value to the target unchanged, whatever the kind.
     */
    @Override
    public void W(Object arg){
        ((StateObserver) this.target).onValue(arg);
    }

    @Override
    public void onResultReceived(Object arg){
        // Only 15 to 19 are listed; any other kind treats the target as the onboarding activity.
        switch (kind) {
            case 15: DeviceValidationExplanationActivity.handleActivityResult((DeviceValidationExplanationActivity) target, (ActivityResult) arg); return;
            // The overlay adjustment's result, handled by the instruction screen that launched it.
            case 16: ((OverlayAdjustmentInstructionActivity) target).onOverlayResult((ActivityResult) arg); return;
            case 17: {
                PropertyRef[] properties2 = MySmarTestSettingsActivity.delegatedProperties;
                MySmarTestSettingsActivity mySmarTestSettingsActivity = (MySmarTestSettingsActivity) target;
                ActivityResult activityResult2 = (ActivityResult) arg;
                Checks.checkParameterNotNull("this$0", mySmarTestSettingsActivity);
                // When the child result's Q field is 10, the settings screen sets its own result
                // to 10 with a fresh empty Intent and finishes, passing that value up one level;
                // any other value leaves the screen open.
                if (activityResult2.Q == 10) {
                    mySmarTestSettingsActivity.setResult(10, new Intent());
                    mySmarTestSettingsActivity.finish();
                    return;
                }
                return;
            }
            case 18: MySmarTestLoginActivity.onSignInResult((MySmarTestLoginActivity) target, (ActivityResult) arg); return;
            case 19: {
                PropertyRef[] properties3 = AbstractCameraActivity.delegatedProperties;
                AbstractCameraActivity abstractCameraActivity = (AbstractCameraActivity) target;
                ActivityResult activityResult3 = (ActivityResult) arg;
                Checks.checkParameterNotNull("this$0", abstractCameraActivity);
                // Only a Q value of 0 reaches `onResultCanceled`; other values are ignored here.
                if (activityResult3.Q == 0) {
                    abstractCameraActivity.onResultCanceled();
                    return;
                }
                return;
            }
            default: {
                BaseScreenActivity baseScreenActivity = (OnboardBaseActivity) target;
                ActivityResult activityResult4 = (ActivityResult) arg;
                int page = OnboardBaseActivity.DEFAULT_PAGE;
                Checks.checkParameterNotNull("this$0", baseScreenActivity);
                // Runs for every result, whatever its content.
                baseScreenActivity.handleReturn();
                return;
            }
        }
    }

    @Override
    public Object fail(Object arg){
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(target);
        Void ignored = (Void) arg;
        int state = CaptureState.INITIAL;
        throw null;
    }

    @Override
    public void onImageAcquired(ImageSource imageSource){
        // The outer catch lets the checked exception that `AutoCloseable.close()` may throw in the
        // default branch leave this method, whose interface signature cannot declare it.
        try {
            switch (kind) {
                case 0: {
                    ZslControl zslControl = (ZslControl) target;
                    zslControl.getClass();
                    try {
                        // A null image means nothing is available and nothing is queued; an
                        // IllegalStateException is logged rather than thrown, so later arrivals
                        // are still handled.
                        CameraImage image = imageSource.acquireLatestImage();
                        if (image != null) {
                            zslControl.imageRingBuffer.enqueue(image);
                        }
                    } catch (IllegalStateException e) {
                        DebugLogger.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                    }
                    return;
                }
                case 1: {
                    ImageAnalysisNode analysisNode = (ImageAnalysisNode) target;
                    // The counter is changed under the node's lock, while `processImage` runs
                    // outside it so a slow frame does not hold the lock.
                    synchronized (analysisNode.lock) {
                        analysisNode.imageCount++;
                    }
                    analysisNode.processImage(imageSource);
                    return;
                }
                default: {
                    ButtonGroupBinding buttonGroupBinding = (ButtonGroupBinding) target;
                    buttonGroupBinding.getClass();
                    try {
                        AutoCloseable image = imageSource.acquireLatestImage();
                        if (image != null) {
                            // The thread check runs on each path before the capture request is
                            // touched.
                            ViewFinder.checkThread();
                            com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(buttonGroupBinding.request);
                            DebugLogger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                            // This branch does not use acquired images, so it logs the image and
                            // closes it instead of keeping it.
                            image.close();
                        } else {
                            new ImageCaptureException("Failed to acquire latest image", null);
                            ViewFinder.checkThread();
                            com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(buttonGroupBinding.request);
                        }
                    } catch (IllegalStateException e) {
                        new ImageCaptureException("Failed to acquire latest image", e);
                        ViewFinder.checkThread();
                        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(buttonGroupBinding.request);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void applyRotation(TransformInfo transformInfo){
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) target).entrySet()) {
            // Each output gets the frame rotation minus its key's offset, negated when mirrored,
            // then folded into 0 to 359. Example: rotation 90 with offset 0 and mirrored gives
            // -90, and (-90 % 360 + 360) % 360 is 270; rotation 90 with offset 270 gives -180,
            // which folds to 180.
            int rotation = transformInfo.rotationDegrees - ((RotationKey) entry.getKey()).rotationOffset;
            if (((RotationKey) entry.getKey()).mirrored) {
                rotation = -rotation;
            }
            RectF rect = RectHolder.rect;
            // Normalize into [0, 360)
            int normalizedRotation = (rotation % 360 + 360) % 360;
            ((OutputSurface) entry.getValue()).updateRotation(normalizedRotation, -1);
        }
    }

    @Override
    public void flushPending(){
        // Forwards straight to the session's flush; `kind` is not read.
        ResultSession resultSession = (ResultSession) target;
        Checks.checkParameterNotNull("this$0", resultSession);
        resultSession.flush();
    }

    @Override
    public String attachCompleter(CallbackToFutureAdapter.Completer completer){
        // The returned string is the debug label of the future built by `CallbackToFutureAdapter`;
        // most branches store the completer in a field so its owner can complete the future later.
        switch (kind) {
            case 0: {
                CameraSession cameraSession = (CameraSession) target;
                cameraSession.getClass();
                // The completer goes into a task run on the session's executor, so this method
                // returns before the session update happens.
                SessionTask sessionTask = new SessionTask(cameraSession, 2, completer);
                cameraSession.executor.execute(sessionTask);
                return "updateSessionConfigAsync";
            }
            case 2: {
                ((SessionHolder) target).getClass();
                throw null;
            }
            case 3:
                ((ResultWaiter) target).completer = completer;
                return "waitFor3AResult";
            case 4: {
                ((CaptureSequence) target).getClass();
                throw null;
            }
            case 6: {
                RepeatingRequestWaiter repeatingRequestWaiter = (RepeatingRequestWaiter) target;
                repeatingRequestWaiter.completer = completer;
                // The waiter's string form is put in the label so concurrent waits can be told
                // apart.
                return "WaitForRepeatingRequestStart[" + repeatingRequestWaiter + "]";
            }
            case 7: {
                ListenableFuture listenableFuture = (ListenableFuture) target;
                // The target future's outcome is forwarded into this completer on the default
                // executor.
                FutureUtils.propagate(false, listenableFuture, completer, ExecutorProvider.defaultExecutor());
                return "nonCancellationPropagating[" + listenableFuture + "]";
            }
            case 8: {
                SettableSurface settableSurface = (SettableSurface) target;
                settableSurface.completer = completer;
                return "SettableFuture hashCode: " + settableSurface.hashCode();
            }
            // Kinds 1, 5 and anything above 8 land here.
            default: {
                ((SurfaceOutput) target).closeFutureCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            }
        }
    }

    @Override
    public void g(io.sentry.q0_2 scope){
        switch (kind) {
            // Copies the scope's d field into the reference so the caller can read it after the
            // callback returns.
            case 25: ((AtomicReference) target).set(scope.d); return;
            case 27: {
                io.sentry.android.core.K_2 watcher = (io.sentry.android.core.K_2) target;
                // Filled only while the counter is still 0, so the first usable session wins;
                // later calls see a nonzero value and return. A null session or null Q date leaves
                // it at 0, so a later call can still set it.
                if (watcher.Q.get() == 0) {
                    b1_2 session = scope.l;
                    if (session != null) {
                        Date date = session.Q;
                        Object startedCopy = date != null ? (Date) date.clone() : null;
                        if (startedCopy != null) {
                            AtomicLong atomicLong = watcher.Q;
                            Date date2 = session.Q;
                            // The Date is cloned before `getTime()`, so the session's own Date
                            // object is never handed out.
                            atomicLong.set((date2 != null ? (Date) date2.clone() : null).getTime());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                io.sentry.android.core.internal.gestures.c_2 gestureListener = (io.sentry.android.core.internal.gestures.c_2) target;
                gestureListener.getClass();
                synchronized (scope.n) {
                    // Runs under the scope's n lock and compares by reference, so `a()` is called
                    // only when b is the exact object held by the listener.
                    if (scope.b == gestureListener.U) {
                        scope.a();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public ListenableFuture chainResult(Object arg){
        switch (kind) {
            case 0: {
                PrecaptureStep precaptureStep = (PrecaptureStep) target;
                Boolean bool = (Boolean) arg;
                precaptureStep.getClass();
                // False and null both count as not TRUE and give an already-completed null future,
                // so the chain continues without waiting.
                if (!Boolean.TRUE.equals(bool)) {
                    return FutureUtils.immediateFuture(null);
                }
                precaptureStep.getClass();
                ResultCheck resultCheck = new ResultCheck(1);
                Set states = ResultStates.STATES;
                new ResultWaiter(0L, resultCheck);
                precaptureStep.getClass();
                throw null;
            }
            case 1: {
                CaptureSequence captureSequence = (CaptureSequence) target;
                Void ignored = (Void) arg;
                int sequenceState = CaptureSequence.STATE;
                captureSequence.getClass();
                ResultCheck resultCheck = new ResultCheck(3);
                long timeout = CaptureSequence.TIMEOUT;
                Set states = ResultStates.STATES;
                new ResultWaiter(timeout, resultCheck);
                captureSequence.getClass();
                throw null;
            }
            default: {
                androidx.camera.core.a_2 source = (androidx.camera.core.a_2) target;
                Void ignored = (Void) arg;
                CameraDefaults defaults = CameraDefaults.DEFAULT;
                // Returns the source's existing future as is rather than wrapping it.
                return source.j;
            }
        }
    }

    /**
     * Reports whether the `startup_crash` marker exists in the outbox folder and deletes it when
     * found, so a found marker is reported by one call only. If the delete fails, true is still
     * returned but the file stays, so the next call reports it again; a null outbox path gives
     * false.
     */
    public Boolean hasStartupCrashMarker(){
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) target;
        int cacheFlag = io.sentry.android.core.cache.a_2.Y;
        String outboxPath = sentryAndroidOptions.getOutboxPath();
        boolean markerExists = false;
        if (outboxPath == null) {
            sentryAndroidOptions.getLogger().log(SentryLevel.DEBUG, "Outbox path is null, the startup crash marker file does not exist");
        } else {
            File file = new File(outboxPath, "startup_crash");
            try {
                boolean exists = file.exists();
                if (exists && !file.delete()) {
                    sentryAndroidOptions.getLogger().log(SentryLevel.ERROR, "Failed to delete the startup crash marker file. %s.", file.getAbsolutePath());
                }
                // Set only after `exists()` and `delete()` return; if either throws, the method
                // returns false even when the file was there.
                markerExists = exists;
            } catch (Throwable th) {
                sentryAndroidOptions.getLogger().log(SentryLevel.ERROR, "Error reading/deleting the startup crash marker file on the disk", th);
            }
        }
        return Boolean.valueOf(markerExists);
    }

    /**
     * Turns a keyboard content commit into a receive-content request on the target View and
     * returns true only if that call returns null.
     */
    public boolean onCommitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        View view = (View) target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // From API 25 up, bit 1 of the flags asks for read permission first; if that fails the
        // content is dropped and false is returned. Below API 25, or without the bit, the bundle
        // is passed on as given, possibly null.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoImpl) inputContentInfo.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return handled;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoImpl) inputContentInfo.impl).unwrap();
            if (bundle == null) {
                // A copy is made so the caller's Bundle is not changed when the content info extra
                // is added.
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The clip has one item, the content URI, labeled with the content's description.
        ClipData clipData = new ClipData(((ContentInfoImpl) inputContentInfo.impl).getDescription(), new ClipData.Item(((ContentInfoImpl) inputContentInfo.impl).getContentUri()));
        ContentBuilder contentBuilder;
        // API 31 and up use the platform-backed builder; older versions use the compat builder
        // with the same clip and source value.
        if (sdkInt >= 31) {
            contentBuilder = new ContentBuilderApi31(clipData, 2);
        } else {
            contentBuilder = new ContentBuilderCompat(clipData, 2);
        }
        contentBuilder.setLinkUri(((ContentInfoImpl) inputContentInfo.impl).getLinkUri());
        contentBuilder.setExtras(bundle);
        // A null return is taken as fully handled; any non-null return leaves false.
        if (ViewCompatHelper.performReceiveContent(view, contentBuilder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item){
        // The menu (kind 21) stands in listeners.MenuItemClickListener, which the build holds.
        return new listeners.MenuItemClickListener(kind, target).onMenuItemClick(item);
    }

    // Rethrows any throwable (including checked ones from close()) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // `T` is inferred as `RuntimeException` at the call site, so the unchecked cast lets any
        // throwable pass; the return type lets callers write `throw sneakyThrow(...)`, though the
        // method never returns.
        throw (T) thrown;
    }
}

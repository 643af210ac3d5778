/*
 * Runs one of three UI actions chosen by caseIndex on the activity it was built with, so the
 * action can be posted anywhere a plain Runnable is accepted. Cases 0 and 1 act on a
 * MySmarTestCompetenceCenterActivity: case 0 replaces it with the main activity and case 1 hides
 * an overlay. Any other index treats the activity as a MySmarTestScanActivity and sets up the
 * camera. It takes a provider from the activity's future and binds a preview to the activity
 * lifecycle. It then binds that preview again together with an image analysis use case whose
 * frames go to a BarcodeAnalyzer.
 */
package app.portal.listeners;

import android.view.View;
import android.content.Intent;
import android.util.Size;
import android.widget.RelativeLayout;

import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;

import app.ui2.BaseActivity;
import app.bridge.Delegate;
import app.cameraconfig.AnalysisConfig;
import app.cameraconfig.ConfigChecks;
import app.cameraconfig.ImageOutputOptions;
import app.cameraconfig.MutableOptions;
import app.cameraconfig.PreviewConfig;
import app.cameraprovider.CameraProvider;
import app.util.Checks;
import app.databinding.ActivityMailChangeBinding;
import app.future.ProviderFuture;
import app.holders.PreferenceHolder;
import overlay.OverlayBinding;
import app.threads.ViewFinder;
import app.usecase.AnalysisUseCase;
import app.usecase.CameraSelection;

import com.gallalor.portal.MySmarTestMainActivity;
import com.gallalor.portal.share.BarcodeAnalyzer;
import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;
import com.gallalor.portal.share.MySmarTestScanActivity;

import java.util.LinkedHashSet;
import java.util.concurrent.Executors;

public final class ActivityRunnable implements Runnable {
    /**
     * Selects the branch in run; the activity must be of the type that branch casts to, or run
     * throws ClassCastException.
     */
    public final int caseIndex;
    public final BaseActivity activity;

    public ActivityRunnable(BaseActivity mySmarTestCompetenceCenterActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestCompetenceCenterActivity;
    }

    @Override
    public final void run() {
        int index = this.caseIndex;
        BaseActivity baseActivity = this.activity;
        switch (index) {
            // The main activity is started before this one is finished, and
            // overridePendingTransition comes after both calls so the custom animation pair
            // applies to this switch.
            case 0:
                ((MySmarTestCompetenceCenterActivity) baseActivity).startActivity(new Intent((MySmarTestCompetenceCenterActivity) baseActivity, MySmarTestMainActivity.class));
                ((MySmarTestCompetenceCenterActivity) baseActivity).finish();
                ((MySmarTestCompetenceCenterActivity) baseActivity).overridePendingTransition(2130772001, 2130772020);
                return;
            case 1:
                ActivityMailChangeBinding mailChangeBinding = ((MySmarTestCompetenceCenterActivity) baseActivity).binding;
                // A null binding means the views were never bound, so the overlay cannot be
                // reached and the case is reported through Checks.throwUninitialized instead of
                // hiding anything.
                if (mailChangeBinding != null) {
                    ((RelativeLayout) ((OverlayBinding) mailChangeBinding.overlay).root).setVisibility(View.GONE);
                    return;
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            default:
                MySmarTestScanActivity mySmarTestScanActivity = (MySmarTestScanActivity) baseActivity;
                Checks.checkParameterNotNull("this$0", mySmarTestScanActivity);
                ProviderFuture providerFuture = mySmarTestScanActivity.cameraProviderFuture;
                // The activity must have its provider future set before this runs; a null future
                // is reported the same way as a missing binding.
                if (providerFuture == null) {
                    Checks.throwUninitialized("cameraProviderFuture");
                    throw null;
                }
                CameraProvider cameraProvider = (CameraProvider) providerFuture.get();
                Checks.checkNotNull(cameraProvider);
                PreviewConfig previewConfig = new PreferenceHolder(8).build();
                ConfigChecks.validate(previewConfig);
                Preview preview = new Preview(previewConfig);
                preview.n = Preview.t;
                PreferenceHolder preferenceHolder = new PreferenceHolder(7);
                // The selector's filters are the entries PreferenceHolder(7) holds after
                // setOption(1); the same CameraSelection serves both bindings below, so they
                // target one camera.
                preferenceHolder.setOption(1);
                Object defaultSelection = CameraSelection.defaultSelection;
                LinkedHashSet linkedHashSet = (LinkedHashSet) preferenceHolder.entries;
                CameraSelection cameraSelection = new CameraSelection();
                cameraSelection.filters = linkedHashSet;
                com.google.android.material.datepicker.c_2 scanBinding = mySmarTestScanActivity.binding;
                if (scanBinding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                PreviewView previewView = (PreviewView) scanBinding.g;
                previewView.getClass();
                ViewFinder.verifyThread();
                preview.D(previewView.d0_3);
                // This first binding shows the preview alone; the later binding passes the same
                // selector and preview together with the analysis use case.
                cameraProvider.bindToLifecycle(mySmarTestScanActivity, cameraSelection, preview);
                Delegate delegate = new Delegate(8);
                // Analysis asks for 1280 by 720 frames and mode option 0, and both are written
                // into the mutable options before getProvider builds the config that is validated.
                Size size = new Size(1280, 720);
                ((MutableOptions) delegate.target).insert(ImageOutputOptions.RESOLUTION_OPTION, size);
                ((MutableOptions) delegate.target).insert(AnalysisConfig.MODE_OPTION, 0);
                AnalysisConfig analysisConfig = delegate.getProvider();
                ConfigChecks.validate(analysisConfig);
                AnalysisUseCase analysisUseCase = new AnalysisUseCase(analysisConfig);
                // Frames are handed to BarcodeAnalyzer on a single-thread executor, so analysis
                // runs off the calling thread and sees frames one at a time in order.
                analysisUseCase.setAnalyzer(Executors.newSingleThreadExecutor(), new BarcodeAnalyzer(mySmarTestScanActivity));
                cameraProvider.bindToLifecycle(mySmarTestScanActivity, cameraSelection, analysisUseCase, preview);
                return;
        }
    }
}

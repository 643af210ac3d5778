package de.gallalor.base.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import app.bootstrap.BaseApplication;
import app.ErrorReportingConfiguration;

import app.lifecycle.BackgroundChecker;

import app.camera.PreferenceStore;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;
import com.gallalor.appsshared.persistence.timer.Timer;
import com.gallalor.mobile.payload.BatchType;
import com.gallalor.portal.setup.MySmarTestIntroQuestionActivity;
import com.ralrirex.smartest.vitd.views.TestScanActivity;
import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity;
import com.ralrirex.smartest.vitd.views.VitdTestResultActivity;
import com.ralrirex.smartest.vitd.views.VitdTimerActivity;
import com.ralrirex.smartest.vitd.views.VitdWelcomeActivity;

import app.config.AppConfig;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.measurement.TimerEvent;

import de.gallalor.base.views.CustomizationSetupActivity;
import de.gallalor.base.views.NotificationActivity;
import de.gallalor.base.views.PinActivity;
import de.gallalor.base.views.RoutingActivity;

import kotlinx.coroutines.Dispatchers;

import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroid;

import com.ralrirex.smartest.vitd.service.VitdService;

import de.gallalor.shared.service.AndroidAppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mapping.TimerMapper;

import portal.PortalSettings;

import app.timer.TimerService;

import workflow.WorkflowSelector;

/**
 * Common app state base class.
 */
public abstract class BaseAppState extends AndroidAppState {

    /**
     * whether an app state fetch was started.
     */
    public boolean fetchStarted;

    /**
     * Set by PinActivity once the PIN was entered; cleared by clearState() and when the app comes back
     * from the background (BackgroundListener). lockApp() reads it to choose between refetching state,
     * opening the PIN screen and going to the main screen.
     */
    public boolean pinUnlocked;

    /**
     * Cleared by reset(); nothing else shown here sets it.
     */
    public boolean initialized;

    /**
     * whether the app was marked as bootstrapped.
     */
    public boolean bootstrapped;

    /**
     * Only the setter persists changes through a background launch, so write through setCustomized
     * rather than this field.
     */
    public boolean customized;

    /** Onboarding flags, saved by their setters. */
    public boolean welcomeCompleted;
    public boolean pinCreated;

    /** Whether the portal's intro questions were answered (loaded by bootstrap()). */
    public boolean questionnaireSet;

    /** In memory only: set once bootstrap() loaded the stored state. */
    public boolean configurationLoaded;

    /** In memory only: when the app last went to the background (app.lifecycle.BackgroundChecker). */
    public long backgroundedAt;

    /** In memory only: the outcome of the last app state fetch (runAppStateFetch). */
    public boolean onboardingStarted;
    public boolean appStateFetched;

    public final BaseApplication context;
    public final WorkflowSelector workflowSelector;
    public final TimerService timerService;

    /**
     * The backgroundChecker argument is accepted but never stored or used here.
     */
    public BaseAppState(
            BaseApplication context,
            BackgroundChecker backgroundChecker,
            WorkflowSelector workflowSelectorInterface,
            TimerService timerService
    ) {
        super();
        this.context = context;
        workflowSelector = workflowSelectorInterface;
        this.timerService = timerService;

        // Starts an initial coroutine on the inherited scope as soon as the state is built, so
        // subclasses see it running before their own constructor body finishes.
        CoroutineLauncher.launch(scope, null, null, new BaseAppState$1(this, null), 3);
    }

    /**
     * Besides recording the flag, this always initializes Sentry again, even when allowed is false.
     * The stored value can arrive (AppState's load) before this constructor set the context; the
     * application then initializes Sentry itself in onCreate.
     */
    @Override
    public final void setCrashlyticsOptedOut(boolean allowed) {
        super.setCrashlyticsOptedOut(allowed);
        BaseApplication app = context;
        if (app == null) {
            return;
        }
        ErrorReportingConfiguration configuration = new ErrorReportingConfiguration(app);
        SentryAndroid.init(app, new AndroidLogger(), configuration);
    }

    /**
     * Ready only when every onboarding step is done and the device is registered; a single false
     * flag keeps it not ready.
     */
    @Override
    public final boolean isAppSetUp() {
        // The welcome step is where the terms are shown and passed, the privacy consent is the one the
        // privacy screen and route() compare with the policy's version, and a device is registered
        // once the backend knows it (app state fetch after the device qualification).
        return configurationLoaded && welcomeCompleted && lastPrivacyPolicyConsent >= getWorkflow().getPrivacyVersion() && pinCreated && isDeviceKnown;
    }

    /**
     * Marks the fetch as started before launching, so callers can see an attempt happened even if
     * the job fails later.
     */
    @Override
    public final boolean fetchAppState(boolean showNotification, Function1<Boolean, Unit> onFetchResult) {
        fetchStarted = true;
        if (showNotification) {
            openNotifications();
        }
        com.gallalor.appsshared.core.configuration.appState.AppStateFetcher snapshot = new com.gallalor.appsshared.core.configuration.appState.AppStateFetcher();
        // Runs on the IO dispatcher; returns true while the job is still running, and false if it
        // finished immediately.
        return !CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new BaseAppState$fetchAppState$job$1(this, snapshot, onFetchResult, null), 3).isCompleted();
    }

    /**
     * Order matters: in-memory flags are cleared first, then the async reset block is launched,
     * then preferences are wiped synchronously with commit so nothing stale survives a restart.
     */
    @Override
    public void clearState() {
        setOnboardingDone(false);
        initialized = false;
        pinUnlocked = false;
        // The set-up flags that lockApp() reads, so that the restart begins the set-up again.
        bootstrapped = welcomeCompleted = pinCreated = false;
        BaseAppState$reset$1 resetBlock = new BaseAppState$reset$1(this, null);
        CoroutineLauncher.launch(scope, null, null, resetBlock, 3);
        ((SharedPreferences) PreferenceStore.store.preferences).edit().clear().commit();
    }

    /**
     * Opens the screen that fits the current app and timer state.
     */
    @Override
    public final void lockApp(Activity activity) {
        // The multitimer buffer extra suppresses all routing; route() then does nothing.
        boolean multitimerBuffer = activity.getIntent().getBooleanExtra("multitimer_buffer", false);
        boolean multitimer = activity.getIntent().getBooleanExtra("multitimer", false);
        // -1 means no timer id was passed; it is still forwarded as the active timer when
        // multitimer is set.
        int timerId = activity.getIntent().getIntExtra("timerID", -1);
        com.gallalor.appsshared.persistence.timer.TimerServiceImpl timers = (com.gallalor.appsshared.persistence.timer.TimerServiceImpl) timerService;
        Timer timer = timers.getActiveTimer();
        // With no running timer, fall back to the most recently stored one so a finished test can
        // still be scanned.
        if (timer == null) {
            TimerEvent record = ((TimerEventQueries) timers.db).selectLatest().executeAsOneOrNull();
            if (record != null) {
                timer = TimerMapper.toTimer(record, timers);
            } else {
                timer = null;
            }
        }
        Timer parentTimer;
        if (timer != null) {
            parentTimer = timer.previous;
        } else {
            parentTimer = null;
        }
        // Precedence: multitimer intent, then an unfinished parent timer (which routes nowhere),
        // then the running timer, expired timer, pending history result and finally the onboarding
        // states.
        if (!multitimerBuffer) {
            if (multitimer) {
                Intent intent = getHomeIntent();
                // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 67108864 is FLAG_ACTIVITY_CLEAR_TOP;
                // main sits under the scan screen in the back stack.
                intent.setFlags(65536);
                intent.addFlags(67108864);
                VitdService appState = (VitdService) this;
                Intent scanIntent = new Intent(context, TestScanActivity.class);
                scanIntent.putExtra("type", BatchType.test.toString());
                scanIntent.putExtra("active_timer", (long) timerId);
                activity.startActivities(new Intent[]{intent, scanIntent});
                activity.finish();
            } else if (parentTimer == null || parentTimer.isCompleted()) {
                // A timer with time left resumes the countdown screen; an expired one goes
                // straight to scanning.
                if (timer != null && timer.getRemainingTime().milliSeconds > 0L) {
                    VitdService appState = (VitdService) this;
                    // This flag is set on a throwaway intent; the intent actually started comes
                    // from a second getHomeIntent() call.
                    appState.getHomeIntent().setFlags(65536);
                    activity.startActivities(new Intent[]{appState.getHomeIntent(), new Intent(context, VitdTimerActivity.class)});
                    activity.finish();
                } else if (timer != null) {
                    long singleTimerId = timer.id;
                    CoroutineLauncher.launch(CoroutineScopes.mainScope(), null, null, new BaseAppState$startSingletimerScan$1(this, singleTimerId, activity, null), 3);
                } else if (pendingHistoryId != null) {
                    com.gallalor.appsshared.core.configuration.appState.AppState appState = (VitdService) this;
                    Intent intent = new Intent(activity, VitdTestResultActivity.class);
                    intent.addFlags(67108864);
                    intent.putExtra("historyId", appState.pendingHistoryId);
                    activity.startActivity(intent);
                } else {
                    boolean wasBootstrapped = bootstrapped;
                    // Bootstrapped but setup not completed: refetch the state and let the callback
                    // route again.
                    if (wasBootstrapped && !pinUnlocked) {
                        AndroidAppState.fetchAppState$default(this, false, new BaseAppStateRoute(activity, this), 1);
                    } else if (wasBootstrapped && lastPrivacyPolicyConsent < getWorkflow().getPrivacyVersion()) {
                        VitdService appState = (VitdService) this;
                        Intent intent = new Intent(context, VitdPrivacySettingActivity.class);
                        intent.putExtra("updated_privacy", true);
                        activity.startActivity(intent);
                    } else if (bootstrapped && pinUnlocked) {
                        Intent intent = getHomeIntent();
                        // 335577088 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so the
                        // main screen becomes the only task entry.
                        intent.setFlags(335577088);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (welcomeCompleted) {
                        VitdService appState = (VitdService) this;
                        PortalSettings portalSettings = appState.portalSettings;
                        boolean setupDone = pinUnlocked;
                        BaseApplication app = context;
                        if (!setupDone) {
                            // Restarts this router in a cleared task underneath, then asks for the
                            // PIN on top; the result comes back under PIN_REQUEST_CODE.
                            Intent intent = new Intent(activity, activity.getClass());
                            intent.setFlags(335577088);
                            activity.startActivity(intent);
                            Intent pinIntent = new Intent(app, PinActivity.class);
                            activity.startActivityForResult(pinIntent, RoutingActivity.PIN_REQUEST_CODE);
                        } else if (!customized) {
                            activity.startActivity(new Intent(app, CustomizationSetupActivity.class));
                        } else if (!bootstrapped) {
                            // Set before launching persistence, so a repeated route in this
                            // session takes the plain main-screen branch.
                            bootstrapped = true;
                            BaseAppState$bootstrapped$1 block = new BaseAppState$bootstrapped$1(true, null);
                            CoroutineLauncher.launch(scope, null, null, block, 3);
                            if (portalSettings.shouldShowIntro()) {
                                activity.startActivity(new Intent(context, MySmarTestIntroQuestionActivity.class));
                            } else {
                                Intent intent = getHomeIntent();
                                intent.setFlags(335577088);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            Intent intent = getHomeIntent();
                            intent.setFlags(335577088);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        VitdService appState = (VitdService) this;
                        Intent intent = new Intent(context, VitdWelcomeActivity.class);
                        activity.startActivityForResult(intent, RoutingActivity.WELCOME_REQUEST_CODE);
                    }
                }
            }
        }
    }

    /**
     * Updates memory immediately; persistence happens asynchronously on the shared scope.
     */
    @Override
    public final void setOnboardingDone(boolean customized) {
        this.customized = customized;
        BaseAppState$customized$1 block = new BaseAppState$customized$1(this, customized, null);
        CoroutineLauncher.launch(scope, null, null, block, 3);
    }

    public final void openNotifications() {
        Intent intent = new Intent(context, NotificationActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because this starts from the
        // application context, not from an Activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public abstract AppConfig getWorkflow();
    public abstract Intent getHomeIntent();

    /**
     * The onboarding flags; route() and isAppSetUp() read welcomeCompleted and pinCreated (isAppSetUp()
     * takes terms, privacy and registration from the welcome, the consent and isDeviceKnown).
     * Each setter updates the field at once
     * and saves the value in the background under its key; bootstrap() loads them.
     */
    public final void setWelcomeCompleted(boolean value) {
        welcomeCompleted = value;
        BaseAppStateBootstrapKt.persistFlag(this, "welcome_completed", value);
    }

    public final void setPinCreated(boolean value) {
        pinCreated = value;
        BaseAppStateBootstrapKt.persistFlag(this, "pin_created", value);
    }

    /**
     * After a legacy history was migrated: its user went through the welcome step (with its terms)
     * before, so it counts as done.
     */
    @Override
    public final void updateState() {
        setWelcomeCompleted(true);
    }

    /** The test onboarding shows its seventh page (the smear step); nothing in the app sets it yet. */
    public boolean smearTest;
}

/*
 * Packs many deferred actions into one Runnable: the constructor stores an integer selector and
 * two untyped captured values, and run() switches on the selector, casts both values to the types
 * that branch expects and acts on them. SplashLayoutListener, for one, builds it with taskId 0 and
 * posts it on a view's animation queue. Branches cover the splash exit, fragment transitions and
 * strict-mode violations, work futures, invalidation observers, UI fades and Sentry cache files
 * such as trace.json. A value of the wrong type for its branch fails with ClassCastException at
 * the cast.
 */
package app.runner;

import app.core.CollectionUtils;

import app.fragment.callbacks.ResultSession;

import app.invalidation.ObserverEntry;
import app.invalidation.Callbacks;
import app.invalidation.TableObserver;
import app.invalidation.InvalidationConstants;
import app.invalidation.PinDigitHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.strictmode.Violation;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;

import app.bridge.ContextTask;
import app.bridge.SequentialExecutor;
import app.bridge.Delegate;

import app.collection.EntryIterator;
import app.compat.PermissionRequester;
import app.constraints.ConstraintLog;
import app.futures.CancelledMarker;
import app.util.Checks;
import app.menu.ActionMenu;
import app.os.HandlerFactory;
import app.permissions.PermissionUtils;
import app.print.BitmapPrintAdapter;
import app.print.BitmapPrinter;
import app.properties.DebugTag;
import app.result.WorkResult;
import app.statelisteners.StateListener;
import app.strictmode.StrictModeSettings;
import app.strictmode.ViolationPolicy;
import app.trackers.StateTracker;

import app.work.WorkRunner;
import app.work.WorkToken;

import io.sentry.C_2;
import io.sentry.I_2;
import io.sentry.SentryLevel;
import io.sentry.V0_2;
import io.sentry.d1_2;
import io.sentry.protocol.o_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;

import app.workutil.WorkForwarder;

/**
 * Runnable that dispatches on {@code taskId}; {@code arg1} and {@code arg2} carry the captured values.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(): 0, 1 and 3 through 24 have their own cases, and every other
     * value, 2 included, takes the default branch.
     */
    public final int taskId;
    /**
     * First captured value, whose type depends on taskId; for example, a Delegate for 0 or the
     * command Runnable for 7.
     */
    public final Object arg1;
    /**
     * Second captured value; for example, the SplashExitAnimator for 0 or the SequentialExecutor
     * for 7.
     */
    public final Object arg2;

    /**
     * The selector sits between the two values, so new TaskRunnable(provider, 0, listener) stores
     * provider in arg1 and listener in arg2.
     */
    public TaskRunnable(Object obj, int i, Object obj2) {
        this.taskId = i;
        this.arg1 = obj;
        this.arg2 = obj2;
    }


    /**
     * Handles taskId 6: arg1 is the PinDigitHolder whose callbacks own the observer map, and arg2
     * holds the invalidated table names.
     */
    private final void notifyObservers() {
        PinDigitHolder holder = (PinDigitHolder) arg1;
        String[] tables = (String[]) arg2;
        int ignored = InvalidationConstants.DEFAULT_ID;
        Checks.checkParameter("this$0", holder);
        Checks.checkParameter("$tables", tables);
        Callbacks callbacks = holder.callbacks;
        // The observers get a copy of the names array, so changes to one array after this point do
        // not reach the other.
        String[] copy = Arrays.copyOf(tables, tables.length);
        callbacks.getClass();
        Checks.checkParameter("tables", copy);
        // The map stays locked for the whole walk, notifications included, so code taking the same
        // lock cannot add or remove observers mid-iteration.
        synchronized (callbacks.observerMap) {
            Iterator iterator = callbacks.observerMap.iterator();
            while (true) {
                EntryIterator cursor = (EntryIterator) iterator;
                // The loop ends only here, once the iterator is exhausted; an empty map returns at
                // once.
                if (!cursor.hasNext()) {
                    return;
                }
                // Each local observer's wrapper is told of the invalidated tables; remote observers
                // are skipped.
                Map.Entry entry = (Map.Entry) cursor.next();
                Checks.checkExpression("(observer, wrapper)", entry);
                TableObserver key = (TableObserver) entry.getKey();
                ObserverEntry value = (ObserverEntry) entry.getValue();
                if (!key.isRemote()) {
                    value.notifyByTableNames(copy);
                }
            }
        }
    }


    @Override
    public final void run() {
        int task = this.taskId;
        switch (task) {
            // The splash view from the delegate's target is raised above its siblings before the
            // animator runs, so the exit animation is drawn on top.
            case 0: {
                Delegate delegate = (Delegate) this.arg1;
                app.listeners2.SplashExitAnimator finalListener = (app.listeners2.SplashExitAnimator) this.arg2;
                Checks.checkParameter("$splashScreenViewProvider", delegate);
                Checks.checkParameter("$finalListener", finalListener);
                ((androidx.core.splashscreen.a_2) delegate.target).c().bringToFront();
                finalListener.animateSplashExit(delegate);
                return;
            }
            case 1: {
                app.fragment.callbacks.TransitionRecord transitionInfo = (app.fragment.callbacks.TransitionRecord) arg1;
                ResultSession operation = (ResultSession) arg2;
                Checks.checkParameter("$transitionInfo", transitionInfo);
                Checks.checkParameter("$operation", operation);
                transitionInfo.completeEffect();
                // Level 2 is Log.VERBOSE, so the completion message appears only when verbose
                // logging is enabled for the FragmentManager tag; completeEffect has already run
                // either way.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                    return;
                }
                return;
            }
            case 3: {
                String s = (String) arg1;
                Violation violation = (Violation) arg2;
                ViolationPolicy policy = StrictModeSettings.defaultPolicy;
                Checks.checkParameter("$violation", violation);
                // The violation is logged with its stack trace and then rethrown, so this runnable
                // ends by throwing on whatever thread runs it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + s, violation);
                throw violation;
            }
            case 4: {
                androidx.lifecycle.i_2 owner = (androidx.lifecycle.i_2) arg1;
                Runnable runnable = (Runnable) arg2;
                Checks.checkParameter("this$0", owner);
                Checks.checkParameter("$runnable", runnable);
                // A refused offer raises IllegalStateException, so a() is reached only after d has
                // accepted the runnable.
                if (!owner.d.offer(runnable)) {
                    throw new IllegalStateException("cannot enqueue any more runnables".toString());
                }
                owner.a();
                return;
            }
            case 5: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) arg1;
                Context context = (Context) arg2;
                initializer.getClass();
                // From API 28 the handler comes from HandlerFactory.createAsync on the main
                // looper; below that, a plain main-looper Handler is used.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the ContextTask runs
                // 5000 to 5999 ms later; a draw of 250 gives a 5250 ms delay.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextTask(context, 1), nextInt + 5000);
                return;
            }
            case 6: {
                notifyObservers();
                return;
            }
            case 7: {
                Runnable command = (Runnable) arg1;
                SequentialExecutor owner = (SequentialExecutor) arg2;
                Checks.checkParameter("$command", command);
                Checks.checkParameter("this$0", owner);
                // The finally block calls scheduleNext whether the command returns or throws, so a
                // failing command still moves the executor on while its exception propagates.
                try {
                    command.run();
                    return;
                } finally {
                    owner.scheduleNext();
                }
            }
            case 8:  {
                    WorkRunner runner = (WorkRunner) arg1;
                    Future future = (p3.a_2) arg2;
                    // When the runner's result future holds a CancelledMarker in Q, the given
                    // future is cancelled with interruption allowed; otherwise it is left alone.
                    if (runner.resultFuture.Q instanceof CancelledMarker) {
                        future.cancel(true);
                    }
                    return;
                }
            case 9: {
                h1.d_2 tracker = (h1.d_2) arg1;
                WorkToken token = (WorkToken) arg2;
                Checks.checkParameter("this$0", tracker);
                Checks.checkParameter("$token", token);
                tracker.b.a(token, 3);
                return;
            }
            case 10: {
                List list = (List) arg1;
                StateTracker owner = (StateTracker) arg2;
                Checks.checkParameter("$listenersList", list);
                Checks.checkParameter("this$0", owner);
                // currentState is read when this task runs, not when it was built, so listeners
                // see the state at that moment.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((StateListener) it.next()).onStateChanged(owner.currentState);
                }
                return;
            }
            case 11: {
                    WorkForwarder request = (WorkForwarder) arg1;
                    androidx.work.impl.utils.futures.b_2 future = (androidx.work.impl.utils.futures.b_2) arg2;
                    // A result future holding a CancelledMarker cancels the given future;
                    // otherwise the worker's b() result is passed to future.l.
                    if (!(request.resultFuture.Q instanceof CancelledMarker)) {
                        future.l(request.worker.b());
                    } else {
                        future.cancel(true);
                    }
                    return;
                }
            case 12: {
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) arg1;
                    p3.a_2 innerFuture = (p3.a_2) arg2;
                    Checks.checkParameter("this$0", worker);
                    Checks.checkParameter("$innerFuture", innerFuture);
                    // The check of W and the change to X both happen under worker.V. With W set, X
                    // gets a new WorkResult through j; otherwise innerFuture goes to X.l.
                    synchronized (worker.V) {
                        if (worker.W) {
                            androidx.work.impl.utils.futures.b_2 future = worker.X;
                            Checks.checkExpression("future", future);
                            String tag = ConstraintLog.TAG;
                            future.j(new WorkResult());
                        } else {
                            worker.X.l(innerFuture);
                        }
                    }
                    return;
                }
            // The overlay adjustment passed: on to the device validation.
            case 13: ((OverlayAdjustmentInstructionActivity) this.arg1).openValidation((ActivityResult) this.arg2); return;
            case 14: {
                ImageView ci = (ImageView) this.arg1;
                de.gallalor.analysis.activity.AbstractCameraActivity activity = (de.gallalor.analysis.activity.AbstractCameraActivity) this.arg2;
                DebugTag[] propertyRefs = de.gallalor.analysis.activity.AbstractCameraActivity.delegatedProperties;
                Checks.checkParameter("$ci", ci);
                Checks.checkParameter("this$0", activity);
                // The image fades from its current alpha to 0 over 1500 ms, and
                // ActivityActionRunnable with code 4 runs on the activity only when that fade
                // ends.
                ci.animate().alpha(0.0f).setDuration(1500L).withEndAction(new app.listeners.ActivityActionRunnable(activity, 4)).start();
                return;
            }
            // The result picture (save and share, or print) stands in listeners.MenuItemClickListener.
            case 15: new listeners.MenuItemClickListener(15, this.arg1, (MenuItem) this.arg2).run(); return;
            case 16: {
                TextView textView = (TextView) this.arg1;
                de.gallalor.base.views.timer.TimerActivity activity = (de.gallalor.base.views.timer.TimerActivity) this.arg2;
                DebugTag[] propertyRefs = de.gallalor.base.views.timer.TimerActivity.delegatedProperties;
                Checks.checkParameter("this$0", activity);
                textView.setVisibility(View.GONE);
                // The layout is set INVISIBLE and given a 0-to-1 alpha animation lasting 1000 ms,
                // and the AnimationListenerWrapper receives the layout and the activity.
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(1000L);
                // The view found by this resource id is cast straight to LinearLayout, so any
                // other view type throws ClassCastException, and a missing view makes
                // setVisibility throw NullPointerException.
                View findViewById = activity.findViewById(2131362881);
                LinearLayout linearLayout = (LinearLayout) findViewById;
                linearLayout.setVisibility(View.INVISIBLE);
                linearLayout.startAnimation(animation);
                animation.setAnimationListener(new timer.animation.AnimationListenerWrapper(linearLayout, activity, 0));
                return;
            }

            case 17:
                ((io.sentry.j_2) arg1).b((I_2) arg2);
                return;
            case 18:
                ((C_2) arg1).j(((V0_2) arg2).getFlushTimeoutMillis());
                return;
            case 19: {
                io.sentry.cache.f_2 cache = (io.sentry.cache.f_2) arg1;
                o_2 sdkVersion = (o_2) arg2;
                // A null version takes the a_2.a path for sdk-version.json under .options-cache,
                // and a present one goes to cache.c under the same file name; cases 22 and 24
                // split on null the same way for .scope-cache.
                if (sdkVersion == null) {
                    io.sentry.cache.a_2.a(cache.a, ".options-cache", "sdk-version.json");
                } else {
                    cache.c("sdk-version.json", sdkVersion);
                }
                return;
            }
            case 20:
                ((io.sentry.cache.f_2) arg1).c("tags.json", (Map) arg2);
                return;
            case 21: {
                io.sentry.cache.f_2 cache = (io.sentry.cache.f_2) arg1;
                Runnable runnable = (Runnable) arg2;
                cache.getClass();
                // Any Throwable from the task, errors included, is logged at ERROR through the
                // logger reached from cache.a and then swallowed, so run() returns normally.
                try {
                    runnable.run();
                    return;
                } catch (Throwable e) {
                    cache.a.getLogger().k(SentryLevel.ERROR, "Serialization task failed", e);
                    return;
                }
            }
            case 22: {
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) arg1;
                d1_2 trace = (d1_2) arg2;
                if (trace == null) {
                    io.sentry.cache.a_2.a(cache.a, ".scope-cache", "trace.json");
                } else {
                    io.sentry.cache.a_2.c(cache.a, trace, ".scope-cache", "trace.json");
                }
                return;
            }
            case 23: {
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) arg1;
                Collection collection = (Collection) arg2;
                // Breadcrumbs always go to a_2.c, even when the collection is null, unlike trace
                // and transaction, which split on null.
                io.sentry.cache.a_2.c(cache.a, collection, ".scope-cache", "breadcrumbs.json");
                return;
            }
            case 24: {
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) arg1;
                String transaction = (String) arg2;
                if (transaction == null) {
                    io.sentry.cache.a_2.a(cache.a, ".scope-cache", "transaction.json");
                } else {
                    io.sentry.cache.a_2.c(cache.a, transaction, ".scope-cache", "transaction.json");
                }
                return;
            }
            // Reached for taskId 2 and for every value outside 0 to 24, so arg1 must then be a
            // g_2; as in case 21, a failing task is logged rather than thrown.
            default: {
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) arg1;
                Runnable runnable = (Runnable) arg2;
                cache.getClass();
                try {
                    runnable.run();
                    return;
                } catch (Throwable e) {
                    cache.a.getLogger().k(SentryLevel.ERROR, "Serialization task failed", e);
                    return;
                }
            }
        }
    }
}

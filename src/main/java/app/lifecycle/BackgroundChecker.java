/*
 * Tracks whether the app is in the foreground by registering itself for the lifecycle callbacks of
 * the given Application. When an activity pauses, it sets paused and posts a DelayedTask that
 * holds this checker to the main thread 500 ms later. When an activity resumes while foreground is
 * false, it sets foreground and calls onResume on every registered ResumeCallback. Only the pause
 * and resume callbacks hold logic; the others are empty.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.support.DelayedTask;

import notification.ResumeCallback;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public final class BackgroundChecker
        implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    public boolean foreground;
    public boolean paused;
    public Handler mainHandler;
    /**
     * Copy-on-write, so the loop in onActivityResumed walks a snapshot and listeners added or
     * removed during a notification cause no ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList listeners;

    public BackgroundChecker(Application application) {
        this.application = application;
        // Starts true, so until the first activity resumes the app counts as paused.
        this.paused = true;
        this.listeners = new CopyOnWriteArrayList();
        // If creating the Handler throws, mainHandler stays null and onActivityPaused then never
        // posts its delayed task.
        try {
            this.mainHandler = new Handler(Looper.getMainLooper());
        } catch (RuntimeException e) {
            Timber.Forest.e(e);
        }
        // Every field is assigned before registration, so callbacks that arrive from now on see
        // the checker fully set up.
        this.application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.paused = true;
        // The task gets this checker; the 500 ms delay gives a following resume time to set paused
        // back to false before the task runs.
        Runnable task = new DelayedTask(14, this);
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.postDelayed(task, 500);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.paused = false;
        // Only the delayed task of onActivityPaused clears foreground, so the listeners run once
        // each time the app comes back from the background.
        boolean firstResume = !this.foreground;
        this.foreground = true;
        // listeners are only notified while foreground was not yet set
        if (firstResume) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                // Each listener runs in its own try, so one that throws, or an element that fails
                // the cast, is only printed and the others still run.
                try {
                    ((ResumeCallback) iterator.next()).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}

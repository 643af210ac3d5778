/*
 * Dispatches a Runnable to one of sixteen branches keyed by kind. Each branch casts target,
 * payload and extra to the types it expects, so if kind and the captured objects do not match, the
 * run fails with ClassCastException. The branches register callbacks, set up camera surfaces and
 * use cases, clean up fragment operations, report finished work, or run another runnable with a
 * guard. Kind 8 calls initEmojiFont, the only helper method.
 */
package app.callbacks2

import app.camera.AnalysisConfig
import app.camera.ConfigChecks
import app.camera.ImageOutputOptions
import app.camera.MutableConfig
import app.camera.Observer
import app.camera.Subscriber
import app.camera2.SessionCallbackCompat
import app.camera2.SessionHolder
import app.cameracore.AnalysisUseCase
import app.cameracore.CameraSelector
import app.cameracore.SurfaceRequest
import app.cameraprovider.CameraProviderHolder
import app.common.OptionsBuilder
import app.config.ConfigHolder
import app.core.DebugLogger
import app.core.FailureListener
import app.core.FontProvider
import app.core.PreviewConfig
import app.database.SqlHolder
import app.emoji.EmojiCompatImpl
import app.emoji.FontCallback
import app.executors.FlagHolder
import app.executors.PreferenceKey
import app.executors.SurfaceConfig
import app.fragments.AnimationInfo
import app.fragments.FragmentOperation
import app.fragments.TransitionHelper
import app.futures.ListenableFuture
import app.logging.LogHolder
import app.preview.SurfaceHolder
import app.scanner.CameraController
import app.scanner.ImageAnalyzerAdapter
import app.support.ErrorHolder
import app.support.MapHolder
import app.support.ObservableHolder
import app.work.JobInfo
import app.work.JobListener
import app.work.WorkerHolder

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.SpecialEffectsController.Operation.State

import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity

import io.sentry.SentryLevel

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

import timber.log.Timber

// Runs one of several deferred tasks, selected by kind, on the three captured objects.
class TaskRunner(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : Runnable {

    /**
     * The executor is set on the loader under the loader's lock before load starts, so the loader
     * and the FontCallback share the same pool. On any failure the listener is told and the pool
     * is shut down.
     */
    private fun initEmojiFont() {

        val holder = target as ConfigHolder
        val listener = payload as FailureListener
        val threadPoolExecutor = extra as ThreadPoolExecutor
        try {
            // A null provider is turned into an exception, so it takes the same catch path as a
            // failure inside load.
            val loaderResult = FontProvider.obtain(holder.value as Context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val emojiCompatImpl = loaderResult.loader as EmojiCompatImpl
            synchronized(emojiCompatImpl.lock) { emojiCompatImpl.executor = threadPoolExecutor }
            loaderResult.loader.load(FontCallback(listener, threadPoolExecutor))
        } catch (throwable: Throwable) {

            listener.onFailed(throwable)
            threadPoolExecutor.shutdown()
        }
    }

    override fun run() {

        when (kind) {
            0 -> {
                // The subscriber is added to the registry's set and mapped to its executor. A
                // repeated subscriber keeps one set entry, and put replaces its executor with the
                // new one.
                val self = target as Callbacks
                val executor = payload as Executor
                val subscriber = extra as Subscriber
                val registry = self.callbackRegistry
                (registry.callbacks as MutableSet<Any?>).add(subscriber)
                (registry.callbackExecutors as MutableMap<Any?, Any?>).put(subscriber, executor)
            }
            1 -> {
                SessionCallbackCompat.onSurfacePrepared((target as SessionHolder).callback, payload as CameraCaptureSession, extra as Surface)
            }
            3 -> {
                (target as ObservableHolder).run {
                    // A null previous skips the j call; otherwise previous goes to j before next
                    // goes to f.
                    val previous = payload as Observer?
                    val next = extra as Observer
                    if (previous != null) (this.target as androidx.lifecycle.H_2).j(previous)
                    (this.target as androidx.lifecycle.H_2).f(next)
                    Unit
                }
            }
            4 -> {
                (target as FlagHolder).let {
                    // isActive decides which of the two runnables runs, and exactly one of them
                    // does.
                    if (it.isActive) {
                        (payload as Runnable).run()
                    } else {
                        (extra as Runnable).run()
                    }
                }
            }
            5 -> {
                com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w((target as ErrorHolder).error)
                throw NullPointerException()
            }
            6 -> {
                (target as MapHolder).applyEntry(payload as PreferenceKey, extra as Map.Entry<*, *>)
                Unit
            }
            7 -> {
                val surfaceHolder = (target as SurfaceHolder)
                val surfaceRequest = payload as SurfaceRequest
                val surfaceOutput = extra as SurfaceConfig?
                surfaceHolder.surfaceCallback.let {
                    it.cancelPreviousRequest()
                    // While a detach is pending, the new request is not kept: the flag is cleared,
                    // the request is invalidated and its completer is set to null, so the
                    // following request takes the normal path.
                    if (it.pendingDetach) {
                        it.pendingDetach = false
                        surfaceRequest.invalidate()
                        surfaceRequest.completer.set(null)
                    } else {
                        it.surfaceRequest = surfaceRequest
                        it.completionListener = surfaceOutput
                        // The request's resolution becomes the target size, and the surface is
                        // marked not ready before tryToComplete checks it.
                        val size = surfaceRequest.resolution
                        it.targetSize = size
                        it.surfaceReady = false
                        if (!it.tryToComplete()) {
                            DebugLogger.debug(
                                "SurfaceViewImpl",
                                "Wait for new Surface creation."
                            )
                            // If completion did not happen, the surface view's holder gets the
                            // requested size. For example, a 1280x720 resolution leads to
                            // setFixedSize(1280, 720).
                            it.owner.surfaceView.holder.setFixedSize(size.width, size.height)
                        }
                    }
                    Unit
                }
            }
            8 -> {
                this.initEmojiFont()
            }
            9 -> {
                val mutableList = target as MutableList<FragmentOperation>
                val operation = payload as FragmentOperation
                extra as androidx.fragment.app.b_2
                // The contains check means an operation already removed from the list is skipped,
                // so its final state is applied once.
                if (mutableList.contains(operation)) {
                    mutableList.remove(operation)
                    val view = operation.fragment.rootView
                    val state: State = operation.finalState
                    state.a(view)
                }
            }
            10 -> {
                target as TransitionHelper
                TransitionHelper.computeBounds(payload as View?, extra as Rect)
            }
            11 -> {
                (target as androidx.fragment.app.b_2).let {
                    val view = payload as View?
                    val animationInfo = extra as AnimationInfo
                    // The container's view transition ends before the animation info is completed.
                    it.container.endViewTransition(view)
                    animationInfo.complete()
                }
            }
            12 -> {
                (target as SqlHolder).let {
                    val sql = payload as String
                    val bindArgs = extra as List<*>
                    throw NullPointerException()
                }
            }
            13 -> {
                var reschedule = true
                (target as WorkerHolder).let { workerInfos ->
                    val future = payload as ListenableFuture<*>
                    val tracker = extra as JobInfo
                    try {
                        // If the future is interrupted or fails, the exception is dropped and
                        // reschedule stays true, so listeners are told reschedule = true.
                        reschedule = future.get() as Boolean
                    } catch (throwable: InterruptedException) {
                    } catch (throwable2: ExecutionException) {
                    }
                    synchronized(workerInfos.lock) {
                        val workId = kotlin.jvm.internal.f_2.e(tracker.workSpec)
                        val id = workId.workSpecId
                        // The job is removed only if the map still holds this exact tracker by
                        // identity, so a different tracker under the same id stays.
                        if (workerInfos.getJob(id) === tracker) {
                            workerInfos.removeJob(id)
                        }
                        LogHolder.get().debug(WorkerHolder.TAG, WorkerHolder::class.java.simpleName + " " + id + " executed; reschedule = " + reschedule)
                        (workerInfos.listeners as ArrayList<JobListener>).forEach {
                            it.onExecuted(workId, reschedule)
                        }
                    }
                    Unit
                }
            }
            14 -> {
                (target as DeviceValidationExplanationActivity).let {
                    (payload as RelativeLayout).let { v ->
                        val completion = extra as () -> Any?
                        it.setThemeColor(2131100246)
                        // The layout is hidden before the completion callback runs.
                        v.visibility = View.GONE
                        completion.invoke()
                    }
                }
            }
            15 -> {
                val cameraProviderFuture = target as ListenableFuture<*>
                val controller = extra as CameraController
                val executor = payload as Executor

                // get() blocks until the provider future completes, and it sits outside the try,
                // so a failure here is not caught by this branch.
                val cameraProvider = cameraProviderFuture.get() as CameraProviderHolder

                val previewBuilder = ConfigHolder(8)
                val resolutionOption = ImageOutputOptions.RESOLUTION_OPTION
                (previewBuilder.value as MutableConfig).insertOption(resolutionOption, Size(PreviewConfig.WIDTH, PreviewConfig.HEIGHT))
                val rotationOption = ImageOutputOptions.ROTATION_OPTION
                (previewBuilder.value as MutableConfig).insertOption(rotationOption, 0)
                (previewBuilder.value as MutableConfig).insertOption(ImageOutputOptions.ASPECT_RATIO_OPTION, 0)
                val previewConfig = previewBuilder.build()
                // Each built config is validated before a use case is made from it.
                ConfigChecks.validate(previewConfig)

                val imageCapture = androidx.camera.core.b_2(previewConfig)
                imageCapture.n = androidx.camera.core.b_2.t
                imageCapture.D(null)

                val analysisBuilder = OptionsBuilder(8)
                (analysisBuilder.options as MutableConfig).insertOption(resolutionOption, Size(PreviewConfig.HEIGHT, PreviewConfig.WIDTH))
                (analysisBuilder.options as MutableConfig).insertOption(rotationOption, 1)
                (analysisBuilder.options as MutableConfig).insertOption(AnalysisConfig.QUEUE_DEPTH_OPTION, 2)
                (analysisBuilder.options as MutableConfig).insertOption(AnalysisConfig.MODE_OPTION, 0)
                val analysisConfig = analysisBuilder.build()
                ConfigChecks.validate(analysisConfig)

                val imageAnalysis = AnalysisUseCase(analysisConfig)
                // Frames are analyzed on the payload executor by an adapter built from the
                // controller, its listener and its config.
                imageAnalysis.setAnalyzer(
                    executor,
                    ImageAnalyzerAdapter(
                        controller,
                        controller.listener,
                        controller.config
                    )
                )

                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                try {
                    // Everything bound is released first, so only these two use cases remain
                    // bound. If binding throws, the error is logged and the three controller calls
                    // are skipped.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(null, cameraSelector, imageCapture, imageAnalysis)
                    controller.onCameraBound()
                    controller.setMode(PreviewConfig.DEFAULT_MODE)
                    controller.startScanning()
                } catch (exception2: java.lang.Exception) {
                    Timber.Forest.c("Use case binding failed", exception2)
                }
            }
            else -> {
                // Kind 2, negative kinds and kinds above 15 all land here. Any throwable from the
                // wrapped runnable is swallowed, and a warning is logged only when a task name was
                // given.
                val reporter = target as io.sentry.android.core.e_2
                val runnable = payload as Runnable
                val taskName = extra as String?
                try {
                    runnable.run()
                } catch (throwable: Throwable) {
                    if (taskName != null) {
                        reporter.b.getLogger().c(SentryLevel.WARNING, "Failed to execute " + taskName)
                    }
                }
            }
        }
    }
}

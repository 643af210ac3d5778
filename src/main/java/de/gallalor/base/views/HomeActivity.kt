/*
 * Home screen base activity that shows the main menu, picks the header animation by workflow and
 * decides where starting a test leads. On Android 13 and later, onCreate asks for notification
 * permission, either through a rationale dialog or directly. onResume rebuilds the click listeners
 * and visibility on every return, using Config flags and the resolved Workflow. animateLayoutsOut
 * slides the menu groups off screen and sets menuAnimationPending, so the next onResume slides
 * them back. checkState syncs batch data and then opens exactly one of TestStartActivity,
 * ProfileInstructionsActivity or ProfileIntroActivity.
 */
package de.gallalor.base.views

import app.core.CoroutineLauncher
import app.core.CoroutineScopes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import app.listeners2.DialogClickListener
import app.listeners2.PermissionGroups
import app.listeners2.WeakActivityCallback
import screen.HomeScreen
import databinding.HomeBinding
import app.permissions.PermissionUtils
import de.gallalor.shared.views.BaseActivity as LongClickHost
import fetch.FetchResult
import com.gallalor.appsshared.core.workflowselector.WorkflowSelector
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import app.timer.TimerService
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.mobile.payload.Workflow
import com.ralrirex.smartest.vitd.views.VitdMainActivity
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.config.Config
import de.gallalor.shared.service.DeviceState
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.Button
import android.widget.ImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.instance
import de.gallalor.base.views.checkState as checkAppState

abstract class HomeActivity : LongClickHost() {
    /**
     * Final, so every subclass inflates the same home layout that HomeBinding expects.
     */
    final override fun getLayoutId() = R.layout.home

    /**
     * These services and the config are pulled from the Kodein container through the instance()
     * delegate.
     */
    val deviceState: DeviceState by instance()
    val batchService: BatchDataService by instance()
    val timerService: TimerService by instance()
    /**
     * Assigned in bindViews; onCreate reads it right after super.onCreate, so bindViews must have
     * run by then, or access throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeBinding
    lateinit var settings: ImageButton
    lateinit var startTest: Button
    private val config: Config by instance()
    val portalClient: PortalClient by instance()

    /**
     * Set only by animateLayoutsOut and cleared in onResume, so the slide-back runs once per
     * slide-out.
     */
    private var menuAnimationPending: Boolean = false

    final override fun bindViews(view: View) {
        // throws a NullPointerException naming the missing view if a required id is absent
        binding = HomeBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cached here so onResume can reuse these two views without going through the binding.
        settings = binding.settingsButton
        startTest = binding.mainStartTestButton

        setStatusBarColor(R.color.home_header)
        binding.headImage.setImageResource(R.drawable.ic_head_imun)


        analytics.track(HomeScreen)

        binding.mainAnimation.let {
            // The cast requires the concrete activity to be a VitdMainActivity with a
            // BaseAppState; ProfUse1 gets its own animation and every other workflow gets the
            // default one.
            val animationRes: Int = when (((this as VitdMainActivity).appState as BaseAppState).workflowSelector.resolveWorkflow()) {
                Workflow.ProfUse1 -> {
                    R.raw.main_animation_proms
                } else -> {
                    R.raw.main_animation
                }
            }
            it.setAnimation(animationRes)
        }


        binding.mainAnimation.playAnimation()

        // The runtime notification permission exists from API 33 (TIRAMISU), so older devices skip
        // the whole request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val requiredPermissions = PermissionGroups.notificationPermissions
            if (!PermissionUtils.hasPermissions(
                    this,
                    *requiredPermissions
                )
            ) {
                // When the system says a rationale should be shown, a dialog that cannot be
                // cancelled forces a button choice first; the two listeners carry the codes 0 and
                // 1 for the same callback.
                if (PermissionUtils.shouldShowPermissionRationale(
                        this,
                        *requiredPermissions
                    )
                ) {
                    val listener = WeakActivityCallback(this)
                    AlertDialog.Builder(this)
                        .setPositiveButton(R.string.alertNoFull, DialogClickListener(0, listener))
                        .setNegativeButton(R.string.alertYesFull, DialogClickListener(1, listener))
                        .setCancelable(false)
                        .setMessage(getString(R.string.user_need_info))
                        .show()
                } else {
                    // Request code 4 is the code the permission result is delivered with.
                    ActivityCompat.requestPermissions(this, requiredPermissions,
                        4)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Listeners are set on every resume, so each MainMenuClickListener index (0 to 5) stands
        // for one menu entry.
        settings.setOnClickListener(MainMenuClickListener(this, 0))

        // When starting a test is not allowed, the group is hidden and gets no listener.
        if (!config.startTestAllowed) {
            binding.startTestGroup.visibility = View.GONE
        } else {
            binding.startTestGroup.setOnClickListener(MainMenuClickListener(this, 1))
        }

        // This code only makes the results entry visible and never hides it again.
        if (config.showResults) {
            binding.resultsEntry.visibility = View.VISIBLE
            binding.resultsEntry.setOnClickListener(MainMenuClickListener(this, 2))
        }

        startTest.setOnClickListener(MainMenuClickListener(this, 3))

        ((appState as BaseAppState).workflowSelector as WorkflowSelector).let { workflowSelector ->
            if(workflowSelector.resolveWorkflow() == Workflow.ProfUse1) {
                binding.profUseEntry.visibility = View.VISIBLE
                binding.profUseEntry.setOnClickListener(MainMenuClickListener(this, 4))
                binding.mainStartTestButton.setBackgroundResource(android.R.color.transparent)
                binding.mainStartTestButton.isAllCaps = false
                binding.mainStartTestButton.setTextColor(
                    ContextCompat.getColor(this, R.color.red1)
                )
            }
        }

        ((appState as BaseAppState).workflowSelector as WorkflowSelector).let { workflowSelector ->
            if(workflowSelector.resolveWorkflow() == Workflow.ProfUse1) {

                    // The list is fetched again on every resume, so the icon shows the state at
                    // the time of the last return to this screen.
                    val runningTimerEvents =
                        (this.timerService as TimerServiceImpl).runningMultiTimers()

                    when {
                        // Any running multi-timer gives the colored icon; an empty list gives the
                        // black-and-white one.
                        runningTimerEvents.isNotEmpty() -> {
                            binding.timerIcon.setImageResource(R.drawable.ic_timer)
                        }
                        else -> {
                            binding.timerIcon.setImageResource(R.drawable.ic_timer_bw)
                        }
                    }

                    binding.timerEntry.visibility = View.VISIBLE
                    binding.timerEntry.setOnClickListener(MainMenuClickListener(this, 5))

            }
        }





        // differentiate on workflow
        config.let {
            val workflowSelector = (appState as BaseAppState).workflowSelector
            // Only the HomeProf1 workflow relabels the start button as an intake.
            if (workflowSelector.resolveWorkflow() == Workflow.HomeProf1) {
                startTest.setText(R.string.intake_start_intake)
            }

        }

        // Each group moves back with the sign opposite to animateGroup and a 300 ms delay; with a
        // root width of 1080 in LTR, -1080 followed by +1080 returns a group to where it started.
        if(menuAnimationPending){
            animateGroupDelayed(binding.changeTestGroup, false)
            animateGroupDelayed(binding.rplanLogo, true)
            animateGroupDelayed(binding.testAllGroup, false)
            animateGroupDelayed(binding.logoGroup, false)
            animateGroupDelayed(binding.downloadGroup, false)
            animateGroupDelayed(binding.resultsGroup, false)
            menuAnimationPending = false
        }
    }


    /**
     * Runs next(true) once the app may continue (the checkState extension), next(false) otherwise;
     * the member checkState(FetchResult) would win over it under its own name.
     */
    fun runWhenReady(next: (Boolean) -> Unit) {
        activityScope.launch { checkAppState(next) }
    }

    fun animateGroup(group: ViewGroup?, forward: Boolean) {

        // In LTR a group moves left by the full root width, which takes it off screen; in RTL it
        // moves right by the same amount.
        if (isRtl()) {

            if (forward) {
                // Only forward moves get the anticipate-overshoot easing; the others keep the
                // default interpolator. A null group makes the safe-call chain do nothing.
                group?.animate()?.xBy(binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(0)
                    ?.setInterpolator(AnticipateOvershootInterpolator())
            } else {
                group?.animate()?.xBy(binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(0)
            }
        } else {
            if (forward) {
                group?.animate()?.xBy(-binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(0)
                    ?.setInterpolator(AnticipateOvershootInterpolator())
            } else {
                group?.animate()?.xBy(-binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(0)
            }
        }
    }

    /**
     * Only rplanLogo moves forward, so it alone overshoots.
     */
    fun animateLayoutsOut() {
        animateGroup(binding.changeTestGroup, false)
        animateGroup(binding.rplanLogo, true)
        animateGroup(binding.testAllGroup, false)
        animateGroup(binding.logoGroup, false)
        animateGroup(binding.downloadGroup, false)
        animateGroup(binding.resultsGroup, false)
        animateGroup(binding.testAllGroup, false)
        // Set so the next onResume slides the groups back in; testAllGroup is animated twice here,
        // but both moves start from where it stands on its one animator, so it moves one width.
        menuAnimationPending = true
    }
    /**
     * Mirrors animateGroup with the signs flipped and a 300 ms start delay, so it undoes the
     * earlier move when the root width has not changed.
     */
    fun animateGroupDelayed(group: ViewGroup?, forward: Boolean) {

        if (isRtl()) {

            if (forward) {
                group?.animate()?.xBy(-binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(300)
                    ?.setInterpolator(AnticipateOvershootInterpolator())
            } else {
                group?.animate()?.xBy(-binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(300)
            }
        } else {
            if (forward) {
                group?.animate()?.xBy(binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(300)
                    ?.setInterpolator(AnticipateOvershootInterpolator())
            } else {
                group?.animate()?.xBy(binding.rootLayout.width.toFloat())?.setDuration(500)?.setStartDelay(300)
            }
        }
    }

    fun checkState(result: FetchResult) {
        // The sync runs first, and needToVerify is read only after it, so the choice below works
        // on synced state.
        CoroutineScopes.mainScope().launch {
            batchService.syncDownState()

            withContext(Dispatchers.Main) {

                // A missing extra or "0" means profiling is still considered; any other value, for
                // example "1", sends the user straight to TestStartActivity.
                val intentProf = intent?.getStringExtra("profiling")
                val shouldTakeIntoAccountProfiling = intentProf == null
                        || intentProf == "0"

                val needToVerifyProfile = batchService.needToVerify()
                // With nothing to verify, the test starts directly and the profiling extra is
                // forced to "0".
                if (!needToVerifyProfile) {
                    startActivity(ActivityInfo(TestStartActivity::class.java,
                        Intent().apply { putExtra("profiling", "0") }
                    ).buildIntent(this@HomeActivity))
                    return@withContext

                } else {
                    if (!shouldTakeIntoAccountProfiling) {
                        startActivity(ActivityInfo(TestStartActivity::class.java,
                            Intent().apply { putExtra("profiling", "0") }).buildIntent(this@HomeActivity))
                        return@withContext

                    } else {
                        // NotSeen and SeenOnce both reopen the instructions and leave the branch
                        // early; only Ok falls through to the profile intro.
                        when (portalClient.lastProfilingState) {
                            // show instructions again, if:
                            // user hasn't seen profiling instructions or has seen but not accepted the data-processing
                            PortalClient.ProfilingState.NotSeen,
                            PortalClient.ProfilingState.SeenOnce -> {
                                startActivity(ActivityInfo(ProfileInstructionsActivity::class.java,
                                    Intent().apply {
                                        val key = "canCancel"
                                        // canCancel follows the config flag only for NotSeen;
                                        // SeenOnce always allows cancelling.
                                        putExtra(
                                            key,
                                            if (portalClient.lastProfilingState == PortalClient.ProfilingState.NotSeen)
                                                (config.canCancelProfileWithoutDataProcessing)
                                            else
                                                true
                                        )

                                    }).buildIntent(this@HomeActivity))
                                return@withContext
                            }
                            PortalClient.ProfilingState.Ok -> {}
                        }

                        // Reached only for the Ok state: the intro opens with profiling "1", plus
                        // oldversion when the config hides the profiling skip.
                        startActivity(ActivityInfo(
                            ProfileIntroActivity::class.java, Intent().apply {
                                putExtra("profiling", "1")
                                if (config.hideProfilingSkip) {
                                    putExtra("oldversion", true)
                                }
                            }
                        ).buildIntent(this@HomeActivity))
                        return@withContext
                    }
                }
            }
        }
    }
}

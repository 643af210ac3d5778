package de.gallalor.shared.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import com.gallalor.appsshared.core.analytics.Analytics
import de.gallalor.shared.service.AndroidAppState
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/**
 * The base of every screen (its subclasses also name it LongClickHost): its own DI, extending the
 * application's with the activity module, the content view from getLayoutId(), handed to bindViews.
 */
abstract class BaseActivity : AppCompatActivity(), DIAware {
    private val parentDI: DI by closestDI()
    override val di: DI by DI.lazy(init = BaseActivitySubDiInit(BaseActivityDiLambda(lazy { parentDI })))

    val appState: AndroidAppState by instance()
    val appConfig: AppConfig by instance()
    val analytics: Analytics by instance()

    val activityScope: CoroutineScope
        get() = lifecycleScope

    abstract fun getLayoutId(): Int

    /** Binds the screen's views once the content view is set. */
    open fun bindViews(view: View) {}

    /** A screen's own layout step, run by the screens that have one when their state is known. */
    open fun setupLayout() {}

    val contentView: View
        get() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        bindViews(contentView)
    }

    fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    /** The status bar and the screen's background in one colour. */
    fun applyScreenColor(colorRes: Int) {
        setStatusBarColor(colorRes)
        contentView.setBackgroundColor(ContextCompat.getColor(this, colorRes))
    }

    fun setScreenBackground(drawableRes: Int) {
        contentView.setBackgroundResource(drawableRes)
    }

    fun isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun <I, O> registerLauncher(callback: ActivityResultCallback<O>, contract: ActivityResultContract<I, O>): ActivityResultLauncher<I> =
        registerForActivityResult(contract, callback)

    /** Leaves the screen (navigateBack under the name that the listeners call). */
    fun goBack() {
        navigateBack()
    }

    /** Leaves the screen; the back-press handlers end here, and screens that return elsewhere override it. */
    open fun navigateBack() {
        finish()
    }
}

/*
 * Runs the account deletion screen: the action button is enabled only while the confirmation input
 * holds non-blank text, and both buttons get an AccountDeletionClickListener. deleteAccount asks
 * the portal client to delete the account. On success it clears local history and finishes with a
 * result. On failure it restores the button and progress bar and shows a toast. bindViews must
 * assign binding before onCreate or deleteAccount read it.
 */
package com.gallalor.portal.settings

import app.fragment.callbacks.BackPressedCallback
import databinding.AccountDeletionBinding
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gallalor.appsshared.persistence.databaseservice.persistence.HistoryQueriesImpl
import com.gallalor.appsshared.persistence.history.HistoryServiceImpl
import com.gallalor.appsshared.portal.PortalClient
import de.gallalor.shared.util.ToastDuration
import app.portal.toolbar.ToolbarBinding
import toast.Toaster
import app.ui2.BaseActivity
import androidx.core.widget.doAfterTextChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.portal.R
import com.gallalor.portal.sync.db
import timber.log.Timber

class MySmarTestAccountDeletionActivity : BaseActivity() {
    /**
     * Both services come from Kodein through `by instance()` and are resolved on first access.
     */
    private val portalClient: PortalClient by instance()
    private val historyService: HistoryService by instance()
    override fun getLayoutId(): Int {
        return 2131558449
    }

    override fun getTitleResId(): Int {
        return 2132017568
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(2131230884)
        startButton.setOnClickListener(AccountDeletionClickListener(this, 0))
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 10))
        binding.button.setOnClickListener(AccountDeletionClickListener(this, 1))
        // This runs after each edit. Empty or whitespace-only text such as "  " makes
        // isNullOrBlank true, which disables the button. The initial enabled state is not set
        // here.
        binding.accountDeleteTextInput.doAfterTextChanged { binding.button.isEnabled = !it.isNullOrBlank() }
    }

    /**
     * The caller runs this from an IO coroutine. sequence is the button label that was saved
     * before the label was cleared.
     */
    suspend fun deleteAccount(sequence: CharSequence) {
        val deleteAccount = portalClient.deleteAccount()
        if (deleteAccount.isSuccess) {
            (historyService as HistoryServiceImpl).db.clear()
            Timber.d("account deletion was successful")
            // setResult, finish and the transition are switched to the main dispatcher because
            // this method runs on an IO thread.
            CoroutineScope(Dispatchers.Main).launch {
                val intent = Intent()
                // Result code 10 and an empty intent go back to the caller before the activity
                // finishes.
                setResult(10, intent)
                finish()
                overridePendingTransition(
                    2130772001,
                    2130772020
                )
            }
        } else {
            // This undoes the dialog action's UI changes: it hides the progress bar and puts back
            // the saved label before showing the toast.
            CoroutineScope(Dispatchers.Main).launch {
                binding.progressBar.visibility = View.GONE
                binding.button.text = sequence
                Toaster.show(
                    this@MySmarTestAccountDeletionActivity, getString(2132017567),
                    ToastDuration.SHORT
                )
            }
            // This line logs at once, without waiting for the main-thread block above to finish.
            Timber.d("account deletion failed")
        }
    }

    /**
     * The property is lateinit, so reading it before bindViews assigns it throws.
     */
    lateinit var binding: AccountDeletionBinding

    /**
     * Required views are looked up in a fixed order, and i always holds the id currently being
     * checked. If progress_bar is missing, for example, i is R.id.progress_bar when the loop
     * exits, so the exception names that view.
     */
    override fun bindViews(view: View) {
        var i: Int = R.id.button
        val button: Button? = view.findViewById<Button?>(R.id.button)
        if (button != null) {
            i = R.id.progress_bar
            val progressBar: ProgressBar? = view.findViewById<ProgressBar?>(R.id.progress_bar)
            if (progressBar != null) {
                i = R.id.account_delete_input
                val textInputEditText: TextInputEditText? =
                    view.findViewById<TextInputEditText?>(R.id.account_delete_input)
                if (textInputEditText != null) {
                    i = R.id.account_delete_layout
                    // The layout, the two guidelines and the linear layout are only checked for
                    // presence. They are not kept in the binding.
                    if (view.findViewById<TextInputLayout?>(R.id.account_delete_layout) != null) {
                        i = R.id.guideline_end
                        if (view.findViewById<Guideline?>(R.id.guideline_end) != null) {
                            i = R.id.guideline_start
                            if (view.findViewById<Guideline?>(R.id.guideline_start) != null) {
                                i = R.id.linear_layout
                                if (view.findViewById<LinearLayout?>(R.id.linear_layout) != null) {
                                    i = R.id.toolbar
                                    val findViewById: View? = view.findViewById<View?>(R.id.toolbar)
                                    if (findViewById != null) {
                                        // The returned toolbar binding is discarded, so this call
                                        // only confirms the toolbar view binds.
                                        ToolbarBinding.bind(findViewById)
                                        // the layout root has to be the scroll view
                                        view as NestedScrollView
                                        binding =
                                            AccountDeletionBinding(button, progressBar, textInputEditText)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name for the id of the first
        // missing view.
        val resourceName: String = view.getResources().getResourceName(i)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

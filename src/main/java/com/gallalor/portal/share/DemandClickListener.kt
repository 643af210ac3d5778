/*
 * Handles the confirm tap on the share-select screen by collecting the ids of the checked test
 * types and either warning that none is checked or sending them to the portal for the given
 * demand. The request runs on an IO coroutine, and a Main coroutine then shows the activity's
 * status overlay with a success or failure icon and text. After 1000 ms, success opens the main
 * activity and finishes this one, while failure hides the overlay again. It reads the activity's
 * portalClient and binding, so the activity must have bound its views first.
 */
package com.gallalor.portal.share

import app.portal.listeners.TestTypeItem
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.portal.MySmarTestMainActivity
import com.gallalor.portal.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class DemandClickListener(
    private val testTypes: List<TestTypeItem>,
    private val activity: MySmarTestShareSelectActivity,
    private val demandData: DemandData
) : View.OnClickListener {
    override fun onClick(v: View) {

        // Only items with selected set to true contribute, in list order; for example, three items
        // with the second and third checked give those two ids.
        val testTypeIdList = testTypes.filter { it.selected }.map { it.testType.id }
        if (testTypeIdList.isEmpty()) {
            // nothing selected
            val dialog = MaterialDialog(activity)
            dialog.message(R.string.portal_no_test_selected)
            // Back leaves the whole screen rather than just the dialog: it opens the main activity
            // and finishes this one.
            dialog.positiveButton(R.string.portal_back)
            { it.dismiss()
                activity.startActivity(Intent(activity, MySmarTestMainActivity::class.java))
                activity.finish()
                // Called after finish so the exit uses the same stay/slide_up transition as the
                // other exits.
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_up)}
            dialog.negativeButton(R.string.dialog_cancel) { it.dismiss() }
            dialog.show()
        } else
            CoroutineScope(Dispatchers.IO).launch {
                Timber.d(demandData.toString())
                val result = activity.portalClient.confirmTestDemand(demandData.id, testTypeIdList)
                // Views may only be touched on the main thread, so the result is handed to a
                // coroutine on the Main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.binding.overlay.container.visibility = View.VISIBLE
                    // Raises the overlay above the list so the status text is visible.
                    activity.binding.overlay.container.bringToFront()

                        val statusText: TextView = activity.findViewById(R.id.part_overlay_status_text)
                        val statusIcon: ImageView = activity.findViewById(R.id.part_overlay_status_icon)
                    when (result.isSuccess) {
                        true -> {
                            statusIcon.setImageResource(R.drawable.ic_check_circle)
                            statusText.setText(R.string.portal_demand_success)
                            // The 1000 ms delay keeps the success message on screen before
                            // navigating away.
                            activity.binding.overlay.container.postDelayed(Runnable {
                                activity.startActivity(Intent(activity, MySmarTestMainActivity::class.java))
                                activity.finish()
                                activity.overridePendingTransition(R.anim.stay, R.anim.slide_up)
                            }, 1000)
                        }
                        false -> {
                            // The failure cause goes only to the debug log; the user sees the
                            // generic failure text.
                            Timber.d(result.exceptionOrNull())
                            statusIcon.setImageResource(R.drawable.ic_error)
                            statusText.setText(R.string.portal_demand_failure)
                            // hide the status overlay again after showing the failure
                            activity.binding.overlay.container.postDelayed(Runnable {
                                activity.binding.overlay.container.visibility = View.GONE
                            }, 1000)
                        }
                    }
                }
            }
    }
}

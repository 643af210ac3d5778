/*
 * Shows the test types a demand asks for and lets the user confirm a subset of them. onCreate
 * decodes the demand from the JSON "demandData" extra, fetches all test types on an IO coroutine
 * and, back on Main, keeps only those whose id the demand lists. The same item list is passed to
 * both the list adapter and a DemandClickListener. The confirm button stays disabled and the
 * progress bar stays visible unless the fetch succeeds.
 */
package com.gallalor.portal.share

import app.portal.listeners.DemandAdapter
import app.portal.listeners.TestTypeItem
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.DemandData
import com.gallalor.portal.R
import databinding.MySmartestShareSelectBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.kodein.di.instance

class MySmarTestShareSelectActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.my_smartest_share_select
    override fun getTitleResId(): Int = R.string.portal_active_demands
    /**
     * Resolved through the Kodein container on first access; DemandClickListener also calls it.
     */
    val portalClient: PortalClient by instance()

    /**
     * Assigned only in bindViews; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MySmartestShareSelectBinding
    override fun bindViews(view: View) {
        binding = MySmartestShareSelectBinding.bind(view)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_up)
    }

    @ExperimentalSerializationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The demand arrives serialized as JSON under the "demandData" extra.
        val jsonString = intent.extras?.getString("demandData") ?: ""
        val demandData: DemandData = Json.decodeFromString(jsonString)

        // Disabled so nothing can be confirmed before the test types have loaded.
        binding.confirmButton.isEnabled = false

        CoroutineScope(Dispatchers.IO).launch {
            val result = portalClient.fetchTestTypes()
            CoroutineScope(Dispatchers.Main).launch {
                // getOrNull gives null on failure, which skips this block and leaves the button
                // disabled.
                result.getOrNull()?.let { all ->
                    binding.confirmButton.isEnabled = true
                    binding.progressBar.visibility = View.GONE

                    // For example, fetched ids 1, 2 and 3 with a demand listing 2 and 5 show only
                    // type 2, and 5 is dropped.
                    val selected = all.filter{ it.id in demandData.testTypeIds }
                    val testTypes = selected.map { TestTypeItem(it) }

                    binding.recyclerView.adapter = DemandAdapter(testTypes, this@MySmarTestShareSelectActivity, 1)
                    binding.recyclerView.layoutManager = LinearLayoutManager(this@MySmarTestShareSelectActivity)

                    binding.confirmButton.setOnClickListener(DemandClickListener(
                        testTypes, this@MySmarTestShareSelectActivity, demandData))
                }
            }
        }

        endButton.visibility = View.VISIBLE
        endButton.setImageResource(R.drawable.ic_settings)
        // The settings-icon end button simply closes the screen with the same slide-up transition.
        endButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.stay, R.anim.slide_up)
        }
    }
}

/*
 * Loads the user's competence centers off the main thread, splits each center's access rights into
 * two lists and shows them in two RecyclerViews. onCreate starts the load; showCompetenceCenters
 * fetches through PortalClient, sorts the rights, then posts back to the main thread to attach
 * adapters. A progress bar stays visible until then. The back button, the start button and
 * binding.imageButton all just finish the activity.
 */
package com.gallalor.portal.share

import app.portal.listeners.DemandAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.AccessRight
import com.gallalor.appsshared.portal.core.CompetenceCenter
import com.gallalor.portal.R
import databinding.HistoryItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.instance

class MySmarTestShareListActivity : BaseActivity() {

    /**
     * Set in bindViews; read in onCreate and in the main-thread block of showCompetenceCenters.
     */
    lateinit var binding: HistoryItemBinding


    override fun getLayoutId() = R.layout.activity_share_list

    override fun getTitleResId() = R.string.my_access_rights

    override fun bindViews(view: View) {
        binding = HistoryItemBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The network fetch runs on the IO dispatcher; showCompetenceCenters posts its own UI work
        // back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            showCompetenceCenters()
        }

        binding.imageButton.setOnClickListener {
            finish()
        }

        showStartButton(R.drawable.ic_back)

        startButton.setOnClickListener {
            finish()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    suspend fun showCompetenceCenters() {
        val portalClient: PortalClient by instance()

        // A failed fetch becomes an empty list, so both lists render empty and the spinner is
        // still hidden.
        val result = portalClient.fetchCompetenceCenters().getOrNull() ?: listOf()

        val myRights = mutableListOf<Pair<CompetenceCenter, AccessRight>>()

        val trialRights = mutableListOf<Pair<CompetenceCenter, AccessRight>>()

        // Rights without an end date go to the first list, rights with one to the second
        result.forEach {
            // A center with one open-ended right and one with an end date appears once in each
            // list.
            it.accessRights.forEach { accessRight ->
                if (accessRight.to == null) {
                    myRights.add(Pair(it, accessRight))
                } else {
                    trialRights.add(Pair(it, accessRight))
                }
            }
        }
        // Views may only be changed on the main thread, so adapters and visibility are set here.
        CoroutineScope(Dispatchers.Main).launch {
            binding.myRightsList.adapter =
                DemandAdapter(
                    myRights,
                    this@MySmarTestShareListActivity,
                    0
                )

            binding.myRightsList.layoutManager = LinearLayoutManager(this@MySmarTestShareListActivity)

            binding.trialRightsList.adapter =
                DemandAdapter(
                    trialRights,
                    this@MySmarTestShareListActivity,
                    0
                )

            binding.trialRightsList.layoutManager = LinearLayoutManager(this@MySmarTestShareListActivity)

            // The spinner is swapped for the content only after both adapters are attached.
            binding.progressBar.visibility = View.GONE

            binding.scrollView.visibility = View.VISIBLE
        }
    }
}

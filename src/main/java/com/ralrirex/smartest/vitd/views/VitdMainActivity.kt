/*
 * Home screen that, on every resume, labels whether the portal client is authenticated.
 */
package com.ralrirex.smartest.vitd.views

import android.os.Bundle
import android.widget.TextView
import com.ralrirex.smartest.vitd.R
import de.gallalor.base.views.HomeActivity

class VitdMainActivity : HomeActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume(){
        super.onResume()
        // Re-evaluated on each resume, so linking or unlinking the portal on another screen shows
        // when the user returns here.
        findViewById<TextView>(de.gallalor.base.R.id.portalFlucsLabel).setText(if(portalClient.isAuthenticated()) R.string.global_linked_to_portal else R.string.global_not_linked_to_portal)
    }
}

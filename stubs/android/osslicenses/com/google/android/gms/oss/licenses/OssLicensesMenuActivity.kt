// Stand-in of the oss-licenses menu screen (com.google.android.gms.oss.licenses.OssLicensesMenuActivity);
// the library and its build plugin are not served. It lists plainly the notices of the app's raw
// resource third_party_licenses (looked up by name, as the library's callers do), one a line as
// "library: licence text", or nothing where the app has none; a tap shows the notice in OssLicensesActivity.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

open class OssLicensesMenuActivity : Activity() {

    lateinit var licenseList: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = resources.getIdentifier("third_party_licenses", "raw", packageName)
        val notices = if (id == 0) emptyList()
            else resources.openRawResource(id).bufferedReader().useLines { lines -> lines.filter { it.isNotBlank() }.toList() }
        val names = notices.map { it.substringBefore(':').trim() }
        licenseList = ListView(this)
        licenseList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        licenseList.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, OssLicensesActivity::class.java)
                .putExtra(OssLicensesActivity.EXTRA_NAME, names[position])
                .putExtra(OssLicensesActivity.EXTRA_TEXT, notices[position].substringAfter(':', "").trim()))
        }
        setContentView(licenseList)
    }
}

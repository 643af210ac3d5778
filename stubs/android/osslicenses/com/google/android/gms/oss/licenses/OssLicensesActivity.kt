// Stand-in of the oss-licenses notice screen (com.google.android.gms.oss.licenses.OssLicensesActivity);
// the library is not served. It shows the library name that OssLicensesMenuActivity hands on as its
// title and the notice's text in a scrolling text view.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView

open class OssLicensesActivity : Activity() {

    companion object {
        const val EXTRA_NAME = "name"
        const val EXTRA_TEXT = "text"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_NAME)
        val text = TextView(this)
        text.text = intent.getStringExtra(EXTRA_TEXT)
        val padding = (16 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        setContentView(ScrollView(this).apply { addView(text) })
    }
}

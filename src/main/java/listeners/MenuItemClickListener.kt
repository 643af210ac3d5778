package listeners

import android.app.Activity
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/** The result screen's menu (kind 21): "end consult" closes the result. */
class MenuItemClickListener(private val kind: Int, private val activity: Activity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.finish()
        return true
    }
}

package databinding

import android.widget.Button

/** The buffer-time-expired hint's views (layout/expired_hint) that its screen uses: the close button. */
class ExpiredHintBinding(@JvmField val button: Button)

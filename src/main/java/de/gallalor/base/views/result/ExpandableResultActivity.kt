/*
 * Base activity for a result screen built from collapsible sections that open and close like an
 * accordion. It binds the result layout and gives each tappable row a ResultClickListener with its
 * own numeric code. expandedSection records the one open section: toggleSection collapses that
 * section before expandSection measures, animates and scrolls to the newly tapped one. The header
 * colours and +/- icons switch along with the section's state. saveBitmapToGallery writes a JPEG
 * into MediaStore and then offers the resulting uri in a share chooser.
 */
package de.gallalor.base.views.result

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import com.gallalor.appsshared.portal.PortalClient
import databinding.ResultBinding
import de.gallalor.shared.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import listeners.MenuItemClickListener
import org.kodein.di.instance
import portal.views.ExpandCollapseAnimation
import portal.views.ResultClickListener
import portal.views.ResultHolder
import portal.views.ToggleLayout

public abstract class ExpandableResultActivity : AbstractResultActivity() {

    private val config: Config by instance()
    /**
     * Assigned only in bindViews. onCreate reads it right after super.onCreate, so it must already
     * be bound by then, or a lateinit access error is thrown.
     */
    internal lateinit var viewBinding: ResultBinding
    lateinit var nextButton: Button
    /**
     * The section currently open, or null when none is open. onCreate starts it as the result
     * detail section.
     */
    var expandedSection: ToggleLayout? = null

    val resultItems = ArrayList<Any>()

    final override fun getLayoutId(): Int = R.layout.result

    final override fun bindViews(view: View) {
        viewBinding = ResultBinding.bind(view)
    }

    final override fun getTitleResId(): Int = R.string.app_name

    /**
     * Recurses into nested groups, so every TextView below the header is recoloured: white when
     * collapsed, gray when expanded. Other views are skipped.
     */
    fun ViewGroup.setTextColorRecursive(collapsed: Boolean) {
        this.iterator()
            .forEach { child ->
                when (child) {
                    is TextView -> {
                        if (collapsed) {
                            child.setTextColor(ContextCompat.getColor(this@ExpandableResultActivity, R.color.white))
                        } else {
                            child.setTextColor(ContextCompat.getColor(this@ExpandableResultActivity, R.color.gray))
                        }
                    }
                    is ViewGroup -> child.setTextColorRecursive(collapsed)
                }
            }
    }

    /**
     * delay sets both the animation length and the wait before scrolling. With 0 the animation
     * lasts 1 ms, so the section opens at once.
     */
    fun expandSection(toggleLayout: ToggleLayout, delay: Long) {
        toggleLayout.toggleButton.setImageResource(R.drawable.ic_baseline_remove_24)
        toggleLayout.toggleLayout.setBackgroundResource(R.color.darkGray)
        toggleLayout.toggleLayout.setTextColorRecursive(false)

        val layout = toggleLayout.layout

        // The width is fixed to the parent's and the height is left unspecified. This yields the
        // content's natural height even while the section is gone.
        val matchParentMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec((layout.parent as View).width, View.MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        layout.measure(matchParentMeasureSpec, wrapContentMeasureSpec)

        val targetHeight: Int = layout.measuredHeight
        // The section is shrunk to 1 px before it is made visible, so it does not flash at full
        // height before the animation grows it.
        layout.layoutParams.height = 1
        // A collapsed section is gone: it shows again before it grows.
        layout.visibility = View.VISIBLE
        layout.requestLayout()

        val a = ExpandCollapseAnimation(layout, targetHeight, 1)
        if (delay == 0L) {
            a.duration = 1
        } else {
            val density : Float = layout.context.resources.displayMetrics.density
            // The duration in ms equals the height in dp. For example, 600 px at density 2.0 gives
            // a 300 ms animation.
            a.duration = (targetHeight / density).toLong()
        }
        a.interpolator = AccelerateDecelerateInterpolator()
        layout.startAnimation(a)

        // The section's width and height are read when the runnable runs. With delay 100 and a
        // longer animation, the rectangle covers only the part grown so far. false allows the
        // parent to scroll smoothly rather than jump.
        layout.postDelayed({
            layout.requestRectangleOnScreen(Rect(0, 0, layout.width, layout.height), false)
        }, delay)

    }

    fun getViewBinding(): ResultBinding = viewBinding

    /**
     * The timestamp is appended after the title, so the name never ends in .jpg and ".jpg" is
     * always added. A null insert throws a RuntimeException before anything is shared.
     */
    fun saveBitmapToGallery(bitmap: Bitmap) {
        val title = getString(R.string.app_name)
        val description = title + " " + Clock.System.now()
        val fileName = if (!description.endsWith(".jpg")) "$description.jpg" else description

        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_folder))
            // On Q and later the entry stays pending, hidden from other apps, until the JPEG is
            // written. It is then cleared below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val collection = if (sdkVersion >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val resolver = contentResolver
        val uri = resolver.insert(collection, contentValues)
            ?: throw RuntimeException("MediaStore failed for some reason")
        resolver.openOutputStream(uri)?.use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }

        if (sdkVersion >= Build.VERSION_CODES.Q) {
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        }
        // Below Q, contentValues still holds the display name and MIME type, so this update writes
        // those again.
        resolver.update(uri, contentValues, null, null)

        val shareImageIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        startActivity(Intent.createChooser(shareImageIntent, getString(R.string.share_picture)))
    }

    /**
     * Tapping a gone section collapses the previously open one, if any, then expands this one with
     * a 100 ms delay and records it. Tapping the open section only collapses it, leaving none
     * open.
     */
    fun ToggleLayout.toggleSection() {
        val layout = this.layout
        if (layout.visibility == View.GONE) {
            expandedSection?.let {
                it.toggleButton.setImageResource(R.drawable.ic_baseline_add_24)
                it.toggleLayout.setBackgroundResource(R.color.black)
                it.toggleLayout.setTextColorRecursive(true)
                val layout2 = it.layout
                val initialHeight = layout2.measuredHeight
                val a2 = ExpandCollapseAnimation(layout2, initialHeight, 0)
                // Like the expand path, the collapse lasts as many ms as the height is in dp. It
                // starts from the last measured height.
                a2.duration = (initialHeight / layout2.context.resources.displayMetrics.density).toLong()
                a2.interpolator = AccelerateDecelerateInterpolator()
                layout2.startAnimation(a2)
            }
            expandSection(this, 100)
            expandedSection = this
        } else {
            expandedSection = null
            toggleButton.setImageResource(R.drawable.ic_baseline_add_24)
            toggleLayout.setBackgroundResource(R.color.black)
            toggleLayout.setTextColorRecursive(true)

            val initialHeight = layout.measuredHeight

            val a = ExpandCollapseAnimation(layout, initialHeight, 0)
            a.duration = (initialHeight / layout.context.resources.displayMetrics.density).toLong()
            a.interpolator = AccelerateDecelerateInterpolator()
            layout.startAnimation(a)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        viewBinding.questionnaireSmallLayout.visibility = View.GONE
        nextButton = viewBinding.testResultNextButton
        // The result detail section counts as open from the start, so the first tap on another
        // header collapses it.
        expandedSection = ToggleLayout(viewBinding.resultDetailLayout, viewBinding.testResultExpandButton, viewBinding.resultSmallLayout)

        with(viewBinding) {
            // Each row passes a distinct code, and ResultClickListener decides from that code what
            // the tap does.
            resultSmallLayout.setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 0))
            questionnaireSmallLayout.setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 2))
            generalExplanationSmallLayout.setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 3))
            resultImageSmallLayout.setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 4))
            explanationSmallLayout.setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 5))
        }

        // In history mode the next step is hidden, and the navigation button takes a listener
        // instead.
        if (showHistory) {
            nextButton.visibility = View.GONE
            navigationButton.setOnClickListener(ResultClickListener(this, 6))
        } else {
            nextButton.setOnClickListener(ResultClickListener(this, 7))
        }

        // This work runs on the IO dispatcher, so onCreate carries on without waiting for it.
        CoroutineScope(Dispatchers.IO).launch { ExpandableResultOnCreateCoroutine(this@ExpandableResultActivity).invoke() }

        if (features.isEnabled()) {
            // The client is resolved only when the feature is enabled. The show button appears
            // only if the client is not authenticated.
            val portalClient: PortalClient by instance()
            if (!portalClient.isAuthenticated) {
                viewBinding.showButton.visibility = View.VISIBLE
                viewBinding.showButton.setOnClickListener(ResultClickListener(this, 8))
            }
        }

        titleView.visibility = View.GONE
        toolbar.inflateMenu(R.menu.menu_end_consult)
        // The overflow icon is replaced by a back arrow, so the toolbar menu opens from what looks
        // like a back button.
        toolbar.overflowIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
        toolbar.setOnMenuItemClickListener(MenuItemClickListener(21, this))

        viewBinding.resultList.resultHolder = ResultHolder(this)

        with(viewBinding.smallLink) {
            setOnClickListener(ResultClickListener(this@ExpandableResultActivity, 1))
        }

        // An empty explanation is hidden, and showDetail gets 40 px of vertical padding instead.
        // These are raw pixels, not dp.
        if (viewBinding.explanationText.getText().isEmpty()) {
            viewBinding.showDetail.setPadding(0,40,0,40)
            viewBinding.explanationText.visibility = View.GONE
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The same menu that the toolbar inflates is also inflated into the options menu. The
        // super call's result decides whether that menu is shown.
        menuInflater.inflate(R.menu.menu_end_consult, menu)
        return super.onCreateOptionsMenu(menu)
    }

}

/*
 * Shows a support screen. bindViews looks up each required child view in a fixed order and packs
 * them into a binding. onCreate then wires click listeners, giving each SupportClickListener this
 * activity and an index from 0 to 6. Two helpers start external apps: one dials a number from
 * resources, the other opens a map search built from three text views. The binding is assigned
 * only in bindViews, so anything reading it must run after that call.
 */
package de.gallalor.base.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.bindings.HistoryItemBinding
import app.fragment.callbacks.BackPressedCallback
import app.listeners2.SupportClickListener
import app.portal.toolbar.ToolbarBinding
import app.ui2.BaseActivity

open class SupportActivity : BaseActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_support
    /**
     * Because it is lateinit, reading it before bindViews has succeeded throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HistoryItemBinding
    override fun getTitleResId(): Int
        = R.string.support_title


    /**
     * Each lookup runs only if the previous one succeeded, so the first missing view stops the
     * chain. missingId is set just before each lookup, so the exception names exactly that view.
     * For example, if the call button is found but the second lookup returns null, the message
     * carries the name of the id looked up second.
     */
    override fun bindViews(view: View) {
        // Id of the view that is looked up last; reported if it is missing
        var missingId = R.id.button_redcross_btn
        val callButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.button_redcross_btn)
        if (callButton != null) {
            // The root is assumed to be a CoordinatorLayout, and any other type throws
            // ClassCastException here. It is passed twice to the binding constructor.
            val root = view as CoordinatorLayout
            missingId = 2131362804
            val filterTab = ViewBindings.findChildViewById<TextView>(view, 2131362804)
            if (filterTab != null) {
                missingId = 2131362805
                val filterDateRange = ViewBindings.findChildViewById<TextView>(view, 2131362805)
                if (filterDateRange != null) {
                    missingId = 2131362806
                    val filterMenu = ViewBindings.findChildViewById<TextView>(view, 2131362806)
                    if (filterMenu != null) {
                        missingId = 2131362807
                        val filterMonth = ViewBindings.findChildViewById<TextView>(view, 2131362807)
                        if (filterMonth != null) {
                            missingId = 2131362808
                            val labelView = ViewBindings.findChildViewById<TextView>(view, 2131362808)
                            if (labelView != null) {
                                missingId = R.id.textview_redcross_phone
                                val phoneView =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.textview_redcross_phone)
                                if (phoneView != null) {
                                    missingId = R.id.incl_toolbar
                                    val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.incl_toolbar)
                                    if (toolbarView != null) {
                                        // The included toolbar gets its own nested binding before
                                        // the list lookup.
                                        val toolbar = ToolbarBinding.bindRoot(toolbarView)
                                        missingId = R.id.linear_support_list
                                        val supportList =
                                            ViewBindings.findChildViewById<LinearLayout>(view, R.id.linear_support_list)
                                        if (supportList != null) {
                                            binding = HistoryItemBinding(
                                                root, callButton, root, filterTab, filterDateRange, filterMenu,
                                                filterMonth, labelView, phoneView, toolbar, supportList
                                            )
                                            // Returning here skips the throw below; every other
                                            // path falls through to it.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
     */
    fun callSupport() {
        startActivity(
            Intent(Intent.ACTION_DIAL)
                .setData(Uri.parse("tel:" + getString(R.string.redcross_telephone_number)))
        )
    }

    fun getBinding(): HistoryItemBinding {
        return binding
    }


    fun openMapSearch() {
        // The three texts are joined with '+' in the order date range, menu, tab, and used as the
        // q parameter of a geo:0,0 URI. For example, texts "A", "B" and "C" give geo:0,0?q=A+B+C.
        val search =
            getBinding().filterDateRange.text.toString() + "+" + getBinding().filterMenu.text.toString() + "+" + getBinding().filterTab.text.toString()
        startActivity(
            Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("geo:0,0?q=${search}"))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStartButton(R.drawable.ic_start_off_black_24dp)
        // Index 0 goes to the start button shown just above. The call button, month, tab, menu,
        // date range and phone views get 1 through 6 in that order.
        getStartButton().setOnClickListener(SupportClickListener(this, 0))
        getBinding().callButton.setOnClickListener((SupportClickListener(this, 1)))
        getBinding().filterMonth.setOnClickListener((SupportClickListener(this, 2)))
        getBinding().filterTab.setOnClickListener((SupportClickListener(this, 3)))
        getBinding().filterMenu.setOnClickListener(
            SupportClickListener(
                this,
                4
            )
        )
        getBinding().filterDateRange.setOnClickListener((SupportClickListener(this, 5)))
        // Looked up by id rather than through the binding, although the binding's phoneView comes
        // from the same id.
        findViewById<TextView>(R.id.textview_redcross_phone).setOnClickListener(
            (SupportClickListener(this, 6))
        )
        // Registered with this activity as lifecycle owner, so the callback handles back presses
        // only while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 29))

    }
}

/*
 * Builds a pager of up to three hint pages from the scan errors flagged in the launching intent,
 * and records an analytics event for each hint shown. onCreate reads the batch type and last
 * barcode from the intent and walks the ScanError values to collect hints. It then hands the list
 * to pagerState, which owns the pager adapter and the page indicators. The page-change callback
 * keeps the selected indicator in step with the visible page.
 */
package de.gallalor.analysis.hints

import events.CorrectlyAppliedHintShown
import events.InfoCorrectlySetHintShown
import events.InputOnDisplayHintShown
import events.LaneBorderHintShown
import events.LightingHintShown
import events.MatchingNumberHintShown
import events.PackagingMaterialHintShown
import events.PerpendicularDistanceHintShown
import events.ScanNewContainerHintShown
import events.SharpFieldHintShown

import hints.HintItem as Hint

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.gallalor.mobile.payload.BatchType

import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError

import listeners.ContentAdapter as ListPagerAdapter

import databinding.ActivityHintBinding

import de.gallalor.shared.views.BaseActivity as LongClickHost

import pager.PagerState

import java.io.Serializable

/**
 * Shows up to three hints for the scan errors passed in the intent.
 */
class HintActivity : LongClickHost() {
    private lateinit var binding: ActivityHintBinding

    private val pagerState = PagerState(4)

    override fun getLayoutId(): Int {
        return 2131558476
    }

    override fun bindViews(view: View) {
        // onCreate reads this binding after super.onCreate, so it depends on bindViews having run
        // by then.
        binding = ActivityHintBinding.bind(view)
    }

    @Suppress("DEPRECATION", "SameParameterValue")
    private inline fun <reified T : Serializable> Intent.serialized(key: String) = when {
        Build.VERSION.SDK_INT >= 33 -> getSerializableExtra(key, T::class.java)
        else -> getSerializableExtra(key) as T?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a CURRENT extra, the hints fall back to the test batch type.
        val batchType = intent.serialized<BatchType>("CURRENT") ?: BatchType.test

        findViewById<TextView>(2131362896).text = getString(2132017967)
        binding.hintButton.setOnClickListener { finish() }


        val hints: MutableList<Hint> = mutableListOf()
        // Passed to every analytics event; it is an empty string when the intent carries no last
        // barcode.
        val lastBarcode = intent.getStringExtra("HINT_LAST_BARCODE") ?: ""

        // Walks the errors in declaration order. An error counts only when its extra, keyed by the
        // enum name, is above zero, and each match adds exactly one hint, so the list never
        // exceeds three. Branches are chosen by ordinal, and ordinals without a branch add
        // nothing.
        for (type in ScanError.values()) {
            if (hints.size < 3) {
                if (intent.getIntExtra(type.name, -1) > 0) {
                    when (type.ordinal) {
                        0 -> {
                            // Most hints go to the front, so later errors show first: ordinals 0,
                            // 4 and 8 give pages 4, 0, 8, because 8 appends at the end.
                            hints.add(
                                0, Hint(
                                    2132017353,
                                    2131230889,
                                    2132017935
                                )
                            )
                            analytics.track(
                                InputOnDisplayHintShown(lastBarcode)
                            )
                        }
                        1 -> {
                            hints.add(
                                0, Hint(
                                    2132017354,
                                    2131231305,
                                    2132017936
                                )
                            )
                            analytics.track(
                                CorrectlyAppliedHintShown(lastBarcode)
                            )
                        }
                        2 -> {
                            hints.add(0, Hint(2132017360, 2131231307, 2132017942))
                            analytics.track(
                                InfoCorrectlySetHintShown(lastBarcode)
                            )
                        }
                        3 -> {
                            hints.add(0, Hint(2132017367, 2131231305, 2132017951))
                            analytics.track(
                                PerpendicularDistanceHintShown(lastBarcode)
                            )
                        }
                        4 -> {
                            hints.add(0, Hint(2132017362, 2131230993, 2132017944))
                            analytics.track(
                                SharpFieldHintShown(lastBarcode)
                            )
                        }
                        5 -> {
                            hints.add(0, Hint(2132017368, 2131231269, 2132017952))
                            analytics.track(
                                LaneBorderHintShown(lastBarcode)
                            )
                        }
                        8 -> {
                            // Chamber and direct-chamber batches get their own lighting text, and
                            // all other batch types share one.
                            val text = when (batchType) {
                                BatchType.chambers, BatchType.directChamber -> 2132017932
                                else -> 2132017934
                            }
                            hints.add(Hint(2132017352, 2131231232, text))
                            analytics.track(
                                LightingHintShown(lastBarcode)
                            )
                        }
                        9 -> {
                            hints.add(0, Hint(2132017363, 2131231199, 2132017945))
                            analytics.track(
                                ScanNewContainerHintShown(lastBarcode)
                            )
                        }
                        12 -> {
                            // The matching-number hint has one variant each for chambers, direct
                            // chambers and devices, and a shared one for the rest.
                            when (batchType) {
                                BatchType.chambers -> hints.add(0, Hint(2132017356, 2131231229, 2132017938))
                                BatchType.directChamber -> hints.add(0, Hint(2132017357, 2131231229, 2132017939))
                                BatchType.device -> hints.add(0, Hint(2132017369, 2131231229, 2132017954))
                                else -> hints.add(0, Hint(2132017358, 2131231229, 2132017940))
                            }
                            analytics.track(
                                MatchingNumberHintShown(lastBarcode)
                            )
                        }
                        13 -> {
                            // Appended at the end like the lighting hint, so it follows the hints
                            // inserted at the front.
                            hints.add(Hint(2132017372, 2131231232, 2132017955))
                            analytics.track(
                                PackagingMaterialHintShown(lastBarcode)
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        val hintPager = binding.hintPager

        // The pager and its adapter are owned by pagerState, which the indicators and the page
        // callback also use.
        pagerState.attach(hintPager, ListPagerAdapter(1, hints))

        // Each indicator view that pagerState creates is added to the indicator layout.
        pagerState.createIndicators(this) { view: ImageView ->
            binding.indicatorLayout.addView(view)
        }

        hintPager.registerOnPageChangeCallback(OnHintPageChangeListener())
    }

    @Suppress("SpellCheckingInspection")
    private inner class OnHintPageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Keeps the highlighted indicator on the page now shown.
            pagerState.selectIndicator(position)
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}

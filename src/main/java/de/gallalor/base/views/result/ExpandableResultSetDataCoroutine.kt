/*
 * Fills the result screen from a TestResultData. It derives the needle angle and display text from
 * the test value and the batch or config range, then adds header rows to the activity's
 * resultItems. It sets the verdict label and icon, builds the InformationAdapter and configures
 * both indicator views. When the portal client is authenticated, a row is inserted at index 1 and
 * kept updated by a background collector. That index assumes the date row added under showHeader
 * is already first in resultItems.
 */
package de.gallalor.base.views.result

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.config.TestValueConfig
import com.gallalor.appsshared.portal.PortalClient
import formatting.indicatorPosition
import formatting.resultFor
import formatting.testValue
import org.kodein.di.direct
import org.kodein.di.instance
import de.gallalor.base.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toLocalDateTime
import portal.views.InformationAdapter
import portal.views.ResultInformation
import portal.views.TestResultData
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

class ExpandableResultSetDataCoroutine(
  private val data: TestResultData,
  private val testValueConfig: TestValueConfig,
  private val activity: ExpandableResultActivity,
  private val showHeader: Boolean
) {

  fun invoke() {
    val testValue = data.testValue
    // A missing value falls back to -1.0, which is still fed to the angle and text formatters.
    val value = testValue?.value ?: -1.0
    val batchData = data.batchData
    // Batch limits take precedence, and each bound falls back to the config on its own, so a batch
    // with only min set keeps the config max.
    val valueMin = batchData?.min ?: testValueConfig.min
    val valueMax = batchData?.max ?: testValueConfig.max
    val angle = testValueConfig.indicatorPosition(value, valueMin, valueMax)
    val finalText = testValueConfig.testValue(value, valueMin, valueMax)

    // Only an explicitly invalid value shows the hint; nothing here hides it again.
    if (testValue != null && !testValue.valid) {
      activity.viewBinding.invalidResultHint.visibility = View.VISIBLE
    }

    if (showHeader) {
      activity.resultItems.apply {


          // Day and month are not zero-padded, so day 5 of month 3 renders as "5.3." plus the
          // year, then the HH:mm time formatted in the JVM default zone.
          val dateString = testValue ?.let {
              Instant.fromEpochMilliseconds(it.date).let { instant ->
                  val localDate =
                      instant.toLocalDateTime(TimeZone.currentSystemDefault())
                  val format = SimpleDateFormat("HH:mm")
                  val time = format.format(Date.from(instant.toJavaInstant()))

                  "${localDate.dayOfMonth}.${localDate.monthNumber}.${localDate.year} | $time"
              }
          }

          add(
          ResultInformation(
          R.string.header_measured_on_throw, dateString,
            null

          )
        )

        // The description row is added only for a non-blank name, so the number of header rows
        // varies.
        if (testValue != null && !testValue.name.isNullOrBlank()) {
          add(
            ResultInformation(
              R.string.result_label_test_value_description,

                testValue.name,
              null
            )
          )
        }
      }

      activity.viewBinding.resultValueLabel.text = activity.getString(R.string.value_ml, finalText)
      activity.viewBinding.resultValueText.text = finalText
    }

    activity.viewBinding.testresultLabel.apply {
      testValue?.value?.let {
        // The config title is a string resource name resolved at runtime; only the three names
        // listed pick a coloured icon, and any other name leaves the start drawable empty.
        val resultFor = activity.appConfig.testValueConfig.resultFor(it)
        resultFor?.title?.let {
          val resId: Int = activity.resources.getIdentifier(it, "string", activity.packageName)
          text = activity.resources.getString(resId)
          val resultIconRes = when (it) {
            "result_optimal" -> R.drawable.ic_result_green
            "result_deficiency" -> R.drawable.ic_result_orange
            "result_oversupply" -> R.drawable.ic_result_red
            else -> null
          }
          setCompoundDrawablesRelativeWithIntrinsicBounds(
            resultIconRes?.let {
              ContextCompat.getDrawable(
                activity,
                it
              )
            }, null, null, null
          )
          visibility = View.VISIBLE
        }
      }
    }

    val adapter = InformationAdapter(activity.resultItems)

    if (activity.direct.instance<PortalClient>().isAuthenticated) {
      activity.resultItems.add(1, ResultInformation(R.string.result_label_tests, null, null))
      // Collection runs on IO until the screen is destroyed; the row at index 1 is replaced each
      // time the live history emits.
      activity.activityScope.launch(Dispatchers.IO) {
        ExpandableResultSetDataItemCoroutine(data, activity, 1, adapter).invoke()
      }
    }

    activity.viewBinding.resultInformationList.adapter = adapter

    activity.viewBinding.kiwenoIndicator.visibility = View.GONE
    activity.viewBinding.ralrirexIndicator.setSegments(testValueConfig.segments)
    // With any green zone configured, the arc spans the angles for the fixed values 30.0 and
    // 100.0. defaultStartAngle is added back because angleForValue returns angles relative to it.
    if (testValueConfig.greenZone != null) {
      val startAngle = activity.viewBinding.ralrirexIndicator.angleForValue(30.0)
      val endAngle = activity.viewBinding.ralrirexIndicator.angleForValue(100.0).angle
      val startAngleFinal = startAngle.angle
      activity.viewBinding.ralrirexIndicator.progress.startAngle = startAngleFinal + activity.viewBinding.ralrirexIndicator.progress.defaultStartAngle
      activity.viewBinding.ralrirexIndicator.progress.progressSweep = endAngle - startAngleFinal
      activity.viewBinding.ralrirexIndicator.progress.invalidate()
    }

    activity.viewBinding.ralrirexIndicator.progress.iconVisible = false


    // Colour stops keyed by gradient position in 0..1. mapOf keeps insertion order, so the key and
    // value arrays below stay aligned and ascending.
    val D = Color.parseColor("#E99999")
    val M = Color.parseColor("#FFCD00")
    val G = Color.parseColor("#4CBB6F")

    val colorMap = mapOf(
      0.0f to D,
      0.1f to D,
      0.2f to D,
      0.3f to D,
      0.4f to M,
      0.57f to M,
      0.6f to G,
      0.9f to G,
      0.92f to M,
      0.95f to D
    )

    with(activity.viewBinding.kiwenoIndicator) {
      if (colorMap.isEmpty()) {
        Timber.i("Empty color map, color not getting changed")
      } else {
        val floatArray = colorMap.keys.toFloatArray()
        val intArray = colorMap.values.toIntArray()
        val start = floatArray
        // positions shifted by a quarter turn; not applied to the gradient
        val end = floatArray.map { ((it) + 0.25f) % 1.0f }
        progress.gradientColors = intArray
        progress.gradientPositions = start
      }
    }


    activity.viewBinding.ralrirexIndicator.animateToValue(angle)
    activity.viewBinding.resultExplanationText.apply {
      // The explanation is resolved like the label title, but is assigned only when a test value
      // exists.
      data.testValue?.let {
        val resultFor = activity.appConfig.testValueConfig.resultFor(it.value)
        text = resultFor?.text?.let {
          val resId: Int = activity.resources.getIdentifier(it, "string", activity.packageName)
          activity.resources.getString(resId)  }
      }
    }
  }
}

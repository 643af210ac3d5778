/*
 * A Lottie view that enables merge paths and overrides the color of fills matching a fixed key
 * path with one constant.
 */
package de.gallalor.shared.views

import android.content.Context
import android.util.AttributeSet

import com.airbnb.lottie.LottieAnimationView

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback

class IDKLottieAnimationView(context: Context, attributeSet: AttributeSet) : LottieAnimationView(context, attributeSet) {

  companion object {
    const val DEFAULT = 0
  }

  init {
    enableMergePathsForKitKatAndAbove(true)
    addValueCallback(
        KeyPath("*", "fill testcolor", "Fill 1"),
        LottieProperty.COLOR,
        SimpleLottieValueCallback {
      // The literal is a Long above Int.MAX_VALUE; toInt keeps its 32 bits as the color.
      0xAE00FFAE.toInt() // parsed as int
    })
  }
}

package com.gallalor.appsshared.core

import app.camera.PreferenceStore

internal class UnlockPinLoader(private val viewModel: LockscreenPinController) :
  () -> List<Int> {
  override fun invoke(): List<Int> {
    // Fails with an exception rather than returning an empty PIN when no "pinKey" value exists; a
    // non-digit character also throws in toInt.
    val storedPin = PreferenceStore.store.preferences
      .getString("pinKey", null)
      ?: error("unlockPin not found!")
    // The PIN is stored as a string of digits, one entry per digit.
    return storedPin.chunked(1).map { it.toInt() }
  }
}

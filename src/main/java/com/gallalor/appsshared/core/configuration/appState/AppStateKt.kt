/*
 * Loads persisted app settings into an AppState and writes changed values back through
 * SettingsStore. loadAppState reads each key, falls back to a default when a key is missing, and
 * pushes the value through AppState setters or, for timestamp and deviceIdentifier, straight into
 * the properties. Three values are handed to persist functions launched on the state's scope
 * instead of a setter. Every persist function except persistCameraType reads the stored value
 * first and writes only when it differs. One lock for the whole process guards device-identifier
 * creation across AppState instances.
 */
@file:JvmName("AppStateKt")

package com.gallalor.appsshared.core.configuration.appState

import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.launch
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Top-level and private, so every AppState shares this one Mutex. Without it, two loads could both
 * find no userId, each generate a UUID and end up with different identifiers.
 */
private val deviceIdLock = Mutex()

// Restores the persisted state from the settings store, falling back to defaults for missing keys.
internal suspend fun AppState.loadAppState() {
	// Only a missing key falls back to prod. A stored name that matches no AppMode constant makes
	// valueOf throw, which aborts the rest of the load.
	val appMode = SettingsStore.getStringValue("app_mode")?.let { AppMode.valueOf(it) }
	setAppMode(appMode ?: AppMode.prod)
	// Both opt-out flags default to true when nothing is stored.
	setAnalyticsOptedOut(SettingsStore.getBooleanValue("analytics_opt_out") ?: true)
	setCrashlyticsOptedOut(SettingsStore.getBooleanValue("crashlytics_opt_out") ?: true)
	setLastPrivacyPolicyConsent(SettingsStore.getLongValue("privacy_policy_consent") ?: 0)
	setDeviceKnown(SettingsStore.getBooleanValue("device_known") ?: false)
	setOverlayX(SettingsStore.getIntValue("overlay_x") ?: 0)
	setOverlayY(SettingsStore.getIntValue("overlay_y") ?: 0)
	setOverlayScale(SettingsStore.getDoubleValue("overlay_scale") ?: 0.0)
	setOverlayExposure(SettingsStore.getDoubleValue("overlay_exposure") ?: 0.0)
	// This value goes to no setter. The launched persist writes only when the key was absent: null
	// differs from "", so "" gets stored. An existing value compares equal and is left alone.
	val overlayModified = SettingsStore.getStringValue("overlay_modified") ?: ""
	// launch does not wait, so loadAppState can return before these write-backs finish.
	scope.launch { persistOverlayModified(overlayModified) }
	// Same pattern as the overlay value: a missing key leads to 0 being stored by the launched
	// persist.
	val timestamp = SettingsStore.getLongValue("appstate_fetched") ?: 0L
	this.timestamp = timestamp
	scope.launch { persistLastFetch(timestamp) }
	setCameraChecked(SettingsStore.getBooleanValue("cameraChecked") ?: false)
	setOverlayUseCameraX(SettingsStore.getBooleanValue("overlay_camerax") ?: false)
	val cameraType = SettingsStore.getStringValue("camera_type")
	// A missing camera type reaches persistCameraType as null, which issues a delete. A stored one
	// is rewritten unchanged, so no write happens.
	scope.launch { persistCameraType(cameraType) }
	// The identifier is generated only when none is stored, so it stays stable across launches
	// once written; the app holds more than one AppState, so their first loads take turns here.
	val deviceId = deviceIdLock.withLock {
		SettingsStore.getStringValue("userId") ?: UUID.randomUUID().toString().also {
			// First run: create a random identifier and persist it
			SettingsStore.setString("userId", it)
		}
	}
	// Assigned after the lock is released; only the read-or-create step runs under it.
	this.deviceIdentifier = deviceId
	// The eligibility flags default to true and blacklisted to false, so a fresh install starts
	// out eligible.
	setDeviceEligible(SettingsStore.getBooleanValue("deviceEligible") ?: true)
	setVersionEligible(SettingsStore.getBooleanValue("versionEligible") ?: true)
	setOsEligible(SettingsStore.getBooleanValue("osEligible") ?: true)
	setBlacklisted(SettingsStore.getBooleanValue("blacklisted") ?: false)
	setAppKnown(SettingsStore.getBooleanValue("appKnown") ?: true)
	setEligible(SettingsStore.getBooleanValue("eligible") ?: true)
}

/**
 * Reads before writing, so an unchanged value causes no store write. Example: stored true and
 * value true means nothing is written. A missing key reads as null, which differs from any
 * Boolean, so the first call always writes.
 */
internal suspend fun persistAnalyticsOptedOut(value: Boolean) {
	if (SettingsStore.getBooleanValue("analytics_opt_out") != value) {
		SettingsStore.setBoolean("analytics_opt_out", value)
	}
}

internal suspend fun persistCrashlyticsOptedOut(value: Boolean) {
	if (SettingsStore.getBooleanValue("crashlytics_opt_out") != value) {
		SettingsStore.setBoolean("crashlytics_opt_out", value)
	}
}

internal suspend fun persistLastPrivacyPolicyConsent(value: Long) {
	if (SettingsStore.getLongValue("privacy_policy_consent") != value) {
		SettingsStore.setLong("privacy_policy_consent", value)
	}
}

internal suspend fun persistIsDeviceKnown(value: Boolean) {
	if (SettingsStore.getBooleanValue("device_known") != value) {
		SettingsStore.setBoolean("device_known", value)
	}
}

internal suspend fun persistOverlayX(value: Int) {
	if (SettingsStore.getIntValue("overlay_x") != value) {
		SettingsStore.setInt("overlay_x", value)
	}
}

internal suspend fun persistOverlayY(value: Int) {
	if (SettingsStore.getIntValue("overlay_y") != value) {
		SettingsStore.setInt("overlay_y", value)
	}
}

internal suspend fun persistOverlayScale(value: Double) {
	if (SettingsStore.getDoubleValue("overlay_scale") != value) {
		SettingsStore.setDouble("overlay_scale", value)
	}
}

internal suspend fun persistOverlayExposure(value: Double) {
	if (SettingsStore.getDoubleValue("overlay_exposure") != value) {
		SettingsStore.setDouble("overlay_exposure", value)
	}
}

internal suspend fun persistOverlayModified(value: String) {
	if (SettingsStore.getStringValue("overlay_modified") != value) {
		SettingsStore.setString("overlay_modified", value)
	}
}

internal suspend fun persistLastFetch(value: Long) {
	if (SettingsStore.getLongValue("appstate_fetched") != value) {
		SettingsStore.setLong("appstate_fetched", value)
	}
}

internal suspend fun persistCameraChecked(value: Boolean) {
	if (SettingsStore.getBooleanValue("cameraChecked") != value) {
		SettingsStore.setBoolean("cameraChecked", value)
	}
}

internal suspend fun persistOverlayUseCameraX(value: Boolean) {
	if (SettingsStore.getBooleanValue("overlay_camerax") != value) {
		SettingsStore.setBoolean("overlay_camerax", value)
	}
}

// A null camera type removes the stored entry.
internal suspend fun persistCameraType(value: String?) {
	// The null branch deletes without checking whether an entry exists.
	if (value == null) {
		SettingsStore.delete("camera_type")
	} else if (SettingsStore.getStringValue("camera_type") != value) {
		SettingsStore.setString("camera_type", value)
	}
}

internal suspend fun persistDeviceEligible(value: Boolean) {
	if (SettingsStore.getBooleanValue("deviceEligible") != value) {
		SettingsStore.setBoolean("deviceEligible", value)
	}
}

internal suspend fun persistVersionEligible(value: Boolean) {
	if (SettingsStore.getBooleanValue("versionEligible") != value) {
		SettingsStore.setBoolean("versionEligible", value)
	}
}

internal suspend fun persistOsEligible(value: Boolean) {
	if (SettingsStore.getBooleanValue("osEligible") != value) {
		SettingsStore.setBoolean("osEligible", value)
	}
}

internal suspend fun persistBlacklisted(value: Boolean) {
	if (SettingsStore.getBooleanValue("blacklisted") != value) {
		SettingsStore.setBoolean("blacklisted", value)
	}
}

internal suspend fun persistAppKnown(value: Boolean) {
	if (SettingsStore.getBooleanValue("appKnown") != value) {
		SettingsStore.setBoolean("appKnown", value)
	}
}

internal suspend fun persistEligible(value: Boolean) {
	if (SettingsStore.getBooleanValue("eligible") != value) {
		SettingsStore.setBoolean("eligible", value)
	}
}

internal suspend fun persistAppMode(value: AppMode) {
	// Stored with value.name at the next step, which is the form loadAppState parses back with
	// valueOf.
	val current = SettingsStore.getStringValue("app_mode")?.let { AppMode.valueOf(it) }
	if (current != value) {
		SettingsStore.setString("app_mode", value.name)
	}
}

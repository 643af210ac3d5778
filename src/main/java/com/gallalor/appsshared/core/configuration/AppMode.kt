package com.gallalor.appsshared.core.configuration

/** The mode the app runs in: the real one, a demonstration, or development. */
enum class AppMode { prod, demo, dev }

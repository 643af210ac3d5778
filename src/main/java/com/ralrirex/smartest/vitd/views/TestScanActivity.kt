/*
 * Declares the scan screen, inheriting all behaviour from AbstractTestScanActivity.
 */
package com.ralrirex.smartest.vitd.views

import de.gallalor.analysis.activity.scan.AbstractTestScanActivity

class TestScanActivity: AbstractTestScanActivity()

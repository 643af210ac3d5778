/*
 * A closed set, so a when over it needs no else branch.
 */
package com.gallalor.appsshared.core.analysis.barcode

/** The kinds of barcode that the overlay's regions expect; any other format read is OTHER. */
enum class BarcodeType {
    EAN_8,
    QR_CODE,
    OTHER,
}

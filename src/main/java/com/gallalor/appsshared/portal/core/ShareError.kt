/*
 * Distinct failure cases covering barcode content, access demands, network, session, backend and
 * unknown errors.
 */
package com.gallalor.appsshared.portal.core

enum class ShareError {
    EMPTY_BARCODE,
    INVALID_BARCODE_CONTENT,
    ACCESS_DEMAND_NOT_FOUND,
    USED_ACCESS_DEMAND,
    NETWORK_ERROR,
    SESSION_EXPIRED,
    BACKEND_ERROR,
    UNKNOWN_ERROR,
    COMPETENCE_ERROR
}

/*
 * Wraps one ScanPayload in a final field set at construction.
 */
package app.mlkit;

import scanning.ScanPayload;

public final class ValueHolder {

    public final ScanPayload payload;

    public ValueHolder(final ScanPayload payload) {
        this.payload = payload;
    }
}

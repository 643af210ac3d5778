/*
 * Immutable copy of a RequestOptionsBuilder's event type, long value and three flags. Each field
 * is cast as it is copied, so a builder field of another type throws ClassCastException, while
 * nulls pass through.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzpj;

public final class RequestOptionsHolder {
    public final zzpj eventType;
    public final Long longValue;
    public final Boolean flagOne;
    public final Boolean flagTwo;
    public final Boolean flagThree;

    public RequestOptionsHolder(RequestOptionsBuilder builder) {
        this.longValue = (Long) builder.longValue;
        this.eventType = (zzpj) builder.eventType;
        this.flagOne = (Boolean) builder.flagOne;
        this.flagTwo = (Boolean) builder.flagTwo;
        this.flagThree = (Boolean) builder.flagThree;
    }
}

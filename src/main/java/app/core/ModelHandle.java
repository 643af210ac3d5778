/*
 * Holds the value carried by a BridgeWrapper, cast to zzcv, and compares and hashes handles by
 * that value alone.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcv;

import app.bridge.BridgeWrapper;

import java.util.Arrays;

public final class ModelHandle {
    public final zzcv model;

    public ModelHandle(BridgeWrapper bridgeWrapperModel) {
        // Throws ClassCastException when the wrapper's value is not a zzcv.
        this.model = (zzcv) bridgeWrapperModel.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelHandle)) {
            return false;
        }
        ModelHandle modelHandle = (ModelHandle) obj;
        return objects.Equality.equal(this.model, modelHandle.model);
    }

    @Override
    public int hashCode() {
        // A one-element Arrays.hashCode gives 31 plus the model's hash, or 31 for a null model.
        return Arrays.hashCode(new Object[]{this.model});
    }
}

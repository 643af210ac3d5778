/*
 * Maps a View's alpha and visibility to a SpecialEffectsController operation state.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.SpecialEffectsController$Operation$State;

public abstract class VisibilityStateMapper {
    public static SpecialEffectsController$Operation$State toOperationState(View view) {
        // A VISIBLE view with alpha 0 counts as INVISIBLE. Otherwise View.VISIBLE (0) gives
        // VISIBLE, INVISIBLE (4) gives INVISIBLE and GONE (8) gives GONE, and any other visibility
        // throws IllegalArgumentException.
        if (view.getAlpha() != 0.0f || view.getVisibility() != 0) {
            int visibility = view.getVisibility();
            if (visibility == 0) {
                return SpecialEffectsController$Operation$State.VISIBLE;
            }
            if (visibility != 4) {
                if (visibility != 8) {
                    throw new IllegalArgumentException(com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.i("Unknown visibility ", visibility));
                }
                return SpecialEffectsController$Operation$State.GONE;
            }
        }
        return SpecialEffectsController$Operation$State.INVISIBLE;
    }
}

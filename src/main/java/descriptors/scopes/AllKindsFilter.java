/*
 * Kind filter whose flags are computed once, at class load, as every kind in the full mask except
 * those in the two removed masks.
 */
package descriptors.scopes;

public final class AllKindsFilter extends KindFilter {
    public static final AllKindsFilter INSTANCE = new AllKindsFilter();
    public static final int FLAGS;

    static {
        // All kinds except the two removed masks
        io.sentry.hints.h_2 masks = KindMasks.companion;
        masks.getClass();
        int allKinds = KindMasks.allKindsMask;
        masks.getClass();
        int exclude = KindMasks.removedMask;
        masks.getClass();
        // This clears both removed masks from allKinds: allKinds 0b1111, removedMask 0b0010 and
        // extraRemovedMask 0b1000 give 0b0101.
        FLAGS = (~(KindMasks.extraRemovedMask | exclude)) & allKinds;
    }

    @Override
    public final int getKindFlags() {
        return FLAGS;
    }
}

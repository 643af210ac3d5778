/*
 * Builds int lookup tables once, when the class loads, indexed by the ordinal of Kotlin metadata
 * and descriptor enums. Each slot holds a number from 1 upward, and any slot left unwritten stays
 * 0. Every table is sized to its enum's values() length. Each write has its own try block catching
 * NoSuchFieldError, so a failure leaves just that slot at 0 without stopping class initialization.
 * The proto modality table and the descriptor modality table are assigned to the public fields;
 * the other tables are filled the same way.
 */
package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Modality;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Visibility;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class ModalityMappings {

    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Modality;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$Modality;

    static {
        // Proto modality ordinals 0 to 3 map straight to 1 to 4.
        int[] protoModalities = new int[ProtoBuf$Modality.values().length];
        try {
            protoModalities[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            protoModalities[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            protoModalities[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            protoModalities[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Modality = protoModalities;

        // The numbering is not in ordinal order: ordinal 0 gives 1, 2 gives 2, 3 gives 3 and 1
        // gives 4, so a value with ordinal 1 selects entry 4.
        int[] modalities = new int[Modality.values().length];
        try {
            modalities[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            io.sentry.hints.h_2 modality = Modality.Q;
            modalities[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            io.sentry.hints.h_2 modality = Modality.Q;
            modalities[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            io.sentry.hints.h_2 modality = Modality.Q;
            modalities[1] = 4;
        } catch (NoSuchFieldError ignored) {}

        // Visibility ordinals 0 and 1 give 1 and 2, then 4 gives 3, 2 gives 4, 3 gives 5 and 5
        // gives 6.
        int[] visibilities = new int[ProtoBuf$Visibility.values().length];
        try {
            visibilities[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            visibilities[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            visibilities[4] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            visibilities[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            visibilities[3] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            visibilities[5] = 6;
        } catch (NoSuchFieldError ignored) {}

        // Class kind ordinals 0 to 6 map in order to 1 to 7.
        int[] classKinds = new int[ProtoBuf$Class.Kind.values().length];
        try {
            classKinds[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            classKinds[6] = 7;
        } catch (NoSuchFieldError ignored) {}
        // This field receives the modality table built above.
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$Modality = modalities;

        // ClassKind ordinals 0 to 5 map in order to 1 to 6.
        int[] kinds = new int[ClassKind.values().length];
        try {
            kinds[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Reading ClassKind.CLASS inside the try means a NoSuchFieldError from that access is
            // caught, and the write to slot 1 is skipped so it stays 0.
            ClassKind kind = ClassKind.CLASS;
            kinds[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            kinds[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            kinds[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            kinds[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            ClassKind kind = ClassKind.CLASS;
            kinds[5] = 6;
        } catch (NoSuchFieldError ignored) {}

        // Type parameter variance ordinals 0 to 2 map to 1 to 3.
        int[] typeParameterVariances = new int[ProtoBuf$TypeParameter.Variance.values().length];
        try {
            typeParameterVariances[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeParameterVariances[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            typeParameterVariances[2] = 3;
        } catch (NoSuchFieldError ignored) {}

        // Projection ordinals 0 to 3 map to 1 to 4.
        int[] projections = new int[ProtoBuf$Type.Argument.Projection.values().length];
        try {
            projections[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            projections[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            projections[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            projections[3] = 4;
        } catch (NoSuchFieldError ignored) {}

        // Ordinal 1 gives 1, 2 gives 2 and 0 gives 3, so the constant with ordinal 0 is numbered
        // last.
        int[] variances = new int[Variance.values().length];
        try {
            variances[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            Variance variance = Variance.INVARIANT;
            variances[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            Variance variance = Variance.INVARIANT;
            variances[0] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}

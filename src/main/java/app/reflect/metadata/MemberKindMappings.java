/*
 * Builds int tables once, when the class loads, indexed by enum ordinal, with entries numbered
 * from 1 upward; a slot never written stays 0. Every write sits in its own try block that catches
 * NoSuchFieldError, so one failed entry leaves only that slot at 0 and class initialization goes
 * on. The two public fields receive the member kind table and the callable kind table.
 */
package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

public abstract class MemberKindMappings {

    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$MemberKind;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$CallableMemberDescriptor$Kind;

    static {
        // Sized from ProtoBuf.MemberKind.values().length so any ordinal of that enum is a valid
        // index; for example, ordinal 2 maps to 3.
        int[] memberKinds = new int[ProtoBuf.MemberKind.values().length];
        try {
            memberKinds[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            memberKinds[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            memberKinds[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            memberKinds[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$MemberKind = memberKinds;

        // Same layout for CallableMemberDescriptor.Kind: ordinals 0 to 3 map to 1 to 4.
        int[] callableKinds = new int[CallableMemberDescriptor.Kind.values().length];
        try {
            callableKinds[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            callableKinds[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            callableKinds[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            callableKinds[3] = 4;
        } catch (NoSuchFieldError ignored) {}

        int[] visibilities = new int[ProtoBuf.Visibility.values().length];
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
        // This field receives the callable kind table.
        $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$CallableMemberDescriptor$Kind = callableKinds;
    }
}

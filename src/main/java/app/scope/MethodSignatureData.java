/*
 * Immutable record of a method's signature: value parameters, type parameters, return type and an
 * error list, plus a receiver type and a stable-names flag that this constructor always sets to
 * null and false. equals compares every field, and hashCode folds the same fields in the same
 * order.
 */
package app.scope;

import types.ResolvedType;

import java.util.ArrayList;
import java.util.List;

import hashing.HashCombiner;

import intrinsics.Checks;

public final class MethodSignatureData {
    public final ResolvedType returnType;
    public final ResolvedType receiverType;
    public final List valueParameters;
    public final List typeParameters;
    public final boolean hasStableParameterNames;
    public final List errors;

    /**
     * Only valueParameters and errors are checked. A null returnType passes construction but makes
     * hashCode throw, since hashCode calls returnType.hashCode() directly.
     */
    public MethodSignatureData(List valueParameters, ArrayList typeParameters, List errors, ResolvedType returnType) {
        Checks.checkNotNullParameter("valueParameters", valueParameters);
        Checks.checkNotNullParameter("errors", errors);
        this.returnType = returnType;
        this.receiverType = null;
        this.valueParameters = valueParameters;
        this.typeParameters = typeParameters;
        this.hasStableParameterNames = false;
        this.errors = errors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MethodSignatureData)) return false;
        MethodSignatureData that = (MethodSignatureData) other;
        if (!Checks.areEqual(this.returnType, that.returnType)) return false;
        if (!Checks.areEqual(this.receiverType, that.receiverType)) return false;
        if (!Checks.areEqual(this.valueParameters, that.valueParameters)) return false;
        if (!Checks.areEqual(this.typeParameters, that.typeParameters)) return false;
        if (this.hasStableParameterNames != that.hasStableParameterNames) return false;
        return Checks.areEqual(this.errors, that.errors);
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in declaration order with multiplier 31. A null receiver adds 0,
        // the lists go through HashCombiner.combine, and the flag adds 1231 for true or 1237 for
        // false. The errors' hash is added last without a further multiply.
        int result = this.returnType.hashCode() * 31;
        ResolvedType receiverType_ = this.receiverType;
        int withReceiver = (result + (receiverType_ == null ? 0 : receiverType_.hashCode())) * 31;
        int withValues = HashCombiner.combine(this.valueParameters, withReceiver, 31);
        int withTypes = (HashCombiner.combine(this.typeParameters, withValues, 31) + (this.hasStableParameterNames ? 1231 : 1237)) * 31;
        return this.errors.hashCode() + withTypes;
    }

    @Override
    public final String toString() {
        return "MethodSignatureData(returnType=" + this.returnType
                + ", receiverType=" + this.receiverType
                + ", valueParameters=" + this.valueParameters
                + ", typeParameters=" + this.typeParameters
                + ", hasStableParameterNames=" + this.hasStableParameterNames
                + ", errors=" + this.errors + ")";
    }
}

/*
 * Final constructor descriptor with no behaviour of its own: every argument, including the primary
 * flag and the member kind, is passed unchanged to ClassConstructorBase.
 */
package app.descriptors2;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor$Kind;

import annotations.AnnotationList;

import declarations.ClassDeclaration;
import declarations.ConstructorDeclaration;
import declarations.SourceInfo;

import impl.ClassConstructorBase;

public final class ConstructorDescriptorImpl extends ClassConstructorBase {
    public ConstructorDescriptorImpl(ClassDeclaration containingClass, ConstructorDeclaration original, AnnotationList annotations, boolean isPrimary, CallableMemberDescriptor$Kind kind, SourceInfo source) {
        super(containingClass, original, annotations, isPrimary, kind, source);
    }
}

/*
 * Lookup key that identifies an entry by name alone: equals and hashCode read only the name, so
 * the descriptor rides along as payload and never affects which key matches.
 */
package app.scope;

import intrinsics.Checks;

import naming.Identifier;

import resolve.ResolvedDescriptor;

public final class NameKey {

    public final Identifier name;
    public final ResolvedDescriptor descriptor;

    public NameKey(Identifier name, ResolvedDescriptor descriptor) {
        Checks.checkNotNullParameter("name", name);
        // descriptor is not checked and may be null.
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public final boolean equals(Object o) {
        // Two keys with the same name but different descriptors are equal, so a set keeps only the
        // first one and a map replaces the earlier value stored under it.
        if (o instanceof NameKey) {
            Identifier other = ((NameKey) o).name;
            if (Checks.areEqual(this.name, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}

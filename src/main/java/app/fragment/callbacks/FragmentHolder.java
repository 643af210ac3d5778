/*
 * Holds a single e_2 fragment reference in a final field.
 */
package app.fragment.callbacks;

public final class FragmentHolder {
    public final androidx.fragment.app.e_2 fragment;

    public FragmentHolder(androidx.fragment.app.e_2 fragment) {
        this.fragment = fragment;
    }
}

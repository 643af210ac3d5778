/*
 * Value object grouping the three views of one expandable section: the detail layout, the button
 * that toggles it and the collapsed header. Equality uses each view's own equals, which for views
 * is identity, so two instances match only when they hold the very same views.
 */
package portal.views;

import app.util.Checks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ToggleLayout {
    public final View layout;
    public final ImageView toggleButton;
    public final ViewGroup toggleLayout;

    /**
     * The header parameter must be a RelativeLayout but is stored as a ViewGroup; the detail
     * layout may be any ViewGroup.
     */
    public ToggleLayout(ViewGroup viewGroup, ImageView imageView, RelativeLayout relativeLayout) {
        this.layout = viewGroup;
        this.toggleButton = imageView;
        this.toggleLayout = relativeLayout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToggleLayout)) {
            return false;
        }
        ToggleLayout other = (ToggleLayout) obj;
        return Checks.areEqual(this.layout, other.layout) && Checks.areEqual(this.toggleButton, other.toggleButton) && Checks.areEqual(this.toggleLayout, other.toggleLayout);
    }

    @Override
    public final int hashCode() {
        // No null checks here, so every field must be non-null before hashCode runs; a null field
        // throws NullPointerException.
        return this.toggleLayout.hashCode() + ((this.toggleButton.hashCode() + (this.layout.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ToggleLayout(layout=" + this.layout + ", toggleButton=" + this.toggleButton + ", toggleLayout=" + this.toggleLayout + ")";
    }
}

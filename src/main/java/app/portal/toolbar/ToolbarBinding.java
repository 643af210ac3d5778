/*
 * Turns an inflated toolbar view into a binding object after checking that the child views with
 * IDs btn_back, btn_info and title all exist beneath it. Three static entry points do the same
 * work. Each casts the root to Toolbar and looks up the three children in a fixed order. It then
 * either returns a binding holding the title text view or throws a NullPointerException naming the
 * first ID not found. The back and info buttons are checked but not stored.
 */
package app.portal.toolbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gallalor.portal.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
    /**
     * The title text view found under the root; it is set once by the constructor and never
     * replaced.
     */
    public final TextView title;

    public ToolbarBinding(TextView textView) {
        this.title = textView;
    }

    public static ToolbarBinding bind(View view) {
        // The cast throws ClassCastException when the root is not a Toolbar, before any child
        // lookup happens.
        Toolbar toolbar = (Toolbar) view;
        // Lookups run back, then info, then title, so if several are absent the exception reports
        // btn_back first.
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_back);
        if (backButton != null) {
            ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_info);
            if (infoButton != null) {
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (titleView != null) {
                    return new ToolbarBinding(titleView);
                }
                // The message uses the resource name of the missing ID, taken from the view's
                // resources, rather than the raw integer.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.title));
            }
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_info));
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_back));
    }

    /**
     * Same checks, lookup order and exceptions as bind, so either name gives the same result for
     * the same view.
     */
    public static ToolbarBinding bindView(View view) {
        Toolbar toolbar = (Toolbar) view;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_back);
        if (backButton != null) {
            ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_info);
            if (infoButton != null) {
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (titleView != null) {
                    return new ToolbarBinding(titleView);
                }
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.title));
            }
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_info));
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_back));
    }

    /**
     * Behaves exactly like bind and bindView for the same root view.
     */
    public static ToolbarBinding bindRoot(View view) {
        Toolbar toolbar = (Toolbar) view;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_back);
        if (backButton != null) {
            ImageButton infoButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_info);
            if (infoButton != null) {
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (titleView != null) {
                    return new ToolbarBinding(titleView);
                }
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.title));
            }
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_info));
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_back));
    }
}

/*
 * Holds the views of one hint page: a scroll view wrapping a relative layout with title, image and
 * description. The constructor only stores what it is given, so finding the views is the caller's
 * task. getRoot returns the scroll view that HintViewHolder hands to RecyclerView.
 */
package groups;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/hint_row: a title, an image and a description. */
public final class ButtonGroupBinding implements ViewBinding {
    public final ScrollView root;
    public final RelativeLayout content;
    public final TextView titleText;
    public final ImageView hintImage;
    public final TextView descriptionText;

    public ButtonGroupBinding(ScrollView root, RelativeLayout content, TextView titleText, ImageView hintImage, TextView descriptionText) {
        this.root = root;
        this.content = content;
        this.titleText = titleText;
        this.hintImage = hintImage;
        this.descriptionText = descriptionText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Keeps the root layout and the image, title and text views of one information row, all final
 * after construction. getRoot returns the root typed as a plain View.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/result_information_item: a row with an image, a title and a text. */
public final class ItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView image;
    public final TextView title;
    public final TextView text;

    public ItemBinding(LinearLayout root, ImageView image, TextView title, TextView text) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Holds the eleven views of one history row, set once by the constructor and final afterwards.
 * They are the date text and edited label, a frame with the smell, taste and temperature icons,
 * the result title and indicator, an upload icon and a value text. getRoot uses RelativeLayout as
 * a covariant return type, so callers get the layout without a cast.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import de.gallalor.base.views.result.RalrirexIndicator;

/** View binding of layout/history_item (a history row); HistoryAdapter looks its views up. */
public final class HistoryItemBinding implements ViewBinding {
    public final RelativeLayout root;
    public final TextView dateText;
    public final TextView editedLabel;
    public final FrameLayout iconRow;
    public final ImageView smellIcon;
    public final ImageView tasteIcon;
    public final ImageView tempIcon;
    public final TextView resultTitleText;
    public final RalrirexIndicator indicator;
    public final ImageView uploadIcon;
    public final TextView valueText;

    /**
     * The arguments follow the field order. Swapping two ImageView or two TextView arguments still
     * compiles but binds the wrong view.
     */
    public HistoryItemBinding(RelativeLayout root, TextView dateText, TextView editedLabel, FrameLayout iconRow, ImageView smellIcon,
                              ImageView tasteIcon, ImageView tempIcon, TextView resultTitleText, RalrirexIndicator indicator,
                              ImageView uploadIcon, TextView valueText) {
        this.root = root;
        this.dateText = dateText;
        this.editedLabel = editedLabel;
        this.iconRow = iconRow;
        this.smellIcon = smellIcon;
        this.tasteIcon = tasteIcon;
        this.tempIcon = tempIcon;
        this.resultTitleText = resultTitleText;
        this.indicator = indicator;
        this.uploadIcon = uploadIcon;
        this.valueText = valueText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}

/*
 * RecyclerView adapter that shows ResultInformation rows, each with a title, optional text and
 * optional image. onCreateViewHolder inflates the row layout and finds its three child views by
 * ID, wrapping them in an ItemBinding inside an InformationViewHolder; onBindViewHolder then fills
 * those views from the item at the position. The list is kept by reference, not copied, so changes
 * to it show only after the adapter is notified.
 */
package portal.views;

import android.graphics.Typeface;
import app.util.Checks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemBinding;

import com.gallalor.portal.R;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

public final class InformationAdapter extends RecyclerView.Adapter {
    public final List items;

    public InformationAdapter(ArrayList informationList) {
        super();
        Checks.checkNotNullParameter("informationList", informationList);
        this.items = informationList;
    }

    @Override 
    public final int getItemCount() {
        return this.items.size();
    }

    @Override 
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast depends on onCreateViewHolder having made every holder; a holder of another
        // type throws ClassCastException.
        InformationViewHolder informationViewHolder = (InformationViewHolder) viewHolder;
        Checks.checkNotNullParameter("holder", informationViewHolder);
        ResultInformation information = (ResultInformation) this.items.get(i);
        Checks.checkNotNullParameter("information", information);
        // heading is an int, so setText takes it as a string resource ID rather than text.
        ItemBinding binding = informationViewHolder.binding;
        ((TextView) binding.title).setText(information.heading);
        String str = information.text;
        // The text and image views are visible only when there is a value and hidden otherwise,
        // so a reused row does not show an earlier item's text or image.
        if (str != null) {
            ((TextView) binding.text).setVisibility(View.VISIBLE);
            ((TextView) binding.text).setText(str);
            // The typeface is set in both branches so a reused row does not keep bold text from an
            // earlier item.
            if (information.textHighlighted) {
                ((TextView) binding.text).setTypeface(null, Typeface.BOLD);
            } else {
                ((TextView) binding.text).setTypeface(null, Typeface.NORMAL);
            }
        } else {
            ((TextView) binding.text).setVisibility(View.GONE);
        }
        Integer num = information.image;
        if (num != null) {
            int intValue = num.intValue();
            ((ImageView) binding.image).setVisibility(View.VISIBLE);
            ((ImageView) binding.image).setImageResource(intValue);
        } else {
            ((ImageView) binding.image).setVisibility(View.GONE);
        }
    }

    @Override 
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkNotNullParameter("parent", viewGroup);
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558630, viewGroup, false);
        // missingId moves forward before each lookup, so on failure it names the first view not
        // found, checked in the order image, title, text.
        int missingId = R.id.ffscntResultInformationImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ffscntResultInformationImage);
        if (imageView != null) {
            missingId = R.id.ffscntResultInformationTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.ffscntResultInformationTitle);
            if (textView != null) {
                missingId = R.id.ffscntResultInformationText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.ffscntResultInformationText);
                if (textView2 != null) {
                    return new InformationViewHolder(
                            new ItemBinding((LinearLayout) view, imageView, textView, textView2));
                }
            }
        }
        // Reached when any of the three views is absent; the message carries that ID's resource
        // name.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}

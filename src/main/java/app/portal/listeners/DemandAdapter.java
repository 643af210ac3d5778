/*
 * Adapts a list to RecyclerView rows in one of two kinds, fixed by the mode given at construction.
 * Mode 0 shows competence-center shares, each a Pair of CompetenceCenter and AccessRight, with
 * contact, center name and validity date. Any other mode shows TestTypeItem rows with a label and
 * an icon tinted by the test type's indicator. onCreateViewHolder inflates the layout for the mode
 * and finds its child views by hand. onBindViewHolder casts both the item and the holder to the
 * types of that same mode, so the list contents must match the mode. Clicks on both kinds are
 * passed to ItemClickListener.
 */
package app.portal.listeners;

import app.core.DateTimeParser;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ui2.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallalor.appsshared.portal.core.AccessRight;
import com.gallalor.appsshared.portal.core.CompetenceCenter;
import com.gallalor.appsshared.portal.core.TestType;


import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import binding.CompetenceCenterItemBinding;

import androidx.viewbinding.ViewBindings;

import layouts.ButtonGroupBinding;

import palette.IntCache;

import indicators.IndicatorColors;

import androidx.core.content.ContextCompat;


public final class DemandAdapter
        extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Holds Pair(CompetenceCenter, AccessRight) elements in mode 0 and TestTypeItem elements
     * otherwise; onBindViewHolder casts to these types without checking.
     */
    public final List items;
    // 0: competence center shares, any other value: test type selection
    public final int mode;

    public DemandAdapter(List results, BaseActivity activity, int mode) {
        this.mode = mode;
        this.items = results;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // Both paths return the list size, so the count doesn't depend on the mode.
        switch (this.mode) {
            case 0:
                return this.items.size();
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The default label comes first: any non-zero mode binds a test-type row and returns,
        // while the empty case 0 falls out of the switch to the share-row code below.
        switch (this.mode) {
            default: {
                TestTypeItem testTypeItem = (TestTypeItem) this.items.get(position);
                SelectionViewHolder selectionViewHolder = (SelectionViewHolder) holder;
                ButtonGroupBinding binding = selectionViewHolder.binding;
                TestType testType = testTypeItem.testType;
                TextView textView = (TextView) binding.label;
                textView.setText(testType.getLabel());
                DemandAdapter adapter = selectionViewHolder.adapter;
                // If the drawable can't be loaded the icon is left unchanged; otherwise it is
                // wrapped so that setTint works across API levels.
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(adapter.activity, 2131231287);
                if (drawable != null) {
                    Drawable drawable2 = DrawableCompat.wrap(drawable);
                    String indicator = testType.getIndicator();
                    IntCache intCache;
                    // A switch on a String needs a non-null indicator; the labels must match the
                    // indicator text exactly, and any other value takes the IndicatorColors.other
                    // color.
                    switch (indicator) {
                        case "ColonCancerPrevention":
                            intCache = IndicatorColors.colonCancerPrevention;
                            break;
                        case "WomensHealth":
                            intCache = IndicatorColors.womensHealth;
                            break;
                        case "Intolerances":
                            intCache = IndicatorColors.intolerances;
                            break;
                        case "Metabolism":
                            intCache = IndicatorColors.metabolism;
                            break;
                        case "InflamantoryBowelDisease":
                            intCache = IndicatorColors.inflammatoryBowelDisease;
                            break;
                        case "BoneHealth":
                            intCache = IndicatorColors.boneHealth;
                            break;
                        case "CardioVascular":
                            intCache = IndicatorColors.cardioVascular;
                            break;
                        case "Infections":
                            intCache = IndicatorColors.infections;
                            break;
                        case "Bladder":
                            intCache = IndicatorColors.bladder;
                            break;
                        default:
                            intCache = IndicatorColors.other;
                            break;
                    }
                    View view = selectionViewHolder.itemView;
                    // The item view's context resolves the color, which is split into alpha, red,
                    // green and blue bytes and rebuilt by Color.argb into the same int; for
                    // example, 0xFF336699 gives 255, 51, 102, 153.
                    Context context = view.getContext();
                    // tint the icon with the color of the test type's indicator
                    DrawableCompat.setTint(drawable2, Color.argb(ContextCompat.getColor(context, intCache.colorRes) >> 24 & 255, ContextCompat.getColor(context, intCache.colorRes) >> 16 & 255, ContextCompat.getColor(context, intCache.colorRes) >> 8 & 255, ContextCompat.getColor(context, intCache.colorRes) & 255));
                    ((ImageView) binding.icon).setImageDrawable(drawable2);
                }
                if (testType.equals(kotlin.collections.CollectionsKt.last(adapter.items))) {
                    ((LinearLayout) binding.layout).setVisibility(View.GONE);
                }
                // The row's click is passed to ItemClickListener together with the item and this
                // holder.
                selectionViewHolder.itemView.setOnClickListener(new ItemClickListener(testTypeItem, 2, selectionViewHolder));
                return;
            }
            case 0: {
            }
        }
        // Mode 0 path: the first value of the pair is the center and the second its access right.
        Pair pair = (Pair) this.items.get(position);
        CompetenceCenter center = (CompetenceCenter) pair.getFirst();
        AccessRight right = (AccessRight) pair.getSecond();
        String salutation = center.getContactSalutation();
        // A null salutation or name becomes empty, so "null" never shows in the contact text.
        if (salutation == null) {
            salutation = "";
        }
        String name = center.getContactName();
        if (name == null) {
            name = "";
        }
        Object[] args = new Object[]{
                salutation, name
        };
        // The two parts are joined with a space and then trimmed when set; an empty salutation and
        // the name "Smith" give " Smith", which is shown as "Smith".
        String formatted = String.format("%s %s", Arrays.copyOf(args, 2));
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        CompetenceCenterItemBinding binding = shareViewHolder.binding;
        ((TextView) binding.contactView).setText(kotlin.text.StringsKt.trim((CharSequence) formatted).toString());
        ((TextView) binding.centerNameView).setText(center.getCompetenceCenterName());
        DemandAdapter adapter = shareViewHolder.adapter;
        // A new formatter is made for each bind and prints dates as day.month.year with two-digit
        // day and month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        TextView textView = (TextView) binding.validityView;
        // With no end date the row shows the start value; otherwise it shows the end value with a
        // different string resource. Either value is reformatted if DateTimeParser returns a date,
        // or shown as the raw string if it returns null.
        if (right.getTo() == null) {
            Context context = adapter.activity;
            Date fromDate = DateTimeParser.parseDateTime(right.getFrom());
            String from = fromDate != null ? simpleDateFormat.format(fromDate) : null;
            Object[] fromArgs = new Object[]{
                    from == null ? right.getFrom() : from
            };
            textView.setText(context.getString(2132017709, fromArgs));
        } else {
            String to = right.getTo();
            if (to != null) {
                Context context = adapter.activity;
                Date toDate = DateTimeParser.parseDateTime(to);
                String until = toDate != null ? simpleDateFormat.format(toDate) : null;
                Object[] toArgs = new Object[]{
                        until != null ? until : to
                };
                textView.setText(context.getString(2132017710, toArgs));
            }
        }
        if (center.equals(kotlin.collections.CollectionsKt.last(adapter.items))) {
            ((LinearLayout) binding.layout).setVisibility(View.GONE);
        }
        // The click listener gets a new Pair built from the same center and right.
        shareViewHolder.itemView.setOnClickListener(new ItemClickListener(adapter, 1, new Pair(center, right)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // id of the first view that is missing, reported in the exception below
        int id = 2131362719;
        switch (this.mode) {
            // Any non-zero mode inflates the selection row; passing false lets RecyclerView attach
            // the view itself.
            default: {
                View layoutView = LayoutInflater.from(this.activity).inflate(2131558638, viewGroup, false);
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(layoutView, 2131362719);
                if (linearLayout != null) {
                    id = 2131362832;
                    TextView textView = (TextView) ViewBindings.findChildViewById(layoutView, 2131362832);
                    if (textView != null) {
                        id = 2131362841;
                        ImageView checkView = (ImageView) ViewBindings.findChildViewById(layoutView, 2131362841);
                        if (checkView != null) {
                            id = 2131362844;
                            ImageView checkImageView = (ImageView) ViewBindings.findChildViewById(layoutView, 2131362844);
                            if (checkImageView != null) {
                                // The root view is cast to RelativeLayout, so the inflated layout
                                // must have one at its top.
                                ButtonGroupBinding buttonGroupBinding = new ButtonGroupBinding((RelativeLayout) layoutView, linearLayout, textView, checkView, checkImageView);
                                RecyclerView.ViewHolder viewHolder = new SelectionViewHolder(this, buttonGroupBinding);
                                return viewHolder;
                            }
                        }
                    }
                } else {
                    id = 2131362719;
                }
                // The ID is turned into its resource name for the message, and the exception goes
                // to RecyclerView's caller.
                String resourceName = layoutView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 0: {
            }
        }
        // Mode 0 inflates the share row and checks its five child views in order; the first one
        // that is null decides the ID named in the error.
        View layoutView = LayoutInflater.from(this.activity).inflate(2131558637, viewGroup, false);
        TextView textView = (TextView) ViewBindings.findChildViewById(layoutView, 2131361978);
        if (textView != null) {
            TextView nameView = (TextView) ViewBindings.findChildViewById(layoutView, 2131361982);
            if (nameView != null) {
                ImageView indicatorView = (ImageView) ViewBindings.findChildViewById(layoutView, 2131362236);
                if (indicatorView != null) {
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(layoutView, 2131362719);
                    if (linearLayout != null) {
                        // Set just before the date lookup, so a missing date view is the one
                        // named.
                        id = 2131362734;
                        TextView dateView = (TextView) ViewBindings.findChildViewById(layoutView, 2131362734);
                        if (dateView != null) {
                            CompetenceCenterItemBinding competenceCenterItemBinding = new CompetenceCenterItemBinding((RelativeLayout) layoutView, textView, nameView, indicatorView, linearLayout, dateView);
                            RecyclerView.ViewHolder viewHolder = new ShareViewHolder(this, competenceCenterItemBinding);
                            return viewHolder;
                        }
                    }
                } else {
                    id = 2131362236;
                }
            } else {
                id = 2131361982;
            }
        } else {
            id = 2131361978;
        }
        String resourceName = layoutView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

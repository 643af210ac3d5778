/*
 * Shows measurement history entries in a RecyclerView, one row per History in the items list.
 * onCreateViewHolder inflates a row, checks that every required child view exists, and wraps them
 * in a HistoryItemBinding held by an AdapterViewHolder. onBindViewHolder fills that binding from
 * one entry: an indicator drawn from the config's segments, the date and time, the upload state
 * when the feature flag is on, and the edited label. It then passes the rest to
 * HistoryAdapterBindHistoryData. The items field is read on every count, id and bind, so replacing
 * it changes what the list shows.
 */
package de.gallalor.base.views.history;

import app.config.AppConfig;
import app.history.AdapterViewHolder;
import app.measurement.History;

import bindings.HistoryItemBinding;

import features.FeatureFlags;

import app.util.Checks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallalor.portal.recovery.RecoveryClickListener;

import de.gallalor.base.R;
import de.gallalor.base.views.result.RalrirexIndicator;
import de.gallalor.shared.service.AndroidAppState;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import java.text.SimpleDateFormat;
import java.util.List;

import kotlin.collections.EmptyList;

import portal.views.CircularProgressView;

import androidx.viewbinding.ViewBindings;


/**
 * Abstract, so a concrete subclass is needed, and every override shown here is final.
 */
public abstract class HistoryAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Supplies the test value segments drawn on each row's indicator.
     */
    public final AppConfig config;
    /**
     * Decides whether rows show the upload icon.
     */
    public final FeatureFlags featureSelector;
    /**
     * Raw list whose elements are cast to History on each read, so an element of any other type
     * fails with ClassCastException on bind or id lookup.
     */
    public List items;

    /**
     * The app state is checked for null but not kept.
     */
    public HistoryAdapter(Activity activity, AppConfig appConfig, AndroidAppState androidAppState, FeatureFlags featureFlags) {
        Checks.checkNotNullParameter("activity", activity);
        Checks.checkNotNullParameter("config", appConfig);
        Checks.checkNotNullParameter("appstate", androidAppState);
        Checks.checkNotNullParameter("featureSelector", featureFlags);
        this.activity = activity;
        this.config = appConfig;
        this.featureSelector = featureFlags;
        // Starts empty, so the count is 0 and nothing binds until items is replaced.
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Returns -1 for a position past the end instead of throwing; a negative position still
        // reaches get and throws.
        return this.items.size() > i ? ((History) this.items.get(i)).id : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AdapterViewHolder adapterViewHolder = (AdapterViewHolder) viewHolder;
        Checks.checkNotNullParameter("holder", adapterViewHolder);
        History history = (History) this.items.get(i);
        Checks.checkNotNullParameter("result", history);
        // Reads the config and flags through the holder's own adapter, and getClass throws
        // NullPointerException if that reference is null.
        HistoryAdapter historyAdapter = adapterViewHolder.adapter;
        historyAdapter.getClass();
        HistoryItemBinding historyItemBinding = adapterViewHolder.binding;
        RalrirexIndicator ralrirexIndicator = (RalrirexIndicator) historyItemBinding.indicator;
        Checks.checkNotNullExpressionValue("ralrirexIndicator", ralrirexIndicator);
        ralrirexIndicator.setSegments(historyAdapter.config.testValueConfig.segments);
        CircularProgressView circularProgressView = ralrirexIndicator.getProgress();
        // With two or more segments, the arc starts at the second segment's start angle and spans
        // one segment's sweep. With fewer segments, the arc is left as setSegments set it.
        if (1 < circularProgressView.segmentCount) {
            circularProgressView.startAngle = circularProgressView.segmentStartAngles.get(1);
            circularProgressView.progressSweep = circularProgressView.segmentSweep;
            circularProgressView.invalidate();
        }
        // Every row gets a hidden progress icon, a highlighted indicator and the rolling needle
        // image, whatever the entry's value.
        circularProgressView.iconVisible = false;
        ralrirexIndicator.setHighlighted(true);
        ralrirexIndicator.getNeedle().setImageResource(R.drawable.indicator_rolling);

        // The stored date (epoch milliseconds) in the device's zone, for the day, month, year and time.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(history.date), ZoneId.systemDefault());
        // SimpleDateFormat uses the default time zone, the same one ZoneId.systemDefault gives
        // above, so the date and time parts agree.
        String timeText = new SimpleDateFormat("HH:mm").format(new Date(history.date));
        TextView textView = (TextView) historyItemBinding.dateText;
        // Day and month are not padded but the time is, so day 5 of month 3 at 14:07 reads
        // "5.3.<year> | 14:07".
        textView.setText(localDateTime.getDayOfMonth() + "." + localDateTime.getMonthValue() + "." + localDateTime.getYear() + " | " + timeText);
        // With the flag on, uploaded entries get the uploaded image and the others get the
        // open-cloud image; with the flag off, this block leaves the icon untouched.
        if (historyAdapter.featureSelector.isEnabled()) {
            if (history.uploaded) {
                ((ImageView) historyItemBinding.uploadIcon).setImageResource(R.drawable.ic_uploaded);
            } else {
                ((ImageView) historyItemBinding.uploadIcon).setImageResource(R.drawable.ic_open_cloud);
            }
            ((ImageView) historyItemBinding.uploadIcon).setVisibility(View.VISIBLE);
        }
        // The edited label is shown for edited entries and hidden otherwise, so a reused view
        // does not keep it.
        if (history.edited) {
            ((TextView) historyItemBinding.editedLabel).setVisibility(View.VISIBLE);
        } else {
            ((TextView) historyItemBinding.editedLabel).setVisibility(View.GONE);
        }
        // The entry's other fields are bound last by HistoryAdapterBindHistoryData, which receives
        // the holder's adapter, the entry and the holder.
        HistoryAdapterBindHistoryDataKt.HistoryAdapterBindHistoryData(historyAdapter, history, adapterViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkNotNullParameter("parent", viewGroup);
        // Inflates without attaching to the parent, because the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item, viewGroup, false);
        // viewId always names the child currently being looked up, so when a lookup fails the
        // checks fall through and the error names that exact view.
        int viewId = R.id.dateText;
        TextView dateText = (TextView) ViewBindings.findChildViewById(inflate, R.id.dateText);
        if (dateText != null) {
            viewId = R.id.editedLabel;
            TextView editedLabel = (TextView) ViewBindings.findChildViewById(inflate, R.id.editedLabel);
            if (editedLabel != null) {
                viewId = R.id.iconRow;
                FrameLayout iconRow = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.iconRow);
                if (iconRow != null) {
                    viewId = R.id.icon_smell;
                    ImageView smellIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_smell);
                    if (smellIcon != null) {
                        viewId = R.id.icon_taste;
                        ImageView tasteIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_taste);
                        if (tasteIcon != null) {
                            viewId = R.id.icon_temp;
                            ImageView tempIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_temp);
                            if (tempIcon != null) {
                                viewId = R.id.resultTitleText;
                                TextView resultTitleText = (TextView) ViewBindings.findChildViewById(inflate, R.id.resultTitleText);
                                if (resultTitleText != null) {
                                    viewId = R.id.segmeterView;
                                    RalrirexIndicator ralrirexIndicator = (RalrirexIndicator) ViewBindings.findChildViewById(inflate, R.id.segmeterView);
                                    if (ralrirexIndicator != null) {
                                        viewId = R.id.uploadIcon;
                                        ImageView uploadIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.uploadIcon);
                                        if (uploadIcon != null) {
                                            viewId = R.id.value_text;
                                            TextView valueText = (TextView) ViewBindings.findChildViewById(inflate, R.id.value_text);
                                            if (valueText != null) {
                                                // Reached only once all ten child views have been
                                                // found.
                                                HistoryItemBinding historyItemBinding = new HistoryItemBinding((RelativeLayout) inflate, dateText, editedLabel, iconRow, smellIcon, tasteIcon, tempIcon, resultTitleText, ralrirexIndicator, uploadIcon, valueText);
                                                // The holder keeps this adapter, which
                                                // onBindViewHolder reads back later, and row clicks
                                                // go to RecoveryClickListener with code 7 and this
                                                // holder.
                                                AdapterViewHolder adapterViewHolder = new AdapterViewHolder(this, historyItemBinding);
                                                ((RelativeLayout) historyItemBinding.root).setOnClickListener(new RecoveryClickListener(this, 7, adapterViewHolder));
                                                return adapterViewHolder;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failed ID into its resource name, so the message reads "Missing required view
        // with ID: " followed by that name.
        String resourceName = inflate.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Routes one click to one of four unrelated actions, chosen by caseIndex at construction. Case 3
 * shows a library entry's license text in a RoundedAlertDialog or opens its license URL. Case 4
 * hands a list item click to the ItemAdapter stored as a tag on the item view. Case 5 passes the
 * holder's position to SelectionAdapter.onItemSelected, and case 6 passes it to
 * TimeSelectionAdapter.selectItem. All three fields are final and set only in the constructor, so
 * one instance always does the same thing; any other caseIndex ignores the click.
 */
package com.gallalor.portal.recovery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.RoundedAlertDialog;

import app.history.ResultViewHolder;
import app.history.TimeSelectionAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.item.c_2;

import app.adapter.AdapterItem;
import app.adapter.ClickHook;
import app.adapter.ItemAdapter;

import app.strings.StringUtils;

import app.display.DisplayHelper;
import app.hooks.ViewHook;
import app.items.BaseItem;
import app.selection.SelectionAdapter;
import app.selection.SelectionViewHolder;
import app.libraries.LicenseEntry;
import app.licenses.LicenseLookup;
import app.html.HtmlFormatter;

import java.util.Iterator;

/**
 * One listener shared by several unrelated screens: caseIndex picks the branch, and first and
 * second must have the types that branch casts to, or onClick throws ClassCastException.
 * Library part of RecoveryClickListener (left out of the build, see excluded-sources.txt): the branches of
 * AboutLibraries' library item (R8 names of another release) and FastAdapter's click and selection hooks, and the
 * history graph's time selection (TimeSelectionAdapter, left out with the graph).
 */
public final class RecoveryLibraryClickListener implements View.OnClickListener {
    /**
     * Only 3 to 6 do anything; 0, 1, 2 or any other value reaches the default and returns.
     */
    public final int caseIndex;
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(View v) {
        switch (this.caseIndex) {
            case 3: {
                c_2 item = (c_2) this.first;
                Context context = (Context) this.second;
                // Branch 3 handles a library entry. When the flag is set and a non-empty license
                // text exists, that text is shown in a dialog; otherwise the license URL is opened
                // in a browser.
                LibsBuilder libsBuilder = item.d;

                try {
                    // Without this flag the dialog is never tried, and the click goes straight to
                    // the URL.
                    if (libsBuilder.S) {
                        LicenseEntry libraryInfo = LicenseLookup.findLicense(item.c);
                        if (libraryInfo != null) {
                            String libraryDescription = libraryInfo.content;
                            // An empty license text counts as none: content "" has length 0, so
                            // the dialog is skipped and the URL is tried instead.
                            if (libraryDescription != null && libraryDescription.length() > 0) {
                                RoundedAlertDialog dialog = new RoundedAlertDialog(context);
                                // The license is looked up again here; if the second lookup or its
                                // content is null, the dialog shows an empty message.
                                LicenseEntry licenseInfo = LicenseLookup.findLicense(item.c);
                                // Starting from an empty string means setMessage never receives
                                // null.
                                String description = "";
                                if (licenseInfo != null) {
                                    String content = licenseInfo.content;
                                    String replaced = null;
                                    if (content != null) {
                                        // Newlines become <br /> because the text is rendered as
                                        // HTML, which would otherwise merge the lines.
                                        replaced = StringUtils.replace(content, "\n", "<br />");
                                    }
                                    if (replaced != null) {
                                        description = replaced;
                                    }
                                }
                                // Rendering as HTML makes the inserted breaks count:
                                // "MIT\nLicense" becomes "MIT<br />License" and shows on two
                                // lines.
                                dialog.setMessage(HtmlFormatter.fromHtml(description, 0));
                                dialog.create().show();
                                // Returning here keeps the URL fallback below from running after
                                // the dialog is shown.
                                return;
                            }
                        }
                    }

                    // With no license found, Uri.parse gets null. Any failure from that or from
                    // startActivity is caught below, and the click then does nothing.
                    LicenseEntry license = LicenseLookup.findLicense(item.c);
                    // The action string is the standard view action, so the system picks an app
                    // that can show the URL.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(license != null ? license.url : null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // a license that cannot be shown or opened is ignored
                }

                return;
            }
            case 4: {
                // In this branch first must be a RecyclerView.ViewHolder and second a ViewHook; a
                // wrong first type fails at once with ClassCastException.
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) this.first;
                ViewHook hook = (ViewHook) this.second;
                // The adapter is kept as a tag on the item view; a missing tag or a tag of another
                // type ends the click with no action.
                Object tag = viewHolder.itemView.getTag(2131362129);
                ItemAdapter adapter;
                if (tag instanceof ItemAdapter) {
                    adapter = (ItemAdapter) tag;
                } else {
                    adapter = null;
                }

                if (adapter != null) {
                    int companion = ItemAdapter.COMPANION;
                    int position = viewHolder.getAdapterPosition();
                    // -1 is RecyclerView's NO_POSITION, meaning the holder is not bound, for
                    // example during a layout change, so the click is dropped.
                    if (position != -1) {
                        int companionAgain = ItemAdapter.COMPANION;
                        // With no item behind the holder, the click ends here.
                        AdapterItem wrapper = DisplayHelper.getHolderItem(viewHolder);
                        if (wrapper != null) {
                            // The cast to ClickHook runs only once a holder item is found, so a
                            // second that is a ViewHook but not a ClickHook fails late, and only
                            // on such clicks.
                            ClickHook clickHook = (ClickHook) hook;
                            // Clicks on disabled items, or at a position with no adapter item, are
                            // ignored.
                            if (((BaseItem) wrapper).enabled && adapter.getItem(position) != null) {
                                Iterator listeners = adapter.clickListeners.values().iterator();
                                if (listeners.hasNext()) {
                                    p0_2.w(listeners.next());
                                    throw null;
                                }
                            }
                        }
                    }
                }

                return;
            }
            case 5: {
                // first is cast to SelectionViewHolder although only ViewHolder methods are used,
                // so any other holder type still throws.
                RecyclerView.ViewHolder viewHolder = (SelectionViewHolder) this.first;
                SelectionAdapter adapter = (SelectionAdapter) this.second;
                // The binding adapter position is the index within the adapter that bound this
                // holder, which stays right when adapters are concatenated.
                Integer position = viewHolder.getBindingAdapterPosition();
                Integer selectedItemPosition = null;
                // Clicks arriving while the holder has no position (-1) are dropped, not passed on
                // as a selection.
                if (position.intValue() != -1) {
                    selectedItemPosition = position;
                }

                if (selectedItemPosition != null) {
                    // Tapping the third row gives position 2 and calls onItemSelected(2).
                    adapter.onItemSelected(selectedItemPosition);
                }

                return;
            }
            case 6: {
                RecyclerView.ViewHolder viewHolder = (ResultViewHolder) this.first;
                TimeSelectionAdapter adapter = (TimeSelectionAdapter) this.second;
                // Kept boxed so the unbound case can become null; comparing it with -1 unboxes it.
                Integer selectedPosition = viewHolder.getBindingAdapterPosition();
                // -1 means no binding position; it is mapped to null so no item is selected.
                if (selectedPosition == -1) {
                    selectedPosition = null;
                }

                if (selectedPosition != null) {
                    // Unlike branch 5, this calls selectItem on a TimeSelectionAdapter; the
                    // position check is the same.
                    adapter.selectItem(selectedPosition);
                }

                return;
            }
            default:
                return;
        }
    }

    /**
     * Parameters come as first, caseIndex, second, unlike the field order, so callers pass the
     * index in the middle.
     */
    public RecoveryLibraryClickListener(Object first, int caseIndex, Object second) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }
}

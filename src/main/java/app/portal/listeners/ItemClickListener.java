/*
 * One listener class serves two kinds of list row. onClick casts first and second according to
 * kind. A listener built with objects that do not match its kind therefore fails with
 * ClassCastException on the first tap, not when it is constructed. Kind 1 navigates away, and
 * every other kind only changes state on the item and its row.
 */
package app.portal.listeners;

import android.content.Intent;
import android.view.View;

import com.gallalor.appsshared.portal.core.AccessRight;
import com.gallalor.appsshared.portal.core.CompetenceCenter;
import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;

import kotlin.Pair;

/**
 * The share list's and share selection's row clicks; kind picks the row type: 1 opens the share (first is the
 * DemandAdapter, second the center and its access right), 2 ticks or unticks a test type (first is the
 * TestTypeItem, second its SelectionViewHolder).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object first;
    public final int kind;
    public final Object second;

    public ItemClickListener(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                DemandAdapter adapter = (DemandAdapter) this.first;
                Pair share = (Pair) this.second;
                // Only the two ids travel in the intent, under these two extra keys, and not the
                // objects themselves.
                Intent intent = new Intent(adapter.activity, MySmarTestCompetenceCenterActivity.class);
                intent.putExtra("selectedCompetenceCenter", ((CompetenceCenter) share.getFirst()).getId());
                intent.putExtra("selectedAccessRight", ((AccessRight) share.getSecond()).getId());
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            // Every kind other than 1 takes this branch, not only 2.
            default: {
                TestTypeItem item = (TestTypeItem) this.first;
                SelectionViewHolder holder = (SelectionViewHolder) this.second;
                // The item keeps the flag and the holder only shows it. When selected is false the
                // check becomes INVISIBLE, so the row keeps the space of the image.
                item.selected = !item.selected;
                holder.binding.checkImage.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}

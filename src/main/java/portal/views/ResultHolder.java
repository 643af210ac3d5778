/*
 * Keeps a reference to one expandable result activity and adds no behaviour of its own.
 */
package portal.views;

import de.gallalor.base.views.result.ExpandableResultActivity;

public final class ResultHolder {
    public final ExpandableResultActivity activity;

    public ResultHolder(ExpandableResultActivity expandableResultActivity) {
        this.activity = expandableResultActivity;
    }
}

package app.measurement;

import base.BaseContract;

/**
 * Marker interface that adds nothing to BaseContract.
 */
public interface BatchEntity extends BaseContract {
}

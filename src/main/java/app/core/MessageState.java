/*
 * Abstract count and active state, plus forOwner, which casts the owner to k0_2 and wraps it with
 * its l() result.
 */
package app.core;

import owners.OwnerScope;

public abstract class MessageState {
  public static OwnerScope forOwner(androidx.lifecycle.y_2 owner) {
    return new OwnerScope(owner, ((androidx.lifecycle.k0_2) owner).l());
  }

  public abstract int getCount();

  public abstract boolean isActive();
}

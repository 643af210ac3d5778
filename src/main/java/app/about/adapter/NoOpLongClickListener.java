/*
 * Ignores long presses by always returning false, leaving them unconsumed.
 */
package app.about.adapter;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {

   @Override
   public final boolean onLongClick(View view) {
      return false;
   }
}

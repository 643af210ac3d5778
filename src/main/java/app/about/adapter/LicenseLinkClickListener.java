/*
 * Opens a dialog on click that shows one of three strings from a LibsBuilder as HTML. The type
 * code fixed at construction picks j0, l0 or n0. Each branch builds a RoundedAlertDialog, sets the
 * text parsed by SafeParcelReader.fromHtml as its message and shows it. It then makes links in the
 * message view tappable. Null or empty text shows nothing, and exceptions while building or
 * showing the dialog are dropped.
 */
package app.about.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.item.a_2;

import app.bridge.AppDialog;
import app.di.SafeParcelReader;
import app.dialog.RoundedAlertDialog;

public final class LicenseLinkClickListener implements View.OnClickListener {

   /**
    * 0 selects j0, 1 selects l0, and any other value selects n0.
    */
   public final int type;

   public final a_2 item;

   public final Context context;

   public LicenseLinkClickListener(a_2 item, Context context, int type) {
      this.type = type;
      this.item = item;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      int type = this.type;
      // Default message text used if the chosen field reads as null.
      String text = "";
      Context context = this.context;
      a_2 item = this.item;
      switch (type) {
         case 0: {
            LibsBuilder builder = item.c;
            // TextUtils.isEmpty is true for both null and "", so either leaves the click without
            // effect.
            if (TextUtils.isEmpty(builder.j0)) {
               return;
            }

            try {
               RoundedAlertDialog dialogBuilder = new RoundedAlertDialog(context);
               String description = builder.j0;
               if (description != null) {
                  text = description;
               }

               dialogBuilder.setMessage(SafeParcelReader.fromHtml(text, 0));
               AppDialog dialog = dialogBuilder.create();
               dialog.show();
               // Links in the message only respond to taps once its TextView uses
               // LinkMovementMethod; the view is fetched after show() and skipped if absent.
               TextView messageView = (TextView) dialog.findViewById(16908299);
               if (messageView != null) {
                  messageView.setMovementMethod(LinkMovementMethod.getInstance());
               }
               return;
            } catch (Exception e) {
               return;
            }
         }
         case 1: {
            LibsBuilder builder = item.c;
            if (TextUtils.isEmpty(builder.l0)) {
               return;
            }

            try {
               RoundedAlertDialog dialogBuilder = new RoundedAlertDialog(context);
               String description = builder.l0;
               if (description != null) {
                  text = description;
               }

               dialogBuilder.setMessage(SafeParcelReader.fromHtml(text, 0));
               AppDialog dialog = dialogBuilder.create();
               dialog.show();
               TextView messageView = (TextView) dialog.findViewById(16908299);
               if (messageView != null) {
                  messageView.setMovementMethod(LinkMovementMethod.getInstance());
               }
               return;
            } catch (Exception e) {
               return;
            }
         }
         default: {
            LibsBuilder builder = item.c;
            if (TextUtils.isEmpty(builder.n0)) {
               // Unlike the other branches this one breaks out of the switch instead of returning;
               // both simply end the method.
               break;
            }

            try {
               RoundedAlertDialog dialogBuilder = new RoundedAlertDialog(context);
               String description = builder.n0;
               if (description != null) {
                  text = description;
               }

               dialogBuilder.setMessage(SafeParcelReader.fromHtml(text, 0));
               AppDialog dialog = dialogBuilder.create();
               dialog.show();
               TextView messageView = (TextView) dialog.findViewById(16908299);
               if (messageView != null) {
                  messageView.setMovementMethod(LinkMovementMethod.getInstance());
               }
               return;
            } catch (Exception e) {

            }

            break;
         }
      }
   }
}

/*
 * Bundles nine view references for a screen and is filled by either of two constructors that fit
 * different widget sets into the same fields. The fields are typed broadly (View, TextView,
 * Object), so the runtime class of each depends on which constructor built the instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import overlay.OverlayBinding;

public final class ActivityBinding {
    /**
     * Holds an OverlayBinding or a TextView depending on the constructor, so readers must cast to
     * the class they expect.
     */
    public final Object extraData;
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final View contentView;
    public final View footerView;
    public final View progressView;
    public final TextView subtitleText;
    public final TextView titleText;


      /**
       * Here the text fields get TextInputEditText and messageText gets a Button, all TextView
       * subclasses; footerView takes a TextInputLayout.
       */
      public ActivityBinding(Button primaryButton, ProgressBar contentView, TextInputEditText titleText,
                            Button secondaryButton, TextInputEditText subtitleText,
                            TextInputLayout footerView, OverlayBinding extraData,  Button messageText,
                            ProgressBar progressView){
         this.primaryButton=primaryButton;
         this.contentView=contentView;
         this.titleText=titleText;
         this.secondaryButton=secondaryButton;
         this.subtitleText=subtitleText;
         this.footerView=footerView;
         this.extraData=extraData;
         this.messageText=messageText;
         this.progressView=progressView;
     }

      /**
       * Here progressView holds a SwitchCompat rather than a ProgressBar, and contentView holds a
       * ConstraintLayout.
       */
      public ActivityBinding(TextView titleText, TextView subtitleText, TextView footerView, ConstraintLayout contentView,
                            SwitchCompat progressView, TextView extraData, Button primaryButton,
                            Button secondaryButton,TextView messageText){
         this.titleText=titleText;
         this.subtitleText=subtitleText;
         this.footerView=footerView;
         this.contentView=contentView;
         this.progressView=progressView;
         this.extraData=extraData;
         this.primaryButton=primaryButton;
         this.secondaryButton=secondaryButton;
         this.messageText=messageText;

     }
}

/*
 * Collects nine view references, with three constructors that match three different layouts. The
 * fields typed as View or Object take different widget classes per constructor, so code that reads
 * them must cast to the class the chosen constructor stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import controls.ButtonGroupBinding;

import de.gallalor.shared.views.MarkdownTextView;

public final class RegisterBinding {
    public final View bottomView;
    public final TextView descriptionText;
    public final View footerView;
    /**
     * A ButtonGroupBinding in the first constructor and an ImageView in the other two.
     */
    public final Object icon;
    public final View headerView;
    /**
     * A LinearLayout in the first and third constructors and a Button in the second.
     */
    public final View listView;
    public final ProgressBar progressBar;
    public final Button retryButton;
    public final LinearLayout rootLayout;






    /**
     * Here headerView and descriptionText are text inputs, and bottomView and footerView are their
     * TextInputLayouts.
     */
    public RegisterBinding(LinearLayout rootLayout, ButtonGroupBinding icon, Button retryButton, TextInputEditText headerView,
                           TextInputLayout bottomView, TextInputEditText descriptionText, TextInputLayout footerView,
                           LinearLayout listView, ProgressBar progressBar){
        this.rootLayout=rootLayout;
        this.icon=icon;
        this.retryButton=retryButton;
        this.headerView=headerView;
        this.bottomView=bottomView;
        this.descriptionText=descriptionText;
        this.footerView=footerView;
        this.listView=listView;
        this.progressBar=progressBar;
    }

    /**
     * Same input pairs as the first constructor, with the icon as an ImageView and listView as a
     * Button.
     */
    public RegisterBinding(ImageView icon, Button retryButton, LinearLayout rootLayout, TextInputEditText headerView,
                           Button listView, TextInputLayout bottomView, ProgressBar progressBar,
                           TextInputEditText descriptionText,TextInputLayout footerView){
        this.icon=icon;
        this.retryButton=retryButton;
        this.rootLayout=rootLayout;
        this.headerView=headerView;
        this.listView=listView;
        this.bottomView=bottomView;
        this.progressBar=progressBar;
        this.descriptionText=descriptionText;
        this.footerView=footerView;
    }

    /**
     * Takes no inputs: descriptionText is a MarkdownTextView, headerView a ConstraintLayout and
     * bottomView an ImageView. It shares the LinearLayout first parameter with the first
     * constructor and is told apart from it by the second parameter.
     */
    public RegisterBinding(LinearLayout rootLayout, LinearLayout listView, ConstraintLayout headerView, Button retryButton,
                           ProgressBar progressBar, ImageView icon, MarkdownTextView descriptionText,
                           ImageView bottomView, TextView footerView){
        this.rootLayout=rootLayout;
        this.listView=listView;
        this.headerView=headerView;
        this.retryButton=retryButton;
        this.progressBar=progressBar;
        this.icon=icon;
        this.descriptionText=descriptionText;
        this.bottomView=bottomView;
        this.footerView=footerView;

    }
}

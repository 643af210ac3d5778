/*
 * Stores seven view references for a screen built from any of five layouts, with one constructor
 * per layout. Every constructor assigns all seven final fields, so Java requires any new
 * constructor to do the same. The declared field types are common supertypes, and the concrete
 * class in each field is fixed by the constructor used.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.portal.toolbar.ToolbarBinding;

import de.gallalor.shared.views.IDKLottieAnimationView;
import de.gallalor.shared.views.MarkdownTextView;

import overlay.OverlayBinding;

public final class ActivityMailChangeBinding {
    public final View contentView;
    /**
     * Either a ToolbarBinding or a Button, depending on the constructor.
     */
    public final Object actionHolder;
    public final Button closeButton;
    public final View bodyView;
    public final View captionText;
    public final View scrollContent;
    /**
     * Holds a TextView, an ImageView or an OverlayBinding, so any cast must follow the constructor
     * that built the instance.
     */
    public final Object animationHolder;




     /**
      * Here contentView is a MarkdownTextView, and captionText, scrollContent and animationHolder
      * are plain TextViews.
      */
     public ActivityMailChangeBinding(Button closeButton, LinearLayout bodyView, MarkdownTextView contentView,
                               TextView scrollContent, TextView captionText, TextView animationHolder, ToolbarBinding actionHolder)
     {
         this.closeButton=closeButton;
         this.bodyView=bodyView;
         this.contentView=contentView;
         this.scrollContent=scrollContent;
         this.captionText=captionText;
         this.animationHolder=animationHolder;
         this.actionHolder=actionHolder;
     }


    /**
     * Here contentView holds a Lottie view, scrollContent a ScrollView and actionHolder a Button
     * instead of a toolbar binding.
     */
    public ActivityMailChangeBinding(LinearLayout bodyView, Button closeButton, IDKLottieAnimationView contentView,
                             ScrollView scrollContent, TextView captionText, ImageView animationHolder, Button actionHolder
                             )
    {
        this.bodyView=bodyView;
        this.closeButton=closeButton;
        this.contentView=contentView;
        this.scrollContent=scrollContent;
        this.captionText=captionText;
        this.animationHolder=animationHolder;
        this.actionHolder=actionHolder;
    }

    /**
     * In this layout captionText holds a ProgressBar and scrollContent holds a Button.
     */
    public ActivityMailChangeBinding(OverlayBinding animationHolder, ProgressBar captionText, LinearLayout bodyView,
                               Button closeButton, FrameLayout contentView, Button scrollContent, ToolbarBinding actionHolder)
    {
        this.animationHolder=animationHolder;
        this.captionText=captionText;
        this.bodyView=bodyView;
        this.closeButton=closeButton;
        this.contentView=contentView;
        this.scrollContent=scrollContent;
        this.actionHolder=actionHolder;

    }


    /**
     * The input sits in contentView and its TextInputLayout in scrollContent; bodyView here is a
     * TextView, not a LinearLayout.
     */
    public ActivityMailChangeBinding(OverlayBinding animationHolder, TextView bodyView, Button closeButton, Button captionText,
                                     ToolbarBinding actionHolder, TextInputEditText contentView, TextInputLayout scrollContent)
    {
        this.animationHolder=animationHolder;
        this.bodyView=bodyView;
        this.closeButton=closeButton;
        this.captionText=captionText;
        this.actionHolder=actionHolder;
        this.contentView=contentView;
        this.scrollContent=scrollContent;


    }


    /**
     * Overloads are told apart by their leading parameter types: this one and the second
     * constructor both start with LinearLayout and differ at the second parameter.
     */
    public ActivityMailChangeBinding(LinearLayout bodyView, TextInputEditText contentView, Button closeButton,
                                     TextInputLayout scrollContent, ProgressBar captionText, OverlayBinding animationHolder,
                                     ToolbarBinding actionHolder){
        this.bodyView=bodyView;
        this.contentView=contentView;
        this.closeButton=closeButton;
        this.scrollContent=scrollContent;
        this.captionText=captionText;
        this.animationHolder=animationHolder;
        this.actionHolder=actionHolder;

    }
}

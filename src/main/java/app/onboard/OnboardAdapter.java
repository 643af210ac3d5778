/*
 * Feeds onboarding pages to a RecyclerView, turning each OnboardItem into a page with a caption
 * and a looping Lottie animation. onCreateViewHolder inflates the page layout, looks up its three
 * required child views and wraps them in an OnboardBinding inside an OnboardViewHolder.
 * onBindViewHolder then fills that holder from the item at the given position and records the
 * holder under that position in the holders map.
 */
package app.onboard;

import app.ui2.ListItemDecoration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.OnboardBinding;

import callbacks.OnClickCallback;

import com.ralrirex.smartest.R;

import de.gallalor.shared.views.IDKLottieAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.Checks;

import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieDrawable;

public final class OnboardAdapter extends ListItemDecoration {
    /**
     * Binding built by the latest onCreateViewHolder call; each new holder overwrites it, so it
     * refers only to the newest page view.
     */
    public OnboardBinding binding;
    /**
     * Holds OnboardItem objects; the constructor stores the caller's list reference directly.
     */
    public final List items;
    /**
     * Maps a position to the holder last bound there; binding a recycled holder at a new position
     * adds a key and leaves any earlier key pointing to the same holder.
     */
    public final HashMap holders;
    /**
     * Invoked when the animation of a type 4 item is tapped.
     */
    public final OnClickCallback clickListener;

    public OnboardAdapter(ArrayList items, OnClickCallback clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.holders = new HashMap();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardItem item;
        Checks.checkParameterNotNull("holder", holder);
        OnboardViewHolder onboardViewHolder = (OnboardViewHolder) holder;
        // Throws ClassCastException if the list holds anything other than an OnboardItem.
        item = (OnboardItem) this.items.get(position);
        HashMap hashMap = this.holders;
        Integer key = Integer.valueOf(position);
        hashMap.put(key,onboardViewHolder);

        OnClickCallback clickListener = this.clickListener;
        Checks.checkParameterNotNull("onboardItem", item);
        Checks.checkParameterNotNull("onAnimationViewClicked", clickListener);
        OnboardBinding onboardBinding = onboardViewHolder.binding;
        // Stores the binding's animation view on the holder so it can be reached without going
        // through the binding.
        onboardViewHolder.animationView = onboardBinding.animationView;
        IDKLottieAnimationView animationView = onboardViewHolder.animationView;
        // INFINITE makes the animation loop until it is stopped.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        int titleRes= item.titleRes;
        onboardViewHolder.binding.captionText.setText(titleRes);
        int animationResId = item.animationRes;
        animationView.setAnimation(animationResId);
        animationView.playAnimation();
        // Only items of type 4 make the animation tappable; the lambda forwards each tap to
        // clickListener.
        if (item.type == 4) {
            animationView.setOnClickListener(v -> clickListener.invoke());
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Checks.checkParameterNotNull("parent", parent);
        // Inflates without attaching, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558608, parent, false);
        // missingId tracks the view looked up last, so the error below names the first absent one;
        // for example, a layout with the animation view but no content area reports
        // onboard_content.
        int missingId = R.id.onboard_animation;
        IDKLottieAnimationView animationView = (IDKLottieAnimationView) ViewBindings.findChildViewById(view, R.id.onboard_animation);
        if (animationView != null) {
            missingId = R.id.onboard_content;
            RelativeLayout onboardContent = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.onboard_content);
            if (onboardContent != null) {
                missingId = R.id.onboard_title;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.onboard_title);
                if (titleView != null) {
                    // The root view is cast to ScrollView, which OnboardViewHolder passes on as
                    // its item view.
                    this.binding = new OnboardBinding(
                            (ScrollView) view,
                            animationView,
                            titleView,
                            1);
                    OnboardBinding onboardBinding = this.binding;
                    if (onboardBinding != null) {
                        return new OnboardViewHolder(onboardBinding);
                    }
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Fails with the missing view's resource name instead of building a binding with a null
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

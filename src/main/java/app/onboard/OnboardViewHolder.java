/*
 * Holds one onboarding page, keeping the binding from OnboardAdapter and using its ScrollView root
 * as the item view.
 */
package app.onboard;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.OnboardBinding;

import de.gallalor.shared.views.IDKLottieAnimationView;

public final class OnboardViewHolder extends RecyclerView.ViewHolder {
    public static final int STABILITY;
    public final OnboardBinding binding;
    /**
     * Set by OnboardAdapter on each bind; null until the first bind.
     */
    public IDKLottieAnimationView animationView;

    static {
        STABILITY = 0;
    }

    public OnboardViewHolder(OnboardBinding onboardBinding) {
        super(onboardBinding.scrollView);
        this.binding = onboardBinding;
    }
}

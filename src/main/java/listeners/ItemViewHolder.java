/*
 * Row holder for ContentAdapter's onboarding mode. It keeps the OnboardBinding so that binding can
 * reach the caption and animation views without lookups.
 */
package listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.OnboardBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
	public final OnboardBinding binding;

	public ItemViewHolder(OnboardBinding onboardBinding) {
		super(onboardBinding.scrollView);
		this.binding = onboardBinding;
	}
}

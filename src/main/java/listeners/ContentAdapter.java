/*
 * Feeds a RecyclerView from one list in one of two modes fixed at construction. With viewType 0,
 * each item is a Pair of a text resource and an image resource, shown as an onboarding page. With
 * any other value, each item is a HintItem, shown with a title, an image and a description.
 * onCreateViewHolder inflates the layout for the mode, checks that the needed children exist and
 * wraps them in a binding and holder. onBindViewHolder then casts the holder back and fills it
 * from the item at the position. Every callback branches on the viewType field rather than on
 * anything RecyclerView passes, so one adapter never mixes the two kinds.
 */
package listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.gallalor.shared.views.IDKLottieAnimationView;

import java.util.List;

import kotlin.Pair;

import androidx.viewbinding.ViewBindings;

import app.ui.binding.OnboardBinding;

import groups.ButtonGroupBinding;

import hints.HintItem;
import hints.HintViewHolder;

import app.util.Checks;

public final class ContentAdapter extends app.ui2.ListItemDecoration {
	public final int viewType;
	/**
	 * The element type of this raw list depends on viewType: Pair entries for 0 and HintItem
	 * entries otherwise. A mismatch fails with ClassCastException when a row is bound.
	 */
	public final List items;
	/**
	 * Holds the binding built by the latest onCreateViewHolder call and is overwritten on each
	 * call, so it is not tied to any single row.
	 */
	public Object binding;

	public ContentAdapter(int viewType, List items) {
		super();
		this.viewType = viewType;
		// Only the null-check label differs between the branches: value 1 names the list hints,
		// and every other value, including 0, names it items.
		switch (viewType) {
			case 1: {
				Checks.checkNotNullParameter("hints", items);
				this.items = items;
				return;
			}
			default: {
				Checks.checkNotNullParameter("items", items);
				this.items = items;
				return;
			}
		}
	}

	@Override
	public final int getItemCount() {
		// Both modes count the whole list, so an empty list shows no rows.
		switch (this.viewType) {
			case 0: {
				return this.items.size();
			}
			default: {
				return this.items.size();
			}
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (this.viewType) {
			case 0: {
				Checks.checkNotNullParameter("holder", holder);
				// The position indexes the list directly. The holder must be the ItemViewHolder
				// made by onCreateViewHolder in this same mode, or the cast fails.
				Pair pair = (Pair) this.items.get(position);
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				Checks.checkNotNullParameter("item", pair);
				OnboardBinding binding = itemViewHolder.binding;
				// The first number is used as a string resource ID and the second as a drawable
				// resource ID, both unboxed through Number.
				binding.captionText.setText(((Number) pair.getFirst()).intValue());
				IDKLottieAnimationView animationView = binding.animationView;
				animationView.setImageResource(((Number) pair.getSecond()).intValue());
				return;
			}
			default: {
				Checks.checkNotNullParameter("holder", holder);
				// The holder's ButtonGroupBinding was filled by the hint branch of
				// onCreateViewHolder, so all three target views are present here.
				HintItem hintItem = (HintItem) this.items.get(position);
				HintViewHolder hintViewHolder = (HintViewHolder) holder;
				Checks.checkNotNullParameter("hint", hintItem);
				ButtonGroupBinding buttonGroupBinding = hintViewHolder.binding;
				((TextView) buttonGroupBinding.titleText).setText(hintItem.title);
				((ImageView) buttonGroupBinding.hintImage).setImageResource(hintItem.imageRes);
				((TextView) buttonGroupBinding.descriptionText).setText(hintItem.description);
				return;
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The viewType parameter is not consulted; the adapter-wide mode picks the layout.
		switch (this.viewType) {
			case 0: {
				Checks.checkNotNullParameter("parent", parent);
				// attachToRoot is false because RecyclerView adds the item view itself.
				View view = LayoutInflater.from(parent.getContext()).inflate(2131558610, parent, false);
				// missingId always holds the ID of the child about to be looked up, so when a
				// lookup returns null the exception names exactly that child.
				int missingId = 2131362246;
				IDKLottieAnimationView animationView = (IDKLottieAnimationView) ViewBindings.findChildViewById(view, 2131362246);
				if (animationView != null) {
					missingId = 2131362247;
					// This child only has to exist; it is not kept in the binding.
					if (((RelativeLayout) ViewBindings.findChildViewById(view, 2131362247)) != null) {
						missingId = 2131362252;
						TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362252);
						if (textView != null) {
							// The root is cast to ScrollView, so the inflated layout must have one
							// at its top.
							this.binding = new OnboardBinding((ScrollView) view, animationView, textView, 0);
							OnboardBinding onboardBinding = (OnboardBinding) this.binding;
							if (onboardBinding != null) {
								return new ItemViewHolder(onboardBinding);
							}
							Checks.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					}
				}
				// Reached whenever any of the lookups above returns null.
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
			default: {
				Checks.checkNotNullParameter("parent", parent);
				View view = LayoutInflater.from(parent.getContext()).inflate(2131558517, parent, false);
				// Same pattern as the onboarding branch, with four required children, all of which
				// go into the ButtonGroupBinding.
				int missingId = 2131362019;
				RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362019);
				if (relativeLayout != null) {
					missingId = 2131362210;
					TextView titleView = (TextView) ViewBindings.findChildViewById(view, 2131362210);
					if (titleView != null) {
						missingId = 2131362211;
						ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362211);
						if (imageView != null) {
							missingId = 2131362216;
							TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, 2131362216);
							if (descriptionView != null) {
								this.binding = new ButtonGroupBinding((ScrollView) view, relativeLayout, titleView, imageView, descriptionView);
								ButtonGroupBinding buttonGroupBinding = (ButtonGroupBinding) this.binding;
								if (buttonGroupBinding != null) {
									return new HintViewHolder(buttonGroupBinding);
								}
								Checks.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
			}
		}
	}
}

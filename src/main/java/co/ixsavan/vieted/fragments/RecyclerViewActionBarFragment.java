/*
 * Base fragment for screens built around a vertical RecyclerView under a NativeActionbarView that
 * hides as the list scrolls. onViewCreated finds both views by id, turns off change animations,
 * sets a LinearLayoutManager and installs the scroll listener. The listener moves the action bar
 * by each scroll delta: off screen while the user scrolls down, back toward y 0 while the user
 * scrolls up.
 */
package co.ixsavan.vieted.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.ixsavan.vieted.actionbar.CustomActionbar;
import co.ixsavan.vieted.actionbar.NativeActionbarView;

import com.evn.elearning.R;

public abstract class RecyclerViewActionBarFragment extends BaseMenuFragment {

	public static CustomActionbar getActionbar(RecyclerViewActionBarFragment fragment) {
		return fragment.actionbar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		useDefaultLayout = false;
		return inflater.inflate(getLayoutRes(), container, false);
	}

	// Slides the action bar out while scrolling down and back in while scrolling up.
	public void setUpScrollListener() {
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Casts to NativeActionbarView, so the view with id actionbar must be of that
				// type.
				NativeActionbarView actionbar = (NativeActionbarView) getActionbar(RecyclerViewActionBarFragment.this);

				float actionbarY = actionbar.getY();

				float height = actionbar.getHeight();

				// Translation minus the scroll delta. For example, translation 0 and dy 20 give
				// -20, which lifts the bar 20 pixels.
				float currentTaY = actionbar.getTranslationY() - dy;

				if (dy >= 0) {
					// Scrolling down keeps moving the bar while any part of it is still on screen.
					if (actionbarY > -height) {
						actionbar.setTranslationY(currentTaY);
					}
				} else {
					// A bar already at y 0 is fully shown, so scrolling up leaves it alone.
					if (actionbarY == 0) {
						return;
					}
					// Overshooting below 0 is snapped back, so the bar never drops under its
					// resting place.
					if (actionbar.getY() > 0)
						actionbar.setY(0);
					else {
						actionbar.setTranslationY(currentTaY);
					}
				}
			}
		});
	}

	public RecyclerView recyclerView;

	public RecyclerView getMRecyclerView() {
		return recyclerView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills the inherited actionbar field that getActionbar returns to the scroll listener.
		actionbar = (NativeActionbarView) view.findViewById(R.id.actionbar);
		recyclerView = view.findViewById(R.id.recyclerView);

		RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
		// Turning off change animations stops item updates from cross-fading rows.
		if (animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		}

		recyclerView.setLayoutManager(getLayoutManager());

		setUpScrollListener();
	}

	private RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getContext());
	}
}

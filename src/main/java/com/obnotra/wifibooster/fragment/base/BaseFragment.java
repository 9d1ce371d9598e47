package com.obnotra.wifibooster.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the screen's view in steps: createView, then initViews, bindActions and initData on the
 * view that createView made.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The later steps run before this view is returned, so getView() is still null inside
		// them. They must use the view they are given.
		View view = createView(inflater, container, savedInstanceState);
		initViews(view);
		bindActions(view);
		initData(view);
		return view;
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initViews(View view);

	protected abstract void bindActions(View view);

	/**
	 * Optional step that does nothing unless a subclass overrides it.
	 */
	protected void initData(View view) {
	}
}

/*
 * Gives BaseAdapter its count, items and ids from a list held as given, plus an inflater for the
 * rows that subclasses build.
 */
package com.obnotra.wifibooster.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items; subclasses make the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected List<T> mList;

	public BaseListAdapter(Context context, List<T> list) {
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so changes to it show after notifyDataSetChanged.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are inserted or removed.
		return position;
	}
}

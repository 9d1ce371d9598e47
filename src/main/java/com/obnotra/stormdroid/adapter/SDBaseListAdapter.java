/*
 * Deprecated adapter that backs its rows with a List. A null list counts as empty, and the add and
 * set methods then do nothing.
 */
package com.obnotra.stormdroid.adapter;

import android.content.Context;

import java.util.List;

@Deprecated
public abstract class SDBaseListAdapter<T extends BaseViewHolder, V> extends SDBaseAdapter<T> {

	protected List<V> mItems;

	public SDBaseListAdapter(Context ctx, List<V> items) {
		super(ctx);
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public V getItem(int position) {
		return mItems != null ? mItems.get(position) : null;
	}

	public void setItems(List<V> items) {
		mItems = items;
	}

	public void addItems(List<V> items) {
		if (mItems != null)
			mItems.addAll(items);
	}

	public void addItem(V item) {
		if ((mItems != null) && (item != null))
			mItems.add(item);
	}

	public void setItem(V item, int pos) {
		// Only replaces an existing slot; a pos equal to or above the size is ignored rather than
		// appended.
		if ((mItems != null) && (item != null) && pos < mItems.size())
			mItems.set(pos, item);
	}


}

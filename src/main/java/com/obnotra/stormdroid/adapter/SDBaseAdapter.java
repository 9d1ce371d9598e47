/*
 * Base adapter that inflates each row once and keeps its child views in a holder saved as the
 * row's tag. getView builds the view and holder only when no recycled view is passed in, and on
 * every call runs bindViewActions before setViewContents, so reused rows are rebound.
 */
package com.obnotra.stormdroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obnotra.stormdroid.adapter.interfaces.IBaseAdapter;

/**
 * SDBaseAdapter是继承自BaseAdapter的适配器 - based on 'ViewHolders' ,避免重复的findViewById来优化速度，此适配器不是线程安全的
 * 
 */
public abstract class SDBaseAdapter<T extends BaseViewHolder> extends BaseAdapter implements IBaseAdapter<T> {
	protected LayoutInflater mInflator;
	protected Context mCtx;

	public SDBaseAdapter(Context ctx) {
		mCtx = ctx;
		mInflator = LayoutInflater.from(mCtx);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when items move.
		return position;
	}

	/**
	 * 请注意，不应该在使用源码时覆盖本方法,而是覆盖应处理的方法
	 * 
	 * @see #bindViewActions(int, BaseViewHolder)
	 * @see #createConvertView(int)
	 * @see #createViewHolder(int, View)
	 * @see #setViewContents(int, BaseViewHolder)
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		T viewHolder;
		if (convertView == null) {
			convertView = createConvertView(pos);
			viewHolder = createViewHolder(pos, convertView);
			convertView.setTag(viewHolder);
		} else {
			// Unchecked cast: a recycled view must carry the T tag set in the branch above.
			viewHolder = (T) convertView.getTag();
		}
		bindViewActions(pos, viewHolder);
		setViewContents(pos, viewHolder);
		return convertView;
	}
}

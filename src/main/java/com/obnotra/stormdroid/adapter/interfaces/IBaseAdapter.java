package com.obnotra.stormdroid.adapter.interfaces;

import android.view.View;

import com.obnotra.stormdroid.adapter.BaseViewHolder;

/**
 * Call order per getView: createConvertView and createViewHolder only for a new view, then
 * bindViewActions, then setViewContents.
 */
public interface IBaseAdapter<T extends BaseViewHolder> {

	/**
	 * 创建一个convertView时的回调函数，可以通过它返回你自己的资源文件 例如: return
	 * mInflator.inflate(R.layout.book_shelf_list_item, null);
	 * 在没有创建'convertView'时被调用
	 * 
	 * @param position
	 *            当前位置
	 * @see #createViewHolder(int, View) #setViewContents(int, BaseViewHolder)
	 *      #bindViewActions(int, BaseViewHolder)
	 * @return 你自定义的的convertView(就像mInflator.inflate(R.layout.my_list_item,
	 *         null))
	 */

	public View createConvertView(int position);

	/**
	 * 在新建convertView之后调用一次，用于通过findViewById取得子View并保存到ViewHolder中，
	 * 返回的ViewHolder会被保存为convertView的tag，之后复用convertView时直接从tag中取出
	 * 
	 * @param position
	 *            位置
	 * @param convertView
	 *            convertView
	 * @return ViewHolder 必须继承BaseViewHolder
	 */
	public T createViewHolder(int position, View convertView);

	/**
	 * 每次getView时在bindViewActions之后调用，用于通过ViewHolder设置Item显示的内容
	 * 
	 * @param position
	 *            位置
	 */
	public void setViewContents(int position, T holder);

	/**
	 * 每次getView时在setViewContents之前调用，用于绑定Item的事件
	 * 
	 * @param position
	 *            位置
	 */
	public void bindViewActions(int position, T holder);

}

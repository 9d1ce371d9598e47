package com.obnotra.stormdroid.adapter;

/**
 * 所有的ViewHolder都要继承这个类.这是一种推荐的导致更快列表速度的模式
 * 例如:
 * <pre>
 * <code> 
 * static class MyViewHolder extends BaseViewHolder{
 * 	ImageView img;
 * 	TextView text;
 * 	ImageView img2;
 * 	...
 * }
 * </code> 
 * </pre>
 * 使用SDBaseAdapter中的createViewHolder(),创建你自己的ViewHolder实例
 */
public class BaseViewHolder {

}

/*
 * Renders each RunningAppInfo in the list as a row that shows the app's icon and label. Rows are
 * reused through a view-holder. The inflater and item lookup come from the BaseListAdapter base
 * class.
 */
package com.obnotra.wifibooster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotra.wifibooster.R;
import com.obnotra.wifibooster.adapter.base.BaseListAdapter;
import com.obnotra.wifibooster.entity.RunningAppInfo;

import java.util.List;

public class ClearMemoryAdapter extends BaseListAdapter<RunningAppInfo> {
	public ClearMemoryAdapter(Context c, List<RunningAppInfo> list) {
		super(c,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		// With no recycled row, a new row is inflated, its two child views are looked up once, and
		// they are stored as the row's tag. A recycled row reuses that tag, so findViewById runs
		// only once per new row.
		if(convertView==null){
			holder = new Holder();
			
			convertView = mInflater.inflate(R.layout.listitem_clear_memory, null);
			
			holder.appLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
			holder.appName = (TextView) convertView.findViewById(R.id.tvAppName);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		RunningAppInfo info = getItem(position);
		holder.appLogo.setImageDrawable(info.getAppIcon());
		holder.appName.setText(info.getAppLabel());
		
		return convertView;
	}
	
	class Holder{
		ImageView appLogo;
		TextView appName;
	}

}

/*
 * Shows a list of city entries, each a map of values, as one text row per entry; only the value
 * under the "Name" key is displayed. getView reuses recycled rows through a small holder kept in
 * the row's tag, so the text view is looked up once per inflated row.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guangsu.browser.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter  extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	 private List<? extends Map<String,?>> cityList; 


    public CityListAdapter(Context ctx, List<? extends Map<String,?>> cityList){
    	inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.cityList = cityList;
    	this.context = ctx;
    }
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int i) {
		return cityList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

class CityViewHolder{
	private TextView cityName;
}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.city_list_item, null); 
			holder.cityName = (TextView)convertView.findViewById(R.id.item_city_name);
			convertView.setTag(holder);
		}else{
			holder = (CityViewHolder)convertView.getTag();
		}
		Map map  = cityList.get(position);
		if(null != map){
			// Expects every non-null entry to carry a non-null "Name" value, since toString is
			// called on it directly.
			holder.cityName.setText(map.get("Name").toString());
		}
		return convertView;
	}

}

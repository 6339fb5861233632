/*
 * Renders a list of tasbeeh maps as rows of the menu_list_items layout, showing each map's title
 * and its subtitle parsed as HTML, both in the Roboto font from assets. A row view is inflated
 * only when no recycled one is passed in; its two TextViews are found once and kept in a
 * ViewHolder stored as the view's tag, so reuse skips the lookups.
 */
package com.in.tasbeeh.dua;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class tasbeeh_adapter extends ArrayAdapter<HashMap<String, String>>

{

	private ArrayList<HashMap<String, String>> itemList;
    private Activity activity;
    LayoutInflater vi;
    int loader = R.drawable.devider;
    
	public tasbeeh_adapter(Activity a, int textViewResourceId,
			ArrayList<HashMap<String, String>> itemList1) {
		super(a, textViewResourceId, itemList1);
		// Rows are read from the same list object that was passed in.
		this.itemList = itemList1;
		this.activity = a;
		vi = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static class ViewHolder {

		public TextView tv_title, tv_subtitle;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = vi.inflate(R.layout.menu_list_items, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) v.findViewById(R.id.lv_item_title);
			holder.tv_subtitle = (TextView) v
					.findViewById(R.id.lv_tv_subtitle);
			
			v.setTag(holder);
		} else {

			holder = (ViewHolder) v.getTag();

		}

		
		// A Typeface is created from the asset for each row drawn.
		holder.tv_title.setTypeface(getTypeface());
		holder.tv_subtitle.setTypeface(getTypeface());

		holder.tv_title.setText(itemList.get(position).get(
				MainActivity.TITLE));

		// Html.fromHtml turns any markup in the subtitle into styled text.
		holder.tv_subtitle.setText(Html.fromHtml(itemList.get(
				position).get(MainActivity.SUBTITLE)));

		return v;
	}


	public Typeface getTypeface() {
		return Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Regular.ttf");
	}
}

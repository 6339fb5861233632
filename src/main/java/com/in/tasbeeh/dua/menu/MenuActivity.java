package com.in.tasbeeh.dua.menu;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.in.tasbeeh.dua.Database_handler;
import com.in.tasbeeh.dua.MainActivity;
import com.in.tasbeeh.dua.R;
import com.in.tasbeeh.dua.tasbeeh_adapter;

/**
 * The slide-out menu: lists MainActivity.list, and a pick loads that tasbeeh's row so that
 * MainActivity.onResume shows it with its saved count.
 */
public class MenuActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new tasbeeh_adapter(this, R.layout.menu_list_items,
				MainActivity.list));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list entry may lack the counter or hold an old one, so the row is read again.
		int tid = Integer.valueOf(MainActivity.list.get(position).get(MainActivity.TID));
		MainActivity.selected_map = new Database_handler(this).getTasbeehByTid(tid);
		MainActivity.isFromMenu = true;
		finish();
	}
}

/*
 * Shows one checkbox that reads and writes the "isVibrate" flag in the "Prefs_tasbeeh"
 * preferences, on by default, the same file and key MainActivity checks before its 20 ms tick.
 * Opening it clears MainActivity.isFromMenu, so returning to the counter screen does not trigger a
 * re-render.
 */
package com.in.tasbeeh.dua;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.SherlockActivity;

public class Settings extends SherlockActivity {
	CheckBox cb_vibrate;
	SharedPreferences Prefs_tasbeeh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getSupportActionBar().hide();
		
		Prefs_tasbeeh = getSharedPreferences("Prefs_tasbeeh",Context.MODE_PRIVATE);

		MainActivity.isFromMenu = false;

		cb_vibrate = (CheckBox) findViewById(R.id.setting_cb_vibrate);

		cb_vibrate.setChecked(Prefs_tasbeeh.getBoolean("isVibrate", true));

		// add check listener
		cb_vibrate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle is saved synchronously at once.
						Prefs_tasbeeh.edit().putBoolean("isVibrate",isChecked).commit();
					}
				});
	}
}

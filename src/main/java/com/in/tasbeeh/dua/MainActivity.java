/*
 * Runs the counter screen for one selected tasbeeh: it loads all entries through Database_handler,
 * seeds six defaults when the table is empty, and restores the last selected tid from the
 * "Prefs_tasbeeh" preferences. Taps raise counter up to the lower of 100 and the entry's target,
 * and countPlusPlus then draws the three digit views, vibrates, clamps and writes the count back
 * with updateTasbeeh. updateScreen loads counter and tid out of selected_map, so code that changes
 * the selection sets selected_map first and then calls it. Entries can be added, deleted or reset,
 * and the slide-out menu and Settings open as separate activities.
 */
package com.in.tasbeeh.dua;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.in.tasbeeh.dua.menu.MenuActivity;
import com.korovyansk.android.slideout.SlideoutActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends SherlockActivity {
	/**
	 * Static, so the list outlives this activity instance and is shared with other classes;
	 * onCreate and onclickDelete replace it with a fresh copy read from the database.
	 */
	public static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	// tasbeeh details item names
	public static String TID = "tid";
	public static String TITLE = "title";
	public static String SUBTITLE = "subtitle";
	public static String Counter = "counter";
	public static String tobeCount = "tobeCount";

	Database_handler dh;
	TextView tv_count_1, tv_count_2, tv_count_3;
	/**
	 * counter is the count on screen; selected_tid is the tid of selected_map once updateScreen
	 * has run.
	 */
	int counter = 0, selected_tid = 0;

	SharedPreferences Prefs_tasbeeh;

	/**
	 * Static so other screens can read or replace the selection; it holds the string values of
	 * every column of the current row.
	 */
	public static HashMap<String, String> selected_map;
	/**
	 * Set elsewhere to ask onResume for one re-render; Settings and this class clear it.
	 */
	public static boolean isFromMenu = false;

	/**
	 * Inserts tids 1 to 6 into both the database and list, so the two agree without a reload. Tid
	 * 1 is the entry onclickDelete refuses to remove and the default selection when no tid has
	 * been saved.
	 */
	public void setupTasbeehList() {
		HashMap<String, String> map_Astaghfirullah = new HashMap<String, String>();

		map_Astaghfirullah.put(MainActivity.TID, "1");
		map_Astaghfirullah.put(MainActivity.TITLE, "Astaghfirullah");
		map_Astaghfirullah.put(MainActivity.SUBTITLE,
				"Do Tasbih least 100 times daily");
		map_Astaghfirullah.put(MainActivity.tobeCount, "100");
		dh.insertTasbeeh(map_Astaghfirullah);
		list.add(map_Astaghfirullah);

		HashMap<String, String> map_SubhanaAllahiWaBihamdihi = new HashMap<String, String>();

		map_SubhanaAllahiWaBihamdihi.put(MainActivity.TID, "2");
		map_SubhanaAllahiWaBihamdihi.put(MainActivity.TITLE, "Subhana Allahi Wa Bihamdihi");
		map_SubhanaAllahiWaBihamdihi.put(MainActivity.SUBTITLE,
				"Do Tasbih at least 100 times daily");
		map_SubhanaAllahiWaBihamdihi.put(MainActivity.tobeCount, "100");
		dh.insertTasbeeh(map_SubhanaAllahiWaBihamdihi);
		list.add(map_SubhanaAllahiWaBihamdihi);

		HashMap<String, String> map_SubhanAllah = new HashMap<String, String>();

		map_SubhanAllah.put(MainActivity.TID, "3");
		map_SubhanAllah.put(MainActivity.TITLE, "Subhan`Allah");
		map_SubhanAllah.put(MainActivity.SUBTITLE, "33 times before sleeping");
		map_SubhanAllah.put(MainActivity.tobeCount, "33");
		dh.insertTasbeeh(map_SubhanAllah);
		list.add(map_SubhanAllah);

		HashMap<String, String> map_Alhamdulillah = new HashMap<String, String>();

		map_Alhamdulillah.put(MainActivity.TID, "4");
		map_Alhamdulillah.put(MainActivity.TITLE, "Alhamdulillah ");
		map_Alhamdulillah.put(MainActivity.SUBTITLE, "33 times before sleeping");
		map_Alhamdulillah.put(MainActivity.tobeCount, "33");
		dh.insertTasbeeh(map_Alhamdulillah);
		list.add(map_Alhamdulillah);

		HashMap<String, String> map_AllahuAkbar = new HashMap<String, String>();

		map_AllahuAkbar.put(MainActivity.TID, "5");
		map_AllahuAkbar.put(MainActivity.TITLE, "Allahu`Akbar");
		map_AllahuAkbar.put(MainActivity.SUBTITLE, "33 times before sleeping");
		map_AllahuAkbar.put(MainActivity.tobeCount, "33");
		dh.insertTasbeeh(map_AllahuAkbar);
		list.add(map_AllahuAkbar);

		HashMap<String, String> map_Lahaulawalaquwataillabillah = new HashMap<String, String>();

		map_Lahaulawalaquwataillabillah.put(MainActivity.TID, "6");
		map_Lahaulawalaquwataillabillah.put(MainActivity.TITLE, "Lahaula walaquwata illabillah");
		map_Lahaulawalaquwataillabillah.put(MainActivity.SUBTITLE, "Allah SWT k pasandidah kalimat ye hain....");
		map_Lahaulawalaquwataillabillah.put(MainActivity.tobeCount, "100");
		dh.insertTasbeeh(map_Lahaulawalaquwataillabillah);
		list.add(map_Lahaulawalaquwataillabillah);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		dh = new Database_handler(MainActivity.this);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.tab_bg_unselected));

		// get all tasbeeh
		list = dh.getAllTasbeeh();
		// if list not found then insert into table
		if (list.size() == 0) {
			setupTasbeehList();
		}

		Prefs_tasbeeh = getSharedPreferences("Prefs_tasbeeh",
				Context.MODE_PRIVATE);
		tv_count_1 = (TextView) findViewById(R.id.tv_count_1);
		tv_count_2 = (TextView) findViewById(R.id.tv_count_2);
		tv_count_3 = (TextView) findViewById(R.id.tv_count_3);
		// Defaults to tid 1 when nothing is saved; updateScreen stores the tid after every render,
		// so the last selection comes back on the next start.
		selected_tid = Prefs_tasbeeh.getInt(TID, 1);
		selected_map = dh.getTasbeehByTid(selected_tid);
		// Requires a row to exist for selected_tid, since the count is parsed from that row's
		// stored string.
		counter = Integer.valueOf(selected_map.get(Counter));

		updateScreen();

	}

	public void onclickButton(View v) {
		// The button is recognised by its tag, which must equal the str_btn_count or str_btn_reset
		// string; a view with any other tag does nothing.
		if (getResources().getString(R.string.str_btn_count).equals(v.getTag())) {
			// The counter is not advanced past 100 or past the target.
			if (counter < Math.min(100, Integer.valueOf(selected_map.get(tobeCount)))) {
				// With target 33 and counter 32, a tap gives 33; with target 150 the count stops
				// at 100, the most three digit views can show.
				++counter;
			}
			// Runs even when no increment happened, so a tap at the cap still vibrates, shows
			// "Reached" and saves.
			countPlusPlus();
		} else if (getResources().getString(R.string.str_btn_reset).equals(v.getTag())) {
			resetTasbeeh();
		}
	}

	/**
	 * Does not increment. It renders counter into the digit views, vibrates, clamps at the target
	 * and saves to the database. For example, 47 sets tv_count_1 to "7" and tv_count_2 to "4";
	 * only the digits the count has are written, so updateScreen zeroes all three first.
	 */
	public void countPlusPlus() {
		// Each branch takes digits from the decimal string; for 105 the last branch writes 5, 0
		// and 1 into tv_count_1, tv_count_2 and tv_count_3.
		if (counter <= 9) {
			tv_count_1.setText(String.valueOf(counter).substring(0, 1));
		} else if (counter <= 99) {
			tv_count_1.setText(String.valueOf(counter).substring(1, 2));
			tv_count_2.setText(String.valueOf(counter).substring(0, 1));
		} else {
			tv_count_1.setText(String.valueOf(counter).substring(2, 3));
			tv_count_2.setText(String.valueOf(counter).substring(1, 2));
			tv_count_3.setText(String.valueOf(counter).substring(0, 1));

			// At counter 100 this toast and vibration come in addition to the target check below,
			// so a target of 100 shows "Reached" twice.
			Toast.makeText(MainActivity.this, "Reached", Toast.LENGTH_SHORT).show();
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);

		}

		// The 20 ms tick happens on every call, renders included, unless the Settings checkbox has
		// turned "isVibrate" off; it is on by default.
		if (Prefs_tasbeeh.getBoolean("isVibrate", true)) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
		}

		// If counter reaches to it's default value
		if (Integer.valueOf(selected_map.get(tobeCount)) <= counter) {

			// Clamps to the target, and that value is what gets saved.
			counter = Integer.valueOf(selected_map.get(tobeCount));
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
			Toast.makeText(MainActivity.this, "Reached", Toast.LENGTH_SHORT)
					.show();
		}
		// Every call saves, so updateScreen and resetTasbeeh also write the current count to the
		// database.
		dh.updateTasbeeh(counter, selected_tid);

	}

	/**
	 * Throws NumberFormatException when the view's text is not an integer.
	 */
	public int getIntValue(TextView tv) {
		return Integer.valueOf(tv.getText().toString());
	}

	/**
	 * The progress dialog is shown on the UI thread first, SlideoutActivity.prepare runs on a
	 * background thread, and MenuActivity starts only in onPostExecute, after prepare has
	 * returned.
	 */
	public void openCloseMenu() {
		(new AsyncTask<Void, Void, Void>() {
			ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(MainActivity.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("Opening Menu...");
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Converts 60 dp to pixels for the current screen; at density 2.0 this gives 120.
				int marginLeft = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
								.getDisplayMetrics());
				SlideoutActivity.prepare(MainActivity.this,
						R.id.inner_content, marginLeft);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				pd.dismiss();

				Intent intent = new Intent(MainActivity.this,
						MenuActivity.class);
				startActivity(intent);
				// Zero animation ids start MenuActivity with no transition.
				overridePendingTransition(0, 0);

			}
		}).execute();

	}

	/**
	 * The dialog shows the selected entry's title; only the Yes button changes anything.
	 */
	public void onclickDelete(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete Tasbeeh !").setMessage(
				selected_map.get(MainActivity.TITLE));

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// if only one tasbeeh is available,
				// then user can not delete that tasbeeh.

				if (list.size() > 1 && selected_tid != 1) {
					dh.deleteTasbeeh(selected_tid);
					// Reloaded, so the list holds just the rows that are left.
					list = dh.getAllTasbeeh();

					showToast("Tasbeeh Has been deleted.");
					// The selection moves to the nearest tid below the deleted one that still
					// exists; tid 1 is never deleted.
					do {
						// Example: deleting tid 5 after tid 4 was already removed tries 4, finds
						// it empty, and settles on 3.
						selected_tid--;
						selected_map = dh.getTasbeehByTid(selected_tid);
					} while (selected_map.isEmpty());
					// Reloads counter and tid from the new selection and saves that tid to the
					// preferences.
					updateScreen();
				} else {
					showToast("You can not delete this Tasbeeh.");
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		});

		builder.create();
		builder.show();
	}

	public void openAddDialog(View v) {
		final Dialog d = new Dialog(MainActivity.this);
		d.setTitle("Add Tasbeeh");
		d.setContentView(R.layout.add_tasbeh);

		final EditText et_title = (EditText) d.findViewById(R.id.et__ad_title), et_detail = (EditText) d
				.findViewById(R.id.et_ad_detail), et_ad_count = (EditText) d
				.findViewById(R.id.et_ad_count);

		Button btn_ad = (Button) d.findViewById(R.id.btn_Ad);
		btn_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String countText = et_ad_count.getText().toString();
				// Checks run in order and only the first failing one shows a toast; the dialog
				// stays open until all pass. Integer.valueOf runs only on a non-empty count,
				// because || stops at the length test.
				if (countText.length() == 0 || Integer.valueOf(countText) <= 0) {
					showToast("Valid Counting Please...");
				} else if (et_title.getText().toString().length() < 2) {
					showToast("Valid Tasbeeh Please...");
				} else if (et_detail.getText().toString().length() < 1) {
					showToast("Must enter valid detail for tasbeeh");
				} else {

					HashMap<String, String> map_tasbeeh = new HashMap<String, String>();
					// The new tid is one more than the highest tid in the list.
					int maxTid = 0;
					// Example: tids 1, 2, 3 and 6 give 7, so a tid freed by a delete is not reused
					// while a higher one remains.
					for (HashMap<String, String> map : list) {
						maxTid = Math.max(maxTid, Integer.valueOf(map.get(MainActivity.TID)));
					}
					map_tasbeeh.put(MainActivity.TID, maxTid + 1 + "");
					map_tasbeeh.put(MainActivity.TITLE, et_title.getText()
							.toString());
					map_tasbeeh.put(MainActivity.SUBTITLE, et_detail.getText()
							.toString());
					// countText becomes the target; the map has no counter key, and insertTasbeeh
					// stores 0 as the counter. The selection stays as it was.
					map_tasbeeh.put(MainActivity.tobeCount, countText);
					// Appending here keeps list matching the table without a reload.
					list.add(map_tasbeeh);
					dh.insertTasbeeh(map_tasbeeh);

					d.dismiss();
					showToast("Tasbeeh Added.");
				}
			}
		});
		d.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders once per pick from the menu, which sets isFromMenu; Settings, fullScrenMode
		// and resetTasbeeh clear it too.
		if (isFromMenu) {
			isFromMenu = false;
			updateScreen();
		}
	}

	/**
	 * Requires selected_map to hold the wanted row; counter and selected_tid are taken from it
	 * rather than kept from before.
	 */
	public void updateScreen() {

		counter = Integer.valueOf(selected_map.get(MainActivity.Counter));
		selected_tid = Integer.valueOf(selected_map.get(MainActivity.TID));
		// All three digits are zeroed because countPlusPlus writes only as many digits as the
		// count has; going from 47 to 5 would otherwise leave the 4 showing.
		tv_count_1.setText("0");
		tv_count_2.setText("0");
		tv_count_3.setText("0");

		// update selected tasbeeh id into shared preference
		Prefs_tasbeeh.edit().putInt(TID, selected_tid).commit();

		getSupportActionBar().setTitle(
				selected_map.get(MainActivity.TITLE));

		getSupportActionBar().setSubtitle(
				selected_map.get(MainActivity.SUBTITLE));

		// Draws the digits, and like every countPlusPlus call also vibrates and saves the count.
		countPlusPlus();
	}

	public Typeface getTypeface() {
		// Creates a new Typeface from the asset on each call.
		return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	}

	/**
	 * The dialog shares counter with the main screen, so counts made here appear in the main digit
	 * views and are saved through countPlusPlus.
	 */
	public void fullScrenMode(View v) {
		Dialog d = new Dialog(MainActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		d.setContentView(R.layout.full_screen_mode);
		TextView tv_full_title = (TextView) d
				.findViewById(R.id.full_scrn_tv_title);

		tv_full_title.setText(selected_map.get(MainActivity.TITLE));

		final TextView tv_count_full_scren = (TextView) d
				.findViewById(R.id.full_scrn_tv_counter);
		Button btn_counter_full = (Button) d.findViewById(R.id.full_scrn_btn_counter);

		tv_count_full_scren.setText(String.valueOf(counter));

		// full screen click listener
		btn_counter_full.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same cap as the main button.
				if (counter < Math.min(100, Integer.valueOf(selected_map.get(tobeCount)))) {
					++counter;
				}
				countPlusPlus();
				// Shows counter after countPlusPlus, so the value is already clamped to the
				// target.
				tv_count_full_scren.setText(String.valueOf(counter));
			}
		});
		d.show();
		isFromMenu = false;
		showToast("Full Screen Enabled ,\n\t Just click on Screen for tasbeeh.");

	}

	public void resetTasbeeh() {
		dh.updateTasbeeh(0, selected_tid);
		// The reload is needed because updateScreen takes counter from selected_map; without it
		// the old count would be drawn and saved again.
		selected_map = dh.getTasbeehByTid(selected_tid);
		isFromMenu = false;
		updateScreen();
		showToast("Tasbeeh counter has been reset");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are told apart only by title, so these strings must match the ones tested in
		// onOptionsItemSelected.
		menu.add("Tasbeeh").setIcon(R.drawable.menu)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add("Settings").setIcon(R.drawable.ic_setting)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle().equals("Tasbeeh"))
			openCloseMenu();
		else if (item.getTitle().equals("Settings")) {
			startActivity(new Intent(this, Settings.class));
		}
		return super.onOptionsItemSelected(item);
	}

	public void showToast(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation, and only Yes finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit App !").setMessage("Close Application ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		});

		builder.create();
		builder.show();
	}
}

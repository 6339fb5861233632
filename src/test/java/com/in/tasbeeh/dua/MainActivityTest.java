/*
 * Robolectric tests drive MainActivity as a user would, and check the action bar title and
 * subtitle, the three digit views, toasts and the saved database rows. Each test starts with
 * launch, which replaces the shared controller and activity fields; a later launch in the same
 * test sees the rows and selection the earlier steps saved. openMenu pauses the main activity, so
 * it must be followed by choose, or by a back press and controller.resume, before the count is
 * read again.
 */
package com.in.tasbeeh.dua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.in.tasbeeh.dua.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so that the same activity can be resumed after the menu activity finishes, which is
	 * when MainActivity shows the picked row.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Test
	public void firstLaunchSeedsAndLaterLaunchShowsLastSelected() {
		launch();
		assertEquals(6, new Database_handler(activity).getAllTasbeeh().size());
		assertEquals("Astaghfirullah", activity.getSupportActionBar().getTitle());
		assertEquals("Do Tasbih least 100 times daily", activity.getSupportActionBar().getSubtitle());
		// digits joins hundreds, tens and units, so zero shows as "000" and four taps as "004".
		assertEquals("000", digits());
		pick(2);
		tap(4);
		// Relaunching shows the tasbeeh picked last, tid 3 at menu position 2, and the four taps
		// saved for it.
		launch();
		assertEquals("Subhan`Allah", activity.getSupportActionBar().getTitle());
		assertEquals("004", digits());
	}

	@Test
	public void countShowsSavesAndReachesTarget() {
		launch();
		tap(1);
		assertEquals("001", digits());
		tap(1);
		assertEquals("002", digits());
		launch();
		assertEquals("002", digits());
		pick(2);
		// Position 2 is tid 3 with a target of 33. The 32 taps show "032", and the 33rd shows
		// "033" and raises the "Reached" toast.
		tap(32);
		assertEquals("032", digits());
		tap(1);
		assertEquals("033", digits());
		assertEquals("Reached", ShadowToast.getTextOfLatestToast());
		// The target itself is saved, and a tap past it keeps it.
		tap(1);
		assertEquals("033", digits());
		// The database holds the counter as a string, so the check compares with "33".
		assertEquals("33", row(3).get(MainActivity.Counter));
	}

	@Test
	public void resetZeroesAndSaves() {
		launch();
		tap(12);
		button(R.string.str_btn_reset);
		assertEquals("000", digits());
		// Row 1 is the tasbeeh shown on first launch, so the reset writes 0 into it.
		assertEquals("0", row(1).get(MainActivity.Counter));
		assertEquals("Tasbeeh counter has been reset", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuListsAllAndPickShowsItsOwnCount() {
		launch();
		MenuActivity menu = openMenu();
		assertEquals(6, menu.getListView().getAdapter().getCount());
		choose(menu, 3);
		assertEquals("Alhamdulillah ", activity.getSupportActionBar().getTitle());
		assertEquals("33 times before sleeping", activity.getSupportActionBar().getSubtitle());
		// The picked tasbeeh shows its own saved count, not the 0 carried from the last one.
		assertEquals("000", digits());
	}

	@Test
	public void pickedCountIsNotStaleOrLost() {
		launch();
		pick(1);
		tap(5);
		// Five taps are saved to tid 2 and twelve to tid 1. Returning to tid 2 must read "005"
		// from its row, not keep 12.
		pick(0);
		tap(12);
		pick(1);
		assertEquals("005", digits());
		// Back from the menu without a pick keeps the count counted since the last pick.
		tap(2);
		openMenu().onBackPressed();
		controller.resume();
		assertEquals("007", digits());
		// 5 saved plus 2 new taps gives 7, and the count is both shown and written to row 2.
		assertEquals("7", row(2).get(MainActivity.Counter));
	}

	@Test
	public void addedTasbeehsAreListedAndKept() {
		launch();
		add("Ya Rahman", "The Merciful", "11");
		assertEquals("Tasbeeh Added.", ShadowToast.getTextOfLatestToast());
		add("Ya Raheem", "The Compassionate", "22");
		// 6 seeded rows plus 2 added gives 8 menu entries.
		assertEquals(8, openMenu().getListView().getAdapter().getCount());
		launch();
		choose(openMenu(), 7);
		assertEquals("Ya Raheem", activity.getSupportActionBar().getTitle());
		// Position 7 is the eighth row, tid 8, and its target is stored as the text "22".
		assertEquals("22", row(8).get(MainActivity.tobeCount));
	}

	@Test
	public void badTasbeehIsRefused() {
		launch();
		add("Ya Rahman", "The Merciful", "");
		assertEquals("Valid Counting Please...", ShadowToast.getTextOfLatestToast());
		add("Ya Rahman", "The Merciful", "0");
		assertEquals("Valid Counting Please...", ShadowToast.getTextOfLatestToast());
		add("", "The Merciful", "11");
		assertEquals("Valid Tasbeeh Please...", ShadowToast.getTextOfLatestToast());
		add("Ya Rahman", "", "11");
		assertEquals("Must enter valid detail for tasbeeh", ShadowToast.getTextOfLatestToast());
		// The row count stays at the six seeded rows, so none of the four refused inputs was
		// saved.
		assertEquals(6, new Database_handler(activity).getAllTasbeeh().size());
	}

	@Test
	public void deleteMovesSelectionAndLeavesMenu() {
		launch();
		// The tasbeeh selected on first launch cannot be deleted.
		delete();
		assertEquals("You can not delete this Tasbeeh.", ShadowToast.getTextOfLatestToast());
		pick(2);
		delete();
		assertEquals("Tasbeeh Has been deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("Subhana Allahi Wa Bihamdihi", activity.getSupportActionBar().getTitle());
		// getTasbeehByTid returns an empty map for the deleted tid 3, not null.
		assertTrue(row(3).isEmpty());
		assertEquals(5, openMenu().getListView().getAdapter().getCount());
		for (HashMap<String, String> map : MainActivity.list) {
			assertFalse("3".equals(map.get(MainActivity.TID)));
		}
	}

	@Test
	public void addAfterDeleteAndDeleteTwice() {
		launch();
		pick(2);
		delete();
		add("Ya Rahman", "The Merciful", "11");
		// The new row gets tid 7, not the freed tid 3.
		assertEquals("Ya Rahman", row(7).get(MainActivity.TITLE));
		// tid 4 is now at position 2; the tasbeeh below it, tid 3, is gone.
		pick(2);
		delete();
		// Deleting again moves the selection to the same tasbeeh as before, and it shows a count
		// of 0.
		assertEquals("Subhana Allahi Wa Bihamdihi", activity.getSupportActionBar().getTitle());
		assertEquals("000", digits());
	}

	@Test
	public void fullScreenShowsAndCounts() {
		launch();
		tap(3);
		activity.findViewById(R.id.btn_full_screen).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Astaghfirullah", text(dialog.findViewById(R.id.full_scrn_tv_title)));
		// The full-screen dialog shows the count as a plain number, "3", without the zero padding.
		assertEquals("3", text(dialog.findViewById(R.id.full_scrn_tv_counter)));
		dialog.findViewById(R.id.full_scrn_btn_counter).performClick();
		assertEquals("4", text(dialog.findViewById(R.id.full_scrn_tv_counter)));
		// A tap in the dialog is saved to the selected row just as a main-screen tap is.
		assertEquals("4", row(1).get(MainActivity.Counter));
	}

	@Test
	public void vibrateSettingIsSavedAndFollowed() {
		launch();
		// Both menu items built in these tests have id 0, so only the title tells "Settings" from
		// "Tasbeeh".
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, 0, 0, 0, "Settings"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		CheckBox vibrate = (CheckBox) settings.findViewById(R.id.setting_cb_vibrate);
		assertTrue(vibrate.isChecked());
		vibrate.performClick();
		// Unticking stores false under isVibrate in Prefs_tasbeeh. The default passed here is
		// true, so the check only passes if false was actually written.
		assertFalse(activity.getSharedPreferences("Prefs_tasbeeh", Context.MODE_PRIVATE)
				.getBoolean("isVibrate", true));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The launch's own render buzzes; each tap comes after that buzz is over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(1);
		assertFalse(shadowOf(vibrator).isVibrating());
		vibrate.performClick();
		tap(1);
		assertTrue(shadowOf(vibrator).isVibrating());
		// While vibration is on, each tap buzzes for 20 ms.
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void backAsksBeforeClosing() {
		launch();
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Close Application ?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog's click handling is posted to the main looper, so it must run before
		// isFinishing is checked.
		idle();
		assertFalse(activity.isFinishing());
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	private void launch() {
		// setup runs create, start and resume, so the activity is on screen and has read its state
		// from the database.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		// Both the down and up events are sent, as a real back key press sends them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void button(int tag) {
		// Buttons are found by a tag equal to the text of the given string resource.
		activity.getWindow().getDecorView().findViewWithTag(activity.getString(tag)).performClick();
	}

	private void tap(int times) {
		for (int i = 0; i < times; i++) {
			button(R.string.str_btn_count);
		}
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	private String digits() {
		return text(activity.findViewById(R.id.tv_count_3)) + text(activity.findViewById(R.id.tv_count_2))
				+ text(activity.findViewById(R.id.tv_count_1));
	}

	private HashMap<String, String> row(int tid) {
		// The application context is used so that rows can be read from any activity that launch
		// has created.
		return new Database_handler(RuntimeEnvironment.getApplication()).getTasbeehByTid(tid);
	}

	/** The "Tasbeeh" action bar item, as the user taps it; returns the started menu. */
	private MenuActivity openMenu() {
		// The paused executor holds back the background task, so the "Opening Menu..." progress
		// dialog is still up when it is checked.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, 0, 0, 0, "Tasbeeh"));
		assertEquals("Opening Menu...",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// runAll runs the background work. idle then delivers its result on the main thread, which
		// starts MenuActivity.
		executor.runAll();
		idle();
		controller.pause();
		return Robolectric.buildActivity(MenuActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private void choose(MenuActivity menu, int position) {
		ListView list = menu.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertTrue(menu.isFinishing());
		// Resuming runs MainActivity.onResume, which shows the row that the menu click stored in
		// selected_map.
		controller.resume();
	}

	private void pick(int position) {
		choose(openMenu(), position);
	}

	private void add(String title, String detail, String count) {
		activity.findViewById(R.id.btn_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et__ad_title)).setText(title);
		((EditText) dialog.findViewById(R.id.et_ad_detail)).setText(detail);
		((EditText) dialog.findViewById(R.id.et_ad_count)).setText(count);
		// After this click, refused input raises one of the checked toasts instead of adding a
		// row.
		dialog.findViewById(R.id.btn_Ad).performClick();
	}

	private void delete() {
		activity.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted result of the delete confirmation before the test asserts on it.
		idle();
	}
}

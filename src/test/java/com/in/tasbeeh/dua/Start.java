package com.in.tasbeeh.dua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does (no test: it asserts nothing), writes a picture of the
 * screen to target/screen.png and prints what the screen shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
		System.out.println("Counter: " + digit(activity, R.id.tv_count_3)
				+ digit(activity, R.id.tv_count_2) + digit(activity, R.id.tv_count_1));
	}

	private static CharSequence digit(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}

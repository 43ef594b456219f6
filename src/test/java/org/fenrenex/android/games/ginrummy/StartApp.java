/*
 * Starts the app the way a phone's launcher would, under Robolectric at a landscape phone size. It
 * lets the main looper run for five seconds of fake time so the deal can play out. It then draws
 * the window's decor view into a bitmap and writes it as a PNG under target, printing where it
 * went.
 */
package org.fenrenex.android.games.ginrummy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (outside the normal test run): launches the launcher
 * activity at a phone's size, lets the deal play out and saves a screenshot of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the package manager, so whichever activity the manifest
		// marks as launcher is started. If the manifest has no launcher entry, this is null and
		// the next line fails.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() gave it. ARGB_8888 keeps
		// full colour for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/ginrummy-start.png").getAbsoluteFile();
		// mkdirs creates target when it is missing. Its result is ignored, so a failure shows up
		// as the stream's exception.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

}

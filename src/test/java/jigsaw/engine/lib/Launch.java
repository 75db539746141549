/*
 * Robolectric check that boots the app, waits for thumbnails and solve counts, drains the main
 * looper and renders the whole window to a PNG.
 */
package jigsaw.engine.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import coder.hamster.jpall.smurfs.Puzzle;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

// Starts the app in its host and writes the screen to target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void run() throws Exception {
		Puzzle a = Robolectric.buildActivity(Puzzle.class).setup().get();
		// Joining both threads makes the thumbnails and counts present before drawing.
		PuzzleLib.collector.join();
		Statistic.getSolves().join();
		// Runs posted work such as the ad load and queued redraws.
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
	}
}

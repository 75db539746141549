/*
 * Runs the jigsaw screen for the picture at PuzzleLib.id, with all state static and shared with
 * Start, PuzzleView's menu and the tests. start sizes an n by n grid from the picture's position
 * in the list, scales the asset to the board, centres the board below the ad and scatters the
 * pieces through restart. draw paints the frame, then the pieces in ord order, then the percent.
 * touch picks the topmost loose piece on down, drags it on move, and on up snaps it through place
 * when near its cell and updates Start.perc.
 */
package jigsaw.engine.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

class Game {
	static Bitmap pic;
	// pieces per side, piece size, board corner, dragged piece and its grip
	static int n, p, ox, oy, sel = -1, dx, dy;
	static int[] x, y;
	static boolean[] ok;
	// drawing order, the top piece last
	static ArrayList<Integer> ord = new ArrayList<Integer>();

	static void start() {
		PuzzleView v = PuzzleLib.view;
		// Later pictures get finer grids; with nine pictures, ids 0-2 give 3 (3+6/9), ids 3-5 give
		// 4 and ids 6-8 give 5 (3+24/9).
		n = 3 + PuzzleLib.id * 3 / PuzzleLib.picture.length;
		// The smaller of width and the height below the ad decides the piece size, so the n*p
		// board fits both ways.
		p = Math.min(v.getWidth(), v.getHeight() - Start.top()) / n;
		try {
			Bitmap b = BitmapFactory.decodeStream(PuzzleLib.app.getAssets().open(PuzzleLib.picture[PuzzleLib.id] + ".jpg"));
			pic = Bitmap.createScaledBitmap(b, n * p, n * p, true);
		} catch (Exception e) {
			// Returning before state is set leaves the view on the start screen.
			return;
		}
		ox = (v.getWidth() - n * p) / 2;
		// Equal to top plus half the free height below it, so the board is centred under the ad.
		oy = (v.getHeight() + Start.top() - n * p) / 2;
		v.state = 1;
		restart();
		// a solved picture is shown whole
		if (Start.perc[PuzzleLib.id] == 100)
			for (int i = 0; i < n * n; i++)
				place(i);
	}

	static void restart() {
		x = new int[n * n];
		y = new int[n * n];
		ok = new boolean[n * n];
		ord.clear();
		int t = Start.top();
		for (int i = 0; i < n * n; i++) {
			x[i] = PuzzleLib.rnd(PuzzleLib.view.getWidth() - p);
			y[i] = t + PuzzleLib.rnd(PuzzleLib.view.getHeight() - t - p);
			ord.add(i);
		}
	}

	static void place(int i) {
		x[i] = ox + i % n * p;
		y[i] = oy + i / n * p;
		ok[i] = true;
		// The cast removes the value i rather than the element at index i; putting it first draws
		// placed pieces beneath every loose one.
		ord.remove((Integer) i);
		ord.add(0, i);
	}

	static void draw(Canvas c) {
		Paint pt = new Paint();
		pt.setColor(Color.WHITE);
		pt.setStyle(Paint.Style.STROKE);
		c.drawRect(ox, oy, ox + n * p, oy + n * p, pt);
		// Source rectangle is cell i of the scaled picture, so each piece shows its own part
		// wherever it lies.
		for (int i : ord)
			c.drawBitmap(pic, new Rect(i % n * p, i / n * p, i % n * p + p, i / n * p + p), new Rect(x[i], y[i], x[i] + p, y[i] + p), null);
		pt.setStyle(Paint.Style.FILL);
		pt.setTextSize(p / 3);
		c.drawText(Start.perc[PuzzleLib.id] + "%", 8, PuzzleLib.view.getHeight() - 8, pt);
	}

	static void touch(MotionEvent e) {
		int ex = (int) e.getX(), ey = (int) e.getY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			sel = -1;
			// Searches from the end of ord, so the piece drawn on top wins; placed pieces cannot
			// be grabbed, and the loop ends on the first hit.
			for (int j = ord.size() - 1; j >= 0 && sel < 0; j--) {
				int i = ord.get(j);
				if (!ok[i] && ex >= x[i] && ex < x[i] + p && ey >= y[i] && ey < y[i] + p) {
					sel = i;
					dx = ex - x[i];
					dy = ey - y[i];
					// Moving the grabbed piece to the end keeps it drawn above the rest while
					// dragged.
					ord.remove(j);
					ord.add(i);
				}
			}
			return;
		}
		// Moves and ups with nothing grabbed are ignored.
		if (sel < 0)
			return;
		x[sel] = ex - dx;
		y[sel] = ey - dy;
		if (e.getAction() != MotionEvent.ACTION_UP)
			return;
		// dropped within a quarter piece of its place it snaps
		if (Math.abs(x[sel] - ox - sel % n * p) < p / 4 && Math.abs(y[sel] - oy - sel / n * p) < p / 4) {
			place(sel);
			int c = 0;
			for (boolean b : ok)
				if (b)
					c++;
			// Integer percent of placed pieces; one of nine gives 100/9 = 11.
			Start.perc[PuzzleLib.id] = c * 100 / ok.length;
			if (c == ok.length)
				PuzzleLib.app.showDialog(1);
		}
		// Cleared whether or not the piece snapped, so the next drag needs a new down.
		sel = -1;
	}

	static void savePicture() {
		// An unsolved picture only warns and unmounted storage errs; otherwise the scaled picture
		// goes as JPEG into a folder named after the app, and any failure there switches to the
		// second error text.
		int m = R.string.mesSaveOk;
		if (Start.perc[PuzzleLib.id] < 100)
			m = R.string.mesSaveWarning;
		else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			m = R.string.mesSaveError;
		else
			try {
				File d = new File(Environment.getExternalStorageDirectory(), PuzzleLib.name);
				d.mkdirs();
				FileOutputStream f = new FileOutputStream(new File(d, PuzzleLib.picture[PuzzleLib.id] + ".jpg"));
				pic.compress(Bitmap.CompressFormat.JPEG, 90, f);
				f.close();
			} catch (Exception e) {
				m = R.string.mesSaveError2;
			}
		Toast.makeText(PuzzleLib.app, m, Toast.LENGTH_SHORT).show();
	}

	static void ratePicture(int r) {
		// Tells the server the picture and rating; its answer also refreshes Statistic.solves.
		Statistic.send("&id=" + PuzzleLib.id + "&rate=" + r);
	}
}

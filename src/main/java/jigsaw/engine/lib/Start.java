/*
 * Draws and handles the picture selection screen: a grid of thumbnails below the ad, each with its
 * level, progress and, once the server answered, its solve count. grid recomputes the layout on
 * every draw and touch, so size changes and ad visibility take effect at once; an up touch on a
 * cell starts Game for that picture.
 */
package jigsaw.engine.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class Start {
	// percent solved and thumbnail of each picture
	static int[] perc;
	static Bitmap[] zoom = new Bitmap[PuzzleLib.picture.length];
	// columns, cell size and the top left free by the ad
	static int k, w, h, t;

	static int top() {
		// The ad's height while visible, else 0, so both screens start below it.
		return PuzzleLib.ad.getVisibility() == View.VISIBLE ? PuzzleLib.ad.getHeight() : 0;
	}

	static void grid() {
		int n = zoom.length;
		// Near-square grid: nine pictures give 3 columns and 3 rows, ten give 4 columns and
		// (10+3)/4 = 3 rows.
		k = (int) Math.ceil(Math.sqrt(n));
		t = top();
		w = PuzzleLib.view.getWidth() / k;
		h = (PuzzleLib.view.getHeight() - t) / ((n + k - 1) / k);
	}

	static void draw(Canvas c) {
		grid();
		Resources r = PuzzleLib.app.getResources();
		Drawable d = r.getDrawable(R.drawable.picplace);
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		p.setTextSize(h / 11);
		for (int i = 0; i < zoom.length; i++) {
			// The thumbnail is 60% of the cell height, square and centred across the cell.
			int x = i % k * w, y = t + i / k * h, s = h * 6 / 10;
			Rect b = new Rect(x + (w - s) / 2, y + 2, x + (w + s) / 2, y + s);
			if (zoom[i] != null)
				c.drawBitmap(zoom[i], null, b, null);
			else {
				d.setBounds(b);
				d.draw(c);
			}
			String st = perc[i] == 100 ? r.getString(R.string.levelSolved)
				: perc[i] == 0 && PuzzleLib.newPicture[i] ? r.getString(R.string.levelNew)
				: r.getString(R.string.levelUnsolved, perc[i]);
			// Relies on three consecutive level strings, split the same way as Game's grid size.
			c.drawText(r.getString(R.string.level1 + i * 3 / zoom.length), x + 4, y + s + h / 10, p);
			c.drawText(st, x + 4, y + s + h / 5, p);
			// Counts stay null until the server answered, so the line is left out.
			if (Statistic.solves != null)
				c.drawText(r.getString(R.string.levelRate, Statistic.solves[i]), x + 4, y + s + h * 3 / 10, p);
		}
	}

	static void touch(MotionEvent e) {
		grid();
		// Column is clamped to k-1 so the leftover pixels at the right edge count as the last
		// column.
		int i = ((int) e.getY() - t) / h * k + Math.min((int) e.getX() / w, k - 1);
		// The y check is needed because integer division rounds toward zero, so a touch above the
		// grid would still give row 0; the index check rejects empty cells in the last row.
		if (e.getAction() == MotionEvent.ACTION_UP && e.getY() >= t && i < zoom.length) {
			PuzzleLib.id = i;
			Game.start();
		}
	}
}

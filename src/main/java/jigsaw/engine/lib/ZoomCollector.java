/*
 * A background thread loads a thumbnail for each picture still lacking one into Start.zoom,
 * redrawing after each, until all are done or running is cleared.
 */
package jigsaw.engine.lib;

import android.graphics.BitmapFactory;

class ZoomCollector extends Thread {
	boolean running;

	public void run() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decodes at a quarter of width and height.
		o.inSampleSize = 4;
		for (int i = 0; running && i < Start.zoom.length; i++)
			if (Start.zoom[i] == null)
				try {
					Start.zoom[i] = BitmapFactory.decodeStream(PuzzleLib.app.getAssets().open(PuzzleLib.picture[i] + ".jpg"), null, o);
					PuzzleLib.view.postInvalidate();
				} catch (Exception e) {
				}
	}
}

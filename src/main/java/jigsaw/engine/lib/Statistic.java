package jigsaw.engine.lib;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class Statistic {
	// solves of each picture, null until the server answered
	static int[] solves;

	static Thread getSolves() {
		return send("");
	}

	// the server answers every request with the counts
	static Thread send(final String q) {
		Thread t = new Thread() {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(new URL(PuzzleLib.server + "?name=" + PuzzleLib.name + q).openStream()));
					String[] a = (r.readLine() + ",").split(",");
					r.close();
					int[] c = new int[PuzzleLib.picture.length];
					for (int i = 0; i < a.length && i < c.length; i++)
						c[i] = Integer.parseInt(a[i]);
					solves = c;
					PuzzleLib.view.postInvalidate();
				} catch (Exception e) {
				}
			}
		};
		t.start();
		return t;
	}
}

/*
 * Fills the engine's shared statics for this app: server, app name, nine pictures with the last
 * flagged new.
 */
package coder.hamster.jpall.smurfs;

import jigsaw.engine.lib.PuzzleLib;

public class Puzzle extends PuzzleLib {
	static {
		server = "http://localhost:8080/";
		name = "jpall";
		picture = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		newPicture[8] = true;
		adid1 = "ad-unit-1";
		adid2 = "ad-unit-2";
	}
}

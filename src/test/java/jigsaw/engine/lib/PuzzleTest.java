/*
 * Robolectric tests drive the engine through the Puzzle app: each builds a fresh activity, sends
 * touches, back keys and menu actions to it, and checks Game and Start statics, drawn text,
 * dialogs and toasts. Helpers choose a picture through the start grid, drag pieces into their
 * cells and read the drawn text from a shadow canvas. rate needs the statistics server answering
 * on its configured port.
 */
package jigsaw.engine.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import coder.hamster.jpall.smurfs.Puzzle;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	ActivityController<Puzzle> c;
	Puzzle a;

	@Before
	public void up() {
		c = Robolectric.buildActivity(Puzzle.class).setup();
		a = c.get();
	}

	void again() {
		// Running the full lifecycle makes onPause save progress and the new activity's onStart
		// load it.
		c.pause().stop().destroy();
		up();
	}

	void touch(int act, int x, int y) {
		PuzzleLib.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
	}

	void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	void pick(int i) {
		// Touches go to Game while a puzzle is shown, so go back first.
		if (PuzzleLib.view.state == 1)
			back();
		Start.grid();
		// Start acts only on up; the point lies 5 pixels inside the cell's corner.
		touch(MotionEvent.ACTION_UP, i % Start.k * Start.w + 5, Start.t + i / Start.k * Start.h + 5);
	}

	// drags the top loose piece at the first loose one's corner to its place, moved by o
	int drop(int o) {
		// The down lands on the corner of the first loose piece but grabs the topmost loose piece
		// there, which may differ, hence the returned Game.sel.
		int j = 0;
		while (Game.ok[j])
			j++;
		touch(MotionEvent.ACTION_DOWN, Game.x[j], Game.y[j]);
		int s = Game.sel, n = Game.n, p = Game.p;
		touch(MotionEvent.ACTION_MOVE, 0, 0);
		// The piece ends o pixels right and below its cell; o = p/2 exceeds the quarter-piece snap
		// range.
		touch(MotionEvent.ACTION_UP, Game.ox + s % n * p + Game.dx + o, Game.oy + s / n * p + Game.dy + o);
		return s;
	}

	void solve(int i) {
		pick(i);
		fill();
	}

	void fill() {
		// Drops until every piece is placed, each drop required to snap.
		for (int j = 0; j < Game.ok.length; j++)
			while (!Game.ok[j])
				assertTrue(Game.ok[drop(0)]);
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	int solves(int i) throws Exception {
		// Fetches afresh and waits, so the count reflects the latest server state.
		Statistic.getSolves().join();
		return Statistic.solves[i];
	}

	String screen() {
		// The shadow canvas records drawn text, joined here with "|" after each.
		Canvas v = new Canvas();
		PuzzleLib.view.draw(v);
		String s = "";
		for (int i = 0; i < shadowOf(v).getTextHistoryCount(); i++)
			s += shadowOf(v).getDrawnTextEvent(i).text + "|";
		return s;
	}

	boolean menu(int id) {
		// Triggers a menu item by id; false when the item is absent, as restart on the start
		// screen.
		return a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	@Test
	public void launch() throws Exception {
		assertEquals(0, PuzzleLib.view.state);
		assertEquals(View.VISIBLE, PuzzleLib.ad.getVisibility());
		assertEquals(R.drawable.bg1, shadowOf(PuzzleLib.flBG.getBackground()).getCreatedFromResId());
		PuzzleLib.collector.join();
		for (int i = 0; i < 9; i++)
			assertNotNull(Start.zoom[i]);
		// Pictures 3-5 are Medium and unsolved; only picture 8 is flagged new, so it reads New.
		assertTrue(screen().contains("|Medium|Unsolved 0%|") && screen().contains("|Hard|New|"));
	}

	@Test
	public void play() {
		pick(8);
		assertEquals(1, PuzzleLib.view.state);
		// Picture 8 gives a 5 by 5 grid, picture 0 a 3 by 3 one.
		assertEquals(5, Game.n);
		pick(0);
		assertEquals(3, Game.n);
		assertFalse(Game.ok[drop(Game.p / 2)]);
		assertEquals(0, Start.perc[0]);
		drop(0);
		// One of nine pieces placed shows 11.
		assertEquals(11, Start.perc[0]);
		solve(0);
		// A full solve opens the rating dialog.
		assertEquals(a.getString(R.string.diaRate), title());
		back();
		assertTrue(screen().startsWith("Easy|Solved|"));
	}

	@Test
	public void rate() throws Exception {
		int n = solves(0);
		solve(0);
		shadowOf(dialog()).clickOnItem(0);
		// Waits up to five seconds for the rating to reach the server.
		for (int i = 0; i < 50 && solves(0) == n; i++)
			Thread.sleep(100);
		back();
		assertTrue(screen().startsWith("Easy|Solved|Solves: " + (n + 1)));
		assertNotEquals(a.getString(R.string.diaHint), title());
		solve(1);
		shadowOf(dialog()).clickOnItem(1);
		assertNotEquals(a.getString(R.string.diaHint), title());
		solve(2);
		shadowOf(dialog()).clickOnItem(0);
		// The test expects the hint dialog only after the third rating, not after the first two.
		assertEquals(a.getString(R.string.diaHint), title());
		dialog().dismiss();
		// Restarting and solving again brings the rating dialog back.
		menu(5);
		fill();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(a.getString(R.string.diaRate), title());
	}

	@Test
	public void backKey() {
		pick(0);
		back();
		assertEquals(0, PuzzleLib.view.state);
		// First back only leaves the puzzle; the second closes the activity.
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void menu() {
		assertTrue(menu(2));
		// Item 2 picks the third background.
		assertEquals(R.drawable.bg3, shadowOf(PuzzleLib.flBG.getBackground()).getCreatedFromResId());
		assertFalse(menu(5));
		pick(0);
		menu(6);
		assertEquals(a.getString(R.string.mesSaveWarning), ShadowToast.getTextOfLatestToast());
		drop(0);
		menu(5);
		for (boolean b : Game.ok)
			assertFalse(b);
		solve(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(6);
		assertEquals(a.getString(R.string.mesSaveError), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(6);
		assertEquals(a.getString(R.string.mesSaveOk), ShadowToast.getTextOfLatestToast());
		// File name is the app name folder and picture 0's number.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "jpall/1.jpg").length() > 0);
	}

	@Test
	public void bonus() {
		PuzzleLib.ad.performClick();
		assertEquals(View.GONE, PuzzleLib.ad.getVisibility());
		again();
		assertEquals(View.GONE, PuzzleLib.ad.getVisibility());
		assertEquals(a.getString(R.string.diaBonus), title());
		// Backdates the "some" preference by an hour before 40 seconds of looper time pass.
		a.getPreferences(Context.MODE_PRIVATE).edit().putLong("some", System.currentTimeMillis() - 3600000).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertEquals(View.VISIBLE, PuzzleLib.ad.getVisibility());
		assertFalse(PuzzleLib.isAdBonus);
	}

	@Test
	public void progress() {
		pick(0);
		drop(0);
		again();
		// Progress of 11% survives the activity being rebuilt.
		assertTrue(screen().startsWith("Easy|Unsolved 11%|"));
	}

	@Test
	public void noServer() throws Exception {
		int[] s = Statistic.solves = new int[9];
		// A refused connection must leave the earlier array in place; finally restores the server
		// for other tests.
		PuzzleLib.server = "http://localhost:1/";
		try {
			Statistic.getSolves().join();
			assertSame(s, Statistic.solves);
		} finally {
			PuzzleLib.server = "http://localhost:8080/";
		}
	}
}

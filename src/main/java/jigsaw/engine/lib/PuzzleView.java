/*
 * One custom view sends drawing and touches to Start or Game by state, handles back, keeps
 * per-picture progress in the activity's private preferences under "perc" plus the picture number,
 * and builds the options menu.
 */
package jigsaw.engine.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;

public class PuzzleView extends View {
	// 0: start screen, 1: puzzle
	int state = 0;

	public PuzzleView() {
		super(PuzzleLib.app);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (state == 0)
			Start.draw(c);
		else
			Game.draw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (state == 0)
			Start.touch(e);
		else
			Game.touch(e);
		// Redraws after every touch, since any touch may move a piece or switch screens.
		invalidate();
		return true;
	}

	boolean onBackPressed() {
		// Back on the start screen closes the activity; from a puzzle it returns to the start
		// screen.
		if (state == 0)
			PuzzleLib.app.finish();
		state = 0;
		invalidate();
		return true;
	}

	void onStart() {
		SharedPreferences p = PuzzleLib.app.getPreferences(Context.MODE_PRIVATE);
		// Rebuilt each start to match the picture list; keys never saved read as 0.
		Start.perc = new int[PuzzleLib.picture.length];
		for (int i = 0; i < Start.perc.length; i++)
			Start.perc[i] = p.getInt("perc" + PuzzleLib.picture[i], 0);
		if (PuzzleLib.isAdBonus)
			PuzzleLib.app.showDialog(2);
	}

	void onPause() {
		SharedPreferences.Editor e = PuzzleLib.app.getPreferences(Context.MODE_PRIVATE).edit();
		for (int i = 0; i < Start.perc.length; i++)
			e.putInt("perc" + PuzzleLib.picture[i], Start.perc[i]);
		e.commit();
	}

	void onStop() {
		// Empties the thumbnails so they are loaded again later.
		Start.zoom = new Bitmap[PuzzleLib.picture.length];
	}

	static boolean generateMenu(Menu m) {
		MenuItem.OnMenuItemClickListener l = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem i) {
				int k = i.getItemId();
				// Ids 0-4 pick a background through consecutive resource ids from bg1, 5 restarts
				// and 6 saves.
				if (k < 5)
					PuzzleLib.flBG.setBackgroundResource(R.drawable.bg1 + k);
				else if (k == 5)
					Game.restart();
				else
					Game.savePicture();
				PuzzleLib.view.invalidate();
				return true;
			}
		};
		m.clear();
		SubMenu s = m.addSubMenu(R.string.menuBackGround);
		for (int i = 0; i < 5; i++)
			s.add(0, i, i, R.string.menuBG1 + i).setOnMenuItemClickListener(l);
		// Restart and save exist only while a puzzle is shown.
		if (PuzzleLib.view.state == 1) {
			m.add(0, 5, 1, R.string.menuRestart).setOnMenuItemClickListener(l);
			m.add(0, 6, 2, R.string.menuSavePic).setOnMenuItemClickListener(l);
		}
		return true;
	}
}

/*
 * Runs the jigsaw puzzle game's main Android screen. It builds a full-screen frame holding the
 * puzzle view, with a banner ad pinned to the top, and passes lifecycle, back-key and menu events
 * on to that view. An ad click or full-screen ad starts a one-hour bonus saved in private
 * preferences. checkAdBonus reads that record on create, on resume and on each AdTimer tick; while
 * the bonus lasts it hides the banner, and once it ends it clears the record and reloads an ad.
 * The class also builds the rate, bonus and hint dialogs.
 */
package jigsaw.engine.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Calendar;

public class PuzzleLib extends Activity {
	public static int id;
	/**
	 * Fixed at thirty flags, so any index used with it must stay below 30.
	 */
	public static final boolean[] newPicture = new boolean[30];
	public static int[] picture;

    /**
     * Set in onCreate and used by the rate dialog builder, so it is only valid after onCreate has
     * run.
     */
    static PuzzleLib app;
	static PuzzleView view;	

	public static String server;
	public static String name;
	public static String sorce;
	public static boolean debugMode = false;
	public static String adid1 = "000";
	public static String adid2 = "000";

    static AdView ad;
    /**
     * One shared request: keywords are added once in onCreate, and every later reload reuses the
     * same object.
     */
    static AdRequest req = new AdRequest();
	/**
	 * Replaced with a new collector on every resume and stopped through its running flag on pause.
	 */
	static ZoomCollector collector;
	public static int ver = 0;
	static FrameLayout flBG;
	public static Boolean isAdBonus = false;
	private AdTimer timer = new AdTimer();

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If the package lookup fails, onCreate returns before the view, frame or ad exist.
        try {
        	PackageManager pm = this.getPackageManager();
        	PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
        	ver = pinfo.versionCode;
        } catch (NameNotFoundException e)
        {
        	return;
        }
        app = this;
		view = new PuzzleView(); 
		flBG = new FrameLayout(this);
		flBG.setBackgroundResource(R.drawable.bg1);
        flBG.addView( view );
        setContentView(flBG);
        // Picks either ad unit id with roughly equal chance.
        String s = Math.random() > 0.5 ? adid1 : adid2;
        ad = new AdView(this, AdSize.BANNER, s);
        FrameLayout.LayoutParams adLP = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        adLP.gravity = Gravity.TOP;
        flBG.addView(ad, adLP);
        req.addKeyword("game");
        req.addKeyword("puzzle");
        req.addKeyword("mp3");
        req.addKeyword("free");
        req.addKeyword("download");
        req.addKeyword("home");
        req.addKeyword("book");
        req.addKeyword("shop");
        ad.loadAd(req);
        // Both load outcomes re-arm the timer for forty seconds, and either kind of ad interaction
        // starts the bonus.
        ad.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad a) {
			}

			@Override
			public void onFailedToReceiveAd(Ad a, ErrorCode e) {
				timer.sleep(40);
			}

			@Override
			public void onLeaveApplication(Ad a) {
				adClicked();
			}

			@Override
			public void onPresentScreen(Ad a) {
				adClicked();
			}

			@Override
			public void onReceiveAd(Ad a) {
				timer.sleep(40);
			}
        	
        });
        
        // Restores a bonus that is still running, so the banner stays hidden after a restart.
        checkAdBonus();
	}
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	view.onStart();
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	view.onStop();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	timer.stop();
    	// The collector is stopped here and a fresh one is built in onResume.
    	collector.running = false;
    	view.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The first bonus check runs forty seconds after resuming.
    	timer.sleep(40);
    	collector = new ZoomCollector();
    	collector.running = true;
    	collector.start();
    	if( view.state == 0 )
    		Statistic.getSolves();
    	checkAdBonus();
    }
    
    @Override
    public void onDestroy()
    {
    	ad.destroy();
    	super.onDestroy();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The view alone decides whether the back key is consumed; other keys get the default
        	// handling.
        	return view.onBackPressed();
        	
        }
        return super.onKeyDown(keyCode, event); 
    }
    
    /**
     * Ids 1, 2 and 3 build the rate, bonus and hint dialogs; any other id yields null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case 1:
        	//rate
            dialog = new AlertDialog.Builder(app)
                .setTitle(R.string.diaRate)
                .setItems(R.array.rates, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	// which is the chosen index in the rates array; choosing index 0 also
                    	// tries to show the hint.
                    	Game.ratePicture(which);
                    	if( which == 0 )
                    		hint();
                    }})
                .create();
            break;
        case 2:
        	//bonus
            dialog = new AlertDialog.Builder(this)
            	.setTitle(R.string.diaBonus)
            	.setMessage(R.string.diaBonusMes)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .create();
            break;
        case 3:
        	//hint
            dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.diaHint)
                .setMessage(R.string.diaHintText)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .create();
            break;
        }
        return dialog;
	}
    
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Runs the base menu creation each time the menu is about to open, then PuzzleView fills
    	// it and its result decides whether the menu shows.
    	super.onCreateOptionsMenu(menu);
    	return PuzzleView.generateMenu(menu);
    }
    
    void adClicked()
    {
    	ad.setVisibility(View.GONE);
    	Calendar c = Calendar.getInstance();
    	long time;
    	time = c.getTimeInMillis();
		// remember when the ad bonus started
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	// The click time is the start of the one-hour window, and adclicker is never cleared here,
    	// so it keeps the hint suppressed from then on.
    	editor.putLong("some", time);
    	editor.putBoolean("inBonus", true);
    	editor.putBoolean("adclicker", true);
    	editor.commit();
    	isAdBonus = true;
    }
    
    Boolean checkAdBonus()
	{
		//check time
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		Boolean flag = pref.getBoolean("inBonus", false);
		if( flag == false )
			return false;
		// A stored value of zero means no click time is recorded.
		long clickTime = pref.getLong("some", 0);
		if( clickTime == 0 )
			return false;
		Calendar c = Calendar.getInstance();
		long time;
    	time = c.getTimeInMillis();
		// bonus lasts one hour
		long btimer = 3600000;
		// Example: for a click at time T, a check at T+30 min falls inside [T, T+3600000) and
		// keeps the bonus. A check at T+61 min, or a clock set earlier than T, clears it.
		if( time >= clickTime && time < clickTime + btimer )
		{
			isAdBonus = true;
			ad.setVisibility(View.GONE);
			return true;
		}
		else
		{
			SharedPreferences.Editor editor = pref.edit();
	    	editor.putLong("some", 0);
	    	editor.putBoolean("inBonus", false);
	    	editor.commit();
	    	isAdBonus = false;
	    	ad.setVisibility(View.VISIBLE);
	    	ad.loadAd(req);
	    	return false;
		}
	}
    
    /**
     * Uses only message code 0, and removes pending ones before sending, so at most one check is
     * queued.
     */
    class AdTimer extends Handler {
    	@Override
        public void handleMessage(Message msg) {
            removeMessages(0);
        	// With no bonus it loads an ad, and the listener callback re-arms the timer; during a
        	// bonus it simply checks again in forty seconds.
        	boolean t = checkAdBonus();
        	if( t == false )
        		ad.loadAd(req);
        	else
        		sleep(40);
        }
        // delay is given in seconds
        public void sleep(long sec) {
            removeMessages(0);
            sendMessageDelayed(
                obtainMessage(0), 
                sec*1000);
        }
        public void stop() {
            removeMessages(0);
        }
    }

    void hint()
    {
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	// The hint is skipped for anyone who has triggered the bonus or has already seen it.
    	if( pref.getBoolean("adclicker", false) || pref.getBoolean("hintshowed", false) )
    		return;
        int solved = 0;
    	for( int x : Start.perc )
    		if( x == 100 )
    			solved++;
    	// At least two entries of Start.perc must equal 100.
    	if( solved < 2 )
    		return;
    	SharedPreferences.Editor editor = pref.edit();
    	// The flag is saved before the dialog shows, so the hint appears at most once.
    	editor.putBoolean("hintshowed", true);
    	editor.commit();
    	showDialog(3);
    }
    
    public static int rnd(int n)
    {
    	// Example: with n = 7 and a random value of 0.4567, 456.7 % 7 = 1.7, which truncates to 1.
    	if( n <= 0 )
    		return 0;
    	// The result is always in 0..n-1 and below 1000.
    	return (int) (Math.random()*1000 % n);
    }
}

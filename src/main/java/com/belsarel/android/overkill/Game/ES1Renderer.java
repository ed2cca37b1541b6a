/*
 * Loads the game's screens (main menu, weapons shop, multiplayer shop and weapons camp) on a
 * background thread and draws a loading screen with progress bullets and a tip while that thread
 * runs. Once a screen is ready, drawing, touch, key and accelerometer input go to whichever view
 * _viewType names. Each frame, render asks the live view whether it wants to leave and takes the
 * next load code from its outto(). It then frees the outgoing view on the GL thread through
 * _unloadState and starts a new background job. The static geometry fields computed in
 * detectDevice drive the per-frame transforms on hd devices, and a small controller chooses and
 * restarts music tracks.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.EndRound;
import com.belsarel.android.overkill.Game.Helpers.TipsAndTricks;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the GL renderer, the accelerometer listener and the ESRenderer hook for key presses, all
 * at once.
 */
public class ES1Renderer implements ESRenderer,
		GLSurfaceView.Renderer,
		SensorEventListener {
	/**
	 * These fields are filled only by the hd branch of detectDevice and stay 0 on other devices;
	 * render reads them for the hd translate and scale.
	 */
	public static float						deviceHeight;
	public static float						deviceWidth;
	public static float						screenHeight;
	public static float						screenWidth;
	static float							hdDevice_ratio;
	public static float						stripeSize_width;
	public static float						stripeSize_height;
	
	/**
	 * Set by refreshPreMatchTextures() from any thread and consumed by render, so that textures
	 * are built only on the GL thread.
	 */
	private boolean							refreshPreMatchTextures = false;

	/**
	 * Position where the current touch went down, used by touchesMoved to drop small moves; null
	 * after an end or cancel.
	 */
	PointF primaryTouch = new PointF(0, 0);
	/**
	 * Measured in transformed coordinates; a move is dropped only when both axes stay within 8 of
	 * the down point.
	 */
	private static final int MOVE_THRESHOLD = 8;
	
	/**
	 * -1 means no medal update is pending; any other value is applied once by the next render and
	 * then reset.
	 */
	int updateMedalsCount = -1;
	/**
	 * Set by the constructor, so it holds the most recently constructed renderer.
	 */
	public static ES1Renderer instance = null;
	
	/**
	 * A true flag means the view exists and render polls it each frame for goToMainmenu; it is
	 * cleared when the transition away from that view starts.
	 */
	boolean view_mainMenu_release;
	boolean view_shopMenu_release;
	boolean view_shopMenuMultiplayer_release = false;
	boolean view_weaponsCamp_release;
	
	/**
	 * deviceTranslate, ratio and screenShift are chosen per device kind in doStuff, and every
	 * layout position in render is scaled by ratio.
	 */
	public PointF 							deviceTranslate;
	public float							ratio;
	public PointF							screenShift;
	
	static final float 						ipadShift = 51.0f;
	static final float 						ipadScaleRatio = 1.13f;
	
	String									deviceType;
	
	/**
	 * The logical coordinate space for touch scaling and the non-hd projection; the constructor
	 * switches it to 768x1024 when _iPad is set.
	 */
	public static int						targetWidth = 320;
	public static int						targetHeight = 480;
	
	Drawable								drawable;
	MenuView								view_mainMenu;
	WeaponsShopView 						view_shopMenu;
	Multiplayer_WeaponsShopView				view_shopMenuMultiplayer;
	WeaponsCampView							view_weaponsCamp;
	boolean									firstScreen;
	float									timeInFirstScreen;
	/**
	 * The background job resets this to 0, and render zeroes the fresh progress reading while it
	 * is 0.
	 */
	int										threadDelay;
	boolean									_iPad;
	boolean									_iPod4;
	Types.View								_viewType;
	
	EndRound								endround;
	long									startTime = System.nanoTime();
	/**
	 * A 33 ms minimum frame interval, close to 30 frames per second, which matches the fixed
	 * dTime.
	 */
	private static final long FRAMERATE_CAP_MILLIS 	= 33;

	boolean									isReleased;
	SingletonSoundManager 					sharedSoundManager;
	
	/**
	 * _loadState picks what the background job builds (1 new main menu, 2/3/7/8 reload main menu
	 * textures, 4 shop, 5 weapons camp, 9 multiplayer shop). _unloadState picks which view
	 * unloadOnMainThread frees.
	 */
	int										_loadState = 0;
	int										_unloadState = 0;
	/**
	 * Fixed frame step in seconds, used by the music timers and backgroundJobTime.
	 */
	float									dTime;

	/**
	 * knownPercentage only rises during one load; timedPieces is the number of filled bullets out
	 * of 20; both reset in startTheBackgroundJob.
	 */
	int										knownPercentage;
	float									timeSinceLastBullet;
	int										timedPieces;									// display this many pieces of the "progress indicator"
	
	ByteArrayOutputStream					receivedData;
	
	/**
	 * The tip texture being replaced, kept here so render frees it on the GL thread.
	 */
	Texture2D								_oldTip;
	/**
	 * Slots: 0 loading background, 1 filled bullet, 2 empty bullet, 3 tip text, 4 logo, 6
	 * multiplayer loading overlay, 7 shop background, 8 hd tips panel, 9 and 10 platform icons.
	 */
	Texture2D[]								_texture = new Texture2D[11];

	
	/**
	 * Slots: 0 "VS.", 1/2 own wins/loses, 3/4 opponent wins/loses, 5 own alias, 6 opponent name; 5
	 * and 6 stay null while the name is unknown.
	 */
	Texture2D[]								preMatchTextures = new Texture2D[7];
	boolean 								preMatchTexturesLoaded;
	
	/**
	 * True only while a BackgroundJobRunnable is running; render adds up backgroundJobTime while
	 * it is set.
	 */
	boolean									_backgroundThread;
	boolean									_GCavailable;
	int										_earnedMedals;
	
	EasyGlyph								easyGlyph;
	
	boolean									_userLoggedIn;
	
	Context									_context;
	
	/**
	 * Index of the next tip, persisted under "tipCounter" so the tips go on from where they
	 * stopped on the next launch.
	 */
	int										tipCounter;
	/**
	 * A transition out of the weapons camp sets showWhiteScreen, and whiteScreenCounter counts the
	 * loading frames since then.
	 */
	boolean									showWhiteScreen;
	int										whiteScreenCounter;
	
	/**
	 * Registers the accelerometer at game rate, so onSensorChanged can start before any view
	 * exists. The target size is widened before detectDevice, and scaleFactor is computed later in
	 * onSurfaceChanged.
	 */
	public ES1Renderer(Context applicationContext) 
	{
		ES1Renderer.instance = this;
		SensorManager mgr = (SensorManager)applicationContext.getSystemService(Context.SENSOR_SERVICE);
		mgr.registerListener(this, 
			 mgr.getDefaultSensor
				 (Sensor.TYPE_ACCELEROMETER),
			 SensorManager.SENSOR_DELAY_GAME);
		
		_context = applicationContext;

		_iPad = OverkillActivity.is_iPad();
		if (_iPad)
		{
			targetHeight = 1024;	
			targetWidth = 768;
		}
		
		//detect and setup the device
		detectDevice ();
	}
	
	public void accelerometer()
	{
		
	}
	
	/**
	 * One instance runs on a fresh thread for each screen change; it reads _loadState set by the
	 * caller and uses the GL handle given by render or doStuff.
	 */
	private class BackgroundJobRunnable implements Runnable
	{
		private GL10 _gl;
		
		public BackgroundJobRunnable (GL10 gl)
		{
			_gl = gl;
		}
		
        public void run() 
        {
    		String tip = "";
    		
    		// Lets render count backgroundJobTime while the load runs.
    		_backgroundThread = true;
    		switch (_loadState)
    		{
    			// Builds the main menu and registers it with the multiplayer singleton; while
    			// firstScreen is set, the view type is left alone so the logo keeps showing until
    			// render switches it.
    			case 1:
    				view_mainMenu = new MenuView(_context);
    				view_mainMenu_release = true;
                    Multiplayer.sharedMultiplayer().menuView = view_mainMenu;
    				view_mainMenu.doStuff(_gl, true);
    				
    				if (!firstScreen)
    					_viewType = Types.View.kView_MainMenu;
    				break;
    				
    			// These codes reuse the existing main menu, which render keeps alive for them, and
    			// reload only its textures for its current _state.
    			case 2:
    			case 3:
    			case 7:
    				view_mainMenu.loadTextures(view_mainMenu._state, _gl, true);
    				_viewType = Types.View.kView_MainMenu;
    				view_mainMenu_release = true;
    				break;
    				
    			case 4:
    				view_shopMenu = new WeaponsShopView(_context);
    				view_shopMenu_release = true;
    				view_shopMenu.doStuff(_gl, true);
    				_viewType = Types.View.kView_shopMenu;
    				break;
    				
    			// The weapons camp replaces menu music with game music: stopping the track and
    			// resetting the controller lets musicController pick a random game song on the
    			// next frame.
    			case 5:
    				view_weaponsCamp = new WeaponsCampView(_gl);
    				view_weaponsCamp_release = true;
    				_unloadState = 0;
                    Multiplayer.sharedMultiplayer().weaponCampView = view_weaponsCamp;

    				// In multiplayer, invite handling is turned on here and turned off again in
    				// unloadOnMainThread case 5.
    				if(Multiplayer.sharedMultiplayer().isMultiplayer){
                        Log.d("INIT", "Multiplayer weaponcamp init");
    					Multiplayer.sharedMultiplayer().setInviteHandler(true);
    					view_weaponsCamp.multiplayer_doStuff(_gl, true);
    				}
    				else{
    					view_weaponsCamp.doStuff(_gl, true);
    				}
    				
                    _viewType = Types.View.kView_weaponsCamp;
                    
    				music.playingMenuSongs = false;
    				sharedSoundManager.stopPlayingMusic();
    				resetMusicController();
    				
    				break;
    		
    			case 8:
    				view_mainMenu.loadTextures(view_mainMenu._state, _gl, true);
    				_viewType = Types.View.kView_MainMenu;
    				view_mainMenu_release = true;
    				break;
    			
    			case 9:
    				view_shopMenuMultiplayer = new Multiplayer_WeaponsShopView(_context);
    				view_shopMenuMultiplayer_release = true;
    				Multiplayer.sharedMultiplayer().weaponsShopView = view_shopMenuMultiplayer;
    				view_shopMenuMultiplayer.doStuff(_gl, true);
    				
    				_unloadState = 0;
    				_viewType = Types.View.kView_shopMenuMultiplayer;
    				break;
    				
    		} 
    		
            // pick a tip to show            
    		while(tip.length() < 1)
            {
            	tip = TipsAndTricks.getTip(tipCounter++);
            }

    		if (tipCounter >= 30)
            	tipCounter = 0;
            // The old texture cannot be freed from this thread, so it is parked for render to free
            // on the next frame.
            if (_texture[3] != null)
    	        	_oldTip = _texture[3];

            // create a new texture with the tip
    		if (_iPad)
    			_texture[3] = new Texture2D (_gl, tip, new Point ((int)(540.0f * ratio), (int)(320.0f * ratio)), Types.Alignment.aLeft, "Tahoma", 28, true, true);
    		else
    			_texture[3] = new Texture2D (_gl, tip, new Point ((int)(540.0f * ratio), (int)(320.0f * ratio)), Types.Alignment.aLeft, "Tahoma", 14, true, true);

    		// Persisted on every load so the next tip survives a restart.
    		NSUserDefaults.standardUserDefaults().setInteger (tipCounter, "tipCounter");
    		NSUserDefaults.standardUserDefaults().synchronize();
    		
    		// Cleared last, after the tip is ready; while a code is still set, render's loading
    		// screen reads progress from the view being built.
    		_loadState = 0;
    		_backgroundThread = false;
    		threadDelay = 0;
        }

	}
		
	/**
	 * Playback state for musicController; durationToNextSong is one track length times (loops +
	 * 1), and timeToNextSong counts down from it by dTime.
	 */
	class Music
	{
		float timeToNextSong;	// when will the next song start
		float pauseTime;
		float volume;
		float durationToNextSong;
		boolean playingMenuSongs;
		String songName;
		
		int loops;
		int menuLoops;
		int gameLoops;
		int menuSongCounter;
		int gameSongCounter;
	}
	
	Music music = new Music();
	
	/**
	 * Called whenever the music switches between menu and game songs, so that no leftover pause or
	 * counter carries over.
	 */
	private void resetMusicController()
	{
		music.loops = 0;
		music.menuSongCounter = 0;
		music.gameSongCounter = 0;
		music.menuLoops = 3;
		music.gameLoops = 1;
		
		music.pauseTime = 0.0f;
		music.timeToNextSong = 0.0f;
	}
	
	private Random random;
	
	/**
	 * For game music, nextInt(4) gives 0 to 3 and the increment makes it 1 to 4, matching the keys
	 * game1 to game4 loaded in doStuff; loops is set to 0 on either path.
	 */
	private void nextMusic ()
	{
		
		if (!music.playingMenuSongs)
		{
			if (random == null)
				random = new Random ();
			
			music.gameSongCounter = random.nextInt(4);
			music.gameSongCounter++;
		}
		
		if (music.playingMenuSongs)
			music.loops = 0;
		else
			music.loops = 0;
	}
	
	/**
	 * Runs once per frame from render. When the sound manager is idle and no pause remains, it
	 * starts the next track. For example, a pause of 0.05 s drops to about 0.0167 after one frame,
	 * is clamped to 0 on the next, and the following idle check starts a song.
	 */
	private void musicController ()
	{
		if (music.pauseTime > 0.0f)
		{
			music.pauseTime -= dTime;
			if (music.pauseTime < 0.0f)
				music.pauseTime = 0.0f;
		}
				
		if (!sharedSoundManager.isPlaying () && music.pauseTime <= 0.0f)
		{
			nextMusic ();
		
			if (music.playingMenuSongs)
				music.songName = "menuA";
			else
				music.songName = "game" + music.gameSongCounter;
			
			sharedSoundManager.playMusicWithKey(music.songName, music.loops);

			// With loops at 0, this is a single track duration.
			music.durationToNextSong = (float)(sharedSoundManager.duration()* (music.loops + 1));
			music.timeToNextSong = music.durationToNextSong;
		}
		music.timeToNextSong -= dTime;
	}
	
	/**
	 * Runs only on the GL thread, from render. It frees any existing textures first, then renders
	 * each label through easyGlyph and uploads every non-null slot. Slots 0 to 4 are always
	 * rebuilt; 5 and 6 stay null until their names are known.
	 */
	private void refreshPreMatchTextures(GL10 gl) {
		for (int i = 0; i < preMatchTextures.length; i++)
		{
			if (preMatchTextures[i] != null)
				preMatchTextures[i].dealloc(gl);
			preMatchTextures[i] = null;
		}
		
		preMatchTextures[0] = new Texture2D(gl, easyGlyph.writeTextToTexture("VS."), "vs", false);
		preMatchTextures[1] = new Texture2D(gl, easyGlyph.writeTextToTexture("WINS: " + Multiplayer.sharedMultiplayer().getWinsInSelectedTier()), "wins_blue", false);
		preMatchTextures[2] = new Texture2D(gl, easyGlyph.writeTextToTexture("LOSES: " + Multiplayer.sharedMultiplayer().getLosesInSelectedTier()), "loses_blue", false);
		preMatchTextures[3] = new Texture2D(gl, easyGlyph.writeTextToTexture("WINS: " + Multiplayer.sharedMultiplayer().getOtherPlayerWinsInSelectedTier()), "wins_red", false);
		preMatchTextures[4] = new Texture2D(gl, easyGlyph.writeTextToTexture("LOSES: " + Multiplayer.sharedMultiplayer().getOtherPlayerLosesInSelectedTier()), "loses_red", false);
		
		// a name still unknown leaves its slot empty
		if(MultiplayerWebAccount.sharedMultiplayerWebAccount().playerAlias != null)
			preMatchTextures[5] = new Texture2D(gl, easyGlyph.writeTextToTexture(MultiplayerWebAccount.sharedMultiplayerWebAccount().playerAlias), "name_blue", false);
		
		if(Multiplayer.sharedMultiplayer().otherPlayerName != null)
			preMatchTextures[6] = new Texture2D(gl, easyGlyph.writeTextToTexture(Multiplayer.sharedMultiplayer().otherPlayerName), "name_red", false);
			
		for (Texture2D texture : preMatchTextures) {
			if (texture != null)
				texture.loadTexture(gl);
		}
		preMatchTexturesLoaded = true;
	}

	/**
	 * Maps a raw touch into the rotated logical space: x' = (displayHeight - y) / scale.x and y' =
	 * x / scale.y. For example, with display height 960, scale 2, and a touch at (100,160), the
	 * result is (400,50). It relies on scaleFactor having been set by onSurfaceChanged.
	 */
	private PointF transformedPoint(MotionEvent event, int pointer)
	{
		float x = event.getX(pointer);
	    float y = event.getY(pointer);
	    float tempX;
	    float tempY;
		
	    tempX = (DeviceInfo.getInstance().getDisplayHeight() - y) / scaleFactor.x;
	    tempY = x / scaleFactor.y;
	    
	    return new PointF(tempX, tempY);
	}
	
	/**
	 * For a pointer going up or down, only that pointer is returned; every other action returns
	 * all active pointers.
	 */
	public PointF[] transformedPointsForTouchEvent(MotionEvent event) {
		PointF[] points = null;
		
		int action = event.getActionMasked();
		
		switch(action) {
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
			int index = event.getActionIndex();
			points = new PointF[] { transformedPoint(event, index)};
			break;
		default:
			points = new PointF[event.getPointerCount()];
			for (int i = 0; i < points.length; i++) {
				points[i] = transformedPoint(event, i);
			}
			break;
		}
		return points;
	}
	
	/**
	 * Every event is reported as consumed; actions other than down, move, up and cancel are
	 * ignored after transformation.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		PointF[] points = transformedPointsForTouchEvent(event);
		
		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			touchesBegan(points);
			break;
		case MotionEvent.ACTION_MOVE:
			touchesMoved(points);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchesEnded(points);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchesCancelled(points);
			break;
		}
		return true;
	}
	
	// always called before onDrawFrame()
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		
		doStuff (gl);
	}

	private PointF scaleFactor;
	
	/**
	 * Records the surface size and recomputes the touch scale. On hd devices the projection spans
	 * the raw device size, and render adds the rotation each frame. Otherwise the projection is
	 * targetHeight x targetWidth with a translate then a 90° rotation, which sends logical (x,y)
	 * to (targetHeight - y, x); for example, (0,0) lands at (480,0) on a 320x480 target.
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{
        //reestablish the device info
        DeviceInfo.getInstance().setWidth(w);
        DeviceInfo.getInstance().setHeight(h);
        
        scaleFactor = DeviceInfo.getInstance().scaleForTarget(targetWidth, targetHeight, false);
            
		if(OverkillActivity.is_hdDevice())
			gl.glViewport(0, 0, w, h);
		else
			gl.glViewport(0, 0, w, h);
		
		gl.glMatrixMode(GL10.GL_PROJECTION);	
		gl.glLoadIdentity();
		
		if (OverkillActivity.is_hdDevice())
			gl.glOrthof(0, OverkillActivity.deviceHeight, 0, OverkillActivity.deviceWidth, -1.0f, 1.0f);
		else {
	        gl.glOrthof(0, targetHeight, 0, targetWidth, -1.0f, 1.0f);
	        gl.glTranslatef(targetHeight, 0, 0);
	        gl.glRotatef(90, 0, 0, 1);
		}
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity(); 
	}
	
	/**
	 * Measures the time since the previous frame's start, render included. For example, 20 ms
	 * elapsed gives a 13 ms sleep. If the sleep is interrupted, the frame is still drawn.
	 */
	public void onDrawFrame(GL10 gl) 
	{
		// cap the frame rate by sleeping out the rest of the frame
		try {
			long currentTime = (System.nanoTime() - startTime) / 1000000;

			// if we are less than our target timstep...sleep
			if (currentTime < FRAMERATE_CAP_MILLIS) {
				Thread.sleep(FRAMERATE_CAP_MILLIS - currentTime);
				Thread.yield();

			}

			startTime = System.nanoTime();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	
		render(gl);
	}
	
	/**
	 * Only the weapons camp receives accelerometer readings; other views and the loading screen
	 * ignore them.
	 */
	public void onSensorChanged(SensorEvent event) 
	{
		if (_viewType != null)
		{
			switch (_viewType)
			{

				case kView_weaponsCamp:
					view_weaponsCamp.sensorEvent(event);
					break;
				
				default:
					break;
			}
		}
	}

	
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
	
	/**
	 * Sets the layout ratio per device: at 15/32, design coordinates of 768x1024 become 360x480,
	 * and at 15/16 they become 720x960. loadTextures must run before the background job starts,
	 * because the job replaces _texture[3] and render needs the loading textures at once. The job
	 * then builds the main menu under load code 1, while _viewType shows the loading screen.
	 */
	void doStuff (GL10 gl)
	{
		drawable = new Drawable();
		
		if (_iPad)
		{
			if (_iPod4)
			{
				ratio = 15.0f / 16.0f;
				deviceTranslate = new PointF (0, 0);
				screenShift = new PointF (120, 0);
			}
			else
			{
				ratio = 1.0f;
				deviceTranslate = new PointF (192, 128);
				screenShift = new PointF (0, 0);
			}
		}
		else
		{
			ratio = 15.0f / 32.0f;
			deviceTranslate = new PointF (0.0f, 0.0f);
			screenShift = new PointF (40, 0);
		}
		
		dTime = 1.0f/30.0f;	// fixed time step of one frame at 30 fps
		
		firstScreen = false;
		tipCounter = NSUserDefaults.standardUserDefaults().integerForKey("tipCounter");
		
		_loadState = 5;
		
		_loadState = 1;
		_viewType = Types.View.kView_mainmenu;		

		// initialize the first render thread
		loadTextures (gl);		
		startTheBackgroundJob(gl);

		view_shopMenuMultiplayer_release = false;
		view_weaponsCamp_release = false;
		view_shopMenu_release = false;
		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();

		// load the music stuff here
		sharedSoundManager.loadMusicWithKey("game1", "game1","m4a");
		sharedSoundManager.loadMusicWithKey("game2", "game2","m4a");
		sharedSoundManager.loadMusicWithKey("game3", "game3","m4a");
		sharedSoundManager.loadMusicWithKey("game4", "game4","m4a");
		
		sharedSoundManager.loadMusicWithKey("menuA", "menuA", "m4a");
		
        music.playingMenuSongs = true;
        resetMusicController();
        
		NSUserDefaults.standardUserDefaults().setBool(false, "standardQuit");
		NSUserDefaults.standardUserDefaults().synchronize();
	}
	
	public void setUnloadState (int state)
	{
		
	}

	public void saveShopMenu ()
	{
		
	}

	/**
	 * Callers must set _loadState before calling, since the new thread reads it; resetting the
	 * progress fields here restarts the bullets from empty.
	 */
	private void startTheBackgroundJob (GL10 gl)
	{
		backgroundJobTime = 0;
		knownPercentage = 0;
		timedPieces = 0;
		
		new Thread (new BackgroundJobRunnable (gl)).start();
	}
	
	public boolean resizeFromLayer() 
	{		
		return false;
	}

	/**
	 * Frees the outgoing view on the GL thread and clears _unloadState; a code without a case,
	 * such as 0, does nothing. Case 5 also turns off invite handling and switches back to menu
	 * music.
	 */
	private void unloadOnMainThread (GL10 gl)
	{
		switch (_unloadState)
		{
			case 1:
			
				_unloadState = 0;
				
				view_mainMenu.dealloc (gl);
				view_mainMenu = null;
				
				break;

			case 4:
				_unloadState = 0;			
				_viewType = Types.View.kView_mainmenu;
				
				view_shopMenu.dealloc (gl);
				view_shopMenu = null;
				
				break;
				
			case 5:
			{			
				Multiplayer.sharedMultiplayer().setInviteHandler(false);
			
				_unloadState = 0;
				_viewType = Types.View.kView_mainmenu;
				
				view_weaponsCamp.dealloc (gl);
				view_weaponsCamp = null;
				
				music.playingMenuSongs = true;
				sharedSoundManager.stopPlayingMusic();
				resetMusicController();
			}
			break;
			
			case 9:
			{			
				_unloadState = 0;
				_viewType = Types.View.kView_mainmenu;
				
				view_shopMenuMultiplayer.dealloc(gl);
                Multiplayer.sharedMultiplayer().weaponsShopView = null;
				view_shopMenuMultiplayer = null;
			}
			break;
		}
	}
	
	/**
	 * On hd devices, fits a region with a 1.33 ratio inside the device and leaves the rest as
	 * stripes. For example, 720x1280 gives candidateHeight 962, which does not fit in 720, and
	 * candidateWidth 958, which fits in 1280. That makes screen 720x958, a 322 height stripe and
	 * hdDevice_ratio 720/768 = 0.9375. If neither candidate fits, the screen and stripe values
	 * keep their earlier contents.
	 */
	void detectDevice ()
	{
		if (OverkillActivity.is_hdDevice())
		{
			deviceWidth = OverkillActivity.deviceWidth;
			deviceHeight = OverkillActivity.deviceHeight;
		
			float multiplier = 1.33f;
			float candidateWidth = deviceWidth * multiplier;
			float candidateHeight = deviceHeight / multiplier;
			
			candidateWidth = Math.round(candidateWidth);
			candidateHeight = Math.round(candidateHeight);
			
			if(candidateHeight <= deviceWidth){
				screenHeight = deviceHeight;
				screenWidth = candidateHeight;
				stripeSize_width = deviceWidth - screenWidth;
				stripeSize_height = 0;
			}
			else if(candidateWidth <= deviceHeight){
				screenWidth = deviceWidth;
				screenHeight = candidateWidth;
				stripeSize_height = deviceHeight - screenHeight;
				stripeSize_width = 0;
			}
			
			hdDevice_ratio = (screenWidth) / 768.0f;
		}
		
		_iPad = OverkillActivity.is_iPad();
		
		if (_iPad)
			deviceType = "ipad_";
		else
			deviceType = "";
	}
	
	/**
	 * Builds the font and every texture the loading screen needs, plus the first tip, on the GL
	 * thread before any background job runs. On hd devices, slots 0 and 8 use fixed file names
	 * whatever the deviceType prefix.
	 */
	void loadTextures (GL10 gl)
	{
		isReleased = false;

		easyGlyph = new EasyGlyph ();
		if (_iPad)
			easyGlyph.initFont("PF Stamps pro Solid_25.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "9,8,32,44,6,26;67,8,32,44,6,26;126,8,33,44,6,27;184,8,32,44,6,27;243,8,30,44,6,24;302,8,29,44,6,23;360,8,33,44,6,27;419,8,33,44,6,27;477,8,22,44,6,16;536,8,32,44,6,26;595,8,33,44,6,27;653,8,29,44,6,23;712,8,34,44,6,29;770,8,34,44,6,28;829,8,33,44,6,27;887,8,30,44,6,24;946,8,33,44,6,27;9,59,32,44,6,26;67,59,31,44,6,25;126,59,28,44,6,22;184,59,33,44,6,27;243,59,32,44,6,26;302,59,36,44,6,31;360,59,32,44,6,26;419,59,32,44,6,26;477,59,30,44,6,24;536,59,32,44,6,26;595,59,32,44,6,26;653,59,33,44,6,27;712,59,32,44,6,27;770,59,30,44,6,24;829,59,29,44,6,23;887,59,33,44,6,27;946,59,33,44,6,27;9,110,22,44,6,16;67,110,32,44,6,26;126,110,33,44,6,27;184,110,29,44,6,23;243,110,34,44,6,29;302,110,34,44,6,28;360,110,33,44,6,27;419,110,30,44,6,24;477,110,33,44,6,27;536,110,32,44,6,26;595,110,31,44,6,25;653,110,28,44,6,22;712,110,33,44,6,27;770,110,32,44,6,26;829,110,36,44,6,31;887,110,32,44,6,26;946,110,32,44,6,26;9,161,30,44,6,24;67,161,11,44,0,-1;126,161,27,44,6,22;184,161,32,44,6,26;243,161,32,44,6,26;302,161,32,44,6,26;360,161,32,44,6,26;419,161,32,44,6,26;477,161,32,44,6,26;536,161,32,44,6,26;595,161,32,44,6,26;653,161,32,44,6,26;712,161,22,44,6,16;770,161,21,44,6,16;829,161,29,44,6,24;887,161,32,44,6,27;946,161,34,44,6,28;9,212,27,44,6,21;67,212,27,44,6,21;126,212,32,44,6,27;184,212,32,44,6,27;243,212,30,44,6,24;302,212,21,44,6,16;360,212,21,44,6,16;419,212,26,44,6,20;477,212,24,44,6,19;536,212,24,44,6,19;595,212,47,44,6,42;653,212,34,44,6,29;712,212,33,44,6,27;770,212,42,44,6,36;829,212,31,44,6,26;887,212,35,44,6,30;946,212,26,44,6,20;9,263,23,44,6,18;67,263,23,44,6,18;126,263,32,44,6,26;184,263,32,44,6,26");
		else
			easyGlyph.initFont("PF Stamps pro Solid_13.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "5,4,16,22,3,13;36,4,16,22,3,13;67,4,17,22,3,14;98,4,17,22,3,14;129,4,15,22,3,12;160,4,15,22,3,12;191,4,17,22,3,14;222,4,17,22,3,14;253,4,11,22,3,8;284,4,16,22,3,13;315,4,17,22,3,14;346,4,15,22,3,12;377,4,18,22,3,15;408,4,17,22,3,14;439,4,17,22,3,14;470,4,15,22,3,12;501,4,17,22,3,14;532,4,16,22,3,13;563,4,16,22,3,13;594,4,14,22,3,11;625,4,17,22,3,14;656,4,16,22,3,13;687,4,19,22,3,16;718,4,16,22,3,13;749,4,16,22,3,13;780,4,15,22,3,12;811,4,16,22,3,13;842,4,16,22,3,13;873,4,17,22,3,14;904,4,17,22,3,14;935,4,15,22,3,12;966,4,15,22,3,12;5,31,17,22,3,14;36,31,17,22,3,14;67,31,11,22,3,8;98,31,16,22,3,13;129,31,17,22,3,14;160,31,15,22,3,12;191,31,18,22,3,15;222,31,17,22,3,14;253,31,17,22,3,14;284,31,15,22,3,12;315,31,17,22,3,14;346,31,16,22,3,13;377,31,16,22,3,13;408,31,14,22,3,11;439,31,17,22,3,14;470,31,16,22,3,13;501,31,19,22,3,16;532,31,16,22,3,13;563,31,16,22,3,13;594,31,15,22,3,12;625,31,5,22,0,-1;656,31,14,22,3,11;687,31,16,22,3,13;718,31,16,22,3,13;749,31,16,22,3,13;780,31,16,22,3,13;811,31,16,22,3,13;842,31,16,22,3,13;873,31,16,22,3,13;904,31,16,22,3,13;935,31,16,22,3,13;966,31,11,22,3,8;5,58,11,22,3,8;36,58,15,22,3,12;67,58,17,22,3,14;98,58,17,22,3,14;129,58,14,22,3,11;160,58,14,22,3,11;191,58,16,22,3,14;222,58,16,22,3,14;253,58,15,22,3,12;284,58,11,22,3,8;315,58,11,22,3,8;346,58,13,22,3,10;377,58,12,22,3,10;408,58,12,22,3,10;439,58,24,22,3,22;470,58,18,22,3,15;501,58,17,22,3,14;532,58,21,22,3,18;563,58,16,22,3,13;594,58,18,22,3,15;625,58,13,22,3,10;656,58,12,22,3,9;687,58,12,22,3,9;718,58,16,22,3,13;749,58,16,22,3,13");
		
		_texture [1] = new Texture2D (gl, deviceType + "bullet.png");
		_texture [9] = new Texture2D (gl, deviceType + "platformIcon_ios2.png");
		_texture [10] = new Texture2D (gl, deviceType + "platformIcon_android2.png");

		if (OverkillActivity.is_hdDevice())
		{
			_texture [0] = new Texture2D (gl, "ipad_shop_background.jpg");
			_texture [8] = new Texture2D (gl, "ipad_tips.png");
		}
		else
			_texture [0] = new Texture2D (gl, deviceType + "loading.jpg");	// loading
		
		_texture [6] = new Texture2D (gl, deviceType + "loading_multiplayer.png");	// loading_multiplayer
		_texture [7] = new Texture2D (gl, deviceType + "shop_background.jpg");
		
		_texture [4] = new Texture2D (gl, deviceType + "overkill_logo.jpg");
		
		_texture [2] = new Texture2D (gl, deviceType + "bullet_sel.png");
		
		// load up the next tip
		String tip = "";
		
		// Uses the same tip selection and wrap rule as the background job.
		while(tip.length() < 1)
		{
			tip = TipsAndTricks.getTip(tipCounter++);
		}

		if (tipCounter >= 30)
			tipCounter = 0;
			
		if (_iPad)
			_texture [3] =  new Texture2D (gl, tip, new Point ((int)(540.0f * ratio), (int)(320.0f * ratio)), Types.Alignment.aLeft, "Tahoma", 28, true, false);
		else
			_texture [3] =  new Texture2D (gl, tip, new Point ((int)(540.0f * ratio), (int)(320.0f * ratio)), Types.Alignment.aLeft, "Tahoma", 14, true, false);
		
	}
	
	/**
	 * Each frame runs in this order: free the parked tip, rebuild the pre-match textures if asked,
	 * upload queued textures, apply a pending medal count, set GL state, check for view
	 * transitions, update the music, apply the hd transform, and then draw the current view. The
	 * uploads and frees must stay here because they need the GL thread.
	 */
	public void render(GL10 gl)
	{				
		if (_oldTip != null)
		{
			_oldTip.dealloc(gl);
			_oldTip = null;
		}
		
		if(refreshPreMatchTextures) {
			refreshPreMatchTextures = false;
			refreshPreMatchTextures(gl);
		}
		
		// Drains the queue in order, uploading the first element before removing it.
		while (!OverkillActivity.texturesToBeLoaded.isEmpty()) {
			
			OverkillActivity.texturesToBeLoaded.firstElement().loadTexture(gl);
			OverkillActivity.texturesToBeLoaded.removeElementAt(0);
			
		}
		
		// The count goes to the main menu while it is live, otherwise to the shop or weapons camp
		// when that is the current view. If none of these holds, it is stored in user defaults
		// together with an "updateMedals" flag.
		if(updateMedalsCount > -1) {
			if(view_mainMenu_release && view_mainMenu != null)
				view_mainMenu.updateMedals(gl, updateMedalsCount, false);
			else if(_viewType == Types.View.kView_shopMenu && view_shopMenu != null)
				view_shopMenu.updateMedals(updateMedalsCount);
			else if(_viewType == Types.View.kView_weaponsCamp && view_weaponsCamp != null)
				view_weaponsCamp.updateMedals(updateMedalsCount);
			else {
				NSUserDefaults.standardUserDefaults().setInteger(updateMedalsCount, "okMedals");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateMedals");
				NSUserDefaults.standardUserDefaults().synchronize();
			}
			updateMedalsCount = -1;
		}
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity ();
		
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear (GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		gl.glEnable (GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// This second call replaces the first, so ONE, ONE_MINUS_SRC_ALPHA is the blend in effect;
		// the empty bullets switch to SRC_ALPHA briefly and then restore it.
		gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);			
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// A release flag with no view object restarts the app. Otherwise, the next load code comes
		// from outto(), the shop is freed here, and the loading screen shows while the job builds
		// the next view.
		if (view_shopMenu_release)
		{
			if (view_shopMenu != null)
			{
				if (view_shopMenu.goToMainmenu ())
				{
					_loadState = view_shopMenu.outto ();
					_unloadState = 4;
					_viewType = Types.View.kView_mainmenu;
					view_shopMenu_release = false;
					unloadOnMainThread (gl);
					startTheBackgroundJob(gl);
				}
			}
			else
				OverkillActivity.restartApp();
		}
		
		// No null check is made here: the flag is set only after case 9 has built the view and is
		// cleared before unload case 9 frees it.
		if (view_shopMenuMultiplayer_release && view_shopMenuMultiplayer.goToMainmenu) {
			_viewType = Types.View.kView_mainmenu;
			_unloadState = 9;
			view_shopMenuMultiplayer_release = false;
			_loadState = view_shopMenuMultiplayer.outto();
			unloadOnMainThread(gl);
			startTheBackgroundJob(gl);
		}
		
		// Leaving the weapons camp also starts the short black overlay handled at the end of
		// render.
		if (view_weaponsCamp_release)
		{
			if (view_weaponsCamp != null)
			{
				if (view_weaponsCamp.goToMainmenu ())
				{
					showWhiteScreen = true;
					_loadState = view_weaponsCamp.outto ();
					_unloadState = 5;
					_viewType = Types.View.kView_mainmenu;
					view_weaponsCamp_release = false;
					unloadOnMainThread (gl);
					startTheBackgroundJob(gl);
				}
			}
			else
				OverkillActivity.restartApp();
		}
		
		if (view_mainMenu_release)
		{
			if  (view_mainMenu != null)
			{
				if (view_mainMenu.goToMainmenu ())
				{
					_loadState = view_mainMenu.outto ();
					
					// Codes 4, 5 and 9 build a different view, so the main menu is unloaded
					// (unload code 1). Other codes leave _unloadState alone and keep the menu, so
					// that the reload cases in the job can reuse it.
					if (_loadState == 4)
					{
						_unloadState = 1;
						view_mainMenu_release = false;
						_viewType = Types.View.kView_mainmenu;
					}
					else if (_loadState == 5)
					{
						_unloadState = 1;
						view_mainMenu_release = false;
						_viewType = Types.View.kView_mainmenu;
					}
					else if (_loadState == 9) {
						_unloadState = 1;
						view_mainMenu_release = false;
						_viewType = Types.View.kView_mainmenu;
					}
					else
					{
						_viewType = Types.View.kView_mainmenu;
						view_mainMenu_release = false;
					}
					
					unloadOnMainThread (gl);
					startTheBackgroundJob(gl);
				}
			}
			else
				OverkillActivity.restartApp();
		}
		
		musicController ();

		if (_backgroundThread)
		{
			// Seconds the current background job has been running, counted in fixed frame steps.
			backgroundJobTime += dTime;		//keep track of how many seconds the background thread is running
		}
		
		// Turns the hd landscape layout into device space: it shifts by half of each stripe to
		// center the 1.33 region, rotates 90°, and scales by hdDevice_ratio. For example, with
		// 720x1280 the translation is (1119,0) and the scale is 0.9375.
		if (OverkillActivity.is_hdDevice())
		{
			gl.glTranslatef(deviceHeight - stripeSize_height / 2, stripeSize_width / 2, 0);
			gl.glRotatef(90, 0, 0, 1);
			gl.glScalef(hdDevice_ratio, hdDevice_ratio, 0);
		}
		
		switch (_viewType)
		{
			case kView_mainmenu:
			
				// Progress comes from whichever view the current load code is building; with no
				// matching view it stays 0.
				int pixelsRead = 0;	// for displaying progress bar

				if( view_mainMenu != null && (_loadState == 1 || _loadState == 2))
				{
					pixelsRead = view_mainMenu.loadedPercent ();
				}
				
				if (view_shopMenu != null && _loadState == 4)
				{
					pixelsRead = view_shopMenu.loadedPercent ();
				}
				
				if (view_shopMenuMultiplayer != null && _loadState == 9)
				{
					pixelsRead = view_shopMenuMultiplayer.loadedPercent();
				}
				
				if (view_weaponsCamp != null && _loadState == 5)
				{
					pixelsRead = view_weaponsCamp.loadedPercent ();
				}
				
				// Progress only moves forward; each 5 percent fills one of 20 bullets. For
				// example, 47 gives 9 pieces, and 100 gives all 20.
				if (pixelsRead > knownPercentage)	// only when actual progress has been made
				{
					knownPercentage = pixelsRead;
					timeSinceLastBullet = 0;
					if (threadDelay == 0)
						pixelsRead = 0;

					if ((int)(pixelsRead / 5.0) > timedPieces)
						timedPieces = (int) (pixelsRead / 5.0);
				}
				
				// Once timeSinceLastBullet exceeds 1, one extra bullet is filled, up to 20, and
				// the timer restarts.
				if (timeSinceLastBullet > 1) // anti deadlock!!
				{
					if (timedPieces < 20)
						timedPieces++;
					
					timeSinceLastBullet = 0;					
				}

				// Codes 1, 3, 7 and 8 show the logo on white rather than the loading art, and the
				// break skips the bullets.
				if ((_loadState == 1 || _loadState == 3 || _loadState == 8 || _loadState == 7) && !firstScreen)
				{
					gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);		
					if (OverkillActivity.is_hdDevice())
					{
						gl.glPushMatrix ();
						// Undoes the ipadShift and the stripe centering, then scales both axes by
						// deviceHeight / screenHeight so the logo fills the rotated screen.
						gl.glTranslatef(-(float)ipadShift, -(stripeSize_height / 2)/hdDevice_ratio, 0);
						float ipadXRatio = deviceHeight / screenHeight;
						float ipadYRatio = deviceHeight / screenHeight;
						
						gl.glScalef(ipadXRatio, ipadYRatio, 0);
						_texture [4].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));
						gl.glPopMatrix ();
					}
					else
						_texture [4].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));
					
					// the logo screen shows no progress bullets
					break;
				}
				else if (firstScreen)
				{
					if (OverkillActivity.is_hdDevice())
					{
						gl.glPushMatrix ();
						gl.glTranslatef(0, -(stripeSize_height / 2)/hdDevice_ratio, 0);
						float ipadIntroRatio = deviceHeight / 1024.0f;
						
						gl.glScalef(1 / hdDevice_ratio * ipadIntroRatio, 1 / hdDevice_ratio * ipadIntroRatio, 0);
						
						_texture [4].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));				
						gl.glPopMatrix ();
					}
					else
						_texture [4].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));	
					
					// Counts in fixed frames, so the logo leaves after about 61 frames (just over
					// 2 seconds), and only once the main menu exists.
					timeInFirstScreen += 1/30.0;
					
					if (timeInFirstScreen > 2.0 && view_mainMenu != null)
					{
						_viewType = Types.View.kView_MainMenu;							
						firstScreen = false;
					}
				}
				else if(Multiplayer.sharedMultiplayer().isMultiplayer) {

					if (OverkillActivity.is_hdDevice())
					{								
						gl.glPushMatrix ();
						gl.glTranslatef(-(stripeSize_width / 2) - ipadShift * hdDevice_ratio, -(stripeSize_height / 2)/hdDevice_ratio, 0);
						float ipadIntroRatio = deviceHeight / 1024.0f;
						gl.glScalef(ipadScaleRatio, 1 / hdDevice_ratio * ipadIntroRatio, 0);
						
						_texture [7].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));				

						_texture [6].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));
						
						gl.glPopMatrix ();
					}
					else
					{
						_texture [7].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));
						_texture [6].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));
					}
					
					// multiplayer tier has not been selected yet, don't display this stuff
					if(Multiplayer.sharedMultiplayer().selectedTier != 1){
						// Built here the first time; later rebuilds come only through the refresh
						// flag.
						if(!preMatchTexturesLoaded) {
							refreshPreMatchTextures(gl);
						}
						
						// offset positions on iPod 4
						PointF offsetPoint = new PointF(0,0);
						
						// Offsets of 26 and 23 move the icons and several labels on _iPod4
						// layouts; the own name and own wins label do not take them.
						if(_iPod4) {
							offsetPoint.x = 26;
							offsetPoint.y = 23;
						}
						if (OverkillActivity.is_hdDevice())
						{								
							gl.glPushMatrix ();
							gl.glTranslatef(-(stripeSize_width / 2) - ipadShift * hdDevice_ratio, -(stripeSize_height / 2)/hdDevice_ratio, 0);
							float ipadIntroRatio = deviceHeight / 1024.0f;
							gl.glScalef(ipadScaleRatio, 1 / hdDevice_ratio * ipadIntroRatio, 0);
							
							// draw name background
							drawable.drawPreMatchNames(gl);
							
							// blue player platform icon and name
							drawable.placeTexture(gl, _texture[10], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (900*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));
							// Slots 5 and 6 may be null while a name is unknown; slots 0 to 4
							// always exist after refreshPreMatchTextures.
							if (preMatchTextures[5] != null)
								preMatchTextures[5].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2), 884*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4((float)(38.0f / 255.0f), (float)(159.0f / 255.0f), (float)(228.0f / 255.0f), 1.0f));
							
							// red player name
							if (preMatchTextures[6] != null)
								preMatchTextures[6].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2), 450*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 0, (float)(32.0f / 255.0f), 1));
							
							// red player platform icon
							if(Multiplayer.sharedMultiplayer().getOtherPlayerPlatformID() == 1){
								drawable.placeTexture(gl, _texture[9], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (468*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));							
							}
							else{
								drawable.placeTexture(gl, _texture[10], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (468*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));
							}
							
							// wins and loses
							preMatchTextures[1].placeTexture(gl, new PointF((float)(625 * ratio - screenShift.x / 2), 808*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							preMatchTextures[2].placeTexture(gl, new PointF((float)(594 * ratio - screenShift.x / 2 + offsetPoint.x), (812*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							
							// vs texture
							preMatchTextures[0].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2 + offsetPoint.x), (525*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							
							// wins and loses - red player
							preMatchTextures[3].placeTexture(gl, new PointF((float)(625 * ratio - screenShift.x / 2 + offsetPoint.x), (396*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							preMatchTextures[4].placeTexture(gl, new PointF((float)(594 * ratio - screenShift.x / 2 + offsetPoint.x), (402*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							
							gl.glPopMatrix ();
						}
						else
						{
							// draw name background
							drawable.drawPreMatchNames(gl);
							
							// blue player platform icon and name
							drawable.placeTexture(gl, _texture[10], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (895*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));
							if (preMatchTextures[5] != null)
								preMatchTextures[5].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2), 865*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4((float)(38.0f / 255.0f), (float)(159.0f / 255.0f), (float)(228.0f / 255.0f), 1.0f));
							
							// red player name
							if (preMatchTextures[6] != null)
								preMatchTextures[6].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2), 445*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 0, (float)(32.0f / 255.0f), 1));
							
							// red player platform icon
							if(Multiplayer.sharedMultiplayer().getOtherPlayerPlatformID() == 1){
								drawable.placeTexture(gl, _texture[9], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (475*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));							
							}
							else{
								drawable.placeTexture(gl, _texture[10], new PointF((float)(656 * ratio - screenShift.x / 2 + offsetPoint.x), (475*ratio + offsetPoint.y)), 0.0f, new PointF(1.0f, 1.0f), Types.Alignment.aLeft, new Color4(1, 1, 1, 1));
							}
							
							// wins and loses
							preMatchTextures[1].placeTexture(gl, new PointF((float)(625 * ratio - screenShift.x / 2), 803*ratio), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							preMatchTextures[2].placeTexture(gl, new PointF((float)(594 * ratio - screenShift.x / 2 + offsetPoint.x), (810*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							
							// vs texture
							preMatchTextures[0].placeTexture(gl, new PointF((float)(665 * ratio - screenShift.x / 2 + offsetPoint.x), (525*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							
							// wins and loses - red player
							preMatchTextures[3].placeTexture(gl, new PointF((float)(625 * ratio - screenShift.x / 2 + offsetPoint.x), (376*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
							preMatchTextures[4].placeTexture(gl, new PointF((float)(594 * ratio - screenShift.x / 2 + offsetPoint.x), (379*ratio + offsetPoint.y)), 270.0f, new PointF(1.0f, 1.0f), Types.Alignment.aRight, new Color4((float)(189.0f / 255.0f), (float)(171.0f / 255.0f), (float)(107.0f / 255.0f), 1.0f));
						}
					}
				}
				else
				{
					if (OverkillActivity.is_hdDevice())
					{								
						gl.glPushMatrix ();
						gl.glTranslatef(-(stripeSize_width / 2) - ipadShift * hdDevice_ratio, -(stripeSize_height / 2)/hdDevice_ratio, 0);
						float ipadIntroRatio = deviceHeight / 1024.0f;
						gl.glScalef(ipadScaleRatio, 1 / hdDevice_ratio * ipadIntroRatio, 0);
						
						_texture [0].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));	
						gl.glPopMatrix ();
						
						_texture [8].drawAtPoint(gl, new PointF (450, 512 * ratio));
					}
					else
						_texture [0].drawAtPoint(gl, new PointF ((float)(384 * ratio - screenShift.x / 2), 512 * ratio));			
					
					gl.glPushMatrix ();

					if (!OverkillActivity.is_hdDevice())
						gl.glLoadIdentity ();
					
					if (_iPad && !_iPod4)
						gl.glTranslatef (360 * ratio, 500 * ratio, 0);
					else if (_iPod4)
						gl.glTranslatef (310 * ratio, 520 * ratio, 0);
					else // iphone
						gl.glTranslatef (320 * ratio, 500 * ratio, 0);
					
					gl.glRotatef (270, 0, 0, 1);
					gl.glColor4f (0.0f, 0.0f, 0.0f, 1.0f);									
					_texture [3].drawAtPoint(gl, new PointF (0, 0));
					gl.glPopMatrix ();
					
				}
				
				// Draws 20 bullets in a column. At the phone ratio 15/32 the first is at y ≈ 356.8
				// and each one is ≈ 12.5 lower. Bullets at or past timedPieces are drawn empty
				// until progress reaches 100, and the colour is reset after each one.
				for (int i = 0; i < 20; i++)
				{	
					if ((int)(pixelsRead / 5.0) >= timedPieces)
						timedPieces = (int)(pixelsRead / 5.0);
					
					if (!firstScreen)
					{
						gl.glPushMatrix ();
						gl.glTranslatef (ratio * 100, (float)(ratio * 875.0f * 0.87 - i * 38 * ratio * 0.7), 0);
						if (((int)(pixelsRead / 5.0) < 20) && (i >= timedPieces))
						{
							gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
							gl.glColor4f (0.0f, 0.0f, 0.0f, 1.0f);
							if (_iPod4 || _iPad)
								gl.glScalef(0.89f, 0.89f, 1.0f);
							_texture [2].drawAtPoint(gl, new PointF (0, 0));
							gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						}
						else
						{
							gl.glColor4f (1, 1, 1, 1);
							_texture [1].drawAtPoint(gl, new PointF (0, 0));
						}
						
						gl.glPopMatrix ();
					}
					gl.glColor4f (1, 1, 1, 1);
				}	
				
				break;
			case kView_MainMenu:
				view_mainMenu.drawView (gl);
				
				break;

			case kView_shopMenu:
				view_shopMenu.drawView(gl);
			
				break;
			case kView_weaponsCamp:		
				view_weaponsCamp.drawView (gl);
				break;			
				
			case kView_shopMenuMultiplayer:
				// The match deadlock check runs every frame before the multiplayer shop is drawn.
				Multiplayer.sharedMultiplayer().checkMatchInitializationDeadlock();
				view_shopMenuMultiplayer.drawView(gl);
				break;
		}
		
		// While the loading screen shows after a weapons camp exit, the counter climbs to at most
		// 10; any other view clears both the counter and the flag.
		if (_viewType == Types.View.kView_mainmenu && showWhiteScreen)
		{
			if (whiteScreenCounter < 10)
				whiteScreenCounter++;
		}
		else
		{
			whiteScreenCounter = 0;
			showWhiteScreen = false;
		}
		
		// The counter is already 1 on the first frame, so frames 1 to 3 are cleared to black and
		// the fourth frame shows the loading screen.
		if (whiteScreenCounter < 4 && _viewType == Types.View.kView_mainmenu && !firstScreen && showWhiteScreen)
		{
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);		
		
		}
	}
	
	public void setReleaseForView(int viewTag) {
		
	}

	public void setWeaponsCampPause (boolean value)
	{
		
	}

	/**
	 * Only the first point is remembered for the move filter; the loading screen takes no touches.
	 */
	public void touchesBegan (PointF[] points)
	{
		if (points.length > 0)
			primaryTouch = new PointF(points[0].x, points[0].y);
		
		switch (_viewType)
		{
			case kView_MainMenu:
				view_mainMenu.touchesBegan (points);

				break;

			case kView_shopMenu:
				view_shopMenu.touchesBegan(points);
			
				break;
				
			case kView_weaponsCamp:
				view_weaponsCamp.touchesBegan (points);

				break;
				
			case kView_shopMenuMultiplayer:
				view_shopMenuMultiplayer.touchesBegan(points);
				break;
		}
	}
    
	/**
	 * The filter compares against the down point, not the last move. For example, from (100,100) a
	 * move to (105,96) is dropped, while (109,100) passes. Once primaryTouch is null, no moves are
	 * filtered.
	 */
	public void touchesMoved (PointF[] points)
    {
    	// filter micromoves to allow player to use manual aiming easier
    	if(points.length > 0 && primaryTouch != null && (Math.abs(points[0].x - primaryTouch.x) < MOVE_THRESHOLD) && (Math.abs(points[0].y - primaryTouch.y) < MOVE_THRESHOLD))
    		return;
				
		switch (_viewType)
		{
			case kView_MainMenu:
				view_mainMenu.touchesMoved (points);
				break;

			case kView_shopMenu:
				view_shopMenu.touchesMoved(points);
				break;
				
			case kView_weaponsCamp:	
				view_weaponsCamp.touchesMoved (points);
				break;
				
			case kView_shopMenuMultiplayer:
				view_shopMenuMultiplayer.touchesMoved(points);
				break;
		}
    }
	
	/**
	 * Any ending pointer, including a second finger, clears primaryTouch, which turns off move
	 * filtering for the touches that remain.
	 */
	public void touchesEnded (PointF[] points)
	{
		if (points.length > 0)
			primaryTouch = null;
		
		switch (_viewType)
		{
			case kView_MainMenu:
				view_mainMenu.touchesEnded (points);
				break;

			case kView_shopMenu:
				view_shopMenu.touchesEnded (points);
				
				break;
		
			case kView_weaponsCamp:
				view_weaponsCamp.touchesEnded (points);
				break;
			
			case kView_shopMenuMultiplayer:
				view_shopMenuMultiplayer.touchesEnded(points);
				break;				
		}			
	}

	/**
	 * Only the weapons camp is told about cancelled touches.
	 */
	public void touchesCancelled (PointF[] points)
	{
		if (points.length > 0)
			primaryTouch = null;
		
		switch (_viewType)
		{
			case kView_weaponsCamp:
				view_weaponsCamp.touchesCancelled (points);
				break;
		}
	}

	/**
	 * Only a live weapons camp has a pause to forward.
	 */
	public void pause () 
	{
		if (_viewType != null)
		{
			switch (_viewType)
			{
				case kView_weaponsCamp:
					if (view_weaponsCamp != null)
					{
						view_weaponsCamp.pause ();
					}

					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * Reset to 0 each time a background job starts.
	 */
	float backgroundJobTime;

	/**
	 * Only raises the flag; the rebuild happens on the next render on the GL thread.
	 */
	public void refreshPreMatchTextures() {
		refreshPreMatchTextures = true;
	}

	/**
	 * If this is called again before the next frame, the later count replaces the earlier one.
	 */
	public void updateMedals(int updateMedalsCount) {
		this.updateMedalsCount = updateMedalsCount;
	}

	public Types.View viewType() {
		return _viewType;
	}

	/**
	 * The loading screen consumes every key; the other views decide for themselves, and a missing
	 * view type returns false.
	 */
	@Override
	public boolean keyPressed(int keyCode, KeyEvent event) {
		Log.d("KEYPRESSED", "pressed");
		
		if( _viewType != null ) {
			switch(_viewType) {
			case kView_mainmenu:
				return true;
			case kView_MainMenu:
				return view_mainMenu.keyPressed(keyCode, event);
			case kView_shopMenu:
				return view_shopMenu.keyPressed(keyCode, event);				
			case kView_weaponsCamp:
				return view_weaponsCamp.keyPressed(keyCode, event);
			case kView_shopMenuMultiplayer:
				return view_shopMenuMultiplayer.keyPressed(keyCode, event);
			default:
				break;
			}
		}
		return false;
	}
}

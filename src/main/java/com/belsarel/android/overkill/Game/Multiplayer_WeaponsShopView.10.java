package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Multiplayer weapons shop screen. It registers itself for invitations, support item actions and
 * alert callbacks.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate{
	
	int _shopState;
	int _shopState_next;
	
	int _victories;
	
	boolean subMenuEffectIntro;
	
	int _subGunUpgradesState;
	
	PointF kControlCenter;
	
	PointF _target;
	
	boolean lock;
	
	boolean _iPad;
	boolean _iPod4;

    private float ratioFloat;
	public PointF ratio = new PointF(0,0);
	
	public float screenShift;
	private PointF screenShiftPoint;
	
	double 		animationInterval;
	
	Vector<Weapon> _weapons = new Vector<>();
	public Vector<Texture2D> tPartMark = new Vector<>();
	
	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;

	String deviceType;

	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
	
	int selectedWeapon, selectedWeapon_next, selectedTier_next;
	
	int tier_glowEffect_selected;
	
	float _frameTime;
	float _presetFrameTime;
	
	private PointF deviceTranslate;
	private float deviceScale;
	
	boolean items_isActive;
	
	/**
	 * These are static, so every instance shares them. The HD branch below overwrites them, and
	 * other code reads them.
	 */
	public static float dTime,factor, deviceWidth, deviceHeight, screenWidth, screenHeight, stripeSize_width, stripeSize_height;
	float retinaScale;

	public float hdDevice_ratio;
	public float hdDevice_stripeSize_height;

	long _hashCounter;
	int _hashInt_multiplier;

	boolean canBuyUpgrade;
	boolean displayUpgBtns;
	boolean dragging;
	float effects_Time;
	int fadeDelay;
	float actualAlpha;

	private int fps_frames;
	private int fps_showCount;
	private long fps_startInterval;
	private boolean timeIntervalTableClosed;

	boolean gameCenterLogged;
	boolean goToMainmenu;
	int loadedPercent;

	int markEffectCounter;
	int markFadeInCounter;
	float mark_scale;
	float mark_scale_time;
	float mark_scale_time_default;
	int totalMarkFadeCounter;

	int medals;
	int money;
	boolean menuEffectIntro;
	int performDelayedAction;

	int shop01Counter;
	PointF shop01Position;
	boolean showMarks;

	public Vector<Vector<Texture2D>> tWeapon1;
	public Vector<Vector<Texture2D>> tWeapon2;
	public Vector<Vector<Texture2D>> tWeapon3;
	public Vector<Vector<Texture2D>> tWeapon4;
	public Vector<Vector<Texture2D>> tWeapon5;
	public Vector<Vector<Texture2D>> tWeapon6;
	public Vector<Vector<Texture2D>> tWeapon7;
	public Vector<Vector<Texture2D>> tWeapon8;
	public Vector<Vector<Texture2D>> tWeapon9;
	public Vector<Vector<Texture2D>> tWeapon10;
	public Vector<Vector<Texture2D>> tWeapon11;
	public Vector<Vector<Texture2D>> tWeapon12;
	public Vector<Vector<Texture2D>> tWeapon13;
	public Vector<Vector<Texture2D>> tWeapon14;
	public Vector<Vector<Texture2D>> tWeapon15;
	public Vector<Vector<Texture2D>> tWeapon16;
	public Vector<Vector<Texture2D>> tWeapon17;
	public Vector<Vector<Texture2D>> tWeapon18;
	public Vector<Vector<Texture2D>> tWeapon19;
	public Vector<Vector<Texture2D>> tWeapon20;
	public Vector<Vector<Texture2D>> tWeapon21;

	int totalShop01;
	int totalUpgBtn;
	int totalWeapon;
	int totalWeaponBtns;
	boolean touchLocked;
	int upgBtnCounter;
	int weaponBtnsCounter;
	PointF weaponBtnsPosition;
	int weaponCounter;
	boolean weaponEditor;
	boolean weaponEditor_upgradePart;
	boolean zoomIn;

	Killpedia killpedia = null;

	
	/**
	 * Needs a live GL context, because it sets GL blend and client state and loads textures
	 * through gl. It also registers this instance with Multiplayer and SupportItems before any
	 * loading.
	 */
	public void doStuff(GL10 gl, boolean manualProductionShop)
	{
		TapjoyManager.getInstance().awardMedals(0);
		Multiplayer.sharedMultiplayer().drawingMultiplayerShop = true;
		Multiplayer.sharedMultiplayer().setInvitationReceiver(this);
		performDelayedAction = -1;
		SupportItems.sharedSupportItems().setSupportItemsListener(this);
		if(OverkillActivity.is_iPad())
			_iPad = true;
			
		if(_iPad)
			if(_iPod4)
			{
				deviceType = "ipad_";
				ratio.x = ratio.y = 0.9375f;
				retinaScale = ratio.x;
				screenShift = 43 * ratio.x / 2;
			}
			else
			{
	    		ratio.x = ratio.y = 1.0f;
	    		screenShift = 0;
	    		retinaScale = ratio.x;
				deviceType = "ipad_";
			}
		else
		{
			deviceType = "";
    		// On phones, screenShift is 43*0.46875/2, about 10.08. With 0.9375 it is about 20.16.
    		ratio.x = ratio.y = 0.46875f;
    		retinaScale = 1;
			screenShift = 43 * ratio.x / 2;
		}
    	
    	// This block overwrites deviceType and re-reads _iPad. ratio and screenShift come only
    	// from the block above, while ratioFloat, deviceScale, deviceTranslate and
    	// screenShiftPoint come only from here.
    	_iPad = OverkillActivity.is_iPad();
		deviceType = "";
    	if(_iPad)
    	deviceType = "ipad_";
    	
    	if(_iPad)
    	{
    		if(_iPod4)
    		{
    			retinaScale = 0.9375f;
    			ratioFloat = 0.9375f;
    			deviceScale = 0.75f;
        		deviceTranslate = new PointF(192, 128);
        		screenShiftPoint = new PointF(80, 0);
    		}
    		else
    		{
    			ratioFloat = 1.0f;
				retinaScale = 1;
        		deviceTranslate = new PointF(192, 128);
    			deviceScale = 0.75f;
        		screenShiftPoint = new PointF(0, 0);
    		}
    	}
    	else
    	{
    		ratioFloat = 0.46875f;
			deviceScale = 1.0f;
			retinaScale = 1;
    		deviceTranslate = new PointF(0, 0);
    		screenShiftPoint = new PointF(40, 0);
    	}
    	
    	
		dTime = 0.04f;
    	factor = 1000;
    	
    	//fix for HD devices
    	if(OverkillActivity.is_hdDevice())
    	{
    		deviceWidth = OverkillActivity.deviceWidth;
    		deviceHeight = OverkillActivity.deviceHeight;
    		
    	     // Letterboxes a 4:3 area. For 800x1280, height 962 is more than 800, so the
    	     // left/right case fails. Width 1064 fits in 1280, so the screen becomes 800x1064 with
    	     // a 216 px stripe. If neither case fits, the static sizes keep their earlier values.
    	     float width = deviceWidth*1.33f;
    	     float height = (deviceHeight / 1.33f);
    	     float rWidth = Math.round(width);
    	     float rHeight = Math.round(height);
    	 
    	    // left and right
    	     if(rHeight <= deviceWidth)
    	     {
    	         screenHeight = deviceHeight;
    	         screenWidth = rHeight;
    	         stripeSize_width = deviceWidth - rHeight;
    	         stripeSize_height = 0;
    	     }
    	    // top and bottom
    	     else if(rWidth <= deviceHeight)
    	     {
    	         screenWidth = deviceWidth;
    	         screenHeight = rWidth;
    	         stripeSize_height = deviceHeight - rWidth;
    	         stripeSize_width = 0;
    	     } 	
    		
	     // For 800 wide, the ratio is 800/768, about 1.042. The stripe formula then gives (216 -
	     // 1064*0.13) / (1.13*1.042), about 66.
	     hdDevice_ratio = screenWidth/768;
	     hdDevice_stripeSize_height = ((stripeSize_height - (screenHeight*1.13f - screenHeight)) * (1 / (1.13f * hdDevice_ratio)));
	     Log.d("s", "hovno hdDevice_stripeSize_height "+hdDevice_stripeSize_height+ " hdDevice_ratio "+hdDevice_ratio);	
	     }
	     	
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		defaults = NSUserDefaults.standardUserDefaults();
		
		_frameTime = 0;
		
		_cfg_ammo_max_normal = 999;
		_cfg_ammo_max_shell = 99;
		
		goToMainmenu = false;
		
		selectedWeapon = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedWeapon_next = Multiplayer.sharedMultiplayer().selectedWeapon;

		//tier -> shop state
		selectedTier_next = Multiplayer.sharedMultiplayer().selectedTier;
		tier_glowEffect_selected = selectedTier_next;
		
		// Tiers 1 to 3 map to shop states 0 to 2. Any other tier leaves _shopState at its previous
		// value, which is 0 on a fresh instance.
		switch (selectedTier_next) 
		{
		case 1:
			_shopState = 0;
			break;
		case 2:
			_shopState = 1;
			break;
		case 3:
			_shopState = 2;
			break;
		default:
			break;
		}
		
		_shopState_next = _shopState;
		
		subMenuEffectIntro = true;
		
		_subGunUpgradesState = 0;
		
		kControlCenter = new PointF(50,430);
		_target = new PointF(160,240);
		
		lock = true;//touchlock
		
    	// 1/60 s per frame.
    	animationInterval = 1 / 60.0;
		
		
		//init/ preset
		_weapons = new Vector<Weapon>();
		tWeapon1 = new Vector<Vector<Texture2D>>();
		tWeapon2 = new Vector<Vector<Texture2D>>();
		tWeapon3 = new Vector<Vector<Texture2D>>();
		tWeapon4 = new Vector<Vector<Texture2D>>();
		tWeapon5 = new Vector<Vector<Texture2D>>();
		
		tWeapon6 = new Vector<Vector<Texture2D>>();
		
		tWeapon7 = new Vector<Vector<Texture2D>>();
		tWeapon8 = new Vector<Vector<Texture2D>>();
		tWeapon9 = new Vector<Vector<Texture2D>>();
		tWeapon10 = new Vector<Vector<Texture2D>>();
		
		tWeapon11 = new Vector<Vector<Texture2D>>();
		tWeapon12 = new Vector<Vector<Texture2D>>();
		tWeapon13 = new Vector<Vector<Texture2D>>();
		
		tWeapon14 = new Vector<Vector<Texture2D>>();
		tWeapon15 = new Vector<Vector<Texture2D>>();
		tWeapon16 = new Vector<Vector<Texture2D>>();
		
		tWeapon17 = new Vector<Vector<Texture2D>>();
		tWeapon18 = new Vector<Vector<Texture2D>>();
		tWeapon19 = new Vector<Vector<Texture2D>>();
		
		tWeapon20 = new Vector<Vector<Texture2D>>();
		tWeapon21 = new Vector<Vector<Texture2D>>();
		
		// Loading progress: 4, then +5, +5, +5, +5, +10 and +5 gives 39. It jumps to 100 once
		// textures are loaded.
		loadedPercent = 4;
		
		loadSounds();
		setWeaponEffects();
		loadedPercent += 5;
		
		setShopEffects(gl,manualProductionShop);
		loadedPercent += 5;
		
		setEffectContainers();
		loadedPercent += 5;
		
		loadedPercent += 5;

		tPartMark = new Vector<Texture2D>();
		
		medals = defaults.integerForKey("okMedals");
		
		_hashCounter = 0;
		
		_hashInt_multiplier = 1;
		
		_hashCounter = 0;
		
		loadedPercent += 10;

		// On first run there is no saved shop, so the bought flags of multiplayer weapons 0 to 3
		// are copied into _weapons 2 to 5 and saved. After load(), _weapons must hold at least 6
		// entries.
		if(defaults.boolForKey("multiplayerShop_saved"))
		{
			
			load();
				defaults.setInteger(22, "multiplayer_appVersion");
				defaults.synchronize();
		}
		else
		{
			load();
				
			_weapons.get(2).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(0));
			_weapons.get(3).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(1));
			_weapons.get(4).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(2));
			_weapons.get(5).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(3));
			
			defaults.setInteger(20, "gameRatedIteration");
			defaults.setInteger(22, "multiplayer_appVersion");
			defaults.synchronize();
			
			save();
		}
		
		// Weapon index 2 is marked bought after either branch, whatever load() restored.
		_weapons.get(2).setBought(true);
				
		
		if(weaponEditor | weaponEditor_upgradePart)
			dragging = true;
		else
			dragging = false;
			
		weaponEditor = false;
		weaponEditor_upgradePart = false;
		dragging = false;
		
		zoomIn = false;
		showMarks = true;
		markEffectCounter = 0;
		
		mark_scale = 1;
		mark_scale_time_default = 15;
		mark_scale_time = mark_scale_time_default;
		
		displayUpgBtns = false;
		
		shop01Position = new PointF(-37, 229.5f);
		weaponBtnsPosition = new PointF(160, 480+65);
		
		actualAlpha = 0;
		
		shop01Counter = 0;
		upgBtnCounter = 100;
		
		menuEffectIntro = true;//slide menu
		
		//intro anim other things
		effects_Time = 0;
		
		totalUpgBtn = 10;
		totalWeaponBtns = 14;
		totalShop01 = 14;
		
		weaponBtnsCounter = totalWeaponBtns;
		totalWeapon = 14;
		weaponCounter = totalWeapon;
		
		markFadeInCounter = 0;
		totalMarkFadeCounter = 20;
		
		fadeDelay = 0;
		
		// _frameTime was reset to 0, so this gives 14, the weapon button count.
		_presetFrameTime = _frameTime + totalWeaponBtns;
		
		loadedPercent += 5;
		
		
		setWeaponViewForType(selectedWeapon);
		 updateTexturesAndTexts();
		loadTextures(gl,manualProductionShop);
		loadedPercent = 100;
		
		if(Multiplayer.sharedMultiplayer().isAuthenticated())
		{
			gameCenterLogged = true;
			checkInvitedFriendsList(gl);
		}
		else
			gameCenterLogged = false;
			
		
		// selectedWeapon and selectedWeapon_next come from Multiplayer and must be valid indexes
		// into _weapons, or elementAt throws.
		canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money); 
		 if(_weapons.elementAt(selectedWeapon).bought())
		 newVersion_resetEffect("upgradeAvailable__intro");
		  
		  
		 defaults.integerForKey("gameRatedIteration");
		 
		 // The rate prompt appears only when the iteration counter is at or below 0 and the
		 // gameRated and updateRated flags are not both set. First run sets the counter to 20.
		 if(defaults.integerForKey("gameRatedIteration")<=0)
		 {
			if(!(defaults.boolForKey("gameRated") && defaults.boolForKey("updateRated")))
			showRateIt();
		 }
		
		touchLocked = false;
		
		_victories = Multiplayer.sharedMultiplayer().getSelectedTierVictories();
		
		// Tier 1 skips the unlock check. Any other tier checks, and the save that follows stores
		// the result.
		if(Multiplayer.sharedMultiplayer().selectedTier != 1)
		checkUpgradesForUnlock();
		
		save();
		
		items_isActive = false;
		
		//performance 
		long diff = System.currentTimeMillis() - OverkillActivity.startFrameTime;

		fps_startInterval = System.currentTimeMillis();
		fps_frames = 0;
		fps_showCount = 0;
		
		//items table
		timeIntervalTableClosed = false;
		
		//killapedia
		killpedia = new Killpedia();
		// Killpedia gets the deviceType, ratioFloat and deviceHeight worked out above, so it must
		// be created after the scaling setup.
		killpedia.init(gl,deviceType,false,_iPad,_iPod4,0,0,deviceHeight,ratioFloat,new PointF(0,0),1.0,new PointF(500,500));
	}
	
}

package com.belsarel.android.overkill.Game;
import android.graphics.PointF;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Weapons shop screen. It receives multiplayer invitations and alert callbacks while it is shown.
 */
public class WeaponsShopView
implements
	MultiplayerInvitationReceiver,
	UIAlertViewDelegate
{
	static public float dTime = 0.04F;
	static public float factor = 1000.0F;
    
    boolean goToMainmenu;
    
    //menu shop
    int _shopState;
    int _shopState_next;
    boolean subMenuEffectIntro;
    int _subGunUpgradesState;
    PointF kControlCenter;
    PointF _target;
    
    //loading panel 
    boolean lock;
    double animationInterval;
    int selectedCamp;
    
    private float 
		hdDevice_ratio,
		hdDevice_stripeSize_height;

    //weapons  
    Vector<Weapon> _weapons;
    int selectedWeapon;
    int selectedWeapon_next;
    int lastBoughtSelectedWeapon;
    boolean canBuyUpgrade;
    int _cfg_ammo_max_normal;
    int _cfg_ammo_max_shell;
    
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

	Hashtable<String, Vector<Foundation>> dShopTexValues;
    NSUserDefaults defaults;
    float _presetFrameTime;
    float _frameTime;
	float retinaScale;
    String deviceType;
    boolean _iPad;
    boolean _iPod4;
    public float screenShift;
    public PointF ratio = new PointF(0, 0);
    
    public Vector<Texture2D> tPartMark = new Vector<Texture2D>();
    boolean weaponEditor;
    boolean weaponEditor_upgradePart;
    PointF shop01Position;
    PointF weaponBtnsPosition;
    boolean showMarks;
    int markEffectCounter;
    float mark_scale;
    float mark_scale_time;
    float mark_scale_time_default;
    int totalMarkFadeCounter;
    int markFadeInCounter;
    int shop01Counter;
    int upgBtnCounter;
    int totalUpgBtn;
    int weaponBtnsCounter;
    int totalWeapon;
    float effects_Time;
    boolean menuEffectIntro;
    int totalWeaponBtns; 
    int weaponCounter;
    int totalShop01;
    float actualAlpha;
    boolean displayUpgBtns;
    int fadeDelay;
    
    
    //default values
    int money;
    int medals;
    int totalScore;
    int loadedPercent;
    ExperienceBar experienceBar;
    
    //fps calculations
    private int fps_frames;
    private long fps_startInterval;
    private int fps_showCount;
    private boolean timeIntervalTableClosed;

    //texture values
    public static float screenWidth;
    public static float screenHeight;
    public static float deviceWidth;
    public static float deviceHeight;
    public static float stripeSize_width;
    public static float stripeSize_height;
    boolean dragging;
    boolean zoomIn;
    
    //weapon table
    PointF weaponTable_lastPosition = new PointF(0, 0);
    boolean touchLocked;

    /**
     * Euclidean distance between two points, for example (0,0) to (3,4) gives 5.
     */
    public float distanceFromPoint(PointF f, PointF f1) {
		float dx = Math.abs(f.x - f1.x);
		float dy = Math.abs(f.y - f1.y);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

    /**
     * Sets up the shop on every entry, in this order: device scaling, GL state, effects, weapon
     * data, saved or default progress, save-data upgrades, textures and the experience bar. The
     * state is saved at the end.
     */
    public void doStuff(GL10 gl, boolean trySmooth) {

		TapjoyManager.getInstance().awardMedals(0);
        
		Multiplayer.sharedMultiplayer().drawingMultiplayerShop = false;
        // Registers this view so that invitations arriving while the shop is open are delivered
        // here.
        Multiplayer.sharedMultiplayer().setInvitationReceiver(this);
        
            //detect device
        
        if	(OverkillActivity.is_iPad())
				_iPad = true;

		//adjust ratio
        
        if (_iPad)
        {
            if (_iPod4) {
				deviceType = "ipad_";
                ratio.x = 0.9375F;
                ratio.y = ratio.x;
                retinaScale = 0.9375F;
                // 43 * 0.9375 / 2 gives a shift of about 20.16.
                screenShift = ((43 * ratio.x) / 2);
            } else {
                ratio.x = 1F;
                ratio.y = 1F;
                screenShift = 0F;
                retinaScale = 1F;
				deviceType = "ipad_";
            }
        } 
        else 
        {
			deviceType = "";
            // The non-iPad layout is half scale times 0.9375, which is 0.46875. That makes
            // screenShift 43 * 0.46875 / 2, about 10.08.
            ratio.x = 1F * 0.5F * 0.9375F;
            ratio.y = ratio.x;
            retinaScale = 1F;
            screenShift = ((43 * ratio.x) / 2);
        }

        // These statics are reset on every entry, so a value changed elsewhere does not carry into
        // the shop.
        dTime = 0.04F;
        factor = 1000.0F;

		//hd devices settings: fit a 4:3 screen into the device and keep the remainder as stripes
		if (OverkillActivity.is_hdDevice())
		{
			deviceWidth = OverkillActivity.deviceWidth;
            deviceHeight = OverkillActivity.deviceHeight;

			// Fits a 4:3 area inside the device and keeps the rest as a stripe. For an 800x1280
			// device, ratioHeight is 962, which is wider than 800. The second branch then gives an
			// 800x1064 screen and a 216 pixel stripe_height.
			float ratioWidth = Math.round(1.33F * deviceWidth);
			float ratioHeight = Math.round(deviceHeight / 1.33F);
			// If neither branch matches, the static screen and stripe sizes keep the values they
			// already held.
			if (ratioHeight <= deviceWidth)
			{
				screenHeight = deviceHeight;
				screenWidth = ratioHeight;
				stripeSize_width = deviceWidth - screenWidth;
				stripeSize_height = 0;
			}
			else if (ratioWidth <= deviceHeight)
			{
				screenWidth = deviceWidth;
				screenHeight= ratioWidth;
				stripeSize_height = deviceHeight - screenHeight;
				stripeSize_width = 0;
			}
			// Scales against a 768 wide layout. In the 800x1280 example, hdDevice_ratio is about
			// 1.042 and hdDevice_stripeSize_height is (216 - 138.32) / 1.177, about 66.
			hdDevice_ratio = screenWidth / 768;
			hdDevice_stripeSize_height = (stripeSize_height - (screenHeight * 1.13F - screenHeight)) * (1F / (hdDevice_ratio * 1.13F));
		}
        
            //gl enable
        
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Alpha blending: the source is weighted by its alpha and the destination by one minus
        // that alpha.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
            //initialize        
        
        defaults = NSUserDefaults.standardUserDefaults();    
        _frameTime = 0;
        // Ammo caps are 999 for normal ammo and 99 for shells.
        _cfg_ammo_max_normal = 999;
        _cfg_ammo_max_shell = 99;
        goToMainmenu = false;
        _shopState = 0;
        _shopState_next = _shopState;
        subMenuEffectIntro = true;
        _subGunUpgradesState = 0;
        
        kControlCenter = new PointF(50, 430);
        _target = new PointF(160, 240);
        
        lock = true;
        animationInterval = 1.0 / 60.0;
        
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
        
        // The steps below add up to 39 before loadTextures. The value jumps to 100 only after the
        // textures are loaded.
        loadedPercent = 4;
        
            //sounds
        loadSounds();
        
            //weapons effects
        setWeaponEffects();
        loadedPercent += 5;
        
            //shops effects
        setShopEffects(gl, trySmooth);
        loadedPercent += 5;
        
            //effects containers
        setEffectContainers();
        loadedPercent += 5;
        
        	//loading textures
        loadedPercent += 5;
        tPartMark = new Vector<Texture2D>();
        
        	//load weapons
        if (_iPad) {
            parseXml("Weapons_iPad.xml");
        } else {
            parseXml("Weapons.xml");
        }
        
        	//load awards for weapons
        parseXml("Awards.xml");
        
        	//loading data
        loadedPercent += 10;
		// A saved game restores its own state. Otherwise a fresh profile starts in camp 1 on
		// weapon 0, with default options and rented weapons 1-11 cleared.
		if (defaults.boolForKey("saved"))
        {
            load();
            loadMedals(false);
        }
        else
        {
			money = 0;
			// Money comes from the stored "money" key even on a fresh profile, so the zero above
			// is always overwritten.
			money = NSUserDefaults.standardUserDefaults().integerForKey("money");
            
            selectedCamp = 1;
            
            selectedWeapon = 0;
            selectedWeapon_next = 0;
            lastBoughtSelectedWeapon = 0;
            
            loadMedals(true);
            loadLevelInfo();
            
            	//settings information
            
            defaults.setBool(false,"optionsCrosshair");
            defaults.setBool(true,"optionsAutoswitch");
            defaults.setBool(true,"optionsBlood");
            
            defaults.setBool(false,"rentedWeapon1");
            defaults.setBool(false,"rentedWeapon2");
            defaults.setBool(false,"rentedWeapon3");
            defaults.setBool(false,"rentedWeapon4");
            defaults.setBool(false,"rentedWeapon5");
            defaults.setBool(false,"rentedWeapon6");
            defaults.setBool(false,"rentedWeapon7");
            defaults.setBool(false,"rentedWeapon8");
            defaults.setBool(false,"rentedWeapon9");
            defaults.setBool(false,"rentedWeapon10");
            defaults.setBool(false,"rentedWeapon11");
            
            // This counter drives the rating prompt further down. The prompt appears once it is 0
            // or less and either "gameRated" or "updateRated" is still false.
            defaults.setInteger(10,"gameRatedIteration");
        }
        
            //update saved game
            String wName;
            // These version checks are independent, so an older save passes every threshold above
            // it. A save below 13 clears the rented flags for weapons 12 through 17.
            if (defaults.integerForKey("appVersion") < 13)
            {
            	wName = String.format("rentedWeapon12");
                defaults.setBool(false, wName);
                wName = String.format("rentedWeapon13");
                defaults.setBool(false, wName);
            }
            
            if (defaults.integerForKey("appVersion") < 14)
            {
            	wName = String.format("rentedWeapon14");
                defaults.setBool(false, wName);
                wName = String.format("rentedWeapon15");
                defaults.setBool(false, wName);
            }
            
            if (defaults.integerForKey("appVersion") < 15)
            {
            	wName = String.format("rentedWeapon16");
                defaults.setBool(false, wName);
                wName = String.format("rentedWeapon17");
                defaults.setBool(false, wName);
            }
            else {  //reposition the weapons table for the selected weapon
            	if ((selectedWeapon > 11) && (selectedWeapon <= 13))
				{
					weaponTable_lastPosition.x = 113;
					// Hashtable.get returns null for an absent key, so "shop_gunShop_weaponsTable"
					// must already be in dShopTexValues or this loop throws a
					// NullPointerException.
					for (Iterator<Foundation> it = dShopTexValues.get("shop_gunShop_weaponsTable").iterator(); it.hasNext();)  //WeaponsTable
				    {
						Foundation fnd = it.next();
					    fnd.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0));
					}
				}
            	else if ((selectedWeapon > 13) && (selectedWeapon <= 15))
				{
					weaponTable_lastPosition.x = 226;
					for (Iterator<Foundation> it = dShopTexValues.get("shop_gunShop_weaponsTable").iterator(); it.hasNext();)  //WeaponsTable
				    {
						Foundation fnd = it.next();
					    fnd.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0));
					}
				}
            	else if ((selectedWeapon > 15) && (selectedWeapon <= 17))
				{
					weaponTable_lastPosition.x = 339;
					for (Iterator<Foundation> it = dShopTexValues.get("shop_gunShop_weaponsTable").iterator(); it.hasNext();)  //WeaponsTable
				    {
						Foundation fnd = it.next();
					    fnd.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0));
					}
				}
            }
        
        defaults.synchronize();

        Vector<Foundation> weapNames = dShopTexValues.get("menu_shop_shadowWeaponName");
        if ((weapNames != null) && (weapNames.size() > 0) )
        	weapNames.elementAt(1).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
        
        //gun view
        weaponEditor = false;
        weaponEditor_upgradePart = false;
        dragging = false;
        zoomIn = false;
        showMarks = true;
        markEffectCounter = 0;
        mark_scale = 1F;
        mark_scale_time_default = 15F;
        mark_scale_time = mark_scale_time_default;
        displayUpgBtns = false;
        shop01Position = new PointF(-37, 229.5F);
        weaponBtnsPosition = new PointF(160, 545);
        actualAlpha = 0F;
        shop01Counter = 0;
        upgBtnCounter = 100;
        menuEffectIntro = true;
        effects_Time = 0F;
        totalUpgBtn = 10;
        totalWeaponBtns = 14;
        totalShop01 = 14;
        weaponBtnsCounter = totalWeaponBtns;
        totalWeapon = 14;
        weaponCounter = totalWeapon;
        markFadeInCounter = 0;
        totalMarkFadeCounter = 20;
        fadeDelay = 0;
        // With _frameTime just reset to 0, this evaluates to 14.
        _presetFrameTime = _frameTime + totalWeaponBtns;

        loadedPercent += 5;
        // Must come after the saved or default data is in place, since it uses selectedWeapon.
        setWeaponViewForType(selectedWeapon);
        
            //textures & text values
        updateTexturesAndTexts();

            //end
        loadTextures(gl, trySmooth);

        loadedPercent = 100;

        	//experience bar
        experienceBar = new ExperienceBar(gl, totalScore, trySmooth);
        
        //can buy upgrade?
        canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
        
            //animation Upgrade
        if (_weapons.elementAt(selectedWeapon).bought())
        {
            newVersion_resetEffect("upgradeAvailable__intro");
        }
        
        if (
            (defaults.integerForKey("gameRatedIteration") <= 0) &&
            ((defaults.boolForKey("gameRated") == false) || (defaults.boolForKey("updateRated") == false))
           )
        {
        	showRateIt();
        }
        
        // A pending medal update replaces the count set by loadMedals. Clearing the flag and
        // synchronizing keeps it from being applied again on the next entry.
        if (NSUserDefaults.standardUserDefaults().boolForKey("updateMedals"))
        {
        	medals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
            
            NSUserDefaults.standardUserDefaults().setBool(false, "updateMedals");
            NSUserDefaults.standardUserDefaults().synchronize();
        }
        touchLocked = false;
        
        setWeaponTableArrows();
        save();
        long frameStartDelay = System.currentTimeMillis() - OverkillActivity.startFrameTime;
        // FPS counting restarts from this moment.
        fps_startInterval = System.currentTimeMillis();
        fps_frames = 0;
        fps_showCount = 0;
		timeIntervalTableClosed = false;
    }
}

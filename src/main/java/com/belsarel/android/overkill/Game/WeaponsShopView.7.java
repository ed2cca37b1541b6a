package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class WeaponsShopView implements MultiplayerInvitationReceiver,UIAlertViewDelegate {

	public static float stripeSize_height;
	public static float deviceHeight;
	public static float screenHeight;
	
	int delayedAction = 0;
	
	Context _context;	
	EasyGlyph easyGlyph;
	Vector<EasyGlyph> easyGlyphFonts;
	boolean _iPad,goToMainmenu;
	int _state,_shopState,_prevState;
	boolean _touchBlocked;
	
	int selectedWeapon,selectedCamp,lastBoughtSelectedWeapon,lastChangedWeapon;
	int money,medals;	
	int unlockingLevel;
	
	Vector<Weapon> _weapons;
	
    Hashtable<String,Texture2D> dTexts;
    public Hashtable<String,Object> dShopTextures;
    Hashtable<String,Vector<Foundation> > dShopTexValues;
    Hashtable<String,Vector<Effect> > dShopEffects;
    Hashtable<String,Vector<Effect> > dWeaponEffects;
	
	Vector<String> shopContainer_gunShop,shopContainer_gunUpgrades,shopContainer_bunker,shopContainer_support,shopContainer_levels;
	Vector<String> eContainer_levels;
	
	public Vector<Vector<Texture2D> > tWeapon1;
	public Vector<Vector<Texture2D> > tWeapon2;
	public Vector<Vector<Texture2D> > tWeapon3;
	public Vector<Vector<Texture2D> > tWeapon4;
	public Vector<Vector<Texture2D> > tWeapon5;
	public Vector<Vector<Texture2D> > tWeapon6;
	public Vector<Vector<Texture2D> > tWeapon7;
	public Vector<Vector<Texture2D> > tWeapon8;
	public Vector<Vector<Texture2D> > tWeapon9;
	public Vector<Vector<Texture2D> > tWeapon10;
	public Vector<Vector<Texture2D> > tWeapon11;
	public Vector<Vector<Texture2D> > tWeapon12;
	public Vector<Vector<Texture2D> > tWeapon13;
	public Vector<Vector<Texture2D> > tWeapon14;
	public Vector<Vector<Texture2D> > tWeapon15;
	public Vector<Vector<Texture2D> > tWeapon16;
	public Vector<Vector<Texture2D> > tWeapon17;
	public Vector<Vector<Texture2D> > tWeapon18;
	
	Vector<Object> fonts;
	
	Texture2D _texture[] = new Texture2D[31];

	public Vector<Texture2D> tPartMark = new Vector<Texture2D>();
	
	ExperienceBar experienceBar;
	MedalStore medalStore;
	
	int outto;
	
	Rank lowerRank = new Rank();
	Rank rank[] = new Rank[30];
	
	LevelInfo levelInfo[] = new LevelInfo[5];
	
	// converts a screen touch into game coordinates (flipped y, scaled on hd devices)
	private PointF setTouchLocation(PointF location)
	{
		// The hd branch flips y on a 1024 scale, then removes half the letterbox stripe and adds
		// half the 13% extra screen height. It then stretches the rest back to 1024. For example,
		// with no stripe and screenHeight equal to deviceHeight, stripeSize is 133.12, so y gets
		// +66.56 and is then scaled by 1024/1157.12.
		if(OverkillActivity.is_hdDevice())
		{
			float empty = (((stripeSize_height/deviceHeight)*1024f));
			float stripeSize = (((( screenHeight*1.13f - screenHeight)/deviceHeight)*1024f));

			location.y = 1024f - location.y;
			
			location.y -= (empty/2f);
			location.y += (stripeSize/2f);
			location.y *= (1024f)/(1024f - empty + stripeSize);
			
		}
		else
		{
			if(_iPad)
			{
				location.y = 1024f - location.y;
			}
			else
			{
				// Non-iPad, non-hd devices use a 480-point-high touch space.
				location.y = (float)480 - location.y;
			}
		}		
		return location;
	}
	
	private void toCamp(){
    	_prevState = _state;
        _state = 1;
        _shopState = 5;
        
        // Progress is saved before the analytics events are sent.
        save();
		HashMap<String,String> articleParams = new HashMap<String,String>();
		articleParams.put("param_gun", lastBoughtSelectedWeapon+"");
	    articleParams.put("param_camp", selectedCamp+"");
	    articleParams.put("param_money",money+"");
	    articleParams.put("param_medals",medals+"");
	    // selectedCamp is 1-based here, so it must be at least 1 when this runs.
	    int waveSelected = levelInfo[selectedCamp-1].waveSelected;
	    FlurryAgent.logEvent("PLAY", articleParams,true);
		// The event name uses the product of camp and selected wave.
		Tordemex.customEvent("Start_Single_"+((selectedCamp)*waveSelected), null);
        
        goToMainmenu = true;
        outto = 5;
        _touchBlocked = false;
    }
	
	/**
	 * Returns an angle in degrees that depends on which quadrant vector2 lies in relative to
	 * vector1. On a shared x or y value several branches match and the first one wins. Identical
	 * points make t1 zero, so the ratio divides zero by zero.
	 */
	public float angleBetweenPoint(PointF vector1, PointF vector2)
	{
		float angle = 0;
		float t1 = (float) Math.sqrt(((vector1.x - vector2.x)*(vector1.x - vector2.x)) + ((vector1.y - vector2.y)*(vector1.y - vector2.y)));

		if(vector1.x <= vector2.x && vector1.y <= vector2.y)
		{
			float t2 = (vector2.x - vector1.x)/t1;
			float t3 = (float) Math.acos(t2);
			
			angle = 90f + Utilities.getInstance().RAD_TO_DEG(t3);
		}
		else if(vector1.x >= vector2.x && vector1.y >= vector2.y)
		{
			float t2 = (vector1.x - vector2.x)/t1;
			float t3 = (float) Math.acos(t2);
			
			angle = 270f + Utilities.getInstance().RAD_TO_DEG(t3);
		}
		else if(vector1.x <= vector2.x && vector1.y >= vector2.y)
		{
			float t2 = (vector2.x - vector1.x)/t1;
			float t3 = (float) Math.asin(t2);
			
			angle = Utilities.getInstance().RAD_TO_DEG(t3);
		}
		else if(vector1.x >= vector2.x && vector1.y <= vector2.y)
		{
			float t2 = (vector1.x - vector2.x)/t1;
			float t3 = (float) Math.asin(t2);
			
			angle = 180f + Utilities.getInstance().RAD_TO_DEG(t3);
		}
		
		return angle;
	}
	
	/**
	 * A weapon that is not bought and still locked is paid fully in medals. A weapon that is not
	 * bought but unlocked can be paid with money and medals. A weapon that is already bought falls
	 * through both branches and nothing happens. When medals fall short, alert tag 1 is shown and
	 * clickedButtonAtIndex handles it.
	 */
	public void buyWeaponWithMedals(GL10 gl)
	{
		if(!_weapons.elementAt(selectedWeapon).bought() && _weapons.elementAt(selectedWeapon).isLocked())
		{
			if(_weapons.elementAt(selectedWeapon).medals() <= medals)
			{
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon(gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				if (selectedWeapon ==1){
				    TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				TapjoyManager.getInstance().spendMedals(_weapons.elementAt(selectedWeapon).medals());
				lastChangedWeapon = selectedWeapon;
				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				playSound("click_buy");
				
				Tordemex.customEvent("WEAPON_" + _weapons.elementAt(selectedWeapon).weaponName(), null);
				
				MedalStoreItem msi = medalStore.getMedalStoreItemForKey("weapon"+selectedWeapon);
				msi.bought = true;
				
			}
			else
			{
				UIAlertView alertView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				alertView.tag = 1;
				alertView.show();
			}
		}
		else if(!_weapons.elementAt(selectedWeapon).bought() && !_weapons.elementAt(selectedWeapon).isLocked())
		{
			// the missing money is paid with medals, one medal per started 1000
			int temp = 0;
			int thouCounter = 0;
			int thouThouCounter = 0;
			int extraMedal = 0;
			int moneyCounter = 0;
			float priceTMP = (_weapons.elementAt(selectedWeapon).price() - money);
			// This is the part of the shortfall above its last full thousand. For example, price
			// 5500 and money 2000 give a shortfall of 3500, so this is 500, and 500 money tops it
			// up to a whole thousand.
			thouCounter = (int)(((priceTMP/1000.0)-(int)(priceTMP/1000.0))*1000.0);
			if(thouCounter > 0)
				thouThouCounter = 1000-thouCounter;
			// If money can cover that top-up, everything beyond it is spent and only whole
			// thousands go to medals. For price 5500 and money 2000, 1500 money is spent and 4
			// medals are charged.
			if(thouThouCounter < money)
			{
				 moneyCounter = money - thouThouCounter;
			}
			else
			{
				// If money cannot cover the top-up, no money is spent and the partial thousand
				// costs one extra medal. For price 5500 and money 300, 1 + 5 = 6 medals are
				// charged.
				moneyCounter = 0;
				extraMedal = 1;
			}
			// The price minus the money actually spent is always charged in whole thousands, plus
			// the extra medal if one applies.
			temp = extraMedal + (int)((_weapons.elementAt(selectedWeapon).price() - moneyCounter)/1000.0);
		
			if(temp <= medals)
			{
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon(gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				TapjoyManager.getInstance().spendMedals(temp);
				money -= moneyCounter;
				playSound("click_accept");
				MedalStoreItem msi = medalStore.getMedalStoreItemForKey("weapon"+selectedWeapon);
				if(msi != null)msi.bought = true;
				lastChangedWeapon = selectedWeapon;
				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				if (selectedWeapon ==1){
				    TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				Tordemex.customEvent("WEAPON_" + _weapons.elementAt(selectedWeapon).weaponName(), null);
				playSound("click_buy");
			}
			else
			{
				UIAlertView alertView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				alertView.tag = 1;
				alertView.show();
			}
		}
	}
	
	/**
	 * Alert tags: 1 is not enough OM, 3 is a level unlock, 1001 is the rating prompt and 77 is the
	 * texture-size restart. Index 1 is the second button, for example "Get OM" on tag 1.
	 */
	@Override
	public void clickedButtonAtIndex(UIAlertView alertView,int index)
	{
		if(alertView.tag == 1)
		{
			if(index == 1)
			{
				OverkillActivity.instance.goIntoState = 2;
				toMenu();	
			}
		}
		if(alertView.tag == 2)
		{
			if(index == 1)
			{
				// Only a flag is set here, and the actual action is taken later from
				// delayedAction.
				delayedAction = 2;
			}
		}
		if(alertView.tag == 3)
		{
			if(index == 1)
			{
				//unlock level
				levelInfo[0].selected = false;
				levelInfo[1].selected = false;
				levelInfo[2].selected = false;	
				levelInfo[3].selected = false;
				levelInfo[4].selected = false;
				levelInfo[unlockingLevel].locked = false;
				levelInfo[unlockingLevel].selected = true;
				TapjoyManager.getInstance().spendMedals(levelInfo[unlockingLevel].medalsToUnlock);
				NSUserDefaults.standardUserDefaults().setBool(true, "level"+unlockingLevel+"_pointsReached_AlertShowed");
				NSUserDefaults.standardUserDefaults().synchronize();
				// Camps are 1-based while levelInfo is 0-based, hence the +1.
				selectedCamp = unlockingLevel+1;
				// Textures and texts are refreshed before saving, so the save reflects the new
				// selection.
				updateTexturesAndTexts();				
				save();
				
				Tordemex.customEvent("ITEM_" + levelInfo[unlockingLevel].name, null);
			}
		}
		//FOR RATING
		if(alertView.tag == 1001)
		{
			if(index == 1)
			{
				//RATE
				Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setData(Uri.parse("market://details?id=com.example.game"));
        		OverkillActivity.instance.startActivity(i);
        		
        		NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
        		NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			else if(index == 2)
			{
				//REMIND LATER
				NSUserDefaults.standardUserDefaults().setInteger(8, "gameRatedIteration");
			}
			else if(index == 0)
			{
				//DON'T RATE
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			// This runs for every button of the rating alert, including any index other than 0, 1
			// or 2.
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		if(alertView.tag == 77)
		{
			if(index == 0)
			{
				// The game is saved and the low-size flag is written and synchronized before the
				// restart. Otherwise they would be lost when the app is relaunched.
				save();
				NSUserDefaults.standardUserDefaults().setBool(true, "lowSizeTexture");
				NSUserDefaults.standardUserDefaults().synchronize();
				OverkillActivity.restartApp();
			}
		}
	}
	
	/**
	 * This must be called only once. After the first call, _weapons is null and a second call
	 * throws a NullPointerException at _weapons.removeAllElements().
	 */
	public void dealloc(GL10 gl)
	{
		// Sounds are unloaded first, and the GL textures are released after that.
		SingletonSoundManager.sharedSoundManager().unloadSounds();
		
		// Each weapon texture set may be null, and so may single textures inside it. Both cases
		// are skipped.
		if(tWeapon1 != null)
		{
			for (int i=0; i < tWeapon1.size(); i++) {
				for (int ii=0; ii < tWeapon1.elementAt(i).size(); ii++) {
					if(tWeapon1.elementAt(i).elementAt(ii) != null)tWeapon1.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon1.removeAllElements(); tWeapon1 = null;
		}
		if(tWeapon2 != null)
		{
			for (int i=0; i < tWeapon2.size(); i++) {
				for (int ii=0; ii < tWeapon2.elementAt(i).size(); ii++) {
					if(tWeapon2.elementAt(i).elementAt(ii) != null)tWeapon2.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon2.removeAllElements(); tWeapon2 = null;
		}
		if(tWeapon3 != null)
		{
			for (int i=0; i < tWeapon3.size(); i++) {
				for (int ii=0; ii < tWeapon3.elementAt(i).size(); ii++) {
					if(tWeapon3.elementAt(i).elementAt(ii) != null)tWeapon3.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon3.removeAllElements(); tWeapon3 = null;
		}
		if(tWeapon4 != null)
		{
			for (int i=0; i < tWeapon4.size(); i++) {
				for (int ii=0; ii < tWeapon4.elementAt(i).size(); ii++) {
					if(tWeapon4.elementAt(i).elementAt(ii) != null)tWeapon4.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon4.removeAllElements(); tWeapon4 = null;
		}
		if(tWeapon5 != null)
		{
			for (int i=0; i < tWeapon5.size(); i++) {
				for (int ii=0; ii < tWeapon5.elementAt(i).size(); ii++) {
					if(tWeapon5.elementAt(i).elementAt(ii) != null)tWeapon5.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon5.removeAllElements(); tWeapon5 = null;
		}
		if(tWeapon6 != null)
		{
			for (int i=0; i < tWeapon6.size(); i++) {
				for (int ii=0; ii < tWeapon6.elementAt(i).size(); ii++) {
					if(tWeapon6.elementAt(i).elementAt(ii) != null)tWeapon6.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon6.removeAllElements(); tWeapon6 = null;
		}
		if(tWeapon7 != null)
		{
			for (int i=0; i < tWeapon7.size(); i++) {
				for (int ii=0; ii < tWeapon7.elementAt(i).size(); ii++) {
					if(tWeapon7.elementAt(i).elementAt(ii) != null)tWeapon7.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon7.removeAllElements(); tWeapon7 = null;
		}
		if(tWeapon8 != null)
		{
			for (int i=0; i < tWeapon8.size(); i++) {
				for (int ii=0; ii < tWeapon8.elementAt(i).size(); ii++) {
					if(tWeapon8.elementAt(i).elementAt(ii) != null)tWeapon8.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon8.removeAllElements(); tWeapon8 = null;
		}
		if(tWeapon9 != null)
		{
			for (int i=0; i < tWeapon9.size(); i++) {
				for (int ii=0; ii < tWeapon9.elementAt(i).size(); ii++) {
					if(tWeapon9.elementAt(i).elementAt(ii) != null)tWeapon9.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon9.removeAllElements(); tWeapon9 = null;
		}
		if(tWeapon10 != null)
		{
			for (int i=0; i < tWeapon10.size(); i++) {
				for (int ii=0; ii < tWeapon10.elementAt(i).size(); ii++) {
					if(tWeapon10.elementAt(i).elementAt(ii) != null)tWeapon10.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon10.removeAllElements(); tWeapon10 = null;
		}
		if(tWeapon11 != null)
		{
			for (int i=0; i < tWeapon11.size(); i++) {
				for (int ii=0; ii < tWeapon11.elementAt(i).size(); ii++) {
					if(tWeapon11.elementAt(i).elementAt(ii) != null)tWeapon11.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon11.removeAllElements(); tWeapon11 = null;
		}
		if(tWeapon12 != null)
		{
			for (int i=0; i < tWeapon12.size(); i++) {
				for (int ii=0; ii < tWeapon12.elementAt(i).size(); ii++) {
					if(tWeapon12.elementAt(i).elementAt(ii) != null)tWeapon12.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon12.removeAllElements(); tWeapon12 = null;
		}
		if(tWeapon13 != null)
		{
			for (int i=0; i < tWeapon13.size(); i++) {
				for (int ii=0; ii < tWeapon13.elementAt(i).size(); ii++) {
					if(tWeapon13.elementAt(i).elementAt(ii) != null)tWeapon13.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon13.removeAllElements(); tWeapon13 = null;
		}
		if(tWeapon14 != null)
		{
			for (int i=0; i < tWeapon14.size(); i++) {
				for (int ii=0; ii < tWeapon14.elementAt(i).size(); ii++) {
					if(tWeapon14.elementAt(i).elementAt(ii) != null)tWeapon14.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon14.removeAllElements(); tWeapon14 = null;
		}
		if(tWeapon15 != null)
		{
			for (int i=0; i < tWeapon15.size(); i++) {
				for (int ii=0; ii < tWeapon15.elementAt(i).size(); ii++) {
					if(tWeapon15.elementAt(i).elementAt(ii) != null)tWeapon15.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon15.removeAllElements(); tWeapon15 = null;
		}
		if(tWeapon16 != null)
		{
			for (int i=0; i < tWeapon16.size(); i++) {
				for (int ii=0; ii < tWeapon16.elementAt(i).size(); ii++) {
					if(tWeapon16.elementAt(i).elementAt(ii) != null)tWeapon16.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon16.removeAllElements(); tWeapon16 = null;
		}
		if(tWeapon17 != null)
		{
			for (int i=0; i < tWeapon17.size(); i++) {
				for (int ii=0; ii < tWeapon17.elementAt(i).size(); ii++) {
					if(tWeapon17.elementAt(i).elementAt(ii) != null)tWeapon17.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon17.removeAllElements(); tWeapon17 = null;
		}
		if(tWeapon18 != null)
		{
			for (int i=0; i < tWeapon18.size(); i++) {
				for (int ii=0; ii < tWeapon18.elementAt(i).size(); ii++) {
					if(tWeapon18.elementAt(i).elementAt(ii) != null)tWeapon18.elementAt(i).elementAt(ii).dealloc(gl);
				}
			}
			tWeapon18.removeAllElements(); tWeapon18 = null;
		}
		_weapons.removeAllElements();
		_weapons = null;
		
		dWeaponEffects = null;
		dShopEffects = null;
			
		// Only entries that are Vectors are deallocated here, and any other texture value is only
		// dropped with the table.
		for (Iterator<String> it = dShopTextures.keySet().iterator(); it.hasNext();) 
		{
			Object key = it.next();
			if(dShopTextures.get(key) instanceof Vector<?>)
			{
				Vector<Texture2D> objecVector = (Vector<Texture2D>)dShopTextures.get(key);
				for (int i=0; i < objecVector.size(); i++) {
					objecVector.elementAt(i).dealloc(gl);
				}				
			}
		}
		dShopTextures = null;
		
		dShopTexValues = null;
		
		shopContainer_gunShop.removeAllElements();
		shopContainer_gunShop = null;
		
		shopContainer_gunUpgrades.removeAllElements();
		shopContainer_gunUpgrades = null;
		
		shopContainer_bunker.removeAllElements();
		shopContainer_bunker = null;
		
		shopContainer_support.removeAllElements();
		shopContainer_support = null;
		
		shopContainer_levels.removeAllElements();
		shopContainer_levels = null;
		
		
		eContainer_levels.removeAllElements();
		eContainer_levels = null;
		
		
		// The loop goes to 31 but the array holds 31 entries, so the length check stops index 31
		// from being read.
		for(int i=0; i<=31; i++)
		{
			if(_texture.length > i && _texture[i] != null)
			{
				_texture[i].dealloc(gl);
				_texture[i] = null;
			}
		}
		_texture = null;
		
		for (int i=0; i < tPartMark.size(); i++) {
			tPartMark.elementAt(i).dealloc(gl);
		}
		tPartMark.removeAllElements();
		tPartMark = null;

		
		if(fonts != null)
		{
			for (int i=0; i < fonts.size(); i++) {
				AngelCodeFont font = (AngelCodeFont)fonts.elementAt(i);
				if(font != null)font.dealloc(gl);
			}						
			fonts.removeAllElements();
		}
		fonts = null;

		if(dTexts != null)
		{
			for (Iterator<String> it = dTexts.keySet().iterator(); it.hasNext();) 
			{
				Object key = it.next();
				Texture2D tex = dTexts.get(key);
				if(tex != null)tex.dealloc(gl);
			}
		}
		dTexts = null;
		
		if(easyGlyphFonts != null)
		{
			for (int i=0; i < easyGlyphFonts.size(); i++) {
				EasyGlyph dd = easyGlyphFonts.elementAt(i);
				if(dd != null)dd.dealloc();
			}
		}
		easyGlyphFonts = null;
		if(easyGlyph != null)
		{
			easyGlyph.dealloc();
			easyGlyph = null;
		}
		
		// experienceBar and medalStore are not null-checked, so they must have been created before
		// dealloc is called.
		experienceBar.dealloc(gl);
		experienceBar = null;
		
		medalStore.dealloc(gl);
		medalStore = null;
		
		for(int i = 0; i < 30; i++)
		{
			rank[i] = null;
		}
		rank = null;
		
		
		lowerRank = null;
		
		for(int i=0; i<levelInfo.length; i++)
		{
			levelInfo[i] = null;
		}
		levelInfo = null;
		
	}
	
}

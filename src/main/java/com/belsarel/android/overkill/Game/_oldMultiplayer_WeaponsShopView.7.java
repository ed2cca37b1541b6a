/*
 * Backs a weapons shop screen: it maps raw touch points into the screen's 1024- or 480-high
 * coordinate space and measures distances and angles between points. It buys the weapon at
 * selectedWeapon with medals, or with money plus medals, and reacts to the buttons of alert
 * dialogs told apart by their tag. It also moves to the camp state while logging an analytics
 * event, and finally releases every OpenGL texture, font and helper it holds. Purchases and alerts
 * share _weapons, selectedWeapon, money, medals, medalStore and levelInfo. dealloc nulls most of
 * these fields, so it has to be the last call on an instance.
 */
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate
{	
	/**
	 * Current screen state; toCamp records the old value in _prevState before setting it to 1.
	 */
	int _state;
	int _prevState;
	
	Vector<Object> fonts;
	/**
	 * Fixed table of 31 texture slots; dealloc releases each non-null slot and then drops the
	 * array.
	 */
	Texture2D _texture[]=new Texture2D[31];
	
	public static float screenHeight;
	public static float deviceHeight;
	public static float stripeSize_height;
    Context _context;
    boolean goToMainmenu;
    /**
     * Each weapon's textures are stored as a vector of texture vectors, and dealloc frees them
     * layer by layer.
     */
    public Vector<Vector<Texture2D>> tWeapon1,tWeapon2,tWeapon3,tWeapon4,tWeapon5,tWeapon6,tWeapon7,tWeapon8,tWeapon9,tWeapon10;
    public Vector<Vector<Texture2D>> tWeapon11,tWeapon12,tWeapon13,tWeapon14,tWeapon15,tWeapon16,tWeapon17,tWeapon18;
    private Vector<Vector<Texture2D>> tWeapon19,tWeapon20,tWeapon21;

    Vector<Weapon> _weapons;

    public Hashtable<String,Object> dShopTextures;
    Hashtable<String,Vector<Effect>> dWeaponEffects;
    Hashtable<String,Vector<Effect>> dShopEffects;
    Hashtable<String,Vector<Foundation>> dShopTexValues;

    /**
     * Index into _weapons for the weapon the buy logic acts on.
     */
    int selectedWeapon;
    
    Hashtable<String,Texture2D> dTexts;
    
    int _shopState;

    Vector<String> shopContainer_gunShop;
    Vector<String> shopContainer_gunUpgrades;

    Vector<String> eContainer_levels;
    int selectedCamp;
    int lastBoughtSelectedWeapon;
    int lastChangedWeapon;

    /**
     * Money is spent locally in the mixed purchase, while medals are also charged through
     * TapjoyManager.spendMedals.
     */
    int money;
    int medals;
    
    public Vector<Texture2D> tPartMark=new Vector<Texture2D>();

    
    /**
     * Thirty rank slots; dealloc clears exactly these 30 entries.
     */
    Rank[] rank=new Rank[30];
    Rank lowerRank=new Rank();
    /**
     * Five level entries; the tag 3 alert clears the selected flag on indices 0 to 4 and unlocks
     * the one at unlockingLevel.
     */
    LevelInfo[] levelInfo=new LevelInfo[5];
    int unlockingLevel;
    
    boolean _iPad;
    int outto;

    ExperienceBar experienceBar;
    

    boolean _touchBlocked;
    
    Vector<EasyGlyph> easyGlyphFonts;
    EasyGlyph easyGlyph;
    MedalStore	medalStore;

    /**
     * Flips touch.y to a bottom-up origin and rescales it, changing the passed PointF in place and
     * returning it. On HD devices the letterbox stripe and a 13% overscan are turned into
     * 1024-space units. For example, with no stripe and screenHeight equal to deviceHeight, the
     * overscan is about 133.1, so y = 100 becomes 1024 - 100 + 66.6 = 990.6, and scaling by
     * 1024/1157.1 gives about 876.6.
     */
    private PointF setTouchLocation(PointF touch)
    {
    	if (OverkillActivity.is_hdDevice())
    	{
	    float _stripeSize=stripeSize_height/deviceHeight*1024;
	    float _overScanSize=(screenHeight*1.13f-screenHeight)/deviceHeight*1024;
		touch.y= 1024 - touch.y - _stripeSize/2 + _overScanSize/2;
		touch.y*=1024/(1024-_stripeSize + _overScanSize);
    	}
    	else
    	{
    		// Non-HD devices only flip y, against a height of 1024 on iPad-sized layouts and 480
    		// otherwise.
    		if (_iPad)
    		{    		
    			touch.y=1024-touch.y;
    		}
    		else
    			touch.y=480-touch.y;
    	}
		
    	return touch;
    } 
	int delayedAction=0;

	/**
	 * Saves progress and then logs a timed Flurry "PLAY" event carrying the weapon, camp, money
	 * and medals. It also sets the flags that send the view toward the main menu, with outto set
	 * to 5, and unblocks touches.
	 */
	private void toCamp()
	{
		_prevState=_state;
		_state = 1;
		_shopState=5;
        
		save();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("param_gun", "" + lastBoughtSelectedWeapon);
        params.put("param_camp", "" + selectedCamp); 
        params.put("param_money", "" + money);
        params.put("param_medals", "" + medals);
        FlurryAgent.logEvent("PLAY", params, true);	
        
		goToMainmenu=true;
		outto=5;
		_touchBlocked=false;
	}
	
	public float distanceFromPoint(PointF pointA, PointF pointB)
	{
		float disX=Math.abs(pointA.x - pointB.x);
		float disY=Math.abs(pointA.y - pointB.y);
		
		return (float)Math.sqrt((disX*disX)+(disY*disY));
	}

	/**
	 * Returns a degree angle that depends on which quadrant touch lies in relative to control.
	 * Each quadrant uses acos or asin of the horizontal leg over the distance, plus a fixed
	 * offset. For example, a touch straight left of control on the same y takes the first branch:
	 * acos(1) = 0, plus 90 gives 90. If the two points coincide, hip is 0 and the ratio gives NaN.
	 */
	public float angleBetweenPoint(PointF touch, PointF control)
	{
		float hip=distanceFromPoint(touch, control);
		float angle=0;

		if (touch.x <= control.x && touch.y <= control.y)
		{
			float catetoAdj=control.x - touch.x;
			angle=(float) Utilities.getInstance().RAD_TO_DEG((float) Math.acos(catetoAdj/hip));
			angle+=90;
		}
		else if (touch.x >= control.x && touch.y >= control.y)
		{
			float catetoAdj=touch.x - control.x;
			angle=(float) Utilities.getInstance().RAD_TO_DEG((float) Math.acos(catetoAdj/hip));
			angle+=270;
		}
		else if (touch.x <= control.x && touch.y >= control.y)
		{
			float catetoAdj=control.x - touch.x;
			angle=(float) Utilities.getInstance().RAD_TO_DEG((float) Math.asin(catetoAdj/hip));
		}
		else if (touch.x >= control.x && touch.y <= control.y)
		{
			float catetoAdj=touch.x - control.x;
			angle=(float) Utilities.getInstance().RAD_TO_DEG((float) Math.asin(catetoAdj/hip));
			angle+=180;
		}
		
		return  angle;
	}
    
	/**
	 * Both branches act only on a weapon that is not yet bought; an already bought weapon falls
	 * through and nothing happens. A locked weapon is paid for in medals alone. An unlocked one
	 * uses the money on hand first and covers the rest with medals. Either kind of success marks
	 * the weapon bought and unlocked, loads its textures, updates medalStore and selects the
	 * weapon. Either kind of failure shows alert tag 1, whose "Get OM" button is handled in
	 * clickedButtonAtIndex.
	 */
	public void buyWeaponWithMedals(GL10 gl)
	{
		if (!_weapons.elementAt(selectedWeapon).bought() && _weapons.elementAt(selectedWeapon).isLocked())
		{
			// Price in medals is compared directly with the medal balance; money is not involved
			// on this path.
			if (_weapons.elementAt(selectedWeapon).medals() <= medals)
			{
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon(gl, selectedWeapon, 2,false);
				_weapons.elementAt(selectedWeapon).setLock(false);

				if (selectedWeapon ==1)
				{
					// Buying weapon index 1 also reports a Tapjoy action, here and in the
					// mixed-payment branch.
					TapjoyManager.getInstance().awardAction("TAPJOY_ACTION_ID");
				}

				
				TapjoyManager.getInstance().spendMedals(_weapons.elementAt(selectedWeapon).medals());
				
				lastChangedWeapon=selectedWeapon;
				lastBoughtSelectedWeapon=selectedWeapon;
				setWeaponViewForType(selectedWeapon);

				playSound("click_buy");

				// This path assumes that a medal store item exists for the key, unlike the mixed
				// branch, which checks for null.
				medalStore.getMedalStoreItemForKey("weapon"+selectedWeapon).bought=true;

			}
			else
			{
				UIAlertView msg=UIAlertView.initWithTitle(_context,"Not enough OM", "Please obtain more OM", this,"Cancel","Get OM");

				msg.tag=1;
				msg.show();
			}
		}
		else if (!_weapons.elementAt(selectedWeapon).bought() && !_weapons.elementAt(selectedWeapon).isLocked())
		{
			// diff is how much the price exceeds the current money.
			float diff=_weapons.elementAt(selectedWeapon).price() - money;  
				int subMoney=0;
				int cMedal=0;
				int subMedal=0;
			
				// part of the missing amount below a full 1000
				cMedal = (int)(((diff/1000.0) - (int)(diff/1000.0)) * 1000.0);
				
				if (cMedal > 0)
				{
					// subMedal is the amount of money that would round diff up to the next full
					// 1000. For example, with diff 2500, cMedal is 500 and subMedal is 500.
					subMedal = 1000 - cMedal;
				}

				// If money exceeds that remainder, the money spent is reduced by it, so what is
				// left to pay comes to whole thousands. Otherwise no money is spent and one extra
				// medal is charged.
				if (subMedal < money)
				{
					subMoney = money - subMedal;
					subMedal = 0;
				}
				else
				{
					subMedal=1;
					subMoney=0;
				}
			
			
				// Each full 1000 of the price still unpaid costs one medal. Example: price 4500
				// and money 2000 give diff 2500 and subMedal 500, so subMoney is 1500 and subMedal
				// is reset to 0. That makes (4500 - 1500) / 1000 = 3 medals, and 500 money is
				// left.
				int medalsNeeded = subMedal +(int)(((_weapons.elementAt(selectedWeapon).price() - subMoney) / 1000.0));
			
			if (medalsNeeded <= medals)
			{			
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon(gl, selectedWeapon, 2,false);
				_weapons.elementAt(selectedWeapon).setLock(false);
										
				TapjoyManager.getInstance().spendMedals(medalsNeeded);
				money-=subMoney;
				playSound("click_accept");
				
				MedalStoreItem medalStoreItem=medalStore.getMedalStoreItemForKey("weapon"+selectedWeapon);
				if (medalStoreItem!=null)
					medalStoreItem.bought=true;

				lastChangedWeapon=selectedWeapon;
				lastBoughtSelectedWeapon=selectedWeapon;
				setWeaponViewForType(selectedWeapon);

				if (selectedWeapon ==1)
				{
					TapjoyManager.getInstance().awardAction("TAPJOY_ACTION_ID");
				}

				
				playSound("click_buy");


			}
			else
			{
				UIAlertView msg=UIAlertView.initWithTitle(_context,"Not enough OM", "Please obtain more OM", this,"Cancel","Get OM");
				msg.tag=1;

				msg.show();
			}
		}
	}


	public void cancelMatch()
	{
	}

	/**
	 * Dispatches on alertView.tag, and within each tag on the button index. Tag 1 leads toward the
	 * OM store and tag 2 defers an action through delayedAction. Tag 3 unlocks a level for medals,
	 * tag 1001 answers the rating prompt, and tag 77 switches to low-size textures and restarts.
	 */
	@Override
	public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex)
	{
		if (alertView.tag==1 && buttonIndex==1)
		{
			OverkillActivity.instance.goIntoState=2;
			toMenu();
			
		}
		if (alertView.tag==2 && buttonIndex==1)
		{
			delayedAction=2;
		}

		if (alertView.tag==3 && buttonIndex==1)
		{
			// Only one level may be selected, so every level is deselected before the unlocked
			// level is marked selected.
			levelInfo[0].selected=false;
			levelInfo[1].selected=false;
			levelInfo[2].selected=false;
			levelInfo[3].selected=false;
			levelInfo[4].selected=false;
			
			levelInfo[unlockingLevel].locked=false;
			levelInfo[unlockingLevel].selected=true;
			
			TapjoyManager.getInstance().spendMedals(levelInfo[unlockingLevel].medalsToUnlock);
			
			// Saves a flag so the points-reached alert for this level is not offered again, then
			// writes the defaults out at once.
			NSUserDefaults.standardUserDefaults().setBool(true,"level"+unlockingLevel+"_pointsReached_AlertShowed");
			NSUserDefaults.standardUserDefaults().synchronize();
			 
			
			// selectedCamp is one-based, while unlockingLevel indexes levelInfo from zero.
			selectedCamp=unlockingLevel+1;

			updateTexturesAndTexts();
		    save();
		}
		
		if (alertView.tag==1001)
		{
			if (buttonIndex==1)
			{
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.belsarel.android.overkill"));
				OverkillActivity.instance.startActivity(goToMarket);
				// Opening the store listing marks both the game and the update as rated, so the
				// prompt is not repeated.
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			else if (buttonIndex==2)
			{
				NSUserDefaults.standardUserDefaults().setInteger(8,"gameRatedIteration");
			}
			else if (buttonIndex==0)
			{
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			
			// Runs after any button on the rating alert, so whichever flag was written is made
			// persistent.
			NSUserDefaults.standardUserDefaults().synchronize();
			
			
		}
		
		if (alertView.tag==77)
		{
			if (buttonIndex==0)
			{	
				// Progress is saved and the low-size-texture flag is written out before the
				// restart, so the app starts again with smaller textures.
				save();
				NSUserDefaults.standardUserDefaults().setBool(true, "lowSizeTexture");
				NSUserDefaults.standardUserDefaults().synchronize();
				OverkillActivity.restartApp();
			}
		}
	}

	/**
	 * Frees every GL resource held by the view, so it must run with a current GL10 context. Sounds
	 * are unloaded first, then weapon textures, shop textures, the fixed texture table, part
	 * marks, fonts, text textures, glyph renderers and the helper objects. Most fields are nulled
	 * as they are freed.
	 */
	public void dealloc(GL10 gl)
	{
		SingletonSoundManager.sharedSoundManager().unloadSounds();
		
		if (tWeapon1!=null)
		{
			for (int i=0; i<tWeapon1.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon1.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon1.removeAllElements();
			tWeapon1=null;
		}

		if (tWeapon2!=null)
		{
			for (int i=0; i<tWeapon2.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon2.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon2.removeAllElements();
			tWeapon2=null;
		}
		if (tWeapon3!=null)
		{
			for (int i=0; i<tWeapon3.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon3.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon3.removeAllElements();
			tWeapon3=null;
		}
		if (tWeapon4!=null)
		{
			for (int i=0; i<tWeapon4.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon4.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon4.removeAllElements();
			tWeapon4=null;
		}
		if (tWeapon5!=null)
		{
			for (int i=0; i<tWeapon5.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon5.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon5.removeAllElements();
			tWeapon5=null;
		}
		if (tWeapon6!=null)
		{
			for (int i=0; i<tWeapon6.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon6.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon6.removeAllElements();
			tWeapon6=null;
		}
		if (tWeapon7!=null)
		{
			for (int i=0; i<tWeapon7.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon7.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon7.removeAllElements();
			tWeapon7=null;
		}
		if (tWeapon8!=null)
		{
			for (int i=0; i<tWeapon8.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon8.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon8.removeAllElements();
			tWeapon8=null;
		}
		if (tWeapon9!=null)
		{
			for (int i=0; i<tWeapon9.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon9.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon9.removeAllElements();
			tWeapon9=null;
		}
		if (tWeapon10!=null)
		{
			for (int i=0; i<tWeapon10.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon10.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon10.removeAllElements();
			tWeapon10=null;
		}
		
		if (tWeapon11!=null)
		{
			for (int i=0; i<tWeapon11.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon11.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon11.removeAllElements();
			tWeapon11=null;
		}
		if (tWeapon12!=null)
		{
			for (int i=0; i<tWeapon12.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon12.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon12.removeAllElements();
			tWeapon12=null;
		}
		if (tWeapon13!=null)
		{
			for (int i=0; i<tWeapon13.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon13.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon13.removeAllElements();
			tWeapon13=null;
		}
		if (tWeapon14!=null)
		{
			for (int i=0; i<tWeapon14.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon14.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon14.removeAllElements();
			tWeapon14=null;
		}
		if (tWeapon15!=null)
		{
			for (int i=0; i<tWeapon15.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon15.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon15.removeAllElements();
			tWeapon15=null;
		}
		if (tWeapon16!=null)
		{
			for (int i=0; i<tWeapon16.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon16.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon16.removeAllElements();
			tWeapon16=null;
		}
		if (tWeapon17!=null)
		{
			for (int i=0; i<tWeapon17.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon17.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon17.removeAllElements();
			tWeapon17=null;
		}
		if (tWeapon18!=null)
		{
			for (int i=0; i<tWeapon18.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon18.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon18.removeAllElements();
			tWeapon18=null;
		}
		if (tWeapon19!=null)
		{
			for (int i=0; i<tWeapon19.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon19.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon19.removeAllElements();
			tWeapon19=null;
		}
		if (tWeapon20!=null)
		{
			for (int i=0; i<tWeapon20.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon20.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon20.removeAllElements();
			tWeapon20=null;
		}
		if (tWeapon21!=null)
		{
			for (int i=0; i<tWeapon21.size();i++)
			{
				Vector<Texture2D> vTex=tWeapon21.elementAt(i);
				for (Texture2D t:vTex)
				{
					if (t!=null)
						t.dealloc(gl);
				}
			}
			tWeapon21.removeAllElements();
			tWeapon21=null;
		}

		// Weapon objects hold no GL handles in this code, so the list is simply cleared.
		_weapons.removeAllElements();
		_weapons=null;
		
		dWeaponEffects=null;
		dShopEffects=null;
		
		//shop textures
		for (Object k:dShopTextures.keySet())
		{
			if (dShopTextures.get(k) instanceof Vector)
			{
				Vector<Texture2D> vTex=(Vector<Texture2D>)dShopTextures.get(k);
				for (Texture2D t:vTex)
				{
					t.dealloc(gl);
				}
			}
		}
		dShopTextures=null;
		dShopTexValues=null;

		
		shopContainer_gunShop.removeAllElements();
		shopContainer_gunShop=null;
		shopContainer_gunUpgrades.removeAllElements();
		shopContainer_gunUpgrades=null;
		eContainer_levels.removeAllElements();
		eContainer_levels=null;
		
		// The length check keeps the index inside the 31-slot table. Each non-null texture is
		// freed and its slot set to null.
		for (int i=0; i<=31;i++)
		{
			if (i<_texture.length)
			{
				if (_texture[i]!=null)
				{
					_texture[i].dealloc(gl);
					_texture[i]=null;
				}
			}
		}
		_texture=null;
		
		
		for (Texture2D t:tPartMark)
		{		
			t.dealloc(gl);
		}
		tPartMark.removeAllElements();
		tPartMark=null;
		
		if (fonts!=null)
		{
			for (int i=0; i<fonts.size();i++)
			{
		    	// Every entry in fonts is treated as an AngelCodeFont when it is released.
		    	AngelCodeFont ef=(AngelCodeFont)fonts.elementAt(i);
		    	if (ef!=null)
		    		ef.dealloc(gl);
			}
			fonts.removeAllElements();
		}
		fonts=null;
		
		if (dTexts!=null )
		{
			for (String key: dTexts.keySet())
			{
				Texture2D t=dTexts.get(key);
				if (t!=null)
					t.dealloc(gl);
			}
		}
		dTexts=null;
		
		if (easyGlyphFonts!=null)
		for (int i=0; i<easyGlyphFonts.size();i++)
	    {
			EasyGlyph ef=(EasyGlyph)easyGlyphFonts.elementAt(i);
	    	if (ef!=null)
	    		ef.dealloc();
	    }
		easyGlyphFonts=null;
		
		if (easyGlyph!=null)
		{
			easyGlyph.dealloc();
			easyGlyph=null;
		}
		
		// experienceBar and medalStore are dereferenced without null checks, so both must already
		// be set when dealloc runs.
		experienceBar.dealloc(gl);
		experienceBar=null;
		
		medalStore.dealloc(gl);
		medalStore=null;
		
		
		for (int i=0; i<30;i++)
			rank[i]=null;
		
		rank=null;
		lowerRank=null;
		
		for (int i=0; i<levelInfo.length;i++)
			levelInfo[i]=null;
			
		levelInfo=null;
	}
}

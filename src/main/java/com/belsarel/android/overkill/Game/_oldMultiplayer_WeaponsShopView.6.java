/*
 * Builds every asset table for a weapons shop screen in a single pass of setShopEffects. For each
 * named screen element it loads a vector of Texture2D objects from device-prefixed file names,
 * builds a matching vector of Foundation placement records, and stores the two vectors under the
 * same key in dShopTextures and dShopTexValues. Slide and fade animations go into dShopEffects
 * under that element key plus an "_intro"/"_outro" or "__intro"/"__outro" suffix, and three effect
 * group names are queued in eContainer_levels. Coordinates depend on deviceType, _iPad, _iPod4,
 * the hdDevice_ fields and the static heights, so those must hold their values before the method
 * runs.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * The class keeps the shop tables in package-private fields, except dShopTextures, which is
 * public. Other code in this package can read them once setShopEffects has filled them.
 */
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate{
	
	/**
	 * Static, so every instance shares it. The HD background scale divides it by screenHeight.
	 */
	public static float deviceHeight;
	/**
	 * Static divisor of deviceHeight in the HD background scale, shared by all instances.
	 */
	public static float screenHeight;
	
	/**
	 * Maps an effect key to its ordered list of Effect steps. Every list built here holds one
	 * step, except "upgradeAvailable__intro", which holds two.
	 */
	Hashtable<String, Vector<Effect>> dShopEffects;
	
	/**
	 * Each value is a Vector<Texture2D> stored as Object. This same map object is handed to every
	 * image Foundation built below, and its keys pair one for one with dShopTexValues.
	 */
	public Hashtable<String, Object> dShopTextures;
	/**
	 * Placement lists keyed like dShopTextures. Image entries carry an integer that lines up with
	 * the position of a texture in the same key's vector, and text entries carry their string
	 * instead.
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	
	/**
	 * Created empty by setShopEffects; nothing is added to it in this method.
	 */
	Vector<String> shopContainer_gunShop;
	/**
	 * Created empty by setShopEffects, like shopContainer_gunShop; nothing is added to it here.
	 */
	Vector<String> shopContainer_gunUpgrades;
	
	/**
	 * Selects alternate coordinates for the price labels, the weapon name text, the weapons table
	 * price offset and two rows of the upgrade menu.
	 */
	boolean _iPad;
	/**
	 * Read only inside the _iPad branch of the upgrade menu, so it has no effect when _iPad is
	 * false.
	 */
	boolean _iPod4;
	
	/**
	 * Prefix placed in front of every asset file name, e.g. deviceType+"medal.png". Every texture
	 * load reads it, so it must be set before setShopEffects is called.
	 */
	String deviceType;
	
	/**
	 * Filled in the order "upgradeAvailable", "menu_shop_levels_expBar",
	 * "menu_shop_levels_levelTable". These are bare names; the matching dShopEffects keys append
	 * "__intro" or "__outro" to them.
	 */
	Vector<String> eContainer_levels;
	
	/**
	 * Used only when OverkillActivity.is_hdDevice() is true. Half of it is subtracted from
	 * background and menu y values, half is added to the tab y values, and all of it is added to
	 * the 350 slide distance. With 40, y 240 becomes 220, tab y 1001 becomes 1021, and the slide
	 * becomes 390.
	 */
	private float hdDevice_stripeSize_height;
	/**
	 * Appears only in the vertical scale of the HD background, as the divisor in d/(s*r).
	 */
	private float hdDevice_ratio;
	
	
	/**
	 * Replaces all four tables and both name lists with new objects, then fills them group by
	 * group. Each group loads its textures, builds its placements, stores both, and then stores
	 * its intro and outro effects. The _wrapS flag is passed unchanged to every Texture2D
	 * constructor. A second call loads every texture again, and the fields drop their references
	 * to the previous tables.
	 */
	private void setShopEffects(GL10 gl, boolean _wrapS)
	{
		
		
		// Fresh maps are created before anything else, because every Foundation below receives
		// dShopTextures and every put targets these new objects.
		dShopEffects = new Hashtable<String, Vector<Effect>>();
		dShopTextures = new Hashtable<String, Object>();
		dShopTexValues = new Hashtable<String, Vector<Foundation>>();
		
		// Both shop containers start empty on each call and are not populated in this method.
		shopContainer_gunShop = new Vector<String>();
		shopContainer_gunUpgrades = new Vector<String>();
		
		// Reset here so repeated calls do not repeat the three group names added at the end.
		eContainer_levels = new Vector<String>();
		
		// The mask group uses its own locals but follows the same pattern as every later group:
		// one texture vector plus one Foundation vector under a single key.
		Vector<Texture2D> tBackgroundMask;
		Vector<Foundation> tBackgroundMaskFoundation;
		
		tBackgroundMask = new Vector<Texture2D>();
		tBackgroundMaskFoundation = new Vector<Foundation>();
		
		//menu_shop_backgroundMask
		
		tBackgroundMask.add(new Texture2D(gl, deviceType+"shop_backgroundMask.png", _wrapS));
		
		// Index 0 refers to the only texture in this group. The point (384, 512) matches the one
		// the non-HD background uses.
		tBackgroundMaskFoundation.add(new Foundation(new PointF(384.0f, 512.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		// Both vectors go under the identical string. Anything pairing textures with their
		// placements depends on the two keys staying spelled alike.
		dShopTextures.put("menu_shop_backgroundMask", tBackgroundMask);
		dShopTexValues.put("menu_shop_backgroundMask", tBackgroundMaskFoundation);
		
		// These locals are reused for every group. Each group rebinds them to a new Vector first,
		// so adding to a later group never alters a vector that is already stored.
		Vector<Texture2D> tTemp;
		Vector<Foundation> tempFoundaiton;
		Vector<Effect> tTempEffect;
		
		// Rebound to a new Effect for every animation, so each stored list holds its own Effect
		// objects.
		Effect tempEffect;
		
		
		//menu_shop_background
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		tTemp.add(new Texture2D(gl, deviceType+"background.jpg", _wrapS));
		
		// On HD devices the background shifts up by half the stripe and gets a derived vertical
		// scale. The scale (d/s*1.13)*(1/(1.13*r)) reduces to d/(s*r), since the 1.13 factors
		// cancel. For example, d/s = 1.5 and r = 1.25 give 1.695 * 0.708, or about 1.2.
		if (OverkillActivity.is_hdDevice())
		{
			tempFoundaiton.add(new Foundation(new PointF(384.0f, 512.0f-hdDevice_stripeSize_height/2.0f), 1.0f, (deviceHeight/screenHeight*1.13f)*(1.0f/(1.13f*hdDevice_ratio)), dShopTextures, 0, true));	
		}
		else
		{
			// Non-HD devices draw the background at (384, 512) with both scale arguments 1.0, the
			// same as the mask.
			tempFoundaiton.add(new Foundation(new PointF(384.0f, 512.0f), 1.0f, 1.0f, dShopTextures, 0, true));	
		}
		
		
		dShopTextures.put("menu_shop_background", tTemp);
		dShopTexValues.put("menu_shop_background", tempFoundaiton);
		
		//menu_shop
		tTemp = new Vector<Texture2D>();
		// The menu group holds four textures at indices 0-3 in load order. The sums in the x
		// values evaluate to 697.5, 674, 697 and 707, respectively.
		tempFoundaiton = new Vector<Foundation>();
		
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_menu.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_play.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_prices.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"blueTab.png", _wrapS));
		
		// Both branches place the same four images. The HD branch subtracts half of
		// hdDevice_stripeSize_height from each y.
		if (OverkillActivity.is_hdDevice())
		{
			tempFoundaiton.add(new Foundation(new PointF(575.0f+122.5f, 240.0f-hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 0, true));
			tempFoundaiton.add(new Foundation(new PointF(505.0f+169f, 101.5f-hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 1, true));
			tempFoundaiton.add(new Foundation(new PointF(575.0f+122.0f, 400.0f-hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 2, true));
			tempFoundaiton.add(new Foundation(new PointF(275.0f+432.0f, 580.0f-hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 3, true));
		}
		else
		{
			tempFoundaiton.add(new Foundation(new PointF(575.0f+122.5f, 240.0f), 1.0f, 1.0f, dShopTextures, 0, true));
			tempFoundaiton.add(new Foundation(new PointF(505.0f+169f, 101.5f), 1.0f, 1.0f, dShopTextures, 1, true));
			tempFoundaiton.add(new Foundation(new PointF(575.0f+122.0f, 400.0f), 1.0f, 1.0f, dShopTextures, 2, true));
			tempFoundaiton.add(new Foundation(new PointF(275.0f+432.0f, 580.0f), 1.0f, 1.0f, dShopTextures, 3, true));	
		}
		
		// The first text entry has three possible placements. On _iPad it is at x 719, with the HD
		// shift applied when is_hdDevice() is true. Otherwise it is at x 717 with no HD shift,
		// whatever is_hdDevice() returns.
		if (_iPad){
			if (OverkillActivity.is_hdDevice())
				tempFoundaiton.add(new Foundation("999.999 $", new PointF(713.0f+6.0f, 398.0f-hdDevice_stripeSize_height/2.0f), 0, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
			else
				tempFoundaiton.add(new Foundation("999.999 $", new PointF(713.0f+6.0f, 398.0f), 0, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		}
		
		else
			tempFoundaiton.add(new Foundation("999.999 $", new PointF(711.0f+6.0f, 398.0f), 0, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		// The second label is placed at x 719 (726-7) on every device. Only its y depends on
		// is_hdDevice().
		if (OverkillActivity.is_hdDevice())
			tempFoundaiton.add(new Foundation("150 OM", new PointF(726.0f-7.0f, 575.0f-hdDevice_stripeSize_height/2.0f), 0, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		else
			tempFoundaiton.add(new Foundation("150 OM", new PointF(726.0f-7.0f, 575.0f), 0, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		// This list ends with four image entries followed by two text entries. Anything that
		// indexes it by position depends on that order.
		dShopTextures.put("menu_shop", tTemp);
		dShopTexValues.put("menu_shop", tempFoundaiton);
		
		//shop_tabs
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// Seven tab textures are loaded. Their vector positions are the indices the placements
		// below refer to.
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_gunShop_disabled.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_gunShop_active.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_gunUpgrades_disabled.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_gunUpgrades_active.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_gunUpgrades_locked.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_levels_disabled.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_tabs_levels_active.png", _wrapS));
		

		// Each tab list starts with the textures at indices 0, 2 and 5, the three "_disabled"
		// files, spaced about 232 apart in x.
		if (OverkillActivity.is_hdDevice())
		{
			// Unlike the menu items, the tabs move down on HD devices: half the stripe is added to
			// y 1001.
			tempFoundaiton.add(new Foundation(new PointF(615.0f, 1001.0f+hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 0, true));
			tempFoundaiton.add(new Foundation(new PointF(383.0f, 1001.0f+hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 2, true));
			tempFoundaiton.add(new Foundation(new PointF(150.0f, 1001.0f+hdDevice_stripeSize_height/2.0f), 1.0f, 1.0f, dShopTextures, 5, true));
		}
		else
		{
			tempFoundaiton.add(new Foundation(new PointF(615.0f, 1001.0f), 1.0f, 1.0f, dShopTextures, 0, true));
			tempFoundaiton.add(new Foundation(new PointF(383.0f, 1001.0f), 1.0f, 1.0f, dShopTextures, 2, true));
			tempFoundaiton.add(new Foundation(new PointF(150.0f, 1001.0f), 1.0f, 1.0f, dShopTextures, 5, true));
		}
		
		
		
		dShopTextures.put("shop_tabs", tTemp);
		dShopTexValues.put("shop_tabs", tempFoundaiton);
		
		
		//shop_gunShop_weaponsTable
		tTemp = new Vector<Texture2D>();
		// In this group, indices 0-2 are the weapon tab states, 3-20 are the eighteen weapon
		// images, and 21 is the medal.
		tempFoundaiton = new Vector<Foundation>();
		
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weaponTab_disabled.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weaponTab_activated.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weaponTab_bought.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_01.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_02.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_03.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_04.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_05.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_06.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_07.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_08.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_09.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_10.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_11.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_12.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_13.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_14.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_15.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_16.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_17.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_weapon_18.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"medal.png", _wrapS));
		
		
		// Background tiles come first: nine columns at x 663, 551, 439, 327, 215, 103, -9, -121
		// and -233 (a step of 112), each with rows at y 903 and 761. Every n*0.0f term is zero, so
		// x is just the leading literal.
		tempFoundaiton.add(new Foundation(new PointF(663.0f+0.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		tempFoundaiton.add(new Foundation(new PointF(663.0f+0.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		
		// The first column uses index 2 in both rows. The second column uses 0 and then 1, and
		// every remaining tile uses 0.
		tempFoundaiton.add(new Foundation(new PointF(551.0f+1.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(551.0f+1.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 1, true));
		
		tempFoundaiton.add(new Foundation(new PointF(439.0f+2.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(439.0f+2.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(327.0f+3.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(327.0f+3.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(215.0f+4.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(215.0f+4.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(103.0f+5.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(103.0f+5.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-9.0f+6.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(-9.0f+6.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-121.0f+7.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(-121.0f+7.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-233.0f+7.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(-233.0f+7.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		
		
		// Weapon images sit 16 to the right of their tiles (679 against 663). Column k gets
		// indices 3+2k on the top row and 4+2k on the bottom row, so column 4 at x 231 gets 11 and
		// 12.
		tempFoundaiton.add(new Foundation(new PointF(679.0f+0.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 3, true));
		tempFoundaiton.add(new Foundation(new PointF(679.0f+0.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 4, true));
		
		tempFoundaiton.add(new Foundation(new PointF(567.0f+1.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 5, true));
		tempFoundaiton.add(new Foundation(new PointF(567.0f+1.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 6, true));
		
		tempFoundaiton.add(new Foundation(new PointF(455.0f+2.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 7, true));
		tempFoundaiton.add(new Foundation(new PointF(455.0f+2.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 8, true));
		
		tempFoundaiton.add(new Foundation(new PointF(343.0f+3.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 9, true));
		tempFoundaiton.add(new Foundation(new PointF(343.0f+3.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 10, true));
		
		tempFoundaiton.add(new Foundation(new PointF(231.0f+4.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 11, true));
		tempFoundaiton.add(new Foundation(new PointF(231.0f+4.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 12, true));
		
		tempFoundaiton.add(new Foundation(new PointF(119.0f+5.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 13, true));
		tempFoundaiton.add(new Foundation(new PointF(119.0f+5.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 14, true));
		
		tempFoundaiton.add(new Foundation(new PointF(7.0f+6.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 15, true));
		tempFoundaiton.add(new Foundation(new PointF(7.0f+6.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 16, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-105.0f+6.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 17, true));
		tempFoundaiton.add(new Foundation(new PointF(-105.0f+6.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 18, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-217.0f+6.0f*0.0f, 903.0f), 1.0f, 1.0f, dShopTextures, 19, true));
		tempFoundaiton.add(new Foundation(new PointF(-217.0f+6.0f*0.0f, 761.0f), 1.0f, 1.0f, dShopTextures, 20, true));
		
		//medal
		
		tempFoundaiton.add(new Foundation(new PointF(690.0f+0.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		// All eighteen medal entries use index 21. They sit 27 to the right of the tiles (690
		// against 663) at rows y 850 and 710.
		tempFoundaiton.add(new Foundation(new PointF(690.0f+0.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(578.0f+1.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(578.0f+1.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(466.0f+2.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(466.0f+2.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(354.0f+3.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(354.0f+3.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(242.0f+4.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(242.0f+4.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(130.0f+5.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(130.0f+5.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(18.0f+6.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(18.0f+6.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-94.0f+6.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(-94.0f+6.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		tempFoundaiton.add(new Foundation(new PointF(-206.0f+6.0f*0.0f, 850.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		tempFoundaiton.add(new Foundation(new PointF(-206.0f+6.0f*0.0f, 710.0f), 1.0f, 1.0f, dShopTextures, 21, true));
		
		
		
		// A vertical offset shared by all 36 price labels: -22, or -21 on _iPad. The top label,
		// for example, lands at 957-22 = 935, or 936 on _iPad.
		float tempPrices = -22.0f;
		
		if (_iPad)
			tempPrices += 1.0f;
		
		
		
		// Each column gets four labels at y 957, 888, 815 and 745 plus the offset, alternating
		// "999" with a short symbol. Entries are stored in add order, so inserting or reordering
		// any of these lines shifts every later position in the list.
		tempFoundaiton.add(new Foundation("999", new PointF(639.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(639.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(639.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(639.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		// The column x values 639, 526, 415, 303, 191, 79, -33, -145 and -257 run close to the 112
		// step of the tiles above, with 639 and 526 differing by 113.
		tempFoundaiton.add(new Foundation("999", new PointF(526.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(526.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(526.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(526.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(415.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(415.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(415.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(415.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(303.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(303.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(303.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(303.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(191.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(191.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(191.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(191.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(79.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(79.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(79.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(79.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(-33.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(-33.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(-33.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(-33.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(-145.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(-145.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(-145.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(-145.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		tempFoundaiton.add(new Foundation("999", new PointF(-257.0f, 957.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("X", new PointF(-257.0f, 888.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("999", new PointF(-257.0f, 815.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		tempFoundaiton.add(new Foundation("/", new PointF(-257.0f, 745.0f+tempPrices), 3, Types.Alignment.aCenter, 255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f, true, true, true));
		
		
		// The stored list holds 18 tiles, 18 weapons, 18 medals and 36 labels, 90 entries in all,
		// in that order.
		dShopTextures.put("shop_gunShop_weaponsTable", tTemp);
		dShopTexValues.put("shop_gunShop_weaponsTable", tempFoundaiton);
		
		//weaponsTable intro
		tTempEffect = new Vector<Effect>();
		
		// The intro and outro use the same two points in opposite order, and endOfEffect is called
		// only on the intro. On HD the 350 distance grows by the full stripe height, so a stripe
		// of 40 gives 390.
		tempEffect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) tempEffect.setFromPosition(new PointF(0.0f, 350.0f+hdDevice_stripeSize_height), new PointF(0.0f, 0.0f));
		else tempEffect.setFromPosition(new PointF(0.0f, 350.0f), new PointF(0.0f, 0.0f));
		
		tempEffect.endOfEffect();
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_weaponsTable_intro", tTempEffect);
		
		//outro
		tTempEffect = new Vector<Effect>();
		
		
		// This is the reverse of the intro: it runs from (0, 0) back to the same distance the
		// intro used, with no endOfEffect call.
		tempEffect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 350.0f+hdDevice_stripeSize_height));
		else tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 350.0f));
		
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_weaponsTable_outro", tTempEffect);
		
		
		//shop_gunShop_weaponsTable_arrows
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// Three arrow textures are loaded, but both placements use index 2, the line image, at x
		// 723 and x 46 on the same y 833.
		tTemp.add(new Texture2D(gl, deviceType+"menuArrow.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"menuArrow2.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"menuArrowLine.png", _wrapS));

		
		// Same y as the middle of the weapon rows; 833 lies between 903 and 761.
		tempFoundaiton.add(new Foundation(new PointF(723.0f, 833.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		tempFoundaiton.add(new Foundation(new PointF(46.0f, 833.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		
		dShopTextures.put("shop_gunShop_weaponsTable_arrows", tTemp);
		dShopTexValues.put("shop_gunShop_weaponsTable_arrows", tempFoundaiton);
		
		
		//первый уровень меню покупок
		tTempEffect = new Vector<Effect>();
		
		// These values match the weapons table intro exactly, including the HD adjustment.
		// Changing one without the other would slide the arrows and the table by different
		// amounts.
		tempEffect = new Effect(320, 0, true, 0, false);
		
		if (OverkillActivity.is_hdDevice()) tempEffect.setFromPosition(new PointF(0.0f, 350.0f+hdDevice_stripeSize_height), new PointF(0.0f, 0.0f));
		else tempEffect.setFromPosition(new PointF(0.0f, 350.0f), new PointF(0.0f, 0.0f));
		
		tempEffect.endOfEffect();
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_weaponsTable_arrows_intro", tTempEffect);
		
		//outro
		tTempEffect = new Vector<Effect>();
		
		
		// Mirrors the arrows intro, in the same way the weapons table outro mirrors its intro.
		tempEffect = new Effect(320, 0, true, 0, false);
		
		if (OverkillActivity.is_hdDevice()) tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 350.0f+hdDevice_stripeSize_height));
		else tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 350.0f));
		
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_weaponsTable_arrows_outro", tTempEffect);
		
		//end of первый уровень меню покупок
		
		//shop_gunShop_buyMenu
		//второй уровень покупок
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// Buy menu texture indices: 0 buyWeapon, 1 camera, 2 shadow, 3-8 ammo_01 to ammo_06, 9
		// button_buy, 10 buyGrdLauncher, 11 noMoney, 12-15 the blueTab variants, 16 medal, 17
		// greenTab_btn, 18 redTab_btn, 19 cofeTab_big, 20 or_button.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_button_buyWeapon.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"camera.png", _wrapS));//1
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_shadow.png", _wrapS));//2
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_01.png", _wrapS));//3
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_02.png", _wrapS));//4
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_03.png", _wrapS));//5
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_04.png", _wrapS));//6
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_05.png", _wrapS));//7
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_06.png", _wrapS));//8
        
        //9
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_button_buy.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_button_buyGrdLauncher.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunShop_button_noMoney.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"blueTab_big.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"blueTab_btn.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"blueTab_2row.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"blueTab_2row_btn.png", _wrapS));
        
        
        //16
        tTemp.add(new Texture2D(gl, deviceType+"medal.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"greenTab_btn.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"redTab_btn.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"cofeTab_big.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"or_button.png", _wrapS));
        
		//1 - camera; 2 - shadow;
		tempFoundaiton.add(new Foundation(new PointF(203.0f, 347.0f), 1.0f, 1.0f, dShopTextures, 2, true));//first
		
		
		// The camera image uses index 1 and passes false as the final argument, while the shadow
		// above it passes true.
		tempFoundaiton.add(new Foundation(new PointF(310.0f, 76.0f), 1.0f, 1.0f, dShopTextures, 1, false));//first
		
		//трехрядные
		tempFoundaiton.add(new Foundation(new PointF(185.0f, 490.0f), 1.0f, 1.0f, dShopTextures, 3, true));// second 1
		// Index 3 is ammo_01 and index 5 is ammo_03. The two rows share y 490 and differ in x (185
		// and 90).
		tempFoundaiton.add(new Foundation(new PointF(90.0f, 490.0f), 1.0f, 1.0f, dShopTextures, 5, true));// second 2
		
		// Indices 9 and 10 are button_buy and buyGrdLauncher, placed at the same y 73 as the other
		// bottom buttons.
		tempFoundaiton.add(new Foundation(new PointF(190.0f, 73.0f), 1.0f, 1.0f, dShopTextures, 9, true));// second 1 btn
		tempFoundaiton.add(new Foundation(new PointF(90.0f, 73.0f), 1.0f, 1.0f, dShopTextures, 10, true));// second 2 btn
		
		//двухрядные
		tempFoundaiton.add(new Foundation(new PointF(91.0f, 410.0f), 1.0f, 1.0f, dShopTextures, 12, true));// second 3
		
		// Index 12 above is blueTab_big, and index 13 here is blueTab_btn.
		tempFoundaiton.add(new Foundation(new PointF(91.0f, 73.0f), 1.0f, 1.0f, dShopTextures, 13, true));// second 2 btn
		
		//равархивированыые медали
		tempFoundaiton.add(new Foundation(new PointF(140.0f, 430.0f), 1.0f, 1.0f, dShopTextures, 14, false));// medal1
		// By position, indices 14 and 15 are blueTab_2row and blueTab_2row_btn, and both pass
		// false as the last argument.
		tempFoundaiton.add(new Foundation(new PointF(140.0f, 93.0f), 1.0f, 1.0f, dShopTextures, 15, false));// medal2
		
		// Index 16, the medal, is placed twice, with 1.5 and then 1.2 as the second scale argument
		// and different final booleans.
		tempFoundaiton.add(new Foundation(new PointF(96.0f, 395.0f), 1.0f, 1.5f, dShopTextures, 16, false));// medal3
		tempFoundaiton.add(new Foundation(new PointF(78.0f, 528.0f), 1.0f, 1.2f, dShopTextures, 16, true));// medal3 bg
        
        // Index 19 is cofeTab_big, index 17 below is greenTab_btn, and index 20 at (140, 190) is
        // or_button.
        tempFoundaiton.add(new Foundation(new PointF(188.0f, 410.0f), 1.0f, 1.0f, dShopTextures, 19, true));// second 3
        
        tempFoundaiton.add(new Foundation(new PointF(188.0f, 73.0f), 1.0f, 1.0f, dShopTextures, 17, true));// second 2 btn
        
        
        tempFoundaiton.add(new Foundation(new PointF(140.0f, 190.0f), 1.0f, 1.0f, dShopTextures, 20, true));// second 3
        
        
        // Text entries use several Foundation overloads, some ending in one boolean and some in
        // three. The argument positions differ between them, so an edit must keep the overload it
        // started with.
        tempFoundaiton.add(new Foundation("Get this gun", new PointF(188.0f, 515.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 0.6f, -90.0f, true, false, false));
        
        tempFoundaiton.add(new Foundation("for 30 overkill", new PointF(150.0f, 530.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, false));
        
        tempFoundaiton.add(new Foundation("medals", new PointF(112.0f, 475.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 0.6f, -90.0f, true, false, false));
        
        tempFoundaiton.add(new Foundation("buy", new PointF(154.0f, 130.0f), 2, 255.0f, 255.0f, 255.0f, 1.0f, 0.8f, -90.0f, true, false, false));// second 2 btn
        
        tempFoundaiton.add(new Foundation("buy", new PointF(101.0f, 110.0f), 2, 255.0f, 255.0f, 255.0f, 1.0f, 0.8f, -90.0f, true, false, false));// second 2 btn
        
		// These two lines share x and y patterns with their neighbours, but use the shorter
		// overload with a single trailing false.
		tempFoundaiton.add(new Foundation("bla bla bla 1", new PointF(121.0f, 600.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("bla bla bla 2", new PointF(86.0f, 600.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, false));
		
		// Black text (0, 0, 0) is used where a light tab sits behind it; the other labels here use
		// 255 white or 224/225/169.
		tempFoundaiton.add(new Foundation("Buy this gun fon 17000 ", new PointF(200.0f, 645.0f), 1, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		
		// The last four entries in this block set all three trailing booleans to true/false/true,
		// unlike the earlier "buy" labels, which use true/false/false.
		tempFoundaiton.add(new Foundation("buy", new PointF(200.0f, 110.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 0.8f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("or", new PointF(152.0f, 217.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 0.8f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("no", new PointF(220.0f, 92.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("money", new PointF(185.0f, 120.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		//hud
		
		tempFoundaiton.add(new Foundation("accur.", new PointF(350.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		// The four stat labels are stacked 27 apart in x (350, 323, 296, 269) at nearly the same
		// y. The upgrade menu later repeats the same labels at y near 960.
		tempFoundaiton.add(new Foundation("dmg.", new PointF(323.0f, 666.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("f.rate", new PointF(296.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("reload.", new PointF(269.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		//end of hud
		
		//новый третий заголовочек
		tempFoundaiton.add(new Foundation("17.000 $", new PointF(350.0f, 135.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, false));
		// Title and section labels here use the 224/225/169 colour. The "ammo" label uses the
		// longer overload with 0.6 as the second scale argument.
		tempFoundaiton.add(new Foundation("HK 417", new PointF(210.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("ammo", new PointF(183.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		
		// The bullet block has two columns at y 400 and 270. Each has three rows at x 222, 197 and
		// 172, the last row in white.
		tempFoundaiton.add(new Foundation("total", new PointF(222.0f, 400.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("bullets", new PointF(197.0f, 400.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("1000", new PointF(172.0f, 400.0f), 0, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("BUY 100", new PointF(222.0f, 270.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
		
		tempFoundaiton.add(new Foundation("bullets", new PointF(197.0f, 270.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("7500 $", new PointF(172.0f, 270.0f), 0, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		
		tempFoundaiton.add(new Foundation("grenade", new PointF(114.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("ammo", new PointF(87.0f, 665.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		
		// The shell block repeats the bullet layout 96 lower in x (126, 101, 76), at the same y
		// values 400 and 270.
		tempFoundaiton.add(new Foundation("total", new PointF(126.0f, 400.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("shells", new PointF(101.0f, 400.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("5", new PointF(76.0f, 400.0f), 0, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("BUY 5", new PointF(126.0f, 270.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
		
		tempFoundaiton.add(new Foundation("shells", new PointF(101.0f, 270.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("850 $", new PointF(76.0f, 270.0f), 0, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		
		// A single centred message placed across the shell rows, at x 102 and y 550.
		tempFoundaiton.add(new Foundation("NO SECONDARY AMMO AVAILABLE", new PointF(102.0f, 550.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		
		tempFoundaiton.add(new Foundation("snapshot", new PointF(275.0f, 130.0f), 0, 141.0f, 132.0f, 87.0f, 1.0f, 0.5f, -90.0f, true, false, true));
		
		// The last entry uses index -1, outside the 0-20 range of this group's textures. The
		// upgrade menu ends with the same form.
		tempFoundaiton.add(new Foundation(new PointF(342.0f, 535.0f), 1.0f, 1.0f, dShopTextures, -1, true));
		
		
		// Stored under "shop_gunShop_buyMenu". The effects below use that key plus "_intro" and
		// "_outro".
		dShopTextures.put("shop_gunShop_buyMenu", tTemp);
		dShopTexValues.put("shop_gunShop_buyMenu", tempFoundaiton);
		
		
		tTempEffect = new Vector<Effect>();
		
		
		tempEffect = new Effect(320, 0, true, 0, false);
		// The buy menu slides vertically from y -700 to 0, with no HD adjustment, and endOfEffect
		// is called on the intro only.
		tempEffect.setFromPosition(new PointF(0.0f, -700.0f), new PointF(0.0f, 0.0f));
		
		tempEffect.endOfEffect();
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_buyMenu_intro", tTempEffect);
		
		//
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Reverses the intro path back to -700.
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -700.0f));
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunShop_buyMenu_outro", tTempEffect);
		
		//shop_weaponLight
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// The light group holds one texture; its placement passes 0.75 as the first scale argument
		// where the other groups pass 1.0.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_weaponLight.png", _wrapS));
		
		tempFoundaiton.add(new Foundation(new PointF(498.0f, 490.0f), 0.75f, 1.0f, dShopTextures, 0, true));
		
		
		dShopTextures.put("menu_shop_weaponLight", tTemp);
		dShopTexValues.put("menu_shop_weaponLight", tempFoundaiton);
		
		//weaponLight intro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// The light and the weapon name shadow both use a 1200 slide, so their intro and outro
		// animations move them by the same amount.
		tempEffect.setFromPosition(new PointF(0.0f, -1200.0f), new PointF(0.0f, 0.0f));
		
		tempEffect.endOfEffect();
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_weaponLight_intro", tTempEffect);
		
		//outro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Mirrors the light intro back to -1200, without endOfEffect.
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -1200.0f));

		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_weaponLight_outro", tTempEffect);
		//end of weaponLight intro
		
		
		//menu_shop_shadowWeaponName
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// One shadow texture at index 0, followed by one text entry in the same list.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_shadowWeaponName.png", _wrapS));
		
		
		tempFoundaiton.add(new Foundation(new PointF(654.0f, 200.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		// Both branches pass identical arguments, so _iPad does not change this label's placement.
		if (_iPad)
			tempFoundaiton.add(new Foundation("HK 470.", new PointF(670.0f, 670.0f), 2, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
		else
			tempFoundaiton.add(new Foundation("HK 470.", new PointF(670.0f, 670.0f), 2, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
		dShopTextures.put("menu_shop_shadowWeaponName", tTemp);
		dShopTexValues.put("menu_shop_shadowWeaponName", tempFoundaiton);
		
		//menu_shop_shadowWeaponName intro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Same path and call sequence as the weapon light intro, -1200 to 0 with endOfEffect.
		tempEffect.setFromPosition(new PointF(0.0f, -1200.0f), new PointF(0.0f, 0.0f));
		
		tempEffect.endOfEffect();
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_shadowWeaponName_intro", tTempEffect);
		
		//
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Mirrors the shadow intro back to -1200.
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -1200.0f));
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_shadowWeaponName_outro", tTempEffect);
		
		//end of menu_shop_shadowWeaponName intro
		
		
		//shop_gunUpgrades_upgradeMenu
		tTemp = new Vector<Texture2D>();
		// This group loads 55 textures, indices 0-54. The inline counters (//1, //4, //8, //25,
		// //29, //35, //54) mark their positions, and the placements below refer to them.
		tempFoundaiton = new Vector<Foundation>();
		
		//0
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_shadowGamut.png", _wrapS));
		//1
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_01.png", _wrapS));
		// Indices 1-3 are the three upgradeMenu panels; index 1 is the one placed below at (140,
		// 490).
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_02.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_03.png", _wrapS));
		// The five numbered buttons load as "_a"/"_d" pairs: _a at even indices 4-12 and _d at odd
		// indices 5-13.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_a.png", _wrapS));//4
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_d.png", _wrapS));//5
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_a.png", _wrapS));//6
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_d.png", _wrapS));//7
		//8
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_a.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_d.png", _wrapS));
		//10
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_a.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_d.png", _wrapS));
		//12
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_a.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_d.png", _wrapS));
		
		// Indices 14-19 hold booster and laser in "_a", "_d" and "_none" forms, loaded in that
		// order.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_a.png", _wrapS));//14
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_a.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_d.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_d.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_none.png", _wrapS));//18
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_none.png", _wrapS));
		
		// Indices 20-24 are the "_none" forms of buttons 1-5.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_none.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_none.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_none.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_none.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_none.png", _wrapS));
		
		//25
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_mask.jpg", _wrapS));
		//26
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_selected.png", _wrapS));
		
		//27
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_green.png", _wrapS));
		
		//28
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_brown.png", _wrapS));
		//29
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_01.png", _wrapS));
        // Indices 29-34 load the same six ammo files the buy menu already loads. Each group keeps
        // its own Texture2D objects.
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_02.png", _wrapS));//30
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_03.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_04.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_05.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_ammo_06.png", _wrapS));//34
        
        //35
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_03_barell_1.png", _wrapS));
        // Indices 35-53 are the barrel images in the order loaded; some weapon numbers have two or
        // three barrel files and some have none.
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_04_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_05_barell_1.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_06_barell_1.png", _wrapS));//38
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_06_barell_2.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_2.png", _wrapS));//41
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_3.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_08_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_09_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_10_barell_1.png", _wrapS));//45
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_10_barell_2.png", _wrapS));
        
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_13_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_14_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_15_barell_1.png", _wrapS));//49
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_16_barell_1.png", _wrapS));//50
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_16_barell_2.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_17_barell_1.png", _wrapS));
        tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_18_barell_1.png", _wrapS));//53
        
        //54
        tTemp.add(new Texture2D(gl, deviceType+"blueSmallTab.png", _wrapS));
        
        //0
        tempFoundaiton.add(new Foundation(new PointF(297.0f, 490.0f), 1.0f, 1.0f, dShopTextures, 0, true));
        
        // 4+21 evaluates to 25, the mask.jpg texture. The top mask row sits at y 883 on _iPad and
        // at 884 otherwise, while the other two rows use 569 and 262 on every device.
        if (_iPad)
        	tempFoundaiton.add(new Foundation(new PointF(121.0f, 883.0f), 1.0f, 1.0f, dShopTextures, 4+21, true));
        else
        	tempFoundaiton.add(new Foundation(new PointF(121.0f, 884.0f), 1.0f, 1.0f, dShopTextures, 4+21, true));
        	
        tempFoundaiton.add(new Foundation(new PointF(121.0f, 569.0f), 1.0f, 1.0f, dShopTextures, 4+21, true));
        tempFoundaiton.add(new Foundation(new PointF(121.0f, 262.0f), 1.0f, 1.0f, dShopTextures, 4+21, true));
        
        
        // An entry with index -2 at the origin, placed between the masks and the panel.
        tempFoundaiton.add(new Foundation(new PointF(0.0f, 0.0f), 1.0f, 1.0f, dShopTextures, -2, true));
        
        
        //1
        tempFoundaiton.add(new Foundation(new PointF(140.0f, 490.0f), 1.0f, 1.0f, dShopTextures, 1, true));
        
        
        
        // 1+26 evaluates to 27, button_green, placed in three rows at y 728, 414 and 108.
        tempFoundaiton.add(new Foundation(new PointF(73.0f, 728.0f), 1.0f, 1.0f, dShopTextures, 1+26, true));
        tempFoundaiton.add(new Foundation(new PointF(73.0f, 414.0f), 1.0f, 1.0f, dShopTextures, 1+26, true));
        tempFoundaiton.add(new Foundation(new PointF(73.0f, 108.0f), 1.0f, 1.0f, dShopTextures, 1+26, true));
         
        // 4+22 evaluates to 26, the selected overlay. It sits on the same three points as the
        // masks and passes false as its final argument.
        tempFoundaiton.add(new Foundation(new PointF(121.0f, 883.0f), 1.0f, 1.0f, dShopTextures, 4+22, false));
        tempFoundaiton.add(new Foundation(new PointF(121.0f, 569.0f), 1.0f, 1.0f, dShopTextures, 4+22, false));
        tempFoundaiton.add(new Foundation(new PointF(121.0f, 262.0f), 1.0f, 1.0f, dShopTextures, 4+22, false));
         
        
        // The placements use only the "_a" files (4, 6, 8, 10, 12), at y 872, 681, 489, 298 and
        // 107, about 191 apart.
        tempFoundaiton.add(new Foundation(new PointF(212.0f, 872.0f), 1.0f, 1.0f, dShopTextures, 4, true));
        tempFoundaiton.add(new Foundation(new PointF(212.0f, 681.0f), 1.0f, 1.0f, dShopTextures, 6, true));
        tempFoundaiton.add(new Foundation(new PointF(212.0f, 489.0f), 1.0f, 1.0f, dShopTextures, 8, true));
        tempFoundaiton.add(new Foundation(new PointF(212.0f, 298.0f), 1.0f, 1.0f, dShopTextures, 10, true));
        tempFoundaiton.add(new Foundation(new PointF(212.0f, 107.0f), 1.0f, 1.0f, dShopTextures, 12, true));
        
        //ammo
        tempFoundaiton.add(new Foundation(new PointF(295.0f, 390.0f), 1.0f, 1.0f, dShopTextures, 29, true));
        // Indices 29 and 30 are ammo_01 and ammo_02, placed at y 390 and 180.
        tempFoundaiton.add(new Foundation(new PointF(295.0f, 180.0f), 1.0f, 1.0f, dShopTextures, 30, true));
        
        // 36+18 evaluates to 54, blueSmallTab, in three rows. _iPad with _iPod4 uses x 78 and y
        // 773/490/152, other _iPad uses x 80 and y 770/487/149, and non-_iPad uses x 78 with y
        // 770/487/149.
        if (_iPad)
		{
			if (_iPod4)
			{
				tempFoundaiton.add(new Foundation(new PointF(78.0f, 773.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
				tempFoundaiton.add(new Foundation(new PointF(78.0f, 490.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
				tempFoundaiton.add(new Foundation(new PointF(78.0f, 152.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
			}
			else
			{
				tempFoundaiton.add(new Foundation(new PointF(80.0f, 770.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
				tempFoundaiton.add(new Foundation(new PointF(80.0f, 487.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
				tempFoundaiton.add(new Foundation(new PointF(80.0f, 149.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
			}
		}
		
		else
		{
			tempFoundaiton.add(new Foundation(new PointF(78.0f, 770.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
			tempFoundaiton.add(new Foundation(new PointF(78.0f, 487.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
			tempFoundaiton.add(new Foundation(new PointF(78.0f, 149.0f), 1.0f, 0.9f, dShopTextures, 36+18, true));
		}
		
		
		// Same stat labels as the buy menu, moved to y 960-963, with the same 27 step in x.
		tempFoundaiton.add(new Foundation("accur.", new PointF(350.0f, 960.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("dmg.", new PointF(323.0f, 962.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("f.rate", new PointF(296.0f, 961.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		tempFoundaiton.add(new Foundation("reload.", new PointF(269.0f, 963.0f), 0, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
		
		// Each of the three rows gets its own copy of the row texts, near y 797, 482 and 177.
		// Those values sit about 86 below the mask rows at 883, 569 and 262.
		tempFoundaiton.add(new Foundation("LONG", new PointF(180.0f, 797.0f), 1, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("LONG", new PointF(180.0f, 482.0f), 1, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("LONG", new PointF(180.0f, 177.0f), 1, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		
		
		tempFoundaiton.add(new Foundation("ACCUR. +1", new PointF(145.0f, 798.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("ACCUR. +1", new PointF(145.0f, 483.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("ACCUR. +1", new PointF(145.0f, 178.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
		
        
        tempFoundaiton.add(new Foundation("F.RATE -1", new PointF(115.0f, 798.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("F.RATE -1", new PointF(115.0f, 483.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("F.RATE -1", new PointF(115.0f, 178.0f), 0, 45.0f, 43.0f, 16.0f, 1.0f, 1.0f, -90.0f, true));
        
        // Row prices rise by 1000 per row. Their y values (792, 477, 172) follow the row texts 5
        // lower.
        tempFoundaiton.add(new Foundation("1000 $", new PointF(85.0f, 792.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("2000 $", new PointF(85.0f, 477.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("3000 $", new PointF(85.0f, 172.0f), 1, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
        
        // Black numbers using font argument 3, one per row at y 947, 632 and 324.
        tempFoundaiton.add(new Foundation("15", new PointF(84.0f, 947.0f), 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("25", new PointF(84.0f, 632.0f), 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("35", new PointF(84.0f, 324.0f), 3, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
        
        // Two multiplier labels, each with a unit label 30 lower in x. Their y values 340 and 130
        // sit 50 below the ammo images at 390 and 180.
        tempFoundaiton.add(new Foundation("X 100", new PointF(325.0f, 340.0f), 1, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("bullets", new PointF(295.0f, 340.0f), 1, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
        
        tempFoundaiton.add(new Foundation("X 100", new PointF(325.0f, 130.0f), 1, 224.0f, 225.0f, 169.0f, 1.0f, 1.0f, -90.0f, true));
        tempFoundaiton.add(new Foundation("shells", new PointF(295.0f, 130.0f), 1, 224.0f, 225.0f, 169.0f, 1.0f, 0.6f, -90.0f, true, false, true));
        
        
        tempFoundaiton.add(new Foundation(new PointF(342.0f, 830.0f), 1.0f, 1.0f, dShopTextures, -1, true));
		
		// Stored as "shop_gunUpgrades_upgradeMenu"; the two effects below use this key plus
		// "_intro"/"_outro".
		dShopTextures.put("shop_gunUpgrades_upgradeMenu", tTemp);
		dShopTexValues.put("shop_gunUpgrades_upgradeMenu", tempFoundaiton);
		
		
		
		//________________
		tTempEffect = new Vector<Effect>();
		
		
		tempEffect = new Effect(320, 0, true, 0, false);
		// Unlike the other groups, the upgrade menu slides horizontally, from x -350 to 0. This
		// intro does not call endOfEffect.
		tempEffect.setFromPosition(new PointF(-350.0f, 0.0f), new PointF(0.0f, 0.0f));
		
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunUpgrades_upgradeMenu_intro", tTempEffect);
		
		//
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Reverses the horizontal path back to x -350.
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(-350.0f, 0.0f));
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("shop_gunUpgrades_upgradeMenu_outro", tTempEffect);
		
		//menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// This dialog has four textures. Index 1 (buy) and index 3 (okRed) are placed on the same
		// point (320, 90).
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_background.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_buy.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_cancel.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_okRed.png", _wrapS));
		
		
		//0
		tempFoundaiton.add(new Foundation(new PointF(298.0f, 219.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(320.0f, 90.0f), 1.0f, 1.0f, dShopTextures, 1, true));
		tempFoundaiton.add(new Foundation(new PointF(263.0f, 90.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		tempFoundaiton.add(new Foundation(new PointF(320.0f, 90.0f), 1.0f, 1.0f, dShopTextures, 3, true));
		
		
		// Three sets of message lines share x 347/312/277 and y 413. The first set passes true as
		// the last argument and the other two pass false.
		tempFoundaiton.add(new Foundation("BUY", new PointF(347.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("LONGMENT", new PointF(312.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("FOR", new PointF(277.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("10000 $", new PointF(277.0f, 330.0f), 2, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		
		tempFoundaiton.add(new Foundation("NOT", new PointF(347.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("ENOUGH", new PointF(312.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("MONEY", new PointF(277.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		
		tempFoundaiton.add(new Foundation("REMOVE", new PointF(347.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("LONGMENT?", new PointF(312.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		
		// Its effects below slide vertically by 600, the same distance as the buySellGun dialog.
		dShopTextures.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", tTemp);
		dShopTexValues.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", tempFoundaiton);
		
		//subBuy intro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Intro from y -600 to 0, with no endOfEffect call.
		tempEffect.setFromPosition(new PointF(0.0f, -600.0f), new PointF(0.0f, 0.0f));
		
		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_intro", tTempEffect);
		
		//outro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -600.0f));

		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_outro", tTempEffect);
		//end of subBuy intro
		
		//menu_shop_gunShop_sub_buySellGun
		tTemp = new Vector<Texture2D>();
		tempFoundaiton = new Vector<Foundation>();
		
		// Same background and first two buttons as the previous dialog, but index 3 here is
		// sell.jpg, and no placement refers to index 3.
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_background.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_buy.png", _wrapS));
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_cancel.png", _wrapS));
		
		tTemp.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_sell.jpg", _wrapS));
		
		
		//0
		tempFoundaiton.add(new Foundation(new PointF(298.0f, 219.0f), 1.0f, 1.0f, dShopTextures, 0, true));
		tempFoundaiton.add(new Foundation(new PointF(320.0f, 90.0f), 1.0f, 1.0f, dShopTextures, 1, true));
		tempFoundaiton.add(new Foundation(new PointF(263.0f, 90.0f), 1.0f, 1.0f, dShopTextures, 2, true));
		
		
		tempFoundaiton.add(new Foundation("BUY", new PointF(347.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("weapon1", new PointF(312.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("FOR", new PointF(277.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, true));
		tempFoundaiton.add(new Foundation("5000 $", new PointF(277.0f, 330.0f), 2, 255.0f, 255.0f, 255.0f, 1.0f, 1.0f, -90.0f, true));
		
		
		// Three message lines placed on the same points as BUY/weapon1/FOR, with false as the last
		// argument.
		tempFoundaiton.add(new Foundation("NOT", new PointF(347.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("ENOUGHT", new PointF(312.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		tempFoundaiton.add(new Foundation("MONEY", new PointF(277.0f, 413.0f), 2, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, -90.0f, false));
		
		dShopTextures.put("menu_shop_gunShop_sub_buySellGun", tTemp);
		
		// Rebinding tTemp after the put only changes the local. The vector already stored under
		// "menu_shop_gunShop_sub_buySellGun" stays in the map.
		tTemp = new Vector<Texture2D>();
		// The placement list is stored after the textures; the order does not matter, because both
		// puts complete before anything reads them here.
		dShopTexValues.put("menu_shop_gunShop_sub_buySellGun", tempFoundaiton);
		
		// As with tTemp, rebinding leaves the stored placement vector unchanged.
		tempFoundaiton = new Vector<Foundation>();
		//subBuy intro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		// Same -600 vertical path as the other sub dialog.
		tempEffect.setFromPosition(new PointF(0.0f, -600.0f), new PointF(0.0f, 0.0f));

		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_gunShop_sub_buySellGun_intro", tTempEffect);
		
		//outro
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -600.0f));

		tTempEffect.add(tempEffect);
		
		dShopEffects.put("menu_shop_gunShop_sub_buySellGun_outro", tTempEffect);
		//end of subBuy intro
		
		
		//clear tempEffects
		tTempEffect = new Vector<Effect>();
		
		// First of two steps for "upgradeAvailable": alpha goes from 0 to 1 while position moves
		// from y -350 to 0. The constructor gets 300 and 1000 where most effects pass 320 and 0,
		// and false where most pass true.
		tempEffect = new Effect(300, 1000, false, 0, false);
		tempEffect.setFromAlpha(0.0f, 1.0f);
		tempEffect.setFromPosition(new PointF(0.0f, -350.0f), new PointF(0.0f, 0.0f));
		tTempEffect.add(tempEffect);
		
		// The second step's first argument is (int)(1000.0f*3.0f) = 3000. Alpha 1 to 1 and
		// position (0, 0) to (0, 0) keep it opaque and in place for that step.
		tempEffect = new Effect((int)(1000.0f*3.0f), 1300, true, 0, false);
		tempEffect.setFromAlpha(1.0f, 1.0f);
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f));
		tTempEffect.add(tempEffect);
		
		
		// The key is "upgradeAvailable__intro" with two underscores, unlike the single underscore
		// keys above, and no outro is stored for it. Lookups must build the key with the same
		// suffix.
		dShopEffects.put("upgradeAvailable"+"__intro", tTempEffect);
		
		
		
		//clear tempEffects
		
		tTempEffect = new Vector<Effect>();
		
		// Adds the bare name, not the effect key. Combining it with "__intro" gives the entry
		// stored just above.
		eContainer_levels.add("upgradeAvailable");
		
		tempEffect = new Effect(320, 0, true, 0, false);
		// The experience bar slides vertically from -1000, with no textures or placements stored
		// for it in this method.
		tempEffect.setFromPosition(new PointF(0.0f, -1000.0f), new PointF(0.0f, 0.0f));
		
		tTempEffect.add(tempEffect);
		
		
		dShopEffects.put("menu_shop_levels_expBar"+"__intro", tTempEffect);
		
		//----
		tTempEffect = new Vector<Effect>();
		
		
		tempEffect = new Effect(320, 0, true, 0, false);
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -1000.0f));
		
		tTempEffect.add(tempEffect);
		
		
		// Stored as "menu_shop_levels_expBar__outro", reversing the intro back to -1000.
		dShopEffects.put("menu_shop_levels_expBar"+"__outro", tTempEffect);
		
		
		
		
		//menu_shop_levels_levelTable intro
		eContainer_levels.add("menu_shop_levels_expBar");
		
		tTempEffect = new Vector<Effect>();
		
		tempEffect = new Effect(320, 0, true, 0, false);
		// The level table slides horizontally from x -1000, in contrast to the expBar's vertical
		// path.
		tempEffect.setFromPosition(new PointF(-1000.0f, 0.0f), new PointF(0.0f, 0.0f));
		
		tTempEffect.add(tempEffect);
		
		
		dShopEffects.put("menu_shop_levels_levelTable"+"__intro", tTempEffect);
		
		//----
		tTempEffect = new Vector<Effect>();
		
		
		tempEffect = new Effect(320, 0, true, 0, false);
		tempEffect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(-1000.0f, 0.0f));
		
		tTempEffect.add(tempEffect);
		
		// Completes the levelTable pair. Like the expBar, it has effects here but no dShopTextures
		// entry.
		dShopEffects.put("menu_shop_levels_levelTable"+"__outro", tTempEffect);
		
		tTempEffect = new Vector<Effect>();
		// The final name added, leaving eContainer_levels as "upgradeAvailable",
		// "menu_shop_levels_expBar", "menu_shop_levels_levelTable", in that order.
		eContainer_levels.add("menu_shop_levels_levelTable");
	}
}

package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Multiplayer shop screen. This part builds string-keyed tables of textures, placements and
 * animations for each shop panel. setShopEffects must run before setEffectContainers, because
 * setEffectContainers appends to vectors that setShopEffects creates.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate 
{
	/**
	 * Static, so every instance shares these two values. On HD devices setShopEffects divides by
	 * screenHeight, so set it first. A zero gives Infinity or NaN in float division, not an
	 * exception.
	 */
	public static float screenHeight;
	public static float deviceHeight;
	
	boolean _iPad;
	/**
	 * Prepended to every texture file name in setShopEffects. A null value concatenates as the
	 * text "null", giving names such as "nullbackground.jpg".
	 */
	String deviceType;
	
	/**
	 * Read only inside an _iPad branch, so it changes the upgrade menu layout only when _iPad is
	 * also true.
	 */
	boolean _iPod4;
	
	/**
	 * On HD devices most Y positions are reduced by half of this value, while the tab row is
	 * increased by half. With 100, a Y of 512 becomes 462 and the tabs' 1001 becomes 1051.
	 */
	public float hdDevice_stripeSize_height;
	/**
	 * Divides the Y scale of the HD background, so it must be set before setShopEffects. A zero
	 * makes that scale infinite.
	 */
	public float hdDevice_ratio;
	
	/**
	 * Fills the per-category key lists. Before setShopEffects these vectors are null.
	 * setShopEffects replaces them with empty ones, so after each rebuild this must run again.
	 * Calling it twice appends every key a second time, because Vector keeps duplicates.
	 */
	private void setEffectContainers()
	{
		// Each key must match one that setShopEffects puts into dShopTextures and dShopTexValues.
		// Both lists hold the same eight keys in the order listed. They differ only in where
		// menu_shop_backgroundMask sits.
		shopContainer_gunShop.add("menu_shop_background");
		shopContainer_gunShop.add("menu_shop_weaponLight");
		shopContainer_gunShop.add("shop_gunUpgrades_upgradeMenu");
		shopContainer_gunShop.add("menu_shop_shadowWeaponName");
		shopContainer_gunShop.add("menu_shop");
		shopContainer_gunShop.add("menu_shop_medalsAndPrices");
		shopContainer_gunShop.add("menu_shop_backgroundMask");
		shopContainer_gunShop.add("shop_tabs");

		shopContainer_gunUpgrades.add("menu_shop_background");
		shopContainer_gunUpgrades.add("menu_shop_weaponLight");
		shopContainer_gunUpgrades.add("shop_gunUpgrades_upgradeMenu");
		shopContainer_gunUpgrades.add("menu_shop_shadowWeaponName");
		shopContainer_gunUpgrades.add("menu_shop_backgroundMask");
		shopContainer_gunUpgrades.add("menu_shop");
		shopContainer_gunUpgrades.add("menu_shop_medalsAndPrices");
		shopContainer_gunUpgrades.add("shop_tabs");
	}
	
	// Hashtables contain all Foundations, Textures and Effects for dialogs 
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Effect>> dUserEffects;
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	/**
	 * Each value is a Vector<Texture2D> stored under the same key as the matching Foundation list
	 * in dShopTexValues. The texture index given to each Foundation lines up with a position in
	 * that vector.
	 */
	public Hashtable<String, Object> dShopTextures;
	
	// Keys of the shop parts shown for each category
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;
	
	/**
	 * Rebuilds every table from scratch and loads each texture through gl. Any earlier maps and
	 * key lists are dropped. Each panel follows one pattern: fill vTexture and vFoundation, put
	 * both under one key, then replace both local vectors. Effects go under the panel key plus
	 * "_intro" or "_outro".
	 */
	private void setShopEffects(GL10 gl, boolean usePvrMatrix)
	{
		dShopEffects = new Hashtable<String, Vector<Effect>>();
		dShopTextures = new Hashtable<String, Object>();
		dShopTexValues = new Hashtable<String, Vector<Foundation>>();
		
		dUserEffects = new Hashtable<String, Vector<Effect>>();
		
		shopContainer_gunShop = new Vector<String>();
		shopContainer_gunUpgrades = new Vector<String>();
				
		Vector<Effect> vUpgradeEffects;
		Vector<Effect> vEffects;
		
		Vector<Texture2D> vTexture;
		Vector<Foundation> vFoundation;
		Texture2D aTexture2D;

		vUpgradeEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		Effect nul = new Effect(1000, 0, false, 0, false);
		nul.setFromAlpha(.5f);nul.setToAlpha(1.0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		
		// Two-step pulse, alpha 0.5 up to 1.0 and back down. In every chained pair the second
		// argument of the next effect equals the sum of the first two of the previous one (0 +
		// 1000 = 1000). Change the timings together.
		nul = new Effect(1000, 1000, true, 0, false);
		nul.setFromAlpha(1.0f);nul.setToAlpha(.5f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("shopTabs_glow", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		nul = new Effect(1000, 0, false, 0, false);
		nul.setFromAlpha(.2f);nul.setToAlpha(1.0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		
		// Same pulse as shopTabs_glow, but it dips to 0.2 instead of 0.5. Both ends must use the
		// same value.
		nul = new Effect(1000, 1000, true, 0, false);
		nul.setFromAlpha(1.0f);nul.setToAlpha(.2f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_glow", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		// Slides the items panel in from Y offset -1224. items_outro reverses it over the same
		// 350, so keep both offsets equal.
		nul = new Effect(350, 0, true, 0, false);
		nul.setFromPosition(new PointF(0, -1224));nul.setToPosition(new PointF(0, 0));nul.startEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_intro", vUpgradeEffects);
		
		vUpgradeEffects = new Vector<Effect>();
		nul = new Effect(350, 0, true, 0, false);
		nul.setFromPosition(new PointF(0, 0));nul.setToPosition(new PointF(0, -1224));nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_outro", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		// items_omButton1 to 3 are identical scale bumps, 1 to 1.3 and back, with 100 + 100
		// timing. Each key gets its own Vector and Effect objects.
		nul = new Effect(100, 0, false, 0, false);
		nul.setFromScale(1f);nul.setToScale(1.3f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		
		nul = new Effect(100, 100, true, 0, false);
		nul.setFromScale(1.3f);nul.setToScale(1.0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_omButton1", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		nul = new Effect(100, 0, false, 0, false);
		nul.setFromScale(1f);nul.setToScale(1.3f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		
		nul = new Effect(100, 100, true, 0, false);
		nul.setFromScale(1.3f);nul.setToScale(1.0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_omButton2", vUpgradeEffects);
		
		vUpgradeEffects = new Vector<Effect>();
		nul = new Effect(100, 0, false, 0, false);
		nul.setFromScale(1f);nul.setToScale(1.3f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		
		nul = new Effect(100, 100, true, 0, false);
		nul.setFromScale(1.3f);nul.setToScale(1.0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_omButton3", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		// Cover fades to 0.7 rather than 1. The outro starts from 0.7, so both values must match.
		nul = new Effect(350, 0, true, 0, false);
		nul.setFromAlpha(0f);nul.setToAlpha(0.7f);nul.startEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_coverScreen_intro", vUpgradeEffects);
		
		vUpgradeEffects = new Vector<Effect>();
		nul = new Effect(350, 0, true, 0, false);
		nul.setFromAlpha(0.7f);nul.setToAlpha(0f);nul.endOfEffect();
		vUpgradeEffects.add(nul);
		dUserEffects.put("items_coverScreen_outro", vUpgradeEffects);
		
		vUpgradeEffects = new Vector<Effect>();
		// Arrow moves 0 to 20 over 500. It then returns over 300, with a second argument of 500
		// that matches the first effect's length.
		nul = new Effect(500, 0, false, 0, false);
		nul.setFromPosition(new PointF(0, 0), new PointF(0,20));
		vUpgradeEffects.add(nul);
		nul = new Effect(300, 500, false, 0, false);
		nul.setFromPosition(new PointF(0, 20), new PointF(0,0));
		vUpgradeEffects.add(nul);
		dUserEffects.put("challengeFriendsArrow", vUpgradeEffects);

		vUpgradeEffects = new Vector<Effect>();
		// Holds at -500 for 2500, then slides to 0. The second effect's 2500 equals 0 + 2500 from
		// the first.
		nul = new Effect(2500, 0, false, 0, false);
		nul.setFromPosition(new PointF(0, -500));nul.setToPosition(new PointF(0, -500));
		vUpgradeEffects.add(nul);
		dUserEffects.put("challengeFriendsLayout", vUpgradeEffects);
		nul = new Effect(500, 2500, false, 0, false);
		nul.setFromPosition(new PointF(0, -500));nul.setToPosition(new PointF(0, 0));
		vUpgradeEffects.add(nul);
		// Both puts store the same Vector object, so the map entry also sees the effect added
		// between them.
		dUserEffects.put("challengeFriendsLayout", vUpgradeEffects);

		
		// Alpha mask for background on gun menu
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();
		aTexture2D = new Texture2D(gl, deviceType+"shop_backgroundMask.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		vFoundation.add(new Foundation(new PointF(384, 512), 1.f, 1.f, dShopTextures, 0, true));
		dShopTextures.put("menu_shop_backgroundMask", vTexture);
		// Replacing the vectors right after each put keeps later adds out of the lists already
		// stored in the maps.
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_backgroundMask", vFoundation);
		vFoundation = new Vector<Foundation>();


		// Background for the gun menu
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();
		aTexture2D = new Texture2D(gl, deviceType+"background.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);
		// The background is the only panel whose Y scale changes on HD devices. Everything else
		// keeps scale 1 and only shifts by half the stripe.
		if( OverkillActivity.is_hdDevice() )
		{
			// The 1.13 factors cancel, leaving deviceHeight / (screenHeight * hdDevice_ratio). For
			// example, 1280 / 1024 / 1.25 = 1.0. The Y scale passed below repeats this expression.
			float multiplyY = ((deviceHeight/screenHeight)*1.13f) * (1.f/(1.13f*hdDevice_ratio)); 
			Log.d("","hovno "+multiplyY);
			vFoundation.add(new Foundation(new PointF(384, 512-hdDevice_stripeSize_height/2), 1.f, (deviceHeight/screenHeight)*1.13f * (1.f/(1.13f*hdDevice_ratio)), dShopTextures, 0, true));
		}
		else
		{
			vFoundation.add(new Foundation(new PointF(384, 512), 1.f, 1.f, dShopTextures, 0, true));
		}
		dShopTextures.put("menu_shop_background", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_background", vFoundation);
		vFoundation = new Vector<Foundation>();

		// Prices for guns
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();
		aTexture2D = new Texture2D(gl, deviceType+"shop_prices.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"blueTab.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"otaznik.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		if( OverkillActivity.is_hdDevice() )
		{
			// The stripe shift applies to both foundations, so their 180 gap on Y (400 to 580) is
			// kept.
			vFoundation.add(new Foundation(new PointF(697, 400-hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(707, 580-hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 1, true));
		}
		else
		{
			vFoundation.add(new Foundation(new PointF(697, 400), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(707, 580), 1.f, 1.f, dShopTextures, 1, true));
		}
		// The "1 wins" label sits at X 719 on iPad and 717 otherwise. Only the iPad branch checks
		// for HD, so on other devices this label never takes the stripe shift, unlike the prices
		// beside it.
		if (_iPad)
		{
			if( OverkillActivity.is_hdDevice() )
			{
				vFoundation.add(new Foundation("1 wins", new PointF(719, 398-hdDevice_stripeSize_height/2), 0,
						Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			}
			else
			{
				vFoundation.add(new Foundation("1 wins", new PointF(719, 398), 0,
						Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			}
		}
		else
		{
			vFoundation.add(new Foundation("1 wins", new PointF(717, 398), 0,
					Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));

		}
		
		if( OverkillActivity.is_hdDevice() )
		{
			// The "150 OM" text and the texture at index 2 (otaznik.png) take the stripe shift
			// together.
			vFoundation.add(new Foundation("150 OM", new PointF(719, 575-hdDevice_stripeSize_height/2), 0,
					Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			vFoundation.add(new Foundation(new PointF(699, 703-hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 2, true));
		}
		else
		{
			vFoundation.add(new Foundation("150 OM", new PointF(719, 575), 0,
					Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			vFoundation.add(new Foundation(new PointF(699, 703), 1.f, 1.f, dShopTextures, 2, true));
		}
		
		
		dShopTextures.put("menu_shop_medalsAndPrices", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_medalsAndPrices", vFoundation);
		vFoundation = new Vector<Foundation>();
		
		// The intro and outro of this panel slide between X offset 100 and 0 over 320.
		nul = new Effect(320, 0, true, 0, false);nul.setFromPosition(new PointF(100, 0));nul.setToPosition(new PointF(0, 0));nul.endOfEffect();
		vEffects.add(nul);
		dShopEffects.put("menu_shop_medalsAndPrices_intro", vEffects);

		vEffects = new Vector<Effect>();
		nul = new Effect(320, 0, true, 0, false);nul.setFromPosition(new PointF(0, 0));nul.setToPosition(new PointF(100, 0));
		vEffects.add(nul);
		dShopEffects.put("menu_shop_medalsAndPrices_outro", vEffects);

		
		// Menu and play buttons
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_menu.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_play.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		if( OverkillActivity.is_hdDevice() )
		{
			vFoundation.add(new Foundation(new PointF(697.5f, 240-hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(674, 101.5f-hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 1, true));
		}
		else
		{
			vFoundation.add(new Foundation(new PointF(697.5f, 240), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(674, 101.5f), 1.f, 1.f, dShopTextures, 1, true));
		}
		
		dShopTextures.put("menu_shop", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop", vFoundation);
		vFoundation = new Vector<Foundation>();

		
		// Tabs
		// NOVICE_INACTIVE 	= 0
		// NOVICE_ACTIVE 	= 1
		// ELITE_INACTIVE 	= 2
		// ELITE_ACTIVE 	= 3
		// ELITE_LOCKED 	= 4
		// SNIPER_INACTIVE 	= 5
		// SNIPER_ACTIVE 	= 6
		// SNIPER_LOCKED 	= 7
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"tier_novice_inactive.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_novice_active.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_elite_inactive.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_elite_active.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_elite_locked.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		
		aTexture2D = new Texture2D(gl, deviceType+"tier_sniper_inactive.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_sniper_active.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		aTexture2D = new Texture2D(gl, deviceType+"tier_sniper_locked.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		
		if( OverkillActivity.is_hdDevice() )
		{
			// Each tab starts on its INACTIVE texture (indices 0, 2 and 5 in the table above).
			vFoundation.add(new Foundation(new PointF(615, 1001+hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(383, 1001+hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 2, true));
			vFoundation.add(new Foundation(new PointF(150, 1001+hdDevice_stripeSize_height/2), 1.f, 1.f, dShopTextures, 5, true));
		}
		else
		{
			// Non-HD tabs are 177 apart (590, 413, 236). HD tabs are about 232 apart (615, 383,
			// 150) and move by +stripe/2 instead of -stripe/2.
			vFoundation.add(new Foundation(new PointF(590, 1001), 1.f, 1.f, dShopTextures, 0, true));
			vFoundation.add(new Foundation(new PointF(413, 1001), 1.f, 1.f, dShopTextures, 2, true));
			vFoundation.add(new Foundation(new PointF(236, 1001), 1.f, 1.f, dShopTextures, 5, true));				
		}
		
		dShopTextures.put("shop_tabs", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("shop_tabs", vFoundation);
		vFoundation = new Vector<Foundation>();

		
		// Mask for the black gun
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_weaponTable_maskBottom.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_weaponTable_maskTop.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);

		// This panel has no HD branch, so its positions are the same on every device.
		vFoundation.add(new Foundation(new PointF(44, 850), 1.f, 1.f, dShopTextures, 0, true));
		vFoundation.add(new Foundation(new PointF(728, 855), 1.f, 1.f, dShopTextures, 1, true));

		dShopTextures.put("shop_gunShop_weaponTable_mask", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("shop_gunShop_weaponTable_mask", vFoundation);
		vFoundation = new Vector<Foundation>();

		
		
		// Buy menu for guns
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		// This key's texture list stays empty, and index -1 is not a position in any list. This
		// entry therefore names none of the textures loaded here.
		vFoundation.add(new Foundation(new PointF(342, 535), 1.f, 1.f, dShopTextures, -1, true));

		dShopTextures.put("shop_gunShop_buyMenu", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("shop_gunShop_buyMenu", vFoundation);
		vFoundation = new Vector<Foundation>();

		// Slides between Y offset -700 and 0 over 320. The outro reverses the intro exactly.
		Effect logoEffect = new Effect(320, 0, true, 0, false);
		logoEffect.setFromPosition(new PointF(0, -700), new PointF(0,0));
		logoEffect.endOfEffect();
		vEffects.add(logoEffect);
		dShopEffects.put("shop_gunShop_buyMenu_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		logoEffect = new Effect(320, 0, true, 0, false);
		logoEffect.setFromPosition(new PointF(0, 0), new PointF(0,-700));
		vEffects.add(logoEffect);
		dShopEffects.put("shop_gunShop_buyMenu_outro", vEffects);

		

		// Weapon light
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_weaponLight.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		vFoundation.add(new Foundation(new PointF(498, 482), 0.75f, 1.f, dShopTextures, 0, true));

		dShopTextures.put("menu_shop_weaponLight", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_weaponLight", vFoundation);
		vFoundation = new Vector<Foundation>();
		
		// The same -1200 slide is used for menu_shop_shadowWeaponName below. Keep the two panels
		// in step if one changes.
		Effect nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, -1200), new PointF(0,0));
		nonLogoEffect.endOfEffect();
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_weaponLight_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, 0), new PointF(0,-1200));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_weaponLight_outro", vEffects);
		
		
		// Weapon name
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_shadowWeaponName.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		vFoundation.add(new Foundation(new PointF(654, 454), 1.f, 1.f, dShopTextures, 0, true));
		if (_iPad)
		{
			vFoundation.add(new Foundation("HK 470.", new PointF(670,950), 2, 224, 225, 169, 1, 1, -90, true));
		}
		else
		{
			vFoundation.add(new Foundation("HK 470.", new PointF(670,950), 2, 224, 225, 169, 1, 1, -90, true));
		}

		dShopTextures.put("menu_shop_shadowWeaponName", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_shadowWeaponName", vFoundation);
		vFoundation = new Vector<Foundation>();

		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, -1200), new PointF(0,0));
		nonLogoEffect.endOfEffect();
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_shadowWeaponName_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, 0), new PointF(0,-1200));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_shadowWeaponName_outro", vEffects);

		
		// upgrade menu
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		// A file's position in this list is its index in the Foundations below. For example, 4 is
		// shop_gunUpgrades_shadowGamut.png, 30 is the mask, 31 is selected, 32 is button_green, 55
		// is buyall_button.png and 56 is blueSmallTab.png. Inserting or removing a file in the
		// middle shifts every later index.
		aTexture2D = new Texture2D(gl, deviceType+"wins_button.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"wins_button_green.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"OM_button.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"OM_button_disabled.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_shadowGamut.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_00.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_01.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_02.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_03.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_a.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_d.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_booster_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_laser_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_1_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_2_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_3_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_4_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_5_none.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_mask.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_selected.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_green.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_button_brown.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_03_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_04_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_05_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_06_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_06_barell_2.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_2.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_07_barell_3.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_08_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_09_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_10_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_10_barell_2.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_13_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_14_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_15_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_16_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_16_barell_2.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_17_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_18_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_20_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_upgradeMenu_weapon_21_barell_1.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"buyall_button.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"blueSmallTab.png", usePvrMatrix);
		vTexture.add(aTexture2D);
	
		vFoundation.add(new Foundation(new PointF(297, 486), 1.f, 1.f, dShopTextures, 4, true));
		if (_iPad)
		{
			// Index 30 is the upgradeMenu mask. The first row sits at Y 883 on iPad and 884
			// otherwise; the other two rows are shared.
			vFoundation.add(new Foundation(new PointF(121, 883), 1.f, 1.f, dShopTextures, 30, true));
		}
		else
		{
			vFoundation.add(new Foundation(new PointF(121, 884), 1.f, 1.f, dShopTextures, 30, true));			
		}
		vFoundation.add(new Foundation(new PointF(121, 569), 1.f, 1.f, dShopTextures, 30, true));
		vFoundation.add(new Foundation(new PointF(121, 262), 1.f, 1.f, dShopTextures, 30, true));
		// Index -2 is not a position in this list, so this entry at the origin uses none of the
		// textures loaded here.
		vFoundation.add(new Foundation(new PointF(0, 0), 1.f, 1.f, dShopTextures, -2, true));

		// Index 6 is shop_gunUpgrades_upgradeMenu_01.png.
		vFoundation.add(new Foundation(new PointF(140, 490), 1.f, 1.f, dShopTextures, 6, true));

		// Index 32 (button_green) is placed once for each of the three rows.
		vFoundation.add(new Foundation(new PointF(73, 728), 1.f, 1.f, dShopTextures, 32, true));
		vFoundation.add(new Foundation(new PointF(73, 414), 1.f, 1.f, dShopTextures, 32, true));
		vFoundation.add(new Foundation(new PointF(73, 108), 1.f, 1.f, dShopTextures, 32, true));
		
		// Index 31 (selected) takes the same three spots as the mask entries above, but is passed
		// false where those are passed true.
		vFoundation.add(new Foundation(new PointF(121, 883), 1.f, 1.f, dShopTextures, 31, false));
		vFoundation.add(new Foundation(new PointF(121, 569), 1.f, 1.f, dShopTextures, 31, false));
		vFoundation.add(new Foundation(new PointF(121, 262), 1.f, 1.f, dShopTextures, 31, false));

		
		// Buy and upgrade buttons
		vFoundation.add(new Foundation(new PointF(212, 872), 1.f, 1.f, dShopTextures, 9, true));
		// Together with the entry above, the indices run 9, 11, 13, 15, 17. Each picks a
		// button_N_a texture and skips the button_N_d entry between them.
		vFoundation.add(new Foundation(new PointF(212, 681), 1.f, 1.f, dShopTextures, 11, true));
		vFoundation.add(new Foundation(new PointF(212, 489), 1.f, 1.f, dShopTextures, 13, true));
		vFoundation.add(new Foundation(new PointF(212, 298), 1.f, 1.f, dShopTextures, 15, true));
		vFoundation.add(new Foundation(new PointF(212, 107), 1.f, 1.f, dShopTextures, 17, true));
				
		
		// Index 56 is blueSmallTab.png, used for three rows. The iPad layout with _iPod4 shifts
		// these by 3 on Y and the plain iPad layout by 2 on X; non-iPad devices use X 78 with Y
		// 770, 487 and 149.
		if (_iPad)
		{
			if (_iPod4)
			{
				vFoundation.add(new Foundation(new PointF(78, 773), 1.f, 0.9f, dShopTextures, 56, true));
				vFoundation.add(new Foundation(new PointF(78, 490), 1.f, 0.9f, dShopTextures, 56, true));
				vFoundation.add(new Foundation(new PointF(78, 152), 1.f, 0.9f, dShopTextures, 56, true));
			}
			else
			{
				vFoundation.add(new Foundation(new PointF(80, 770), 1.f, 0.9f, dShopTextures, 56, true));
				vFoundation.add(new Foundation(new PointF(80, 487), 1.f, 0.9f, dShopTextures, 56, true));
				vFoundation.add(new Foundation(new PointF(80, 149), 1.f, 0.9f, dShopTextures, 56, true));			
			}
		}
		else
		{
			vFoundation.add(new Foundation(new PointF(78, 770), 1.f, 0.9f, dShopTextures, 56, true));
			vFoundation.add(new Foundation(new PointF(78, 487), 1.f, 0.9f, dShopTextures, 56, true));
			vFoundation.add(new Foundation(new PointF(78, 149), 1.f, 0.9f, dShopTextures, 56, true));			
		}
		
		
		// Index 0 (wins_button) here, and index 2 (OM_button) further down, give each row both a
		// wins price and an OM price.
		vFoundation.add(new Foundation(new PointF(114, 735), 1.f, 1.f, dShopTextures, 0, true));
		vFoundation.add(new Foundation(new PointF(114, 420), 1.f, 1.f, dShopTextures, 0, true));
		vFoundation.add(new Foundation(new PointF(114, 105), 1.f, 1.f, dShopTextures, 0, true));
		
		// Four stat captions share Y 960 to 963 and are spaced 27 apart on X (350, 323, 296, 269).
		vFoundation.add(new Foundation("accur.", new PointF(350, 960),  0, 224, 225, 169, 1, 0.6f, -90, true, false, true));
		vFoundation.add(new Foundation("dmg.",  new PointF(323, 962),  0, 224, 225, 169, 1, 0.6f, -90, true, false, true));
		vFoundation.add(new Foundation("f.rate",new PointF(296, 961),   0, 224, 225, 169, 1, 0.6f, -90, true, false, true));
		vFoundation.add(new Foundation("reload.",new PointF(269, 963), 0, 224, 225, 169, 1, 0.6f, -90, true, false, true));

		vFoundation.add(new Foundation("LONG",new PointF(180, 797),  1, 0, 0, 0, 1, 1, -90, true));
		vFoundation.add(new Foundation("LONG",new PointF(180, 482),  1, 0, 0, 0, 1, 1, -90, true));
		vFoundation.add(new Foundation("LONG",new PointF(180, 177),  1, 0, 0, 0, 1, 1, -90, true));
		
		vFoundation.add(new Foundation("ACCUR",new PointF(150, 798),  0, 45,43,16, 1, 0.7f, -90, true));
		vFoundation.add(new Foundation("ACCUR",new PointF(150, 483),  0, 45,43,16, 1, 0.7f, -90, true));
		vFoundation.add(new Foundation("ACCUR",new PointF(150, 178),  0, 45,43,16, 1, 0.7f, -90, true));

		vFoundation.add(new Foundation("F.RATE",new PointF(115, 798),  0, 45,43,16, 1, 1, -90, true));
		vFoundation.add(new Foundation("F.RATE",new PointF(115, 483),  0, 45,43,16, 1, 1, -90, true));
		vFoundation.add(new Foundation("F.RATE",new PointF(115, 178),  0, 45,43,16, 1, 1, -90, true));

		vFoundation.add(new Foundation("999 wins",new PointF(122, 792),  1, 255, 255, 255, 1, 0.8f, -90, true));
		vFoundation.add(new Foundation("999 wins",new PointF(122, 477),  1, 255, 255, 255, 1, 0.8f, -90, true));
		vFoundation.add(new Foundation("999 wins",new PointF(122, 172),  1, 255, 255, 255, 1, 0.8f, -90, true));

		vFoundation.add(new Foundation("OR",new PointF(90, 792),  3, 45,43,16, 1, 0.5f, -90, true, false, true));
		vFoundation.add(new Foundation("OR",new PointF(90, 477),  3, 45,43,16, 1, 0.5f, -90, true, false, true));
		vFoundation.add(new Foundation("OR",new PointF(90, 162),  3, 45,43,16, 1, 0.5f, -90, true, false, true));
		

		vFoundation.add(new Foundation(new PointF(78, 714), 1.f, 1.f, dShopTextures, 2, true));
		vFoundation.add(new Foundation(new PointF(78, 399), 1.f, 1.f, dShopTextures, 2, true));
		vFoundation.add(new Foundation(new PointF(78, 84), 1.f, 1.f, dShopTextures, 2, true));

		vFoundation.add(new Foundation("50 OM",new PointF(85, 754),  1, 255, 255, 255, 1, 0.8f, -90, true));
		vFoundation.add(new Foundation("50 OM",new PointF(85, 439),  1, 255, 255, 255, 1, 0.8f, -90, true));
		vFoundation.add(new Foundation("50 OM",new PointF(85, 124),  1, 255, 255, 255, 1, 0.8f, -90, true));
		
		vFoundation.add(new Foundation("15",new PointF(84, 947),  3, 0, 0, 0, 1, 1, -90, true));
		vFoundation.add(new Foundation("25",new PointF(84, 632),  3, 0, 0, 0, 1, 1, -90, true));
		vFoundation.add(new Foundation("35",new PointF(84, 324),  3, 0, 0, 0, 1, 1, -90, true));
		
		// Index 55 is buyall_button.png. The "358 OM" and "SAVE 21%" texts are placed beside it.
		vFoundation.add(new Foundation(new PointF(292, 120), 1.f, 1.f, dShopTextures, 55, true));
		vFoundation.add(new Foundation("358 OM",new PointF(313, 170), 1, 255, 255, 255, 1, 0.8f, -90, true));
		vFoundation.add(new Foundation("SAVE 21%",new PointF(282, 217), 1, 242, 221, 8, 1, 0.8f, -90, true));

		// Index -1 again, this time at (342, 830), so it uses none of this list's textures.
		vFoundation.add(new Foundation(new PointF(342, 830), 1.f, 1.f, dShopTextures, -1, true));
		
		dShopTextures.put("shop_gunUpgrades_upgradeMenu", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("shop_gunUpgrades_upgradeMenu", vFoundation);
		vFoundation = new Vector<Foundation>();
		
		// The upgrade menu slides in from X offset -350, and the outro reverses it over the same
		// 320.
		nul = new Effect(320, 0, true, 0, false);nul.setFromPosition(new PointF(-350, 0), new PointF(0, 0));
		vEffects.add(nul);
		dShopEffects.put("shop_gunUpgrades_upgradeMenu_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		nul = new Effect(320, 0, true, 0, false);nul.setFromPosition(new PointF(0, 0), new PointF(-350, 0));
		vEffects.add(nul);
		dShopEffects.put("shop_gunUpgrades_upgradeMenu_outro", vEffects);
		
		
		// Dialog with question to buy gun or upgrade
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_background.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_buy.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_cancel.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_okRed.png", usePvrMatrix);
		vTexture.add(aTexture2D);

		// Indices are 0 background, 1 buy, 2 cancel and 3 okRed. okRed takes the same spot (320,
		// 90) as buy.
		vFoundation.add(new Foundation(new PointF(298, 219), 1.f, 1.f, dShopTextures, 0, true));
		vFoundation.add(new Foundation(new PointF(320, 90), 1.f, 1.f, dShopTextures, 1, true));
		vFoundation.add(new Foundation(new PointF(263, 90), 1.f, 1.f, dShopTextures, 2, true));
		vFoundation.add(new Foundation(new PointF(320, 90), 1.f, 1.f, dShopTextures, 3, true));
		
		vFoundation.add(new Foundation("BUY", new PointF(347, 413),
				2, 0, 0, 0, 1, 1, -90, true));
		
		vFoundation.add(new Foundation("LONGMENT", new PointF(312, 413),
				2, 0, 0, 0, 1, 1, -90, true));

		vFoundation.add(new Foundation("FOR", new PointF(277, 413),
				2, 0, 0, 0, 1, 1, -90, true));
		
		vFoundation.add(new Foundation("10000 $", new PointF(277, 330),
				2, 255, 255, 255, 1, 1, -90, true));
		
		// NOT / ENOUGH / MONEY and REMOVE / LONGMENT? reuse the spots of the BUY / LONGMENT / FOR
		// lines (X 347, 312, 277 at Y 413). These are alternate wordings, passed false where the
		// first set is passed true.
		vFoundation.add(new Foundation("NOT", new PointF(347, 413),
				2, 0, 0, 0, 1, 1, -90, false));
		
		vFoundation.add(new Foundation("ENOUGH", new PointF(312, 413),
				2, 0, 0, 0, 1, 1, -90, false));
		
		vFoundation.add(new Foundation("MONEY", new PointF(277, 413),
				2, 0, 0, 0, 1, 1, -90, false));
		
		vFoundation.add(new Foundation("REMOVE", new PointF(347, 413),
				2, 0, 0, 0, 1, 1, -90, false));

		vFoundation.add(new Foundation("LONGMENT?", new PointF(312, 413),
				2, 0, 0, 0, 1, 1, -90, false));
		
		
		dShopTextures.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", vFoundation);
		vFoundation = new Vector<Foundation>();

		// The dialog slides between Y offset -600 and 0. The buy/sell dialog below uses the same
		// numbers.
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, -600), new PointF(0,0));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, 0), new PointF(0,-600));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_outro", vEffects);

		
		// Dialog with question to buy or sell a gun
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();

		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_background.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_buy.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_cancel.png", usePvrMatrix);
		vTexture.add(aTexture2D);
		aTexture2D = new Texture2D(gl, deviceType+"shop_gunUpgrades_sub_btn_sell.jpg", usePvrMatrix);
		vTexture.add(aTexture2D);

		// Only indices 0 to 2 are placed here. The text rows follow the same 35-apart X layout as
		// the dialog above.
		vFoundation.add(new Foundation(new PointF(298, 219), 1.f, 1.f, dShopTextures, 0, true));
		vFoundation.add(new Foundation(new PointF(320, 90), 1.f, 1.f, dShopTextures, 1, true));
		vFoundation.add(new Foundation(new PointF(263, 90), 1.f, 1.f, dShopTextures, 2, true));
		
		vFoundation.add(new Foundation("BUY", new PointF(347, 413),
				2, 0, 0, 0, 1, 1, -90, true));

		vFoundation.add(new Foundation("weapon1", new PointF(312, 413),
				2, 0, 0, 0, 1, 1, -90, true));

		vFoundation.add(new Foundation("FOR", new PointF(277, 413),
				2, 0, 0, 0, 1, 1, -90, true));
		
		vFoundation.add(new Foundation("5000 $", new PointF(277, 330),
				2, 255, 255, 255, 1, 1, -90, true));

		vFoundation.add(new Foundation("NOT", new PointF(347, 413),
				2, 0, 0, 0, 1, 1, -90, false));

		vFoundation.add(new Foundation("ENOUGHT", new PointF(312, 413),
				2, 0, 0, 0, 1, 1, -90, false));

		vFoundation.add(new Foundation("MONEY", new PointF(277, 413),
				2, 0, 0, 0, 1, 1, -90, false));
		
		dShopTextures.put("menu_shop_gunShop_sub_buySellGun", vTexture);
		vTexture = new Vector<Texture2D>();
		dShopTexValues.put("menu_shop_gunShop_sub_buySellGun", vFoundation);
		vFoundation = new Vector<Foundation>();

		vEffects = new Vector<Effect>();
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, -600), new PointF(0,0));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_gunShop_sub_buySellGun_intro", vEffects);
		
		vEffects = new Vector<Effect>();
		nonLogoEffect = new Effect(320, 0, true, 0, false);
		nonLogoEffect.setFromPosition(new PointF(0, 0), new PointF(0,-600));
		vEffects.add(nonLogoEffect);
		dShopEffects.put("menu_shop_gunShop_sub_buySellGun_outro", vEffects);

		
		// upgrade available message
		vEffects = new Vector<Effect>();
		vTexture = new Vector<Texture2D>();
		vFoundation = new Vector<Foundation>();
		
		// Fades 0 to 1 while sliding from -350 over 300. The second effect's 1300 equals 1000 +
		// 300 from this one, and it then holds alpha 1 at offset 0.
		Effect availableEffect = new Effect(300, 1000, false, 0, false);
		availableEffect.setFromAlpha(0.0f, 1.0f);
		availableEffect.setFromPosition(new PointF(0, -350), new PointF(0,0));
		vEffects.add(availableEffect);
		availableEffect = new Effect(3000, 1300, true, 0, false);
		availableEffect.setFromAlpha(1.0f, 1.0f);
		availableEffect.setFromPosition(new PointF(0, 0), new PointF(0,0));
		vEffects.add(availableEffect);
		
		// The concatenation gives the key "upgradeAvailable__intro" with two underscores. Lookups
		// must use that exact string.
		dShopEffects.put("upgradeAvailable"+"__intro",vEffects);
		
		vEffects = new Vector<Effect>();
	}

}

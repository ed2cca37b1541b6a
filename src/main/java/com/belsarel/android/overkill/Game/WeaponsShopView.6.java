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
 * Shop screen layout. setShopEffects fills three tables under shared group names: dShopTextures
 * holds each group's Texture2D list, dShopTexValues its Foundation list, and dShopEffects its
 * intro and outro Effect lists.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
	/**
	 * Static, so all instances share them; both feed the hd background scale.
	 */
	public static float deviceHeight, screenHeight;
	boolean _iPad, _iPod4;
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	/**
	 * Divisor in the hd background scale; it must be nonzero before setShopEffects runs.
	 */
	private float hdDevice_ratio;
	/**
	 * Half of this value shifts item positions on hd devices; the full value is added to slide
	 * offsets.
	 */
	private float hdDevice_stripeSize_height;
	String deviceType;
	Vector<String> eContainer_levels;
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;
	Vector<String> shopContainer_bunker;
	Vector<String> shopContainer_support;
	/**
	 * Every value stored here is a Vector<Texture2D>; it is declared as Object, so readers have to
	 * cast.
	 */
	public Hashtable<String, Object> dShopTextures;
	Vector<String> shopContainer_levels;

	/**
	 * Rebuilds every table and container from scratch. A second call drops all earlier entries and
	 * loads every texture again. deviceType, _iPad, _iPod4, hdDevice_ratio,
	 * hdDevice_stripeSize_height, deviceHeight and screenHeight must hold their final values
	 * before the call. A null deviceType would make every file name start with "null" through
	 * string concatenation. `big` goes unchanged to every Texture2D.
	 */
	private void setShopEffects(GL10 gl, boolean big) {
		Effect effect;
		// The shopContainer_* vectors are only created empty here; eContainer_levels is the only
		// container filled, near the end.
		this.dShopEffects = new Hashtable<String, Vector<Effect>>();
		this.dShopTextures = new Hashtable<String, Object>();
		this.dShopTexValues = new Hashtable<String, Vector<Foundation>>();
		this.shopContainer_gunShop = new Vector<String>();
		this.shopContainer_gunUpgrades = new Vector<String>();
		this.shopContainer_bunker = new Vector<String>();
		this.shopContainer_support = new Vector<String>();
		this.shopContainer_levels = new Vector<String>();
		this.eContainer_levels = new Vector<String>();

		Vector<Effect> a_shopMenu = new Vector<Effect>();
		Vector<Texture2D> a_shopMenuT = new Vector<Texture2D>();
		Vector<Foundation> a_shopMenuA = new Vector<Foundation>();
		a_shopMenuT.add(new Texture2D(gl, deviceType + "shop_backgroundMask.png",
		        big));
		// 384,512 is the midpoint of a 768 by 1024 layout.
		a_shopMenuA.add(new Foundation(new PointF(384, 512), 1, 1,
		        this.dShopTextures, 0, true));
		// Every group repeats four steps: put the texture list, swap in a new Vector, put the
		// Foundation list, swap that one too. The maps keep references to the lists, so skipping a
		// swap would send the next group's adds into the group just stored.
		this.dShopTextures.put("menu_shop_backgroundMask", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop_backgroundMask", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();
		a_shopMenuT.add(new Texture2D(gl, deviceType + "background.jpg", big));
		if (OverkillActivity.is_hdDevice()) {
			// The two 1.13f factors cancel, so the vertical scale is deviceHeight / (screenHeight
			// * hdDevice_ratio). Example: 1200 / (1024 * 1.0) gives about 1.17. If hdDevice_ratio
			// or screenHeight is still 0, the float division gives infinity or NaN and does not
			// throw.
			a_shopMenuA.add(new Foundation(new PointF(384, 512
			        - hdDevice_stripeSize_height / 2), 1, deviceHeight
			        / screenHeight * 1.13f * (1f / (1.13f * hdDevice_ratio)),
			        this.dShopTextures, 0, true));

		} else {
			a_shopMenuA.add(new Foundation(new PointF(384, 512), 1, 1,
			        this.dShopTextures, 0, true));
		}
		this.dShopTextures.put("menu_shop_background", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop_background", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();
		a_shopMenuT.add(new Texture2D(gl, deviceType + "shop_menu.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "shop_play.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "shop_prices.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueTab.png", big));
		// On hd devices every y in this group is reduced by half the stripe height; with a 40
		// stripe the menu sits at 200 instead of 240.
		if (OverkillActivity.is_hdDevice()) {
			a_shopMenuA.add(new Foundation(new PointF(697.5f, 240
			        - hdDevice_stripeSize_height / 2), 1, 1, this.dShopTextures,
			        0, true));
			a_shopMenuA.add(new Foundation(new PointF(674, 101.5f
			        - hdDevice_stripeSize_height / 2), 1, 1, this.dShopTextures,
			        1, true));
			a_shopMenuA.add(new Foundation(new PointF(697, 400
			        - hdDevice_stripeSize_height / 2), 1, 1, this.dShopTextures,
			        2, true));
			a_shopMenuA.add(new Foundation(new PointF(707, 580
			        - hdDevice_stripeSize_height / 2), 1, 1, this.dShopTextures,
			        3, true));
		} else {
			a_shopMenuA.add(new Foundation(new PointF(697.5f, 240), 1, 1,
			        this.dShopTextures, 0, true));
			a_shopMenuA.add(new Foundation(new PointF(674, 101.5f), 1, 1,
			        this.dShopTextures, 1, true));
			a_shopMenuA.add(new Foundation(new PointF(697, 400), 1, 1,
			        this.dShopTextures, 2, true));
			a_shopMenuA.add(new Foundation(new PointF(707, 580), 1, 1,
			        this.dShopTextures, 3, true));
		}
		// Only the _iPad branch applies the half-stripe shift to this price label. Elsewhere it
		// stays at y 398 even when is_hdDevice() is true, and its x is 717 instead of 719.
		if (_iPad) {
			if (OverkillActivity.is_hdDevice()) {
				a_shopMenuA.add(new Foundation("999.999 $",
				        new PointF(719, 398 - hdDevice_stripeSize_height / 2), 0,
				        Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			}
			else {
				a_shopMenuA.add(new Foundation("999.999 $", new PointF(719, 398),
				        0, Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
			}
		} else {
			a_shopMenuA.add(new Foundation("999.999 $", new PointF(717, 398), 0,
			        Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
		}

		// Unlike the price label, this one is shifted on every hd device.
		if (OverkillActivity.is_hdDevice()) {
			a_shopMenuA.add(new Foundation("150 OM", new PointF(719, 575 - hdDevice_stripeSize_height / 2), 0,
			        Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
		}
		else {
			a_shopMenuA.add(new Foundation("150 OM", new PointF(719, 575), 0,
			        Types.Alignment.aCenter, 255, 255, 255, 1, 1, -90, true));
		}
		this.dShopTextures.put("menu_shop", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();
		// menu tabs
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_gunShop_disabled.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_gunShop_active.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_gunUpgrades_disabled.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_gunUpgrades_active.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_gunUpgrades_locked.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_levels_disabled.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_tabs_levels_active.png", big));
		// Indices 0, 2 and 5 are the disabled images of the gunShop, gunUpgrades and levels tabs,
		// so all three tabs start disabled. On hd devices this row's y is increased by half the
		// stripe while the other shifted items are reduced. The gap between them therefore grows
		// by a full stripe: with 40, the tabs sit at 1021 and the menu above at 200.
		if (OverkillActivity.is_hdDevice()) {
			a_shopMenuA.add(new Foundation(new PointF(615, 1001+hdDevice_stripeSize_height/2), 1, 1,
			        this.dShopTextures, 0, true));
			a_shopMenuA.add(new Foundation(new PointF(383, 1001+hdDevice_stripeSize_height/2), 1, 1,
			        this.dShopTextures, 2, true));
			a_shopMenuA.add(new Foundation(new PointF(150, 1001+hdDevice_stripeSize_height/2), 1, 1,
			        this.dShopTextures, 5, true));
		} else {
			a_shopMenuA.add(new Foundation(new PointF(615, 1001), 1, 1,
			        this.dShopTextures, 0, true));
			a_shopMenuA.add(new Foundation(new PointF(383, 1001), 1, 1,
			        this.dShopTextures, 2, true));
			a_shopMenuA.add(new Foundation(new PointF(150, 1001), 1, 1,
			        this.dShopTextures, 5, true));
		}
		this.dShopTextures.put("shop_tabs", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("shop_tabs", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		/**
		 * weapons table
		 * */
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weaponTab_disabled.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weaponTab_activated.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weaponTab_bought.png", big));
		// weapons
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_01.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_02.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_03.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_04.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_05.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_06.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_07.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_08.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_09.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_10.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_11.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_12.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_13.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_14.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_15.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_16.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_17.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_weapon_18.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "medal.png", big));

		// weapon tabs, two rows per column
		a_shopMenuA.add(new Foundation(new PointF(663, 903), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation(new PointF(663, 761), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation(new PointF(551, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(551, 761), 1, 1,
		        this.dShopTextures, 1, true));
		a_shopMenuA.add(new Foundation(new PointF(439, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(439, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(327, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(327, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(215, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(215, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(103, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(103, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-9, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-9, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-121, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-121, 761), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-233, 903), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(-233, 761), 1, 1,
		        this.dShopTextures, 0, true));
		// weapon images
		a_shopMenuA.add(new Foundation(new PointF(679, 903), 1, 1,
		        this.dShopTextures, 3, true));
		a_shopMenuA.add(new Foundation(new PointF(679, 761), 1, 1,
		        this.dShopTextures, 4, true));
		a_shopMenuA.add(new Foundation(new PointF(567, 903), 1, 1,
		        this.dShopTextures, 5, true));
		a_shopMenuA.add(new Foundation(new PointF(567, 761), 1, 1,
		        this.dShopTextures, 6, true));
		a_shopMenuA.add(new Foundation(new PointF(455, 903), 1, 1,
		        this.dShopTextures, 7, true));
		a_shopMenuA.add(new Foundation(new PointF(455, 761), 1, 1,
		        this.dShopTextures, 8, true));
		a_shopMenuA.add(new Foundation(new PointF(343, 903), 1, 1,
		        this.dShopTextures, 9, true));
		a_shopMenuA.add(new Foundation(new PointF(343, 761), 1, 1,
		        this.dShopTextures, 10, true));
		a_shopMenuA.add(new Foundation(new PointF(231, 903), 1, 1,
		        this.dShopTextures, 11, true));
		a_shopMenuA.add(new Foundation(new PointF(231, 761), 1, 1,
		        this.dShopTextures, 12, true));
		a_shopMenuA.add(new Foundation(new PointF(119, 903), 1, 1,
		        this.dShopTextures, 13, true));
		a_shopMenuA.add(new Foundation(new PointF(119, 761), 1, 1,
		        this.dShopTextures, 14, true));
		a_shopMenuA.add(new Foundation(new PointF(7, 903), 1, 1,
		        this.dShopTextures, 15, true));
		a_shopMenuA.add(new Foundation(new PointF(7, 761), 1, 1,
		        this.dShopTextures, 16, true));
		a_shopMenuA.add(new Foundation(new PointF(-105, 903), 1, 1,
		        this.dShopTextures, 17, true));
		a_shopMenuA.add(new Foundation(new PointF(-105, 761), 1, 1,
		        this.dShopTextures, 18, true));
		a_shopMenuA.add(new Foundation(new PointF(-217, 903), 1, 1,
		        this.dShopTextures, 19, true));
		a_shopMenuA.add(new Foundation(new PointF(-217, 761), 1, 1,
		        this.dShopTextures, 20, true));
		// medals
		a_shopMenuA.add(new Foundation(new PointF(690, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(690, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(578, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(578, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(466, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(466, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(354, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(354, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(242, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(242, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(130, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(130, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(18, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(18, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(-94, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(-94, 710), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(-206, 850), 1, 1,
		        this.dShopTextures, 21, true));
		a_shopMenuA.add(new Foundation(new PointF(-206, 710), 1, 1,
		        this.dShopTextures, 21, true));
		// Shifts all 36 level labels: 957 becomes 935, or 936 on _iPad.
		float levelOffset = -22;
		if (this._iPad)
			levelOffset = -21;
		// Four labels per column at y 957, 888, 815 and 745 before the offset. Each column sits 24
		// left of its tab column, or 25 for the second.
		a_shopMenuA.add(new Foundation("999", new PointF(639, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(639, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(639, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(639, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));

		a_shopMenuA.add(new Foundation("999", new PointF(526, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(526, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(526, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(526, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(415, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(415, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(415, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(415, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(303, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(303, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(303, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(303, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));

		a_shopMenuA.add(new Foundation("999", new PointF(191, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(191, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(191, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(191, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(79, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(79, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(79, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(79, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(-33, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(-33, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(-33, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(-33, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));

		a_shopMenuA.add(new Foundation("999", new PointF(-145, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(-145, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(-145, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(-145, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(-257, 957+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("X", new PointF(-257, 888+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("999", new PointF(-257, 815+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));
		a_shopMenuA.add(new Foundation("/", new PointF(-257, 745+levelOffset), 3,
		        Types.Alignment.aCenter, 255, 255, 255, 1f, .5f, -90, true, true, true));

		this.dShopTextures.put("shop_gunShop_weaponsTable", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("shop_gunShop_weaponsTable", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		// The weapons table and its arrows use the same slide, so they move together. On hd
		// devices the offset is 350 plus the full stripe, e.g. 390 with a 40 stripe. The intro
		// ends at 0 where the outro starts, so change the two together.
		effect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) {
			effect.setFromPosition(new PointF(0, 350+hdDevice_stripeSize_height), new PointF(
			        0, 0));
		}
		else {
			effect.setFromPosition(new PointF(0, 350), new PointF(0, 0));
		}
		effect.endOfEffect();
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_weaponsTable_intro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) {
			effect.setFromPosition(new PointF(0, 0), new PointF(0, 350+hdDevice_stripeSize_height));
		}
		else {
			effect.setFromPosition(new PointF(0, 0), new PointF(0, 350));
		}
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_weaponsTable_outro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		a_shopMenuT.add(new Texture2D(gl, deviceType + "menuArrow.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "menuArrow2.png", big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType + "menuArrowLine.png", big));
		// Both starting items use texture 2, menuArrowLine, at x 723 and 46.
		a_shopMenuA.add(new Foundation(new PointF(723, 833), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation(new PointF(46, 833), 1, 1,
		        this.dShopTextures, 2, true));

		this.dShopTextures.put("shop_gunShop_weaponsTable_arrows", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("shop_gunShop_weaponsTable_arrows", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		effect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) {
			effect.setFromPosition(new PointF(0, 350+hdDevice_stripeSize_height), new PointF(
			        0, 0));
		}
		else {
			effect.setFromPosition(new PointF(0, 350), new PointF(0, 0));
		}
		effect.endOfEffect();
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_weaponsTable_arrows_intro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		if (OverkillActivity.is_hdDevice()) {
			effect.setFromPosition(new PointF(0, 0), new PointF(0, 350+hdDevice_stripeSize_height));
		}
		else {
			effect.setFromPosition(new PointF(0, 0), new PointF(0, 350));
		}
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_weaponsTable_arrows_outro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		// Buy-menu texture numbers: 0 buyWeapon, 1 camera, 2 shadow, 3 to 8 ammo_01 to 06, 9 buy,
		// 10 buyGrdLauncher, 11 noMoney, 12 to 15 the four blue tabs in the order added, 16 medal,
		// 17 green, 18 red, 19 cofeTab_big, 20 or_button. These are Texture2D objects separate
		// from those made from the same files for the weapons table and upgrade menu.
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_button_buyWeapon.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "camera.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_shadow.png", big));

		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_01.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_02.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_03.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_04.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_05.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_06.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_button_buy.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_button_buyGrdLauncher.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunShop_button_noMoney.png", big));

		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueTab_big.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueTab_btn.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueTab_2row.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueTab_2row_btn.png", big));

		a_shopMenuT.add(new Texture2D(gl, deviceType + "medal.png", big));

		a_shopMenuT.add(new Texture2D(gl, deviceType + "greenTab_btn.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "redTab_btn.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "cofeTab_big.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType + "or_button.png", big));

		a_shopMenuA.add(new Foundation(new PointF(203, 347), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation(new PointF(310, 76), 1, 1,
		        this.dShopTextures, 1, false));
		a_shopMenuA.add(new Foundation(new PointF(185, 490), 1, 1,
		        this.dShopTextures, 3, true));
		a_shopMenuA.add(new Foundation(new PointF(90, 490), 1, 1,
		        this.dShopTextures, 5, true));
		a_shopMenuA.add(new Foundation(new PointF(190, 73), 1, 1,
		        this.dShopTextures, 9, true));
		a_shopMenuA.add(new Foundation(new PointF(90, 73), 1, 1,
		        this.dShopTextures, 10, true));
		a_shopMenuA.add(new Foundation(new PointF(91, 410), 1, 1,
		        this.dShopTextures, 12, true));
		a_shopMenuA.add(new Foundation(new PointF(91, 73), 1, 1,
		        this.dShopTextures, 13, true));
		a_shopMenuA.add(new Foundation(new PointF(140, 430), 1, 1,
		        this.dShopTextures, 14, false));
		a_shopMenuA.add(new Foundation(new PointF(140, 93), 1, 1,
		        this.dShopTextures, 15, false));
		// The medal is placed twice: once scaled 1.5 in y with its last flag false, once scaled
		// 1.2 with it true.
		a_shopMenuA.add(new Foundation(new PointF(96, 395), 1, 1.5f,
		        this.dShopTextures, 16, false));
		a_shopMenuA.add(new Foundation(new PointF(78, 528), 1, 1.2f,
		        this.dShopTextures, 16, true));
		a_shopMenuA.add(new Foundation(new PointF(188, 410), 1, 1,
		        this.dShopTextures, 19, true));
		a_shopMenuA.add(new Foundation(new PointF(188, 73), 1, 1,
		        this.dShopTextures, 17, true));
		a_shopMenuA.add(new Foundation(new PointF(140, 190), 1, 1, this.dShopTextures, 20, true));
		/* Text menu */
		a_shopMenuA.add(new Foundation("Get this gun", new PointF(188, 515),
		        1, 255, 255, 255, 1, .6f, -90, true, false, false));
		a_shopMenuA.add(new Foundation("for 30 overkill", new PointF(150, 530),
		        1, 255, 255, 255, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("medals", new PointF(112, 475),
		        1, 255, 255, 255, 1, .6f, -90, true, false, false));
		a_shopMenuA.add(new Foundation("buy", new PointF(154, 130),
		        2, 255, 255, 255, 1, .8f, -90, true, false, false));
		a_shopMenuA.add(new Foundation("buy", new PointF(101, 110),
		        2, 255, 255, 255, 1, .8f, -90, true, false, false));

		a_shopMenuA.add(new Foundation("bla bla bla 1", new PointF(121, 600),
		        1, 255, 255, 255, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("bla bla bla 2", new PointF(86, 600),
		        1, 255, 255, 255, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("Buy this gun fon 17000 ", new PointF(200, 645),
		        1, 0, 0, 0, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("buy", new PointF(200, 110),
		        2, 0, 0, 0, 1, .8f, -90, true,false,true));
		a_shopMenuA.add(new Foundation("or", new PointF(152, 217),
		        1, 255, 255, 255, 1, .8f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("no", new PointF(220, 92),
		        1, 255, 255, 255, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("money", new PointF(185, 120),
		        1, 255, 255, 255, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("accur.", new PointF(350, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("dmg.", new PointF(323, 666),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("f.rate", new PointF(296, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("reload.", new PointF(269, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("17.000 $", new PointF(350, 135),
		        1, 255, 255, 255, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("HK 417", new PointF(210, 665),
		        0, 224, 225, 169, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("ammo", new PointF(183, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("total", new PointF(222, 400),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("bullets", new PointF(197, 400),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("1000", new PointF(172, 400),
		        0, 255, 255, 255, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("BUY 100", new PointF(222, 270),
		        0, 224, 225, 169, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("bullets", new PointF(197, 270),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("7500 $", new PointF(172, 270),
		        0, 255, 255, 255, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("grenade", new PointF(114, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("ammo", new PointF(87, 665),
		        0, 224, 225, 169, 1, .6f, -90, true, false,true));
		a_shopMenuA.add(new Foundation("total", new PointF(126, 400),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("shells", new PointF(101, 400),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("5", new PointF(76, 400),
		        0, 255, 255, 255, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("BUY 5", new PointF(126, 270),
		        0, 224, 225, 169, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("shells", new PointF(101, 270),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("850 $", new PointF(76, 270),
		        0, 255, 255, 255, 1, 1, -90, true));

		a_shopMenuA.add(new Foundation("NO SECONDARY AMMO AVAILABLE", new PointF(102, 550),
				        0, 224, 225, 169, 1, .6f, -90, true,false,true));

		a_shopMenuA.add(new Foundation("snapshot", new PointF(275, 130),
        0, 141, 132, 87, 1, .5f, -90, true,false,true));
		a_shopMenuA.add(new Foundation(new PointF(342, 535), 1, 1,
		        this.dShopTextures, -1, true));
		this.dShopTextures.put("shop_gunShop_buyMenu", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("shop_gunShop_buyMenu", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		// The buy menu slides 700 on y; the weapon light and weapon name groups below slide 1200.
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -700), new PointF(0, 0));
		effect.endOfEffect();
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_buyMenu_intro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -700));
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunShop_buyMenu_outro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_weaponLight.png", big));
		a_shopMenuA.add(new Foundation(new PointF(498, 490), 0.75f, 1,
		        this.dShopTextures, 0, true));
		this.dShopTextures.put("menu_shop_weaponLight", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop_weaponLight", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
		effect.endOfEffect();
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_weaponLight_intro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_weaponLight_outro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_shadowWeaponName.png", big));
		a_shopMenuA.add(new Foundation(new PointF(654, 200), 1, 1,
		        this.dShopTextures, 0, true));
		if (_iPad)
			a_shopMenuA.add(new Foundation("HK 470.", new PointF(670,670), 2, 224,225,169, 1, 1, -90, true));
		else a_shopMenuA.add(new Foundation("HK 470.", new PointF(670,670), 2, 224,225,169, 1, 1, -90, true));

		this.dShopTextures.put("menu_shop_shadowWeaponName", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop_shadowWeaponName", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
		effect.endOfEffect();
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_shadowWeaponName_intro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_shadowWeaponName_outro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		// Upgrade-menu texture numbers: 0 is shadowGamut and 1 to 3 are upgradeMenu_01 to 03. 4 to
		// 13 are buttons 1 to 5 as _a then _d pairs, so the _a images are 4, 6, 8, 10 and 12. 14
		// to 19 are booster_a, laser_a, booster_d, laser_d, booster_none and laser_none. 20 to 24
		// are buttons 1 to 5 _none, then 25 mask, 26 selected, 27 green and 28 brown. 29 to 34 are
		// ammo_01 to 06, 35 to 53 the 19 barrel images, and 54 is blueSmallTab. Adding or removing
		// a barrel image moves the 54 used below.
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_shadowGamut.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_01.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_02.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_03.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_1_a.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_1_d.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_2_a.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_2_d.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_3_a.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_3_d.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_4_a.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_4_d.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_5_a.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_5_d.png", big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_button_booster_a.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_button_laser_a.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_button_booster_d.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_button_laser_d.png",
		                big));
		a_shopMenuT.add(new Texture2D(
		        gl,
		        deviceType
		                + "shop_gunUpgrades_upgradeMenu_button_booster_none.png",
		        big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_laser_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_1_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_2_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_3_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_4_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_5_none.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_mask.jpg", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_selected.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_green.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_button_brown.png", big));

		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_01.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_02.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_03.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_04.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_05.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_upgradeMenu_ammo_06.png", big));

		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_03_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_04_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_05_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_06_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_06_barell_2.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_07_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_07_barell_2.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_07_barell_3.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_08_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_09_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_10_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_10_barell_2.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_13_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_14_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_15_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_16_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_16_barell_2.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_17_barell_1.png",
		                big));
		a_shopMenuT
		        .add(new Texture2D(gl, deviceType
		                + "shop_gunUpgrades_upgradeMenu_weapon_18_barell_1.png",
		                big));

		a_shopMenuT.add(new Texture2D(gl, deviceType + "blueSmallTab.png", big));

		// Three upgrade slots share one layout. The mask (25) sits at y 883, 569 and 262, and the
		// selected image (26) at the same points with its last flag false. The green tab (27) sits
		// at 728, 414 and 108, and the slot text 85 to 87 below the mask. On _iPad the first mask
		// sits at 884, one off from its selected image at 883.
		a_shopMenuA.add(new Foundation(new PointF(297, 490), 1, 1,
				this.dShopTextures, 0, true));
		if (_iPad)
		a_shopMenuA.add(new Foundation(new PointF(121, 883), 1, 1,
		        this.dShopTextures, 25, true));

		else
			a_shopMenuA.add(new Foundation(new PointF(121, 884), 1, 1,
			        this.dShopTextures, 25, true));
		a_shopMenuA.add(new Foundation(new PointF(121, 569), 1, 1,
		        this.dShopTextures, 25, true));
		a_shopMenuA.add(new Foundation(new PointF(121, 262), 1, 1,
		        this.dShopTextures, 25, true));

		a_shopMenuA.add(new Foundation(new PointF(0, 0), 1, 1,
				this.dShopTextures, -2, true));
		a_shopMenuA.add(new Foundation(new PointF(140, 490), 1, 1,
		        this.dShopTextures, 1, true));
		a_shopMenuA.add(new Foundation(new PointF(73, 728), 1, 1,
		        this.dShopTextures, 27, true));
		a_shopMenuA.add(new Foundation(new PointF(73, 414), 1, 1,
		        this.dShopTextures, 27, true));
		a_shopMenuA.add(new Foundation(new PointF(73, 108), 1, 1,
		        this.dShopTextures, 27, true));
		a_shopMenuA.add(new Foundation(new PointF(121, 883), 1, 1,
		        this.dShopTextures, 26, false));
		a_shopMenuA.add(new Foundation(new PointF(121, 569), 1, 1,
		        this.dShopTextures, 26, false));
		a_shopMenuA.add(new Foundation(new PointF(121, 262), 1, 1,
		        this.dShopTextures, 26, false));

		// The five _a button images (4, 6, 8, 10, 12) run along x 212 about 191 apart: 872, 681,
		// 489, 298, 107.
		a_shopMenuA.add(new Foundation(new PointF(212, 872), 1, 1,
		        this.dShopTextures, 4, true));
		a_shopMenuA.add(new Foundation(new PointF(212, 681), 1, 1,
		        this.dShopTextures, 6, true));
		a_shopMenuA.add(new Foundation(new PointF(212, 489), 1, 1,
		        this.dShopTextures, 8, true));
		a_shopMenuA.add(new Foundation(new PointF(212, 298), 1, 1,
		        this.dShopTextures, 10, true));
		a_shopMenuA.add(new Foundation(new PointF(212, 107), 1, 1,
		        this.dShopTextures, 12, true));

		a_shopMenuA.add(new Foundation(new PointF(295, 390), 1, 1,
		        this.dShopTextures, 29, true));
		a_shopMenuA.add(new Foundation(new PointF(295, 180), 1, 1,
		        this.dShopTextures, 30, true));
		// blueSmallTab (54) is scaled 0.9 in y. Its points differ by a few units between _iPod4
		// inside _iPad, other _iPad, and the rest.
		if (_iPad) {
			if(_iPod4) {
			a_shopMenuA.add(new Foundation(new PointF(78, 773), 1,
			        0.9f, this.dShopTextures, 54, true));
			a_shopMenuA.add(new Foundation(new PointF(78, 490), 1,
			        0.9f, this.dShopTextures, 54, true));
			a_shopMenuA.add(new Foundation(new PointF(78, 152), 1,
			        0.9f, this.dShopTextures, 54, true));
			}
			else {
				a_shopMenuA.add(new Foundation(new PointF(80, 770), 1,
				        0.9f, this.dShopTextures, 54, true));
				a_shopMenuA.add(new Foundation(new PointF(80, 487), 1,
				        0.9f, this.dShopTextures, 54, true));
				a_shopMenuA.add(new Foundation(new PointF(80, 149), 1,
				        0.9f, this.dShopTextures, 54, true));

			}
		} else {
			a_shopMenuA.add(new Foundation(new PointF(78, 770), 1,
			        0.9f, this.dShopTextures, 54, true));
			a_shopMenuA.add(new Foundation(new PointF(78, 487), 1,
			        0.9f, this.dShopTextures, 54, true));
			a_shopMenuA.add(new Foundation(new PointF(78, 149), 1,
			        0.9f, this.dShopTextures, 54, true));
		}
		a_shopMenuA.add(new Foundation("accur.", new PointF(350, 960),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("dmg.", new PointF(323, 962),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("f.rate", new PointF(296, 961),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));
		a_shopMenuA.add(new Foundation("reload.", new PointF(269, 963),
		        0, 224, 225, 169, 1, .6f, -90, true, false, true));

	    	a_shopMenuA.add(new Foundation("LONG", new PointF(180, 797),
			        1, 0, 0, 0, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("LONG", new PointF(180, 482),
			        1, 0, 0, 0, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("LONG", new PointF(180, 177),
			        1, 0, 0, 0, 1, 1, -90, true));

	    	a_shopMenuA.add(new Foundation("ACCUR. +1", new PointF(145, 798),
			        0, 45, 43, 16, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("ACCUR. +1", new PointF(145, 483),
			        0, 45, 43, 16, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("ACCUR. +1", new PointF(145, 178),
			        0, 45, 43, 16, 1, 1, -90, true));

	    	a_shopMenuA.add(new Foundation("F.RATE -1", new PointF(115, 798),
			        0, 45, 43, 16, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("F.RATE -1", new PointF(115, 483),
			        0, 45, 43, 16, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("F.RATE -1", new PointF(115, 178),
			        0, 45, 43, 16, 1, 1, -90, true));

	    	a_shopMenuA.add(new Foundation("1000 $", new PointF(85, 792),
			        1, 255, 255, 255, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("2000 $", new PointF(85, 477),
			        1, 255, 255, 255, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("3000 $", new PointF(85, 172),
			        1, 255, 255, 255, 1, 1, -90, true));

	    	a_shopMenuA.add(new Foundation("15", new PointF(84, 947),
			        3, 0, 0, 0, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("25", new PointF(84, 632),
			        3, 0, 0, 0, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("35", new PointF(84, 324),
			        3, 0, 0, 0, 1, 1, -90, true));

	    	a_shopMenuA.add(new Foundation("X 100", new PointF(325, 340),
			        1, 224, 225, 169, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("bullets", new PointF(295, 340),
			        1, 224, 225, 169, 1, .6f, -90, true, false, true));
	    	a_shopMenuA.add(new Foundation("X 100", new PointF(325, 130),
			        1, 224, 225, 169, 1, 1, -90, true));
	    	a_shopMenuA.add(new Foundation("shells", new PointF(295, 130),
			        1, 224, 225, 169, 1, .6f, -90, true, false, true));

		a_shopMenuA.add(new Foundation(new PointF(342, 830), 1, 1,
		        this.dShopTextures, -1, true));
		this.dShopTextures.put("shop_gunUpgrades_upgradeMenu", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("shop_gunUpgrades_upgradeMenu", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		effect = new Effect(320, 0, true, 0, false);
		// This menu slides along x by 350, unlike the other groups, which slide on y.
		effect.setFromPosition(new PointF(-350, 0), new PointF(0, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunUpgrades_upgradeMenu_intro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(-350, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("shop_gunUpgrades_upgradeMenu_outro", a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_background.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_buy.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_cancel.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_okRed.png", big));
		// Foundation list positions: 0 background, 1 buy, 2 cancel, 3 okRed, then text. 4 to 7 are
		// BUY, LONGMENT, FOR and the price, 8 to 10 are NOT, ENOUGH, MONEY, and 11 and 12 are
		// REMOVE and LONGMENT?. The buy and okRed buttons share the point 320,90.
		a_shopMenuA.add(new Foundation(new PointF(298, 219), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(320, 90), 1, 1,
		        this.dShopTextures, 1, true));
		a_shopMenuA.add(new Foundation(new PointF(263, 90), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation(new PointF(320, 90), 1, 1,
		        this.dShopTextures, 3, true));
		a_shopMenuA.add(new Foundation("BUY", new PointF(347, 413),
		        2, 0, 0, 0, 1, 1, -90, true));
		a_shopMenuA .add(new Foundation("LONGMENT", new PointF(312, 413), 2,
		        0, 0, 0, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("FOR", new PointF(277, 413),
		        2, 0, 0, 0, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("10000 $", new PointF(277, 330),
		        2, 255, 255,255, 1, 1, -90, true));
		// The three wordings reuse x 347, 312 and 277 at y 413; only the BUY set is built with its
		// last flag true.
		a_shopMenuA.add(new Foundation("NOT", new PointF(347, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("ENOUGH", new PointF(312, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("MONEY", new PointF(277, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		a_shopMenuA .add(new Foundation("REMOVE", new PointF(347, 413), 2,
		        0, 0, 0, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("LONGMENT?", new PointF(312, 413),
		        2, 0, 0, 0, 1, 1, -90, false));

		this.dShopTextures.put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip",
		        a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put(
		        "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -600), new PointF(0, 0));
		a_shopMenu.add(effect);
		this.dShopEffects
		        .put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_intro",
		                a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -600));
		a_shopMenu.add(effect);
		this.dShopEffects
		        .put("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_outro",
		                a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		// The background, buy and cancel files are loaded again as new Texture2D objects for this
		// group, and its list positions 0 to 2 match the previous group's.
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_background.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_buy.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_cancel.png", big));
		a_shopMenuT.add(new Texture2D(gl, deviceType
		        + "shop_gunUpgrades_sub_btn_sell.jpg", big));
		a_shopMenuA.add(new Foundation(new PointF(298, 219), 1, 1,
		        this.dShopTextures, 0, true));
		a_shopMenuA.add(new Foundation(new PointF(320, 90), 1, 1,
		        this.dShopTextures, 1, true));
		a_shopMenuA.add(new Foundation(new PointF(263, 90), 1, 1,
		        this.dShopTextures, 2, true));
		a_shopMenuA.add(new Foundation("BUY", new PointF(347, 413),
		        2, 0, 0, 0, 1, 1, -90, true));
		a_shopMenuA .add(new Foundation("weapon1", new PointF(312, 413), 2,
		        0, 0, 0, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("FOR", new PointF(277, 413),
		        2, 0, 0, 0, 1, 1, -90, true));
		a_shopMenuA.add(new Foundation("5000 $", new PointF(277, 330),
		        2, 255, 255,255, 1, 1, -90, true));
		// These words reuse the BUY positions and start with the last flag false.
		a_shopMenuA.add(new Foundation("NOT", new PointF(347, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("ENOUGHT", new PointF(312, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		a_shopMenuA.add(new Foundation("MONEY", new PointF(277, 413),
		        2, 0, 0, 0, 1, 1, -90, false));
		this.dShopTextures.put("menu_shop_gunShop_sub_buySellGun", a_shopMenuT);
		a_shopMenuT = new Vector<Texture2D>();
		this.dShopTexValues.put("menu_shop_gunShop_sub_buySellGun", a_shopMenuA);
		a_shopMenuA = new Vector<Foundation>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -600), new PointF(0, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_gunShop_sub_buySellGun_intro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -600));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_gunShop_sub_buySellGun_outro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		// Two effects in one list, in the order added. The first fades alpha 0 to 1 while sliding
		// from -350 on y to 0. The second keeps alpha 1 and position 0, so it only holds the final
		// state.
		effect = new Effect(300, 1000, false, 0, false);
		effect.setFromAlpha(0, 1);
		effect.setFromPosition(new PointF(0, -350), new PointF(0, 0));
		a_shopMenu.add(effect);
		effect = new Effect(3000, 1300, true, 0, false);
		effect.setFromAlpha(1, 1);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, 0));
		a_shopMenu.add(effect);
		// Names listed in eContainer_levels have their effects stored as name + "__intro" and
		// "__outro" with two underscores; the earlier groups use one.
		this.dShopEffects.put("upgradeAvailable" + "__intro", a_shopMenu);
		// levels
		a_shopMenu = new Vector<Effect>();
		// eContainer_levels ends up holding upgradeAvailable, menu_shop_levels_expBar and
		// menu_shop_levels_levelTable, in that order.
		this.eContainer_levels.add("upgradeAvailable");

		// The levels groups get only effects here; no textures or Foundations are stored under
		// these names. The exp bar slides 1000 on y, and the level table 1000 on x.
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, -1000), new PointF(0, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_levels_expBar" + "__intro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -1000));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_levels_expBar" + "__outro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();
		this.eContainer_levels.add("menu_shop_levels_expBar");

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(-1000, 0), new PointF(0, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_levels_levelTable" + "__intro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();

		effect = new Effect(320, 0, true, 0, false);
		effect.setFromPosition(new PointF(0, 0), new PointF(-1000, 0));
		a_shopMenu.add(effect);
		this.dShopEffects.put("menu_shop_levels_levelTable" + "__outro",
		        a_shopMenu);
		a_shopMenu = new Vector<Effect>();
		this.eContainer_levels.add("menu_shop_levels_levelTable");

	}

}

package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.SingletonTextureManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The weapons shop screen. Holds the constants and state fields used by the shop
 * screens: menu and tab identifiers, weapon tables, gun upgrade menus, and the
 * counters and positions that drive their animations.
 *
 * This holds the index constants for the shop's textures and screen elements, grouped by menu. Ids
 * in different groups overlap, so each group needs its own lookup.
 *
 * Shop screen for weapons and ranks. It also receives multiplayer invitations and alert view
 * callbacks.
 *
 * Shop screen layout. setShopEffects fills three tables under shared group names: dShopTextures
 * holds each group's Texture2D list, dShopTexValues its Foundation list, and dShopEffects its
 * intro and outro Effect lists.
 *
 * Weapons shop screen. It receives multiplayer invitations and alert callbacks while it is shown.
 *
 * Shop view whose selected indices choose the weapon, the upgrade slot (part) and the candidate
 * upgrade that drawGamut previews against the equipped one.
 *
 * Shop screen with five states: 0 gun shop, 1 gun upgrades, 2 bunker, 3 support and 4 levels. Each
 * state is drawn from its own label container with "intro" or "outro" effects.
 *
 * Shop menu view that loads weapon part textures, plays UI sounds and times the intro and outro
 * effects when switching between shop screens.
 *
 * Shop screen; touchesBegan routes each touch by _shopState and keeps the per-part upgrade
 * selection in step with the upgrade effects.
 *
 * Shop screen touch handling. It implements UIAlertViewDelegate so that the OM purchase and level
 * unlock alerts shown here can report back; the tag on each alert tells which prompt answered.
 *
 * Holds the shop's selection and wallet state and renders it by editing prebuilt elements in
 * dShopTexValues. Each map key names a screen group, and elements inside a group are addressed by
 * fixed index, so every index here must match how the groups were built.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{
	
	/**
	 * These are static, so every instance shares one pair. As floats they read 0 until something
	 * assigns them.
	 */
	public static float deviceWidth;
	/**
	 * Static, so all instances share them; both feed the hd background scale.
	 */
	public static float deviceHeight;
	
	/**
	 * The k* texture indices here and below fall between 5 and 30.
	 */
	private static final int kGunShop_upgradeAvailable = 29;
	private static final int kLevel_ExpNeeded = 26;
	private static final int kLevel_button = 27;
	private static final int kLevel_button_sel = 28;
	private static final int kShopLoading = 30;
	
	/**
	 * Menu ids run 0..4 and are declared out of numeric order. kMenu_none is 5, one past the real
	 * menus.
	 */
	private static final int kMenu_Bunker = 2;
	private static final int kMenu_GunShop = 0;
	private static final int kMenu_GunUpgrades = 1;
	private static final int kMenu_Levels = 4;
	private static final int KMenu_Support = 3;
	private static final int	kMenu_none = 5;
	
	/**
	 * Buy and sell each get an intro and an outro state. enoughtMoney (5) is the last state.
	 */
	private static final int kMenu_GunShopSub_none = 0;
	private static final int kMenu_GunShopSub_buyGun_intro = 1;
	private static final int kMenu_GunShopSub_buyGun_outro = 2;
	private static final int kMenu_GunShopSub_sellGun_intro = 3;
	private static final int kMenu_GunShopSub_sellGun_outro = 4;
	private static final int kMenu_GunShopSub_enoughtMoney = 5;
	
	/**
	 * enoughtMoney (2) comes after buyUpgrade in the upgrade flow.
	 */
	private static final int kMenu_GunUpgrades_none = 0;
	private static final int kMenu_GunUpgrades_buyUpgrade = 1;
	private static final int kMenu_GunUpgrades_enoughtMoney = 2;
	
	/**
	 * This follows the same none/intro/outro pattern as the gun shop sub-states.
	 */
	private static final int kStateUpgradeAvailable_none = 0;
	private static final int kStateUpgradeAvailable_intro = 1;
	private static final int kStateUpgradeAvailable_outro = 2;
	
	private static final int kLevel_indicatorGreen = 5;
	/**
	 * Each campaign group is contiguous, so campaign n's slot is the group base + (n-1). Camp
	 * slots are 6..10, ranks 11..15, rank names 16..20 and exp 21..25. For example, camp03_rank =
	 * 11 + 2 = 13.
	 */
	private static final int kLevel_camp01 = 6;
	private static final int kLevel_camp01_exp = 21;
	private static final int kLevel_camp02_exp = 22;
	private static final int kLevel_camp03_exp = 23;
	private static final int kLevel_camp04_exp = 24;
	private static final int kLevel_camp05_exp = 25;
	private static final int kLevel_camp02 = 7;
	private static final int kLevel_camp03 = 8;
	private static final int kLevel_camp04 = 9;
	private static final int kLevel_camp05 = 10;
	private static final int kLevel_camp01_rankName = 16;
	private static final int kLevel_camp02_rankName = 17;
	private static final int kLevel_camp03_rankName = 18;
	private static final int kLevel_camp04_rankName = 19;
	private static final int kLevel_camp05_rankName = 20;
	private static final int kLevel_camp01_rank = 11;
	private static final int kLevel_camp02_rank = 12;
	private static final int kLevel_camp03_rank = 13;
	private static final int kLevel_camp04_rank = 14;
	private static final int kLevel_camp05_rank = 15;
	
	
	// =============================================================================================================================
	// ================================ GUN SHOP MENU
	// =============================================================================================================================
	private static final int kNumTextures = 31;
	private static final int menu_shop_blueTab = 3;
	private static final int menu_shop_blueTab_text = 5;
	
	// GRADOS COLORISTICOS PARA EL TEXTO
	private static final int kGradeWhite = 0;
	/**
	 * Grades 0..4 are text colour ids. White is 0.
	 */
	private static final int kGradeBrown = 1;
	private static final int kGradeGreen = 2;
	private static final int kGradeRed = 3;
	private static final int kGradeBlue = 4;
	 
	/**
	 * The gun shop tab is 0 and the upgrades tab is 1. This is a separate numbering from the kMenu
	 * ids above.
	 */
	private static final int menu_shop_gunShopTab = 0;
	private static final int menu_shop_gunUpgradesTab = 1;
	
	private static final int menu_shop_gunShop_buyMenu_AMMO1_buyBtn = 4;
	private static final int menu_shop_gunShop_buyMenu_AMMO2_buyBtn = 5;
	private static final int menu_shop_gunShop_buyMenu_ammo_01 = 2;
	private static final int menu_shop_gunShop_buyMenu_ammo_02 = 3;
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row = 8;
	
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row_btn = 9;	
	private static final int menu_shop_gunShop_buyMenu_blueTab_big = 6;
	private static final int menu_shop_gunShop_buyMenu_blueTab_btn = 7;
	private static final int menu_shop_gunShop_buyMenu_camera = 1;
	
	private static final int menu_shop_gunShop_buyMenu_cofeTab_big = 12;
	private static final int menu_shop_gunShop_buyMenu_greenRedTab_btn = 13;
	private static final int menu_shop_gunShop_buyMenu_medal = 10;
	private static final int menu_shop_gunShop_buyMenu_medal2 = 11;
	private static final int menu_shop_gunShop_buyMenu_or = 14;
	/**
	 * This is one past the highest buy-menu index used here (cameraSnapShot = 49), so a loop or
	 * array bounded by it covers 0..49.
	 */
	private static final int menu_shop_gunShop_buyMenu_renderGamut = 50;
	
	private static final int menu_shop_gunShop_buyMenu_shadow = 0;
	private static final int menu_shop_gunShop_buyMenu_text_ACCUR = 27;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1 = 33;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_ammoPrice = 39;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets1 = 35;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets2 = 38;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_buyForQuantity = 37;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_quantity = 36;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_total = 34;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_weaponName = 32;
	/**
	 * Each AMMO2 text sits exactly 8 above its AMMO1 counterpart (weaponName 32 to 40, ammoPrice
	 * 39 to 47). Only AMMO2 has a no-ammo text (48), so that block is one entry longer.
	 */
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2 = 41;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_ammoPrice = 47;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets1 = 43;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets2 = 46;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_buyForQuantity = 45;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_noAmmoAvailable = 48;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_quantity = 44;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_total = 42;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_weaponName = 40;
	private static final int menu_shop_gunShop_buyMenu_text_buy = 18;
	private static final int menu_shop_gunShop_buyMenu_text_buy2 = 19;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal1 = 20;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal2 = 21;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMoney = 22;
	private static final int menu_shop_gunShop_buyMenu_text_buy_btn = 23;	
	private static final int menu_shop_gunShop_buyMenu_text_cameraSnapShot = 49;
	
	private static final int menu_shop_gunShop_buyMenu_text_DMG = 28;
	private static final int menu_shop_gunShop_buyMenu_text_forOverkill = 16;
	private static final int menu_shop_gunShop_buyMenu_text_FRATE = 29;
	private static final int menu_shop_gunShop_buyMenu_text_getThisGun = 15;
	private static final int menu_shop_gunShop_buyMenu_text_medals = 17;
	private static final int menu_shop_gunShop_buyMenu_text_money = 26;
	private static final int menu_shop_gunShop_buyMenu_text_no = 25;
	private static final int menu_shop_gunShop_buyMenu_text_or = 24;
	private static final int menu_shop_gunShop_buyMenu_text_RELOAD = 30;
	private static final int menu_shop_gunShop_buyMenu_text_weaponPrice = 31;
	
	// --- weapon name's shadow
	private static final int menu_shop_gunShop_shadowWeaponName = 0;
	private static final int menu_shop_gunShop_shadowWeaponName_text = 1;
	
	/**
	 * Indices 0..9. The "not", "enought" and "money" texts (7, 8, 9) follow the buy texts and form
	 * the not-enough-money message.
	 */
	private static final int menu_shop_gunShop_sub_buySellGun_background = 0;
	private static final int menu_shop_gunShop_sub_buySellGun_btn_buySell = 1;	
	private static final int menu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
	private static final int menu_shop_gunShop_sub_buySellGun_text_buy = 3;	
	private static final int menu_shop_gunShop_sub_buySellGun_text_enought = 8;
	private static final int menu_shop_gunShop_sub_buySellGun_text_for = 5;	
	private static final int menu_shop_gunShop_sub_buySellGun_text_money = 9;
	private static final int menu_shop_gunShop_sub_buySellGun_text_not = 7;	
	
	private static final int menu_shop_gunShop_sub_buySellGun_text_price = 6;
	private static final int menu_shop_gunShop_sub_buySellGun_text_weaponName = 4;		
	
	// --- info for the weapons
	public static final int menu_shop_gunShop_text_weaponTab_01_ammo1 = 54;
	public static final int menu_shop_gunShop_text_weaponTab_01_ammo2 = 55;
	public static final int menu_shop_gunShop_text_weaponTab_02_ammo1 = 56;
	public static final int menu_shop_gunShop_text_weaponTab_02_ammo2 = 57;
	public static final int menu_shop_gunShop_text_weaponTab_03_ammo1 = 58;
	public static final int menu_shop_gunShop_text_weaponTab_03_ammo2 = 59;
	public static final int menu_shop_gunShop_text_weaponTab_04_ammo1 = 60;
	public static final int menu_shop_gunShop_text_weaponTab_04_ammo2 = 61;
	public static final int menu_shop_gunShop_text_weaponTab_05_ammo1 = 62;
	public static final int menu_shop_gunShop_text_weaponTab_05_ammo2 = 63;
	public static final int menu_shop_gunShop_text_weaponTab_06_ammo1 = 64;
	public static final int menu_shop_gunShop_text_weaponTab_06_ammo2 = 65;
	public static final int menu_shop_gunShop_text_weaponTab_07_ammo1 = 66;
	public static final int menu_shop_gunShop_text_weaponTab_07_ammo2 = 67;
	public static final int menu_shop_gunShop_text_weaponTab_08_ammo1 = 68;
	public static final int menu_shop_gunShop_text_weaponTab_08_ammo2 = 69;
	public static final int menu_shop_gunShop_text_weaponTab_09_ammo1 = 70;
	public static final int menu_shop_gunShop_text_weaponTab_09_ammo2 = 71;
	public static final int menu_shop_gunShop_text_weaponTab_10_ammo1 = 72;
	public static final int menu_shop_gunShop_text_weaponTab_10_ammo2 = 73;
	public static final int menu_shop_gunShop_text_weaponTab_11_ammo1 = 74;
	public static final int menu_shop_gunShop_text_weaponTab_11_ammo2 = 75;
	public static final int menu_shop_gunShop_text_weaponTab_12_ammo1 = 76;
	public static final int menu_shop_gunShop_text_weaponTab_12_ammo2 = 77;
	
	public static final int menu_shop_gunShop_text_weaponTab_13_ammo1 = 78;
	public static final int menu_shop_gunShop_text_weaponTab_13_ammo2 = 79;
	public static final int menu_shop_gunShop_text_weaponTab_14_ammo1 = 80;
	public static final int menu_shop_gunShop_text_weaponTab_14_ammo2 = 81;
	public static final int menu_shop_gunShop_text_weaponTab_15_ammo1 = 82;
	public static final int menu_shop_gunShop_text_weaponTab_15_ammo2 = 83;
	public static final int menu_shop_gunShop_text_weaponTab_16_ammo1 = 84;
	public static final int menu_shop_gunShop_text_weaponTab_16_ammo2 = 85;
	
	public static final int menu_shop_gunShop_text_weaponTab_17_ammo1 = 86;
	public static final int menu_shop_gunShop_text_weaponTab_17_ammo2 = 87;
	public static final int menu_shop_gunShop_text_weaponTab_18_ammo1 = 88;
	public static final int menu_shop_gunShop_text_weaponTab_18_ammo2 = 89;
	
	private static final int menu_shop_gunShop_weaponLight_light = 0;
	
	// weapon TABS
	private static final int menu_shop_gunShop_weaponTab_01 = 0;
	/**
	 * Tab n (01..18) is index n-1 here; its picture is that index + 18 and its medal that index +
	 * 36. For example, tab 05 is 4, its picture is 22 and its medal is 40.
	 */
	public static final int menu_shop_gunShop_weaponTab_01_medal = 36;
	public static final int menu_shop_gunShop_weaponTab_01_weaponPicture = 18;
	private static final int menu_shop_gunShop_weaponTab_02 = 1;
	public static final int menu_shop_gunShop_weaponTab_02_medal = 37;
	public static final int menu_shop_gunShop_weaponTab_02_weaponPicture = 19;
	
	private static final int menu_shop_gunShop_weaponTab_03 = 2;
	public static final int menu_shop_gunShop_weaponTab_03_medal = 38;
	public static final int menu_shop_gunShop_weaponTab_03_weaponPicture = 20;
	private static final int menu_shop_gunShop_weaponTab_04 = 3;
	public static final int menu_shop_gunShop_weaponTab_04_medal = 39;
	public static final int menu_shop_gunShop_weaponTab_04_weaponPicture = 21;
	private static final int menu_shop_gunShop_weaponTab_05 = 4;
	
	public static final int menu_shop_gunShop_weaponTab_05_medal = 40;
	public static final int menu_shop_gunShop_weaponTab_05_weaponPicture = 22;
	private static final int menu_shop_gunShop_weaponTab_06 = 5;
	public static final int menu_shop_gunShop_weaponTab_06_medal = 41;
	public static final int menu_shop_gunShop_weaponTab_06_weaponPicture = 23;
	private static final int menu_shop_gunShop_weaponTab_07 = 6;
	
	public static final int menu_shop_gunShop_weaponTab_07_medal = 42;
	public static final int menu_shop_gunShop_weaponTab_07_weaponPicture = 24;
	private static final int menu_shop_gunShop_weaponTab_08 = 7;
	public static final int menu_shop_gunShop_weaponTab_08_medal = 43;
	public static final int menu_shop_gunShop_weaponTab_08_weaponPicture = 25;
	private static final int menu_shop_gunShop_weaponTab_09 = 8;
	
	public static final int menu_shop_gunShop_weaponTab_09_medal = 44;
	public static final int menu_shop_gunShop_weaponTab_09_weaponPicture = 26;
	private static final int menu_shop_gunShop_weaponTab_10 = 9;
	public static final int menu_shop_gunShop_weaponTab_10_medal = 45;
	public static final int menu_shop_gunShop_weaponTab_10_weaponPicture = 27;
	private static final int menu_shop_gunShop_weaponTab_11 = 10;
	
	public static final int menu_shop_gunShop_weaponTab_11_medal = 46;
	public static final int menu_shop_gunShop_weaponTab_11_weaponPicture = 28;
	private static final int menu_shop_gunShop_weaponTab_12 = 11;
	public static final int menu_shop_gunShop_weaponTab_12_medal = 47;
	public static final int menu_shop_gunShop_weaponTab_12_weaponPicture = 29;
	private static final int menu_shop_gunShop_weaponTab_13 = 12;
	
	public static final int menu_shop_gunShop_weaponTab_13_medal = 48;
	public static final int menu_shop_gunShop_weaponTab_13_weaponPicture = 30;
	private static final int menu_shop_gunShop_weaponTab_14 = 13;
	public static final int menu_shop_gunShop_weaponTab_14_medal = 49;
	public static final int menu_shop_gunShop_weaponTab_14_weaponPicture = 31;
	private static final int menu_shop_gunShop_weaponTab_15 = 14;
	
	public static final int menu_shop_gunShop_weaponTab_15_medal = 50;
	public static final int menu_shop_gunShop_weaponTab_15_weaponPicture = 32;
	private static final int menu_shop_gunShop_weaponTab_16 = 15;
	public static final int menu_shop_gunShop_weaponTab_16_medal = 51;
	
	
	public static final int menu_shop_gunShop_weaponTab_16_weaponPicture = 33;
	private static final int menu_shop_gunShop_weaponTab_17 = 16;
	public static final int menu_shop_gunShop_weaponTab_17_medal = 52;
	public static final int menu_shop_gunShop_weaponTab_17_weaponPicture = 34;
	private static final int menu_shop_gunShop_weaponTab_18 = 17;
	public static final int menu_shop_gunShop_weaponTab_18_medal = 53;
	
	
	public static final int menu_shop_gunShop_weaponTab_18_weaponPicture = 35;
	/**
	 * UP is 0 and DOWN is 1 within the weapon table's arrow textures.
	 */
	private static final int menu_shop_gunShop_weaponTable_menuArrowLineDOWN = 1;
	private static final int menu_shop_gunShop_weaponTable_menuArrowLineUP = 0;
	// =============================================================================================================================
	// ================================ GUN UPGRADE STATIONS MENU
	// =============================================================================================================================
	private static final int menu_shop_gunUpgrades_renderGamut = 45;
	
	private static final int menu_shop_gunUpgrades_shadowGamut = 0;
	
	// --- weapon name's shadow
	private static final int menu_shop_gunUpgrades_shadowWeaponName = 0;
	
	private static final int menu_shop_gunUpgrades_shadowWeaponName_text = 1;
	/**
	 * Indices 0..14. The texts run in blocks of buy (4..7), not enough (8..10), equip (11..12) and
	 * remove (13..14).
	 */
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_buy = 1;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_cancel = 2;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_enought_okRed = 3;
	
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_buy = 4;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_for = 6;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_price = 7;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_upgradeName = 5;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_enought = 9;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_money = 10;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_not = 8;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_equip = 11;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_upgradeName = 12;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_remove = 13;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_upgradeName = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo1 = 17;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo2 = 18;
	
	private static final int menu_shop_gunUpgrades_upgradeMenu_base = 5;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab1 = 19;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab2 = 20;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab3 = 21;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_1 = 6;
	
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_2 = 7;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_3 = 8;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_01 = 9;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_02 = 10;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_03 = 11;
	
	/**
	 * Indices in this group appear in runs of three (masks, equip, selected buttons, small tabs)
	 * and five (tabs), and each run is contiguous. A slot can therefore be reached as run base +
	 * position.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_01 = 1;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_02 = 2;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_03 = 3;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_1 = 12;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_2 = 13;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_3 = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_4 = 15;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_5 = 16;
	
	// ================================================================================================================================================
	// Delayed actions
	// ================================================================================================================================================
	private static final int	DELAYED_ACTION_NONE = 0; // Nothing is waiting to be done
	private static final int	DELAYED_ACTION_LOAD_WEAPON = 1;
	private static final int	DELAYED_ACTION_BUY_WEAPON_WITH_MEDALS = 2;
	
	// Which weapon textures get loaded
	private static final int	loadTexWeaponMode_all = 0;
	private static final int	loadTexWeaponMode_firstUpgades = 1;
	private static final int	loadTexWeaponMode_othersUpgrades = 2;


	/**
	 * Static and not final, so an assignment anywhere changes the step for every user of the
	 * class; 0.04f equals 1/25.
	 *
	 * All animation in this view advances by this fixed step once per drawn frame, not by measured
	 * time. At 0.04 that is 25 steps per second of animation.
	 */
	public static float dTime = 0.04f;

	public static float factor = 1000.0f;

	/**
	 * Numbering restarts at 0 in each constant group below, so equal values in different groups
	 * are unrelated. A value only has meaning as an index into the table of its own group.
	 */
	private static final int menu_shop_menu = 0;
	private static final int menu_shop_play = 1;
	private static final int menu_shop_prices = 2;

	private static final int tMenu_shop_menu = 0;
	private static final int tMenu_shop_play = 1;
	private static final int tMenu_shop_prices = 2;
	private static final int tMenu_shop_blueTab = 3;
	private static final int tMenu_shop_levelsTab_disabled = 5;
	private static final int tMenu_shop_levelsTab_activated = 6;

	private static final int shop_tabs_kNum = 3;

	private static final int menu_shop_money_text = 4;
	private static final int menu_shop_levelsTab = 2;

	/**
	 * Ammo text ids follow straight after the upgrade ammoQuantity ids (38-40), so the text ids
	 * from 22 to 44 form one block without gaps.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_quantity=41;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_bullets=42;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_quantity=43;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_shells=44;

	/**
	 * The four weapon stat text ids are consecutive (22-25), ahead of the per-upgrade text ids
	 * that start at 26.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_accur=22;	  
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_dmg=23;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_fRate=24;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_reload=25; 

	/**
	 * Each per-upgrade text field takes three consecutive ids, one per upgrade slot, so id = first
	 * id of the field + (slot - 1). For example, the upg2 price is 35 + 1 = 36, and the upg3
	 * feature1 is 29 + 2 = 31.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_name=26;	 
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_name=27;	 
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_name=28; 

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature1=29;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature1=30;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature1=31; 

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature2=32;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature2=33;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature2=34;

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_price=35;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_price=36;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_price=37;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_ammoQuantity=38;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_ammoQuantity=39;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_ammoQuantity=40;

	private static final int menu_shop_gunUpgrades_upgradeMenu_upgradeParts=4;

	int selectedPart_next;
	int selectedWeapon_next;

	//New Menu
	private static final int tMenu_shop_gunShopTab_disabled=0;
	private static final int tMenu_shop_gunShopTab_activated=1;

	private static final int tMenu_shop_gunUpgradesTab_disabled=2;
	private static final int tMenu_shop_gunUpgradesTab_activated=3;
	private static final int tMenu_shop_gunUpgradesTab_locked=4;

	/**
	 * Ammo buttons 01-06 take indices 3-8, so ammo n sits at n + 2; the buy, no-money and tab
	 * entries continue from 9 up to 20.
	 */
	private static final int tMenu_shop_gunShop_buyMenu_buyWeapon=0;
	private static final int tMenu_shop_gunShop_buyMenu_camera=1;
	private static final int tMenu_shop_gunShop_buyMenu_shadow=2;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_01=3;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_02=4;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_03=5;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_04=6;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_05=7;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_06=8;
	private static final int tMenu_shop_gunShop_buyMenu_buy=9;
	private static final int tMenu_shop_gunShop_buyMenu_buyGrdLauncher=10;
	private static final int tMenu_shop_gunShop_buyMenu_noMoney=11;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_big=12;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_btn=13;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row=14;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row_btn=15;
	private static final int tMenu_shop_gunShop_buyMenu_medal=16;
	private static final int tMenu_shop_gunShop_buyMenu_greenTab_btn=17;
	private static final int tMenu_shop_gunShop_buyMenu_redTab_btn=18;
	private static final int tMenu_shop_gunShop_buyMenu_cofeTab_big=19;
	private static final int tMenu_shop_gunShop_buyMenu_or_button=20;

	private static final int tMenu_shop_gunShop_weaponTable_menuArrow=0;
	private static final int tMenu_shop_gunShop_weaponTable_menuArrow2=1;
	private static final int tMenu_shop_gunShop_weaponTable_menuArrowLine=2;

	/**
	 * Weapon n, counted from 1, sits at index n + 2. For example, weapon_10 is 12 and weapon_18 is
	 * 20; the medal follows at 21. Inserting an entry here shifts every later index.
	 */
	private static final int tMenu_shop_gunShop_weaponTable_weapon_01=3;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_02=4;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_03=5;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_04=6;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_05=7;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_06=8;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_07=9;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_08=10;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_09=11;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_10=12;

	private static final int tMenu_shop_gunShop_weaponTable_weapon_11=13;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_12=14;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_13=15;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_14=16;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_15=17;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_16=18;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_17=19;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_18=20;

	private static final int tMenu_shop_gunShop_weaponTable_medal=21;

	private static final int tMenu_shop_gunShop_weaponTab_disabled=0;
	private static final int tMenu_shop_gunShop_weaponTab_activated=1;
	private static final int tMenu_shop_gunShop_weaponTab_bought=2;


	/**
	 * The upgrade menu indices below form one table from 0 to 54, even though they are declared
	 * out of order: tabs 4-24, mask and selected 25-26, buttons 27-28, ammo 29-34, barrels 35-53,
	 * blue tab 54.
	 */
	private static final int tMenu_shop_gunUpgrades_shadowGamut=0;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base1=1;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base2=2;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base3=3;

	/**
	 * Each of tabs 1-5 takes an active/disabled pair, so tab n is active at 2n + 2 and disabled at
	 * 2n + 3. Its "none" variant is n + 19 (lines further down). For example, tab 3 uses 8, 9 and
	 * 22.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_a=4;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_d=5;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_a=6;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_d=7;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_a=8;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_d=9;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_a=10;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_d=11;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_a=12;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_d=13;

	/**
	 * Booster and laser entries alternate, so each laser value is the booster value for the same
	 * state plus 1: 14/15 active, 16/17 disabled, 18/19 none.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_a=14;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_d=16;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_none=18;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_a=15;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_d=17;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_none=19;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_none=20;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_none=21;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_none=22;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_none=23;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_none=24;

	/**
	 * Barrel ids are public, so code outside this class can use them. They run without gaps from
	 * 35 to 53. A weapon with several barrels takes consecutive ids, e.g. weapon_07 uses 40-42.
	 * Adding a barrel shifts every later id, including blueSmallTab at 54.
	 */
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_03_barell_1=35;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_04_barell_1=36;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_05_barell_1=37;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_1=38;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_2=39;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_1=40;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_2=41;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_3=42;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_08_barell_1=43;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_09_barell_1=44;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_1=45;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_2=46;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_13_barell_1=47;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_14_barell_1=48;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_15_barell_1=49;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_1=50;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_2=51;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_17_barell_1=52;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_18_barell_1=53;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab=54;

	/**
	 * These follow tab_5_none (24) and come before the ammo entries at 29, which fills the 25-28
	 * range of the same table.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_mask=25;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_selected=26;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_green=27;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_brown=28;


	private static final int tMenu_shop_gunShop_sub_buySellGun_background=0;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_buy=1;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_cancel=2;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_sell=3;

	private static final int tMenu_shop_gunShop_shadowWeaponName=0;

	private static final int tMenu_shop_gunUpgrades_shadowWeaponName=0;

	/**
	 * Ammo 01-06 take indices 29-34 here, so ammo n is n + 28. This is a different mapping from
	 * the buy menu ammo above, where ammo n is n + 2.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_01=29;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_02=30;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_03=31;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_04=32;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_05=33;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_06=34;

	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background=0;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy=1;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_cancel=2;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_okRed=3;


	/**
	 * Static, so the values are shared by every instance; they stay 0.0f until something assigns
	 * them.
	 */
	public static float stripeSize_width=0.0f;
	public static float stripeSize_height=0.0f;

	//texture values
	public static float screenWidth;
	public static float screenHeight;

	boolean drawWeaponMarks;
	Vector<String> shopContainer_gunUpgrades;

	Texture2D _yourScoreIs;

	boolean isScrolling_weaponTable=false;

	/**
	 * Caps on held primary and secondary ammo; offered buy amounts are trimmed to them.
	 */
	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;

	// Skupina tekstur pro lepsi indexovani
	/**
	 * Hashtable, like the other tables in this class, throws NullPointerException for a null key
	 * or value. A missing entry can only be detected through the null that get returns, and an
	 * entry cannot be cleared by storing null.
	 *
	 * Group name to its elements in fixed order; every key read in updateTexturesAndTexts must be
	 * present.
	 */
	Hashtable<String,Vector<Foundation>> dShopTexValues;

	float retinaScale; 
	boolean dragging;

	/**
	 * Divisor in the hd background scale; it must be nonzero before setShopEffects runs.
	 */
	private float hdDevice_ratio;
	/**
	 * Half of this value shifts item positions on hd devices; the full value is added to slide
	 * offsets.
	 */
	private float hdDevice_stripeSize_height;
	private boolean timeIntervalTableClosed;

	/**
	 * One nested Vector per weapon, numbered 1-18, the same range as weaponTable_weapon_01 to _18.
	 * Those table indices are this number plus 2.
	 *
	 * Each tWeapon field holds one weapon's five part lists once loaded, indexed in the order set
	 * in loadTexturesWeapon.
	 */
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

	/**
	 * Glyph textures keyed "0" to "9", "-" and "+", used by drawNumber.
	 */
	Hashtable<String,Texture2D> dTexts;
	/**
	 * Effect lists keyed by element name, looked up by the reset and update methods.
	 */
	Hashtable<String,Vector<Effect>> dShopEffects;
	Hashtable<String,Vector<Effect>> dWeaponEffects;
	EasyGlyph easyGlyph;
	Vector<EasyGlyph> easyGlyphFonts;

	/**
	 * Every value stored here is a Vector<Texture2D>; it is declared as Object, so readers have to
	 * cast.
	 *
	 * Values are Vectors of Texture2D, read by position.
	 */
	public Hashtable<String,Object> dShopTextures;
	SingletonTextureManager sharedTextureManager;
	SingletonSoundManager sharedSoundManager;

	Vector<Object> fonts;

	MedalStore medalStore;

	ExperienceBar experienceBar;

	private long fps_startInterval;
	//fps calculations
	private int fps_frames;

	private int fps_showCount=0;

	PointF backPosition;

	/**
	 * Subtracted from every bar's x position, so changing it moves all four stat bars sideways
	 * together.
	 */
	public float screenShift = 0.0f;

	PointF shop01Position;;
	int totalShop01;

	double animationInterval;

	float actualZoomWeapon;
	PointF actualTransWeapon;
	PointF centerOfZoom;
	float actualAlpha;

	float _frameTime;
	float _presetFrameTime;
	//intro time
	float _totalTime;

	PointF movePosition;
	PointF _target;
	PointF kControlCenter;

	int tmpSelectedPart;

	int draggPart;

	PointF stepWeapon;
	PointF tmpStepWeapon;

	float scrollingSpeed;


	//data from .xml file
	//weapons  
	// Zakladni prvky nakupu
	/**
	 * The index is the weapon number used everywhere, and at least 18 entries are read. Weapons 8
	 * and 11 keep their main ammo in the secondary count.
	 */
	Vector<Weapon> _weapons;

	boolean levelsDragging;

	int depthRenderbuffer;
	int backingWidth;
	int backingHeight;

	Vector<String> eContainer_levels;

	Vector<String> shopContainer_bunker;
	Vector<String> shopContainer_support;
	Vector<String> shopContainer_levels;
	Vector<String> shopContainer_gunShop;



	PointF _globalSpeed;
	PointF _globalPoint;

	float enemyNextTime;
	int outto = 0;
	int densityOfEnemy;
	int sizeOfBasecamp;
	boolean places;
	int outDelay;
	int speedOfMove;	

	int maxDensityOfEnemy;
	int numOfTank;
	int numOfBaja;
	int numOfMech;
	int numOfMini;
	int numOfMoto;
	int numOfPrivate;
	int numOfRun;
	int numOfTrans;
	int stepCounter;
	int stepCounterAboveOne;
	int stepCounterUnderOne;
	int totalStep;
	int totalStepAboveOne;
	int totalStepUnderOne;

	int lowerExp;
	int higherExp;
	int rankCounter;
	int medals;
	int higherRankIndex;


	//weapons manager
	/**
	 * Index into _weapons and into the rows of the weapons table.
	 */
	int selectedWeapon;
	//menu shop
	/**
	 * Values handled here are 0, 1, 4 and 5; no tabs are hit-tested and no textures refreshed
	 * while it is 5.
	 *
	 * 0 is the gun shop tab and 1 the upgrades tab; the shared section after the big switch runs
	 * for any value.
	 */
	int _shopState;
	/**
	 * When leaving state 1 only this is set and _shopState stays 1, so the switch happens later;
	 * from other states both change at once.
	 */
	int _shopState_next;
	int _prevShopState;
	int _subGunShopState;
	int _prevSubGunShopState;
	// Detailed upgrade sub menu: 0 closes it, 1 allows buying, 2 denies the purchase
	/**
	 * 1 and 2 select the two upgrade popups; 0 keeps showing the popup named by
	 * _prevSubGunUpgradesState.
	 */
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;


	float speedScreen;

	int shop01Counter;

	boolean showMarks;
	int _state;
	int _prevState;
	int _loadingIndex;
	int loadedPercent;

	int totalScore;
	//default values
	// Money, medals
	int money;
	int moneyBeforeShopping;
	int moneySpent;
	int counter;
	//loading panel 
	boolean lock;

	int selectedCamp = 0;

	boolean goToMainmenu = false;


	float mark_scale;
	float mark_scale_time;
	float mark_scale_time_default;
	int markEffectCounter;
	int markFadeInCounter;
	int markFadeOutCounter;
	int totalMarkFadeCounter;

	float methodDelay;
	/**
	 * Both arrows start hidden; they begin false, the same as isScrolling_weaponTable.
	 */
	boolean showWeaponTable_arrowUP=false;
	boolean showWeaponTable_arrowDOWN=false;
	int isSelectedPart;
	// Parts: 0 "stock", 1 "cart", 2 "scope", 3 "barell", 4 "mouth"
	int selectedPart;

	/**
	 * Column 1 to 3 on the upgrades tab; 0 highlights none.
	 */
	int selectedUpgrade;
	boolean displayUpgBtns;
	int totalUpgBtn;

	float effects_Time;
	float subEffects_Time;
	float effects_Duration_intro;
	float effects_Duration_outro;

	float subEffects_Duration_intro;
	float subEffects_Duration_outro;

	boolean menuEffectIntro;
	boolean subMenuEffectIntro;
	int effectsCycleCounter;
	int fadeDelay;
	boolean newVersion_effectEnded;

	int lastBoughtSelectedWeapon;
	// Stavy, ukazovatla a jine
	int lastChangedWeapon;

	/**
	 * Set to 1 by the END button and 2 by the SHOP button; the action runs later, not inside the
	 * touch handler.
	 */
	int performDelayedAction = 0;

	boolean _capture;
	int captureIndex;
	boolean _touchBlocked;

	boolean canBuyUpgrade;

	PointF partWepPosition;
	boolean _iPod4 = false;
	boolean _iPad = false;

	String deviceType;

	NSUserDefaults defaults;
	int totalWeapon;
	int totalWeaponBtns;
	// Dotekove promenne
	boolean touchLocked;
	boolean touchToWeaponTable;
	boolean touch_began;

	int unlockingLevel;
	
	int upgBtnCounter;
	
	int viewRenderbuffer, viewFramebuffer;
	
	int weaponBtnsCounter;
	PointF weaponBtnsPosition;
	int weaponCounter;
	boolean weaponEditor;
	boolean weaponEditor_upgradePart;
	Integer weaponID;
	int weaponPart;
	float weaponTable_arrowDOWN_scale;
	float weaponTable_arrowDOWN_scaleInverter;
	boolean weaponsEffectEnded;
	boolean zoomIn;
	float zoomWeapon;
	int delayedAction = 0;
	// Scale factor applied to screen coordinates
	//shop
	// RATIO ze zarizeni (pro dynamicke presuny objektu)
	/**
	 * Multiplies design coordinates to fit the screen; every layout constant here is scaled by it.
	 *
	 * Scales layout coordinates to the screen; the hit rects below multiply by ratio.x and
	 * ratio.y.
	 */
	public PointF ratio = new PointF(0.0f, 0.0f);
	/**
	 * This method fills slots 0-20 and 27-30; slots 21-26 are not assigned here. The array has 31
	 * slots, so index 30 is the last one usable.
	 *
	 * Slot 29 holds the upgrade-available badge drawn in state 0.
	 *
	 * Slots 6-10 hold the level pictures and slots 11-15 the per-table emblems used by
	 * drawLevelTable.
	 *
	 * Index 30 holds the overlay drawn during screen transitions.
	 */
	Texture2D[] _texture = new Texture2D[31];
	Texture2D[] _characters = new Texture2D[1];
	public Vector<Texture2D> tPartMark = new Vector<>();
	Texture2D[] tNumber8 = new Texture2D[10];
	Texture2D[] tNumber8B = new Texture2D[10];
	Texture2D[] tNumber10 = new Texture2D[10];
	Texture2D[] tNumber10B = new Texture2D[10];
	Texture2D[] tNumber12 = new Texture2D[10];
	Texture2D[] tNumber12B = new Texture2D[10];
	Texture2D[] tNumber14 = new Texture2D[10];
	Texture2D[] tNumber14B = new Texture2D[10];
	Texture2D[] tNumber16 = new Texture2D[10];
	Texture2D[] tNumber16B = new Texture2D[10];
	Texture2D[] tNumber18 = new Texture2D[10];
	Texture2D[] tNumber18B = new Texture2D[10];
	Texture2D[] tNumber20 = new Texture2D[10];
	Texture2D[] tNumber20B = new Texture2D[10];
	Texture2D[] tNumber26 = new Texture2D[10];
	Texture2D[] tNumber26B = new Texture2D[10];
	float[] busyDurationArray = new float[10];
	Rank lowerRank = new Rank();
	Rank higherRank = new Rank();
	/**
	 * loadTextures reads rank[0], rank[5], rank[7], rank[9] and rank[11], so those entries must
	 * be filled before it runs. A null entry throws NullPointerException there.
	 */
	Rank[] rank = new Rank[30];
	/**
	 * One entry per level table, indexed by tableIndex 0-4.
	 *
	 * Exactly five levels. The level tap code reads levelInfo[0..4] directly, so every entry must
	 * be filled before state 4 receives touches.
	 */
	LevelInfo[] levelInfo = new LevelInfo[5];
	// Zda se hybe levelova tabulka a jejim offsetem
	/**
	 * Subtracted from every level panel's x, so a larger offset moves the panels left.
	 */
	PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);
	/**
	 * Reference x for drags. It is moved to the finger at clamps and snaps, and on every move in
	 * state 4.
	 */
	PointF touchStarted = new PointF(0.0f, 0.0f);
	//weapon table
	PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);
	
	final float ipadScaleRatio;
	final float ipadShift;
    
	Context _context;
	private static final int SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION = 320;
	private static final int SHOP_ANIM_IN_TRANSITION_DURATION = 320;
	private static final int SHOP_ANIM_OUT_TRANSITION_DURATION = 320;

	private static final int STATE_GAME = 0;

	private static final int _ShopState_anim = 5;
	
	/**
	 * Upgrade button states: stopped for a bought upgrade, canBuy when the medals or money
	 * suffice, and none otherwise.
	 */
	private static final int _gunUpgrades_State_stopped = 0;
	private static final int _gunUpgrades_State_canBuy = 1;
	private static final int _gunUpgrades_State_none = 2;
	
	public WeaponsShopView(Context context)
	{
		ipadScaleRatio = 1.13f;
		ipadShift = 51.0f;
		
		// Every rank slot is allocated so loadLevelInfo can read rank[5] through rank[11] without
		// null checks.
		for (int i=0; i<rank.length; ++i)
			rank[i] = new Rank();
		
		_context = context;
	}
	
    private void captureToPhotoAlbum(GL10 gl)
	{
		int width = DeviceInfo.getInstance().getDisplayWidth();
		int height = DeviceInfo.getInstance().getDisplayHeight();

		// Four bytes per pixel for GL_RGBA/GL_UNSIGNED_BYTE; a 480x320 display needs 614400 bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect((width*height)*4);
		buffer.order(ByteOrder.nativeOrder());
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		int pixelsBuffer[] = new int[width*height];
		buffer.asIntBuffer().get(pixelsBuffer);
		buffer = null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		// The offset (width*height)-width starts at the last row and the stride -width walks
		// upward, flipping the image vertically, since glReadPixels returns rows bottom-up.
		bitmap.setPixels(pixelsBuffer, (width*height)-width , -width, 0, 0, width, height);
		pixelsBuffer = null;

		short sBuffer[] = new short[width*height];
		ShortBuffer shortBuf = ShortBuffer.wrap(sBuffer);
		bitmap.copyPixelsToBuffer(shortBuf);

		//making created bitmap (from OpenGL points) compatible with Android bitmap
		for (int i=0; i<sBuffer.length; ++i) 
		{
			short v= sBuffer[i];
			// Swaps the low and high 5-bit fields of each RGB_565 pixel and keeps green, so red
			// and blue trade places; for example 0xF800 becomes 0x001F. Masking before the shift
			// keeps the sign bits of the promoted short out of the result.
			sBuffer[i]=(short) (((v&0x1f) <<11) | (v&0x07e0) | ((v&0xf800) >>11));
		}
		shortBuf.rewind();
		bitmap.copyPixelsFromBuffer(shortBuf);
		
		//save the screenshot as PNG on external storage
    	try {
    		File path = new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
    		if (!path.exists()) {
    		    if (!path.mkdir()) {
    		        Log.d("ERR", "problem making directory");
    		        }
    		    }
    	
    		NSUserDefaults outout = NSUserDefaults.standardUserDefaults();
    		// The counter is used as the file name suffix and is raised only after the PNG is
    		// written, so a failed write leaves the next name unchanged.
    		int numberScreenshots = outout.integerForKey("screenshotCounter");
    	
    	FileOutputStream os;

    		os = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "overkill" + File.separator + "screenshot" + numberScreenshots + ".png");
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    		os.flush();
    		os.close();
    		
    		NSUserDefaults output = NSUserDefaults.standardUserDefaults();
    		output.setInteger(numberScreenshots+1, "screenshotCounter");
    		output.synchronize();

    		// Asks the media scanner to scan the new file so gallery apps can see it.
    		OverkillActivity.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path, "screenshot" + numberScreenshots + ".png"))));
    	} catch (Exception e) {
    	}
    	
	}


	private void drawTexturesWithEffect(GL10 gl, 
				String totalSlideCounter,
				String shopLevel) {
			
		// -100 means no selection, so every item of the level is drawn.
		drawTexturesWithEffect(gl, totalSlideCounter, shopLevel, -100);
	}
		
	private void drawTexturesWithEffect(GL10 gl, 
			String totalSlideCounter,
			String shopLevel,
			int selectedTextureIndex)
		{	
		
		String textureWithEffectsKey = shopLevel+"_"+totalSlideCounter;
		
		int currentTextureIndex = 0;//it is a texture index assosiated with effect
		// selectedTextureIndex is a position in the level's item list and is turned into that
		// item's textureIndex, so every item sharing that textureIndex is drawn, not only the
		// selected one.
		if (selectedTextureIndex > -100)//if we want just one texture, we need to know global texture index
		{
			 currentTextureIndex = dShopTexValues.get(shopLevel).elementAt(selectedTextureIndex).textureIndex();//real texture index from oscileFound looking
		}
		 
		Vector<Foundation> items = dShopTexValues.get(shopLevel);
		if (items != null) 
		{
			for (int n=0; n < items.size(); ++n) 
			{
				Foundation item = items.elementAt((int) n);
				
				 
				int textureIndex = item.textureIndex();
				//draw textures with selected IDs, if received "selectedTextureIndex" parameter, or all of them
				if (	selectedTextureIndex>-100 
					&&
						(textureIndex != 
						currentTextureIndex )
						)
				{
					continue;
				}
				
				Texture2D texture = null;
					// Negative indexes are special items (-1 gamut, -2 weapon parts) and have no
					// texture in dShopTextures.
					if (textureIndex < 0) 
						texture = null; 
					else 
						texture = (Texture2D) ((Vector) dShopTextures.get(shopLevel)).elementAt((int) textureIndex);
				
				if (item.isDrawTexture() == false) continue;
				
				
				PointF oscilatedPosition = new PointF(0,0);

				float accumulatedAlpha=0.0f, 
						accumulatedScale=0.0f;
				
				// The effect list is keyed by level and slide, for example "2_5", so every item in
				// this pass gets the same summed offset, alpha and scale deltas.
				Vector<Effect> effects = dShopEffects.get(textureWithEffectsKey);

				if (effects != null)
				{
					for (Effect effect : effects)
					{
						oscilatedPosition.x += effect.position().x;
						oscilatedPosition.y += effect.position().y;
						
						accumulatedAlpha += effect.alpha();
						accumulatedScale += effect.scale();

						// Counts once per effect per drawn item, not once per frame.
						++effectsCycleCounter;//sync oscilate events
					}
				}
				
				float alpha = accumulatedAlpha + item.alpha();
				float scale = accumulatedScale +  item.scale();
				String caption = item.stringText();
				int font  = item.font();
				Color color = item.color();
				float angle = item.rotation();
				
				//add static offset on each cycle on oscilated position
				oscilatedPosition.x += item.relativePosition().x;
				oscilatedPosition.y += item.relativePosition().y;

				gl.glPushMatrix();
				gl.glTranslatef(
						oscilatedPosition.x  * ratio.x - screenShift, 
						oscilatedPosition.y  * ratio.y, 
						0); //Where to draw glyph
					
				gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
				
				// Below full opacity the source is weighted by its alpha; at full opacity it is
				// added unweighted.
				if (alpha < 1.0f)
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				else
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

				// An empty caption marks a texture item; only these get scale and colour here.
				if ("".equals(caption)) {
					gl.glScalef(scale, scale, 0.0f); //Texture size scaled
					gl.glColor4f(1.0f, 1.0f, 1.0f, alpha); //Alpha vallue
				}
				
				
				
				if (textureIndex < 0 )
				{
					if (textureIndex == -1)
						drawGamut(gl, 
								item.position()
								);
					
					if (textureIndex == -2)
						( _weapons.elementAt(selectedWeapon) ).
								drawParts(gl, selectedPart, selectedWeapon);
				}
				else

				 
				if ("".equals(caption))
				{
					gl.glTranslatef(item.position().x  * ratio.x - screenShift, 
							item.position().y  * ratio.y, 
							0); //Where to draw glyph

					if (texture != null)
						texture.drawAtPoint(gl, new PointF(0, 0));
				}
				else {
					 
					boolean changeMatrix = true;
					
					if (changeMatrix)
					{
						// Resetting the matrix drops the rotation applied above, so text is placed
						// from translations only; the font path reapplies rotation itself.
						gl.glPopMatrix();
						
						gl.glPushMatrix();
						
						gl.glTranslatef(
								oscilatedPosition.x * ratio.x - screenShift,
								oscilatedPosition.y * ratio.y,
								0.0f
								);
			
						gl.glTranslatef(item.position().x * ratio.x - screenShift, 
								item.position().y * ratio.y, 
								0); //Where to draw glyph
						 
					}
										
					 
					if (item.isUsedEasyGlyph())
					{
						if (item.isNumber() == false)
							drawText(gl, 
								caption,
									new PointF(
										-15 * ratio.x,
										5  * ratio.y
										),
								item.align(), 
								color.red, 
								color.green, 
								color.blue, 
								alpha, 
								scale,
								angle
								);
						else
						{
							//number alignment: -1 left, 0 center, 1 otherwise
							int actualAlign = 1;
							
							if (item.align() == Types.Alignment.aLeft)
								actualAlign = -1;
							else
							if (item.align() == Types.Alignment.aCenter)
								actualAlign = 0;
					
							// "/" goes through drawText because Integer.parseInt would throw on
							// it; any other non-numeric caption marked as a number throws the same
							// way.
							if (caption.equals("/"))							
							{
								drawText(gl, 
										caption,
										new PointF(
											-15 * ratio.x,
											5  * ratio.y
											),
									item.align(), 
									color.red, 
									color.green, 
									color.blue, 
									alpha, 
									scale,
									angle
									);
							}
							else
							{	
								drawMultidigitNumber(
										gl, 
										Integer.parseInt(caption), 
										new PointF(-15 * ratio.x, 11 * ratio.y), 
										actualAlign, 
										color.red,
										color.green,
										color.blue,
										alpha,
										scale,
										3,
										(int)(32 * ratio.x),
										false,
										false,
										false
										);
								 
							}
						}
							
					}
					else
					{
						gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
						gl.glScalef(scale, scale, 0.0f);									
						// Item colours are 0..255 and are scaled to 0..1 for glColor4f, while
						// drawText receives the raw 0..255 values.
						gl.glColor4f(
								color.red/255.0f,
								color.green/255.0f,
								color.blue/255.0f, 
							alpha);
						((AngelCodeFont) fonts.elementAt(font)).drawStringAt_text_alignment(gl, new PointF(0, 0), caption, item.align());
					}
					
					
					gl.glPopMatrix();
				}

				// Reset to opaque white so the tint and alpha of this item do not carry over to
				// later draws.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); //Alpha vallue
				gl.glPopMatrix();
			}		
		} 
		 
	}

	/**
	 * Needs defaults and selectedCamp set beforehand; selectedCamp is 1-based, so camp 1 maps to
	 * index 0.
	 */
	private void loadLevelInfo()
	{
		for (int i=0; i<levelInfo.length; ++i)
			levelInfo[i] = new LevelInfo();
		
		//level 1
		levelInfo[0].locked = true;
		levelInfo[0].name = "T-HOUSE";
		levelInfo[0].selected = (selectedCamp == 1 ? true : false);
		levelInfo[0].medalsToUnlock = 0;
		levelInfo[0].pointsToUnlock = 0;
		levelInfo[0].wavesCompleted = defaults.integerForKey("wavesCompleted_camp1");			
		
		levelInfo[0].waveSelected = defaults.integerForKey("waveSelected_camp1");
		
		// Fallback order is the saved selection, then the count of completed waves, then wave 1;
		// with nothing saved and 3 waves completed, wave 3 is selected.
		if (levelInfo[0].waveSelected <= 0) 
			levelInfo[0].waveSelected = defaults.integerForKey("wavesCompleted_camp1");				
		if (levelInfo[0].waveSelected <= 0) 
			levelInfo[0].waveSelected = 1;

		//level 2
		levelInfo[1].locked = !(defaults.boolForKey("level2_unlocked"));
		levelInfo[1].name = "DOCKYARD";
		levelInfo[1].selected = (selectedCamp == 2 ? true : false);
		levelInfo[1].medalsToUnlock = 10;
		levelInfo[1].pointsToUnlock = 0;
		levelInfo[1].wavesCompleted = defaults.integerForKey("wavesCompleted_camp2");
		
		levelInfo[1].waveSelected = defaults.integerForKey("waveSelected_camp2");
		
		if (levelInfo[1].waveSelected <= 0) 
			levelInfo[1].waveSelected = defaults.integerForKey("wavesCompleted_camp2");
			
		if (levelInfo[1].waveSelected <= 0) 
			levelInfo[1].waveSelected = 1;

		
		//level 3
		levelInfo[2].locked = !(defaults.boolForKey("level3_unlocked"));
		
		levelInfo[2].name = "LOST CITY";
		levelInfo[2].selected = (selectedCamp == 3 ? true : false);
		levelInfo[2].medalsToUnlock = 10;
		levelInfo[2].pointsToUnlock = 0;
		levelInfo[2].wavesCompleted = defaults.integerForKey("wavesCompleted_camp3");
		
		levelInfo[2].waveSelected = defaults.integerForKey("waveSelected_camp3");
		
		if (levelInfo[2].waveSelected <= 0) 
			levelInfo[2].waveSelected = defaults.integerForKey("wavesCompleted_camp3");
			
		if (levelInfo[2].waveSelected <= 0) 
			levelInfo[2].waveSelected = 1;

		//level 4
		levelInfo[3].locked = !(defaults.boolForKey("level4_unlocked"));
		levelInfo[3].name = "BASE ABAL";
		levelInfo[3].selected = (selectedCamp == 4 ? true : false);
		levelInfo[3].medalsToUnlock = 10;
		levelInfo[3].pointsToUnlock = 0;
		levelInfo[3].wavesCompleted = defaults.integerForKey("wavesCompleted_camp4");		

		levelInfo[3].waveSelected = defaults.integerForKey("waveSelected_camp4");
		
		if (levelInfo[3].waveSelected <= 0) 
			levelInfo[3].waveSelected = defaults.integerForKey("wavesCompleted_camp4");
			
		if (levelInfo[3].waveSelected <= 0) 
			levelInfo[3].waveSelected = 1;		

		//level 5
		levelInfo[4].locked = !(defaults.boolForKey("level5_unlocked"));
		levelInfo[4].name = "ZONE 11D";
		levelInfo[4].selected = (selectedCamp == 5 ? true : false);
		levelInfo[4].medalsToUnlock = 15;
		levelInfo[4].pointsToUnlock = 0;
		levelInfo[4].wavesCompleted = defaults.integerForKey("wavesCompleted_camp5");
		
		levelInfo[4].waveSelected = defaults.integerForKey("waveSelected_camp5");
		
		if (levelInfo[4].waveSelected <= 0) 
			levelInfo[4].waveSelected = defaults.integerForKey("wavesCompleted_camp5");
			
		if (levelInfo[4].waveSelected <= 0) 
			levelInfo[4].waveSelected = 1;

		
		int pointsLeftForUnlocking = 0;
		 
		//levels scores.Start from 1
		for (int i=1; i<5; ++i) //first one is skipped
		{
			switch (i) {
				case 1: pointsLeftForUnlocking = rank[5].exp - totalScore; break;
				case 2: pointsLeftForUnlocking = rank[7].exp - totalScore; break;
				case 3: pointsLeftForUnlocking = rank[9].exp - totalScore; break;
				case 4: pointsLeftForUnlocking = rank[11].exp - totalScore; break;
				
				default:
					break;
			}
			//points for unlocking reached
			if (pointsLeftForUnlocking <= 0)
			{
				// This unlock lives only in memory and is recomputed from the score on each load;
				// the levelN_unlocked flag is not written here.
				levelInfo[i].locked = false;
				
				//showing alert, that we unlocked new level by Points
				if (NSUserDefaults.standardUserDefaults().boolForKey( "level"+i+"_pointsReached_AlertShowed" ) == false)
				{

					UIAlertView.initWithTitle
					(
							_context, 
							"Level " + levelInfo[i].name+" unlocked", 
							"You unlocked new level! Check out LEVEL tab on the left",
							this,
							"Ok"
							)
							.show();
					
					NSUserDefaults.standardUserDefaults().setBool(true, "level"+i+"_pointsReached_AlertShowed");
					NSUserDefaults.standardUserDefaults().synchronize();
				}
			}
		}
	}
	
	private void loadSounds()
	{
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		sharedSoundManager.loadSoundWithKey("scope_in", "galil_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("scope_out", "galil_clipout", "wav", 22050);

		// The first argument is the key the shop plays sounds by; the second is the sound file
		// name.
		sharedSoundManager.loadSoundWithKey("cart_in", "m4a1_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("cart_out", "m4a1_clipout", "wav", 22050);

		sharedSoundManager.loadSoundWithKey("barell", "m4a1_jenn_in", "wav", 22050);
		
		sharedSoundManager.loadSoundWithKey("mouth_in", "mac10_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("mouth_out", "mac10_clipout", "wav", 22050);

		sharedSoundManager.loadSoundWithKey("stock_in", "m4a1_silencer_on", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("stock_out", "m4a1_silencer_off", "wav", 22050);

		sharedSoundManager.loadSoundWithKey("buyAmmo", "generic_shot_reload", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("buyWeapon", "DropChips", "wav", 44100);
		sharedSoundManager.loadSoundWithKey("click_03", "click_03", "wav", 44100);
		sharedSoundManager.loadSoundWithKey("click_02", "click_02", "wav", 44100);
		sharedSoundManager.loadSoundWithKey("click_05", "click_05", "wav", 44100);
		
		// Sound loading counts for 9 points of the overall loading progress.
		loadedPercent += 9;
	}
	
	// Loads the shop's fonts, glyph font, textures and prerendered text textures.
	private void loadTextures(GL10 gl, boolean texFlag)
	{  
		// Callers pick fonts by position, so both branches keep the same order of sizes: 27/13,
		// 30/14, 37/17, 22/10. Reordering one branch swaps the font used at that index on those
		// devices only.
		fonts = new Vector<Object>();
		if(_iPad) {
			// android device considered as iPad
			fonts.add(new AngelCodeFont(gl,"StampsPro_27.png", "StampsPro_27", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_30.png", "StampsPro_30", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_37.png", "StampsPro_37", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_22.png", "StampsPro_22", 1.0f, GL10.GL_NEAREST, texFlag));
		} else {
			fonts.add(new AngelCodeFont(gl,"StampsPro_13.png", "StampsPro_13", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_14.png", "StampsPro_14", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_17.png", "StampsPro_17", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_10.png", "StampsPro_10", 1.0f, GL10.GL_NEAREST, texFlag));
		}
		
		// fonts is declared as Vector<Object>, so it is cast through the raw Vector to iterate it
		// as fonts. This only holds while every element is an AngelCodeFont; anything else added
		// to the list throws ClassCastException in this loop.
		for(AngelCodeFont af : (Vector<AngelCodeFont>) (Vector) fonts)
			af.setColourFilterRed_green_blue_alpha(1, 0, 0, 1);

		// Progress adds up to 74 over the whole method: four steps of 5 make 20, plus 18 weapons
		// at 3 each make 54. The dTexts step adds nothing.
		loadedPercent += 5;

		if (_iPad) {
			// _iPod4 is only checked when _iPad is set. In that case it selects the same 17-size
			// glyph font and metrics as the non-iPad branch instead of the 36-size one.
			if(_iPod4)
			{
				easyGlyph = new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
				"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");			
			}
			else {	
				easyGlyph = new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_36.png", 
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
						"14,11,46,63,8,38;99,11,46,63,8,38;184,11,47,63,8,39;269,11,47,63,8,39;354,11,43,63,8,35;439,11,42,63,8,34;524,11,47,63,8,39;609,11,47,63,8,39;694,11,31,63,8,23;779,11,46,63,8,38;864,11,47,63,8,39;14,86,42,63,8,34;99,86,49,63,8,41;184,86,49,63,8,41;269,86,48,63,8,39;354,86,43,63,8,35;439,86,48,63,8,40;524,86,46,63,8,38;609,86,44,63,8,36;694,86,40,63,8,32;779,86,48,63,8,40;864,86,46,63,8,38;14,161,52,63,8,44;99,161,46,63,8,38;184,161,46,63,8,38;269,161,43,63,8,35;354,161,46,63,8,38;439,161,46,63,8,38;524,161,47,63,8,39;609,161,47,63,8,39;694,161,43,63,8,35;779,161,42,63,8,34;864,161,47,63,8,39;14,236,47,63,8,39;99,236,31,63,8,23;184,236,46,63,8,38;269,236,47,63,8,39;354,236,42,63,8,34;439,236,49,63,8,41;524,236,49,63,8,41;609,236,48,63,8,39;694,236,43,63,8,35;779,236,48,63,8,40;864,236,46,63,8,38;14,311,44,63,8,36;99,311,40,63,8,32;184,311,48,63,8,40;269,311,46,63,8,38;354,311,52,63,8,44;439,311,46,63,8,38;524,311,46,63,8,38;609,311,43,63,8,35;694,311,15,63,0,-1;779,311,39,63,8,31;864,311,46,63,8,38;14,386,46,63,8,38;99,386,46,63,8,38;184,386,46,63,8,38;269,386,46,63,8,38;354,386,46,63,8,38;439,386,46,63,8,38;524,386,46,63,8,38;609,386,46,63,8,38;694,386,32,63,8,23;779,386,31,63,8,23;864,386,43,63,8,35;14,461,47,63,8,39;99,461,49,63,8,41;184,461,39,63,8,31;269,461,39,63,8,31;354,461,46,63,8,38;439,461,46,63,8,38;524,461,43,63,8,35;609,461,31,63,8,23;694,461,31,63,8,23;779,461,38,63,8,30;864,461,35,63,8,27;14,536,35,63,8,27;99,536,69,63,8,60;184,536,50,63,8,42;269,536,48,63,8,40;354,536,60,63,8,52;439,536,45,63,8,37;524,536,51,63,8,43;609,536,38,63,8,30;694,536,33,63,8,25;779,536,33,63,8,25;864,536,46,63,8,38;14,611,46,63,8,38");
			}
		} else {
			easyGlyph = new EasyGlyph();
			easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
			"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");				
		}

		loadedPercent += 5;

		// deviceType is put in front of each file name, so the same names load from each device's
		// asset set.
		_texture[0]=new Texture2D(gl, deviceType + "gradeWhite.png", texFlag);
		_texture[1]=new Texture2D(gl, deviceType + "gradeBrown.png", texFlag);
		_texture[2]=new Texture2D(gl, deviceType + "gradeGreen.png", texFlag);
		_texture[3]=new Texture2D(gl, deviceType + "gradeRed.png", texFlag);
		_texture[4]=new Texture2D(gl, deviceType + "gradeBlue.png", texFlag);
		_texture[5]=new Texture2D(gl, deviceType + "levels_indicator_green.png", texFlag);
		_texture[6]=new Texture2D(gl, deviceType + "camp1.jpg", texFlag);
		_texture[7]=new Texture2D(gl, deviceType + "camp2.jpg", texFlag);
		_texture[8]=new Texture2D(gl, deviceType + "camp3.jpg", texFlag);
		_texture[9]=new Texture2D(gl, deviceType + "camp4.png", texFlag);
		_texture[10]=new Texture2D(gl, deviceType + "camp5.jpg", texFlag);
		// Rank pictures take their name from the rank itself, without the deviceType prefix the
		// other assets use. Slots 11-15 follow ranks 0, 5, 7, 9 and 11 in that order.
		_texture[11]=new Texture2D(gl, rank[0].picName + ".png", texFlag);
		_texture[12]=new Texture2D(gl, rank[5].picName + ".png", texFlag);
		_texture[13]=new Texture2D(gl, rank[7].picName + ".png", texFlag);
		_texture[14]=new Texture2D(gl, rank[9].picName + ".png", texFlag);
		_texture[15]=new Texture2D(gl, rank[11].picName + ".png", texFlag);
		_texture[27]=new Texture2D(gl, deviceType + "awards_button.png", texFlag);
		_texture[28]=new Texture2D(gl, deviceType + "awards_button_sel.png", texFlag);

		loadedPercent += 5;

		// The text area scales with the screen ratio. For example, a ratio of (2, 2) gives a
		// 480x400 area for each rank name.
		CGSize size = new CGSize(240*ratio.x,200*ratio.y);
		// rank name textures
		_texture[16]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[0].name, size, Types.Alignment.aLeft), rank[0].name, texFlag);
		_texture[17]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[5].name, size, Types.Alignment.aLeft), rank[5].name, texFlag);
		_texture[18]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[7].name, size, Types.Alignment.aLeft), rank[7].name, texFlag);
		_texture[19]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[9].name, size, Types.Alignment.aLeft), rank[9].name, texFlag);
		_texture[20]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[11].name, size, Types.Alignment.aLeft), rank[11].name, texFlag);

		// Marks are appended in order mark_1 to mark_5, at indices 0 to 4. The list is not cleared
		// first, so each further call adds five more entries.
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_1.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_2.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_3.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_4.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_5.png", texFlag));

		loadedPercent += 5;

		// Slots 29 and 30 are loaded before the weapon loop.
		_texture[29]=new Texture2D(gl, deviceType + "shop_gunShop_upgradeAvailable.png", texFlag);
		_texture[30]=new Texture2D(gl, deviceType + "overkill_logo.jpg", texFlag);

		// weapon textures: bought weapons with 0, others with 1
		for(int i = 0; i < 18; i++) {
			loadedPercent += 3;
			if(_weapons.elementAt(i).bought())
				loadTexturesWeapon(gl, i, 0, texFlag);
			else
				loadTexturesWeapon(gl, i, 1, texFlag);
		}

		// Keys are the names callers look up, and they do not always match the rendered text.
		// "T-HOUSE", "DOCKYARD", "LOST CITY" and "BASE ABAL" render in lower case, and "reload."
		// renders as "reload", so lookups must use the key exactly as written here.
		dTexts = new Hashtable<String,Texture2D>();
		// Each digit 0-9 gets its own texture under its own character as the key.
		dTexts.put("0",new Texture2D(gl,easyGlyph.writeTextToTexture("0"), "0", texFlag));
		dTexts.put("1",new Texture2D(gl,easyGlyph.writeTextToTexture("1"), "1", texFlag));
		dTexts.put("2",new Texture2D(gl,easyGlyph.writeTextToTexture("2"), "2", texFlag));
		dTexts.put("3",new Texture2D(gl,easyGlyph.writeTextToTexture("3"), "3", texFlag));
		dTexts.put("4",new Texture2D(gl,easyGlyph.writeTextToTexture("4"), "4", texFlag));
		dTexts.put("5",new Texture2D(gl,easyGlyph.writeTextToTexture("5"), "5", texFlag));
		dTexts.put("6",new Texture2D(gl,easyGlyph.writeTextToTexture("6"), "6", texFlag));
		dTexts.put("7",new Texture2D(gl,easyGlyph.writeTextToTexture("7"), "7", texFlag));
		dTexts.put("8",new Texture2D(gl,easyGlyph.writeTextToTexture("8"), "8", texFlag));
		dTexts.put("9",new Texture2D(gl,easyGlyph.writeTextToTexture("9"), "9", texFlag));
		dTexts.put("hell",new Texture2D(gl,easyGlyph.writeTextToTexture("hell"), "hell", texFlag));
		dTexts.put("wave",new Texture2D(gl,easyGlyph.writeTextToTexture("wave"), "wave", texFlag));
		dTexts.put("get",new Texture2D(gl,easyGlyph.writeTextToTexture("get"), "get", texFlag));
		dTexts.put("points",new Texture2D(gl,easyGlyph.writeTextToTexture("points"), "points", texFlag));
		dTexts.put("to unlock level",new Texture2D(gl,easyGlyph.writeTextToTexture("to unlock level"), "to unlock level", texFlag));
		dTexts.put("or",new Texture2D(gl,easyGlyph.writeTextToTexture("or"), "or", texFlag));
		dTexts.put("for",new Texture2D(gl,easyGlyph.writeTextToTexture("for"), "for", texFlag));
		dTexts.put("overkill",new Texture2D(gl,easyGlyph.writeTextToTexture("overkill"), "overkill", texFlag));
		dTexts.put("medals",new Texture2D(gl,easyGlyph.writeTextToTexture("medals"), "medals", texFlag));
		dTexts.put("T-HOUSE",new Texture2D(gl,easyGlyph.writeTextToTexture("t-house"), "t-house", texFlag));
		dTexts.put("DOCKYARD",new Texture2D(gl,easyGlyph.writeTextToTexture("dockyard"), "dockyard", texFlag));
		dTexts.put("LOST CITY",new Texture2D(gl,easyGlyph.writeTextToTexture("lost city"), "lost city", texFlag));
		dTexts.put("BASE ABAL",new Texture2D(gl,easyGlyph.writeTextToTexture("base abal"), "base abal", texFlag));
		dTexts.put("ZONE 11D",new Texture2D(gl,easyGlyph.writeTextToTexture("ZONE 11D"), "ZONE 11D", texFlag));
		dTexts.put("accur.",new Texture2D(gl,easyGlyph.writeTextToTexture("accur."), "accur.", texFlag));
		dTexts.put("dmg.",new Texture2D(gl,easyGlyph.writeTextToTexture("dmg."), "dmg.", texFlag));
		dTexts.put("f.rate",new Texture2D(gl,easyGlyph.writeTextToTexture("f.rate"), "f.rate", texFlag));
		dTexts.put("reload.",new Texture2D(gl,easyGlyph.writeTextToTexture("reload"), "reload", texFlag));
		dTexts.put("X",new Texture2D(gl,easyGlyph.writeTextToTexture("X"), "X", texFlag));
		dTexts.put("/",new Texture2D(gl,easyGlyph.writeTextToTexture("/"), "/", texFlag));
		dTexts.put("buy",new Texture2D(gl,easyGlyph.writeTextToTexture("buy"), "buy", texFlag));
		dTexts.put("no",new Texture2D(gl,easyGlyph.writeTextToTexture("no"), "no", texFlag));
		dTexts.put("money",new Texture2D(gl,easyGlyph.writeTextToTexture("money"), "money", texFlag));
		dTexts.put("ammo",new Texture2D(gl,easyGlyph.writeTextToTexture("ammo"), "ammo", texFlag));
		dTexts.put("bullets",new Texture2D(gl,easyGlyph.writeTextToTexture("bullets"), "bullets", texFlag));
		dTexts.put("total",new Texture2D(gl,easyGlyph.writeTextToTexture("total"), "total", texFlag));
		dTexts.put("shells",new Texture2D(gl,easyGlyph.writeTextToTexture("shells"), "shells", texFlag));
		dTexts.put("rockets",new Texture2D(gl,easyGlyph.writeTextToTexture("rockets"), "rockets", texFlag));
		dTexts.put("grenade",new Texture2D(gl,easyGlyph.writeTextToTexture("grenade"), "grenade", texFlag));
		dTexts.put("NO SECONDARY AMMO AVAILABLE",new Texture2D(gl,easyGlyph.writeTextToTexture("NO SECONDARY AMMO AVAILABLE"), "NO SECONDARY AMMO AVAILABLE", texFlag));
		dTexts.put("Get this gun",new Texture2D(gl,easyGlyph.writeTextToTexture("Get this gun"), "Get this gun", texFlag));
		dTexts.put("snapshot",new Texture2D(gl,easyGlyph.writeTextToTexture("snapshot"), "snapshot", texFlag));
		dTexts.put("for secondary ammo buy grenade launcher",new Texture2D(gl,easyGlyph.writeTextToTexture("for secondary ammo buy grenade launcher"), "for secondary ammo buy grenade launcher", texFlag));
	}

	private void parseXml( String fileName )
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		InputStream input = null;
		
		try 
		{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			WeaponsXMLHandler handler = new WeaponsXMLHandler();
            xr.setContentHandler(handler);
			
            input = AssetLoader.getInstance().loadStreamFromFileInAssets(fileName);
			xr.parse(new InputSource(input));
			// Detaches the handler once parsing finishes.
			xr.setContentHandler(null);
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		finally
		{
			try 
			{
				input.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	private void save()
	{
		// Achievements are sent before any state is written.
		sendAllAchievements();
		
		// The first 18 weapons also get a plain "weapon<i>" key: the bought upgrade count, or 0
		// when the weapon is not bought. This assumes _weapons holds at least 18 entries.
		for( int i = 0; i < 18; i++ )
		{
			String str = "weapon" + i;
			
			if( _weapons.elementAt(i).bought() )
				defaults.setInteger( _weapons.elementAt(i).buyedUpgradeCount(), str);
			else
				defaults.setInteger( 0, str);
		}
		
		saveMedals();
		
		defaults.setBool( true, "saved");
		defaults.setBool( true, "savedVersion_1_3" );
		defaults.setInteger( 15, "appVersion" );
		
		defaults.setInteger( lastChangedWeapon, "lastChangedWeapon");
		// Concatenating with "" turns the name into a String.
		defaults.setString( "" + _weapons.elementAt(lastBoughtSelectedWeapon).weaponName(), "lastBoughtSelectedWeaponName");
		defaults.setInteger( lastBoughtSelectedWeapon, "lastBoughtSelectedWeapon");
		
		// An unbought selection is not written, so the previously stored def_selectedWeapon is
		// kept.
		if( _weapons.elementAt(selectedWeapon).bought() )
			defaults.setInteger(selectedWeapon, "def_selectedWeapon");
		
		Log.d("CAMP_SAVEMONEY", "" + money);
		
		defaults.setInteger( money, "money");
		
		// Adds the net spend since the last save to the running total. For example, entering with
		// 500 and leaving with 320 adds 180.
		moneySpent += moneyBeforeShopping - money;
		moneyBeforeShopping = money;
		
		defaults.setInteger( moneySpent, "moneySpent");
		
		// The play time since the last save is added to the stored total.
		float totalTime = defaults.floatForKey("totalTime") + _totalTime;
		_totalTime = 0;
		
		defaults.setFloat( totalTime, "totalTime");
		defaults.setInteger( selectedCamp, "selectedCamp");
		
		defaults.setInteger( _weapons.size(), "weapons_count");
		
		for( int i = 0; i < _weapons.size(); i++)
		{
			String str = "weapon" + i + "_name";
			
			defaults.setString( _weapons.elementAt(i).weaponName(), str );
			
			str = "weapon" + i + "_bought";
			
			defaults.setBool( _weapons.elementAt(i).bought(), str );
			
			//stock
			str = "weapon" + i + "_equiped_stock";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[0], str );
			
			//cart
			str = "weapon" + i + "_equiped_cart";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[1], str );
			
			//scope
			str = "weapon" + i + "_equiped_scope";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[2], str );
			
			//barrel
			str = "weapon" + i + "_equiped_barell";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[3], str );
			
			//mouth
			str = "weapon" + i + "_equiped_mouth";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[4], str );
			
			//ammo quantity
			str = "weapon" + i + "_ammo1Quantity";
			defaults.setInteger( _weapons.elementAt(i).ammo1_boughtQuantity(), str );
			str = "weapon" + i + "_ammo2Quantity";
			defaults.setInteger( _weapons.elementAt(i).ammo2_boughtQuantity(), str );
			
			//ammo capacity
			str = "weapon" + i + "_ammo1Capacity";
			
			// Weapons 0, 8, 11 and 17 get a fixed primary capacity. Every other weapon takes it
			// from its equipped cart upgrade (part 1), so that part must have at least one
			// upgrade.
			if( i == 0 )
				defaults.setInteger( 14, str );
			else if( i == 8 )
				defaults.setInteger( 6, str );
			else if( i == 11 )
				defaults.setInteger( 1, str );
			else if( i == 17 )
				defaults.setInteger( 300, str );
			else
			{
				Vector<Upgrade> up = _weapons.elementAt(i).upgrades().elementAt(1);
				defaults.setInteger( up.elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[1]).ammoQuantity(), str );
			}
			
			str = "weapon" + i + "_ammo2Capacity";
			
			//secondary ammo capacity
			if( i == 8 )
			{
				Vector<Upgrade> up = _weapons.elementAt(i).upgrades().elementAt(3);
				defaults.setInteger( up.elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[3]).ammoQuantity(), str );
			}
			else if( i == 11 )
				defaults.setInteger( 1, str );
			else //all others
				defaults.setInteger( 1, str );
			
			//ammo buy quantity
			str = "weapon" + i + "_ammo1BuyQuantity";
			defaults.setInteger( _weapons.elementAt(i).ammo1_buyQuantity(), str );
			str = "weapon" + i + "_ammo2BuyQuantity";
			defaults.setInteger( _weapons.elementAt(i).ammo2_buyQuantity(), str );
			
			//ammo price
			str = "weapon" + i + "_ammo1Price";
			defaults.setInteger( _weapons.elementAt(i).ammo1_price(), str );
			str = "weapon" + i + "_ammo2Price";
			defaults.setInteger( _weapons.elementAt(i).ammo2_price(), str );
			
			//grenadeLauncher
			str = "weapon" + i + "_hasGrenadeLauncher";
			boolean glOn = false;
			
			// Weapon 17 skips the mouth lookup and always saves false. Every other weapon must
			// have a non-empty mouth part (part 4).
			if( i != 17 )
			{
				Vector<Upgrade> up;
				up = _weapons.elementAt(i).upgrades().elementAt(4);
				glOn = up.elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[4] ).isGrenadeLauncher();
			}
			
			defaults.setBool( glOn, str );
			
			//accuracy
			int sum = 0;
			float tmp;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					// Each non-empty part adds its equipped upgrade's accuracy and then
					// allFeatures, truncating to int after every addition. For example, 2.7 gives
					// 2, and then adding 1.5 gives 3. The result is stored as a whole-number
					// float.
					tmp = sum + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).accuracy();
					sum = (int)tmp;
					
					tmp = sum + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum = (int)tmp;
				}
			}
			
			tmp = sum + _weapons.elementAt(i).accuracy();
			sum = (int)tmp;
			
			str = "weapon" + i + "_accuracy";
			defaults.setFloat( (float)sum, str );
			
			//damage
			float sum2 = 0.0f;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					if( ! _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).isGrenadeLauncher() )
					{
						// Damage stays a float with no truncation. A grenade-launcher upgrade
						// contributes no damage, but its allFeatures is still added.
						tmp = sum2 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).damage();
						sum2 = tmp;
					}
					
					tmp = sum2 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum2 = tmp;
				}
			}
			
			tmp = sum2 + _weapons.elementAt(i).damage();
			sum2 = tmp;
			
			str = "weapon" + i + "_damage";
			defaults.setFloat( sum2, str );
			
			//fire rate
			int sum3 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum3 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).fireRate();
					sum3 = (int)tmp;
					
					tmp = sum3 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum3 = (int)tmp;
				}
			}
			
			tmp = sum3 + _weapons.elementAt(i).fireRate();
			sum3 = (int)tmp;
			
			str = "weapon" + i + "_fireRate";
			defaults.setFloat( (float)sum3, str );
			
			//cadence
			int sum4 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum4 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).cadence();
					sum4 = (int)tmp;
					
					tmp = sum4 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum4 = (int)tmp;
				}
			}
			
			tmp = sum4 + _weapons.elementAt(i).cadence();
			sum4 = (int)tmp;
			
			str = "weapon" + i + "_cadence";
			// Cadence is the only derived stat stored as an integer; accuracy, damage, fire rate
			// and reload speed are stored as floats.
			defaults.setInteger( sum4, str );
			
			//reload speed
			int sum5 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum5 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).reloadSpeed();
					sum5 = (int)tmp;
					
					tmp = sum5 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum5 = (int)tmp;
				}
			}
			
			tmp = sum5 + _weapons.elementAt(i).reloadSpeed();
			sum5 = (int)tmp;
			
			str = "weapon" + i + "_reloadSpeed";
			defaults.setFloat( (float)sum5, str );
			
			//upgrades are bought?
			for( int x = 0; x < 5; x++ )
			{
				for( int y = 0; y < _weapons.elementAt(i).upgrades().elementAt(x).size(); y++ )
				{
					// One flag per upgrade slot, keyed by weapon, part and slot index, for example
					// "weapon3_part1_upgrade2_bought".
					str = "weapon" + i + "_part" + x + "_upgrade" + y + "_bought";
					defaults.setBool( _weapons.elementAt(i).upgrades().elementAt(x).elementAt(y).bought(), str );
				}
			}
		}
		
		// levelInfo indices 0 to 4 map to the 1-based camp and level keys 1 to 5.
		defaults.setInteger( levelInfo[0].waveSelected, "waveSelected_camp1" );
		defaults.setInteger( levelInfo[1].waveSelected, "waveSelected_camp2" );
		defaults.setInteger( levelInfo[2].waveSelected, "waveSelected_camp3" );
		defaults.setInteger( levelInfo[3].waveSelected, "waveSelected_camp4" );
		defaults.setInteger( levelInfo[4].waveSelected, "waveSelected_camp5" );
		
		defaults.setBool( !levelInfo[0].locked, "level1_unlocked" );
		defaults.setBool( !levelInfo[1].locked, "level2_unlocked" );
		defaults.setBool( !levelInfo[2].locked, "level3_unlocked" );
		defaults.setBool( !levelInfo[3].locked, "level4_unlocked" );
		defaults.setBool( !levelInfo[4].locked, "level5_unlocked" );
		
		//game rated
		int iteration = (int) defaults.integerForKey("gameRatedIteration");
		defaults.setInteger( iteration - 1, "gameRatedIteration");
		
		// Runs last, so every value set above is flushed together.
		defaults.synchronize();
	}

	/**
	 * Each container lists the effect names for one shop tab, in the order they are added.
	 * Vector.add appends, so calling this again repeats every entry.
	 */
	private void setEffectContainers()
	{
		//shops and levels
		shopContainer_gunShop.add( "menu_shop_background" );
		shopContainer_gunShop.add( "menu_shop_weaponLight" );
		shopContainer_gunShop.add( "menu_shop_shadowWeaponName" );
		shopContainer_gunShop.add( "shop_gunShop_buyMenu" );
		shopContainer_gunShop.add( "shop_gunShop_weaponsTable" );
		shopContainer_gunShop.add( "shop_gunShop_weaponsTable_arrows" );
		shopContainer_gunShop.add( "shop_tabs" );
		shopContainer_gunShop.add( "menu_shop" );
		shopContainer_gunShop.add( "menu_shop_backgroundMask" );
		
		shopContainer_gunUpgrades.add( "menu_shop_background" );
		shopContainer_gunUpgrades.add( "menu_shop_weaponLight" );
		shopContainer_gunUpgrades.add( "shop_gunUpgrades_upgradeMenu" );	
		shopContainer_gunUpgrades.add( "menu_shop_shadowWeaponName" );
		shopContainer_gunUpgrades.add( "shop_tabs" );
		shopContainer_gunUpgrades.add( "menu_shop" );
		shopContainer_gunUpgrades.add( "menu_shop_backgroundMask" );
		
		shopContainer_bunker.add( "menu_shop_background" );
		shopContainer_bunker.add( "shop_tabs" );
		shopContainer_bunker.add( "menu_shop" );
		shopContainer_bunker.add( "menu_shop_backgroundMask" );
		
		shopContainer_support.add( "menu_shop_background" );
		shopContainer_support.add( "shop_tabs" );
		shopContainer_support.add( "menu_shop" );
		shopContainer_support.add( "menu_shop_backgroundMask" );
		
		shopContainer_bunker.add( "menu_shop_background" );
		shopContainer_bunker.add( "shop_tabs" );
		shopContainer_bunker.add( "menu_shop" );
		shopContainer_bunker.add( "menu_shop_backgroundMask" );
		
		shopContainer_levels.add( "menu_shop_background" );
		shopContainer_levels.add( "shop_tabs" );
		shopContainer_levels.add( "menu_shop" );
		shopContainer_levels.add( "menu_shop_backgroundMask" );
	}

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
			thouCounter = (int)priceTMP % 1000;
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
			moneyBeforeShopping = money;
            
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

    /**
     * Draws four stat bars: accuracy, damage, fire rate and reload speed. Each bar gets the
     * weapon's base stat, the sum over the equipped upgrades, and the change the selected upgrade
     * would bring. Stats are cast to int, so fractional values are truncated toward zero.
     */
    public void drawGamut(GL10 gl, PointF pos){
        // Calculate accuracy
        int weaponAccuracy = 0;
        // At most one of the two gains is non-zero. The negative gain keeps its sign rather than
        // being stored as a magnitude.
        int weaponAccuracyGainPositive = 0;
        int weaponAccuracyGainNegative = 0;
        // Every weapon's upgrades() must hold at least 5 slots, or elementAt throws. A slot with
        // an empty list is skipped. Otherwise equipedUpgrades_forGame()[i] must be a valid index
        // into that slot's list.
        int upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponAccuracy += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).accuracy() +
                                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            // The candidate replaces the equipped upgrade in the same slot, so only their
            // difference matters. Each side counts allFeatures() as well as the stat itself,
            // matching the loop above.
            int potentialAccuracyGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).accuracy() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentAccuracyGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).accuracy() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            // Equal totals fall into this branch, so both gains stay 0. For example, potential 7
            // against current 4 gives positive 3. Potential 2 against current 5 gives negative -3.
            if (potentialAccuracyGain >= currentAccuracyGain){
                weaponAccuracyGainPositive = potentialAccuracyGain - currentAccuracyGain; // How much will accuracy increase
                weaponAccuracyGainNegative = 0;
            }else{
                weaponAccuracyGainPositive = 0;
                weaponAccuracyGainNegative = potentialAccuracyGain - currentAccuracyGain;
            }
        }
        // Base stat of the weapon
        int baseAccuracy = (int)_weapons.elementAt(selectedWeapon).accuracy();
        // The position is scaled by ratio, then shifted left by screenShift. The bars sit at -3,
        // -30, -57 and -84 times ratio.x, which places them 27 scaled units apart.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift-3*ratio.x, pos.y*ratio.y), 20,  baseAccuracy, weaponAccuracy, weaponAccuracyGainPositive, weaponAccuracyGainNegative);

        // Calculate damage
        int weaponDamage = 0;
        int weaponDamageGainPositive = 0;
        int weaponDamageGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0){
                // A grenade launcher upgrade adds no damage of its own, but its allFeatures()
                // still counts below.
                if (!(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).isGrenadeLauncher()))
                    weaponDamage += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).damage();
                weaponDamage += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
            }
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            // The grenade launcher rule from the loop is repeated here on both sides. Without it,
            // the preview would disagree with the equipped total.
            int potentialWeaponDamageGain = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).isGrenadeLauncher() == false ? (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).damage() : 0) +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponDamageGain = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).isGrenadeLauncher() == false ? (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).damage() : 0) +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponDamageGain >= currentWeaponDamageGain){
                weaponDamageGainPositive = potentialWeaponDamageGain - currentWeaponDamageGain; // How much will damage increase
                weaponDamageGainNegative = 0;
            }else{
                weaponDamageGainPositive = 0;
                weaponDamageGainNegative = potentialWeaponDamageGain - currentWeaponDamageGain;
            }
        }
        // Base stat of the weapon
        int baseDamage = (int)_weapons.elementAt(selectedWeapon).damage();
        // Second bar, 27 scaled units left of the accuracy bar.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 30*ratio.x, pos.y*ratio.y), 20,  baseDamage, weaponDamage, weaponDamageGainPositive, weaponDamageGainNegative);

        // Calculate fire rate
        int weaponFireRate = 0;
        int weaponFireRateGainPositive = 0;
        int weaponFireRateGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponFireRate += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).fireRate() +
                        (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            int potentialWeaponFireRateGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).fireRate() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponFireRateGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).fireRate() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponFireRateGain >= currentWeaponFireRateGain){
                weaponFireRateGainPositive = potentialWeaponFireRateGain - currentWeaponFireRateGain; // How much will fire rate increase
                weaponFireRateGainNegative = 0;
            }else{
                weaponFireRateGainPositive = 0;
                weaponFireRateGainNegative = potentialWeaponFireRateGain - currentWeaponFireRateGain;
            }
        }
        // Base stat of the weapon
        int baseFireRate = (int)_weapons.elementAt(selectedWeapon).fireRate();
        // Third bar, same 27-unit spacing.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 57*ratio.x, pos.y*ratio.y), 20,  baseFireRate, weaponFireRate, weaponFireRateGainPositive, weaponFireRateGainNegative);

        // Calculate reload speed
        int weaponReloadSpeed = 0;
        int weaponReloadSpeedGainPositive = 0;
        int weaponReloadSpeedGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponReloadSpeed += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).reloadSpeed() +
                        (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            int potentialWeaponReloadSpeedGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).reloadSpeed() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponReloadSpeedGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).reloadSpeed() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponReloadSpeedGain >= currentWeaponReloadSpeedGain){
                weaponReloadSpeedGainPositive = potentialWeaponReloadSpeedGain - currentWeaponReloadSpeedGain; // How much will reload speed increase
                weaponReloadSpeedGainNegative = 0;
            }else{
                weaponReloadSpeedGainPositive = 0;
                weaponReloadSpeedGainNegative = potentialWeaponReloadSpeedGain - currentWeaponReloadSpeedGain;
            }
        }
        // Base stat of the weapon
        int baseReloadSpeed = (int)_weapons.elementAt(selectedWeapon).reloadSpeed();
        // Fourth bar. Adding a stat means extending this -27 step pattern.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 84*ratio.x, pos.y*ratio.y), 20,  baseReloadSpeed, weaponReloadSpeed, weaponReloadSpeedGainPositive, weaponReloadSpeedGainNegative);
    }
	
	
	/**
	 * Draws one frame. With menuEffectIntro set, the current state's screen is drawn with intro
	 * effects; otherwise the previous state's screen is drawn with outro effects. Some branches
	 * also advance timers, scrolling and pending state changes, so call this exactly once per
	 * frame.
	 */
	public void drawIntroAndOutroEffects(GL10 gl)
	{
		
		if (menuEffectIntro)
		{
			switch (_shopState) 
			{
				case 0:
				{
					if (_prevShopState == 1)
					{
						dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, 145), new PointF(0, 0));
						dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -95), new PointF(0, -190));
					}
					else
					{
						dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 0));
						dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, -190));
					}					
											
					
					
					for (String label : shopContainer_gunShop)
					{
						updateTexturesWithEffect("intro", label);
						drawTexturesWithEffect(gl, "intro", label);
						if (label.equals("shop_gunShop_weaponsTable_arrows"))
						{
							// pulse the arrows between scale 1.0 and 1.4
							weaponTable_arrowDOWN_scale += dTime*1.0f*weaponTable_arrowDOWN_scaleInverter;
							// The scale changes by 0.04 per frame, so each sweep between 1.0 and
							// 1.4 takes about 10 frames. It can pass a bound by one step before
							// the direction flips.
							if (weaponTable_arrowDOWN_scale < 1.0f)
							{
								weaponTable_arrowDOWN_scaleInverter = 1.0f;
							}
							if (weaponTable_arrowDOWN_scale > 1.4f)
							{
								weaponTable_arrowDOWN_scaleInverter = -1.0f;
							}
							if (defaults.integerForKey("appVersion") < 15)
							{
								// slide the weapons table until the player touches it
								if (!touchToWeaponTable)
								{
									if (weaponTable_lastPosition.x < 339)
									{
										// At 0.8 units per frame the table creeps right and is
										// held at 339. Every Foundation of the weapons table is
										// moved, and the arrow visibility is recomputed.
										weaponTable_lastPosition.x += 20.0f*dTime;
									}
									else
									{
										weaponTable_lastPosition.x = 339.0f;
									}
									
									for (Foundation f : dShopTexValues.get("shop_gunShop_weaponsTable"))
									{
										f.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0.0f));
									}						
									
									setWeaponTableArrows();
								}
							}
							
							
							if (showWeaponTable_arrowUP)
							{
								// The colour reset and glPopMatrix after the texture draw belong
								// to this drawObjectAtPosition call. Keep the three together when
								// moving or removing an arrow.
								drawObjectAtPosition(gl, new PointF(710.0f*ratio.x-screenShift, 833.0f*ratio.y), 1.0f, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_intro");
								((Texture2D)((Vector)dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(1)).drawAtPoint(gl, new PointF(0, 0));
								gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
								gl.glPopMatrix();
							}					
							if (showWeaponTable_arrowDOWN)
							{
								drawObjectAtPosition(gl, new PointF(59.0f*ratio.x-screenShift, 833.0f*ratio.y), 1.0f, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_intro");
								((Texture2D)((Vector)dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(0)).drawAtPoint(gl, new PointF(0, 0));
								gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
								gl.glPopMatrix();
							}
						}
					}
						// Returning from upgrades, the upgrades weapon first plays
						// outro_toGunShop. Both changeWeapon effects are ended on every frame of
						// that handover. The gun-shop weapon takes over only after the handover
						// effect reports ended.
						if (_prevShopState == 1)
						{
							if (dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).isEnded())
							{
								updateWeaponWithEffect("gunShop_weapon", "changeWeapon");
								drawWeaponWithEffect(gl, "gunShop_weapon", "changeWeapon");
							}
							else
							{
								updateWeaponWithEffect("gunUpgrades_weapon", "outro_toGunShop");
								drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro_toGunShop");
								dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).endOfEffect();
								dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).endOfEffect();
							}
						}
						else
						{
							if (dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).isEnded())
							{
								updateWeaponWithEffect("gunShop_weapon", "changeWeapon");
								drawWeaponWithEffect(gl, "gunShop_weapon", "changeWeapon");
							}
							else
							{
								updateWeaponWithEffect("gunShop_weapon", "intro");
								drawWeaponWithEffect(gl, "gunShop_weapon", "intro");
							}
						}
									
					
					
					// Sub states 1 and 3 play the buy/sell panel intro, and 2 and 4 play its
					// outro. When the outro finishes it is still drawn that frame, and the state
					// drops to 0, which draws nothing.
					switch (_subGunShopState) 
					{
						case 1:
						{
							updateTexturesWithEffect("intro", "menu_shop_gunShop_sub_buySellGun");
							drawTexturesWithEffect(gl, "intro", "menu_shop_gunShop_sub_buySellGun");
							break;
						}
						case 2:
						{
							if (updateTexturesWithEffect("outro", "menu_shop_gunShop_sub_buySellGun"))
							{
								_subGunShopState = 0;
							}
							drawTexturesWithEffect(gl, "outro", "menu_shop_gunShop_sub_buySellGun");
							break;
						}
						case 3:
						{
							updateTexturesWithEffect("intro", "menu_shop_gunShop_sub_buySellGun");
							drawTexturesWithEffect(gl, "intro", "menu_shop_gunShop_sub_buySellGun");
							break;
						}
						case 4:
						{
							if (updateTexturesWithEffect("outro", "menu_shop_gunShop_sub_buySellGun"))
							{
								_subGunShopState = 0;
							}
							drawTexturesWithEffect(gl, "outro", "menu_shop_gunShop_sub_buySellGun");
							break;
						}
						default:
							break;
					}

					
					
					newVersion_effectEnded = true;
					newVersion_updateEffect("upgradeAvailable__intro");					
					drawObjectAtPosition(gl, new PointF((388)*ratio.x-screenShift, (165)*ratio.y), 0.0f, 1.0f, "upgradeAvailable__intro");
					
					
							

					// The badge texture is drawn inside the transform set up for
					// "upgradeAvailable__intro" at (388, 165). The pop below runs whether or not
					// it is shown.
					if (canBuyUpgrade)
					{
						_texture[29].drawAtPoint(gl, new PointF(0,0));
					}
					
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glPopMatrix();
					
					break;
				}
				case 1:
				{
					if (_prevShopState == 0)
					{
						dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, 145), new PointF(0, 290));
						dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -95), new PointF(0, 0));
					}
					else
					{
						dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 290));
						dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 0));
					}
					
					
					for (String label : shopContainer_gunUpgrades)
					{
						
						
						if (label == "shop_gunUpgrades_upgradeMenu")
						{
							// For the first effects_Duration_intro + effects_Duration_outro of the
							// screen, the weapon plays its intro. Only after that do the per-part
							// change effects run.
							if (effects_Time < effects_Duration_intro+effects_Duration_outro)
							{
								if (_prevShopState == 0)
								{	
									updateWeaponWithEffect("gunUpgrades_weapon", "intro_fromGunShop");
									drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro_fromGunShop");
								}
								else
								{
									
									updateWeaponWithEffect("gunUpgrades_weapon", "intro");
									drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
								}					
							}
							else
							{
								String upgradeEffect = "";
								 										
								switch (selectedPart) 
								{
									case 0:
										upgradeEffect = "stock_changePart";
										break;
									case 1:
										upgradeEffect = "cart_changePart";
										break;
									case 2:
										upgradeEffect = "scope_changePart";
										break;
									case 3:
										upgradeEffect = "barell_changePart";
										break;
									case 4:
										upgradeEffect = "mouth_changePart";
										break;

									default:
										break;
								}
								
								
								boolean allEnded = true;
								for (int num=0; num<dWeaponEffects.get(upgradeEffect).size(); num++)
								{
									if (!dWeaponEffects.get(upgradeEffect).elementAt(num).isEnded())
									{
										allEnded = false;
									}
								}
								
								// A pending part change waits until the current part's change
								// animation has finished. The equipped upgrade of the newly
								// selected part then becomes selectedUpgrade.
								if (selectedPart != selectedPart_next)
								{
									if (allEnded)
									{
										selectedPart = selectedPart_next;
										selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
									}								
								}
								
								switch (selectedPart) 
								{
									case 0:
										updateWeaponWithEffect("stock", "changePart");
										drawWeaponWithEffect(gl, "stock", "changePart");
										break;
									case 1:
										updateWeaponWithEffect("cart", "changePart");
										drawWeaponWithEffect(gl, "cart", "changePart");
										break;
									case 2:
										updateWeaponWithEffect("scope", "changePart");
										drawWeaponWithEffect(gl, "scope", "changePart");
										break;
									case 3:
										updateWeaponWithEffect("barell", "changePart");
										drawWeaponWithEffect(gl, "barell", "changePart");
										break;
									case 4:
										updateWeaponWithEffect("mouth", "changePart");
										drawWeaponWithEffect(gl, "mouth", "changePart");
										break;
									default:
										break;
								}
								
								
							}
						}
						
						// This runs once per label in shopContainer_gunUpgrades, so the timer and
						// fade advance by dTime times the label count each frame. Below 2 seconds
						// left, the scale loses dTime/2 = 0.02 per pass, so it takes 50 passes to
						// fall from 1.0 to 0.
						if (mark_scale_time == mark_scale_time_default) mark_scale = 1.0f;
						if (mark_scale_time > 0.0f) mark_scale_time -= dTime;
						if ((mark_scale_time < 2) && (mark_scale >= 0.0f)) mark_scale -= dTime / 2.0f;
						
						
						_weapons.elementAt(selectedWeapon).drawMarksWithAlpha(gl, 1.0f, 1.0f, this.selectedPart, (WeaponsShopView)this);
							
						
						updateTexturesWithEffect("intro", label);
						
						
						drawTexturesWithEffect(gl, "intro", label);
						
					}


					
					String upgradeEffect = "";
					switch (selectedPart) 
					{
						case 0:
							upgradeEffect = "stock_changePart";
							break;
						case 1:
							upgradeEffect = "cart_changePart";
							break;
						case 2:
							upgradeEffect = "scope_changePart";
							break;
						case 3:
							upgradeEffect = "barell_changePart";
							break;
						case 4:
							upgradeEffect = "mouth_changePart";
							break;

						default:
							break;
					}
					boolean allEnded = true;
					for (int num=0; num<dWeaponEffects.get(upgradeEffect).size(); num++)
					{
						if (!dWeaponEffects.get(upgradeEffect).elementAt(num).isEnded())
						{
							allEnded = false;
						}
					}
					// The shop state only switches once every effect of the current part's
					// changePart set has ended. The new state's effects are preset with both the
					// new and the previous state before textures and texts are refreshed.
					if (_shopState != _shopState_next)
					{
						if (allEnded)
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
							_shopState = _shopState_next;
							presetEffectsWithShopState(_shopState, _prevShopState);
							updateTexturesAndTexts();
							
						}								
					}



					// This counter grows by 1 per frame, not by dTime, so
					// subEffects_Duration_outro is measured in frames. subMenuEffectIntro is only
					// ever set to true here.
					subEffects_Time += 1;
					if (subEffects_Time >= subEffects_Duration_outro)
					{
						subMenuEffectIntro = true;
					}

					
					if (subMenuEffectIntro)
					{
						switch (_subGunUpgradesState) 
						{
							case 1:
							{
								updateTexturesWithEffect("intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								drawTexturesWithEffect(gl, "intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								break;
							}
							case 2:
							{
								updateTexturesWithEffect("intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								drawTexturesWithEffect(gl, "intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");				
								break;
							}
							default:
								break;
						}
					}
					else
					{
						// While the sub menu is not in its intro phase, the outro for the previous
						// sub state is drawn, including state 0.
						switch (_prevSubGunUpgradesState) 
						{
							case 0:
							{
								updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								break;
							}
							case 1:
							{
								updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								break;
							}
							case 2:
							{
								updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
								break;
							}
		
							default:
								break;
						}
					}
					break;
				}
				case 2:
				{
					
					for (String label : shopContainer_bunker)
					{
						updateTexturesWithEffect("intro", label);
						drawTexturesWithEffect(gl, "intro", label);
					}
					
					break;
				}
				case 3:
				{
					for (String label : shopContainer_support)
					{
						updateTexturesWithEffect("intro", label);
						drawTexturesWithEffect(gl, "intro", label);
					}
					
					break;
				}
				case 4:
				{
					for (String label : shopContainer_levels)
					{
						updateTexturesWithEffect("intro", label);
						drawTexturesWithEffect(gl, "intro", label);	
						if (label.equals("menu_shop_background"))
						{
							for (String effectLabel : eContainer_levels)
							{
								newVersion_updateEffect(effectLabel+"__intro");
							}
							
							drawObjectAtPosition(gl, new PointF((550)*ratio.x-screenShift-levelTablesScrollOffset.x, (490)*ratio.y), 1.0f, 1.0f, "menu_shop_levels_expBar__intro");
							experienceBar.drawBar(gl, new PointF(0, 0));
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							
							// With ratio.x = 1, the tables sit at x offsets 0, -275, -550, -825
							// and -1100, inside a shared translation of (-540, -460).
							float table_shift = (-275.0f)*ratio.x;
							gl.glPushMatrix();
							gl.glTranslatef((-540.0f)*ratio.x, (-460.0f)*ratio.y, 0.0f);
							drawLevelTable(gl, 0, new PointF(0, 0));
							drawLevelTable(gl, 1, new PointF(1.0f*table_shift, 0));
							drawLevelTable(gl, 2, new PointF(2.0f*table_shift, 0));
							drawLevelTable(gl, 3, new PointF(3.0f*table_shift, 0));
							drawLevelTable(gl, 4, new PointF(4.0f*table_shift, 0));
							gl.glPopMatrix();
							
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							gl.glPopMatrix();
						}
					}
					
					
					
					
					if (!levelsDragging)
					{
						// inertial scrolling of the level tables, slowed down each frame
						levelTablesScrollOffset.x += scrollingSpeed;
						
						// The scroll offset is kept between -940 * ratio.x and 0. The speed then
						// loses 60 * dTime = 2.4 per frame toward zero without changing sign, so a
						// speed of 12 stops after 5 frames.
						if (levelTablesScrollOffset.x < -940.0f*ratio.x) levelTablesScrollOffset.x = -940.0f*ratio.x;
						if (levelTablesScrollOffset.x > 0.0f) levelTablesScrollOffset.x = 0.0f;
						
						
						if (scrollingSpeed < 0.0f)
						{
							scrollingSpeed += (60.0f*dTime);
							if (scrollingSpeed > 0.0f) scrollingSpeed = 0.0f;
						}
						
						if (scrollingSpeed > 0.0f)
						{
							scrollingSpeed -= (60.0f*dTime);
							if (scrollingSpeed < 0.0f) scrollingSpeed = 0.0f;
						}
					}

	
	
					
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glPopMatrix();
					
					
					
					break;
				}
				
				default:
					break;
			}
			
		}
		else// outro
		{
			// The outro draws the screen being left (_prevShopState). _shopState, the destination,
			// selects which end positions and weapon effect are used.
			switch (_prevShopState) 
			{
			case 0:
			{
				if (_shopState == 1)
				{
					// When going to upgrades, the shadow ends at 145 and the light at -95. State
					// 1's intro then continues them to 290 and 0. Change both sides together or
					// the hand-over jumps.
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, 145));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, -190), new PointF(0, -95));
				}
				else
				{
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, -190), new PointF(0, -1200));
				}
				
				for (String label : shopContainer_gunShop)
				{

					updateTexturesWithEffect("outro", label);
					
					drawTexturesWithEffect(gl, "outro", label);
					
					if (label.equals("shop_gunShop_weaponsTable_arrows"))
					{
						
						if (showWeaponTable_arrowUP)
						{
							drawObjectAtPosition(gl, new PointF(710.0f*ratio.x - screenShift, 833.0f*ratio.y), 1.0f, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_outro");
							((Texture2D)((Vector)dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(1)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							gl.glPopMatrix();
						}					
						
						if (showWeaponTable_arrowDOWN)
						{
							drawObjectAtPosition(gl, new PointF(59.0f*ratio.x - screenShift, 833.0f*ratio.y), 1.0f, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_outro");
							((Texture2D)((Vector)dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(0)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							gl.glPopMatrix();	
						}
					}
					
				}
								
				

				// Going from gun shop to upgrades, the upgrades weapon intro already plays during
				// the gun-shop outro instead of a gun-shop weapon outro.
				if (_shopState == 1)
				{
					updateWeaponWithEffect("gunUpgrades_weapon", "intro_fromGunShop");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro_fromGunShop");
				}
				else
				{
					updateWeaponWithEffect("gunShop_weapon", "outro");
					drawWeaponWithEffect(gl, "gunShop_weapon", "outro");
				}
									
				break;
			}
			case 1:
			{
				if (_shopState == 0)
				{
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 290), new PointF(0, 145));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -95));
				}
				else
				{
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
				}				



				for (String label : shopContainer_gunUpgrades)
				{
					updateTexturesWithEffect("outro", label);
					
					drawTexturesWithEffect(gl, "outro", label);
					
				}
																		
								
								
				if (_shopState == 0)
				{
					updateWeaponWithEffect("gunUpgrades_weapon", "outro_toGunShop");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro_toGunShop");
				}
				else
				{
					updateWeaponWithEffect("gunUpgrades_weapon", "outro");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro");
				}			
							
					
								
				break;
			}
			case 2:
			{
				for (String label : shopContainer_bunker)
				{
					updateTexturesWithEffect("outro", label);
					
					drawTexturesWithEffect(gl, "outro", label);
					
				}
				
				break;
			}
			case 3:
			{
				for (String label : shopContainer_support)
				{
					updateTexturesWithEffect("outro", label);
					
					drawTexturesWithEffect(gl, "outro", label);
					
				}
				
				break;
			}
			case 4:
			{
				for (String label : shopContainer_levels)
				{
					updateTexturesWithEffect("outro", label);
					
					drawTexturesWithEffect(gl, "outro", label);
					if (label.equals("menu_shop_background"))
					{
						for (String effectLabel : eContainer_levels)
						{
							newVersion_updateEffect(effectLabel+"__outro");
						}
						
						drawObjectAtPosition(gl, new PointF((550)*ratio.x-screenShift-levelTablesScrollOffset.x, (490)*ratio.y), 1.0f, 1.0f, "menu_shop_levels_expBar__outro");
						experienceBar.drawBar(gl, new PointF(0, 0));
						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						
						float table_shift = (-275.0f)*ratio.x;
						gl.glPushMatrix();
						gl.glTranslatef((-540.0f)*ratio.x, (-460.0f)*ratio.y, 0.0f);
						drawLevelTable(gl, 0, new PointF(0, 0));
						drawLevelTable(gl, 1, new PointF(table_shift, 0));
						drawLevelTable(gl, 2, new PointF(2.0f*table_shift, 0));
						drawLevelTable(gl, 3, new PointF(3.0f*table_shift, 0));
						gl.glPopMatrix();
						
						gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						gl.glPopMatrix();
					}
					
					
					
				}
				
				
				
				break;
			}
			
			default:
				break;
			}
		}
			
	}

    /**
     * Draws one level table: a 3 x 7 grid of 21 wave cells, the level's picture and name panel,
     * and, while the level is locked, an overlay showing the points or medals needed to unlock it.
     * tableIndex must be 0-4, because it indexes levelInfo and selects textures.
     */
    public void drawLevelTable(GL10 gl, int tableIndex, PointF position)
    {
        float margin = 5f * this.ratio.x;

        CGRect rectCircleLevel = new CGRect(377f * this.ratio.x, 540f * this.ratio.y, 80f * this.ratio.x, 80f * this.ratio.y);

        PointF textOffset = new PointF(rectCircleLevel.width() / 2f - 4f * this.ratio.x, rectCircleLevel.height() / 2f + 15f * this.ratio.y);

        Color4 levelLockedFontColor = new Color4(195f,195f,164f,1f);
        Color4 levelLockedBgColor2 = new Color4(99f, 104f, 92f, 1f);
        Color4 levelLockedNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelLockedCircleColor = new Color4(82f, 86f, 77f, 1f);
        Color4 levelCompletedBgColor = new Color4(161f, 189f, 43f, 1f);
        Color4 levelCompletedNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelCompletedCircleColor = new Color4(188f, 203f, 70f, 1f);
        Color4 levelActiveBgColor = new Color4(204f, 83f, 0f, 1f);
        Color4 levelActiveNumberColor = new Color4(255f, 255f, 255f, 1f);
        Color4 levelActiveCircleColor = new Color4(99f, 104f, 92f, 1f);

        int scoreToUnlock = 0;
        int image = 0;

        // Each table unlocks at one rank's exp. Tables 0-4 use ranks 0, 5, 7, 9 and 11 and
        // pictures 6-10. Example: rank exp 5000 with totalScore 3200 leaves 1800 still needed.
        switch (tableIndex)
        {
            case 0: scoreToUnlock = this.rank[0].exp - this.totalScore; image = 6; break;
            case 1: scoreToUnlock = this.rank[5].exp - this.totalScore; image = 7; break;
            case 2: scoreToUnlock = this.rank[7].exp - this.totalScore; image = 8; break;
            case 3: scoreToUnlock = this.rank[9].exp - this.totalScore; image = 9; break;
            case 4: scoreToUnlock = this.rank[11].exp - this.totalScore; image = 10; break;
        }

        // Unlocking is one-way here: locked is cleared once the score is reached but is never set
        // again.
        if (scoreToUnlock <= 0)
            this.levelInfo[tableIndex].locked = false;

        gl.glPushMatrix();
        gl.glTranslatef(position.x, position.y, 0f);

        drawRectangle(gl, new CGRect(200f * this.ratio.x, 0f, 265f * this.ratio.x, 930f * this.ratio.y), 26f, 24f, 25f);

        int count = 0;

        for (int j = 0; j<3; j++)
        {
            for (int i = 0; i<7; i++)
            {
                // The counter advances before the visibility test, so skipped cells do not shift
                // the numbers of the others. Cells are numbered 1-21 down each column, then column
                // by column.
                count++;

                Color4 bgColor, numberColor;

                // A locked table draws every cell grey, whatever its progress.
                if (this.levelInfo[tableIndex].locked)
                {
                    bgColor = levelLockedBgColor2;
                    numberColor = levelLockedNumberColor;
                }
                else
                {
                    // Waves up to wavesCompleted show as completed. The selected wave overrides
                    // that colour, but only while the table itself is selected.
                    if (this.levelInfo[tableIndex].wavesCompleted >= count)
                    {
                        bgColor = levelCompletedBgColor;
                        numberColor = levelCompletedNumberColor;
                    }
                    else
                    {
                        bgColor = levelLockedBgColor2;
                        numberColor = levelLockedNumberColor;
                    }

                    if (this.levelInfo[tableIndex].waveSelected == count && this.levelInfo[tableIndex].selected)
                    {
                        bgColor = levelActiveBgColor;
                        numberColor = levelActiveNumberColor;
                    }
                }

                // Columns step toward smaller x and rows toward smaller y, each by one cell size
                // plus the margin.
                PointF ori = new PointF(rectCircleLevel.x() - rectCircleLevel.width() * j - j * margin, rectCircleLevel.y() - rectCircleLevel.height() * i - i * margin);

                // skip cells scrolled out of view
                if (ori.x + rectCircleLevel.width() - this.levelTablesScrollOffset.x + position.x < 10f || ori.x - this.levelTablesScrollOffset.x + position.x > (700f * this.ratio.x))
                    continue;

                gl.glPushMatrix();
                gl.glTranslatef(ori.x, ori.y, 0f);

                drawRectangle(gl, new CGRect(0f, 0f, rectCircleLevel.width(), rectCircleLevel.height()), bgColor.r, bgColor.g, bgColor.b);

                // The 21st cell is labelled as the hell wave instead of with a number.
                if (j == 2 && i == 6)
                {
                    drawText(gl, "hell", new PointF(rectCircleLevel.width() / 2f + 12f * this.ratio.x, rectCircleLevel.height() / 2f + 4f * this.ratio.y), Types.Alignment.aCenter, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.5f, -90f);
                    drawText(gl, "wave", new PointF(rectCircleLevel.width() / 2f - 12f * this.ratio.x, rectCircleLevel.height() / 2f + 4f * this.ratio.y), Types.Alignment.aCenter, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.5f, -90f);
                }
                else
                    drawMultidigitNumber(gl, count, textOffset, 0, numberColor.r, numberColor.g, numberColor.b, numberColor.a, 0.8f, 2, (int)(30f * this.ratio.x), false, false, false);

                gl.glPopMatrix();
            }
        }

        Color4 panelColor;
        Color4 nameColor;

        // Locked or unselected tables get the dark panel with light text; the selected table gets
        // the green panel with dark text.
        if (this.levelInfo[tableIndex].locked || !this.levelInfo[tableIndex].selected)
        {
            panelColor = levelActiveCircleColor;
            nameColor = levelLockedFontColor;
        }
        else
        {
            panelColor = levelCompletedCircleColor;
            nameColor = levelLockedCircleColor;
        }

        drawRectangle(gl, new CGRect(208f * this.ratio.x, 652f * this.ratio.y, 248f * this.ratio.x, 270f * this.ratio.y), panelColor.r, panelColor.g, panelColor.b);

        placeTexture(gl, this._texture[image], new PointF(361f * this.ratio.x, 787f * this.ratio.y), new PointF(this.retinaScale,this.retinaScale));

        gl.glPushMatrix();
        gl.glTranslatef(240f * this.ratio.x, 695f * this.ratio.y, 0f);
        // Tint of 69/255, 69/255, 65/255 for the emblem texture.
        gl.glColor4f(0.27058825f, 0.27058825f, 0.25490198f, 1f);

        gl.glPushMatrix();
        gl.glScalef(0.85f * this.ratio.x, 0.85f * this.ratio.y, 1f);

        if (tableIndex == 0)
            this._texture[11].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 1)
            this._texture[12].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 2)
            this._texture[13].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 3)
            this._texture[14].drawAtPoint(gl, new PointF(0f, 0f));
        else if (tableIndex == 4)
            this._texture[15].drawAtPoint(gl, new PointF(0f, 0f));

        gl.glPopMatrix();
        // White again before the name, so the tint does not carry into later texture draws.
        gl.glColor4f(1f, 1f, 1f, 1f);

        drawText(gl, this.levelInfo[tableIndex].name, new PointF(0f, 220f * this.ratio.y), Types.Alignment.aLeft, nameColor.r, nameColor.g, nameColor.b, nameColor.a, 0.7f, -90f);

        gl.glPopMatrix();

        if (this.levelInfo[tableIndex].locked)
        {
            // At 650 tall, the dark overlay covers the wave grid and stops just below the name
            // panel, which starts at 652.
            drawRectangle(gl, new CGRect(200f * this.ratio.x, 0f, 265f * this.ratio.x, 650f * this.ratio.y), 0f, 0f, 0f, 0.9f);

            drawText(gl, "get", new PointF(345f * this.ratio.x, 623f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);
            drawMultidigitNumber(gl, scoreToUnlock, new PointF(345f * this.ratio.x, 523f * this.ratio.y), 0, 195f, 195f, 164f, 1f, 0.6f, 6, (int)(30f * this.ratio.x), false, false, false);
            drawText(gl, "points", new PointF(345f * this.ratio.x, 453f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);
            drawText(gl, "to unlock level", new PointF(315f * this.ratio.x, 623f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);

            drawText(gl, "or", new PointF(330f * this.ratio.x, 350f * this.ratio.y), Types.Alignment.aLeft, 195f, 195f, 164f, 1f, 0.6f, -90f);

            gl.glPushMatrix();
            gl.glTranslatef(330f * this.ratio.x, 140f * this.ratio.y, 0f);
            gl.glScalef(0.58f, 0.65f, 0f);

            ((Texture2D)((Vector)dShopTextures.get("shop_gunShop_buyMenu")).elementAt(14)).drawAtPoint(gl, new PointF(0f, 0f));

            gl.glPopMatrix();
            gl.glPushMatrix();
            gl.glTranslatef(330f * this.ratio.x, 200f * this.ratio.y, 0f);

            ((Texture2D)((Vector)dShopTextures.get("shop_gunShop_buyMenu")).elementAt(16)).drawAtPoint(gl, new PointF(-2f * this.ratio.x, 63f * this.ratio.y));

            drawText(gl, "for", new PointF(13f * this.ratio.x, 47f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);
            // The second unlock option shows medalsToUnlock with two digit slots.
            drawMultidigitNumber(gl, this.levelInfo[tableIndex].medalsToUnlock, new PointF(13f * this.ratio.x, -23f * this.ratio.y), 0, 255f, 255f, 255f, 1f, 0.6f, 2, (int)(30f * this.ratio.x), false, false, false);
            drawText(gl, "overkill", new PointF(13f * this.ratio.x, -55f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);
            drawText(gl, "medals", new PointF(-20f * this.ratio.x, 47f * this.ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1f, 0.6f, -90f);

            gl.glPopMatrix();
        }

        gl.glPopMatrix();
    }



    /**
     * Draws a non-negative magnitude of up to eight decimal digits, with an optional sign glyph
     * placed in the first unused leading slot. Digits run toward negative y, to match the text
     * drawn at -90 degrees. With fixedDigits false, digits is capped at the real digit count (plus
     * one when a sign is allowed), so nothing is padded. With it true, missing leading digits are
     * drawn as 0 and no sign is drawn.
     */
    public void drawMultidigitNumber(GL10 gl, int number, PointF position, int aligmentType, float colorR, float colorG, float colorB, float colorA, float scale, int digits, int spaceBetween, boolean fixedDigits, boolean showPlus, boolean showMinus)
    {
        boolean plus = false, minus = false;

        if (number > 0 && showPlus)
            plus = true;

        if (number < 0 && showMinus)
            minus = true;

        if (number < 0)
            number *= -1;

        // Eight digit slots, plus one spare slot that a plus or minus sign can occupy.
        int maxDigits = 8;
        if (showPlus || showMinus)
            maxDigits = 9;

        // split the number into its decimal digits, digit8 being the most significant
        int digit8 = (int)(number / 1E07);
        int digit7 = (int)((number - digit8 * 1E07) / 1E06);
        int digit6 = (int)((number - digit8 * 1E07 - digit7 * 1E06) / 100000.0);
        int digit5 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0) / 10000.0);
        int digit4 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000) / 1000.0);
        int digit3 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000) / 100.0);
        int digit2 = (int)((number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000 - digit3 * 100) / 10.0);
        int digit1 = (int)(number - digit8 * 1E07 - digit7 * 1E06 - digit6 * 100000.0 - digit5 * 10000 - digit4 * 1000 - digit3 * 100 - digit2 * 10);

        PointF ori = new PointF(0f, 0f);
        // Truncated to whole units, so 30 * 0.7 gives 21.
        int spacing = (int)(spaceBetween * scale);

        // Opaque colours use the GL_ONE source factor; translucent ones switch to GL_SRC_ALPHA so
        // colorA fades the glyphs.
        if (colorA < 1f)
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        else
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        float offset = 0f;

        // drop leading zero digits from the count of shown positions
        if (digit8 == 0)
        {
            maxDigits--;
            if (digit7 == 0)
            {
                maxDigits--;
                if (digit6 == 0)
                {
                    maxDigits--;
                    if (digit5 == 0)
                    {
                        maxDigits--;
                        if (digit4 == 0)
                        {
                            maxDigits--;
                            if (digit3 == 0)
                            {
                                maxDigits--;
                                if (digit2 == 0)
                                {
                                    maxDigits--;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (aligmentType == 0) {
            // Centering shifts the whole number back by half its width along y. Example:
            // spaceBetween 30 and scale 0.8 give spacing 24; with 3 digits the offset is (72 + 1)
            // / 2 = 36.5.
            offset = (spacing * maxDigits + 1) / 2f;
        }

        if (!fixedDigits)
        {
            if (digits > maxDigits)
            {
                digits = maxDigits;
            }
        }

        gl.glPushMatrix();
        gl.glColor4f(colorR / 255f, colorG / 255f, colorB / 255f, colorA);
        gl.glTranslatef(0f, offset, 0f);

        PointF digitPosition;

        if (digits >= 8)
        {
            // For alignment <= 0, digit k lands at position.y - (digits - k + 1) * spacing, so the
            // units digit has the lowest y. For alignment > 0, the units digit sits at position.y
            // and each higher digit is one spacing further up.
            digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 7) * spacing : spacing * -7));

            digitPosition.x += ori.x;
            digitPosition.y += ori.y;

            if (digit8 > 0)
                drawNumber(gl, digit8, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else {
                // The sign goes in the highest empty slot within the digits range and is cleared
                // so it is drawn once. If digits leaves no empty slot, no sign appears.
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 6) * spacing : spacing * -6));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 7)
        {
            if (digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit7, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 5) * spacing : spacing * -5));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 6)
        {
            if (digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit6, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - ((aligmentType <= 0) ? (digits - 4) * spacing : spacing * -4));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 5)
        {
            if (digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit5, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 3) * spacing : spacing * -3));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 4)
        {
            if (digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit4, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 2) * spacing : spacing * -2));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;


        if (digits >= 3)
        {
            if (digit3 > 0 || digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit3, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                if (plus) {
                    drawNumber(gl, 11, digitPosition, scale);
                    plus = false;
                }
                if (minus) {
                    drawNumber(gl, 10, digitPosition, scale);
                    minus = false;
                }
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits - 1) * spacing : spacing * -1));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        if (digits >= 2)
        {
            if (digit2 > 0 || digit3 > 0 || digit4 > 0 || digit5 > 0 || digit6 > 0 || digit7 > 0 || digit8 > 0)
                drawNumber(gl, digit2, digitPosition, scale);
            else if (fixedDigits)
                drawNumber(gl, 0, digitPosition, scale);
            else
            {
                // This is the last slot that can hold a sign, so the flags are not cleared here.
                if (plus)
                    drawNumber(gl, 11, digitPosition, scale);
                if (minus)
                    drawNumber(gl, 10, digitPosition, scale);
            }
        }

        digitPosition = new PointF(position.x, position.y - (aligmentType <= 0 ? (digits) * spacing : 0));

        digitPosition.x += ori.x;
        digitPosition.y += ori.y;

        // The units digit is always drawn, whatever digits is.
        drawNumber(gl, digit1, digitPosition, scale);
        gl.glPopMatrix();
        // Blend mode and white colour are restored so later draws are not tinted by this number's
        // colour.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    // 10 draws a minus sign, 11 a plus sign, 0-9 the digit itself
    public void drawNumber(GL10 gl, int number, PointF position, float scale)
    {
        if (number == 10)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("-").drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }

        if (number == 11)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("+").drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }

        // Digits are looked up by their decimal string, so dTexts must hold the keys "0" to "9".
        // Values above 11 draw nothing.
        if (number <= 9)
        {
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, 0f);
            gl.glScalef(scale, scale, 0f);
            gl.glRotatef(-90, 0f, 0f, 1f);
            this.dTexts.get("" + number).drawAtPoint(gl, new PointF(0f, 0f));
            gl.glPopMatrix();
        }
    }

    public void drawNumber(int number, PointF position, int fontEffect, boolean itsHell) {}
	
	public  void drawObjectAtPosition(GL10 gl, PointF position, float opacity, float scale, String key) {
	
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		PointF p = new PointF(0,0); 
		float alpha = 0;
		float gcl = 0;
		float effect_rot = 0;
		
		
		Vector<Effect> v = dShopEffects.get(key);	
		
		
		if (v != null) {
			for (Effect e : v) {
				
				// Effect values are added to the arguments, not multiplied. For example, effect
				// offsets (10,5) and (2,0) with ratio 1.5 give (18,7.5) before position is added.
				// Two effects with scales 0 and 0.2 and scale 1 give 1.2.
				p.x += e.position().x;
				p.y += e.position().y;
				alpha += e.alpha();
				
				gcl += e.scale(); 
				effect_rot += e.rotate();
			}
		}
		alpha += opacity;
		gcl += scale;
				
		p.x *= ratio.x;
		p.y*= ratio.y;
						
		p.x += position.x- screenShift;
		p.y += position.y;
		
				
		
		// Below full opacity the source color is weighted by its alpha. At 1 or above it is added
		// unweighted.
		if (alpha < 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		}
		
		
		// The matrix pushed here is still on the stack when this method returns, so the caller
		// draws the object and then pops it.
		gl.glPushMatrix();
		
		if (p.x != 0 || p.y != 0) {
			gl.glTranslatef(p.x, p.y, 0);
		}
		
		if (effect_rot != 0)
			gl.glRotatef(effect_rot, 0, 0, 1);
		
		if (gcl != 1)
			gl.glScalef(gcl,gcl, 0);
		
		if (alpha != 1) {
			gl.glColor4f(1,1,1, alpha); 
		}		
	}
	
	public void drawRectangle(GL10 gl, PointF a, PointF b) {		
		// Vertex order right-top, left-top, right-bottom, left-bottom makes two triangles covering
		// the rectangle as a strip.
		float vertices[] = {
				b.x, a.y, 0.0f,		//right, top
				a.x, a.y, 0.0f,		//left, top
				b.x, b.y, 0.0f,		//right, bottom
				a.x, b.y, 0.0f		//left, bottom
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,0.5f);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		// The floats are stored as their raw bit patterns in an int buffer, so GL_FLOAT reads them
		// unchanged; native byte order is required for that.
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	public void drawRectangle(GL10 gl, CGRect _rect) {
		
		
		float vertices[] = {
				_rect.x(),						_rect.y(),						0.0f,	// x, y
				_rect.x() + _rect.width(),		_rect.y(),						0.0f,
				_rect.x(),						_rect.y() + _rect.height(),		0.0f,	
				_rect.x() + _rect.width(),		_rect.y() + _rect.height(),		0.0f
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,0.5f);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		// Loading identity drops the device rotation and scaling set in drawView, so this
		// rectangle is placed in raw GL coordinates. The colored overload below skips this step
		// and is drawn through the current transform.
		gl.glLoadIdentity();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	public void drawRectangle(GL10 gl, CGRect _rect, float r, float g, float b) {
		drawRectangle(gl, _rect, r, g, b, 1);
		
	}
	
	/**
	 * r, g and b range from 0 to 255, and a ranges from 0 to 1.
	 */
	public void drawRectangle(GL10 gl, CGRect _rect, float r, float g, float b, float a) {
		
		float vertices[] = {
				_rect.x(),						_rect.y(),						0.0f,	// x, y
				_rect.x() + _rect.width(),		_rect.y(),						0.0f,
				_rect.x(),						_rect.y() + _rect.height(),		0.0f,	
				_rect.x() + _rect.width(),		_rect.y() + _rect.height(),		0.0f
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(r/255f, g/255f, b/255f, a);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	
	public void drawText(GL10 gl, String text, PointF point, Types.Alignment a, float r, float g, float b, float alph, float scale, float rot) {		
	
		if (alph < 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glPushMatrix();
	
		gl.glTranslatef(point.x, point.y, 0);
		
		
		if (rot != 0)
			gl.glRotatef(rot, 0, 0, 1);
	
		
		if(scale != 1)
			gl.glScalef(scale, scale, 0);


		// Color channels range from 0 to 255. A text with no entry in dTexts draws nothing, but
		// the blend and color are still reset.
		gl.glColor4f(r/255, g/255, b/255, alph);
		
		if (a == Types.Alignment.aCenter)
		{
			if (dTexts.get(text) != null) {
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0));			
			}
		} else {
			if (text.equals("for secondary ammo buy grenade launcher")) {
				Log.d("dictionaryKey", text);
			}
			
			if ( dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0,0),a);
		}
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
				
	}
	
	public void drawView(GL10 gl) {
		
		if (OverkillActivity.is_hdDevice()) {
			gl.glLoadIdentity();
			
			
			// The translation is applied last to vertices, so it is in unscaled device units,
			// while the scene is turned a quarter turn and scaled by 1.13 times hdDevice_ratio.
			gl.glTranslatef(deviceHeight - stripeSize_height /2 + (screenHeight * 1.13f - screenHeight)/2,
								stripeSize_width/2 - (51 * hdDevice_ratio),  0);
			gl.glRotatef(90, 0, 0, 1);
			
			gl.glScalef(1.13f*hdDevice_ratio,1.13f*hdDevice_ratio, 0);
		}
				
		if ((_iPad) && !OverkillActivity.is_hdDevice()) {
						
			gl.glTranslatef(-51f, 0,  0);
			gl.glScalef(1.13f,1, 0);
		}
		
		// Deferred work runs at the start of a frame, where a GL context is at hand for loading
		// textures. The flag is cleared first so it runs once.
		if (delayedAction == 1) 
		{
			
			delayedAction = 0;
			loadTexturesWeapon(gl, selectedWeapon, 2, false);
		}
		
		if (delayedAction == 2) 
		{
			
			delayedAction = 0;			
			// Purchase, then refreshed texts, then save, so the saved state matches what is shown.
			buyWeaponWithMedals(gl);
			updateTexturesAndTexts();
			save();
		}
		
		effectsCycleCounter = 0;
				
		_frameTime += 1;
		
		// Capped at 10 so the counter never grows past its last loading step.
		if (_loadingIndex < 10)
			_loadingIndex++;
		
		
		// At 0.04 per frame, _totalTime advances by 1 every 25 frames.
		_totalTime += dTime;
				
		effects_Time += 1;				

		// effects_Time counts frames, not seconds.
		if (effects_Time >= effects_Duration_outro) {
			menuEffectIntro = true;
			//sub menu
		}

		
		if (!_capture) 
		{
			drawIntroAndOutroEffects(gl);			
		} else {
			updateTexturesWithEffect("intro", "menu_shop_background");
			drawTexturesWithEffect(gl, "intro", "menu_shop_background");
				
			drawRectangle(gl, new CGRect(294 * ratio.x, 68 * ratio.y, 312 * ratio.x, 887 * ratio.y), 117, 117, 78, 0.7f);

			drawRectangle(gl, new CGRect(66 * ratio.x, 68 * ratio.y, 175 * ratio.x, 887 * ratio.y), 0, 0, 0, 1);
			
			drawRectangle(gl, new CGRect(96 * ratio.x, 646 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255, 255, 255, 0.8f);
			
			drawRectangle(gl, new CGRect(96 * ratio.x, 843 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255, 255, 255, 0.8f);
		
			updateWeaponWithEffect("gunUpgrades_weapon", "intro");
			drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
			
			gl.glPushMatrix();
			
			if ((_iPad) && !(_iPod4)) {
				gl.glTranslatef(-144 * ratio.x, -42 * ratio.y, 0);
				
			} else {
				gl.glTranslatef(-100 * ratio.x, -42 * ratio.y, 0);
			}
			updateTexturesWithEffect("intro", "shop_gunShop_buyMenu");
			drawTexturesWithEffect(gl, "intro", "shop_gunShop_buyMenu", 50);
			gl.glPopMatrix();
			
			
			drawText(gl, "accur.", new PointF(193 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "dmg.", new PointF(166 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "f.rate", new PointF(139 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "reload.", new PointF(112 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			
			gl.glPushMatrix();
			gl.glTranslatef(170 * ratio.x, 743 * ratio.y, 0);
			gl.glRotatef(270, 0, 0, 1);
			((AngelCodeFont)fonts.elementAt(2)).drawStringAt_text_alignment(gl, new PointF(0,0), _weapons.elementAt(selectedWeapon).weaponName(), Types.Alignment.aCenter);	
			gl.glPopMatrix();
			
			((AngelCodeFont)fonts.elementAt(0)).drawStringAt_text_alignment(gl, new PointF(94 * ratio.x, 880 * ratio.y), "OVERKILL", Types.Alignment.aLeft);	

			captureIndex++;
			
			// The capture takes place after this frame's scene is drawn. The capture state ends
			// nine frames later, at index 10.
			if (captureIndex == 1) 
			{
				captureToPhotoAlbum(gl);
			} else {
				if (captureIndex >= 10) 
				{
					captureIndex = 0;
										
					_capture = false;								
																									
					UIAlertView.initWithTitle(_context, "Weapon captured!", "Your weapon picture has been stored in Gallery. Share it on Facebook, via email or show it to your friends!", this, "Ok").show();
										
					updateTexturesAndTexts();
					
				}
			}
		}
		
		if (performDelayedAction > 0) 
		{
			
			// If outDelay starts at 0, the first frame only draws the overlay texture, and the
			// transition runs on the next frame.
			if (outDelay >= 1) 
			{
				if (performDelayedAction == 1)
				{										
					toMenu();	
				}
				
				if (performDelayedAction == 2)
				{
					toCamp();	
				}				
			}
			outDelay++;
			
			// Removes the iPad shift and stretch so the overlay covers the whole screen.
			if (_iPad && !OverkillActivity.is_hdDevice()) {
				gl.glLoadIdentity();
			}
			
			if (_iPad && !(_iPod4)) {
				
				if (OverkillActivity.is_hdDevice()){
					gl.glPushMatrix();

					gl.glTranslatef(0,  -hdDevice_stripeSize_height/2f, 0.f);
					
					// Cancels the 1.13 stretch. For example, deviceHeight 1280 and screenHeight
					// 1024 give 1280 / 1157.12, about 1.106.
					gl.glScalef(deviceHeight/(screenHeight * 1.13f), deviceHeight/(screenHeight * 1.13f),0);
										
					_texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512* ratio.y) );
					gl.glPopMatrix();
				} else
				_texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512* ratio.y) );
			} else if (_iPod4){
				_texture[30].drawAtPoint(gl, new PointF(320 * ratio.x, 512* ratio.y) );				
			} else {
				_texture[30].drawAtPoint(gl, new PointF(342 * ratio.x, 512* ratio.y) );				
			}
		}
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		if (weaponEditor) {
		}
		
		// Frame-rate detection runs only until one window of at least 20 frames marks
		// detectionCompleted, or while low-size textures are neither chosen nor locked.
		if (!NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture") && !NSUserDefaults.standardUserDefaults().boolForKey("detectionCompleted") && !OverkillActivity.lowSizeTextureLocked ) {
			fps_frames++;
			
			if (System.currentTimeMillis() - fps_startInterval >= 1000) {          
				
				Log.d("", "hovno SHOP FPS " + fps_frames + " timeInterval " + (System.currentTimeMillis() - fps_startInterval));
			
				if (OverkillActivity.showingAlertView) {
					fps_showCount = 0;
				}
				
				// The first five windows are skipped as warm-up. An fps_showCount of -1 means the
				// restart alert was already shown, so it appears once. A visible alert resets the
				// count to 0.
				if (fps_showCount > 4 && fps_showCount != -1 && fps_frames < 20) {
                	
                	fps_showCount = -1;
                	
            		UIAlertView al = UIAlertView.initWithTitle(_context, " Warning", "Your performance is low, game will restart in standard resolution.", this, "Restart Overkill");
            		// Tag 77 lets the alert callback tell the restart alert apart from the capture
            		// alert.
            		al.tag = 77;

            		al.show();
                } else if (fps_frames >= 20) {            	
                                		
            		NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
            		NSUserDefaults.standardUserDefaults().synchronize();
                                		
                }				
				
				if (fps_showCount > -1) {
					fps_showCount++;
				}
								
				fps_frames = 0;
				fps_startInterval = System.currentTimeMillis();
			}
		}
	}

	// Drawing of the weapon with its upgrade effects, hit-testing of the shop's on-screen rectangles,
	// key handling, loading of the saved shop state and of the medal-based weapon locks.
	// Members declared elsewhere in this class and used here:
	//   private void loadLevelInfo()
	//   public void setWeaponViewForType(int i)
	//   public void updateTexturesAndTexts()
	public void drawWeaponWithEffect(GL10 gl, String type, String weaponView)
	{
		// Unknown types leave weaponPart at 0, so they act as "stock" when matching the changing
		// part.
		int weaponPart = 0;		
		if (type.equals("stock"))
		{
			weaponPart = 0;
		}
		else if (type.equals("cart"))
		{
			weaponPart = 1;
		}
		else if (type.equals("scope"))
		{
			weaponPart = 2;
		}
		else if (type.equals("barell"))
		{
			weaponPart = 3;
		}
		else if (type.equals("mouth"))
		{
			weaponPart = 4;
		}
		
		// Effects are looked up per part and view. For example, "scope" with "changePart" reads
		// the "scope_changePart" list.
		String effectKey = new StringBuilder(String.valueOf(type)).append("_").append(weaponView).toString();
		PointF pos = new PointF(0, 0);
		Texture2D texture;
		
		PointF relPos = new PointF(0, 0);
			
		boolean vChange = false;
		boolean wChange;
		PointF t;
		float a, k;
		
		// Drawing order of the weapon parts depends on which scope and mouth are equipped
		int rotationPoint = 0; 
		int qType[] = new int[5]; 
		qType[rotationPoint++] = 0;
		
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0) 
		{
			qType[rotationPoint++] = 2; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 4;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0) 
		{
			qType[rotationPoint++] = 4; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 2;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0) 
		{
			qType[rotationPoint++] = 4; qType[rotationPoint++] = 2; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0 ) 
		{
			// Exactly one of the four branches above runs, so slots 1 to 4 always get a
			// permutation of parts 1 to 4 and slot 0 stays the stock (part 0).
			qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 4; qType[rotationPoint] = 2;
		}

		// These weapons override the order chosen above. Weapons 16 and 17 also draw the barrel
		// (part 3) first, before the stock.
		if (selectedWeapon_next == 10)
		{
			qType[1] = 4; qType[2] = 2; qType[3] = 3; qType[4] = 1;
		}
		if (selectedWeapon_next == 15)
		{
			qType[1] = 3; qType[2] = 2; qType[3] = 4; qType[4] = 1;
		}
		if (selectedWeapon_next == 16 || selectedWeapon_next == 17)
		{
			qType[0] = 3; qType[1] = 0; qType[2] = 2; qType[3] = 4; qType[4] = 1;
		}
		
		for (int i = 0; i < 5; i++)
		{
			int elementType = qType[i];
			vChange = false;
			t = new PointF(0, 0);
			a = 0;
			k = 0;
		
			// k is the starting scale. Outside the iPad and changePart cases it starts at 0, so
			// the part is drawn only as large as its effects' scale adds up to.
			if (_iPad) 
			{
				k = _weapons.elementAt(selectedWeapon).zoomMin();
			}
			else
			{
				if (weaponView == "changePart") 
				{
					k = _weapons.elementAt(selectedWeapon).zoomMin();
				}
			}
			
			if (weaponView == "changePart")
			{
				// In changePart, the part being changed starts fully transparent and gets its
				// alpha only from its effects. Every other part stays opaque.
				if (elementType == weaponPart)
				{
					a = 0.0f;
				}
				else
				{
					a = 1.0f;
				}
				
				// Weapon 16 with barrel upgrade 1 hides its mouth while any barrel change effect
				// is still running.
				if (selectedWeapon == 16 && elementType == 4 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[3] == 1)
				{
					boolean offEffectsEnded = true;
					for (Effect eff : dWeaponEffects.get("barell" + "_" + weaponView)){
						if (eff.isEnded() == false){
							offEffectsEnded = false;
							break;
						}
					}
					if (offEffectsEnded == false){
						a = 0.0f;
					}
				}
			}
		
			if ((weaponView.equals("changePart") && (elementType == weaponPart)) || weaponView.equals("changeWeapon") || 
				type.equals("gunUpgrades_weapon") || type.equals("gunShop_weapon"))
			{
					for (final Effect eff : dWeaponEffects.get(effectKey)) 
					{
						effectsCycleCounter++;
						wChange = false;
						vChange = false;
						
						vChange = eff.isChangePart();
						wChange = eff.isChangeWeapon();
						t.x = t.x + eff.position().x;
						t.y = t.y + eff.position().y;
						// Alpha and scale add up over all effects of the key, on top of the base
						// values set above.
						a = a + eff.alpha();
						k = k + eff.scale();
						
						if (wChange == true)
						{
							// The weapon is swapped only on the last pass (i == 4) and only once
							// the summed alpha is 0. That means the old weapon has fully faded out
							// before the next one's textures load.
							if (i == 4) 
							{
								if (a == 0.0f)
								{
									selectedWeapon = selectedWeapon_next;
								
								    setWeaponViewForType(selectedWeapon);
						    		updateTexturesAndTexts();	
								}
							}
						}
					}
			}

			// A changePart effect signals that the new upgrade takes effect now. The selected
			// upgrade is equipped into this part's slot before its texture is picked below.
			if (vChange == true)
			{
				_weapons.elementAt(selectedWeapon).equipedUpgrades()[elementType] = selectedUpgrade;
				updateTexturesAndTexts();
			}
			
			int j = ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(elementType)).size();
							
			// Parts with no upgrades at all are not drawn.
			if (j > 0)
			{					
				j = _weapons.elementAt(selectedWeapon).equipedUpgrades()[elementType];
					
				Vector<Texture2D> wWeapon = (Vector<Texture2D>) _weapons.elementAt(selectedWeapon).tWeapon().elementAt(elementType);
				
				texture = null;
				if (wWeapon.size()> j)
				{
					texture = wWeapon.elementAt(j);
				}
				
				relPos.x =  _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(elementType).x();
				relPos.y = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(elementType).y();
				
				// Matches the mouth hiding above: with that barrel the mouth texture sits 2 right
				// and 41 up (y minus 41).
				if (selectedWeapon == 16 && elementType == 4 && _weapons.get(selectedWeapon).equipedUpgrades()[3] == 1 )
				{
					relPos.y -= 41;
					relPos.x += 2;
				}
				
				
				gl.glPushMatrix();

				if (_iPad) 
				{
					if (_iPod4)
					{
						gl.glTranslatef((t.x * ratio.x) - screenShift - 45, (t.y * ratio.y) - 20 , 0.0f);
					}
					else
					{
						gl.glTranslatef((t.x * ratio.x) - screenShift, t.y * ratio.y, 0.0f);
					}
				}
				else
				{
					if (weaponView == "changePart")
					{
						gl.glTranslatef((t.x * ratio.x)  - screenShift, t.y * ratio.y, 0.0f);
					}
					else
					{
						gl.glTranslatef(t.x - screenShift, t.y, 0.0f);
					}
				}
							
				gl.glScalef(k, k, 0.0f);
						
				// Below full alpha the texture is blended by its source alpha. At alpha 1 or more,
				// GL_ONE adds the source colour unscaled.
				if (a < 1.0f)
				{
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				else
				{
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
					
				gl.glColor4f(1.0f, 1.0f, 1.0f, a);
				gl.glTranslatef(relPos.x, relPos.y , 0);
					
				if (texture != null)
				{
					texture.drawAtPoint(gl, new PointF(0, 0));
				}
			
				// Colour is reset to opaque so later drawing is not tinted by this part's alpha.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				gl.glPopMatrix();
			}
		}
	}

	
	public boolean goToMainmenu()
	{
		return goToMainmenu;
	}
	
	@Override
	public void inviteAlert() {
		
	}

	/**
	 * r.y is the larger y bound; the rect covers y from r.y - height to r.y. The bounds are
	 * strict, so points on an edge miss.
	 */
	public boolean isInRect (CGRect r, PointF p)
	{
		// On iPad this changes the caller's rect in place. For example, x = 151 becomes (151 - 51)
		// * 1.13 = 113, and width 100 becomes 113.
		if (_iPad)
		{
			float k =  1.13f;
			r.setX((r.x() - 51) * k);
			r.setWidth(r.width() * k);
		}
		return p.x > r.x() && p.x < r.x() + r.width() && p.y < r.y() && p.y > r.y() - r.height();
	}
	
	/**
	 * position plus relativePosition is the texture's centre. The hit box is the texture size
	 * around it, widened by the given margins scaled by ratio. It returns false whenever the item
	 * is not drawn.
	 */
	public boolean isInTextureFromDictionary(Hashtable<String, Vector<Foundation>> dictionary, String texture, int i,
		                                     float top, float bottom, float right, float left, PointF pos) 
	{
		if (dictionary.get(texture).elementAt(i).isDrawTexture() == false)
		{
			return false;
		}
		else
		{
			float leftOfs = left * ratio.x;
			float rightOfs = right * ratio.x;
			float topOfs = top * ratio.y;
			float bottomOfs = bottom * ratio.y;
			
			Hashtable<String, Object> tDictionary = dictionary.get(texture).elementAt(i).textureDictionary();
			int tIndex = dictionary.get(texture).elementAt(i).textureIndex();
			
			Texture2D tt = (Texture2D) ((Vector) tDictionary.get(texture)).elementAt(tIndex);
			
			CGRect r = new CGRect(0, 0, 0, 0);
			r.setX(dictionary.get(texture).elementAt(i).position().x);
			r.setY(dictionary.get(texture).elementAt(i).position().y );		
			r.setX(r.x() + dictionary.get(texture).elementAt(i).relativePosition().x);
			r.setY(r.y() + dictionary.get(texture).elementAt(i).relativePosition().y);
			r.setWidth(((Texture2D) tt).getSize().x);
			r.setHeight(((Texture2D) tt).getSize().y);
			
			if (!_iPad) 
			{
				// On phones the centre is scaled by ratio and moved left by 46 scaled units. With
				// ratio.x = 1.5 and x = 100, that gives 150 - 69 = 81.
				r.setX((r.x() * ratio.x) - 46 * ratio.x);
				r.setY((r.y() * ratio.y)); 
			}
			
			if (_iPad) 
			{
				float k =  1.13f;
				r.setX((r.x() - 51) * k);
				r.setWidth(r.width() * k);
			}
			
			return (r.x() + r.width() / 2.0f + rightOfs > pos.x && r.x() - r.width() / 2.0f - leftOfs < pos.x &&
					r.y() + r.height() / 2.0f + topOfs > pos.y && r.y() - r.height() / 2.0f  - bottomOfs < pos.y);
		}
	}

	@Override
	public void inviteReceived() {
		goToMainmenu = true;
		// Sends the shop back to the main menu when an invitation arrives.
		outto = 5;
		
	}
	
	public boolean keyPressed(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		
		// Only the back key on ACTION_DOWN acts. Events with any other action are still reported
		// as handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back is not handled at once. It is queued as delayed action 1, and touches are
				// locked until that runs.
				performDelayedAction = 1;
				touchLocked = true;
			}
			else
			{
				handled = false;
			}
		}
		
		return handled;
	}

	public void load() {
		lastBoughtSelectedWeapon = defaults.integerForKey("lastBoughtSelectedWeapon");
		selectedWeapon = lastBoughtSelectedWeapon;
		selectedWeapon_next = lastBoughtSelectedWeapon;
		
		lastChangedWeapon = defaults.integerForKey("lastChangedWeapon");
		// This runs after the selection was taken from the saved last bought weapon. From here on,
		// lastBoughtSelectedWeapon holds the last changed weapon.
		lastBoughtSelectedWeapon = lastChangedWeapon; 
		
		money = defaults.integerForKey("money"); 
		moneyBeforeShopping = money;
		
		Log.d("CAMP_MONEY", "" + money);
		
		
		moneySpent = defaults.integerForKey("moneySpent"); 
		
		selectedCamp = defaults.integerForKey("selectedCamp");
		
		totalScore = defaults.integerForKey("totalScore");
		
		// Weapons added in later app versions are not in older saves
		int count = _weapons.size();
		// Each older save version lacks two weapons, which are skipped here. For example, 18
		// weapons with appVersion 12 loads only weapons 0 to 11.
		if (defaults.integerForKey("appVersion")<13)
			count-=2;
		if (defaults.integerForKey("appVersion")<14)
			count-=2;		
		if (defaults.integerForKey("appVersion")<15)
			count-=2;		
		
		
		for (int i = 0; i < count; i++) {
			
			String key = "weapon" + i + "_bought";
			boolean b = defaults.boolForKey(key); 
			
			_weapons.elementAt(i).setBought(b); 
			
			if (_weapons.elementAt(i).bought())
			{
				key = "weapon" + i + "_equiped_stock";
				// The game copy and the shop copy of the equipped upgrades both start from the
				// same saved value.
				_weapons.elementAt(i).equipedUpgrades_forGame()[0] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[0] = defaults.integerForKey(key);
		
				key = "weapon" + i + "_equiped_cart";
				_weapons.elementAt(i).equipedUpgrades_forGame()[1] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[1] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_scope";
				_weapons.elementAt(i).equipedUpgrades_forGame()[2] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[2] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_barell";
				_weapons.elementAt(i).equipedUpgrades_forGame()[3] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[3] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_mouth";  
				_weapons.elementAt(i).equipedUpgrades_forGame()[4] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[4] = defaults.integerForKey(key);
	
				for (int j = 0; j< 5; j++)
				{
					for (int k = 0; k < ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).size(); k++)
					{
						key = "weapon" + i + "_allUpgrades";
						b = defaults.boolForKey(key);
						
						// With the allUpgrades flag, every upgrade of each part is marked bought.
						// The slot ends up equipped with the last upgrade, because each k
						// overwrites the one before.
						if (b)
						{
							((Upgrade) ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).elementAt(k)).setBought(true);
							_weapons.elementAt(i).equipedUpgrades_forGame()[j] = k;
							_weapons.elementAt(i).equipedUpgrades()[j] = k;
						}
						else
						{
							key = "weapon" + i + "_part" + j + "_upgrade" + k + "_bought";
							b = defaults.boolForKey(key); 
							((Upgrade) ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).elementAt(k)).setBought(b); 
						}
					}
				}	
				 
				key = "weapon" + i + "_allUpgrades";
				// The flag is cleared after one load, so it grants the upgrades only once.
				defaults.setBool(false, key); 
			}
			 		
			// Ammo quantities are loaded for every weapon in range, bought or not.
			key = "weapon" + i + "_ammo1Quantity";
		    int ammo1Quantity = defaults.integerForKey(key);
		    
		    _weapons.elementAt(i).setAmmo1_boughtQuantity(ammo1Quantity); 		    
			key = "weapon" + i + "_ammo2Quantity";
		    _weapons.elementAt(i).setAmmo2_boughtQuantity(defaults.integerForKey(key)); 
		}
		
		loadLevelInfo();
	}
	
	public void loadMedals(boolean resetMedals){
		medalStore = new MedalStore();
		medalStore.initWeapons();
			
		int medalsToAward;
		int mc = NSUserDefaults.standardUserDefaults().integerForKey("MedalCountString");
		// On reset, 3 medals are awarded only when the stored medal count is 0. Weapons 0 to 11
		// get their default locks.
		if (resetMedals){
			if (mc==0){
				medalsToAward = 3;
				TapjoyManager.getInstance().awardMedals(medalsToAward);
			}			
			
			_weapons.elementAt(0).setLock(false);
			_weapons.elementAt(1).setLock(false);
			_weapons.elementAt(2).setLock(false);
			_weapons.elementAt(3).setLock(false);
			_weapons.elementAt(4).setLock(false);
			_weapons.elementAt(5).setLock(true);
			_weapons.elementAt(6).setLock(true);
			_weapons.elementAt(7).setLock(false);
			_weapons.elementAt(8).setLock(true);
			_weapons.elementAt(9).setLock(true);
			_weapons.elementAt(10).setLock(true);
			_weapons.elementAt(11).setLock(false);
		}
		
		// Each older save version locks the two weapons it lacks and writes those locks back, so
		// the loop below reads them.
		if (defaults.integerForKey("appVersion")<13){
			int v;
			boolean b;
			_weapons.elementAt(12).setLock(true);
			_weapons.elementAt(13).setLock(true);
			for (v = 12; v<14; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		if (defaults.integerForKey("appVersion")<14){
			int v;
			boolean b;
			_weapons.elementAt(14).setLock(true);
			_weapons.elementAt(15).setLock(true);
			for (v = 14; v<16; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		if (defaults.integerForKey("appVersion")<15){
			int v;
			boolean b;
			_weapons.elementAt(16).setLock(true);
			_weapons.elementAt(17).setLock(true);
			for (v = 16; v<18; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		int medalCount = 0;
		// The bound is fixed at 18, so _weapons must hold at least 18 entries. Without a reset,
		// every lock comes from storage.
		for (int weaponId = 0; weaponId<18; weaponId++){
			boolean lockWeapon = NSUserDefaults.standardUserDefaults().boolForKey("weapon"+weaponId+"_lock");
			if (!resetMedals)
				_weapons.elementAt(weaponId).setLock(lockWeapon);
			
			// Weapons with no medal store item get 0 medals.
			if (medalStore.getMedalStoreItemForKey("weapon"+weaponId)!=null){
				medalCount = medalStore.getMedalStoreItemForKey("weapon"+weaponId).om;
			}
			else{
				medalCount = 0;
			}
			_weapons.elementAt(weaponId).setMedals(medalCount);
		}
			
		medals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
		
		MedalStoreItem item;
		int upgradeId;
		for (int w = 0; w<medalStore.itemsCount(); w++){
			item = medalStore.getMedalStoreItemAtIndex(w);
			if (item.type.equals("scope")||item.type.equals("stock")||item.type.equals("barell")||item.type.equals("mouth")||item.type.equals("cart")){
				// The last character of the item name is the upgrade index
				String upgradeKey = new String (item.name);
				// Only one digit is read, so upgrade indexes from 0 to 9 are supported. A name
				// ending in "2" sets the medals of upgrade 2 of that part.
				upgradeId = Integer.parseInt(upgradeKey.substring(upgradeKey.length() - 1));
				if (item.type.equals("scope")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgScope().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("stock")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgStock().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("barell")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgBarell().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("mouth")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgMouth().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("cart")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgCart().elementAt(upgradeId)).setMedals(item.om);
				}
			}
		}
	}	
	
	public void loadTexturesWeapon(GL10 gl, int weaponIndex, int weaponCase, boolean wantResize) {
		
		if (_weapons.elementAt(weaponIndex).isLoadedAllTextures())
			return;
		
		// weaponIndex is zero-based, while file names and the tWeapon fields are numbered from 1.
		int i = weaponIndex + 1;
		String descriptionName = "";
		Vector<Texture2D> tSF = new Vector<Texture2D>();
		Vector<Texture2D> tSC = new Vector<Texture2D>();
		Vector<Texture2D> tSFA = new Vector<Texture2D>();
		Vector<Texture2D> tSB = new Vector<Texture2D>();
		Vector<Texture2D> tSM = new Vector<Texture2D>();
		Vector<Vector<Texture2D>> tWeaponXX = new Vector<Vector<Texture2D>>();

		int rangeOfLoadCases = 0;
		
		if (weaponCase==0)
		{
			rangeOfLoadCases = 4;
			// Cases 0 and 2 load frames 0 to 3 and mark the weapon fully loaded, so the early
			// return above skips it from then on.
			_weapons.elementAt(i-1).setLoadedAllTextures(true);
		}
		else
			if (weaponCase==1)
			{
				rangeOfLoadCases = 1;
				// Case 1 loads only frame 0 and leaves the weapon marked not fully loaded, so a
				// later call with case 0 or 2 still runs. Any other value loads no frames but
				// still appends five empty part lists.
				_weapons.elementAt(i-1).setLoadedAllTextures(false);
			}
		else
			if (weaponCase==2)
			{
				rangeOfLoadCases = 4;
				_weapons.elementAt(i-1).setLoadedAllTextures(true);
			}
		
		switch (i) {
		case 1:
			tWeaponXX = tWeapon1;
			break;
		case 2:
			tWeaponXX = tWeapon2;
			break;
		case 3:
			tWeaponXX = tWeapon3;
			break;
		case 4:
			tWeaponXX = tWeapon4;
			break;
		case 5:
			tWeaponXX = tWeapon5;
			break;
		case 6:
			tWeaponXX = tWeapon6;
			break;
		case 7:
			tWeaponXX = tWeapon7;
			break;
		case 8:
			tWeaponXX = tWeapon8;
			break;
		case 9:
			tWeaponXX = tWeapon9;
			break;
		case 10:
			tWeaponXX = tWeapon10;
			break;
		case 11:
			tWeaponXX = tWeapon11;
			break;													
		case 12:
			tWeaponXX = tWeapon12;
			break;	
		case 13:
			tWeaponXX = tWeapon13;
			break;	
		case 14:
			tWeaponXX = tWeapon14;
			break;	
		case 15:
			tWeaponXX = tWeapon15;
			break;	
		case 16:
			tWeaponXX = tWeapon16;
			break;	
		case 17:
			tWeaponXX = tWeapon17;
			break;	
		case 18:
			tWeaponXX = tWeapon18;
			break;
		
		default:
			break;
		}
		
		if (weaponCase==2)
			tWeaponXX.removeAllElements(); // удаляем все в случае = 2 (вообще все)
				
		for (int j = 0; j < 5; j++) // цикл по тем частям, в цикле грузим все фреймы данной части всего оружия
			for (int k = 0; k < rangeOfLoadCases;k++) //цикл перебора фреймов
			{
			switch (j) {
			case 0:
				descriptionName = i+"_stock_"+k	;
				break;	
			case 1:
				descriptionName = i+"_cart_"+k	;
				break;		
			case 2:
				descriptionName = i+"_scope_"+k	;
				break;						
			case 3:
				descriptionName = i+"_barell_"+k	;
				break;			
			case 4:
				descriptionName = i+"_mouth_"+k	;
				break;						
				
			
			default:				
				break;
			}
			
			// Frames whose file is absent are skipped, so a part list can be shorter than
			// rangeOfLoadCases or empty. For example, weaponIndex 2 and k = 1 look for
			// "3_stock_1.png".
			if (AssetLoader.getInstance()
					.fileExistsAtFilePath(descriptionName+".png")) 
			{
				
				switch (j) {
				case 0:
					tSF.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;					
				case 1:
					tSC.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;					
				case 2:
					tSFA.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;				
				case 3:
					tSB.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;		
				case 4:
					tSM.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;						
					
				default:				
					break;
				}
				
			}		
			
		}
		// The part lists are appended in a fixed order (stock, cart, scope, barell, mouth), so a
		// part is found by its index 0 to 4 in the weapon's list. Without the clear above, they go
		// after any lists already there.
		tWeaponXX.add(tSF);
		tWeaponXX.add(tSC);
		tWeaponXX.add(tSFA);	
		tWeaponXX.add(tSB);
		tWeaponXX.add(tSM);
		
		
 	    tSF = new Vector<Texture2D>();
		tSC = new Vector<Texture2D>();
		tSFA = new Vector<Texture2D>();
		tSB = new Vector<Texture2D>();
		tSM = new Vector<Texture2D>();
		
	}
	
	public int  loadedPercent(){
		return loadedPercent;
	}
	
	
	public int newVersion_resetEffect(String key) {
		int maxTime = 0;
		Vector<Effect> effects = dShopEffects.get(key);		
		if (effects!=null){
			for (Effect e:effects){					
				// The result is the longest duration plus delay among the key's effects, cast to
				// int. A key with no entry gives 0 and resets nothing.
				maxTime = (e.stepDuration() + e.stepDelay( )> maxTime) ? (int) (e.stepDuration() + e.stepDelay()) : maxTime;
				e.resetEffect();
			}
			return maxTime;					
		}
		else
			return maxTime;
		
	}
	
	
	
	public void newVersion_updateEffect(String key) {		
		Vector<Effect> effects = dShopEffects.get(key);		
		if (effects!=null){
			for (Effect e:effects){			
				if (!e.isEnded())
				{
					e.update();					
					// This method only ever clears the flag. If it was true before the pass and is
					// still true after, every effect under the key had already ended.
					newVersion_effectEnded = false;
				}
			}			
		}
		
	}
	
	public int outto() {
		return outto;
	
	}

   public void placeTexture(GL10 gl, Texture2D texture, PointF position, float rotation, PointF scaleVector, Types.Alignment alignment, Color4 color)
	{
		// Push and pop keep the translate, rotate and scale local to this one texture.
		gl.glPushMatrix();

		gl.glTranslatef(position.x, position.y, 0);
		
		
		gl.glRotatef(rotation, 0, 0, 1);
		gl.glScalef(scaleVector.x,  scaleVector.y, 0);
		
		// colour components above 1 are taken as 0-255 values
		if (color.r <= 1 && color.g <= 1 && color.b <= 1)
			gl.glColor4f(color.r,color.g, color.b, color.a);
		else
			gl.glColor4f(color.r/256,color.g/256, color.b/256, color.a);
			
		

		// aRight draws with the texture's default placement, since the overload without an
		// alignment is used.
		if (alignment != Types.Alignment.aRight)
			
			texture.drawAtPoint(gl, new PointF(0.f, 0.f), alignment);
		
			else
				texture.drawAtPoint(gl, new PointF(0.f, 0.f)
				);
		
			gl.glPopMatrix();

	}	

   
   public void placeTexture(GL10 gl, Texture2D texture, PointF position,
			PointF scaleVector) {
	   
	 // Draws with no rotation, default alignment and opaque white, so the texture's own colours
	 // show unchanged.
	 placeTexture(gl, texture, position, 0, scaleVector, Types.Alignment.aRight, new Color4(1, 1, 1, 1f));
	
	}	   

	/**
	 * Maps a UI event name to a sound key, and several events share one sound. Unknown names play
	 * nothing, and a null name throws on equals.
	 */
	public void playSound(String s) {		

		if (s.equals("click_01"))
			sharedSoundManager.playSoundWithKey("click_03", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
	
		if (s.equals("click_weaponTable"))
			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_campSelect"))
			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_accept"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);

		if (s.equals("click_buy"))
			sharedSoundManager.playSoundWithKey("buyWeapon", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_cancel"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);

		if (s.equals("click_equipPart"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
	
	}	
	
	/**
	 * Resets the intro effects of the state being entered and the outro effects of the state being
	 * left. Each total is the largest single effect time, not a sum, because the effects run side
	 * by side.
	 */
	public void presetEffectsWithShopState(int toState, int fromState)
	{	
		effects_Duration_intro = 0;
		
		switch (toState) {
		case 0:	
			
			for (String s : shopContainer_gunShop ) {
				int resetIndex = resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
		
		
			
			// The weapon's effect depends on the direction of travel. Coming from state 1 plays
			// the upgrades weapon's outro toward the gun shop instead of the gun shop weapon's own
			// intro.
			if (_prevShopState == 1){
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}	
			else{
				int resetIndex = resetWeaponEffect("gunShop_weapon", "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}

			// falls through into the gun upgrades effects

		case 1:	
			
			for (String s : shopContainer_gunUpgrades ) {
				int resetIndex = resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}

			if (_prevShopState == 0){
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
				
			}
			else
			{
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
				
			}
			
			break;
		case 2:	
			
			for (String s : shopContainer_bunker ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
			
			break;
		case 3:	
			
			for (String s : shopContainer_support ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
			
			break;			
		case 4:		
			
			for (String s : shopContainer_levels ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}			
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_expBar__intro");		
				effects_Duration_intro = (effects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_intro;				
			}

			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_levelTable__intro");		
				effects_Duration_intro = (effects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_intro;				
			}			
			
			break;
		
		default:
			break;
		}	
		
		//fromState---------------------------------------------------------------
		
		effects_Duration_outro = 0;

		switch (fromState) {
		
		case 0:	
			
			for (String s : shopContainer_gunShop ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			
			// When leaving the gun shop for state 1, the outro time comes from the upgrades
			// weapon's intro, so the two screens share one weapon movement.
			if (_shopState == 1){
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}		
			else
			{
				int resetIndex =resetWeaponEffect("gunShop_weapon", "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
			
			break;

		case 1:	
			
			for (String s : shopContainer_gunUpgrades ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}

			if (_shopState == 0){
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;				
				}	
			else
			{
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;	
			}							
			break;
		case 2:	
			
			for (String s : shopContainer_bunker ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			break;	
			
		case 3:	
			
			for (String s : shopContainer_support ) {
				int resetIndex = resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			break;		
		case 4:	
			
			for (String s : shopContainer_levels ) {
				int resetIndex = resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_expBar__outro");		
				effects_Duration_outro = (effects_Duration_outro<expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_outro;
				
			
			}
			
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_levelTable__outro");		
				effects_Duration_outro = (effects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_outro;
				
			
			}
			
			break;		
			
		default:
			break;
		}
		
		// The intro flag and the clock are cleared last, so the new durations are set before the
		// transition starts timing again.
		menuEffectIntro = false;
		effects_Time = 0;

	}

	
	public void presetIntroOutroSubEffects()
	{
	switch (_shopState)
	{			
	case 0:		
		
		subEffects_Duration_intro = 0;
		
		// Sub-states 1 and 3 open the buy/sell panel and 2 and 4 close it.
		switch (_subGunShopState) {
		case 1:
			{
				int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");		
				subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
			}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");		
			// subEffects_Duration_outro is not zeroed in this branch, so it keeps the larger of
			// its previous value and this effect's time.
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}

		
			break;
		case 3:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
		}
			break;
		case 4:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}
			break;
			
		default:
			break;
		}
		
		break;

	case 1:		
		
		subEffects_Duration_intro = 0;
		
		// Both sub-states use the same panel effect. The intro follows the current sub-state and
		// the outro follows the previous one.
		switch (_subGunUpgradesState) {
		case 1:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							

		}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
		}

		
			break;
		
			
		default:
			break;
		}
		
		subEffects_Duration_outro = 0;
		
		switch (_prevSubGunUpgradesState) {
		case 1:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							

		}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}

		
			break;
		
			
		default:
			break;
		}
		
		break;

	default:
		break;
	}
	
	// As with the main menu, the sub-menu clock restarts only after both durations are set.
	subMenuEffectIntro = false;
	subEffects_Time = 0;
		
	}

	// sets up all weapon effects
	public void setWeaponEffects() {
		Effect effect;

		dWeaponEffects = new Hashtable<String, Vector<Effect>>();
		Vector<Effect> array;

		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_IN_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		// The upgrades view rests at y 0 and the gun shop at y -150. The intro, outro and
		// fromGunShop groups slide between those positions and y -1200.
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
		array.add(effect);
		dWeaponEffects.put("gunUpgrades_weapon_intro", array);
		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
		array.add(effect);
		dWeaponEffects.put("gunUpgrades_weapon_outro", array);

		array = new Vector<Effect>();
		// On iPad these steps scale from 0. On a phone they start at 1, and setWeaponViewForType
		// later replaces the scale and position of outro_toGunShop with the selected weapon's gun
		// shop zoom.
		if (_iPad) {
			effect = new Effect(SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(0, 0);
			effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", array);
			array = new Vector<Effect>();
			effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(0, 0);
			effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", array);

			array = new Vector<Effect>();
		} else {
			effect = new Effect(SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(1f, 1f);
			effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
			effect.endOfEffect();
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", array);
			array = new Vector<Effect>();
			effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(1f, 1f);
			effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
			effect.endOfEffect();
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", array);

			array = new Vector<Effect>();
		}

		effect = new Effect(SHOP_ANIM_IN_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, -150));
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_intro", array);
		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -1200));
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_outro", array);

		array = new Vector<Effect>();
		// The change weapon group fades out, and the second step fades back in with
		// setChangeWeapon(true). Both steps stay at the gun shop offset of y -150.
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
		effect.setFromAlpha(1f, 0f);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
		effect.setFromAlpha(0f, 1f);
		effect.setChangeWeapon(true);
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_changeWeapon", array);

		// weapon parts
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("stock_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("stock_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, 500));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 500), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("stock_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("cart_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 600, false, 0, false);
		effect.playSound("cart_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(300, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(-160, 0));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(300, 300, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(-160, 0), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("cart_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("scope_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 400, false, 0, false);
		effect.playSound("scope_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(200, 0));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(200, 0), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("scope_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("barell", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 0f);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(0f, 1f);
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("barell_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("mouth_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("mouth_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(400, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -720));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(400, 400, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -720), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("mouth_changePart", array);

		array = new Vector<Effect>();
	}
	
	/**
	 * 53 is the split point. Exactly one of the two table arrows is drawn, and the flags mirror
	 * the textures.
	 */
	public void setWeaponTableArrows(){
		if(weaponTable_lastPosition.x <= 53){
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
			showWeaponTable_arrowUP = false;
			showWeaponTable_arrowDOWN = true;
		}else{
			if(weaponTable_lastPosition.x > 53){
				dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
				showWeaponTable_arrowUP = true;
				showWeaponTable_arrowDOWN = false;
			}
		}		
	}
	
	/**
	 * On a phone, copies the selected weapon's gun shop zoom and offset into both change weapon
	 * steps and the outro to the gun shop. selectedWeapon must be a valid index into _weapons.
	 */
	public void setWeaponViewForType(int type) {
		if (!weaponEditor) {
			if (!_iPad) {
				// zoom gun view on a phone
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
				dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
			}

			// select the first part that has more than one upgrade
			for (int i = 0; i < 5; i++) {
				if (((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() > 1) {
					selectedPart = i;
					selectedPart_next = i;
					break;
				}
			}
			// The shown upgrade starts as the one equipped on the chosen part.
			selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
		}
	}
	
	/**
	 * Resets every step stored under what + "_" + where and returns the largest duration plus
	 * delay among them, which is the time until the whole group ends. Returns 0 when no group has
	 * that key.
	 */
	public int resetEffect(String what, String where) {
		Vector<Effect> ef_arr;
		int timeE, ckd_timeE;
		timeE = 0;
		ef_arr = dShopEffects.get(what + "_" + where);
		if (ef_arr != null) {
			for (Effect effect : ef_arr) {
				ckd_timeE = (int) (effect.stepDuration() + effect.stepDelay());
				timeE = (ckd_timeE > timeE) ? ckd_timeE : timeE;
				effect.resetEffect();
			}	
			return timeE;
		}else return timeE;
	}
	
	/**
	 * Same as resetEffect but for weapon groups. The key, for example "stock" + "_" +
	 * "changePart", must exist in dWeaponEffects.
	 */
	public int resetWeaponEffect(String what, String where) {
		Effect effect;
		Vector<Effect> ef_arr;
		int timeE, ckd_timeE;
		timeE = 0;
		ef_arr = dWeaponEffects.get(what + "_" + where);
		for (int i = 0; i < ef_arr.size(); i++) {
			effect = ef_arr.elementAt(i);
			ckd_timeE = (int) (effect.stepDuration() + effect.stepDelay());
			timeE = (ckd_timeE > timeE) ? ckd_timeE : timeE;
			effect.resetEffect();
		}
		return timeE;
	}
	
	
	public void setSubmenu_gunUpgrade_table() {
		if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
				.elementAt(selectedUpgrade)).bought()) {
			// Both branches set stopped, so any bought upgrade ends in stopped whether or not it
			// is equipped for the game.
			if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == selectedUpgrade) {
			_prevSubGunUpgradesState = _subGunUpgradesState;
			_subGunUpgradesState = _gunUpgrades_State_stopped;
			}else{
			_prevSubGunUpgradesState = _subGunUpgradesState;
			_subGunUpgradesState = _gunUpgrades_State_stopped;	
			}
		} else {
			// check medals
			if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).medals() > 0 && ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).medals() <= medals) {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_canBuy;
			} else if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).medals() > 0) {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_none;
			}
			// Upgrades with zero medals are decided by money alone here. Medal upgrades keep the
			// state set just above, because this else branch only changes the state when medals()
			// is 0.
			if (money >= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).price()
					&& ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
							.elementAt(selectedUpgrade)).medals() == 0) {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_canBuy;
			} else {
				if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
						.elementAt(selectedUpgrade)).medals() == 0) {
					_prevSubGunUpgradesState = _subGunUpgradesState;
					_subGunUpgradesState = _gunUpgrades_State_none;
				}
			}
		}
		// The sub effects are preset only when the state enters or leaves stopped. Switching
		// between canBuy and none keeps the current effects.
		if (_prevSubGunUpgradesState != _subGunUpgradesState
				&& _subGunUpgradesState == _gunUpgrades_State_stopped
				|| _prevSubGunUpgradesState != _subGunUpgradesState
				&& _prevSubGunUpgradesState == _gunUpgrades_State_stopped) {
			presetIntroOutroSubEffects();
		}
	}
	

	
	/**
	 * Expects at least 18 weapons. Stores each lock under "weapon<i>_lock", then synchronizes. Not
	 * medals, a frame behind the service: TapjoyManager saves its balance under "okMedals" at each
	 * award and spend.
	 */
	public void saveMedals(){
		for(int i = 0; i < 18; i++){
			boolean bool = _weapons.elementAt(i).isLocked();
			NSUserDefaults.standardUserDefaults().setBool(bool, "weapon" + i + "_lock");		
		}
		NSUserDefaults.standardUserDefaults().synchronize();
	}
	
	/**
	 * The tag 1001 is how the delegate tells this alert apart from others. Button order is Never,
	 * Rate it!, Later.
	 */
	public void showRateIt(){
		final UIAlertView alert = UIAlertView.initWithTitle(_context,
                "", "Rate Overkill, so we can continue with updates.", this, "Never","Rate it!", "Later");
        alert.tag = 1001;
        alert.show();
	}
	
	public void reportAchievementIdentifier(String identifier, float percent) {
		
	}

	public boolean stillPlaying() {

		return false;

	}
	
	public void sendAllAchievements() {
	}
	
	/**
	 * Saves before flagging goToMainmenu and leaves the shop in the animation state while the
	 * transition runs. Touch is unblocked.
	 */
	public void toMenu(){
		_prevState = _state;
		_state = STATE_GAME;
		_shopState = _ShopState_anim;
		save();
		goToMainmenu = true;
		outto = 1;
		_touchBlocked = false;
	}
	
	/**
	 * Draws one marker per row for inStock rows, stacked downward by posY each. Rows are filled in
	 * a fixed order: fourth with texture 0, centralStatusY with texture 2, gunUpgrade_lvl with
	 * texture 4, hires_req with texture 3, then texture 1. For example, inStock 10, hires_req 3,
	 * multiplye 2, rollName_value 1 and gunUpgrade_lvl 1 give fourth 3 and hires_req 1, so the
	 * rows are 0-2, 3-5, 6, 7 and 8-9.
	 */
	public void renderGamut(GL10 gl, PointF position, int inStock, int hires_req, int multiplye,
			int gunUpgrade_lvl, int rollName_value) {
		float posY;
		int fourth;
		int centralStatusY;
		int remaining;
		
		// Blends with GL_ONE as the source factor, so the marker textures are expected to carry
		// premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		if (_iPad) {
			posY = 20f * ratio.x;
		} else {
			posY = 9.5f;
		}

		if (multiplye > Math.abs(rollName_value)) {
			fourth = hires_req;
			hires_req = Math.abs(rollName_value);
		} else if (Math.abs(rollName_value) > multiplye) {
			if (Math.abs(multiplye + rollName_value) >= hires_req) {
				fourth = 0;
				if (gunUpgrade_lvl != 0) {
					hires_req -= gunUpgrade_lvl;
				}
			} else {
				fourth = hires_req - Math.abs(multiplye + rollName_value);
				hires_req = 0 + (multiplye < 0 ? Math.abs(multiplye) : 0)
						+ (rollName_value < 0 ? Math.abs(rollName_value) : 0);
				if (gunUpgrade_lvl != 0) {
					hires_req -= gunUpgrade_lvl;
				}
			}
		} else {
			fourth = hires_req + multiplye + rollName_value;
			hires_req = Math.abs(rollName_value);
		}
		// A negative sum of multiplye and rollName_value draws no texture 2 rows rather than a
		// negative count.
		if (multiplye + rollName_value < 0) {
			centralStatusY = 0;
		} else {
			centralStatusY = multiplye + rollName_value;
		}
		remaining = inStock;
		// draw one marker per row, consuming the counters in a fixed order
		for (int centralStatusX = 0; centralStatusX < inStock; centralStatusX++) {
			if (fourth > 0) {
				_texture[0].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				fourth--;
			} else if (centralStatusY > 0) {
				_texture[2].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				centralStatusY--;
			} else if (gunUpgrade_lvl > 0) {
				_texture[4].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				gunUpgrade_lvl--;
			} else if (hires_req > 0) {
				_texture[3].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				hires_req--;
			} else if (remaining > 0) {
				_texture[1].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				remaining--;
			}
		}
	}

	/**
	 * Handles every touch in the array unless touchLocked is set. MENU, SHOP and END return at
	 * once and lock touches, so the remaining touches are dropped.
	 */
	public void touchesBegan(PointF[] touches) {
		// Pokud neni zamcene
		if (!touchLocked) {
			for (PointF touch : touches) {
				PointF location = setTouchLocation(touch);

				// MENU BUTTON - HOME
				if (isInTextureFromDictionary(dShopTexValues, "menu_shop",
						3, 0, 0, 0, 15, location)) {
					// MENU
					OverkillActivity.instance.goIntoState = 2;
					toMenu();
					touchLocked = true;
					return;
				} else 

				// SHOP BUTTON - SHOP
				if (isInTextureFromDictionary(dShopTexValues, "menu_shop",
						1, 0, 0, 0, 0, location)) {
					// SHOP
					performDelayedAction = 2; // 2 == shopbtn
					touchLocked = true;
					return;
				}
				// END BUTTON - END
				else if (isInTextureFromDictionary(dShopTexValues,
						"menu_shop", 0, 0, 0, 60, 20, location)) {
					// END
					playSound("click_01"); // SFX
					performDelayedAction = 1;
					touchLocked = true;
					return;
				}

				// Per-state handling; after it the tab buttons are still checked for the same
				// touch, except where a branch uses continue or return.
				switch (_shopState) {
				
				case 0:
					// Kontroluje dotek v oblasti tabulek
					CGRect rectTables = new CGRect(0 * ratio.x, 972
							* ratio.x, 768 * ratio.x, 280 * ratio.y);
					if (isInRect(rectTables, location)) {
						touchStarted = location;
					}
					break;
				case 1:
					if (isInTextureFromDictionary(dShopTexValues,
							"menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip",
							1, 0, 0, 0, 0, location)) {
						// nakup upgradu
						if (_weapons
								.elementAt(selectedWeapon)
								.upgrades()
								.elementAt(selectedPart)
								.elementAt(selectedUpgrade).medals() > 0
								&& medals >= _weapons
										.elementAt(selectedWeapon)
										.upgrades()
										.elementAt(selectedPart)
										.elementAt(selectedUpgrade).medals()
								&& _subGunUpgradesState == 1) {
							// Medals are spent through TapjoyManager and the local medals field is
							// not reduced here.
							TapjoyManager.getInstance().spendMedals(_weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(selectedPart)
									.elementAt(selectedUpgrade).medals());
							Tordemex.customEvent("UPGRADE_" + _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(selectedPart)
									.elementAt(selectedUpgrade).name(), null);
							_weapons.elementAt(selectedWeapon).upgrades()
									.elementAt(selectedPart)
									.elementAt(selectedUpgrade).setBought(true);
							lastChangedWeapon = selectedWeapon;

							// A purchase also equips the upgrade for the game, then save() stores
							// it before the table is rebuilt.
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
							save();

							setSubmenu_gunUpgrade_table();
							playSound("click_buy");
						} else if (_weapons.elementAt(selectedWeapon)
								.upgrades().elementAt(selectedPart)
								.elementAt(selectedUpgrade).medals() == 0
								&& money >= _weapons.elementAt(selectedWeapon)
										.upgrades().elementAt(selectedPart)
										.elementAt(selectedUpgrade).price()
								&& _subGunUpgradesState == 1) {
							// BUY
							money -= _weapons.elementAt(selectedWeapon)
									.upgrades().elementAt(selectedPart)
									.elementAt(selectedUpgrade).price();

							_weapons.elementAt(selectedWeapon).upgrades()
									.elementAt(selectedPart)
									.elementAt(selectedUpgrade).setBought(true);
							lastChangedWeapon = selectedWeapon;

							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
							save();

							setSubmenu_gunUpgrade_table();
							playSound("click_buy");
							Tordemex.customEvent("UPGRADE_" + _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(selectedPart)
									.elementAt(selectedUpgrade).name(), null);
						} else {
							// Denying only when the sub menu is open keeps a tap on a closed sub
							// menu from reopening it as state 2.
							if (_subGunUpgradesState != 0) {
								_prevSubGunUpgradesState = _subGunUpgradesState;
								_subGunUpgradesState = 2; // Deny
								presetIntroOutroSubEffects();
								playSound("click_buy");
							}
						}
						// continue skips the rest of this touch, including the part switches and
						// the tabs.
						continue;
					}

					else if (isInTextureFromDictionary(dShopTexValues,
							"menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip",
							2, 0, 0, 0, 10, location)) {
						// Buttons 2 and 3 of the sub menu both close it (state 0) and keep the
						// previous state for the outro effect.
						_prevSubGunUpgradesState = _subGunUpgradesState;
						_subGunUpgradesState = 0;
						presetIntroOutroSubEffects();
						playSound("click_accept");
						continue;
					}

					else if (isInTextureFromDictionary(dShopTexValues,
							"menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip",
							3, 0, 0, 0, 30, location)) {
						_prevSubGunUpgradesState = _subGunUpgradesState;
						_subGunUpgradesState = 0;
						presetIntroOutroSubEffects();
						playSound("click_accept");
						continue;
					} else

					// Pokud vubec nejake ma
					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 12, 0, 0, 30, 10,
							location)
							&& _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(0).size() > 1) {
						// Kontrola zda je neco spravne vybrano (!= forGame)
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							// If the part on show differs from the one equipped for the game,
							// selectedUpgrade falls back to the game value and that part's effect
							// is reset before moving on. This block repeats wherever the part or
							// tab changes.
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						playSound("click_01");
						// The part change is stored in selectedPart_next, so selectedPart still
						// names the old part for the reset above.
						selectedPart_next = 0;
						setSubmenu_gunUpgrade_table();
						mark_scale_time = mark_scale_time_default;
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 13, 0, 0, 30, 10,
							location)
							&& _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(1).size() > 1) {
						// Kontrola zda je neco spravne vybrano (!= forGame)
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						playSound("click_01");
						selectedPart_next = 1;
						setSubmenu_gunUpgrade_table();
						mark_scale_time = mark_scale_time_default;
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 14, 0, 0, 30, 10,
							location)
							&& _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(2).size() > 1) {
						// Kontrola zda je neco spravne vybrano (!= forGame)
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						playSound("click_01");
						selectedPart_next = 2;
						setSubmenu_gunUpgrade_table();
						mark_scale_time = mark_scale_time_default;
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 15, 0, 0, 30, 10,
							location)
							&& _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(3).size() > 1) {
						// Kontrola zda je neco spravne vybrano (!= forGame)
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						playSound("click_01");
						selectedPart_next = 3;
						setSubmenu_gunUpgrade_table();
						mark_scale_time = mark_scale_time_default;
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 16, 0, 0, 30, 10,
							location)
							&& _weapons
									.elementAt(selectedWeapon)
									.upgrades()
									.elementAt(4).size() > 1) {
						// Kontrola zda je neco spravne vybrano (!= forGame)
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						playSound("click_01");
						selectedPart_next = 4;
						setSubmenu_gunUpgrade_table();
						mark_scale_time = mark_scale_time_default;
					}

					// Utarhnuti z upgrade menu a "dotek" na prepinace mezi
					// castma
					if (_subGunUpgradesState == 0
							&& (isInTextureFromDictionary(dShopTexValues,
									"shop_gunUpgrades_upgradeMenu", 17, 0, 90,
									10, -30, location) || isInTextureFromDictionary(
									dShopTexValues,
									"shop_gunUpgrades_upgradeMenu", 18, 0, 90,
									10, -30, location))) {
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != _weapons
								.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart]) {
							selectedUpgrade = _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart];

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}
						_prevShopState = _shopState;
						if (_shopState == 1) {
							_shopState_next = 0;
						} else {
							_shopState = 0;
							_shopState_next = 0;
							presetEffectsWithShopState(_shopState, _prevShopState);
						}

						setSubmenu_gunUpgrade_table();
						// canBuyUpgrade is read from selectedWeapon_next, the weapon about to be
						// shown, with the current money.
						canBuyUpgrade = _weapons.elementAt(selectedWeapon_next)
								.canBuyUpgrade(money);
						newVersion_resetEffect("upgradeAvailable__intro");

						playSound("click_01");
					}

					// Textures 6, 7 and 8 toggle upgrades 1, 2 and 3 for the current part. Tapping
					// the one already equipped for the game sets it back to 0. Nothing is saved
					// here.
					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 6, 0, 0, 30, 0,
							location)) {
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart] == 1) {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						} else {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 1;
							selectedUpgrade = 1;
						}

						// Pokud se lisi, potom provest reset efektu
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != selectedUpgrade) {
							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}

						setSubmenu_gunUpgrade_table();

						playSound("click_equipPart");
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 7, 0, 0, 30, 0,
							location)) {
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart] == 2) {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						} else {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 2;
							selectedUpgrade = 2;
						}

						// Pokud se lisi, potom provest reset efektu
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != selectedUpgrade) {
							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}

						setSubmenu_gunUpgrade_table();

						playSound("click_equipPart");
					}

					if (isInTextureFromDictionary(dShopTexValues,
							"shop_gunUpgrades_upgradeMenu", 8, 0, 0, 30, 0,
							location)) {
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades_forGame()[selectedPart] == 3) {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						} else {
							_weapons.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart] = 3;
							selectedUpgrade = 3;
						}

						// Pokud se lisi, potom provest reset efektu
						if (_weapons.elementAt(selectedWeapon)
								.equipedUpgrades()[selectedPart] != selectedUpgrade) {
							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}
						}

						setSubmenu_gunUpgrade_table();

						playSound("click_equipPart");
					}

					// Detailni info tabulka
					if (_weapons.elementAt(selectedWeapon)
							.upgrades().elementAt(selectedPart).size() > 1
							&& !weaponEditor_upgradePart) {

						if (isInTextureFromDictionary(dShopTexValues,
								"shop_gunUpgrades_upgradeMenu", 1, 0, 0, 0, 0,
								location)
								&& _weapons.elementAt(selectedWeapon)
										.upgrades().elementAt(selectedPart).size() > 1) {
							// Only selectedUpgrade changes; equipedUpgrades_forGame is left as it
							// is, so a preview can be reverted.
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] == 1) {
								selectedUpgrade = 0;
							} else {
								selectedUpgrade = 1;
							}

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}

							// Restarts the mark effect for the newly previewed upgrade.
							markEffectCounter = 0;
							setSubmenu_gunUpgrade_table();
						}
						if (isInTextureFromDictionary(dShopTexValues,
								"shop_gunUpgrades_upgradeMenu", 2, 0, 0, 0, 0,
								location)
								&& _weapons.elementAt(selectedWeapon)
										.upgrades().elementAt(selectedPart).size() > 2) {
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] == 2) {
								selectedUpgrade = 0;
							} else {
								selectedUpgrade = 2;
							}

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}

							markEffectCounter = 0;
							setSubmenu_gunUpgrade_table();
						}

						if (isInTextureFromDictionary(dShopTexValues,
								"shop_gunUpgrades_upgradeMenu", 3, 0, 0, 0, 0,
								location)
								&& _weapons.elementAt(selectedWeapon)
										.upgrades().elementAt(selectedPart).size() > 3) {
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] == 3) {
								selectedUpgrade = 0;
							} else {
								selectedUpgrade = 3;
							}

							switch (selectedPart) {
							case 0:
								resetWeaponEffect("stock", "changePart");
								break;
							case 1:
								resetWeaponEffect("cart", "changePart");
								break;
							case 2:
								resetWeaponEffect("scope", "changePart");
								break;
							case 3:
								resetWeaponEffect("barell", "changePart");
								break;
							case 4:
								resetWeaponEffect("mouth", "changePart");
								break;
							}

							markEffectCounter = 0;
							setSubmenu_gunUpgrade_table();
						}
					}

					// Kliknuti na zbran
					if (isInTextureFromDictionary(dShopTexValues,
							"menu_shop_weaponLight", 0, -100, -100, 0, 0,
							location)) {
						// Marks are tested from part 4 down to 0 with no break. If marks overlap,
						// the lowest matching index ends up in selectedPart_next.
						for (int i = 4; i > -1; i--) {
							CGRect r = _weapons.elementAt(selectedWeapon)
									.getSizeAndPositionMark(i, WeaponsShopView.this);

							// Strict comparisons, so a touch exactly on a mark's edge does not
							// count.
							if (r.x() < location.x
									&& (r.x() + r.width()) > location.x
									&& r.y() < location.y
									&& (r.y() + r.height()) > location.y) {

								// Pokud nema je eskoda se tim zabyvat
								if (_weapons.elementAt(selectedWeapon)
										.upgrades().elementAt(i).size() <= 1) {
									// Returns from the whole method, not only the loop: later
									// touches and updateTexturesAndTexts are skipped for this
									// event.
									return;
								}

								if (_weapons.elementAt(selectedWeapon)
										.equipedUpgrades()[selectedPart] != _weapons
										.elementAt(selectedWeapon)
										.equipedUpgrades_forGame()[selectedPart]) {
									selectedUpgrade = _weapons
											.elementAt(selectedWeapon)
											.equipedUpgrades_forGame()[selectedPart];

									switch (selectedPart) {
									case 0:
										resetWeaponEffect("stock", "changePart");
										break;
									case 1:
										resetWeaponEffect("cart", "changePart");
										break;
									case 2:
										resetWeaponEffect("scope", "changePart");
										break;
									case 3:
										resetWeaponEffect("barell", "changePart");
										break;
									case 4:
										resetWeaponEffect("mouth", "changePart");
										break;
									}
								}

								selectedPart_next = i;
								setSubmenu_gunUpgrade_table();

								playSound("click_01");
								mark_scale_time = mark_scale_time_default;
							}
						}
					}
					
					// Only state 1 sets touch_began.
					touch_began = true;

					break;

				case 4:
					touchStarted = location;
					// KONTROLA DOTYKU NA MAPOVEM MENU
					break;
				}
				
				// Tabs
				if (_shopState != 5) {
					if (isInTextureFromDictionary(dShopTexValues,
							"shop_tabs", 0, 0, 0, -10, -10, location)) {
						if (_shopState != 0) {
							// Pokud se lisi, potom provest reset efektu
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] != _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart]) {
								selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

								switch (selectedPart) {
								case 0:
									resetWeaponEffect("stock", "changePart");
									break;
								case 1:
									resetWeaponEffect("cart", "changePart");
									break;
								case 2:
									resetWeaponEffect("scope", "changePart");
									break;
								case 3:
									resetWeaponEffect("barell", "changePart");
									break;
								case 4:
									resetWeaponEffect("mouth", "changePart");
									break;
								}
							}

							_prevShopState = _shopState;
							if (_shopState == 1) {
								_shopState_next = 0;
							} else {
								_shopState = 0;
								_shopState_next = 0;
								presetEffectsWithShopState(_shopState, _prevShopState);
							}
							setSubmenu_gunUpgrade_table();
							
							// As above, canBuyUpgrade uses selectedWeapon_next.
							canBuyUpgrade = _weapons
									.elementAt(selectedWeapon_next)
									.canBuyUpgrade(money);
							newVersion_resetEffect("upgradeAvailable__intro");

							playSound("click_01");
							
							// Only switching to the weapons tab refreshes the weapon table arrows.
							setWeaponTableArrows();
						}
					}
					
					// The upgrades tab responds only when the selected weapon is bought.
					if (_weapons.elementAt(selectedWeapon).bought() && isInTextureFromDictionary(dShopTexValues,
							"shop_tabs", 1, 0, 0, -10, -15, location)) {
						
						if (_shopState != 1) {
							// Pokud se lisi, potom provest reset efektu
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] != _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart]) {
								selectedUpgrade = _weapons
										.elementAt(selectedWeapon)
										.equipedUpgrades_forGame()[selectedPart];

								switch (selectedPart) {
								case 0:
									resetWeaponEffect("stock", "changePart");
									break;
								case 1:
									resetWeaponEffect("cart", "changePart");
									break;
								case 2:
									resetWeaponEffect("scope", "changePart");
									break;
								case 3:
									resetWeaponEffect("barell", "changePart");
									break;
								case 4:
									resetWeaponEffect("mouth", "changePart");
									break;
								}
							}

							_prevShopState = _shopState;
							// If already in state 1 this branch is never reached, because of the
							// check above.
							if (_shopState == 1) {
								_shopState_next = 1;
							} else {
								_shopState = 1;
								_shopState_next = 1;
								presetEffectsWithShopState(_shopState, _prevShopState);
							}
							setSubmenu_gunUpgrade_table();

							playSound("click_01");
						}
					}
					
					if (isInTextureFromDictionary(dShopTexValues,
							"shop_tabs", 2, 0, 0, -10, -10, location)) {
						
						if (_shopState != 4) {
							// Posun levelovych tabulek na zvoleny kemp
							levelTablesScrollOffset.x = -275.0f * ratio.x * (selectedCamp - 1);
							
							// Pokud se lisi, potom provest reset efektu
							if (_weapons.elementAt(selectedWeapon)
									.equipedUpgrades()[selectedPart] != _weapons
									.elementAt(selectedWeapon)
									.equipedUpgrades_forGame()[selectedPart]) {
								selectedUpgrade = _weapons
										.elementAt(selectedWeapon)
										.equipedUpgrades_forGame()[selectedPart];

								switch (selectedPart) {
								case 0:
									resetWeaponEffect("stock", "changePart");
									break;
								case 1:
									resetWeaponEffect("cart", "changePart");
									break;
								case 2:
									resetWeaponEffect("scope", "changePart");
									break;
								case 3:
									resetWeaponEffect("barell", "changePart");
									break;
								case 4:
									resetWeaponEffect("mouth", "changePart");
									break;
								}
							}
							
							_prevShopState = _shopState;
							if (_shopState == 1) {
								_shopState_next = 4;
							} else {
								_shopState = 4;
								_shopState_next = 4;
								presetEffectsWithShopState(_shopState, _prevShopState);
							}
							setSubmenu_gunUpgrade_table();

							playSound("click_01");
						}
					}
				}
			}
			
			// Refresh textur
			if (_shopState != 5) {
				// Runs once after all touches, not once per touch.
				updateTexturesAndTexts();
			}
		}
	}

	/**
	 * Touch cancellation changes no state.
	 */
	public void touchesCancelled(PointF[] touches) {
	}

    /**
     * Handles each released touch independently, after converting it with setTouchLocation.
     * Nothing runs while touchLocked is set. Drag flags are cleared at the end of every touch.
     */
    public void touchesEnded(PointF[] p) {
        if (!touchLocked) {
            for (PointF point : p) {
                PointF location = setTouchLocation(point);
                switch (_shopState) {
                    case 0: {
                        if (!isScrolling_weaponTable) {
                            // Tapping table entry i makes i the pending weapon,
                            // selectedWeapon_next. canBuyUpgrade is checked against the current
                            // money. An owned weapon that differs from the shown one restarts the
                            // upgrade intro effect. An open buy panel (1) or sell panel (3) is
                            // sent to its closing state (2 or 4). _weapons must hold at least 18
                            // entries, because indices up to 17 are read here.
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 0, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 0;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }

                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 1, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 1;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 2, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 2;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 3, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 3;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 4, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 4;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 5, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 5;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 6, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 6;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 7, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 7;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 8, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 8;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 9, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 9;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 10, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 10;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 11, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 11;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            // Both entries 0 and 1 of gunShop_weapon_changeWeapon are dereferenced
                            // directly, so that key must be present with at least two effects.
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 12, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 12;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 13, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 13;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 14, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 14;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 15, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 15;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 16, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 16;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 17, -10.0f, -10.0f, -10.0f, -10.0f, location)) {
                                selectedWeapon_next = 17;
                                canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
                                if (_weapons.elementAt(selectedWeapon_next).bought() && selectedWeapon_next != selectedWeapon) {
                                    lastBoughtSelectedWeapon = selectedWeapon_next;
                                    newVersion_resetEffect("upgradeAvailable__intro");
                                }
                                if (_subGunShopState == 3) {
                                    _subGunShopState = 4;
                                    presetIntroOutroSubEffects();
                                }
                                if (_subGunShopState == 1) {
                                    _subGunShopState = 2;
                                    presetIntroOutroSubEffects();
                                }
                                playSound("click_weaponTable");
                            }
                            if (selectedWeapon_next != selectedWeapon) {
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
                                dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
                            }
                        }

                        // The weapon light opens the upgrade screen, and only for an owned weapon.
                        // If the part's equipped upgrade differs from the one used in game, the
                        // selection is reset to the in-game one, and the change effect is replayed
                        // for that part (0 stock … 4 mouth).
                        if (_weapons.elementAt(selectedWeapon).bought()) {
                            if (isInTextureFromDictionary(dShopTexValues, "menu_shop_weaponLight", 0, -350.0f, -100.0f, 0.0f, 0.0f, location)) {
                                if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
                                    switch (selectedPart) {
                                        case 0:
                                            resetWeaponEffect("stock", "changePart");
                                            break;
                                        case 1:
                                            resetWeaponEffect("cart", "changePart");
                                            break;
                                        case 2:
                                            resetWeaponEffect("scope", "changePart");
                                            break;
                                        case 3:
                                            resetWeaponEffect("barell", "changePart");
                                            break;
                                        case 4:
                                            resetWeaponEffect("mouth", "changePart");
                                            break;
                                    }
                                }
                                // Effects are preset only when entering state 1. If already in
                                // state 1, only the next state is set, so the intro is not
                                // replayed.
                                _prevShopState = _shopState;
                                if (_shopState == 1) {
                                    _shopState_next = 1;
                                } else {
                                    _shopState = 1;
                                    _shopState_next = 1;
                                    presetEffectsWithShopState(_shopState, _prevShopState);
                                }
                                playSound("click_01");
                            }
                        }
                        // The name label follows the pending weapon, not the weapon currently
                        // shown.
                        dShopTexValues.get("menu_shop_shadowWeaponName").elementAt(1).setStringText(_weapons.elementAt(selectedWeapon_next).weaponName());

                        // The buy/sell confirm button responds only after the weapon effects
                        // finish. State 1 buys if the price still fits the money and moves to 2.
                        // State 3 sells and moves to 4.
                        if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunShop_sub_buySellGun", 1, 20.0f, 20.0f, 20.0f, 0.0f, location)) {
                            if (weaponsEffectEnded) {
                                switch (_subGunShopState) {
                                    case 1:
                                        if (_weapons.elementAt(selectedWeapon).price() <= money) {
                                            money -= _weapons.elementAt(selectedWeapon).price();
                                            _weapons.elementAt(selectedWeapon).setBought(true);
                                            delayedAction = 1;
                                            lastChangedWeapon = selectedWeapon;
                                            lastBoughtSelectedWeapon = selectedWeapon;
                                            setWeaponViewForType(selectedWeapon);
                                            _subGunShopState = 2;
                                            playSound("click_buy");
                                            Tordemex.customEvent("WEAPON_" + _weapons.elementAt(selectedWeapon).weaponName(), null);
                                        }
                                        break;
                                    case 3:
                                        // sellPrice is read before sellWeapon, sellAmmo and
                                        // setBought(false) change the weapon.
                                        money += _weapons.elementAt(selectedWeapon).sellPrice();
                                        _weapons.elementAt(selectedWeapon).sellWeapon();
                                        _weapons.elementAt(selectedWeapon).sellAmmo();
                                        _weapons.elementAt(selectedWeapon).setBought(false);
                                        _subGunShopState = 4;
                                        selectedUpgrade = 0;
                                        playSound("click_buy");
                                        break;
                                }
                                presetIntroOutroSubEffects();
                            }
                        }

                        // Cancel closes whichever panel is open, without a purchase or a sale: 1
                        // goes to 2, and 3 goes to 4.
                        if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunShop_sub_buySellGun", 2, 20.0f, 20.0f, 0.0f, 20.0f, location) && _subGunShopState != 0) {
                            switch (_subGunShopState) {
                                case 1:
                                    _subGunShopState = 2;
                                    playSound("click_cancel");
                                    break;
                                case 3:
                                    _subGunShopState = 4;
                                    playSound("click_cancel");
                                    break;
                            }
                            presetIntroOutroSubEffects();
                        }

                        // Capture is offered only with no sub-panel open, on an unlocked weapon
                        // the player owns. It just raises _capture and logs the event.
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 1, 20.0f, 20.0f, 10.0f, 35.0f, location) && _subGunShopState == 0 && !_weapons.elementAt(selectedWeapon).isLocked()) {
                            if (_weapons.elementAt(selectedWeapon).bought()) {
                                _capture = true;
                                playSound("click_accept");
                                FlurryAgent.logEvent("CAPTURE");
                                Tordemex.customEvent("TO_SINGLEPLAYER_CAPTURE", null);
                            }
                        }

                        // Opens the buy panel (state 1) only for an unlocked, unowned weapon the
                        // player can afford, other than weapon 0, and only once effects have ended
                        // and no panel is open.
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 13, 10.0f, 10.0f, -10.0f, -10.0f, location) && selectedWeapon != 0 && weaponsEffectEnded && _subGunShopState == 0 && !_weapons.elementAt(selectedWeapon).isLocked()) {
                            if (_weapons.elementAt(selectedWeapon).price() <= money && !_weapons.elementAt(selectedWeapon).bought()) {
                                _subGunShopState = 1;
                                playSound("click_accept");
                            }
                            presetIntroOutroSubEffects();
                        }
                        // Button 9 offers the full OM price. Button 7 below offers the mixed
                        // money-and-OM price. Both use alert tag 2, and neither is offered for
                        // weapon 0.
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 9, 0.0f, 0.0f, 0.0f, 0.0f, location) && selectedWeapon != 0 && weaponsEffectEnded) {
                            UIAlertView alertView = UIAlertView.initWithTitle(_context, _weapons.elementAt(selectedWeapon).weaponName(), "Are you sure you want to buy this item for " + _weapons.elementAt(selectedWeapon).medals() + "OM", this, "Cancel", "Buy");
                            alertView.tag = 2;
                            alertView.show();
                        }
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 7, 0.0f, 0.0f, 0.0f, 0.0f, location) && selectedWeapon != 0 && weaponsEffectEnded) {
                            // Split the missing amount into money and whole thousands paid in OM
                            float v = (float) (_weapons.elementAt(selectedWeapon).price() - money);
                            // Keeps only the part of the shortfall below a whole thousand.
                            // Example: price 3250 and money 1000 give v = 2250, so moneyPrice is
                            // 250.
                            int moneyPrice = (int) v % 1000;
                            int premiumMoneyCost = 0;
                            int omCost = 0;
                            if (moneyPrice > 0) {
                                premiumMoneyCost = 1000 - moneyPrice;
                            }
                            // If the player holds more money than the amount needed to round the
                            // shortfall up to a thousand, that money covers the remainder.
                            // Otherwise one extra OM is charged and no money is taken. Example:
                            // price 3250 and money 1000 give 750 < 1000, so 250 money is charged.
                            // With money 100, v = 3150 and the rounding amount is 850, which is
                            // not below 100, so 1 OM is charged and no money.
                            if (premiumMoneyCost < money) {
                                premiumMoneyCost = money - premiumMoneyCost;
                            } else {
                                omCost += 1;
                                premiumMoneyCost = 0;
                            }
                            // The remaining price is paid in whole thousands of OM, truncated.
                            // Example: (3250 - 250) / 1000 = 3 OM, so the total is 250 money + 3
                            // OM. With money 100 the total is 1 + (int) 3.25 = 4 OM.
                            omCost += (int) ((_weapons.elementAt(selectedWeapon).price() - premiumMoneyCost) / 1000.0);
                            UIAlertView alertView = UIAlertView.initWithTitle(_context, _weapons.elementAt(selectedWeapon).weaponName(), "Are you sure you want to buy this item for " + premiumMoneyCost + " money and " + omCost + " OM", this, "Cancel", "Buy");
                            alertView.tag = 2;
                            alertView.show();
                        }

                        // Both ammo offers are computed on every tap, before the buttons below use
                        // them, so the price shown matches the capped quantity.
                        int ammo2_boughtQuantity = _weapons.elementAt(selectedWeapon).ammo2_boughtQuantity();
                        int ammo2_buyQuantity;
                        int ammo2_buyPrice;
                        if (_weapons.elementAt(selectedWeapon).ammo2_buyQuantity() + ammo2_boughtQuantity > _cfg_ammo_max_shell) {
                            ammo2_buyQuantity = _cfg_ammo_max_shell - _weapons.elementAt(selectedWeapon).ammo2_boughtQuantity();
                            // When a full pack would go past the cap, only the room left is sold,
                            // and its price is scaled from the pack price and rounded up. The cast
                            // to float comes first, so the division is not integer division.
                            // Example: pack price 25 for 10 shells with room for 3 gives ceil(2.5
                            // * 3) = 8. With no room left the quantity is 0, and the buy buttons
                            // refuse on quantity > 0.
                            ammo2_buyPrice = (int) Math.ceil((float) _weapons.elementAt(selectedWeapon).ammo2_price() / _weapons.elementAt(selectedWeapon).ammo2_buyQuantity() * ammo2_buyQuantity);
                        } else {
                            ammo2_buyQuantity = _weapons.elementAt(selectedWeapon).ammo2_buyQuantity();
                            ammo2_buyPrice = _weapons.elementAt(selectedWeapon).ammo2_price();
                        }

                        int ammo1_boughtQuantity = _weapons.elementAt(selectedWeapon).ammo1_boughtQuantity();
                        int ammo1_buyQuantity;
                        int ammo1_buyPrice;
                        if (_weapons.elementAt(selectedWeapon).ammo1_buyQuantity() + ammo1_boughtQuantity > _cfg_ammo_max_normal) {
                            ammo1_buyQuantity = _cfg_ammo_max_normal - _weapons.elementAt(selectedWeapon).ammo1_boughtQuantity();
                            // Normal ammo is capped the same way, against _cfg_ammo_max_normal.
                            // Example: pack price 40 for 12 rounds with room for 5 gives
                            // ceil(3.333… * 5) = 17.
                            ammo1_buyPrice = (int) Math.ceil((float) _weapons.elementAt(selectedWeapon).ammo1_price() / _weapons.elementAt(selectedWeapon).ammo1_buyQuantity() * ammo1_buyQuantity);
                        } else {
                            ammo1_buyQuantity = _weapons.elementAt(selectedWeapon).ammo1_buyQuantity();
                            ammo1_buyPrice = _weapons.elementAt(selectedWeapon).ammo1_price();
                        }

                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 4, 20.0f, 20.0f, 10.0f, 20.0f, location)) {
                            // For weapons 8 and 11 this button buys ammo2 instead of ammo1, and
                            // button 5 below is excluded for them. Both paths recheck money and
                            // quantity before charging.
                            if (selectedWeapon != 11 && selectedWeapon != 8) {
                                if (money >= ammo1_buyPrice && ammo1_buyQuantity > 0) {
                                    money -= ammo1_buyPrice;
                                    _weapons.elementAt(selectedWeapon).setAmmo1_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + ammo1_buyQuantity);
                                    lastChangedWeapon = selectedWeapon;
                                    sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f, 0.0f), false, 0.0f, 0.0f);
                                }
                            } else if (money >= ammo2_buyPrice && ammo2_buyQuantity > 0) {
                                money -= ammo2_buyPrice;
                                _weapons.elementAt(selectedWeapon).setAmmo2_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + ammo2_buyQuantity);
                                lastChangedWeapon = selectedWeapon;
                                sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f, 0.0f), false, 0.0f, 0.0f);
                            }
                        }
                        if (selectedWeapon != 11 && selectedWeapon != 8 && isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 5, 20.0f, 20.0f, 10.0f, 20.0f, location) && money >= ammo2_buyPrice && ammo2_buyQuantity > 0) {
                            money -= ammo2_buyPrice;
                            _weapons.elementAt(selectedWeapon).setAmmo2_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + ammo2_buyQuantity);
                            lastChangedWeapon = selectedWeapon;
                            sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f, 0.0f), false, 0.0f, 0.0f);
                        }

                        // Textures and texts are refreshed after every tap except in state 5.
                        if (_shopState != 5) {
                            updateTexturesAndTexts();
                        }
                        break;
                    }
                    default:
                        break;
                }

                if (isScrolling_weaponTable) {
                    // Snap the weapon table to the nearest page
                    float diff = location.x - touchStarted.x;
                    // Snaps the released table to one of four stops: 0, 113, 226 or 339. The bands
                    // are split at 53, 166 and 279. Example: last position 100 plus a drag of 80
                    // gives 180, which snaps to 226. Only the first stop hides arrow 0 and shows
                    // arrow 1; every other stop shows the opposite pair.
                    if (weaponTable_lastPosition.x + diff <= 53.0f) {
                        diff = 0.0f;
                        weaponTable_lastPosition.x = 0.0f;
                        touchStarted.x = location.x;
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
                        showWeaponTable_arrowUP = false;
                        showWeaponTable_arrowDOWN = true;
                    } else if (weaponTable_lastPosition.x + diff > 53.0f && weaponTable_lastPosition.x + diff <= 166.0f) {
                        diff = 0.0f;
                        weaponTable_lastPosition.x = 113.0f;
                        touchStarted.x = location.x;
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
                        showWeaponTable_arrowUP = true;
                        showWeaponTable_arrowDOWN = false;
                    } else if (weaponTable_lastPosition.x + diff > 166.0f && weaponTable_lastPosition.x + diff <= 279.0f) {
                        diff = 0.0f;
                        weaponTable_lastPosition.x = 226.0f;
                        touchStarted.x = location.x;
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
                        showWeaponTable_arrowUP = true;
                        showWeaponTable_arrowDOWN = false;
                    } else if (weaponTable_lastPosition.x + diff > 279.0f) {
                        diff = 0.0f;
                        weaponTable_lastPosition.x = 339.0f;
                        touchStarted.x = location.x;
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
                        dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
                        showWeaponTable_arrowUP = true;
                        showWeaponTable_arrowDOWN = false;
                    }

                    for (Foundation tex : dShopTexValues.get("shop_gunShop_weaponsTable")) {
                        tex.setRelativePosition(new PointF(weaponTable_lastPosition.x + diff, 0.0f));
                    }

                    // The snapped position is read back from the first table texture, so the next
                    // drag starts from where the table now sits.
                    weaponTable_lastPosition = dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).relativePosition();
                }

                // Cleared after every release, so the next tap on the table selects a weapon again
                // instead of being treated as a scroll.
                isScrolling_weaponTable = false;

                if (_shopState == 4 && !levelsDragging) {
                    CGRect levelTexture = new CGRect(377.0f * ratio.x, 540.0f * ratio.y, 80.0f * ratio.x, 80.0f * ratio.y);
                    float levelWidth = -275.0f * ratio.x;
                    float iPadVariation = 0.0f;

                    if (_iPad) {
                        iPadVariation = 50.0f;
                    }

                    for (int i = 0; i < 5; i++) {
                        // Hit area of panel i. Each panel sits levelWidth (-275 * ratio.x) further
                        // along per index, shifted by the scroll offset and, on iPad, by 50.
                        CGRect ballsTextureRect = new CGRect(((181.0f * ratio.x) - levelTablesScrollOffset.x) + ((float) ((levelWidth * i) + iPadVariation)), 937.0f * ratio.y, 252.0f * ratio.x, 895.0f * ratio.y);
                        if (isInRect(ballsTextureRect, location)) {
                            PointF touchCoordinate = new PointF(location.x - ((181.0f * ratio.x) - levelTablesScrollOffset.x + (float) ((levelWidth * i) + iPadVariation)), location.y - 62.0f * ratio.x);
                            PointF touchCoordinateLevelTable = new PointF(touchCoordinate.x, touchCoordinate.y);

                            // Turns the touch into a cell on the level table's grid. Both axes use
                            // the cell width, 80 * ratio.x. Rows count down from 7 and columns
                            // from 3. Example with ratio 1: x offset 100 and y offset 200 give x =
                            // 3 - 1 = 2 and y = 7 - 2 = 5.
                            int y = 7 - (int) (touchCoordinate.y / levelTexture.width());
                            int x = 3 - (int) (touchCoordinateLevelTable.x / levelTexture.width());

                            int touchedWave = 0;
                            if (y >= 0 && x >= 0) {
                                // Converts the cell to a wave number, 7 waves per column. Example:
                                // x = 2, y = 5 gives (2 - 1) * 7 + 5 = 12. A negative x or y
                                // leaves touchedWave at 0, which the range check below rejects.
                                touchedWave = ((x - 1) * 7) + y;
                            }

                            // A locked panel opens an alert instead of selecting it. With enough
                            // medals, tag 3 offers the unlock. Otherwise, tag 1 offers to get OM.
                            if (levelInfo[i].locked) {
                                if (levelInfo[i].medalsToUnlock <= medals) {
                                    UIAlertView alert = UIAlertView.initWithTitle(_context, levelInfo[i].name, "Are you sure you want to unlock this level for " + levelInfo[i].medalsToUnlock + " OM", this, "Cancel", "Buy");
                                    alert.tag = 3;
                                    // Stored before show() so the alert's answer knows which level
                                    // to unlock.
                                    unlockingLevel = i;
                                    alert.show();
                                } else {
                                    UIAlertView alert = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
                                    alert.tag = 1;
                                    alert.show();
                                }
                                // Stops checking the remaining panels so one tap never opens two
                                // alerts.
                                break;
                            } else {
                                // A wave is accepted only in 1..21 and at most one past the last
                                // completed wave, so the player cannot skip ahead.
                                if (touchedWave <= levelInfo[i].wavesCompleted + 1 && touchedWave > 0 && touchedWave < 22) {
                                    levelInfo[i].waveSelected = touchedWave;
                                }

                                // selectedCamp is 1-based, while the panel index i is 0-based.
                                selectedCamp = i + 1;

                                // Clears all five flags first, so exactly one level ends up marked
                                // as selected.
                                levelInfo[0].selected = false;
                                levelInfo[1].selected = false;
                                levelInfo[2].selected = false;
                                levelInfo[3].selected = false;
                                levelInfo[4].selected = false;

                                levelInfo[i].selected = true;
                            }
                        }
                    }
                }

                dragging = false;
                levelsDragging = false;
            }
        }
    }

    public void touchesMoved(PointF[] p) {
        if (!touchLocked) {
            for (PointF point : p) {
                PointF location = setTouchLocation(point);
                switch (_shopState) {
                    case 0: {
                        // A horizontal move of at least 20 inside the table strip counts as a
                        // scroll. This sets isScrolling_weaponTable, which suppresses weapon
                        // selection when the touch ends.
                        if (Math.abs(touchStarted.x - location.x) >= 20.0f && isInRect(new CGRect(0.0f * ratio.x, 972.0f * ratio.y, 768.0f * ratio.x, 280.0f * ratio.y), location)) {
                            touchToWeaponTable = true;
                            float diff = location.x - touchStarted.x;
                            isScrolling_weaponTable = true;
                            // During a drag, the table is clamped to the range 0..339. At a limit,
                            // touchStarted is moved to the finger so that pulling back starts from
                            // the edge without a jump.
                            if (weaponTable_lastPosition.x + diff < 0.0f) {
                                diff = 0.0f;
                                weaponTable_lastPosition.x = 0.0f;
                                touchStarted.x = location.x;
                                dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
                                dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
                                showWeaponTable_arrowUP = false;
                                showWeaponTable_arrowDOWN = true;
                            } else if (weaponTable_lastPosition.x + diff > 339.0f) {
                                diff = 0.0f;
                                weaponTable_lastPosition.x = 339.0f;
                                touchStarted.x = location.x;
                                dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
                                dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
                                showWeaponTable_arrowUP = true;
                                showWeaponTable_arrowDOWN = false;
                            }
                            // While dragging, the position is lastPosition plus the total drag
                            // since touchStarted. weaponTable_lastPosition changes only at a clamp
                            // or on release.
                            for (Foundation tex : dShopTexValues.get("shop_gunShop_weaponsTable")) {
                                tex.setRelativePosition(new PointF(weaponTable_lastPosition.x + diff, 0.0f));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The level tables scroll by the change since the previous move, because
                // touchStarted is advanced every move. scrollingSpeed keeps the last change.
                // levelsDragging stops the release from being taken as a level tap.
                if (_shopState == 4) {
                    levelTablesScrollOffset.x += touchStarted.x - location.x;
                    scrollingSpeed = touchStarted.x - location.x;
                    touchStarted.x = location.x;
                    levelsDragging = true;
                }
            }
        }
    }

    /**
     * Texts are refreshed after storing the value, so the displayed medal count matches the stored
     * one.
     */
    public void updateMedals(int medals) {
        this.medals = medals;
        updateTexturesAndTexts();
    }

    public void unlockLevel(int level) {
    }
	/**
	 * Rewrites visibility, texture indices, texts and colours of the shop elements from the
	 * current fields, and changes no field of this class. Many elements are hidden first and then
	 * shown per state, so one full run gives a consistent screen. Requires a valid selectedWeapon,
	 * a valid part index in selectedPart, and at least 5 parts in each weapon's upgrades().
	 */
	public void updateTexturesAndTexts()
	{
		// Defaults for the three tabs; the switch below replaces one with its active texture.
		// State 4 sets tab 2 to the same index 6.
		dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(0);
		dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(2);
		dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
		
		switch(_shopState)
		{
			case 0:
				dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(1);
				break;
			case 1:
				dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(3);
				break;
			case 4:
				dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
				break;
		}
		
		// Runs after the tab switch, so a weapon not yet bought always gets texture 4 on the
		// upgrades tab, even while that tab is active.
		if(!_weapons.elementAt(selectedWeapon).bought())
		{
			dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(4);
		
		}
		
		switch(_shopState)
		{
		
			case 0:
				int weaponIt;
				// State 1 shows the buy panel with price and state 3 the sell panel with
				// sellPrice. Other values leave this panel as it was.
				switch(_subGunShopState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setTextureIndex(1);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(2).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setStringText("buy");
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setStringText(_weapons.elementAt(selectedWeapon).price()+" $");
						break;
					case 3:
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setDrawTexture(true);
				
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setTextureIndex(3);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(2).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setStringText("sell");
						
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setStringText(_weapons.elementAt(selectedWeapon).sellPrice()+" $");
						break;
				}
				
				// Clears rows before bought ones are marked. Row index equals weapon index.
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(0);
				
				
				// Bought rows get texture 2. The selected row is set afterwards, so its texture 1
				// wins over bought.
				if(_weapons.elementAt(0).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).setTextureIndex(2);
				if(_weapons.elementAt(1).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(2);
				if(_weapons.elementAt(2).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(2);
				if(_weapons.elementAt(3).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(2);
				if(_weapons.elementAt(4).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(2);
				if(_weapons.elementAt(5).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(2);
				if(_weapons.elementAt(6).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(2);
				if(_weapons.elementAt(7).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(2);
				if(_weapons.elementAt(8).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(2);
				if(_weapons.elementAt(9).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(2);
				if(_weapons.elementAt(10).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(2);
				if(_weapons.elementAt(11).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(2);
				if(_weapons.elementAt(12).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(2);
				if(_weapons.elementAt(13).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(2);
				if(_weapons.elementAt(14).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(2);
				if(_weapons.elementAt(15).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(2);
				if(_weapons.elementAt(16).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(2);
				if(_weapons.elementAt(17).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(2);
				
				
				
				// Marks row selectedWeapon; a value outside 0 to 17 highlights no row.
				switch(selectedWeapon)
				{
					case 0:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).setTextureIndex(1);
						break;
					case 1:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(1);
						break;
					case 2:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(1);
						break;
					case 3:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(1);
						break;
					case 4:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(1);
						break;
					case 5:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(1);
						break;
					case 6:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(1);
						break;
					case 7:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(1);
						break;
					case 8:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(1);
						break;
					case 9:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(1);
						break;
					case 10:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(1);
						break;
					case 11:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(1);
						break;
					case 12:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(1);
						break;
					case 13:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(1);
						break;
					case 14:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(1);
						break;
					case 15:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(1);
						break;
					case 16:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(1);
						break;
					case 17:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(1);
						break;
				}
				// Lock overlays sit at 36 + weapon index, for example element 41 for weapon 5.
				for(weaponIt=0;weaponIt<18;weaponIt++)
				{
					if(_weapons.elementAt(weaponIt).isLocked()) 
					{
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(36+weaponIt).setDrawTexture(true);
							
					}
					else dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(36+weaponIt).setDrawTexture(false);
				}
				
				//second part
				
				//hide all buttons
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(false);//buy1
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(false);//buy2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(false);//buy3
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(false);//buy1
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(false);//buy2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(false);//buy3
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(false);//buy with money
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(false);
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(false);//buy bg
				
				
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(false);//buy first weapon
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(false);//buy 2st weapon
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(false);//money text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(false);//for money
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(false);//and xxx medals
				
				// Both stay 0 unless the mixed money-and-medals offer is built below.
				int lackOfMoneys = 0;
				double lackMedals = 0;
				
				// Offer rows appear only for a weapon neither bought nor locked. Everything was
				// hidden just above, so what is visible depends only on the current state.
				if(!_weapons.elementAt(selectedWeapon).bought() && !_weapons.elementAt(selectedWeapon).isLocked())
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(true);//buy1
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(true);//buy1
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(true);//buy2
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setStringText("BUY THIS GUN FOR "+_weapons.elementAt(selectedWeapon).price()+" $");
					
					// Money equal to the price counts as affordable.
					if(_weapons.elementAt(selectedWeapon).price()<=money) 	
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(true);//buy2
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(17);//buy2
					}
					else 	
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(true);//info
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(true);
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(18);//buy2
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(true);//buy3
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(true);
						
						// split the price into money and medals, one medal covering 1000 $
						float missingMoney = _weapons.elementAt(selectedWeapon).price()-money;
						// Remainder of the shortfall below the next thousand. Example: price 5500
						// and money 2000 give a shortfall of 3500, so this is 500.
						lackOfMoneys = (int)missingMoney % 1000;
						// Turns the remainder into the cash to hold back so that price minus cash
						// is whole thousands. A remainder of 500 stays 500, a shortfall of 3200
						// gives 800, and a shortfall already in whole thousands leaves 0.
						if(lackOfMoneys>0) lackOfMoneys = 1000-lackOfMoneys;
						
						// The cash part is money minus the amount held back: with 2000 on hand and
						// 500 held back the offer uses 1500 $. If the player cannot spare it, the
						// cash part drops to 0 and one extra medal is counted in.
						if(lackOfMoneys<money)
						{
							lackOfMoneys = money - lackOfMoneys;
						}
						else
						{
							lackOfMoneys = 0;
							lackMedals = 1;
						}
					

						// Medals cover the rest in thousands, truncated. Example: (5500 - 1500) /
						// 1000 = 4, so the offer is 1500 $ and 4 medals. With money 0 and price
						// 5500 the else branch gives 0 $ and (int)(5.5 + 1) = 6 medals.
						lackMedals = (int)((_weapons.elementAt(selectedWeapon).price() - lackOfMoneys)/1000d + lackMedals);
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(true);//buy bg
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(true);//buy first weapon
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(true);//buy 2st weapon
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(true);//money text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(true);//for money
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setStringText("BUY THIS GUN FOR "+(int)(lackOfMoneys)+" $");//for money
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(true);//and xxx medals
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setStringText("AND "+(int)(lackMedals)+" MEDALS");//and xxx medals
					}
				}
			
				//hide all
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(false);//buy bg
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(false);//ammonumber bg
				
				//set visible 
				if(_weapons.elementAt(selectedWeapon).bought() && !_capture)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(true);//buy bg
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(true);//ammonumber bg
				}
				// Computed for every weapon, bought or not, because later texts use them.
				int ammo2ToBuy=0;
				int ammo2Price=0;
				if((_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo2_buyQuantity() ) > _cfg_ammo_max_shell)//shells
				{
					ammo2ToBuy = (_cfg_ammo_max_shell - _weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					// A full pack would pass the cap, so only the difference up to the cap is
					// offered, priced pro rata and rounded up. Example: a pack of 24 for 120 $, 90
					// held, cap 100 offers 10 for ceil(120 / 24 * 10) = 50 $. When the count
					// already meets or passes the cap this is 0 or negative, and the buy row is
					// hidden further down.
					ammo2Price = (int)(  Math.ceil( (float)_weapons.elementAt(selectedWeapon).ammo2_price()/(float)_weapons.elementAt(selectedWeapon).ammo2_buyQuantity() * (float)ammo2ToBuy) ) ;
				}
				else
				{
					ammo2ToBuy = _weapons.elementAt(selectedWeapon).ammo2_buyQuantity();
					ammo2Price = _weapons.elementAt(selectedWeapon).ammo2_price();
				}
				
				int ammo1ToBuy=0;
				int ammo1Price=0;
				if((_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo1_buyQuantity() ) > _cfg_ammo_max_normal)//bullets
				{
					ammo1ToBuy = (_cfg_ammo_max_normal - _weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
					// Same capping for primary ammo, against _cfg_ammo_max_normal.
					ammo1Price =(int)(  Math.ceil( (float)_weapons.elementAt(selectedWeapon).ammo1_price()/(float)_weapons.elementAt(selectedWeapon).ammo1_buyQuantity() * (float)ammo1ToBuy) ) ;
				}
				else
				{
					ammo1ToBuy = _weapons.elementAt(selectedWeapon).ammo1_buyQuantity();
					ammo1Price = _weapons.elementAt(selectedWeapon).ammo1_price();
				}
				
				//hide all
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(false);//gl bullets
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(false);//gl bought bullets
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(false);//gl "for"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(false);//gl bullets bought amount
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(false);//gl bullets bought tex
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);//gl "buy"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);//gl buy amount
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);//gl "$"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(false);//gl "for secondary..."
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);//gl button screen
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(false);//gl button
				
				//no lock
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(false);//"this gun is locked" text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(false);//"for xxx medals" text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(false);//"this gun is locked" bg
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(false);//"unlock weapon" button
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(false);//bullets icon
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(false);//x2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(false);//bought bullets amount

				
				if(_weapons.elementAt(selectedWeapon).bought())
				{
					//show part2
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(true);//weapon name
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(true);//bought text
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(true);//infinity
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(true);//bullets        shell, rockets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(true);//bought bullets number          bullets, number 999, 6, 99
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(true);//text buy bullets amount     buy 24BULLETS        buy 2rockets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(true);//this text is also "for"     for bullets amount
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(true);//bullets price $$$
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(true);//button
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(true);//button
				}
				else 
				{
					//hide part2
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(false);//weapon name
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(false);//bought text
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(false);//infinity
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(false);//bullets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(false);//bought bullets number
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//button
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(false);//button
					
					
					//if gun is not locked EQUALS it can be bought!
					if(_weapons.elementAt(selectedWeapon).isLocked())				
					{					
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(true);//"this gun is locked" text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(true);//"for xxx medals" text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(true);//"this gun is locked" bg
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(true);//"unlock weapon" button
			
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(true);//bullets icon
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(true);//x2
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(true);//bought bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setStringText("for "+_weapons.elementAt(selectedWeapon).medals()+" overkill");
					}
					
				}
				
				// Unit word for the ammo rows: weapon 8 uses shells, 11 rockets, all others
				// bullets.
				if(selectedWeapon==8)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("shells");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("shells");
				}
				else if(selectedWeapon==11)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("rockets");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("rockets");
				}
				else
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("bullets");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("bullets");
				}
				if(_weapons.elementAt(selectedWeapon).bought())
				{
					// Only part 4 is searched for a launcher. The first bought launcher fills the
					// secondary row and stops the search; an unbought launcher shows the hint and
					// the search goes on.
					for(int upIt=0;upIt<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size();upIt++)
					{
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(upIt).isGrenadeLauncher())
						{
							if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(upIt).bought())
							{
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(true);//gl "gl bullets"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(true);//gl bought bullets"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(true);//gl "for"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(true);//gl bullets bought amount
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(true);//gl bullets bought tex
				
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(true);//gl "buy"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(true);//gl buy amount
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(true);//gl "$"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(true);//gl button 
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(true);//gl button
				
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());						
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setStringText("BUY "+ammo2ToBuy);
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setStringText(ammo2Price+" $");
					
								// Fewer than 6 secondary rounds selects launcher button texture 5
								// instead of 6.
								if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
								{
									dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(5);
								}
								else
								{
									dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(6);
								}
								
								// For weapons other than 8 and 11, this texture is replaced
								// further down by a test against the capped ammo2Price.
								if(money>=_weapons.elementAt(selectedWeapon).ammo2_price()) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);//button
								else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);//button
								break;
							}
							else
							{
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setStringText("for secondary ammo buy grenade launcher");
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(true);
								// Scale and position of the hint are set again each time this
								// branch runs.
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).scale = 0.5f;
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setPosition(new PointF(102, 660));
							}
						}
					}
				}
				
				
				
				// Weapons 8 and 11 sell their main ammo through the secondary count, so their
				// primary buy row depends on ammo2ToBuy. Nothing left under the cap hides the row.
				if(selectedWeapon==8 || selectedWeapon==11) 
				{
					if(ammo2ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//buy button
					}
				}
				else
				{
					if(ammo1ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//buy button
					}
					
					// For other weapons the launcher buy row is hidden on its own when nothing is
					// left under the shell cap.
					if(ammo2ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);//buy gl amount text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);//"$"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);//buy button
					}
				}
				
				// Written for every weapon; for weapons 8 and 11 these three texts are overwritten
				// just below with secondary-ammo values.
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText("BUY "+ammo1ToBuy);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo1Price+" $");
				
				if(selectedWeapon==11)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(7);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(8);//button
					}
				
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText(ammo2ToBuy+"BUY ");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo2Price+" $");
				}
				else if(selectedWeapon==8)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(5);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(6);//button
					}
				
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText(ammo2ToBuy+"BUY ");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo2Price+"  $");
				}
				else
				{
					// Low-ammo thresholds are 50 for primary ammo and 6 for shells and rockets,
					// the same as for the red counters in the table.
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<50)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(3);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(4);//button
					}
				}
				
				// Buy buttons get texture 11 when money is below the capped price; equal money
				// counts as enough.
				if(selectedWeapon==8 || selectedWeapon==11) 
				{
					if(money>=ammo2Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);//button greyed
					
				}
				else 
				{
					
					if(money>=ammo1Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);//button greyed
					
					if(money>=ammo2Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);//button greyed
					
				}
				
				
				for(weaponIt=0;weaponIt<18;weaponIt++)
				{
					// Reset to white on each call. Red is only ever set for low counts, so without
					// this a refilled counter would stay red.
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
					int ammoToDraw = _weapons.elementAt(weaponIt).ammo1_boughtQuantity();
					
					// Primary column: a weapon neither bought nor at count 999 shows "/" instead
					// of a number. Weapons 8 and 11 always show "X" here because their ammo is
					// listed in the secondary column.
					if(!_weapons.elementAt(weaponIt).bought() && ammoToDraw!=999) 
					{
						if(weaponIt==8 || weaponIt==11)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("X");
						}
						else 
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("/");
						}
					}
					else
					{
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(true);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText(""+ammoToDraw);
						
						// Fewer than 50 primary rounds is drawn red; for weapons 8 and 11 this is
						// undone right below.
						if(ammoToDraw<50)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(236,22,22);
						}
						
						if(weaponIt==8 || weaponIt==11)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("X");
						}
					}
	
					boolean bGLisLocked = true;
					// Inside the loop below, bGLisLocked is true only while the current part-4
					// entry is a grenade launcher; the initial true is replaced on the first pass.
					// If the weapon has no part-4 entries the loop does not run, and this counter
					// keeps its previous text and colour.
					for(int upIt=0;upIt<_weapons.elementAt(weaponIt).upgrades().elementAt(4).size();upIt++)
					{
						bGLisLocked = false;
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(255,255,255);
						if(_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).isGrenadeLauncher()) bGLisLocked=true;	
						
							int glAmmo = _weapons.elementAt(weaponIt).ammo2_boughtQuantity();
							// Show the secondary count and stop scanning once a launcher entry is
							// found bought on a bought weapon, or the count is exactly 99.
							if(bGLisLocked && ((_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).bought() && _weapons.elementAt(weaponIt).bought()) || glAmmo==99 ) )
							{
									
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(true);
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText(""+glAmmo);
									// Fewer than 6 secondary rounds is drawn red.
									if(glAmmo<6)
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(236,22,22);
									}
									break;
							}
							// A non-launcher entry that is also the last one means the weapon
							// offers no launcher, so it shows "X".
							if(!bGLisLocked && upIt+1>=_weapons.elementAt(weaponIt).upgrades().elementAt(4).size())	
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("X");
							}
							// A launcher not usable yet shows "/" and ends the scan.
							if(bGLisLocked && (!_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).bought() || !_weapons.elementAt(weaponIt).bought()  ) ) 
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("/");
								break;
							}
							
							// Weapons 8 and 11 keep their main ammo in the secondary count. The
							// "/" set here is replaced just below by that count when the weapon is
							// bought or the count is 99.
							if(weaponIt==8 || weaponIt==11) 
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("/");
							}
					
							// Element 89 is the secondary counter of weapon 17 (55 + 17*2). Every
							// weapon's pass writes "X" here, so what it finally shows comes from
							// weapon 17's own pass, which runs last. Reordering the outer loop
							// would change this counter.
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setStringText("X");	
							if(weaponIt==8 || weaponIt==11)
							{
								if( _weapons.elementAt(weaponIt).bought() || glAmmo==99)
								{
									int ammoToDraw2 = _weapons.elementAt(weaponIt).ammo2_boughtQuantity();
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(true);
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText(""+ammoToDraw2);
									
									if(ammoToDraw2<6)
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(236,22,22);
									}
									else
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(255,255,255);
									}
								}
							}
					}
				}
				
				
				break;
				
			case 1:
				// Default textures for the part tabs, elements 12 to 16 for parts 0 to 4.
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(5);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(7);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(9);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(11);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(13);
				
				// A part with fewer than 2 entries has nothing to offer, because the columns list
				// entries 1 to 3 and entry 0 is never shown. Its tab gets one of textures 20 to
				// 24.
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(0).size()<2 )
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(20);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(1).size()<2 )
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(21);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(2).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(22);
					
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(3).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(23);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(24);
				}
				
				
				// Applied after the check above, so the selected part's texture wins over the
				// empty-part texture.
				switch(selectedPart)
				{
					case 0:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(4);
						break;
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(6);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(8);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(10);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(12);
						break;
				}
				
				
				// Weapon 17 uses its own textures for parts 1 and 2. They are set after the
				// general ones so that they take effect.
				if(selectedWeapon==17) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(16);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(17);
					switch(selectedPart)
					{
						case 1:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(14);
							break;
						case 2:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(15);
							break;
					}
					
				}
				
				
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(9).setDrawTexture(false);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(10).setDrawTexture(false);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(11).setDrawTexture(false);
				
				// selectedUpgrade 1 to 3 shows highlight element 9 to 11.
				switch(selectedUpgrade)
				{
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(9).setDrawTexture(true);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(10).setDrawTexture(true);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(11).setDrawTexture(true);
						break;
				}
				
				// Element 5 reflects how many entries beyond entry 0 the part has: size 2 gives
				// texture 1 and size 4 gives 3. Other sizes leave it as it was.
				switch(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size())
				{
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(1);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(2);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(3);
						break;
				}
				
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(false);//buy
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(false);//buy
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(false);//buy
				
				// State 0 keeps drawing the popup named by _prevSubGunUpgradesState, so the last
				// popup stays visible. The labelled break leaves the outer switch directly.
				stateSwitch:
				switch(_subGunUpgradesState)
				{
					case 0:
							switch(_prevSubGunUpgradesState)
							{
								case 1:
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);//buy
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);//not enaugh money info
									break stateSwitch;
				
								case 2:
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);//UNLOCK	
									break stateSwitch;
							}
							break;
						
					case 1:
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);//buy
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);//not enaugh money info
			
							break;
						
					case 2:
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);//UNLOCK	
							break;
				}
				
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(false);//GL button
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(false);//gl	text
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(false);//gl	amount text
				
				// Weapons 8 and 11 get no separate launcher button on this tab.
				if(selectedWeapon!=8 && selectedWeapon!=11)
				{
					for(int i=0;i<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size();i++)
					{
						
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).isGrenadeLauncher() && _weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).bought())
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(true);//GL button
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(true);//gl	text
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(true);//gl amount
							
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
							
							if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
							{
								dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(31);//GL button
							}
							else
							{
								dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(32);//GL button
							}
							
							break;
						}
					}
				}	
				
				
				// Weapons 8 and 11 use threshold 6 and their own texture pairs for the ammo
				// button, and both the button and the counter text follow the secondary count
				// (the shells or rockets they buy). Other weapons use threshold 50.
				if(selectedWeapon==8)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(31);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(32);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());//shell amount
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("shells");
					
				}
				else if(selectedWeapon==11)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(33);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(34);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("rockets");
					
				}
				else
				{
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<50)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(29);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(30);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("bullets");
				}
				
					
				
				break;
		}
		
		
		
		// This and everything after runs on every tab, so selectedWeapon and selectedPart must be
		// valid even while the gun shop tab is open.
		dShopTexValues.get("menu_shop").elementAt(4).setStringText(""+money+" $");	
		dShopTexValues.get("menu_shop").elementAt(5).setStringText(""+medals+" OM");	
		
		
		// Weapon 0 and locked weapons clear text 31; other weapons leave it unchanged here.
		if(selectedWeapon==0 || _weapons.elementAt(selectedWeapon).isLocked())
		{
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(31).setStringText("");
		}
		
		dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setStringText(""+_weapons.elementAt(selectedWeapon).weaponName());
	
		//hide all
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(28).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(31).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(34).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText("");
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText("");
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText("");
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(false);
	
			
			// Columns 1 to 3 show entries 1 to 3 of the part. In each column an element sits at
			// base + column - 1, with bases 26 name, 29 first stat, 32 second stat, 35 price and
			// 38 ammo amount; column 2 uses 27, 30, 33, 36 and 39. Size 3 shows column 2 and size
			// 4 also shows column 3. Column 1 is not hidden in this block.
			switch(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size())
			{
				case 3:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(true);
					
					
					break;
				case 4:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(28).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(31).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(34).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setDrawTexture(true);
					
					break;
			}
			
			{
				// prize holds the price or equip label for each column in turn. Equip markers 6 to
				// 8 and medal icons 19 to 21 belong to columns 1 to 3.
				String prize = "";
		
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(false);//m
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(false);//m
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(false);//m
				
				if(  _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>1) 
				{	
					if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).bought() )
					{
						
						// A bought entry shows "equipped" when its index is the one stored for
						// this part in equipedUpgrades_forGame, and "equip" otherwise.
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(27);//equip
						}
						else
						{
							prize = "equip";//equip
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(28);//equip
						}
					}
					else 
					{
						// Any positive medal cost prices the entry in medals ("OM"); otherwise its
						// money price is shown.
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals() +" OM";
							// Each unbought column overwrites element 10's label in turn, so the
							// last such column decides it.
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).price()  +" $";	
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
						}
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(35).setStringText(prize);	
					// Ammo amounts are filled only for part 1, and column 1 skips them for weapon
					// 17.
					if(selectedPart==1 && selectedWeapon!=17)
					{
						String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).ammoQuantity();
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText(amoun);	
					}
				}
				
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>2) 
				{
					if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).bought() )
					{
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(27);//equip
						}
						else
						{
							prize="equip";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(28);//equip
						}
					}
					else 
					{
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals() +" OM";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).price()  +" $";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
							
						}
					}
							
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setStringText(prize);	
					if(selectedPart==1)
					{
						String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).ammoQuantity();
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText(amoun);	
					}
				}
				
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>3) 
				{
					
					if( _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).bought() )
					{
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(27);//equip
						}
						else
						{
							prize="equip";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(28);//equip
						}
					}
					else 
					{
						
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals() +" OM";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).price()  +" $";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
							
						}
						
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setStringText(prize);	
					if(selectedPart==1)
					{
							String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).ammoQuantity();
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText(amoun);	
					}			
				}
				
								
			}
			
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(false);//buy	1
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(false);//bg else
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(false);//else
		
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(false);//buy 2
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(false);
		
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(false);//not enaugh money
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(11).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setDrawTexture(false);
				
		// Same rule as the earlier popup switch, applied to popup elements 4 to 12.
		stateSwitch:
		switch(_subGunUpgradesState)
		{
			case 0:
				switch(_prevSubGunUpgradesState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);//buy
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);//else bg
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);//else
						break stateSwitch;
			
					case 2:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);//buy
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);//else
						
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);//not enaugh money
						break stateSwitch;
				}
				break;
			case 1:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);//buy
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);
					break;
			case 2:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);//UN
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);//UN
					
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);//not enaugh money
					
					break;
		}
		
		
		//name of upgrade in if 
		
		if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>selectedUpgrade)
		{
			// Name texts 5 and 12 are written only for a valid selectedUpgrade; otherwise they
			// keep their previous text.
			String txt1 = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).name();
		
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setStringText(txt1);	
			
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setStringText(txt1);	
		}
		
		// Popup price is "0 $" when selectedUpgrade is beyond the part's entries, the medal cost
		// with "OM" when that cost is positive, and the money price otherwise. Example: a part of
		// size 3 with selectedUpgrade 3 gives "0 $".
		String txt_price = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()<=selectedUpgrade 
				|| _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()<=0 ) ? (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>selectedUpgrade) ? _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).price()+" $" : "0 $" : _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()+" OM";
				
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setStringText(txt_price);	
		
		
		//reset all dValuesTextures add all upcoming numerical values
		int value=0;
		// value is not reset for each entry. The inner switch assigns it on every pass because j
		// stays within 0 to 4.
		String upgradeString = "";
		for(int i=1;i<4;i++)
		{
			int dValueTex=0;
			// Stats are filled only for columns whose entry exists.
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>i)
			{
				// at most two stat lines per upgrade
				for(int j=0;j<5 && dValueTex!=6;j++)
				{
					// Example: damage +5, allFeatures 0, accuracy -2 writes "DMG. +5" in the first
					// slot, hides the second slot as NONE, then writes "ACCUR. -2" there.
					// dValueTex then reaches 6, so fire rate and reload are not checked.
					switch(j)
					{
						case 0:
							// The (int) cast truncates toward zero, so any stat strictly between
							// -1 and 1 counts as zero and is shown as NONE.
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).damage();
							break;
						case 1:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).allFeatures();
							break;
						case 2:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).accuracy();
							break;
						case 3:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).fireRate();
							break;
						case 4:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).reloadSpeed();
							break;
					}
					
					if(value>0)
					{
						//good sign, show up
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setColorWithRed(45,43,16);	
						
						switch(j)
						{
							case 0:
								upgradeString =   "DMG. +"+value;
								break;
							case 1:
								upgradeString =   "ALL. +"+value;	
								break;
							case 2:
								upgradeString =   "ACCUR. +"+value;
								break;
							case 3:
								upgradeString =   "F.RATE +"+value;
								break;
							case 4:
								upgradeString =   "RELOAD. +"+value;
								break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText(upgradeString);
						
						// Writing the first line clears the second slot's text, so an old second
						// stat does not remain when only one stat is found.
						if(dValueTex==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");	
						
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(true);	
						
						// Moves to the second-stat slot three elements further on; a value of 6
						// ends the loop.
						dValueTex+=3;
						
					}
					else if(value<0)
					{
						
						// Negative stats get the same colour as positive ones; only the sign in
						// the text differs.
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setColorWithRed(45,43,16);	
						
						switch(j)
						{
							case 0:
								upgradeString = "DMG. "+value;
								break;
							case 1:
								upgradeString = "ALL. "+value;
								break;
							case 2:
								upgradeString = "ACCUR. "+value;
								break;
							case 3:
								upgradeString = "F.RATE "+value;
								break;
							case 4:
								upgradeString = "RELOAD. "+value;
								break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText(upgradeString);
						
						if(dValueTex==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");	
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(true);	
						dValueTex+=3;
						
					}
	
					// A zero stat hides the slot the next nonzero stat would use and sets its text
					// to NONE; a later nonzero stat shows that slot again.
					if(value==0)
					{
						//hide
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(false);	
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText("NONE");	
					}
					
				}
				

				
				// Name texts 26 to 28 belong to columns 1 to 3.
				String str = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).name();
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+26).setStringText(str);
					 
			}
		}
	}
     	    
    /**
     * SAX handler that fills _weapons and the rank table from the weapons XML. Child elements such
     * as positions, zoom, parts, upgrades and ammo always apply to the weapon whose element was
     * opened last, through the shared weaponID field.
     */
    private class WeaponsXMLHandler extends DefaultHandler {
    	
    	@Override
    	public void endElement(String uri, String localName, String qName)
    			throws SAXException {

    		if(localName.equals("weapons")){
    			for(int i = 0 ; i < _weapons.size(); i++){
    				// Without a saved game, every weapon's upgrade state is set here once all
    				// weapons are parsed. Such weapons may also meet the condition below, which
    				// calls setActualUpgrade on them a second time.
    				if(!defaults.boolForKey("saved"))
    					_weapons.elementAt(i).setActualUpgrade();

    				// weapons added in later versions get their upgrades reset for old saves
    				if(defaults.integerForKey("appVersion") < 15 && (i==12 || i==13 || i==14 || i==15 || i==16 || i==17))
						_weapons.elementAt(i).setActualUpgrade();
    			}
    		}

    	}

    	@Override
    	public void startElement(String uri, String localName, String qName,
    			Attributes attributes) {				
    		
    		// Uses qName when the parser supplies one, so the tag names below match whether or not
    		// the parser is namespace-aware.
    		if(qName != null && !qName.equals("")){
    			localName = qName;
    		}

    		String type = attributes.getValue("type");
    		if(type != null){
    			if(type.equals("rank")){
    		    	String title = attributes.getValue( "title" );
    		    	String pictureName = attributes.getValue( "pictureName" );
    		    	attributes.getValue("value");
    		    	int number = 0;
    		    	// A rank without exp counts as 0 experience.
    		    	if(attributes.getValue("exp") != null){
    		    		number = Integer.parseInt(attributes.getValue("exp"));
    		    	}
    		    	Rank r = new Rank();
    		    	r.exp = number;
    		    	r.name = title;
    		    	r.picName = pictureName;
    		    	// rank holds 30 entries, so a 31st rank element throws
    		    	// ArrayIndexOutOfBoundsException.
    		    	rank[rankCounter++] = r;
    		    	
    		    	// The candidate only moves down, to a rank still above totalScore. If
    		    	// higherRank.exp starts above every rank, the result is the next rank to
    		    	// reach. With totalScore 500 and ranks 0, 1000, 3000, rank 0 fails "> 500",
    		    	// 1000 becomes the candidate, and 3000 fails "<= 1000".
    		    	if(number <= higherRank.exp && number > totalScore){
    		    		higherRank.exp = number;
    		    		higherRankIndex = rankCounter - 1;
    		    	}
    			}
    		}
    		
    		
    		if(localName.equals("weapon")){
    			weaponID = Integer.parseInt(attributes.getValue( "id" ));
    		
    			String weaponName = attributes.getValue("name");									
				Integer accuracy = Integer.parseInt(attributes.getValue( "accuracy" ));
				Integer damage = Integer.parseInt(attributes.getValue( "damage" ));
				Integer fireRate = Integer.parseInt(attributes.getValue( "fireRate" ));
				Integer cadence = Integer.parseInt(attributes.getValue( "cadence" ));
				Integer reloadSpeed = Integer.parseInt(attributes.getValue( "reloadSpeed" ));
				Integer price = Integer.parseInt(attributes.getValue( "price" ));
				boolean bought = Boolean.parseBoolean(attributes.getValue( "bought" ));
				Vector <Vector <Texture2D>> tVectorTemp;
				tVectorTemp = new Vector <Vector <Texture2D>>();
				// Ids outside 1..18 get the new empty texture vector instead of a tWeapon list.
				switch (weaponID) {
				case 1:
					tVectorTemp = tWeapon1;					
					break;
				case 2:
					tVectorTemp = tWeapon2;					
					break;
				case 3:
					tVectorTemp = tWeapon3;					
					break;
				case 4:
					tVectorTemp = tWeapon4;					
					break;
				case 5:
					tVectorTemp = tWeapon5;					
					break;
				case 6:
					tVectorTemp = tWeapon6;					
					break;
				case 7:
					tVectorTemp = tWeapon7;					
					break;
				case 8:
					tVectorTemp = tWeapon8;					
					break;
				case 9:
					tVectorTemp = tWeapon9;					
					break;
				case 10:
					tVectorTemp = tWeapon10;					
					break;
				case 11:
					tVectorTemp = tWeapon11;					
					break;
				case 12:
					tVectorTemp = tWeapon12;					
					break;
				case 13:
					tVectorTemp = tWeapon13;					
					break;
				case 14:
					tVectorTemp = tWeapon14;					
					break;
				case 15:
					tVectorTemp = tWeapon15;					
					break;
				case 16:
					tVectorTemp = tWeapon16;					
					break;
				case 17:
					tVectorTemp = tWeapon17;					
					break;
				case 18:
					tVectorTemp = tWeapon18;					
					break;
				default:
					break;
				}
	    		_weapons.add(new Weapon(weaponID, weaponName, accuracy.floatValue(), damage.floatValue(), fireRate.floatValue(), cadence, reloadSpeed.floatValue(), price, bought, tVectorTemp, ratio, screenShift, dShopTextures, WeaponsShopView.this));
	    		// Weapons are appended in document order but looked up as weaponID-1, so ids must
	    		// start at 1 and run without gaps in order. For example, the third weapon element
	    		// must carry id 3, or its children land on another weapon or throw.
	    		_weapons.elementAt(weaponID-1).setWeaponName(weaponName);
    		}    													
    		if(localName.equals("weaponPosition")){
    			// Required attributes have no default. A missing one makes Integer.parseInt throw
    			// NumberFormatException and Float.parseFloat throw NullPointerException, while
    			// Boolean.parseBoolean treats it as false.
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setWeaponPosition(new PointF(x, y));
    			_weapons.elementAt(weaponID-1).setMarksPositionOnParts();
    		}    			
    		if(localName.equals("zoom")){
    			Float zoomMin = Float.parseFloat(attributes.getValue( "zoomMin" ));
    			Float zoomMax = Float.parseFloat(attributes.getValue( "zoomMax" ));
    			Float zoomForGunShop = Float.parseFloat(attributes.getValue( "zoomForGunShop" ));
    			Float centerOfZoomX = Float.parseFloat(attributes.getValue( "centerOfZoomX" ));
    			Float centerOfZoomY = Float.parseFloat(attributes.getValue( "centerOfZoomY" ));
    			_weapons.elementAt(weaponID-1).setZoomMin(zoomMin);
    			_weapons.elementAt(weaponID-1).setZoomMax(zoomMax);
    			_weapons.elementAt(weaponID-1).setZoomForGunShop(zoomForGunShop);
    			_weapons.elementAt(weaponID-1).setCenterOfZoom(new PointF(centerOfZoomX, centerOfZoomY));
    		}
    		if(localName.equals("transForGunShop")){
    			Float x = Float.parseFloat(attributes.getValue( "x" ));
    			Float y = Float.parseFloat(attributes.getValue( "y" ));    			
    			_weapons.elementAt(weaponID-1).setTransForGunShop(new PointF(x, y));
    		}
    		
    		if(localName.equals("stock")){
    			weaponPart = 0;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setStockPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("cart")){
    			weaponPart = 1;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setCartPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("scope")){
    			weaponPart = 2;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setScopePosition(new PointF(x, y));    			
    		}
    		if(localName.equals("barell")){
    			weaponPart = 3;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setBarellPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("mouth")){
    			weaponPart = 4;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setMouthPosition(new PointF(x, y));    			
    		}

    		if(localName.equals("upg")){
    			String upgName = attributes.getValue("name");
    			int all = Integer.parseInt(attributes.getValue( "all" ));
    			boolean isGrenadeLauncher = Boolean.parseBoolean(attributes.getValue( "isGrenadeLauncher" ));
    			int accuracy = Integer.parseInt(attributes.getValue( "accuracy" ));
    			int damage = Integer.parseInt(attributes.getValue( "damage" ));
    			int fireRate = Integer.parseInt(attributes.getValue( "fireRate" ));
    			int cadence = Integer.parseInt(attributes.getValue( "cadence" ));
    			int reloadSpeed = Integer.parseInt(attributes.getValue( "reloadSpeed" ));
    			int ammoQuantity = Integer.parseInt(attributes.getValue( "ammoQuantity" ));
    			int price = Integer.parseInt(attributes.getValue( "price" ));
    			boolean bought = Boolean.parseBoolean(attributes.getValue( "bought" ));
    			float markX = Float.parseFloat(attributes.getValue( "markX" ));
    			float markY = Float.parseFloat(attributes.getValue( "markY" ));
    			int upgradeMenu_x = 0, upgradeMenu_y = 0;
    			float upgradeMenu_scale= 0.0f;
    			// The upgrade-menu placement is optional and falls back to (0, 0) with scale 0.
    			if(attributes.getValue( "upgradeMenu_x" ) != null){
	    			upgradeMenu_x = Integer.parseInt(attributes.getValue( "upgradeMenu_x" ));
    			}
    			if(attributes.getValue( "upgradeMenu_y" ) != null){
	    			upgradeMenu_y = Integer.parseInt(attributes.getValue( "upgradeMenu_y" ));
    			}
    			if(attributes.getValue( "upgradeMenu_scale" ) != null){
	    			upgradeMenu_scale = Float.parseFloat(attributes.getValue( "upgradeMenu_scale" ));
    			}
    			PointF mark = new PointF(markX, markY);
    			
    			// An upg element goes to the part opened most recently (stock, cart, scope, barell
    			// or mouth). Any upg that comes before the first part element falls to stock,
    			// because weaponPart starts at 0. Any other weaponPart value drops the upgrade
    			// silently.
    			switch (weaponPart){
    			case 0:
    				_weapons.elementAt(weaponID-1).upgStock().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 1:
    				_weapons.elementAt(weaponID-1).upgCart().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 2:
    				_weapons.elementAt(weaponID-1).upgScope().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 3:
    				_weapons.elementAt(weaponID-1).upgBarell().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 4:
    				_weapons.elementAt(weaponID-1).upgMouth().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			default:
    				break;
    			}    				    			
    		}
    		if(localName.equals("ammo1")){
    			Integer ammoPrice = Integer.parseInt(attributes.getValue( "ammoPrice" ));
    			Integer buyQuantity = Integer.parseInt(attributes.getValue( "buyQuantity" ));
    			Integer boughtQuantity = Integer.parseInt(attributes.getValue( "boughtQuantity" ));
    			_weapons.elementAt(weaponID-1).setAmmo1_price(ammoPrice);
    			_weapons.elementAt(weaponID-1).setAmmo1_buyQuantity(buyQuantity);
    			_weapons.elementAt(weaponID-1).setAmmo1_boughtQuantity(boughtQuantity);
    		}    			
    		if(localName.equals("ammo2")){
    			Integer ammoPrice = Integer.parseInt(attributes.getValue( "ammoPrice" ));
    			Integer buyQuantity = Integer.parseInt(attributes.getValue( "buyQuantity" ));
    			Integer boughtQuantity = Integer.parseInt(attributes.getValue( "boughtQuantity" ));
    			_weapons.elementAt(weaponID-1).setAmmo2_price(ammoPrice);
    			_weapons.elementAt(weaponID-1).setAmmo2_buyQuantity(buyQuantity);
    			_weapons.elementAt(weaponID-1).setAmmo2_boughtQuantity(boughtQuantity) ;
    		}    			

    	}
    }

 


    /**
     * Steps every unfinished effect stored under imgName + "_" + effectName, for example "gunShop"
     * and "intro" give "gunShop_intro". Returns true when all have ended, and also when no effect
     * is stored under that key. Effects that have ended are not updated again.
     */
    public boolean updateTexturesWithEffect(String effectName, String imgName) {  
        boolean ended = true;
        boolean singleEnded;
        
        effectName = imgName + "_" + effectName;               
        Vector<Effect> effects = dShopEffects.get(effectName);
        if (effects == null) {
            return ended;
        }
        for (Effect e : effects) {        	
            singleEnded = e.isEnded();
            if (!singleEnded) {
            	// While capturing, each effect advances in one frame rather than by a normal step.
            	if(!_capture)
            		e.update();
            	else
            		e.updateInOneFrame();
                ended = false;
            }
        }
        return ended;
    }


    /**
     * Steps every effect under effectName + "_" + weaponName; this joins the names in the opposite
     * order to updateTexturesWithEffect. That key must exist in dWeaponEffects, because a null
     * lookup makes the loop throw NullPointerException. Sets weaponsEffectEnded to true only when
     * every effect has ended.
     */
    public void updateWeaponWithEffect(String effectName, String weaponName)
    {
    	// Shared gun shop and upgrade transitions are re-aimed at the selected weapon on every
    	// call. This keeps the transitions in step when selectedWeapon changes, and selectedWeapon
    	// must be a valid index into _weapons.
    	if(!_iPad){
    		// Entering upgrades scales from the shop zoom down to zoomMin and moves from the shop
    		// offset to the origin. The outro below reverses both.
    		dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomMin());
    		dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, 0));
    		dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    		dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(new PointF(0, 0), _weapons.elementAt(selectedWeapon).transForGunShop());

    		// The gun shop intro and outro slide between the weapon's shop offset and a point 1200
    		// units away on y.
    		dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, -1200));
    		dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromPosition(new PointF(0, -1200), _weapons.elementAt(selectedWeapon).transForGunShop());
    		dWeaponEffects.get("gunUpgrades_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
    		dWeaponEffects.get("gunUpgrades_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());

    		dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    		dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    	}

    	// weapon 3d
        effectName = effectName + "_" + weaponName;
    	weaponsEffectEnded = true;
        // Unlike updateTexturesWithEffect, effects that have ended still get update calls.
        for (Effect e : dWeaponEffects.get(effectName)) {
            if(!_capture)
            	e.update();
            else 
            	e.updateInOneFrame();
             
            if(!e.isEnded()){
            	weaponsEffectEnded = false;
            }
        }                             
    }
}

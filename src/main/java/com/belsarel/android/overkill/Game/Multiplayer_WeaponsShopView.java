package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.crypto.MCrypt;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.SingletonTextureManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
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
 * Multiplayer weapon shop screen: holds the shop's textures, menu state and touch state, and also
 * acts as the receiver for multiplayer invitations, support-item actions and alert callbacks. The
 * latest instance is reachable through the static field.
 *
 * Weapons shop view of the multiplayer game.
 *
 * Multiplayer weapons shop screen. It receives multiplayer invitations, support-item actions and
 * alert-view callbacks through the interfaces it implements.
 *
 * Menu view for buying/upgrading weapons
 *
 * Multiplayer weapons shop screen. It registers itself for invitations, support item actions and
 * alert callbacks.
 *
 * Shop screen for multiplayer weapons. It also acts as the alert delegate for the alerts it raises
 * itself.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {
	/*
	 * All values below are private constants. They are indices or identifiers, and their numbers only
	 * matter relative to the arrays and switches that use them.
	 */
	private static final int MULTIPLAYER_CONNECTION_TIMEOUT_DURATION = 16;

	/**
	 * kNumTextures, multiplayer_kNumTextures and MULTIPLAYER_TEXTURES_COUNT are separate counts
	 * for separate tables. Changing one does not resize the others.
	 */
	private static final int kNumTextures 	= 31;
	/**
	 * Exactly one sub-state is active at a time. Zero means no sub-menu is open.
	 */
	private static final int kMenu_GunShopSub_none = 0;
	private static final int kMenu_GunShopSub_buyGun_intro = 1;
	private static final int kMenu_GunShopSub_buyGun_outro = 2;
	private static final int kMenu_GunShopSub_sellGun_intro = 3;
	private static final int kMenu_GunShopSub_sellGun_outro = 4;
	private static final int kMenu_GunShopSub_enoughtMoney = 5;

	/**
	 * Zero means no upgrade dialog is shown.
	 */
	private static final int kMenu_GunUpgrades_none = 0;
	private static final int kMenu_GunUpgrades_buyUpgrade = 1;
	private static final int kMenu_GunUpgrades_enoughtMoney = 2;

	/**
	 * Elements of the buy/equip sub-dialog are addressed by these indices, which run without gaps
	 * from 0 to 14.
	 */
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_buy = 1;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_cancel = 2;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_enought_okRed = 3;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_buy = 4;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_upgradeName = 5;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_for = 6;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_price = 7;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_not = 8;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_enought = 9;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_money = 10;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_equip = 11;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_upgradeName = 12;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_remove = 13;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_upgradeName = 14;

	/**
	 * Both shadowWeaponName_text and squareMask_01 equal 1. Use each constant only with the array
	 * of its own group.
	 */
	private static final int menu_shop_gunUpgrades_shadowWeaponName = 0;
	private static final int menu_shop_gunUpgrades_shadowWeaponName_text = 1;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_01 = 1;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_02 = 2;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_03 = 3;
	private static final int menu_shop_gunUpgrades_upgradeMenu_upgradeParts = 4;
	private static final int menu_shop_gunUpgrades_upgradeMenu_base = 5;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_1 = 6;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_2 = 7;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_3 = 8;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_01 = 9;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_02 = 10;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_03 = 11;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_1 = 12;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_2 = 13;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_3 = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_4 = 15;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_5 = 16;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo1 = 17;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo2 = 18;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab1 = 19;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab2 = 20;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab3 = 21;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_accur = 22;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_dmg = 23;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_fRate = 24;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_reload = 25;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_name = 26;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_name = 27;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_name = 28;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature1 = 29;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature1 = 30;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature1 = 31;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature2 =32;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature2 =33;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature2 =34;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_price =35;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_price =36;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_price =37;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_ammoQuantity =38;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_ammoQuantity =39;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_ammoQuantity =40;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_quantity =41;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_bullets =42;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_quantity =43;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_shells =44;
	/**
	 * This is the highest index in the group, so a table covering every element needs 46 entries
	 * (0 to 45).
	 */
	private static final int menu_shop_gunUpgrades_renderGamut = 45;

	/**
	 * Several values here repeat, such as menu and prices both being 0, and tab_elite and play
	 * both being 1. Each constant only has meaning against the array it was written for.
	 */
	private static final int multiplayer_menu_shop_menu = 0;
	private static final int multiplayer_menu_shop_prices = 0;
	private static final int multiplayer_menu_shop_play = 1;
	/**
	 * These tab indices equal kMultiplayerMenu_Novice, Elite and Tier3 (0, 1, 2), so one value can
	 * serve as both the menu selection and the tab index.
	 */
	private static final int multiplayer_menu_shop_tab_novice = 0;
	private static final int multiplayer_menu_shop_tab_elite = 1;
	private static final int multiplayer_menu_shop_tab_tier3 = 2;
	private static final int multiplayer_menu_shop_money_text = 2;
	private static final int multiplayer_menu_shop_otaznik = 4;

	private static final int multiplayer_menu_shop_item_base = 0;

	private static final int multiplayer_menu_shop_gunShop_weaponLight_light = 0;

	private static final int multiplayer_menu_shop_gunShop_buyMenu_renderGamut = 0;
	private static final int multiplayer_menu_shop_blueTab = 1;
	private static final int multiplayer_menu_shop_blueTab_text = 3;

	/**
	 * This group runs parallel to the single-player upgrade-menu indices but is not
	 * interchangeable with it. Three wins buttons sit at 20 to 22, so from text_accur onward most
	 * slots are one higher. For example, text_accur is 22 there and 23 here, and upg1_price is 35
	 * there and 36 here. Using a constant from the wrong group addresses the wrong element.
	 */
	private static final int multiplayer_menu_shop_gunUpgrades_shadowGamut = 0;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_squareMask_01 = 1;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_squareMask_02 = 2;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_squareMask_03 = 3;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_upgradeParts = 4;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_base = 5;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_equip_1 = 6;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_equip_2 = 7;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_equip_3 = 8;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_selectedButton_01 = 9;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_selectedButton_02 = 10;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_selectedButton_03 = 11;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_tab_1 = 12;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_tab_2 = 13;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_tab_3 = 14;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_tab_4 = 15;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_tab_5 = 16;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_blueSmallTab1 = 17;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_blueSmallTab2 = 18;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_blueSmallTab3 = 19;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_winsButton1 = 20;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_winsButton2 = 21;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_winsButton3 = 22;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_accur = 23;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_dmg = 24;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_fRate = 25;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_reload = 26;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg1_name = 27;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg2_name = 28;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg3_name = 29;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature1 = 30;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature1 = 31;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature1 = 32;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature2 =33;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature2 =34;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature2 =35;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg1_price =36;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg2_price =37;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg3_price =38;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_OR1 =39;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_OR2 =40;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_OR3 =41;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_blueButton1 =42;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_blueButton2 =43;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_blueButton3 =44;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_medaltext1 =45;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_medaltext2 =46;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_medaltext3 =47;

	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg1_ammoQuantity =48;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg2_ammoQuantity =49;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_upg3_ammoQuantity =50;

	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_buyAllButton =51;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_allUpgradeMedals =52;
	private static final int multiplayer_menu_shop_gunUpgrades_upgradeMenu_text_saveMedal =53;
	/**
	 * This is the highest index in the group, so a table covering every element needs 55 entries
	 * (0 to 54).
	 */
	private static final int multiplayer_menu_shop_gunUpgrades_renderGamut =54;

	/**
	 * Each tab's _a and _d slots are adjacent, with _d = _a + 1. For tab 2 that gives 11 and 12.
	 * Tab 4 has only an _a slot.
	 */
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_1_a =9;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_1_d =10;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_2_a =11;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_2_d =12;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_3_a =13;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_3_d =14;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_4_a =15;

	/**
	 * The _none slots for tabs 1 to 3 are consecutive (25 to 27).
	 */
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_1_none= 25;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_2_none= 26;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_3_none= 27;
	private static final int multiplayer_tMenu_shop_gunShop_weaponLight_light = 0;
	private static final int multiplayer_tMenu_shop_gunUpgrades_OKButton = 2;
	private static final int multiplayer_tMenu_shop_gunUpgrades_shadowGamut = 4;

	/**
	 * base0 to base3 are consecutive, so base0 + n selects variant n for n from 0 to 3.
	 */
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_base0 = 5;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_base1 = 6;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_base2 = 7;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_base3 = 8;

	/**
	 * These four are declared out of order but are consecutive: mask 30, selected 31, green 32,
	 * brown 33.
	 */
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_selected = 31;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_mask = 30;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_button_green = 32;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_button_brown = 33;

	private static final int multiplayer_tMenu_shop_gunUpgrades_OKButton_disabled = 3;
	/**
	 * This shares the value 5 with upgradeMenu_base0, and kShopLoading below is also 5. They
	 * belong to different families and must not be compared with each other.
	 */
	private static final int multiplayer_kGunShop_upgradeAvailable = 5;
	private static final int multiplayer_tMenu_shop_blueTab = 1;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab = 56;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_buyAllButton = 55;

	/**
	 * The grades run consecutively from 0 to 4, so a grade can index a five-entry table.
	 */
	private static final int multiplayer_kGradeWhite = 0;
	private static final int multiplayer_kGradeBrown = 1;
	private static final int multiplayer_kGradeGreen = 2;
	private static final int multiplayer_kGradeRed = 3;
	private static final int multiplayer_kGradeBlue = 4;

	/**
	 * Both values lie below multiplayer_kNumTextures (8), so glow (7) is the last slot of an
	 * eight-entry table.
	 */
	private static final int multiplayer_kShopTab_glow = 7;
	private static final int multiplayer_kShopLoading = 5;

	private static final int multiplayer_kNumTextures = 8;

	/**
	 * Zero loads everything. The other two modes split the upgrade textures into the first set and
	 * the rest.
	 */
	private static final int loadTexWeaponMode_all = 0;
	private static final int loadTexWeaponMode_firstUpgades = 1;
	private static final int loadTexWeaponMode_othersUpgrades = 2;

	/**
	 * These fields are static and mutable. One value is shared by every instance and by any class
	 * that writes it, so a change in one place is seen everywhere.
	 *
	 * These are static, so every instance shares them. The HD branch of doStuff overwrites them, and
	 * other code reads them.
	 */
	public static float deviceWidth;
	public static float deviceHeight;
	public static float factor;
	/**
	 * This frame time step is shared by all instances. In drawIntroAndOutroEffects only the mark
	 * timer uses it.
	 */
	public static float dTime = 0.0f;

	private static final int MULTIPLAYER_TEXTURES_items_equipBtn = 0;
	private static final int MULTIPLAYER_TEXTURES_items_equippedBtn = 1;
	private static final int MULTIPLAYER_TEXTURES_items_omBtn = 2;
	private static final int MULTIPLAYER_TEXTURES_items_base = 3;
	private static final int MULTIPLAYER_TEXTURES_items_iconButton = 4;
	private static final int MULTIPLAYER_TEXTURES_items_iconGlow = 5;
	private static final int MULTIPLAYER_TEXTURES_pratele_sipka = 6;
	private static final int MULTIPLAYER_TEXTURES_backtoshop = 7;
	private static final int MULTIPLAYER_TEXTURES_backtoshop1 = 8;
	private static final int MULTIPLAYER_TEXTURES_backtoshop2 = 9;
	private static final int MULTIPLAYER_TEXTURES_backtoshop3 = 10;
	private static final int MULTIPLAYER_TEXTURES_remaining_time = 11;
	private static final int MULTIPLAYER_TEXTURES_items_exclamationMark = 12;
	/**
	 * COUNT equals the number of entries above it, 0 to 12. A new texture goes before it, and
	 * COUNT must grow by one.
	 */
	private static final int MULTIPLAYER_TEXTURES_COUNT = 13;

	/**
	 * none is one past the last tab, so valid tabs can index a three-entry array while none stays
	 * outside it.
	 */
	private static final int kMultiplayerMenu_Novice	= 0;
	private static final int kMultiplayerMenu_Elite = 1;
	private static final int kMultiplayerMenu_Tier3 = 2;
	private static final int kMultiplayerMenu_none = 3;
	/**
	 * Both flags are compile-time constants. A branch testing either is fixed when the code is
	 * built and cannot be turned on at run time.
	 */
	private static final boolean MULTIPLAYER_SET_VICTORIES_ZERO = false;
	private static final boolean MULTIPLAYER_PARSE_WEAPONS_XML_AND_CREATE_DEFAULT_FILES = false;

	// Delayed actions	
	static private final int DELAYED_ACTION_NONE = 0;
	/**
	 * NONE is 0, and each action has its own value, so a single int can hold at most one pending
	 * action.
	 */
	static private final int DELAYED_ACTION_LOAD_WEAPON = 1;
	static private final int DELAYED_ACTION_BUY_WEAPON_WITH_MEDALS = 2;

	private static final int tMenu_shop_gunShop_sub_buySellGun_background = 0;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_buy = 1;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_sell = 3;

	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_okRed = 3;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_cancel = 2;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy = 1;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_none = 23;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_none = 24;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_d = 21;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_d = 22;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_a = 19;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_a = 20;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_none = 29;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_4_none = 28;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_a = 17;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_d = 18;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_4_d = 16;
	private static final int multiplayer_tMenu_shop_gunUpgrades_winsButton_green = 1;
	private static final int multiplayer_tMenu_shop_gunUpgrades_winsButton = 0;

	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_03_barell_1 = 34;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_04_barell_1 = 35;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_05_barell_1 = 36;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_1 = 37;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_2 = 38;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_1 = 39;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_2 = 40;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_3 = 41;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_08_barell_1 = 42;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_09_barell_1 = 43;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_1 = 44;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_2 = 45;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_13_barell_1 = 46;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_14_barell_1 = 47;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_15_barell_1 = 48;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_1 = 49;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_2 = 50;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_17_barell_1 = 51;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_18_barell_1 = 52;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_20_barell_1 = 53;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_21_barell_1 = 54;

	private static final int multiplayer_tMenu_shop_prices = 0;
	private static final int multiplayer_tMenu_shop_menu = 0 ;
	private static final int multiplayer_tMenu_shop_item_base = 0;
	private static final int multiplayer_tMenu_shop_play = 1;
	private static final int multiplayer_tMenu_shop_otaznik = 2;

	private static final int multiplayer_tMenu_shop_tab_novice_disabled = 0;
	private static final int multiplayer_tMenu_shop_tab_novice_activated = 1;

	private static final int multiplayer_tMenu_shop_tab_elite_disabled = 2;
	private static final int multiplayer_tMenu_shop_tab_elite_activated = 3;
	private static final int multiplayer_tMenu_shop_tab_elite_locked = 4;

	private static final int multiplayer_tMenu_shop_tab_sniper_disabled = 5;
	private static final int multiplayer_tMenu_shop_tab_sniper_activated = 6;
	private static final int multiplayer_tMenu_shop_tab_sniper_locked = 7;

	private static final int tMenu_shop_gunShop_shadowWeaponName = 0;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab = 57;

	/**
	 * Set at the end of the constructor, so it points to the most recently built view. Building a
	 * second view replaces the reference held here.
	 */
	public static Multiplayer_WeaponsShopView instance = null;
	Context _context;

	/* Textures */
	/**
	 * Each value is a Vector<Texture2D> stored under the same key as the matching Foundation list
	 * in dShopTexValues. The texture index given to each Foundation lines up with a position in
	 * that vector.
	 */
	public Hashtable<String, Object> dShopTextures;

	/* glowne tekstury */
	/**
	 * 	Textures stores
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
	 * tWeapon19 to tWeapon21 hold the textures for weapon ids 3 to 5 in loadWeapon; there are no
	 * tWeapon3 to tWeapon5 fields.
	 */
	public Vector<Vector<Texture2D>> tWeapon19;
	public Vector<Vector<Texture2D>> tWeapon20;
	public Vector<Vector<Texture2D>> tWeapon21;

	float retinaScale;

	boolean touch_began = false;
	/**
	 * While nonzero, the cancel area in touchesBegan is ignored even though touches are locked.
	 */
	int performDelayedAction;

	long _hashCounter;
	int _hashInt_multiplier;
	public static float screenWidth;
	/**
	 * Static, so every instance shares screenHeight and deviceHeight. On HD devices setShopEffects
	 * divides by screenHeight, so set it first. A zero gives Infinity or NaN in float division, not
	 * an exception.
	 */
	public static float screenHeight;
	public static float stripeSize_height, stripeSize_width;
	boolean zoomIn;
	boolean gameCenterLogged;
	float zoomWeapon, actualZoomWeapon;
	PointF actualTransWeapon;
	Texture2D _yourScoreIs;
	int _state, _prevState;
	// main state
	/**
	 * Values 0, 1 and 2 select the highlighted tab. Only these values refresh the upgrade menu.
	 */
	int _shopState;
	// prev shop state
	int _prevShopState;
	// GUN UPGRADES
	/**
	 * Set by setSubmenu_gunUpgrade_table: 0 for a bought upgrade (equip or dequip), 1 when it can
	 * be bought now, 2 when it cannot be afforded.
	 */
	int _subGunUpgradesState = 0;
	/**
	 * Saved before _subGunUpgradesState is changed, so the earlier sub state can be restored.
	 */
	int _prevSubGunUpgradesState;
	int _subGunShopState, _prevSubGunShopState;
	int _victories;
	//ile jeszcze zwyciestw do odblokowanai itemow
	int _winstoNextUpgrade;
	boolean _touchBlocked = false;
	boolean _capture = false;
	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;
	int lowerExp, higherExp;
	int lastBoughtSelectedWeapon;

	//gamesound manager
	SingletonSoundManager sharedSoundManager;
	SingletonTextureManager sharedTextureManager;	

	Vector<Object> fonts;
	Vector<EasyGlyph> easyGlyphFonts;
	//easyGlyph
	EasyGlyph easyGlyph;


	boolean places;

	//lista wszystkich textur
	/**
	 * Of these 31 slots, loadTextures fills 0 to 5 and 7. Every other slot stays null after it
	 * runs.
	 *
	 * The 31 entries of _texture are general shop textures and the 13 of multiplayerTextures are
	 * multiplayer ones. dealloc relies on these sizes.
	 */
	Texture2D _texture[] = new Texture2D[31];
	/**
	 * loadTextures fills all 13 slots, 0 to 12, so any index in range is non-null once it returns.
	 *
	 * drawIntroAndOutroEffects draws slots 0 to 5 and 12, and each must be loaded before it runs.
	 */
	Texture2D[] multiplayerTextures = new Texture2D[13];
	Texture2D _characters[];
	// weaponsShop
	/**
	 * Position in this list must equal weaponIndex, because loadWeapon reads each new weapon back
	 * with get(weaponIndex).
	 *
	 * Indexed by selectedWeapon. Each weapon's upgrades() holds one Vector of Upgrade per part,
	 * indexed first by selectedPart, then by selectedUpgrade.
	 */
	Vector<Weapon> _weapons = new Vector<Weapon>();
	public Vector<Texture2D> tPartMark = new Vector<Texture2D>();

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


	/**
	 * Index into _weapons. Nearly every branch of touchesBegan reads _weapons.get(selectedWeapon)
	 * without a bounds check, so it must point at a valid weapon.
	 */
	int selectedWeapon = 0;
	int selectedWeapon_next;
	// WEAPONS
	int selectedTier_next;
	/**
	 * The part tabs and the weapon marks only set this. selectedPart keeps the old part until it is
	 * applied elsewhere, so the revert checks in touchesBegan still read the part being left.
	 */
	int selectedPart_next;
	/**
	 * Indexes 0 to 4 match the effect keys "stock", "cart", "scope", "barell" and "mouth" in the
	 * switches of touchesBegan.
	 *
	 * Indexes a weapon's part lists, 0 to 4.
	 */
	int selectedPart;
	int tmpSelectedPart;
	float scrollingSpeed;
	boolean isScrolling_weaponTable;
	public float screenShift;
	private PointF screenShiftPoint;
	private float deviceScale;
	private PointF deviceTranslate;
	PointF centerOfZoom;
	private float ratioFloat;
	/**
	 * Prepended to every texture file name in setShopEffects. A null value concatenates as the
	 * text "null", giving names such as "nullbackground.jpg".
	 */
	String deviceType;
	/**
	 * Divides the Y scale of the HD background, so it must be set before setShopEffects. A zero
	 * makes that scale infinite.
	 */
	public float hdDevice_ratio;
	/**
	 * On HD devices most Y positions are reduced by half of this value, while the tab row is
	 * increased by half. With 100, a Y of 512 becomes 462 and the tabs' 1001 becomes 1051.
	 */
	public float hdDevice_stripeSize_height;
	/**
	 * These per-axis factors are applied to every layout coordinate. While left at (0,0), every
	 * translation collapses to the origin.
	 *
	 * Scales layout units to screen units. With ratio (1.5, 1.5), the rect (520, 123, 110, 160)
	 * becomes (780, 184.5, 165, 240) before any device shift.
	 */
	public PointF ratio = new PointF(0.0f, 0.0f);
	boolean drawWeaponMarks;
	/* Connection timeout */
	//CONNECTION VARIABLES
	boolean connectionTimeout_isActive;
	float connectionTimeout_time;
	int moneyBeforeShopping;
	int moneySpent;
	int numOfPrivate, numOfRun, numOfMini, numOfBaja, numOfMoto, numOfTank, numOfTrans, numOfMech;	
	int rankCounter;	
	int counter;
	// Keys of the shop parts shown for each category
	/* Weapon shop container items */
	Vector<String> shopContainer_gunUpgrades;
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_support;
	Vector<String> shopContainer_bunker;
	Vector<String> eContainer_levels;
	Vector<String> shopContainer_levels;
	// Hashtables contain all Foundations, Textures and Effects for dialogs
	/**
	 * Per-key lists of layout values matching the textures in dShopTextures.
	 *
	 * Keyed by element group name. Each Vector is indexed by fixed element numbers, so it must be
	 * long enough for the highest one used (53 in shop_gunUpgrades_upgradeMenu).
	 */
	Hashtable<String, Vector<Foundation> > dShopTexValues;
	//new effects
	// Effects
	Hashtable<String, Vector<Effect> > dShopEffects;
	Hashtable<String, Vector<Effect> > dWeaponEffects;
	Hashtable<String, Vector<Effect> > dUserEffects;
	ExperienceBar experienceBar;
	Hashtable<String, Texture2D> dTexts;
	// weaponsShop
	boolean weaponEditor, weaponEditor_upgradePart;
	float[] busyDurationArray;

	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

	boolean canBuyUpgrade, boughtAllUpgrades, displayUpgBtns;

	int totalWeapon, totalWeaponBtns, totalUpgBtn, totalShop01, upgBtnCounter, weaponBtnsCounter, shop01Counter;

	PointF weaponBtnsPosition, shop01Position;

	float methodDelay;
	private boolean timeIntervalTableClosed = false;

	int isSelectedPart;
	// used for weaponEditor_animate and weaponEditor_upgradePart
	/**
	 * 1 to 3 picks a slot marker. 0 shows none.
	 */
	int selectedUpgrade;
	int densityOfEnemy, maxDensityOfEnemy, totalScore;
	float enemyNextTime;

	Integer weaponID;
	boolean lock, dragging, levelsDragging;
	PointF movePosition, backPosition, stepWeapon, tmpStepWeapon, partWepPosition;

	int weaponPart;
	int speedOfMove;
	int totalStep, stepCounter, totalStepUnderOne, stepCounterUnderOne, totalStepAboveOne, stepCounterAboveOne;
	boolean touchToWeaponTable;
	/**
	 * Once true, touchesMoved and touchesEnded ignore input. touchesBegan then only reacts to the
	 * cancel area.
	 */
	boolean touchLocked;
	boolean showWeaponTable_arrowUP, showWeaponTable_arrowDOWN;
	float weaponTable_arrowDOWN_scale, weaponTable_arrowDOWN_scaleInverter;

	/* Ranks */
	LevelInfo levelInfo[] = new LevelInfo[5];
	Rank lowerRank = new Rank(), higherRank = new Rank();
	int higherRankIndex;
	Rank rank[] = new Rank[30];
	PointF levelTablesScrollOffset, touchStarted, weaponTable_lastPosition;
	int unlockingLevel;
	// killpedia
	Killpedia killpedia = null;
	boolean killpediaShowing = false;
	/**
	 * touchesBegan writes 2 to it whenever the Killpedia is wanted, either from its button or before
	 * the first multiplayer match.
	 */
	int killpediaWillShow;
	int captureIndex;


	MedalStore medalStore;
	boolean showMarks; 
	int selectedCamp;
	int _loadingIndex;
	int loadedPercent;
	int weaponCounter;
	int effectsCycleCounter;
	int sizeOfBasecamp;
	//effects
	float effects_Time;
	float effects_Duration_intro;
	float effects_Duration_outro;
	float subEffects_Time;
	float subEffects_Duration_intro;
	float subEffects_Duration_outro;
	boolean subMenuEffectIntro;
	boolean menuEffectIntro;
	boolean weaponsEffectEnded = false;
	//new effects
	boolean newVersion_effectEnded;
	// resources
	int money;
	/**
	 * Among the touch handlers and updateMedals, only updateMedals changes it. Spending medals
	 * through TapjoyManager in touchesBegan does not lower it.
	 */
	int medals;
	int outto, outDelay, fadeDelay;
	/* Buy all upgrades */
	int buyAllUpgrades_save;
	/**
	 * The total shown in the buy-all prompt. It is read right after computeCostOfAllUpgrades runs.
	 */
	int buyAllUpgrades_medals;
	// next shop state
	int _shopState_next;
	boolean goToMainmenu;
	float mark_scale;
	// mark effect
	float mark_scale_time;
	/**
	 * Copied into mark_scale_time whenever a part is picked, which restarts the mark scaling from
	 * the start.
	 */
	float mark_scale_time_default;

	float speedScreen;
	float _frameTime;
	float _presetFrameTime;
	float _totalTime;
	boolean _iPad = false;
	/**
	 * In setShopEffects it is read only inside an _iPad branch, so there it changes the upgrade menu
	 * layout only when _iPad is also true.
	 *
	 * _iPad and _iPod4 pick which device variant of the weapon data file loadWeapon reads.
	 *
	 * When set, the weapon-screen touch areas move down 40 units. When neither this nor _iPad is
	 * set, they move left 20 units instead.
	 */
	boolean _iPod4;

	float actualAlpha;
	double animationInterval;
	int backingWidth;
	int backingHeight;
	int viewFramebuffer;
	int viewRenderbuffer;
	int depthRenderbuffer;
	PointF _target;
	PointF _globalPoint;
	PointF _globalSpeed;
	/**
	 * Set to selectedWeapon right after an upgrade is bought and equipped.
	 */
	int lastChangedWeapon;

	private int fps_frames;
	private long fps_startInterval;
	private int fps_showCount;	

	int markEffectCounter;
	int markFadeInCounter;
	int markFadeOutCounter;
	int totalMarkFadeCounter;	

	int delayedAction = 0;

	int draggPart;
	PointF kControlCenter;

	// items
	boolean items_isActive;

	int tier_glowEffect_selected;

	final float ipadScaleRatio;
	final float ipadShift;

    final String WEAPON_EFFECT_GUN_UPGRADE_INTRO = "gunUpgrades_weapon_intro";
    final String WEAPON_EFFECT_GUN_UPGRADES_OUTRO = "gunUpgrades_weapon_outro";
    final String WEAPON_EFFECT_GUN_SHOP_INTRO = "gunShop_weapon_intro";
    final String WEAPON_EFFECT_GUN_SHOP_OUTRO = "gunShop_weapon_outro";

    final String WEAPON_EFFECT_FROM_GUN_SHOP = "gunUpgrades_weapon_intro_fromGunShop";
    final String WEAPON_EFFECT_TO_GUN_SHOP = "gunUpgrades_weapon_outro_toGunShop";
    /**
     * These names hold the same strings as the gun shop intro and outro keys, so they address the
     * same effect lists.
     */
    final String WEAPON_EFFECT_GUN_SHOP_from_gun_shop_intro = "gunShop_weapon_intro";
    final String WEAPON_EFFECT_GUN_SHOP_to_gun_shop_outro = "gunShop_weapon_outro";

	/**
	 * Only allocates the arrays and restores nothing from storage. The rank slots are filled with
	 * empty objects, but the five levelInfo slots stay null until something assigns them.
	 */
	public Multiplayer_WeaponsShopView(Context context) {
		super();

		ipadScaleRatio = 1.13f;
		ipadShift = 51.0f;
		_texture    = new Texture2D[31];
		_characters = new Texture2D[1];
		_weapons   = new Vector<Weapon>();
		tPartMark = new Vector<Texture2D>();
		defaults = NSUserDefaults.standardUserDefaults();

		busyDurationArray = new float[10];

		rank = new Rank[30];
		for(int i = 0; i < rank.length; i++) {
			rank[i] = new Rank();
		}
		levelInfo = new LevelInfo[5];
		levelTablesScrollOffset = new PointF(0, 0);
		touchStarted = new PointF(0, 0);
		weaponTable_lastPosition = new PointF(0, 0);

		_context = context;
		instance = this;
	}



	private void captureToPhotoAlbum(GL10 gl) {
		int width = DeviceInfo.getInstance().getDisplayWidth();
		int height = DeviceInfo.getInstance().getDisplayHeight();

	    int screenshotSize = width * height;
	    // Four bytes per pixel for RGBA at one unsigned byte per channel. For example, 480 x 800
	    // needs 1,536,000 bytes.
	    ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
	    // Native order decides how each four-byte RGBA group packs into the int read below. On a
	    // little-endian device the int comes out as 0xAABBGGRR, so red sits where Bitmap expects
	    // blue.
	    bb.order(ByteOrder.nativeOrder());
	    // Needs the GL context current on this thread. It reads the bottom row first, because
	    // OpenGL's origin is the lower-left corner. The display size must match the GL surface, or
	    // the wrong area is read.
	    gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
	    int pixelsBuffer[] = new int[screenshotSize];
	    bb.asIntBuffer().get(pixelsBuffer);

	    // RGB_565 drops alpha and keeps 5/6/5 bits per channel. setPixels converts each int to
	    // that format on the way in.
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    // A negative stride flips the image vertically. The offset starts at the last row and each
	    // following row steps back one width. For 480 x 800 the offset is 384000 - 480 = 383520,
	    // so the top of the bitmap gets OpenGL's top row.
	    bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
	    
	    // One short per pixel, matching the 16-bit RGB_565 layout.
	    short sBuffer[] = new short[screenshotSize];
	    ShortBuffer sb = ShortBuffer.wrap(sBuffer);
	    bitmap.copyPixelsToBuffer(sb);

	    // Making created bitmap (from OpenGL points) compatible with Android bitmap
	    for (int i = 0; i < screenshotSize; ++i) {                  
	        short v = sBuffer[i];
	        // Swaps the 5-bit fields in bits 0-4 and 11-15 and leaves the 6-bit middle field in
	        // bits 5-10 alone. This undoes the red/blue swap that comes from reading RGBA bytes as
	        // ARGB ints. For example, 0xF800 becomes 0x001F and 0x07E0 stays 0x07E0. The mask is
	        // applied before the shift, so the sign extension of the short does not leak into the
	        // result.
	        sBuffer[i] = (short) (((v&0x1f) << 11) | (v&0x7e0) | ((v&0xf800) >> 11));
	    }
	    // copyPixelsToBuffer left the position at the end of the buffer. Without the rewind,
	    // copyPixelsFromBuffer would start reading from there.
	    sb.rewind();
	    bitmap.copyPixelsFromBuffer(sb);

	    //create a file to write bitmap data
	    try {  
        	// The folder sits under the external storage root. A failed mkdir is only logged; the
        	// open below then fails and ends in the catch.
        	File dir=new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
        	if(!dir.exists())
        		if(!dir.mkdir())
        		   Log.d("ERR", "problem making directory");   
		
	    	// The counter gives each capture its own file name, screenshot<n>.png.
	    	int n = NSUserDefaults.standardUserDefaults().integerForKey("screenshotCounter");

			// Any exception from here on skips the counter update. The next capture then reuses
			// the same name and overwrites the file.
			FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "overkill" + File.separator + "screenshot" + n + ".png");
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			
			// Advanced only after the file has been written and closed. synchronize makes the new
			// value persist.
			NSUserDefaults.standardUserDefaults().setInteger(n + 1, "screenshotCounter");
			NSUserDefaults.standardUserDefaults().synchronize();
	
			//scan new photo
			OverkillActivity.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dir, "screenshot" + n + ".png"))));
	
	    } catch (Exception e) { 
	    }

	}

	private void checkInvitedFriendsList(GL10 gl) {
		// always false: the invite reward is switched off
		if (0 != 0) {
			if (Multiplayer.sharedMultiplayer().isAuthenticated() ) {
				if ( Multiplayer.sharedMultiplayer().invitedPlayerList().countOfPlayersInInvitedList() >= Multiplayer.sharedMultiplayer().invitedPlayerList().nextPlayerCountWhenAddOm()) {
					// Raises the threshold first, so the same invite count cannot award the medals
					// again.
					Multiplayer.sharedMultiplayer().invitedPlayerList().increaseNextPlayerCountWhenAddOm();
					medals+=5;
					// Medals are stored before the award is reported and the alert is shown.
					NSUserDefaults.standardUserDefaults().setInteger(medals,"okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					TapjoyManager.getInstance().awardMedals(5);
					UIAlertView alertView = UIAlertView.initWithTitle(OverkillActivity.instance,"You Got OM!!!", "You got 5 OM for challenging 5 friends, challenge another 5", this, "OK");
					alertView.tag = 0;
					alertView.show();
				}
				
				// Drives the singular or plural label. For example, a next threshold of 10 with 8
				// invited gives "Challenge 2 friends".
				int rest = Multiplayer.sharedMultiplayer().invitedPlayerList().nextPlayerCountWhenAddOm()-Multiplayer.sharedMultiplayer().invitedPlayerList().countOfPlayersInInvitedList();
				if (rest > 1 )
					dTexts.put("Challenge friend", new Texture2D(gl,easyGlyph.writeTextToTexture("Challenge " +rest+" friends for 5 OM"),"Challenge friend",true));
				else
					dTexts.put("Challenge friend", new Texture2D(gl,easyGlyph.writeTextToTexture("Challenge " +rest+" friend for 5 OM"),"Challenge friend",true));
			}
			
		}
	}


	/**
	 * Unlocks every upgrade whose win threshold the player has reached, then refreshes the
	 * selected upgrade and the costs.
	 */
	private void checkUpgradesForUnlock() {
		boolean newUnlocksIsPresent = false;
		int nearestWinsToUnlockNext=2000;
		
		//first row
		for (int index=0;index<5;index++) {
			// Part 3 has no first-row upgrade to unlock.
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 1 || index==3 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).bought()== false) {
				// Rows run in order, so a part passing several thresholds ends on the highest. If
				// victories exceed both the row-1 and row-2 thresholds, the part ends equipped at
				// 2.
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 1 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 1 ;// unlock it
				newUnlocksIsPresent = true;
			}
			// Keeps the smallest threshold among bought upgrades in this row; 2000 stays if none
			// qualifies.
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock();
		}
		
		//second row
		for (int index=0;index<5;index++) {
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 2 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).bought()== false) {
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 2 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 2 ;// unlock it
				newUnlocksIsPresent = true;
			}
			
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock();
		}
		
		//third row
		for (int index=0;index<5;index++) {
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 3 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).bought()== false) {
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 3 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 3 ;// unlock it
				newUnlocksIsPresent = true;
			}
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock();
		}
		_winstoNextUpgrade = nearestWinsToUnlockNext;
		// Writes to storage only when this call unlocked something.
		if (newUnlocksIsPresent)
			saveWeapon(selectedWeapon);
		
		// Read after the unlocks, so the selection shows any tier equipped just now.
		selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades()[selectedPart];
		
		computeCostOfAllUpgrades();
	}


	/**
	 * Draws the glow behind the selected tier tab. It ends by restoring premultiplied blending and
	 * opaque white, so later drawing is unaffected.
	 */
	private void drawShopTabGlow(GL10 gl) {
		
		Effect.updateArray(dUserEffects.get("shopTabs_glow")); 

		EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get("shopTabs_glow"));
		if (f.isEnded) {
			// The effect restarts when it ends, so the glow pulses for as long as this is called.
			Effect.resetArray(dUserEffects.get("shopTabs_glow"));
		}

		float sizeShift=0;
		// Shifts the glow left by half the tab-width difference, e.g. (280-240)/2 = 40.
		if (_iPod4)
			sizeShift = 40;//(280-240)/2;
		else if (!_iPad) 
			sizeShift =  20;//(140-120)/2;

		gl.glPushMatrix();
		gl.glEnable(gl.GL_BLEND);
		if (OverkillActivity.is_hdDevice()) {
			// HD devices centre the glow on the stripe, e.g. a stripe height of 60 gives 934+30 =
			// 964.
			float value = 934+hdDevice_stripeSize_height/2;
			// Only tiers 1 to 3 move the glow; any other value draws it at the origin.
			if (tier_glowEffect_selected ==1)
				gl.glTranslatef(605*ratio.x-sizeShift, value*ratio.y, 0);
			else if (tier_glowEffect_selected ==2)
				gl.glTranslatef(378*ratio.x-sizeShift, value*ratio.y, 0);
			else if (tier_glowEffect_selected ==3)
				gl.glTranslatef(145*ratio.x-sizeShift, value*ratio.y, 0);
		}
		else {
			if (tier_glowEffect_selected ==1)
				gl.glTranslatef(580*ratio.x-sizeShift, 934*ratio.y, 0);
			else if (tier_glowEffect_selected ==2)
				gl.glTranslatef(403*ratio.x-sizeShift, 934*ratio.y, 0);
			else if (tier_glowEffect_selected  ==3)
				gl.glTranslatef(226*ratio.x-sizeShift, 934*ratio.y, 0);
		}
		 // Make sure GL_BLEND is enabled !!!

		gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, f.alpha);

		_texture[7].drawAtPoint(gl,new PointF(0,0));
		
		gl.glPopMatrix();
		
		// Restores the blend mode and colour that other shop drawing expects.
		gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
	}

	private void drawTexturesWithEffect(GL10 gl,String effect, String dCode) {
		drawTexturesWithEffect(gl, effect,dCode,-100);
	}		


	/**
	 * Passing -100 draws every entry of dCode. Any other textureId draws only the entries that
	 * share that entry's texture index.
	 */
	private void drawTexturesWithEffect(GL10 gl,String effect, String dCode,int textureId) {
		int currComplect = -100;
		String effKey = dCode+"_"+effect;

		if (textureId > -100 ) {
			currComplect = dShopTexValues.get(dCode).elementAt(textureId).textureIndex();
		}

		Vector<Foundation> dKey = dShopTexValues.get(dCode);
		if (dKey != null) {
			for (int h=0;h<dKey.size();	h++) {
				Foundation properties = dKey.elementAt(h);

				int texID = properties.textureIndex();

				//special : this is made for the sake of Shop avoiding other tiers besides selected
				if (Multiplayer.sharedMultiplayer().selectedTier == 1 && dCode.equals("shop_gunUpgrades_upgradeMenu")) 
				{
					// On tier 1 the upgrade menu draws only entries 0, 5 and 23 to 26, plus the
					// gamut entry.
					if (h == 5 || h == 23 || h == 24 || h == 25 || h == 26 || texID == -1 || h == 0)
					{
						//do nothing
					}
					else 
						if (dCode.equals("shop_gunUpgrades_upgradeMenu"))  
							continue;
				}


				if ( (textureId>-100) && (texID != currComplect) )
					continue;

				Texture2D tex;
				// Negative indices are not texture slots. -1 draws the gamut and -2 draws the
				// weapon parts.
				if (texID < 0)
					tex = null;
				else {
					if (texID==57){
						Log.d("", "");
					}
					tex = (Texture2D)((Vector) dShopTextures.get(dCode)).elementAt(texID);
				}

				if (properties.isDrawTexture()) {
					PointF pos = new PointF(0,0);

					float alpha=0,scale=0;

					// Effect offsets for position, alpha and scale are summed, then added to the
					// entry's own values.
					Vector<Effect> array = dShopEffects.get(effKey);
					if (array != null)
						for (Effect i : array ) {
							pos.x += i.position().x;
							pos.y +=i.position().y;
							alpha+=i.alpha();
							scale+=i.scale();
							effectsCycleCounter++;
						}
					
					alpha+=properties.alpha();
					scale+=properties.scale();

					String stringToDrawCHAR = properties.stringText();

					Color colorDraw = properties.color();
					float degRotate = properties.rotation();
					int maxFonts = properties.font();
					pos.x+=properties.relativePosition().x;
					pos.y+=properties.relativePosition().y;
				
					gl.glPushMatrix();
					gl.glTranslatef(pos.x*ratio.x-screenShift,pos.y*ratio.y,0);
					gl.glRotatef(degRotate,0,0,1);
					// Partly transparent entries use source-alpha blending; opaque ones use
					// premultiplied blending.
					if (alpha < 1)
						gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
					else 
						gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
					
					// An empty string marks a texture entry. Only these take the scale and alpha
					// colour here.
					if ("".equals(stringToDrawCHAR)) {
						gl.glScalef(scale, scale, 0);
						gl.glColor4f(1, 1, 1, alpha);
					}
					
					if (texID < 0) {
						if (texID == -1) 
							drawGamut(gl,properties.position());
						if (texID == -2) {
							_weapons.elementAt(selectedWeapon).drawParts(gl, selectedPart,selectedWeapon);
						}
					}
					else if("".equals(stringToDrawCHAR)) {
						gl.glTranslatef(properties.position().x*ratio.x-screenShift,properties.position().y*ratio.y,0);
						if (tex != null) 
							tex.drawAtPoint(gl,new PointF(0,0));
					}
					else{
						// Text entries drop the transform pushed above and re-apply both offsets
						// from scratch.
						gl.glPopMatrix();
						gl.glPushMatrix();
					gl.glTranslatef(pos.x*ratio.x-screenShift,pos.y*ratio.y,0);
					gl.glTranslatef(properties.position().x*ratio.x-screenShift,properties.position().y*ratio.y,0);

					if (properties.isUsedEasyGlyph()) {
						if (!properties.isNumber())
								drawText(gl, stringToDrawCHAR, new PointF(-15*ratio.x,5*ratio.y), properties.align(), colorDraw.red,colorDraw.green, colorDraw.blue, alpha, scale, degRotate);
						else {
								 // Maps the alignment to a number: left is -1, center is 0 and
								 // anything else is 1.
								 int alignNumber = 1;
								if (properties.align()==Types.Alignment.aLeft) 
									alignNumber = -1; 
								else 
									if (properties.align()==Types.Alignment.aCenter) 
										alignNumber = 0; 
								
								// A lone "/" is drawn as text. Any other number string goes to
								// Integer.parseInt, which throws on a non-numeric value.
								if (stringToDrawCHAR.equals("/"))
									drawText(gl, stringToDrawCHAR, new PointF(-15*ratio.x,5*ratio.y), properties.align(), colorDraw.red,colorDraw.green, colorDraw.blue, alpha, scale, degRotate);
								else {
									int numberToWrite = Integer.parseInt(stringToDrawCHAR);
									drawMultidigitNumber(gl, numberToWrite, new PointF(-15*ratio.x,11*ratio.y), alignNumber, colorDraw.red,colorDraw.green,colorDraw.blue,alpha,scale, 3, (int)(32*ratio.x), false, false, false);
								}
						}
					}
					else {
						gl.glRotatef(degRotate,0,0,1);
						gl.glScalef(scale, scale, 0);
						// Font colours are stored as 0 to 255 and scaled to 0 to 1 for OpenGL.
						gl.glColor4f((float)colorDraw.red/255, (float)colorDraw.green/255, (float)colorDraw.blue/255, alpha);
						((AngelCodeFont)fonts.elementAt(maxFonts)).drawStringAt_text_alignment(gl, new PointF(0,0), stringToDrawCHAR, properties.align());
					}
					gl.glPopMatrix();
				}
					gl.glColor4f(1, 1, 1, 1);
					gl.glPopMatrix();
				}
			}
		}
	}

	/**
	 * Folds a value into a running checksum. Each call weighs more than the one before, so order
	 * matters. With the multiplier at 1, calls with 2.3 and then -1.0 add 3*1 + 1*2 = 5.
	 */
	private void hashIncrement(float f) {
		if (f<0) f=Math.abs(f);
		_hashCounter += (long) ((int) Math.ceil(f) * _hashInt_multiplier);
		_hashInt_multiplier++;
	}

	private void loadSounds() {
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		// Maps each sound key to a wav file and its sample rate.
		sharedSoundManager.loadSoundWithKey("scope_in","galil_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("scope_out","galil_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("cart_in","m4a1_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("cart_out","m4a1_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("barell","m4a1_jenn_in","wav",22050);
		sharedSoundManager.loadSoundWithKey("mouth_in","mac10_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("mouth_out","mac10_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("stock_in","m4a1_silencer_on","wav",22050);
		sharedSoundManager.loadSoundWithKey("stock_out","m4a1_silencer_off","wav",22050);		
		sharedSoundManager.loadSoundWithKey("buyAmmo","generic_shot_reload","wav",22050);
		sharedSoundManager.loadSoundWithKey("buyWeapon","DropChips","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_03","click_03","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_02","click_02","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_05","click_05","wav",44100);

		// This step's share of the loading progress.
		loadedPercent+=9;
	}

	/**
	 * Builds every font, glyph sheet, texture and text texture for this screen, so it needs a live
	 * GL context. _iPad, _iPod4, deviceType and ratio must be set before the call, because they
	 * pick the assets and deviceType is prefixed to each image name. Each call adds 74 to
	 * loadedPercent: four steps of 5 plus 18 weapons at 3 each (20 + 54).
	 */
	private void loadTextures (GL10 gl, boolean linear) {
		fonts=new Vector<Object>();
		
		// Both branches add four fonts with the same size ranking per index: second smallest,
		// middle, largest, smallest. A given index therefore plays the same role on either device.
		if(_iPad)
		{
			fonts.add(new AngelCodeFont(gl, "StampsPro_27.png", "StampsPro_27", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_30.png", "StampsPro_30", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_37.png", "StampsPro_37", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_22.png", "StampsPro_22", 1, GL10.GL_NEAREST, linear));
		}
		else
		{
			fonts.add(new AngelCodeFont(gl, "StampsPro_13.png", "StampsPro_13", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_14.png", "StampsPro_14", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_17.png", "StampsPro_17", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_10.png", "StampsPro_10", 1, GL10.GL_NEAREST, linear));
		}

		// The unchecked double cast holds only because fonts contains nothing but the
		// AngelCodeFont objects added just above. Adding any other type would throw
		// ClassCastException in this loop.
		for (AngelCodeFont angelCodeFont : (Vector<AngelCodeFont>)(Vector)fonts) {
			// The filter passes red=1, green=0, blue=0, alpha=1 to every font.
			angelCodeFont.setColourFilterRed_green_blue_alpha(1, 0, 0, 1);
		}

		loadedPercent+=5;
		
		//Glyph
		if(_iPad)
		{
			// With _iPod4 set, the glyph sheet is always the _17 one with its table, the same as
			// in the non-iPad branch below. Later text-texture calls rely on that pairing.
			if(_iPod4){
				easyGlyph=new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_17.png",
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", 
						"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
			} else {
				easyGlyph=new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_36.png",
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
						"14,11,46,63,8,38;99,11,46,63,8,38;184,11,47,63,8,39;269,11,47,63,8,39;354,11,43,63,8,35;439,11,42,63,8,34;524,11,47,63,8,39;609,11,47,63,8,39;694,11,31,63,8,23;779,11,46,63,8,38;864,11,47,63,8,39;14,86,42,63,8,34;99,86,49,63,8,41;184,86,49,63,8,41;269,86,48,63,8,39;354,86,43,63,8,35;439,86,48,63,8,40;524,86,46,63,8,38;609,86,44,63,8,36;694,86,40,63,8,32;779,86,48,63,8,40;864,86,46,63,8,38;14,161,52,63,8,44;99,161,46,63,8,38;184,161,46,63,8,38;269,161,43,63,8,35;354,161,46,63,8,38;439,161,46,63,8,38;524,161,47,63,8,39;609,161,47,63,8,39;694,161,43,63,8,35;779,161,42,63,8,34;864,161,47,63,8,39;14,236,47,63,8,39;99,236,31,63,8,23;184,236,46,63,8,38;269,236,47,63,8,39;354,236,42,63,8,34;439,236,49,63,8,41;524,236,49,63,8,41;609,236,48,63,8,39;694,236,43,63,8,35;779,236,48,63,8,40;864,236,46,63,8,38;14,311,44,63,8,36;99,311,40,63,8,32;184,311,48,63,8,40;269,311,46,63,8,38;354,311,52,63,8,44;439,311,46,63,8,38;524,311,46,63,8,38;609,311,43,63,8,35;694,311,15,63,0,-1;779,311,39,63,8,31;864,311,46,63,8,38;14,386,46,63,8,38;99,386,46,63,8,38;184,386,46,63,8,38;269,386,46,63,8,38;354,386,46,63,8,38;439,386,46,63,8,38;524,386,46,63,8,38;609,386,46,63,8,38;694,386,32,63,8,23;779,386,31,63,8,23;864,386,43,63,8,35;14,461,47,63,8,39;99,461,49,63,8,41;184,461,39,63,8,31;269,461,39,63,8,31;354,461,46,63,8,38;439,461,46,63,8,38;524,461,43,63,8,35;609,461,31,63,8,23;694,461,31,63,8,23;779,461,38,63,8,30;864,461,35,63,8,27;14,536,35,63,8,27;99,536,69,63,8,60;184,536,50,63,8,42;269,536,48,63,8,40;354,536,60,63,8,52;439,536,45,63,8,37;524,536,51,63,8,43;609,536,38,63,8,30;694,536,33,63,8,25;779,536,33,63,8,25;864,536,46,63,8,38;14,611,46,63,8,38");
			}
		} else {
			easyGlyph=new EasyGlyph();
			easyGlyph.initFont("PF Stamps pro Solid_17.png",
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", 
					"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
		}
		
		loadedPercent+=5;
		
		//Textures
		_texture[0] = new Texture2D(gl, deviceType+"gradeWhite.png", linear);
		_texture[1] = new Texture2D(gl, deviceType+"gradeBrown.png", linear);
		_texture[2] = new Texture2D(gl, deviceType+"gradeGreen.png", linear);
		_texture[3] = new Texture2D(gl, deviceType+"gradeRed.png", linear);
		_texture[4] = new Texture2D(gl, deviceType+"gradeBlue.png", linear);
		loadedPercent+=5;
		
		//upgrade points
		new CGSize   (240*ratio.x,200*ratio.y);
		// The marks go to indices 0 to 4 only if the vector is empty beforehand, because add
		// appends and nothing clears it here.
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_1.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_2.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_3.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_4.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_5.png", linear));
		loadedPercent+=5;
		_texture[5] = new Texture2D(gl, deviceType+"shop_gunShop_upgradeAvailable.png", linear); //upgrade available
		_texture[5] = new Texture2D(gl, deviceType+"overkill_logo.jpg", linear); //game logo
		_texture[7] = new Texture2D(gl, deviceType+"glow_button.png", linear);  //glow button

		// weapons 2, 3 and 4 load with 0, all others with 1
		for (int i = 0; i < 18; i++)
		{
			// The progress step comes before each weapon loads, so after the loop loadedPercent
			// has grown by 18 × 3 = 54.
			loadedPercent+=3;
			if (i==2 || i==3 || i==4) {
				loadTexturesWeapon(gl, i, 0, linear);
			} else {
				loadTexturesWeapon(gl, i, 1, linear);
			}
		}
		//multiplayerTextures
		multiplayerTextures[3]=new Texture2D(gl, deviceType+"item_background.png", linear);
		multiplayerTextures[0]=new Texture2D(gl, deviceType+"item_equip.png", linear);
		multiplayerTextures[1]=new Texture2D(gl, deviceType+"item_equipped.png", linear);
		multiplayerTextures[2]=new Texture2D(gl, deviceType+"item_OM.png", linear);
		multiplayerTextures[4]=new Texture2D(gl, deviceType+"item_icon.png", linear);
		multiplayerTextures[5]=new Texture2D(gl, deviceType+"item_iconglow.png", linear);
		multiplayerTextures[6]=new Texture2D(gl, deviceType+"pratele_sipka.png", linear);
		multiplayerTextures[7]=new Texture2D(gl, deviceType+"backtoshop.png", linear);

		// _iPod4 implies the _17 glyph sheet, and this branch passes 130 instead of 280 with it.
		// Keep the two in step if the font choice changes. easyGlyph must already be set up by the
		// branches above before any writeTextToTexture call.
		if(_iPod4){
			multiplayerTextures[8]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop1", linear);
			multiplayerTextures[9]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop2", linear);
			multiplayerTextures[10]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop3", linear);
		} else {
			multiplayerTextures[8]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop1", linear);
			multiplayerTextures[9]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop2", linear);
			multiplayerTextures[10]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop3", linear);
		}
		// A single space gives slot 11 a texture before any time text exists, so the slot is never
		// null after loading.
		multiplayerTextures[11]=new Texture2D(gl, easyGlyph.writeTextToTexture(" "), "remaining_time", linear);
		multiplayerTextures[12]=new Texture2D(gl, deviceType+"supportItem_circleWithExclamationMark.png", linear);
		
		// A fresh table replaces any earlier one on each call. Lookups must use the key exactly as
		// put here, because some keys differ from the rendered text. For example, "T-HOUSE" is
		// drawn from "t-house" and "BASE ABAL" from "base abal".
		dTexts = new Hashtable<String, Texture2D>();
		// Each digit gets its own texture, keyed by the digit as a one-character string, "0" to
		// "9".
		dTexts.put("0", new Texture2D(gl, easyGlyph.writeTextToTexture("0"), "0", linear));
		dTexts.put("1", new Texture2D(gl, easyGlyph.writeTextToTexture("1"), "1", linear));
		dTexts.put("2", new Texture2D(gl, easyGlyph.writeTextToTexture("2"), "2", linear));
		dTexts.put("3", new Texture2D(gl, easyGlyph.writeTextToTexture("3"), "3", linear));
		dTexts.put("4", new Texture2D(gl, easyGlyph.writeTextToTexture("4"), "4", linear));
		dTexts.put("5", new Texture2D(gl, easyGlyph.writeTextToTexture("5"), "5", linear));
		dTexts.put("6", new Texture2D(gl, easyGlyph.writeTextToTexture("6"), "6", linear));
		dTexts.put("7", new Texture2D(gl, easyGlyph.writeTextToTexture("7"), "7", linear));
		dTexts.put("8", new Texture2D(gl, easyGlyph.writeTextToTexture("8"), "8", linear));
		dTexts.put("9", new Texture2D(gl, easyGlyph.writeTextToTexture("9"), "9", linear));
		dTexts.put("hell", new Texture2D(gl, easyGlyph.writeTextToTexture("hell"), "hell", linear));
		dTexts.put("wave", new Texture2D(gl, easyGlyph.writeTextToTexture("wave"), "wave", linear));
		dTexts.put("get", new Texture2D(gl, easyGlyph.writeTextToTexture("get"), "get", linear));
		dTexts.put("points", new Texture2D(gl, easyGlyph.writeTextToTexture("points"), "points", linear));
		dTexts.put("to unlock level", new Texture2D(gl, easyGlyph.writeTextToTexture("to unlock level"), "to unlock level", linear));
		dTexts.put("or", new Texture2D(gl, easyGlyph.writeTextToTexture("or"), "or", linear));
		dTexts.put("for", new Texture2D(gl, easyGlyph.writeTextToTexture("for"), "for", linear));
		dTexts.put("overkill", new Texture2D(gl, easyGlyph.writeTextToTexture("overkill"), "overkill", linear));
		dTexts.put("medals", new Texture2D(gl, easyGlyph.writeTextToTexture("medals"), "medals", linear));
		dTexts.put("T-HOUSE", new Texture2D(gl, easyGlyph.writeTextToTexture("t-house"), "t-house", linear));
		dTexts.put("DOCKYARD",new Texture2D(gl, easyGlyph.writeTextToTexture("dockyard"), "dockyard", linear));
		dTexts.put("LOST CITY",new Texture2D(gl, easyGlyph.writeTextToTexture("lost city"), "lost city", linear));
		dTexts.put("BASE ABAL",new Texture2D(gl, easyGlyph.writeTextToTexture("base abal"), "base abal", linear));
		dTexts.put("ZONE 11D",new Texture2D(gl, easyGlyph.writeTextToTexture("ZONE 11D"), "ZONE 11D", linear));
		dTexts.put("accur.",new Texture2D(gl, easyGlyph.writeTextToTexture("accur."), "accur.", linear));
		dTexts.put("dmg.",new Texture2D(gl, easyGlyph.writeTextToTexture("dmg."), "dmg.", linear));
		dTexts.put("f.rate",new Texture2D(gl, easyGlyph.writeTextToTexture("f.rate"), "f.rate", linear));
		dTexts.put("reload.",new Texture2D(gl, easyGlyph.writeTextToTexture("reload"), "reload", linear));
		dTexts.put("X",new Texture2D(gl, easyGlyph.writeTextToTexture("X"), "X", linear));
		dTexts.put("/",new Texture2D(gl, easyGlyph.writeTextToTexture("/"), "/", linear));
		dTexts.put("buy",new Texture2D(gl, easyGlyph.writeTextToTexture("buy"), "buy", linear));
		dTexts.put("no",new Texture2D(gl, easyGlyph.writeTextToTexture("no"), "no", linear));
		dTexts.put("money",new Texture2D(gl, easyGlyph.writeTextToTexture("money"), "money", linear));
		dTexts.put("ammo",new Texture2D(gl, easyGlyph.writeTextToTexture("ammo"), "ammo", linear));
		dTexts.put("bullets",new Texture2D(gl, easyGlyph.writeTextToTexture("bullets"), "bullets", linear));
		dTexts.put("total",new Texture2D(gl, easyGlyph.writeTextToTexture("total"), "total", linear));
		dTexts.put("shells",new Texture2D(gl, easyGlyph.writeTextToTexture("shells"), "shells", linear));
		dTexts.put("rockets",new Texture2D(gl, easyGlyph.writeTextToTexture("rockets"), "rockets", linear));
		dTexts.put("grenade",new Texture2D(gl, easyGlyph.writeTextToTexture("grenade"), "grenade", linear));
		// This is the longest text rendered here; it is written as a single texture under its full
		// sentence as the key.
		dTexts.put("NO SECONDARY AMMO AVAILABLE",
				new Texture2D(gl, easyGlyph.writeTextToTexture("NO SECONDARY AMMO AVAILABLE"), "NO SECONDARY AMMO AVAILABLE", linear));
		dTexts.put("Get this gun",new Texture2D(gl, easyGlyph.writeTextToTexture("Get this gun"), "Get this gun", linear));
		dTexts.put("snapshot",new Texture2D(gl, easyGlyph.writeTextToTexture("snapshot"), "snapshot", linear));
		// "OR" and "or" are separate keys with separate textures. Hashtable keys are
		// case-sensitive, so one does not replace the other.
		dTexts.put("OR",new Texture2D(gl, easyGlyph.writeTextToTexture("OR"), "OR", linear));
		dTexts.put("om",new Texture2D(gl, easyGlyph.writeTextToTexture("om"), "om", linear));
		dTexts.put("1 om",new Texture2D(gl, easyGlyph.writeTextToTexture("1 om"), "1 om", linear));
		dTexts.put("2 om",new Texture2D(gl, easyGlyph.writeTextToTexture("2 om"), "2 om", linear));
		dTexts.put("3 om",new Texture2D(gl, easyGlyph.writeTextToTexture("3 om"), "3 om", linear));
	}

	private void playMultiplayer()
	{
		WebViewTestActivity.setIsLoaded(false);
		performDelayedAction = 2;
		playSound("click_01");
		// Nothing in this method releases this lock.
		touchLocked = true;
		FlurryAgent.logEvent("PLAYMULTI");
		Tordemex.customEvent("PLAYMULTI", null);
	}

	/**
	 * Failures are only printed, not rethrown, so the caller gets no signal that the asset was
	 * missing or malformed.
	 */
	private void parseXml(String xmlName)
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		InputStream is = null;
		
		try
		{
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			WeaponsXMLHandler xmlHandler = new WeaponsXMLHandler();
			xmlReader.setContentHandler(xmlHandler);
			
			is = AssetLoader.getInstance().loadStreamFromFileInAssets(xmlName);
			InputSource input = new InputSource(is);
			xmlReader.parse(input);
			// Detaches the handler after a successful parse; an exception skips this line.
			xmlReader.setContentHandler(null);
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
			// Runs on every path so the asset stream gets closed; is stays null if the failure
			// came before the stream was opened.
			try
			{
				if (is != null)
				{
					is.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes one weapon, its upgrade lists and its equipped upgrades to a
	 * per-device data file and stores the matching values in the defaults.
	 */
	private void saveWeapon(int weapon){
		String path;
		String subfix = "";
		// The prefix ties the file to a device class. _iPod4 is checked first, so it wins even
		// when _iPad is also set, and any other combination falls back to "iPodOld_".
		if(_iPod4==true){
			subfix = "iPod4_";
		}else if(_iPad==true && _iPod4==false){
			subfix = "iPad_";
		}else{
			subfix = "iPodOld_";
		}
		
		// Weapon 3 on an iPad gives "iPad_multiplayerWeapons3.data". The defaults keys below carry
		// no such prefix, so every device class shares them.
		path = subfix + "multiplayerWeapons"+weapon+".data";
		DataOutputStream dataOut = null;
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		new MCrypt();
		
			// The write order below is the whole file format. DataOutputStream writes no field
			// names, so anything reading this file must take the same fields in the same order
			// with the same types. Adding, removing or swapping one write shifts every later
			// field.
			try {
				// MODE_PRIVATE replaces any earlier file for this weapon instead of appending to
				// it.
				FileOutputStream fileOut = OverkillActivity.instance.openFileOutput(path, Context.MODE_PRIVATE);
				dataOut = new DataOutputStream(fileOut);
				// weapon must be a valid index into _weapons. Otherwise Vector.get throws an
				// unchecked ArrayIndexOutOfBoundsException, which the catches below do not handle.
				dataOut.writeUTF(_weapons.get(weapon).weaponName());
				dataOut.writeFloat(_weapons.get(weapon).accuracy());
				dataOut.writeFloat(_weapons.get(weapon).damage());
				dataOut.writeFloat(_weapons.get(weapon).fireRate());
				dataOut.writeFloat(_weapons.get(weapon).reloadSpeed());
				dataOut.writeInt(_weapons.get(weapon).cadence());
				// Booleans are stored as a 4-byte int, 1 or 0, not as writeBoolean, so each takes
				// four bytes in the file.
				dataOut.writeInt(_weapons.get(weapon).bought() == true ? 1 : 0);
				defaults.setStringCrypted(_weapons.get(weapon).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_bought");
				dataOut.writeInt(_weapons.get(weapon).price());
				dataOut.writeInt(_weapons.get(weapon).ammo1_price());
				dataOut.writeInt(_weapons.get(weapon).ammo2_price());
				dataOut.writeInt(_weapons.get(weapon).ammo1_boughtQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo2_boughtQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo1_buyQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo2_buyQuantity());
				dataOut.writeFloat(_weapons.get(weapon).zoomMin());
				dataOut.writeFloat(_weapons.get(weapon).zoomMax());
				dataOut.writeFloat(_weapons.get(weapon).zoomForGunShop());
				dataOut.writeFloat(_weapons.get(weapon).centerOfZoom().x);
				dataOut.writeFloat(_weapons.get(weapon).centerOfZoom().y);
				dataOut.writeFloat(_weapons.get(weapon).transForGunShop().x);
				dataOut.writeFloat(_weapons.get(weapon).transForGunShop().y);
				dataOut.writeFloat(_weapons.get(weapon).weaponPosition().x);
				dataOut.writeFloat(_weapons.get(weapon).weaponPosition().y);
				
				// Each upgrade list is written as its count, then the slot offset from
				// weaponPosition, then that many records. An empty list still writes the count 0
				// and the offset. For example, a stock at (120, 40) on a weapon at (100, 30) is
				// stored as (20, 10).
				dataOut.writeInt( _weapons.get(weapon).upgStock().size());
				dataOut.writeFloat( _weapons.get(weapon).stockPosition().x - _weapons.get(weapon).weaponPosition().x);
				dataOut.writeFloat( _weapons.get(weapon).stockPosition().y - _weapons.get(weapon).weaponPosition().y);
				if (weapon==2) {
					Log.d("stock",""+_weapons.get(weapon).stockPosition().x+", "+_weapons.get(weapon).stockPosition().y);
				}
				// Every list element is cast to Upgrade. An element of any other type throws
				// ClassCastException, which is not caught here.
				for (int u = 0; u < _weapons.get(weapon).upgStock().size(); u++) {
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).accuracy());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).fireRate());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).reloadSpeed());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).damage());
					dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).cadence());
					dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).bought() == true ? 1 : 0);
						// Each defaults key includes the slot name and the list index, for example
						// "multi_weapon2_stock_bought1". These keys must stay in step with the
						// list order.
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgStock().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_stock_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).allFeatures(), "multi_weapon" + weapon + "_stock_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).medals());
						// upgradeMenu_position is written y before x. Every other point in the
						// file is written x before y, so a reader has to swap these two.
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).markPosition().y);		
						// writeUTF stores a 2-byte length followed by modified UTF-8. A name
						// longer than 65535 encoded bytes throws UTFDataFormatException, which
						// lands in the IOException catch and leaves the file cut short at this
						// point.
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgStock().get(u)).name());
					}
					
					// The slots follow a fixed order: stock, cart, scope, barell, mouth. This is
					// the same order as indices 0 to 4 of the equipped arrays below.
					dataOut.writeInt( _weapons.get(weapon).upgCart().size());
					dataOut.writeFloat( _weapons.get(weapon).cartPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).cartPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgCart().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).price());    
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgCart().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_cart_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).allFeatures(), "multi_weapon" + weapon + "_cart_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgCart().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgScope().size());
					dataOut.writeFloat( _weapons.get(weapon).scopePosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).scopePosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgScope().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).price());       
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgScope().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_scope_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).allFeatures(), "multi_weapon" + weapon + "_scope_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgScope().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgBarell().size());
					dataOut.writeFloat( _weapons.get(weapon).barellPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).barellPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgBarell().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_barell_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).allFeatures(), "multi_weapon" + weapon + "_barell_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgMouth().size());
					dataOut.writeFloat( _weapons.get(weapon).mouthPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).mouthPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgMouth().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_mouth_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).allFeatures(), "multi_weapon" + weapon + "_mouth_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).name());
					}
					
					
					// equipedUpgrades_forGame() must have at least five entries. Each entry
					// matches the slot list written at the same position above.
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[0]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[1]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[2]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[3]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[4]);
					
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[0], "multi_weapon" + weapon + "_stock_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[1], "multi_weapon" + weapon + "_cart_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[2], "multi_weapon" + weapon + "_scope_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[3], "multi_weapon" + weapon + "_barell_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[4], "multi_weapon" + weapon + "_mouth_equipedforgame");
					

					// equipedUpgrades() is kept only in the defaults. It is never written to the
					// data file, so the file alone does not restore it.
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[0], "multi_weapon" + weapon + "_stock_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[1], "multi_weapon" + weapon + "_cart_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[2], "multi_weapon" + weapon + "_scope_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[3], "multi_weapon" + weapon + "_barell_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[4], "multi_weapon" + weapon + "_mouth_equiped");
					
					// The defaults are synchronized before the file is flushed. If a write fails
					// earlier, the values already passed to defaults for earlier fields stay set
					// while the file ends at the failure point.
					defaults.synchronize();
				if(weapon==2)
				{
					Log.d("WEAP_UPGRADES_SAVE", _weapons.get(weapon).toString());
				}
				dataOut.flush();
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// Closing the DataOutputStream also closes the FileOutputStream underneath it.
				// dataOut stays null only when openFileOutput itself failed, and then there is
				// nothing to close.
				if (dataOut != null) {
					try {
						dataOut.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
	}

	/*
	 * Multiplayer shop screen. This part builds string-keyed tables of textures, placements and
	 * animations for each shop panel. setShopEffects must run before setEffectContainers, because
	 * setEffectContainers appends to vectors that setShopEffects creates.
	 */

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

	// flips the touch y axis into view coordinates, on HD devices also correcting for the stripe
	private PointF setTouchLocation(PointF location){
    	if (OverkillActivity.is_hdDevice() == true){
    		location.y = 1024.0f - location.y;
    		location.y = location.y- ((stripeSize_height/deviceHeight)*1024.0f)/2.0f;
    		location.y = location.y + (((screenHeight *1.13f-screenHeight)/deviceHeight)*1024.0f)/2.0f;
    		location.y = (1024.0f/(1024.0f-((stripeSize_height/deviceHeight)*1024.0f) + (((screenHeight *1.13f-screenHeight)/deviceHeight)*1024.0f))) * location.y;
    	}else{
    		// Non-HD screens only flip: iPad uses a 1024-unit height, everything else 480.
    		if (_iPad == true){
        		location.y = 1024.0f - location.y;
    		}else{
        		location.y = 480.0f - location.y;
    		}
    	}
    	return location;
    }

	private void showLeaderboard(){
	}


	private void toCamp(){
		// Asks for a match of exactly two players and marks the session as multiplayer before
		// saving.
		Multiplayer.sharedMultiplayer().findMatchWithMinPlayer(2, 2);
		Multiplayer.sharedMultiplayer().isMultiplayer = true;
		save();
	}


	public float angleBetweenPoint(PointF point1, PointF point2 ){
		float distance;
		float angle = 0;
		
		// Identical points give a zero distance, so every ratio below is 0/0 and the result is
		// NaN.
		distance = (float) Math.sqrt( (point1.x-point2.x)*(point1.x-point2.x) + (point1.y-point2.y)*(point1.y-point2.y));
		
		// Each branch is one quadrant of point2 relative to point1, offset so the result covers
		// 0–360: this one gives 90–180, the next 270–360, then 0–90, then 180–270. Points on an
		// axis match the first branch that fits.
		if (point1.x <= point2.x && point1.y <= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.acos((point2.x- point1.x)/distance))+90.0f;
		}else if (point1.x >= point2.x && point1.y >= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.acos((point1.x-point2.x)/distance))+270.0f;
		}else if (point1.x <= point2.x && point1.y >= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.asin((point2.x-point1.x)/distance));
		}else if (point1.x >= point2.x && point1.y <= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.asin((point1.x-point2.x)/distance))+180.0f;
		}
		
		return angle;
	}


	/**
	 * Assumes the selected weapon has exactly five parts, upgrades().get(0..4). Each loop handles
	 * one upgrade level (1, 2, then 3) across all parts. Index 0 is never touched. The size check
	 * skips parts without that level.
	 */
	public void buyAllUpgrades(){
		int i;

		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (0+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(0+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(0+1).setBought(true);
				}
			}
		}
		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (1+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(1+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(1+1).setBought(true);
				}
			}
		}
		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (2+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(2+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(2+1).setBought(true);
				}
			}
		}
		
		// Display and in-game equipment are both set to the last entry of each part.
		_weapons.get(selectedWeapon).equipedUpgrades()[0] = _weapons.get(selectedWeapon).upgrades().get(0).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[0] = _weapons.get(selectedWeapon).upgrades().get(0).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[1] = _weapons.get(selectedWeapon).upgrades().get(1).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[1] = _weapons.get(selectedWeapon).upgrades().get(1).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[2] = _weapons.get(selectedWeapon).upgrades().get(2).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[2] = _weapons.get(selectedWeapon).upgrades().get(2).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[3] = _weapons.get(selectedWeapon).upgrades().get(3).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[3] = _weapons.get(selectedWeapon).upgrades().get(3).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[4] = _weapons.get(selectedWeapon).upgrades().get(4).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[4] = _weapons.get(selectedWeapon).upgrades().get(4).size() -1;
	}

	public void buyWeaponWithMedals(GL10 gl){
		// A locked weapon is paid only in medals. The unlocked branch below pays in money plus
		// medals.
		if (_weapons.elementAt(selectedWeapon).bought() == false && _weapons.elementAt(selectedWeapon).isLocked() == true){
			if (_weapons.elementAt(selectedWeapon).medals() <= medals){
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon( gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				if (selectedWeapon == 1){
					TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				TapjoyManager.getInstance().spendMedals(_weapons.elementAt(selectedWeapon).medals());
				lastChangedWeapon = selectedWeapon;

				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				playSound("click_buy");
				
				medalStore.getMedalStoreItemForKey( "weapon" + selectedWeapon ).bought = true;
			}else{
				UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				aView.tag = 1;
				aView.show();
			}
		}else if(_weapons.elementAt(selectedWeapon).bought() == false && _weapons.elementAt(selectedWeapon).isLocked() == false){
			// money is spent so that the rest of the price is whole thousands, each paid with one medal
			float missingMoney = _weapons.elementAt(selectedWeapon).price() - money;
			// Example: price 5000, money 1500 gives missing 3500 and rest 500. 500 is kept, 1000
			// is spent, and 4 medals cover the remaining 4000.
			int missingRest = (int) ((missingMoney / 1000.0 - (int) (missingMoney / 1000.0)) * 1000.0);
			int moneyToKeep = 0;
			int extraMedal = 0;
			if (missingRest > 0){
				moneyToKeep = 1000 - missingRest;
			}
			int moneyToSpend;
			// Example: price 2500, money 250 gives rest 250 and keep 750. Since 750 is not below
			// 250, no money is spent and an extra medal is added: 1 + 2 = 3 medals.
			if (moneyToKeep < money){
				moneyToSpend = money - moneyToKeep;
			}else{
				moneyToSpend = 0;
				extraMedal = 1;
			}
			int neededMedals = extraMedal + (int) ((_weapons.elementAt(selectedWeapon).price() - moneyToSpend) / 1000.0);
			if (neededMedals <= medals){
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon( gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				
				// Money is deducted only after the medal check passes, so a failed purchase leaves
				// money untouched.
				TapjoyManager.getInstance().spendMedals(neededMedals);
				money -= moneyToSpend;
				playSound("click_accept");

				MedalStoreItem aItem = medalStore.getMedalStoreItemForKey( "weapon" + selectedWeapon );
				if (aItem != null){ aItem.bought = true; }

				lastChangedWeapon = selectedWeapon;

				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				if (selectedWeapon == 1){
					TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				playSound("click_buy");
			}else{
				UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				aView.tag = 1;
				aView.show();
			}
		}
	}

	public void cancelMatch(){
		// -1 clears any pending delayed action. The touch lock is released so the shop reacts
		// again.
		performDelayedAction = -1;
		touchLocked = false;
		Multiplayer.sharedMultiplayer().cancelConnection();
		goToMainmenu = false;
	}


	/**
	 * Meant to run once per frame. It adds dTime until more than 16 has accumulated, then abandons
	 * the match attempt.
	 */
	public void checkingConnectionTimeout(){
		if (connectionTimeout_isActive == true){
			connectionTimeout_time += dTime;
			if (connectionTimeout_time > 16.0f){
				cancelMatch();
				Multiplayer.sharedMultiplayer().cancelConnection();
				goToMainmenu = false;
			}
		}
	}

	@Override
	public void clickedButtonAtIndex(UIAlertView anAlertView, int theButtonIndex) {
		// Alerts are told apart by tag. Button index 1 is the second button, "Get OM" in the
		// alerts built here.
		if (anAlertView.tag == 1){	// get money
			if (theButtonIndex == 1){
				// goIntoState is set before toMenu so the menu opens in that state.
				OverkillActivity.instance.goIntoState = 2;
				toMenu();
			}
		}
		
		if (anAlertView.tag == 2){
			if (theButtonIndex == 1){
				delayedAction = 2;
			}
		}
		
		if (anAlertView.tag == 1001){	// rate game
			if (theButtonIndex == 1){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.belsarel.android.overkill"));
				OverkillActivity.instance.startActivity(i);
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}else if (theButtonIndex == 2){
				NSUserDefaults.standardUserDefaults().setInteger(8, "gameRatedIteration");
			}else if (theButtonIndex == 0){
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		
		if (anAlertView.tag == 2000){
			if (theButtonIndex == 0){
				performDelayedAction = 1;
			}
		}
		
		if (anAlertView.tag == 1500){	// BuyAllUpgrades
			if (theButtonIndex == 1){
				// Medals are deducted and persisted under "okMedals" before the upgrades are
				// applied. save() runs last, after the unlock check.
				if (buyAllUpgrades_medals <= medals){
					TapjoyManager.getInstance().spendMedals(buyAllUpgrades_medals);
					medals -= buyAllUpgrades_medals;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					updateMedals(medals);
					buyAllUpgrades();
					boughtAllUpgrades = true;
					checkUpgradesForUnlock();
					save();
					if (Multiplayer.sharedMultiplayer().selectedTier == 2){
						FlurryAgent.logEvent("BUY_ALL_UPGRADES_TIER2");
						Tordemex.customEvent("BUY_ALL_UPGRADES_TIER2", null);
					}else if(Multiplayer.sharedMultiplayer().selectedTier == 3){
						FlurryAgent.logEvent("BUY_ALL_UPGRADES_TIER3");
						Tordemex.customEvent("BUY_ALL_UPGRADES_TIER3", null);
					}
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
				}
			}
		}
		
		if (anAlertView.tag == 3001){	// BuyUpgrade
			if (theButtonIndex == 1){
				if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals() <= medals){
					TapjoyManager.getInstance().spendMedals(_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals());
					medals -= _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					updateMedals(medals);
					// Only the in-game equipment changes here. equipedUpgrades keeps showing the
					// previous choice until the tier change copies it over.
					_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).setBought(true);
					_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
					checkUpgradesForUnlock();
					if (Multiplayer.sharedMultiplayer().selectedTier == 2){
						FlurryAgent.logEvent("BUY_UPGRADE_TIER2");
						Tordemex.customEvent("BUY_UPGRADE_TIER2", null);
					}else if(Multiplayer.sharedMultiplayer().selectedTier == 3){
						FlurryAgent.logEvent("BUY_UPGRADE_TIER3");
						Tordemex.customEvent("BUY_UPGRADE_TIER3", null);
					}
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
				}
			}
		}
		
		if (anAlertView.tag == 22){	// buy tier 2
			if (theButtonIndex == 1){
				// Tiers cost a flat 30 medals. The setWeaponBought index is the tier minus one (1
				// for tier 2, 2 for tier 3).
				if (medals >= 30){
					TapjoyManager.getInstance().spendMedals(30);
					medals -= 30;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					Multiplayer.sharedMultiplayer().setWeaponBought(true, 1);
					Multiplayer.sharedMultiplayer().saveMultiplayer();
					FlurryAgent.logEvent("TIER2_BUY");
					Tordemex.customEvent("TIER2_BUY", null);
					// now change view
					if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
						_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];	// game versions und anzeige werden synchronisiert
					}
					_prevShopState = _shopState;
					// Shop state 1 shows tier 2 and state 2 shows tier 3. _prevShopState must be
					// stored first so presetEffectsWithShopState can run the transition.
					_shopState = 1; 
					_shopState_next = 1;
					selectedTier_next = 2;
					tier_glowEffect_selected = 2;
					presetEffectsWithShopState(_shopState, _prevShopState);
					playSound("click_01");
					// An open items panel gets its outro effects reset and is closed, so it does
					// not stay over the new tier view.
					if (items_isActive == true){
						Effect.resetArray(dUserEffects.get("items_outro"));
						Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
						items_isActive = false;
					}
					if (_shopState != 3){
						updateTexturesAndTexts();
					}
					updateMedals(medals);
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
					FlurryAgent.logEvent("TIER2_BUY_NOMONEY");
					Tordemex.customEvent("TIER2_BUY_NOMONEY", null);
				}
			}
		}
		
		if (anAlertView.tag == 23){	// buy tier 3
			if (theButtonIndex == 1){
				if (medals >= 30){
					TapjoyManager.getInstance().spendMedals(30);
					medals -= 30;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					Multiplayer.sharedMultiplayer().setWeaponBought(true, 2);
					Multiplayer.sharedMultiplayer().saveMultiplayer();
					FlurryAgent.logEvent("TIER3_BUY");
					Tordemex.customEvent("TIER3_BUY", null);
					// now change view
					if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
						_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];	// game versions und anzeige werden synchronisiert
					}
					_prevShopState = _shopState;
					_shopState = 2;
					_shopState_next = 2;
					selectedTier_next = 3;
					tier_glowEffect_selected = 3;
					presetEffectsWithShopState(_shopState, _prevShopState);
					playSound("click_01");
					if (items_isActive == true){
						Effect.resetArray(dUserEffects.get("items_outro"));
						Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
						items_isActive = false;
					}
					if (_shopState != 3){
						updateTexturesAndTexts();
					}
					updateMedals(medals);
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
					FlurryAgent.logEvent("TIER3_BUY_NOMONEY");
					Tordemex.customEvent("TIER3_BUY_NOMONEY", null);
				}
			}
		}
		
		
		if (anAlertView.tag == 77){	// texture size
			if (theButtonIndex == 0){	// low
				// Progress is saved before the low-texture flag is written and the app restarts,
				// so nothing from the shop is lost.
				save();
				NSUserDefaults.standardUserDefaults().setBool(true, "lowSizeTexture");
				NSUserDefaults.standardUserDefaults().synchronize();
				OverkillActivity.restartApp();
			}
		}
	}

	/**
	 * Sums the medal price of every unbought upgrade of the selected weapon in tiers 1 to 3 of its
	 * first five upgrade rows, and counts the bought ones. Index 0 of a row is never counted. A
	 * row too short for a tier just adds nothing to it. The weapon must have at least five upgrade
	 * rows.
	 */
	public void computeCostOfAllUpgrades() {
		int i;
		float
				cost = 0,
				numBought = 0;

		// tier 1
		for (i = 0; i < 5; i++)
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 1)
				if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(1)).bought()) {
					cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(1)).medals();
				}
				else
					numBought += 1;

		// tier 2
		for (i = 0; i < 5; i++) if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 2) {
			if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(2)).bought())
				cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(2)).medals();
			else {
				numBought += 1;
			}
		}

		// tier 3
		for (i = 0; i < 5; i++) if (((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).size() > 3) {
			if (!((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(3)).bought())
				cost += (float) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(i)).get(3)).medals();
			else {
				numBought += 1;
			}
		}

		// Discount shrinks by 3 percent for every upgrade already bought
		float percentSaved = 21 - (3 * numBought);
		if (percentSaved < 0) percentSaved = 0;

		// Charge the rest with the discount and round up to whole medals: 250 medals with none
		// bought gives 21 percent, so 0.79 * 250 = 197.5 and the price is 198.
		buyAllUpgrades_medals = (int) FloatMath.ceil((1 - (percentSaved / 100.0f)) * cost);
		buyAllUpgrades_save = (int) (percentSaved);
		// True whenever nothing is left to pay, which includes the case where every remaining
		// upgrade costs zero medals.
		boughtAllUpgrades = (cost <= 0);
	}

	/**
	 * Shows a single Ok button, with this view as the delegate that gets the dismissal.
	 */
	public void connectionUnreachableAlert() {

		UIAlertView alertView = UIAlertView.initWithTitle(_context, "Request Error", "The internet connection appears to be offline",
				this,
				"Ok");

		alertView.show();

	}

	/**
	 * Frees every GL texture and font this view holds and drops the references. It can run only
	 * once: a second call reaches the unchecked _weapons and dShopTextures while they are null.
	 */
	public void dealloc(GL10 gl) {
		int i;

		// Sounds are unloaded and the support items listener is cleared before the textures go, so
		// nothing calls back into this view during teardown.
		SingletonSoundManager.sharedSoundManager().unloadSounds();
		SupportItems.sharedSupportItems().resetListener();

		if (this.tWeapon1 != null) {
			// Each weapon entry is a list of texture lists. Null textures are skipped, but every
			// inner list must be non-null.
			for (i = 0; i < this.tWeapon1.size(); i++) {
				Vector<Texture2D> array = this.tWeapon1.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon1.removeAllElements();
			this.tWeapon1 = null;
		}

		if (this.tWeapon2 != null) {
			for (i = 0; i < this.tWeapon2.size(); i++) {
				Vector<Texture2D> array = this.tWeapon2.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon2.removeAllElements();
			this.tWeapon2 = null;
		}

		if (this.tWeapon3 != null) {
			for (i = 0; i < this.tWeapon3.size(); i++) {
				Vector<Texture2D> array = this.tWeapon3.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon3.removeAllElements();
			this.tWeapon3 = null;
		}

		if (this.tWeapon4 != null) {
			for (i = 0; i < this.tWeapon4.size(); i++) {
				Vector<Texture2D> array = this.tWeapon4.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon4.removeAllElements();
			this.tWeapon4 = null;
		}

		if (this.tWeapon5 != null) {
			for (i = 0; i < this.tWeapon5.size(); i++) {
				Vector<Texture2D> array = this.tWeapon5.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon5.removeAllElements();
			this.tWeapon5 = null;
		}

		if (this.tWeapon6 != null) {
			for (i = 0; i < this.tWeapon6.size(); i++) {
				Vector<Texture2D> array = this.tWeapon6.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon6.removeAllElements();
			this.tWeapon6 = null;
		}

		if (this.tWeapon7 != null) {
			for (i = 0; i < this.tWeapon7.size(); i++) {
				Vector<Texture2D> array = this.tWeapon7.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon7.removeAllElements();
			this.tWeapon7 = null;
		}

		if (this.tWeapon8 != null) {
			for (i = 0; i < this.tWeapon8.size(); i++) {
				Vector<Texture2D> array = this.tWeapon8.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon8.removeAllElements();
			this.tWeapon8 = null;
		}

		if (this.tWeapon9 != null) {
			for (i = 0; i < this.tWeapon9.size(); i++) {
				Vector<Texture2D> array = this.tWeapon9.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon9.removeAllElements();
			this.tWeapon9 = null;
		}

		if (this.tWeapon10 != null) {
			for (i = 0; i < this.tWeapon10.size(); i++) {
				Vector<Texture2D> array = this.tWeapon10.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon10.removeAllElements();
			this.tWeapon10 = null;
		}

		if (this.tWeapon11 != null) {
			for (i = 0; i < this.tWeapon11.size(); i++) {
				Vector<Texture2D> array = this.tWeapon11.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon11.removeAllElements();
			this.tWeapon11 = null;
		}

		if (this.tWeapon12 != null) {
			for (i = 0; i < this.tWeapon12.size(); i++) {
				Vector<Texture2D> array = this.tWeapon12.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon12.removeAllElements();
			this.tWeapon12 = null;
		}

		if (this.tWeapon13 != null) {
			for (i = 0; i < this.tWeapon13.size(); i++) {
				Vector<Texture2D> array = this.tWeapon13.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon13.removeAllElements();
			this.tWeapon13 = null;
		}

		if (this.tWeapon14 != null) {
			for (i = 0; i < this.tWeapon14.size(); i++) {
				Vector<Texture2D> array = this.tWeapon14.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon14.removeAllElements();
			this.tWeapon14 = null;
		}

		if (this.tWeapon15 != null) {
			for (i = 0; i < this.tWeapon15.size(); i++) {
				Vector<Texture2D> array = this.tWeapon15.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon15.removeAllElements();
			this.tWeapon15 = null;
		}

		if (this.tWeapon16 != null) {
			for (i = 0; i < this.tWeapon16.size(); i++) {
				Vector<Texture2D> array = this.tWeapon16.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon16.removeAllElements();
			this.tWeapon16 = null;
		}

		if (this.tWeapon17 != null) {
			for (i = 0; i < this.tWeapon17.size(); i++) {
				Vector<Texture2D> array = this.tWeapon17.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon17.removeAllElements();
			this.tWeapon17 = null;
		}

		if (this.tWeapon18 != null) {
			for (i = 0; i < this.tWeapon18.size(); i++) {
				Vector<Texture2D> array = this.tWeapon18.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon18.removeAllElements();
			this.tWeapon18 = null;
		}

		if (this.tWeapon19 != null) {
			for (i = 0; i < this.tWeapon19.size(); i++) {
				Vector<Texture2D> array = this.tWeapon19.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon19.removeAllElements();
			this.tWeapon19 = null;
		}

		if (this.tWeapon20 != null) {
			for (i = 0; i < this.tWeapon20.size(); i++) {
				Vector<Texture2D> array = this.tWeapon20.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon20.removeAllElements();
			this.tWeapon20 = null;
		}

		if (this.tWeapon21 != null) {
			for (i = 0; i < this.tWeapon21.size(); i++) {
				Vector<Texture2D> array = this.tWeapon21.elementAt(i);
				for (Texture2D t : array) {
					if (t != null) {
						t.dealloc(gl);
					}
				}
			}

			this.tWeapon21.removeAllElements();
			this.tWeapon21 = null;
		}

		this._weapons.removeAllElements();
		this._weapons = null;

		// Hashtables / Vectors
		this.dWeaponEffects = null;
		this.dShopEffects = null;
		this.dUserEffects = null;

		// Only values that are Vectors are freed here, and each texture in them must be non-null.
		// Other values are dropped without a dealloc.
		for (String key : this.dShopTextures.keySet()) {
			Object obj = this.dShopTextures.get(key);
			if (obj instanceof Vector) {
				Vector<Texture2D> array = (Vector<Texture2D>) obj;

				for (Texture2D tt : array) {
					tt.dealloc(gl);
				}
			}
		}

		this.dShopTextures = null;
		this.dShopTexValues = null;
		// Both shop containers must be set by now, since they are cleared without a null check.
		this.shopContainer_gunShop.removeAllElements();
		this.shopContainer_gunShop = null;
		this.shopContainer_gunUpgrades.removeAllElements();
		this.shopContainer_gunUpgrades = null;

		// Textures
		for (i = 0; i <= 8; i++) {
			if ((this._texture.length > i) && (this._texture[i] != null)) {
				this._texture[i].dealloc(gl);
				this._texture[i] = null;
			}
		}

		// Release textures
		this._texture = null;

		for (i = 0; i < 13; i++) {
			if (this.multiplayerTextures[i] != null) {
				this.multiplayerTextures[i].dealloc(gl);
				this.multiplayerTextures[i] = null;
			}

		}

		// Every part mark must be non-null, because each one is freed without a check.
		for (Texture2D t : this.tPartMark) {
			t.dealloc(gl);

		}

		this.tPartMark.removeAllElements();
		this.tPartMark = null;

		// Misc
		if (this.fonts != null) {
			for (i = 0; i < this.fonts.size(); i++) {
				// Every element of fonts must be an AngelCodeFont, or the cast throws.
				AngelCodeFont tempAFont = (AngelCodeFont) this.fonts.elementAt(i);
				if (tempAFont != null) {
					tempAFont.dealloc(gl);
				}
			}
			this.fonts.removeAllElements();
		}

		this.fonts = null;

		if (this.dTexts != null) {
			for (String key : this.dTexts.keySet()) {
				Texture2D texture = this.dTexts.get(key);

				if (texture != null) {
					texture.dealloc(gl);
				}
			}
		}

		this.dTexts = null;

		if (this.easyGlyphFonts != null) {
			for (i = 0; i < this.easyGlyphFonts.size(); i++) {
				EasyGlyph tempEasyGlyph = this.easyGlyphFonts.elementAt(i);
				if (tempEasyGlyph != null) {
					tempEasyGlyph.dealloc();
				}
			}
		}

		this.easyGlyphFonts = null;

		if (this.easyGlyph != null) {
			this.easyGlyph.dealloc();
			this.easyGlyph = null;
		}

		// Assumes the rank array still has all 30 slots.
		for (i = 0; i < 30; i++) {
			this.rank[i] = null;
		}

		this.rank = null;
		this.lowerRank = null;

		for (i = 0; i < this.levelInfo.length; i++) {
			this.levelInfo[i] = null;
		}

		this.levelInfo = null;
	}

	//-------------------------------------------------------------------
	// Helper Methods
	//-------------------------------------------------------------------
	public void disableConnectionTimeout() {
		connectionTimeout_isActive = false;
		connectionTimeout_time = 0;
	}

	/**
	 * Straight-line distance between two points. For (0,0) and (3,4) this is 5. Taking the
	 * absolute value does not change the result, since both deltas are squared.
	 */
	public float distanceFromPoint(PointF p1, PointF p2) {
		float dx, dy;

		dx = Math.abs(p1.x - p2.x);
		dy = Math.abs(p1.y - p2.y);

		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}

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

	/**
	 * Draws four stat bars for the selected weapon: accuracy, damage, fire rate and reload speed.
	 * Each bar gets the weapon's base stat, the sum from its equipped upgrades, and the change
	 * from swapping the upgrade in selectedPart to selectedUpgrade. selectedWeapon, selectedPart
	 * and selectedUpgrade must be valid indices, and selectedPart's upgrade list must be
	 * non-empty, or elementAt throws.
	 */
	public void drawGamut(GL10 gl, PointF p)
		{
		//get current total
		int currentSum = 0;
		int gain = 0;
		int loss = 0;

		// Goes over all five parts. Parts with no upgrades are skipped because
		// equipedUpgrades_forGame() would have no valid entry to index.
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				// allFeatures() counts toward every stat, so it is added to each bar's sum as well
				// as to its gain and loss.
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).accuracy();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
				
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).accuracy();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).accuracy();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			// Only one of gain and loss is left non-zero. loss ends up zero or negative: gain 3
			// against loss 5 gives loss -2 and gain 0.
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		// Base stats are cast to int, so any fractional part is dropped. The upgrade values above
		// are truncated the same way.
		int value = (int)_weapons.elementAt(selectedWeapon).accuracy();
		// Bars are spaced 27 units apart in unscaled x, at offsets 3, 30, 57 and 84. With p.x 100,
		// ratio.x 2 and screenShift 0, this bar's x is 200 - 6 = 194.
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 3 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		// These must be reset for each bar. If the selected upgrade is already the equipped one,
		// the difference block below is skipped and the previous bar's gain and loss would
		// otherwise be passed on.
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				// Grenade launcher upgrades add no damage to this bar. Only their allFeatures()
				// share counts here.
				if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).isGrenadeLauncher())
					currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
							elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).damage();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
				
			//find difference
			gain = 0;
			// The same grenade launcher rule applies to both sides of the swap, so gain and loss
			// are compared on equal terms.
			if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).isGrenadeLauncher())
				gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
						elementAt(selectedUpgrade).damage();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = 0;
			if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).isGrenadeLauncher())
				loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).damage();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		value = (int)_weapons.elementAt(selectedWeapon).damage();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 30 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).fireRate();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
			
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).fireRate();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).fireRate();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		value = (int)_weapons.elementAt(selectedWeapon).fireRate();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 57 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).reloadSpeed();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
	
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).reloadSpeed();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).reloadSpeed();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
	    	}
		
		value = (int)_weapons.elementAt(selectedWeapon).reloadSpeed();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 84 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		}

	/*
	 * Multiplayer weapon shop screen. Each frame it draws the shop's intro or outro animation, the
	 * weapon with its part-change effects, the weapon light and the support items panel.
	 */

    /**
     * Draws one frame. While menuEffectIntro is set, the layout for _shopState plays its intro,
     * and pending part or state changes are applied once their animations end. Otherwise the
     * layout for _prevShopState plays its outro. States outside 0..2 draw nothing in either
     * branch. The invitation check, weapon light and items panel follow in both cases.
     */
    public void drawIntroAndOutroEffects(GL10 gl) {
        String effectName_a = "";
        int effectsFinished = 1;
        String token = "";
        String effectName_b = "";

        if (menuEffectIntro) {
            switch (_shopState) {
                case 0: {
                    Iterator it = shopContainer_gunUpgrades.iterator();
                    while (it.hasNext()) {
                        token = (String)it.next();
                        if (token == "shop_gunUpgrades_upgradeMenu") {
                            // Until the intro and outro durations have both elapsed, the weapon
                            // plays its intro. Only after that does the per-part change animation
                            // take over.
                            if (this.effects_Time >= (this.effects_Duration_intro + this.effects_Duration_outro)) {
                                switch (selectedPart) {
                                    case 0: {
                                        effectName_b = "stock_changePart";
                                    } break;
                                    case 1: {
                                        effectName_b = "cart_changePart";
                                    } break;
                                    case 2: {
                                        effectName_b = "scope_changePart";
                                    } break;
                                    case 3: {
                                        effectName_b = "barell_changePart";
                                    } break;
                                    case 4: {
                                        effectName_b = "mouth_changePart";
                                    } break;
                                }
                                effectsFinished = 1;
                                // Every "<part>_changePart" key must exist in dWeaponEffects,
                                // because Hashtable.get returns null for a missing key and size()
                                // would then throw. selectedPart is expected in 0..4; otherwise
                                // effectName_b keeps whatever it held before.
                                for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++) {
                                    if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                                        effectsFinished = 0;
                                    }
                                }

                                // The part swap waits until every effect of the current part's
                                // change animation has ended, so the outgoing part finishes
                                // animating before selectedPart moves. selectedUpgrade is re-read
                                // in the same step, so it always matches the part now shown.
                                if (selectedPart != selectedPart_next && effectsFinished != 0){
                                    selectedPart = selectedPart_next;
                                    // selectedPart indexes the equipped-upgrades array, so it must
                                    // be below that array's length.
                                    selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                                }
                                switch (selectedPart) {
                                    case 0: {
                                        this.updateWeaponWithEffect("stock", "changePart");
                                        this.drawWeaponWithEffect(gl, "stock", "changePart");
                                    } break;
                                    case 1: {
                                        this.updateWeaponWithEffect("cart", "changePart");
                                        this.drawWeaponWithEffect(gl, "cart", "changePart");
                                    } break;
                                    case 2: {
                                        this.updateWeaponWithEffect("scope", "changePart");
                                        this.drawWeaponWithEffect(gl, "scope", "changePart");
                                    } break;
                                    case 3: {
                                        this.updateWeaponWithEffect("barell", "changePart");
                                        this.drawWeaponWithEffect(gl, "barell", "changePart");
                                    } break;
                                    case 4: {
                                       this.updateWeaponWithEffect("mouth", "changePart");
                                        this.drawWeaponWithEffect(gl, "mouth", "changePart");
                                    } break;
                                }
                            } else {
                                this.updateWeaponWithEffect("gunUpgrades_weapon", "intro");
                                this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
                            }
                        }

                        // This block runs once per token, not once per frame. With three tokens
                        // the timer falls by 3 * dTime per frame, so moving it out of the loop
                        // changes how fast the marks shrink.
                        if (mark_scale_time == mark_scale_time_default)
                            mark_scale = 1.0f;

                        if (mark_scale_time > 0.0f)
                            mark_scale_time -= dTime;
                        // mark_scale is forced back to 1 only while the timer still holds its
                        // default, before the first decrement. Once the timer is under 2.0 the
                        // scale shrinks by dTime / 2 per pass, e.g. 0.008 per pass at a dTime of
                        // 0.016, and stops once it goes below zero.
                        if (mark_scale_time < 2.0f && mark_scale >= 0.0f)
                            mark_scale -= dTime / 2.0f;

                        // Marks are not drawn for tier 1. The same tier check gates the weapon
                        // light and badge further down.
                        if (Multiplayer.sharedMultiplayer().selectedTier != 1)
                            _weapons.get(selectedWeapon).drawMarksWithAlpha(gl, 1.0f, 1.0f, selectedPart, this);

                        if (token.equals("shop_tabs")) {
                            this.drawShopTabGlow(gl);
                        }
                        // Each token names its own texture group. The tab glow is drawn before the
                        // tab textures so it sits beneath them.
                        this.updateTexturesWithEffect("intro", token);
                        this.drawTexturesWithEffect(gl, "intro", token);

                    }

                    switch (selectedPart) {
                        case 0: {
                            effectName_b = "stock_changePart";
                        }
                        break;
                        case 1: {
                            effectName_b = "cart_changePart";
                        }
                        break;
                        case 2: {
                            effectName_b = "scope_changePart";
                        }
                        break;
                        case 3: {
                            effectName_b = "barell_changePart";
                        }
                        break;
                        case 4: {
                            effectName_b = "mouth_changePart";
                        }
                        break;
                    }

                    effectsFinished = 1;

                    for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++) {
                        if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                            effectsFinished = 0;
                        }
                    }


                    // The shop state only advances once the current part's change effects have all
                    // ended. The new state is stored before presetEffectsWithShopState runs, so
                    // the presets are built for the state being entered, with _prevShopState as
                    // the one being left. Textures and texts are refreshed last, after the presets
                    // exist.
                    if (_shopState != _shopState_next && effectsFinished != 0) {
                        selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                        _shopState = _shopState_next;
                        this.presetEffectsWithShopState(_shopState, _prevShopState);
                        this.updateTexturesAndTexts();
                    }

                    // This counts frames, not seconds. It grows by one per intro frame whatever
                    // dTime is, so subEffects_Duration_outro must be given in frames.
                    subEffects_Time++;
                    if (subEffects_Time >= subEffects_Duration_outro) {
                        subMenuEffectIntro = true;
                    }
                } break;
                case 1: {
                    boolean firstRun = true;
                    Iterator it = shopContainer_gunUpgrades.iterator();
                    while (it.hasNext()) {
                        token = (String)it.next();
                        if (token.equals("menu_shop")) {
                            // firstRun limits the cover to the first "menu_shop" token. The cover
                            // effect is then advanced, and the rectangle drawn, at most once per
                            // frame even if the token repeats.
                            if (firstRun) {
                                firstRun = false;
                                if (items_isActive) {
                                    effectName_a = "items_coverScreen_intro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_intro"));
                                } else {
                                    effectName_a = "items_coverScreen_outro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_outro"));
                                }
                                EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get(effectName_a));
                                // This is a full-screen black overlay whose alpha follows the
                                // cover effect. It starts at -100 and spans 1000 by 1240 layout
                                // units, so after scaling by ratio it overhangs the screen edges.
                                this.drawRectangle(gl, new CGRect(-100, -100, 1000 * ratio.x, 1240*ratio.y), 0.0f, 0.0f, 0.0f, f.alpha);
                            }
                        }

                        if (token == "shop_gunUpgrades_upgradeMenu") {
                            if (this.effects_Time >= (this.effects_Duration_intro + this.effects_Duration_outro)) {
                                switch (selectedPart) {
                                    case 0: {
                                        effectName_b = "stock_changePart";
                                    } break;
                                    case 1: {
                                        effectName_b = "cart_changePart";
                                    } break;
                                    case 2: {
                                        effectName_b = "scope_changePart";
                                    } break;
                                    case 3: {
                                        effectName_b = "barell_changePart";
                                    } break;
                                    case 4: {
                                        effectName_b = "mouth_changePart";
                                    } break;
                                }
                                effectsFinished = 1;
                                for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++) {
                                    if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                                        effectsFinished = 0;
                                    }
                                }

                                if (selectedPart != selectedPart_next && effectsFinished != 0) {
                                    selectedPart = selectedPart_next;
                                    selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                                }
                                switch (selectedPart) {
                                    case 0: {
                                        this.updateWeaponWithEffect("stock", "changePart");
                                        this.drawWeaponWithEffect(gl, "stock", "changePart");
                                    } break;
                                    case 1: {
                                        this.updateWeaponWithEffect("cart", "changePart");
                                        this.drawWeaponWithEffect(gl, "cart", "changePart");
                                    } break;
                                    case 2: {
                                        this.updateWeaponWithEffect("scope", "changePart");
                                        this.drawWeaponWithEffect(gl, "scope", "changePart");
                                    } break;
                                    case 3: {
                                        this.updateWeaponWithEffect("barell", "changePart");
                                        this.drawWeaponWithEffect(gl, "barell", "changePart");
                                    } break;
                                    case 4: {
                                       this.updateWeaponWithEffect("mouth", "changePart");
                                        this.drawWeaponWithEffect(gl, "mouth", "changePart");
                                    } break;
                                }
                            } else {
                                this.updateWeaponWithEffect("gunUpgrades_weapon", "intro");
                                this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
                            }
                        }
                        if (mark_scale_time == mark_scale_time_default)
                            mark_scale = 1.0f;
                        if (mark_scale_time > 0.0f)
                            mark_scale_time -= dTime;
                        if (mark_scale_time < 2.0f && mark_scale >= 0.0f)
                            mark_scale -= dTime/2.0f;
                        if (Multiplayer.sharedMultiplayer().selectedTier != 1)
                            _weapons.get(selectedWeapon).drawMarksWithAlpha(gl, 1.0f, 1.0f, selectedPart,this);

                        // In states 1 and 2 the weapon editor hides the token textures and the tab
                        // glow, but the weapon and its marks are still drawn. State 0 ignores
                        // weaponEditor.
                        if (!weaponEditor) {
                            if (token.equals("shop_tabs")) {
                                this.drawShopTabGlow(gl);
                            }
                            this.updateTexturesWithEffect("intro", token);
                            this.drawTexturesWithEffect(gl, "intro", token);
                        }
                    }

                    switch (selectedPart) {
                        case 0: {
                            effectName_b = "stock_changePart";
                        }
                        break;
                        case 1: {
                            effectName_b = "cart_changePart";
                        }
                        break;
                        case 2: {
                            effectName_b = "scope_changePart";
                        }
                        break;
                        case 3: {
                            effectName_b = "barell_changePart";
                        }
                        break;
                        case 4: {
                            effectName_b = "mouth_changePart";
                        }
                        break;
                    }

                    effectsFinished = 1;

                    for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++) {
                        if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                            effectsFinished = 0;
                        }
                    }

                    if (_shopState != _shopState_next && effectsFinished != 0) {
                        selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                        _shopState = _shopState_next;
                        this.presetEffectsWithShopState(_shopState, _prevShopState);
                        this.updateTexturesAndTexts();
                    }

                    subEffects_Time++;
                    if (subEffects_Time >= subEffects_Duration_outro)
                        subMenuEffectIntro = true;
                } break;
                case 2: {
                    boolean firstRun = true;
                    Iterator it = shopContainer_gunUpgrades.iterator();

                    while (it.hasNext()) {
                        token = (String)it.next();

                        if (token.equals("menu_shop")) {
                            if (firstRun == true) {
                                firstRun = false;
                                if (items_isActive) {
                                    effectName_a = "items_coverScreen_intro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_intro"));
                                }else{
                                    effectName_a = "items_coverScreen_outro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_outro"));
                                }
                                EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get(effectName_a));
                                this.drawRectangle(gl, new CGRect(-100, -100, 1000 * ratio.x, 1240*ratio.y), 0.0f, 0.0f, 0.0f, f.alpha);
                            }
                        }

                        if (token == "shop_gunUpgrades_upgradeMenu") {
                            if (this.effects_Time >= (this.effects_Duration_intro + this.effects_Duration_outro)) {
                                switch (selectedPart) {
                                    case 0: {
                                        effectName_b = "stock_changePart";
                                    } break;
                                    case 1: {
                                        effectName_b = "cart_changePart";
                                    } break;
                                    case 2: {
                                        effectName_b = "scope_changePart";
                                    } break;
                                    case 3: {
                                        effectName_b = "barell_changePart";
                                    } break;
                                    case 4: {
                                        effectName_b = "mouth_changePart";
                                    } break;
                                }
                                effectsFinished = 1;

                                for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++)
                                {
                                    if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                                        effectsFinished = 0;
                                    }
                                }

                                if (selectedPart != selectedPart_next && effectsFinished != 0) {
                                    selectedPart = selectedPart_next;
                                    selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                                }
                                switch (selectedPart) {
                                    case 0: {
                                       this.updateWeaponWithEffect("stock", "changePart");
                                        this.drawWeaponWithEffect(gl, "stock", "changePart");
                                    } break;
                                    case 1: {
                                        this.updateWeaponWithEffect("cart", "changePart");
                                        this.drawWeaponWithEffect(gl, "cart", "changePart");
                                    } break;
                                    case 2: {
                                        this.updateWeaponWithEffect("scope", "changePart");
                                        this.drawWeaponWithEffect(gl, "scope", "changePart");
                                    } break;
                                    case 3: {
                                        this.updateWeaponWithEffect("barell", "changePart");
                                        this.drawWeaponWithEffect(gl, "barell", "changePart");
                                    } break;
                                    case 4: {
                                        this.updateWeaponWithEffect("mouth", "changePart");
                                        this.drawWeaponWithEffect(gl, "mouth", "changePart");
                                    } break;
                                }
                            } else {
                                this.updateWeaponWithEffect("gunUpgrades_weapon", "intro");
                                this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
                            }
                        }
                        if (mark_scale_time == mark_scale_time_default)
                            mark_scale = 1.0f;
                        if (mark_scale_time > 0.0f)
                            mark_scale_time -= dTime;
                        if (mark_scale_time < 2.0f && mark_scale >= 0.0f)
                            mark_scale -= dTime/2.0f;
                        if (Multiplayer.sharedMultiplayer().selectedTier != 1)
                            _weapons.get(selectedWeapon).drawMarksWithAlpha(gl, 1.0f, 1.0f, selectedPart,this);

                        if (!weaponEditor) {
                            if (token.equals("shop_tabs")) {
                                this.drawShopTabGlow(gl);
                            }
                            this.updateTexturesWithEffect("intro", token);
                            this.drawTexturesWithEffect(gl, "intro", token);
                        }
                    }
                    switch (selectedPart) {
                        case 0: {
                            effectName_b = "stock_changePart";
                        } break;
                        case 1: {
                            effectName_b = "cart_changePart";
                        } break;
                        case 2: {
                            effectName_b = "scope_changePart";
                        } break;
                        case 3: {
                            effectName_b = "barell_changePart";
                        } break;
                        case 4: {
                            effectName_b = "mouth_changePart";
                        } break;
                    }

                    effectsFinished = 1;

                    for (int j = 0; j < this.dWeaponEffects.get(effectName_b).size(); j++) {
                        if (!this.dWeaponEffects.get(effectName_b).elementAt(j).isEnded()) {
                            effectsFinished = 0;
                        }
                    }

                    if (_shopState != _shopState_next && effectsFinished != 0) {
                        selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
                        _shopState = _shopState_next;
                        this.presetEffectsWithShopState(_shopState, _prevShopState);
                        this.updateTexturesAndTexts();
                    }

                    subEffects_Time++;
                    if (subEffects_Time >= subEffects_Duration_outro)
                        subMenuEffectIntro = true;
                } break;
            }
        }else{
            // The outro plays for the state being left, not the current one, so the exit animation
            // matches what was on screen.
            switch (_prevShopState) {
                case 0: {
                    // On exit, state 0 draws no items cover rectangle, unlike states 1 and 2.
                    Iterator it = shopContainer_gunUpgrades.iterator();
                    while (it.hasNext()) {
                        token = (String)it.next();
                        if (token.equals("shop_tabs")) {
                            this.drawShopTabGlow(gl);
                        }
                        this.updateTexturesWithEffect("outro", token);
                        this.drawTexturesWithEffect(gl, "outro", token);
                    }
                    // The weapon is drawn after all tokens, so it sits above the token textures
                    // during the outro.
                    this.updateWeaponWithEffect("gunUpgrades_weapon", "outro");
                    this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro");
                } break;
                case 1: {
                    boolean firstRun = true;
                    Iterator it = shopContainer_gunUpgrades.iterator();
                    while (it.hasNext()) {
                        token = (String)it.next();

                        if (token.equals("menu_shop")) {
                            if (firstRun) {
                                firstRun = false;
                                if (items_isActive) {
                                    effectName_a = "items_coverScreen_intro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_intro"));
                                }else{
                                    effectName_a = "items_coverScreen_outro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_outro"));
                                }
                                EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get(effectName_a));
                                this.drawRectangle(gl, new CGRect(-100, -100, 1000 * ratio.x, 1240*ratio.y), 0.0f, 0.0f, 0.0f, f.alpha);
                            }
                        }
                        if (token.equals("shop_tabs")) {
                            this.drawShopTabGlow(gl);
                        }
                        this.updateTexturesWithEffect("outro", token);
                        this.drawTexturesWithEffect(gl, "outro", token);
                    }
                    this.updateWeaponWithEffect("gunUpgrades_weapon", "outro");
                    this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro");
                } break;
                case 2: {
                    boolean firstRun = true;
                    Iterator it = shopContainer_gunUpgrades.iterator();

                    while (it.hasNext()) {
                        token = (String)it.next();
                        if (token.equals("menu_shop")) {
                            if (firstRun == true) {
                                firstRun = false;
                                if (items_isActive == true) {
                                    effectName_a = "items_coverScreen_intro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_intro"));
                                }else{
                                    effectName_a = "items_coverScreen_outro";
                                    Effect.updateArray(dUserEffects.get("items_coverScreen_outro"));
                                }
                                EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get(effectName_a));
                                this.drawRectangle(gl, new CGRect(-100, -100, 1000 * ratio.x, 1240*ratio.y), 0.0f, 0.0f, 0.0f, f.alpha);
                            }
                        }
                        if (token.equals("shop_tabs")) {
                            this.drawShopTabGlow(gl);
                        }
                        this.updateTexturesWithEffect("outro", token);
                        this.drawTexturesWithEffect(gl, "outro", token);
                    }
                    this.updateWeaponWithEffect("gunUpgrades_weapon", "outro");
                    this.drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro");
                } break;
            }
        }
        // x_shift is 0 on iPad, -20 when neither flag is set, and -40 on iPod4. The iPod4 test
        // comes second, so it wins even when _iPad is also set.
        float x_shift = 0.0f;
        if ((_iPod4 || _iPad) == false)
            x_shift = -20.0f;
        if (_iPod4 == true)
            x_shift = -40.0f;

        // gameCenterLogged follows isAuthenticated so that checkInvitedFriendsList runs only on
        // the frame a login is first seen. Clearing it on logout lets the check run again after
        // the next login.
        if (Multiplayer.sharedMultiplayer().isAuthenticated() && gameCenterLogged == false) {
            gameCenterLogged = true;
            checkInvitedFriendsList(gl);
        }else if (gameCenterLogged && Multiplayer.sharedMultiplayer().isAuthenticated() == false){
            gameCenterLogged = false;
        }

        if (Multiplayer.sharedMultiplayer().selectedTier != 1) {

            EffectFeatures ef = null;

            if (menuEffectIntro)
                ef = Effect.featuresFromEffectArray(dShopEffects.get("menu_shop_weaponLight_intro"));
            else
                ef = Effect.featuresFromEffectArray(dShopEffects.get("menu_shop_weaponLight_outro"));

            // items_glow is advanced once per frame. It is reset as soon as it ends, so the glow
            // loops instead of holding its last frame.
            Effect.updateArray(dUserEffects.get("items_glow"));
            EffectFeatures f2 = Effect.featuresFromEffectArray(dUserEffects.get("items_glow"));

            if (f2.isEnded) Effect.resetArray(dUserEffects.get("items_glow"));

            boolean enable_ChallengeFriends = true;

            if (gameCenterLogged == true) {
                if (_iPod4 == true)
                    enable_ChallengeFriends = true;
                Effect.updateArray(dUserEffects.get("challengeFriendsArrow"));

                // This uses the same restart-on-end loop as the glow, so the arrow keeps repeating
                // while logged in.
                if (Effect.featuresFromEffectArray(dUserEffects.get("challengeFriendsArrow")).isEnded)
                    Effect.resetArray(dUserEffects.get("challengeFriendsArrow"));

                Effect.updateArray(dUserEffects.get("challengeFriendsLayout"));
                EffectFeatures f3 = Effect.featuresFromEffectArray(dUserEffects.get("challengeFriendsLayout"));


                gl.glPushMatrix();
                if (enable_ChallengeFriends) {
                    gl.glTranslatef(f3.position.x * ratio.x, f3.position.y * ratio.y, 0.0f);
                }
                gl.glPopMatrix();
            }

            gl.glPushMatrix();
            // The light is anchored at (565, 76) layout units plus the effect offset. x_shift is
            // added after scaling, so it is in screen units. For example, with ratio.x 0.5 and no
            // offset: 565 * 0.5 - 20 = 262.5.
            gl.glTranslatef((565.0f + ef.position.x) * ratio.x + x_shift, (76.0f + ef.position.y) * ratio.y, 0.0f);
            gl.glPushMatrix();
            // The glow sits 3 units right and 3 units down in y from the light and is scaled 1.35
            // about that point. The inner push keeps this offset and scale off the light icon
            // drawn next.
            gl.glTranslatef(3*ratio.x, -3*ratio.y, 0.0f);
            gl.glScalef(1.35f, 1.35f, 1.0f);

            // The glow uses ordinary source-alpha blending, so f2.alpha fades it in and out.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA,  GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glColor4f(1.0f, 1.0f, 1.0f, f2.alpha);
            multiplayerTextures[5].drawAtPoint(gl, new PointF(0,0));

            // From here on, source colour is added unscaled by its alpha. This blend mode stays in
            // effect for every later draw in this method. The colour is reset to opaque white so
            // the glow's alpha does not tint what follows.
            gl.glBlendFunc(GL10.GL_ONE,  GL10.GL_ONE_MINUS_SRC_ALPHA);

            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
            multiplayerTextures[4].drawAtPoint(gl, new PointF(0,0));

            // The badge appears when at least one of support items 2, 3 or 4 has a value of zero.
            if (SupportItems.sharedSupportItems().getValue(4) == 0 || SupportItems.sharedSupportItems().getValue(3) == 0 || SupportItems.sharedSupportItems().getValue(2) == 0)
                multiplayerTextures[12].drawAtPoint(gl, new PointF(38*ratio.x, -38*ratio.y));
            gl.glPopMatrix();
        }


        String iDAnim = "";
        if (items_isActive) {
            iDAnim = "items_intro";
            Effect.updateArray(dUserEffects.get("items_intro"));
        } else{
            iDAnim = "items_outro";
            Effect.updateArray(dUserEffects.get("items_outro"));
        }
        // The whole items panel slides with this effect. As with the light, x_shift is applied in
        // screen units.
        EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get(iDAnim));


        gl.glPushMatrix();
        gl.glTranslatef(f.position.x * ratio.x + x_shift, f.position.y * ratio.y, 0.0f);



        gl.glPushMatrix();
        gl.glTranslatef(498*ratio.x, 490*ratio.y, 0.0f);
        // On iPod4 the panel art is additionally scaled by ratio.
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        multiplayerTextures[3].drawAtPoint(gl, new PointF(0,0));
        gl.glPopMatrix();

        Effect.updateArray(dUserEffects.get("items_omButton1"));
        // Each row has one scale pulse. The same f2.scale enlarges the count, the price tag and
        // its text, but not the equipped checkbox.
        EffectFeatures f2 = Effect.featuresFromEffectArray(dUserEffects.get("items_omButton1"));

        //omBtn counter:
        gl.glPushMatrix();
        // The rows are 150 layout units apart: item 3 at y 837, item 2 at 687, item 4 at 537. In
        // each row the tag sits at +41 and its text at +45, the count at x 563, the tag at 449,
        // the text at 448 and the checkbox at 410.
        gl.glTranslatef(563*ratio.x, 837*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        // The count is red when the item's value is 0 and white when it is above zero.
        Color tC = new Color(244.0f, 55.0f, 55.0f);
        if (SupportItems.sharedSupportItems().getValue(3) > 0)
        {
            tC.red = 255.0f;
            tC.green = 255.0f;
            tC.blue = 255.0f;
        }

        this.drawMultidigitNumber(gl, SupportItems.sharedSupportItems().getValue(3), new PointF(0, 0), 0, tC.red, tC.green, tC.blue, 1.0f, 0.5f, 2, (int)(32*ratio.x), false, false, false);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(449*ratio.x, 878*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        multiplayerTextures[2].drawAtPoint(gl, new PointF(0, 0));
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(448*ratio.x, 882*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        // Only prices 1, 2 and 3 have a label. Any other price draws the tag with no text on it.
        switch (SupportItems.sharedSupportItems().getPrice(3)) {
            case 1: {
                drawText(gl,"1 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 2: {
                drawText(gl,"2 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 3: {
                drawText(gl,"3 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
        }
        gl.glPopMatrix();


        gl.glPushMatrix();
        gl.glTranslatef(410*ratio.x, 878*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        // Texture 0 marks an unequipped item and texture 1 an equipped one.
        if (SupportItems.sharedSupportItems().isEquipped(3) == false)
            multiplayerTextures[0].drawAtPoint(gl, new PointF(0,0));
        else
            multiplayerTextures[1].drawAtPoint(gl, new PointF(0,0));
        gl.glPopMatrix();


        Effect.updateArray(dUserEffects.get("items_omButton2"));
        f2 = Effect.featuresFromEffectArray(dUserEffects.get("items_omButton2"));
        gl.glPushMatrix();
        gl.glTranslatef(563*ratio.x, 687*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);

        // tC is reused across rows, so it must be set back to red here. Otherwise the white from
        // the previous row would carry over.
        tC.red = 224.0f;
        tC.green = 55.0f;
        tC.blue = 55.0f;
        if (SupportItems.sharedSupportItems().getValue(2) > 0)
        {
            tC.red = 255.0f;
            tC.green = 255.0f;
            tC.blue = 255.0f;
        }

        this.drawMultidigitNumber(gl, SupportItems.sharedSupportItems().getValue(2), new PointF(0, 0), 0, tC.red, tC.green, tC.blue, 1.0f, 0.5f, 2, (int)(32*ratio.x), false, false, false);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(449*ratio.x, 728*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        multiplayerTextures[2].drawAtPoint(gl, new PointF(0, 0));
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(448*ratio.x, 732*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        switch (SupportItems.sharedSupportItems().getPrice(2)) {
            case 1: {
                drawText(gl,"1 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 2: {
                drawText(gl,"2 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 3: {
                drawText(gl,"3 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
        }
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(410*ratio.x, 728*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        if (SupportItems.sharedSupportItems().isEquipped(2) == false)
            multiplayerTextures[0].drawAtPoint(gl, new PointF(0,0));
        else
            multiplayerTextures[1].drawAtPoint(gl, new PointF(0,0));
        gl.glPopMatrix();

        Effect.updateArray(dUserEffects.get("items_omButton3"));
        f2 = Effect.featuresFromEffectArray(dUserEffects.get("items_omButton3"));
        gl.glPushMatrix();
        gl.glTranslatef(563*ratio.x, 537*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);

        tC.red = 224.0f;
        tC.green = 55.0f;
        tC.blue = 55.0f;
        if (SupportItems.sharedSupportItems().getValue(4) > 0)
        {
            tC.red = 255.0f;
            tC.green = 255.0f;
            tC.blue = 255.0f;
        }

        this.drawMultidigitNumber(gl, SupportItems.sharedSupportItems().getValue(4), new PointF(0, 0), 0, tC.red, tC.green, tC.blue, 1.0f, 0.5f, 2, (int)(32*ratio.x), false, false, false);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(449*ratio.x, 578*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        multiplayerTextures[2].drawAtPoint(gl, new PointF(0, 0));
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(448*ratio.x, 582*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        gl.glScalef(f2.scale, f2.scale, 0.0f);
        switch (SupportItems.sharedSupportItems().getPrice(4)) {

            case 1: {
                drawText(gl,"1 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 2: {
                drawText(gl,"2 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;
            case 3: {
                drawText(gl,"3 om",new PointF(0, 0),Types.Alignment.aCenter,255.0f, 255.0f, 255.0f, 1.0f, 0.5f, -90.0f);
            } break;

        }
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(410*ratio.x, 578*ratio.y, 0.0f);
        if(_iPod4) gl.glScalef(ratio.x, ratio.y, 0);
        if (SupportItems.sharedSupportItems().isEquipped(4) == false)
            multiplayerTextures[0].drawAtPoint(gl, new PointF(0,0));
        else
            multiplayerTextures[1].drawAtPoint(gl, new PointF(0,0));
        gl.glPopMatrix();
    }

	public void drawMultidigitNumber(GL10 gl, int number, PointF position, int alignment, float red, float green, float blue, float alpha, float scale, int maxDigits, int characterSize, boolean showZeros, boolean _showPlus, boolean _showMinus)
	{
		boolean showPlus = (number > 0 && _showPlus);
		boolean showMinus = (number < 0 && _showMinus);
		if(number<0)
			number *= -1;
		
		// Eight places, plus one slot for a sign if either flag is set. The slot is reserved even
		// when no sign ends up drawn, e.g. for zero.
		int numDigits = 8;
		if(_showPlus || _showMinus)
			numDigits ++;
		
		// Each part holds one decimal place: for 1234567, milion=0, oneHundredThousand=1,
		// tenThousand=2, thousands=3, hundreds=4, tens=5, ones=6, decimal=7. Every part is a
		// single digit only while the magnitude stays below 100000000.
		int milion = (int)(number/10000000);
		int oneHundredThousand = (int)((number-(milion*10000000))/1000000);
		int tenThousand = (int)((number-(milion*10000000)-(oneHundredThousand*1000000))/(100000));
		int thousands = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000))/(10000));
		int hundreds = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000))/(1000));
		int tens = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000))/(100));
		int ones = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000)-(tens*100))/(10));
		int decimal = (int)(number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000)-(tens*100)-(ones*10));
		
		// calculate digit size
		PointF posShift = new PointF(0,0);
		// Truncated to whole units: characterSize 15 at scale 0.5 gives 7.
		int digitOffsetX = (int)(characterSize * scale);
		
		// Below full opacity the glyphs are faded by the alpha set through glColor4f; at 1 the
		// source color is added unscaled.
		if(alpha < 1)
		{
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else
		{
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		float offsetY=0;
		
		// leading zero digits are not counted
		if(milion==0)
		{
			// After this, numDigits counts the significant places plus the sign slot. The last
			// place always counts, so it is at least 1: 1234567 gives 7, and 5 with _showMinus
			// gives 2.
			numDigits--;
			if(oneHundredThousand==0)
			{
				numDigits--;
				if(tenThousand==0)
				{
					numDigits--;
					if(thousands==0)
					{
						numDigits--;
						if(hundreds==0)
						{
							numDigits--;
							if(tens==0)
							{
								numDigits--;
								if(ones==0)
									numDigits--;
							}
						}
					}
				}
			}
		}
		
		// Alignment 0 centers the run by half its length: 3 digits with characterSize 20 at scale
		// 1 give offsetY = (60 + 1) / 2 = 30.5.
		if(alignment == 0)
			offsetY = ((numDigits * digitOffsetX + 1) / 2.0f);
		
		// Without zero padding the layout shrinks to the significant places. With showZeros,
		// unused leading places up to maxDigits are drawn as 0.
		if(!showZeros && maxDigits > numDigits)
			maxDigits = numDigits;

		gl.glPushMatrix();
		gl.glColor4f(red/255, green/255, blue/255, alpha);
		gl.glTranslatef(0, offsetY, 0);
			
		if(maxDigits>=8)
		{ // ten millions
			// For alignment <= 0, places step downward from one step below position.y, and the
			// last digit ends maxDigits steps below it. For alignment > 0, the last digit sits at
			// position.y and higher places step upward.
			PointF milionPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-7) * digitOffsetX) : -7 * digitOffsetX));
			milionPosition.x += posShift.x;
			milionPosition.y += posShift.y;
			if(milion>0)
				drawNumber(gl, milion,  milionPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  milionPosition, scale);
				else
				{
					// The sign is drawn in the highest empty place and then cleared, so it appears
					// once and only when showZeros is false. When maxDigits was trimmed to
					// numDigits, that place sits directly before the leading digit.
					if(showPlus)
					{
						drawNumber(gl, 11,  milionPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  milionPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF m6 = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-6) * digitOffsetX) : -6 * digitOffsetX));
		m6.x += posShift.x;
		m6.y += posShift.y;
		if (maxDigits>=7)
		{ // millions
			if(oneHundredThousand>0 || milion > 0)
				drawNumber(gl, oneHundredThousand,  m6, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  m6, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  m6, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  m6, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF hundredThousand = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-5) * digitOffsetX) : -5 * digitOffsetX));
		hundredThousand.x += posShift.x;
		hundredThousand.y += posShift.y;
		if (maxDigits>=6)
		{ // hundred thousands
			if(tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, tenThousand,  hundredThousand, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  hundredThousand, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  hundredThousand, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  hundredThousand, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF tenThousandPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-4) * digitOffsetX) : -4 * digitOffsetX));
		tenThousandPosition.x += posShift.x;
		tenThousandPosition.y += posShift.y;
		if (maxDigits>=5)
		{ // ten thousands
			if(thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, thousands,  tenThousandPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  tenThousandPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  tenThousandPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  tenThousandPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF thousandsPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-3) * digitOffsetX) : -3 * digitOffsetX));
		thousandsPosition.x += posShift.x;
		thousandsPosition.y += posShift.y;
		if (maxDigits>=4)
		{ // thousands
			if(hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, hundreds,  thousandsPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  thousandsPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  thousandsPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  thousandsPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF hundredsPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-2) * digitOffsetX) : -2 * digitOffsetX));
		hundredsPosition.x += posShift.x;
		hundredsPosition.y += posShift.y;
		if (maxDigits>=3)
		{// hundreds
			if(tens>0 || hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, tens,  hundredsPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  hundredsPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  hundredsPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  hundredsPosition, scale);
						showMinus = false;
					}
				}
			}
		}

		PointF tensPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-1) * digitOffsetX) : -1 * digitOffsetX));
		tensPosition.x += posShift.x;
		tensPosition.y += posShift.y;
		if (maxDigits>=2)
		{ // 10s
			if(ones>0 || tens>0 || hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, ones,  tensPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  tensPosition, scale);
				else
				{
					if(showPlus)
						drawNumber(gl, 11,  tensPosition, scale);
					if(showMinus)
						drawNumber(gl, 10,  tensPosition, scale);
				}
			}
		}

		PointF onesPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-0) * digitOffsetX) : 0));
		onesPosition.x += posShift.x;
		onesPosition.y += posShift.y;
		// ones
		drawNumber(gl, decimal, onesPosition, scale);
		
		gl.glPopMatrix();
		
		// Restores the blend mode and white color that the other draw methods also leave behind.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
	}

	public void drawNumber(int number, PointF position, int alignment, boolean showPlus)
	{
		
	}

	/**
	 * Draws one glyph from dTexts: 0 to 9 as digits, 10 as "-", 11 as "+". Values 12 and above
	 * draw nothing, and dTexts must hold all these keys.
	 */
	public void drawNumber(GL10 gl, int number, PointF position, float scale)
	{
		// DIGITS --------------------------------
		if(number == 10)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			// This -90 degree turn is why multi-digit numbers are laid out along y.
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get("-").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		if(number == 11)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get("+").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		
		if(number <= 9)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get(""+number).drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
	}

	// Pushes a matrix with the object's transform; the caller draws and pops it.
	public void drawObjectAtPosition(GL10 gl, PointF position, float alpha, float scale, String name)
	{
		// With GL_MODULATE, the alpha from glColor4f multiplies the texture.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE); 
		
		// sum the shop effects attached to this object
		PointF timeShift = new PointF(0, 0);
		float timeAlpha = 0.0f;
		float ts = 0;
		float rot = 0.0f;
		
		// Effect values are deltas added to the base: scale 1 with effects of 0.2 and -0.1 gives
		// 1.1. A name with no entry gets no effects, and the sums are not clamped.
		Vector<Effect> tVector = dShopEffects.get(name);
		if(tVector != null)
		{
			for(Effect effect : tVector)
			{
				timeShift.x += effect.position().x;
				timeShift.y += effect.position().y;
				timeAlpha += effect.alpha();
				ts += effect.scale();
				rot += effect.rotate();
			}
		}
		
		alpha += timeAlpha;
		scale += ts;
		
		// Only the effect offsets are scaled by ratio; the base position is not, and screenShift
		// moves x only. An x sum of 10 with ratio.x 1.5, position.x 100 and screenShift 40 gives
		// 15 + 60 = 75.
		timeShift.x *= ratio.x;
		timeShift.y *= ratio.y;

		timeShift.x += (position.x - screenShift);
		timeShift.y += position.y;

		if(alpha < 1)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		// Translate, then rotate, then scale, so rotation and scaling happen around the object's
		// position. Steps with identity values are skipped.
		gl.glPushMatrix();
		if(!(timeShift.x == 0 && timeShift.y == 0))
			gl.glTranslatef(timeShift.x, timeShift.y, 0);
		if(rot != 0)
			gl.glRotatef(rot, 0.0f, 0.0f, 1.0f);
		if(scale != 1.0f)
			gl.glScalef(scale, scale, 0);
		// Color is set only when alpha differs from 1, so at 1 this relies on the previous draw
		// having left white.
		if(alpha != 1.0f)
			gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
	}


	public void drawRectangle(GL10 gl, PointF position1, PointF position2)
	{
		// Two corners on position1.y, then two on position2.y: in triangle-strip order the two
		// triangles cover the rectangle.
		float[] vertices = {
				position2.x, position1.y, 0.0f,
				position1.x, position1.y, 0.0f,
				position2.x, position2.y, 0.0f,
				position1.x, position2.y, 0.0f };
		
		// Texturing is off for a flat 50% white fill. Afterward it is always enabled, whatever its
		// state before.
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f,1.0f,1.0f,0.5f);
		
		// glVertexPointer reads a direct buffer in native byte order. The floats go in as raw int
		// bits, which GL reads back unchanged as GL_FLOAT.
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glPushMatrix();
		// Identity modelview makes the corners absolute coordinates, ignoring the caller's
		// transform; the pop restores it.
		gl.glLoadIdentity();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

	public void drawRectangle(GL10 gl, CGRect position)
	{
		// Strip order (x,y), (x+w,y), (x,y+h), (x+w,y+h) covers the rectangle with two triangles.
		float[] vertices = {
				position.x(), position.y(), 0.0f,
				position.x() + position.width(), position.y(), 0.0f,
				position.x(), position.y() + position.height(), 0.0f,
				position.x() + position.width(), position.y() + position.height(), 0.0f };
		
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
		
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

	public void drawRectangle(GL10 gl, CGRect position, float r, float g, float b)
	{
		drawRectangle(gl, position, r, g, b, 1.0f);
	}
	/**
	 * r, g and b are 0 to 255; a is 0 to 1.
	 */
	public void drawRectangle(GL10 gl, CGRect position, float r, float g, float b, float a)
	{
		float[] vertices = {
				position.x(), position.y(), 0.0f,
				position.x() + position.width(), position.y(), 0.0f,
				position.x(), position.y() + position.height(), 0.0f,
				position.x() + position.width(), position.y() + position.height(), 0.0f };
		
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(r/255.0f, g/255.0f, b/255.0f, a);
		
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		// Unlike the other overloads this does not load identity, so the rectangle follows the
		// current modelview transform.
		gl.glPushMatrix();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

	/**
	 * text is the lookup key for a prerendered texture in dTexts. An unknown key draws nothing but
	 * still pushes and pops the matrix. r, g and b are 0 to 255, alpha 0 to 1.
	 */
	public void drawText(GL10 gl, String text, PointF point, Types.Alignment a, float r, float g, float b, float alpha, float scale, float rotation)
	{
		if(alpha < 1)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glPushMatrix();
		gl.glTranslatef(point.x, point.y, 0);
		if(rotation != 0.0f)
			gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		if(scale != 1.0f)
			gl.glScalef(scale, scale, 0.0f);
		gl.glColor4f(r/255, g/255, b/255, alpha);
		// Centered text uses drawAtPoint without an alignment; other alignments are passed
		// through.
		if (a == Types.Alignment.aCenter)
		{
			if(dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0));
		}
		else
		{
			if(text.equals("for secondary ammo buy grenade launcher"))
				Log.d("dictionaryKey", "" + text);
			if(dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0), a);
		}
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

    // Per-frame drawing of the shop: delayed actions, tier switching, capture screen, overlays and FPS check
    public void drawView(GL10 gl){        		
    	
    	// Opens by popping the matrix stack, so a matching push must be in place before every
    	// call. The branches below then rebuild the transform for the device.
    	gl.glPopMatrix();
    	if(OverkillActivity.is_hdDevice()){
    		gl.glLoadIdentity();
			// Centres the extra 13% of width added by the scale below. For example, a screenHeight
			// of 1024 gives an offset of (1157.12 - 1024) / 2 = 66.56.
			gl.glTranslatef(( deviceHeight - (stripeSize_height/2))+((screenHeight*1.13f - screenHeight)/2), (stripeSize_width/2) - 51.0f*hdDevice_ratio, 0);
	    	gl.glRotatef(90, 0, 0, 1);
	    	gl.glScalef(1.13f*hdDevice_ratio,1.13f*hdDevice_ratio, 0);
    	}
    	if(_iPad&&!OverkillActivity.is_hdDevice()){
        	gl.glTranslatef(-51.0f, 0, 0);
        	gl.glScalef(1.13f, 1.0f, 0);
        }
    	
        // GL-dependent work is queued in delayedAction and run here with the frame's context. The
        // flag is cleared first, so each queued action runs only once.
        if(delayedAction==1){
        	delayedAction = 0;
        	loadTexturesWeapon(gl, selectedWeapon, 2, false);
        }
        if(delayedAction==2){
        	delayedAction = 0;
        	buyWeaponWithMedals(gl);
        	updateTexturesAndTexts();
        	save();
        }
        
        effectsCycleCounter = 0;
    	_frameTime++;
        if(_loadingIndex<10){
        	_loadingIndex++;
        }
    			
        _totalTime += dTime;
    	effects_Time++;
    	// effects_Time counts frames, not seconds. A pending tier change is applied only after the
    	// outro has run its full length.
    	if(effects_Time>=effects_Duration_outro){
    		menuEffectIntro = true;
    		if(selectedTier_next!=Multiplayer.sharedMultiplayer().selectedTier){
    			
    			// Tier n selects weapon n + 1. Only tiers 1 to 4 are mapped here.
    			switch(selectedTier_next){
    			case 1:
    				selectedWeapon = 2;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 2;
    				Multiplayer.sharedMultiplayer().selectedTier = 1;
    				break;
    			case 2:
    				selectedWeapon = 3;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 3;
    				Multiplayer.sharedMultiplayer().selectedTier = 2;
    				break;
    			case 3:
    				selectedWeapon = 4;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 4;
    				Multiplayer.sharedMultiplayer().selectedTier = 3;
    				break;
    			case 4:
    				selectedWeapon = 5;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 5;
    				Multiplayer.sharedMultiplayer().selectedTier = 4;
    				break;
    			}  
    			// This is read after selectedTier is updated, so the victories belong to the new
    			// tier.
    			_victories = Multiplayer.sharedMultiplayer().getSelectedTierVictories();
    			checkUpgradesForUnlock();
    			setWeaponViewForType(selectedWeapon);
    			updateTexturesAndTexts();
    			
    		}
    	}
    	if(!_capture){
    		 drawIntroAndOutroEffects(gl);
    	}
    	else{
    		
    		updateTexturesWithEffect("intro", "menu_shop_background");
    		drawTexturesWithEffect(gl, "intro", "menu_shop_background");
        	
        	// Rectangles use design coordinates, scaled per axis by ratio.
        	drawRectangle(gl, new CGRect(294.0f*ratio.x, 68.0f*ratio.y,  312.0f*ratio.x, 887.0f*ratio.y), 117, 117, 78,0.7f);
        	drawRectangle(gl, new CGRect(66.0f*ratio.x, 68.0f*ratio.y,  175.0f*ratio.x, 887.0f*ratio.y), 0, 0, 0,1f);
        	drawRectangle(gl, new CGRect(96.0f*ratio.x, 646.0f*ratio.y,  115.0f*ratio.x, 4.0f*ratio.y), 255, 255, 255,0.8f);
        	drawRectangle(gl, new CGRect(96.0f*ratio.x, 843.0f*ratio.y,   115.0f*ratio.x, 4.0f*ratio.y), 255, 255, 255,0.8f);
        	
    		updateWeaponWithEffect("gunUpgrades_weapon","intro");
        	drawWeaponWithEffect(gl, "gunUpgrades_weapon","intro");
        	
        	
        	//Buy menu
        	gl.glPushMatrix();
        	if(_iPad&&!_iPod4){
        		gl.glTranslatef(-144.0f*ratio.x, -42.0f*ratio.y, 0.0f);
        	}
        	else{
        		gl.glTranslatef(-100.0f*ratio.x, -42.0f*ratio.y, 0.0f);
        	}   
        	
        	updateTexturesWithEffect("intro", "shop_gunShop_buyMenu");
        	
        	
        	drawTexturesWithEffect(gl, "intro", "shop_gunShop_buyMenu", 0);
        	
        	//stat labels
        	gl.glPopMatrix();
        	// Labels are rotated 270 degrees to match the rotated shop layout.
        	drawText(gl, "accur.", new PointF(193.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "dmg.", new PointF(166.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "f.rate", new PointF(139.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "reload.", new PointF(112.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
    	
            gl.glPushMatrix();
            gl.glTranslatef(170.0f*ratio.x, 743.0f*ratio.y, 0);
            gl.glRotatef(270.0f, 0, 0, 1);
            ((AngelCodeFont) fonts.elementAt(2)).drawStringAt_text_alignment(gl, new PointF(0, 0), _weapons.elementAt(selectedWeapon).weaponName(), Types.Alignment.aCenter);
            gl.glPopMatrix();
    		
            ((AngelCodeFont) fonts.elementAt(0)).drawStringAt_text_alignment(gl, new PointF(94.0f*ratio.x, 880.0f*ratio.y), "OVERKILL", Types.Alignment.aLeft);
            
            // The capture is taken on the first frame the card is drawn, after this frame's
            // content is already rendered. At frame 10 capture mode ends and the confirmation
            // alert is shown.
            captureIndex++;
            if(captureIndex==1){
            	captureToPhotoAlbum(gl);
            }
            else if(captureIndex>=10){
            	captureIndex = 0;
            	_capture = false;
            	 UIAlertView.initWithTitle(_context, "Weapon captured!", "Your weapon picture has been stored in Gallery. Share it on Facebook, via email or show it to your friends!", this, "Ok").show();  
            	 updateTexturesAndTexts();
            }
    	}
    	
    	
        // Code 1 goes to the menu and code 2 goes to the camp. outDelay makes at least one frame
        // pass before the transition starts.
        if(performDelayedAction>0){     
        	
        	if(outDelay>=1){
        		if(performDelayedAction==1){
        			toMenu();
        		}
        		if(performDelayedAction==2){
        			refreshWaitingTime(gl);
        			toCamp();
        			performDelayedAction = 0;
        		}
        	}
        	outDelay++;
        	
        	gl.glPopMatrix();
        
        	if(_iPad&&!OverkillActivity.is_hdDevice()){
            	
        		gl.glLoadIdentity();
            }
            if(_iPad&&!_iPod4){
           
            	if(OverkillActivity.is_hdDevice()){
            		gl.glPushMatrix();
            		gl.glTranslatef(0, -hdDevice_stripeSize_height/2, 0);
            		// Undoes the 1.13 stretch for the overlay. For example, deviceHeight 1280 and
            		// screenHeight 1024 give 1280 / 1157.12 ≈ 1.106.
            		float a = deviceHeight/(screenHeight*1.13f);
        	    	gl.glScalef(a, a, 0);
    				// The overlay x position depends on the device: 384 on iPad, 320 on iPod4, 342
    				// otherwise.
    				_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
    				gl.glPopMatrix();
            	}else{
            		_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
            	}
            	
			
			}
			else if(_iPod4){
				_texture[5].drawAtPoint(gl,new PointF(320.0f*ratio.x, 512.0f*ratio.y));
			}
			else{
				_texture[5].drawAtPoint(gl,new PointF(342.0f*ratio.x, 512.0f*ratio.y));
			}
        
        }
        else if(performDelayedAction==0){
        	if(_iPad&&!OverkillActivity.is_hdDevice()){
            	
        		gl.glLoadIdentity();
            }
        	gl.glPopMatrix();
        	 if(_iPad&&!_iPod4){
           	 
             	if(OverkillActivity.is_hdDevice()){
             		gl.glPushMatrix();
             		gl.glTranslatef(0, -hdDevice_stripeSize_height/2, 0);
             		float a = deviceHeight/(screenHeight*1.13f);
         	    	gl.glScalef(a, a, 0);
    				_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
    				gl.glPopMatrix();
             	}else{
             		_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
             	}
     			
     		}
         	else if(_iPod4){
     			_texture[5].drawAtPoint(gl,new PointF(320.0f*ratio.x, 512.0f*ratio.y));
     		}
     		else{
     			_texture[5].drawAtPoint(gl,new PointF(342.0f*ratio.x, 512.0f*ratio.y));
     		}
        	 if(WebViewTestActivity.isLoaded()){
             	multiplayerTextures[7].drawAtPoint(gl, new PointF(70.0f*ratio.x, 150.0f*ratio.y));  
             	gl.glPushMatrix();
             	gl.glRotatef(-90, 0, 0, 1);
             	// From here on, coordinates are in unscaled design units.
             	gl.glScalef(ratio.x, ratio.y,1);
             	
             	
             	drawRectangle(gl, new CGRect(-795.0f, 120.0f,  590.0f, 100.0f), 0, 0, 0,0.8f);
             	
             	gl.glTranslatef(-500.0f, 190.0f, 0);
             	if(!_iPad || _iPod4){
             		// Phone layouts draw the waiting indicator at double size.
             		gl.glScalef(2.0f, 2.0f, 2.0f);
             	}
             	
             	// Steps through textures 8, 9 and 10 as the whole-number part of the media time
             	// advances.
             	switch((int) Multiplayer.sharedMultiplayer().currentMediaTime() % 3){
             	case 0:
                 	multiplayerTextures[8].drawAtPoint(gl, new PointF(0, 0));
                 	break;
                 case 1: 
                 	multiplayerTextures[9].drawAtPoint(gl, new PointF(0, 0));
                 	break;
                 case 2:
                 	multiplayerTextures[10].drawAtPoint(gl, new PointF(0, 0));
                 	break;
             	}
                 
             	if(MultiplayerWebAccount.sharedMultiplayerWebAccount().isRandomMatch()){
             		// The random-match label sits 20 units lower, or 40 on iPad, and is drawn at
             		// half scale.
             		gl.glTranslatef(0.0f, -20.0f, 0);
             		if(_iPad&&!_iPod4){
                 		
                 		gl.glTranslatef(0.0f, -20.0f, 0);
                 	}
             		gl.glScalef(0.5f, 0.5f,1.0f);
             		multiplayerTextures[11].drawAtPoint(gl, new PointF(0, 0));
                 	
             	}
             	gl.glPopMatrix();
             }
        }
        // While counting down, a dim backdrop is drawn. At 1 the Killpedia is shown.
        if(killpediaWillShow>1&&!killpediaShowing){
        	killpediaWillShow--;
        	
        	
        	drawRectangle(gl, new CGRect(0.0f, 512.0f, 2000.0f, 2000.0f), 0, 0, 0,0.5f);
        	
        }
        if(killpediaWillShow==1&&!killpediaShowing){
        	// Created lazily on first use and reused on later openings.
        	if(killpedia==null){
    			killpedia = new Killpedia();
    			killpedia.init(gl, deviceType, false, _iPad,_iPod4,  0.0f, 0.0f, deviceHeight, ratioFloat,new PointF(0.0f,0.0f),1.0,new PointF(500.0f,500.0f));
    		}
        	
        	killpediaWillShow = 0;
        	killpediaShowing = true;
        	// The first-run mode is used until the killPediaShowed key is set.
        	if(!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
        		killpedia.setFirstRun(true);
        	}
        
        }
        
        if(killpediaShowing){
        	killpedia.draw(gl,true);
        }
        
        // Restores standard alpha blending for whatever is drawn next.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        if(!weaponEditor){
         }
        
        //check low performance
        if(NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture")==false&&NSUserDefaults.standardUserDefaults().boolForKey("detectionCompleted")==false&&OverkillActivity.lowSizeTextureLocked==false){
			
			fps_frames++;
			long time = System.currentTimeMillis();
			long timeInterval = (long) (time-fps_startInterval);
			// Frames are counted in windows of at least one second.
			if(timeInterval>=1000){
				Log.d("","hovno SHOP FPS "+fps_frames+" timeInterval "+ (System.currentTimeMillis()-fps_startInterval));
				// An alert on screen restarts the slow-window count.
				if(OverkillActivity.showingAlertView)fps_showCount = 0;
				// Every window increments fps_showCount; -1 means the warning was already shown.
				// Starting from 0, six consecutive windows under 20 frames raise the restart
				// warning.
				if(fps_showCount>4&&fps_showCount!=-1&&fps_frames<20){
					fps_showCount = -1;
					UIAlertView cal = UIAlertView.initWithTitle(_context, " Warning", "Your performance is low, game will restart in standard resolution.", this, "Restart Overkill");
					// The tag lets the delegate callback identify the restart alert.
					cal.tag = 77;
			        cal.show();
				}
				else if(fps_frames>=20){
					
					// One window of 20 or more frames ends detection for good, so this check stops
					// running.
					NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
					NSUserDefaults.standardUserDefaults().synchronize();
				}
				if(fps_showCount>-1)fps_showCount++;
				fps_frames = 0;
		
				fps_startInterval = System.currentTimeMillis();
			}
        	
		}
    }

	public void inviteAlert() {
		
	}

	public void inviteReceived() {
		// An invitation sends the view back to the main menu with outto 5.
		goToMainmenu= true;
		outto=5;
	}

	public boolean keyPressed(int keyCode, KeyEvent event) {
		
		boolean result = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// BACK while touch is locked and no delayed action is pending cancels the match;
				// otherwise it sets performDelayedAction to 1 and locks touch. Other keys return
				// false, and non-down actions still return true.
				if(touchLocked && performDelayedAction == 0){
					playSound("click_01");	
					cancelMatch();
				}else{
					performDelayedAction = 1;
					touchLocked = true;
				}
			}else{
				result = false;
			}
		}
		return result;
	}

	public boolean isQuickLoadingScreenActive(){
		// True only while performDelayedAction is 0.
		return performDelayedAction == 0 ? true:false;
	}

	/**
	 * On iPad the caller's rect is changed in place, so reusing the same rect shifts it again.
	 * Example: x 100 becomes (100-51)*1.13 = 55.37. rect.y is the upper y bound, and the box
	 * extends down by height.
	 */
	public boolean isInRect(CGRect rect, PointF pt){
		
		//iPad adjustment
		if(_iPad){
			rect.setX((rect.x() - 51) * 1.13f);
			rect.setWidth(rect.width() * 1.13f);
		}

		if((pt.x > rect.x())&&(pt.x < (rect.x() + rect.width()))&&(pt.y < (rect.y()))&&(pt.y > rect.y() - rect.height())){
			return true;
        }else {
        	return false;
        }
	}
	/**
	 * Hit test using position plus relativePosition as the texture centre. left widens the
	 * larger-x bound, right the smaller-x, up the larger-y and down the smaller-y, each scaled by
	 * ratio. Off iPad, x is scaled then moved 46 units; with x=146 and ratio.x=1 that gives 100.
	 * Returns false when the element's texture is not drawn.
	 */
	public boolean isInTextureFromDictionary(Hashtable<String, Vector<Foundation>> d, String key, int index, float up, float down, float left, float right, PointF pt){
		if(d.get(key).elementAt(index).isDrawTexture()){
			float left_ratio = left * ratio.x;
			float right_ratio = right * ratio.x;
			float up_ratio = up * ratio.y;
			float down_ratio = down * ratio.y;
		
			Hashtable<String, Object> dT = d.get(key).elementAt(index).textureDictionary();
			int textureIndex = d.get(key).elementAt(index).textureIndex(); 		
			@SuppressWarnings("unchecked")
			Texture2D texture = ((Vector<Texture2D>)dT.get(key)).elementAt(textureIndex);
			CGRect rect = new CGRect(0,0,0,0);
		
			rect.setX(d.get(key).elementAt(index).position().x);
			rect.setY(d.get(key).elementAt(index).position().y);
	
			float ff1 = rect.x();
			rect.setX(ff1 + d.get(key).elementAt(index).relativePosition().x);
			ff1 = rect.y();
			rect.setY(ff1 + d.get(key).elementAt(index).relativePosition().y);
			
			rect.setWidth(texture.getSize().x);
			rect.setHeight(texture.getSize().y);
			
			if(!_iPad){
				rect.setX(rect.x()*ratio.x - (46*ratio.x));
				rect.setY(rect.y()*ratio.y);
			}
			
			if(_iPad){
				rect.setX((rect.x() - 51) * 1.13f);
				rect.setWidth(rect.width() * 1.13f);
			}
					
			if(rect.x() + rect.width()/2 + left_ratio > pt.x && rect.x() - rect.width()/2 - right_ratio < pt.x && rect.y() + rect.height()/2 + up_ratio > pt.y && rect.y() - rect.height()/2 - down_ratio < pt.y){
	        	return true;
	        }else {
	        	return false;
	        }
		}else{
			return false;
		}
		
		
	}

	public int getDelayedAction(){return performDelayedAction;}
	public boolean goToMainmenu(){return goToMainmenu;}
	public void loadTexturesWeapon(GL10 gl, int weaponIndex, int mode, boolean smooth){
		// Indices past the weapon list are ignored, and so are weapons already marked fully
		// loaded.
		if(weaponIndex <= _weapons.size()-1){
			Vector<Texture2D> tStock = new Vector<Texture2D>();
			Vector<Texture2D> tCart = new Vector<Texture2D>();
			Vector<Texture2D> tLazer = new Vector<Texture2D>();
			Vector<Texture2D> tGripp = new Vector<Texture2D>();
			Vector<Texture2D> tSuppressor = new Vector<Texture2D>();
			
			if(!_weapons.elementAt(weaponIndex).isLoadedAllTextures()){
				int upgrades = 0;
				StringBuilder pathTmpSB = new StringBuilder("");
				// From here weaponIndex is 1-based. The weapon entry is reached as weaponIndex-1,
				// and file names use the number, after the remap below. Example: entry 2 becomes
				// 3, then set 19, so it loads "19_stock_0.png" to "19_stock_3.png".
				weaponIndex +=1;
				// Modes 0 and 2 load four variants per part and mark the weapon fully loaded. Mode
				// 1 loads only variant 0 and leaves it unmarked, so a later call still loads the
				// rest. Any other mode tries no files but still appends five empty lists.
				if(mode == 0){
					upgrades = 4;
					_weapons.elementAt(weaponIndex-1).setLoadedAllTextures(true);
				}else if(mode == 1){
					 upgrades = 1;
					 _weapons.elementAt(weaponIndex-1).setLoadedAllTextures(false);
				}else if(mode == 2){
					upgrades = 4;
					 _weapons.elementAt(weaponIndex-1).setLoadedAllTextures(true);
				}
				
				// weapons 3-5 use the texture sets 19-21
				if(weaponIndex == 3) 
				{
					weaponIndex = 19;
				}
				else if(weaponIndex == 4)
				{
					weaponIndex = 20;
				}
				else if(weaponIndex == 5)
				{
					weaponIndex = 21;
				}
				
				Vector<Vector<Texture2D>> tmpV = new Vector<Vector<Texture2D>>();
				switch (weaponIndex) {
				case 1:	tmpV = tWeapon1;break;
				case 2:	tmpV = tWeapon2;break;
				case 3:	tmpV = tWeapon3;break;
				case 4:	tmpV = tWeapon4;break;
				case 5:	tmpV = tWeapon5;break;
				case 6:	tmpV = tWeapon6;break;
				case 7:	tmpV = tWeapon7;break;
				case 8:	tmpV = tWeapon8;break;
				case 9:	tmpV = tWeapon9;break;
				case 10:tmpV = tWeapon10;break;
				case 11:tmpV = tWeapon11;break;
				case 12:tmpV = tWeapon12;break;
				case 13:tmpV = tWeapon13;break;
				case 14:tmpV = tWeapon14;break;
				case 15:tmpV = tWeapon15;break;
				case 16:tmpV = tWeapon16;break;
				case 17:tmpV = tWeapon17;break;	
				case 18:tmpV = tWeapon18;break;
				case 19:tmpV = tWeapon19;break;		
				case 20:tmpV = tWeapon20;break;	
				case 21:tmpV = tWeapon21;break;
				default:break;
				}
				// Only mode 2 clears the set, so other modes append five more lists after any
				// already held.
				if(mode == 2)
					tmpV.removeAllElements();
				
			
					// b is the part and c the upgrade variant. A missing file is skipped, so a
					// part list can be shorter than upgrades and later variants move down a
					// position.
					for(int b=0; b<5; b++){
						for(int c=0; c<upgrades; c++){
							switch (b) {
							case 0:	
								if(weaponIndex == 21)
									Log.d("", "");
								pathTmpSB = new StringBuilder(""+weaponIndex+"_stock_"+c);
								break;
							case 1:pathTmpSB = new StringBuilder(""+weaponIndex+"_cart_"+c);break;
							case 2:pathTmpSB = new StringBuilder(""+weaponIndex+"_scope_"+c);break;
							case 3:pathTmpSB = new StringBuilder(""+weaponIndex+"_barell_"+c);break;
							case 4:pathTmpSB = new StringBuilder(""+weaponIndex+"_mouth_"+c);break;
							default:break;
							}
						
							if(AssetLoader.getInstance().fileExistsAtFilePath(pathTmpSB+".png")){
							
								switch (b) {
								case 0:	tStock.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 1:	tCart.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 2: tLazer.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 3:	tSuppressor.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 4:	tGripp.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								}
							}	
						}
					}
					// Slot order is stock, cart, scope, barell, mouth, which matches the partIds
					// used in drawWeaponWithEffect.
					tmpV.add(tStock);
					tmpV.add(tCart);
					tmpV.add(tLazer);
					tmpV.add(tSuppressor);
					tmpV.add(tGripp);
					
					tStock = new Vector<Texture2D>();
					tCart = new Vector<Texture2D>();
					tLazer = new Vector<Texture2D>();
					tGripp = new Vector<Texture2D>();
					tSuppressor = new Vector<Texture2D>();
			}
		}
	}
	public  void drawWeaponWithEffect(GL10 gl, String weaponPart, String effectType){
		
		int partId = 0;
		String effectName = "";
		
		if		(weaponPart.equals("stock"))	partId = 0;
		else if (weaponPart.equals("cart"))		partId = 1;
		else if (weaponPart.equals("scope"))	partId = 2;
		else if (weaponPart.equals("barell"))	partId = 3;
		else if (weaponPart.equals("mouth"))	partId = 4;
		
		effectName = weaponPart+"_"+effectType;
		
		int texture_id = partId;
		PointF position = new PointF(0, 0);
		
		// order in which the five weapon parts are drawn
		int [] oPieces = new int[5];
		
		oPieces[0] = 0;
		
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0){
			oPieces[1] =  2; 
			oPieces[2] =  1; 
			oPieces[3] =  3; 
			oPieces[4] =  4; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0){
			oPieces[1] =  4; 
			oPieces[2] =  1; 
			oPieces[3] =  3; 
			oPieces[4] =  2; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0){
			oPieces[1] =  4; 
			oPieces[2] =  2; 
			oPieces[3] =  1; 
			oPieces[4] =  3; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0){
			oPieces[1] =  1; 
			oPieces[2] =  3; 
			oPieces[3] =  4; 
			oPieces[4] =  2; 
		}
		if(selectedWeapon_next == 10){
			oPieces[1] = 4; 
			oPieces[2] = 2; 
			oPieces[3] = 3; 
			oPieces[4] = 1;
		}
		if(selectedWeapon_next == 15){
			oPieces[1] = 3; 
			oPieces[2] = 2; 
			oPieces[3] = 4; 
			oPieces[4] = 1;
		}
		
		if(selectedWeapon_next == 16 || selectedWeapon_next == 17){
			oPieces[0] = 3; 
			oPieces[1] = 0; 
			oPieces[2] = 2; 
			oPieces[3] = 4; 
			oPieces[4] = 1;
		}
		
		for(int pieceIndex = 0; pieceIndex < 5; pieceIndex++){
			
			int c = oPieces[pieceIndex];
			
			Texture2D texture = null;
			PointF effect_xy = new PointF(0, 0);
			boolean dFoundationShouldBeUpgrade = false;	
			float alpha = 0;
			float scale = 0;
			
			if(_iPad){
				scale = _weapons.elementAt(selectedWeapon).zoomMin();	
			}else{
				if(effectType == "changePart") {
					scale = _weapons.elementAt(selectedWeapon).zoomMin();	
				}
			}
				
			// During changePart the part being changed starts at alpha 0 and the others at 1.
			// Effect alphas are then added on top.
			if(effectType == "changePart"){
				
				if(c == texture_id){
					alpha = 0;
				}else{
					alpha = 1;	
				}
				
				// Weapon 16 with barrel upgrade 1 hides its mouth piece while any barell
				// changePart effect has not ended. Drawing shifts the same piece by (2, -41).
				if(selectedWeapon == 16 && c == 4 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[3] == 1){
					boolean ot = true;
					
					for(Effect e : dWeaponEffects.get("barell_"+effectType)){
						if(!e.isEnded()){
							ot=false;
							break;
						}
					}
					
					if(!ot){
						alpha = 0;
					}
					
					
				}
			}
			
			// Offsets, alpha and scale are summed over every effect with this name. This applies
			// to the changed part only, or to all pieces for changeWeapon and the two shop views.
			if(effectType.equals("changePart") && c == texture_id || effectType.equals("changeWeapon") || weaponPart.equals("gunUpgrades_weapon") || weaponPart.equals("gunShop_weapon") ){
				
				for(Effect e : dWeaponEffects.get(effectName)){
					effectsCycleCounter ++;
					
					dFoundationShouldBeUpgrade = e.isChangePart();
					boolean changeW = e.isChangeWeapon();
					effect_xy.x += e.position().x;
					effect_xy.y += e.position().y;
					alpha += e.alpha();	
					scale += e.scale();	
					
					// the weapon is switched once the last part has faded out
					if(changeW && pieceIndex == 4 && alpha == 0){
						selectedWeapon = selectedWeapon_next;
						setWeaponViewForType(selectedWeapon);		
						updateTexturesAndTexts();
					}	
				}
			}
				
			// The selected upgrade is written into slot c before drawing, so the new variant shows
			// in this same frame.
			if(dFoundationShouldBeUpgrade){
				_weapons.elementAt(selectedWeapon).equipedUpgrades()[c] = selectedUpgrade;
				updateTexturesAndTexts();
			}
			
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(c).size() > 0){
			
				int orderToDraw = _weapons.elementAt(selectedWeapon).equipedUpgrades()[c];
			
				Vector<Texture2D> vTextures = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(c);
			
				if(vTextures.size() > orderToDraw)
					texture = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(c).elementAt(orderToDraw);

			
				position.x = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(c).x();
				position.y = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(c).y();
			
				if(selectedWeapon == 16 && c == 4 && _weapons.get(selectedWeapon).equipedUpgrades()[3] == 1){
					position.y -= 41;	
					position.x += 2;
				}
			
				
				gl.glPushMatrix();

				if( _iPad){
					// Reached only when _iPad is also set; it adds an extra offset of (-45, -20).
					if(_iPod4){
						gl.glTranslatef((effect_xy.x*ratio.x)-screenShift-45, (effect_xy.y*ratio.y)-20, 0);
					}else{
						gl.glTranslatef((effect_xy.x*ratio.x)-screenShift, (effect_xy.y*ratio.y), 0);
					}
					
				}else{
					if(effectType == "changePart") 	gl.glTranslatef((effect_xy.x*ratio.x)-screenShift, effect_xy.y*ratio.y, 0);	
					else 							gl.glTranslatef(effect_xy.x-screenShift, effect_xy.y, 0);
				}
				
				gl.glScalef(scale, scale, 0);
				
				// Below full alpha the source is scaled by alpha so the glColor4f fade applies. At
				// full alpha the source colour is used unscaled.
				if(alpha < 1f){
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}else { 
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				gl.glColor4f(1, 1, 1, alpha);	
			
				
				gl.glTranslatef(position.x, position.y, 0);
				
				if(texture != null)texture.drawAtPoint(gl, new PointF(0,0));
				
				// Reset so later drawing is not faded by this piece's alpha.
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
			}
		}		
	}

	/**
	 * Weapons 0-17 are loaded. Entries 2-5 take their bought state from multiplayer slots 0-3, and
	 * every other entry is set not bought. moneyBeforeShopping keeps the starting balance.
	 */
	public void load() {
		selectedWeapon = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedWeapon_next = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedTier_next = Multiplayer.sharedMultiplayer().selectedTier;
		money = defaults.integerForKey("money");moneyBeforeShopping = money;
		moneySpent = defaults.integerForKey("moneySpent");
		totalScore = defaults.integerForKey("totalScore");
		for(int loadCount = 0; loadCount < 18; loadCount++)
			loadWeapon(loadCount);
		int weaponCount = _weapons.size();
		for(int i=0;i<weaponCount;i++)
		{
			switch (i)
			{
				case 2:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(0));
					break;
				}
				case 3:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(1));
					break;
				}
				case 4:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(2));
					break;
				}
				case 5:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(3));
					break;
				}
				default:
					_weapons.get(i).setBought(false);
			}
		}
	}

	/*
	 * Shop screen for multiplayer weapons. loadWeapon builds one Weapon per call from a binary data
	 * file and overlays the player's saved purchase and equip state.
	 */

	/**
	 * Must be called once per weapon, in ascending order from 0 with no gaps; otherwise
	 * get(weaponIndex) reaches a different weapon or goes out of range. ratio, screenShift and
	 * dShopTextures must be set first, since they are handed to the Weapon here. Synchronized so
	 * two loads on this instance cannot interleave their add and get calls.
	 */
	public synchronized void loadWeapon(int weaponIndex){
		String weapName;
		DataInputStream stream = null;
		if(defaults.integerForKey("multiplayer_appVersion")<22 && weaponIndex == 4){

		}
		
		// _iPod4 wins when both flags are set; with neither set, the iPodOld file is used.
		if(_iPod4){
			weapName = "iPod4_multiplayerWeapons"+weaponIndex+".data";
		}else if(_iPad && !_iPod4){
			weapName = "iPad_multiplayerWeapons"+weaponIndex+".data";
		}else{
			weapName = "iPodOld_multiplayerWeapons"+weaponIndex+".data";
		}
		
		File file = OverkillActivity.instance.getFileStreamPath(weapName);
		
		
		try {

			// A copy in app-private storage takes precedence over the one bundled under
			// assets/guns.
			if (file.exists()){
				stream = new DataInputStream(OverkillActivity.instance.openFileInput(weapName));
			}else{
				stream = new DataInputStream(OverkillActivity.instance.getAssets().open("guns/"+weapName));
				Log.d("NAME--------", "guns/"+weapName);
			}
			
			// Every read below must match the file layout field for field. DataInputStream reads
			// sequentially, so one missing or extra read shifts every later value.
			String kitName = stream.readUTF();
			
			NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
			MCrypt mcrypt= new MCrypt();
			float power		= stream.readFloat();
			float accuracy	= stream.readFloat();			
			float reliabilaty=stream.readFloat();
			float handling	= stream.readFloat();
			int price		= stream.readInt();			
			// Only the value 1 counts as true; any other int is false.
			boolean shotGun=(stream.readInt() == 1) ? true : false;
			
			//bought states
			String userStateBought = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"bought");
			boolean bought;
			// Only the exact stored string "true" marks the weapon as bought; a missing key means
			// not bought. Keys use the 0-based weaponIndex.
			if(userStateBought != null)
				bought = userStateBought.equals("true") ? true : false;			
			else
				bought = false;
			
			// Fields that are not passed on to the Weapon still have to be read to keep the stream
			// aligned.
			int roundCount=stream.readInt();
			int firstMag=stream.readInt();
			int durabilaty=stream.readInt();
			int flashChance=stream.readInt();

			int caseQuality=stream.readInt();
			int cartridgeTip=stream.readInt();
			int bulletMaterial=stream.readInt();
			
			//retriving wbox settings
			float zoomMin=stream.readFloat();
			float zoomMax=stream.readFloat();
			float zoom=stream.readFloat();
			float cvPointX=stream.readFloat();
			float cvPointY=stream.readFloat();
			float tfPointX=stream.readFloat();
			float tfPointY=stream.readFloat();
			// The weapon position is read here in the header but applied only at the end, after
			// the equip state.
			float wposX=stream.readFloat();
			float wposY=stream.readFloat();
			
			Log.d("Load_weap", kitName);
			// Stays an empty vector when weaponIndex + 1 matches no case below.
			Vector<Vector<Texture2D>> tWeapon = new Vector<Vector<Texture2D>>();
			
			// Maps 1-based ids to texture sets. For example, weaponIndex 2 gives id 3 and uses
			// tWeapon19.
			switch (weaponIndex + 1) {
			case 1:
				tWeapon = tWeapon1;
				break;
			case 2:
				tWeapon = tWeapon2;
				break;
			case 3:
				tWeapon = tWeapon19;
				break;
			case 4:
				tWeapon = tWeapon20;
				break;
			case 5:
				tWeapon = tWeapon21;
				break;
			case 6:
				tWeapon = tWeapon6;
				break;
			case 7:
				tWeapon = tWeapon7;
				break;
			case 8:
				tWeapon = tWeapon8;
				break;
			case 9:
				tWeapon = tWeapon9;
				break;
			case 10:
				tWeapon = tWeapon10;
				break;
			case 11:
				tWeapon = tWeapon11;
				break;
			case 12:
				tWeapon = tWeapon12;
				break;
			case 13:
				tWeapon = tWeapon13;
				break;
			case 14:
				tWeapon = tWeapon14;
				break;
			case 15:
				tWeapon = tWeapon15;
				break;
			case 16:
				tWeapon = tWeapon16;
				break;
			case 17:
				tWeapon = tWeapon17;
				break;
			case 18:
				tWeapon = tWeapon18;
				break;
			default:
				break;
			}
						
			// The Weapon gets the 1-based id weaponIndex + 1, while the preference keys keep
			// weaponIndex.
			_weapons.add(new Weapon(weaponIndex+1, kitName, power, accuracy, reliabilaty,
					price, handling, roundCount, bought, tWeapon, this.ratio, this.screenShift, this.dShopTextures, Multiplayer_WeaponsShopView.this));
			
			// This assumes the add above put the weapon at index weaponIndex.
			_weapons.get(weaponIndex).setZoomMin(zoomMin);
			_weapons.get(weaponIndex).setZoomMax(zoomMax);
			_weapons.get(weaponIndex).setZoomForGunShop(zoom);
			
			_weapons.get(weaponIndex).setCenterOfZoom(new PointF (cvPointX, cvPointY));
			_weapons.get(weaponIndex).setTransForGunShop(new PointF(tfPointX,tfPointY));
			
			// stockSet
			int stockUpgradesNum = stream.readInt();
			
			float sX = stream.readFloat();
			float sY = stream.readFloat();
			PointF pos = new PointF(sX, sY);
			if (weaponIndex == 2)
				Log.d("stock", pos.x + ", " + pos.y);
			_weapons.get(weaponIndex).setStockPosition(pos);
			// Record layout: four floats, four ints, a float, three ints, five floats, then a UTF
			// string. For example, weaponIndex 2 with record 0 looks up
			// "multi_weapon2_stock_bought0".
			for (int i = 0; i < stockUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"stock_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				// This value is read only to advance the stream. The value handed to Upgrade comes
				// from preferences on the next lines.
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"stock_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgStock().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// cartSet
			int cartUpgradesNum = stream.readInt();
			
			// Same section layout as stock. Upgrades are appended in file order, so record i lines
			// up with the key suffix i.
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setCartPosition(pos);
			for (int i = 0; i < cartUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"cart_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"cart_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgCart().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// scopeSet
			int scopeUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setScopePosition(pos);
			for (int i = 0; i < scopeUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"scope_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"scope_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgScope().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// barellSet
			int barellUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setBarellPosition(pos);
			for (int i = 0; i < barellUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"barell_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"barell_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgBarell().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// mouthSet
			int mouthUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setMouthPosition(pos);
			for (int i = 0; i < mouthUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"mouth_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"mouth_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX,gtY; 
						if(!file.exists()){
							gtX = stream.readFloat();
							gtY = stream.readFloat();
						}else{
							gtX = stream.readFloat();
							gtY = stream.readFloat();
						}
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgMouth().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// Slot order is 0 stock, 1 cart, 2 scope, 3 barell, 4 mouth, matching the key names
			// below.
			int equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[0] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[0] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[1] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[1] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[2] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[2] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[3] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[3] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[4] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[4] = equipedUpgrade;
			
			//equiped upgrades
			
			
			int upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"stock_equipedforgame");
			// The stored per-slot values replace the file values just written, so the file ints
			// only matter if the stored values are skipped.
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[0] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"stock_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[0] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"cart_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[1] = upgradeStateInUserDefaults;

			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"cart_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[1] = upgradeStateInUserDefaults;	
				
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"scope_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[2] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"scope_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[2] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"barell_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[3] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"barell_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[3] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"mouth_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[4] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"mouth_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[4] = upgradeStateInUserDefaults;
			
			PointF weaponPos = new PointF(wposX, wposY);
			_weapons.get(weaponIndex).setWeaponPosition(weaponPos);
			
			if (weaponIndex == 2)
				Log.d("WEAP_UPGRADES_LOAD", _weapons.get(weaponIndex).toString());
			
			
		} catch (FileNotFoundException e) {
			// A failed open or a truncated file ends the load at that point. If the failure comes
			// after the add, a partly filled weapon stays in _weapons. If it comes before the add,
			// nothing is added and later indexes no longer line up.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// stream is null when opening failed, so there is nothing to close.
			if (stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}

	public int loadedPercent(){return loadedPercent;}

	public int outto() {
		return outto;
	}

	/**
	 * The intro and outro lengths are each the longest stepDuration plus stepDelay across all
	 * gun-shop containers and the weapon container. Every effect is reset, and the clock restarts
	 * at 0 with the intro flag cleared.
	 */
	public void presetEffectsWithShopState (int shopState, int subShopState) {
		
		effects_Duration_intro = 0;
		for (String tag : shopContainer_gunShop) {
			int duration = resetEffect(tag, "intro");
			effects_Duration_intro = (effects_Duration_intro < duration) ? duration : effects_Duration_intro;
		}
		
		{
			int duration = resetWeaponEffect("gunUpgrades_weapon", "intro");
			effects_Duration_intro = (effects_Duration_intro < duration) ? duration : effects_Duration_intro;
		}
		
		
		effects_Duration_outro = 0;
		for (String tag : shopContainer_gunShop) {
			int duration = resetEffect(tag, "outro");
			effects_Duration_outro = (effects_Duration_outro < duration) ? duration : effects_Duration_outro;
		}
		
		{
			int duration = resetWeaponEffect("gunUpgrades_weapon", "outro");
			effects_Duration_outro = (effects_Duration_outro < duration) ? duration : effects_Duration_outro;
		}

		
		menuEffectIntro = false;
		effects_Time = 0;
		
	}

	public int resetEffect(String containerTag, String suffix) {
		String tag = containerTag + "_"+suffix;
		int maxDuration = 0;
		
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				// The sum is compared as a float but stored truncated: 1.5 plus 0.7 gives 2. A tag
				// with no container contributes 0.
				maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
							(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
				effect.resetEffect();
			}
			
		}
		
		return maxDuration;
	}

	public int resetWeaponEffect(String containerTag, String suffix) {
		String tag = containerTag + "_"+suffix;
		int maxDuration = 0;
		
		// Unlike resetEffect, this expects dWeaponEffects to hold the tag.
		Vector<Effect> container = dWeaponEffects.get(tag);
		for (Effect effect : container) {
			maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
					(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
			effect.resetEffect();
		}
		
		return maxDuration;
	}


	public void newVersion_updateEffect(String tag) 
	{
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				if (!effect.isEnded()){
					
					effect.update();
					// This only ever clears the flag, so the caller must set it to true
					// beforehand. Afterwards it means every effect under the tag has ended.
					newVersion_effectEnded = false;
				}
			}
			
		}
	}

	/**
	 * Takes the full tag as given, with no suffix appended.
	 */
	public int newVersion_resetEffect(String tag) {
		int maxDuration = 0;
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
							(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
				effect.resetEffect();
			}
			
		}
		
		return maxDuration;
	}


	/**
	 * Several UI keys share one sound. A key not listed here plays nothing.
	 */
	public void playSound(String key)
	{
		if(key.equals("click_01"))					sharedSoundManager.playSoundWithKey("click_03", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);

		if(key.equals("click_weaponTable"))			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);
		if(key.equals("click_campSelect"))			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);
	
		if(key.equals("click_accept"))			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF(0,0) , false, 0.0f, 0.0f);
		if(key.equals("click_buy"))				sharedSoundManager.playSoundWithKey("buyWeapon", sharedSoundManager.soundVolume(), 1.0f,new PointF (0,0), false, 0.0f, 0.0f);
				
		if(key.equals("click_cancel"))				sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF ( 0,0), false, 0.0f, 0.0f);
		if(key.equals("click_equipPart"))			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF ( 0,0), false, 0.0f, 0.0f);			 

	}


	public void placeTexture(GL10 gl, Texture2D texture, PointF point, float rotate, PointF scale, Types.Alignment alignment,Color4 color)
	{
		// The push and pop keep the translate, rotate and scale local to this one texture.
		gl.glPushMatrix();
		gl.glTranslatef(point.x, point.y, 0);
		gl.glRotatef(rotate, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale.x, scale.y, 0.0f);
		// If any of r, g or b is above 1, all three are treated as 0 to 255 and divided by 256
		// (255 becomes about 0.996). Alpha is never rescaled.
		if(color.r<=1&&color.g<=1&&color.b<=1)		gl.glColor4f(color.r, color.g, color.b, color.a);
		else										gl.glColor4f(color.r/256, color.g/256, color.b/256, color.a);
		// aRight draws through the overload without an alignment argument.
		if(alignment != Types.Alignment.aRight)	texture.drawAtPoint(gl, new PointF(0,0), alignment);
		else											texture.drawAtPoint(gl, new PointF(0,0));
		gl.glPopMatrix();
	}

    public void placeTexture(GL10 gl, Texture2D texture, PointF point, PointF scale)
    {
		// Draws unrotated, untinted white, using the default right-aligned path.
		placeTexture(gl, texture, point, 0, scale, Types.Alignment.aRight, new Color4(1,1,1,1));
    }

    public void reportAchievementIdentifier(String identifier, float percent) {};

    public void refreshWaitingTime(final GL10 gl)
    {
        MultiplayerWebAccount.sharedMultiplayerWebAccount().getMatchmakingTimesWithBlock(new MultiplayerWebAccount.MultiplayerTimesHandler() {
            @Override
            public void block(float r1, float r2, float r3) {
                String value = " ";
                float selectedTier = 0;
                // Only tiers 1 to 3 choose a matrix time. Any other tier leaves 0, which shows a
                // blank.
                switch (Multiplayer.sharedMultiplayer().selectedTier) {
                    case 1:
                        selectedTier = r1;
                        break;
                    case 2:
                        selectedTier = r2;
                        break;
                    case 3:
                        selectedTier = r3;
                        break;
                    default:
                        break;
                }
                // Thresholds in seconds: under 1 shows a blank, under 10 shows one decimal, under
                // 60 shows whole seconds, under 120 shows minutes rounded half up (90 becomes
                // "2min"), and anything longer shows ">2min".
                if (selectedTier < 1) {
                    value = " ";
                } else if (selectedTier < 10) {
                    value = String.format("aprox. wait time %.1fsec", selectedTier);
                } else if (selectedTier < 60) {
                    value = String.format("aprox. wait time %.0fsec", selectedTier);
                } else if (selectedTier < 120) {
                    value = String.format("aprox. wait time %.0fmin", selectedTier / 60);
                } else {
                    value = "aprox. wait time >2min";
                }

                // The old label texture is freed before its slot is replaced, so index 11 must
                // already hold a texture.
                multiplayerTextures[11].dealloc(gl);
                multiplayerTextures[11] = new Texture2D(gl, easyGlyph.writeTextToTexture(value), "remaining_time", true);
            }
        });
    }

 public void renderGamut(GL10 gl, PointF point, int height, int width, int upgraded, int fixed, int downgraded)
    {
    	// Source colour is taken as-is and not multiplied by alpha, so the glyph textures are
    	// expected to carry premultiplied alpha.
    	gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
    	float SingleGlyphHight = 0;
   	if(_iPad)SingleGlyphHight=20.0f*ratio.x;
    	else SingleGlyphHight = 9.5f;
		// width is reused below as the count of grip glyphs
		int graphicsUpgraded = 0;
		// Worked example: height 10, width 4, upgraded 3, downgraded 0, fixed 0 gives 4 glyphs of
		// _texture[0], then 3 of _texture[2], then 3 of _texture[1].
		if(upgraded>Math.abs(downgraded))		{graphicsUpgraded = width; width = Math.abs(downgraded);}
		else if ( Math.abs(downgraded)> upgraded){
			if( Math.abs(upgraded+downgraded)>=width)
				{graphicsUpgraded = 0; if(fixed!=0)width-=fixed;}
			else	{
				graphicsUpgraded = width-Math.abs(upgraded+downgraded); 
				width = (upgraded<0?Math.abs(upgraded):0)+(downgraded<0?Math.abs(downgraded):0);
				if(fixed!=0)width-=fixed;
				}
		}
		else		{graphicsUpgraded = width+upgraded+downgraded; width = Math.abs(downgraded);}
	int graphicsDowngraded =(upgraded+downgraded<0)?0:upgraded+downgraded;
    int 		graphicsUsed = height;
     // Draws exactly height glyphs stacked downward, one glyph height apart. Each slot takes the
     // first count still above zero, in the order _texture[0], [2], [4], [3], then [1].
     // graphicsUsed starts at height, so any slot not claimed earlier falls back to _texture[1].
     for (int index = 0;index<height;index++)
        {
         		if(graphicsUpgraded>0) 		 { 	
        					 _texture[0].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 graphicsUpgraded--;}        			//textureUpgraded
             else if(graphicsDowngraded>0)	 {	
        					 _texture[2].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 graphicsDowngraded--;}	//textureDowngraded
             else if(fixed>0)		 		 {	
        					 _texture[4].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 fixed--;}				//textureFixed
             else if(width>0)	 	 {	
            		 	 	 _texture[3].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 width--;}        //textureGripH   
             else if(graphicsUsed>0)			 {
        		 			 _texture[1].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        		 			 graphicsUsed--;}
        		 				//textureUsed   
        }
  
    }

	public void save() 
	{
		// Assumes _weapons holds at least 18 entries. Weapons 2 to 5 mirror the multiplayer bought
		// flags 0 to 3, and every other weapon is marked not bought.
		for (int i = 0; i<18; i++) {
			switch (i) {
			case 2:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(0));
				break;
			case 3:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(1));
				break;
			case 4:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(2));
				break;
			case 5:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(3));
				break;
			default:
				_weapons.get(i).setBought(false);
				break;
			}
		}

		
		//multiplayer weapon data

		Multiplayer_WeaponsData multiplayerWeaponData = Multiplayer_WeaponsData.sharedMultiplayerWeaponsData();
		WeaponCfg multiplayerWeaponDataForLoading = new WeaponCfg();

		//money 
		defaults.setFloat( defaults.floatForKey("totalTime")+this._totalTime ,"totalTime");
		this._totalTime = 0;
		
		// The count is written as the current list size, not a fixed 18.
		defaults.setInteger(_weapons.size(), "weapons_count");
		defaults.setInteger(money, "money");
		
		// Adds the net spend since the last save to the running total. Going from 500 to 320
		// adds 180. A balance that rose makes the total shrink.
		moneySpent+= moneyBeforeShopping-money;
		moneyBeforeShopping = money;
		defaults.setInteger(moneySpent, "moneySpent");
		
		//weapon data 

		multiplayerWeaponDataForLoading.weaponID = selectedWeapon;
		multiplayerWeaponDataForLoading.bought = true;
		multiplayerWeaponDataForLoading.weaponName = _weapons.get(selectedWeapon).weaponName();
		multiplayerWeaponDataForLoading.equipedBarrel = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[3];
		multiplayerWeaponDataForLoading.equipedFrontmouth = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[4];
		multiplayerWeaponDataForLoading.equipedScope = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[2];
		multiplayerWeaponDataForLoading.ammo_normal.boughtAmmo =999;
		multiplayerWeaponDataForLoading.ammo_shell.boughtAmmo =0;
		// Weapons 0, 8, 11 and 17 have fixed cartridge sizes. Every other weapon reads it from its
		// equipped slot-1 upgrade, so that slot must hold at least one upgrade.
		int ammo = (selectedWeapon ==0)? 17:
			(selectedWeapon ==8)? 6:
			(selectedWeapon ==11)? 1:
			(selectedWeapon ==17)? 300:
			_weapons.get(selectedWeapon).upgrades().get(1).get(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[1]).ammoQuantity();
		multiplayerWeaponDataForLoading.ammo_normal.cartridge =ammo;
		multiplayerWeaponDataForLoading.ammo_shell.cartridge =0;	
		multiplayerWeaponDataForLoading.grenadeLauncher = false;
		multiplayerWeaponDataForLoading.weaponType_grenadeLauncher = false;

		int i = selectedWeapon;
		int it;
		// accuracy
		it = 0;
		// Each of the five upgrade slots that has entries adds its equipped upgrade's stat plus
		// its allFeatures bonus, then the weapon's base value is added. The int cast truncates
		// after every addition: 0 + 1.6 gives 1, then + 0.7 gives 1 again.
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it =  (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).accuracy());
				it =  (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).accuracy();
		multiplayerWeaponDataForLoading.ammo_normal.accuracy = it;

		// damage; a grenade launcher part adds no damage of its own
		float dmg = (float) 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				if(!_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).isGrenadeLauncher())
					dmg+=_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).damage();

				dmg+=_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
			}
		dmg+=_weapons.elementAt(i).damage();
		multiplayerWeaponDataForLoading.ammo_normal.damage =  dmg;

		// firerate
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).fireRate());
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).fireRate();
		multiplayerWeaponDataForLoading.ammo_normal.firerate = it;   
		// cadence
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				float cadence = it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).cadence();
				it = (int) (cadence + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).cadence();
		multiplayerWeaponDataForLoading.ammo_normal.cadence = it;   		
		// reload
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).reloadSpeed());
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).reloadSpeed();
		multiplayerWeaponDataForLoading.ammo_normal.reloadSpeed = it;   


		multiplayerWeaponData.setWeapon(multiplayerWeaponDataForLoading);
		
		// The stored counter goes down by one on every save.
		defaults.setInteger(defaults.integerForKey("gameRatedIteration")-1, "gameRatedIteration");
		defaults.synchronize();

		if(Multiplayer.sharedMultiplayer().selectedTier == 2 || Multiplayer.sharedMultiplayer().selectedTier == 3)
		{
			// In tiers 2 and 3, a wins-to-next-upgrade value of exactly 2000 forces every upgrade
			// to count as bought.
			if(_winstoNextUpgrade == 2000) multiplayerWeaponData.setAllUpgradeBought(true);
			else multiplayerWeaponData.setAllUpgradeBought(boughtAllUpgrades);
		}
		else
		{
			multiplayerWeaponData.setAllUpgradeBought(boughtAllUpgrades);
		}

		multiplayerWeaponData.setWinsToNextUpgrade(_winstoNextUpgrade);
		
		multiplayerWeaponData.saveWeapon(selectedWeapon);
		
		// back up every weapon
		for (int i2 = 0; i2< 18;i2++)
			saveWeapon(i2);
		defaults.setBool(true, "multiplayerShop_saved");
		defaults.setInteger(1,"multiplayerVersion");
	}

	public void sendAllAchievements()
	{
	}

    public boolean stillPlaying()
    {
        // Always reports false.
        return false;
    }
    public void showRateIt()
    {
        UIAlertView view = UIAlertView.initWithTitle(_context,"", "Rate Overkill, so we can continue with updates.", this, "Never", "Rate it!", "Later");

        // Tag 1001 lets delegate callbacks tell this rate prompt apart from other alerts. The
        // buttons are "Never", "Rate it!" and "Later", in that order.
        view.tag = 1001;
        view.show();
    }

    public void startCheckingConnectionTimeout()
    {
        // Each call restarts the timeout count from 0.
        connectionTimeout_isActive = true;
        connectionTimeout_time = 0;
    }


    public void setSubmenu_gunUpgrade_table()
    {
        // Precondition: selectedWeapon, selectedPart and selectedUpgrade must index existing
        // entries, or Vector.elementAt throws ArrayIndexOutOfBoundsException. A bought upgrade
        // always ends in state 0, whether it is equipped or not.
        if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).bought())
        {
            // Compares against equipedUpgrades_forGame(), not the equipedUpgrades() array that
            // setWeaponViewForType reads.
            if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == selectedUpgrade)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 0;
                //BUTTON - DEQUIP
            }

            else
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 0;
                //BUTTON - EQUIP
            }
        }
        else
        {
            // Only upgrades priced in medals (medals() > 0) can reach state 1 here, and only when
            // the stored medals count covers the cost.
            if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() > 0 && ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() <= medals)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 1;
                //BUTTON - BUY FOR AGENT BADGES
            }
            else
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 2;
            }

            // For money-priced upgrades (medals() == 0), the block above always sets 2, so this
            // check decides the final state: 1 when money covers price(), otherwise 2.
            // Medal-priced upgrades match neither branch here and keep the state from the medals
            // check.
            if(money >= ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).price() && ((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() == 0)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 1;
                //BUTTON - BUY FOR MONEY
            }
            else if(((Upgrade)((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() == 0)
            {
                _prevSubGunUpgradesState = _subGunUpgradesState;
                _subGunUpgradesState = 2;
            }
        }
    }



    public void setWeaponEffects()
    {
        // The table is rebuilt on every call, replacing all entries. Keys are matched as exact
        // strings, including spellings such as "barell_changePart". The current sharedSoundManager
        // is handed to every sound effect here, so it should be assigned before this runs.
        dWeaponEffects = new Hashtable<String,Vector<Effect>>();

        //WEAPON - INTRO
        Vector<Effect> gunUpgradesWeaponIntro = new Vector<Effect>();
        Effect effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
        gunUpgradesWeaponIntro.add(effect);
        dWeaponEffects.put("gunUpgrades_weapon_intro", gunUpgradesWeaponIntro);

        //WEAPON - OUTRO
        Vector<Effect> gunUpgradesWeaponOutro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
        gunUpgradesWeaponOutro.add(effect);
        dWeaponEffects.put("gunUpgrades_weapon_outro", gunUpgradesWeaponOutro);



        //WEAPON_ - INTRO - FROM GUNSHOP
        Vector<Effect> gunUpgradesWeaponIntro_fromGunShop = new Vector<Effect>();
        // The iPad variant scales from 0 to 0 and skips endOfEffect(). The other variant scales
        // from 1 to 1 and calls endOfEffect().
        if(_iPad) {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(0, 0);
            effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
            gunUpgradesWeaponIntro_fromGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", gunUpgradesWeaponIntro_fromGunShop);
        }
        else
        {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(1, 1);
            effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
            effect.endOfEffect();
            gunUpgradesWeaponIntro_fromGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", gunUpgradesWeaponIntro_fromGunShop);
        }

        //WEAPON - OUTRO - TO GUNSHOP
        Vector<Effect> gunUpgradesWeaponOutro_toGunShop = new Vector<Effect>();
        if(_iPad) {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(0, 0);
            effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
            gunUpgradesWeaponOutro_toGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", gunUpgradesWeaponOutro_toGunShop);
        }
        else
        {
            effect = new Effect(320, 0, true, 0, false);
            effect.setFromAlpha(1, 1);
            effect.setFromScale(1, 1);
            effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
            effect.endOfEffect();
            gunUpgradesWeaponOutro_toGunShop.add(effect);
            dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", gunUpgradesWeaponOutro_toGunShop);
        }

        //GUNSHOP WEAPON - INTRO
        Vector<Effect> gunShopWeaponIntro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        // The gun-shop weapon rests at y = -150, while the upgrades view holds it at y = 0. The
        // fromGunShop and toGunShop entries move between these two points, so a change to -150
        // must be made in every entry that uses it.
        effect.setFromPosition(new PointF(0, -1200), new PointF(0, -150));
        effect.endOfEffect();
        gunShopWeaponIntro.add(effect);
        dWeaponEffects.put("gunShop_weapon_intro", gunShopWeaponIntro);

        //GUNSHOP WEAPON - OUTRO
        Vector<Effect> gunShopWeaponOutro = new Vector<Effect>();
        effect = new Effect(320, 0, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -1200));
        effect.endOfEffect();
        gunShopWeaponOutro.add(effect);
        dWeaponEffects.put("gunShop_weapon_outro", gunShopWeaponOutro);

        //GUNSHOP WEAPON - CHANGE WEAPON
        Vector<Effect> gunShopWeaponChangeWeapon = new Vector<Effect>();
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
        effect.setFromAlpha(1, 0);
        effect.endOfEffect();
        gunShopWeaponChangeWeapon.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
        effect.setFromAlpha(0, 1);
        // Only the second effect, which fades alpha from 0 to 1, carries the weapon-change flag.
        // The first effect fades from 1 to 0 at the same position.
        effect.setChangeWeapon(true);
        gunShopWeaponChangeWeapon.add(effect);
        dWeaponEffects.put("gunShop_weapon_changeWeapon", gunShopWeaponChangeWeapon);

        //STOCK - CHANGE PART
        Vector<Effect> gunUpgradesStockChangePart = new Vector<Effect>();
        // Each part change lists two sound-only effects, then a move away and a move back. Only
        // the last effect carries setChangePart(true).
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("stock_out",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(0, 800, false, 0, false);
        effect.playSound("stock_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, 500));
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 500), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesStockChangePart.add(effect);
        dWeaponEffects.put("stock_changePart", gunUpgradesStockChangePart);

        //CART - CHANGE PART
        Vector<Effect> gunUpgradesCartChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("cart_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(0, 600, false, 0, false);
        effect.playSound("cart_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(300, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(-160, 0));
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        effect = new Effect(300, 300, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(-160, 0), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesCartChangePart.add(effect);
        dWeaponEffects.put("cart_changePart", gunUpgradesCartChangePart);

        //SCOPE - CHANGE PART
        Vector<Effect> gunUpgradesScopeChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("scope_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(0, 400, false, 0, false);
        effect.playSound("scope_in", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(200, 0));
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(200, 0), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesScopeChangePart.add(effect);
        dWeaponEffects.put("scope_changePart", gunUpgradesScopeChangePart);

        //BARELL - CHANGE PART
        Vector<Effect> gunUpgradesBarellChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("barell", sharedSoundManager);
        effect.endOfEffect();;
        gunUpgradesBarellChangePart.add(effect);
        effect = new Effect(200, 0, false, 0, false);
        effect.setFromAlpha(1, 0);
        effect.endOfEffect();
        gunUpgradesBarellChangePart.add(effect);
        effect = new Effect(200, 200, true, 0, false);
        effect.setFromAlpha(0, 1);
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesBarellChangePart.add(effect);
        dWeaponEffects.put("barell_changePart", gunUpgradesBarellChangePart);

        //MOUTH - CHANGE PART
        Vector<Effect> gunUpgradesMouthChangePart = new Vector<Effect>();
        effect = new Effect(0, 0, false, 0, false);
        effect.playSound("mouth_out", sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(0, 800, false, 0, false);
        effect.playSound("mouth_in",sharedSoundManager);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(400, 0, false, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, 0), new PointF(0, -720));
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        effect = new Effect(400, 400, true, 0, false);
        effect.setFromAlpha(1, 1);
        effect.setFromPosition(new PointF(0, -720), new PointF(0, 0));
        effect.setChangePart(true);
        effect.endOfEffect();
        gunUpgradesMouthChangePart.add(effect);
        dWeaponEffects.put("mouth_changePart", gunUpgradesMouthChangePart);

        Vector<Effect> gunUpgradesPartChangePart = new Vector<Effect>();
    }

    public void setWeaponViewForType(int type)
    {
        //SET STARTING PART TO THE ONE THAT HAS MORE THAN 1 PART
        for(int i = 0; i < 5; i++)
        {
            if(((Vector)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() > 1)
            {
                selectedPart = i;
                selectedPart_next = i;
                break;
            }
        }

        //SET STARTING UPGRADE TO THE ONE THAT IS USED
        selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
    }

    @Override
    public void supportItemBought()
    {
        // Only medals are reloaded, from the "okMedals" key; money keeps its current value.
        medals = defaults.integerForKey("okMedals");
    }

    public void toMenu()
    {
        _prevState = _state;
        _state = 0;
        _shopState = 3;
        // save() is called after _state and _shopState are reset and before goToMainmenu is set.
        save();
        goToMainmenu = true;
        outto = 1;
        // Touch is left unblocked on the way out, whatever its earlier state.
        _touchBlocked = false;
    }

    public void showLeaderBoard()
    {
    }

	/*
	 * Touch handling for the multiplayer weapons shop. Shop states 0, 1 and 2 show tiers 1, 2 and 3
	 * (selectedTier_next is always set to the state plus one). State 3 skips the tier tabs and the
	 * texture refresh. This class is also the delegate for every alert it opens, and each alert's tag
	 * says which dialog was answered.
	 */

    /**
     * Each touch is hit-tested in a fixed order, and the first match wins. Every return skips the
     * updateTexturesAndTexts call at the end, but a break does not.
     */
    public void touchesBegan(PointF[] touches) {
        for (PointF I : touches) {
            PointF touchLocation = setTouchLocation(I);

            Log.d("TOUCH","multiShop - "+ touchLocation.x +" "+ touchLocation.y);

            // This check comes before the lock bail-out, so a tap on this area is the one input
            // that still works while touches are locked. It needs performDelayedAction to be 0.
            if (touchLocked && performDelayedAction == 0) {
                if (isInRect(new CGRect(0,300*ratio.y,200*ratio.x,300*ratio.x),touchLocation)) {
                    playSound("click_01");

                    cancelMatch();
                    Log.d("touch","button - back to shop");
                }
            }

            // This returns from the whole method, so later touches in the same array are not
            // processed either.
            if (touchLocked)
                return;

            // killediaShow
            if (killpediaShowing) {
                // While the Killpedia is open, it takes every touch. Nothing behind it reacts
                // until it closes.
                if (killpedia.touch(touchLocation)) {
                    sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1f, new PointF(0f, 0f), false, 0f, 0f);

                    killpediaShowing = false;
                    killpedia.setFirstRun(false);

                    // This block runs only the first time the Killpedia is closed. The flag is
                    // saved at once so later closes skip this path.
                    if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
                        NSUserDefaults.standardUserDefaults().setBool(true, "killPediaShowed");
                        NSUserDefaults.standardUserDefaults().synchronize();

                        // CONNECTION
                        if (OverkillActivity.instance.isConnected) {
                            if (Multiplayer.sharedMultiplayer().isAuthenticated()){
                                // AUTHENTICATED

                                if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
                                    killpediaWillShow = 2;
                                } else {
                                    playMultiplayer();
                                }

                            } else {
                                // NOT AUTHENTICATED
                                playSound("click_01");

                                if (!Multiplayer.sharedMultiplayer().isGameCenterAvailable())
                                    return;
                            }
                        } else {
                            // NO CONNECTION

                            UIAlertView alert = UIAlertView.initWithTitle(_context, "", "The internet connection appears to be offline", this, "OK");
                            // Tag 5000 marks the offline notice for the alert callback.
                            alert.tag = 5000;
                            alert.show();
                        }
                    }
                }

                return;
            }

            //BACK TO MENU BUTTON
            if(isInTextureFromDictionary(dShopTexValues, "menu_shop_medalsAndPrices",1, 0, 0, 0, 15, touchLocation))
            {
                // goIntoState is set before toMenu() runs. touchLocked then blocks any further
                // shop input during the transition.
                OverkillActivity.instance.goIntoState = 2;
                toMenu();
                touchLocked = true;
                return;
            }

            // Starting a match needs a connection and an authenticated player. A player who has
            // never closed the Killpedia is sent there first.
            if (isInTextureFromDictionary(dShopTexValues, "menu_shop", 1, 0, 0, 0, 0, touchLocation)) {
                if (OverkillActivity.instance.isConnected) {
                    //  AUTHENTICATED
                    if (Multiplayer.sharedMultiplayer().isAuthenticated()){
                        //NOT FINISHED KILLPEDIA
                        if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
                            killpediaWillShow = 2;
                        } else {
                            playMultiplayer();
                        }
                    } else {
                        //NOT AUTHENTICATED
                        playSound("click_01");

                        // Both outcomes of this check end at the return below, so this tap never
                        // falls through to other buttons.
                        if (!Multiplayer.sharedMultiplayer().isGameCenterAvailable())
                            return;
                    }
                } else {
                    // NO CONNECTION


                    UIAlertView alert = UIAlertView.initWithTitle(_context, "", "The internet connection appears to be offline", this, "OK");
                    alert.tag = 5000;
                    alert.show();
                }
                return;
            }

            if(isInTextureFromDictionary(dShopTexValues, "menu_shop", 0, 0, 0, 60, 20, touchLocation))
            {
                playSound("click_01");
                // The cancel check at the top requires performDelayedAction to be 0, so setting it
                // here also disables cancel while the action is pending.
                performDelayedAction = 1;

                touchLocked = true;
                return;
            }

            //KILLPEDIA
            if (isInTextureFromDictionary(dShopTexValues, "menu_shop_medalsAndPrices", 4, 0, 0, 0, 0, touchLocation)) {
                playSound("click_01");
                killpediaWillShow = 2;
            }


            // buy all upgrades
            if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 51, 0, 0, 0, 0, touchLocation)
                    && _weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 1) {
                computeCostOfAllUpgrades();

                if (Multiplayer.sharedMultiplayer().selectedTier == 2) {
                    FlurryAgent.logEvent("WANT_BUY_ALL_UPGRADES_TIER2");
                    Tordemex.customEvent("WANT_BUY_ALL_UPGRADES_TIER2",null);
                }
                else if (Multiplayer.sharedMultiplayer().selectedTier == 3) {
                    FlurryAgent.logEvent("WANT_BUY_ALL_UPGRADES_TIER3");
                    Tordemex.customEvent("WANT_BUY_ALL_UPGRADES_TIER3",null);
                }

                _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                String text = "Do you want buy all upgrades for " + buyAllUpgrades_medals +" OM?";

                UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy all upgrades", text, this, "Cancel", "Buy");
                // Tag 1500 tells the alert callback this was the buy-all prompt.
                Alert.tag = 1500;
                Alert.show();
                // This break sits inside the for loop, not the switch. It stops handling the
                // remaining touches, but updateTexturesAndTexts still runs.
                break;
            }

            // Cases 1 and 2 end without a break and fall through into default. Tier 2 and 3
            // screens therefore also test the tier tabs. State 0 goes straight to the tabs.
            switch (_shopState) {
                // WEAPONS
                case 1:
                case 2:
                    // TAPJOY BUTTON
                    if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1, 0, 0, 0, 0, touchLocation)) {
                        // have more MEDALS thak needed upgrade price - buy
                        if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals() > 0 ) {
                            if (medals >= _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()) {
                                TapjoyManager.getInstance().spendMedals(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals());
                                _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).setBought(true);

                                lastChangedWeapon = selectedWeapon;

                                // A bought upgrade is equipped for play at once. The choice is
                                // saved before the table is rebuilt.
                                _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
                                save();
                                setSubmenu_gunUpgrade_table();
                            } else {
                                // noMoney_affordable
                                _prevSubGunUpgradesState = _subGunUpgradesState;
                                // Sub state 2 is the cannot-afford view. The equip buttons below
                                // set it back to 0.
                                _subGunUpgradesState = 2;

                            }
                        }

                        // have more MONEY thak needed upgrade price - buy
                        if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals() == 0) {
                            if (money >= _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).price()) {
                                money -= _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).price();
                                _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).setBought(true);

                                lastChangedWeapon = selectedWeapon;

                                _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
                                save();
                                setSubmenu_gunUpgrade_table();
                            } else if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals() == 0) {
                                // noMoney_affordable
                                _prevSubGunUpgradesState = _subGunUpgradesState;
                                _subGunUpgradesState = 2;
                            }
                        }

                        // This sound plays whether or not the purchase went through.
                        playSound("click_buy");
                        break;
                    }
                    // Device offsets for the hand-placed rects below. For example, with ratio 1 on
                    // a device that is neither iPod4 nor iPad, the items toggle rect starts at x =
                    // 500. On iPod4 it starts at y = 163.
                    float iPod4Shift = 0;
                    if (_iPod4) {
                        iPod4Shift = 40;
                    }

                    float iPad_and_iPhone5Shift = 0;

                    if (!_iPod4 && !_iPad) {
                        iPad_and_iPhone5Shift = -20;
                    }
                    else if (_iPod4){
                        iPad_and_iPhone5Shift = 0;
                    }

                    if (gameCenterLogged) {
                        isInRect(new CGRect(366 * ratio.x + iPad_and_iPhone5Shift, 320 * ratio.y + iPod4Shift, 60 * ratio.x, 320 * ratio.y), touchLocation);
                    }

                    // items panel toggle
                    if (isInRect(new CGRect(520 * ratio.x + iPad_and_iPhone5Shift, 123 * ratio.y + iPod4Shift, 110 * ratio.x, 160 * ratio.y), touchLocation)) {
                        if (!items_isActive) {
                            Effect.resetArray(dUserEffects.get("items_intro"));
                            Effect.resetArray(dUserEffects.get("items_coverScreen_intro"));
                            items_isActive = true;
                            playSound("click_01");
                        } else {
                            Effect.resetArray(dUserEffects.get("items_outro"));
                            Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
                            items_isActive = false;
                            playSound("click_01");
                        }
                    }

                    if (items_isActive) {

                        // The buy column is at x 431. Rows at y 938, 788 and 637 hold items 3, 2
                        // and 4. The analytics names call these stun, flashbang and airstrike.
                        if (isInRect(new CGRect(431 * ratio.x + iPad_and_iPhone5Shift, 938 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            if (SupportItems.sharedSupportItems().buy(3)) {
                                Effect.resetArray(dUserEffects.get("items_omButton1"));
                                playSound("click_buy");
                                FlurryAgent.logEvent("multiplayer_supportItem_buy_stun");
                                Tordemex.customEvent("multiplayer_supportItem_buy_stun",null);
                                updateTexturesAndTexts();
                            } else {
                                // When buy() fails, the player is told why only in two cases: too
                                // few medals, or a count already at 99. Any other failure shows
                                // nothing.
                                if (SupportItems.sharedSupportItems().getPrice(3) > medals) {
                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
                                    // Tag 1 is the Get OM prompt that all three item buttons
                                    // share.
                                    Alert.tag = 1;
                                    Alert.show();
                                } else if (SupportItems.sharedSupportItems().getValue(3) >= 99) {
                                    UIAlertView.initWithTitle(OverkillActivity.instance, "This support item is full!", "", this, "OK").show();
                                }
                            }
                        }
                        if (isInRect(new CGRect(431 * ratio.x + iPad_and_iPhone5Shift, 788 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            if (SupportItems.sharedSupportItems().buy(2)) {
                                Effect.resetArray(dUserEffects.get("items_omButton2"));
                                playSound("click_buy");
                                FlurryAgent.logEvent("multiplayer_supportItem_buy_flashbang");
                                Tordemex.customEvent("multiplayer_supportItem_buy_flashbang",null);
                                updateTexturesAndTexts();
                            } else {
                                if (SupportItems.sharedSupportItems().getPrice(2) > medals) {
                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
                                    Alert.tag = 1;
                                    Alert.show();
                                } else if (SupportItems.sharedSupportItems().getValue(2) >= 99) {
                                    UIAlertView.initWithTitle(OverkillActivity.instance, "This support item is full!", "", this, "OK").show();
                                }
                            }
                        }
                        if (isInRect(new CGRect(431 * ratio.x + iPad_and_iPhone5Shift, 637 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            if (SupportItems.sharedSupportItems().buy(4)) {
                                Effect.resetArray(dUserEffects.get("items_omButton3"));
                                playSound("click_buy");
                                FlurryAgent.logEvent("multiplayer_supportItem_buy_airstrike");
                                Tordemex.customEvent("multiplayer_supportItem_buy_airstrike",null);
                                updateTexturesAndTexts();
                            } else {
                                if (SupportItems.sharedSupportItems().getPrice(4) > medals) {

                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
                                    Alert.tag = 1;
                                    Alert.show();
                                } else if (SupportItems.sharedSupportItems().getValue(4) >= 99) {
                                    UIAlertView.initWithTitle(OverkillActivity.instance, "This support item is full!", "", this, "OK").show();
                                }
                            }
                        }

                        // The equip column is at x 270 and uses the same rows as the buy buttons.
                        // These taps only toggle equipment and never spend anything.
                        if (isInRect(new CGRect(270 * ratio.x + iPad_and_iPhone5Shift, 938 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            SupportItems.sharedSupportItems().setEquipOrUnequip(3);
                            playSound("click_accept");
                        }
                        if (isInRect(new CGRect(270 * ratio.x + iPad_and_iPhone5Shift, 788 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            SupportItems.sharedSupportItems().setEquipOrUnequip(2);
                            playSound("click_accept");
                        }
                        if (isInRect(new CGRect(270 * ratio.x + iPad_and_iPhone5Shift, 637 * ratio.y + iPod4Shift, 150 * ratio.x, 125 * ratio.y), touchLocation)) {
                            SupportItems.sharedSupportItems().setEquipOrUnequip(4);
                            playSound("click_accept");
                        }
                    }
                    // end items
                    // WEAPONS

                    if (Multiplayer.sharedMultiplayer().selectedTier != 1 && !items_isActive) {

                        // Equip Button
                        if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 2, 0, 0, 0, 0, touchLocation)) {
                            _prevSubGunUpgradesState = _subGunUpgradesState;
                            _subGunUpgradesState = 0;

                            playSound("click_accept");
                            // This break leaves the switch, so the tier tabs are not tested for
                            // this touch.
                            break;
                        }

                        if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 3, 0, 0, 0, 30, touchLocation)) {
                            _prevSubGunUpgradesState = _subGunUpgradesState;
                            _subGunUpgradesState = 0;

                            playSound("click_accept");
                            break;
                        }

                        // Upgrades
                        if(isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 12, 0, 0, 30, 10, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(0).size() > 1) {

                                // If the shown upgrade differs from the one equipped for play, the
                                // part being left is reset to the equipped one, and its change
                                // effect is replayed before switching.
                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

                                    // The effect keys must match the effect names exactly as
                                    // spelled, including "barell". Other indexes have no effect.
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
                                        default:
                                            break;
                                    }
                                }

                                playSound("click_01");
                                selectedPart_next = 0;
                                setSubmenu_gunUpgrade_table();
                                mark_scale_time = mark_scale_time_default;
                            }

                        }

                        // Upgrades
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 13, 0, 0, 30, 10, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(1).size() > 1) {

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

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
                                        default:
                                            break;
                                    }
                                }

                                playSound("click_01");
                                selectedPart_next = 1;
                                setSubmenu_gunUpgrade_table();
                                mark_scale_time = mark_scale_time_default;
                            }
                        }

                        // Upgrades
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 14, 0, 0, 30, 10, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(2).size() > 1) {

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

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
                                        default:
                                            break;
                                    }
                                }

                                playSound("click_01");
                                selectedPart_next = 2;
                                setSubmenu_gunUpgrade_table();
                                mark_scale_time = mark_scale_time_default;
                            }
                        }

                        // Upgrades
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 15, 0, 0, 30, 10, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(3).size() > 1) {

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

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
                                        default:
                                            break;
                                    }
                                }

                                playSound("click_01");
                                selectedPart_next = 3;
                                setSubmenu_gunUpgrade_table();
                                mark_scale_time = mark_scale_time_default;
                            }
                        }

                        // Upgrades
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 16, 0, 0, 30, 10, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(4).size() > 1) {

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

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
                                        default:
                                            break;
                                    }
                                }

                                playSound("click_01");
                                selectedPart_next = 4;
                                setSubmenu_gunUpgrade_table();
                                mark_scale_time = mark_scale_time_default;
                            }
                        }


                        // BUY 1st
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 42, 0, 0, 80, 0, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 1) {
                                selectedUpgrade = 1;

                                // The change effect is replayed only when the picked upgrade is
                                // not already the one shown.
                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                        default:
                                            break;
                                    }
                                }

                                // Restarts the mark effect on the newly picked upgrade.
                                markEffectCounter = 0;

                                int price = _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                                String text = "Do you want buy " + _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).name() + " upgrade for " + price + " OM";

                                UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy upgrade", text, this, "Cancel", "Buy");
                                Alert.tag = 3001;
                                Alert.show();
                            }
                        }

                        // BUY 2nd
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 43, 0, 0, 80, 0, touchLocation)) {
                            // Upgrades are bought in order. If upgrade 1 is not owned, tapping
                            // upgrade 2 offers upgrade 1 instead, with a different title and text.
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 2) {
                                // 2nd bought - it´s OK
                                if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(1).bought()) {
                                    selectedUpgrade = 2;

                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                            default:
                                                break;
                                        }
                                    }

                                    markEffectCounter = 0;

                                    int price = _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                                    String text = "Do you want buy " + _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).name() + " upgrade for " + price + " OM";

                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy upgrade", text, this, "Cancel", "Buy");
                                    Alert.tag = 3001;
                                    Alert.show();
                                }
                                // 2nd NOT bought - select 1st
                                else {
                                    selectedUpgrade = 1;

                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                            default:
                                                break;
                                        }
                                    }

                                    markEffectCounter = 0;

                                    int price = _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                                    String text = "You need to buy previous upgrade! Do you want buy " + _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).name() + " upgrade for " + price + " OM?";

                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy previous upgrade", text, this, "Cancel", "Buy");
                                    Alert.tag = 3001;
                                    Alert.show();
                                }
                            }
                        }

                        // BUY 3rd
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 44, 0, 0, 80, 0, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 1) {
                                // 3rd bought - it´s OK
                                if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(2).bought()) {
                                    selectedUpgrade = 3;

                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                            default:
                                                break;
                                        }
                                    }

                                    markEffectCounter = 0;

                                    int price = _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                                    String text = "Do you want buy " + _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).name() + " upgrade for " + price + " OM";

                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy upgrade", text, this, "Cancel", "Buy");
                                    Alert.tag = 3001;
                                    Alert.show();
                                }
                                // 3rd NOT bought - select 2nd
                                else {
                                    selectedUpgrade = 2;

                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                            default:
                                                break;
                                        }
                                    }

                                    markEffectCounter = 0;

                                    int price = _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
                                    String text = "You need to buy previous upgrade! Do you want buy " + _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).name() + " upgrade for " + price + " OM?";

                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Buy previous upgrade", text, this, "Cancel", "Buy");
                                    Alert.tag = 3001;
                                    Alert.show();
                                }
                            }
                        }

                        // EQUIP 1st
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 20, 0, 0, 30, 0, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(1).bought()) {
                                if (_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1) {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
                                    selectedUpgrade = 0;
                                } else {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 1;
                                    selectedUpgrade = 1;
                                }

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                        default:
                                            break;
                                    }
                                }

                                // The table is rebuilt after every toggle so it shows the new
                                // equipped state.
                                setSubmenu_gunUpgrade_table();

                                playSound("click_equipPart");

                            }
                        }

                        //EQUIP 2nd
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 21, 0, 0, 30, 0, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(2).bought()) {
                                if (_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2) {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
                                    selectedUpgrade = 0;
                                } else {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 2;
                                    selectedUpgrade = 2;
                                }

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                        default:
                                            break;
                                    }
                                }

                                setSubmenu_gunUpgrade_table();

                                playSound("click_equipPart");

                            }
                        }

                        //EQUIP 3rd
                        if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 22, 0, 0, 30, 0, touchLocation)) {
                            if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(3).bought()) {
                                if (_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3) {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
                                    selectedUpgrade = 0;
                                } else {
                                    _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 3;
                                    selectedUpgrade = 3;
                                }

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade) {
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
                                        default:
                                            break;
                                    }
                                }

                                setSubmenu_gunUpgrade_table();

                                playSound("click_equipPart");
                            }
                        }

                        // These buttons only preview. They change selectedUpgrade and replay the
                        // effect, but they never write either equipedUpgrades array or check
                        // bought().
                        if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 1 && !weaponEditor_upgradePart) {

                            //EQUIP 1st - weapon
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 1, 0, 0, 0, 0, touchLocation)) {
                                if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 1) {
                                    // Tapping the upgrade that is already shown switches the
                                    // preview back to entry 0.
                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] == 1) {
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
                                        default:
                                            break;
                                    }
                                    markEffectCounter = 0;
                                    setSubmenu_gunUpgrade_table();
                                }
                            }

                            //EQUIP 2nd - weapon
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 2, 0, 0, 0, 0, touchLocation)) {
                                if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 2) {
                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] == 2) {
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
                                        default:
                                            break;
                                    }
                                    markEffectCounter = 0;
                                    setSubmenu_gunUpgrade_table();
                                }
                            }

                            //EQUIP 3rd - weapon
                            if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 3, 0, 0, 0, 0, touchLocation)) {
                                if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).size() > 3) {
                                    if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] == 3) {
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
                                        default:
                                            break;
                                    }
                                    markEffectCounter = 0;
                                    setSubmenu_gunUpgrade_table();
                                }
                            }
                        }


                        // select PART on weapon
                        if (isInTextureFromDictionary(dShopTexValues, "menu_shop_weaponLight", 0, -100, -100, 0, 0, touchLocation)) {
                            // Parts are scanned from 4 down to 0 with no break. If mark areas
                            // overlap, every hit part runs, and the lowest index is assigned last,
                            // so it wins.
                            for (int part = 4; part > -1; part--) {
                                CGRect _area = _weapons.get(selectedWeapon).getSizeAndPositionMark(part,this);

                                // Edges are excluded. A touch exactly on a mark's border does not
                                // count.
                                if (_area.x() < touchLocation.x && _area.x() + _area.width() > touchLocation.x) {
                                    if (_area.y() < touchLocation.y && _area.y() + _area.height() > touchLocation.y) {

                                        // A hit on a part with no upgrades returns from the whole
                                        // method. The remaining parts and the texture refresh are
                                        // skipped.
                                        if (_weapons.get(selectedWeapon).upgrades().get(part).size() <= 1) {
                                            return;
                                        }

                                        if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                            selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];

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
                                                default:
                                                    break;
                                            }
                                        }

                                        selectedPart_next = part;
                                        setSubmenu_gunUpgrade_table();
                                        playSound("click_01");
                                        mark_scale_time = mark_scale_time_default;
                                    }
                                }
                            }
                        }
                    }

                    // Set just before falling through into the tier-tab checks.
                    touch_began = true;



                default:
                    // In state 3 the tabs are not tested, and the refresh after the loop is
                    // skipped too.
                    if (_shopState != 3) {
                        // select tier 1
                        if (isInTextureFromDictionary(dShopTexValues, "shop_tabs", 0, 0, 0, -10, -10, touchLocation)) {
                            if (!(_shopState == 0)) {
                                // Before changing tier, the shown upgrade for the current part is
                                // synced back to the one equipped for play. This drops any
                                // unconfirmed preview.
                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    _weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
                                }

                                // _prevShopState has to be stored before _shopState changes,
                                // because presetEffectsWithShopState receives both.
                                _prevShopState = _shopState;
                                _shopState = 0;
                                _shopState_next = 0;

                                selectedTier_next = 1;
                                tier_glowEffect_selected = 1;

                                presetEffectsWithShopState(_shopState, _prevShopState);

                                playSound("click_01");

                                // Changing tier closes an open items panel with its outro
                                // animation.
                                if (items_isActive) {
                                    Effect.resetArray(dUserEffects.get("items_outro"));
                                    Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
                                    items_isActive = false;
                                }
                            }
                        }

                        // select tier 2
                        if (isInTextureFromDictionary(dShopTexValues, "shop_tabs", 1, 0, 0, -10, -15, touchLocation)) {
                            if (!(_shopState == 1)) {
                                // UNLOCK TIER 2
                                if (!Multiplayer.sharedMultiplayer().isWeaponBought(1)) {
                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Tier Elite", "Are you sure you want to unlock this tier for 30 OM", this, "Cancel", "Buy");
                                    Alert.tag = 22;
                                    Alert.show();

                                    FlurryAgent.logEvent("TIER2_TRY");
                                    Tordemex.customEvent("TIER2_TRY",null);

                                    return;
                                }

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    _weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
                                }


                                _prevShopState = _shopState;
                                _shopState = 1;
                                _shopState_next = 1;

                                selectedTier_next = 2;
                                tier_glowEffect_selected = 2;

                                presetEffectsWithShopState(_shopState, _prevShopState);

                                playSound("click_01");

                                if (items_isActive) {
                                    Effect.resetArray(dUserEffects.get("items_outro"));
                                    Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
                                    items_isActive = false;
                                }
                            }
                        }

                        // select tier 3
                        if (isInTextureFromDictionary(dShopTexValues, "shop_tabs", 2, 0, 0, -10, -15, touchLocation)) {
                            if (!(_shopState == 2)) {

                                // UNLOCK TIER 3
                                if (!Multiplayer.sharedMultiplayer().isWeaponBought(2)) {
                                    UIAlertView Alert = UIAlertView.initWithTitle(_context, "Tier Sniper", "Are you sure you want to unlock this tier for 30 OM", this, "Cancel", "Buy");
                                    Alert.tag = 23;
                                    Alert.show();

                                    FlurryAgent.logEvent("TIER3_TRY");
                                    Tordemex.customEvent("TIER3_TRY",null);

                                    return;
                                }

                                if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]) {
                                    _weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
                                }

                                _prevShopState = _shopState;
                                _shopState = 2;
                                _shopState_next = 2;

                                selectedTier_next = 3;
                                tier_glowEffect_selected = 3;

                                presetEffectsWithShopState(_shopState, _prevShopState);

                                playSound("click_01");

                                if (items_isActive) {
                                    Effect.resetArray(dUserEffects.get("items_outro"));
                                    Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
                                    items_isActive = false;
                                }
                            }
                        }
                    }
                    break;
            }


        }
        // This is reached only when the loop ends or breaks, never after a return. State 3 never
        // refreshes here.
        if (_shopState != 3)
             updateTexturesAndTexts();


    }

    public void touchesMoved(PointF[] touches) {


        // Moves only update the stored touch location. Nothing is hit-tested on move.
        if (touchLocked) {return;}

        for (PointF I:touches) {
            setTouchLocation(I);
        }
    }

    public void touchesEnded(PointF[] touches) {

        if (touchLocked) {return;}

        for (PointF I:touches) {
            setTouchLocation(I);

            // Ending any touch clears dragging, whether or not that touch began a drag.
            dragging = false;
        }

    }

    public void touchesCancelled(PointF[] touches) {
        return;
    }

    /**
     * The only place in this file that changes medals. Textures and texts are refreshed so the new
     * balance is shown.
     */
    public void updateMedals(int _medals) {
        medals = _medals;
        updateTexturesAndTexts();
    }


    public void unlockLevel(int level) {

    }

	/*
	 * Multiplayer weapons shop screen. It copies the selected weapon, part and upgrade, the tier,
	 * medals and wins into the display elements of dShopTexValues.
	 */

    /**
     * Rebuilds textures, visibility and texts from the fields and the shared Multiplayer state.
     * Most elements are reset before being set, so repeated calls give the same result. The tier
     * label, element 5's texture and the slot labels change only when their conditions hold.
     */
    public void updateTexturesAndTexts()
    {
    	// Only tiers 1 to 3 have a label. Any other tier leaves the previous text in place.
    	if(Multiplayer.sharedMultiplayer().selectedTier == 1)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Novice");
    	else if(Multiplayer.sharedMultiplayer().selectedTier == 2)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Elite");
    	else if(Multiplayer.sharedMultiplayer().selectedTier == 3)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Sniper");
    	
		// Tabs go to their defaults first, then an unbought weapon 1 or 2 gets its locked texture,
		// then the selected tab gets its highlight. Because the highlight comes last, a selected
		// locked tab shows as selected.
		dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(0);
		dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(2);
		dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(5);
		
		if(!Multiplayer.sharedMultiplayer().isWeaponBought(1))
			dShopTexValues.get("shop_tabs").get(1).setTextureIndex(4);
		if(!Multiplayer.sharedMultiplayer().isWeaponBought(2))
			dShopTexValues.get("shop_tabs").get(2).setTextureIndex(7);
		
    	switch(_shopState)
    	{
    		case 1:
    			dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(3);
    			break;
    		case 2:
    			dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
    			break;
    		case 0:
    			dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(1);
    			break;
    		default:
    			break;
    	}
    	
    	// Only states 0 to 2 refresh the upgrade menu. Any other state leaves it unchanged, but
    	// the code after this switch still runs.
    	switch(_shopState)
    	{
    		case 1:
    		case 2:
    		case 0:
    			// Element 51 ends up drawn only when the tier is not 1, not all upgrades are
    			// bought and buyAllUpgrades_medals is positive. The else branch below hides it
    			// again otherwise.
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(false);
    			if(Multiplayer.sharedMultiplayer().selectedTier != 1) {

        			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(true);
    			}
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setDrawTexture(false);
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setDrawTexture(false);
    			// For example, buyAllUpgrades_save 15 shows "SAVE 15%".
    			if(buyAllUpgrades_save > 0 && !boughtAllUpgrades) {
	    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setStringText("SAVE " + buyAllUpgrades_save + "%");
	    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setDrawTexture(true);
    			}
    			if(!boughtAllUpgrades && buyAllUpgrades_medals > 0) {
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setStringText(buyAllUpgrades_medals + " OM");
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setDrawTexture(true);
    			}
    			else
    			{
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(false);
    			}
    			// selectedWeapon must be a valid index into _weapons, and its upgrades() must hold
    			// part lists 0 to 4, or these lookups throw.
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(10);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(12);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(14);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(16);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(18);
    	    	
    			// A part with fewer than two entries has nothing beyond entry 0 and gets the
    			// alternate texture. The selected-part highlight is applied after this and wins.
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(0)).size() < 2)
        	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(25);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(1)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(26);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(2)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(27);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(3)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(28);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(4)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(29);
    	    	
				switch(selectedPart)
				{
					case 0:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(9);
						break;
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(11);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(13);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(15);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(17);
						break;
				}
    	        
    	        // Weapon 17 replaces the textures of parts 1 and 2, including the highlight just
    	        // set, so its own highlight is applied again here.
    	        if(selectedWeapon == 17)
    	        {
    	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(21);
    	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(22);
					
					switch(selectedPart)
					{
						case 1:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(19);
							break;
						case 2:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(20);
							break;
					}
    	        }
    	        
    	        // Markers 9 to 11 match selectedUpgrade 1 to 3. Any other value shows none.
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(9).setDrawTexture(false);
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(10).setDrawTexture(false);
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(11).setDrawTexture(false);
    	        
    	        switch(selectedUpgrade) 
    	        {
    	        	case 1:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(9).setDrawTexture(true);
    	        		break;
    	        	case 2:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(10).setDrawTexture(true);
    	        		break;
    	        	case 3:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(11).setDrawTexture(true);
    	        		break;
    	        }   	        
				// Sizes 2 to 4 pick textures 6 to 8, and other sizes keep element 5's previous
				// texture. Tier 1 then overrides all of these with texture 5.
				switch(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size())
				{
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(6);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(7);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(8);
						break;
				}
					if(Multiplayer.sharedMultiplayer().selectedTier == 1)
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(5);

				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(false);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(false);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(false);
				// State 0 repeats the visibility of _prevSubGunUpgradesState. Any other value
				// keeps all three elements hidden.
				switch(_subGunUpgradesState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);         				
						break;
					case 2:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);  
						break;
					case 0:
						switch(_prevSubGunUpgradesState)
						{
							case 1:
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);         				
								break;
							case 2:
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);  
								break;
						}							
						break;
				}
    	 
		}
    	
		// Tier 1 hides elements 0 to 3 and keeps element 4 at y 347. Other tiers show them and
		// move element 4 to y 703. The wins and medals texts below are written in both cases.
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(0).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(1).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(2).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(3).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(4).setPosition(new PointF(699,347));
		
		if(Multiplayer.sharedMultiplayer().selectedTier != 1)
		{
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(0).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(1).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(2).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(3).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(4).setPosition(new PointF(699,703));
		}
		
		// Victories
		dShopTexValues.get("menu_shop_medalsAndPrices").get(2).setStringText(_victories + " wins");
		
		
		// Medals
		dShopTexValues.get("menu_shop_medalsAndPrices").get(3).setStringText(medals + " OM");
		

		
		// All slot 2 and 3 elements, the stat lines and the ammo texts are reset before the part's
		// size switches them back on. Without this, a part with fewer entries would keep the
		// previous part's slots.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(29).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(30).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(32).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(33).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(34).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(35).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(48).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(49).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(50).setStringText("");
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(6).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(7).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(8).setDrawTexture(false);
		
		
		

		// Slot 1 is always shown. Size 3 adds slot 2, and size 4 adds slots 2 and 3.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setDrawTexture(true);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(true);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setDrawTexture(true);
		
		switch(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size())
		{
			case 3:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(true);
				break;
			case 4:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(29).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(32).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(true);
				break;
		}
		
		String stringName = null;
		String stringStats = null;
		
        int numberOfMods;
        int statMod = 0;
        int countMods = 0;
        
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(17).setDrawTexture(false);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(18).setDrawTexture(false);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(19).setDrawTexture(false);

        // Slot 1's 39, 42 and 45 are not in the reset above. They are shown here and hidden only
        // when entry 1 is bought.
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(true);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(42).setDrawTexture(true);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(true);
				
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 1)
		{   			
			// Entries 1 to 3 of a part list map to slots 1 to 3: button 20/21/22, label 36/37/38,
			// lock 39/40/41, chain 42/43/44, price 45/46/47, name 27/28/29 and ammo 48/49/50.
			// Entry 0 is never shown in a slot.
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(42).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(false);
		        
				// The value is compared with the entry index, so 1 marks this slot as equipped.
				// The array must have at least selectedPart + 1 entries.
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(0);
				}
			}
			else
			{
				// An unbought entry that needs zero wins loses its button, lock and label. The "0
				// wins" text is still written but not drawn.
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setDrawTexture(false);
				}
					
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).numberOfWinsToUnlock() + " wins";

				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(true);
					// For example, 250 medals gives "250 OM".
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setStringText(buyMedalsString);
				}
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setStringText(stringName);
			
			if(selectedPart == 1 && selectedWeapon != 17)
			{
				String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).ammoQuantity());
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(48).setStringText(ammoQuantString);
			}
			
		}
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 2)
		{
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(false);
		        
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(0);
				}
				
				
			}
			else
			{
				// Hide button
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(false);
				}
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).numberOfWinsToUnlock() + " wins";
				
				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setStringText(buyMedalsString);
				}

				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setStringText(stringName);
			
			if(selectedPart == 1)
			{
    			String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).ammoQuantity());
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(49).setStringText(ammoQuantString);
			}


			// Slot 2's chain texture depends on slot 1: texture 2 when entry 1 is bought, 3 when
			// it is not. Slot 3 follows slot 2 the same way below.
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).bought()) {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setTextureIndex(2);
			}
	        else {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setTextureIndex(3);
			}

		}
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 3)
		{
			
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(false);
		        
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(0);
				}
			}
			else
			{
				// Hide button
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(false);
				}
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).numberOfWinsToUnlock() + " wins";

				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(true);
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setStringText(buyMedalsString);
				}

				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setStringText(stringName);
			
			if(selectedPart == 1)
			{
    			String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).ammoQuantity());
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(50).setStringText(ammoQuantString);
			}

			
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).bought()) {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setTextureIndex(2);
			}
	        else {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setTextureIndex(3);
			}

		}


		String stats;
		for(int i = 1 ; i < 4; i++) // For each of the 3 upgrades
		{
			countMods = 0;
			
			// Upgrade i exists only when the list has more than i entries. Missing slots stay
			// hidden from the reset above.
			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > i)
			{
				// At most two stat lines per upgrade; each shown line moves the slot by 3
				for(numberOfMods  = 0 ; (numberOfMods < 5) && (countMods != 6) ; numberOfMods++)
				{
					// Stats are scanned in the order damage, all, accuracy, fire rate, reload.
					// Only the first two nonzero ones are shown; a later nonzero stat is dropped
					// once two lines are filled.
					switch(numberOfMods)
					{
					// The int cast drops any fraction, so a stat strictly between -1 and 1 counts
					// as zero and shows as NONE.
					case 0: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).damage(); break;
					case 1: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).allFeatures(); break;
					case 2: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).accuracy(); break;
					case 3: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).fireRate(); break;
					case 4: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).reloadSpeed(); break;
					}
					
					if(statMod > 0)
					{
						// Upgrades
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(i - 1 + 30 + countMods).setColorWithRed(45, 43, 16);
						
						switch(numberOfMods)
						{
							case 0: stringStats = "DMG. +" + statMod; break;
							case 1: stringStats = "ALL. +" + statMod; break; // all
							case 2: stringStats = "ACCUR. +" + statMod; break;
							case 3: stringStats = "F.RATE +" + statMod; break;
							case 4: stringStats = "RELOAD. +" + statMod; break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText(stringStats);
						
						if(countMods == 0) {
							// With one nonzero stat, the second line's text is blanked so it does
							// not keep text from an earlier weapon or part.
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + 3) .setStringText("");
						}

						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(true);

						countMods += 3;
					}
					else if(statMod < 0)
					{
						// Downgrades
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setColorWithRed(45, 43, 16);
						
						switch(numberOfMods)
						{
							case 0: stringStats = "DMG. " + statMod; break;
							case 1: stringStats = "ALL. " + statMod; break; // all
							case 2: stringStats = "ACCUR. " + statMod; break;
							case 3: stringStats = "F.RATE " + statMod; break;
							case 4: stringStats = "RELOAD. " + statMod; break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText(stringStats);
						
						if(countMods == 0) {
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + 3) .setStringText("");
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(true);
						countMods += 3;
						
					}  
					if(statMod == 0)
					{
						// A zero stat hides the line at the current position and writes NONE
						// there. A later nonzero stat in the same scan overwrites it, so the first
						// line stays hidden only when all five stats are zero.
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(false);

						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText("NONE");
					}  
				}
				
				// upgrade name
				stats = ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(i)).name();
				// Names go to elements 27, 28 and 29 for entries 1 to 3.
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 27) .setStringText(stats);

			}
		}
    }

	/*
	 * Updates the shop textures and the weapon intro and outro effects.
	 */

    /**
     * Updates the shop textures by advancing the effects stored under the key "state_weapon".
     *
     * @param weapon: the second part of the effect key
     * @param state: the first part of the effect key
     * @return returns true if none of the effects was still running, false otherwise
     */
    public boolean updateTexturesWithEffect(String weapon, String state) {
        // Key is state, underscore, weapon: state "gunShop" with weapon "weapon_intro" gives
        // "gunShop_weapon_intro".
        String effectKey = state + "_" + weapon;
        boolean ended = true;
        // A key with no list counts as ended, so the method returns true.
        Vector<Effect> effects = dShopEffects.get(effectKey);
        if (effects != null) {
            Iterator<Effect> iterator = effects.iterator();
            while (iterator.hasNext()) {
                Effect effect = iterator.next();
                // Ended state is read before the update, so an effect that finishes on this call
                // still returns false; true comes only on the next call.
                if (!effect.isEnded()) {
                    // In capture mode each effect jumps to its end in one step.
                    if (!_capture)
                        effect.update();
                    else
                        effect.updateInOneFrame();
                    ended = false;
                }
            }
        }
        return ended;
    }

    /**
     * Updates the weapon effects stored under the key "event_weaponName".
     *
     * @param event: the first part of the effect key
     * @param weaponName: the second part of the effect key
     */
    public void updateWeaponWithEffect(String event, String weaponName) {
        String effectKey = event + "_" + weaponName;

        // Before each update, the first effect in each of these lists is re-aimed at the selected
        // weapon's zoom and translation. Each key needs a non-empty list, and selectedWeapon must
        // be a valid index into _weapons.
        if (!_iPad) {
            dWeaponEffects.get(WEAPON_EFFECT_FROM_GUN_SHOP).elementAt(0).
                    setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.
                            elementAt(selectedWeapon).zoomMin());

            dWeaponEffects.get(WEAPON_EFFECT_FROM_GUN_SHOP).elementAt(0).
                    setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, 0));

            dWeaponEffects.get(WEAPON_EFFECT_TO_GUN_SHOP).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
            dWeaponEffects.get(WEAPON_EFFECT_TO_GUN_SHOP).elementAt(0).
                    setFromPosition(new PointF(0, 0), _weapons.elementAt(selectedWeapon).transForGunShop());

            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_to_gun_shop_outro).elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, -1200));
            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_from_gun_shop_intro).elementAt(0).setFromPosition(new PointF(0, -1200), _weapons.elementAt(selectedWeapon).transForGunShop());
            // From and to scales are both zoomMin, so this effect holds the scale steady.
            dWeaponEffects.get(WEAPON_EFFECT_GUN_UPGRADE_INTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
            dWeaponEffects.get(WEAPON_EFFECT_GUN_UPGRADES_OUTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());

            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_INTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_OUTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
        }

        // Reset first, then cleared if any effect is still running after its update.
        weaponsEffectEnded = true;
        // effectKey must be present here, or iterator() is called on null.
        Vector<Effect> effects = dWeaponEffects.get(effectKey);
        Iterator<Effect> iterator = effects.iterator();
        while (iterator.hasNext()) {
            Effect effect = iterator.next();
            if (!_capture)
                effect.update();
            else
                effect.updateInOneFrame();
            if (!effect.isEnded()) {
                weaponsEffectEnded = false;
            }
        }
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so this cast is never checked, and a checked exception passes through
        // undeclared.
        throw (T) thrown;
    }

	private class WeaponsXMLHandler extends DefaultHandler {
		@Override
		public void endElement(String namespaceURI, String localName,
				String name) throws SAXException {
			if (localName.equals("weapons")) {
				for (int i = 0; i < _weapons.size(); i++) {
					// A missing "saved" flag means no stored progress, so every weapon's actual
					// upgrade is set from the just-parsed data.
					if (!defaults.boolForKey("saved")) {
						_weapons.elementAt(i).setActualUpgrade();
					}
					// For data stored by an appVersion below 15, indices 12 to 17 (weapon ids 13
					// to 18) get setActualUpgrade too. When "saved" is also false, those weapons
					// have it called twice.
					if (defaults.integerForKey("appVersion") < 15) {
						if (i == 12 || i == 13 || i == 14 || i == 15 || i == 16
								|| i == 17) {
							_weapons.elementAt(i).setActualUpgrade();
						}
					}
				}
			}
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String name, Attributes atts) {

			// the qualified name takes precedence over the local name
			if (name != null && !name.equals("")) {
				localName = name;
			}
			// ranks
			String type = atts.getValue("type");
			// The type attribute is checked on every element, not just one tag name, so any
			// element marked type="rank" adds a rank.
			if (type != null && type.equals("rank")) {
				String title = atts.getValue("title");
				String pictureName = atts.getValue("pictureName");
				// The value attribute is read but its result is discarded.
				atts.getValue("value");
				int exp = 0;

				// A rank without exp counts as 0, which never passes the exp > totalScore test
				// unless totalScore is negative.
				if (atts.getValue("exp") != null) {
					exp = Integer.parseInt(atts.getValue("exp"));
				}
				Rank rank = new Rank();
				rank.exp = exp;
				rank.name = title;
				rank.picName = pictureName;
				// The array holds 30 entries. A 31st rank element throws
				// ArrayIndexOutOfBoundsException.
				Multiplayer_WeaponsShopView.this.rank[rankCounter++] = rank;
				// This keeps the lowest exp that is still above totalScore, provided
				// higherRank.exp starts at least that high. Example: with totalScore 500 and ranks
				// 300, 800, 1200 in that order, 800 is taken and 1200 is then rejected because it
				// is above 800.
				if (exp <= higherRank.exp && exp > totalScore) {
					higherRank.exp = exp;
					higherRankIndex = rankCounter - 1;
				}
			}

			if (localName.equals("weapon")) {

				weaponID = Integer.parseInt(atts.getValue("id"));
				String weaponName = atts.getValue("name");

				Integer accuracy = Integer.parseInt(atts.getValue("accuracy"));
				Integer damage = Integer.parseInt(atts.getValue("damage"));
				Integer fireRate = Integer
						.parseInt(atts.getValue("fireRate"));
				Integer cadence = Integer.parseInt(atts.getValue("cadence"));
				Integer reloadSpeed = Integer.parseInt(atts
						.getValue("reloadSpeed"));
				Integer price = Integer.parseInt(atts.getValue("price"));

				// parseBoolean returns false for a missing attribute. A missing numeric attribute
				// makes parseInt throw, and that aborts the parse.
				boolean bought = Boolean.parseBoolean(atts.getValue("bought"));

				hashIncrement(weaponID);
				hashIncrement(accuracy);
				hashIncrement(damage);
				hashIncrement(fireRate);
				hashIncrement(cadence);
				hashIncrement(reloadSpeed);
				hashIncrement(price);
				hashIncrement(bought ? 1 : 0);

				// modele
				Vector<Vector<Texture2D>> v = new Vector<Vector<Texture2D>>();
				switch (weaponID) {
				case 1:
					v = tWeapon1;
					break;
				case 2:
					v = tWeapon2;
					break;
				// Ids 3, 4 and 5 use tWeapon19, tWeapon20 and tWeapon21. An id outside 1 to 18
				// keeps the fresh empty vector.
				case 3:
					v = tWeapon19;
					break;
				case 4:
					v = tWeapon20;
					break;
				case 5:
					v = tWeapon21;
					break;
				case 6:
					v = tWeapon6;
					break;
				case 7:
					v = tWeapon7;
					break;
				case 8:
					v = tWeapon8;
					break;
				case 9:
					v = tWeapon9;
					break;
				case 10:
					v = tWeapon10;
					break;
				case 11:
					v = tWeapon11;
					break;
				case 12:
					v = tWeapon12;
					break;
				case 13:
					v = tWeapon13;
					break;
				case 14:
					v = tWeapon14;
					break;
				case 15:
					v = tWeapon15;
					break;
				case 16:
					v = tWeapon16;
					break;
				case 17:
					v = tWeapon17;
					break;
				case 18:
					v = tWeapon18;
					break;
				}
				_weapons.add(new Weapon(weaponID, weaponName, accuracy,
						damage, fireRate, cadence, reloadSpeed, price, bought,
						v, ratio, screenShift, dShopTextures, this));// add new
			}

			if (localName.equals("weaponPosition")) {
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				// Child elements address the current weapon at index weaponID - 1. This only works
				// if weapon elements arrive in id order 1, 2, 3... with no gaps. A child before
				// any weapon element unboxes a null weaponID and throws.
				_weapons.elementAt(weaponID - 1).setWeaponPosition(
						new PointF(x, y)); // wspolrzedne bronie w menu
				_weapons.elementAt(weaponID - 1).setMarksPositionOnParts();
			}

			if (localName.equals("zoom")) {
				Float min = Float.parseFloat(atts.getValue("zoomMin"));
				Float max = Float.parseFloat(atts.getValue("zoomMax"));
				Float gunShop = Float.parseFloat(atts.getValue("zoomForGunShop"));
				Float x = Float.parseFloat(atts.getValue("centerOfZoomX"));
				Float y = Float.parseFloat(atts.getValue("centerOfZoomY"));
				
				_weapons.elementAt(weaponID - 1).setZoomMin(min);
				_weapons.elementAt(weaponID - 1).setZoomMax(max);
				_weapons.elementAt(weaponID - 1).setZoomForGunShop(gunShop);
				_weapons.elementAt(weaponID - 1).setCenterOfZoom(new PointF(x, y));
			}
			
			if (localName.equals("transForGunShop")) {
				Float x = Float.parseFloat(atts.getValue("x"));
				Float y = Float.parseFloat(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1)
						.setTransForGunShop(new PointF(x, y));
			}

			if (localName.equals("stock")) {
				weaponPart = 0;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setStockPosition(
						new PointF(x, y)); // wspolrzedne kolby
			}

			if (localName.equals("cart")) {
				weaponPart = 1;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1)
						.setCartPosition(new PointF(x, y));
			}

			if (localName.equals("scope")) {
				weaponPart = 2;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setScopePosition(
						new PointF(x, y)); // wspolrzedne lunety
			}

			if (localName.equals("barell")) {
				weaponPart = 3;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setBarellPosition(
						new PointF(x, y)); // wspolrzedne lufy
			}

			if (localName.equals("mouth")) {
				weaponPart = 4;
				Integer x = Integer.parseInt(atts.getValue("x"));
				Integer y = Integer.parseInt(atts.getValue("y"));
				_weapons.elementAt(weaponID - 1).setMouthPosition(
						new PointF(x, y)); // wspolrzedne wylotu
			}

			if (localName.equals("upg")) {
				String upgradeName = atts.getValue("name");
				int all = Integer.parseInt(atts.getValue("all"));
				boolean isGrenadeLauncher = Boolean
						.parseBoolean(atts.getValue("isGrenadeLauncher"));
				int accuracy = Integer.parseInt(atts.getValue("accuracy"));
				int damage = Integer.parseInt(atts.getValue("damage"));
				int fireRate = Integer.parseInt(atts.getValue("fireRate"));
				int cadence = Integer.parseInt(atts.getValue("cadence"));
				int reloadSpeed = Integer.parseInt(atts.getValue("reloadSpeed"));
				int ammoQuantity = Integer.parseInt(atts
						.getValue("ammoQuantity"));
				int price = Integer.parseInt(atts.getValue("price"));
				boolean bought = Boolean.parseBoolean(atts.getValue("bought"));
				float markX = Float.parseFloat(atts.getValue("markX"));
				float markY = Float.parseFloat(atts.getValue("markY"));
				// Menu position, scale, winsToUnlock and medals are optional and default to 0.
				// Every other upg attribute is required: parseInt throws on a missing one, and
				// parseFloat throws on a missing markX or markY.
				String _x = atts.getValue("upgradeMenu_x");
				int x = 0;
				if (_x != null)
					x = Integer.parseInt(atts.getValue("upgradeMenu_x"));
				String _y = atts.getValue("upgradeMenu_y");
				int y = 0;
				if (_y != null)
					y = Integer.parseInt(atts.getValue("upgradeMenu_y"));
				String _scale = atts.getValue("upgradeMenu_scale");
				float scale = 0;
				if (_scale != null)
					scale = Float.parseFloat(atts.getValue("upgradeMenu_scale"));

				String _toUnlock = atts.getValue("winsToUnlock");
				int unlock = 0;
				if (_toUnlock != null)
					unlock = Integer.parseInt(_toUnlock);

				String _toBuy = atts.getValue("medals");
				int medals = 0;
				if (_toBuy != null)
					medals = Integer.parseInt(_toBuy);

				// medals is the one parsed value that is not passed to hashIncrement.
				hashIncrement(accuracy);
				hashIncrement(damage);
				hashIncrement(fireRate);
				hashIncrement(cadence);
				hashIncrement(reloadSpeed);
				hashIncrement(ammoQuantity);
				hashIncrement(price);
				hashIncrement(bought ? 1 : 0);
				hashIncrement(all);
				hashIncrement(isGrenadeLauncher ? 1 : 0);
				hashIncrement(unlock);

				PointF markPosition = new PointF(markX, markY);

				// An upg goes to the part set by the latest stock, cart, scope, barell or mouth
				// element, so it must follow that element. weaponPart is not reset between
				// weapons. An upg that comes before any part element of a new weapon lands in the
				// previous part's list.
				switch (weaponPart) {
				case 0:
					_weapons.elementAt(weaponID - 1).upgStock()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 1:
					_weapons.elementAt(weaponID - 1).upgCart()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 2:
					_weapons.elementAt(weaponID - 1).upgScope()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 3:
					_weapons.elementAt(weaponID - 1).upgBarell()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				case 4:
					_weapons.elementAt(weaponID - 1).upgMouth()
							.add(new Upgrade(accuracy, damage, fireRate,
									cadence, reloadSpeed, ammoQuantity, price,
									bought, markPosition, new PointF(x, y),
									scale, upgradeName, all, isGrenadeLauncher,
									unlock, medals));
					break;
				}
			}

			// ammo1 and ammo2 overwrite the current weapon's ammo settings. A repeated element
			// keeps only the last values.
			if (localName.equals("ammo1")) {
				Integer ammo1_price = Integer.parseInt(atts
						.getValue("ammoPrice"));
				Integer ammo1_buyQuantity = Integer.parseInt(atts
						.getValue("buyQuantity"));
				Integer ammo1_boughtQuantity = Integer.parseInt(atts
						.getValue("boughtQuantity"));
				_weapons.elementAt(weaponID - 1).setAmmo1_price(ammo1_price);
				_weapons.elementAt(weaponID - 1).setAmmo1_buyQuantity(
						ammo1_buyQuantity);
				_weapons.elementAt(weaponID - 1).setAmmo1_boughtQuantity(
						ammo1_boughtQuantity);
			}

			if (localName.equals("ammo2")) {
				Integer ammo2_price = Integer.parseInt(atts
						.getValue("ammoPrice"));
				Integer ammo2_buyQuantity = Integer.parseInt(atts
						.getValue("buyQuantity"));
				Integer ammo2_boughtQuantity = Integer.parseInt(atts
						.getValue("boughtQuantity"));
				_weapons.elementAt(weaponID - 1).setAmmo2_price(ammo2_price);
				_weapons.elementAt(weaponID - 1).setAmmo2_buyQuantity(
						ammo2_buyQuantity);
				_weapons.elementAt(weaponID - 1).setAmmo2_boughtQuantity(
						ammo2_boughtQuantity);
			}
		}
	}
}

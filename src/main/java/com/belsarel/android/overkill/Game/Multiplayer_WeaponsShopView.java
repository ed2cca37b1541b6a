package com.belsarel.android.overkill.Game;
import com.belsarel.android.ui.UIAlertViewDelegate;

/**
 * All values below are private constants. They are indices or identifiers, and their numbers only
 * matter relative to the arrays and switches that use them.
 */
public class Multiplayer_WeaponsShopView implements 
MultiplayerInvitationReceiver, SupportItems.SupportItemsActions,
UIAlertViewDelegate
{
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
	 */
	public static float deviceWidth;
	public static float deviceHeight;
	public static float factor;
	public static float dTime;
	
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
}

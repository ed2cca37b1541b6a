/*
 * Rebuilds the on-screen state of a weapons shop from the weapon list, the player's money and
 * medals, and a set of selection and state fields. updateTexturesAndTexts looks up element groups
 * in dShopTexValues by name and addresses each element by a fixed position. It first hides or
 * resets the elements it manages, then shows, retextures or relabels the ones that apply.
 * _shopState picks whether the gun-shop part (weapon table, buy menu, ammo rows) or the upgrade
 * part (part tabs, slot count, ammo indicator) is refreshed, and the header, upgrade slots,
 * prices, stat lines and upgrade popup are refreshed after that switch on every call. The method
 * writes only to the elements and never to its own fields, so a change to any field reaches the
 * screen only on the next call.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the shop's selection state, the wallet and the weapon list in package-private fields.
 * updateTexturesAndTexts reads all of these fields and assigns none of them.
 */
public class _oldMultiplayer_WeaponsShopView implements  UIAlertViewDelegate {
	/**
	 * When true, buy-menu elements 1 and 49 stay hidden even for a bought weapon.
	 */
	boolean _capture;
	/**
	 * Read only while _subGunUpgradesState is 0. Its value 1 or 2 then decides which upgrade-popup
	 * elements stay drawn, the same ones the sub-state of that number would show.
	 */
	int _prevSubGunUpgradesState;
	/**
	 * Value 0 refreshes the gun-shop elements and value 1 refreshes the upgrade elements. Any
	 * other value skips both branches, but the shared tail after the switch still runs.
	 */
	int _shopState;
	/**
	 * Value 1 fills the buy popup and value 3 fills the sell popup. Values 0, 2 and 4 leave the
	 * popup elements exactly as the previous call left them.
	 */
	int _subGunShopState;
	/**
	 * Value 1 shows the popup elements for buying an upgrade and value 2 shows the three elements
	 * used for the money-or-medals message. Value 0 defers to _prevSubGunUpgradesState.
	 */
	int _subGunUpgradesState;
    /**
     * Indexed by weapon position, and the table loops read positions 0 to 17, so it needs at least
     * 18 entries. Row i of the weapons table belongs to weapon i. Positions 8 and 11 are treated
     * as shell and rocket weapons, and position 17 gets its own textures for part tabs 1 and 2.
     */
    Vector<Weapon> _weapons;
    /**
     * Each group name maps to an ordered vector of elements whose positions are fixed slots in the
     * layout. A missing name makes Hashtable.get return null, and a position past the end makes
     * elementAt throw, so every group must hold at least as many elements as the highest position
     * used below.
     */
    Hashtable<String,Vector<Foundation>> dShopTexValues;
    /**
     * Upper limits on bought primary and secondary ammo. A pack that would take the count past its
     * limit is shrunk, and its price is prorated.
     */
    int _cfg_ammo_max_normal, _cfg_ammo_max_shell;

    /**
     * Read for the affordability textures and the header texts. This method never changes them.
     */
    int money, medals;
    /**
     * selectedWeapon indexes _weapons. selectedPart indexes both the upgrade list of that weapon
     * and its equipedUpgrades_forGame array. selectedUpgrade picks a slot from 1 to 3 within that
     * part's list.
     */
    int selectedWeapon, selectedPart, selectedUpgrade;

    /**
     * Has no arguments and no result. It recomputes every managed element from the current fields,
     * so it can be called repeatedly; each element it resets is derived afresh rather than carried
     * over.
     */
    public void updateTexturesAndTexts() {
		// All three tabs go back to their base textures first, so only the tab matching the
		// current _shopState ends up highlighted.
		dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(0);
		dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(2);
		dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
		switch (_shopState) {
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
		
		// Checked after the highlight and for every _shopState, so an unbought weapon puts texture
		// 4 on tab 1 even when that tab was just highlighted with texture 3.
		if(!_weapons.elementAt(selectedWeapon).bought()){
			 dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(4);
		}
		
		switch (_shopState) {
		case 0:
			// Positions 1 to 6 of the buy/sell popup share one layout: 1 is the frame texture, 3
			// the verb, 4 the weapon name and 6 the price. Only the frame texture index and the
			// price source differ between buying and selling.
			switch (_subGunShopState) {
			case 0:
				break;
			case 1:
				 // Frame texture 1 with the label "buy" and the full price.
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
			case 2:
				break;
			case 3:
				 // Frame texture 3 with the label "sell" and sellPrice instead of price.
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
			case 4:
				break;
			default:
				break;
			}
			// Rows 1 to 17 go back to texture 0 before the bought and selected marks are applied,
			// so those rows carry no mark from the previous call.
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
			
			
			// Bought weapons get texture 2. The selection switch runs afterwards, so the selected
			// row shows texture 1 even when that weapon is bought.
			if(_weapons.elementAt(0).bought())   dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).setTextureIndex(2);
			if(_weapons.elementAt(1).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(2);
			if(_weapons.elementAt(2).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(2);
			if(_weapons.elementAt(3).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(2);
			if(_weapons.elementAt(4).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(2);
			if(_weapons.elementAt(5).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(2);
			if(_weapons.elementAt(6).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(2);
			if(_weapons.elementAt(7).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(2);
			if(_weapons.elementAt(8).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(2);
			if(_weapons.elementAt(9).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(2);
			if(_weapons.elementAt(10).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(2);
			if(_weapons.elementAt(11).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(2);
			if(_weapons.elementAt(12).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(2);
			if(_weapons.elementAt(13).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(2);
			if(_weapons.elementAt(14).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(2);
			if(_weapons.elementAt(15).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(2);
			if(_weapons.elementAt(16).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(2);
			if(_weapons.elementAt(17).bought())  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(2);
			
			// A selectedWeapon outside 0 to 17 leaves every row without the selected texture.
			switch (selectedWeapon) {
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
				default:
					break;
			}

			// Table positions 36 to 53 hold one lock overlay per weapon, at position weapon index
			// plus 36, drawn exactly when that weapon reports isLocked.
			for (int i=0; i<18; i++) {
				if(_weapons.elementAt(i).isLocked()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i+36).setDrawTexture(true);
				else dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i+36).setDrawTexture(false);
			}
			
			
			// Every piece of the two buy offers (cash only, or cash plus medals) is hidden first.
			// The branch below then redraws only the offer that fits the current money.
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(false);
			
			// A buy offer appears only for a weapon that is neither bought nor locked. Bought and
			// locked weapons keep all these elements hidden.
			if (!_weapons.elementAt(selectedWeapon).bought() && !_weapons.elementAt(selectedWeapon).isLocked()) {

				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setStringText("BUY THIS GUN FOR "+_weapons.elementAt(selectedWeapon).price()+" $");
				
				// A price equal to money counts as affordable. Element 13 then takes texture 17
				// and element 23 is shown.
				if (_weapons.elementAt(selectedWeapon).price() <= money) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(17);
				} else {
					// When money falls short, element 13 takes texture 18 and the cash-plus-medals
					// offer is laid out.
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(18);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(true);
					
					// Part of the price is paid in medals, counted per 1000 $
					float missingMoney = _weapons.elementAt(selectedWeapon).price() - money;
					// Takes the shortfall modulo 1000 through the fractional part of shortfall
					// divided by 1000. For price 5000 and money 1500 the shortfall is 3500, 3.5
					// minus 3 is 0.5, and the result is 500.
					int roundedLeastRequiredM = (int) ((missingMoney / 1000.0 - (int) (missingMoney / 1000.0)) * 1000.0);
					// The cash the player keeps back so that the remaining cost is a whole number
					// of thousands. In the 5000/1500 case this is 1000 minus 500, which is 500. A
					// shortfall that is already a multiple of 1000 keeps back nothing.
					int leastNeededM = roundedLeastRequiredM > 0 ? 1000-roundedLeastRequiredM:0;
					int realCostL;
					int extraMedal = 0;
					
					// When the kept-back amount is below money, the rest of the money is spent. In
					// the 5000/1500 case, 1500 minus 500 gives 1000. Otherwise no cash is spent
					// and one extra medal is added.
					if (leastNeededM < money) {
						realCostL = money - leastNeededM;
					} else {
						realCostL = 0;
						extraMedal = 1;
					}
					// Converts the remaining price to medals at 1000 each, then truncates. In the
					// 5000/1500 case, (5000 minus 1000) divided by 1000 gives 4 medals. For price
					// 5000 and money 250, the kept-back amount is 250, which is not below money,
					// so cash is 0 and medals are 5000 divided by 1000 plus 1, which is 6.
					int realCostM = (int) ((_weapons.elementAt(selectedWeapon).price() - realCostL) / 1000.0 + extraMedal);

					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(true);
					// The offer's two text lines show the cash part and the medal part computed
					// above.
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setStringText("BUY THIS GUN FOR "+realCostL+" $");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setStringText("AND "+realCostM+" MEDALS");
					
				}
			}

			// Elements 1 and 49 are hidden first and shown again only for a bought weapon while
			// _capture is false.
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(false);
			if (_weapons.elementAt(selectedWeapon).bought() && !_capture) {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(true);
			}

			// Sizes the next secondary-ammo pack. If buying a full pack would pass
			// _cfg_ammo_max_shell, the pack is cut to the room left and its price is prorated and
			// rounded up.
			int shellQuantity, realShellPrice;
			if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo2_buyQuantity() > _cfg_ammo_max_shell) {
				shellQuantity = _cfg_ammo_max_shell-_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity();
				// The price per round is computed in float and then multiplied by the reduced
				// quantity. With cap 20, 15 bought, packs of 10 for 300, the result is 5 rounds
				// for 150. With cap 10, 9 bought, packs of 3 for 100, it is 1 round for
				// ceil(33.33), which is 34. A count already at or above the cap gives a quantity
				// of zero or less.
				realShellPrice = (int) Math.ceil(((float)_weapons.elementAt(selectedWeapon).ammo2_price()/_weapons.elementAt(selectedWeapon).ammo2_buyQuantity())*shellQuantity);
			} else {
				shellQuantity = _weapons.elementAt(selectedWeapon).ammo2_buyQuantity();
				realShellPrice = _weapons.elementAt(selectedWeapon).ammo2_price();
			}

			int bulletQuantity, realBulletPrice;
			// Primary ammo follows the same capping and prorating rule, against
			// _cfg_ammo_max_normal.
			if (_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo1_buyQuantity() > _cfg_ammo_max_normal) {
				bulletQuantity = _cfg_ammo_max_normal-_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity();
				realBulletPrice = (int) Math.ceil(((float)_weapons.elementAt(selectedWeapon).ammo1_price()/_weapons.elementAt(selectedWeapon).ammo1_buyQuantity())*bulletQuantity);
			} else {
				bulletQuantity = _weapons.elementAt(selectedWeapon).ammo1_buyQuantity();
				realBulletPrice = _weapons.elementAt(selectedWeapon).ammo1_price();
			}

			// The secondary-ammo row (40 to 48, 5, 3) and the locked panel (15 to 18, 10, 8, 9)
			// are hidden first. The branches below draw them again only when they apply.
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(false);
			
			// A bought weapon shows its name and the main ammo row, elements 32 to 39 plus 4 and
			// 2. An unbought one hides them all.
			if (_weapons.elementAt(selectedWeapon).bought()) {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(true);
			} else {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(false);
				
				// Only an unbought, locked weapon gets the panel that shows its medal price.
				if(_weapons.elementAt(selectedWeapon).isLocked()){
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(true);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setStringText("for "+_weapons.elementAt(selectedWeapon).medals()+" overkill");
				}
				
			}

			// Chooses the unit word for both ammo labels. Weapon 8 uses shells, weapon 11 uses
			// rockets, and every other weapon uses bullets.
			if (selectedWeapon == 8)  {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("shells");
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("shells");
			} else if(selectedWeapon == 11) {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("rockets");
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("rockets");
			} else {
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("bullets");
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("bullets");
			}

			// Scans part 4 of the weapon's upgrades for a grenade launcher. The first bought
			// launcher draws the secondary-ammo row and ends the scan. An unbought launcher found
			// earlier in the list only shows the hint text, and the scan goes on.
			if (_weapons.elementAt(selectedWeapon).bought()) {
				for (int i=0; i<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size(); i++) {
					if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).isGrenadeLauncher()) {
						if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).bought()) {
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(true);

							// Fills the row from the capped shell quantity and prorated price
							// computed above, not from the raw pack size.
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setStringText(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()+"");
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setStringText("BUY "+shellQuantity);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setStringText(realShellPrice+" $");						

							// Fewer than 6 secondary rounds switches the row icon to texture 5
							// instead of 6.
							if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(5);
							} else {
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(6);
							}
							// This test compares money with the full pack price. For weapons other
							// than 8 and 11 the later affordability block overwrites element 5
							// using the prorated price.
							if (money >= _weapons.elementAt(selectedWeapon).ammo2_price()) {
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);
							} else {
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);
							}
							 break;
						} else {
							// Element 48 is reused as a hint line. Its scale and position are set
							// here, and its visibility is cleared at the start of each gun-shop
							// refresh.
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setStringText("for secondary ammo buy grenade launcher");
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(true);
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).scale=0.5f;
							dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setPosition(new PointF(102,660));
						}
					}
				}

			}



			// Hides a buy row once its quantity has dropped to zero or below. For weapons 8 and 11
			// the main row sells shells, so it follows the shell quantity. For other weapons the
			// main row follows bullets and the secondary row follows shells.
			if (selectedWeapon == 8 || selectedWeapon == 11) {
				if (shellQuantity <= 0) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);
				}
			} else {
				if (bulletQuantity <= 0) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);
				}
				if (shellQuantity <= 0) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);
				}
			}

			// The main row first gets primary-ammo values. For weapons 11 and 8 the branch below
			// overwrites the same three texts with secondary-ammo values.
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()+"");
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText("BUY "+bulletQuantity);
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(realBulletPrice+" $");


			// Element 2 is the main row's ammo icon. Weapon 11 uses textures 7 and 8, weapon 8
			// uses 5 and 6, and the others use 3 and 4. The low-ammo threshold is 6 for shells and
			// rockets and 50 for bullets.
			if (selectedWeapon == 11) {
				if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(7);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(8);
				}

				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()+"");
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText("BUY "+shellQuantity);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(realShellPrice+" $");
			} else if (selectedWeapon == 8) {
				if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(5);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(6);
				}

				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()+"");
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText("BUY "+shellQuantity);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(realShellPrice+"  $");
			} else {
				if (_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() < 50) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(3);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(4);
				}
			}

			// Texture 9 marks a row the player can afford and texture 11 one they cannot. The
			// comparison uses the prorated price of whatever that row sells.
			if (selectedWeapon == 8 || selectedWeapon == 11) {
				if (money >= realShellPrice) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);
				}
			} else {
				if (money >= realBulletPrice) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);
				}
				// Overwrites the element 5 texture that the grenade-launcher branch set from the
				// full pack price, so the prorated shell price decides it.
				if (money >= realShellPrice) {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);
				} else {
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);
				}
			}

			// Each weapon row owns two ammo cells: position i*2+54 for primary ammo and i*2+55 for
			// secondary ammo. For row 0 these are 54 and 55, and for row 17 they are 88 and 89.
			for (int i=0; i<18; i++) {
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setColorWithRed(255, 255, 255);
				int ammo1 = _weapons.elementAt(i).ammo1_boughtQuantity();

				// A primary count of 999 shows as a number even for an unbought weapon. Any shown
				// count below 50 is coloured red.
				if (_weapons.elementAt(i).bought() || ammo1 == 999) {
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setIsNumber(true);
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setStringText(ammo1+"");
					if(ammo1 < 50) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setColorWithRed(236, 22, 22);
					// Weapons 8 and 11 show "X" in the primary cell whether or not they are
					// bought, because their ammo is shown in the secondary cell.
					if( i == 8 ||  i == 11){
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setColorWithRed(255, 255, 255);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setStringText("X");
					}
				} else {
					if (i == 8 || i ==11) {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setColorWithRed(255, 255, 255);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setStringText("X");
					} else {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+54).setStringText("/");
					}
				}

				// Walks part 4 of this weapon's upgrades to fill the secondary cell. An empty part
				// 4 skips the loop and leaves the cell as the previous call left it.
				for (int j=0; j<_weapons.elementAt(i).upgrades().elementAt(4).size(); j++) {
					boolean isAlreadyGrenade = false;
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setColorWithRed(255, 255, 255);

					if (_weapons.elementAt(i).upgrades().elementAt(4).elementAt(j).isGrenadeLauncher()) {
						isAlreadyGrenade = true;
					}
					int ammo2 = _weapons.elementAt(i).ammo2_boughtQuantity();

					// A bought launcher on a bought weapon, or a secondary count of exactly 99,
					// shows the count. A count below 6 is shown in red, and the walk stops.
					if (isAlreadyGrenade && ((_weapons.elementAt(i).upgrades().elementAt(4).elementAt(j).bought() && _weapons.elementAt(i).bought()) || ammo2 == 99)) {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setIsNumber(true);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setStringText(ammo2+"");

						if(ammo2 < 6) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setColorWithRed(236, 22, 22);
						break;
					} else if ( !isAlreadyGrenade && j+1 >= _weapons.elementAt(i).upgrades().elementAt(4).size()) {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setStringText("X");
					}

					// A launcher that cannot show its count marks the cell "/" and stops the walk,
					// so later upgrades in the list are not examined.
					if (isAlreadyGrenade && !(_weapons.elementAt(i).upgrades().elementAt(4).elementAt(j).bought() && _weapons.elementAt(i).bought())) {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setStringText("/");
						break;
					}

					// For weapons 8 and 11 the cell shows "/" on each pass, unless the block below
					// replaces it with their shell or rocket count.
					if (i == 8 || i == 11) {
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setIsNumber(false);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setStringText("/");
					}

					// Position 89 is weapon 17's secondary cell, 17*2+55. It is set to "X" on
					// every pass of every weapon, so its final text is whatever the last write
					// during weapon 17's own walk leaves.
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setIsNumber(false);
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setStringText("X");

					// Bought shell and rocket weapons, or ones holding exactly 99 rounds, show the
					// count, in red below 6 and white otherwise.
					if ((i == 8 || i == 11) && (_weapons.elementAt(i).bought() || ammo2 == 99)) {
						ammo2 = _weapons.elementAt(i).ammo2_boughtQuantity();

						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setIsNumber(true);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setStringText(ammo2+"");

						if(ammo2 < 6)  dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setColorWithRed(236, 22, 22);
						else dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(i*2+55).setColorWithRed(255, 255, 255);
					}
				}
			}
			break;
			
		// The upgrade screen sets each part tab to its base texture, then applies the empty-part
		// and selected-part textures on top in that order.
		case 1:
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(5);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(7);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(9);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(11);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(13);
			
			// A part whose list holds fewer than 2 entries gets a distinct texture, from 20 to 24.
			// The slots shown below start at list position 1, so such a part has no upgrade slot.
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(0).size() < 2) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(20);
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(1).size() < 2) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(21);
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(2).size() < 2) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(22);
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(3).size() < 2) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(23);
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size() < 2) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(24);
			
			// The selected part's texture is set last, so it replaces the empty-part texture as
			// well.
			switch (selectedPart) {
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
			default:
				break;
			}
			
			// Weapon 17 uses its own textures for tabs 1 and 2: 16 and 17 normally, 14 and 15 when
			// selected. These replace the ones set above.
			if (selectedWeapon == 17) {
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(16);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(17);
				switch (selectedPart) {
				case 1:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(14);
					break;
				case 2:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(15);
					break;
				}
			}
			
			// Highlights 9, 10 and 11 stand for upgrade slots 1 to 3. A selectedUpgrade outside 1
			// to 3 leaves all three hidden.
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(9).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(10).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(11).setDrawTexture(false);
			
			switch (selectedUpgrade) {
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

			// The part's list size sets element 5: 2 gives texture 1, 3 gives 2, and 4 gives 3.
			// Other sizes leave its texture unchanged.
			switch (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()) {
			case 2:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(1);
				break;
			case 3:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(2);
				break;
			case 4:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(3);
				break;
			default:
				break;
			}

			// Popup elements 1 to 3 are hidden, then redrawn for sub-state 1 (elements 1 and 2) or
			// sub-state 2 (element 3). In sub-state 0 the previous sub-state's elements are
			// redrawn instead.
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(false);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(false);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(false);
			
			switch (_subGunUpgradesState) {
			case 0:
				switch (_prevSubGunUpgradesState) {
				case 0:
					break;
				case 1:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);
					break;
				case 2:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);
					break;
				}
				break;
			case 1:
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);
				break;
			case 2:
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);
				
				break;
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(false);
			
			// Weapons 8 and 11 never show the grenade icon. Other weapons show it with their
			// secondary count when a bought launcher is in part 4, using texture 31 below 6 rounds
			// and 32 otherwise.
			if (selectedWeapon != 8 && selectedWeapon != 11) {
				for (int i=0; i<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size(); i++) {
					if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).isGrenadeLauncher() && _weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).bought()) {
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(true);
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(true);
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(true);
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
						
						if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(31);
						} else {
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(32);
						}
						break;
					}
				}
			}
			
			// Element 17 is the upgrade screen's ammo icon and 41 and 42 are its count and unit.
			// The texture pairs are 31/32 for shells, 33/34 for rockets and 29/30 for bullets,
			// switching at 6, 6 and 50 rounds.
			if (selectedWeapon == 8) {
				if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(31);
				} else {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(32);
				}
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("shells");
			} else if (selectedWeapon == 11) {
				if (_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() < 6) {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(33);
				} else {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(34);
				}
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("rockets");
			} else {
				if (_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() < 50) {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(29);
				} else {
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(30);
				}
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("bullets");
			}
			
			break;
		}
		
		// Everything from here on runs after the switch, whatever _shopState is, so the header and
		// all upgrade-slot elements are refreshed on the gun-shop screen too.
		dShopTexValues.get("menu_shop").elementAt(4).setStringText(money+" $");
		dShopTexValues.get("menu_shop").elementAt(5).setStringText(medals+" OM");
		
		// Element 31 is blanked for weapon 0 or a locked weapon. Otherwise it keeps whatever text
		// it had.
		if (selectedWeapon == 0 || _weapons.elementAt(selectedWeapon).isLocked()) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(31).setStringText("");
		
		dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setStringText(_weapons.elementAt(selectedWeapon).weaponName()+"");
		
		// Slot frames are hidden first and then redrawn from the part's list size. Size 3 shows
		// one set of four, size 4 shows all eight, and size 2 or any other size shows none.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(28).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(31).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(34).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setDrawTexture(false);
		
		// The three ammo-quantity texts are cleared because only part 1 fills them again below.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText("");
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(false);

		switch (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()) {
		case 2:
			break;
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
		
		// price is reused as a scratch string for status texts, ammo quantities, names and stat
		// lines. Each use assigns it before reading it.
		String price = "";
		int additionalMedals = 0;
		// The medal icons for slots 1 to 3 (19, 20, 21) are hidden, then shown only for an
		// unbought slot priced in medals.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(false);
		
		// Slot 1 exists when the list holds more than one entry. Its status text goes to element
		// 35, and its mark goes to element 6.
		if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > 1) {
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).bought()) {
				// A bought upgrade shows "equipped" with texture 27 when the weapon's equipped
				// index for this part equals the slot number. Otherwise it shows "equip" with
				// texture 28.
				if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1) {
					price = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(27);
				} else {
					price = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(28);
				}
			} else {
				
				// A medal cost above zero takes precedence over any cash price. The slot then
				// shows "N OM" and the popup's currency word becomes MEDALS.
				if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals() > 0) {
					additionalMedals = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals();
					price = additionalMedals+" OM";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(true);
					// Popup element 10 is written by each unbought slot in turn, so the
					// highest-numbered unbought slot sets its final word.
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");
				} else {
					price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).price()+" $";
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");
				}
			}

			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(35).setStringText(price);
			// For part 1 the slot's ammoQuantity fills element 38, except on weapon 17. Slots 2
			// and 3 below test only the part.
			if (selectedPart == 1 && selectedWeapon != 17) {
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).ammoQuantity()+"";
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText(price);
			}
		}
		
		// Slot 2 follows the slot 1 rules, with mark 7, medal icon 20, status text 36 and ammo
		// text 39, and uses equipped index 2.
		if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > 2) {
			
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).bought()) {
				if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2) {
					price = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(27);
				} else {
					price = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(28);
				}
			} else {
				
				if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals() > 0) {
					additionalMedals = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals();
					price = additionalMedals+" OM";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");
				} else {
					price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).price()+" $";
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");
				}
			}

			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setStringText(price);
			
			if (selectedPart == 1) {
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).ammoQuantity()+"";
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText(price);
			}
		}
		
		// Slot 3 follows the same rules, with mark 8, medal icon 21, status text 37 and ammo text
		// 40, and uses equipped index 3.
		if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > 3) {
			
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).bought()) {
				if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3) {
					price = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(27);
				} else {
					price = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(28);
				}
			} else {
				
				if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals() > 0) {
					additionalMedals = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals();
					price = additionalMedals+" OM";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");
				} else {
					price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).price()+" $";
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");
				}
			}

			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setStringText(price);
			
			if (selectedPart == 1) {
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).ammoQuantity()+"";
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText(price);
			}
		}
		
		// Popup elements 4 to 12 are hidden before the sub-state switch redraws its set: 4 to 7
		// for buying and 8 to 10 for the money-or-medals message.
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(11).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setDrawTexture(false);
		
		// Sub-state 0 shows the set that belongs to the previous sub-state, mirroring the switch
		// on elements 1 to 3 earlier.
		switch (_subGunUpgradesState) {
		case 0:
			switch (_prevSubGunUpgradesState) {
			case 0:
				break;
			case 1:
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);
				break;
			case 2:
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);
				break;
			}
			break;
		case 1:
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);
			break;
		case 2:
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);
			
			break;
		}
		
		// The name is written only when selectedUpgrade is a valid position in the part's list.
		// Otherwise elements 5 and 12 keep their old text.
		if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > selectedUpgrade) {
			price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).name();
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setStringText(price);
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setStringText(price);
		}
		
		price = "";
		// The popup price prefers medals when the selected upgrade has any, then cash. A selection
		// past the end of the list shows "0 $".
		if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > selectedUpgrade &&
			_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals() > 0) {
		
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()+" OM";
		} else if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > selectedUpgrade) {
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).price()+" $";
		} else {price="0 $";}
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setStringText(price);
		
		// For each existing slot 1 to 3, lists up to two non-zero stats in the order damage,
		// allFeatures, accuracy, fireRate, reloadSpeed. The first goes to position 28+i and the
		// second to 31+i. Example for slot 1 with damage 5, allFeatures 0, accuracy -2, fireRate
		// 3: 29 shows "DMG. +5", 32 is set to NONE and hidden, then 32 shows "ACCUR. -2", and the
		// fire rate is skipped.
		for (int i=1; i<4; i++) {
			int p=0;
			if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size() > i) {
				for (int j=0; j<5; j++) {
					// p advances by 3 per stat shown, so reaching 6 means two lines are filled and
					// the remaining stats are skipped.
					if (p == 6) break;
					int value = 0;
					switch (j) {
					case 0:
						// Each stat is truncated to int, so a fraction between -1 and 1 counts as
						// zero and is not listed.
						value = (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).damage();
						break;
					case 1:
						value = (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).allFeatures();
						break;
					case 2:
						value = (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).accuracy();
						break;	
					case 3:
						value = (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).fireRate();
						break;
					case 4:
						value = (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).reloadSpeed();
					default:
						break;
					}
					
					// Positive values get an explicit plus sign. The colour is set before the text
					// so a shown line has a consistent colour.
					if (value > 0) {
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setColorWithRed(45, 43, 16);
						switch (j) {
						case 0:
							price = "DMG. +"+value;
							break;
						case 1:
							price = "ALL. +"+value;
							break;
						case 2:
							price = "ACCUR. +"+value;
							break;
						case 3:
							price = "F.RATE +"+value;
							break;
						case 4:
							price = "RELOAD. +"+value;
							break;
						default:
							break;
						}
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setStringText(price);
						// When the first line is filled, the second line's text is cleared so that
						// a stat left over from the previous call is not shown.
						if(p==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setDrawTexture(true);
						p+=3;
					} else if(value < 0){
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setColorWithRed(45, 43, 16);
						switch (j) {
						case 0:
							price = "DMG. "+value;
							break;
						case 1:
							price = "ALL. "+value;
							break;
						case 2:
							price = "ACCUR. "+value;
							break;
						case 3:
							price = "F.RATE "+value;
							break;
						case 4:
							price = "RELOAD. "+value;
							break;
						default:
							break;
						}
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setStringText(price);
						if(p==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setDrawTexture(true);
						p+=3;
					}
					
					// A zero stat hides the line at the current position and sets it to NONE. A
					// later non-zero stat can still fill and redraw that same line.
					if (value == 0) {
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setDrawTexture(false);
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+p).setStringText("NONE");
					}
				}
				// Slot names go to positions 26, 27 and 28 for slots 1 to 3.
				price = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).name();
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+26).setStringText(price);
			}
		}
	}

}

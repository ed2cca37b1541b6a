/*
 * Handles touch input for an in-game shop screen: picking weapons from a horizontally scrolling
 * table, buying and selling weapons and ammo with money, raising purchase and level-unlock dialogs
 * priced in OM, and picking a level and wave from a scrollable level table. _shopState chooses
 * which part of the input code runs, and touchLocked blocks all input while true. touchesMoved and
 * touchesEnded share touchStarted, weaponTable_lastPosition and the drag flags: a move sets
 * isScrolling_weaponTable or levelsDragging, and the following touch end reads that flag to snap
 * the table or skip a level tap, then clears it. Dialog buttons come back through this object as
 * the UIAlertViewDelegate, with alert.tag telling the dialogs apart.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps all shop state in package-private fields that the touch handlers update in place; weapon
 * indices select entries of _weapons and slots of the "shop_gunShop_weaponsTable" texture list.
 */
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
	//properties
	int _shopState,_prevShopState;
	/**
	 * selectedWeapon_next is the slot picked by the latest tap. selectedWeapon is the weapon that
	 * buy, sell, capture and ammo actions work on, and this class never assigns it.
	 */
	int _shopState_next,selectedWeapon,selectedPart,selectedWeapon_next;
	/**
	 * Sub-state of the buy or sell confirmation: a tap while it is 1 moves it to 2, and a tap
	 * while it is 3 moves it to 4. Buying and capturing are only offered while it is 0.
	 */
	int _subGunShopState;
	/**
	 * Effect lists by name; "gunShop_weapon_changeWeapon" needs at least two entries, because
	 * elements 0 and 1 are started together.
	 */
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	boolean weaponsEffectEnded,showWeaponTable_arrowUP,showWeaponTable_arrowDOWN,dragging,_iPad;
	int money,medals,selectedUpgrade;
	int delayedAction = 0;
	int selectedCamp;
	int lastBoughtSelectedWeapon;
	int lastChangedWeapon;
	/**
	 * touchLocked set to true makes both touch handlers ignore every touch.
	 */
	boolean touchToWeaponTable,isScrolling_weaponTable,_capture,levelsDragging,canBuyUpgrade,touchLocked;
	/**
	 * Upper limits on bought ammo per weapon, for ammo1 and ammo2; they can shrink the quantity
	 * and price of an ammo purchase.
	 */
	int _cfg_ammo_max_normal,_cfg_ammo_max_shell;
	/**
	 * Multiplies layout coordinates (a 768-wide design space, per the rects below) into screen
	 * coordinates, with x and y scaled separately.
	 */
	public PointF ratio = new PointF(0.0f,0.0f);
	/**
	 * One entry per level row; the level-table loop reads indices 0 to 4, so all five entries must
	 * be set before the player taps there in _shopState 4.
	 */
	LevelInfo levelInfo[] = new LevelInfo[5];
	/**
	 * touchStarted.x is the reference point for drag offsets. weaponTable_lastPosition.x is the
	 * weapon table's resting horizontal offset, kept between 0 and 339.
	 */
	PointF levelTablesScrollOffset = new PointF(0.0f,0.0f),touchStarted = new PointF(0.0f,0.0f),weaponTable_lastPosition = new PointF(0.0f,0.0f);
	int unlockingLevel;
	Vector<Weapon> _weapons;
	float scrollingSpeed;
	SingletonSoundManager sharedSoundManager;
	Context _context;
	/**
	 * Texture and text elements by name; the index passed with a name picks one element of its
	 * vector, such as a weapon slot or a button.
	 */
	Hashtable <String,Vector<Foundation>> dShopTexValues;

	/**
	 * Applies each lifted touch in turn: in _shopState 0 it handles weapon-slot taps, buy and sell
	 * buttons, ammo purchases and the snapping of the weapon table; in _shopState 4 it handles
	 * level and wave taps.
	 */
	public void touchesEnded(PointF[] touches) {
		if(touchLocked == false){
		for(PointF touch : touches){
			PointF location = setTouchLocation(touch);
			switch(_shopState){
			case 0:{
			if(isScrolling_weaponTable == false){
			// Every slot check from here has the same form, for slots 0 to 17. A hit records the
			// slot in selectedWeapon_next, rechecks whether an upgrade is affordable, and closes
			// any open buy or sell confirmation. The checks have no else, so if several slots
			// report a hit, the highest slot wins.
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 0,-10,-10,-10,-10, location) == true){selectedWeapon_next = 0;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			// The upgrade intro effect restarts only when the picked weapon is owned and differs
			// from the current weapon.
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				newVersion_resetEffect("upgradeAvailable__intro");
				lastBoughtSelectedWeapon = selectedWeapon_next;
			}
			// A slot tap closes an open sell confirmation (3 to 4) or buy confirmation (1 to 2),
			// and presets that sub state's intro and outro effects.
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 1,-10,-10,-10,-10, location) == true){selectedWeapon_next = 1;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 2,-10,-10,-10,-10, location) == true){selectedWeapon_next = 2;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 3,-10,-10,-10,-10, location) == true){selectedWeapon_next = 3;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 4,-10,-10,-10,-10, location) == true){selectedWeapon_next = 4;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 5,-10,-10,-10,-10, location) == true){selectedWeapon_next = 5;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 6,-10,-10,-10,-10, location) == true){selectedWeapon_next = 6;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 7,-10,-10,-10,-10, location) == true){selectedWeapon_next = 7;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 8,-10,-10,-10,-10, location) == true){selectedWeapon_next = 8;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 9,-10,-10,-10,-10, location) == true){selectedWeapon_next = 9;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 10,-10,-10,-10,-10, location) == true){selectedWeapon_next = 10;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 11,-10,-10,-10,-10, location) == true){selectedWeapon_next = 11;
			canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
			if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
				
				lastBoughtSelectedWeapon = selectedWeapon_next;
				newVersion_resetEffect("upgradeAvailable__intro");
			}
			if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
			if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
			playSound("click_weaponTable");}
			
			// This check runs whether or not a slot was hit, so a pending change starts both
			// effects. The same check follows each of slots 12 to 17, so the effects are started
			// again after each of those tests.
			if(selectedWeapon_next != selectedWeapon){
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
			}
			// Slots 12 to 17 repeat the slot 0 logic, each followed by the change-effect check.
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 12,-10,-10,-10,-10, location) == true){selectedWeapon_next = 12;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
				if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 13,-10,-10,-10,-10, location) == true){selectedWeapon_next = 13;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
				if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 14,-10,-10,-10,-10, location) == true){selectedWeapon_next = 14;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
				if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 15,-10,-10,-10,-10, location) == true){selectedWeapon_next = 15;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
				if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 16,-10,-10,-10,-10, location) == true){selectedWeapon_next = 16;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
				if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_weaponsTable", 17,-10,-10,-10,-10, location) == true){selectedWeapon_next = 17;
				canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
				if(_weapons.elementAt(selectedWeapon_next).bought() == true && selectedWeapon_next != selectedWeapon){
					lastBoughtSelectedWeapon = selectedWeapon_next;newVersion_resetEffect("upgradeAvailable__intro");
				}
				if(_subGunShopState == 3){_subGunShopState = 4;presetIntroOutroSubEffects();}
				if(_subGunShopState == 1){_subGunShopState = 2;presetIntroOutroSubEffects();}
				playSound("click_weaponTable");}
				
				if(selectedWeapon_next != selectedWeapon){
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).startEffect();
					dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).startEffect();
				}
			}
			
			// Tapping the weapon light works only for an owned weapon; its hit area is padded by
			// -350 and -100 on its first two sides.
			if(_weapons.elementAt(selectedWeapon).bought() == true){
				if(isInTextureFromDictionary(dShopTexValues, "menu_shop_weaponLight", 0,-350,-100,0,0, location) == true){
					// When the part's equipped upgrade differs from the in-game one,
					// selectedUpgrade takes the in-game value and the matching part effect
					// restarts. selectedPart 0 to 4 maps to stock, cart, scope, barell and mouth,
					// and any other value restarts nothing.
					if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
					//update weapon with equiped upgrade
					selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
					switch(selectedPart){
					case 0:resetWeaponEffect("stock", "changePart");break;
					case 1:resetWeaponEffect("cart", "changePart");break;
					case 2:resetWeaponEffect("scope", "changePart");break;
					case 3:resetWeaponEffect("barell", "changePart");break;
					case 4:resetWeaponEffect("mouth", "changePart");break;
					}
					}
					_prevShopState = _shopState;
					// If the shop is already in state 1, only _shopState_next is set. Otherwise it
					// switches to 1 and presets the effects for the move from the previous state.
					if(_shopState == 1){
						
						_shopState_next = 1;}else{
							_shopState = 1;_shopState_next = 1;
						
						presetEffectsWithShopState(_shopState,_prevShopState);
					}
					playSound("click_01");
				}
			}
			// The shown name follows the tapped slot, selectedWeapon_next, not the current weapon.
			dShopTexValues.get("menu_shop_shadowWeaponName").elementAt(1).setStringText(_weapons.elementAt(selectedWeapon_next).weaponName());
			

			// The confirm button responds only once the weapon effects have ended. In sub state 1
			// it buys, if money covers the price, and moves to 2. In sub state 3 it sells the
			// weapon and its ammo and moves to 4. If the money falls short in state 1, the state
			// stays 1, but the effects are still preset.
			if(isInTextureFromDictionary(dShopTexValues, "menu_shop_gunShop_sub_buySellGun", 1,20,20,20,0,location)&& weaponsEffectEnded){
				
				switch(_subGunShopState){

				case(1):{if(_weapons.elementAt(selectedWeapon).price() <= money){
					money-= _weapons.elementAt(selectedWeapon).price();
					_weapons.elementAt(selectedWeapon).setBought(true);
					// delayedAction and lastChangedWeapon record the purchase for code that reads
					// them later.
					delayedAction = 1;
					lastChangedWeapon = selectedWeapon;
					lastBoughtSelectedWeapon = selectedWeapon;
					setWeaponViewForType(selectedWeapon);
					_subGunShopState = 2;
					playSound("click_buy");
					
				}}break;
				case(3):{money += _weapons.elementAt(selectedWeapon).sellPrice();
						_weapons.elementAt(selectedWeapon).sellWeapon();
						_weapons.elementAt(selectedWeapon).sellAmmo();
						_weapons.elementAt(selectedWeapon).setBought(false);
						// Selling sets selectedUpgrade back to 0.
						_subGunShopState = 4;selectedUpgrade = 0;
						playSound("click_buy");
				}break;}
				presetIntroOutroSubEffects();
			}
			// The cancel button closes the buy confirmation (1 to 2) or the sell confirmation (3
			// to 4), and does nothing while the sub state is 0.
			if(isInTextureFromDictionary(dShopTexValues, "menu_shop_gunShop_sub_buySellGun", 2,20,20,0,20,location)){
				if(_subGunShopState != 0){
				switch(_subGunShopState){
				case(1):{_subGunShopState = 2;playSound("click_cancel");}break;
				case(3):{_subGunShopState = 4;playSound("click_cancel");}break;}
				presetIntroOutroSubEffects();
				}
			}
			// Capture is allowed only for an unlocked, owned weapon with no confirmation open; it
			// sets _capture and logs the "CAPTURE" event to Flurry.
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 1,20,20,10,35, location) && _subGunShopState == 0){
				if(_weapons.elementAt(selectedWeapon).isLocked() == false && _weapons.elementAt(selectedWeapon).bought() == true){
					_capture = true;
					playSound("click_accept");
					FlurryAgent.logEvent("CAPTURE");
				}
			}
			// Weapon 0 can never be bought here. The confirmation opens only if the weapon is
			// unlocked, not owned and affordable, yet the effects are preset for any unlocked
			// weapon.
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 13,10,10,-10,-10, location) && _subGunShopState == 0 && selectedWeapon != 0 && weaponsEffectEnded){
				if(_weapons.elementAt(selectedWeapon).isLocked() == false){
					if(_weapons.elementAt(selectedWeapon).price() <= money && !_weapons.elementAt(selectedWeapon).bought()){
					_subGunShopState = 1;
					playSound("click_accept");
				}
				presetIntroOutroSubEffects();
				}
			}
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 9,0, 0, 0, 0, location) && selectedWeapon != 0 && weaponsEffectEnded){
				// Offers the weapon for its whole medals() price in OM; tag 2 marks this as a buy
				// dialog to the delegate callback.
				UIAlertView alert = UIAlertView.initWithTitle(_context, _weapons.elementAt(selectedWeapon).weaponName(), "Are you sure you want to buy this item for " + _weapons.elementAt(selectedWeapon).medals() + "OM", this, "Cancel", "Buy");
				alert.tag = 2;
				alert.show();
				}
			
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 7,0,0,0,0,location)&& selectedWeapon != 0 && weaponsEffectEnded){
				// Splits a price the player can't cover into money and OM, with 1000 money to one
				// OM. The remainder below 1000 (listLeft) is paid in money if possible, and the
				// rest in OM. For price 5500 and money 2000: the shortfall is 3500, the fraction
				// gives 500, so moneyUse = 1500, and (5500-1500)/1000 gives 4 OM. For price 5750
				// and money 250: 500 is not below 250, so moneyUse = 0, and OM = 1 + 5 = 6.
				float tempLeft = (_weapons.elementAt(selectedWeapon).price() - money);
				double tempLeft_real = tempLeft / 1000.0;
				int listLeft = 0;
				int moneyUse = money;
				int tempLeft2 = (int)((tempLeft_real - (int)tempLeft_real) * 1000.0);
               
				if(tempLeft2 > 0)listLeft = 1000 - tempLeft2;
				if(listLeft < money){
					moneyUse = money - listLeft;
					listLeft = 0;
				}else{moneyUse = 0;listLeft = 1; }
				listLeft += (int)((_weapons.elementAt(selectedWeapon).price() - moneyUse) / 1000.0);
				UIAlertView alert = UIAlertView.initWithTitle(_context, _weapons.elementAt(selectedWeapon).weaponName(), "Are you sure you want to buy this item for " + moneyUse + " money and " + listLeft + " OM", this, "Cancel", "Buy");
				alert.tag = 2;
				alert.show();
				}

			int aux = 0;
			int ammo2_quantity = 0;
			int ammo2_price = 0;
			int ammo1_quantity = 0;
			int ammo1_price = 0;
			// When a full pack would pass the cap, only the room left is sold, at a proportional
			// price rounded up. For ammo price 100 per 30 rounds, 80 bought and a cap of 100, that
			// is 20 rounds for ceil(100/30*20) = 67. With no room left, the quantity is 0 and the
			// purchase is refused below.
			if((_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo2_buyQuantity()) > _cfg_ammo_max_shell){
			aux = _cfg_ammo_max_shell - _weapons.elementAt(selectedWeapon).ammo2_boughtQuantity();
				ammo2_quantity = aux;
				ammo2_price = (int)(Math.ceil((float)_weapons.elementAt(selectedWeapon).ammo2_price() / (float)_weapons.elementAt(selectedWeapon).ammo2_buyQuantity() * (float)aux));
			}else{ammo2_quantity = _weapons.elementAt(selectedWeapon).ammo2_buyQuantity();	ammo2_price = _weapons.elementAt(selectedWeapon).ammo2_price();}
			if((_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo1_buyQuantity()) > _cfg_ammo_max_normal){
				aux = _cfg_ammo_max_normal - _weapons.elementAt(selectedWeapon).ammo1_boughtQuantity();
				ammo1_quantity = aux;
				ammo1_price = (int)(Math.ceil((float)_weapons.elementAt(selectedWeapon).ammo1_price() / (float)_weapons.elementAt(selectedWeapon).ammo1_buyQuantity() * (float)aux));
			}else{ammo1_quantity = _weapons.elementAt(selectedWeapon).ammo1_buyQuantity();	ammo1_price = _weapons.elementAt(selectedWeapon).ammo1_price();}
			// Button 4 buys ammo1, except for weapons 8 and 11, where it buys ammo2 instead.
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 4,20,20,10,20, location)){
				if(selectedWeapon != 11 && selectedWeapon != 8){
					if(money >= ammo1_price && ammo1_quantity > 0){
					money -= ammo1_price;
					_weapons.elementAt(selectedWeapon).setAmmo1_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + ammo1_quantity);
					lastChangedWeapon = selectedWeapon;
					sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f,0.0f),false,0,0);}
				}else{
					if(money >= ammo2_price && ammo2_quantity > 0){
					money -= ammo2_price;
					_weapons.elementAt(selectedWeapon).setAmmo2_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + ammo2_quantity);
					lastChangedWeapon = selectedWeapon;
					sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f,0.0f),false,0,0);
				}}}
			// Button 5 buys ammo2, for every weapon except 8 and 11.
			if(selectedWeapon != 11 && selectedWeapon != 8){
			if(isInTextureFromDictionary(dShopTexValues, "shop_gunShop_buyMenu", 5,20,20,10,20, location)){
				if(money >= ammo2_price && ammo2_quantity > 0){
					money -= ammo2_price;
					_weapons.elementAt(selectedWeapon).setAmmo2_boughtQuantity(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + ammo2_quantity);
					lastChangedWeapon = selectedWeapon;
					sharedSoundManager.playSoundWithKey("buyAmmo", sharedSoundManager.soundVolume(), 1.0f, new PointF(0.0f,0.0f),false,0,0);
				}
			}}
			// Refreshes the displayed money, names and prices after any purchase made by this
			// touch, unless the shop is in state 5.
			if(_shopState != 5){
				updateTexturesAndTexts();}
			
			}break;
			}
			
			// After a drag, the weapon table snaps to the nearest of four stops, 0, 113, 226 and
			// 339, with the boundaries at 53, 166 and 279. For example, a last position of 100
			// plus a drag of 30 gives 130, which lies in (53, 166], so it snaps to 113. The arrows
			// show which way more of the table lies.
			if(isScrolling_weaponTable){
				float realOffset = (float)(location.x - touchStarted.x);
				  if ((weaponTable_lastPosition.x + realOffset <= 53)) {
					  realOffset = 0;
					  weaponTable_lastPosition.x = 0;
					  touchStarted.x = location.x;
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
					  showWeaponTable_arrowUP = false;
					  showWeaponTable_arrowDOWN = true;
					  
				  } else if ((weaponTable_lastPosition.x + realOffset > 53) && (weaponTable_lastPosition.x + realOffset <= 166)) {
					  realOffset = 0;weaponTable_lastPosition.x = 113;
					  touchStarted.x = location.x;
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
					  showWeaponTable_arrowUP = true;
					  showWeaponTable_arrowDOWN = false;
					  
				  } else if ((weaponTable_lastPosition.x + realOffset > 166) && (weaponTable_lastPosition.x + realOffset <= 279)) {
					  realOffset = 0;weaponTable_lastPosition.x = 226;
					  touchStarted.x = location.x;
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
					  showWeaponTable_arrowUP = true;
					  showWeaponTable_arrowDOWN = false;
					  
				  } else if ((weaponTable_lastPosition.x + realOffset > 279)) {
					  realOffset = 0;
					  weaponTable_lastPosition.x = 339;
					  touchStarted.x = location.x;
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
					  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
					  showWeaponTable_arrowUP = true;
					  showWeaponTable_arrowDOWN = false;
				  }
				  
				  // All weapon-table elements get the same relative position, and the snapped
				  // value is then read back from element 0.
				  for(Foundation f: dShopTexValues.get("shop_gunShop_weaponsTable")){
					  f.setRelativePosition(new PointF(weaponTable_lastPosition.x + realOffset,0));
					  
				  }
				  
				  weaponTable_lastPosition = dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).relativePosition();
				
				
			}
			// Cleared on every lifted touch, so only a drag that touchesMoved reports since the
			// last lift is treated as a scroll.
			isScrolling_weaponTable = false;
			
			// A lift that ends a level-table drag selects nothing.
			if(_shopState == 4 && levelsDragging == false){
				//select level and unit based on touch and scroll position
				CGRect endBtn = new CGRect(377 * ratio.x, 540 * ratio.y, 80 * ratio.x, 80 * ratio.y);
				// Each next row sits 275 design units further left, shifted by the scroll offset,
				// and by 50 more units on iPad.
				float offset = -275 * ratio.x;
				float nixonOffset = 0;
				if(_iPad)	nixonOffset = 50;
				for(int i=0;i<5;i++){
					CGRect levelTableRow = new CGRect(181 * ratio.x - levelTablesScrollOffset.x + i * offset + nixonOffset, 937 * ratio.y,252 * ratio.x, 895 * ratio.y);
					if(isInRect(levelTableRow,location)){
						PointF xy = new PointF(location.x - (181 * ratio.x - levelTablesScrollOffset.x + i * offset + nixonOffset),location.y - (62 * ratio.x));
						// Converts the touch offset inside the row into a grid cell, using
						// endBtn's width as the cell size w. A touch at (1.5w, 2.5w) gives xPos =
						// 7-2 = 5, yPos = 3-1 = 2, and wave = 7*(2-1)+5 = 12. A negative position
						// leaves the wave at 0.
						int xPos = 7 - (int)(xy.y / endBtn.width());
						int yPos = 3 - (int)(xy.x / endBtn.width());
						int wave = 0;
						if(xPos >= 0 && yPos >= 0){
							wave = 7 * (yPos - 1) + xPos;
							
						}
						// Tapping a locked level opens an unlock dialog (tag 3) if there are
						// enough medals, or an "obtain OM" dialog (tag 1) if not. The break ends
						// the row loop, so no level gets selected.
						if(levelInfo[i].locked == true){
							if(levelInfo[i].medalsToUnlock <= medals){
								UIAlertView alert = UIAlertView.initWithTitle(_context, levelInfo[i].name, "Are you sure you want to unlock this level for " + levelInfo[i].medalsToUnlock + " OM", this, "Cancel", "Buy");
								alert.tag = 3;
								unlockingLevel = i;
								alert.show();
							}else{
								UIAlertView alert = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
								alert.tag = 1;
								alert.show();
							}
							break;
						}
						// A wave is taken only if it is between 1 and 21 and no more than one past
						// the last completed wave; other taps still select the level without
						// changing its wave.
						if(wave <= levelInfo[i].wavesCompleted + 1 && wave > 0 && wave < 22){
							levelInfo[i].waveSelected = wave;
						}
						// selectedCamp is 1-based, and the flags are cleared first so that only
						// the tapped level stays selected.
						selectedCamp = i + 1;
						levelInfo[0].selected = false;
						levelInfo[1].selected = false;
						levelInfo[2].selected = false;
						levelInfo[3].selected = false;
						levelInfo[4].selected = false;
						levelInfo[i].selected = true;
					}
				}
			}
			dragging = false;
			levelsDragging = false;
		}
		}
		}
		
	/**
	 * Tracks drags. In _shopState 0 it scrolls the weapon table. In _shopState 4 it scrolls the
	 * level table by each step's delta.
	 */
	public void touchesMoved(PointF[] touches) {
		if(touchLocked == false){
		for(PointF touch : touches){
			PointF location = setTouchLocation(touch);
			switch(_shopState){
			case 0:{
				// A drag counts as a scroll only after moving 20 pixels from touchStarted, and
				// only inside the weapon-table strip (design y 972, height 280).
				if(Math.abs(touchStarted.x - location.x) >= 20){
					
				CGRect aR = new CGRect(0 * ratio.x,972 * ratio.y,768 * ratio.x,280 * ratio.y);
					if(isInRect(aR, location)){
						touchToWeaponTable = true;
						  // touchStarted stays put while scrolling, so the offset is measured from
						  // the start of the drag. It is reset only at a clamp, where the position
						  // is pinned to 0 or 339.
						  float realOffset = (float)(location.x - touchStarted.x);

						  isScrolling_weaponTable = true;
						  
						  if ((weaponTable_lastPosition.x + realOffset < 0)) {
							  realOffset = 0;
							  weaponTable_lastPosition.x = 0;
							  touchStarted.x = location.x;
							  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
							  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
							  showWeaponTable_arrowUP = false;
							  showWeaponTable_arrowDOWN = true;
							  
						  } else if ((weaponTable_lastPosition.x + realOffset > 339)) {
							  realOffset = 0;
							  weaponTable_lastPosition.x = 339;
							  touchStarted.x = location.x;
							  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
							  dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
							  showWeaponTable_arrowUP = true;
							  showWeaponTable_arrowDOWN = false;
							  
						  }
						  for(Foundation f: dShopTexValues.get("shop_gunShop_weaponsTable")){
							  f.setRelativePosition(new PointF(weaponTable_lastPosition.x + realOffset,0));
							  
						  }
						  
					}
				}
				
			}break;
			}if(_shopState == 4 ){
				 // Scrolls the level table by this step's delta and moves touchStarted to the
				 // current point, so each move adds only its own change. scrollingSpeed keeps that
				 // last delta.
				 levelTablesScrollOffset.x += (float)(touchStarted.x - location.x);
				 scrollingSpeed = (float)(touchStarted.x - location.x);
				 touchStarted.x = location.x;
				 levelsDragging =true;
			}
		}
		}
		
	}

	public void unlockLevel(int tag) {
		// Do nothing
		
	}
	/**
	 * Medals decide whether a locked level can be unlocked; the texts are refreshed so the shown
	 * count matches.
	 */
	public void updateMedals(int newMedals){
		this.medals = newMedals;
		updateTexturesAndTexts();
	}

	
	}

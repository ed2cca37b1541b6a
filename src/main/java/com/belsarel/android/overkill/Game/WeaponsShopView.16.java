package com.belsarel.android.overkill.Game;
import android.graphics.PointF;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.tordemex.Tordemex;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Shop screen; touchesBegan routes each touch by _shopState and keeps the per-part upgrade
 * selection in step with the upgrade effects.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {


	// Skupina tekstur pro lepsi indexovani
	Hashtable<String, Vector<Foundation>> dShopTexValues;


	// Money, medals
	int money;
	int medals;

	// RATIO ze zarizeni (pro dynamicke presuny objektu)
	public PointF ratio = new PointF(0.0f, 0.0f);
	
	// Zakladni prvky nakupu
	Vector<Weapon> _weapons;



	// Stavy, ukazovatla a jine
	int lastChangedWeapon;
	int selectedCamp;
	int selectedWeapon;
	int selectedWeapon_next;
	// Parts: 0 "stock", 1 "cart", 2 "scope", 3 "barell", 4 "mouth"
	int selectedPart;
	int selectedPart_next;
	int selectedUpgrade;
	/**
	 * Values handled here are 0, 1, 4 and 5; no tabs are hit-tested and no textures refreshed
	 * while it is 5.
	 */
	int _shopState;
	/**
	 * When leaving state 1 only this is set and _shopState stays 1, so the switch happens later;
	 * from other states both change at once.
	 */
	int _shopState_next;
	int _prevShopState;

	// Detailed upgrade sub menu: 0 closes it, 1 allows buying, 2 denies the purchase
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;

	// Zda se hybe levelova tabulka a jejim offsetem
	PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);

	int markEffectCounter;

	boolean canBuyUpgrade;

	// Dotekove promenne
	boolean touchLocked;
	/**
	 * Set to 1 by the END button and 2 by the SHOP button; the action runs later, not inside the
	 * touch handler.
	 */
	int performDelayedAction;

	boolean touch_began;
	PointF touchStarted = new PointF(0.0f, 0.0f);
	float mark_scale_time;
	float mark_scale_time_default;
	boolean weaponEditor_upgradePart;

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
	
}

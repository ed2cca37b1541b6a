/*
 * Turns touches on a weapons shop screen into purchases, part selection, upgrade previews and tab
 * switches. touchesBegan passes each touch through setTouchLocation and tests it against texture
 * rectangles looked up in dShopTexValues. Three header buttons lock touch input and return at
 * once. Otherwise the current _shopState picks the handling: the showcase records a touch start
 * inside a bottom band, the upgrade page buys, equips, toggles or previews upgrades of the
 * selected weapon part, and the level tables record the touch start. Tab hits are checked
 * afterwards, and updateTexturesAndTexts runs last unless _shopState is 5 or the method returned
 * early.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Touch handling here works only through the fields below and the hit tests on dShopTexValues
 * entries; the delegate interface adds no behaviour inside touchesBegan.
 */
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate
{
	/**
	 * Holds _shopState from just before a tab or back action changes it, so
	 * presetEffectsWithShopState can get both the new and the old state.
	 */
	int _prevShopState;
	int _prevSubGunUpgradesState;
	/**
	 * Values used here: 0 is the weapon showcase, 1 is the upgrade page, 4 is the level tables,
	 * and 5 turns off tab handling and the final texture refresh.
	 */
	int _shopState;
	/**
	 * From state 1 a tab only writes the target here and leaves _shopState as it is; from other
	 * states both fields are set together.
	 */
	int _shopState_next;
	/**
	 * The buy button only purchases while this is 1; a failed purchase from any non-zero value
	 * sets it to 2, and the ok and go-to-shop buttons set it back to 0.
	 */
	int _subGunUpgradesState;
	Vector<Weapon> _weapons;
	boolean canBuyUpgrade;
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	int lastChangedWeapon;
	int markEffectCounter;
	float mark_scale_time;
	float mark_scale_time_default;
	int medals;
	int money;
	int performDelayedAction;
	int selectedCamp;
	/**
	 * Index 0 to 4 of the weapon part, mapped by the switches below to stock, cart, scope, barell
	 * and mouth; it also indexes upgrades() and both equipped-upgrade arrays.
	 */
	int selectedPart;
	/**
	 * Target part chosen by a part icon or a mark tap; selectedPart keeps the old part while this
	 * holds the new one.
	 */
	int selectedPart_next;
	/**
	 * Index into the selected part's upgrade list; 0 is the value a toggle or preview falls back
	 * to when tapped a second time.
	 */
	int selectedUpgrade;
	int selectedWeapon;
	int selectedWeapon_next;
	/**
	 * Once true, every later call to touchesBegan returns at once until some other code clears it.
	 */
	boolean touchLocked;
	boolean touch_began;
	boolean weaponEditor_upgradePart;
	/**
	 * Scale factors that convert the fixed layout numbers below into screen coordinates for each
	 * axis.
	 */
	public PointF ratio = new PointF(0.0F, 0.0F);
	PointF levelTablesScrollOffset = new PointF(0.0F, 0.0F);
	PointF touchStarted = new PointF(0.0F, 0.0F);


	public void touchesBegan(final PointF[] touches)
	{
		// Checked before the loop, so a locked screen ignores the whole batch of touches, not only
		// the first one.
		if (touchLocked)
			return;

		for (PointF touch : touches)
		{
			// The converted point replaces the raw one, so every hit test below uses the value
			// setTouchLocation returns.
			touch = setTouchLocation(touch);

			// if tapped on TO MENU button
			if (isInTextureFromDictionary(dShopTexValues, "menu_shop", 3, 0, 0, 0, 15, touch))
			{
				// goIntoState is set on the activity before toMenu runs, and the early return
				// skips both the other touches and the final texture refresh.
				OverkillActivity.instance.goIntoState = 2;
				toMenu();
				touchLocked = true;

				return;
			}

			// if tapped on TOP MENU button on right side
			else if (isInTextureFromDictionary(dShopTexValues, "menu_shop", 1, 0, 0, 0, 0, touch))
			{
				// Only a delayed action code is recorded here; unlike the MENU button, no sound
				// plays for this button.
				performDelayedAction = 2;
				touchLocked = true;
				return;
			}
			// if tapped on MENU button

			else if (isInTextureFromDictionary(dShopTexValues, "menu_shop", 0, 0, 0, 60, 20, touch))
			{
				playSound("click_01");
				// Action code 1 belongs to the MENU button and code 2 to the top-right button;
				// touches stay locked after either.
				performDelayedAction = 1;
				touchLocked = true;
				return;
			}

			// touch behaviour depending on shopState
			switch (_shopState)
			{
				// click on weapon showcase

				case 0:
				{

					// With ratio (1, 1) the band spans x 0 to 768 and y 972 to 1252, since 1248 -
					// 276 = 972 and the height is 280; touches outside it start nothing.
					if (isInRect(new CGRect(0*ratio.x, (1248-276)*ratio.y, 768*ratio.x, 280*ratio.y), touch))
					{
						// Keeps the touch point itself, not a copy of its coordinates.
						touchStarted = touch;
					}

					break;
				}
				// click on upgrade page

				case 1:
				{
					// tapped the buy button

					if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1, 0, 0, 0, 0, touch))
					{

						// if upgrade costs medals
						if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() > 0 && medals >= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() && _subGunUpgradesState == 1)
						{
							// buy upgrade and equip it
							TapjoyManager.getInstance().spendMedals(((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals());

							((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).setBought(true);
							lastChangedWeapon = selectedWeapon;
							// The bought upgrade becomes the equipped-for-game choice of the
							// current part, and save() runs before the table is rebuilt.
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
							save();
							setSubmenu_gunUpgrade_table();
							playSound("click_buy");
						}

						// if upgrade doesn't cost medals

						else if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() == 0 && money >= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).price() && _subGunUpgradesState == 1)
						{
							// buy upgrade and equip it

							money -= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).price();
							((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).setBought(true);
							lastChangedWeapon = selectedWeapon;
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
							save();
							setSubmenu_gunUpgrade_table();
							playSound("click_buy");
						}

						// not enough money for upgrade
						else if (_subGunUpgradesState != 0)
						{
							_prevSubGunUpgradesState = _subGunUpgradesState;
							_subGunUpgradesState = 2;
							presetIntroOutroSubEffects();
							playSound("click_buy");
						}

						// A hit on the buy button ends work on this touch, so no part icon, tab or
						// mark test runs for it.
						continue;
					}

					// click ok button

					if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 2, 0, 0, 0, 10, touch))
					{
						_prevSubGunUpgradesState = _subGunUpgradesState;
						_subGunUpgradesState = 0;
						presetIntroOutroSubEffects();
						playSound("click_accept");
						continue;
					}

					// click go to shop button

					if (isInTextureFromDictionary(dShopTexValues, "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 3, 0, 0, 0, 30, touch))
					{
						_prevSubGunUpgradesState = _subGunUpgradesState;
						_subGunUpgradesState = 0;
						presetIntroOutroSubEffects();
						playSound("click_accept");
						continue;
					}

					// click from stock icon

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 12, 0, 0, 30, 10, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(0)).size() > 1)
					{
						// When equipedUpgrades and equipedUpgrades_forGame disagree for the part
						// being left, selectedUpgrade goes back to the _forGame value and that
						// part's changePart effect restarts before the new part is chosen.
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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
						selectedPart_next = 0;
						setSubmenu_gunUpgrade_table();
						// Restarting mark_scale_time from its default replays the mark scaling on
						// each part switch.
						mark_scale_time = mark_scale_time_default;
					}

					// click from cart icon

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 13, 0, 0, 30, 10, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(1)).size() > 1)
					{
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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

					// click from scope icon

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 14, 0, 0, 30, 10, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(2)).size() > 1)
					{
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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

					// click from barell icon

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 15, 0, 0, 30, 10, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(3)).size() > 1)
					{
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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

					// click from mouth icon

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 16, 0, 0, 30, 10, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(4)).size() > 1)
					{
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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

					// return to the weapons showcase

					if (_subGunUpgradesState == 0 && (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 17, 0, 90, 10, -30, touch) || isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 18, 0, 90, 10, -30, touch)))
					{
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
						{
							selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
							switch (selectedPart)
							{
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

						// From the upgrade page the return to the showcase is only queued in
						// _shopState_next; from any other state it happens now and the effects are
						// preset.
						if (_shopState == 1)
							_shopState_next = 0;

						else
						{
							_shopState = 0;
							_shopState_next = 0;
							presetEffectsWithShopState(_shopState, _prevShopState);
						}

						setSubmenu_gunUpgrade_table();
						// Availability is worked out for selectedWeapon_next with the current
						// money, not for selectedWeapon.
						canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
						newVersion_resetEffect("upgradeAvailable__intro");
						playSound("click_01");
					}

					// toggle the first upgrade of the selected part

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 6, 0, 0, 30, 0, touch))
					{
						// Texture 6 toggles upgrade 1 for play: if the _forGame entry is 1 it
						// becomes 0, otherwise 1; starting from 2, a first tap gives 1 and a
						// second gives 0.
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1)
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						}

						else
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 1;
							selectedUpgrade = 1;
						}

						// The part effect restarts only when the new choice differs from the
						// equipedUpgrades entry for the part.
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade)
						{
							switch (selectedPart)
							{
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

					// toggle the second upgrade of the selected part

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 7, 0, 0, 30, 0, touch))
					{
						// Same toggle as above for upgrade 2 on texture 7.
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2)
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						}

						else
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 2;
							selectedUpgrade = 2;
						}

						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade)
						{
							switch (selectedPart)
							{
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

					// toggle the third upgrade of the selected part

					if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 8, 0, 0, 30, 0, touch))
					{
						// Same toggle as above for upgrade 3 on texture 8.
						if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3)
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 0;
							selectedUpgrade = 0;
						}

						else
						{
							_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = 3;
							selectedUpgrade = 3;
						}

						if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != selectedUpgrade)
						{
							switch (selectedPart)
							{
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

					// Previews need more than one upgrade on the part and weaponEditor_upgradePart
					// to be false; each slot also checks the list is long enough, so slot 3 needs
					// at least four entries.
					if (((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).size() > 1 && !weaponEditor_upgradePart)
					{
						// preview the first upgrade of the selected part
						if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 1, 0, 0, 0, 0, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).size() > 1)
						{
							// A slot whose upgrade is already in equipedUpgrades previews 0
							// instead; any other case previews the slot's own index.
							if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] == 1)
							{
								selectedUpgrade = 0;
							}

							else
							{
								selectedUpgrade = 1;
							}

							switch (selectedPart)
							{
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

							// Unlike the toggles, a preview restarts the part effect
							// unconditionally and resets markEffectCounter without touching
							// equipedUpgrades_forGame.
							markEffectCounter = 0;
							setSubmenu_gunUpgrade_table();
						}

						// preview the second upgrade of the selected part
						if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 2, 0, 0, 0, 0, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).size() > 2)
						{
							if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] == 2)
							{
								selectedUpgrade = 0;
							}

							else
							{
								selectedUpgrade = 2;
							}

							switch (selectedPart)
							{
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

						// preview the third upgrade of the selected part
						if (isInTextureFromDictionary(dShopTexValues, "shop_gunUpgrades_upgradeMenu", 3, 0, 0, 0, 0, touch) && ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).size() > 3)
						{
							if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] == 3)
							{
								selectedUpgrade = 0;
							}

							else
							{
								selectedUpgrade = 3;
							}

							switch (selectedPart)
							{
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

					if (isInTextureFromDictionary(dShopTexValues, "menu_shop_weaponLight", 0, -100, -100, 0, 0, touch))
					{
						// Marks are tested from part 4 down to 0 with strict bounds, so a point on
						// a frame edge hits nothing; when frames overlap, every hit runs, and the
						// lowest index sets selectedPart_next last.
						for (int i = 4; i > -1; i--)
						{
							CGRect frameForMark = _weapons.elementAt(selectedWeapon).getSizeAndPositionMark(i, this);
							if (frameForMark.x() < touch.x && frameForMark.x()+frameForMark.width() > touch.x && frameForMark.y() < touch.y && frameForMark.y()+frameForMark.height() > touch.y)
							{
								if (((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() <= 1)
								{
									// Hitting a mark whose part has one upgrade or none leaves
									// touchesBegan entirely, dropping any later touches and the
									// final texture refresh.
									return;
								}

								else
								{
									if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
									{
										selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
										switch (selectedPart)
										{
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

					}

					// Set only on the upgrade page, and only for touches that reach this point
					// without a continue or return.
					touch_began = true;

					break;
				}

				case 4:
				{
					// In the level tables state any touch point is recorded, with no bounds check.
					touchStarted = touch;
					break;
				}

			}

			// click on TABS of weapons submenu

			if (_shopState != 5)
			{

				// The showcase tab reacts in any state but 0 and is the only tab that also calls
				// setWeaponTableArrows.
				if (isInTextureFromDictionary(dShopTexValues, "shop_tabs", 0, 0, 0, -10, -10, touch) && _shopState != 0)
				{
					if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
					{
						selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
						switch (selectedPart)
						{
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

					if (_shopState == 1)
						_shopState_next = 0;

					else
					{
						_shopState = 0;
						_shopState_next = 0;
						presetEffectsWithShopState(_shopState, _prevShopState);
					}

					setSubmenu_gunUpgrade_table();
					canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);
					newVersion_resetEffect("upgradeAvailable__intro");
					playSound("click_01");

					setWeaponTableArrows();
				}

				// if upgrades page and we have this weapon
				if (_weapons.elementAt(selectedWeapon).bought() && isInTextureFromDictionary(dShopTexValues, "shop_tabs", 1, 0, 0, -10, -15, touch) && _shopState != 1)
				{
					if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
					{
						selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
						switch (selectedPart)
						{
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

					if (_shopState == 1)
						_shopState_next = 1;

					else
					{
						_shopState = 1;
						_shopState_next = 1;
						presetEffectsWithShopState(_shopState, _prevShopState);
					}

					setSubmenu_gunUpgrade_table();

					playSound("click_01");
				}

				// if tapped on the level tables tab
				if (isInTextureFromDictionary(dShopTexValues, "shop_tabs", 2, 0, 0, -10, -10, touch) && _shopState != 4)
				{
					// The level tables scroll to the selected camp at 275 units per camp; with
					// ratio.x 1, camp 1 gives 0 and camp 3 gives -550.
					levelTablesScrollOffset.x = -275*ratio.x*(selectedCamp-1);

					if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart])
					{
						selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart];
						switch (selectedPart)
						{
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

					// As with the other tabs, leaving the upgrade page only queues state 4 in
					// _shopState_next.
					if (_shopState == 1)
						_shopState_next = 4;

					else
					{
						_shopState = 4;
						_shopState_next = 4;
						presetEffectsWithShopState(_shopState, _prevShopState);
					}

					setSubmenu_gunUpgrade_table();
					playSound("click_01");
				}

			}

		}

		// Runs once per batch after every touch was handled, and is skipped on every early return
		// above.
		if (_shopState != 5)
		{
			updateTexturesAndTexts();
		}

	}


	/**
	 * Cancelled touches change no shop state, so touchStarted and touch_began keep whatever
	 * touchesBegan set.
	 */
	public void touchesCancelled(final PointF[] touches)
	{

	}

}

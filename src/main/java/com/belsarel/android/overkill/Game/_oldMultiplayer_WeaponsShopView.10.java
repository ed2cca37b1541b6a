/*
 * Draws one frame of a two-screen weapons shop with OpenGL ES. menuEffectIntro picks the mode:
 * entry animations for the current screen, or exit animations for the screen being left. Screen 0
 * is the gun shop and screen 1 the gun upgrades view, and _shopState, _shopState_next and
 * _prevShopState decide which texture containers, weapon effects and slide directions run.
 * Effects, textures and layout values are looked up by string key in shared hashtables, and most
 * are advanced with an update call just before the matching draw call. This method moves
 * _shopState to _shopState_next only on the upgrades screen, after the running weapon part effect
 * has ended.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {

	//Browsing Weapons 
	Vector<Weapon> _weapons;
	/**
	 * Index into _weapons of the weapon shown, used to read its equipped upgrades and draw its
	 * marks.
	 */
	int selectedWeapon;
	/**
	 * Weapon part in focus on the upgrades screen, 0 to 4 in the order stock, cart, scope, barell,
	 * mouth; selectedPart_next holds the requested part until the current part effect ends.
	 */
	int selectedPart;
	int selectedUpgrade;

	// Shop menu related
	int _shopState, _shopState_next;
	/**
	 * States 3 and 4 replay the same intro and outro as 1 and 2; states 2 and 4 drop back to 0
	 * once their outro update reports completion.
	 */
	int _subGunShopState; // 0 - not in menu, 1 - buySellGunMenu intro, 2 - buySellGunMenu outro
	boolean touchToWeaponTable;
	int _prevShopState;
	boolean menuEffectIntro;
	float effects_Time;
	float subEffects_Time;

	boolean subMenuEffectIntro;

	// Gun upgrades related
	int selectedPart_next;
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;

	/**
	 * Static, so one value is shared by every instance; each time-based step in this method scales
	 * by it.
	 */
	public static float dTime;
	// Rendering Textures
	Texture2D _texture[] = new Texture2D[31];
	// Variables
	float effects_Duration_intro, effects_Duration_outro;
	float subEffects_Duration_outro;
	/**
	 * Pulse scale shared by both table arrows; the inverter is +1 or -1 and sets whether the scale
	 * grows or shrinks this frame.
	 */
	float weaponTable_arrowDOWN_scale, weaponTable_arrowDOWN_scaleInverter;
	boolean showWeaponTable_arrowUP, showWeaponTable_arrowDOWN;
	/**
	 * Horizontal offset applied to every layout entry of the weapons table; it creeps forward
	 * until clamped at 339.
	 */
	PointF weaponTable_lastPosition = new PointF(0, 0);
	/**
	 * mark_scale shrinks the weapon marks over time; mark_scale_time counts down from
	 * mark_scale_time_default, and reaching that default exactly resets the scale to 1.
	 */
	float mark_scale, mark_scale_time;
	float mark_scale_time_default;

	// Extra presets
	boolean canBuyUpgrade;

	public Hashtable<String, Object> dShopTextures;
	/**
	 * Keys here pair an object with an effect name, such as gunShop_weapon_intro or
	 * stock_changePart, and map to the effects that must all end before a part or screen switch is
	 * allowed.
	 */
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	/**
	 * Layout entries per texture container; the weapons table entries are repositioned each frame
	 * while the table slides.
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;

	public PointF ratio = new PointF(0, 0);
	public float screenShift;
	boolean newVersion_effectEnded;
	NSUserDefaults defaults;

	// Drawing
	public void drawIntroAndOutroEffects(GL10 gl) {
		String _effectName = "", _containerName;
		// True plays the entry effects of _shopState; false plays the exit effects of
		// _prevShopState, with _shopState giving the destination.
		if (menuEffectIntro) {
			// In gun shop
			switch (_shopState) {
			case 0:
				// The two halves of a screen change meet in the middle: leaving the upgrades
				// screen moves the shadow from 290 to 145, and entering the gun shop moves it from
				// 145 on to 0. A -1200 start slides in from far off screen instead.
				if (_prevShopState == 1) { // Slide up
					dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, 145), new PointF(0, 0));
					dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -95), new PointF(0, -190));
				} else { // Slide down
					dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 0));
					dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, -190));
					
				}
				for (Iterator<String> i = shopContainer_gunShop.iterator(); i.hasNext();) {
					_containerName = i.next();
					updateTexturesWithEffect("intro", _containerName);
					drawTexturesWithEffect(gl, "intro", _containerName);
					
					// Weapon table new features - arrows and movement
					if (_containerName.equals("shop_gunShop_weaponsTable_arrows")) {
						// Update arrow pulsing animation
						weaponTable_arrowDOWN_scale += (1 * dTime) * weaponTable_arrowDOWN_scaleInverter;
						if (weaponTable_arrowDOWN_scale < 1.0f) {
							weaponTable_arrowDOWN_scaleInverter = 1;
						} else if (weaponTable_arrowDOWN_scale > 1.4f) {
							weaponTable_arrowDOWN_scaleInverter = -1;
						}
						
						if (defaults.integerForKey("appVersion") < 15) { // Enable weapon table sliding for versions below 15
							if (!touchToWeaponTable) { // Move table forward if not touched
								// Update weapon table position
								if (weaponTable_lastPosition.x < 339) {
									// Example: with dTime 0.05 the table moves 1 unit per frame,
									// so from 0 it reaches the 339 clamp after 339 frames.
									weaponTable_lastPosition.x += dTime * 20;
								} else {
									weaponTable_lastPosition.x = 339;
								}
								for (Foundation foundation : dShopTexValues.get("shop_gunShop_weaponsTable")) {
									foundation.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0));
								}
								// Arrow visibility is recomputed after each move, so the arrow
								// flags below follow the table position.
								setWeaponTableArrows();
							}
						}
						
						// Draw arrows and restore gl color
						if (showWeaponTable_arrowUP) {
							// Every drawObjectAtPosition call in this method is followed by a
							// texture draw, a color reset to opaque white and a glPopMatrix; keep
							// these together when moving or removing a draw. The arrow x positions
							// are 710 (up, texture 1) and 59 (down, texture 0), scaled by ratio.x
							// and shifted left by screenShift; for example, ratio.x 0.5 and
							// screenShift 10 put the up arrow at 345.
							drawObjectAtPosition(gl, new PointF(710 * ratio.x - screenShift, 833 * ratio.y), 1, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_intro");
							((Texture2D) ((Vector) dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(1)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1, 1, 1, 1);
							gl.glPopMatrix();
						}
						if (showWeaponTable_arrowDOWN) {
							drawObjectAtPosition(gl, new PointF(59 * ratio.x - screenShift, 833 * ratio.y), 1, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_intro");
							((Texture2D) ((Vector) dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(0)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1, 1, 1, 1);
							gl.glPopMatrix();
						}
					}
				}
				if (_prevShopState == 1) { // Intro from gunUpgrades
					// The gun shop weapon stays hidden until the upgrades weapon has finished
					// sliding back, so the two weapons are never drawn together.
					if (dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).isEnded()) {
						updateWeaponWithEffect("gunShop_weapon", "changeWeapon");
						drawWeaponWithEffect(gl, "gunShop_weapon", "changeWeapon");
					} else {
						updateWeaponWithEffect("gunUpgrades_weapon", "outro_toGunShop");
						drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro_toGunShop");
						
						// Keep the weapon change effect finished meanwhile
						dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).endOfEffect();
						dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).endOfEffect();
					}
				} else {
					if (dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).isEnded()) {
						updateWeaponWithEffect("gunShop_weapon", "changeWeapon");
						drawWeaponWithEffect(gl, "gunShop_weapon", "changeWeapon");
					} else {
						updateWeaponWithEffect("gunShop_weapon", "intro");
						drawWeaponWithEffect(gl, "gunShop_weapon", "intro");
					}
				}
				
				// Gun shop sub menu
				switch (_subGunShopState) {
				case 0:
					
					break;
				case 1: // Buy/Sell gun sub menu intro
					updateTexturesWithEffect("intro", "menu_shop_gunShop_sub_buySellGun");
					drawTexturesWithEffect(gl, "intro", "menu_shop_gunShop_sub_buySellGun");
					
					break;
				case 2: // Buy/Sell gun sub menu outro
					// The outro update reports completion through its return value, which clears
					// the sub-state so later frames skip this panel; the panel is still drawn on
					// that final frame.
					if (updateTexturesWithEffect("outro", "menu_shop_gunShop_sub_buySellGun")) {
						_subGunShopState = 0;
					}
					drawTexturesWithEffect(gl, "outro", "menu_shop_gunShop_sub_buySellGun");
					
					break;
				case 3:
					updateTexturesWithEffect("intro", "menu_shop_gunShop_sub_buySellGun");
					drawTexturesWithEffect(gl, "intro", "menu_shop_gunShop_sub_buySellGun");
				
					break;
				case 4:
					if (updateTexturesWithEffect("outro", "menu_shop_gunShop_sub_buySellGun")) {
						_subGunShopState = 0;
					}
					drawTexturesWithEffect(gl, "outro", "menu_shop_gunShop_sub_buySellGun");
										
					break;	
				default:
					break;
				}
				
				// Set on every gun shop frame, whatever the state of the effects above.
				newVersion_effectEnded = true;
				
				// Draw upgrade available text
				newVersion_updateEffect("upgradeAvailable__intro");				
				// The label's matrix is pushed even when canBuyUpgrade is false, so the color
				// reset and pop below must stay outside that condition.
				drawObjectAtPosition(gl, new PointF(388* ratio.x - screenShift, 165* ratio.y), 0, 1, "upgradeAvailable__intro");
				if (canBuyUpgrade) {
					_texture[29].drawAtPoint(gl, new PointF(0, 0));
				}
				
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
				
				break;
			case 1:
				// In gun upgrades
				if (_prevShopState == 0) { // Slide up
					dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, 145), new PointF(0, 290));
					dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -95), new PointF(0, 0));
				} else { // Slide down
					dShopEffects.get("menu_shop_shadowWeaponName_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 290));
					dShopEffects.get("menu_shop_weaponLight_intro").elementAt(0).setFromPosition(new PointF(0, -1200), new PointF(0, 0));
				}
				for (Iterator<String> i = shopContainer_gunUpgrades.iterator(); i.hasNext();) {
					_containerName = i.next();
					// Weapon part effects play only for the upgrade menu container, and only after
					// effects_Time has passed the combined intro and outro durations; for example,
					// with 1.0 and 0.5 the weapon intro plays until effects_Time reaches 1.5.
					if (_containerName == "shop_gunUpgrades_upgradeMenu") {					
						// Find current weapon part effect
						if (effects_Time >= effects_Duration_intro + effects_Duration_outro) {
							switch (selectedPart) {
							case 0:
								_effectName = "stock_changePart";
								break;
							case 1:
								_effectName = "cart_changePart";
								break;
							case 2:
								_effectName = "scope_changePart";
								break;
							case 3:
								_effectName = "barell_changePart";
								break;
							case 4:
								_effectName = "mouth_changePart";
								break;
							default:
								break;
							}
							// Check effect status
							boolean _recentEffectEnded = true;
							// A part switch waits until every effect under the current part's key
							// has ended, so a part animation is never cut off halfway.
							for (int i1 = 0; i1 < dWeaponEffects.get(_effectName).size(); i1++) {
								if (!dWeaponEffects.get(_effectName).elementAt(i1).isEnded()) {
									_recentEffectEnded = false;
								}
							}
							// Check if proceede to another weapon part effect
							if (selectedPart != selectedPart_next) {
								if (_recentEffectEnded) {
									selectedPart = selectedPart_next;
									// When the focused part changes, selectedUpgrade is reloaded
									// from the weapon's equipped upgrade for that part.
									selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
								}
							}							
							// New weapon part effect
							switch (selectedPart) {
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
						} else {
							if (_prevShopState == 0) { // Effect from gun shop
								updateWeaponWithEffect("gunUpgrades_weapon", "intro_fromGunShop");
								drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro_fromGunShop");
							} else { // Regular intro effect								
								updateWeaponWithEffect("gunUpgrades_weapon", "intro");
								drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
							}
						}
					}
					// Weapon mark bounce effect
					if (mark_scale_time == mark_scale_time_default) { // Reset scale
						mark_scale = 1.0f;
					}
					if (mark_scale_time > 0) {
						mark_scale_time -= dTime;
					}
					// Example: with dTime 0.016 the scale drops by 0.008 per pass, so from 1.0 it
					// reaches 0 after 125 passes; the check comes before the subtraction, so the
					// last step can take it just below 0.
					if (mark_scale_time < 2.0f && mark_scale >= 0) {
						mark_scale -= dTime / 2; // Scale down marks
					}
					// Receives this view and the focused part along with the fixed alpha values.
					_weapons.elementAt(selectedWeapon).drawMarksWithAlpha(gl, 1.0f, 1.0f, selectedPart, this);

					// Update and draw gun upgrades shop effects
					updateTexturesWithEffect("intro", _containerName);
					drawTexturesWithEffect(gl, "intro", _containerName);
				}
				
				// Find current weapon part effect
				switch (selectedPart) {
				case 0:
					_effectName = "stock_changePart";
					break;
				case 1:
					_effectName = "cart_changePart";
					break;
				case 2:
					_effectName = "scope_changePart";
					break;
				case 3:
					_effectName = "barell_changePart";
					break;
				case 4:
					_effectName = "mouth_changePart";
					break;
				default:
					break;
				}
				// Check effect status
				boolean _recentEffectEnded = true;
				for (int i1 = 0; i1 < dWeaponEffects.get(_effectName).size(); i1++) {
					if (!dWeaponEffects.get(_effectName).elementAt(i1).isEnded()) {
						_recentEffectEnded = false;
					}
				}
				// presetEffectsWithShopState receives the new state and the state left, and the
				// main menu textures are refreshed only after _shopState has been updated.
				if (_shopState != _shopState_next) { // Switch shop state once the recent part effect has ended
					if (_recentEffectEnded) {
						selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
						_shopState = _shopState_next;
						presetEffectsWithShopState(_shopState, _prevShopState);
						updateTexturesAndTexts(); // Update shop main menu
					}
				}
				
				// Handle gun upgrade sub-menu intro and outro (Buy weapon upgrades)
				subEffects_Time++;
				if (subEffects_Time >= subEffects_Duration_outro) { // Check for sub menu effect start time
					subMenuEffectIntro = true;

				} 
				if (subMenuEffectIntro) {				
					// Sub menu intro
					switch (_subGunUpgradesState) {
					case 0:
						break;
					case 1:
						updateTexturesWithEffect("intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						drawTexturesWithEffect(gl, "intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						break;
					case 2:
						updateTexturesWithEffect("intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						drawTexturesWithEffect(gl, "intro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						break;
					default:
						break;
					}							
				} else {						
					// Sub menu outro
					switch (_prevSubGunUpgradesState) {
					case 0:
						updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						break;
					case 1:
						updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						break;
					case 2:
						updateTexturesWithEffect("outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						drawTexturesWithEffect(gl, "outro", "menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip");
						break;
					default:
						break;
					}
				}
				
				break;
			}			
		} else {
			// Outro effects
			switch (_prevShopState) {
			case 0:
				if (_shopState == 1) { // Slide up
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, 145));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, -190), new PointF(0, -95));
				} else { // Slide down
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, -190), new PointF(0, -1200));
				}
				for (Iterator<String> i = shopContainer_gunShop.iterator(); i.hasNext();) {
					_containerName = i.next();
					updateTexturesWithEffect("outro", _containerName);
					drawTexturesWithEffect(gl, "outro", _containerName);
					
					// Weapon table new features - arrows and movement
					if (_containerName.equals("shop_gunShop_weaponsTable_arrows")) {
						// Draw arrows and restore gl color
						if (showWeaponTable_arrowUP) {
							drawObjectAtPosition(gl, new PointF(710* ratio.x - screenShift, 833* ratio.y), 1, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_outro");
							((Texture2D) ((Vector) dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(1)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1, 1, 1, 1);
							gl.glPopMatrix();
						}
						if (showWeaponTable_arrowDOWN) {
							drawObjectAtPosition(gl, new PointF(59* ratio.x - screenShift, 833* ratio.y), 1, weaponTable_arrowDOWN_scale, "shop_gunShop_weaponsTable_arrows_outro");
							((Texture2D) ((Vector) dShopTextures.get("shop_gunShop_weaponsTable_arrows")).elementAt(0)).drawAtPoint(gl, new PointF(0, 0));
							gl.glColor4f(1, 1, 1, 1);
							gl.glPopMatrix();
						}
					}
				}
				// Going to the upgrades screen, the upgrades weapon starts its entry here during
				// the gun shop exit rather than waiting for the next screen's intro.
				if (_shopState == 1) { // Slide up - on to gun upgrades
					updateWeaponWithEffect("gunUpgrades_weapon", "intro_fromGunShop");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro_fromGunShop");
				} else { // Slide down - not on to gun upgrades
					updateWeaponWithEffect("gunShop_weapon", "outro");
					drawWeaponWithEffect(gl, "gunShop_weapon", "outro");
				}
				break;
			case 1:
				// In gun upgrades
				if (_shopState == 0) { // Slide up
					// Mirrors the entry positions: leaving for the gun shop, the shadow moves from
					// 290 to 145 and the light from 0 to -95, where the gun shop entry picks them
					// up.
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 290), new PointF(0, 145));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -95));
				} else { // Slide down							
					dShopEffects.get("menu_shop_shadowWeaponName_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
					dShopEffects.get("menu_shop_weaponLight_outro").elementAt(0).setFromPosition(new PointF(0, 0), new PointF(0, -1200));
				}
				for (Iterator<String> i = shopContainer_gunUpgrades.iterator(); i.hasNext();) {
					_containerName = i.next();

					updateTexturesWithEffect("outro", _containerName);
					drawTexturesWithEffect(gl, "outro", _containerName);
				}
				// Going back to the gun shop plays outro_toGunShop; the gun shop entry waits for
				// this effect to end before drawing its own weapon.
				if (_shopState == 0) { // Slide up - back to gun shop				
					updateWeaponWithEffect("gunUpgrades_weapon", "outro_toGunShop");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro_toGunShop");
				} else { // Slide down
					updateWeaponWithEffect("gunUpgrades_weapon", "outro");
					drawWeaponWithEffect(gl, "gunUpgrades_weapon", "outro");
				}
				break;
			default:
				break;
			}
		}
	}

}

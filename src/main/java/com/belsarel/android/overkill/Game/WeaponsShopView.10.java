package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop screen with five states: 0 gun shop, 1 gun upgrades, 2 bunker, 3 support and 4 levels. Each
 * state is drawn from its own label container with "intro" or "outro" effects.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{	
	/**
	 * All animation in this view advances by this fixed step once per drawn frame, not by measured
	 * time. At 0.04 that is 25 steps per second of animation.
	 */
	public static float dTime = 0.04f;
	
	
	float effects_Time;
	float effects_Duration_intro;
	float effects_Duration_outro;

	float subEffects_Time;
	float subEffects_Duration_outro;
	
	public float screenShift;
	
	
	boolean canBuyUpgrade;
	
	int _prevShopState;
	int _prevSubGunUpgradesState;
	int _shopState;
	int _shopState_next;
	int _subGunShopState;
	int _subGunUpgradesState;
	Vector<Weapon> _weapons;
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	public Hashtable<String, Object> dShopTextures;
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	NSUserDefaults defaults;
	Vector<String> eContainer_levels;
	ExperienceBar experienceBar;
	boolean levelsDragging;
	float mark_scale;
	float mark_scale_time;
	float mark_scale_time_default;
	boolean menuEffectIntro;
	boolean newVersion_effectEnded;
	float scrollingSpeed;
	int selectedPart;
	int selectedPart_next;
	int selectedUpgrade;
	int selectedWeapon;
	Vector<String> shopContainer_bunker;
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;
	Vector<String> shopContainer_levels;
	Vector<String> shopContainer_support;
	boolean showWeaponTable_arrowDOWN;
	boolean showWeaponTable_arrowUP;
	boolean subMenuEffectIntro;
	boolean touchToWeaponTable;
	float weaponTable_arrowDOWN_scale;
	float weaponTable_arrowDOWN_scaleInverter;
	public PointF ratio = new PointF(0.0f, 0.0f);
	/**
	 * Slot 29 holds the upgrade-available badge drawn in state 0.
	 */
	Texture2D[] _texture = new Texture2D[31];
	PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);
	PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);
	
	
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




}

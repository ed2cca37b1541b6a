package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Touch handling for the multiplayer weapons shop. Shop states 0, 1 and 2 show tiers 1, 2 and 3
 * (selectedTier_next is always set to the state plus one). State 3 skips the tier tabs and the
 * texture refresh. This class is also the delegate for every alert it opens, and each alert's tag
 * says which dialog was answered.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {

    /**
     * When set, the weapon-screen touch areas move down 40 units. When neither this nor _iPad is
     * set, they move left 20 units instead.
     */
    boolean _iPod4;
    boolean _iPad;

    SingletonSoundManager sharedSoundManager;

   Hashtable<String, Vector<Foundation>> dShopTexValues;

    Hashtable<String, Vector<Effect>> dUserEffects;

    // main state
    int _shopState;

    // next shop state
    int _shopState_next;

    // prev shop state
    int _prevShopState;

    // WEAPONS
    int selectedTier_next;
    /**
     * The part tabs and the weapon marks only set this. selectedPart keeps the old part until it
     * is applied elsewhere, so the revert checks below still read the part being left.
     */
    int selectedPart_next;
    /**
     * Indexes 0 to 4 match the effect keys "stock", "cart", "scope", "barell" and "mouth" in the
     * switches below.
     */
    int selectedPart;
    // used for weaponEditor_animate and weaponEditor_upgradePart
    int selectedUpgrade;

    // GUN UPGRADES
    int _subGunUpgradesState;
    /**
     * Saved before _subGunUpgradesState is changed, so the earlier sub state can be restored.
     */
    int _prevSubGunUpgradesState;

    // resources
    int money;
    /**
     * Changed in this file only through updateMedals. Spending medals through TapjoyManager does
     * not lower it here.
     */
    int medals;

    // mark effect
    float mark_scale_time;
    /**
     * Copied into mark_scale_time whenever a part is picked, which restarts the mark scaling from
     * the start.
     */
    float mark_scale_time_default;

    // items
    boolean items_isActive;

    // weaponsShop
    Vector<Weapon> _weapons = new Vector<>();
    /**
     * Index into _weapons. Nearly every branch reads _weapons.get(selectedWeapon) without a bounds
     * check, so it must point at a valid weapon.
     */
    int selectedWeapon;
    /**
     * Set to selectedWeapon right after an upgrade is bought and equipped.
     */
    int lastChangedWeapon;

    // killpedia
    Killpedia killpedia = null;
    boolean killpediaShowing = false;
    /**
     * 2 is written here whenever the Killpedia is wanted, either from its button or before the
     * first multiplayer match.
     */
    int killpediaWillShow;

    // weaponsShop
    boolean weaponEditor_upgradePart;

   boolean gameCenterLogged;

    boolean dragging;

    int markEffectCounter;

    /**
     * While nonzero, the cancel area in touchesBegan is ignored even though touches are locked.
     */
    int performDelayedAction;

    boolean touch_began;

    /**
     * Scales layout units to screen units. With ratio (1.5, 1.5), the rect (520, 123, 110, 160)
     * becomes (780, 184.5, 165, 240) before any device shift.
     */
    public PointF ratio = new PointF(0,0);
    Context _context;

    /**
     * Once true, touchesMoved and touchesEnded ignore input. touchesBegan then only reacts to the
     * cancel area.
     */
    boolean touchLocked;

    int tier_glowEffect_selected;

    /**
     * The total shown in the buy-all prompt. It is read right after computeCostOfAllUpgrades runs.
     */
    int buyAllUpgrades_medals;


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

}

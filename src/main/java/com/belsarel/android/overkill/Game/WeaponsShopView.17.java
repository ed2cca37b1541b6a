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
import com.tordemex.Tordemex;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Shop screen touch handling. It implements UIAlertViewDelegate so that the OM purchase and level
 * unlock alerts shown here can report back; the tag on each alert tells which prompt answered.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
    int _cfg_ammo_max_normal;
    int _cfg_ammo_max_shell;
    boolean _iPad;
    int _prevShopState;
    int _shopState;
    int _shopState_next;
    int _subGunShopState;
    Context _context;
    boolean _capture;
    Vector<Weapon> _weapons;
    boolean canBuyUpgrade;
    SingletonSoundManager sharedSoundManager;
    Hashtable<String, Vector<Foundation>> dShopTexValues;
    Hashtable<String, Vector<Effect>> dWeaponEffects;
    boolean dragging, levelsDragging;
    int selectedPart;
    int selectedUpgrade;
    int selectedWeapon;
    int selectedWeapon_next;

    int selectedCamp;
    boolean showWeaponTable_arrowDOWN;
    boolean showWeaponTable_arrowUP;
    boolean touchLocked;
    boolean touchToWeaponTable;
    boolean weaponsEffectEnded;
    int money;
    int medals;
    boolean isScrolling_weaponTable;
    int lastChangedWeapon;
    int lastBoughtSelectedWeapon;
    int unlockingLevel;
    int delayedAction = 0;
    /**
     * Scales layout coordinates to the screen; the hit rects below multiply by ratio.x and
     * ratio.y.
     */
    public PointF ratio = new PointF(0.0f, 0.0f);
    /**
     * Exactly five levels. The level tap code reads levelInfo[0..4] directly, so every entry must
     * be filled before state 4 receives touches.
     */
    LevelInfo[] levelInfo = new LevelInfo[5];
    PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);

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
                            // Keeps only the part of the shortfall below a whole thousand,
                            // truncated by the int cast. Example: price 3250 and money 1000 give v
                            // = 2250, then 2.25 - 2 = 0.25, so moneyPrice is 250.
                            int moneyPrice = (int) ((v / 1000.0 - ((int) (v / 1000.0))) * 1000.0);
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

    /**
     * Subtracted from every level panel's x, so a larger offset moves the panels left.
     */
    PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);

    float scrollingSpeed;

    /**
     * Reference x for drags. It is moved to the finger at clamps and snaps, and on every move in
     * state 4.
     */
    PointF touchStarted = new PointF(0.0f, 0.0f);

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

}

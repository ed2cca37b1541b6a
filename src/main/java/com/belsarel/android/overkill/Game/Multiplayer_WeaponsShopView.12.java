package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Multiplayer weapon shop screen. Each frame it draws the shop's intro or outro animation, the
 * weapon with its part-change effects, the weapon light and the support items panel.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {

    /**
     * This frame time step is shared by all instances. In this method only the mark timer uses it.
     */
    public static float dTime = 0.0f;
    /**
     * These per-axis factors are applied to every layout coordinate. While left at (0,0), every
     * translation collapses to the origin.
     */
    public PointF ratio = new PointF(0,0);
    boolean gameCenterLogged;
    boolean menuEffectIntro;
    int selectedPart;
    int selectedPart_next;
    boolean items_isActive;

    int _prevShopState;
    int _shopState;
    int _shopState_next;
    int selectedWeapon;
    int selectedUpgrade;
    boolean _iPad;
    boolean _iPod4;

    Vector<String> shopContainer_gunUpgrades;
    Vector<Weapon> _weapons = new Vector<Weapon>();
    float effects_Time;
    float effects_Duration_intro;
    float effects_Duration_outro;
    float subEffects_Time;
    float subEffects_Duration_outro;
    boolean subMenuEffectIntro;
    boolean weaponEditor;

    Hashtable<String, Vector<Effect>> dShopEffects;
    Hashtable<String, Vector<Effect>> dWeaponEffects;
    Hashtable<String, Vector<Effect>> dUserEffects;

    float mark_scale_time_default;
    float mark_scale_time;
    float mark_scale;

    /**
     * This method draws slots 0 to 5 and 12, and each must be loaded before it runs.
     */
    Texture2D multiplayerTextures[] = new Texture2D[13];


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

}

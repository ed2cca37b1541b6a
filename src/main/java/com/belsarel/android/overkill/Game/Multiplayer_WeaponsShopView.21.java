package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Updates the shop textures and the weapon intro and outro effects.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver,
        SupportItems.SupportItemsActions, UIAlertViewDelegate
{

    boolean weaponsEffectEnded = false;

    // Effects
    Hashtable<String, Vector<Effect>> dShopEffects;
    Hashtable<String, Vector<Effect>> dWeaponEffects;

    final String WEAPON_EFFECT_GUN_UPGRADE_INTRO = "gunUpgrades_weapon_intro";
    final String WEAPON_EFFECT_GUN_UPGRADES_OUTRO = "gunUpgrades_weapon_outro";
    final String WEAPON_EFFECT_GUN_SHOP_INTRO = "gunShop_weapon_intro";
    final String WEAPON_EFFECT_GUN_SHOP_OUTRO = "gunShop_weapon_outro";

    final String WEAPON_EFFECT_FROM_GUN_SHOP = "gunUpgrades_weapon_intro_fromGunShop";
    final String WEAPON_EFFECT_TO_GUN_SHOP = "gunUpgrades_weapon_outro_toGunShop";
    /**
     * These names hold the same strings as the gun shop intro and outro keys, so they address the
     * same effect lists.
     */
    final String WEAPON_EFFECT_GUN_SHOP_from_gun_shop_intro = "gunShop_weapon_intro";
    final String WEAPON_EFFECT_GUN_SHOP_to_gun_shop_outro = "gunShop_weapon_outro";



    Vector<Weapon> _weapons = new Vector<Weapon>();

    boolean _iPad = false;
    boolean _capture = false;

    int selectedWeapon = 0;

    /**
     * Updates the shop textures by advancing the effects stored under the key "state_weapon".
     *
     * @param weapon: the second part of the effect key
     * @param state: the first part of the effect key
     * @return returns true if none of the effects was still running, false otherwise
     */
    public boolean updateTexturesWithEffect(String weapon, String state) {
        // Key is state, underscore, weapon: state "gunShop" with weapon "weapon_intro" gives
        // "gunShop_weapon_intro".
        String effectKey = state + "_" + weapon;
        boolean ended = true;
        // A key with no list counts as ended, so the method returns true.
        Vector<Effect> effects = dShopEffects.get(effectKey);
        if (effects != null) {
            Iterator<Effect> iterator = effects.iterator();
            while (iterator.hasNext()) {
                Effect effect = iterator.next();
                // Ended state is read before the update, so an effect that finishes on this call
                // still returns false; true comes only on the next call.
                if (!effect.isEnded()) {
                    // In capture mode each effect jumps to its end in one step.
                    if (!_capture)
                        effect.update();
                    else
                        effect.updateInOneFrame();
                    ended = false;
                }
            }
        }
        return ended;
    }

    /**
     * Updates the weapon effects stored under the key "event_weaponName".
     *
     * @param event: the first part of the effect key
     * @param weaponName: the second part of the effect key
     */
    public void updateWeaponWithEffect(String event, String weaponName) {
        String effectKey = event + "_" + weaponName;

        // Before each update, the first effect in each of these lists is re-aimed at the selected
        // weapon's zoom and translation. Each key needs a non-empty list, and selectedWeapon must
        // be a valid index into _weapons.
        if (!_iPad) {
            dWeaponEffects.get(WEAPON_EFFECT_FROM_GUN_SHOP).elementAt(0).
                    setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.
                            elementAt(selectedWeapon).zoomMin());

            dWeaponEffects.get(WEAPON_EFFECT_FROM_GUN_SHOP).elementAt(0).
                    setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, 0));

            dWeaponEffects.get(WEAPON_EFFECT_TO_GUN_SHOP).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
            dWeaponEffects.get(WEAPON_EFFECT_TO_GUN_SHOP).elementAt(0).
                    setFromPosition(new PointF(0, 0), _weapons.elementAt(selectedWeapon).transForGunShop());

            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_to_gun_shop_outro).elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, -1200));
            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_from_gun_shop_intro).elementAt(0).setFromPosition(new PointF(0, -1200), _weapons.elementAt(selectedWeapon).transForGunShop());
            // From and to scales are both zoomMin, so this effect holds the scale steady.
            dWeaponEffects.get(WEAPON_EFFECT_GUN_UPGRADE_INTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
            dWeaponEffects.get(WEAPON_EFFECT_GUN_UPGRADES_OUTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());

            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_INTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
            dWeaponEffects.get(WEAPON_EFFECT_GUN_SHOP_OUTRO).elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
        }

        // Reset first, then cleared if any effect is still running after its update.
        weaponsEffectEnded = true;
        // effectKey must be present here, or iterator() is called on null.
        Vector<Effect> effects = dWeaponEffects.get(effectKey);
        Iterator<Effect> iterator = effects.iterator();
        while (iterator.hasNext()) {
            Effect effect = iterator.next();
            if (!_capture)
                effect.update();
            else
                effect.updateInOneFrame();
            if (!effect.isEnded()) {
                weaponsEffectEnded = false;
            }
        }
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so this cast is never checked, and a checked exception passes through
        // undeclared.
        throw (T) thrown;
    }
}

package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop view whose selected indices choose the weapon, the upgrade slot (part) and the candidate
 * upgrade that drawGamut previews against the equipped one.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {

    Vector<Weapon> _weapons;
    /**
     * Subtracted from every bar's x position, so changing it moves all four stat bars sideways
     * together.
     */
    public float screenShift;
    int selectedWeapon;
    int selectedPart;
    int selectedUpgrade;

    // Scale factor applied to screen coordinates
    public PointF ratio = new PointF(0,0);

    /**
     * Draws four stat bars: accuracy, damage, fire rate and reload speed. Each bar gets the
     * weapon's base stat, the sum over the equipped upgrades, and the change the selected upgrade
     * would bring. Stats are cast to int, so fractional values are truncated toward zero.
     */
    public void drawGamut(GL10 gl, PointF pos){
        // Calculate accuracy
        int weaponAccuracy = 0;
        // At most one of the two gains is non-zero. The negative gain keeps its sign rather than
        // being stored as a magnitude.
        int weaponAccuracyGainPositive = 0;
        int weaponAccuracyGainNegative = 0;
        // Every weapon's upgrades() must hold at least 5 slots, or elementAt throws. A slot with
        // an empty list is skipped. Otherwise equipedUpgrades_forGame()[i] must be a valid index
        // into that slot's list.
        int upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponAccuracy += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).accuracy() +
                                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            // The candidate replaces the equipped upgrade in the same slot, so only their
            // difference matters. Each side counts allFeatures() as well as the stat itself,
            // matching the loop above.
            int potentialAccuracyGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).accuracy() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentAccuracyGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).accuracy() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            // Equal totals fall into this branch, so both gains stay 0. For example, potential 7
            // against current 4 gives positive 3. Potential 2 against current 5 gives negative -3.
            if (potentialAccuracyGain >= currentAccuracyGain){
                weaponAccuracyGainPositive = potentialAccuracyGain - currentAccuracyGain; // How much will accuracy increase
                weaponAccuracyGainNegative = 0;
            }else{
                weaponAccuracyGainPositive = 0;
                weaponAccuracyGainNegative = potentialAccuracyGain - currentAccuracyGain;
            }
        }
        // Base stat of the weapon
        int baseAccuracy = (int)_weapons.elementAt(selectedWeapon).accuracy();
        // The position is scaled by ratio, then shifted left by screenShift. The bars sit at -3,
        // -30, -57 and -84 times ratio.x, which places them 27 scaled units apart.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift-3*ratio.x, pos.y*ratio.y), 20,  baseAccuracy, weaponAccuracy, weaponAccuracyGainPositive, weaponAccuracyGainNegative);

        // Calculate damage
        int weaponDamage = 0;
        int weaponDamageGainPositive = 0;
        int weaponDamageGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0){
                // A grenade launcher upgrade adds no damage of its own, but its allFeatures()
                // still counts below.
                if (!(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).isGrenadeLauncher()))
                    weaponDamage += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).damage();
                weaponDamage += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
            }
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            // The grenade launcher rule from the loop is repeated here on both sides. Without it,
            // the preview would disagree with the equipped total.
            int potentialWeaponDamageGain = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).isGrenadeLauncher() == false ? (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).damage() : 0) +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponDamageGain = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).isGrenadeLauncher() == false ? (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).damage() : 0) +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponDamageGain >= currentWeaponDamageGain){
                weaponDamageGainPositive = potentialWeaponDamageGain - currentWeaponDamageGain; // How much will damage increase
                weaponDamageGainNegative = 0;
            }else{
                weaponDamageGainPositive = 0;
                weaponDamageGainNegative = potentialWeaponDamageGain - currentWeaponDamageGain;
            }
        }
        // Base stat of the weapon
        int baseDamage = (int)_weapons.elementAt(selectedWeapon).damage();
        // Second bar, 27 scaled units left of the accuracy bar.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 30*ratio.x, pos.y*ratio.y), 20,  baseDamage, weaponDamage, weaponDamageGainPositive, weaponDamageGainNegative);

        // Calculate fire rate
        int weaponFireRate = 0;
        int weaponFireRateGainPositive = 0;
        int weaponFireRateGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponFireRate += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).fireRate() +
                        (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            int potentialWeaponFireRateGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).fireRate() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponFireRateGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).fireRate() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponFireRateGain >= currentWeaponFireRateGain){
                weaponFireRateGainPositive = potentialWeaponFireRateGain - currentWeaponFireRateGain; // How much will fire rate increase
                weaponFireRateGainNegative = 0;
            }else{
                weaponFireRateGainPositive = 0;
                weaponFireRateGainNegative = potentialWeaponFireRateGain - currentWeaponFireRateGain;
            }
        }
        // Base stat of the weapon
        int baseFireRate = (int)_weapons.elementAt(selectedWeapon).fireRate();
        // Third bar, same 27-unit spacing.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 57*ratio.x, pos.y*ratio.y), 20,  baseFireRate, weaponFireRate, weaponFireRateGainPositive, weaponFireRateGainNegative);

        // Calculate reload speed
        int weaponReloadSpeed = 0;
        int weaponReloadSpeedGainPositive = 0;
        int weaponReloadSpeedGainNegative = 0;
        upgradeCount = 5;
        for(int i = 0; i < upgradeCount; i++)
            if ((int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
                weaponReloadSpeed += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).reloadSpeed() +
                        (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
        // If we are selecting an upgrade we compare its stats with the equipped one
        if (selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
            int potentialWeaponReloadSpeedGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).reloadSpeed() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
            int currentWeaponReloadSpeedGain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).reloadSpeed() +
                    (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
            if (potentialWeaponReloadSpeedGain >= currentWeaponReloadSpeedGain){
                weaponReloadSpeedGainPositive = potentialWeaponReloadSpeedGain - currentWeaponReloadSpeedGain; // How much will reload speed increase
                weaponReloadSpeedGainNegative = 0;
            }else{
                weaponReloadSpeedGainPositive = 0;
                weaponReloadSpeedGainNegative = potentialWeaponReloadSpeedGain - currentWeaponReloadSpeedGain;
            }
        }
        // Base stat of the weapon
        int baseReloadSpeed = (int)_weapons.elementAt(selectedWeapon).reloadSpeed();
        // Fourth bar. Adding a stat means extending this -27 step pattern.
        renderGamut(gl, new PointF(pos.x*ratio.x-screenShift - 84*ratio.x, pos.y*ratio.y), 20,  baseReloadSpeed, weaponReloadSpeed, weaponReloadSpeedGainPositive, weaponReloadSpeedGainNegative);
    }

}

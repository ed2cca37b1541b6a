/*
 * Draws four stat gauges (accuracy, damage, fire rate and reload) for the weapon at selectedWeapon
 * in _weapons. For each stat, drawGamut sums what the upgrades equipped in the five parts add. If
 * the upgrade being browsed in selectedPart differs from the equipped one, it also works out how
 * many bars the swap would gain or lose. Each gauge goes to renderGamut with a fixed total of 20
 * bars, at an x position moved left by screenShift and by a per-gauge step scaled by ratio.x. The
 * selection fields, ratio and screenShift are read on every call, so changes show on the next
 * draw.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate{
    /**
     * Scales both the incoming size and the per-gauge offsets; it starts at 0,0, which leaves
     * every gauge position depending only on screenShift until it is set.
     */
    public PointF ratio = new PointF(0.0f,0.0f);
    /**
     * Weapons offered in the shop, indexed by selectedWeapon.
     */
    Vector<Weapon> _weapons;
    int selectedWeapon;
    /**
     * selectedPart picks one of the weapon's five upgrade lists and selectedUpgrade indexes into
     * that list; elementAt throws if either is out of range once the selected upgrade differs from
     * the equipped one.
     */
    int selectedPart,selectedUpgrade;
    /**
     * Subtracted from every gauge's x, so all four gauges move together.
     */
    public float screenShift;

    /**
     * The four blocks below follow one pattern, so a rule change for one stat usually needs the
     * same change in the others; they differ only in the stat getter, the grenade launcher
     * exception for damage and the x offset.
     */
    public void drawGamut(GL10 gl, PointF size) {

        // Accuracy
		int totalBars = 20;
		// Past holds the bonus from all upgrades equipped now; toBe holds what the browsed upgrade
		// alone would give in its part.
		int pastTotalBarsWithUpgrades= 0;
		int toBeTotalBarsWithUpgrades= 0;
		int betterIndicator= 0;
		int worseIndicator= 0;
		
		// Parts with an empty upgrade list are skipped, so their equipped index is never used.
		// Each equipped upgrade adds its stat plus allFeatures, so accuracy 2 with allFeatures 1
		// adds 3 bars.
		for(int i = 0; i < 5; i++) {
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0) {
				// Each term is converted to int on its own before adding, so any fractional values
				// are truncated per term, not on the total.
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).accuracy();
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
			}
		}
		// The comparison runs only for a different upgrade; when the browsed upgrade is the
		// equipped one, both indicators stay 0.
		if (selectedUpgrade!=_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
			// compare the selected upgrade against the one currently equipped in the same part
			int currentUpgradeBars = 0;
			toBeTotalBarsWithUpgrades+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).accuracy();
			toBeTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
			currentUpgradeBars+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).accuracy();
			currentUpgradeBars += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
            // Example: equipped gives 2+1=3 and browsed gives 4+1=5, so betterIndicator is 2 and
            // worseIndicator 0; if browsed gives 1+0=1, betterIndicator is 0 and worseIndicator
            // keeps the sign as -2. A tie gives 0 for both.
            if (toBeTotalBarsWithUpgrades>=currentUpgradeBars){
             	betterIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             	worseIndicator=0;
             }
             else{
             	betterIndicator=0;
             	worseIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             }
		}

		// The weapon's own accuracy is passed separately from the upgrade sums.
		int barsOfCurrentWeapon=(int)_weapons.elementAt(selectedWeapon).accuracy();
      
        // Accuracy is the first gauge at offset 3; the later gauges sit at 30, 57 and 84, each 27
        // units apart before scaling by ratio.x.
        renderGamut(gl, new PointF(size.x*ratio.x- screenShift -3*ratio.x, size.y*ratio.y), totalBars, barsOfCurrentWeapon, pastTotalBarsWithUpgrades, betterIndicator, worseIndicator);

        
        //Damage
        
        
        totalBars = 20;
		pastTotalBarsWithUpgrades= 0;
		toBeTotalBarsWithUpgrades= 0;
		betterIndicator= 0;
		worseIndicator= 0;
		
		for(int i = 0; i < 5; i++) {
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0) {
				// Without braces only the damage line is conditional, so a grenade launcher
				// upgrade adds no damage here but its allFeatures still counts.
				if (!_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).isGrenadeLauncher())
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).damage();
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
			}
		}
		if (selectedUpgrade!=_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
			int currentUpgradeBars = 0;
            // The same exclusion applies to both the browsed and the equipped upgrade, so a
            // launcher on either side of the comparison contributes only its allFeatures.
            if (!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).isGrenadeLauncher())
			toBeTotalBarsWithUpgrades+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).damage();
			toBeTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
			if (!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).isGrenadeLauncher())
			currentUpgradeBars+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).damage();
			currentUpgradeBars += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
            if (toBeTotalBarsWithUpgrades>=currentUpgradeBars){
             	betterIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             	worseIndicator=0;
             }
             else{
             	betterIndicator=0;
             	worseIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             }
		}

        
        barsOfCurrentWeapon=(int)_weapons.elementAt(selectedWeapon).damage();
        
        // Damage is the second gauge, at offset 30.
        renderGamut(gl, new PointF(size.x*ratio.x-screenShift-30*ratio.x, size.y*ratio.y), totalBars, barsOfCurrentWeapon, pastTotalBarsWithUpgrades, betterIndicator, worseIndicator);

        
        //Fire Rate
    	
		
		totalBars = 20;
		pastTotalBarsWithUpgrades= 0;
		toBeTotalBarsWithUpgrades= 0;
		betterIndicator= 0;
		worseIndicator= 0;
		
		for(int i = 0; i < 5; i++) {
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0) {
				// Fire rate counts every equipped upgrade's fireRate plus allFeatures, with no
				// grenade launcher exception.
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).fireRate();	
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();	

			}
		}
		if (selectedUpgrade!=_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
			int currentUpgradeBars = 0;
			toBeTotalBarsWithUpgrades+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).fireRate();
			toBeTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();
			currentUpgradeBars+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).fireRate();
			currentUpgradeBars += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();

			
			if (toBeTotalBarsWithUpgrades>=currentUpgradeBars){
             	betterIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             	worseIndicator=0;
             }
             else{
             	betterIndicator=0;
             	worseIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             }
		}

		barsOfCurrentWeapon=(int)_weapons.elementAt(selectedWeapon).fireRate();
		
		// Fire rate is the third gauge, at offset 57.
		renderGamut(gl, new PointF(size.x*ratio.x-screenShift-57*ratio.x, size.y*ratio.y), totalBars, barsOfCurrentWeapon, pastTotalBarsWithUpgrades, betterIndicator, worseIndicator);

		
        //Reload
        
		totalBars = 20;
		pastTotalBarsWithUpgrades= 0;
		toBeTotalBarsWithUpgrades= 0;
		betterIndicator= 0;
		worseIndicator= 0;
		
		for(int i = 0; i < 5; i++) {
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0) {
				// Reload uses reloadSpeed in the same sum.
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).reloadSpeed();
				pastTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();

			}
		}
		if (selectedUpgrade!=_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
			int currentUpgradeBars = 0;
			toBeTotalBarsWithUpgrades+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).reloadSpeed();
			toBeTotalBarsWithUpgrades += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).allFeatures();

			currentUpgradeBars+=(int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).reloadSpeed();
			currentUpgradeBars += (int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();

			
			if (toBeTotalBarsWithUpgrades>=currentUpgradeBars){
             	betterIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             	worseIndicator=0;
             }
             else{
             	betterIndicator=0;
             	worseIndicator=toBeTotalBarsWithUpgrades-currentUpgradeBars;
             }
		}

		barsOfCurrentWeapon=(int)_weapons.elementAt(selectedWeapon).reloadSpeed();
        // Reload is the last gauge, at offset 84.
        renderGamut(gl, new PointF(size.x*ratio.x- screenShift -84*ratio.x, size.y*ratio.y), totalBars, barsOfCurrentWeapon, pastTotalBarsWithUpgrades, betterIndicator, worseIndicator);
	}

}

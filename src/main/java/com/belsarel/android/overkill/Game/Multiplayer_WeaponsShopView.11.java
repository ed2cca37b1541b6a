package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Multiplayer_WeaponsShopView implements
		MultiplayerInvitationReceiver,
		SupportItems.SupportItemsActions,
		UIAlertViewDelegate
	{
	
	public PointF 				ratio = new PointF(0,0);
	
	public float 				screenShift;
	
	int 						selectedWeapon;
	int 						selectedUpgrade;
	int 						selectedPart;

	Vector<Weapon> 				_weapons = new Vector<>();
	
	/**
	 * Draws four stat bars for the selected weapon: accuracy, damage, fire rate and reload speed.
	 * Each bar gets the weapon's base stat, the sum from its equipped upgrades, and the change
	 * from swapping the upgrade in selectedPart to selectedUpgrade. selectedWeapon, selectedPart
	 * and selectedUpgrade must be valid indices, and selectedPart's upgrade list must be
	 * non-empty, or elementAt throws.
	 */
	public void drawGamut(GL10 gl, PointF p)
		{
		//get current total
		int currentSum = 0;
		int gain = 0;
		int loss = 0;

		// Goes over all five parts. Parts with no upgrades are skipped because
		// equipedUpgrades_forGame() would have no valid entry to index.
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				// allFeatures() counts toward every stat, so it is added to each bar's sum as well
				// as to its gain and loss.
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).accuracy();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
				
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).accuracy();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).accuracy();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			// Only one of gain and loss is left non-zero. loss ends up zero or negative: gain 3
			// against loss 5 gives loss -2 and gain 0.
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		// Base stats are cast to int, so any fractional part is dropped. The upgrade values above
		// are truncated the same way.
		int value = (int)_weapons.elementAt(selectedWeapon).accuracy();
		// Bars are spaced 27 units apart in unscaled x, at offsets 3, 30, 57 and 84. With p.x 100,
		// ratio.x 2 and screenShift 0, this bar's x is 200 - 6 = 194.
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 3 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		// These must be reset for each bar. If the selected upgrade is already the equipped one,
		// the difference block below is skipped and the previous bar's gain and loss would
		// otherwise be passed on.
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				// Grenade launcher upgrades add no damage to this bar. Only their allFeatures()
				// share counts here.
				if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).isGrenadeLauncher())
					currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
							elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).damage();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
				
			//find difference
			gain = 0;
			// The same grenade launcher rule applies to both sides of the swap, so gain and loss
			// are compared on equal terms.
			if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).isGrenadeLauncher())
				gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
						elementAt(selectedUpgrade).damage();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = 0;
			if(!_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).isGrenadeLauncher())
				loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).damage();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		value = (int)_weapons.elementAt(selectedWeapon).damage();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 30 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).fireRate();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
			
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).fireRate();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).fireRate();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
			}
		
		value = (int)_weapons.elementAt(selectedWeapon).fireRate();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 57 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		
		//get current total
		currentSum = 0;
		gain = 0;
		loss = 0;
		for(int i=0; i < 5; i++)
			{
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).size() > 0)
				{
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).reloadSpeed();
				currentSum += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(i).
						elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[i]).allFeatures();
				}
			}
			
		//if not same as current
		if(selectedUpgrade != _weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] )
			{
	
			//find difference
			gain = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).reloadSpeed();
			gain += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(selectedUpgrade).allFeatures();
			loss = (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).reloadSpeed();
			loss += (int)_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).
					elementAt(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart]).allFeatures();
			
			if(gain >= loss)
				{
				gain = gain - loss;
				loss = 0;
				}
			else
				{
				loss = gain - loss;
				gain = 0;
				}
	    	}
		
		value = (int)_weapons.elementAt(selectedWeapon).reloadSpeed();
		this.renderGamut(gl, new PointF(p.x * (ratio.x) - screenShift - 84 * ratio.x, p.y * ratio.y), 20, value, currentSum, gain, loss);
		}
	}

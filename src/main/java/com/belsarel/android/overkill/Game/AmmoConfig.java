/*
 * Plain serializable holder of ammo prices, counts, rates, damage, reload timings and reload
 * flags; it has no methods, so other code uses its package-private fields directly.
 */
package com.belsarel.android.overkill.Game;

import java.io.Serializable;

public class AmmoConfig implements Serializable{
	
	/*
	Ammo configuration.
	Used to encapsulate only info about ammo.
	*/
	
	private static final long serialVersionUID = 1L;
	
	int price, buyQuantity, remainingAmmo, boughtAmmo, firerate, cadence, cartridge, accuracy;
	
	float damage, reloadingAmmoAmount, reloadingDelay, reloadingTime, reloadingStepTime, shotDelay, reloadSpeed;
	
	boolean reloading;
	boolean autoReloading;
	
}

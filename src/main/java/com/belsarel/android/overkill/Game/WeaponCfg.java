/*
 * Holds serializable per-weapon state: ids, ammo configs, ownership flags, four foresight slots
 * and the indices of equipped parts.
 */
package com.belsarel.android.overkill.Game;

import java.io.Serializable;

public class WeaponCfg implements Serializable {
	private static final long	serialVersionUID	= 1L;
	
	boolean	weaponType_grenadeLauncher;
	int		weaponID;
	public String	weaponName() { return weaponName; }
	int		weaponRating;
	AmmoConfig	ammo_shell = new AmmoConfig();
	AmmoConfig	ammo_normal = new AmmoConfig();
	boolean		bought;
	boolean		rented;
	CompositeForesight[]	compositeForesight = new CompositeForesight[4];
	
	int		equipedScope;
	int		equipedFrontmouth;
	int		equipedBarrel;

boolean		grenadeLauncher;
boolean		ammoMode_grenadeLauncher;
String		weaponName;


   /**
    * Fills all four foresight slots so none is null. Serializing also needs AmmoConfig and
    * CompositeForesight to be Serializable, or writing throws NotSerializableException.
    */
   public WeaponCfg() {
		for (int i=0; i < 4; i++)
		{
			compositeForesight[i] = new CompositeForesight();
    	}
    }
}

/*
 * Loads and saves the upgrade state of one multiplayer weapon tier and is shared as one lazily
 * created instance. A weapon graphic type maps to a tier file, multiplayerWeaponsTierN.data.
 * Loading prefers a file saved earlier in app storage and otherwise falls back to the bundled
 * asset under guns/. Both directions use the same record: a serialized WeaponCfg, the wins count,
 * a 1/0 flag and the weapon name. The first call to sharedMultiplayerWeaponsData loads the tier of
 * Multiplayer's selected weapon.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;

import com.belsarel.android.overkill.OverkillActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Multiplayer_WeaponsData {

	/**
	 * Stored on disk as int 1 for true and 0 for false.
	 */
	boolean allUpgradeBought;
	int winsToNextUpgrade;
	
	WeaponCfg weapons = new WeaponCfg();
	
	private static Multiplayer_WeaponsData sharedMultiplayerWeaponsData = null;
	
	public static Multiplayer_WeaponsData sharedMultiplayerWeaponsData()
	{
		// The first call builds the instance, and its constructor reads the tier file.
		if (sharedMultiplayerWeaponsData == null){
			sharedMultiplayerWeaponsData = new Multiplayer_WeaponsData();
			
		}
		return sharedMultiplayerWeaponsData;
	}
	
	private Multiplayer_WeaponsData()
	{
		loadWeapon(Multiplayer.sharedMultiplayer().selectedWeapon);
	}
	
	public boolean isAllUpgradesBought()
	{
		return allUpgradeBought;
	}
	
	private static final int MULTIPLAYER_DONT_LOAD_WEAPONS_TIER_DATA = 0;
	
	/**
	 * Types 2 to 5 map to tiers 1 to 4, and any other type maps to tier 0; type 3 reads
	 * "multiplayerWeaponsTier2.data". Failures are only printed. Fields that were read before the
	 * failure keep their new values, and the rest keep their old ones.
	 */
	public void loadWeapon(int weaponType_gfx)
	{
		String dataFileName = "multiplayerWeaponsTier";
		int multiplayerTier = 0;
		switch(weaponType_gfx)
		{
		case 2: multiplayerTier = 1; break;
		case 3: multiplayerTier = 2; break;
		case 4: multiplayerTier = 3; break;
		case 5: multiplayerTier = 4; break;
		}
		dataFileName += multiplayerTier+".data";
		// saved data wins over the bundled asset
		File file = OverkillActivity.instance.getFileStreamPath(dataFileName);
		try
		{	
			DataInputStream fis;
			if (file.exists())
				fis = new DataInputStream(OverkillActivity.instance.openFileInput(dataFileName));
			else
				fis = new DataInputStream(OverkillActivity.instance.getAssets().open("guns/"+dataFileName));
		
			// The read order must match the write order in saveWeapon.
			ObjectInputStream ois = new ObjectInputStream(fis);
			weapons = (WeaponCfg) ois.readObject();
			winsToNextUpgrade = ois.readInt();
			allUpgradeBought = ois.readInt() == 1 ? true : false;
			// The separately stored name replaces whatever name the serialized object carried.
			weapons.weaponName = ois.readUTF();
			ois.close();
		}
		catch(final FileNotFoundException e)
		{
			e.printStackTrace();
		}catch(final IOException e1)	
		{
			e1.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the loaded tier's value whatever tierIndex is passed.
	 */
	public int nextWeaponUpgradeForWinsInTier(int tierIndex)
	{
		return winsToNextUpgrade;
	}
		
	/**
	 * Uses the same type-to-tier mapping as loadWeapon. MODE_PRIVATE replaces any earlier file,
	 * and from then on loadWeapon reads that file instead of the asset.
	 */
	public void saveWeapon(int weaponType_gfx)
	{
		String dataFileName = "multiplayerWeaponsTier";
		
		int multiplayerTier = 0;
		switch(weaponType_gfx)
		{
		case 2: multiplayerTier = 1; break;
		case 3: multiplayerTier = 2; break;
		case 4: multiplayerTier = 3; break;
		case 5: multiplayerTier = 4; break;					
		}
		dataFileName += multiplayerTier+".data";
		
		
		
		DataOutputStream fos;
		try {
			fos = new DataOutputStream(OverkillActivity.instance.openFileOutput(dataFileName,Context.MODE_PRIVATE));
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(weapons);
		oos.writeInt(winsToNextUpgrade);
		oos.writeInt(allUpgradeBought?1:0);
		oos.writeUTF(weapons.weaponName);
		oos.flush();
		oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setAllUpgradeBought(boolean allUpgradeBought)
	{
		this.allUpgradeBought = allUpgradeBought;
	}
	
	public void setWeapon(WeaponCfg weapons)
	{
		this.weapons = weapons;
	}
	public void setWinsToNextUpgrade(int winsToNextUpgrade)
	{
		this.winsToNextUpgrade = winsToNextUpgrade;
	}
	
	public WeaponCfg weapon()
	{
		return weapons;
	}
	
}

package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.util.Log;
import com.belsarel.android.crypto.MCrypt;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {
	
	boolean _iPad;
	boolean _iPod4;
	Vector<Weapon> _weapons = new Vector<Weapon>();
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
	
	/**
	 * Writes one weapon, its upgrade lists and its equipped upgrades to a
	 * per-device data file and stores the matching values in the defaults.
	 */
	private void saveWeapon(int weapon){
		String path;
		String subfix = "";
		// The prefix ties the file to a device class. _iPod4 is checked first, so it wins even
		// when _iPad is also set, and any other combination falls back to "iPodOld_".
		if(_iPod4==true){
			subfix = "iPod4_";
		}else if(_iPad==true && _iPod4==false){
			subfix = "iPad_";
		}else{
			subfix = "iPodOld_";
		}
		
		// Weapon 3 on an iPad gives "iPad_multiplayerWeapons3.data". The defaults keys below carry
		// no such prefix, so every device class shares them.
		path = subfix + "multiplayerWeapons"+weapon+".data";
		DataOutputStream dataOut = null;
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		new MCrypt();
		
			// The write order below is the whole file format. DataOutputStream writes no field
			// names, so anything reading this file must take the same fields in the same order
			// with the same types. Adding, removing or swapping one write shifts every later
			// field.
			try {
				// MODE_PRIVATE replaces any earlier file for this weapon instead of appending to
				// it.
				FileOutputStream fileOut = OverkillActivity.instance.openFileOutput(path, Context.MODE_PRIVATE);
				dataOut = new DataOutputStream(fileOut);
				// weapon must be a valid index into _weapons. Otherwise Vector.get throws an
				// unchecked ArrayIndexOutOfBoundsException, which the catches below do not handle.
				dataOut.writeUTF(_weapons.get(weapon).weaponName());
				dataOut.writeFloat(_weapons.get(weapon).accuracy());
				dataOut.writeFloat(_weapons.get(weapon).damage());
				dataOut.writeFloat(_weapons.get(weapon).fireRate());
				dataOut.writeFloat(_weapons.get(weapon).reloadSpeed());
				dataOut.writeInt(_weapons.get(weapon).cadence());
				// Booleans are stored as a 4-byte int, 1 or 0, not as writeBoolean, so each takes
				// four bytes in the file.
				dataOut.writeInt(_weapons.get(weapon).bought() == true ? 1 : 0);
				defaults.setStringCrypted(_weapons.get(weapon).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_bought");
				dataOut.writeInt(_weapons.get(weapon).price());
				dataOut.writeInt(_weapons.get(weapon).ammo1_price());
				dataOut.writeInt(_weapons.get(weapon).ammo2_price());
				dataOut.writeInt(_weapons.get(weapon).ammo1_boughtQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo2_boughtQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo1_buyQuantity());
				dataOut.writeInt(_weapons.get(weapon).ammo2_buyQuantity());
				dataOut.writeFloat(_weapons.get(weapon).zoomMin());
				dataOut.writeFloat(_weapons.get(weapon).zoomMax());
				dataOut.writeFloat(_weapons.get(weapon).zoomForGunShop());
				dataOut.writeFloat(_weapons.get(weapon).centerOfZoom().x);
				dataOut.writeFloat(_weapons.get(weapon).centerOfZoom().y);
				dataOut.writeFloat(_weapons.get(weapon).transForGunShop().x);
				dataOut.writeFloat(_weapons.get(weapon).transForGunShop().y);
				dataOut.writeFloat(_weapons.get(weapon).weaponPosition().x);
				dataOut.writeFloat(_weapons.get(weapon).weaponPosition().y);
				
				// Each upgrade list is written as its count, then the slot offset from
				// weaponPosition, then that many records. An empty list still writes the count 0
				// and the offset. For example, a stock at (120, 40) on a weapon at (100, 30) is
				// stored as (20, 10).
				dataOut.writeInt( _weapons.get(weapon).upgStock().size());
				dataOut.writeFloat( _weapons.get(weapon).stockPosition().x - _weapons.get(weapon).weaponPosition().x);
				dataOut.writeFloat( _weapons.get(weapon).stockPosition().y - _weapons.get(weapon).weaponPosition().y);
				if (weapon==2) {
					Log.d("stock",""+_weapons.get(weapon).stockPosition().x+", "+_weapons.get(weapon).stockPosition().y);
				}
				// Every list element is cast to Upgrade. An element of any other type throws
				// ClassCastException, which is not caught here.
				for (int u = 0; u < _weapons.get(weapon).upgStock().size(); u++) {
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).accuracy());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).fireRate());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).reloadSpeed());
					dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).damage());
					dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).cadence());
					dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).bought() == true ? 1 : 0);
						// Each defaults key includes the slot name and the list index, for example
						// "multi_weapon2_stock_bought1". These keys must stay in step with the
						// list order.
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgStock().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_stock_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).allFeatures(), "multi_weapon" + weapon + "_stock_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgStock().get(u)).medals());
						// upgradeMenu_position is written y before x. Every other point in the
						// file is written x before y, so a reader has to swap these two.
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgStock().get(u)).markPosition().y);		
						// writeUTF stores a 2-byte length followed by modified UTF-8. A name
						// longer than 65535 encoded bytes throws UTFDataFormatException, which
						// lands in the IOException catch and leaves the file cut short at this
						// point.
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgStock().get(u)).name());
					}
					
					// The slots follow a fixed order: stock, cart, scope, barell, mouth. This is
					// the same order as indices 0 to 4 of the equipped arrays below.
					dataOut.writeInt( _weapons.get(weapon).upgCart().size());
					dataOut.writeFloat( _weapons.get(weapon).cartPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).cartPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgCart().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).price());    
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgCart().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_cart_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).allFeatures(), "multi_weapon" + weapon + "_cart_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgCart().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgCart().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgCart().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgScope().size());
					dataOut.writeFloat( _weapons.get(weapon).scopePosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).scopePosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgScope().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).price());       
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgScope().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_scope_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).allFeatures(), "multi_weapon" + weapon + "_scope_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgScope().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgScope().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgScope().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgBarell().size());
					dataOut.writeFloat( _weapons.get(weapon).barellPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).barellPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgBarell().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_barell_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).allFeatures(), "multi_weapon" + weapon + "_barell_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgBarell().get(u)).name());
					}
					
					dataOut.writeInt( _weapons.get(weapon).upgMouth().size());
					dataOut.writeFloat( _weapons.get(weapon).mouthPosition().x - _weapons.get(weapon).weaponPosition().x);
					dataOut.writeFloat( _weapons.get(weapon).mouthPosition().y - _weapons.get(weapon).weaponPosition().y);
					for (int u = 0; u < _weapons.get(weapon).upgMouth().size(); u++) {
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).accuracy());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).fireRate());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).reloadSpeed());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).damage());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).cadence());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).ammoQuantity());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).price());
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).bought() == true ? 1 : 0);
						defaults.setStringCrypted(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).bought() == true ? "true" : "false", "multi_weapon" + weapon + "_mouth_bought" + u);
						
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).allFeatures());
						defaults.setFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).allFeatures(), "multi_weapon" + weapon + "_mouth_allfeatures" + u);
						
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).isGrenadeLauncher() == true ? 1 : 0);
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).numberOfWinsToUnlock());
						dataOut.writeInt(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).medals());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_position().y);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_position().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).upgradeMenu_scale());
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).markPosition().x);
						dataOut.writeFloat(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).markPosition().y);
						dataOut.writeUTF(((Upgrade) _weapons.get(weapon).upgMouth().get(u)).name());
					}
					
					
					// equipedUpgrades_forGame() must have at least five entries. Each entry
					// matches the slot list written at the same position above.
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[0]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[1]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[2]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[3]);
					dataOut.writeInt(_weapons.get(weapon).equipedUpgrades_forGame()[4]);
					
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[0], "multi_weapon" + weapon + "_stock_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[1], "multi_weapon" + weapon + "_cart_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[2], "multi_weapon" + weapon + "_scope_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[3], "multi_weapon" + weapon + "_barell_equipedforgame");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades_forGame()[4], "multi_weapon" + weapon + "_mouth_equipedforgame");
					

					// equipedUpgrades() is kept only in the defaults. It is never written to the
					// data file, so the file alone does not restore it.
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[0], "multi_weapon" + weapon + "_stock_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[1], "multi_weapon" + weapon + "_cart_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[2], "multi_weapon" + weapon + "_scope_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[3], "multi_weapon" + weapon + "_barell_equiped");
					defaults.setInteger(_weapons.get(weapon).equipedUpgrades()[4], "multi_weapon" + weapon + "_mouth_equiped");
					
					// The defaults are synchronized before the file is flushed. If a write fails
					// earlier, the values already passed to defaults for earlier fields stay set
					// while the file ends at the failure point.
					defaults.synchronize();
				if(weapon==2)
				{
					Log.d("WEAP_UPGRADES_SAVE", _weapons.get(weapon).toString());
				}
				dataOut.flush();
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// Closing the DataOutputStream also closes the FileOutputStream underneath it.
				// dataOut stays null only when openFileOutput itself failed, and then there is
				// nothing to close.
				if (dataOut != null) {
					try {
						dataOut.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
	}
}

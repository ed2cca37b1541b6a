package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import android.util.Log;
import com.belsarel.android.crypto.MCrypt;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Shop screen for multiplayer weapons. loadWeapon builds one Weapon per call from a binary data
 * file and overlays the player's saved purchase and equip state.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {
	public PointF ratio = new PointF(0,0);
	public float screenShift;
	
	/**
	 * 	Textures stores
	 * 
	 */
	public Vector<Vector<Texture2D>>	tWeapon1;
	public Vector<Vector<Texture2D>>	tWeapon2;
	public Vector<Vector<Texture2D>>	tWeapon6;
	public Vector<Vector<Texture2D>>	tWeapon7;
	public Vector<Vector<Texture2D>>	tWeapon8;
	public Vector<Vector<Texture2D>>	tWeapon9;
	public Vector<Vector<Texture2D>>	tWeapon10;
	public Vector<Vector<Texture2D>>	tWeapon11;
	public Vector<Vector<Texture2D>>	tWeapon12;
	public Vector<Vector<Texture2D>>	tWeapon13;
	public Vector<Vector<Texture2D>>	tWeapon14;
	public Vector<Vector<Texture2D>>	tWeapon15;
	public Vector<Vector<Texture2D>>	tWeapon16;
	public Vector<Vector<Texture2D>>	tWeapon17;
	public Vector<Vector<Texture2D>>	tWeapon18;
	/**
	 * tWeapon19 to tWeapon21 hold the textures for weapon ids 3 to 5 in loadWeapon; there are no
	 * tWeapon3 to tWeapon5 fields.
	 */
	public Vector<Vector<Texture2D>>	tWeapon19;
	public Vector<Vector<Texture2D>>	tWeapon20;
	public Vector<Vector<Texture2D>>	tWeapon21;
	public Hashtable<String, Object>	dShopTextures;
	
	/**
	 * Position in this list must equal weaponIndex, because loadWeapon reads each new weapon back
	 * with get(weaponIndex).
	 */
	Vector<Weapon> _weapons = new Vector<Weapon>();
	
	/**
	 * These flags pick which device variant of the weapon data file is read.
	 */
	boolean _iPod4;
	boolean _iPad;
	
	
    NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
	
	/**
	 * Must be called once per weapon, in ascending order from 0 with no gaps; otherwise
	 * get(weaponIndex) reaches a different weapon or goes out of range. ratio, screenShift and
	 * dShopTextures must be set first, since they are handed to the Weapon here. Synchronized so
	 * two loads on this instance cannot interleave their add and get calls.
	 */
	public synchronized void loadWeapon(int weaponIndex){
		String weapName;
		DataInputStream stream = null;
		if(defaults.integerForKey("multiplayer_appVersion")<22 && weaponIndex == 4){

		}
		
		// _iPod4 wins when both flags are set; with neither set, the iPodOld file is used.
		if(_iPod4){
			weapName = "iPod4_multiplayerWeapons"+weaponIndex+".data";
		}else if(_iPad && !_iPod4){
			weapName = "iPad_multiplayerWeapons"+weaponIndex+".data";
		}else{
			weapName = "iPodOld_multiplayerWeapons"+weaponIndex+".data";
		}
		
		File file = OverkillActivity.instance.getFileStreamPath(weapName);
		
		
		try {

			// A copy in app-private storage takes precedence over the one bundled under
			// assets/guns.
			if (file.exists()){
				stream = new DataInputStream(OverkillActivity.instance.openFileInput(weapName));
			}else{
				stream = new DataInputStream(OverkillActivity.instance.getAssets().open("guns/"+weapName));
				Log.d("NAME--------", "guns/"+weapName);
			}
			
			// Every read below must match the file layout field for field. DataInputStream reads
			// sequentially, so one missing or extra read shifts every later value.
			String kitName = stream.readUTF();
			
			NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
			MCrypt mcrypt= new MCrypt();
			float power		= stream.readFloat();
			float accuracy	= stream.readFloat();			
			float reliabilaty=stream.readFloat();
			float handling	= stream.readFloat();
			int price		= stream.readInt();			
			// Only the value 1 counts as true; any other int is false.
			boolean shotGun=(stream.readInt() == 1) ? true : false;
			
			//bought states
			String userStateBought = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"bought");
			boolean bought;
			// Only the exact stored string "true" marks the weapon as bought; a missing key means
			// not bought. Keys use the 0-based weaponIndex.
			if(userStateBought != null)
				bought = userStateBought.equals("true") ? true : false;			
			else
				bought = false;
			
			// Fields that are not passed on to the Weapon still have to be read to keep the stream
			// aligned.
			int roundCount=stream.readInt();
			int firstMag=stream.readInt();
			int durabilaty=stream.readInt();
			int flashChance=stream.readInt();

			int caseQuality=stream.readInt();
			int cartridgeTip=stream.readInt();
			int bulletMaterial=stream.readInt();
			
			//retriving wbox settings
			float zoomMin=stream.readFloat();
			float zoomMax=stream.readFloat();
			float zoom=stream.readFloat();
			float cvPointX=stream.readFloat();
			float cvPointY=stream.readFloat();
			float tfPointX=stream.readFloat();
			float tfPointY=stream.readFloat();
			// The weapon position is read here in the header but applied only at the end, after
			// the equip state.
			float wposX=stream.readFloat();
			float wposY=stream.readFloat();
			
			Log.d("Load_weap", kitName);
			// Stays an empty vector when weaponIndex + 1 matches no case below.
			Vector<Vector<Texture2D>> tWeapon = new Vector<Vector<Texture2D>>();
			
			// Maps 1-based ids to texture sets. For example, weaponIndex 2 gives id 3 and uses
			// tWeapon19.
			switch (weaponIndex + 1) {
			case 1:
				tWeapon = tWeapon1;
				break;
			case 2:
				tWeapon = tWeapon2;
				break;
			case 3:
				tWeapon = tWeapon19;
				break;
			case 4:
				tWeapon = tWeapon20;
				break;
			case 5:
				tWeapon = tWeapon21;
				break;
			case 6:
				tWeapon = tWeapon6;
				break;
			case 7:
				tWeapon = tWeapon7;
				break;
			case 8:
				tWeapon = tWeapon8;
				break;
			case 9:
				tWeapon = tWeapon9;
				break;
			case 10:
				tWeapon = tWeapon10;
				break;
			case 11:
				tWeapon = tWeapon11;
				break;
			case 12:
				tWeapon = tWeapon12;
				break;
			case 13:
				tWeapon = tWeapon13;
				break;
			case 14:
				tWeapon = tWeapon14;
				break;
			case 15:
				tWeapon = tWeapon15;
				break;
			case 16:
				tWeapon = tWeapon16;
				break;
			case 17:
				tWeapon = tWeapon17;
				break;
			case 18:
				tWeapon = tWeapon18;
				break;
			default:
				break;
			}
						
			// The Weapon gets the 1-based id weaponIndex + 1, while the preference keys keep
			// weaponIndex.
			_weapons.add(new Weapon(weaponIndex+1, kitName, power, accuracy, reliabilaty,
					price, handling, roundCount, bought, tWeapon, this.ratio, this.screenShift, this.dShopTextures, Multiplayer_WeaponsShopView.this));
			
			// This assumes the add above put the weapon at index weaponIndex.
			_weapons.get(weaponIndex).setZoomMin(zoomMin);
			_weapons.get(weaponIndex).setZoomMax(zoomMax);
			_weapons.get(weaponIndex).setZoomForGunShop(zoom);
			
			_weapons.get(weaponIndex).setCenterOfZoom(new PointF (cvPointX, cvPointY));
			_weapons.get(weaponIndex).setTransForGunShop(new PointF(tfPointX,tfPointY));
			
			// stockSet
			int stockUpgradesNum = stream.readInt();
			
			float sX = stream.readFloat();
			float sY = stream.readFloat();
			PointF pos = new PointF(sX, sY);
			if (weaponIndex == 2)
				Log.d("stock", pos.x + ", " + pos.y);
			_weapons.get(weaponIndex).setStockPosition(pos);
			// Record layout: four floats, four ints, a float, three ints, five floats, then a UTF
			// string. For example, weaponIndex 2 with record 0 looks up
			// "multi_weapon2_stock_bought0".
			for (int i = 0; i < stockUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"stock_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				// This value is read only to advance the stream. The value handed to Upgrade comes
				// from preferences on the next lines.
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"stock_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgStock().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// cartSet
			int cartUpgradesNum = stream.readInt();
			
			// Same section layout as stock. Upgrades are appended in file order, so record i lines
			// up with the key suffix i.
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setCartPosition(pos);
			for (int i = 0; i < cartUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"cart_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"cart_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgCart().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// scopeSet
			int scopeUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setScopePosition(pos);
			for (int i = 0; i < scopeUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"scope_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"scope_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgScope().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// barellSet
			int barellUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setBarellPosition(pos);
			for (int i = 0; i < barellUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"barell_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"barell_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX = stream.readFloat();
				float gtY = stream.readFloat();
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgBarell().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// mouthSet
			int mouthUpgradesNum = stream.readInt();
			
			sX = stream.readFloat();
			sY = stream.readFloat();
			pos = new PointF(sX, sY);
			_weapons.get(weaponIndex).setMouthPosition(pos);
			for (int i = 0; i < mouthUpgradesNum; i++){
				float price2 = stream.readFloat();
				float durab = stream.readFloat();
				float fireProb = stream.readFloat();
				float recoil = stream.readFloat();
				int recoilPos = stream.readInt();
				int fireDamp = stream.readInt();
				int reloadSpd = stream.readInt();
				boolean lowerRecoilEffect = (stream.readInt() == 1) ? true : false;
				
				String userStateBoughtUpgrade = defaults.stringForKeyCrypted("multi_weapon"+weaponIndex+"_"+"mouth_bought"+i);
				boolean bought_;
				if(userStateBoughtUpgrade != null)
					bought_ = userStateBoughtUpgrade.equals("true") ? true : false;			
				else
					bought_ = false;
				
				float rechP = stream.readFloat();
				
				float chP;				
				chP = defaults.floatForKey("multi_weapon"+weaponIndex+"_"+"mouth_allfeatures"+i);
				
				boolean allBought = (stream.readInt() == 1) ? true : false;
				
				int recRecoil=stream.readInt();
				int recFireChance=stream.readInt();
				
				float wrX = stream.readFloat();
				float wrY = stream.readFloat();
				PointF wrPos = new PointF(wrY, wrX);
				
				float wrAngle = stream.readFloat();
				
				float gtX,gtY; 
						if(!file.exists()){
							gtX = stream.readFloat();
							gtY = stream.readFloat();
						}else{
							gtX = stream.readFloat();
							gtY = stream.readFloat();
						}
				PointF gtPos = new PointF(gtX, gtY);
				
				String description = stream.readUTF();
				
				_weapons.get(weaponIndex).upgMouth().add(new Upgrade(price2, recoil, durab, recoilPos, fireProb, fireDamp, reloadSpd, bought_, gtPos, wrPos, wrAngle, description, chP, allBought, recRecoil, recFireChance));
			}
			
			// Slot order is 0 stock, 1 cart, 2 scope, 3 barell, 4 mouth, matching the key names
			// below.
			int equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[0] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[0] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[1] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[1] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[2] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[2] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[3] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[3] = equipedUpgrade;
			
			equipedUpgrade = stream.readInt();
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[4] = equipedUpgrade;
			_weapons.get(weaponIndex).equipedUpgrades()[4] = equipedUpgrade;
			
			//equiped upgrades
			
			
			int upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"stock_equipedforgame");
			// The stored per-slot values replace the file values just written, so the file ints
			// only matter if the stored values are skipped.
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[0] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"stock_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[0] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"cart_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[1] = upgradeStateInUserDefaults;

			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"cart_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[1] = upgradeStateInUserDefaults;	
				
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"scope_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[2] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"scope_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[2] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"barell_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[3] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"barell_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[3] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"mouth_equipedforgame");
			_weapons.get(weaponIndex).equipedUpgrades_forGame()[4] = upgradeStateInUserDefaults;
			
			upgradeStateInUserDefaults = defaults.integerForKey("multi_weapon"+weaponIndex+"_"+"mouth_equiped");
			_weapons.get(weaponIndex).equipedUpgrades()[4] = upgradeStateInUserDefaults;
			
			PointF weaponPos = new PointF(wposX, wposY);
			_weapons.get(weaponIndex).setWeaponPosition(weaponPos);
			
			if (weaponIndex == 2)
				Log.d("WEAP_UPGRADES_LOAD", _weapons.get(weaponIndex).toString());
			
			
		} catch (FileNotFoundException e) {
			// A failed open or a truncated file ends the load at that point. If the failure comes
			// after the add, a partly filled weapon stays in _weapons. If it comes before the add,
			// nothing is added and later indexes no longer line up.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// stream is null when opening failed, so there is nothing to close.
			if (stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}

}

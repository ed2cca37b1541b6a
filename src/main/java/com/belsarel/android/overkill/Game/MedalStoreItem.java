/*
 * Store entry whose bought flag is read from and written to NSUserDefaults keys built from its
 * name and type. The constructor and refresh read the flag, and buy branches on consumable and
 * type to write the matching keys. Consumables are not stored; instead buy starts boughtTimeout,
 * and update counts it down once per call, clearing bought when it runs out. Wallpaper purchases
 * also copy an asset image into an "overkill" folder on external storage.
 */
package com.belsarel.android.overkill.Game;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MedalStoreItem {
	public MedalStoreItem(String theName, String theTitle, String theDesc, int theOrderIndex, String theType) 
	{
		name = theName;
		title = theTitle;
		desc = theDesc;
		om = theOrderIndex;
		scale = 1.0f;
		offset = new PointF(0,0);
		type = theType;
		String cutDown = new String(name); // Weapon names may carry an "_upg" suffix, which is stripped for the pref keys
		if (cutDown.endsWith("upg")) 
			cutDown = cutDown.substring(0,cutDown.length()-4);
		if (type.equals("weapon")) 
		{
			// A weapon counts as owned when its _bought key is set, or when both "saved" and
			// "savedVersion_1_3" are set and its _lock key is false. Otherwise bought keeps its
			// default of false.
			if (NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_bought") 
				|| (NSUserDefaults.standardUserDefaults().boolForKey("saved") && NSUserDefaults.standardUserDefaults().boolForKey("savedVersion_1_3")
										&& NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_lock")==false))
				bought = true;
		}
		else if (type.equals("level"))
			bought = NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_unlocked");
		else
			bought = NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_bought");
	}
	/**
	 * Copies the asset in 1024-byte chunks. Failures are only printed, and each stream is closed
	 * in its own try so that one failing close does not skip the rest.
	 */
	private void saveImageToMediaProvider(String fileName, String targetFileName) 
	{
		File dir = new File(Environment.getExternalStorageDirectory()+File.separator+"overkill");
		if(!dir.exists()){
			dir.mkdir();
		}
	    InputStream is = null;
	    OutputStream out=null;
	    BufferedInputStream bis=null;
	    BufferedOutputStream bos=null;
	    try {
	    	is = AssetLoader.getInstance().loadStreamFromFile(fileName);
	    	out = new FileOutputStream(android.os.Environment.getExternalStorageDirectory()+File.separator+"overkill"+File.separator+targetFileName);
	    	bis = new BufferedInputStream(is);
	    	bos = new BufferedOutputStream(out); 		    	
	    	byte[] buf = new byte[1024];
	    	int len;
	    	while ((len = bis.read(buf, 0, buf.length)) != -1)
	    	{
	    		bos.write(buf, 0, len);
	    	}
	      
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	      try {
	        if(is != null) is.close();
	      } catch(Exception ex) {
	      }
	      try {
	    	  bis.close();
	      } catch (Exception exa){}
	      try {
	    	if(bos != null) bos.close();
	      }catch(Exception exbb){}
	      try {
	    	if(out != null) out.close();
	      }catch(Exception ex1){}
	     }  
	    // Broadcast even when the copy failed, so the media provider scans the target file.
	    OverkillActivity.instance.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
	            Uri.fromFile(new File(dir, targetFileName))));
	  }
	
	public boolean buy()
	{
		// Consumable purchases set only the in-memory flag and the timeout, not a _bought key.
		if (consumable==true)
		{
			if (type.equals("money"))
				boughtTimeout  = 0.01f;
			else
				boughtTimeout  = 1.0f;
			bought = true;
			if(type.equals("bullets") || type.equals("allammo")) {
				// Covers weapon indices 0 to 17, writing 999 primary ammo here and 99 grenades
				// below. "allammo" matches both loops.
				for(int i = 0; i < 18; ++i) {
					int max = 999;
					String maxQuantityStr = "weapon" + i + "_ammo1Quantity";
					NSUserDefaults.standardUserDefaults().setInteger(max, maxQuantityStr); // Refill to the maximum
					NSUserDefaults.standardUserDefaults().synchronize();
				}
			}
			if(type.equals("grenades") || type.equals("allammo")) {
				for(int i = 0; i < 18; ++i) {
					int max = 99;
					String maxQuantityStr = "weapon" + i + "_ammo2Quantity";
					NSUserDefaults.standardUserDefaults().setInteger(max, maxQuantityStr); // Refill to the maximum
					NSUserDefaults.standardUserDefaults().synchronize();
				}
			}
			if (type.equals("money")) // Add a thun of money
			{
				NSUserDefaults.standardUserDefaults().setInteger(NSUserDefaults.standardUserDefaults().integerForKey("money") + 1000, "money");
				NSUserDefaults.standardUserDefaults().synchronize();
			}
		}
		else if (type.equals("scope") || type.equals("stock") || type.equals("barell") || type.equals("mouth") || type.equals("cart"))
		{
			String wepIdKey = "weapon"+weaponId+"_bought"; // Parts can only be bought for an owned weapon
			if (NSUserDefaults.standardUserDefaults().boolForKey(wepIdKey)==false)
				return false;
			// This is a weapon-part purchase, set the key in the weapon prefs
			bought = true;
			String boughtKey = name+"_bought";
			NSUserDefaults.standardUserDefaults().setBool(bought,boughtKey);			
			String cutDown = new String(name);
			// The last character of the name is the part number. For example, a name ending in 3
			// stores 3 under weapon<weaponId>_equiped_<type>. Integer.parseInt throws if that
			// character is not a digit.
			int partToUse = Integer.parseInt(cutDown.substring(cutDown.length()-1));
			String currentlyEquiped = "weapon"+weaponId+"_equiped_"+type;
			NSUserDefaults.standardUserDefaults().setInteger(partToUse, currentlyEquiped);
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		else if (type.equals("weapon")) // It's a weapon - store the bough state
		{
			String cutDown = new String(name);
			if (cutDown.endsWith("upg")) 
			{
				cutDown = cutDown.substring(0,cutDown.length()-4);
				// The _allUpgrades key uses the stripped name, as do the _bought and _lock keys
				// below, so buying the upgrade also marks the base weapon as owned.
				String allUpgradesKey = cutDown +"_allUpgrades";
				NSUserDefaults.standardUserDefaults().setBool(true,allUpgradesKey);
				NSUserDefaults.standardUserDefaults().synchronize();
			}
			bought = true;
			String boughtKey = cutDown+"_bought";
			NSUserDefaults.standardUserDefaults().setBool(bought,boughtKey);
			String lockKey = cutDown+"_lock";
			NSUserDefaults.standardUserDefaults().setBool(!bought,lockKey);
		}
		else if(type.equals("wallpaper")) // It's a wallpaper
		{
			String cutDown = new String(name);			
			bought = true;
			String boughtKey = name+"_bought";
			NSUserDefaults.standardUserDefaults().setBool(bought,boughtKey);
			NSUserDefaults.standardUserDefaults().synchronize();
			
			// copy the image from the assets to the "overkill" folder on external storage
			String targetImage = cutDown + ".jpg";
			String pictureFile;
			// The iPad asset carries an "ipad_" prefix, but both variants are saved under the same
			// target name.
			if (OverkillActivity.is_iPad())
				pictureFile = "ipad_"+cutDown+".jpg";
			else 
				pictureFile = cutDown+".jpg";
			saveImageToMediaProvider(pictureFile,targetImage);

		}
		else if (type.equals("level")) // It's a level
		{
			String cutDown = new String(name);
			bought = true;
			String lockKey = name+"_unlocked";
			NSUserDefaults.standardUserDefaults().setBool(bought,lockKey);
			// The shop counts levels from 0 in this key: "level2" (DOCKYARD) is "level1_...".
			String alertShownKey = "level"+(Integer.parseInt(name.substring(5))-1)+"_pointsReached_AlertShowed";
			NSUserDefaults.standardUserDefaults().setBool(true, alertShownKey);
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		else if (type.equals("noads")) // It's the ad removal
		{
			String cutDown = new String(name);
			bought = true;
			String boughtKey = name+"_bought";
			NSUserDefaults.standardUserDefaults().setBool(bought,boughtKey);			
			NSUserDefaults.standardUserDefaults().setBool(bought,"adFree");
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		return true;
	}
	public float boughtTimeout(){
		return boughtTimeout;
	}
	/**
	 * Only ever sets bought to true and never clears it, so a flag that was already true stays
	 * true.
	 */
	public void refresh() // refresh "bought" variable according to the status in the prefs solution; applies for weapons only
	{
		String cutDown = new String(name); // Weapon names may carry an "_upg" suffix, which is stripped for the pref keys
		if (cutDown.endsWith("upg")) 
			cutDown = cutDown.substring(0,cutDown.length()-4);
		
		if (type.equals("weapon")) 
		{
			if (NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_bought") 
				|| (NSUserDefaults.standardUserDefaults().boolForKey("saved") && NSUserDefaults.standardUserDefaults().boolForKey("savedVersion_1_3")
			&& NSUserDefaults.standardUserDefaults().boolForKey(cutDown+"_lock")==false))
				bought = true;
		}
	}
	/**
	 * Expected to run once per frame. The timeout is clamped to zero when it ends, so later calls
	 * do nothing.
	 */
	public void update(){
		if(boughtTimeout>0.0f){
			boughtTimeout-=1.0/60.0;
			if(boughtTimeout<=0.0f){
				boughtTimeout =0.0f;
				bought=false;
			}
		}
	}
	String name;
	String title;
	String desc;
	/**
	 * Order index passed to the constructor.
	 */
	int om;
	int weaponId;
	boolean consumable;
	boolean bought;
	String type; // kind of item, e.g. weapon or scope
	float scale;
	PointF offset;
	int ammo1;
	int ammo2;
	/**
	 * Seconds left before a consumable's bought flag is cleared, and 0 when none is pending.
	 */
	float boughtTimeout;
}

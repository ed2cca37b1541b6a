/*
 * Tracks owned counts and flags for five consumable support items, addressed by the integer ids 0
 * to 4, in one shared instance that sharedSupportItems creates on first use. Counts and equipped
 * flags persist through save, which writes five ints and then five booleans to the private file
 * sidata.data, and load, which reads them back in that same order, so any change to one order must
 * be made in the other. Buying deducts a medal balance held in NSUserDefaults under okMedals, adds
 * the item and notifies an optional listener. The used and canUseInGame flags live only in memory
 * and are recomputed by the singleplayer or multiplayer restart method.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SupportItems {

	/**
	 * Item ids passed as which to every lookup; any other value matches no switch case, so getters
	 * return 0 or false, add and spend return false, and setUsed changes nothing.
	 */
	public static final int SUPPORTITEM_flashGrenade = 0;
	public static final int SUPPORTITEM_airstrike = 1;
	public static final int SUPPORTITEM_multiplayer_flashGrenade = 2;
	public static final int SUPPORTITEM_multiplayer_stunGrenade = 3;
	public static final int SUPPORTITEM_multiplayer_airstrike = 4;
	
	/**
	 * Upper bound for each count: a count of 98 becomes 99 on add, and the next add returns false.
	 */
	public static final int SUPPORTITEM_MAX_ITEMS = 99;
	
	/**
	 * Callback fired only after a successful buy, not after a plain add.
	 */
	public static interface SupportItemsActions {
		public void supportItemBought();
	}
	
	/**
	 * Owned count; add and spend keep it within 0 to SUPPORTITEM_MAX_ITEMS, and only the counts
	 * and the _isEquipped flags are written to the file, not the _used or _canUseInGame flags.
	 */
	int flashGrenade;
	boolean flashGrenade_used;
	boolean flashGrenade_canUseInGame;
	boolean flashGrenade_isEquipped;
	
	int airstrike;
	boolean airstrike_used;
	boolean airstrike_canUseInGame;
	boolean airstrike_isEquipped;
	
	int multiplayer_flashGrenade;
	boolean multiplayer_flashGrenade_used;
	boolean multiplayer_flashGrenade_canUseInGame;
	boolean multiplayer_flashGrenade_isEquipped;
	
	int multiplayer_stunGrenade;
	boolean multiplayer_stunGrenade_used;
	boolean multiplayer_stunGrenade_canUseInGame;
	boolean multiplayer_stunGrenade_isEquipped;
	
	int multiplayer_airstrike;
	boolean multiplayer_airstrike_used;
	boolean multiplayer_airstrike_canUseInGame;
	boolean multiplayer_airstrike_isEquipped;
	
	/**
	 * Single listener slot: setting a new one replaces the old, and resetListener clears it.
	 */
	private SupportItemsActions listener = null;
	
	/**
	 * Created by the first call to sharedSupportItems and returned on every later call.
	 */
	private static SupportItems shareSupportItems = null;
	
	/**
	 * Private, so instances come only from sharedSupportItems; loading here means
	 * OverkillActivity.instance must already be set on the first call.
	 */
	private SupportItems() {
		load();
	}
	
	private void fireBought() {
		if(listener != null) listener.supportItemBought();
	}
	
	public static SupportItems sharedSupportItems() {
		if(shareSupportItems == null) shareSupportItems = new SupportItems();
		return shareSupportItems;
	}
	
	/**
	 * Increments one count unless it is already at the cap, saves only when something changed, and
	 * returns whether it incremented.
	 */
	public boolean add(int which) {		
		boolean success = false;
		
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {
				if(flashGrenade < SUPPORTITEM_MAX_ITEMS) {
					flashGrenade = flashGrenade + 1;				
					success = true;					
				}
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				if(airstrike < SUPPORTITEM_MAX_ITEMS) {
					airstrike = airstrike + 1;				
					success = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				if(multiplayer_flashGrenade < SUPPORTITEM_MAX_ITEMS) {
					multiplayer_flashGrenade = multiplayer_flashGrenade + 1;				
					success = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				if(multiplayer_stunGrenade < SUPPORTITEM_MAX_ITEMS) {
					multiplayer_stunGrenade = multiplayer_stunGrenade + 1;				
					success = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				if(multiplayer_airstrike < SUPPORTITEM_MAX_ITEMS) {
					multiplayer_airstrike = multiplayer_airstrike + 1;				
					success = true;					
				}
				break;
			}
		}
		
		if(success) save();
		
		return success;
	}
	
	/**
	 * Succeeds only when the stored balance covers the price and the item is below the cap; with 3
	 * medals an airstrike at price 2 leaves 1, while with 1 medal it returns false and nothing
	 * changes.
	 */
	public boolean buy(int which) {		
		boolean success = false;
				
		int okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
		
		// This is the same cap check add makes, so once it passes the add below increments.
		if(okMedals >= getPrice(which) && getValue(which) < SUPPORTITEM_MAX_ITEMS) {
			okMedals = okMedals - getPrice(which);
			
			success = true;
			
			// add saves the item file before the new balance is written back to NSUserDefaults.
			add(which);
			
			NSUserDefaults.standardUserDefaults().setInteger(okMedals, "okMedals");
			NSUserDefaults.standardUserDefaults().synchronize();
			// The price is also reported to spendMedals on the shared manager, and only then is
			// the listener told.
			TapjoyManager.getInstance().spendMedals(getPrice(which));
			fireBought();
		}
		
		return success;
	}
	
	/**
	 * Returns the flag set by the restart methods; it stays false until one of them has run for
	 * that item.
	 */
	public boolean canUseInGame(int which) {		
		boolean useInGame = false;
		
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {					
				useInGame = flashGrenade_canUseInGame;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				useInGame = airstrike_canUseInGame;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				useInGame = multiplayer_flashGrenade_canUseInGame;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				useInGame = multiplayer_stunGrenade_canUseInGame;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				useInGame = multiplayer_airstrike_canUseInGame;
				break;
			}
		}
		
		return useInGame;
	}
	
	/**
	 * Fixed prices in medals: grenades cost 1, airstrikes 2, and unknown ids 0.
	 */
	public int getPrice(int which) {		
		int price = 0;
		
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {					
				price = 1;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				price = 2;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				price = 1;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				price = 1;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				price = 2;
				break;
			}
		}
		
		return price;		
	}
	
	
	/**
	 * Owned count, used by buy's cap check and by the restart methods to decide whether an item
	 * can be used.
	 */
	public int getValue(int which) {		
		int value = 0;
		
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {					
				value = flashGrenade;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				value = airstrike;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				value = multiplayer_flashGrenade;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				value = multiplayer_stunGrenade;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				value = multiplayer_airstrike;
				break;
			}
		}
		
		return value;		
	}
	
	public boolean isEquipped(int which) {		
		boolean isEquipped = false;
		
		switch(which) {
		
			case SUPPORTITEM_flashGrenade: {
				isEquipped = flashGrenade_isEquipped;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				isEquipped = airstrike_isEquipped;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				isEquipped = multiplayer_flashGrenade_isEquipped;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				isEquipped = multiplayer_stunGrenade_isEquipped;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				isEquipped = multiplayer_airstrike_isEquipped;
				break;
			}
		}
		
		return isEquipped;		
	}
	
	public boolean isUsed(int which) {		
		boolean used = false;
		
		switch(which) {
		
			case SUPPORTITEM_flashGrenade: {
				used = flashGrenade_used;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				used = airstrike_used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				used = multiplayer_flashGrenade_used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				used = multiplayer_stunGrenade_used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				used = multiplayer_airstrike_used;
				break;
			}
		}
		
		return used;		
	}
	
	/**
	 * Both paths end by reading the file: on first run, starting values are written through save
	 * and then read straight back. Read errors are only printed, leaving fields at the values they
	 * already held.
	 */
	public void load() {		
		// No file yet: every item starts with a count of 2 and equipped.
		if( ! OverkillActivity.instance.getFileStreamPath("sidata.data").exists()) {
			flashGrenade = 2;
			airstrike = 2;
			multiplayer_airstrike = 2;
			multiplayer_flashGrenade = 2;
			multiplayer_stunGrenade = 2;
			
			flashGrenade_isEquipped = true;
			airstrike_isEquipped = true;
			multiplayer_stunGrenade_isEquipped = true;
			multiplayer_flashGrenade_isEquipped = true;
			multiplayer_airstrike_isEquipped = true;
			
			save();
		}
		
		DataInputStream in = null;		
		try {
			FileInputStream fileIn = OverkillActivity.instance.openFileInput("sidata.data");
			in = new DataInputStream(fileIn);
			
			// Five ints, then five booleans, in the order save writes them.
			flashGrenade = in.readInt();
			airstrike = in.readInt();
			multiplayer_flashGrenade = in.readInt();
			multiplayer_stunGrenade = in.readInt();
			multiplayer_airstrike = in.readInt();
			
			flashGrenade_isEquipped = in.readBoolean();
			airstrike_isEquipped = in.readBoolean();
			multiplayer_flashGrenade_isEquipped = in.readBoolean();
			multiplayer_stunGrenade_isEquipped = in.readBoolean();
			multiplayer_airstrike_isEquipped = in.readBoolean();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// in is null when opening the file failed, so close runs only on an opened stream.
			if (in != null) {
				try {					
					in.close();					
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Clears used only for items with a positive count, so an item spent down to zero keeps its
	 * used flag. canUseInGame becomes true only when the count is above zero and the item is
	 * equipped.
	 */
	public void multiplayer_restartItems() {
		if(multiplayer_airstrike > 0) multiplayer_airstrike_used = false;
		if(multiplayer_flashGrenade > 0) multiplayer_flashGrenade_used = false;
		if(multiplayer_stunGrenade > 0) multiplayer_stunGrenade_used = false;
		
		if(getValue(SUPPORTITEM_multiplayer_airstrike) > 0 && multiplayer_airstrike_isEquipped == true) multiplayer_airstrike_canUseInGame = true;
		else multiplayer_airstrike_canUseInGame = false;
		
		if(getValue(SUPPORTITEM_multiplayer_flashGrenade) > 0 && multiplayer_flashGrenade_isEquipped == true) multiplayer_flashGrenade_canUseInGame = true;
		else multiplayer_flashGrenade_canUseInGame = false;
		
		if(getValue(SUPPORTITEM_multiplayer_stunGrenade) > 0 && multiplayer_stunGrenade_isEquipped == true) multiplayer_stunGrenade_canUseInGame = true;
		else multiplayer_stunGrenade_canUseInGame = false;
	}

	public void resetListener() {
		listener = null;
	}

	/**
	 * Records format version 1 in NSUserDefaults, then rewrites sidata.data in full, because
	 * MODE_PRIVATE replaces the file's contents on each open.
	 */
	public void save() {				
		
		NSUserDefaults.standardUserDefaults().setInteger(1, "supportItems_version");
		NSUserDefaults.standardUserDefaults().synchronize();		
		
		DataOutputStream out = null;
		
		try {
			FileOutputStream fileOut = OverkillActivity.instance.openFileOutput("sidata.data", Context.MODE_PRIVATE);
			out = new DataOutputStream(fileOut);
			
			out.writeInt(flashGrenade);			
			out.writeInt(airstrike);
			out.writeInt(multiplayer_flashGrenade);
			out.writeInt(multiplayer_stunGrenade);
			out.writeInt(multiplayer_airstrike);			
			
			out.writeBoolean(flashGrenade_isEquipped);
			out.writeBoolean(airstrike_isEquipped);
			out.writeBoolean(multiplayer_flashGrenade_isEquipped);
			out.writeBoolean(multiplayer_stunGrenade_isEquipped);
			out.writeBoolean(multiplayer_airstrike_isEquipped);
			
			// Flushes the buffered values before close; write errors are only printed.
			out.flush();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {					
					out.close();
					
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Toggles the equipped flag and saves; an unknown id saves unchanged data. The change reaches
	 * canUseInGame only at the next restart method.
	 */
	public void setEquipOrUnequip(int which) {	
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {
				if(flashGrenade_isEquipped == true) flashGrenade_isEquipped = false;
				else flashGrenade_isEquipped = true;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				if(airstrike_isEquipped == true) airstrike_isEquipped = false;
				else airstrike_isEquipped = true;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				if(multiplayer_flashGrenade_isEquipped == true) multiplayer_flashGrenade_isEquipped = false;
				else multiplayer_flashGrenade_isEquipped = true;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				if(multiplayer_stunGrenade_isEquipped == true) multiplayer_stunGrenade_isEquipped = false;
				else multiplayer_stunGrenade_isEquipped = true;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				if(multiplayer_airstrike_isEquipped == true) multiplayer_airstrike_isEquipped = false;
				else multiplayer_airstrike_isEquipped = true;
				break;
			}
		}
		
		save();
	}

	public void setSupportItemsListener(SupportItemsActions listener) {
		this.listener = listener;
	}
	
	/**
	 * Sets the in-memory used flag only; save does not write it.
	 */
	public void setUsed(boolean used, int which) {
		switch(which) {
		
			case SUPPORTITEM_flashGrenade: {
				flashGrenade_used = used;
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				airstrike_used = used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				multiplayer_flashGrenade_used = used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				multiplayer_stunGrenade_used = used;
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				multiplayer_airstrike_used = used;
				break;
			}
		}
	}	

	/**
	 * Single-player version of the multiplayer restart, covering only the flash grenade and the
	 * airstrike with the same rules.
	 */
	public void singleplayer_restartItems() {
		if(airstrike > 0) airstrike_used = false;		
		if(flashGrenade > 0) flashGrenade_used = false;
		
		if(getValue(SUPPORTITEM_flashGrenade) > 0 && flashGrenade_isEquipped == true) flashGrenade_canUseInGame = true;
		else flashGrenade_canUseInGame = false;
		
		if(getValue(SUPPORTITEM_airstrike) > 0 && airstrike_isEquipped == true) airstrike_canUseInGame = true;
		else airstrike_canUseInGame = false;
	}

	/**
	 * Decrements a count above zero and saves; at zero it returns false and saves nothing. It does
	 * not touch the used or canUseInGame flags.
	 */
	public boolean spend(int which) {
		boolean spendSuccess = false;	
		
		switch(which) {
			
			case SUPPORTITEM_flashGrenade: {					
				if(flashGrenade > 0) {
					flashGrenade = flashGrenade - 1;
					spendSuccess = true;
				}
				break;
			}
			
			case SUPPORTITEM_airstrike: {
				if(airstrike > 0) {
					airstrike = airstrike - 1;				
					spendSuccess = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_flashGrenade: {
				if(multiplayer_flashGrenade > 0) {
					multiplayer_flashGrenade = multiplayer_flashGrenade - 1;				
					spendSuccess = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_stunGrenade: {
				if(multiplayer_stunGrenade > 0) {
					multiplayer_stunGrenade = multiplayer_stunGrenade - 1;				
					spendSuccess = true;					
				}
				break;
			}
			
			case SUPPORTITEM_multiplayer_airstrike: {
				if(multiplayer_airstrike > 0) {
					multiplayer_airstrike = multiplayer_airstrike - 1;				
					spendSuccess = true;					
				}
				break;
			}
		}
		
		if(spendSuccess) save();
		
		return spendSuccess;
	}
	
}

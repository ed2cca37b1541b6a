package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Multiplayer weapons shop screen. It copies the selected weapon, part and upgrade, the tier,
 * medals and wins into the display elements of dShopTexValues.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions,
        UIAlertViewDelegate {
    /**
     * Values 0, 1 and 2 select the highlighted tab. Only these values refresh the upgrade menu.
     */
    int _shopState;
	
	Vector<Weapon> _weapons = new Vector<Weapon>();
	int _victories;
	boolean boughtAllUpgrades;
	int buyAllUpgrades_save;
	int buyAllUpgrades_medals;
	
	int _prevSubGunUpgradesState;
	int _subGunUpgradesState;

	int medals;
	
	int selectedWeapon;
	/**
	 * Indexes a weapon's part lists, 0 to 4.
	 */
	int selectedPart;
	/**
	 * 1 to 3 picks a slot marker. 0 shows none.
	 */
	int selectedUpgrade;
	
	/**
	 * Keyed by element group name. Each Vector is indexed by fixed element numbers, so it must be
	 * long enough for the highest one used (53 in shop_gunUpgrades_upgradeMenu).
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;
    
    /**
     * Rebuilds textures, visibility and texts from the fields and the shared Multiplayer state.
     * Most elements are reset before being set, so repeated calls give the same result. The tier
     * label, element 5's texture and the slot labels change only when their conditions hold.
     */
    public void updateTexturesAndTexts()
    {
    	// Only tiers 1 to 3 have a label. Any other tier leaves the previous text in place.
    	if(Multiplayer.sharedMultiplayer().selectedTier == 1)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Novice");
    	else if(Multiplayer.sharedMultiplayer().selectedTier == 2)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Elite");
    	else if(Multiplayer.sharedMultiplayer().selectedTier == 3)
    		dShopTexValues.get("menu_shop_shadowWeaponName").get(1).setStringText("Tier Sniper");
    	
		// Tabs go to their defaults first, then an unbought weapon 1 or 2 gets its locked texture,
		// then the selected tab gets its highlight. Because the highlight comes last, a selected
		// locked tab shows as selected.
		dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(0);
		dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(2);
		dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(5);
		
		if(!Multiplayer.sharedMultiplayer().isWeaponBought(1))
			dShopTexValues.get("shop_tabs").get(1).setTextureIndex(4);
		if(!Multiplayer.sharedMultiplayer().isWeaponBought(2))
			dShopTexValues.get("shop_tabs").get(2).setTextureIndex(7);
		
    	switch(_shopState)
    	{
    		case 1:
    			dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(3);
    			break;
    		case 2:
    			dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
    			break;
    		case 0:
    			dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(1);
    			break;
    		default:
    			break;
    	}
    	
    	// Only states 0 to 2 refresh the upgrade menu. Any other state leaves it unchanged, but
    	// the code after this switch still runs.
    	switch(_shopState)
    	{
    		case 1:
    		case 2:
    		case 0:
    			// Element 51 ends up drawn only when the tier is not 1, not all upgrades are
    			// bought and buyAllUpgrades_medals is positive. The else branch below hides it
    			// again otherwise.
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(false);
    			if(Multiplayer.sharedMultiplayer().selectedTier != 1) {

        			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(true);
    			}
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setDrawTexture(false);
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setDrawTexture(false);
    			// For example, buyAllUpgrades_save 15 shows "SAVE 15%".
    			if(buyAllUpgrades_save > 0 && !boughtAllUpgrades) {
	    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setStringText("SAVE " + buyAllUpgrades_save + "%");
	    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(53).setDrawTexture(true);
    			}
    			if(!boughtAllUpgrades && buyAllUpgrades_medals > 0) {
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setStringText(buyAllUpgrades_medals + " OM");
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(52).setDrawTexture(true);
    			}
    			else
    			{
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(51).setDrawTexture(false);
    			}
    			// selectedWeapon must be a valid index into _weapons, and its upgrades() must hold
    			// part lists 0 to 4, or these lookups throw.
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(10);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(12);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(14);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(16);
    	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(18);
    	    	
    			// A part with fewer than two entries has nothing beyond entry 0 and gets the
    			// alternate texture. The selected-part highlight is applied after this and wins.
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(0)).size() < 2)
        	    	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(25);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(1)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(26);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(2)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(27);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(3)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(28);
    			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(4)).size() < 2)
    				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(29);
    	    	
				switch(selectedPart)
				{
					case 0:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(12).setTextureIndex(9);
						break;
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(11);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(13);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(15).setTextureIndex(15);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(16).setTextureIndex(17);
						break;
				}
    	        
    	        // Weapon 17 replaces the textures of parts 1 and 2, including the highlight just
    	        // set, so its own highlight is applied again here.
    	        if(selectedWeapon == 17)
    	        {
    	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(21);
    	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(22);
					
					switch(selectedPart)
					{
						case 1:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(13).setTextureIndex(19);
							break;
						case 2:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(14).setTextureIndex(20);
							break;
					}
    	        }
    	        
    	        // Markers 9 to 11 match selectedUpgrade 1 to 3. Any other value shows none.
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(9).setDrawTexture(false);
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(10).setDrawTexture(false);
    	        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(11).setDrawTexture(false);
    	        
    	        switch(selectedUpgrade) 
    	        {
    	        	case 1:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(9).setDrawTexture(true);
    	        		break;
    	        	case 2:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(10).setDrawTexture(true);
    	        		break;
    	        	case 3:
    	        		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(11).setDrawTexture(true);
    	        		break;
    	        }   	        
				// Sizes 2 to 4 pick textures 6 to 8, and other sizes keep element 5's previous
				// texture. Tier 1 then overrides all of these with texture 5.
				switch(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size())
				{
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(6);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(7);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(8);
						break;
				}
					if(Multiplayer.sharedMultiplayer().selectedTier == 1)
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(5).setTextureIndex(5);

				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(false);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(false);
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(false);
				// State 0 repeats the visibility of _prevSubGunUpgradesState. Any other value
				// keeps all three elements hidden.
				switch(_subGunUpgradesState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);         				
						break;
					case 2:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);  
						break;
					case 0:
						switch(_prevSubGunUpgradesState)
						{
							case 1:
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);         				
								break;
							case 2:
								dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);  
								break;
						}							
						break;
				}
    	 
		}
    	
		// Tier 1 hides elements 0 to 3 and keeps element 4 at y 347. Other tiers show them and
		// move element 4 to y 703. The wins and medals texts below are written in both cases.
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(0).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(1).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(2).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(3).setDrawTexture(false);
		dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(4).setPosition(new PointF(699,347));
		
		if(Multiplayer.sharedMultiplayer().selectedTier != 1)
		{
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(0).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(1).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(2).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(3).setDrawTexture(true);
			dShopTexValues.get("menu_shop_medalsAndPrices").elementAt(4).setPosition(new PointF(699,703));
		}
		
		// Victories
		dShopTexValues.get("menu_shop_medalsAndPrices").get(2).setStringText(_victories + " wins");
		
		
		// Medals
		dShopTexValues.get("menu_shop_medalsAndPrices").get(3).setStringText(medals + " OM");
		

		
		// All slot 2 and 3 elements, the stat lines and the ammo texts are reset before the part's
		// size switches them back on. Without this, a part with fewer entries would keep the
		// previous part's slots.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(29).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(30).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(32).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(33).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(34).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(35).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(false);
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(48).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(49).setStringText("");
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(50).setStringText("");
		
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(6).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(7).setDrawTexture(false);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(8).setDrawTexture(false);
		
		
		

		// Slot 1 is always shown. Size 3 adds slot 2, and size 4 adds slots 2 and 3.
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setDrawTexture(true);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(true);
		dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setDrawTexture(true);
		
		switch(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size())
		{
			case 3:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(true);
				break;
			case 4:
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(29).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(28).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(31).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(32).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(true);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(true);
				break;
		}
		
		String stringName = null;
		String stringStats = null;
		
        int numberOfMods;
        int statMod = 0;
        int countMods = 0;
        
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(17).setDrawTexture(false);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(18).setDrawTexture(false);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(19).setDrawTexture(false);

        // Slot 1's 39, 42 and 45 are not in the reset above. They are shown here and hidden only
        // when entry 1 is bought.
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(true);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(42).setDrawTexture(true);
        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(true);
				
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 1)
		{   			
			// Entries 1 to 3 of a part list map to slots 1 to 3: button 20/21/22, label 36/37/38,
			// lock 39/40/41, chain 42/43/44, price 45/46/47, name 27/28/29 and ammo 48/49/50.
			// Entry 0 is never shown in a slot.
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(42).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(false);
		        
				// The value is compared with the entry index, so 1 marks this slot as equipped.
				// The array must have at least selectedPart + 1 entries.
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(0);
				}
			}
			else
			{
				// An unbought entry that needs zero wins loses its button, lock and label. The "0
				// wins" text is still written but not drawn.
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(39).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setDrawTexture(false);
				}
					
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).numberOfWinsToUnlock() + " wins";

				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setDrawTexture(true);
					// For example, 250 medals gives "250 OM".
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(45).setStringText(buyMedalsString);
				}
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(20).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(36).setStringText(stringName);
			
			if(selectedPart == 1 && selectedWeapon != 17)
			{
				String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).ammoQuantity());
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(48).setStringText(ammoQuantString);
			}
			
		}
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 2)
		{
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(false);
		        
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(0);
				}
				
				
			}
			else
			{
				// Hide button
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(40).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setDrawTexture(false);
				}
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).numberOfWinsToUnlock() + " wins";
				
				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setDrawTexture(true);
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(46).setStringText(buyMedalsString);
				}

				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(21).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(37).setStringText(stringName);
			
			if(selectedPart == 1)
			{
    			String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).ammoQuantity());
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(49).setStringText(ammoQuantString);
			}


			// Slot 2's chain texture depends on slot 1: texture 2 when entry 1 is bought, 3 when
			// it is not. Slot 3 follows slot 2 the same way below.
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(1)).bought()) {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setTextureIndex(2);
			}
	        else {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(43).setTextureIndex(3);
			}

		}
		if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > 3)
		{
			
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).bought())
			{
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setDrawTexture(false);
		        dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(false);
		        
				if(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3)
				{
					stringName = "equipped";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(1);
				}
				else
				{
					stringName = "equip";
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(0);
				}
			}
			else
			{
				// Hide button
				if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).numberOfWinsToUnlock() == 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(41).setDrawTexture(false);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setDrawTexture(false);
				}
				
				stringName = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).numberOfWinsToUnlock() + " wins";

				// Buy medals
				int buyMedals = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).medals();
				if(buyMedals > 0)
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setDrawTexture(true);
					String buyMedalsString = new StringBuilder(String.valueOf(buyMedals)).append(" OM").toString();
		        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(47).setStringText(buyMedalsString);
				}

				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(22).setTextureIndex(0);
			}
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(38).setStringText(stringName);
			
			if(selectedPart == 1)
			{
    			String ammoQuantString = "" + (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(3)).ammoQuantity());
    			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(50).setStringText(ammoQuantString);
			}

			
			if(((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(2)).bought()) {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setTextureIndex(2);
			}
	        else {
	        	dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(44).setTextureIndex(3);
			}

		}


		String stats;
		for(int i = 1 ; i < 4; i++) // For each of the 3 upgrades
		{
			countMods = 0;
			
			// Upgrade i exists only when the list has more than i entries. Missing slots stay
			// hidden from the reset above.
			if(((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).size() > i)
			{
				// At most two stat lines per upgrade; each shown line moves the slot by 3
				for(numberOfMods  = 0 ; (numberOfMods < 5) && (countMods != 6) ; numberOfMods++)
				{
					// Stats are scanned in the order damage, all, accuracy, fire rate, reload.
					// Only the first two nonzero ones are shown; a later nonzero stat is dropped
					// once two lines are filled.
					switch(numberOfMods)
					{
					// The int cast drops any fraction, so a stat strictly between -1 and 1 counts
					// as zero and shows as NONE.
					case 0: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).damage(); break;
					case 1: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).allFeatures(); break;
					case 2: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).accuracy(); break;
					case 3: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).fireRate(); break;
					case 4: statMod = (int) ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(selectedPart)).get(i)).reloadSpeed(); break;
					}
					
					if(statMod > 0)
					{
						// Upgrades
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").get(i - 1 + 30 + countMods).setColorWithRed(45, 43, 16);
						
						switch(numberOfMods)
						{
							case 0: stringStats = "DMG. +" + statMod; break;
							case 1: stringStats = "ALL. +" + statMod; break; // all
							case 2: stringStats = "ACCUR. +" + statMod; break;
							case 3: stringStats = "F.RATE +" + statMod; break;
							case 4: stringStats = "RELOAD. +" + statMod; break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText(stringStats);
						
						if(countMods == 0) {
							// With one nonzero stat, the second line's text is blanked so it does
							// not keep text from an earlier weapon or part.
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + 3) .setStringText("");
						}

						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(true);

						countMods += 3;
					}
					else if(statMod < 0)
					{
						// Downgrades
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setColorWithRed(45, 43, 16);
						
						switch(numberOfMods)
						{
							case 0: stringStats = "DMG. " + statMod; break;
							case 1: stringStats = "ALL. " + statMod; break; // all
							case 2: stringStats = "ACCUR. " + statMod; break;
							case 3: stringStats = "F.RATE " + statMod; break;
							case 4: stringStats = "RELOAD. " + statMod; break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText(stringStats);
						
						if(countMods == 0) {
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + 3) .setStringText("");
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(true);
						countMods += 3;
						
					}  
					if(statMod == 0)
					{
						// A zero stat hides the line at the current position and writes NONE
						// there. A later nonzero stat in the same scan overwrites it, so the first
						// line stays hidden only when all five stats are zero.
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setDrawTexture(false);

						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 30 + countMods) .setStringText("NONE");
					}  
				}
				
				// upgrade name
				stats = ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(i)).name();
				// Names go to elements 27, 28 and 29 for entries 1 to 3.
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i - 1 + 27) .setStringText(stats);

			}
		}
    }
}

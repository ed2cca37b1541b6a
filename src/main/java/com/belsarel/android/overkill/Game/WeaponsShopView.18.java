package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the shop's selection and wallet state and renders it by editing prebuilt elements in
 * dShopTexValues. Each map key names a screen group, and elements inside a group are addressed by
 * fixed index, so every index here must match how the groups were built.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{
	/**
	 * Group name to its elements in fixed order; every key read in updateTexturesAndTexts must be
	 * present.
	 */
	Hashtable<String, Vector<Foundation> > dShopTexValues;
	/**
	 * The index is the weapon number used everywhere, and at least 18 entries are read. Weapons 8
	 * and 11 keep their main ammo in the secondary count.
	 */
	Vector<Weapon>      _weapons;
	/**
	 * 0 is the gun shop tab and 1 the upgrades tab; the shared section after the big switch runs
	 * for any value.
	 */
	int _shopState;
	int _subGunShopState;
	/**
	 * 1 and 2 select the two upgrade popups; 0 keeps showing the popup named by
	 * _prevSubGunUpgradesState.
	 */
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;
	/**
	 * Caps on held primary and secondary ammo; offered buy amounts are trimmed to them.
	 */
	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;
	int money;
	int medals;
	int selectedPart;
	/**
	 * Index into _weapons and into the rows of the weapons table.
	 */
	int selectedWeapon;
	boolean _capture;
	/**
	 * Column 1 to 3 on the upgrades tab; 0 highlights none.
	 */
	int selectedUpgrade;
	/**
	 * Rewrites visibility, texture indices, texts and colours of the shop elements from the
	 * current fields, and changes no field of this class. Many elements are hidden first and then
	 * shown per state, so one full run gives a consistent screen. Requires a valid selectedWeapon,
	 * a valid part index in selectedPart, and at least 5 parts in each weapon's upgrades().
	 */
	public void updateTexturesAndTexts()
	{
		// Defaults for the three tabs; the switch below replaces one with its active texture.
		// State 4 sets tab 2 to the same index 6.
		dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(0);
		dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(2);
		dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
		
		switch(_shopState)
		{
			case 0:
				dShopTexValues.get("shop_tabs").elementAt(0).setTextureIndex(1);
				break;
			case 1:
				dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(3);
				break;
			case 4:
				dShopTexValues.get("shop_tabs").elementAt(2).setTextureIndex(6);
				break;
		}
		
		// Runs after the tab switch, so a weapon not yet bought always gets texture 4 on the
		// upgrades tab, even while that tab is active.
		if(!_weapons.elementAt(selectedWeapon).bought())
		{
			dShopTexValues.get("shop_tabs").elementAt(1).setTextureIndex(4);
		
		}
		
		switch(_shopState)
		{
		
			case 0:
				int weaponIt;
				// State 1 shows the buy panel with price and state 3 the sell panel with
				// sellPrice. Other values leave this panel as it was.
				switch(_subGunShopState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setTextureIndex(1);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(2).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setStringText("buy");
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setStringText(_weapons.elementAt(selectedWeapon).price()+" $");
						break;
					case 3:
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setDrawTexture(true);
				
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(1).setTextureIndex(3);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(2).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(3).setStringText("sell");
						
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(4).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunShop_sub_buySellGun").elementAt(6).setStringText(_weapons.elementAt(selectedWeapon).sellPrice()+" $");
						break;
				}
				
				// Clears rows before bought ones are marked. Row index equals weapon index.
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(0);
				dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(0);
				
				
				// Bought rows get texture 2. The selected row is set afterwards, so its texture 1
				// wins over bought.
				if(_weapons.elementAt(0).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).setTextureIndex(2);
				if(_weapons.elementAt(1).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(2);
				if(_weapons.elementAt(2).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(2);
				if(_weapons.elementAt(3).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(2);
				if(_weapons.elementAt(4).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(2);
				if(_weapons.elementAt(5).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(2);
				if(_weapons.elementAt(6).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(2);
				if(_weapons.elementAt(7).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(2);
				if(_weapons.elementAt(8).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(2);
				if(_weapons.elementAt(9).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(2);
				if(_weapons.elementAt(10).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(2);
				if(_weapons.elementAt(11).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(2);
				if(_weapons.elementAt(12).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(2);
				if(_weapons.elementAt(13).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(2);
				if(_weapons.elementAt(14).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(2);
				if(_weapons.elementAt(15).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(2);
				if(_weapons.elementAt(16).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(2);
				if(_weapons.elementAt(17).bought()) dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(2);
				
				
				
				// Marks row selectedWeapon; a value outside 0 to 17 highlights no row.
				switch(selectedWeapon)
				{
					case 0:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(0).setTextureIndex(1);
						break;
					case 1:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(1).setTextureIndex(1);
						break;
					case 2:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(2).setTextureIndex(1);
						break;
					case 3:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(3).setTextureIndex(1);
						break;
					case 4:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(4).setTextureIndex(1);
						break;
					case 5:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(5).setTextureIndex(1);
						break;
					case 6:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(6).setTextureIndex(1);
						break;
					case 7:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(7).setTextureIndex(1);
						break;
					case 8:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(8).setTextureIndex(1);
						break;
					case 9:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(9).setTextureIndex(1);
						break;
					case 10:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(10).setTextureIndex(1);
						break;
					case 11:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(11).setTextureIndex(1);
						break;
					case 12:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(12).setTextureIndex(1);
						break;
					case 13:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(13).setTextureIndex(1);
						break;
					case 14:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(14).setTextureIndex(1);
						break;
					case 15:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(15).setTextureIndex(1);
						break;
					case 16:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(16).setTextureIndex(1);
						break;
					case 17:
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(17).setTextureIndex(1);
						break;
				}
				// Lock overlays sit at 36 + weapon index, for example element 41 for weapon 5.
				for(weaponIt=0;weaponIt<18;weaponIt++)
				{
					if(_weapons.elementAt(weaponIt).isLocked()) 
					{
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(36+weaponIt).setDrawTexture(true);
							
					}
					else dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(36+weaponIt).setDrawTexture(false);
				}
				
				//second part
				
				//hide all buttons
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(false);//buy1
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(false);//buy2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(false);//buy3
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(false);//buy1
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(false);//buy2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(false);//buy3
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(false);//buy with money
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(false);
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(false);//buy bg
				
				
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(false);//buy first weapon
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(false);//buy 2st weapon
				
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(false);//money text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(false);//for money
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(false);//and xxx medals
				
				// Both stay 0 unless the mixed money-and-medals offer is built below.
				int lackOfMoneys = 0;
				double lackMedals = 0;
				
				// Offer rows appear only for a weapon neither bought nor locked. Everything was
				// hidden just above, so what is visible depends only on the current state.
				if(!_weapons.elementAt(selectedWeapon).bought() && !_weapons.elementAt(selectedWeapon).isLocked())
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setDrawTexture(true);//buy1
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(12).setDrawTexture(true);//buy1
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setDrawTexture(true);//buy2
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(22).setStringText("BUY THIS GUN FOR "+_weapons.elementAt(selectedWeapon).price()+" $");
					
					// Money equal to the price counts as affordable.
					if(_weapons.elementAt(selectedWeapon).price()<=money) 	
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(23).setDrawTexture(true);//buy2
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(17);//buy2
					}
					else 	
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(25).setDrawTexture(true);//info
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(26).setDrawTexture(true);
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(13).setTextureIndex(18);//buy2
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(24).setDrawTexture(true);//buy3
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(14).setDrawTexture(true);
						
						// split the price into money and medals, one medal covering 1000 $
						float missingMoney = _weapons.elementAt(selectedWeapon).price()-money;
						// Remainder of the shortfall below the next thousand. Example: price 5500
						// and money 2000 give a shortfall of 3500, so this is 500.
						lackOfMoneys = (int)((missingMoney/1000d - (int)(missingMoney/1000d))*1000d);
						// Turns the remainder into the cash to hold back so that price minus cash
						// is whole thousands. A remainder of 500 stays 500, a shortfall of 3200
						// gives 800, and a shortfall already in whole thousands leaves 0.
						if(lackOfMoneys>0) lackOfMoneys = 1000-lackOfMoneys;
						
						// The cash part is money minus the amount held back: with 2000 on hand and
						// 500 held back the offer uses 1500 $. If the player cannot spare it, the
						// cash part drops to 0 and one extra medal is counted in.
						if(lackOfMoneys<money)
						{
							lackOfMoneys = money - lackOfMoneys;
						}
						else
						{
							lackOfMoneys = 0;
							lackMedals = 1;
						}
					

						// Medals cover the rest in thousands, truncated. Example: (5500 - 1500) /
						// 1000 = 4, so the offer is 1500 $ and 4 medals. With money 0 and price
						// 5500 the else branch gives 0 $ and (int)(5.5 + 1) = 6 medals.
						lackMedals = (int)((_weapons.elementAt(selectedWeapon).price() - lackOfMoneys)/1000d + lackMedals);
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(11).setDrawTexture(true);//buy bg
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(6).setDrawTexture(true);//buy first weapon
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(7).setDrawTexture(true);//buy 2st weapon
						
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(19).setDrawTexture(true);//money text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setDrawTexture(true);//for money
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(20).setStringText("BUY THIS GUN FOR "+(int)(lackOfMoneys)+" $");//for money
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setDrawTexture(true);//and xxx medals
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(21).setStringText("AND "+(int)(lackMedals)+" MEDALS");//and xxx medals
					}
				}
			
				//hide all
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(false);//buy bg
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(false);//ammonumber bg
				
				//set visible 
				if(_weapons.elementAt(selectedWeapon).bought() && !_capture)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(1).setDrawTexture(true);//buy bg
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(49).setDrawTexture(true);//ammonumber bg
				}
				// Computed for every weapon, bought or not, because later texts use them.
				int ammo2ToBuy=0;
				int ammo2Price=0;
				if((_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo2_buyQuantity() ) > _cfg_ammo_max_shell)//shells
				{
					ammo2ToBuy = (_cfg_ammo_max_shell - _weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					// A full pack would pass the cap, so only the difference up to the cap is
					// offered, priced pro rata and rounded up. Example: a pack of 24 for 120 $, 90
					// held, cap 100 offers 10 for ceil(120 / 24 * 10) = 50 $. When the count
					// already meets or passes the cap this is 0 or negative, and the buy row is
					// hidden further down.
					ammo2Price = (int)(  Math.ceil( (float)_weapons.elementAt(selectedWeapon).ammo2_price()/(float)_weapons.elementAt(selectedWeapon).ammo2_buyQuantity() * (float)ammo2ToBuy) ) ;
				}
				else
				{
					ammo2ToBuy = _weapons.elementAt(selectedWeapon).ammo2_buyQuantity();
					ammo2Price = _weapons.elementAt(selectedWeapon).ammo2_price();
				}
				
				int ammo1ToBuy=0;
				int ammo1Price=0;
				if((_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity() + _weapons.elementAt(selectedWeapon).ammo1_buyQuantity() ) > _cfg_ammo_max_normal)//bullets
				{
					ammo1ToBuy = (_cfg_ammo_max_normal - _weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
					// Same capping for primary ammo, against _cfg_ammo_max_normal.
					ammo1Price =(int)(  Math.ceil( (float)_weapons.elementAt(selectedWeapon).ammo1_price()/(float)_weapons.elementAt(selectedWeapon).ammo1_buyQuantity() * (float)ammo1ToBuy) ) ;
				}
				else
				{
					ammo1ToBuy = _weapons.elementAt(selectedWeapon).ammo1_buyQuantity();
					ammo1Price = _weapons.elementAt(selectedWeapon).ammo1_price();
				}
				
				//hide all
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(false);//gl bullets
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(false);//gl bought bullets
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(false);//gl "for"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(false);//gl bullets bought amount
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(false);//gl bullets bought tex
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);//gl "buy"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);//gl buy amount
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);//gl "$"
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(false);//gl "for secondary..."
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);//gl button screen
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(false);//gl button
				
				//no lock
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(false);//"this gun is locked" text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(false);//"for xxx medals" text
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(false);//"this gun is locked" bg
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(false);//"unlock weapon" button
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(false);//bullets icon
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(false);//x2
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(false);//bought bullets amount

				
				if(_weapons.elementAt(selectedWeapon).bought())
				{
					//show part2
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(true);//weapon name
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(true);//bought text
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(true);//infinity
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(true);//bullets        shell, rockets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(true);//bought bullets number          bullets, number 999, 6, 99
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(true);//text buy bullets amount     buy 24BULLETS        buy 2rockets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(true);//this text is also "for"     for bullets amount
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(true);//bullets price $$$
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(true);//button
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(true);//button
				}
				else 
				{
					//hide part2
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setDrawTexture(false);//weapon name
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(33).setDrawTexture(false);//bought text
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(34).setDrawTexture(false);//infinity
					
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setDrawTexture(false);//bullets
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setDrawTexture(false);//bought bullets number
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//button
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setDrawTexture(false);//button
					
					
					//if gun is not locked EQUALS it can be bought!
					if(_weapons.elementAt(selectedWeapon).isLocked())				
					{					
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(15).setDrawTexture(true);//"this gun is locked" text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setDrawTexture(true);//"for xxx medals" text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(17).setDrawTexture(true);//"this gun is locked" bg
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(18).setDrawTexture(true);//"unlock weapon" button
			
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(10).setDrawTexture(true);//bullets icon
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(8).setDrawTexture(true);//x2
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(9).setDrawTexture(true);//bought bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(16).setStringText("for "+_weapons.elementAt(selectedWeapon).medals()+" overkill");
					}
					
				}
				
				// Unit word for the ammo rows: weapon 8 uses shells, 11 rockets, all others
				// bullets.
				if(selectedWeapon==8)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("shells");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("shells");
				}
				else if(selectedWeapon==11)
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("rockets");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("rockets");
				}
				else
				{
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(35).setStringText("bullets");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setStringText("bullets");
				}
				if(_weapons.elementAt(selectedWeapon).bought())
				{
					// Only part 4 is searched for a launcher. The first bought launcher fills the
					// secondary row and stops the search; an unbought launcher shows the hint and
					// the search goes on.
					for(int upIt=0;upIt<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size();upIt++)
					{
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(upIt).isGrenadeLauncher())
						{
							if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(upIt).bought())
							{
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(40).setDrawTexture(true);//gl "gl bullets"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(41).setDrawTexture(true);//gl bought bullets"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(42).setDrawTexture(true);//gl "for"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(43).setDrawTexture(true);//gl bullets bought amount
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setDrawTexture(true);//gl bullets bought tex
				
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(true);//gl "buy"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(true);//gl buy amount
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(true);//gl "$"
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(true);//gl button 
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setDrawTexture(true);//gl button
				
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(44).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());						
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setStringText("BUY "+ammo2ToBuy);
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setStringText(ammo2Price+" $");
					
								// Fewer than 6 secondary rounds selects launcher button texture 5
								// instead of 6.
								if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
								{
									dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(5);
								}
								else
								{
									dShopTexValues.get("shop_gunShop_buyMenu").elementAt(3).setTextureIndex(6);
								}
								
								// For weapons other than 8 and 11, this texture is replaced
								// further down by a test against the capped ammo2Price.
								if(money>=_weapons.elementAt(selectedWeapon).ammo2_price()) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);//button
								else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);//button
								break;
							}
							else
							{
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setStringText("for secondary ammo buy grenade launcher");
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setDrawTexture(true);
								// Scale and position of the hint are set again each time this
								// branch runs.
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).scale = 0.5f;
								dShopTexValues.get("shop_gunShop_buyMenu").elementAt(48).setPosition(new PointF(102, 660));
							}
						}
					}
				}
				
				
				
				// Weapons 8 and 11 sell their main ammo through the secondary count, so their
				// primary buy row depends on ammo2ToBuy. Nothing left under the cap hides the row.
				if(selectedWeapon==8 || selectedWeapon==11) 
				{
					if(ammo2ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//buy button
					}
				}
				else
				{
					if(ammo1ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setDrawTexture(false);//text buy bullets amount
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(38).setDrawTexture(false);//this text is also "for"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setDrawTexture(false);//bullets price $$$
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setDrawTexture(false);//buy button
					}
					
					// For other weapons the launcher buy row is hidden on its own when nothing is
					// left under the shell cap.
					if(ammo2ToBuy<=0)
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(45).setDrawTexture(false);//buy gl amount text
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(46).setDrawTexture(false);
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(47).setDrawTexture(false);//"$"
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setDrawTexture(false);//buy button
					}
				}
				
				// Written for every weapon; for weapons 8 and 11 these three texts are overwritten
				// just below with secondary-ammo values.
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText("BUY "+ammo1ToBuy);
				dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo1Price+" $");
				
				if(selectedWeapon==11)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(7);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(8);//button
					}
				
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText(ammo2ToBuy+"BUY ");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo2Price+" $");
				}
				else if(selectedWeapon==8)
				{
					if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(5);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(6);//button
					}
				
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(36).setStringText(""+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(37).setStringText(ammo2ToBuy+"BUY ");
					dShopTexValues.get("shop_gunShop_buyMenu").elementAt(39).setStringText(ammo2Price+"  $");
				}
				else
				{
					// Low-ammo thresholds are 50 for primary ammo and 6 for shells and rockets,
					// the same as for the red counters in the table.
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<50)							
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(3);//button
					}
					else
					{
						dShopTexValues.get("shop_gunShop_buyMenu").elementAt(2).setTextureIndex(4);//button
					}
				}
				
				// Buy buttons get texture 11 when money is below the capped price; equal money
				// counts as enough.
				if(selectedWeapon==8 || selectedWeapon==11) 
				{
					if(money>=ammo2Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);//button greyed
					
				}
				else 
				{
					
					if(money>=ammo1Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(4).setTextureIndex(11);//button greyed
					
					if(money>=ammo2Price) dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(9);//button full
					else dShopTexValues.get("shop_gunShop_buyMenu").elementAt(5).setTextureIndex(11);//button greyed
					
				}
				
				
				for(weaponIt=0;weaponIt<18;weaponIt++)
				{
					// Reset to white on each call. Red is only ever set for low counts, so without
					// this a refilled counter would stay red.
					dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
					int ammoToDraw = _weapons.elementAt(weaponIt).ammo1_boughtQuantity();
					
					// Primary column: a weapon neither bought nor at count 999 shows "/" instead
					// of a number. Weapons 8 and 11 always show "X" here because their ammo is
					// listed in the secondary column.
					if(!_weapons.elementAt(weaponIt).bought() && ammoToDraw!=999) 
					{
						if(weaponIt==8 || weaponIt==11)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("X");
						}
						else 
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("/");
						}
					}
					else
					{
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(true);
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText(""+ammoToDraw);
						
						// Fewer than 50 primary rounds is drawn red; for weapons 8 and 11 this is
						// undone right below.
						if(ammoToDraw<50)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(236,22,22);
						}
						
						if(weaponIt==8 || weaponIt==11)
						{
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setColorWithRed(255,255,255);
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(54+weaponIt*2).setStringText("X");
						}
					}
	
					boolean bGLisLocked = true;
					// Inside the loop below, bGLisLocked is true only while the current part-4
					// entry is a grenade launcher; the initial true is replaced on the first pass.
					// If the weapon has no part-4 entries the loop does not run, and this counter
					// keeps its previous text and colour.
					for(int upIt=0;upIt<_weapons.elementAt(weaponIt).upgrades().elementAt(4).size();upIt++)
					{
						bGLisLocked = false;
						dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(255,255,255);
						if(_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).isGrenadeLauncher()) bGLisLocked=true;	
						
							int glAmmo = _weapons.elementAt(weaponIt).ammo2_boughtQuantity();
							// Show the secondary count and stop scanning once a launcher entry is
							// found bought on a bought weapon, or the count is exactly 99.
							if(bGLisLocked && ((_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).bought() && _weapons.elementAt(weaponIt).bought()) || glAmmo==99 ) )
							{
									
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(true);
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText(""+glAmmo);
									// Fewer than 6 secondary rounds is drawn red.
									if(glAmmo<6)
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(236,22,22);
									}
									break;
							}
							// A non-launcher entry that is also the last one means the weapon
							// offers no launcher, so it shows "X".
							if(!bGLisLocked && upIt+1>=_weapons.elementAt(weaponIt).upgrades().elementAt(4).size())	
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("X");
							}
							// A launcher not usable yet shows "/" and ends the scan.
							if(bGLisLocked && (!_weapons.elementAt(weaponIt).upgrades().elementAt(4).elementAt(upIt).bought() || !_weapons.elementAt(weaponIt).bought()  ) ) 
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("/");
								break;
							}
							
							// Weapons 8 and 11 keep their main ammo in the secondary count. The
							// "/" set here is replaced just below by that count when the weapon is
							// bought or the count is 99.
							if(weaponIt==8 || weaponIt==11) 
							{
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(false);				
								dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText("/");
							}
					
							// Element 89 is the secondary counter of weapon 17 (55 + 17*2). Every
							// weapon's pass writes "X" here, so what it finally shows comes from
							// weapon 17's own pass, which runs last. Reordering the outer loop
							// would change this counter.
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setIsNumber(false);				
							dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(89).setStringText("X");	
							if(weaponIt==8 || weaponIt==11)
							{
								if( _weapons.elementAt(weaponIt).bought() || glAmmo==99)
								{
									int ammoToDraw2 = _weapons.elementAt(weaponIt).ammo2_boughtQuantity();
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setIsNumber(true);
									dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setStringText(""+ammoToDraw2);
									
									if(ammoToDraw2<6)
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(236,22,22);
									}
									else
									{
										dShopTexValues.get("shop_gunShop_weaponsTable").elementAt(55+weaponIt*2).setColorWithRed(255,255,255);
									}
								}
							}
					}
				}
				
				
				break;
				
			case 1:
				// Default textures for the part tabs, elements 12 to 16 for parts 0 to 4.
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(5);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(7);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(9);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(11);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(13);
				
				// A part with fewer than 2 entries has nothing to offer, because the columns list
				// entries 1 to 3 and entry 0 is never shown. Its tab gets one of textures 20 to
				// 24.
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(0).size()<2 )
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(20);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(1).size()<2 )
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(21);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(2).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(22);
					
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(3).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(23);
				}
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size()<2) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(24);
				}
				
				
				// Applied after the check above, so the selected part's texture wins over the
				// empty-part texture.
				switch(selectedPart)
				{
					case 0:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(12).setTextureIndex(4);
						break;
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(6);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(8);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(15).setTextureIndex(10);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(16).setTextureIndex(12);
						break;
				}
				
				
				// Weapon 17 uses its own textures for parts 1 and 2. They are set after the
				// general ones so that they take effect.
				if(selectedWeapon==17) 
				{
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(16);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(17);
					switch(selectedPart)
					{
						case 1:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(13).setTextureIndex(14);
							break;
						case 2:
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(14).setTextureIndex(15);
							break;
					}
					
				}
				
				
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(9).setDrawTexture(false);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(10).setDrawTexture(false);
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(11).setDrawTexture(false);
				
				// selectedUpgrade 1 to 3 shows highlight element 9 to 11.
				switch(selectedUpgrade)
				{
					case 1:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(9).setDrawTexture(true);
						break;
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(10).setDrawTexture(true);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(11).setDrawTexture(true);
						break;
				}
				
				// Element 5 reflects how many entries beyond entry 0 the part has: size 2 gives
				// texture 1 and size 4 gives 3. Other sizes leave it as it was.
				switch(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size())
				{
					case 2:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(1);
						break;
					case 3:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(2);
						break;
					case 4:
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(5).setTextureIndex(3);
						break;
				}
				
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(false);//buy
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(false);//buy
				dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(false);//buy
				
				// State 0 keeps drawing the popup named by _prevSubGunUpgradesState, so the last
				// popup stays visible. The labelled break leaves the outer switch directly.
				stateSwitch:
				switch(_subGunUpgradesState)
				{
					case 0:
							switch(_prevSubGunUpgradesState)
							{
								case 1:
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);//buy
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);//not enaugh money info
									break stateSwitch;
				
								case 2:
									dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);//UNLOCK	
									break stateSwitch;
							}
							break;
						
					case 1:
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(1).setDrawTexture(true);//buy
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(2).setDrawTexture(true);//not enaugh money info
			
							break;
						
					case 2:
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(3).setDrawTexture(true);//UNLOCK	
							break;
				}
				
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(false);//GL button
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(false);//gl	text
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(false);//gl	amount text
				
				// Weapons 8 and 11 get no separate launcher button on this tab.
				if(selectedWeapon!=8 && selectedWeapon!=11)
				{
					for(int i=0;i<_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).size();i++)
					{
						
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).isGrenadeLauncher() && _weapons.elementAt(selectedWeapon).upgrades().elementAt(4).elementAt(i).bought())
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setDrawTexture(true);//GL button
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setDrawTexture(true);//gl	text
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(44).setDrawTexture(true);//gl amount
							
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(43).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
							
							if(_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity()<6)							
							{
								dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(31);//GL button
							}
							else
							{
								dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(18).setTextureIndex(32);//GL button
							}
							
							break;
						}
					}
				}	
				
				
				// Weapons 8 and 11 use threshold 6 and their own texture pairs for the ammo
				// button, and their counter text shows the secondary count. Other weapons use
				// threshold 50.
				if(selectedWeapon==8)
				{
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(31);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(32);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());//shell amount
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("shells");
					
				}
				else if(selectedWeapon==11)
				{
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<6)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(33);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(34);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo2_boughtQuantity());
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("rockets");
					
				}
				else
				{
					if(_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity()<50)							
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(29);//bullets button
					}
					else
					{
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(17).setTextureIndex(30);//bullets button
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(41).setStringText("X "+_weapons.elementAt(selectedWeapon).ammo1_boughtQuantity());
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(42).setStringText("bullets");
				}
				
					
				
				break;
		}
		
		
		
		// This and everything after runs on every tab, so selectedWeapon and selectedPart must be
		// valid even while the gun shop tab is open.
		dShopTexValues.get("menu_shop").elementAt(4).setStringText(""+money+" $");	
		dShopTexValues.get("menu_shop").elementAt(5).setStringText(""+medals+" OM");	
		
		
		// Weapon 0 and locked weapons clear text 31; other weapons leave it unchanged here.
		if(selectedWeapon==0 || _weapons.elementAt(selectedWeapon).isLocked())
		{
			dShopTexValues.get("shop_gunShop_buyMenu").elementAt(31).setStringText("");
		}
		
		dShopTexValues.get("shop_gunShop_buyMenu").elementAt(32).setStringText(""+_weapons.elementAt(selectedWeapon).weaponName());
	
		//hide all
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(28).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(31).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(34).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setDrawTexture(false);
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText("");
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText("");
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText("");
			
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(false);
			dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(false);
	
			
			// Columns 1 to 3 show entries 1 to 3 of the part. In each column an element sits at
			// base + column - 1, with bases 26 name, 29 first stat, 32 second stat, 35 price and
			// 38 ammo amount; column 2 uses 27, 30, 33, 36 and 39. Size 3 shows column 2 and size
			// 4 also shows column 3. Column 1 is not hidden in this block.
			switch(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size())
			{
				case 3:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(true);
					
					
					break;
				case 4:
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(28).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(27).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(30).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(31).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(33).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(34).setDrawTexture(true);
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setDrawTexture(true);
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setDrawTexture(true);
					
					break;
			}
			
			{
				// prize holds the price or equip label for each column in turn. Equip markers 6 to
				// 8 and medal icons 19 to 21 belong to columns 1 to 3.
				String prize = "";
		
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(false);//m
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(false);//m
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(false);//m
				
				if(  _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>1) 
				{	
					if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).bought() )
					{
						
						// A bought entry shows "equipped" when its index is the one stored for
						// this part in equipedUpgrades_forGame, and "equip" otherwise.
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 1)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(27);//equip
						}
						else
						{
							prize = "equip";//equip
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(6).setTextureIndex(28);//equip
						}
					}
					else 
					{
						// Any positive medal cost prices the entry in medals ("OM"); otherwise its
						// money price is shown.
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(19).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).medals() +" OM";
							// Each unbought column overwrites element 10's label in turn, so the
							// last such column decides it.
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).price()  +" $";	
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
						}
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(35).setStringText(prize);	
					// Ammo amounts are filled only for part 1, and column 1 skips them for weapon
					// 17.
					if(selectedPart==1 && selectedWeapon!=17)
					{
						String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(1).ammoQuantity();
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(38).setStringText(amoun);	
					}
				}
				
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>2) 
				{
					if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).bought() )
					{
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 2)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(27);//equip
						}
						else
						{
							prize="equip";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(7).setTextureIndex(28);//equip
						}
					}
					else 
					{
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(20).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).medals() +" OM";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).price()  +" $";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
							
						}
					}
							
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(36).setStringText(prize);	
					if(selectedPart==1)
					{
						String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(2).ammoQuantity();
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(39).setStringText(amoun);	
					}
				}
				
				if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>3) 
				{
					
					if( _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).bought() )
					{
						if(_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == 3)
						{
							prize = "equipped";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(27);//equip
						}
						else
						{
							prize="equip";
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setDrawTexture(true);//equip bg
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(8).setTextureIndex(28);//equip
						}
					}
					else 
					{
						
						if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals()>0)
						{
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(21).setDrawTexture(true);//m
							prize =   _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).medals() +" OM";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MEDALS");//not enaugh money
						}
						else 
						{
							prize  = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).price()  +" $";
							dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setStringText("MONEY");//not enaugh money
							
						}
						
					}
					
					dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(37).setStringText(prize);	
					if(selectedPart==1)
					{
							String amoun= ""+_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(3).ammoQuantity();
							dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(40).setStringText(amoun);	
					}			
				}
				
								
			}
			
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(false);//buy	1
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(false);//bg else
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(false);//else
		
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(false);//buy 2
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(false);
		
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(false);//not enaugh money
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(11).setDrawTexture(false);
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setDrawTexture(false);
				
		// Same rule as the earlier popup switch, applied to popup elements 4 to 12.
		stateSwitch:
		switch(_subGunUpgradesState)
		{
			case 0:
				switch(_prevSubGunUpgradesState)
				{
					case 1:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);//buy
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);//else bg
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);//else
						break stateSwitch;
			
					case 2:
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);//buy
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);//else
						
						dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);//not enaugh money
						break stateSwitch;
				}
				break;
			case 1:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(4).setDrawTexture(true);//buy
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(6).setDrawTexture(true);
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setDrawTexture(true);
					break;
			case 2:
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(8).setDrawTexture(true);//UN
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(9).setDrawTexture(true);//UN
					
					dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(10).setDrawTexture(true);//not enaugh money
					
					break;
		}
		
		
		//name of upgrade in if 
		
		if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>selectedUpgrade)
		{
			// Name texts 5 and 12 are written only for a valid selectedUpgrade; otherwise they
			// keep their previous text.
			String txt1 = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).name();
		
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(5).setStringText(txt1);	
			
			dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(12).setStringText(txt1);	
		}
		
		// Popup price is "0 $" when selectedUpgrade is beyond the part's entries, the medal cost
		// with "OM" when that cost is positive, and the money price otherwise. Example: a part of
		// size 3 with selectedUpgrade 3 gives "0 $".
		String txt_price = (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()<=selectedUpgrade 
				|| _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()<=0 ) ? (_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>selectedUpgrade) ? _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).price()+" $" : "0 $" : _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(selectedUpgrade).medals()+" OM";
				
		dShopTexValues.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip").elementAt(7).setStringText(txt_price);	
		
		
		//reset all dValuesTextures add all upcoming numerical values
		int value=0;
		// value is not reset for each entry. The inner switch assigns it on every pass because j
		// stays within 0 to 4.
		String upgradeString = "";
		for(int i=1;i<4;i++)
		{
			int dValueTex=0;
			// Stats are filled only for columns whose entry exists.
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).size()>i)
			{
				// at most two stat lines per upgrade
				for(int j=0;j<5 && dValueTex!=6;j++)
				{
					// Example: damage +5, allFeatures 0, accuracy -2 writes "DMG. +5" in the first
					// slot, hides the second slot as NONE, then writes "ACCUR. -2" there.
					// dValueTex then reaches 6, so fire rate and reload are not checked.
					switch(j)
					{
						case 0:
							// The (int) cast truncates toward zero, so any stat strictly between
							// -1 and 1 counts as zero and is shown as NONE.
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).damage();
							break;
						case 1:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).allFeatures();
							break;
						case 2:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).accuracy();
							break;
						case 3:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).fireRate();
							break;
						case 4:
							value =(int) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).reloadSpeed();
							break;
					}
					
					if(value>0)
					{
						//good sign, show up
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setColorWithRed(45,43,16);	
						
						switch(j)
						{
							case 0:
								upgradeString =   "DMG. +"+value;
								break;
							case 1:
								upgradeString =   "ALL. +"+value;	
								break;
							case 2:
								upgradeString =   "ACCUR. +"+value;
								break;
							case 3:
								upgradeString =   "F.RATE +"+value;
								break;
							case 4:
								upgradeString =   "RELOAD. +"+value;
								break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText(upgradeString);
						
						// Writing the first line clears the second slot's text, so an old second
						// stat does not remain when only one stat is found.
						if(dValueTex==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");	
						
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(true);	
						
						// Moves to the second-stat slot three elements further on; a value of 6
						// ends the loop.
						dValueTex+=3;
						
					}
					else if(value<0)
					{
						
						// Negative stats get the same colour as positive ones; only the sign in
						// the text differs.
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setColorWithRed(45,43,16);	
						
						switch(j)
						{
							case 0:
								upgradeString = "DMG. "+value;
								break;
							case 1:
								upgradeString = "ALL. "+value;
								break;
							case 2:
								upgradeString = "ACCUR. "+value;
								break;
							case 3:
								upgradeString = "F.RATE "+value;
								break;
							case 4:
								upgradeString = "RELOAD. "+value;
								break;
						}
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText(upgradeString);
						
						if(dValueTex==0) dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+3).setStringText("");	
						
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(true);	
						dValueTex+=3;
						
					}
	
					// A zero stat hides the slot the next nonzero stat would use and sets its text
					// to NONE; a later nonzero stat shows that slot again.
					if(value==0)
					{
						//hide
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setDrawTexture(false);	
						dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+29+dValueTex).setStringText("NONE");	
					}
					
				}
				

				
				// Name texts 26 to 28 belong to columns 1 to 3.
				String str = _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart).elementAt(i).name();
				dShopTexValues.get("shop_gunUpgrades_upgradeMenu").elementAt(i-1+26).setStringText(str);
					 
			}
		}
	}

}

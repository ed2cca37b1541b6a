package com.belsarel.android.overkill.Game;

import android.util.Log;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{
	//weapons manager
	int												selectedWeapon;
	int												lastChangedWeapon;
	int												lastBoughtSelectedWeapon;
	int												money;
	int												moneyBeforeShopping;
	int												moneySpent;
	int												selectedCamp;
	Vector<String> 									shopContainer_gunShop;
	Vector<String> 									shopContainer_gunUpgrades;
	Vector<String> 									shopContainer_bunker;
	Vector<String> 									shopContainer_support;
	Vector<String> 									shopContainer_levels;
	
	//data from .xml file
	Vector<Weapon>									_weapons;
	
	float 											_totalTime;
	NSUserDefaults 									defaults;
	LevelInfo []									levelInfo = new LevelInfo[5];

	private void parseXml( String fileName )
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		InputStream input = null;
		
		try 
		{
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			WeaponsXMLHandler handler = new WeaponsXMLHandler();
            xr.setContentHandler(handler);
			
            input = AssetLoader.getInstance().loadStreamFromFileInAssets(fileName);
			xr.parse(new InputSource(input));
			// Detaches the handler once parsing finishes.
			xr.setContentHandler(null);
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		finally
		{
			try 
			{
				input.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	private void save()
	{
		// Achievements are sent before any state is written.
		sendAllAchievements();
		
		// The first 18 weapons also get a plain "weapon<i>" key: the bought upgrade count, or 0
		// when the weapon is not bought. This assumes _weapons holds at least 18 entries.
		for( int i = 0; i < 18; i++ )
		{
			String str = "weapon" + i;
			
			if( _weapons.elementAt(i).bought() )
				defaults.setInteger( _weapons.elementAt(i).buyedUpgradeCount(), str);
			else
				defaults.setInteger( 0, str);
		}
		
		saveMedals();
		
		defaults.setBool( true, "saved");
		defaults.setBool( true, "savedVersion_1_3" );
		defaults.setInteger( 15, "appVersion" );
		
		defaults.setInteger( lastChangedWeapon, "lastChangedWeapon");
		// Concatenating with "" turns the name into a String.
		defaults.setString( "" + _weapons.elementAt(lastBoughtSelectedWeapon).weaponName(), "lastBoughtSelectedWeaponName");
		defaults.setInteger( lastBoughtSelectedWeapon, "lastBoughtSelectedWeapon");
		
		// An unbought selection is not written, so the previously stored def_selectedWeapon is
		// kept.
		if( _weapons.elementAt(selectedWeapon).bought() )
			defaults.setInteger(selectedWeapon, "def_selectedWeapon");
		
		Log.d("CAMP_SAVEMONEY", "" + money);
		
		defaults.setInteger( money, "money");
		
		// Adds this session's net spend to the running total. For example, entering with 500 and
		// leaving with 320 adds 180.
		moneySpent += moneyBeforeShopping - money;
		
		defaults.setInteger( moneySpent, "moneySpent");
		
		// The stored total is read back and this session's _totalTime is added, so repeated saves
		// within one session would each add it again.
		float totalTime = defaults.floatForKey("totalTime") + _totalTime;
		
		defaults.setFloat( totalTime, "totalTime");
		defaults.setInteger( selectedCamp, "selectedCamp");
		
		defaults.setInteger( _weapons.size(), "weapons_count");
		
		for( int i = 0; i < _weapons.size(); i++)
		{
			String str = "weapon" + i + "_name";
			
			defaults.setString( _weapons.elementAt(i).weaponName(), str );
			
			str = "weapon" + i + "_bought";
			
			defaults.setBool( _weapons.elementAt(i).bought(), str );
			
			//stock
			str = "weapon" + i + "_equiped_stock";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[0], str );
			
			//cart
			str = "weapon" + i + "_equiped_cart";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[1], str );
			
			//scope
			str = "weapon" + i + "_equiped_scope";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[2], str );
			
			//barrel
			str = "weapon" + i + "_equiped_barell";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[3], str );
			
			//mouth
			str = "weapon" + i + "_equiped_mouth";
			defaults.setInteger( _weapons.elementAt(i).equipedUpgrades_forGame()[4], str );
			
			//ammo quantity
			str = "weapon" + i + "_ammo1Quantity";
			defaults.setInteger( _weapons.elementAt(i).ammo1_boughtQuantity(), str );
			str = "weapon" + i + "_ammo2Quantity";
			defaults.setInteger( _weapons.elementAt(i).ammo2_boughtQuantity(), str );
			
			//ammo capacity
			str = "weapon" + i + "_ammo1Capacity";
			
			// Weapons 0, 8, 11 and 17 get a fixed primary capacity. Every other weapon takes it
			// from its equipped cart upgrade (part 1), so that part must have at least one
			// upgrade.
			if( i == 0 )
				defaults.setInteger( 14, str );
			else if( i == 8 )
				defaults.setInteger( 6, str );
			else if( i == 11 )
				defaults.setInteger( 1, str );
			else if( i == 17 )
				defaults.setInteger( 300, str );
			else
			{
				Vector<Upgrade> up = _weapons.elementAt(i).upgrades().elementAt(1);
				defaults.setInteger( up.elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[1]).ammoQuantity(), str );
			}
			
			str = "weapon" + i + "_ammo2Capacity";
			
			//secondary ammo capacity
			if( i == 8 )
			{
				Vector<Upgrade> up = _weapons.elementAt(i).upgrades().elementAt(3);
				defaults.setInteger( up.elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[3]).ammoQuantity(), str );
			}
			else if( i == 11 )
				defaults.setInteger( 1, str );
			else //all others
				defaults.setInteger( 1, str );
			
			//ammo buy quantity
			str = "weapon" + i + "_ammo1BuyQuantity";
			defaults.setInteger( _weapons.elementAt(i).ammo1_buyQuantity(), str );
			str = "weapon" + i + "_ammo2BuyQuantity";
			defaults.setInteger( _weapons.elementAt(i).ammo2_buyQuantity(), str );
			
			//ammo price
			str = "weapon" + i + "_ammo1Price";
			defaults.setInteger( _weapons.elementAt(i).ammo1_price(), str );
			str = "weapon" + i + "_ammo2Price";
			defaults.setInteger( _weapons.elementAt(i).ammo2_price(), str );
			
			//grenadeLauncher
			str = "weapon" + i + "_hasGrenadeLauncher";
			boolean glOn = false;
			
			// Weapon 17 skips the mouth lookup and always saves false. Every other weapon must
			// have a non-empty mouth part (part 4).
			if( i != 17 )
			{
				Vector<Upgrade> up;
				up = _weapons.elementAt(i).upgrades().elementAt(4);
				glOn = up.elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[4] ).isGrenadeLauncher();
			}
			
			defaults.setBool( glOn, str );
			
			//accuracy
			int sum = 0;
			float tmp;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					// Each non-empty part adds its equipped upgrade's accuracy and then
					// allFeatures, truncating to int after every addition. For example, 2.7 gives
					// 2, and then adding 1.5 gives 3. The result is stored as a whole-number
					// float.
					tmp = sum + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).accuracy();
					sum = (int)tmp;
					
					tmp = sum + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum = (int)tmp;
				}
			}
			
			tmp = sum + _weapons.elementAt(i).accuracy();
			sum = (int)tmp;
			
			str = "weapon" + i + "_accuracy";
			defaults.setFloat( (float)sum, str );
			
			//damage
			float sum2 = 0.0f;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					if( ! _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).isGrenadeLauncher() )
					{
						// Damage stays a float with no truncation. A grenade-launcher upgrade
						// contributes no damage, but its allFeatures is still added.
						tmp = sum2 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).damage();
						sum2 = tmp;
					}
					
					tmp = sum2 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum2 = tmp;
				}
			}
			
			tmp = sum2 + _weapons.elementAt(i).damage();
			sum2 = tmp;
			
			str = "weapon" + i + "_damage";
			defaults.setFloat( sum2, str );
			
			//fire rate
			int sum3 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum3 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).fireRate();
					sum3 = (int)tmp;
					
					tmp = sum3 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum3 = (int)tmp;
				}
			}
			
			tmp = sum3 + _weapons.elementAt(i).fireRate();
			sum3 = (int)tmp;
			
			str = "weapon" + i + "_fireRate";
			defaults.setFloat( (float)sum3, str );
			
			//cadence
			int sum4 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum4 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).cadence();
					sum4 = (int)tmp;
					
					tmp = sum4 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum4 = (int)tmp;
				}
			}
			
			tmp = sum4 + _weapons.elementAt(i).cadence();
			sum4 = (int)tmp;
			
			str = "weapon" + i + "_cadence";
			// Cadence is the only derived stat stored as an integer; accuracy, damage, fire rate
			// and reload speed are stored as floats.
			defaults.setInteger( sum4, str );
			
			//reload speed
			int sum5 = 0;
			
			for( int x = 0; x < 5; x++ )
			{
				if( _weapons.elementAt(i).upgrades().elementAt(x).size() > 0 )
				{
					tmp = sum5 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x] ).reloadSpeed();
					sum5 = (int)tmp;
					
					tmp = sum5 + _weapons.elementAt(i).upgrades().elementAt(x).elementAt( _weapons.elementAt(i).equipedUpgrades_forGame()[x]).allFeatures();
					sum5 = (int)tmp;
				}
			}
			
			tmp = sum5 + _weapons.elementAt(i).reloadSpeed();
			sum5 = (int)tmp;
			
			str = "weapon" + i + "_reloadSpeed";
			defaults.setFloat( (float)sum5, str );
			
			//upgrades are bought?
			for( int x = 0; x < 5; x++ )
			{
				for( int y = 0; y < _weapons.elementAt(i).upgrades().elementAt(x).size(); y++ )
				{
					// One flag per upgrade slot, keyed by weapon, part and slot index, for example
					// "weapon3_part1_upgrade2_bought".
					str = "weapon" + i + "_part" + x + "_upgrade" + y + "_bought";
					defaults.setBool( _weapons.elementAt(i).upgrades().elementAt(x).elementAt(y).bought(), str );
				}
			}
		}
		
		// levelInfo indices 0 to 4 map to the 1-based camp and level keys 1 to 5.
		defaults.setInteger( levelInfo[0].waveSelected, "waveSelected_camp1" );
		defaults.setInteger( levelInfo[1].waveSelected, "waveSelected_camp2" );
		defaults.setInteger( levelInfo[2].waveSelected, "waveSelected_camp3" );
		defaults.setInteger( levelInfo[3].waveSelected, "waveSelected_camp4" );
		defaults.setInteger( levelInfo[4].waveSelected, "waveSelected_camp5" );
		
		defaults.setBool( !levelInfo[0].locked, "level1_unlocked" );
		defaults.setBool( !levelInfo[1].locked, "level2_unlocked" );
		defaults.setBool( !levelInfo[2].locked, "level3_unlocked" );
		defaults.setBool( !levelInfo[3].locked, "level4_unlocked" );
		defaults.setBool( !levelInfo[4].locked, "level5_unlocked" );
		
		//game rated
		int iteration = (int) defaults.integerForKey("gameRatedIteration");
		defaults.setInteger( iteration - 1, "gameRatedIteration");
		
		// Runs last, so every value set above is flushed together.
		defaults.synchronize();
	}

	/**
	 * Each container lists the effect names for one shop tab, in the order they are added.
	 * Vector.add appends, so calling this again repeats every entry.
	 */
	private void setEffectContainers()
	{
		//shops and levels
		shopContainer_gunShop.add( "menu_shop_background" );
		shopContainer_gunShop.add( "menu_shop_weaponLight" );
		shopContainer_gunShop.add( "menu_shop_shadowWeaponName" );
		shopContainer_gunShop.add( "shop_gunShop_buyMenu" );
		shopContainer_gunShop.add( "shop_gunShop_weaponsTable" );
		shopContainer_gunShop.add( "shop_gunShop_weaponsTable_arrows" );
		shopContainer_gunShop.add( "shop_tabs" );
		shopContainer_gunShop.add( "menu_shop" );
		shopContainer_gunShop.add( "menu_shop_backgroundMask" );
		
		shopContainer_gunUpgrades.add( "menu_shop_background" );
		shopContainer_gunUpgrades.add( "menu_shop_weaponLight" );
		shopContainer_gunUpgrades.add( "shop_gunUpgrades_upgradeMenu" );	
		shopContainer_gunUpgrades.add( "menu_shop_shadowWeaponName" );
		shopContainer_gunUpgrades.add( "shop_tabs" );
		shopContainer_gunUpgrades.add( "menu_shop" );
		shopContainer_gunUpgrades.add( "menu_shop_backgroundMask" );
		
		shopContainer_bunker.add( "menu_shop_background" );
		shopContainer_bunker.add( "shop_tabs" );
		shopContainer_bunker.add( "menu_shop" );
		shopContainer_bunker.add( "menu_shop_backgroundMask" );
		
		shopContainer_support.add( "menu_shop_background" );
		shopContainer_support.add( "shop_tabs" );
		shopContainer_support.add( "menu_shop" );
		shopContainer_support.add( "menu_shop_backgroundMask" );
		
		shopContainer_bunker.add( "menu_shop_background" );
		shopContainer_bunker.add( "shop_tabs" );
		shopContainer_bunker.add( "menu_shop" );
		shopContainer_bunker.add( "menu_shop_backgroundMask" );
		
		shopContainer_levels.add( "menu_shop_background" );
		shopContainer_levels.add( "shop_tabs" );
		shopContainer_levels.add( "menu_shop" );
		shopContainer_levels.add( "menu_shop_backgroundMask" );
	}
}

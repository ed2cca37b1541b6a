/*
 * Builds a weapon catalogue and a rank table for a shop screen from a SAX-parsed XML description,
 * and steps the animation effects that play on the shop and on the selected weapon. The nested
 * handler turns each weapon element and its child elements into a Weapon in _weapons, adding
 * positions, zoom settings, part upgrades and ammo. Rank-typed elements fill the rank array and
 * track the next rank above the player's score. Parsing reads the texture fields, dShopTextures,
 * ratio, screenShift, totalScore and defaults, so all of these must be set before the handler
 * runs. After loading, the two update methods look up effect lists by a group_state key and
 * advance them, either one step at a time or straight to their end when _capture is set.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the parsed weapons and ranks along with the effect tables; selectedWeapon picks which
 * weapon the weapon transition effects are retargeted to.
 */
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
	/**
	 * Passed by value into every Weapon created during parsing, so a later change does not reach
	 * weapons that were already built through that argument.
	 */
	public float screenShift;

	/**
	 * Filled in document order by the handler, and weapons are later addressed as elementAt(id-1),
	 * so the XML must list weapon ids 1, 2, 3... in sequence.
	 */
	Vector<Weapon> _weapons;

	/**
	 * An index into _weapons rather than a weapon id; updateWeaponWithEffect reads the weapon at
	 * this index on every call.
	 */
	int selectedWeapon;
	
	/**
	 * Ends up holding the lowest rank threshold that exceeds totalScore; its exp must start at or
	 * above the highest threshold for the search to select anything.
	 */
	Rank higherRank=new Rank();
	/**
	 * Holds at most 30 ranks in document order; a 31st rank element throws
	 * ArrayIndexOutOfBoundsException when it is stored.
	 */
	Rank[] rank=new Rank[30];
	
	NSUserDefaults defaults;
	/**
	 * Compared against each rank's exp during parsing, so it must hold its value before the XML is
	 * read.
	 */
	int totalScore;
	
	/**
	 * When set, effects jump to their final state through updateInOneFrame instead of advancing
	 * one step per call.
	 */
	boolean _capture;
	/**
	 * When false, updateWeaponWithEffect retargets the weapon transition effects to the selected
	 * weapon before stepping them.
	 */
	boolean _iPad;
	public PointF ratio=new PointF(0,0);
	
	/**
	 * rankCounter is the next free slot in rank and ends up as the number of ranks;
	 * higherRankIndex is the slot whose threshold was copied into higherRank.
	 */
	int rankCounter, higherRankIndex;

	/**
	 * Shop effect lists keyed by group + "_" + state.
	 */
	Hashtable<String, Vector<Effect>> dShopEffects;
	
	Hashtable<String, Vector<Effect>> dWeaponEffects;	

	/**
	 * Advances every unfinished shop effect stored under group_state and returns whether none of
	 * them were still running; for example, group "gunShop" and state "intro" look up
	 * "gunShop_intro". A missing key returns true, so an unknown state counts as finished.
	 */
	public boolean updateTexturesWithEffect(String state, String group)
	{
		Vector<Effect> tmp;
		
		String tmpString;
		boolean end=true;
		
		tmpString=group+"_"+state;
		
		tmp=dShopEffects.get(tmpString);		
		if(tmp!=null)
		{
			for(Effect neff: tmp)
			{
				// Ended effects are skipped, and the test happens before the update, so an effect
				// that finishes during this call still makes the method return false one more
				// time.
				if(!neff.isEnded())
				{
					if(!_capture)
						neff.update();
					else
						neff.updateInOneFrame();
					end = false;
				}
			}
		}
		
		return end;
	}

	/**
	 * The result of the latest updateWeaponWithEffect call: true once every effect under its key
	 * has ended.
	 */
	boolean weaponsEffectEnded;
	
	/**
	 * Takes group before state, the reverse order of updateTexturesWithEffect, but builds the same
	 * group_state key. The key must exist in dWeaponEffects, because the list is iterated without
	 * a null check.
	 */
	public void updateWeaponWithEffect(String group, String state)
	{		
		Vector<Effect> tmp;
		String tmpString = group+"_"+state;
		
		// On non-iPad layouts the first effect of six fixed lists is retargeted to the selected
		// weapon on every call, so all six keys must be present. Each intro and outro pair uses
		// the same values with the from and to arguments swapped.
		if(!_iPad)
		{
			dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomMin());
			dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0,0));
			
			dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
			dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(new PointF(0,0), _weapons.elementAt(selectedWeapon).transForGunShop());
			
			// The gun shop slide pairs transForGunShop with the fixed point (0,-1200), in opposite
			// order for the outro and the intro.
			dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0,-1200));
			dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromPosition(new PointF(0,-1200), _weapons.elementAt(selectedWeapon).transForGunShop());
			
			// Upgrade-screen effects get zoomMin for both scale arguments, and gun shop effects
			// get zoomForGunShop for both.
			dWeaponEffects.get("gunUpgrades_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
			dWeaponEffects.get("gunUpgrades_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
			
			dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
			dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
		}
		
		weaponsEffectEnded=true;

		tmp=dWeaponEffects.get(tmpString);
		// Unlike the shop effects, every effect here is updated even if it has ended, and isEnded
		// is checked after the update, so an effect that finishes in this call already counts as
		// ended.
		for(Effect neff: tmp)
		{
			if(!_capture)
				neff.update();
			else
				neff.updateInOneFrame();
			
			if(!neff.isEnded())
			{
				weaponsEffectEnded=false;
			}
		}
	}
	
	/**
	 * Id of the last weapon element read; its child elements that follow use weaponID-1 to reach
	 * that weapon.
	 */
	Integer weaponID;
	/**
	 * Set to 0..4 by the stock, cart, scope, barell and mouth elements, and read by the upg
	 * elements that follow to choose the upgrade list.
	 */
	int weaponPart;	
	
	/**
	 * SAX callbacks that build _weapons and rank. weaponID and weaponPart carry context from a
	 * parent element to the later child elements, so children must come after their weapon element
	 * and their part element.
	 */
	private class WeaponsXMLHandler extends DefaultHandler {
    	
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Runs when the weapons element closes, after every weapon has been added; it matches
            // on localName only.
            if (localName.equals("weapons")) {
            	//try to start with actual upgrades
            	for(int i=0; i< _weapons.size(); i++)
            	{
            		//Start with the actual upgrades when nothing has been saved yet
            		if( !defaults.boolForKey("saved") )
            			_weapons.elementAt(i).setActualUpgrade();    			    			
					
					//actual upgrades fix for previous versions of application
					if( defaults.integerForKey("appVersion") < 15 )
					{
						// When the stored appVersion is below 15, indexes 12 to 17 (weapon ids 13
						// to 18 when listed in order) are reset to their actual upgrade even if
						// saved data exists.
						if( i==12 || i==13 || i==14 || i==15 || i==16 || i==17)
							_weapons.elementAt(i).setActualUpgrade();
					}
				}
            }
            
        }
        
        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        	
        	// A non-empty qName replaces localName, so element names match whether or not the
        	// parser is namespace aware.
        	if (qName != null && !qName.equals("")) {
            	localName = qName;      
            }

        	// Rankings
            String attValue=atts.getValue("type");
            // Any element that carries type="rank" is read as a rank, whatever its element name;
            // exp defaults to 0 when the attribute is absent.
            if(attValue!=null)
            {
            	if(attValue.equals("rank"))
                {
                	String name, pictureName;
                	int exp;
                	
                	name=atts.getValue("title");
                	pictureName=atts.getValue("pictureName");
                	attValue=atts.getValue("value");
                	
                	exp=0;
                	if((attValue=atts.getValue("exp"))!=null)
                		exp=Integer.parseInt(atts.getValue("exp"));
                	
                	Rank tmp=new Rank();
                	tmp.exp=exp;
                	tmp.name=name;
                	tmp.picName=pictureName;
                	
                	rank[rankCounter++]=tmp;
                	
                	// remember the lowest rank above the current total score
                	if(exp<=higherRank.exp && exp>totalScore)
                	{
                		// Example: with totalScore 500 and thresholds 0, 400, 1600 and 800, only
                		// 1600 and 800 exceed the score, and 800 wins in either order because each
                		// candidate must not exceed the current higherRank.exp. An equal threshold
                		// that appears later takes over the index.
                		higherRank.exp=exp;
                		higherRankIndex=rankCounter-1;
                	}
                	
                }
            }

            if (localName.equals("weapon")) {
                
                // A missing numeric attribute makes Integer.parseInt throw NumberFormatException,
                // while a missing bought attribute parses as false.
                weaponID = Integer.parseInt(atts.getValue("id"));
                String name = atts.getValue("name");
                Integer accuracy = Integer.parseInt(atts.getValue("accuracy"));
                Integer damage = Integer.parseInt(atts.getValue("damage"));
                Integer fireRate = Integer.parseInt(atts.getValue("fireRate"));
                Integer cadence = Integer.parseInt(atts.getValue("cadence"));
                Integer reloadSpeed = Integer.parseInt(atts.getValue("reloadSpeed"));
                Integer price = Integer.parseInt(atts.getValue("price"));
                boolean bought = Boolean.parseBoolean(atts.getValue("bought"));
                
                Vector<Vector<Texture2D>> weaponTextures = new Vector<Vector<Texture2D>>();
                
                // Ids 1 to 18 select the matching preloaded texture set; any other id keeps the
                // fresh empty vector.
                switch (weaponID) {
                case 1: weaponTextures = tWeapon1;
                	break;
                case 2: weaponTextures = tWeapon2;
                	break;
                case 3: weaponTextures = tWeapon3;
                	break;
                case 4: weaponTextures = tWeapon4;
                	break;
                case 5: weaponTextures = tWeapon5;
                	break;
                case 6: weaponTextures = tWeapon6;
                	break;
                case 7: weaponTextures = tWeapon7;
                	break;
                case 8: weaponTextures = tWeapon8;
                	break;
                case 9: weaponTextures = tWeapon9;
                	break;
                case 10: weaponTextures = tWeapon10;
            		break;
                case 11: weaponTextures = tWeapon11;
                	break;
                case 12: weaponTextures = tWeapon12;
                	break;
                case 13: weaponTextures = tWeapon13;
            		break;
                case 14: weaponTextures = tWeapon14;
                	break;
                case 15: weaponTextures = tWeapon15;
            		break;
                case 16: weaponTextures = tWeapon16;
                	break;
                case 17: weaponTextures = tWeapon17;
                	break;
                case 18: weaponTextures = tWeapon18;
                	break;
                }
                
                // Every weapon receives the shared ratio point, the current screenShift and
                // dShopTextures, plus this view as a back-reference.
                _weapons.add(new Weapon(weaponID,
                						name,
                						(float)accuracy,
                						(float)damage,
                						(float)fireRate,
                						cadence,
                						(float)reloadSpeed,
                						price,
                						bought,
                						weaponTextures,
                						ratio,
                						screenShift,
                						dShopTextures,
                						_oldMultiplayer_WeaponsShopView.this));
                
                // elementAt(weaponID-1) is the weapon just added only when ids run 1, 2, 3... in
                // document order; otherwise this call reaches a different weapon or throws.
                _weapons.elementAt(weaponID-1).setWeaponName(name);
            }
            
            if (localName.equals("weaponPosition")) {	            	
                Integer x = Integer.parseInt(atts.getValue("x"));
                Integer y = Integer.parseInt(atts.getValue("y"));

                // The integer coordinates are widened to float for the PointF, and part marks are
                // placed again right after the position is set.
                _weapons.elementAt(weaponID-1).setWeaponPosition(new PointF(x,y));
                _weapons.elementAt(weaponID-1).setMarksPositionOnParts();
            }
            
            if(localName.equals("zoom"))
            {

            	// Float.parseFloat throws NullPointerException on a missing attribute, so all five
            	// zoom attributes are required.
            	Float	zoomMin = Float.parseFloat(atts.getValue("zoomMin")),
						zoomMax = Float.parseFloat(atts.getValue("zoomMax")),
						zoomForGunShop = Float.parseFloat(atts.getValue("zoomForGunShop")),
						centerOfZoomX = Float.parseFloat(atts.getValue("centerOfZoomX")),
						centerOfZoomY = Float.parseFloat(atts.getValue("centerOfZoomY"));

                _weapons.elementAt(weaponID-1).setZoomMin(zoomMin);
                _weapons.elementAt(weaponID-1).setZoomMax(zoomMax);
                _weapons.elementAt(weaponID-1).setZoomForGunShop(zoomForGunShop);
                _weapons.elementAt(weaponID-1).setCenterOfZoom(new PointF(centerOfZoomX, centerOfZoomY));
            }
            
            if(localName.equals("transForGunShop"))
            {
            	Float	x = Float.parseFloat(atts.getValue("x")),
						y =Float.parseFloat( atts.getValue("y"));
            	
            	_weapons.elementAt(weaponID-1).setTransForGunShop(new PointF(x,y));
            }

            // Upgrades
            if (localName.equals("stock")) {
            	
                // weaponPart keeps its value until the next part element, so every upg element up
                // to that point joins this part's list, even across a new weapon element.
                weaponPart=0;
                Integer x = Integer.parseInt(atts.getValue("x")),
                		y = Integer.parseInt(atts.getValue("y"));

                _weapons.elementAt(weaponID-1).setStockPosition(new PointF(x,y));
            }
            if (localName.equals("cart")) {
            	
                weaponPart=1;
                Integer x = Integer.parseInt(atts.getValue("x")),
                		y = Integer.parseInt(atts.getValue("y"));

                _weapons.elementAt(weaponID-1).setCartPosition(new PointF(x,y));
            }
            if (localName.equals("scope")) {
            	
                weaponPart=2;
                Integer x = Integer.parseInt(atts.getValue("x")),
                		y = Integer.parseInt(atts.getValue("y"));

                _weapons.elementAt(weaponID-1).setScopePosition(new PointF(x,y));
            }
            if (localName.equals("barell")) {
            	
                weaponPart=3;
                Integer x = Integer.parseInt(atts.getValue("x")),
                		y = Integer.parseInt(atts.getValue("y"));

                _weapons.elementAt(weaponID-1).setBarellPosition(new PointF(x,y));
            }
            if (localName.equals("mouth")) {
            	
            	weaponPart=4;
                Integer x = Integer.parseInt(atts.getValue("x")),
                		y = Integer.parseInt(atts.getValue("y"));

                _weapons.elementAt(weaponID-1).setMouthPosition(new PointF(x,y));
            }

            // The menu placement attributes are optional and default to 0, scale included; the
            // stat, price and mark attributes are required.
            if (localName.equals("upg")) {
            	
                String name = atts.getValue("name");
                int	all = Integer.parseInt(atts.getValue("all"));

                boolean isGrenadeLauncher = Boolean.parseBoolean(atts.getValue("isGrenadeLauncher"));
                
                int	h_accuracy = Integer.parseInt(atts.getValue("accuracy")),
					h_damage = Integer.parseInt(atts.getValue("damage")),
            		h_fireRate = Integer.parseInt(atts.getValue("fireRate")),
            		h_cadence = Integer.parseInt(atts.getValue("cadence")),
            		h_reloadSpeed = Integer.parseInt(atts.getValue("reloadSpeed")),
            		h_ammoQuantity = Integer.parseInt(atts.getValue("ammoQuantity"));
                int h_Price = Integer.parseInt(atts.getValue("price"));
                boolean bought = Boolean.parseBoolean(atts.getValue("bought"));

                float h_markPositionX = Float.parseFloat(atts.getValue("markX")),
						h_markPositionY = Float.parseFloat(atts.getValue("markY"));
                
                int	h_menu_x=0,
                	h_menu_y=0;
                float h_menu_scale=0;
                
                String tmp;
                if((tmp = atts.getValue("upgradeMenu_x"))!=null)
                	h_menu_x = Integer.parseInt(tmp);
                if((tmp = atts.getValue("upgradeMenu_y"))!=null)
                	h_menu_y = Integer.parseInt(tmp);
                if((tmp = atts.getValue("upgradeMenu_scale"))!=null)
                	h_menu_scale = Float.parseFloat(tmp);
                
                PointF markPos = new PointF(h_markPositionX, h_markPositionY);
                
                // An upg element that comes before any part element uses weaponPart's initial
                // value 0 and goes into the stock list.
                switch (weaponPart) {
                case 0:
                	_weapons.elementAt(weaponID-1).upgStock().add(new Upgrade(h_accuracy, h_damage, h_fireRate, h_cadence, h_reloadSpeed, h_ammoQuantity, h_Price, bought, markPos, new PointF(h_menu_x, h_menu_y), h_menu_scale, name, all, isGrenadeLauncher));
                	break;
                case 1:
                	_weapons.elementAt(weaponID-1).upgCart().add(new Upgrade(h_accuracy, h_damage, h_fireRate, h_cadence, h_reloadSpeed, h_ammoQuantity, h_Price, bought, markPos, new PointF(h_menu_x, h_menu_y), h_menu_scale, name, all, isGrenadeLauncher));
                	break;
                case 2:
                	_weapons.elementAt(weaponID-1).upgScope().add(new Upgrade(h_accuracy, h_damage, h_fireRate, h_cadence, h_reloadSpeed, h_ammoQuantity, h_Price, bought, markPos, new PointF(h_menu_x, h_menu_y), h_menu_scale, name, all, isGrenadeLauncher));
                	break;
                case 3:
                	_weapons.elementAt(weaponID-1).upgBarell().add(new Upgrade(h_accuracy, h_damage, h_fireRate, h_cadence, h_reloadSpeed, h_ammoQuantity, h_Price, bought, markPos, new PointF(h_menu_x, h_menu_y), h_menu_scale, name, all, isGrenadeLauncher));
                	break;
                case 4:
                	_weapons.elementAt(weaponID-1).upgMouth().add(new Upgrade(h_accuracy, h_damage, h_fireRate, h_cadence, h_reloadSpeed, h_ammoQuantity, h_Price, bought, markPos, new PointF(h_menu_x, h_menu_y), h_menu_scale, name, all, isGrenadeLauncher));
                	break;
                }
            }

            // ammo1 and ammo2 each set the price, purchase batch size and owned count for the
            // current weapon's two ammo slots.
            if (localName.equals("ammo1")) {
            	Integer ammoPrice = Integer.parseInt(atts.getValue("ammoPrice"));
                Integer buyQuantity = Integer.parseInt(atts.getValue("buyQuantity"));
                Integer boughtQuantity = Integer.parseInt(atts.getValue("boughtQuantity"));

                _weapons.elementAt(weaponID-1).setAmmo1_price(ammoPrice);
                _weapons.elementAt(weaponID-1).setAmmo1_buyQuantity(buyQuantity);
                _weapons.elementAt(weaponID-1).setAmmo1_boughtQuantity(boughtQuantity);
            }
        	
            if (localName.equals("ammo2")) {
                Integer ammoPrice = Integer.parseInt(atts.getValue("ammoPrice"));
                Integer buyQuantity = Integer.parseInt(atts.getValue("buyQuantity"));
                Integer boughtQuantity = Integer.parseInt(atts.getValue("boughtQuantity"));

                _weapons.elementAt(weaponID-1).setAmmo2_price(ammoPrice);
                _weapons.elementAt(weaponID-1).setAmmo2_buyQuantity(buyQuantity);
                _weapons.elementAt(weaponID-1).setAmmo2_boughtQuantity(boughtQuantity);
            }
        }
        
    };

	/**
	 * Per-id texture sets read by the handler's switch; they must be loaded before parsing starts.
	 */
	public Vector<Vector<Texture2D>> tWeapon1,tWeapon2,tWeapon3,tWeapon4,tWeapon5,tWeapon6,tWeapon7,tWeapon8,tWeapon9,tWeapon10;
	public Vector<Vector<Texture2D>> tWeapon11, tWeapon12, tWeapon13, tWeapon14, tWeapon15, tWeapon16, tWeapon17, tWeapon18;

	/**
	 * Passed to every Weapon when it is constructed during parsing.
	 */
	public Hashtable<String, Object> dShopTextures;

	
}

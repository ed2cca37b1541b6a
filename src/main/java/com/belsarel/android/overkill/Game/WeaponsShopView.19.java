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

public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {

	public float screenShift; 
	Hashtable <String, Vector<Effect>> dShopEffects;
	Hashtable <String, Vector<Effect>> dWeaponEffects;
	public Hashtable <String, Object> dShopTextures;
    public PointF ratio = new PointF(0.0f, 0.0f);
    public Vector <Vector <Texture2D>> tWeapon1, tWeapon2, tWeapon3, tWeapon4, tWeapon5, tWeapon6, tWeapon7, tWeapon8, tWeapon9, tWeapon10, tWeapon11, tWeapon12, tWeapon13, tWeapon14, tWeapon15, tWeapon16, tWeapon17, tWeapon18;
	Vector <Weapon> _weapons;	
	int selectedWeapon;
    int weaponPart;
    int rankCounter;
    Rank higherRank = new Rank();
    Rank rank[] = new Rank[30];
    int higherRankIndex;
    boolean _iPad;
    boolean weaponsEffectEnded;

	Integer weaponID;
	boolean _capture;
	NSUserDefaults defaults;

	int totalScore;
     	    
    /**
     * SAX handler that fills _weapons and the rank table from the weapons XML. Child elements such
     * as positions, zoom, parts, upgrades and ammo always apply to the weapon whose element was
     * opened last, through the shared weaponID field.
     */
    private class WeaponsXMLHandler extends DefaultHandler {
    	
    	@Override
    	public void endElement(String uri, String localName, String qName)
    			throws SAXException {

    		if(localName.equals("weapons")){
    			for(int i = 0 ; i < _weapons.size(); i++){
    				// Without a saved game, every weapon's upgrade state is set here once all
    				// weapons are parsed. Such weapons may also meet the condition below, which
    				// calls setActualUpgrade on them a second time.
    				if(!defaults.boolForKey("saved"))
    					_weapons.elementAt(i).setActualUpgrade();

    				// weapons added in later versions get their upgrades reset for old saves
    				if(defaults.integerForKey("appVersion") < 15 && (i==12 || i==13 || i==14 || i==15 || i==16 || i==17))
						_weapons.elementAt(i).setActualUpgrade();
    			}
    		}

    	}

    	@Override
    	public void startElement(String uri, String localName, String qName,
    			Attributes attributes) {				
    		
    		// Uses qName when the parser supplies one, so the tag names below match whether or not
    		// the parser is namespace-aware.
    		if(qName != null && !qName.equals("")){
    			localName = qName;
    		}

    		String type = attributes.getValue("type");
    		if(type != null){
    			if(type.equals("rank")){
    		    	String title = attributes.getValue( "title" );
    		    	String pictureName = attributes.getValue( "pictureName" );
    		    	attributes.getValue("value");
    		    	int number = 0;
    		    	// A rank without exp counts as 0 experience.
    		    	if(attributes.getValue("exp") != null){
    		    		number = Integer.parseInt(attributes.getValue("exp"));
    		    	}
    		    	Rank r = new Rank();
    		    	r.exp = number;
    		    	r.name = title;
    		    	r.picName = pictureName;
    		    	// rank holds 30 entries, so a 31st rank element throws
    		    	// ArrayIndexOutOfBoundsException.
    		    	rank[rankCounter++] = r;
    		    	
    		    	// The candidate only moves down, to a rank still above totalScore. If
    		    	// higherRank.exp starts above every rank, the result is the next rank to
    		    	// reach. With totalScore 500 and ranks 0, 1000, 3000, rank 0 fails "> 500",
    		    	// 1000 becomes the candidate, and 3000 fails "<= 1000".
    		    	if(number <= higherRank.exp && number > totalScore){
    		    		higherRank.exp = number;
    		    		higherRankIndex = rankCounter - 1;
    		    	}
    			}
    		}
    		
    		
    		if(localName.equals("weapon")){
    			weaponID = Integer.parseInt(attributes.getValue( "id" ));
    		
    			String weaponName = attributes.getValue("name");									
				Integer accuracy = Integer.parseInt(attributes.getValue( "accuracy" ));
				Integer damage = Integer.parseInt(attributes.getValue( "damage" ));
				Integer fireRate = Integer.parseInt(attributes.getValue( "fireRate" ));
				Integer cadence = Integer.parseInt(attributes.getValue( "cadence" ));
				Integer reloadSpeed = Integer.parseInt(attributes.getValue( "reloadSpeed" ));
				Integer price = Integer.parseInt(attributes.getValue( "price" ));
				boolean bought = Boolean.parseBoolean(attributes.getValue( "bought" ));
				Vector <Vector <Texture2D>> tVectorTemp;
				tVectorTemp = new Vector <Vector <Texture2D>>();
				// Ids outside 1..18 get the new empty texture vector instead of a tWeapon list.
				switch (weaponID) {
				case 1:
					tVectorTemp = tWeapon1;					
					break;
				case 2:
					tVectorTemp = tWeapon2;					
					break;
				case 3:
					tVectorTemp = tWeapon3;					
					break;
				case 4:
					tVectorTemp = tWeapon4;					
					break;
				case 5:
					tVectorTemp = tWeapon5;					
					break;
				case 6:
					tVectorTemp = tWeapon6;					
					break;
				case 7:
					tVectorTemp = tWeapon7;					
					break;
				case 8:
					tVectorTemp = tWeapon8;					
					break;
				case 9:
					tVectorTemp = tWeapon9;					
					break;
				case 10:
					tVectorTemp = tWeapon10;					
					break;
				case 11:
					tVectorTemp = tWeapon11;					
					break;
				case 12:
					tVectorTemp = tWeapon12;					
					break;
				case 13:
					tVectorTemp = tWeapon13;					
					break;
				case 14:
					tVectorTemp = tWeapon14;					
					break;
				case 15:
					tVectorTemp = tWeapon15;					
					break;
				case 16:
					tVectorTemp = tWeapon16;					
					break;
				case 17:
					tVectorTemp = tWeapon17;					
					break;
				case 18:
					tVectorTemp = tWeapon18;					
					break;
				default:
					break;
				}
	    		_weapons.add(new Weapon(weaponID, weaponName, accuracy.floatValue(), damage.floatValue(), fireRate.floatValue(), cadence, reloadSpeed.floatValue(), price, bought, tVectorTemp, ratio, screenShift, dShopTextures, WeaponsShopView.this));
	    		// Weapons are appended in document order but looked up as weaponID-1, so ids must
	    		// start at 1 and run without gaps in order. For example, the third weapon element
	    		// must carry id 3, or its children land on another weapon or throw.
	    		_weapons.elementAt(weaponID-1).setWeaponName(weaponName);
    		}    													
    		if(localName.equals("weaponPosition")){
    			// Required attributes have no default. A missing one makes Integer.parseInt throw
    			// NumberFormatException and Float.parseFloat throw NullPointerException, while
    			// Boolean.parseBoolean treats it as false.
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setWeaponPosition(new PointF(x, y));
    			_weapons.elementAt(weaponID-1).setMarksPositionOnParts();
    		}    			
    		if(localName.equals("zoom")){
    			Float zoomMin = Float.parseFloat(attributes.getValue( "zoomMin" ));
    			Float zoomMax = Float.parseFloat(attributes.getValue( "zoomMax" ));
    			Float zoomForGunShop = Float.parseFloat(attributes.getValue( "zoomForGunShop" ));
    			Float centerOfZoomX = Float.parseFloat(attributes.getValue( "centerOfZoomX" ));
    			Float centerOfZoomY = Float.parseFloat(attributes.getValue( "centerOfZoomY" ));
    			_weapons.elementAt(weaponID-1).setZoomMin(zoomMin);
    			_weapons.elementAt(weaponID-1).setZoomMax(zoomMax);
    			_weapons.elementAt(weaponID-1).setZoomForGunShop(zoomForGunShop);
    			_weapons.elementAt(weaponID-1).setCenterOfZoom(new PointF(centerOfZoomX, centerOfZoomY));
    		}
    		if(localName.equals("transForGunShop")){
    			Float x = Float.parseFloat(attributes.getValue( "x" ));
    			Float y = Float.parseFloat(attributes.getValue( "y" ));    			
    			_weapons.elementAt(weaponID-1).setTransForGunShop(new PointF(x, y));
    		}
    		
    		if(localName.equals("stock")){
    			weaponPart = 0;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setStockPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("cart")){
    			weaponPart = 1;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setCartPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("scope")){
    			weaponPart = 2;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setScopePosition(new PointF(x, y));    			
    		}
    		if(localName.equals("barell")){
    			weaponPart = 3;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setBarellPosition(new PointF(x, y));    			
    		}
    		if(localName.equals("mouth")){
    			weaponPart = 4;
    			Integer x = Integer.parseInt(attributes.getValue( "x" ));    			
    			Integer y = Integer.parseInt(attributes.getValue( "y" ));
    			_weapons.elementAt(weaponID-1).setMouthPosition(new PointF(x, y));    			
    		}

    		if(localName.equals("upg")){
    			String upgName = attributes.getValue("name");
    			int all = Integer.parseInt(attributes.getValue( "all" ));
    			boolean isGrenadeLauncher = Boolean.parseBoolean(attributes.getValue( "isGrenadeLauncher" ));
    			int accuracy = Integer.parseInt(attributes.getValue( "accuracy" ));
    			int damage = Integer.parseInt(attributes.getValue( "damage" ));
    			int fireRate = Integer.parseInt(attributes.getValue( "fireRate" ));
    			int cadence = Integer.parseInt(attributes.getValue( "cadence" ));
    			int reloadSpeed = Integer.parseInt(attributes.getValue( "reloadSpeed" ));
    			int ammoQuantity = Integer.parseInt(attributes.getValue( "ammoQuantity" ));
    			int price = Integer.parseInt(attributes.getValue( "price" ));
    			boolean bought = Boolean.parseBoolean(attributes.getValue( "bought" ));
    			float markX = Float.parseFloat(attributes.getValue( "markX" ));
    			float markY = Float.parseFloat(attributes.getValue( "markY" ));
    			int upgradeMenu_x = 0, upgradeMenu_y = 0;
    			float upgradeMenu_scale= 0.0f;
    			// The upgrade-menu placement is optional and falls back to (0, 0) with scale 0.
    			if(attributes.getValue( "upgradeMenu_x" ) != null){
	    			upgradeMenu_x = Integer.parseInt(attributes.getValue( "upgradeMenu_x" ));
    			}
    			if(attributes.getValue( "upgradeMenu_y" ) != null){
	    			upgradeMenu_y = Integer.parseInt(attributes.getValue( "upgradeMenu_y" ));
    			}
    			if(attributes.getValue( "upgradeMenu_scale" ) != null){
	    			upgradeMenu_scale = Float.parseFloat(attributes.getValue( "upgradeMenu_scale" ));
    			}
    			PointF mark = new PointF(markX, markY);
    			
    			// An upg element goes to the part opened most recently (stock, cart, scope, barell
    			// or mouth). Any upg that comes before the first part element falls to stock,
    			// because weaponPart starts at 0. Any other weaponPart value drops the upgrade
    			// silently.
    			switch (weaponPart){
    			case 0:
    				_weapons.elementAt(weaponID-1).upgStock().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 1:
    				_weapons.elementAt(weaponID-1).upgCart().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 2:
    				_weapons.elementAt(weaponID-1).upgScope().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 3:
    				_weapons.elementAt(weaponID-1).upgBarell().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			case 4:
    				_weapons.elementAt(weaponID-1).upgMouth().add(new Upgrade(accuracy, damage, fireRate, cadence, reloadSpeed, ammoQuantity, price, bought, mark, new PointF(upgradeMenu_x, upgradeMenu_y), upgradeMenu_scale,  upgName, all, isGrenadeLauncher));
    				break;
    			default:
    				break;
    			}    				    			
    		}
    		if(localName.equals("ammo1")){
    			Integer ammoPrice = Integer.parseInt(attributes.getValue( "ammoPrice" ));
    			Integer buyQuantity = Integer.parseInt(attributes.getValue( "buyQuantity" ));
    			Integer boughtQuantity = Integer.parseInt(attributes.getValue( "boughtQuantity" ));
    			_weapons.elementAt(weaponID-1).setAmmo1_price(ammoPrice);
    			_weapons.elementAt(weaponID-1).setAmmo1_buyQuantity(buyQuantity);
    			_weapons.elementAt(weaponID-1).setAmmo1_boughtQuantity(boughtQuantity);
    		}    			
    		if(localName.equals("ammo2")){
    			Integer ammoPrice = Integer.parseInt(attributes.getValue( "ammoPrice" ));
    			Integer buyQuantity = Integer.parseInt(attributes.getValue( "buyQuantity" ));
    			Integer boughtQuantity = Integer.parseInt(attributes.getValue( "boughtQuantity" ));
    			_weapons.elementAt(weaponID-1).setAmmo2_price(ammoPrice);
    			_weapons.elementAt(weaponID-1).setAmmo2_buyQuantity(buyQuantity);
    			_weapons.elementAt(weaponID-1).setAmmo2_boughtQuantity(boughtQuantity) ;
    		}    			

    	}
    }

 


    /**
     * Steps every unfinished effect stored under imgName + "_" + effectName, for example "gunShop"
     * and "intro" give "gunShop_intro". Returns true when all have ended, and also when no effect
     * is stored under that key. Effects that have ended are not updated again.
     */
    public boolean updateTexturesWithEffect(String effectName, String imgName) {  
        boolean ended = true;
        boolean singleEnded;
        
        effectName = imgName + "_" + effectName;               
        Vector<Effect> effects = dShopEffects.get(effectName);
        if (effects == null) {
            return ended;
        }
        for (Effect e : effects) {        	
            singleEnded = e.isEnded();
            if (!singleEnded) {
            	// While capturing, each effect advances in one frame rather than by a normal step.
            	if(!_capture)
            		e.update();
            	else
            		e.updateInOneFrame();
                ended = false;
            }
        }
        return ended;
    }


    /**
     * Steps every effect under effectName + "_" + weaponName; this joins the names in the opposite
     * order to updateTexturesWithEffect. That key must exist in dWeaponEffects, because a null
     * lookup makes the loop throw NullPointerException. Sets weaponsEffectEnded to true only when
     * every effect has ended.
     */
    public void updateWeaponWithEffect(String effectName, String weaponName)
    {
    	// Shared gun shop and upgrade transitions are re-aimed at the selected weapon on every
    	// call. This keeps the transitions in step when selectedWeapon changes, and selectedWeapon
    	// must be a valid index into _weapons.
    	if(!_iPad){
    		// Entering upgrades scales from the shop zoom down to zoomMin and moves from the shop
    		// offset to the origin. The outro below reverses both.
    		dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomMin());
    		dWeaponEffects.get("gunUpgrades_weapon_intro_fromGunShop").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, 0));
    		dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    		dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(new PointF(0, 0), _weapons.elementAt(selectedWeapon).transForGunShop());

    		// The gun shop intro and outro slide between the weapon's shop offset and a point 1200
    		// units away on y.
    		dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), new PointF(0, -1200));
    		dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromPosition(new PointF(0, -1200), _weapons.elementAt(selectedWeapon).transForGunShop());
    		dWeaponEffects.get("gunUpgrades_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());
    		dWeaponEffects.get("gunUpgrades_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomMin(), _weapons.elementAt(selectedWeapon).zoomMin());

    		dWeaponEffects.get("gunShop_weapon_intro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    		dWeaponEffects.get("gunShop_weapon_outro").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
    	}

    	// weapon 3d
        effectName = effectName + "_" + weaponName;
    	weaponsEffectEnded = true;
        // Unlike updateTexturesWithEffect, effects that have ended still get update calls.
        for (Effect e : dWeaponEffects.get(effectName)) {
            if(!_capture)
            	e.update();
            else 
            	e.updateInOneFrame();
             
            if(!e.isEnded()){
            	weaponsEffectEnded = false;
            }
        }                             
    }
}

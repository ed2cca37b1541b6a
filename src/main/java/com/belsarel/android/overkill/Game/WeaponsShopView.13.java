package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.util.Log;
import android.view.KeyEvent;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

// Drawing of the weapon with its upgrade effects, hit-testing of the shop's on-screen rectangles,
// key handling, loading of the saved shop state and of the medal-based weapon locks.
// Members declared elsewhere in this class and used here:
//   private void loadLevelInfo()
//   public void setWeaponViewForType(int i)
//   public void updateTexturesAndTexts()
public class WeaponsShopView implements
		MultiplayerInvitationReceiver, UIAlertViewDelegate {
	Vector<Weapon> _weapons;
	public float screenShift = 0.0f;

	Hashtable<String, Vector<Effect>> dWeaponEffects;

	boolean _iPad = false;
	boolean _iPod4 = false;
	int selectedCamp = 0;

	public PointF ratio = new PointF(0, 0);

	int selectedWeapon    ;
	int selectedWeapon_next;
	int selectedUpgrade;
	boolean touchLocked;
	int outto = 0;
	int lastBoughtSelectedWeapon;
	int lastChangedWeapon;
	int money;
	int performDelayedAction = 0;
	int moneyBeforeShopping;
	int moneySpent;
	boolean goToMainmenu = false;
	MedalStore medalStore;
	int medals;
	NSUserDefaults defaults;
	int totalScore;
	int effectsCycleCounter;

	public void drawWeaponWithEffect(GL10 gl, String type, String weaponView)
	{
		// Unknown types leave weaponPart at 0, so they act as "stock" when matching the changing
		// part.
		int weaponPart = 0;		
		if (type.equals("stock"))
		{
			weaponPart = 0;
		}
		else if (type.equals("cart"))
		{
			weaponPart = 1;
		}
		else if (type.equals("scope"))
		{
			weaponPart = 2;
		}
		else if (type.equals("barell"))
		{
			weaponPart = 3;
		}
		else if (type.equals("mouth"))
		{
			weaponPart = 4;
		}
		
		// Effects are looked up per part and view. For example, "scope" with "changePart" reads
		// the "scope_changePart" list.
		String effectKey = new StringBuilder(String.valueOf(type)).append("_").append(weaponView).toString();
		PointF pos = new PointF(0, 0);
		Texture2D texture;
		
		PointF relPos = new PointF(0, 0);
			
		boolean vChange = false;
		boolean wChange;
		PointF t;
		float a, k;
		
		// Drawing order of the weapon parts depends on which scope and mouth are equipped
		int rotationPoint = 0; 
		int qType[] = new int[5]; 
		qType[rotationPoint++] = 0;
		
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0) 
		{
			qType[rotationPoint++] = 2; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 4;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0) 
		{
			qType[rotationPoint++] = 4; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 2;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0) 
		{
			qType[rotationPoint++] = 4; qType[rotationPoint++] = 2; qType[rotationPoint++] = 1; qType[rotationPoint++] = 3;
		}
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0 ) 
		{
			// Exactly one of the four branches above runs, so slots 1 to 4 always get a
			// permutation of parts 1 to 4 and slot 0 stays the stock (part 0).
			qType[rotationPoint++] = 1; qType[rotationPoint++] = 3; qType[rotationPoint++] = 4; qType[rotationPoint] = 2;
		}

		// These weapons override the order chosen above. Weapons 16 and 17 also draw the barrel
		// (part 3) first, before the stock.
		if (selectedWeapon_next == 10)
		{
			qType[1] = 4; qType[2] = 2; qType[3] = 3; qType[4] = 1;
		}
		if (selectedWeapon_next == 15)
		{
			qType[1] = 3; qType[2] = 2; qType[3] = 4; qType[4] = 1;
		}
		if (selectedWeapon_next == 16 || selectedWeapon_next == 17)
		{
			qType[0] = 3; qType[1] = 0; qType[2] = 2; qType[3] = 4; qType[4] = 1;
		}
		
		for (int i = 0; i < 5; i++)
		{
			int elementType = qType[i];
			vChange = false;
			t = new PointF(0, 0);
			a = 0;
			k = 0;
		
			// k is the starting scale. Outside the iPad and changePart cases it starts at 0, so
			// the part is drawn only as large as its effects' scale adds up to.
			if (_iPad) 
			{
				k = _weapons.elementAt(selectedWeapon).zoomMin();
			}
			else
			{
				if (weaponView == "changePart") 
				{
					k = _weapons.elementAt(selectedWeapon).zoomMin();
				}
			}
			
			if (weaponView == "changePart")
			{
				// In changePart, the part being changed starts fully transparent and gets its
				// alpha only from its effects. Every other part stays opaque.
				if (elementType == weaponPart)
				{
					a = 0.0f;
				}
				else
				{
					a = 1.0f;
				}
				
				// Weapon 16 with barrel upgrade 1 hides its mouth while any barrel change effect
				// is still running.
				if (selectedWeapon == 16 && elementType == 4 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[3] == 1)
				{
					boolean offEffectsEnded = true;
					for (Effect eff : dWeaponEffects.get("barell" + "_" + weaponView)){
						if (eff.isEnded() == false){
							offEffectsEnded = false;
							break;
						}
					}
					if (offEffectsEnded == false){
						a = 0.0f;
					}
				}
			}
		
			if ((weaponView.equals("changePart") && (elementType == weaponPart)) || weaponView.equals("changeWeapon") || 
				type.equals("gunUpgrades_weapon") || type.equals("gunShop_weapon"))
			{
					for (final Effect eff : dWeaponEffects.get(effectKey)) 
					{
						effectsCycleCounter++;
						wChange = false;
						vChange = false;
						
						vChange = eff.isChangePart();
						wChange = eff.isChangeWeapon();
						t.x = t.x + eff.position().x;
						t.y = t.y + eff.position().y;
						// Alpha and scale add up over all effects of the key, on top of the base
						// values set above.
						a = a + eff.alpha();
						k = k + eff.scale();
						
						if (wChange == true)
						{
							// The weapon is swapped only on the last pass (i == 4) and only once
							// the summed alpha is 0. That means the old weapon has fully faded out
							// before the next one's textures load.
							if (i == 4) 
							{
								if (a == 0.0f)
								{
									selectedWeapon = selectedWeapon_next;
								
								    setWeaponViewForType(selectedWeapon);
						    		updateTexturesAndTexts();	
								}
							}
						}
					}
			}

			// A changePart effect signals that the new upgrade takes effect now. The selected
			// upgrade is equipped into this part's slot before its texture is picked below.
			if (vChange == true)
			{
				_weapons.elementAt(selectedWeapon).equipedUpgrades()[elementType] = selectedUpgrade;
				updateTexturesAndTexts();
			}
			
			int j = ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(elementType)).size();
							
			// Parts with no upgrades at all are not drawn.
			if (j > 0)
			{					
				j = _weapons.elementAt(selectedWeapon).equipedUpgrades()[elementType];
					
				Vector<Texture2D> wWeapon = (Vector<Texture2D>) _weapons.elementAt(selectedWeapon).tWeapon().elementAt(elementType);
				
				if (wWeapon.size()> j)
				{
					Texture2D equipedTexture = wWeapon.elementAt(j);
				}
				
				texture = (Texture2D) ((Vector) _weapons.elementAt(selectedWeapon).tWeapon().elementAt(elementType)).elementAt(j);
				
				relPos.x =  _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(elementType).x();
				relPos.y = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(elementType).y();
				
				// Matches the mouth hiding above: with that barrel the mouth texture sits 2 right
				// and 41 up (y minus 41).
				if (selectedWeapon == 16 && elementType == 4 && _weapons.get(selectedWeapon).equipedUpgrades()[3] == 1 )
				{
					relPos.y -= 41;
					relPos.x += 2;
				}
				
				
				gl.glPushMatrix();

				if (_iPad) 
				{
					if (_iPod4)
					{
						gl.glTranslatef((t.x * ratio.x) - screenShift - 45, (t.y * ratio.y) - 20 , 0.0f);
					}
					else
					{
						gl.glTranslatef((t.x * ratio.x) - screenShift, t.y * ratio.y, 0.0f);
					}
				}
				else
				{
					if (weaponView == "changePart")
					{
						gl.glTranslatef((t.x * ratio.x)  - screenShift, t.y * ratio.y, 0.0f);
					}
					else
					{
						gl.glTranslatef(t.x - screenShift, t.y, 0.0f);
					}
				}
							
				gl.glScalef(k, k, 0.0f);
						
				// Below full alpha the texture is blended by its source alpha. At alpha 1 or more,
				// GL_ONE adds the source colour unscaled.
				if (a < 1.0f)
				{
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				else
				{
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
					
				gl.glColor4f(1.0f, 1.0f, 1.0f, a);
				gl.glTranslatef(relPos.x, relPos.y , 0);
					
				if (texture != null)
				{
					texture.drawAtPoint(gl, new PointF(0, 0));
				}
			
				// Colour is reset to opaque so later drawing is not tinted by this part's alpha.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				gl.glPopMatrix();
			}
		}
	}

	
	public boolean goToMainmenu()
	{
		return goToMainmenu;
	}
	
	@Override
	public void inviteAlert() {
		
	}

	/**
	 * r.y is the larger y bound; the rect covers y from r.y - height to r.y. The bounds are
	 * strict, so points on an edge miss.
	 */
	public boolean isInRect (CGRect r, PointF p)
	{
		// On iPad this changes the caller's rect in place. For example, x = 151 becomes (151 - 51)
		// * 1.13 = 113, and width 100 becomes 113.
		if (_iPad)
		{
			float k =  1.13f;
			r.setX((r.x() - 51) * k);
			r.setWidth(r.width() * k);
		}
		return p.x > r.x() && p.x < r.x() + r.width() && p.y < r.y() && p.y > r.y() - r.height();
	}
	
	/**
	 * position plus relativePosition is the texture's centre. The hit box is the texture size
	 * around it, widened by the given margins scaled by ratio. It returns false whenever the item
	 * is not drawn.
	 */
	public boolean isInTextureFromDictionary(Hashtable<String, Vector<Foundation>> dictionary, String texture, int i,
		                                     float top, float bottom, float right, float left, PointF pos) 
	{
		if (dictionary.get(texture).elementAt(i).isDrawTexture() == false)
		{
			return false;
		}
		else
		{
			float leftOfs = left * ratio.x;
			float rightOfs = right * ratio.x;
			float topOfs = top * ratio.y;
			float bottomOfs = bottom * ratio.y;
			
			Hashtable<String, Object> tDictionary = dictionary.get(texture).elementAt(i).textureDictionary();
			int tIndex = dictionary.get(texture).elementAt(i).textureIndex();
			
			Texture2D tt = (Texture2D) ((Vector) tDictionary.get(texture)).elementAt(tIndex);
			
			CGRect r = new CGRect(0, 0, 0, 0);
			r.setX(dictionary.get(texture).elementAt(i).position().x);
			r.setY(dictionary.get(texture).elementAt(i).position().y );		
			r.setX(r.x() + dictionary.get(texture).elementAt(i).relativePosition().x);
			r.setY(r.y() + dictionary.get(texture).elementAt(i).relativePosition().y);
			r.setWidth(((Texture2D) tt).getSize().x);
			r.setHeight(((Texture2D) tt).getSize().y);
			
			if (!_iPad) 
			{
				// On phones the centre is scaled by ratio and moved left by 46 scaled units. With
				// ratio.x = 1.5 and x = 100, that gives 150 - 69 = 81.
				r.setX((r.x() * ratio.x) - 46 * ratio.x);
				r.setY((r.y() * ratio.y)); 
			}
			
			if (_iPad) 
			{
				float k =  1.13f;
				r.setX((r.x() - 51) * k);
				r.setWidth(r.width() * k);
			}
			
			return (r.x() + r.width() / 2.0f + rightOfs > pos.x && r.x() - r.width() / 2.0f - leftOfs < pos.x &&
					r.y() + r.height() / 2.0f + topOfs > pos.y && r.y() - r.height() / 2.0f  - bottomOfs < pos.y);
		}
	}

	@Override
	public void inviteReceived() {
		goToMainmenu = true;
		// Sends the shop back to the main menu when an invitation arrives.
		outto = 5;
		
	}
	
	public boolean keyPressed(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		
		// Only the back key on ACTION_DOWN acts. Events with any other action are still reported
		// as handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back is not handled at once. It is queued as delayed action 1, and touches are
				// locked until that runs.
				performDelayedAction = 1;
				touchLocked = true;
			}
			else
			{
				handled = false;
			}
		}
		
		return handled;
	}

	public void load() {
		lastBoughtSelectedWeapon = defaults.integerForKey("lastBoughtSelectedWeapon");
		selectedWeapon = lastBoughtSelectedWeapon;
		selectedWeapon_next = lastBoughtSelectedWeapon;
		
		lastChangedWeapon = defaults.integerForKey("lastChangedWeapon");
		// This runs after the selection was taken from the saved last bought weapon. From here on,
		// lastBoughtSelectedWeapon holds the last changed weapon.
		lastBoughtSelectedWeapon = lastChangedWeapon; 
		
		money = defaults.integerForKey("money"); 
		moneyBeforeShopping = money;
		
		Log.d("CAMP_MONEY", "" + money);
		
		
		moneySpent = defaults.integerForKey("moneySpent"); 
		
		selectedCamp = defaults.integerForKey("selectedCamp");
		
		totalScore = defaults.integerForKey("totalScore");
		
		// Weapons added in later app versions are not in older saves
		int count = _weapons.size();
		// Each older save version lacks two weapons, which are skipped here. For example, 18
		// weapons with appVersion 12 loads only weapons 0 to 11.
		if (defaults.integerForKey("appVersion")<13)
			count-=2;
		if (defaults.integerForKey("appVersion")<14)
			count-=2;		
		if (defaults.integerForKey("appVersion")<15)
			count-=2;		
		
		
		for (int i = 0; i < count; i++) {
			
			String key = "weapon" + i + "_bought";
			boolean b = defaults.boolForKey(key); 
			
			_weapons.elementAt(i).setBought(b); 
			
			if (_weapons.elementAt(i).bought())
			{
				key = "weapon" + i + "_equiped_stock";
				// The game copy and the shop copy of the equipped upgrades both start from the
				// same saved value.
				_weapons.elementAt(i).equipedUpgrades_forGame()[0] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[0] = defaults.integerForKey(key);
		
				key = "weapon" + i + "_equiped_cart";
				_weapons.elementAt(i).equipedUpgrades_forGame()[1] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[1] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_scope";
				_weapons.elementAt(i).equipedUpgrades_forGame()[2] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[2] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_barell";
				_weapons.elementAt(i).equipedUpgrades_forGame()[3] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[3] = defaults.integerForKey(key);
	
				key = "weapon" + i + "_equiped_mouth";  
				_weapons.elementAt(i).equipedUpgrades_forGame()[4] = defaults.integerForKey(key);
				_weapons.elementAt(i).equipedUpgrades()[4] = defaults.integerForKey(key);
	
				for (int j = 0; j< 5; j++)
				{
					for (int k = 0; k < ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).size(); k++)
					{
						key = "weapon" + i + "_allUpgrades";
						b = defaults.boolForKey(key);
						
						// With the allUpgrades flag, every upgrade of each part is marked bought.
						// The slot ends up equipped with the last upgrade, because each k
						// overwrites the one before.
						if (b)
						{
							((Upgrade) ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).elementAt(k)).setBought(true);
							_weapons.elementAt(i).equipedUpgrades_forGame()[j] = k;
							_weapons.elementAt(i).equipedUpgrades()[j] = k;
						}
						else
						{
							key = "weapon" + i + "_part" + j + "_upgrade" + k + "_bought";
							b = defaults.boolForKey(key); 
							((Upgrade) ((Vector) _weapons.elementAt(i).upgrades().elementAt(j)).elementAt(k)).setBought(b); 
						}
					}
				}	
				 
				key = "weapon" + i + "_allUpgrades";
				// The flag is cleared after one load, so it grants the upgrades only once.
				defaults.setBool(false, key); 
			}
			 		
			// Ammo quantities are loaded for every weapon in range, bought or not.
			key = "weapon" + i + "_ammo1Quantity";
		    int ammo1Quantity = defaults.integerForKey(key);
		    
		    _weapons.elementAt(i).setAmmo1_boughtQuantity(ammo1Quantity); 		    
			key = "weapon" + i + "_ammo2Quantity";
		    _weapons.elementAt(i).setAmmo2_boughtQuantity(defaults.integerForKey(key)); 
		}
		
		loadLevelInfo();
	}
	
	public void loadMedals(boolean resetMedals){
		medalStore = new MedalStore();
		medalStore.initWeapons();
			
		int medalsToAward;
		int mc = NSUserDefaults.standardUserDefaults().integerForKey("MedalCountString");
		// On reset, 3 medals are awarded only when the stored medal count is 0. Weapons 0 to 11
		// get their default locks.
		if (resetMedals){
			if (mc==0){
				medalsToAward = 3;
				TapjoyManager.getInstance().awardMedals(medalsToAward);
			}			
			
			_weapons.elementAt(0).setLock(false);
			_weapons.elementAt(1).setLock(false);
			_weapons.elementAt(2).setLock(false);
			_weapons.elementAt(3).setLock(false);
			_weapons.elementAt(4).setLock(false);
			_weapons.elementAt(5).setLock(true);
			_weapons.elementAt(6).setLock(true);
			_weapons.elementAt(7).setLock(false);
			_weapons.elementAt(8).setLock(true);
			_weapons.elementAt(9).setLock(true);
			_weapons.elementAt(10).setLock(true);
			_weapons.elementAt(11).setLock(false);
		}
		
		// Each older save version locks the two weapons it lacks and writes those locks back, so
		// the loop below reads them.
		if (defaults.integerForKey("appVersion")<13){
			int v;
			boolean b;
			_weapons.elementAt(12).setLock(true);
			_weapons.elementAt(13).setLock(true);
			for (v = 12; v<14; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		if (defaults.integerForKey("appVersion")<14){
			int v;
			boolean b;
			_weapons.elementAt(14).setLock(true);
			_weapons.elementAt(15).setLock(true);
			for (v = 14; v<16; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		if (defaults.integerForKey("appVersion")<15){
			int v;
			boolean b;
			_weapons.elementAt(16).setLock(true);
			_weapons.elementAt(17).setLock(true);
			for (v = 16; v<18; v++){
				b = _weapons.elementAt(v).isLocked();
				NSUserDefaults.standardUserDefaults().setBool(b, "weapon"+v+"_lock");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}	
		
		int medalCount = 0;
		// The bound is fixed at 18, so _weapons must hold at least 18 entries. Without a reset,
		// every lock comes from storage.
		for (int weaponId = 0; weaponId<18; weaponId++){
			boolean lockWeapon = NSUserDefaults.standardUserDefaults().boolForKey("weapon"+weaponId+"_lock");
			if (!resetMedals)
				_weapons.elementAt(weaponId).setLock(lockWeapon);
			
			// Weapons with no medal store item get 0 medals.
			if (medalStore.getMedalStoreItemForKey("weapon"+weaponId)!=null){
				medalCount = medalStore.getMedalStoreItemForKey("weapon"+weaponId).om;
			}
			else{
				medalCount = 0;
			}
			_weapons.elementAt(weaponId).setMedals(medalCount);
		}
			
		medals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
		
		MedalStoreItem item;
		int upgradeId;
		for (int w = 0; w<medalStore.itemsCount(); w++){
			item = medalStore.getMedalStoreItemAtIndex(w);
			if (item.type.equals("scope")||item.type.equals("stock")||item.type.equals("barell")||item.type.equals("mouth")||item.type.equals("cart")){
				// The last character of the item name is the upgrade index
				String upgradeKey = new String (item.name);
				// Only one digit is read, so upgrade indexes from 0 to 9 are supported. A name
				// ending in "2" sets the medals of upgrade 2 of that part.
				upgradeId = Integer.parseInt(upgradeKey.substring(upgradeKey.length() - 1));
				if (item.type.equals("scope")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgScope().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("stock")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgStock().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("barell")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgBarell().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("mouth")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgMouth().elementAt(upgradeId)).setMedals(item.om);
				}
				if (item.type.equals("cart")){
					((Upgrade) _weapons.elementAt(item.weaponId).upgCart().elementAt(upgradeId)).setMedals(item.om);
				}
			}
		}
	}
	
}

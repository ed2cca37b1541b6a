/*
 * Builds and uses a shop screen's animation tables and selection state: setWeaponEffects fills
 * dWeaponEffects with named sequences of Effect steps, and setWeaponViewForType later rewrites
 * some of those steps for the selected weapon, so it must run after the table is filled or the
 * lookups throw a NullPointerException. setWeaponViewForType also picks the first weapon part with
 * more than one upgrade and reads its equipped upgrade. setWeaponTableArrows toggles two arrow
 * textures from the table's last scroll position. toMenu records the current state, saves, and
 * flags the switch to the main menu.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {

	/**
	 * Maps a sequence name to the ordered Effect steps played for it; every call to
	 * setWeaponEffects replaces the whole table.
	 */
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	/**
	 * Texture groups by name; setWeaponTableArrows expects "shop_gunShop_weaponsTable_arrows" to
	 * hold at least two entries, index 0 for the up arrow and index 1 for the down arrow.
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	SingletonSoundManager sharedSoundManager;
	Vector<Weapon> _weapons;
	Context _context;
	
	boolean _touchBlocked;
	int _state;
	int _prevState;
	int _shopState;
	
	public void setWeaponEffects() {
        Vector<Effect> weaponEffects;
        Effect effect;
		
		// A fresh table is made here, so any Effect objects that setWeaponViewForType changed
		// before are dropped and return to the values set below.
		dWeaponEffects = new Hashtable<String, Vector<Effect>>();
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		// Intro and outro use the same two points in reverse order, (0,-1200) to (0,0) and back,
		// so one mirrors the other.
		effect.setFromPosition(new PointF(0.0f, -1200.0f), new PointF(0.0f, 0.0f));
        weaponEffects.addElement(effect);
		dWeaponEffects.put("gunUpgrades_weapon_intro", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -1200.0f));
        weaponEffects.addElement(effect);
		dWeaponEffects.put("gunUpgrades_weapon_outro", weaponEffects);
		
		// The two layouts differ only in setFromScale, 0 here and 1 in the other branch, and in
		// the other branch's endOfEffect calls; both keys are always filled.
		if (_iPad) {
	        weaponEffects = new Vector<Effect>();
			effect = new Effect(320, 0, true, 0, false);
			effect.setFromAlpha(1.0f, 1.0f);
			effect.setFromScale(0.0f, 0.0f);
			effect.setFromPosition(new PointF(0.0f, -150.0f), new PointF(0.0f, 0.0f));
	        weaponEffects.addElement(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", weaponEffects);
			
	        weaponEffects = new Vector<Effect>();
			effect = new Effect(320, 0, true, 0, false);
			effect.setFromAlpha(1.0f, 1.0f);
			effect.setFromScale(0.0f, 0.0f);
			effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -150.0f));
	        weaponEffects.addElement(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", weaponEffects);
		}
		else {
	        weaponEffects = new Vector<Effect>();
			effect = new Effect(320, 0, true, 0, false);
			effect.setFromAlpha(1.0f, 1.0f);
			effect.setFromScale(1.0f, 1.0f);
			effect.setFromPosition(new PointF(0.0f, -150.0f), new PointF(0.0f, 0.0f));
			effect.endOfEffect();
	        weaponEffects.addElement(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", weaponEffects);
			
	        weaponEffects = new Vector<Effect>();
			effect = new Effect(320, 0, true, 0, false);
			effect.setFromAlpha(1.0f, 1.0f);
			effect.setFromScale(1.0f, 1.0f);
			effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -150.0f));
			effect.endOfEffect();
	        weaponEffects.addElement(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", weaponEffects);
		}
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, -1200.0f), new PointF(0.0f, -150.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("gunShop_weapon_intro", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(320, 0, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, -150.0f), new PointF(0.0f, -1200.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("gunShop_weapon_outro", weaponEffects);
		
        // A cross-fade at a fixed point: alpha goes 1 to 0, then 0 to 1 on a second step, and only
        // that second step carries the change-weapon flag. On non-iPad layouts
        // setWeaponViewForType overwrites the position and scale of both steps.
        weaponEffects = new Vector<Effect>();
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromPosition(new PointF(0.0f, -150.0f), new PointF(0.0f, -150.0f));
		effect.setFromAlpha(1.0f, 0.0f);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromPosition(new PointF(0.0f, -150.0f), new PointF(0.0f, -150.0f));
		effect.setFromAlpha(0.0f, 1.0f);
		effect.setChangeWeapon(true);
        weaponEffects.addElement(effect);
		dWeaponEffects.put("gunShop_weapon_changeWeapon", weaponEffects);
		
        // Each part-change sequence has the same shape: an "out" sound step, an "in" sound step
        // with a larger second number, a move away from the origin, then a move back with the
        // change-part flag. For the stock the offset is (0,500).
        weaponEffects = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("stock_out", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("stock_in", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, 500.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 500.0f), new PointF(0.0f, 0.0f));
		effect.setChangePart(true);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("stock_changePart", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("cart_out", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(0, 600, false, 0, false);
		effect.playSound("cart_in", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(300, 0, false, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(-160.0f, 0.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(300, 300, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(-160.0f, 0.0f), new PointF(0.0f, 0.0f));
		effect.setChangePart(true);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("cart_changePart", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("scope_out", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(0, 400, false, 0, false);
		effect.playSound("scope_in", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(200.0f, 0.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(200.0f, 0.0f), new PointF(0.0f, 0.0f));
		effect.setChangePart(true);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("scope_changePart", weaponEffects);

        // The barrel sequence plays one sound and fades alpha out and in without moving; the
        // change-part flag is on the fade-in step.
        weaponEffects = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("barell", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1.0f, 0.0f);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(0.0f, 1.0f);
		effect.setChangePart(true);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("barell_changePart", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("mouth_out", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("mouth_in", sharedSoundManager);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(400, 0, false, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, 0.0f), new PointF(0.0f, -720.0f));
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		effect = new Effect(400, 400, true, 0, false);
		effect.setFromAlpha(1.0f, 1.0f);
		effect.setFromPosition(new PointF(0.0f, -720.0f), new PointF(0.0f, 0.0f));
		effect.setChangePart(true);
		effect.endOfEffect();
        weaponEffects.addElement(effect);
		dWeaponEffects.put("mouth_changePart", weaponEffects);
		
        weaponEffects = new Vector<Effect>();
	}
	
	/**
	 * Picks which of the two arrow textures to draw. For example x = 40 is at most 53, so index 0
	 * is hidden, index 1 is shown, arrowUP becomes false and arrowDOWN true. A NaN x matches
	 * neither branch and leaves everything unchanged.
	 */
	public void setWeaponTableArrows() {
		if (weaponTable_lastPosition.x <= 53.0f) {
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
			showWeaponTable_arrowUP = false;
			showWeaponTable_arrowDOWN = true;
		}
		else if (weaponTable_lastPosition.x > 53.0f) {
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
			showWeaponTable_arrowUP = true;
			showWeaponTable_arrowDOWN = false;
		}
	}
	
	/**
	 * Starts at (0,0), so a call before any scrolling takes the first branch of
	 * setWeaponTableArrows.
	 */
	PointF weaponTable_lastPosition = new PointF(0, 0);
	
	/**
	 * Does nothing while weaponEditor is set. It reads selectedWeapon as an index into _weapons,
	 * so that index must be valid.
	 */
	public void setWeaponViewForType(int view) {
		if (weaponEditor)
			return;
		
		// Outside the iPad layout, both change-weapon steps and the outro-to-gun-shop step get the
		// selected weapon's gun-shop zoom and translation as both their start and end values. The
		// weapon therefore holds still at that placement instead of at the fixed (0,-150) offset.
		if (!_iPad) {
			dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
			dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), _weapons.elementAt(selectedWeapon).transForGunShop());
			dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
			dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), _weapons.elementAt(selectedWeapon).transForGunShop());
			dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
			dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(_weapons.elementAt(selectedWeapon).transForGunShop(), _weapons.elementAt(selectedWeapon).transForGunShop());
		}
		
		// select the first part that offers more than one upgrade
		for (int i = 0; i < 5; i++) {
			if (((Vector<?>) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() > 1) {
				selectedPart = i;
				selectedPart_next = i;
				
				break;
			}
		}
		
		// The selected upgrade is whatever the weapon has equipped for the chosen part, so the
		// view opens on the current choice.
		selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
	}

	boolean showWeaponTable_arrowDOWN;
	boolean showWeaponTable_arrowUP;

	int outto;
	
	int selectedPart;
	int selectedUpgrade;
	int selectedWeapon;
	int selectedPart_next;
	
	boolean goToMainmenu;
	
	/**
	 * When set, setWeaponViewForType returns at once and leaves the selection alone.
	 */
	boolean weaponEditor;
	/**
	 * Chooses between the two effect layouts in setWeaponEffects and skips the per-weapon rewrite
	 * in setWeaponViewForType.
	 */
	boolean _iPad;
	
	/**
	 * Shows a three-button alert with this object as its delegate; tag 1001 lets the delegate
	 * callback tell this alert apart from others.
	 */
	public void showRateIt() {
		UIAlertView view = UIAlertView.initWithTitle(_context, "", "Rate Overkill, so we can continue with updates.", this, "Never", "Rate it!", "Later");
		view.tag = 1001;
		view.show();
	}
	
	/**
	 * Always reports false, whatever the current state.
	 */
	public boolean stillPlaying() {
		return false;
	}
	
	/**
	 * The current state is copied into _prevState before it is overwritten with 0, so the screen
	 * being left stays on record.
	 */
	public void toMenu() {
		_prevState = _state;
		_state = 0;
		
		_shopState = 5;
		
		// Saving happens after the state fields change, so what is stored already reflects the
		// switch to the menu.
		save();
		
		goToMainmenu = true;
	
		outto = 1;
		
		// Touch input is unblocked so the menu can take input at once.
		_touchBlocked = false;
	}
	
}

package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
	private static final int SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION = 320;
	private static final int SHOP_ANIM_IN_TRANSITION_DURATION = 320;
	private static final int SHOP_ANIM_OUT_TRANSITION_DURATION = 320;

	private static final int STATE_GAME = 0;

	private static final int _ShopState_anim = 5;
	
	/**
	 * Upgrade button states: stopped for a bought upgrade, canBuy when the medals or money
	 * suffice, and none otherwise.
	 */
	private static final int _gunUpgrades_State_stopped = 0;
	private static final int _gunUpgrades_State_canBuy = 1;
	private static final int _gunUpgrades_State_none = 2;

    Vector<Weapon> _weapons;
    Context _context;
	int _state;
	boolean _iPad;
	boolean weaponEditor;
    int selectedWeapon;
    int _prevState;
    PointF weaponTable_lastPosition = new PointF(0, 0);
    boolean goToMainmenu;
    boolean _touchBlocked;
	int medals;
	int money;
    int selectedPart;
    int selectedPart_next;
    int selectedUpgrade;
    int _subGunUpgradesState;
    int _shopState;
    int _prevSubGunUpgradesState;
	int outto;

	boolean showWeaponTable_arrowUP;
	boolean showWeaponTable_arrowDOWN;
	
	//shop
	public PointF ratio = new PointF(0, 0);
    Texture2D[] _texture = new Texture2D[31];
    Hashtable<String, Vector<Effect>> dWeaponEffects;
    Hashtable<String, Vector<Effect>> dShopEffects;
    Hashtable<String, Vector<Foundation>> dShopTexValues;

    SingletonSoundManager sharedSoundManager;

	// sets up all weapon effects
	public void setWeaponEffects() {
		Effect effect;

		dWeaponEffects = new Hashtable<String, Vector<Effect>>();
		Vector<Effect> array;

		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_IN_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		// The upgrades view rests at y 0 and the gun shop at y -150. The intro, outro and
		// fromGunShop groups slide between those positions and y -1200.
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, 0));
		array.add(effect);
		dWeaponEffects.put("gunUpgrades_weapon_intro", array);
		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -1200));
		array.add(effect);
		dWeaponEffects.put("gunUpgrades_weapon_outro", array);

		array = new Vector<Effect>();
		// On iPad these steps scale from 0. On a phone they start at 1, and setWeaponViewForType
		// later replaces the scale and position of outro_toGunShop with the selected weapon's gun
		// shop zoom.
		if (_iPad) {
			effect = new Effect(SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(0, 0);
			effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", array);
			array = new Vector<Effect>();
			effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(0, 0);
			effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", array);

			array = new Vector<Effect>();
		} else {
			effect = new Effect(SHOP_ANIM_IN_FROM_SHOP_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(1f, 1f);
			effect.setFromPosition(new PointF(0, -150), new PointF(0, 0));
			effect.endOfEffect();
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_intro_fromGunShop", array);
			array = new Vector<Effect>();
			effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
			effect.setFromAlpha(1f, 1f);
			effect.setFromScale(1f, 1f);
			effect.setFromPosition(new PointF(0, 0), new PointF(0, -150));
			effect.endOfEffect();
			array.add(effect);
			dWeaponEffects.put("gunUpgrades_weapon_outro_toGunShop", array);

			array = new Vector<Effect>();
		}

		effect = new Effect(SHOP_ANIM_IN_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -1200), new PointF(0, -150));
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_intro", array);
		array = new Vector<Effect>();
		effect = new Effect(SHOP_ANIM_OUT_TRANSITION_DURATION, 0, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -1200));
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_outro", array);

		array = new Vector<Effect>();
		// The change weapon group fades out, and the second step fades back in with
		// setChangeWeapon(true). Both steps stay at the gun shop offset of y -150.
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
		effect.setFromAlpha(1f, 0f);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromPosition(new PointF(0, -150), new PointF(0, -150));
		effect.setFromAlpha(0f, 1f);
		effect.setChangeWeapon(true);
		array.add(effect);
		dWeaponEffects.put("gunShop_weapon_changeWeapon", array);

		// weapon parts
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("stock_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("stock_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, 500));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 500), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("stock_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("cart_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 600, false, 0, false);
		effect.playSound("cart_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(300, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(-160, 0));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(300, 300, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(-160, 0), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("cart_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("scope_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 400, false, 0, false);
		effect.playSound("scope_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(200, 0));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(200, 0), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("scope_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("barell", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 0, false, 0, false);
		effect.setFromAlpha(1f, 0f);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(200, 200, true, 0, false);
		effect.setFromAlpha(0f, 1f);
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("barell_changePart", array);
		array = new Vector<Effect>();
		effect = new Effect(0, 0, false, 0, false);
		effect.playSound("mouth_out", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(0, 800, false, 0, false);
		effect.playSound("mouth_in", sharedSoundManager);
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(400, 0, false, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, 0), new PointF(0, -720));
		effect.endOfEffect();
		array.add(effect);
		effect = new Effect(400, 400, true, 0, false);
		effect.setFromAlpha(1f, 1f);
		effect.setFromPosition(new PointF(0, -720), new PointF(0, 0));
		effect.setChangePart(true);
		effect.endOfEffect();
		array.add(effect);
		dWeaponEffects.put("mouth_changePart", array);

		array = new Vector<Effect>();
	}
	
	/**
	 * 53 is the split point. Exactly one of the two table arrows is drawn, and the flags mirror
	 * the textures.
	 */
	public void setWeaponTableArrows(){
		if(weaponTable_lastPosition.x <= 53){
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(false);
			dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(true);
			showWeaponTable_arrowUP = false;
			showWeaponTable_arrowDOWN = true;
		}else{
			if(weaponTable_lastPosition.x > 53){
				dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(0).setDrawTexture(true);
				dShopTexValues.get("shop_gunShop_weaponsTable_arrows").elementAt(1).setDrawTexture(false);
				showWeaponTable_arrowUP = true;
				showWeaponTable_arrowDOWN = false;
			}
		}		
	}
	
	/**
	 * On a phone, copies the selected weapon's gun shop zoom and offset into both change weapon
	 * steps and the outro to the gun shop. selectedWeapon must be a valid index into _weapons.
	 */
	public void setWeaponViewForType(int type) {
		if (!weaponEditor) {
			if (!_iPad) {
				// zoom gun view on a phone
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(0).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunShop_weapon_changeWeapon").elementAt(1).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
				dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromScale(_weapons.elementAt(selectedWeapon).zoomForGunShop(), _weapons.elementAt(selectedWeapon).zoomForGunShop());
				dWeaponEffects.get("gunUpgrades_weapon_outro_toGunShop").elementAt(0).setFromPosition(
						_weapons.elementAt(selectedWeapon).transForGunShop(),
						_weapons.elementAt(selectedWeapon).transForGunShop());
			}

			// select the first part that has more than one upgrade
			for (int i = 0; i < 5; i++) {
				if (((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(i)).size() > 1) {
					selectedPart = i;
					selectedPart_next = i;
					break;
				}
			}
			// The shown upgrade starts as the one equipped on the chosen part.
			selectedUpgrade = _weapons.elementAt(selectedWeapon).equipedUpgrades()[selectedPart];
		}
	}
	
	/**
	 * Resets every step stored under what + "_" + where and returns the largest duration plus
	 * delay among them, which is the time until the whole group ends. Returns 0 when no group has
	 * that key.
	 */
	public int resetEffect(String what, String where) {
		Vector<Effect> ef_arr;
		int timeE, ckd_timeE;
		timeE = 0;
		ef_arr = dShopEffects.get(what + "_" + where);
		if (ef_arr != null) {
			for (Effect effect : ef_arr) {
				ckd_timeE = (int) (effect.stepDuration() + effect.stepDelay());
				timeE = (ckd_timeE > timeE) ? ckd_timeE : timeE;
				effect.resetEffect();
			}	
			return timeE;
		}else return timeE;
	}
	
	/**
	 * Same as resetEffect but for weapon groups. The key, for example "stock" + "_" +
	 * "changePart", must exist in dWeaponEffects.
	 */
	public int resetWeaponEffect(String what, String where) {
		Effect effect;
		Vector<Effect> ef_arr;
		int timeE, ckd_timeE;
		timeE = 0;
		ef_arr = dWeaponEffects.get(what + "_" + where);
		for (int i = 0; i < ef_arr.size(); i++) {
			effect = ef_arr.elementAt(i);
			ckd_timeE = (int) (effect.stepDuration() + effect.stepDelay());
			timeE = (ckd_timeE > timeE) ? ckd_timeE : timeE;
			effect.resetEffect();
		}
		return timeE;
	}
	
	
	public void setSubmenu_gunUpgrade_table() {
		if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
				.elementAt(selectedUpgrade)).bought()) {
			// Both branches set stopped, so any bought upgrade ends in stopped whether or not it
			// is equipped for the game.
			if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] == selectedUpgrade) {
			_prevSubGunUpgradesState = _subGunUpgradesState;
			_subGunUpgradesState = _gunUpgrades_State_stopped;
			}else{
			_prevSubGunUpgradesState = _subGunUpgradesState;
			_subGunUpgradesState = _gunUpgrades_State_stopped;	
			}
		} else {
			// check medals
			if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).medals() > 0 && ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).medals() <= medals) {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_canBuy;
			} else {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_none;
			}
			// Upgrades with zero medals are decided by money alone here. Medal upgrades keep the
			// state set just above, because this else branch only changes the state when medals()
			// is 0.
			if (money >= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
					.elementAt(selectedUpgrade)).price()
					&& ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
							.elementAt(selectedUpgrade)).medals() == 0) {
				_prevSubGunUpgradesState = _subGunUpgradesState;
				_subGunUpgradesState = _gunUpgrades_State_canBuy;
			} else {
				if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart))
						.elementAt(selectedUpgrade)).medals() == 0) {
					_prevSubGunUpgradesState = _subGunUpgradesState;
					_subGunUpgradesState = _gunUpgrades_State_none;
				}
			}
		}
		// The sub effects are preset only when the state enters or leaves stopped. Switching
		// between canBuy and none keeps the current effects.
		if (_prevSubGunUpgradesState != _subGunUpgradesState
				&& _subGunUpgradesState == _gunUpgrades_State_stopped
				|| _prevSubGunUpgradesState != _subGunUpgradesState
				&& _prevSubGunUpgradesState == _gunUpgrades_State_stopped) {
			presetIntroOutroSubEffects();
		}
	}
	

	
	/**
	 * Expects at least 18 weapons. Stores each lock under "weapon<i>_lock" and the medal count
	 * under "okMedals", then synchronizes so the values are written out together.
	 */
	public void saveMedals(){
		for(int i = 0; i < 18; i++){
			boolean bool = _weapons.elementAt(i).isLocked();
			NSUserDefaults.standardUserDefaults().setBool(bool, "weapon" + i + "_lock");		
		}
		NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
		NSUserDefaults.standardUserDefaults().synchronize();
	}
	
	/**
	 * The tag 1001 is how the delegate tells this alert apart from others. Button order is Never,
	 * Rate it!, Later.
	 */
	public void showRateIt(){
		final UIAlertView alert = UIAlertView.initWithTitle(_context,
                "", "Rate Overkill, so we can continue with updates.", this, "Never","Rate it!", "Later");
        alert.tag = 1001;
        alert.show();
	}
	
	public void reportAchievementIdentifier(String identifier, float percent) {
		
	}

	public boolean stillPlaying() {

		return false;

	}
	
	public void sendAllAchievements() {
	}
	
	/**
	 * Saves before flagging goToMainmenu and leaves the shop in the animation state while the
	 * transition runs. Touch is unblocked.
	 */
	public void toMenu(){
		_prevState = _state;
		_state = STATE_GAME;
		_shopState = _ShopState_anim;
		save();
		goToMainmenu = true;
		outto = 1;
		_touchBlocked = false;
	}
	
	/**
	 * Draws one marker per row for inStock rows, stacked downward by posY each. Rows are filled in
	 * a fixed order: fourth with texture 0, centralStatusY with texture 2, gunUpgrade_lvl with
	 * texture 4, hires_req with texture 3, then texture 1. For example, inStock 10, hires_req 3,
	 * multiplye 2, rollName_value 1 and gunUpgrade_lvl 1 give fourth 3 and hires_req 1, so the
	 * rows are 0-2, 3-5, 6, 7 and 8-9.
	 */
	public void renderGamut(GL10 gl, PointF position, int inStock, int hires_req, int multiplye,
			int gunUpgrade_lvl, int rollName_value) {
		float posY;
		int fourth;
		int centralStatusY;
		int remaining;
		
		// Blends with GL_ONE as the source factor, so the marker textures are expected to carry
		// premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		if (_iPad) {
			posY = 20f * ratio.x;
		} else {
			posY = 9.5f;
		}

		if (multiplye > Math.abs(rollName_value)) {
			fourth = hires_req;
			hires_req = Math.abs(rollName_value);
		} else if (Math.abs(rollName_value) > multiplye) {
			if (Math.abs(multiplye + rollName_value) >= hires_req) {
				fourth = 0;
				if (gunUpgrade_lvl != 0) {
					hires_req -= gunUpgrade_lvl;
				}
			} else {
				fourth = hires_req - Math.abs(multiplye + rollName_value);
				hires_req = 0 + (multiplye < 0 ? Math.abs(multiplye) : 0)
						+ (rollName_value < 0 ? Math.abs(rollName_value) : 0);
				if (gunUpgrade_lvl != 0) {
					hires_req -= gunUpgrade_lvl;
				}
			}
		} else {
			fourth = hires_req + multiplye + rollName_value;
			hires_req = Math.abs(rollName_value);
		}
		// A negative sum of multiplye and rollName_value draws no texture 2 rows rather than a
		// negative count.
		if (multiplye + rollName_value < 0) {
			centralStatusY = 0;
		} else {
			centralStatusY = multiplye + rollName_value;
		}
		remaining = inStock;
		// draw one marker per row, consuming the counters in a fixed order
		for (int centralStatusX = 0; centralStatusX < inStock; centralStatusX++) {
			if (fourth > 0) {
				_texture[0].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				fourth--;
			} else if (centralStatusY > 0) {
				_texture[2].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				centralStatusY--;
			} else if (gunUpgrade_lvl > 0) {
				_texture[4].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				gunUpgrade_lvl--;
			} else if (hires_req > 0) {
				_texture[3].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				hires_req--;
			} else if (remaining > 0) {
				_texture[1].drawAtPoint(gl, new PointF(position.x,
						position.y - (centralStatusX * posY)));
				remaining--;
			}
		}
	}
}

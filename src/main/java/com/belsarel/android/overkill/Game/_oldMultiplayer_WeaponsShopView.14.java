/*
 * Holds the state of a two-screen weapon shop (screen 0 gun shop, screen 1 gun upgrades), prepares
 * its transition effects, draws an upgrade gauge and saves medals. A screen change runs
 * presetEffectsWithShopState, which uses resetEffect and resetWeaponEffect to restart the effect
 * lists stored under "<name>_<suffix>" keys in two hashtables, keeps the longest duration as the
 * intro or outro length, and zeroes the shared effect timer. Selecting an upgrade runs
 * setSubmenu_gunUpgrade_table, which picks a sub-state from the bought flag, medals and money, and
 * calls presetIntroOutroSubEffects only when that sub-state enters or leaves 0. _shopState and
 * _prevShopState must be updated before the preset methods run, because they read those fields.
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
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
	// FEATURES.
	public PointF ratio = new PointF(0.0f, 0.0f);
	boolean _iPad;

	/**
	 * Together with selectedPart and selectedUpgrade, indexes _weapons, then the weapon's
	 * upgrades() by part, then the upgrade within that part; all three must be in range before
	 * setSubmenu_gunUpgrade_table runs.
	 */
	int selectedWeapon; // default = 0
	int selectedPart; // default = 0
	int selectedUpgrade; // default = 0
	/**
	 * Compared with price() for upgrades that cost no medals; medals is compared with medals() and
	 * persisted by saveMedals.
	 */
	int money;
	int medals;
	Vector<Weapon> _weapons;

	//-- Weapon Shop Textures.
	Texture2D[] _texture = new Texture2D[31];

	// _Menu Effects.
	Hashtable<String, Vector<Effect>> dShopEffects;
	/**
	 * Both tables map "<name>_<suffix>" keys to effect lists; resetEffect tolerates a missing key
	 * in the shop table, resetWeaponEffect reads this one without a check.
	 */
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	boolean menuEffectIntro; // default = NO

	// _ Shop state.
	float effects_Time; // default = 0.0f
	/**
	 * The longest stepDuration plus stepDelay among the effects restarted for the entering screen;
	 * the outro field holds the same for the leaving screen.
	 */
	float effects_Duration_intro;
	float effects_Duration_outro;
	/**
	 * Sprite name prefixes whose "_intro" or "_outro" effect lists are restarted when their screen
	 * enters or leaves.
	 */
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;

	// _SUB_Menu Effects.
	boolean subMenuEffectIntro; // default = NO
	int _subGunShopState;
	int _subGunUpgradesState;
	/**
	 * The sub-state before the last change made by setSubmenu_gunUpgrade_table;
	 * presetIntroOutroSubEffects uses it to choose which outro effects to restart.
	 */
	int _prevSubGunUpgradesState;
	// _
	float subEffects_Time; // default = 0.0f
	float subEffects_Duration_intro;
	float subEffects_Duration_outro;

	int _shopState; // 0 (Gun Shop) | 1 (Gun Upgrades)
	/**
	 * Read by presetEffectsWithShopState, so it must hold the screen being left before that call.
	 */
	int _prevShopState;

	
	/**
	 * Takes the screens being entered and left, but picks the weapon effect variants from the
	 * _prevShopState and _shopState fields. Example: _new 1, _old 0, _prevShopState 0, _shopState
	 * 1 restarts every gun-upgrades intro and gunUpgrades_weapon_intro_fromGunShop, then every
	 * gun-shop outro and that same weapon effect again for the outro. A value other than 0 or 1
	 * leaves the matching duration at 0.
	 */
	public void presetEffectsWithShopState(int _new, int _old)
	{
		effects_Duration_intro = 0.0f;
		switch (_new) {
			case 0:
				// Intro Effect.
				for (String sprite_name : shopContainer_gunShop) {
					int ef_duration = resetEffect(sprite_name, "intro");
					// A running maximum, so the intro lasts as long as its slowest effect;
					// durations 3 and 5 give 5.
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}				
				// Intro 'gun' Effect.
				if (_prevShopState==1)
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}
				else
				{
					int ef_duration = resetWeaponEffect("gunShop_weapon", "intro");
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}
				break;
				
			case 1:
				// Intro Effect.
				for (String sprite_name : shopContainer_gunUpgrades) {
					int ef_duration = resetEffect(sprite_name, "intro");
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}				
				// Intro 'gun' Effect.
				if (_prevShopState==0)
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}
				else
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "intro");
					effects_Duration_intro = (effects_Duration_intro<ef_duration? ef_duration: effects_Duration_intro);
				}	
				break;
		}
		
		// Outro 'gun' Effect.
		effects_Duration_outro = 0.0f;
		switch (_old) {
			case 0:
				// Outro Effect.
				for (String sprite_name : shopContainer_gunShop) {
					int ef_duration = resetEffect(sprite_name, "outro");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				
				if (_shopState==1)
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				else
				{
					int ef_duration = resetWeaponEffect("gunShop_weapon", "outro");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				break;
				
			case 1:
				// Outro Effect.
				for (String sprite_name : shopContainer_gunUpgrades) {
					int ef_duration = resetEffect(sprite_name, "outro");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				
				if (_shopState==0)
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				else
				{
					int ef_duration = resetWeaponEffect("gunUpgrades_weapon", "outro");
					effects_Duration_outro = (effects_Duration_outro<ef_duration?ef_duration:effects_Duration_outro);
				}
				break;
				
			default:
				break;
		}
	// Reset effect state.
	menuEffectIntro = false;
	// Restarts the shared transition clock at zero for the durations just computed.
	effects_Time = 0.0f;
	}

	/**
	 * Works on the sub-panel of the current _shopState. On the gun shop, sub-states 1 and 3
	 * restart the buy/sell intro and 2 and 4 its outro. On gun upgrades, the current sub-state
	 * picks the intro and the previous one the outro, and state 0 adds nothing.
	 */
	public void presetIntroOutroSubEffects()
	{
		// Gun shop.
		switch (_shopState) {
			case 0:
				subEffects_Duration_intro = 0.0f;
				switch (_subGunShopState) {
					case 1:
					{
						int ef_duration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");
						subEffects_Duration_intro = (subEffects_Duration_intro<ef_duration?ef_duration:subEffects_Duration_intro);
					}
					break;
					case 2:
					{
						int ef_duration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");
						subEffects_Duration_outro = (subEffects_Duration_outro<ef_duration?ef_duration:subEffects_Duration_outro);
					}
					break;
					case 3:
					{
						int ef_duration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");
						subEffects_Duration_intro = (subEffects_Duration_intro<ef_duration?ef_duration:subEffects_Duration_intro);
					}
					break;
					case 4:
					{
						int ef_duration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");
						subEffects_Duration_outro = (subEffects_Duration_outro<ef_duration?ef_duration:subEffects_Duration_outro);
					}
					break;
					default:
						break;
				}break;
			
			// _Gun upgrades
			case 1:
				// Intro.
				subEffects_Duration_intro = 0.0f;
				switch (_subGunUpgradesState) {
					case 1:
						// A switch body is one scope in Java, so the second case needs a different
						// variable name; the outro switch below is a new scope and can reuse
						// ef_duration.
						int ef_duration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");
						subEffects_Duration_intro = (subEffects_Duration_intro<ef_duration?ef_duration:subEffects_Duration_intro);
						break;
					case 2:
						int ef_duration2 = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");
						subEffects_Duration_intro = (subEffects_Duration_intro<ef_duration2?ef_duration2:subEffects_Duration_intro);
						break;
					default:
						break;
				}
				// Outro.
				subEffects_Duration_outro = 0.0f;
				// Example: going from sub-state 1 to 0 leaves the intro at 0 and sets the outro to
				// the length of the buy panel's outro effects.
				switch (_prevSubGunUpgradesState) {
					case 1:
						int ef_duration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");
						subEffects_Duration_outro = (subEffects_Duration_outro<ef_duration?ef_duration:subEffects_Duration_outro);
						break;
					case 2:
						int ef_duration2 = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");
						subEffects_Duration_outro = (subEffects_Duration_outro<ef_duration2?ef_duration2:subEffects_Duration_outro);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	// Reset effect state.
	subMenuEffectIntro = false;
	subEffects_Time = 0.0f;
	}
	

	/**
	 * Restarts each effect under "<reference>_<suffix>" and returns the largest
	 * stepDuration()+stepDelay(); a missing key or an empty list returns 0. Example: sums 2 and 4
	 * return 4.
	 */
	public int resetEffect(String effectContainerReference, String suffix)
	{
		String effectContainer = effectContainerReference+"_"+suffix;
		int longerEffect = 0;
		Vector<Effect> localEffects = dShopEffects.get(effectContainer);
		if (localEffects != null) {
			Iterator<Effect> iterator = localEffects.iterator();
			while (iterator.hasNext()) {
				Effect ef = iterator.next();
				// The comparison uses the uncast sum, and only the chosen value is cast to int.
				longerEffect = (ef.stepDuration()+ef.stepDelay() > longerEffect? (int)(ef.stepDuration()+ef.stepDelay()): longerEffect);
				ef.resetEffect();
			}
			
			return longerEffect;
		}
		return longerEffect;
	}
	/**
	 * Works like resetEffect on the weapon table, but with no null check, so every key the callers
	 * build must be present.
	 */
	public int resetWeaponEffect(String effectContainerReference, String suffix)
	{
		String effectContainer = effectContainerReference+"_"+suffix;
		int longerEffect = 0;
		Vector<Effect> localEffects = dWeaponEffects.get(effectContainer);
		Iterator<Effect> iterator = localEffects.iterator();
		while (iterator.hasNext()) {
			Effect ef = iterator.next();
			longerEffect = (ef.stepDuration()+ef.stepDelay() > longerEffect? (int)(ef.stepDuration()+ef.stepDelay()): longerEffect);
			ef.resetEffect();
		}
		return longerEffect;
	}
	
	/**
	 * Draws vertical_middleGap segments downward from ptDestination, lineGap apart. Each line
	 * takes the first texture whose count is left, in this order: slot 0 (upgradesPlaced), 2
	 * (equipped), 4 (medium), 3 (low), 1 (empty).
	 */
	public void renderGamut(GL10 gl, PointF ptDestination, int vertical_middleGap, int lineGaps, int equipedUpgrades, int mediumLevelUpgrades, int highLevelUpgrades)
	{
		// Adds the source at full weight over the destination scaled by one minus source alpha,
		// the blend for premultiplied-alpha textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		float lineGap = 9.5f;
		if (_iPad)
			lineGap = 20.0f*ratio.x;
		
		int upgradesPlaced = lineGaps;
		int medium = mediumLevelUpgrades;
		int low = lineGaps;
		// empty starts at the line count and drops only when used, so every line gets exactly one
		// segment.
		int empty = vertical_middleGap;
		
		if (equipedUpgrades>Math.abs(highLevelUpgrades))
		{
			upgradesPlaced = lineGaps;
			low = Math.abs(highLevelUpgrades);
		}
		else if (Math.abs(highLevelUpgrades)>equipedUpgrades)
		{
			if (Math.abs(equipedUpgrades+highLevelUpgrades) >= lineGaps)
			{
				upgradesPlaced = 0;
				if (mediumLevelUpgrades!=0)
					low -= mediumLevelUpgrades;
			}
			else
			{
				// Example: lineGaps 4, equiped -1, high -2 give upgradesPlaced 4-3=1 and low
				// 1+2=3, so one slot-0 line, three slot-3 lines, then empty ones.
				upgradesPlaced = lineGaps - Math.abs(equipedUpgrades+highLevelUpgrades);
				low = 0+(equipedUpgrades<0? Math.abs(equipedUpgrades): 0)+(highLevelUpgrades<0? Math.abs(highLevelUpgrades): 0);
				// Medium segments are taken out of the low count, so they replace low lines
				// instead of adding to them.
				if (mediumLevelUpgrades!=0)
					low -= mediumLevelUpgrades;
			}
		}
		else
		{
			// Reached when equipedUpgrades equals |highLevelUpgrades|; 2 and -2 with lineGaps 4
			// give upgradesPlaced 4 and low 2.
			upgradesPlaced = lineGaps+equipedUpgrades+highLevelUpgrades;
			low = Math.abs(highLevelUpgrades);
		}
		
		// A negative sum is clamped to 0, so no slot-2 segments are drawn.
		int equipedUpgrades2 = (equipedUpgrades+highLevelUpgrades<0?0:equipedUpgrades+highLevelUpgrades);
		// One segment per line, each texture used until its count runs out.
		for(int i=0; i<vertical_middleGap; i++)
		{
			
			if (upgradesPlaced > 0)
			{
				_texture[0].drawAtPoint(gl, new PointF(ptDestination.x, ptDestination.y-i*lineGap));
				--upgradesPlaced;
			}
			else if (equipedUpgrades2>0)
			{
				_texture[2].drawAtPoint(gl, new PointF(ptDestination.x, ptDestination.y-i*lineGap));
				--equipedUpgrades2;
			}
			else if (medium>0)
			{
				_texture[4].drawAtPoint(gl, new PointF(ptDestination.x, ptDestination.y-i*lineGap));
				--medium;
			}
			else if (low>0)
			{
				_texture[3].drawAtPoint(gl, new PointF(ptDestination.x, ptDestination.y-i*lineGap));
				--low;
			}
			else if (empty>0)
			{
				_texture[1].drawAtPoint(gl, new PointF(ptDestination.x, ptDestination.y-i*lineGap));
				--empty;
			}
		}
	}
	
	/**
	 * Sets the sub-state from the selected upgrade: 0 when bought; 1 when its medal cost, or its
	 * price if it costs no medals, can be paid; 2 otherwise.
	 */
	public void setSubmenu_gunUpgrade_table()
	{
		if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).bought())
		{
			// Both branches set the same state, so whether the upgrade is equipped does not change
			// the result.
			if (_weapons.elementAt(selectedWeapon).equipedUpgrades_forGame()[selectedPart] ==  selectedUpgrade) // can equip BUT IS ALREADY EQUIPED...
			{
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 0; // fading to the 'show state'.
				}
			}
			else
			{
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 0; // fading to the 'show state'.
				}
			}
		}
		else // see if the user can 'buy' or 'buy and equip this upgrade for this weapon.
		{			
			if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() > 0 && ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() <= medals) // can buy and equip this upgrade.
			{
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 1; // fading to the 'buy state'.
				}
			}			
			else if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals() > 0)
			{
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 2;
				}
			}
			// With medals() at 0 the block above leaves the state alone, so this assignment
			// stores the state before the selection as the previous state.
			if (money >= ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).price() && ((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals()==0) // can only buy this upgrade.
			{
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 1; // fading to the 'buy state'.
				}
			}

			else if (((Upgrade) ((Vector) _weapons.elementAt(selectedWeapon).upgrades().elementAt(selectedPart)).elementAt(selectedUpgrade)).medals()==0)
			{			
				{
					_prevSubGunUpgradesState=_subGunUpgradesState;
					_subGunUpgradesState = 2;
				}
			}
		}
		// Effects restart only when entering or leaving state 0. A move from 0 to 1 triggers them;
		// a move from 1 to 2 keeps the running ones.
		if ( (_prevSubGunUpgradesState!=_subGunUpgradesState && _subGunUpgradesState == 0) || (_prevSubGunUpgradesState!=_subGunUpgradesState && _prevSubGunUpgradesState == 0) )
			presetIntroOutroSubEffects();
	}
	
	// Save medals between game sessions.
	public void saveMedals()
	{

		// Needs at least 18 weapons in _weapons. Each lock flag is stored under "weapon" plus its
		// index plus "_lock".
		for (int i=0; i<18; ++i) {
			// save the weapon's lock state.
			boolean medals_lock = _weapons.elementAt(i).isLocked();
			NSUserDefaults.standardUserDefaults().setBool(medals_lock, "weapon"+i+"_lock");
		}
		//save the medals.
		NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
		// Called once, after every value has been set.
		NSUserDefaults.standardUserDefaults().synchronize();
	}
	
	/**
	 * The body is empty, so calls to this method or to sendAllAchievements change no state.
	 */
	public void reportAchievementIdentifier(String identifier, float percent)
	{
	}
	
	
	public void sendAllAchievements()
	{
	}
}

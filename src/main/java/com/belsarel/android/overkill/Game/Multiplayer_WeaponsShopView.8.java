package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate { 
	Context _context;
	Vector<Weapon> _weapons = new Vector<>();
	int _shopState, _prevShopState, _shopState_next;
	Hashtable<String, Vector<Effect>> dUserEffects;
	boolean _iPad;
	int selectedWeapon;
	boolean goToMainmenu;
	
	boolean items_isActive;
	boolean touchLocked;
	int performDelayedAction;
	int lastBoughtSelectedWeapon;
	int selectedUpgrade;
	int selectedPart;
	public static float screenHeight;
	public static float deviceHeight;
	public static float stripeSize_height;
	public static float dTime;
	boolean boughtAllUpgrades;
	int buyAllUpgrades_medals;
	int money;
	int medals;
	boolean connectionTimeout_isActive;
	float connectionTimeout_time;
	int lastChangedWeapon;
	MedalStore medalStore;
	int selectedTier_next, tier_glowEffect_selected;
	
	int delayedAction = 0;
	
	
	// flips the touch y axis into view coordinates, on HD devices also correcting for the stripe
	private PointF setTouchLocation(PointF location){
    	if (OverkillActivity.is_hdDevice() == true){
    		location.y = 1024.0f - location.y;
    		location.y = location.y- ((stripeSize_height/deviceHeight)*1024.0f)/2.0f;
    		location.y = location.y + (((screenHeight *1.13f-screenHeight)/deviceHeight)*1024.0f)/2.0f;
    		location.y = (1024.0f/(1024.0f-((stripeSize_height/deviceHeight)*1024.0f) + (((screenHeight *1.13f-screenHeight)/deviceHeight)*1024.0f))) * location.y;
    	}else{
    		// Non-HD screens only flip: iPad uses a 1024-unit height, everything else 480.
    		if (_iPad == true){
        		location.y = 1024.0f - location.y;
    		}else{
        		location.y = 480.0f - location.y;
    		}
    	}
    	return location;
    }
	
	private void showLeaderboard(){
	}
	
	
	private void toCamp(){
		// Asks for a match of exactly two players and marks the session as multiplayer before
		// saving.
		Multiplayer.sharedMultiplayer().findMatchWithMinPlayer(2, 2);
		Multiplayer.sharedMultiplayer().isMultiplayer = true;
		save();
	}
	
	
	public float angleBetweenPoint(PointF point1, PointF point2 ){
		float distance;
		float angle = 0;
		
		// Identical points give a zero distance, so every ratio below is 0/0 and the result is
		// NaN.
		distance = (float) Math.sqrt( (point1.x-point2.x)*(point1.x-point2.x) + (point1.y-point2.y)*(point1.y-point2.y));
		
		// Each branch is one quadrant of point2 relative to point1, offset so the result covers
		// 0–360: this one gives 90–180, the next 270–360, then 0–90, then 180–270. Points on an
		// axis match the first branch that fits.
		if (point1.x <= point2.x && point1.y <= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.acos((point2.x- point1.x)/distance))+90.0f;
		}else if (point1.x >= point2.x && point1.y >= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.acos((point1.x-point2.x)/distance))+270.0f;
		}else if (point1.x <= point2.x && point1.y >= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.asin((point2.x-point1.x)/distance));
		}else if (point1.x >= point2.x && point1.y <= point2.y){
			angle = Utilities.getInstance().RAD_TO_DEG((float) Math.asin((point1.x-point2.x)/distance))+180.0f;
		}
		
		return angle;
	}
	
	
	/**
	 * Assumes the selected weapon has exactly five parts, upgrades().get(0..4). Each loop handles
	 * one upgrade level (1, 2, then 3) across all parts. Index 0 is never touched. The size check
	 * skips parts without that level.
	 */
	public void buyAllUpgrades(){
		int i;

		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (0+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(0+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(0+1).setBought(true);
				}
			}
		}
		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (1+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(1+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(1+1).setBought(true);
				}
			}
		}
		for (i = 0; i < 5; i++){
			if( _weapons.get(selectedWeapon).upgrades().get(i).size() > (2+1) ){
				if(_weapons.get(selectedWeapon).upgrades().get(i).get(2+1).bought() == false){
					_weapons.get(selectedWeapon).upgrades().get(i).get(2+1).setBought(true);
				}
			}
		}
		
		// Display and in-game equipment are both set to the last entry of each part.
		_weapons.get(selectedWeapon).equipedUpgrades()[0] = _weapons.get(selectedWeapon).upgrades().get(0).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[0] = _weapons.get(selectedWeapon).upgrades().get(0).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[1] = _weapons.get(selectedWeapon).upgrades().get(1).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[1] = _weapons.get(selectedWeapon).upgrades().get(1).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[2] = _weapons.get(selectedWeapon).upgrades().get(2).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[2] = _weapons.get(selectedWeapon).upgrades().get(2).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[3] = _weapons.get(selectedWeapon).upgrades().get(3).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[3] = _weapons.get(selectedWeapon).upgrades().get(3).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades()[4] = _weapons.get(selectedWeapon).upgrades().get(4).size() -1;
		_weapons.get(selectedWeapon).equipedUpgrades_forGame()[4] = _weapons.get(selectedWeapon).upgrades().get(4).size() -1;
	}
	
	public void buyWeaponWithMedals(GL10 gl){
		// A locked weapon is paid only in medals. The unlocked branch below pays in money plus
		// medals.
		if (_weapons.elementAt(selectedWeapon).bought() == false && _weapons.elementAt(selectedWeapon).isLocked() == true){
			if (_weapons.elementAt(selectedWeapon).medals() <= medals){
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon( gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				if (selectedWeapon == 1){
					TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				TapjoyManager.getInstance().spendMedals(_weapons.elementAt(selectedWeapon).medals());
				lastChangedWeapon = selectedWeapon;

				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				playSound("click_buy");
				
				medalStore.getMedalStoreItemForKey( "weapon" + selectedWeapon ).bought = true;
			}else{
				UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				aView.tag = 1;
				aView.show();
			}
		}else if(_weapons.elementAt(selectedWeapon).bought() == false && _weapons.elementAt(selectedWeapon).isLocked() == false){
			// money is spent so that the rest of the price is whole thousands, each paid with one medal
			float missingMoney = _weapons.elementAt(selectedWeapon).price() - money;
			// Example: price 5000, money 1500 gives missing 3500 and rest 500. 500 is kept, 1000
			// is spent, and 4 medals cover the remaining 4000.
			int missingRest = (int) ((missingMoney / 1000.0 - (int) (missingMoney / 1000.0)) * 1000.0);
			int moneyToKeep = 0;
			int extraMedal = 0;
			if (missingRest > 0){
				moneyToKeep = 1000 - missingRest;
			}
			int moneyToSpend;
			// Example: price 2500, money 250 gives rest 250 and keep 750. Since 750 is not below
			// 250, no money is spent and an extra medal is added: 1 + 2 = 3 medals.
			if (moneyToKeep < money){
				moneyToSpend = money - moneyToKeep;
			}else{
				moneyToSpend = 0;
				extraMedal = 1;
			}
			int neededMedals = extraMedal + (int) ((_weapons.elementAt(selectedWeapon).price() - moneyToSpend) / 1000.0);
			if (neededMedals <= medals){
				_weapons.elementAt(selectedWeapon).setBought(true);
				loadTexturesWeapon( gl, selectedWeapon, 2, false);
				_weapons.elementAt(selectedWeapon).setLock(false);
				
				// Money is deducted only after the medal check passes, so a failed purchase leaves
				// money untouched.
				TapjoyManager.getInstance().spendMedals(neededMedals);
				money -= moneyToSpend;
				playSound("click_accept");

				MedalStoreItem aItem = medalStore.getMedalStoreItemForKey( "weapon" + selectedWeapon );
				if (aItem != null){ aItem.bought = true; }

				lastChangedWeapon = selectedWeapon;

				lastBoughtSelectedWeapon = selectedWeapon;
				setWeaponViewForType(selectedWeapon);
				if (selectedWeapon == 1){
					TapjoyManager.getInstance().awardAction("YOUR_TAPJOY_ACTION_ID");
				}
				playSound("click_buy");
			}else{
				UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
				aView.tag = 1;
				aView.show();
			}
		}
	}
	
	public void cancelMatch(){
		// -1 clears any pending delayed action. The touch lock is released so the shop reacts
		// again.
		performDelayedAction = -1;
		touchLocked = false;
		Multiplayer.sharedMultiplayer().cancelConnection();
		goToMainmenu = false;
	}
	
	
	/**
	 * Meant to run once per frame. It adds dTime until more than 16 has accumulated, then abandons
	 * the match attempt.
	 */
	public void checkingConnectionTimeout(){
		if (connectionTimeout_isActive == true){
			connectionTimeout_time += dTime;
			if (connectionTimeout_time > 16.0f){
				cancelMatch();
				Multiplayer.sharedMultiplayer().cancelConnection();
				goToMainmenu = false;
			}
		}
	}
	
	@Override
	public void clickedButtonAtIndex(UIAlertView anAlertView, int theButtonIndex) {
		// Alerts are told apart by tag. Button index 1 is the second button, "Get OM" in the
		// alerts built here.
		if (anAlertView.tag == 1){	// get money
			if (theButtonIndex == 1){
				// goIntoState is set before toMenu so the menu opens in that state.
				OverkillActivity.instance.goIntoState = 2;
				toMenu();
			}
		}
		
		if (anAlertView.tag == 2){
			if (theButtonIndex == 1){
				delayedAction = 2;
			}
		}
		
		if (anAlertView.tag == 1001){	// rate game
			if (theButtonIndex == 1){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.belsarel.android.overkill"));
				OverkillActivity.instance.startActivity(i);
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}else if (theButtonIndex == 2){
				NSUserDefaults.standardUserDefaults().setInteger(8, "gameRatedIteration");
			}else if (theButtonIndex == 0){
				NSUserDefaults.standardUserDefaults().setBool(true, "gameRated");
				NSUserDefaults.standardUserDefaults().setBool(true, "updateRated");
			}
			NSUserDefaults.standardUserDefaults().synchronize();
		}
		
		if (anAlertView.tag == 2000){
			if (theButtonIndex == 0){
				performDelayedAction = 1;
			}
		}
		
		if (anAlertView.tag == 1500){	// BuyAllUpgrades
			if (theButtonIndex == 1){
				// Medals are deducted and persisted under "okMedals" before the upgrades are
				// applied. save() runs last, after the unlock check.
				if (buyAllUpgrades_medals <= medals){
					TapjoyManager.getInstance().spendMedals(buyAllUpgrades_medals);
					medals -= buyAllUpgrades_medals;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					updateMedals(medals);
					buyAllUpgrades();
					boughtAllUpgrades = true;
					checkUpgradesForUnlock();
					save();
					if (Multiplayer.sharedMultiplayer().selectedTier == 2){
						FlurryAgent.logEvent("BUY_ALL_UPGRADES_TIER2");
						Tordemex.customEvent("BUY_ALL_UPGRADES_TIER2", null);
					}else if(Multiplayer.sharedMultiplayer().selectedTier == 3){
						FlurryAgent.logEvent("BUY_ALL_UPGRADES_TIER3");
						Tordemex.customEvent("BUY_ALL_UPGRADES_TIER3", null);
					}
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
				}
			}
		}
		
		if (anAlertView.tag == 3001){	// BuyUpgrade
			if (theButtonIndex == 1){
				if (_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals() <= medals){
					TapjoyManager.getInstance().spendMedals(_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals());
					medals -= _weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).medals();
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					updateMedals(medals);
					// Only the in-game equipment changes here. equipedUpgrades keeps showing the
					// previous choice until the tier change copies it over.
					_weapons.get(selectedWeapon).upgrades().get(selectedPart).get(selectedUpgrade).setBought(true);
					_weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart] = selectedUpgrade;
					checkUpgradesForUnlock();
					if (Multiplayer.sharedMultiplayer().selectedTier == 2){
						FlurryAgent.logEvent("BUY_UPGRADE_TIER2");
						Tordemex.customEvent("BUY_UPGRADE_TIER2", null);
					}else if(Multiplayer.sharedMultiplayer().selectedTier == 3){
						FlurryAgent.logEvent("BUY_UPGRADE_TIER3");
						Tordemex.customEvent("BUY_UPGRADE_TIER3", null);
					}
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
				}
			}
		}
		
		if (anAlertView.tag == 22){	// buy tier 2
			if (theButtonIndex == 1){
				// Tiers cost a flat 30 medals. The setWeaponBought index is the tier minus one (1
				// for tier 2, 2 for tier 3).
				if (medals >= 30){
					TapjoyManager.getInstance().spendMedals(30);
					medals -= 30;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					Multiplayer.sharedMultiplayer().setWeaponBought(true, 1);
					Multiplayer.sharedMultiplayer().saveMultiplayer();
					FlurryAgent.logEvent("TIER2_BUY");
					Tordemex.customEvent("TIER2_BUY", null);
					// now change view
					if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
						_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];	// game versions und anzeige werden synchronisiert
					}
					_prevShopState = _shopState;
					// Shop state 1 shows tier 2 and state 2 shows tier 3. _prevShopState must be
					// stored first so presetEffectsWithShopState can run the transition.
					_shopState = 1; 
					_shopState_next = 1;
					selectedTier_next = 2;
					tier_glowEffect_selected = 2;
					presetEffectsWithShopState(_shopState, _prevShopState);
					playSound("click_01");
					// An open items panel gets its outro effects reset and is closed, so it does
					// not stay over the new tier view.
					if (items_isActive == true){
						Effect.resetArray(dUserEffects.get("items_outro"));
						Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
						items_isActive = false;
					}
					if (_shopState != 3){
						updateTexturesAndTexts();
					}
					updateMedals(medals);
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
					FlurryAgent.logEvent("TIER2_BUY_NOMONEY");
					Tordemex.customEvent("TIER2_BUY_NOMONEY", null);
				}
			}
		}
		
		if (anAlertView.tag == 23){	// buy tier 3
			if (theButtonIndex == 1){
				if (medals >= 30){
					TapjoyManager.getInstance().spendMedals(30);
					medals -= 30;
					NSUserDefaults.standardUserDefaults().setInteger(medals, "okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					Multiplayer.sharedMultiplayer().setWeaponBought(true, 2);
					Multiplayer.sharedMultiplayer().saveMultiplayer();
					FlurryAgent.logEvent("TIER3_BUY");
					Tordemex.customEvent("TIER3_BUY", null);
					// now change view
					if (_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] != _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart]){
						_weapons.get(selectedWeapon).equipedUpgrades()[selectedPart] = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[selectedPart];	// game versions und anzeige werden synchronisiert
					}
					_prevShopState = _shopState;
					_shopState = 2;
					_shopState_next = 2;
					selectedTier_next = 3;
					tier_glowEffect_selected = 3;
					presetEffectsWithShopState(_shopState, _prevShopState);
					playSound("click_01");
					if (items_isActive == true){
						Effect.resetArray(dUserEffects.get("items_outro"));
						Effect.resetArray(dUserEffects.get("items_coverScreen_outro"));
						items_isActive = false;
					}
					if (_shopState != 3){
						updateTexturesAndTexts();
					}
					updateMedals(medals);
				}else{
					UIAlertView aView = UIAlertView.initWithTitle(_context, "Not enough OM", "Please obtain more OM", this, "Cancel", "Get OM");
					aView.tag = 1;
					aView.show();
					FlurryAgent.logEvent("TIER3_BUY_NOMONEY");
					Tordemex.customEvent("TIER3_BUY_NOMONEY", null);
				}
			}
		}
		
		
		if (anAlertView.tag == 77){	// texture size
			if (theButtonIndex == 0){	// low
				// Progress is saved before the low-texture flag is written and the app restarts,
				// so nothing from the shop is lost.
				save();
				NSUserDefaults.standardUserDefaults().setBool(true, "lowSizeTexture");
				NSUserDefaults.standardUserDefaults().synchronize();
				OverkillActivity.restartApp();
			}
		}
	}
	
}

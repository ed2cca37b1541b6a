package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/*
 * Weapons shop view of the multiplayer game.
 */
public class Multiplayer_WeaponsShopView implements SupportItems.SupportItemsActions, MultiplayerInvitationReceiver, UIAlertViewDelegate {

	public float screenShift;	
	
	public Hashtable<String, Object> dShopTextures;
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Effect> > dUserEffects;
	Hashtable<String, Vector<Foundation> > dShopTexValues;
	Hashtable<String, Texture2D> dTexts;
	
	int selectedWeapon;
	int selectedPart;
	int selectedUpgrade;
			
	int loadedPercent;
	int medals;
	
	boolean _iPad;
	boolean _iPod4;

	Vector<Weapon> _weapons = new Vector<>();
	
	Texture2D _texture[] = new Texture2D[31];
	
	int _victories;
	int _winstoNextUpgrade;

	EasyGlyph easyGlyph;
	int effectsCycleCounter;
	Vector<Object> fonts;
	
	SingletonSoundManager sharedSoundManager;
	
	long _hashCounter;
	int _hashInt_multiplier;
	int tier_glowEffect_selected;
	public float hdDevice_stripeSize_height;
	public PointF ratio = new PointF(0,0);

	
	private void checkInvitedFriendsList(GL10 gl) {
		// always false: the invite reward is switched off
		if (0 != 0) {
			if (Multiplayer.sharedMultiplayer().isAuthenticated() ) {
				if ( Multiplayer.sharedMultiplayer().invitedPlayerList().countOfPlayersInInvitedList() >= Multiplayer.sharedMultiplayer().invitedPlayerList().nextPlayerCountWhenAddOm()) {
					// Raises the threshold first, so the same invite count cannot award the medals
					// again.
					Multiplayer.sharedMultiplayer().invitedPlayerList().increaseNextPlayerCountWhenAddOm();
					medals+=5;
					// Medals are stored before the award is reported and the alert is shown.
					NSUserDefaults.standardUserDefaults().setInteger(medals,"okMedals");
					NSUserDefaults.standardUserDefaults().synchronize();
					TapjoyManager.getInstance().awardMedals(5);
					UIAlertView alertView = UIAlertView.initWithTitle(OverkillActivity.instance,"You Got OM!!!", "You got 5 OM for challenging 5 friends, challenge another 5", this, "OK");
					alertView.tag = 0;
					alertView.show();
				}
				
				// Drives the singular or plural label. For example, a next threshold of 10 with 8
				// invited gives "Challenge 2 friends".
				int rest = Multiplayer.sharedMultiplayer().invitedPlayerList().nextPlayerCountWhenAddOm()-Multiplayer.sharedMultiplayer().invitedPlayerList().countOfPlayersInInvitedList();
				if (rest > 1 )
					dTexts.put("Challenge friend", new Texture2D(gl,easyGlyph.writeTextToTexture("Challenge " +rest+" friends for 5 OM"),"Challenge friend",true));
				else
					dTexts.put("Challenge friend", new Texture2D(gl,easyGlyph.writeTextToTexture("Challenge " +rest+" friend for 5 OM"),"Challenge friend",true));
			}
			
		}
	}
	
	
	/**
	 * Unlocks every upgrade whose win threshold the player has reached, then refreshes the
	 * selected upgrade and the costs.
	 */
	private void checkUpgradesForUnlock() {
		boolean newUnlocksIsPresent = false;
		int nearestWinsToUnlockNext=2000;
		
		//first row
		for (int index=0;index<5;index++) {
			// Part 3 has no first-row upgrade to unlock.
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 1 || index==3 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).bought()== false) {
				// Rows run in order, so a part passing several thresholds ends on the highest. If
				// victories exceed both the row-1 and row-2 thresholds, the part ends equipped at
				// 2.
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 1 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 1 ;// unlock it
				newUnlocksIsPresent = true;
			}
			// Keeps the smallest threshold among bought upgrades in this row; 2000 stays if none
			// qualifies.
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(1)).numberOfWinsToUnlock();
		}
		
		//second row
		for (int index=0;index<5;index++) {
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 2 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).bought()== false) {
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 2 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 2 ;// unlock it
				newUnlocksIsPresent = true;
			}
			
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(2)).numberOfWinsToUnlock();
		}
		
		//third row
		for (int index=0;index<5;index++) {
			if (((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).size() <= 3 )
				continue;
			
			if (((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock() <= _victories && 
					((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).bought()== false) {
				_weapons.get(selectedWeapon).equipedUpgrades_forGame()[index] = 3 ;
				((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).setBought(true);
				_weapons.get(selectedWeapon).equipedUpgrades()[index] = 3 ;// unlock it
				newUnlocksIsPresent = true;
			}
			if (nearestWinsToUnlockNext >=((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock()
					&& ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).bought()  ) 
				nearestWinsToUnlockNext = ((Upgrade) ((Vector) _weapons.get(selectedWeapon).upgrades().get(index)).get(3)).numberOfWinsToUnlock();
		}
		_winstoNextUpgrade = nearestWinsToUnlockNext;
		// Writes to storage only when this call unlocked something.
		if (newUnlocksIsPresent)
			saveWeapon(selectedWeapon);
		
		// Read after the unlocks, so the selection shows any tier equipped just now.
		selectedUpgrade = _weapons.get(selectedWeapon).equipedUpgrades()[selectedPart];
		
		computeCostOfAllUpgrades();
	}


	/**
	 * Draws the glow behind the selected tier tab. It ends by restoring premultiplied blending and
	 * opaque white, so later drawing is unaffected.
	 */
	private void drawShopTabGlow(GL10 gl) {
		
		Effect.updateArray(dUserEffects.get("shopTabs_glow")); 

		EffectFeatures f = Effect.featuresFromEffectArray(dUserEffects.get("shopTabs_glow"));
		if (f.isEnded) {
			// The effect restarts when it ends, so the glow pulses for as long as this is called.
			Effect.resetArray(dUserEffects.get("shopTabs_glow"));
		}

		float sizeShift=0;
		// Shifts the glow left by half the tab-width difference, e.g. (280-240)/2 = 40.
		if (_iPod4)
			sizeShift = 40;//(280-240)/2;
		else if (!_iPad) 
			sizeShift =  20;//(140-120)/2;

		gl.glPushMatrix();
		gl.glEnable(gl.GL_BLEND);
		if (OverkillActivity.is_hdDevice()) {
			// HD devices centre the glow on the stripe, e.g. a stripe height of 60 gives 934+30 =
			// 964.
			float value = 934+hdDevice_stripeSize_height/2;
			// Only tiers 1 to 3 move the glow; any other value draws it at the origin.
			if (tier_glowEffect_selected ==1)
				gl.glTranslatef(605*ratio.x-sizeShift, value*ratio.y, 0);
			else if (tier_glowEffect_selected ==2)
				gl.glTranslatef(378*ratio.x-sizeShift, value*ratio.y, 0);
			else if (tier_glowEffect_selected ==3)
				gl.glTranslatef(145*ratio.x-sizeShift, value*ratio.y, 0);
		}
		else {
			if (tier_glowEffect_selected ==1)
				gl.glTranslatef(580*ratio.x-sizeShift, 934*ratio.y, 0);
			else if (tier_glowEffect_selected ==2)
				gl.glTranslatef(403*ratio.x-sizeShift, 934*ratio.y, 0);
			else if (tier_glowEffect_selected  ==3)
				gl.glTranslatef(226*ratio.x-sizeShift, 934*ratio.y, 0);
		}
		 // Make sure GL_BLEND is enabled !!!

		gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, f.alpha);

		_texture[7].drawAtPoint(gl,new PointF(0,0));
		
		gl.glPopMatrix();
		
		// Restores the blend mode and colour that other shop drawing expects.
		gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
	}
	
	private void drawTexturesWithEffect(GL10 gl,String effect, String dCode) {
		drawTexturesWithEffect(gl, effect,dCode,-100);
	}		

	
	/**
	 * Passing -100 draws every entry of dCode. Any other textureId draws only the entries that
	 * share that entry's texture index.
	 */
	private void drawTexturesWithEffect(GL10 gl,String effect, String dCode,int textureId) {
		int currComplect = -100;
		String effKey = dCode+"_"+effect;

		if (textureId > -100 ) {
			currComplect = dShopTexValues.get(dCode).elementAt(textureId).textureIndex();
		}

		Vector<Foundation> dKey = dShopTexValues.get(dCode);
		if (dKey != null) {
			for (int h=0;h<dKey.size();	h++) {
				Foundation properties = dKey.elementAt(h);

				int texID = properties.textureIndex();

				//special : this is made for the sake of Shop avoiding other tiers besides selected
				if (Multiplayer.sharedMultiplayer().selectedTier == 1 && dCode.equals("shop_gunUpgrades_upgradeMenu")) 
				{
					// On tier 1 the upgrade menu draws only entries 0, 5 and 23 to 26, plus the
					// gamut entry.
					if (h == 5 || h == 23 || h == 24 || h == 25 || h == 26 || texID == -1 || h == 0)
					{
						//do nothing
					}
					else 
						if (dCode.equals("shop_gunUpgrades_upgradeMenu"))  
							continue;
				}


				if ( (textureId>-100) && (texID != currComplect) )
					continue;

				Texture2D tex;
				// Negative indices are not texture slots. -1 draws the gamut and -2 draws the
				// weapon parts.
				if (texID < 0)
					tex = null;
				else {
					if (texID==57){
						Log.d("", "");
					}
					tex = (Texture2D)((Vector) dShopTextures.get(dCode)).elementAt(texID);
				}

				if (properties.isDrawTexture()) {
					PointF pos = new PointF(0,0);

					float alpha=0,scale=0;

					// Effect offsets for position, alpha and scale are summed, then added to the
					// entry's own values.
					Vector<Effect> array = dShopEffects.get(effKey);
					if (array != null)
						for (Effect i : array ) {
							pos.x += i.position().x;
							pos.y +=i.position().y;
							alpha+=i.alpha();
							scale+=i.scale();
							effectsCycleCounter++;
						}
					
					alpha+=properties.alpha();
					scale+=properties.scale();

					String stringToDrawCHAR = properties.stringText();

					Color colorDraw = properties.color();
					float degRotate = properties.rotation();
					int maxFonts = properties.font();
					pos.x+=properties.relativePosition().x;
					pos.y+=properties.relativePosition().y;
				
					gl.glPushMatrix();
					gl.glTranslatef(pos.x*ratio.x-screenShift,pos.y*ratio.y,0);
					gl.glRotatef(degRotate,0,0,1);
					// Partly transparent entries use source-alpha blending; opaque ones use
					// premultiplied blending.
					if (alpha < 1)
						gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
					else 
						gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
					
					// An empty string marks a texture entry. Only these take the scale and alpha
					// colour here.
					if ("".equals(stringToDrawCHAR)) {
						gl.glScalef(scale, scale, 0);
						gl.glColor4f(1, 1, 1, alpha);
						gl.glRotatef(degRotate,0,0,1);
					}
					
					if (texID < 0) {
						if (texID == -1) 
							drawGamut(gl,properties.position());
						if (texID == -2) {
							_weapons.elementAt(selectedWeapon).drawParts(gl, selectedPart,selectedWeapon);
						}
					}
					else if("".equals(stringToDrawCHAR)) {
						gl.glTranslatef(properties.position().x*ratio.x-screenShift,properties.position().y*ratio.y,0);
						if (tex != null) 
							tex.drawAtPoint(gl,new PointF(0,0));
					}
					else{
						// Text entries drop the transform pushed above and re-apply both offsets
						// from scratch.
						gl.glPopMatrix();
						gl.glPushMatrix();
					gl.glTranslatef(pos.x*ratio.x-screenShift,pos.y*ratio.y,0);
					gl.glTranslatef(properties.position().x*ratio.x-screenShift,properties.position().y*ratio.y,0);

					if (properties.isUsedEasyGlyph()) {
						if (!properties.isNumber())
								drawText(gl, stringToDrawCHAR, new PointF(-15*ratio.x,5*ratio.y), properties.align(), colorDraw.red,colorDraw.green, colorDraw.blue, alpha, scale, degRotate);
						else {
								 // Maps the alignment to a number: left is -1, center is 0 and
								 // anything else is 1.
								 int alignNumber = 1;
								if (properties.align()==Types.Alignment.aLeft) 
									alignNumber = -1; 
								else 
									if (properties.align()==Types.Alignment.aCenter) 
										alignNumber = 0; 
								
								// A lone "/" is drawn as text. Any other number string goes to
								// Integer.parseInt, which throws on a non-numeric value.
								if (stringToDrawCHAR.equals("/"))
									drawText(gl, stringToDrawCHAR, new PointF(-15*ratio.x,5*ratio.y), properties.align(), colorDraw.red,colorDraw.green, colorDraw.blue, alpha, scale, degRotate);
								else {
									int numberToWrite = Integer.parseInt(stringToDrawCHAR);
									drawMultidigitNumber(gl, numberToWrite, new PointF(-15*ratio.x,11*ratio.y), alignNumber, colorDraw.red,colorDraw.green,colorDraw.blue,alpha,scale, 3, (int)(32*ratio.x), false, false, false);
								}
						}
					}
					else {
						gl.glRotatef(degRotate,0,0,1);
						gl.glScalef(scale, scale, 0);
						// Font colours are stored as 0 to 255 and scaled to 0 to 1 for OpenGL.
						gl.glColor4f((float)colorDraw.red/255, (float)colorDraw.green/255, (float)colorDraw.blue/255, alpha);
						((AngelCodeFont)fonts.elementAt(maxFonts)).drawStringAt_text_alignment(gl, new PointF(0,0), stringToDrawCHAR, properties.align());
					}
					gl.glPopMatrix();
				}
					gl.glColor4f(1, 1, 1, 1);
					gl.glPopMatrix();
				}
			}
		}
	}

	/**
	 * Folds a value into a running checksum. Each call weighs more than the one before, so order
	 * matters. With the multiplier at 1, calls with 2.3 and then -1.0 add 3*1 + 1*2 = 5.
	 */
	private void hashIncrement(float f) {
		if (f<0) f=Math.abs(f);
		_hashCounter += (long) ((int) Math.ceil(f) * _hashInt_multiplier);
		_hashInt_multiplier++;
	}

	private void loadSounds() {
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		// Maps each sound key to a wav file and its sample rate.
		sharedSoundManager.loadSoundWithKey("scope_in","galil_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("scope_out","galil_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("cart_in","m4a1_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("cart_out","m4a1_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("barell","m4a1_jenn_in","wav",22050);
		sharedSoundManager.loadSoundWithKey("mouth_in","mac10_clipin","wav",22050);
		sharedSoundManager.loadSoundWithKey("mouth_out","mac10_clipout","wav",22050);
		sharedSoundManager.loadSoundWithKey("stock_in","m4a1_silencer_on","wav",22050);
		sharedSoundManager.loadSoundWithKey("stock_out","m4a1_silencer_off","wav",22050);		
		sharedSoundManager.loadSoundWithKey("buyAmmo","generic_shot_reload","wav",22050);
		sharedSoundManager.loadSoundWithKey("buyWeapon","DropChips","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_03","click_03","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_02","click_02","wav",44100);
		sharedSoundManager.loadSoundWithKey("click_05","click_05","wav",44100);

		// This step's share of the loading progress.
		loadedPercent+=9;
	}
	
}

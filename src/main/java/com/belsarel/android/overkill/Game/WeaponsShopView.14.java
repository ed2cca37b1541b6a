package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop menu view that loads weapon part textures, plays UI sounds and times the intro and outro
 * effects when switching between shop screens.
 */
public class WeaponsShopView implements
		 MultiplayerInvitationReceiver ,UIAlertViewDelegate{

	int outto = 0;
	
	Vector<Weapon> _weapons;	

	/**
	 * Each tWeapon field holds one weapon's five part lists once loaded, indexed in the order set
	 * in loadTexturesWeapon.
	 */
	public Vector<Vector<Texture2D>> tWeapon1;
	public Vector<Vector<Texture2D>> tWeapon2;
	public Vector<Vector<Texture2D>> tWeapon3;
	public Vector<Vector<Texture2D>> tWeapon4;
	public Vector<Vector<Texture2D>> tWeapon5;
	public Vector<Vector<Texture2D>> tWeapon6;
	public Vector<Vector<Texture2D>> tWeapon7;
	public Vector<Vector<Texture2D>> tWeapon8;
	public Vector<Vector<Texture2D>> tWeapon9;
	public Vector<Vector<Texture2D>> tWeapon10;
	public Vector<Vector<Texture2D>> tWeapon11;
	public Vector<Vector<Texture2D>> tWeapon12;
	public Vector<Vector<Texture2D>> tWeapon13;
	public Vector<Vector<Texture2D>> tWeapon14;
	public Vector<Vector<Texture2D>> tWeapon15;
	public Vector<Vector<Texture2D>> tWeapon16;
	public Vector<Vector<Texture2D>> tWeapon17;
	public Vector<Vector<Texture2D>> tWeapon18;
	
	/**
	 * Effect lists keyed by element name, looked up by the reset and update methods.
	 */
	Hashtable<String, Vector<Effect>> dShopEffects;
	
	float effects_Time;
	float subEffects_Time;
	
	float effects_Duration_intro;
	float effects_Duration_outro;
	float subEffects_Duration_intro;
	float subEffects_Duration_outro;

	SingletonSoundManager sharedSoundManager;
	
	int _shopState;
	int _prevShopState;
	int _subGunShopState;
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;
	boolean menuEffectIntro;
	boolean subMenuEffectIntro;

	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_gunUpgrades;
	Vector<String> shopContainer_levels;
	Vector<String> shopContainer_bunker;
	Vector<String> shopContainer_support;
	
	int loadedPercent ;	
	
	public void loadTexturesWeapon(GL10 gl, int weaponIndex, int weaponCase, boolean wantResize) {
		
		if (_weapons.elementAt(weaponIndex).isLoadedAllTextures())
			return;
		
		// weaponIndex is zero-based, while file names and the tWeapon fields are numbered from 1.
		int i = weaponIndex + 1;
		String descriptionName = "";
		Vector<Texture2D> tSF = new Vector<Texture2D>();
		Vector<Texture2D> tSC = new Vector<Texture2D>();
		Vector<Texture2D> tSFA = new Vector<Texture2D>();
		Vector<Texture2D> tSB = new Vector<Texture2D>();
		Vector<Texture2D> tSM = new Vector<Texture2D>();
		Vector<Vector<Texture2D>> tWeaponXX = new Vector<Vector<Texture2D>>();

		int rangeOfLoadCases = 0;
		
		if (weaponCase==0)
		{
			rangeOfLoadCases = 4;
			// Cases 0 and 2 load frames 0 to 3 and mark the weapon fully loaded, so the early
			// return above skips it from then on.
			_weapons.elementAt(i-1).setLoadedAllTextures(true);
		}
		else
			if (weaponCase==1)
			{
				rangeOfLoadCases = 1;
				// Case 1 loads only frame 0 and leaves the weapon marked not fully loaded, so a
				// later call with case 0 or 2 still runs. Any other value loads no frames but
				// still appends five empty part lists.
				_weapons.elementAt(i-1).setLoadedAllTextures(false);
			}
		else
			if (weaponCase==2)
			{
				rangeOfLoadCases = 4;
				_weapons.elementAt(i-1).setLoadedAllTextures(true);
			}
		
		switch (i) {
		case 1:
			tWeaponXX = tWeapon1;
			break;
		case 2:
			tWeaponXX = tWeapon2;
			break;
		case 3:
			tWeaponXX = tWeapon3;
			break;
		case 4:
			tWeaponXX = tWeapon4;
			break;
		case 5:
			tWeaponXX = tWeapon5;
			break;
		case 6:
			tWeaponXX = tWeapon6;
			break;
		case 7:
			tWeaponXX = tWeapon7;
			break;
		case 8:
			tWeaponXX = tWeapon8;
			break;
		case 9:
			tWeaponXX = tWeapon9;
			break;
		case 10:
			tWeaponXX = tWeapon10;
			break;
		case 11:
			tWeaponXX = tWeapon11;
			break;													
		case 12:
			tWeaponXX = tWeapon12;
			break;	
		case 13:
			tWeaponXX = tWeapon13;
			break;	
		case 14:
			tWeaponXX = tWeapon14;
			break;	
		case 15:
			tWeaponXX = tWeapon15;
			break;	
		case 16:
			tWeaponXX = tWeapon16;
			break;	
		case 17:
			tWeaponXX = tWeapon17;
			break;	
		case 18:
			tWeaponXX = tWeapon18;
			break;
		
		default:
			break;
		}
		
		if (weaponCase==2)
			tWeaponXX.removeAllElements(); // удаляем все в случае = 2 (вообще все)
				
		for (int j = 0; j < 5; j++) // цикл по тем частям, в цикле грузим все фреймы данной части всего оружия
			for (int k = 0; k < rangeOfLoadCases;k++) //цикл перебора фреймов
			{
			switch (j) {
			case 0:
				descriptionName = i+"_stock_"+k	;
				break;	
			case 1:
				descriptionName = i+"_cart_"+k	;
				break;		
			case 2:
				descriptionName = i+"_scope_"+k	;
				break;						
			case 3:
				descriptionName = i+"_barell_"+k	;
				break;			
			case 4:
				descriptionName = i+"_mouth_"+k	;
				break;						
				
			
			default:				
				break;
			}
			
			// Frames whose file is absent are skipped, so a part list can be shorter than
			// rangeOfLoadCases or empty. For example, weaponIndex 2 and k = 1 look for
			// "3_stock_1.png".
			if (AssetLoader.getInstance()
					.fileExistsAtFilePath(descriptionName+".png")) 
			{
				
				switch (j) {
				case 0:
					tSF.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;					
				case 1:
					tSC.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;					
				case 2:
					tSFA.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;				
				case 3:
					tSB.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;		
				case 4:
					tSM.add(new Texture2D(gl, descriptionName+".png",
							wantResize));
					break;						
					
				default:				
					break;
				}
				
			}		
			
		}
		// The part lists are appended in a fixed order (stock, cart, scope, barell, mouth), so a
		// part is found by its index 0 to 4 in the weapon's list. Without the clear above, they go
		// after any lists already there.
		tWeaponXX.add(tSF);
		tWeaponXX.add(tSC);
		tWeaponXX.add(tSFA);	
		tWeaponXX.add(tSB);
		tWeaponXX.add(tSM);
		
		
 	    tSF = new Vector<Texture2D>();
		tSC = new Vector<Texture2D>();
		tSFA = new Vector<Texture2D>();
		tSB = new Vector<Texture2D>();
		tSM = new Vector<Texture2D>();
		
	}
	
	public int  loadedPercent(){
		return loadedPercent;
	}
	
	
	public int newVersion_resetEffect(String key) {
		int maxTime = 0;
		Vector<Effect> effects = dShopEffects.get(key);		
		if (effects!=null){
			for (Effect e:effects){					
				// The result is the longest duration plus delay among the key's effects, cast to
				// int. A key with no entry gives 0 and resets nothing.
				maxTime = (e.stepDuration() + e.stepDelay( )> maxTime) ? (int) (e.stepDuration() + e.stepDelay()) : maxTime;
				e.resetEffect();
			}
			return maxTime;					
		}
		else
			return maxTime;
		
	}
	
	
	
	public void newVersion_updateEffect(String key) {		
		Vector<Effect> effects = dShopEffects.get(key);		
		if (effects!=null){
			for (Effect e:effects){			
				if (!e.isEnded())
				{
					e.update();					
					// This method only ever clears the flag. If it was true before the pass and is
					// still true after, every effect under the key had already ended.
					newVersion_effectEnded = false;
				}
			}			
		}
		
	}
	

 	
	boolean newVersion_effectEnded;
	
	public int outto() {
		return outto;
	
	}

   public void placeTexture(GL10 gl, Texture2D texture, PointF position, float rotation, PointF scaleVector, Types.Alignment alignment, Color4 color)
	{
		// Push and pop keep the translate, rotate and scale local to this one texture.
		gl.glPushMatrix();

		gl.glTranslatef(position.x, position.y, 0);
		
		
		gl.glRotatef(rotation, 0, 0, 1);
		gl.glScalef(scaleVector.x,  scaleVector.y, 0);
		
		// colour components above 1 are taken as 0-255 values
		if (color.r <= 1 && color.g <= 1 && color.b <= 1)
			gl.glColor4f(color.r,color.g, color.b, color.a);
		else
			gl.glColor4f(color.r/256,color.g/256, color.b/256, color.a);
			
		

		// aRight draws with the texture's default placement, since the overload without an
		// alignment is used.
		if (alignment != Types.Alignment.aRight)
			
			texture.drawAtPoint(gl, new PointF(0.f, 0.f), alignment);
		
			else
				texture.drawAtPoint(gl, new PointF(0.f, 0.f)
				);
		
			gl.glPopMatrix();

	}	

   
   public void placeTexture(GL10 gl, Texture2D texture, PointF position,
			PointF scaleVector) {
	   
	 // Draws with no rotation, default alignment and opaque white, so the texture's own colours
	 // show unchanged.
	 placeTexture(gl, texture, position, 0, scaleVector, Types.Alignment.aRight, new Color4(1, 1, 1, 1f));
	
	}	   

	/**
	 * Maps a UI event name to a sound key, and several events share one sound. Unknown names play
	 * nothing, and a null name throws on equals.
	 */
	public void playSound(String s) {		

		if (s.equals("click_01"))
			sharedSoundManager.playSoundWithKey("click_03", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
	
		if (s.equals("click_weaponTable"))
			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_campSelect"))
			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_accept"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);

		if (s.equals("click_buy"))
			sharedSoundManager.playSoundWithKey("buyWeapon", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
		
		if (s.equals("click_cancel"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);

		if (s.equals("click_equipPart"))
			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1, new PointF(0,0), false, 0, 0);
	
	}	
	
	/**
	 * Resets the intro effects of the state being entered and the outro effects of the state being
	 * left. Each total is the largest single effect time, not a sum, because the effects run side
	 * by side.
	 */
	public void presetEffectsWithShopState(int toState, int fromState)
	{	
		effects_Duration_intro = 0;
		
		switch (toState) {
		case 0:	
			
			for (String s : shopContainer_gunShop ) {
				int resetIndex = resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
		
		
			
			// The weapon's effect depends on the direction of travel. Coming from state 1 plays
			// the upgrades weapon's outro toward the gun shop instead of the gun shop weapon's own
			// intro.
			if (_prevShopState == 1){
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}	
			else{
				int resetIndex = resetWeaponEffect("gunShop_weapon", "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}

			// falls through into the gun upgrades effects

		case 1:	
			
			for (String s : shopContainer_gunUpgrades ) {
				int resetIndex = resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}

			if (_prevShopState == 0){
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
				
			}
			else
			{
				int resetIndex = resetWeaponEffect("gunUpgrades_weapon", "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
				
			}
			
			break;
		case 2:	
			
			for (String s : shopContainer_bunker ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
			
			break;
		case 3:	
			
			for (String s : shopContainer_support ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}
			
			break;			
		case 4:		
			
			for (String s : shopContainer_levels ) {
				int resetIndex =resetEffect(s, "intro");				
				effects_Duration_intro = (effects_Duration_intro<resetIndex) ? resetIndex : effects_Duration_intro;
			}			
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_expBar__intro");		
				effects_Duration_intro = (effects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_intro;				
			}

			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_levelTable__intro");		
				effects_Duration_intro = (effects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_intro;				
			}			
			
			break;
		
		default:
			break;
		}	
		
		//fromState---------------------------------------------------------------
		
		effects_Duration_outro = 0;

		switch (fromState) {
		
		case 0:	
			
			for (String s : shopContainer_gunShop ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			
			// When leaving the gun shop for state 1, the outro time comes from the upgrades
			// weapon's intro, so the two screens share one weapon movement.
			if (_shopState == 1){
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "intro_fromGunShop");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}		
			else
			{
				int resetIndex =resetWeaponEffect("gunShop_weapon", "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
			
			break;

		case 1:	
			
			for (String s : shopContainer_gunUpgrades ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}

			if (_shopState == 0){
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "outro_toGunShop");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;				
				}	
			else
			{
				int resetIndex =resetWeaponEffect("gunUpgrades_weapon", "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;	
			}							
			break;
		case 2:	
			
			for (String s : shopContainer_bunker ) {
				int resetIndex =resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			break;	
			
		case 3:	
			
			for (String s : shopContainer_support ) {
				int resetIndex = resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
		
			break;		
		case 4:	
			
			for (String s : shopContainer_levels ) {
				int resetIndex = resetEffect(s, "outro");				
				effects_Duration_outro = (effects_Duration_outro<resetIndex) ? resetIndex : effects_Duration_outro;
			}
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_expBar__outro");		
				effects_Duration_outro = (effects_Duration_outro<expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_outro;
				
			
			}
			
			{
				int expBarRedEffectRDuration = newVersion_resetEffect("menu_shop_levels_levelTable__outro");		
				effects_Duration_outro = (effects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : effects_Duration_outro;
				
			
			}
			
			break;		
			
		default:
			break;
		}
		
		// The intro flag and the clock are cleared last, so the new durations are set before the
		// transition starts timing again.
		menuEffectIntro = false;
		effects_Time = 0;

	}

	
	public void presetIntroOutroSubEffects()
	{
	switch (_shopState)
	{			
	case 0:		
		
		subEffects_Duration_intro = 0;
		
		// Sub-states 1 and 3 open the buy/sell panel and 2 and 4 close it.
		switch (_subGunShopState) {
		case 1:
			{
				int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");		
				subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
			}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");		
			// subEffects_Duration_outro is not zeroed in this branch, so it keeps the larger of
			// its previous value and this effect's time.
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}

		
			break;
		case 3:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
		}
			break;
		case 4:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunShop_sub_buySellGun", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}
			break;
			
		default:
			break;
		}
		
		break;

	case 1:		
		
		subEffects_Duration_intro = 0;
		
		// Both sub-states use the same panel effect. The intro follows the current sub-state and
		// the outro follows the previous one.
		switch (_subGunUpgradesState) {
		case 1:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							

		}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "intro");		
			subEffects_Duration_intro = (subEffects_Duration_intro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_intro;							
		}

		
			break;
		
			
		default:
			break;
		}
		
		subEffects_Duration_outro = 0;
		
		switch (_prevSubGunUpgradesState) {
		case 1:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							

		}

			break;

		case 2:
		{
			int expBarRedEffectRDuration = resetEffect("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", "outro");		
			subEffects_Duration_outro = (subEffects_Duration_outro < expBarRedEffectRDuration) ? expBarRedEffectRDuration : subEffects_Duration_outro;							
		}

		
			break;
		
			
		default:
			break;
		}
		
		break;

	default:
		break;
	}
	
	// As with the main menu, the sub-menu clock restarts only after both durations are set.
	subMenuEffectIntro = false;
	subEffects_Time = 0;
		
	}

	}

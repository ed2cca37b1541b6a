package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Multiplayer_WeaponsShopView implements UIAlertViewDelegate,
    MultiplayerInvitationReceiver, SupportItems.SupportItemsActions    {

	public PointF ratio = new PointF(0,0);
	//new effects
	Hashtable<String,Vector<Effect>> dShopEffects;
	Hashtable<String,Vector<Effect>> dWeaponEffects;

	//easyGlyph
	EasyGlyph easyGlyph;
	//effects
	float effects_Time;
	boolean menuEffectIntro;
	int	outto;
	float effects_Duration_outro;
	float effects_Duration_intro;
	//new effects
	boolean newVersion_effectEnded;
	boolean _iPad;
	int loadedPercent; public int loadedPercent(){return loadedPercent;}

	//lista wszystkich textur
	Texture2D [] _texture = new Texture2D [31];
	Texture2D [] multiplayerTextures = new Texture2D[13];
	Vector<Weapon> _weapons = new Vector<Weapon>();
	float _totalTime;
	int money;
	int moneyBeforeShopping;
	int moneySpent;
	int selectedWeapon;

	//ile jeszcze zwyciestw do odblokowanai itemow
	int _winstoNextUpgrade;
	boolean boughtAllUpgrades;
	
	//gamesound manager
	SingletonSoundManager sharedSoundManager ;
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

	public int outto() {
		return outto;
	}
	
	/**
	 * The intro and outro lengths are each the longest stepDuration plus stepDelay across all
	 * gun-shop containers and the weapon container. Every effect is reset, and the clock restarts
	 * at 0 with the intro flag cleared.
	 */
	public void presetEffectsWithShopState (int shopState, int subShopState) {
		
		effects_Duration_intro = 0;
		for (String tag : shopContainer_gunShop) {
			int duration = resetEffect(tag, "intro");
			effects_Duration_intro = (effects_Duration_intro < duration) ? duration : effects_Duration_intro;
		}
		
		{
			int duration = resetWeaponEffect("gunUpgrades_weapon", "intro");
			effects_Duration_intro = (effects_Duration_intro < duration) ? duration : effects_Duration_intro;
		}
		
		
		effects_Duration_outro = 0;
		for (String tag : shopContainer_gunShop) {
			int duration = resetEffect(tag, "outro");
			effects_Duration_outro = (effects_Duration_outro < duration) ? duration : effects_Duration_outro;
		}
		
		{
			int duration = resetWeaponEffect("gunUpgrades_weapon", "outro");
			effects_Duration_outro = (effects_Duration_outro < duration) ? duration : effects_Duration_outro;
		}

		
		menuEffectIntro = false;
		effects_Time = 0;
		
	}
	
	public int resetEffect(String containerTag, String suffix) {
		String tag = containerTag + "_"+suffix;
		int maxDuration = 0;
		
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				// The sum is compared as a float but stored truncated: 1.5 plus 0.7 gives 2. A tag
				// with no container contributes 0.
				maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
							(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
				effect.resetEffect();
			}
			
		}
		
		return maxDuration;
	}
	
	public int resetWeaponEffect(String containerTag, String suffix) {
		String tag = containerTag + "_"+suffix;
		int maxDuration = 0;
		
		// Unlike resetEffect, this expects dWeaponEffects to hold the tag.
		Vector<Effect> container = dWeaponEffects.get(tag);
		for (Effect effect : container) {
			maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
					(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
			effect.resetEffect();
		}
		
		return maxDuration;
	}
	

	public void newVersion_updateEffect(String tag) 
	{
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				if (!effect.isEnded()){
					
					effect.update();
					// This only ever clears the flag, so the caller must set it to true
					// beforehand. Afterwards it means every effect under the tag has ended.
					newVersion_effectEnded = false;
				}
			}
			
		}
	}
	
	/**
	 * Takes the full tag as given, with no suffix appended.
	 */
	public int newVersion_resetEffect(String tag) {
		int maxDuration = 0;
		Vector<Effect> container = dShopEffects.get(tag);
		if (container != null) {
			for (Effect effect : container) {
				maxDuration = (effect.stepDuration() + effect.stepDelay() > maxDuration) ? 
							(int)(effect.stepDuration() + effect.stepDelay()) : maxDuration; 
				effect.resetEffect();
			}
			
		}
		
		return maxDuration;
	}

	
	/**
	 * Several UI keys share one sound. A key not listed here plays nothing.
	 */
	public void playSound(String key)
	{
		if(key.equals("click_01"))					sharedSoundManager.playSoundWithKey("click_03", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);

		if(key.equals("click_weaponTable"))			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);
		if(key.equals("click_campSelect"))			sharedSoundManager.playSoundWithKey("click_02", sharedSoundManager.soundVolume(), 1.0f, new PointF ( 0,0), false, 0.0f, 0.0f);
	
		if(key.equals("click_accept"))			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF(0,0) , false, 0.0f, 0.0f);
		if(key.equals("click_buy"))				sharedSoundManager.playSoundWithKey("buyWeapon", sharedSoundManager.soundVolume(), 1.0f,new PointF (0,0), false, 0.0f, 0.0f);
				
		if(key.equals("click_cancel"))				sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF ( 0,0), false, 0.0f, 0.0f);
		if(key.equals("click_equipPart"))			sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f,new PointF ( 0,0), false, 0.0f, 0.0f);			 

	}


	public void placeTexture(GL10 gl, Texture2D texture, PointF point, float rotate, PointF scale, Types.Alignment alignment,Color4 color)
	{
		// The push and pop keep the translate, rotate and scale local to this one texture.
		gl.glPushMatrix();
		gl.glTranslatef(point.x, point.y, 0);
		gl.glRotatef(rotate, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale.x, scale.y, 0.0f);
		// If any of r, g or b is above 1, all three are treated as 0 to 255 and divided by 256
		// (255 becomes about 0.996). Alpha is never rescaled.
		if(color.r<=1&&color.g<=1&&color.b<=1)		gl.glColor4f(color.r, color.g, color.b, color.a);
		else										gl.glColor4f(color.r/256, color.g/256, color.b/256, color.a);
		// aRight draws through the overload without an alignment argument.
		if(alignment != Types.Alignment.aRight)	texture.drawAtPoint(gl, new PointF(0,0), alignment);
		else											texture.drawAtPoint(gl, new PointF(0,0));
		gl.glPopMatrix();
	}

    public void placeTexture(GL10 gl, Texture2D texture, PointF point, PointF scale)
    {
		// Draws unrotated, untinted white, using the default right-aligned path.
		placeTexture(gl, texture, point, 0, scale, Types.Alignment.aRight, new Color4(1,1,1,1));
    }

    Vector<String> shopContainer_gunShop;
	
    public void reportAchievementIdentifier(String identifier, float percent) {};
    
    public void refreshWaitingTime(final GL10 gl)
    {
        MultiplayerWebAccount.sharedMultiplayerWebAccount().getMatchmakingTimesWithBlock(new MultiplayerWebAccount.MultiplayerTimesHandler() {
            @Override
            public void block(float r1, float r2, float r3) {
                String value = " ";
                float selectedTier = 0;
                // Only tiers 1 to 3 choose a matrix time. Any other tier leaves 0, which shows a
                // blank.
                switch (Multiplayer.sharedMultiplayer().selectedTier) {
                    case 1:
                        selectedTier = r1;
                        break;
                    case 2:
                        selectedTier = r2;
                        break;
                    case 3:
                        selectedTier = r3;
                        break;
                    default:
                        break;
                }
                // Thresholds in seconds: under 1 shows a blank, under 10 shows one decimal, under
                // 60 shows whole seconds, under 120 shows minutes rounded half up (90 becomes
                // "2min"), and anything longer shows ">2min".
                if (selectedTier < 1) {
                    value = " ";
                } else if (selectedTier < 10) {
                    value = String.format("aprox. wait time %.1fsec", selectedTier);
                } else if (selectedTier < 60) {
                    value = String.format("aprox. wait time %.0fsec", selectedTier);
                } else if (selectedTier < 120) {
                    value = String.format("aprox. wait time %.0fmin", selectedTier / 60);
                } else {
                    value = "aprox. wait time >2min";
                }

                // The old label texture is freed before its slot is replaced, so index 11 must
                // already hold a texture.
                multiplayerTextures[11].dealloc(gl);
                multiplayerTextures[11] = new Texture2D(gl, easyGlyph.writeTextToTexture(value), "remaining_time", true);
            }
        });
    }
	
 public void renderGamut(GL10 gl, PointF point, int height, int width, int upgraded, int fixed, int downgraded)
    {
    	// Source colour is taken as-is and not multiplied by alpha, so the glyph textures are
    	// expected to carry premultiplied alpha.
    	gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
    	float SingleGlyphHight = 0;
   	if(_iPad)SingleGlyphHight=20.0f*ratio.x;
    	else SingleGlyphHight = 9.5f;
		// width is reused below as the count of grip glyphs
		int graphicsUpgraded = 0;
		// Worked example: height 10, width 4, upgraded 3, downgraded 0, fixed 0 gives 4 glyphs of
		// _texture[0], then 3 of _texture[2], then 3 of _texture[1].
		if(upgraded>Math.abs(downgraded))		{graphicsUpgraded = width; width = Math.abs(downgraded);}
		else if ( Math.abs(downgraded)> upgraded){
			if( Math.abs(upgraded+downgraded)>=width)
				{graphicsUpgraded = 0; if(fixed!=0)width-=fixed;}
			else	{
				graphicsUpgraded = width-Math.abs(upgraded+downgraded); 
				width = (upgraded<0?Math.abs(upgraded):0)+(downgraded<0?Math.abs(downgraded):0);
				if(fixed!=0)width-=fixed;
				}
		}
		else		{graphicsUpgraded = width+upgraded+downgraded; width = Math.abs(downgraded);}
	int graphicsDowngraded =(upgraded+downgraded<0)?0:upgraded+downgraded;
    int 		graphicsUsed = height;
     // Draws exactly height glyphs stacked downward, one glyph height apart. Each slot takes the
     // first count still above zero, in the order _texture[0], [2], [4], [3], then [1].
     // graphicsUsed starts at height, so any slot not claimed earlier falls back to _texture[1].
     for (int index = 0;index<height;index++)
        {
         		if(graphicsUpgraded>0) 		 { 	
        					 _texture[0].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 graphicsUpgraded--;}        			//textureUpgraded
             else if(graphicsDowngraded>0)	 {	
        					 _texture[2].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 graphicsDowngraded--;}	//textureDowngraded
             else if(fixed>0)		 		 {	
        					 _texture[4].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 fixed--;}				//textureFixed
             else if(width>0)	 	 {	
            		 	 	 _texture[3].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        					 width--;}        //textureGripH   
             else if(graphicsUsed>0)			 {
        		 			 _texture[1].drawAtPoint(gl,new PointF(point.x,point.y-index*SingleGlyphHight));
        		 			 graphicsUsed--;}
        		 				//textureUsed   
        }
  
    }

	public void save() 
	{
		// Assumes _weapons holds at least 18 entries. Weapons 2 to 5 mirror the multiplayer bought
		// flags 0 to 3, and every other weapon is marked not bought.
		for (int i = 0; i<18; i++) {
			switch (i) {
			case 2:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(0));
				break;
			case 3:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(1));
				break;
			case 4:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(2));
				break;
			case 5:
				_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(3));
				break;
			default:
				_weapons.get(i).setBought(false);
				break;
			}
		}

		
		//multiplayer weapon data

		Multiplayer_WeaponsData multiplayerWeaponData = Multiplayer_WeaponsData.sharedMultiplayerWeaponsData();
		WeaponCfg multiplayerWeaponDataForLoading = new WeaponCfg();

		//money 
		defaults.setFloat( defaults.floatForKey("totalTime")+this._totalTime ,"totalTime");
		
		// The count is written as the current list size, not a fixed 18.
		defaults.setInteger(_weapons.size(), "weapons_count");
		defaults.setInteger(money, "money");
		
		// Adds this session's net spend to the running total. Going from 500 before shopping to
		// 320 adds 180. A balance that rose makes the total shrink.
		moneySpent+= moneyBeforeShopping-money;
		defaults.setInteger(moneySpent, "moneySpent");
		
		//weapon data 

		multiplayerWeaponDataForLoading.weaponID = selectedWeapon;
		multiplayerWeaponDataForLoading.bought = true;
		multiplayerWeaponDataForLoading.weaponName = _weapons.get(selectedWeapon).weaponName();
		multiplayerWeaponDataForLoading.equipedBarrel = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[3];
		multiplayerWeaponDataForLoading.equipedFrontmouth = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[4];
		multiplayerWeaponDataForLoading.equipedScope = _weapons.get(selectedWeapon).equipedUpgrades_forGame()[2];
		multiplayerWeaponDataForLoading.ammo_normal.boughtAmmo =999;
		multiplayerWeaponDataForLoading.ammo_shell.boughtAmmo =0;
		// Weapons 0, 8, 11 and 17 have fixed cartridge sizes. Every other weapon reads it from its
		// equipped slot-1 upgrade, so that slot must hold at least one upgrade.
		int ammo = (selectedWeapon ==0)? 17:
			(selectedWeapon ==8)? 6:
			(selectedWeapon ==11)? 1:
			(selectedWeapon ==17)? 300:
			_weapons.get(selectedWeapon).upgrades().get(1).get(_weapons.get(selectedWeapon).equipedUpgrades_forGame()[1]).ammoQuantity();
		multiplayerWeaponDataForLoading.ammo_normal.cartridge =ammo;
		multiplayerWeaponDataForLoading.ammo_shell.cartridge =0;	
		multiplayerWeaponDataForLoading.grenadeLauncher = false;
		multiplayerWeaponDataForLoading.weaponType_grenadeLauncher = false;

		int i = selectedWeapon;
		int it;
		// accuracy
		it = 0;
		// Each of the five upgrade slots that has entries adds its equipped upgrade's stat plus
		// its allFeatures bonus, then the weapon's base value is added. The int cast truncates
		// after every addition: 0 + 1.6 gives 1, then + 0.7 gives 1 again.
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it =  (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).accuracy());
				it =  (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).accuracy();
		multiplayerWeaponDataForLoading.ammo_normal.accuracy = it;

		// damage; a grenade launcher part adds no damage of its own
		float dmg = (float) 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				if(!_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).isGrenadeLauncher())
					dmg+=_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).damage();

				dmg+=_weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures();
			}
		dmg+=_weapons.elementAt(i).damage();
		multiplayerWeaponDataForLoading.ammo_normal.damage =  dmg;

		// firerate
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).fireRate());
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).fireRate();
		multiplayerWeaponDataForLoading.ammo_normal.firerate = it;   
		// cadence
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				float cadence = it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).cadence();
				it = (int) (cadence + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).cadence();
		multiplayerWeaponDataForLoading.ammo_normal.cadence = it;   		
		// reload
		it = 0;
		for(int j=0;j<5;j++)
			if(_weapons.elementAt(i).upgrades().elementAt(j).size()>0)
			{
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).reloadSpeed());
				it= (int) (it + _weapons.elementAt(i).upgrades().elementAt(j).elementAt(_weapons.elementAt(i).equipedUpgrades_forGame()[j]).allFeatures());
			}
		it+= _weapons.elementAt(i).reloadSpeed();
		multiplayerWeaponDataForLoading.ammo_normal.reloadSpeed = it;   


		multiplayerWeaponData.setWeapon(multiplayerWeaponDataForLoading);
		
		// The stored counter goes down by one on every save.
		defaults.setInteger(defaults.integerForKey("gameRatedIteration")-1, "gameRatedIteration");
		defaults.synchronize();

		if(Multiplayer.sharedMultiplayer().selectedTier == 2 || Multiplayer.sharedMultiplayer().selectedTier == 3)
		{
			// In tiers 2 and 3, a wins-to-next-upgrade value of exactly 2000 forces every upgrade
			// to count as bought.
			if(_winstoNextUpgrade == 2000) multiplayerWeaponData.setAllUpgradeBought(true);
			else multiplayerWeaponData.setAllUpgradeBought(boughtAllUpgrades);
		}
		else
		{
			multiplayerWeaponData.setAllUpgradeBought(boughtAllUpgrades);
		}

		multiplayerWeaponData.setWinsToNextUpgrade(_winstoNextUpgrade);
		
		multiplayerWeaponData.saveWeapon(selectedWeapon);
		
		// back up every weapon
		for (int i2 = 0; i2< 18;i2++)
			saveWeapon(i2);
		defaults.setBool(true, "multiplayerShop_saved");
		defaults.setInteger(1,"multiplayerVersion");
	}
	
	public void sendAllAchievements()
	{
	}
	
	
}

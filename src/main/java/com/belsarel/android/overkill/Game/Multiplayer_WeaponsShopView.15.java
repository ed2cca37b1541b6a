package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.util.Log;
import android.view.KeyEvent;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Multiplayer_WeaponsShopView 
implements MultiplayerInvitationReceiver,
SupportItems.SupportItemsActions,
UIAlertViewDelegate
{

	Vector<Weapon> _weapons = new Vector<Weapon>();
	int selectedWeapon;
	int selectedWeapon_next;
	int selectedTier_next;
	int selectedUpgrade;
	
	boolean goToMainmenu;
	int outto;
	
	public Vector<Vector<Texture2D>> tWeapon1, tWeapon2, tWeapon3, tWeapon4, tWeapon5,
	tWeapon6, tWeapon7, tWeapon8, tWeapon9, tWeapon10,
	tWeapon11, tWeapon12, tWeapon13, tWeapon14, tWeapon15,
	tWeapon16, tWeapon17, tWeapon18, tWeapon19, tWeapon20,
	tWeapon21;
	
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

	Hashtable<String, Vector<Effect>> dWeaponEffects;
	
	int effectsCycleCounter;
	
	int performDelayedAction;
	
	int moneySpent;
	int totalScore;
	int money;
	int moneyBeforeShopping;
	public float screenShift;
	
	boolean _iPad, _iPod4;
	
	public void inviteAlert() {
		
	}
	
	public void inviteReceived() {
		// An invitation sends the view back to the main menu with outto 5.
		goToMainmenu= true;
		outto=5;
	}

	boolean touchLocked;
	public boolean keyPressed(int keyCode, KeyEvent event) {
		
		boolean result = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// BACK while touch is locked and no delayed action is pending cancels the match;
				// otherwise it sets performDelayedAction to 1 and locks touch. Other keys return
				// false, and non-down actions still return true.
				if(touchLocked && performDelayedAction == 0){
					playSound("click_01");	
					cancelMatch();
				}else{
					performDelayedAction = 1;
					touchLocked = true;
				}
			}else{
				result = false;
			}
		}
		return result;
	}

	public boolean isQuickLoadingScreenActive(){
		// True only while performDelayedAction is 0.
		return performDelayedAction == 0 ? true:false;
	}
	
	public PointF ratio = new PointF(0, 0);

	/**
	 * On iPad the caller's rect is changed in place, so reusing the same rect shifts it again.
	 * Example: x 100 becomes (100-51)*1.13 = 55.37. rect.y is the upper y bound, and the box
	 * extends down by height.
	 */
	public boolean isInRect(CGRect rect, PointF pt){
		
		//iPad adjustment
		if(_iPad){
			rect.setX((rect.x() - 51) * 1.13f);
			rect.setWidth(rect.width() * 1.13f);
		}

		if((pt.x > rect.x())&&(pt.x < (rect.x() + rect.width()))&&(pt.y < (rect.y()))&&(pt.y > rect.y() - rect.height())){
			return true;
        }else {
        	return false;
        }
	}
	/**
	 * Hit test using position plus relativePosition as the texture centre. left widens the
	 * larger-x bound, right the smaller-x, up the larger-y and down the smaller-y, each scaled by
	 * ratio. Off iPad, x is scaled then moved 46 units; with x=146 and ratio.x=1 that gives 100.
	 * Returns false when the element's texture is not drawn.
	 */
	public boolean isInTextureFromDictionary(Hashtable<String, Vector<Foundation>> d, String key, int index, float up, float down, float left, float right, PointF pt){
		if(d.get(key).elementAt(index).isDrawTexture()){
			float left_ratio = left * ratio.x;
			float right_ratio = right * ratio.x;
			float up_ratio = up * ratio.y;
			float down_ratio = down * ratio.y;
		
			Hashtable<String, Object> dT = d.get(key).elementAt(index).textureDictionary();
			int textureIndex = d.get(key).elementAt(index).textureIndex(); 		
			@SuppressWarnings("unchecked")
			Texture2D texture = ((Vector<Texture2D>)dT.get(key)).elementAt(textureIndex);
			CGRect rect = new CGRect(0,0,0,0);
		
			rect.setX(d.get(key).elementAt(index).position().x);
			rect.setY(d.get(key).elementAt(index).position().y);
	
			float ff1 = rect.x();
			rect.setX(ff1 + d.get(key).elementAt(index).relativePosition().x);
			ff1 = rect.y();
			rect.setY(ff1 + d.get(key).elementAt(index).relativePosition().y);
			
			rect.setWidth(texture.getSize().x);
			rect.setHeight(texture.getSize().y);
			
			if(!_iPad){
				rect.setX(rect.x()*ratio.x - (46*ratio.x));
				rect.setY(rect.y()*ratio.y);
			}
			
			if(_iPad){
				rect.setX((rect.x() - 51) * 1.13f);
				rect.setWidth(rect.width() * 1.13f);
			}
					
			if(rect.x() + rect.width()/2 + left_ratio > pt.x && rect.x() - rect.width()/2 - right_ratio < pt.x && rect.y() + rect.height()/2 + up_ratio > pt.y && rect.y() - rect.height()/2 - down_ratio < pt.y){
	        	return true;
	        }else {
	        	return false;
	        }
		}else{
			return false;
		}
		
		
	}
	
	public int getDelayedAction(){return performDelayedAction;}
	public boolean goToMainmenu(){return goToMainmenu;}
	public void loadTexturesWeapon(GL10 gl, int weaponIndex, int mode, boolean smooth){
		// Indices past the weapon list are ignored, and so are weapons already marked fully
		// loaded.
		if(weaponIndex <= _weapons.size()-1){
			Vector<Texture2D> tStock = new Vector<Texture2D>();
			Vector<Texture2D> tCart = new Vector<Texture2D>();
			Vector<Texture2D> tLazer = new Vector<Texture2D>();
			Vector<Texture2D> tGripp = new Vector<Texture2D>();
			Vector<Texture2D> tSuppressor = new Vector<Texture2D>();
			
			if(!_weapons.elementAt(weaponIndex).isLoadedAllTextures()){
				int upgrades = 0;
				StringBuilder pathTmpSB = new StringBuilder("");
				// From here weaponIndex is 1-based. The weapon entry is reached as weaponIndex-1,
				// and file names use the number, after the remap below. Example: entry 2 becomes
				// 3, then set 19, so it loads "19_stock_0.png" to "19_stock_3.png".
				weaponIndex +=1;
				// Modes 0 and 2 load four variants per part and mark the weapon fully loaded. Mode
				// 1 loads only variant 0 and leaves it unmarked, so a later call still loads the
				// rest. Any other mode tries no files but still appends five empty lists.
				if(mode == 0){
					upgrades = 4;
					_weapons.elementAt(weaponIndex-1).setLoadedAllTextures(true);
				}else if(mode == 1){
					 upgrades = 1;
					 _weapons.elementAt(weaponIndex-1).setLoadedAllTextures(false);
				}else if(mode == 2){
					upgrades = 4;
					 _weapons.elementAt(weaponIndex-1).setLoadedAllTextures(true);
				}
				
				// weapons 3-5 use the texture sets 19-21
				if(weaponIndex == 3) 
				{
					weaponIndex = 19;
				}
				else if(weaponIndex == 4)
				{
					weaponIndex = 20;
				}
				else if(weaponIndex == 5)
				{
					weaponIndex = 21;
				}
				
				Vector<Vector<Texture2D>> tmpV = new Vector<Vector<Texture2D>>();
				switch (weaponIndex) {
				case 1:	tmpV = tWeapon1;break;
				case 2:	tmpV = tWeapon2;break;
				case 3:	tmpV = tWeapon3;break;
				case 4:	tmpV = tWeapon4;break;
				case 5:	tmpV = tWeapon5;break;
				case 6:	tmpV = tWeapon6;break;
				case 7:	tmpV = tWeapon7;break;
				case 8:	tmpV = tWeapon8;break;
				case 9:	tmpV = tWeapon9;break;
				case 10:tmpV = tWeapon10;break;
				case 11:tmpV = tWeapon11;break;
				case 12:tmpV = tWeapon12;break;
				case 13:tmpV = tWeapon13;break;
				case 14:tmpV = tWeapon14;break;
				case 15:tmpV = tWeapon15;break;
				case 16:tmpV = tWeapon16;break;
				case 17:tmpV = tWeapon17;break;	
				case 18:tmpV = tWeapon18;break;
				case 19:tmpV = tWeapon19;break;		
				case 20:tmpV = tWeapon20;break;	
				case 21:tmpV = tWeapon21;break;
				default:break;
				}
				// Only mode 2 clears the set, so other modes append five more lists after any
				// already held.
				if(mode == 2)
					tmpV.removeAllElements();
				
			
					// b is the part and c the upgrade variant. A missing file is skipped, so a
					// part list can be shorter than upgrades and later variants move down a
					// position.
					for(int b=0; b<5; b++){
						for(int c=0; c<upgrades; c++){
							switch (b) {
							case 0:	
								if(weaponIndex == 21)
									Log.d("", "");
								pathTmpSB = new StringBuilder(""+weaponIndex+"_stock_"+c);
								break;
							case 1:pathTmpSB = new StringBuilder(""+weaponIndex+"_cart_"+c);break;
							case 2:pathTmpSB = new StringBuilder(""+weaponIndex+"_scope_"+c);break;
							case 3:pathTmpSB = new StringBuilder(""+weaponIndex+"_barell_"+c);break;
							case 4:pathTmpSB = new StringBuilder(""+weaponIndex+"_mouth_"+c);break;
							default:break;
							}
						
							if(AssetLoader.getInstance().fileExistsAtFilePath(pathTmpSB+".png")){
							
								switch (b) {
								case 0:	tStock.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 1:	tCart.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 2: tLazer.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 3:	tSuppressor.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								case 4:	tGripp.add(new Texture2D(gl, pathTmpSB+".png", smooth));break;
								}
							}	
						}
					}
					// Slot order is stock, cart, scope, barell, mouth, which matches the partIds
					// used in drawWeaponWithEffect.
					tmpV.add(tStock);
					tmpV.add(tCart);
					tmpV.add(tLazer);
					tmpV.add(tSuppressor);
					tmpV.add(tGripp);
					
					tStock = new Vector<Texture2D>();
					tCart = new Vector<Texture2D>();
					tLazer = new Vector<Texture2D>();
					tGripp = new Vector<Texture2D>();
					tSuppressor = new Vector<Texture2D>();
			}
		}
	}
	public  void drawWeaponWithEffect(GL10 gl, String weaponPart, String effectType){
		
		int partId = 0;
		String effectName = "";
		
		if		(weaponPart.equals("stock"))	partId = 0;
		else if (weaponPart.equals("cart"))		partId = 1;
		else if (weaponPart.equals("scope"))	partId = 2;
		else if (weaponPart.equals("barell"))	partId = 3;
		else if (weaponPart.equals("mouth"))	partId = 4;
		
		effectName = weaponPart+"_"+effectType;
		
		int texture_id = partId;
		PointF position = new PointF(0, 0);
		
		// order in which the five weapon parts are drawn
		int [] oPieces = new int[5];
		
		oPieces[0] = 0;
		
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0){
			oPieces[1] =  2; 
			oPieces[2] =  1; 
			oPieces[3] =  3; 
			oPieces[4] =  4; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0){
			oPieces[1] =  4; 
			oPieces[2] =  1; 
			oPieces[3] =  3; 
			oPieces[4] =  2; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0){
			oPieces[1] =  4; 
			oPieces[2] =  2; 
			oPieces[3] =  1; 
			oPieces[4] =  3; 
		}
		if(_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0){
			oPieces[1] =  1; 
			oPieces[2] =  3; 
			oPieces[3] =  4; 
			oPieces[4] =  2; 
		}
		if(selectedWeapon_next == 10){
			oPieces[1] = 4; 
			oPieces[2] = 2; 
			oPieces[3] = 3; 
			oPieces[4] = 1;
		}
		if(selectedWeapon_next == 15){
			oPieces[1] = 3; 
			oPieces[2] = 2; 
			oPieces[3] = 4; 
			oPieces[4] = 1;
		}
		
		if(selectedWeapon_next == 16 || selectedWeapon_next == 17){
			oPieces[0] = 3; 
			oPieces[1] = 0; 
			oPieces[2] = 2; 
			oPieces[3] = 4; 
			oPieces[4] = 1;
		}
		
		for(int pieceIndex = 0; pieceIndex < 5; pieceIndex++){
			
			int c = oPieces[pieceIndex];
			
			Texture2D texture;
			PointF effect_xy = new PointF(0, 0);
			boolean dFoundationShouldBeUpgrade = false;	
			float alpha = 0;
			float scale = 0;
			
			if(_iPad){
				scale = _weapons.elementAt(selectedWeapon).zoomMin();	
			}else{
				if(effectType == "changePart") {
					scale = _weapons.elementAt(selectedWeapon).zoomMin();	
				}
			}
				
			// During changePart the part being changed starts at alpha 0 and the others at 1.
			// Effect alphas are then added on top.
			if(effectType == "changePart"){
				
				if(c == texture_id){
					alpha = 0;
				}else{
					alpha = 1;	
				}
				
				// Weapon 16 with barrel upgrade 1 hides its mouth piece while any barell
				// changePart effect has not ended. Drawing shifts the same piece by (2, -41).
				if(selectedWeapon == 16 && c == 4 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[3] == 1){
					boolean ot = true;
					
					for(Effect e : dWeaponEffects.get("barell_"+effectType)){
						if(!e.isEnded()){
							ot=false;
							break;
						}
					}
					
					if(!ot){
						alpha = 0;
					}
					
					
				}
			}
			
			// Offsets, alpha and scale are summed over every effect with this name. This applies
			// to the changed part only, or to all pieces for changeWeapon and the two shop views.
			if(effectType.equals("changePart") && c == texture_id || effectType.equals("changeWeapon") || weaponPart.equals("gunUpgrades_weapon") || weaponPart.equals("gunShop_weapon") ){
				
				for(Effect e : dWeaponEffects.get(effectName)){
					effectsCycleCounter ++;
					
					dFoundationShouldBeUpgrade = e.isChangePart();
					boolean changeW = e.isChangeWeapon();
					effect_xy.x += e.position().x;
					effect_xy.y += e.position().y;
					alpha += e.alpha();	
					scale += e.scale();	
					
					// the weapon is switched once the last part has faded out
					if(changeW && pieceIndex == 4 && alpha == 0){
						selectedWeapon = selectedWeapon_next;
						setWeaponViewForType(selectedWeapon);		
						updateTexturesAndTexts();
					}	
				}
			}
				
			// The selected upgrade is written into slot c before drawing, so the new variant shows
			// in this same frame.
			if(dFoundationShouldBeUpgrade){
				_weapons.elementAt(selectedWeapon).equipedUpgrades()[c] = selectedUpgrade;
				updateTexturesAndTexts();
			}
			
			if(_weapons.elementAt(selectedWeapon).upgrades().elementAt(c).size() > 0){
			
				int orderToDraw = _weapons.elementAt(selectedWeapon).equipedUpgrades()[c];
			
				Vector<Texture2D> vTextures = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(c);
			
				if(vTextures.size() > orderToDraw)
					texture = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(c).elementAt(orderToDraw);

			
				texture = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(c).elementAt(orderToDraw);
				position.x = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(c).x();
				position.y = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(c).y();
			
				if(selectedWeapon == 16 && c == 4 && _weapons.get(selectedWeapon).equipedUpgrades()[3] == 1){
					position.y -= 41;	
					position.x += 2;
				}
			
				
				gl.glPushMatrix();

				if( _iPad){
					// Reached only when _iPad is also set; it adds an extra offset of (-45, -20).
					if(_iPod4){
						gl.glTranslatef((effect_xy.x*ratio.x)-screenShift-45, (effect_xy.y*ratio.y)-20, 0);
					}else{
						gl.glTranslatef((effect_xy.x*ratio.x)-screenShift, (effect_xy.y*ratio.y), 0);
					}
					
				}else{
					if(effectType == "changePart") 	gl.glTranslatef((effect_xy.x*ratio.x)-screenShift, effect_xy.y*ratio.y, 0);	
					else 							gl.glTranslatef(effect_xy.x-screenShift, effect_xy.y, 0);
				}
				
				gl.glScalef(scale, scale, 0);
				
				// Below full alpha the source is scaled by alpha so the glColor4f fade applies. At
				// full alpha the source colour is used unscaled.
				if(alpha < 1f){
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}else { 
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				}
				gl.glColor4f(1, 1, 1, alpha);	
			
				
				gl.glTranslatef(position.x, position.y, 0);
				
				if(texture != null)texture.drawAtPoint(gl, new PointF(0,0));
				
				// Reset so later drawing is not faded by this piece's alpha.
				gl.glColor4f(1, 1, 1, 1);
				gl.glPopMatrix();
			}
		}		
	}

	/**
	 * Weapons 0-17 are loaded. Entries 2-5 take their bought state from multiplayer slots 0-3, and
	 * every other entry is set not bought. moneyBeforeShopping keeps the starting balance.
	 */
	public void load() {
		selectedWeapon = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedWeapon_next = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedTier_next = Multiplayer.sharedMultiplayer().selectedTier;
		money = defaults.integerForKey("money");moneyBeforeShopping = money;
		moneySpent = defaults.integerForKey("moneySpent");
		totalScore = defaults.integerForKey("totalScore");
		for(int loadCount = 0; loadCount < 18; loadCount++)
			loadWeapon(loadCount);
		int weaponCount = _weapons.size();
		for(int i=0;i<weaponCount;i++)
		{
			switch (i)
			{
				case 2:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(0));
					break;
				}
				case 3:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(1));
					break;
				}
				case 4:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(2));
					break;
				}
				case 5:
				{
					_weapons.get(i).setBought(Multiplayer.sharedMultiplayer().isWeaponBought(3));
					break;
				}
				default:
					_weapons.get(i).setBought(false);
			}
		}
	}
}

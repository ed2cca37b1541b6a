package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Multiplayer weapons shop screen. It receives multiplayer invitations, support-item actions and
 * alert-view callbacks through the interfaces it implements.
 */
public class Multiplayer_WeaponsShopView
	implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {

	public PointF ratio = new PointF(0,0);
	/**
	 * Of these 31 slots, loadTextures fills 0 to 5 and 7. Every other slot stays null after it
	 * runs.
	 */
	Texture2D _texture[] = new Texture2D[31];
	public Vector<Texture2D> tPartMark = new Vector<Texture2D>();
	

	/**
	 * loadTextures fills all 13 slots, 0 to 12, so any index in range is non-null once it returns.
	 */
	Texture2D	multiplayerTextures[]=new Texture2D[13];

	Vector<Object>	fonts;
	
	boolean _iPad;
	boolean _iPod4;
	
	int loadedPercent;
	
	EasyGlyph easyGlyph;
	String deviceType;
	
	Hashtable<String, Texture2D> dTexts;
	
	/**
	 * Builds every font, glyph sheet, texture and text texture for this screen, so it needs a live
	 * GL context. _iPad, _iPod4, deviceType and ratio must be set before the call, because they
	 * pick the assets and deviceType is prefixed to each image name. Each call adds 74 to
	 * loadedPercent: four steps of 5 plus 18 weapons at 3 each (20 + 54).
	 */
	private void loadTextures (GL10 gl, boolean linear) {
		fonts=new Vector<Object>();
		
		// Both branches add four fonts with the same size ranking per index: second smallest,
		// middle, largest, smallest. A given index therefore plays the same role on either device.
		if(_iPad)
		{
			fonts.add(new AngelCodeFont(gl, "StampsPro_27.png", "StampsPro_27", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_30.png", "StampsPro_30", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_37.png", "StampsPro_37", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_22.png", "StampsPro_22", 1, GL10.GL_NEAREST, linear));
		}
		else
		{
			fonts.add(new AngelCodeFont(gl, "StampsPro_13.png", "StampsPro_13", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_14.png", "StampsPro_14", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_17.png", "StampsPro_17", 1, GL10.GL_NEAREST, linear));
			fonts.add(new AngelCodeFont(gl, "StampsPro_10.png", "StampsPro_10", 1, GL10.GL_NEAREST, linear));
		}

		// The unchecked double cast holds only because fonts contains nothing but the
		// AngelCodeFont objects added just above. Adding any other type would throw
		// ClassCastException in this loop.
		for (AngelCodeFont angelCodeFont : (Vector<AngelCodeFont>)(Vector)fonts) {
			// The filter passes red=1, green=0, blue=0, alpha=1 to every font.
			angelCodeFont.setColourFilterRed_green_blue_alpha(1, 0, 0, 1);
		}

		loadedPercent+=5;
		
		//Glyph
		if(_iPad)
		{
			// With _iPod4 set, the glyph sheet is always the _17 one with its table, the same as
			// in the non-iPad branch below. Later text-texture calls rely on that pairing.
			if(_iPod4){
				easyGlyph=new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_17.png",
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", 
						"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
			} else {
				easyGlyph=new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_36.png",
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
						"14,11,46,63,8,38;99,11,46,63,8,38;184,11,47,63,8,39;269,11,47,63,8,39;354,11,43,63,8,35;439,11,42,63,8,34;524,11,47,63,8,39;609,11,47,63,8,39;694,11,31,63,8,23;779,11,46,63,8,38;864,11,47,63,8,39;14,86,42,63,8,34;99,86,49,63,8,41;184,86,49,63,8,41;269,86,48,63,8,39;354,86,43,63,8,35;439,86,48,63,8,40;524,86,46,63,8,38;609,86,44,63,8,36;694,86,40,63,8,32;779,86,48,63,8,40;864,86,46,63,8,38;14,161,52,63,8,44;99,161,46,63,8,38;184,161,46,63,8,38;269,161,43,63,8,35;354,161,46,63,8,38;439,161,46,63,8,38;524,161,47,63,8,39;609,161,47,63,8,39;694,161,43,63,8,35;779,161,42,63,8,34;864,161,47,63,8,39;14,236,47,63,8,39;99,236,31,63,8,23;184,236,46,63,8,38;269,236,47,63,8,39;354,236,42,63,8,34;439,236,49,63,8,41;524,236,49,63,8,41;609,236,48,63,8,39;694,236,43,63,8,35;779,236,48,63,8,40;864,236,46,63,8,38;14,311,44,63,8,36;99,311,40,63,8,32;184,311,48,63,8,40;269,311,46,63,8,38;354,311,52,63,8,44;439,311,46,63,8,38;524,311,46,63,8,38;609,311,43,63,8,35;694,311,15,63,0,-1;779,311,39,63,8,31;864,311,46,63,8,38;14,386,46,63,8,38;99,386,46,63,8,38;184,386,46,63,8,38;269,386,46,63,8,38;354,386,46,63,8,38;439,386,46,63,8,38;524,386,46,63,8,38;609,386,46,63,8,38;694,386,32,63,8,23;779,386,31,63,8,23;864,386,43,63,8,35;14,461,47,63,8,39;99,461,49,63,8,41;184,461,39,63,8,31;269,461,39,63,8,31;354,461,46,63,8,38;439,461,46,63,8,38;524,461,43,63,8,35;609,461,31,63,8,23;694,461,31,63,8,23;779,461,38,63,8,30;864,461,35,63,8,27;14,536,35,63,8,27;99,536,69,63,8,60;184,536,50,63,8,42;269,536,48,63,8,40;354,536,60,63,8,52;439,536,45,63,8,37;524,536,51,63,8,43;609,536,38,63,8,30;694,536,33,63,8,25;779,536,33,63,8,25;864,536,46,63,8,38;14,611,46,63,8,38");
			}
		} else {
			easyGlyph=new EasyGlyph();
			easyGlyph.initFont("PF Stamps pro Solid_17.png",
					"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", 
					"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");
		}
		
		loadedPercent+=5;
		
		//Textures
		_texture[0] = new Texture2D(gl, deviceType+"gradeWhite.png", linear);
		_texture[1] = new Texture2D(gl, deviceType+"gradeBrown.png", linear);
		_texture[2] = new Texture2D(gl, deviceType+"gradeGreen.png", linear);
		_texture[3] = new Texture2D(gl, deviceType+"gradeRed.png", linear);
		_texture[4] = new Texture2D(gl, deviceType+"gradeBlue.png", linear);
		loadedPercent+=5;
		
		//upgrade points
		new CGSize   (240*ratio.x,200*ratio.y);
		// The marks go to indices 0 to 4 only if the vector is empty beforehand, because add
		// appends and nothing clears it here.
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_1.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_2.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_3.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_4.png", linear));
		tPartMark.add(new Texture2D(gl, deviceType+"shop_gunUpgrades_mark_5.png", linear));
		loadedPercent+=5;
		_texture[5] = new Texture2D(gl, deviceType+"shop_gunShop_upgradeAvailable.png", linear); //upgrade available
		_texture[5] = new Texture2D(gl, deviceType+"overkill_logo.jpg", linear); //game logo
		_texture[7] = new Texture2D(gl, deviceType+"glow_button.png", linear);  //glow button

		// weapons 2, 3 and 4 load with 0, all others with 1
		for (int i = 0; i < 18; i++)
		{
			// The progress step comes before each weapon loads, so after the loop loadedPercent
			// has grown by 18 × 3 = 54.
			loadedPercent+=3;
			if (i==2 || i==3 || i==4) {
				loadTexturesWeapon(gl, i, 0, linear);
			} else {
				loadTexturesWeapon(gl, i, 1, linear);
			}
		}
		//multiplayerTextures
		multiplayerTextures[3]=new Texture2D(gl, deviceType+"item_background.png", linear);
		multiplayerTextures[0]=new Texture2D(gl, deviceType+"item_equip.png", linear);
		multiplayerTextures[1]=new Texture2D(gl, deviceType+"item_equipped.png", linear);
		multiplayerTextures[2]=new Texture2D(gl, deviceType+"item_OM.png", linear);
		multiplayerTextures[4]=new Texture2D(gl, deviceType+"item_icon.png", linear);
		multiplayerTextures[5]=new Texture2D(gl, deviceType+"item_iconglow.png", linear);
		multiplayerTextures[6]=new Texture2D(gl, deviceType+"pratele_sipka.png", linear);
		multiplayerTextures[7]=new Texture2D(gl, deviceType+"backtoshop.png", linear);

		// _iPod4 implies the _17 glyph sheet, and this branch passes 130 instead of 280 with it.
		// Keep the two in step if the font choice changes. easyGlyph must already be set up by the
		// branches above before any writeTextToTexture call.
		if(_iPod4){
			multiplayerTextures[8]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop1", linear);
			multiplayerTextures[9]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop2", linear);
			multiplayerTextures[10]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 130), "backtoshop3", linear);
		} else {
			multiplayerTextures[8]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop1", linear);
			multiplayerTextures[9]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop2", linear);
			multiplayerTextures[10]=new Texture2D(gl, easyGlyph.writeTextToTexture("Waiting for player", 280), "backtoshop3", linear);
		}
		// A single space gives slot 11 a texture before any time text exists, so the slot is never
		// null after loading.
		multiplayerTextures[11]=new Texture2D(gl, easyGlyph.writeTextToTexture(" "), "remaining_time", linear);
		multiplayerTextures[12]=new Texture2D(gl, deviceType+"supportItem_circleWithExclamationMark.png", linear);
		
		// A fresh table replaces any earlier one on each call. Lookups must use the key exactly as
		// put here, because some keys differ from the rendered text. For example, "T-HOUSE" is
		// drawn from "t-house" and "BASE ABAL" from "base abal".
		dTexts = new Hashtable<String, Texture2D>();
		// Each digit gets its own texture, keyed by the digit as a one-character string, "0" to
		// "9".
		dTexts.put("0", new Texture2D(gl, easyGlyph.writeTextToTexture("0"), "0", linear));
		dTexts.put("1", new Texture2D(gl, easyGlyph.writeTextToTexture("1"), "1", linear));
		dTexts.put("2", new Texture2D(gl, easyGlyph.writeTextToTexture("2"), "2", linear));
		dTexts.put("3", new Texture2D(gl, easyGlyph.writeTextToTexture("3"), "3", linear));
		dTexts.put("4", new Texture2D(gl, easyGlyph.writeTextToTexture("4"), "4", linear));
		dTexts.put("5", new Texture2D(gl, easyGlyph.writeTextToTexture("5"), "5", linear));
		dTexts.put("6", new Texture2D(gl, easyGlyph.writeTextToTexture("6"), "6", linear));
		dTexts.put("7", new Texture2D(gl, easyGlyph.writeTextToTexture("7"), "7", linear));
		dTexts.put("8", new Texture2D(gl, easyGlyph.writeTextToTexture("8"), "8", linear));
		dTexts.put("9", new Texture2D(gl, easyGlyph.writeTextToTexture("9"), "9", linear));
		dTexts.put("hell", new Texture2D(gl, easyGlyph.writeTextToTexture("hell"), "hell", linear));
		dTexts.put("wave", new Texture2D(gl, easyGlyph.writeTextToTexture("wave"), "wave", linear));
		dTexts.put("get", new Texture2D(gl, easyGlyph.writeTextToTexture("get"), "get", linear));
		dTexts.put("points", new Texture2D(gl, easyGlyph.writeTextToTexture("points"), "points", linear));
		dTexts.put("to unlock level", new Texture2D(gl, easyGlyph.writeTextToTexture("to unlock level"), "to unlock level", linear));
		dTexts.put("or", new Texture2D(gl, easyGlyph.writeTextToTexture("or"), "or", linear));
		dTexts.put("for", new Texture2D(gl, easyGlyph.writeTextToTexture("for"), "for", linear));
		dTexts.put("overkill", new Texture2D(gl, easyGlyph.writeTextToTexture("overkill"), "overkill", linear));
		dTexts.put("medals", new Texture2D(gl, easyGlyph.writeTextToTexture("medals"), "medals", linear));
		dTexts.put("T-HOUSE", new Texture2D(gl, easyGlyph.writeTextToTexture("t-house"), "t-house", linear));
		dTexts.put("DOCKYARD",new Texture2D(gl, easyGlyph.writeTextToTexture("dockyard"), "dockyard", linear));
		dTexts.put("LOST CITY",new Texture2D(gl, easyGlyph.writeTextToTexture("lost city"), "lost city", linear));
		dTexts.put("BASE ABAL",new Texture2D(gl, easyGlyph.writeTextToTexture("base abal"), "base abal", linear));
		dTexts.put("ZONE 11D",new Texture2D(gl, easyGlyph.writeTextToTexture("ZONE 11D"), "ZONE 11D", linear));
		dTexts.put("accur.",new Texture2D(gl, easyGlyph.writeTextToTexture("accur."), "accur.", linear));
		dTexts.put("dmg.",new Texture2D(gl, easyGlyph.writeTextToTexture("dmg."), "dmg.", linear));
		dTexts.put("f.rate",new Texture2D(gl, easyGlyph.writeTextToTexture("f.rate"), "f.rate", linear));
		dTexts.put("reload.",new Texture2D(gl, easyGlyph.writeTextToTexture("reload"), "reload", linear));
		dTexts.put("X",new Texture2D(gl, easyGlyph.writeTextToTexture("X"), "X", linear));
		dTexts.put("/",new Texture2D(gl, easyGlyph.writeTextToTexture("/"), "/", linear));
		dTexts.put("buy",new Texture2D(gl, easyGlyph.writeTextToTexture("buy"), "buy", linear));
		dTexts.put("no",new Texture2D(gl, easyGlyph.writeTextToTexture("no"), "no", linear));
		dTexts.put("money",new Texture2D(gl, easyGlyph.writeTextToTexture("money"), "money", linear));
		dTexts.put("ammo",new Texture2D(gl, easyGlyph.writeTextToTexture("ammo"), "ammo", linear));
		dTexts.put("bullets",new Texture2D(gl, easyGlyph.writeTextToTexture("bullets"), "bullets", linear));
		dTexts.put("total",new Texture2D(gl, easyGlyph.writeTextToTexture("total"), "total", linear));
		dTexts.put("shells",new Texture2D(gl, easyGlyph.writeTextToTexture("shells"), "shells", linear));
		dTexts.put("rockets",new Texture2D(gl, easyGlyph.writeTextToTexture("rockets"), "rockets", linear));
		dTexts.put("grenade",new Texture2D(gl, easyGlyph.writeTextToTexture("grenade"), "grenade", linear));
		// This is the longest text rendered here; it is written as a single texture under its full
		// sentence as the key.
		dTexts.put("NO SECONDARY AMMO AVAILABLE",
				new Texture2D(gl, easyGlyph.writeTextToTexture("NO SECONDARY AMMO AVAILABLE"), "NO SECONDARY AMMO AVAILABLE", linear));
		dTexts.put("Get this gun",new Texture2D(gl, easyGlyph.writeTextToTexture("Get this gun"), "Get this gun", linear));
		dTexts.put("snapshot",new Texture2D(gl, easyGlyph.writeTextToTexture("snapshot"), "snapshot", linear));
		// "OR" and "or" are separate keys with separate textures. Hashtable keys are
		// case-sensitive, so one does not replace the other.
		dTexts.put("OR",new Texture2D(gl, easyGlyph.writeTextToTexture("OR"), "OR", linear));
		dTexts.put("om",new Texture2D(gl, easyGlyph.writeTextToTexture("om"), "om", linear));
		dTexts.put("1 om",new Texture2D(gl, easyGlyph.writeTextToTexture("1 om"), "1 om", linear));
		dTexts.put("2 om",new Texture2D(gl, easyGlyph.writeTextToTexture("2 om"), "2 om", linear));
		dTexts.put("3 om",new Texture2D(gl, easyGlyph.writeTextToTexture("3 om"), "3 om", linear));
	}

}

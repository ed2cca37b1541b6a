package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop screen for weapons and ranks. It also receives multiplayer invitations and alert view
 * callbacks.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate 
{
	EasyGlyph easyGlyph;
	
	boolean _iPad;
	
	boolean _iPod4;
	 Vector<Weapon> _weapons;
	
	int loadedPercent;
	public PointF ratio = new PointF(0, 0);
	/**
	 * This method fills slots 0-20 and 27-30; slots 21-26 are not assigned here. The array has 31
	 * slots, so index 30 is the last one usable.
	 */
	Texture2D[] _texture = new Texture2D[31];
	public Vector<Texture2D> tPartMark = new Vector<>();

	Hashtable<String, Texture2D> dTexts;
	
	 /**
	  * loadTextures reads rank[0], rank[5], rank[7], rank[9] and rank[11], so those entries must
	  * be filled before it runs. A null entry throws NullPointerException there.
	  */
	 Rank[] rank = new Rank[30];
	Vector<Object> fonts;
	String deviceType;
	
	// Loads the shop's fonts, glyph font, textures and prerendered text textures.
	private void loadTextures(GL10 gl, boolean texFlag)
	{  
		// Callers pick fonts by position, so both branches keep the same order of sizes: 27/13,
		// 30/14, 37/17, 22/10. Reordering one branch swaps the font used at that index on those
		// devices only.
		fonts = new Vector<Object>();
		if(_iPad) {
			// android device considered as iPad
			fonts.add(new AngelCodeFont(gl,"StampsPro_27.png", "StampsPro_27", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_30.png", "StampsPro_30", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_37.png", "StampsPro_37", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_22.png", "StampsPro_22", 1.0f, GL10.GL_NEAREST, texFlag));
		} else {
			fonts.add(new AngelCodeFont(gl,"StampsPro_13.png", "StampsPro_13", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_14.png", "StampsPro_14", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_17.png", "StampsPro_17", 1.0f, GL10.GL_NEAREST, texFlag));
			fonts.add(new AngelCodeFont(gl,"StampsPro_10.png", "StampsPro_10", 1.0f, GL10.GL_NEAREST, texFlag));
		}
		
		// fonts is declared as Vector<Object>, so it is cast through the raw Vector to iterate it
		// as fonts. This only holds while every element is an AngelCodeFont; anything else added
		// to the list throws ClassCastException in this loop.
		for(AngelCodeFont af : (Vector<AngelCodeFont>) (Vector) fonts)
			af.setColourFilterRed_green_blue_alpha(1, 0, 0, 1);

		// Progress adds up to 74 over the whole method: four steps of 5 make 20, plus 18 weapons
		// at 3 each make 54. The dTexts step adds nothing.
		loadedPercent += 5;

		if (_iPad) {
			// _iPod4 is only checked when _iPad is set. In that case it selects the same 17-size
			// glyph font and metrics as the non-iPad branch instead of the 36-size one.
			if(_iPod4)
			{
				easyGlyph = new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
				"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");			
			}
			else {	
				easyGlyph = new EasyGlyph();
				easyGlyph.initFont("PF Stamps pro Solid_36.png", 
						"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
						"14,11,46,63,8,38;99,11,46,63,8,38;184,11,47,63,8,39;269,11,47,63,8,39;354,11,43,63,8,35;439,11,42,63,8,34;524,11,47,63,8,39;609,11,47,63,8,39;694,11,31,63,8,23;779,11,46,63,8,38;864,11,47,63,8,39;14,86,42,63,8,34;99,86,49,63,8,41;184,86,49,63,8,41;269,86,48,63,8,39;354,86,43,63,8,35;439,86,48,63,8,40;524,86,46,63,8,38;609,86,44,63,8,36;694,86,40,63,8,32;779,86,48,63,8,40;864,86,46,63,8,38;14,161,52,63,8,44;99,161,46,63,8,38;184,161,46,63,8,38;269,161,43,63,8,35;354,161,46,63,8,38;439,161,46,63,8,38;524,161,47,63,8,39;609,161,47,63,8,39;694,161,43,63,8,35;779,161,42,63,8,34;864,161,47,63,8,39;14,236,47,63,8,39;99,236,31,63,8,23;184,236,46,63,8,38;269,236,47,63,8,39;354,236,42,63,8,34;439,236,49,63,8,41;524,236,49,63,8,41;609,236,48,63,8,39;694,236,43,63,8,35;779,236,48,63,8,40;864,236,46,63,8,38;14,311,44,63,8,36;99,311,40,63,8,32;184,311,48,63,8,40;269,311,46,63,8,38;354,311,52,63,8,44;439,311,46,63,8,38;524,311,46,63,8,38;609,311,43,63,8,35;694,311,15,63,0,-1;779,311,39,63,8,31;864,311,46,63,8,38;14,386,46,63,8,38;99,386,46,63,8,38;184,386,46,63,8,38;269,386,46,63,8,38;354,386,46,63,8,38;439,386,46,63,8,38;524,386,46,63,8,38;609,386,46,63,8,38;694,386,32,63,8,23;779,386,31,63,8,23;864,386,43,63,8,35;14,461,47,63,8,39;99,461,49,63,8,41;184,461,39,63,8,31;269,461,39,63,8,31;354,461,46,63,8,38;439,461,46,63,8,38;524,461,43,63,8,35;609,461,31,63,8,23;694,461,31,63,8,23;779,461,38,63,8,30;864,461,35,63,8,27;14,536,35,63,8,27;99,536,69,63,8,60;184,536,50,63,8,42;269,536,48,63,8,40;354,536,60,63,8,52;439,536,45,63,8,37;524,536,51,63,8,43;609,536,38,63,8,30;694,536,33,63,8,25;779,536,33,63,8,25;864,536,46,63,8,38;14,611,46,63,8,38");
			}
		} else {
			easyGlyph = new EasyGlyph();
			easyGlyph.initFont("PF Stamps pro Solid_17.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\",
			"6,5,22,29,4,18;47,5,22,29,4,18;89,5,22,29,4,18;131,5,22,29,4,18;173,5,20,29,4,16;215,5,20,29,4,16;256,5,22,29,4,18;298,5,22,29,4,18;340,5,14,29,4,11;382,5,21,29,4,18;423,5,22,29,4,18;465,5,20,29,4,16;507,5,23,29,4,19;549,5,23,29,4,19;591,5,22,29,4,18;632,5,20,29,4,16;674,5,22,29,4,18;716,5,21,29,4,18;758,5,21,29,4,17;800,5,19,29,4,15;841,5,22,29,4,18;883,5,21,29,4,17;925,5,25,29,4,21;967,5,21,29,4,18;6,41,22,29,4,18;47,41,20,29,4,16;89,41,22,29,4,18;131,41,22,29,4,18;173,41,22,29,4,18;215,41,22,29,4,18;256,41,20,29,4,16;298,41,20,29,4,16;340,41,22,29,4,18;382,41,22,29,4,18;423,41,14,29,4,11;465,41,21,29,4,18;507,41,22,29,4,18;549,41,20,29,4,16;591,41,23,29,4,19;632,41,23,29,4,19;674,41,22,29,4,18;716,41,20,29,4,16;758,41,22,29,4,18;800,41,21,29,4,18;841,41,21,29,4,17;883,41,19,29,4,15;925,41,22,29,4,18;967,41,21,29,4,17;6,77,25,29,4,21;47,77,21,29,4,18;89,77,22,29,4,18;131,77,20,29,4,16;173,77,7,29,0,-1;215,77,18,29,4,14;256,77,22,29,4,18;298,77,22,29,4,18;340,77,22,29,4,18;382,77,22,29,4,18;423,77,22,29,4,18;465,77,22,29,4,18;507,77,22,29,4,18;549,77,22,29,4,18;591,77,22,29,4,18;632,77,15,29,4,11;674,77,14,29,4,11;716,77,20,29,4,16;758,77,22,29,4,18;800,77,23,29,4,19;841,77,18,29,4,14;883,77,18,29,4,14;925,77,22,29,4,18;967,77,22,29,4,18;6,113,20,29,4,16;47,113,14,29,4,11;89,113,14,29,4,11;131,113,18,29,4,14;173,113,16,29,4,13;215,113,16,29,4,13;256,113,32,30,4,28;298,113,23,29,4,19;340,113,22,29,4,18;382,113,28,29,4,24;423,113,21,29,4,17;465,113,24,29,4,20;507,113,17,29,4,14;549,113,16,29,4,12;591,113,16,29,4,12;632,113,21,29,4,18;674,113,21,29,4,18");				
		}

		loadedPercent += 5;

		// deviceType is put in front of each file name, so the same names load from each device's
		// asset set.
		_texture[0]=new Texture2D(gl, deviceType + "gradeWhite.png", texFlag);
		_texture[1]=new Texture2D(gl, deviceType + "gradeBrown.png", texFlag);
		_texture[2]=new Texture2D(gl, deviceType + "gradeGreen.png", texFlag);
		_texture[3]=new Texture2D(gl, deviceType + "gradeRed.png", texFlag);
		_texture[4]=new Texture2D(gl, deviceType + "gradeBlue.png", texFlag);
		_texture[5]=new Texture2D(gl, deviceType + "levels_indicator_green.png", texFlag);
		_texture[6]=new Texture2D(gl, deviceType + "camp1.jpg", texFlag);
		_texture[7]=new Texture2D(gl, deviceType + "camp2.jpg", texFlag);
		_texture[8]=new Texture2D(gl, deviceType + "camp3.jpg", texFlag);
		_texture[9]=new Texture2D(gl, deviceType + "camp4.png", texFlag);
		_texture[10]=new Texture2D(gl, deviceType + "camp5.jpg", texFlag);
		// Rank pictures take their name from the rank itself, without the deviceType prefix the
		// other assets use. Slots 11-15 follow ranks 0, 5, 7, 9 and 11 in that order.
		_texture[11]=new Texture2D(gl, rank[0].picName + ".png", texFlag);
		_texture[12]=new Texture2D(gl, rank[5].picName + ".png", texFlag);
		_texture[13]=new Texture2D(gl, rank[7].picName + ".png", texFlag);
		_texture[14]=new Texture2D(gl, rank[9].picName + ".png", texFlag);
		_texture[15]=new Texture2D(gl, rank[11].picName + ".png", texFlag);
		_texture[27]=new Texture2D(gl, deviceType + "awards_button.png", texFlag);
		_texture[28]=new Texture2D(gl, deviceType + "awards_button_sel.png", texFlag);

		loadedPercent += 5;

		// The text area scales with the screen ratio. For example, a ratio of (2, 2) gives a
		// 480x400 area for each rank name.
		CGSize size = new CGSize(240*ratio.x,200*ratio.y);
		// rank name textures
		_texture[16]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[0].name, size, Types.Alignment.aLeft), rank[0].name, texFlag);
		_texture[17]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[5].name, size, Types.Alignment.aLeft), rank[5].name, texFlag);
		_texture[18]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[7].name, size, Types.Alignment.aLeft), rank[7].name, texFlag);
		_texture[19]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[9].name, size, Types.Alignment.aLeft), rank[9].name, texFlag);
		_texture[20]=new Texture2D(gl,easyGlyph.writeTextToTexture_textureSize_alignment(rank[11].name, size, Types.Alignment.aLeft), rank[11].name, texFlag);

		// Marks are appended in order mark_1 to mark_5, at indices 0 to 4. The list is not cleared
		// first, so each further call adds five more entries.
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_1.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_2.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_3.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_4.png", texFlag));
		tPartMark.add(new Texture2D(gl, deviceType + "shop_gunUpgrades_mark_5.png", texFlag));

		loadedPercent += 5;

		// Slots 29 and 30 are loaded before the weapon loop.
		_texture[29]=new Texture2D(gl, deviceType + "shop_gunShop_upgradeAvailable.png", texFlag);
		_texture[30]=new Texture2D(gl, deviceType + "overkill_logo.jpg", texFlag);

		// weapon textures: bought weapons with 0, others with 1
		for(int i = 0; i < 18; i++) {
			loadedPercent += 3;
			if(_weapons.elementAt(i).bought())
				loadTexturesWeapon(gl, i, 0, texFlag);
			else
				loadTexturesWeapon(gl, i, 1, texFlag);
		}

		// Keys are the names callers look up, and they do not always match the rendered text.
		// "T-HOUSE", "DOCKYARD", "LOST CITY" and "BASE ABAL" render in lower case, and "reload."
		// renders as "reload", so lookups must use the key exactly as written here.
		dTexts = new Hashtable<String,Texture2D>();
		// Each digit 0-9 gets its own texture under its own character as the key.
		dTexts.put("0",new Texture2D(gl,easyGlyph.writeTextToTexture("0"), "0", texFlag));
		dTexts.put("1",new Texture2D(gl,easyGlyph.writeTextToTexture("1"), "1", texFlag));
		dTexts.put("2",new Texture2D(gl,easyGlyph.writeTextToTexture("2"), "2", texFlag));
		dTexts.put("3",new Texture2D(gl,easyGlyph.writeTextToTexture("3"), "3", texFlag));
		dTexts.put("4",new Texture2D(gl,easyGlyph.writeTextToTexture("4"), "4", texFlag));
		dTexts.put("5",new Texture2D(gl,easyGlyph.writeTextToTexture("5"), "5", texFlag));
		dTexts.put("6",new Texture2D(gl,easyGlyph.writeTextToTexture("6"), "6", texFlag));
		dTexts.put("7",new Texture2D(gl,easyGlyph.writeTextToTexture("7"), "7", texFlag));
		dTexts.put("8",new Texture2D(gl,easyGlyph.writeTextToTexture("8"), "8", texFlag));
		dTexts.put("9",new Texture2D(gl,easyGlyph.writeTextToTexture("9"), "9", texFlag));
		dTexts.put("hell",new Texture2D(gl,easyGlyph.writeTextToTexture("hell"), "hell", texFlag));
		dTexts.put("wave",new Texture2D(gl,easyGlyph.writeTextToTexture("wave"), "wave", texFlag));
		dTexts.put("get",new Texture2D(gl,easyGlyph.writeTextToTexture("get"), "get", texFlag));
		dTexts.put("points",new Texture2D(gl,easyGlyph.writeTextToTexture("points"), "points", texFlag));
		dTexts.put("to unlock level",new Texture2D(gl,easyGlyph.writeTextToTexture("to unlock level"), "to unlock level", texFlag));
		dTexts.put("or",new Texture2D(gl,easyGlyph.writeTextToTexture("or"), "or", texFlag));
		dTexts.put("for",new Texture2D(gl,easyGlyph.writeTextToTexture("for"), "for", texFlag));
		dTexts.put("overkill",new Texture2D(gl,easyGlyph.writeTextToTexture("overkill"), "overkill", texFlag));
		dTexts.put("medals",new Texture2D(gl,easyGlyph.writeTextToTexture("medals"), "medals", texFlag));
		dTexts.put("T-HOUSE",new Texture2D(gl,easyGlyph.writeTextToTexture("t-house"), "t-house", texFlag));
		dTexts.put("DOCKYARD",new Texture2D(gl,easyGlyph.writeTextToTexture("dockyard"), "dockyard", texFlag));
		dTexts.put("LOST CITY",new Texture2D(gl,easyGlyph.writeTextToTexture("lost city"), "lost city", texFlag));
		dTexts.put("BASE ABAL",new Texture2D(gl,easyGlyph.writeTextToTexture("base abal"), "base abal", texFlag));
		dTexts.put("ZONE 11D",new Texture2D(gl,easyGlyph.writeTextToTexture("ZONE 11D"), "ZONE 11D", texFlag));
		dTexts.put("accur.",new Texture2D(gl,easyGlyph.writeTextToTexture("accur."), "accur.", texFlag));
		dTexts.put("dmg.",new Texture2D(gl,easyGlyph.writeTextToTexture("dmg."), "dmg.", texFlag));
		dTexts.put("f.rate",new Texture2D(gl,easyGlyph.writeTextToTexture("f.rate"), "f.rate", texFlag));
		dTexts.put("reload.",new Texture2D(gl,easyGlyph.writeTextToTexture("reload"), "reload", texFlag));
		dTexts.put("X",new Texture2D(gl,easyGlyph.writeTextToTexture("X"), "X", texFlag));
		dTexts.put("/",new Texture2D(gl,easyGlyph.writeTextToTexture("/"), "/", texFlag));
		dTexts.put("buy",new Texture2D(gl,easyGlyph.writeTextToTexture("buy"), "buy", texFlag));
		dTexts.put("no",new Texture2D(gl,easyGlyph.writeTextToTexture("no"), "no", texFlag));
		dTexts.put("money",new Texture2D(gl,easyGlyph.writeTextToTexture("money"), "money", texFlag));
		dTexts.put("ammo",new Texture2D(gl,easyGlyph.writeTextToTexture("ammo"), "ammo", texFlag));
		dTexts.put("bullets",new Texture2D(gl,easyGlyph.writeTextToTexture("bullets"), "bullets", texFlag));
		dTexts.put("total",new Texture2D(gl,easyGlyph.writeTextToTexture("total"), "total", texFlag));
		dTexts.put("shells",new Texture2D(gl,easyGlyph.writeTextToTexture("shells"), "shells", texFlag));
		dTexts.put("rockets",new Texture2D(gl,easyGlyph.writeTextToTexture("rockets"), "rockets", texFlag));
		dTexts.put("grenade",new Texture2D(gl,easyGlyph.writeTextToTexture("grenade"), "grenade", texFlag));
		dTexts.put("NO SECONDARY AMMO AVAILABLE",new Texture2D(gl,easyGlyph.writeTextToTexture("NO SECONDARY AMMO AVAILABLE"), "NO SECONDARY AMMO AVAILABLE", texFlag));
		dTexts.put("Get this gun",new Texture2D(gl,easyGlyph.writeTextToTexture("Get this gun"), "Get this gun", texFlag));
		dTexts.put("snapshot",new Texture2D(gl,easyGlyph.writeTextToTexture("snapshot"), "snapshot", texFlag));
		dTexts.put("for secondary ammo buy grenade launcher",new Texture2D(gl,easyGlyph.writeTextToTexture("for secondary ammo buy grenade launcher"), "for secondary ammo buy grenade launcher", texFlag));
	}

}

package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu screen whose textures are built in numbered stages. It receives alert callbacks and
 * multiplayer invitations through the two interfaces it implements.
 */
public class MenuView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {


	Context _context;
	Texture2D _textureAwards[] = new Texture2D[5];
	Texture2D _textureMenu[] = new Texture2D[7];
	public static float deviceHeight, stripeSize_height, hdDevice_ratio;
	static float ratio;
	String deviceType;	
	boolean _iPod4;
	boolean _iPad;
	Options options;
	PointF awardScrollOffset = new PointF(0, 0);
	int awardScrollWidth;
	static PointF screenShift;
    static float deviceScale;
	static PointF deviceTranslate;
	Vector<Texture2D> aMenuTextures = new Vector<Texture2D>();
	EasyGlyph easyGlyph;
	Hashtable<String, Vector<Effect>> dEffects = new Hashtable<String, Vector<Effect>>();
	float multiplayer_matchmaking_time_tier_1, multiplayer_matchmaking_time_tier_2, multiplayer_matchmaking_time_tier_3;
	boolean multiplayer_matchmaking_time_textures_refresh;
	
	Vector<Texture2D> aStatsLeft;
	Vector<Texture2D> aStatsRight;
	int _storeTab;
	boolean goToMainmenu;
	private int loadedPercent;
	
	Hashtable<String, Texture2D> dStore;
	Hashtable<String, Texture2D> dNumbers;
	Hashtable<String, Object> dTexts;
	MedalStore medalStore;
	int okMedals;
	float tapJoyLogo_scale;
	float tapJoyLogo_scale_inverter;
	String code;
	int codePromotion;
	Texture2D _textureStore[] = new Texture2D[41];

	Texture2D _multiplayerTextures[] = new Texture2D[8];
	
	Texture2D tipsPage_texture;
	Texture2D _textureTips[] = new Texture2D[3];
	Killpedia killpedia;
	int tipsPage_counter;


	/**
	 * Builds the resources for one menu screen per call, chosen by stage 0 to 6. Any other value
	 * only resets the two fields at the end. Stage 0 must run before every stage that renders
	 * text, because it is the only place easyGlyph is created. It must also run before stage 5,
	 * which hands the stage 0 background to Options. ratio, code, codePromotion, okMedals,
	 * tipsPage_counter and the static layout values are read as they stand at call time, so they
	 * must be set first.
	 */
	public void loadTextures(int stage, GL10 gl, boolean shouldBlend) {

		if (stage == 0) {
			Vector<Effect> aEffects = new Vector<Effect>();
			// Two steps that take alpha from 0 to 1 and back to 0. Only the second step passes
			// true as its third argument.
			Effect effect = new Effect(1000, 0, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(1000, 1000, true, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			dEffects.put("multiplayer_alphaEffect", aEffects);
			
			aEffects = new Vector<Effect>();
			
			// These steps alternate between raising and lowering alpha, and the first argument
			// shrinks from 100 to 70 to 40 as the sequence goes on. The second argument of each
			// step is at or after the previous step's second argument plus its first: 100 + 100 =
			// 200, but 300 + 70 = 370 against the next 470.
			effect = new Effect(100, 0, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(100, 100, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(100, 200, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 300, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 470, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 540, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 580, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 620, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
						
			effect = new Effect(40, 680, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 720, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 760, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			// From and to alpha are equal, so this step keeps alpha at 1. 800 + 2600 = 3400 is
			// where the following step, held at 0, starts.
			effect = new Effect(2600, 800, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(400, 3400, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			// After the step held at 0 ends at 3400 + 400 = 3800, the same up-and-down pattern
			// repeats before a final step held at 1 from 4100.
			effect = new Effect(70, 3800, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 3870, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 3940, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 3980, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 4020, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
						
			effect = new Effect(40, 4060, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(3000, 4100, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			// Entries stay in the order added, and the whole list is stored under one key. Putting
			// the same key again replaces the earlier list.
			dEffects.put("multiplayer_neonEffect", aEffects);
			
			_textureMenu[4] = new Texture2D(gl, "" + deviceType + "medalStoreTop.jpg", shouldBlend);
			_textureMenu[0] = new Texture2D(gl, "" + deviceType + "background.jpg", shouldBlend);
			
			_textureMenu[2] = new Texture2D(gl, "" + deviceType + "shop_menu.png", shouldBlend);
			_textureMenu[1] = new Texture2D(gl, "" + deviceType + "mainmenu.jpg", shouldBlend);
			
			// The eight buttons are appended in this order, which fixes their positions in the
			// list. Nothing here clears aMenuTextures, so running stage 0 again appends another
			// eight after the first set.
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_singleplayer.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "multiplayer.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_stat.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_arhiev.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_tips.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_options.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_medalstore.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "multiplayer_text.png", shouldBlend));
			
			easyGlyph = new EasyGlyph();
			// Both fonts share one character string and differ only in atlas file and glyph
			// metrics. The 30 atlas is used on iPad, the 14 atlas everywhere else.
			if (_iPad) {
				easyGlyph.initFont("PF Stamps pro Solid_30.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "11,9,38,52,7,32;81,9,38,52,7,32;152,9,39,52,7,33;222,9,39,52,7,32;293,9,36,52,7,29;364,9,35,52,7,28;434,9,39,52,7,32;505,9,39,52,7,32;575,9,26,52,7,19;646,9,38,52,7,32;717,9,39,52,7,33;787,9,35,52,7,28;858,9,41,52,7,34;928,9,40,52,7,34;11,72,40,52,7,33;81,72,36,52,7,29;152,72,40,52,7,33;222,72,38,52,7,32;293,72,37,52,7,30;364,72,33,52,7,26;434,72,40,52,7,33;505,72,38,52,7,31;575,72,44,52,7,37;646,72,38,52,7,32;717,72,38,52,7,32;787,72,36,52,7,29;858,72,38,52,7,32;928,72,38,52,7,32;11,135,39,52,7,33;81,135,39,52,7,32;152,135,36,52,7,29;222,135,35,52,7,28;293,135,39,52,7,32;364,135,39,52,7,32;434,135,26,52,7,19;505,135,38,52,7,32;575,135,39,52,7,33;646,135,35,52,7,28;717,135,41,52,7,34;787,135,40,52,7,34;858,135,40,52,7,33;928,135,36,52,7,29;11,198,40,52,7,33;81,198,38,52,7,32;152,198,37,52,7,30;222,198,33,52,7,26;293,198,40,52,7,33;364,198,38,52,7,31;434,198,44,52,7,37;505,198,38,52,7,32;575,198,38,52,7,32;646,198,36,52,7,29;717,198,13,52,0,-1;787,198,33,52,7,26;858,198,38,52,7,32;928,198,38,52,7,32;11,261,38,52,7,32;81,261,38,52,7,32;152,261,38,52,7,32;222,261,38,52,7,32;293,261,38,52,7,32;364,261,38,52,7,32;434,261,38,52,7,32;505,261,26,52,7,19;575,261,26,52,7,19;646,261,35,52,7,29;717,261,39,52,7,32;787,261,41,52,7,34;858,261,32,52,7,26;928,261,32,52,7,26;11,324,39,52,7,32;81,324,39,52,7,32;152,324,36,52,7,29;222,324,26,52,7,19;293,324,26,52,7,19;364,324,31,52,7,25;434,324,29,52,7,23;505,324,29,52,7,23;575,324,57,53,7,50;646,324,41,52,7,35;717,324,40,52,7,33;787,324,50,52,7,43;858,324,38,52,7,31;928,324,42,52,7,36;11,387,31,52,7,25;81,387,28,52,7,21;152,387,28,52,7,21;222,387,38,52,7,31;293,387,38,52,7,31");
			} else {
				easyGlyph.initFont("PF Stamps pro Solid_14.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "5,4,18,24,3,14;39,4,18,24,3,15;74,4,18,24,3,15;108,4,18,24,3,15;143,4,17,24,3,13;178,4,16,24,3,13;212,4,18,24,3,15;247,4,18,24,3,15;281,4,12,24,3,9;316,4,18,24,3,14;351,4,18,24,3,15;385,4,16,24,3,13;420,4,19,24,3,16;454,4,19,24,3,15;489,4,18,24,3,15;524,4,16,24,3,13;558,4,18,24,3,15;593,4,18,24,3,14;627,4,17,24,3,14;662,4,15,24,3,12;696,4,18,24,3,15;731,4,17,24,3,14;766,4,20,24,3,17;800,4,18,24,3,14;835,4,18,24,3,15;869,4,17,24,3,13;904,4,18,24,3,14;939,4,18,24,3,15;973,4,18,24,3,15;5,35,18,24,3,15;39,35,17,24,3,13;74,35,16,24,3,13;108,35,18,24,3,15;143,35,18,24,3,15;178,35,12,24,3,9;212,35,18,24,3,14;247,35,18,24,3,15;281,35,16,24,3,13;316,35,19,24,3,16;351,35,19,24,3,15;385,35,18,24,3,15;420,35,16,24,3,13;454,35,18,24,3,15;489,35,18,24,3,14;524,35,17,24,3,14;558,35,15,24,3,12;593,35,18,24,3,15;627,35,17,24,3,14;662,35,20,24,3,17;696,35,18,24,3,14;731,35,18,24,3,15;766,35,17,24,3,13;800,35,6,24,3,3;835,35,15,24,3,12;869,35,18,24,3,14;904,35,18,24,3,14;939,35,18,24,3,14;973,35,18,24,3,14;5,66,18,24,3,14;39,66,18,24,3,14;74,66,18,24,3,14;108,66,18,24,3,14;143,66,18,24,3,14;178,66,12,24,3,9;212,66,12,24,3,9;247,66,16,24,3,13;281,66,18,24,3,15;316,66,19,24,3,16;351,66,15,24,3,12;385,66,15,24,3,12;420,66,18,24,3,15;454,66,18,24,3,15;489,66,17,24,3,13;524,66,12,24,3,9;558,66,12,24,3,9;593,66,14,24,3,11;627,66,13,24,3,10;662,66,13,24,3,10;696,66,26,24,3,23;731,66,19,24,3,16;766,66,18,24,3,15;800,66,23,24,3,20;835,66,17,24,3,14;869,66,19,24,3,16;904,66,14,24,3,11;939,66,13,24,3,10;973,66,13,24,3,10;5,97,17,24,3,14;39,97,17,24,3,14");
			}
			
			// Progress bookkeeping: 50 after the shared assets, set to 100 once the last stage 0
			// texture is loaded.
			loadedPercent += 50;
			
			_textureMenu[3] = new Texture2D(gl, "" + deviceType + "tap.png", shouldBlend);
			_textureMenu[5] = new Texture2D(gl, "" + deviceType + "mainmenu_freeOm.png", shouldBlend);
			_textureMenu[6] = new Texture2D(gl, "" + deviceType + "medal.png", shouldBlend);
			
			tapJoyLogo_scale = 1.0f;
			tapJoyLogo_scale_inverter = 1.0f;
			loadedPercent = 100;
		} else if (stage == 1) {
			// Each run of stage 1 starts from an empty dTexts, dropping whatever an earlier run
			// stored.
			dTexts = new Hashtable<String, Object>();
		
			loadedPercent += 2;
			_textureAwards[4] = new Texture2D(gl, "" + deviceType + "awards_row.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[0] = new Texture2D(gl, "" + deviceType + "awards_tab.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[1] = new Texture2D(gl, "" + deviceType + "awards_tab_sel.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[2] = new Texture2D(gl, "" + deviceType + "awards_button.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[3] = new Texture2D(gl, "" + deviceType + "awards_button_sel.png", shouldBlend);
			loadedPercent += 2;

			loadedPercent += 2;
			loadedPercent += 4;	
			
			dTexts.put("target_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("PRIMARY"), "PRIMARY", shouldBlend));
			
			dTexts.put("bonus_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("BONUS"), "BONUS", shouldBlend));
			
			dTexts.put("gun_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("GUN"), "GUN", shouldBlend));
			
			dTexts.put("rank_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("RANK"), "RANK", shouldBlend));
			
			dTexts.put("tab_line2", new Texture2D(gl, easyGlyph.writeTextToTexture("AWARDS"), "AWARDS", shouldBlend));

	        loadedPercent += 2;
	        parseXml(gl, "Awards.xml", shouldBlend);
	   
			// Digit textures are keyed by their own text, "0" to "9", with "/" added below.
			for (int i=0; i<10; i=i+1) {
				dTexts.put("" + (i), new Texture2D(gl, easyGlyph.writeTextToTexture("" + (i)), "" + (i), shouldBlend));
			}
	        
			dTexts.put("/", new Texture2D(gl, easyGlyph.writeTextToTexture("/"), "/", shouldBlend));
			
	        // Runs only after the tab labels and digits are in dTexts and Awards.xml has been
	        // parsed.
	        changeTabTo(0);
	        
	        loadedPercent = 100;
		} else if (stage == 2) {
			_textureStore[0] = new Texture2D(gl, "" + deviceType + "store_button.png", shouldBlend);
			// The only store image loaded without the deviceType prefix, so one file serves every
			// device type.
			_textureStore[1] = new Texture2D(gl, "fullupgraded.png", shouldBlend);
			
			_textureStore[6] = new Texture2D(gl, "" + deviceType + "store_icon_army.png", shouldBlend);
			_textureStore[4] = new Texture2D(gl, "" + deviceType + "store_icon_buy.png", shouldBlend);
			_textureStore[2] = new Texture2D(gl, "" + deviceType + "store_icon_free.png", shouldBlend);
			_textureStore[8] = new Texture2D(gl, "" + deviceType + "store_icon_code.png", shouldBlend);
			_textureStore[10] = new Texture2D(gl, "" + deviceType + "store_icon_back.png", shouldBlend);
			_textureStore[12] = new Texture2D(gl, "" + deviceType + "store_om_bar.png", shouldBlend);

			_textureStore[13] = new Texture2D(gl, "" + deviceType + "30om.png", shouldBlend);
			_textureStore[14] = new Texture2D(gl, "" + deviceType + "70om.png", shouldBlend);
			_textureStore[15] = new Texture2D(gl, "" + deviceType + "165om.png", shouldBlend);
			_textureStore[16] = new Texture2D(gl, "" + deviceType + "300om.png", shouldBlend);
			_textureStore[21] = new Texture2D(gl, "" + deviceType + "buyom.png", shouldBlend);

			// Text boxes are given in reference units and scaled by ratio; with ratio 0.5 this box
			// is 148 by 60.
			_textureStore[17] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("30 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "30 OVERKILL MEDALS", shouldBlend);
			_textureStore[18] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("70 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "60 OVERKILL MEDALS", shouldBlend);
			_textureStore[19] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("165 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "165 OVERKILL MEDALS", shouldBlend);
			_textureStore[20] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("300 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "300 OVERKILL MEDALS", shouldBlend);
			_textureStore[22] = new Texture2D(gl, easyGlyph.writeTextToTexture("BUY"), "BUY", shouldBlend);

			_textureStore[23] = new Texture2D(gl, "" + deviceType + "freeom.png", shouldBlend);
			_textureStore[24] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Earn hundreds of Overkill Medals just by downloading and opening some great apps! ", new CGSize(700f*ratio, 420f*ratio), Types.Alignment.aLeft), "Earn hundreds of Overkill Medals just by downloading and opening some great apps! ", shouldBlend);
			_textureStore[25] = new Texture2D(gl, easyGlyph.writeTextToTexture("TAPJOY"), "TAPJOY", shouldBlend);
			_textureStore[38] = new Texture2D(gl, "" + deviceType + "btn.png", shouldBlend);
			_textureStore[40] = new Texture2D(gl, "" + deviceType + "btn_wide.png", shouldBlend);

			// Java concatenation turns a null code into the text "null". The code and
			// codePromotion are baked into these textures now and only change if this stage runs
			// again.
			_textureStore[26] = new Texture2D(gl, easyGlyph.writeTextToTexture("YOUR CODE: "+code), "YOUR CODE: "+code, shouldBlend);
			_textureStore[27] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Share Overkill with your friends and earn OM. For every friend you both get "+codePromotion+" OM.", new CGSize(1024f*ratio, 160f*ratio), Types.Alignment.aLeft), "Share Overkill with your friends and earn OM. For every friend you both get "+codePromotion+" OM.", shouldBlend);
			_textureStore[28] = new Texture2D(gl, "" + deviceType + "code_fb.png", shouldBlend);
			_textureStore[30] = new Texture2D(gl, "" + deviceType + "code_mail.png", shouldBlend);
			_textureStore[29] = new Texture2D(gl, "" + deviceType + "code_youtube.png", shouldBlend);
			_textureStore[36] = new Texture2D(gl, "" + deviceType + "code_input.png", shouldBlend);
			_textureStore[34] = new Texture2D(gl, easyGlyph.writeTextToTexture("GOT CODE?"), "GOT CODE?", shouldBlend);
			_textureStore[35] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Enter the code and earn "+codePromotion+" om!", new CGSize(650f*ratio, 80f*ratio), Types.Alignment.aLeft), "Enter the code and earn "+codePromotion+" om!", shouldBlend);
			_textureStore[37] = new Texture2D(gl, easyGlyph.writeTextToTexture("SUBMIT"), "SUBMIT", shouldBlend);

			_textureStore[7] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("ARMY SHOP", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "ARMY SHOP", shouldBlend);
			_textureStore[5] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("BUY OM", new CGSize(130f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "BUY OM", shouldBlend);
			_textureStore[3] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("FREE OM", new CGSize(150f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "FREE OM", shouldBlend);
			_textureStore[9] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("SHARE & CODE", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "SHARE & CODE", shouldBlend);

			_textureStore[11] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("BACK TO MENU", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "BACK TO MENU", shouldBlend);

			_textureStore[39] = new Texture2D(gl, easyGlyph.writeTextToTexture("[CODE]"), "[CODE]", shouldBlend);

			loadedPercent += 2;
			// A new MedalStore is created and its army shop loaded on every run of this stage.
			medalStore = new MedalStore();
			medalStore.initArmyShop(gl, shouldBlend);
			
			dStore = new Hashtable<String, Texture2D>();
			// Captures okMedals as it is at load time.
			dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE "+okMedals+" OM"), "YOU HAVE "+okMedals+" OM", shouldBlend));

			dStore.put("om", new Texture2D(gl, easyGlyph.writeTextToTexture("OM"), "OM", shouldBlend));
			dStore.put("without_upgrades", new Texture2D(gl, easyGlyph.writeTextToTexture("WITHOUT UPGRADES"), "WITHOUT UPGRADES", shouldBlend));

			// Called only after dStore exists and holds its three entries.
			updateMedalDisplay(gl, shouldBlend);
			
			// A device flagged both as iPad and as iPod4 gets the non-iPad width here and the
			// non-iPad offset below.
			if (_iPad && !_iPod4) {
				awardScrollWidth = 2199; 
			} else {
				awardScrollWidth = 2530;
			}
			
			// Explain the currency once, the first time the army shop is opened
			if (!NSUserDefaults.standardUserDefaults().boolForKey("helpArmyshop")) {
				UIAlertView.initWithTitle(_context, "Overkill Medals", "Overkill Medals (OM) is virtual currency for buying powerful weapons and upgrades. You can buy OM or get it for FREE using Tapjoy. You also get 1 OM for ranking up!", this, "Ok").show();
				// The flag is stored right after show(), not from the alert callback, so the help
				// text appears at most once even if the player never taps Ok.
				NSUserDefaults.standardUserDefaults().setBool(true, "helpArmyshop");
				NSUserDefaults.standardUserDefaults().synchronize();
			}
			
			if (_iPad && !_iPod4) {
				awardScrollOffset = new PointF(240f, 0);
			} else {
				awardScrollOffset = new PointF(0,0);
			}

			
			_storeTab = 0;
		} else if (stage == 3) {
			_textureTips[1] = new Texture2D(gl, "" + deviceType + "shop_back.png", shouldBlend);
			_textureTips[0] = new Texture2D(gl, "" + deviceType + "shop_next.png", shouldBlend);
			_textureTips[2] = new Texture2D(gl, "" + deviceType + "shop_menu_trick.png", shouldBlend);
			
			// tipsPage_counter counts from zero while the files count from one, so counter 0 loads
			// tips1.png.
			tipsPage_texture = new Texture2D(gl, "" + deviceType + "tips" + (tipsPage_counter + 1) + ".png", shouldBlend);
			
		} else if (stage == 4) {
			
			aStatsLeft = new Vector<Texture2D>();
			aStatsRight = new Vector<Texture2D>();
			
			NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
			
			float timef = (float)defaults.floatForKey("totalTime");
			// Splits a total in seconds into hours, minutes and seconds using the fractional part
			// at each step. For example, 3725 s gives time_1 = 1.0347, time_2 = 2.083 and time_3 =
			// 5, shown as 01:02:05. Each int cast truncates rather than rounds, so float error can
			// show one unit less than the exact value.
			float time_1 = (float)(timef/3600.0);
			float time_2 = (float)(3600.0f*(time_1-((int)(time_1)))/60.0);
			float time_3 = (time_2-((int)(time_2)))*60;
			
			String time_hours;
			// Values below 10 get a leading zero; hours of 100 or more simply print with three
			// digits.
			if (time_1<10) {
				time_hours = "0" + (int)time_1;
			} else {
				time_hours = "" + (int)time_1;
			}

			String time_min;
			if (time_2<10) {
				time_min = "0" + (int)time_2;
			} else {
				time_min = "" + (int)time_2;
			}

			String tim_sec;
			if (time_3<10) {
				tim_sec = "0" + (int)time_3;
			} else {
				tim_sec = "" + (int)time_3;
			}

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Play time:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Play time:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("" + time_hours + ":" + time_min + ":" + tim_sec, new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), "" + time_hours + ":" + time_min + ":" + tim_sec, shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Experience:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Experience:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("totalScore"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("totalScore"), shouldBlend));


			// Blank rows go into both lists together. Left and right entries pair up by index, so
			// every label added must get exactly one value added alongside it.
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Enemies killed:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Enemies killed:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("enemyKills"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("enemyKills"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Bullets shot:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Bullets shot:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("ammoShots"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("ammoShots"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Accuracy:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Accuracy:", shouldBlend));
			int accuracy = 0;
			// With zero shots the float division would give infinity when hits is above zero, and
			// the int cast would turn that into Integer.MAX_VALUE. The guard leaves 0 % instead.
			if (defaults.integerForKey("ammoShots")>0) {
				// The cast truncates: 37 hits of 50 shots gives 74, and 2 of 3 gives 66.
				accuracy = (int)((float)defaults.integerForKey("hits")/(float)defaults.integerForKey("ammoShots") * 100);
			}
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("" + accuracy + " %", new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), "" + accuracy + " %", shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
		
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Reloaded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Reloaded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("reloadedTimes"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("reloadedTimes"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Wounded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Wounded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("woundedTimes"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("woundedTimes"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Died:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Died:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("deaths"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("deaths"), shouldBlend));


			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("G-launcher kills:", new CGSize(500f*ratio, 100f*ratio), Types.Alignment.aLeft), "G-launcher kills:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("grenadeKills"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("grenadeKills"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Headshots:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Headshots:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("headShots"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("headShots"), shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
		

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Total money:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Total money:", shouldBlend));
			// Total money is the current balance plus what was spent: 120 left and 380 spent shows
			// 500.
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + (defaults.integerForKey("money")+defaults.integerForKey("moneySpent")), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + (defaults.integerForKey("money")+defaults.integerForKey("moneySpent")), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Money spent:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Money spent:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("moneySpent"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("moneySpent"), shouldBlend));
			
			
			// Sums twelve stored upgrade levels, keys weapon0 to weapon11.
			int upgradeCount = 0;
			for (int i=0; i<12; i=i+1) {
				upgradeCount = upgradeCount + defaults.integerForKey("weapon" + i);
			}

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Parts upgraded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Parts upgraded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + upgradeCount, new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + upgradeCount, shouldBlend));
			// Overwrites the width that stage 2 set (2199 or 2530), so the value in use depends on
			// which of the two stages ran last.
			awardScrollWidth = 260;
		} else if (stage == 5) {
			// Uses easyGlyph and the background texture from stage 0.
			options = new Options(gl, false, easyGlyph, _textureMenu[0], shouldBlend);
		} else if (stage == 6) {
			
			// Digits plus "+" and "-", each keyed by its own text.
			dNumbers = new Hashtable<String, Texture2D>();

			dNumbers.put("0", new Texture2D(gl, easyGlyph.writeTextToTexture("0"), "0", shouldBlend));
			dNumbers.put("1", new Texture2D(gl, easyGlyph.writeTextToTexture("1"), "1", shouldBlend));
			dNumbers.put("2", new Texture2D(gl, easyGlyph.writeTextToTexture("2"), "2", shouldBlend));
			dNumbers.put("3", new Texture2D(gl, easyGlyph.writeTextToTexture("3"), "3", shouldBlend));
			dNumbers.put("4", new Texture2D(gl, easyGlyph.writeTextToTexture("4"), "4", shouldBlend));
			dNumbers.put("5", new Texture2D(gl, easyGlyph.writeTextToTexture("5"), "5", shouldBlend));
			dNumbers.put("6", new Texture2D(gl, easyGlyph.writeTextToTexture("6"), "6", shouldBlend));
			dNumbers.put("7", new Texture2D(gl, easyGlyph.writeTextToTexture("7"), "7", shouldBlend));
			dNumbers.put("8", new Texture2D(gl, easyGlyph.writeTextToTexture("8"), "8", shouldBlend));
			dNumbers.put("9", new Texture2D(gl, easyGlyph.writeTextToTexture("9"), "9", shouldBlend));
			dNumbers.put("+", new Texture2D(gl, easyGlyph.writeTextToTexture("+"), "+", shouldBlend));
			dNumbers.put("-", new Texture2D(gl, easyGlyph.writeTextToTexture("-"), "-", shouldBlend));
			
			_multiplayerTextures[0] = new Texture2D(gl, "" + deviceType + "tiers.png", shouldBlend);
			_multiplayerTextures[2] = new Texture2D(gl, "" + deviceType + "mp_play.png", shouldBlend);
			_multiplayerTextures[3] = new Texture2D(gl, "" + deviceType + "mp_unlock.png", shouldBlend);
			_multiplayerTextures[1] = new Texture2D(gl, easyGlyph.writeTextToTexture("" + okMedals + " OM"), "" + okMedals + "OM", shouldBlend);
			_multiplayerTextures[4] = new Texture2D(gl, easyGlyph.writeTextToTexture("30 OM"), "30 OM", shouldBlend);
			
			killpedia = new Killpedia();
			// Passes the static layout values as they are now, so they must be set before this
			// stage runs.
			killpedia.init(gl, deviceType, false, _iPad, _iPod4, stripeSize_height, hdDevice_ratio, deviceHeight, ratio, screenShift, deviceScale, deviceTranslate);
			
			// setFirstRun is only ever given true here. The killPediaShowed flag is read but not
			// written in this method.
			if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
				killpedia.setFirstRun(true);
			}
			
			// The handler stores the three tier times and then raises the refresh flag. The flag
			// is set after all three values and nothing in this method clears it.
			MultiplayerWebAccount.sharedMultiplayerWebAccount().getMatchmakingTimesWithBlock(new MultiplayerWebAccount.MultiplayerTimesHandler() {
				
				@Override
				public void block(float tier1, float tier2, float tier3) {
					
					multiplayer_matchmaking_time_tier_1 = tier1;
					multiplayer_matchmaking_time_tier_2 = tier2;
					multiplayer_matchmaking_time_tier_3 = tier3;
					
					multiplayer_matchmaking_time_textures_refresh = true;
				}
			});
		}

		// Cleared for every stage, including values outside 0 to 6.
		goToMainmenu = false;
		// Every stage ends here, so loadedPercent is always 0 when this method returns. The
		// increments and the assignments of 100 above are only seen by code that reads the field
		// while a stage is still running.
		loadedPercent = 0;
	}


}

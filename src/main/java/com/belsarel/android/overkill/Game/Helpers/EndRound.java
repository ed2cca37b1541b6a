/*
 * Shows the end-of-round summary screen. It keeps the round's score and money figures, renders
 * them as text textures along with one entry from a 48-step "did you know" cycle, and each frame
 * draws them over a background together with a fading bottom panel and an experience bar. The
 * constructor also counts finished rounds in NSUserDefaults and may ask Tapjoy for a full-screen
 * ad. Calls must run in order: setDeviceType, then loadTextures with a live GL10, then
 * drawAtPosition once per frame, then dealloc, which frees what loadTextures created.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.Point;
import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.MenuView;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.tapjoy.TapjoyConnect;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public class EndRound extends OverkillDrawable{
	/**
	 * The kEndround_ constants index this array. loadTextures fills it and dealloc frees it, so
	 * every slot is null until loadTextures runs.
	 */
	Texture2D[] _texture;
	public final static int kEndround_Background = 0;
    public final static int kEndround_Bckg = 1;
    public final static int kEndround_Bottom = 2;
    /**
     * Number of slots above. The constructor sizes _texture with a literal 3, so both must change
     * together if a texture is added.
     */
    public final static int kEndround_NumTextures = 3;
    /**
     * Once buttonClicked sets this, drawAtPosition stops drawing the bottom panel. Nothing in this
     * class sets it back to false.
     */
    boolean buttonClicked;
    /**
     * Pseudo-seconds that drawAtPosition advances by 1/30 on each call, so it matches real time
     * only at 30 calls per second. It drives the fade-in of the bottom panel.
     */
    float drawingTime;
    
    /**
     * Round figures captured at construction. loadTextures turns four of them into text and passes
     * totalScore to the ExperienceBar. Changing them afterwards does not update textures that are
     * already built.
     */
    int levelScore;
    int bonusMoney;
    int totalScore;
    int levelMoney;
    int totalMoney;
    
    /**
     * Position in the 48-entry fact cycle. loadTextures loads and advances it, and both
     * loadTextures and dealloc write it back.
     */
    int didyouknowIndex;
    
    ExperienceBar bar;
    
    public EndRound(int levelScore, int bonusMoney, int totalScore, int levelMoney, int totalMoney)
    {
    	super();
    	_texture = new Texture2D[3];
    	
    	this.levelScore = levelScore;
    	this.bonusMoney = bonusMoney;
    	this.totalScore = totalScore;
    	this.levelMoney = levelMoney;
    	this.totalMoney = totalMoney;
    	
    	// The counter is read before it is incremented. Stored 3 passes the check (3 % 3 == 0 and
    	// nonzero), and 4 is saved. Stored 0 never shows an ad, because zero is excluded.
    	int endround_counter = NSUserDefaults.standardUserDefaults().integerForKey("endround_counter");
    	boolean adFree = NSUserDefaults.standardUserDefaults().boolForKey("adFree");
    	// full-screen ad on every third end of round, unless ads were removed
    	if(endround_counter % 3 == 0 && endround_counter != 0 && !adFree)
    	{
    		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
    	}
    	// The counter is incremented whether or not an ad was shown, which keeps the cadence at
    	// every third round. Unlike the fact index, no synchronize call follows it.
    	NSUserDefaults.standardUserDefaults().setInteger(endround_counter+1, "endround_counter");
    	
    	buttonClicked = false;
    	
    }
    
    /**
     * Only effect: the bottom panel is no longer drawn on later frames.
     */
    public void buttonClicked()
    {
    	buttonClicked = true;
    }
    
    /**
     * Requires loadTextures to have run, because the _texture slots are dereferenced without null
     * checks. It nulls dTexts and bar, so later draw calls skip the text through the caught
     * exception and skip the bar through its null check.
     */
    public void dealloc(GL10 gl)
    {
    	NSUserDefaults.standardUserDefaults().setInteger(didyouknowIndex, "didyouknowIndex");
    	NSUserDefaults.standardUserDefaults().synchronize();
    	
    	_texture[EndRound.kEndround_Bckg].dealloc(gl);
    	_texture[EndRound.kEndround_Background].dealloc(gl);
    	_texture[EndRound.kEndround_Bottom].dealloc(gl);
    	
        // Only loadTextures sets this flag, so easyGlyph is released only when this object created
        // it.
        if(deallocEasyGlyph)
        {
        	easyGlyph.dealloc();
        	easyGlyph = null;
        }
        if(dTexts != null)
        {
        	// Each label texture is released on the GL side before the map is cleared and dropped.
        	for(String key : dTexts.keySet())
        	{
        		Texture2D t = dTexts.get(key);
        		t.dealloc(gl);
        	}
        	dTexts.clear();
        	dTexts = null;
        }
        
        if(bar != null)
        {
        	bar.dealloc(gl);
        	bar = null;
        }
        
    }
    
    /**
     * Becomes true once loadTextures has created easyGlyph, and dealloc checks it before releasing
     * the glyph set.
     */
    boolean deallocEasyGlyph;
 	public void setDeviceType(String deviceType)
 	{
 		// Used as the filename prefix for every texture loaded in loadTextures, so it must be set
 		// before that call. The field itself is inherited.
 		this.deviceType = deviceType;
 	}
 	
 	public void loadTextures(GL10 gl)
 	{
 		// Guards against a stale stored index. For example, a stored 48 or any larger value
 		// restarts the cycle at 0.
 		didyouknowIndex = NSUserDefaults.standardUserDefaults().integerForKey("didyouknowIndex");
 		if(didyouknowIndex >= 48)
 			didyouknowIndex = 0;
 		
 		_texture[kEndround_Background] = new Texture2D(gl, deviceType+"background.jpg");
 		_texture[kEndround_Bckg] = new Texture2D(gl, deviceType+"endround_bckg.png");
 		_texture[kEndround_Bottom] = new Texture2D(gl, deviceType+"endround_bottom.png");
 		
 		// The bar is sized from totalScore, the cumulative figure, not from this round's
 		// levelScore.
 		bar = new ExperienceBar(gl, totalScore, false);
 		easyGlyph = new EasyGlyph();
 		easyGlyphSmaller = new EasyGlyph();
 		
 		// On iPad both glyph sets use the larger bitmap fonts, and on other devices the smaller
 		// ones. In each initFont call, the third argument gives one placement entry per character
 		// listed in the second.
 		if(_iPad)
 		{
 			easyGlyph.initFont("PF Stamps pro Solid_30.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\","11,9,38,52,7,32;81,9,38,52,7,32;152,9,39,52,7,33;222,9,39,52,7,32;293,9,36,52,7,29;364,9,35,52,7,28;434,9,39,52,7,32;505,9,39,52,7,32;575,9,26,52,7,19;646,9,38,52,7,32;717,9,39,52,7,33;787,9,35,52,7,28;858,9,41,52,7,34;928,9,40,52,7,34;11,72,40,52,7,33;81,72,36,52,7,29;152,72,40,52,7,33;222,72,38,52,7,32;293,72,37,52,7,30;364,72,33,52,7,26;434,72,40,52,7,33;505,72,38,52,7,31;575,72,44,52,7,37;646,72,38,52,7,32;717,72,38,52,7,32;787,72,36,52,7,29;858,72,38,52,7,32;928,72,38,52,7,32;11,135,39,52,7,33;81,135,39,52,7,32;152,135,36,52,7,29;222,135,35,52,7,28;293,135,39,52,7,32;364,135,39,52,7,32;434,135,26,52,7,19;505,135,38,52,7,32;575,135,39,52,7,33;646,135,35,52,7,28;717,135,41,52,7,34;787,135,40,52,7,34;858,135,40,52,7,33;928,135,36,52,7,29;11,198,40,52,7,33;81,198,38,52,7,32;152,198,37,52,7,30;222,198,33,52,7,26;293,198,40,52,7,33;364,198,38,52,7,31;434,198,44,52,7,37;505,198,38,52,7,32;575,198,38,52,7,32;646,198,36,52,7,29;717,198,13,52,0,-1;787,198,33,52,7,26;858,198,38,52,7,32;928,198,38,52,7,32;11,261,38,52,7,32;81,261,38,52,7,32;152,261,38,52,7,32;222,261,38,52,7,32;293,261,38,52,7,32;364,261,38,52,7,32;434,261,38,52,7,32;505,261,26,52,7,19;575,261,26,52,7,19;646,261,35,52,7,29;717,261,39,52,7,32;787,261,41,52,7,34;858,261,32,52,7,26;928,261,32,52,7,26;11,324,39,52,7,32;81,324,39,52,7,32;152,324,36,52,7,29;222,324,26,52,7,19;293,324,26,52,7,19;364,324,31,52,7,25;434,324,29,52,7,23;505,324,29,52,7,23;575,324,57,53,7,50;646,324,41,52,7,35;717,324,40,52,7,33;787,324,50,52,7,43;858,324,38,52,7,31;928,324,42,52,7,36;11,387,31,52,7,25;81,387,28,52,7,21;152,387,28,52,7,21;222,387,38,52,7,31;293,387,38,52,7,31" );
 			easyGlyphSmaller.initFont("PF Stamps pro Solid_14.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\","5,4,18,24,3,14;39,4,18,24,3,15;74,4,18,24,3,15;108,4,18,24,3,15;143,4,17,24,3,13;178,4,16,24,3,13;212,4,18,24,3,15;247,4,18,24,3,15;281,4,12,24,3,9;316,4,18,24,3,14;351,4,18,24,3,15;385,4,16,24,3,13;420,4,19,24,3,16;454,4,19,24,3,15;489,4,18,24,3,15;524,4,16,24,3,13;558,4,18,24,3,15;593,4,18,24,3,14;627,4,17,24,3,14;662,4,15,24,3,12;696,4,18,24,3,15;731,4,17,24,3,14;766,4,20,24,3,17;800,4,18,24,3,14;835,4,18,24,3,15;869,4,17,24,3,13;904,4,18,24,3,14;939,4,18,24,3,15;973,4,18,24,3,15;5,35,18,24,3,15;39,35,17,24,3,13;74,35,16,24,3,13;108,35,18,24,3,15;143,35,18,24,3,15;178,35,12,24,3,9;212,35,18,24,3,14;247,35,18,24,3,15;281,35,16,24,3,13;316,35,19,24,3,16;351,35,19,24,3,15;385,35,18,24,3,15;420,35,16,24,3,13;454,35,18,24,3,15;489,35,18,24,3,14;524,35,17,24,3,14;558,35,15,24,3,12;593,35,18,24,3,15;627,35,17,24,3,14;662,35,20,24,3,17;696,35,18,24,3,14;731,35,18,24,3,15;766,35,17,24,3,13;800,35,6,24,3,3;835,35,15,24,3,12;869,35,18,24,3,14;904,35,18,24,3,14;939,35,18,24,3,14;973,35,18,24,3,14;5,66,18,24,3,14;39,66,18,24,3,14;74,66,18,24,3,14;108,66,18,24,3,14;143,66,18,24,3,14;178,66,12,24,3,9;212,66,12,24,3,9;247,66,16,24,3,13;281,66,18,24,3,15;316,66,19,24,3,16;351,66,15,24,3,12;385,66,15,24,3,12;420,66,18,24,3,15;454,66,18,24,3,15;489,66,17,24,3,13;524,66,12,24,3,9;558,66,12,24,3,9;593,66,14,24,3,11;627,66,13,24,3,10;662,66,13,24,3,10;696,66,26,24,3,23;731,66,19,24,3,16;766,66,18,24,3,15;800,66,23,24,3,20;835,66,17,24,3,14;869,66,19,24,3,16;904,66,14,24,3,11;939,66,13,24,3,10;973,66,13,24,3,10;5,97,17,24,3,14;39,97,17,24,3,14" );

 		} else
 		{
 			easyGlyph.initFont("PF Stamps pro Solid_14.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\","5,4,18,24,3,14;39,4,18,24,3,15;74,4,18,24,3,15;108,4,18,24,3,15;143,4,17,24,3,13;178,4,16,24,3,13;212,4,18,24,3,15;247,4,18,24,3,15;281,4,12,24,3,9;316,4,18,24,3,14;351,4,18,24,3,15;385,4,16,24,3,13;420,4,19,24,3,16;454,4,19,24,3,15;489,4,18,24,3,15;524,4,16,24,3,13;558,4,18,24,3,15;593,4,18,24,3,14;627,4,17,24,3,14;662,4,15,24,3,12;696,4,18,24,3,15;731,4,17,24,3,14;766,4,20,24,3,17;800,4,18,24,3,14;835,4,18,24,3,15;869,4,17,24,3,13;904,4,18,24,3,14;939,4,18,24,3,15;973,4,18,24,3,15;5,35,18,24,3,15;39,35,17,24,3,13;74,35,16,24,3,13;108,35,18,24,3,15;143,35,18,24,3,15;178,35,12,24,3,9;212,35,18,24,3,14;247,35,18,24,3,15;281,35,16,24,3,13;316,35,19,24,3,16;351,35,19,24,3,15;385,35,18,24,3,15;420,35,16,24,3,13;454,35,18,24,3,15;489,35,18,24,3,14;524,35,17,24,3,14;558,35,15,24,3,12;593,35,18,24,3,15;627,35,17,24,3,14;662,35,20,24,3,17;696,35,18,24,3,14;731,35,18,24,3,15;766,35,17,24,3,13;800,35,6,24,3,3;835,35,15,24,3,12;869,35,18,24,3,14;904,35,18,24,3,14;939,35,18,24,3,14;973,35,18,24,3,14;5,66,18,24,3,14;39,66,18,24,3,14;74,66,18,24,3,14;108,66,18,24,3,14;143,66,18,24,3,14;178,66,12,24,3,9;212,66,12,24,3,9;247,66,16,24,3,13;281,66,18,24,3,15;316,66,19,24,3,16;351,66,15,24,3,12;385,66,15,24,3,12;420,66,18,24,3,15;454,66,18,24,3,15;489,66,17,24,3,13;524,66,12,24,3,9;558,66,12,24,3,9;593,66,14,24,3,11;627,66,13,24,3,10;662,66,13,24,3,10;696,66,26,24,3,23;731,66,19,24,3,16;766,66,18,24,3,15;800,66,23,24,3,20;835,66,17,24,3,14;869,66,19,24,3,16;904,66,14,24,3,11;939,66,13,24,3,10;973,66,13,24,3,10;5,97,17,24,3,14;39,97,17,24,3,14" );
 			easyGlyphSmaller.initFont("Tahoma_8.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\","4,2,10,14,2,8;32,2,10,14,2,8;61,2,10,14,2,8;89,2,11,14,2,9;118,2,9,14,2,7;147,2,9,14,2,7;175,2,10,14,2,9;204,2,10,14,2,9;232,2,7,14,2,5;261,2,8,14,2,6;290,2,10,14,2,8;318,2,9,14,2,7;347,2,12,14,2,10;375,2,10,14,2,9;404,2,11,14,2,9;433,2,9,14,2,7;461,2,11,14,2,9;490,2,10,14,2,8;518,2,9,14,2,7;547,2,9,14,2,8;576,2,10,14,2,8;604,2,10,14,2,8;633,2,13,14,2,11;661,2,9,14,2,8;690,2,9,14,2,8;718,2,9,14,2,7;747,2,9,14,2,7;776,2,9,14,2,7;804,2,8,14,2,6;833,2,9,14,2,7;861,2,9,14,2,7;890,2,7,14,2,5;919,2,9,14,2,7;947,2,9,14,2,7;976,2,6,14,2,4;4,18,6,14,2,4;32,18,9,14,2,7;61,18,6,14,2,4;89,18,12,14,2,10;118,18,9,14,2,7;147,18,9,14,2,7;175,18,9,14,2,7;204,18,9,14,2,7;232,18,7,14,2,5;261,18,8,14,2,6;290,18,7,14,2,5;318,18,9,14,2,7;347,18,9,14,2,7;375,18,11,14,2,9;404,18,8,14,2,7;433,18,9,14,2,7;461,18,8,14,2,6;490,18,3,14,0,-1;518,18,9,14,2,7;547,18,9,14,2,7;576,18,9,14,2,7;604,18,9,14,2,7;633,18,9,14,2,7;661,18,9,14,2,7;690,18,9,14,2,7;718,18,9,14,2,7;747,18,9,14,2,7;776,18,9,14,2,7;804,18,6,14,2,5;833,18,6,14,2,5;861,18,7,14,2,5;890,18,11,14,2,9;919,18,11,14,2,9;947,18,7,14,2,5;976,18,7,14,2,5;4,34,11,14,2,9;32,34,11,14,2,9;61,34,8,14,2,6;89,34,7,14,2,5;118,34,5,14,2,4;147,34,7,14,2,6;175,34,7,14,2,5;204,34,7,14,2,5;232,34,13,14,2,11;261,34,11,14,2,9;290,34,9,14,2,7;318,34,14,14,2,12;347,34,11,14,2,9;375,34,10,14,2,9;404,34,9,14,2,7;433,34,7,14,2,5;461,34,7,14,2,5;490,34,7,14,2,5;518,34,7,14,2,5" );
 		}
		// Marks easyGlyph as owned by this object so that dealloc releases it.
		deallocEasyGlyph = true;
 		
 		// drawAtPosition reads these keys back by name, so a renamed key must be renamed in both
 		// places.
 		dTexts = new Hashtable<String, Texture2D>();
 		dTexts.put("left1_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("SCORE"), "SCORE", false));
 		dTexts.put("left1_line2", new Texture2D(gl, easyGlyph.writeTextToTexture("TIME BONUS"), "TIME BONUS", false));
 		// Numbers are converted to text once, at load time. For example, a bonusMoney of 250
 		// becomes the string "250 $".
 		dTexts.put("left2_line1", new Texture2D(gl, easyGlyph.writeTextToTexture(""+levelScore), ""+levelScore, false));
 		dTexts.put("left2_line2", new Texture2D(gl, easyGlyph.writeTextToTexture(bonusMoney+" $"), bonusMoney+" $", false));
 		
 		dTexts.put("right1_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("LEVEL MONEY"), "LEVEL MONEY", false));
 		dTexts.put("right1_line2", new Texture2D(gl, easyGlyph.writeTextToTexture("TOTAL MONEY"), "TOTAL MONEY", false));
 		dTexts.put("right2_line1", new Texture2D(gl, easyGlyph.writeTextToTexture(levelMoney+" $"), levelMoney+" $", false));
 		dTexts.put("right2_line2", new Texture2D(gl, easyGlyph.writeTextToTexture(totalMoney+" $"), totalMoney+" $", false));
 		
 		dTexts.put("headline1", new Texture2D(gl, easyGlyph.writeTextToTexture("DID YOU KNOW?"), "DID YOU KNOW?", false));
 		
 		String headline = Didyouknow.getHeadline(didyouknowIndex);
 		dTexts.put("headline2", new Texture2D(gl, headline, new Point(200, 20), Types.Alignment.aCenter, "ariel", 14, false, false));
 		
 		// The post-increment shows the fact at the current index and stores the next one. Stored
 		// 47 shows fact 47, becomes 48, wraps to 0, and 0 is saved, so the next round shows fact
 		// 0.
 		String didyouknowText = Didyouknow.getString(didyouknowIndex++);
 		if(didyouknowIndex >= 48)
 			didyouknowIndex = 0;
 		
 		// synchronize writes the advanced index immediately, so it is kept even if dealloc never
 		// runs.
 		NSUserDefaults.standardUserDefaults().setInteger(didyouknowIndex, "didyouknowIndex");
 		NSUserDefaults.standardUserDefaults().synchronize();
 		
 		// Both branches use a 900 by 460 box scaled by ratio. iPad renders the fact at 30 pt and
 		// other devices at 14 pt.
 		if(_iPad)
 			dTexts.put("text", new Texture2D(gl, didyouknowText, new Point((int)(900 * this.ratio), (int)(460* this.ratio)), Types.Alignment.aLeft, "Verdana", 30, false,false ));
 		else
 			dTexts.put("text", new Texture2D(gl, didyouknowText, new Point((int)(900 * this.ratio), (int)(460* this.ratio)), Types.Alignment.aLeft, "Verdana", 14, false,false ));
 		
 	}
 	/**
 	 * Call once per frame after loadTextures. Every call advances the fade timer, and the method
 	 * ends with the modelview matrix reset to identity.
 	 */
 	public void drawAtPosition(GL10 gl, PointF p)
 	{
		// The whole color buffer is cleared to opaque white before anything is drawn.
		gl.glClearColor(1f, 1f, 1f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Texture2D t = _texture[EndRound.kEndround_Background];
		drawingTime+=1.0/30;
		float alpha = 0;
		// Alpha stays 0 for the first 1.5 pseudo-seconds, then rises at 2 per second and reaches 1
		// at 2.0, where the clamp below holds it. For example, after 54 calls drawingTime is about
		// 1.8, which gives an alpha of about 0.6.
		if(drawingTime > 1.5)
			alpha = (float)((drawingTime-1.5) * 2f);
		
		if(alpha > 1)
			alpha =1;
		
		if(OverkillActivity.is_hdDevice())
		{
			// The push/pop pair limits the HD shift and scale to the background, so later draws
			// use the unscaled matrix.
			gl.glPushMatrix();
			
			gl.glTranslatef(0,(float)-((float)MenuView.stripeSize_height/2f/MenuView.hdDevice_ratio), 0);
			
			// Both x and y are scaled by deviceHeight/1024 divided by hdDevice_ratio. The z scale
			// is 0, which flattens depth for the background only.
			gl.glScalef(1/MenuView.hdDevice_ratio * (MenuView.deviceHeight/1024f), 1/MenuView.hdDevice_ratio * (MenuView.deviceHeight/1024f), 0);
			
			// The background is centered at 384 by 512 in ratio units, moved left by half of
			// screenShift.x.
			placeTexture(gl, this._texture[EndRound.kEndround_Background], new PointF((float)(384 * this.ratio-this.screenShift.x/2.0), 512 * this.ratio), 0f, new PointF(1 * retinaScale, 1 * retinaScale));
			gl.glPopMatrix();
		}
		else
		{
			placeTexture(gl, this._texture[EndRound.kEndround_Background], new PointF((float)(384 * this.ratio-this.screenShift.x/2.0), 512 * this.ratio), 0f, new PointF(1 * retinaScale, 1 * retinaScale));
		}
		
		// This translation applies to everything drawn after it and stays on the matrix until the
		// glLoadIdentity at the end of the method.
		gl.glTranslatef(p.x, p.y, 0f);
		placeTexture(gl, this._texture[EndRound.kEndround_Bckg], new PointF(17 * this.ratio, 0), 0f, new PointF(1 * retinaScale, 1 * retinaScale));
		
		
 		// Standard SRC_ALPHA blending lets the Color4 alpha fade the bottom panel in.
 		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if(!buttonClicked)
		{
			placeTexture(gl, this._texture[EndRound.kEndround_Bottom], new PointF(-190 * this.ratio, 6 * this.ratio), 0f, new PointF(1 * retinaScale, 1 * retinaScale), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, alpha));
 		}
		// The text textures then use ONE, ONE_MINUS_SRC_ALPHA blending, which treats their colors
		// as premultiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// If dTexts is null, either before loadTextures or after dealloc, the NullPointerException
		// is swallowed and the remaining text is skipped for this frame. The experience bar is
		// still drawn.
		try
		{
			// All labels are rotated 270 degrees at 0.75 scale. Each pair puts line1 at x 170 and
			// line2 at x 140 on a shared y. The left columns are drawn black and the right columns
			// white.
			placeTexture(gl,this.dTexts.get("left1_line1"), new PointF(170*this.ratio, 450 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			placeTexture(gl,this.dTexts.get("left1_line2"), new PointF(140*this.ratio, 450 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			
			placeTexture(gl,this.dTexts.get("left2_line1"), new PointF(170*this.ratio, 230 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			placeTexture(gl,this.dTexts.get("left2_line2"), new PointF(140*this.ratio, 230 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			
			placeTexture(gl,this.dTexts.get("right1_line1"), new PointF(170*this.ratio, -13 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(1f,1f,1f,1));
			placeTexture(gl,this.dTexts.get("right1_line2"), new PointF(140*this.ratio, -13 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(1f,1f,1f,1));
			
			placeTexture(gl,this.dTexts.get("right2_line1"), new PointF(170*this.ratio, -240 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(1f,1f,1f,1));
			placeTexture(gl,this.dTexts.get("right2_line2"), new PointF(140*this.ratio, -240 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(1f,1f,1f,1));
			
			
			placeTexture(gl,this.dTexts.get("headline1"), new PointF(87*this.ratio, 452 * this.ratio), 270f, new PointF(0.75f * retinaScale, 0.75f * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			
			// The fact text is drawn at full scale, unlike the 0.75-scale labels, and is placed at
			// negative x to sit below the headline after rotation.
			placeTexture(gl,this.dTexts.get("text"), new PointF(-153*this.ratio, 444 * this.ratio), 270f, new PointF(1 * retinaScale, 1 * retinaScale), Types.Alignment.aLeft, new Color4(0,0,0,1));
			
		}catch(NullPointerException e){}
		
		// draw experience bar
		if(bar != null)
		{
			// The bar is drawn last, so it sits above the panel and all text.
			bar.drawBar(gl, new PointF(290*this.ratio, -5 * this.ratio),true);
		}
		
		// Resetting the matrix removes the translation by p, so the translations do not pile up
		// from frame to frame.
		gl.glLoadIdentity();
 	}
 	
}

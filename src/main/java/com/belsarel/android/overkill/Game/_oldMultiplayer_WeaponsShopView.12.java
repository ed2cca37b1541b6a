/*
 * Draws a weapons shop screen with OpenGL ES 1.x: tinted quads, pre-rendered text textures, and a
 * weapon built from five part textures layered in an order set by its equipped upgrades. drawView
 * runs once per frame and drives the rest: it applies device transforms, runs one queued action,
 * draws either the effect-driven shop or a fixed screenshot layout, then an exit overlay and a
 * frame-rate check. Effects in dWeaponEffects, keyed "part_effectKey", add position, alpha and
 * scale offsets to each part. Counters such as selectedWeapon, delayedAction, captureIndex and the
 * fps fields carry over between frames, so calls rely on frame order.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate
{
    /**
     * Passed to UIAlertView when the capture and low-performance alerts are built.
     */
    Context _context;
	boolean _iPad;
	boolean _iPod4;
	/**
	 * Frames since an exit action was queued; toMenu or toCamp runs only once this reaches 1.
	 */
	int outDelay;
    /**
     * One-shot action run at the start of the next drawView: 1 reloads the selected weapon's
     * textures, 2 buys the weapon with medals; it is reset to 0 before the work so it runs once.
     */
    int delayedAction = 0;	
	/**
	 * Exit action: 1 goes to the menu, 2 to the camp; while it is above 0 the overlay _texture[30]
	 * is drawn every frame.
	 */
	int performDelayedAction;
	
	/**
	 * Used by the hd transform in drawView to center and scale the layout.
	 */
	public static float stripeSize_height;
	public static float stripeSize_width;
	public static float deviceHeight;
	public static float screenHeight;
	
	/**
	 * Per-axis factor multiplied into layout coordinates such as 294 * ratio.x.
	 */
	public PointF ratio = new PointF(0,0);
	
	/**
	 * Maps a display string to its pre-rendered texture; drawText draws nothing for a string with
	 * no entry.
	 */
	Hashtable<String, Texture2D> dTexts;
	/**
	 * Slot 30 holds the overlay drawn while an exit action is pending.
	 */
	Texture2D[] _texture = new Texture2D[31];
	/**
	 * Entries 0 and 2 are cast to AngelCodeFont for the capture layout.
	 */
	Vector<Object> fonts;
	Vector<Weapon> _weapons;
	
	// effects
	public float screenShift;
	/**
	 * Set true once effects_Time reaches effects_Duration_outro.
	 */
	boolean menuEffectIntro;

	float effects_Duration_outro;
	
	int selectedWeapon;
	int selectedUpgrade;
	/**
	 * Becomes selectedWeapon when a change-weapon effect has faded the last drawn part to alpha 0.
	 */
	int selectedWeapon_next;

	float _frameTime;
	float _totalTime;
	public static float dTime;	
	
	/**
	 * Effect lists keyed part name plus "_" plus effect key, for example "barell_changePart".
	 */
	Hashtable<String, Vector<Effect>> dWeaponEffects;
	float effects_Time;
	/**
	 * Cleared at the start of each frame and incremented once for each effect applied.
	 */
	int effectsCycleCounter;
	
	/**
	 * Counts frames up to a cap of 10.
	 */
	int _loadingIndex;
	
	boolean goToMainmenu;
	
	boolean weaponEditor;
	
	
	/**
	 * Frame counter for the capture sequence while _capture is true.
	 */
	int captureIndex;
	boolean _capture;
	
	
	//FPS DEBUGGING
	private long fps_startInterval;
	private int fps_frames;
	/**
	 * Number of one-second samples taken; -1 means the low-performance alert was already shown and
	 * counting stops.
	 */
	private int fps_showCount;
	private float hdDevice_stripeSize_height;
	private float hdDevice_ratio;
	
	/**
	 * Draws a half-transparent white quad between two corners, untextured, after loading the
	 * identity matrix so earlier transforms are ignored; texturing, blending and color are
	 * restored afterwards.
	 */
	public void drawRectangle(GL10 gl, PointF origin, PointF end)
	{
		float vertices[] = {
			end.x,origin.y,0,
			origin.x,origin.y,0,
			end.x,end.y,0,
			origin.x,end.y,0
		};
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
	                
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 0.5f);
		
		// Four bytes per float: 12 coordinates need 48 bytes of direct, native-order memory that
		// GL can read.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer coordinateBuffer = vbb.asIntBuffer();
		
		int intArray[] = new int[vertices.length];
					
		// floatToIntBits stores the exact bit pattern, so reading the buffer as GL_FLOAT gives
		// back the original coordinates.
		for(int i = 0; i < vertices.length; i++)
			intArray[i] = Float.floatToIntBits(vertices[i]);
		
		coordinateBuffer.put(intArray);
		coordinateBuffer.position(0);
		
		gl.glVertexPointer(3, gl.GL_FLOAT, 0, coordinateBuffer);
		gl.glPushMatrix();
		
		gl.glLoadIdentity();	
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		
		// Restores the textured, opaque-white state with GL_ONE source blending that the other
		// draw calls expect.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glPopMatrix();
	}
	
	/**
	 * Same quad from a CGRect; the order bottom-left, bottom-right, top-left, top-right makes two
	 * triangles in a strip.
	 */
	public void drawRectangle(GL10 gl, CGRect rect)
	{
		float vertices[] = {
				rect.x(), rect.y(), 0, // Bottom Left
			rect.x()+rect.width(), rect.y(), 0, // Bottom Right
			rect.x(), rect.y()+ rect.height(), 0, // Top Left
			rect.x()+rect.width(), rect.y()+ rect.height(), 0 // Top Right
		};
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
	                
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 0.5f);
		
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer coordinateBuffer = vbb.asIntBuffer();
		
		int intArray[] = new int[vertices.length];
					
		for(int i = 0; i < vertices.length; i++)
			intArray[i] = Float.floatToIntBits(vertices[i]);
		
		coordinateBuffer.put(intArray);
		coordinateBuffer.position(0);
		
		gl.glVertexPointer(3, gl.GL_FLOAT, 0, coordinateBuffer);
		gl.glPushMatrix();
		
		gl.glLoadIdentity();	
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glPopMatrix();
	}
	
	/**
	 * Opaque form of the colored rectangle.
	 */
	public void drawRectangle(GL10 gl, CGRect rect, float r, float g, float b)
	{
		drawRectangle(gl, rect, r, g, b, 1.0f);
	}
	
	/**
	 * Colors are 0–255 and divided by 255, so 117 gives about 0.459. This overload does not load
	 * the identity matrix, so the quad is drawn under the current transform, including drawView's
	 * device scaling.
	 */
	public void drawRectangle(GL10 gl, CGRect rect, float r, float g, float b, float alpha)
	{
		float vertices[] = {
				rect.x(), rect.y(), 0, // Bottom Left
			rect.x()+rect.width(), rect.y(), 0, // Bottom Right
			rect.x(), rect.y()+ rect.height(), 0, // Top Left
			rect.x()+rect.width(), rect.y()+ rect.height(), 0 // Top Right
		};
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
	                
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(r/255.0f, g/255.0f, b/255.0f, alpha);
		
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer coordinateBuffer = vbb.asIntBuffer();
		
		int intArray[] = new int[vertices.length];
					
		for(int i = 0; i < vertices.length; i++)
			intArray[i] = Float.floatToIntBits(vertices[i]);
		
		coordinateBuffer.put(intArray);
		coordinateBuffer.position(0);
		
		gl.glVertexPointer(3, gl.GL_FLOAT, 0, coordinateBuffer);
		gl.glPushMatrix();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); 
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glPopMatrix();
	}
	
	/**
	 * Draws a cached text texture at a point, after rotating about Z by rotation degrees and
	 * scaling uniformly. Colors are 0–255. Alpha blending is used only when alpha is below 1.
	 * Center alignment uses the texture's default anchor; other alignments are passed through.
	 */
	public void drawText(GL10 gl, String displayText, PointF point,Types.Alignment Alignment, float r, float g, float b, float alpha, float scale, float rotation)
	{
		if (alpha < 1)
    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	else
    		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	
		gl.glPushMatrix();
		gl.glTranslatef(point.x, point.y, 0);
		// if rotation, rotate
		if (rotation != 0)
			gl.glRotatef(rotation, 0, 0, 1);
		// if scale, scale
		if (scale != 1)
	    	gl.glScalef(scale, scale, 0);
    	// set color
    	gl.glColor4f(r/255.0f, g/255.0f, b/255.0f, alpha);
		// draw
    	if (Alignment == Types.Alignment.aCenter)
    	{
            if (dTexts.get(displayText) != null)
			    dTexts.get(displayText).drawAtPoint(gl, new PointF(0,0));
    	}
    	else
    	{
	        // Only writes a log line for this one string; drawing is unchanged.
	        if (displayText.equals("for secondary ammo buy grenade launcher"))
	        {
                Log.d("dictionaryKey",""+displayText);
	        }
            if (dTexts.get(displayText) != null)
			    dTexts.get(displayText).drawAtPoint(gl, new PointF(0,0), Alignment);
    	}
    		   
		// reset color & end
    	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
    	gl.glPopMatrix();
	}
    
    /**
     * Per-frame entry point. The order matters: device transforms, then queued actions and timers,
     * then the shop or capture layout, then the exit overlay, then the fps sample.
     */
    public void drawView(GL10 gl)
    {
        // On hd devices the view is rotated 90 degrees and scaled by 1.13 × hdDevice_ratio. The
        // translation centers the 13% extra width: with screenHeight 1000, (1130 − 1000)/2 = 65 is
        // added.
        if (OverkillActivity.is_hdDevice())
        {
            gl.glLoadIdentity();	
            gl.glTranslatef((deviceHeight-(stripeSize_height/2))+((1.13f*screenHeight)-screenHeight)/2, (stripeSize_width/2)-51*hdDevice_ratio , 0);
            gl.glRotatef(90, 0, 0, 1);
            gl.glScalef(1.13f*hdDevice_ratio, 1.13f*hdDevice_ratio, 0);
        }
        
        // On non-hd iPads the layout shifts 51 left and is stretched 1.13 along x; isInRect maps
        // hit rectangles the same way.
        if (_iPad && !OverkillActivity.is_hdDevice())
        {
            gl.glTranslatef(-51, 0, 0);
            gl.glScalef(1.13f, 1, 0);
        }
    
	    if (delayedAction==1)
	    {
	    	delayedAction = 0;
	    	loadTexturesWeapon(gl, selectedWeapon, 2, false);
	    }
    	
		// Saves after the purchase and the texture and text refresh, so the stored state includes
		// the new weapon.
		if (delayedAction == 2) { delayedAction = 0; buyWeaponWithMedals(gl); updateTexturesAndTexts(); save(); }
    	
    	effectsCycleCounter = 0;
    	
    	_frameTime ++;
    	if (_loadingIndex < 10)
    		_loadingIndex++;
    	
    	_totalTime += dTime;
    	effects_Time ++;
    	
    	if (effects_Time >= effects_Duration_outro)
    		menuEffectIntro = true;
    	
    	// draw loop
    	if (!_capture)
    		drawIntroAndOutroEffects(gl);
    	else
    	{
    		updateTexturesWithEffect("intro", "menu_shop_background");
    		drawTexturesWithEffect(gl, "intro", "menu_shop_background");
    		
    		drawRectangle(gl, new CGRect(294 * ratio.x, 68 * ratio.y, 312 * ratio.x, 887 * ratio.y), 117, 117, 78,0.7f);
			drawRectangle(gl, new CGRect(66 * ratio.x, 68 * ratio.y, 175 * ratio.x, 887 * ratio.y), 0,0,0,1f);
			drawRectangle(gl, new CGRect(96 * ratio.x, 646 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255,255,255,0.8f);
			drawRectangle(gl, new CGRect(96 * ratio.x, 843 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255,255,255,0.8f);
			
			updateWeaponWithEffect("gunUpgrades_weapon", "intro");
			drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
			
			// The push/pop keeps the buy-menu shift from moving the labels drawn after it.
			gl.glPushMatrix();
			if (_iPad && !_iPod4)
				gl.glTranslatef(-144 * ratio.x, -42* ratio.y, 0);
			else
				gl.glTranslatef(-100 * ratio.x, -42* ratio.y, 0);
			
			updateTexturesWithEffect("intro", "shop_gunShop_buyMenu");
			drawTexturesWithEffect(gl, "intro", "shop_gunShop_buyMenu", 50);
			gl.glPopMatrix();
			
			// Labels are rotated 270 degrees to read vertically and spaced 27 units apart on x.
			drawText(gl, "accur.", new PointF(193 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1, 0.6f, 270);
			drawText(gl, "dmg.", new PointF(166 * ratio.x, 629* ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1, 0.6f, 270);
			drawText(gl, "f.rate", new PointF(139 * ratio.x, 629* ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1, 0.6f, 270);
			drawText(gl, "reload.", new PointF(112 * ratio.x, 629* ratio.y), Types.Alignment.aLeft, 255, 255, 255, 1, 0.6f, 270);
			
			gl.glPushMatrix();
			gl.glTranslatef(170 * ratio.x, 743 * ratio.y, 0);
			gl.glRotatef(270, 0, 0, 1);
			((AngelCodeFont)fonts.elementAt(2)).drawStringAt_text_alignment(gl, new PointF(0, 0), _weapons.elementAt(selectedWeapon).weaponName(), Types.Alignment.aCenter);
			gl.glPopMatrix();
			
			((AngelCodeFont)fonts.elementAt(0)).drawStringAt_text_alignment(gl, new PointF(94 * ratio.x, 880 * ratio.y), "OVERKILL", Types.Alignment.aLeft);
			
			// The frame is captured on the first pass. Drawing continues until the tenth pass,
			// when capture ends, the alert is shown and normal textures are restored.
			captureIndex ++;
			if (captureIndex == 1)
				captureToPhotoAlbum(gl);
			else if (captureIndex >= 10)
			{
				captureIndex = 0;
				_capture = false;
				
		        UIAlertView.initWithTitle(_context, "Weapon captured!", "Your weapon picture has been stored in Gallery. Share it on Facebook, via email or show it to your friends!", this, "Ok").show();

				updateTexturesAndTexts();
			}
    	}
    	
    	if (performDelayedAction > 0)
    	{
    		// outDelay is incremented after this test, so with outDelay at 0 the overlay is drawn
    		// for one frame before the transition.
    		if (outDelay >= 1)
    		{
    			if (performDelayedAction == 1)
    				toMenu();
    			
    			if (performDelayedAction == 2)
    				toCamp();
    		}
    		
    		outDelay++;
    		
    		// Clears the non-hd iPad shift and stretch so the overlay is placed in plain
    		// coordinates.
    		if (_iPad && !OverkillActivity.is_hdDevice())
    			gl.glLoadIdentity();
    		
    		if (_iPad && !_iPod4)
    		{
                if (OverkillActivity.is_hdDevice())
                {
                    gl.glPushMatrix();
                    gl.glTranslatef(0, -hdDevice_stripeSize_height/2, 0);
                    // Undoes the 1.13 stretch relative to the device height; for example,
                    // deviceHeight 2048 and screenHeight 1024 give 2048/1157.12 ≈ 1.77.
                    float scale = (deviceHeight/(1.13f*screenHeight));
                    gl.glScalef(scale, scale, 0);
                    _texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512 * ratio.y));
                    gl.glPopMatrix();
                } else
                {
    			_texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512 * ratio.y));
                }
    		}
    		else if (_iPod4)
    			_texture[30].drawAtPoint(gl, new PointF(320 * ratio.x, 512 * ratio.y));
    		else
    			_texture[30].drawAtPoint(gl, new PointF(342 * ratio.x, 512 * ratio.y));
    	}
    	
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // DEBUG FPS LOW DETECTION
        if ((NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture") || 
                NSUserDefaults.standardUserDefaults().boolForKey("detectionCompleted") || OverkillActivity.lowSizeTextureLocked))
            return;
        
        fps_frames++;
        // Runs about once per second and resets the frame count and interval at the end.
        if (System.currentTimeMillis() - fps_startInterval >= 1000)
        {
            
            Log.d("", "hovno SHOP FPS "+fps_frames+" timeInterval "+(System.currentTimeMillis() - fps_startInterval));
            // While an alert is showing the sample count restarts, so a stall caused by the alert
            // does not count.
            if (OverkillActivity.showingAlertView)
                fps_showCount = 0;
            // After at least five earlier samples, a second under 20 frames shows the restart
            // alert with tag 77 and sets the count to -1, so it is shown only once.
            if (fps_showCount > 4 && fps_showCount != -1 && fps_frames < 20)
            {
                
                fps_showCount = -1;
                UIAlertView alert1 = UIAlertView.initWithTitle(_context, " Warning", "Your performance is low, game will restart in standard resolution.", this, "Restart Overkill");
                alert1.tag = 77;
                alert1.show();
                
                
            }   else
                if (fps_frames >= 20)
                {
                    NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
                    NSUserDefaults.standardUserDefaults().synchronize();
                }
            
            if (fps_showCount > -1)
                fps_showCount++;
            
            fps_frames = 0;
            fps_startInterval = System.currentTimeMillis();
        }
    }
    
    /**
     * Draws the selected weapon's five parts. A part name maps to an index from 0 to 4; any other
     * name, such as "gunUpgrades_weapon", leaves the index at 0. Each part gets the offsets from
     * the effects under weapon_effect + "_" + dWeaponEffectKey.
     */
    public void drawWeaponWithEffect(GL10 gl, String weapon_effect, String dWeaponEffectKey)
    {
    	int indexOfEffect = 0;
    	
    	if (weapon_effect.equals("stock"))
    		indexOfEffect = 0;
    	else if (weapon_effect.equals("cart"))
    		indexOfEffect = 1;
    	else if (weapon_effect.equals("scope"))
    		indexOfEffect = 2;
    	else if (weapon_effect.equals("barell"))
    		indexOfEffect = 3;
    	else if (weapon_effect.equals("mouth"))
    		indexOfEffect = 4;
    	
    	String key = weapon_effect+"_"+dWeaponEffectKey;
    	
    	PointF effect_position = new PointF(0,0);
    	PointF pos_to_draw = new PointF(0,0);
    
    	PointF g_scale = new PointF(0, 0);
    	
    	// Parts later in this array are drawn on top. Upgrade slots 2 and 4 being zero or non-zero
    	// select exactly one of the four orders. The checks on selectedWeapon_next 10, 15, 16 and
    	// 17 then replace it; 16 and 17 move part 3 to the bottom.
    	int orderOfDrawing[] = new int[5];
    	orderOfDrawing[0] = 0;
    	
		// SILENCER
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0)
		{
			orderOfDrawing[1] = 2;
			orderOfDrawing[2] = 1;
			orderOfDrawing[3] = 3;
			orderOfDrawing[4] = 4;
		}
		
		// SCOPE
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0)
		{
			orderOfDrawing[1] = 4;
			orderOfDrawing[2] = 1;
			orderOfDrawing[3] = 3;
			orderOfDrawing[4] = 2;
		}
                
		// NO SCOPE NO SILENCER
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] == 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] == 0)
		{
			orderOfDrawing[1] = 4;
			orderOfDrawing[2] = 2;
			orderOfDrawing[3] = 1;
			orderOfDrawing[4] = 3;
		}
		
		// SCOPE + SILENCER
		if (_weapons.elementAt(selectedWeapon).equipedUpgrades()[2] != 0 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[4] != 0)
		{
			orderOfDrawing[1] = 1;
			orderOfDrawing[2] = 3;
			orderOfDrawing[3] = 4;
			orderOfDrawing[4] = 2;
		}
		

		if (selectedWeapon_next == 10)
		{
			orderOfDrawing[1] = 4;
			orderOfDrawing[2] = 2;
			orderOfDrawing[3] = 3;
			orderOfDrawing[4] = 1;
		}
		
		if (selectedWeapon_next == 15)
		{
			orderOfDrawing[1] = 3;
			orderOfDrawing[2] = 2;
			orderOfDrawing[3] = 4;
			orderOfDrawing[4] = 1;
		}
		
		if (selectedWeapon_next == 16 || selectedWeapon_next == 17)
		{
			orderOfDrawing[0] = 3;
			orderOfDrawing[1] = 0;
			orderOfDrawing[2] = 2;
			orderOfDrawing[3] = 4;
			orderOfDrawing[4] = 1;
		}
    	
    	
    	for (int i = 0; i < 4+1; i++)
    	{
    			
    		int input_i = orderOfDrawing[i];
    		
			int _temp_upo = -1;
			boolean changeIndex = false;
			float currentAlpha = 0;
    		
    		// update weapon effect
	    	g_scale.x = 0;
	    	g_scale.y = 0;
	    	effect_position = new PointF(0,0);
	    	// Scale starts at zoomMin on iPad or for changePart; otherwise it starts at 0 and
	    	// comes only from the summed effect scales.
	    	if (_iPad)
	    	{
	    		g_scale.x = _weapons.elementAt(selectedWeapon).zoomMin();
	    		g_scale.y = _weapons.elementAt(selectedWeapon).zoomMin();
	    	}
	    	else if (dWeaponEffectKey == "changePart")
	    	{
	    		g_scale.x = _weapons.elementAt(selectedWeapon).zoomMin();
	    		g_scale.y = _weapons.elementAt(selectedWeapon).zoomMin();
	    	}
			
			// During a part change the changing part starts at alpha 0 and the others at 1; effect
			// alphas are added on top.
			if (dWeaponEffectKey == "changePart")
			{
				if (input_i == indexOfEffect)
					currentAlpha = 0;
				else
					currentAlpha = 1;
				
				// For weapon 16 with barrel upgrade 1, part 4 stays hidden until every barell
				// changePart effect has ended.
				if (selectedWeapon == 16 && input_i == 4 && _weapons.elementAt(selectedWeapon).equipedUpgrades()[3] == 1)
				{
					boolean ended = true;
				
					for (Effect e: dWeaponEffects.get("barell"+"_"+dWeaponEffectKey))
					{
						if (!e.isEnded())
						{
							ended = false;
							break;
						}
					}
			
					if (!ended)
					{
						currentAlpha = 0;
					}
				}
			}
			
			// Effects apply only to the part being changed, to a whole-weapon change, or to the
			// two whole-weapon keys; other parts keep their base values.
			if ((dWeaponEffectKey.equals("changePart") && input_i == indexOfEffect) || dWeaponEffectKey.equals("changeWeapon") || weapon_effect.equals("gunUpgrades_weapon") || weapon_effect.equals("gunShop_weapon"))
		    	{
				for (Effect e: dWeaponEffects.get(key))
				{
					effectsCycleCounter++;
					
					changeIndex = e.isChangePart();
					boolean changeSelectedWeapon = e.isChangeWeapon();
					
					effect_position.x += e.position().x;
					effect_position.y += e.position().y;
					
					currentAlpha += e.alpha();
					
					g_scale.x += e.scale();
					g_scale.y += e.scale();
					
					// The weapon is swapped only while drawing the last part (i == 4) and once the
					// summed alpha reaches exactly 0, so the swap happens when the fade-out is
					// complete.
					if (changeSelectedWeapon)
					{
						if (i == 4)
						if (currentAlpha == 0)
						{
							selectedWeapon = selectedWeapon_next;
							setWeaponViewForType(selectedWeapon);
							updateTexturesAndTexts();
						}
					}
				}
	    	}
	    	
			// changeIndex comes from the last effect in the list; when set, selectedUpgrade is
			// written into this part's equipped slot.
			if (changeIndex)
				{
	    		_weapons.elementAt(selectedWeapon).equipedUpgrades()[input_i] = selectedUpgrade;
	    		updateTexturesAndTexts();
				}
	    	
	    	// A part with no upgrade options is not drawn at all.
	    	if (_weapons.elementAt(selectedWeapon).upgrades().elementAt(input_i).size() > 0)
	    	{
		    	 _temp_upo = _weapons.elementAt(selectedWeapon).equipedUpgrades()[input_i];
				
				Vector<Texture2D> texts = _weapons.elementAt(selectedWeapon).tWeapon().elementAt(input_i);
				
				Texture2D texture = null;
				
				// An equipped index beyond the texture list leaves texture null; the transforms
				// still run but nothing is drawn.
				if (texts.size() > _temp_upo)
					texture = texts.elementAt(_temp_upo);
				
				pos_to_draw.x = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(input_i).x();
				pos_to_draw.y = _weapons.elementAt(selectedWeapon).getSizeAndPositionPart(input_i).y();
				
				// replace special effect position value by our texture values
				if (selectedWeapon == 16 && input_i == 4 && _weapons.get(selectedWeapon).equipedUpgrades()[3] == 1)
				{
					pos_to_draw.y -= 41;
					pos_to_draw.x += 2;
				}
				
				// draw
				// scale weapon x, y
				gl.glPushMatrix();
				
				if (_iPad)
				{
					// Effect offsets are scaled by ratio on iPad and for changePart; otherwise
					// they are used as raw units.
					if (_iPod4)
						gl.glTranslatef(effect_position.x*ratio.x - screenShift - 45, (effect_position.y*ratio.y)-20, 0);
					else
						gl.glTranslatef(effect_position.x*ratio.x - screenShift, effect_position.y*ratio.y, 0);
				}
				else
				{
					if (dWeaponEffectKey == "changePart")
						gl.glTranslatef(effect_position.x*ratio.x - screenShift, effect_position.y*ratio.y, 0);
					else
						gl.glTranslatef(effect_position.x - screenShift, effect_position.y, 0);
				}
				
				gl.glScalef(g_scale.x, g_scale.y, 0);
				
				// set alpha color mask
				if (currentAlpha < 1)
		    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    	else
		    		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    	
		    	gl.glColor4f(1, 1, 1, currentAlpha);
		    	
		    	// and translicate to weapon position
		    	gl.glTranslatef(pos_to_draw.x, pos_to_draw.y, 0);

				// draw texture
		    	if (texture != null)
				{
		    		texture.drawAtPoint(gl, new PointF(0,0));
				}
		    	
		    	gl.glColor4f(1, 1, 1, 1f);
				
				gl.glPopMatrix();
				
	    	}
		}
    }
    
    /**
     * Whether the view has asked to return to the main menu.
     */
    public boolean goToMainmenu()
    {
    	return goToMainmenu;
    }
    
    // utils
    
    public boolean isInRect(CGRect rect2, PointF point)
    {
        CGRect rect = rect2;
        
        if (_iPad)
        {
                rect.setX((rect.x()-51)*1.13f);
                rect.setWidth(rect.width()*1.13f);
        }
    	return point.x > rect.x() && point.x < rect.x()+rect.width() &&
    			point.y < rect.y() && point.y > rect.y()-rect.height();
    }

}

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

public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {

	/**
	 * Index 30 holds the overlay drawn during screen transitions.
	 */
	Texture2D[] _texture = new Texture2D[31];
	Context _context;
	Vector<Weapon> _weapons;	
	int performDelayedAction;
	int outDelay;
	int selectedWeapon;
	boolean _capture;
	int captureIndex;
	boolean weaponEditor;
	int effectsCycleCounter;
	public PointF ratio = new PointF(0, 0);
	
	public static float dTime = 0.04f;
	
	//intro time
	float _totalTime;
	float effects_Time;
	float effects_Duration_outro;
	float _frameTime;
	public float screenShift;
	
	int _loadingIndex;
	
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Texture2D> dTexts;
	boolean menuEffectIntro;
	int delayedAction = 0;
	
	private long fps_startInterval;
	private int fps_frames;
	private int fps_showCount;
	
	Vector<Object> fonts;
	
	public static float screenHeight, deviceHeight, stripeSize_width, stripeSize_height;
	boolean _iPad;
	boolean _iPod4;
	
	public  void drawObjectAtPosition(GL10 gl, PointF position, float opacity, float scale, String key) {
	
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		PointF p = new PointF(0,0); 
		float alpha = 0;
		float gcl = 0;
		float effect_rot = 0;
		
		
		Vector<Effect> v = dShopEffects.get(key);	
		
		
		if (v != null) {
			for (Effect e : v) {
				
				// Effect values are added to the arguments, not multiplied. For example, effect
				// offsets (10,5) and (2,0) with ratio 1.5 give (18,7.5) before position is added.
				// Two effects with scales 0 and 0.2 and scale 1 give 1.2.
				p.x += e.position().x;
				p.y += e.position().y;
				alpha += e.alpha();
				
				gcl += e.scale(); 
				effect_rot += e.rotate();
			}
		}
		alpha += opacity;
		gcl += scale;
				
		p.x *= ratio.x;
		p.y*= ratio.y;
						
		p.x += position.x- screenShift;
		p.y += position.y;
		
				
		
		// Below full opacity the source color is weighted by its alpha. At 1 or above it is added
		// unweighted.
		if (alpha < 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		}
		
		
		// The matrix pushed here is still on the stack when this method returns, so the caller
		// draws the object and then pops it.
		gl.glPushMatrix();
		
		if (p.x != 0 || p.y != 0) {
			gl.glTranslatef(p.x, p.y, 0);
		}
		
		if (effect_rot != 0)
			gl.glRotatef(effect_rot, 0, 0, 1);
		
		if (gcl != 1)
			gl.glScalef(gcl,gcl, 0);
		
		if (alpha != 1) {
			gl.glColor4f(1,1,1, alpha); 
		}		
	}
	
	public void drawRectangle(GL10 gl, PointF a, PointF b) {		
		// Vertex order right-top, left-top, right-bottom, left-bottom makes two triangles covering
		// the rectangle as a strip.
		float vertices[] = {
				b.x, a.y, 0.0f,		//right, top
				a.x, a.y, 0.0f,		//left, top
				b.x, b.y, 0.0f,		//right, bottom
				a.x, b.y, 0.0f		//left, bottom
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,0.5f);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		// The floats are stored as their raw bit patterns in an int buffer, so GL_FLOAT reads them
		// unchanged; native byte order is required for that.
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	public void drawRectangle(GL10 gl, CGRect _rect) {
		
		
		float vertices[] = {
				_rect.x(),						_rect.y(),						0.0f,	// x, y
				_rect.x() + _rect.width(),		_rect.y(),						0.0f,
				_rect.x(),						_rect.y() + _rect.height(),		0.0f,	
				_rect.x() + _rect.width(),		_rect.y() + _rect.height(),		0.0f
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,0.5f);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		// Loading identity drops the device rotation and scaling set in drawView, so this
		// rectangle is placed in raw GL coordinates. The colored overload below skips this step
		// and is drawn through the current transform.
		gl.glLoadIdentity();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	public void drawRectangle(GL10 gl, CGRect _rect, float r, float g, float b) {
		drawRectangle(gl, _rect, r, g, b, 1);
		
	}
	
	/**
	 * r, g and b range from 0 to 255, and a ranges from 0 to 1.
	 */
	public void drawRectangle(GL10 gl, CGRect _rect, float r, float g, float b, float a) {
		
		float vertices[] = {
				_rect.x(),						_rect.y(),						0.0f,	// x, y
				_rect.x() + _rect.width(),		_rect.y(),						0.0f,
				_rect.x(),						_rect.y() + _rect.height(),		0.0f,	
				_rect.x() + _rect.width(),		_rect.y() + _rect.height(),		0.0f
		};
		
		
		gl.glDisable( GL10.GL_TEXTURE_2D );
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(r/255f, g/255f, b/255f, a);
		
		ByteBuffer byteBuff = ByteBuffer.allocateDirect( vertices.length * 4 );
		
		byteBuff.order( ByteOrder.nativeOrder() );
		IntBuffer vertexBuffer = byteBuff.asIntBuffer();

		int [] fixedArray = new int[vertices.length];
		for( int i = 0; i < vertices.length; i++ ) {
			fixedArray[i] = Float.floatToIntBits( vertices[i] );

		}

		vertexBuffer.put( fixedArray );
		vertexBuffer.position( 0 );
		gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertexBuffer );
		
		gl.glPushMatrix();
		
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable( GL10.GL_TEXTURE_2D );		//set up texturing
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
	}
	
	
	public void drawText(GL10 gl, String text, PointF point, Types.Alignment a, float r, float g, float b, float alph, float scale, float rot) {		
	
		if (alph < 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glPushMatrix();
	
		gl.glTranslatef(point.x, point.y, 0);
		
		
		if (rot != 0)
			gl.glRotatef(rot, 0, 0, 1);
	
		
		if(scale != 1)
			gl.glScalef(scale, scale, 0);


		// Color channels range from 0 to 255. A text with no entry in dTexts draws nothing, but
		// the blend and color are still reset.
		gl.glColor4f(r/255, g/255, b/255, alph);
		
		if (a == Types.Alignment.aCenter)
		{
			if (dTexts.get(text) != null) {
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0));			
			}
		} else {
			if (text.equals("for secondary ammo buy grenade launcher")) {
				Log.d("dictionaryKey", text);
			}
			
			if ( dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0,0),a);
		}
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1,1,1,1);
		
		gl.glPopMatrix();
				
	}
	
	private float hdDevice_ratio;
	private float hdDevice_stripeSize_height;
	
	public void drawView(GL10 gl) {
		
		if (OverkillActivity.is_hdDevice()) {
			gl.glLoadIdentity();
			
			
			// The translation is applied last to vertices, so it is in unscaled device units,
			// while the scene is turned a quarter turn and scaled by 1.13 times hdDevice_ratio.
			gl.glTranslatef(deviceHeight - stripeSize_height /2 + (screenHeight * 1.13f - screenHeight)/2,
								stripeSize_width/2 - (51 * hdDevice_ratio),  0);
			gl.glRotatef(90, 0, 0, 1);
			
			gl.glScalef(1.13f*hdDevice_ratio,1.13f*hdDevice_ratio, 0);
		}
				
		if ((_iPad) && !OverkillActivity.is_hdDevice()) {
						
			gl.glTranslatef(-51f, 0,  0);
			gl.glScalef(1.13f,1, 0);
		}
		
		// Deferred work runs at the start of a frame, where a GL context is at hand for loading
		// textures. The flag is cleared first so it runs once.
		if (delayedAction == 1) 
		{
			
			delayedAction = 0;
			loadTexturesWeapon(gl, selectedWeapon, 2, false);
		}
		
		if (delayedAction == 2) 
		{
			
			delayedAction = 0;			
			// Purchase, then refreshed texts, then save, so the saved state matches what is shown.
			buyWeaponWithMedals(gl);
			updateTexturesAndTexts();
			save();
		}
		
		effectsCycleCounter = 0;
				
		_frameTime += 1;
		
		// Capped at 10 so the counter never grows past its last loading step.
		if (_loadingIndex < 10)
			_loadingIndex++;
		
		
		// At 0.04 per frame, _totalTime advances by 1 every 25 frames.
		_totalTime += dTime;
				
		effects_Time += 1;				

		// effects_Time counts frames, not seconds.
		if (effects_Time >= effects_Duration_outro) {
			menuEffectIntro = true;
			//sub menu
		}

		
		if (!_capture) 
		{
			drawIntroAndOutroEffects(gl);			
		} else {
			updateTexturesWithEffect("intro", "menu_shop_background");
			drawTexturesWithEffect(gl, "intro", "menu_shop_background");
				
			drawRectangle(gl, new CGRect(294 * ratio.x, 68 * ratio.y, 312 * ratio.x, 887 * ratio.y), 117, 117, 78, 0.7f);

			drawRectangle(gl, new CGRect(66 * ratio.x, 68 * ratio.y, 175 * ratio.x, 887 * ratio.y), 0, 0, 0, 1);
			
			drawRectangle(gl, new CGRect(96 * ratio.x, 646 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255, 255, 255, 0.8f);
			
			drawRectangle(gl, new CGRect(96 * ratio.x, 843 * ratio.y, 115 * ratio.x, 4 * ratio.y), 255, 255, 255, 0.8f);
		
			updateWeaponWithEffect("gunUpgrades_weapon", "intro");
			drawWeaponWithEffect(gl, "gunUpgrades_weapon", "intro");
			
			gl.glPushMatrix();
			
			if ((_iPad) && !(_iPod4)) {
				gl.glTranslatef(-144 * ratio.x, -42 * ratio.y, 0);
				
			} else {
				gl.glTranslatef(-100 * ratio.x, -42 * ratio.y, 0);
			}
			updateTexturesWithEffect("intro", "shop_gunShop_buyMenu");
			drawTexturesWithEffect(gl, "intro", "shop_gunShop_buyMenu", 50);
			gl.glPopMatrix();
			
			
			drawText(gl, "accur.", new PointF(193 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "dmg.", new PointF(166 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "f.rate", new PointF(139 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			drawText(gl, "reload.", new PointF(112 * ratio.x, 629 * ratio.y), Types.Alignment.aLeft, 255f, 255f, 255f, 1, 0.6f, 270);
			
			gl.glPushMatrix();
			gl.glTranslatef(170 * ratio.x, 743 * ratio.y, 0);
			gl.glRotatef(270, 0, 0, 1);
			((AngelCodeFont)fonts.elementAt(2)).drawStringAt_text_alignment(gl, new PointF(0,0), _weapons.elementAt(selectedWeapon).weaponName(), Types.Alignment.aCenter);	
			gl.glPopMatrix();
			
			((AngelCodeFont)fonts.elementAt(0)).drawStringAt_text_alignment(gl, new PointF(94 * ratio.x, 880 * ratio.y), "OVERKILL", Types.Alignment.aLeft);	

			captureIndex++;
			
			// The capture takes place after this frame's scene is drawn. The capture state ends
			// nine frames later, at index 10.
			if (captureIndex == 1) 
			{
				captureToPhotoAlbum(gl);
			} else {
				if (captureIndex >= 10) 
				{
					captureIndex = 0;
										
					_capture = false;								
																									
					UIAlertView.initWithTitle(_context, "Weapon captured!", "Your weapon picture has been stored in Gallery. Share it on Facebook, via email or show it to your friends!", this, "Ok").show();
										
					updateTexturesAndTexts();
					
				}
			}
		}
		
		if (performDelayedAction > 0) 
		{
			
			// If outDelay starts at 0, the first frame only draws the overlay texture, and the
			// transition runs on the next frame.
			if (outDelay >= 1) 
			{
				if (performDelayedAction == 1)
				{										
					toMenu();	
				}
				
				if (performDelayedAction == 2)
				{
					toCamp();	
				}				
			}
			outDelay++;
			
			// Removes the iPad shift and stretch so the overlay covers the whole screen.
			if (_iPad && !OverkillActivity.is_hdDevice()) {
				gl.glLoadIdentity();
			}
			
			if (_iPad && !(_iPod4)) {
				
				if (OverkillActivity.is_hdDevice()){
					gl.glPushMatrix();

					gl.glTranslatef(0,  -hdDevice_stripeSize_height/2f, 0.f);
					
					// Cancels the 1.13 stretch. For example, deviceHeight 1280 and screenHeight
					// 1024 give 1280 / 1157.12, about 1.106.
					gl.glScalef(deviceHeight/(screenHeight * 1.13f), deviceHeight/(screenHeight * 1.13f),0);
										
					_texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512* ratio.y) );
					gl.glPopMatrix();
				} else
				_texture[30].drawAtPoint(gl, new PointF(384 * ratio.x, 512* ratio.y) );
			} else if (_iPod4){
				_texture[30].drawAtPoint(gl, new PointF(320 * ratio.x, 512* ratio.y) );				
			} else {
				_texture[30].drawAtPoint(gl, new PointF(342 * ratio.x, 512* ratio.y) );				
			}
		}
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		if (weaponEditor) {
		}
		
		// Frame-rate detection runs only until one window of at least 20 frames marks
		// detectionCompleted, or while low-size textures are neither chosen nor locked.
		if (!NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture") && !NSUserDefaults.standardUserDefaults().boolForKey("detectionCompleted") && !OverkillActivity.lowSizeTextureLocked ) {
			fps_frames++;
			
			if (System.currentTimeMillis() - fps_startInterval >= 1000) {          
				
				Log.d("", "hovno SHOP FPS " + fps_frames + " timeInterval " + (System.currentTimeMillis() - fps_startInterval));
			
				if (OverkillActivity.showingAlertView) {
					fps_showCount = 0;
				}
				
				// The first five windows are skipped as warm-up. An fps_showCount of -1 means the
				// restart alert was already shown, so it appears once. A visible alert resets the
				// count to 0.
				if (fps_showCount > 4 && fps_showCount != -1 && fps_frames < 20) {
                	
                	fps_showCount = -1;
                	
            		UIAlertView al = UIAlertView.initWithTitle(_context, " Warning", "Your performance is low, game will restart in standard resolution.", this, "Restart Overkill");
            		// Tag 77 lets the alert callback tell the restart alert apart from the capture
            		// alert.
            		al.tag = 77;

            		al.show();
                } else if (fps_frames >= 20) {            	
                                		
            		NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
            		NSUserDefaults.standardUserDefaults().synchronize();
                                		
                }				
				
				if (fps_showCount > -1) {
					fps_showCount++;
				}
								
				fps_frames = 0;
				fps_startInterval = System.currentTimeMillis();
			}
		}
	}
}

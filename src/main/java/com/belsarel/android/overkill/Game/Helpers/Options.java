/*
 * Builds and runs an OpenGL options screen with three vertical sliders (sound volume, music
 * volume, joystick sensitivity) and on/off switchers for blood, weapon autoswitch, crosshair and
 * HD textures, plus a credits page outside of play. The constructor loads textures and reads saved
 * values from the shared NSUserDefaults store. draw renders the current state and sets
 * ingame_shift and iPodScale, which the touch handlers and drawing helpers then read, so draw must
 * run before touches are handled. Touches drive the state: touchesBegan picks a slider,
 * touchesMoved drags it, and touchesEnded clamps values, flips switchers, applies volumes and
 * saves.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.MenuView;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.tordemex.Tordemex;

import javax.microedition.khronos.opengles.GL10;

public class Options extends OverkillDrawable
{	
	/**
	 * Slot indices into _texture; kLenght is the array size, one past the highest slot (19).
	 */
	private static final int kOptions_Background = 0, kOptions_SliderRod = 1, kOptions_SliderDot = 2, kOptions_SwitcherRod = 3,
	kOptions_Switcher = 4, kOptions_Sounds_Text = 5, kOptions_Music_Text = 6, kOptions_JoystickSensitivity_Text = 7, kOptions_Blood_Text = 8,
	kOptions_Skip_Text = 9, kOptions_Switch_Text = 10, kOptions_Military_Text = 11, kOptions_On = 12, kOptions_Off = 13, kOptions_Back = 14,  kOptions_Play = 15, kOptionsBtn = 16, kCredits = 17, kOptions_HDTextures_text = 18, kOptions_performance_text = 19, kLenght = 20;
	

	/**
	 * Both volumes stay in (0, 1]. Touch handling clamps them up to 0.00001 rather than 0, so a
	 * saved minimum never reads back as 0 and is not replaced by the constructor defaults.
	 */
	float soundVolume, musicVolume;
	/**
	 * Horizontal offset added to every drawn control and every touch rectangle, so hit areas move
	 * with the graphics. It is only set in draw.
	 */
	private float ingame_shift;
	Texture2D[] _texture =new Texture2D[kLenght];
	boolean ingame;
	EasyGlyph font;
	/**
	 * options_hdTextures is the inverse of the stored "lowSizeTexture" flag. saveSettings does not
	 * write it; only the restart dialog in touchesEnded changes the stored flag.
	 */
	boolean options_hdTextures, options_blood, options_autoswitch, options_crosshair;
	/**
	 * Kept in [0.5, 1.5]. Slider math subtracts 0.5, so the rod spans the same 400-unit travel as
	 * the volume sliders.
	 */
	float options_joystickSensitivity;
    SingletonSoundManager sharedSoundManager;

    /**
     * bkg is stored in slot 0 as given rather than loaded here. Text labels are drawn into
     * textures by the EasyGlyph font, sized by ratio.
     */
    public Options(GL10 gl, boolean ingame_, EasyGlyph font_, Texture2D bkg, boolean createMips) {
    	int v_size =16;  
    	
    	ingame = ingame_;
    	font = font_;
		_texture[kOptions_Background]=bkg;
		_texture[kOptions_SliderRod]=new Texture2D(gl, deviceType+"options_sliderrod.png", createMips);
		_texture[kOptions_SliderDot]=new Texture2D(gl, deviceType+"options_sliderdot.png", createMips);
		
		_texture[kOptions_Switcher]=new Texture2D(gl, deviceType+"options_switcher.png", createMips);
		_texture[kOptions_SwitcherRod]=new Texture2D(gl, deviceType+"options_switchrod.png", createMips);
		
		_texture[kOptions_Back]=new Texture2D(gl, deviceType+"shop_menu.png", createMips);
		
		_texture[kOptions_Play]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("PLAY", new CGSize(150*ratio, 120*ratio), Types.Alignment.aLeft), "PLAY", createMips);
		
		_texture[kOptions_Sounds_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("SOUND VOLUME", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "SOUND VOLUME", createMips);
		_texture[kOptions_Music_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("MUSIC VOLUME", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "MUSIC VOLUME", createMips);
		_texture[kOptions_JoystickSensitivity_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("SENSITIVITY", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "SENSITIVITY", createMips);
		_texture[kOptions_Blood_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("BLOOD", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "BLOOD", createMips);
		_texture[kOptions_Skip_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("WEAPON AUTOSWITCH", new CGSize(520*ratio, 70*ratio), Types.Alignment.aLeft), "WEAPON AUTOSWITCH", createMips);
		_texture[kOptions_Switch_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("CROSSHAIR", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "CROSSHAIR", createMips);
		_texture[kOptions_HDTextures_text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("HD TEXTURES", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "HD TEXTURES", createMips);
		_texture[kOptions_performance_text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("(High performance required)", new CGSize(750*ratio, 70*ratio), Types.Alignment.aLeft), "(High performance required)", createMips);
			
		// ON/OFF labels use a system font at point size 16, or 32 when _iPad is set.
		if(_iPad) v_size =32;
		_texture[kOptions_On]=new Texture2D(gl, "ON", new Point((int)(90*ratio),(int)(70*ratio)), Types.Alignment.aLeft, "Verdana", v_size,true, createMips);
		_texture[kOptions_Off]=new Texture2D(gl, "OFF", new Point((int)(90*ratio),(int)(70*ratio)), Types.Alignment.aLeft, "Verdana", v_size,true, createMips);
		
		_texture[kOptions_Military_Text]=new Texture2D(gl, font.writeTextToTexture_textureSize_alignment("CREDITS", new CGSize(400*ratio, 70*ratio), Types.Alignment.aLeft), "CREDITS", createMips);
		
		_texture[kOptionsBtn]=new Texture2D(gl, deviceType+"btn.png", createMips);
		
		// The credits image is only loaded outside of play. showCredits is only set when !ingame,
		// so draw never reaches a null kCredits slot.
		if(!ingame)
			_texture[kCredits]=new Texture2D(gl, deviceType+"credits.jpg", createMips);

		
		NSUserDefaults defaults =NSUserDefaults.standardUserDefaults();
		
		
		options_hdTextures = !defaults.boolForKey("lowSizeTexture");
		options_blood = defaults.boolForKey("optionsBlood");
		options_autoswitch = defaults.boolForKey("optionsAutoswitch");
		options_crosshair = defaults.boolForKey("optionsCrosshair");
		
		options_joystickSensitivity = defaults.floatForKey("optionsJoystickSensitivity");
		// An unset key reads as an out-of-range value such as 0, so this falls back to 1. It also
		// catches corrupted values.
		if(options_joystickSensitivity<0.5f || options_joystickSensitivity>1.5f) options_joystickSensitivity=1;
		
		// Until a "saved" flag is stored, the toggles take built-in defaults over whatever the
		// boolean keys returned.
		if(!defaults.boolForKey("saved")) {
			options_blood = true;
			options_autoswitch = true;
			options_crosshair = false;
		}
		
		
		soundVolume = defaults.floatForKey("soundVolume");
		musicVolume = defaults.floatForKey("musicVolume");
		
		// A stored 0 is treated as unset. Example: first launch gives soundVolume 0.9 and
		// musicVolume 0.75.
		if(soundVolume == 0)
			soundVolume = 0.9f;
		
		if(musicVolume == 0)
			musicVolume = 0.75f;
		
		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
	}
    
    /**
     * Saves before releasing. The loop starts at 1 so the background texture passed into the
     * constructor is not released here.
     */
    public void dealloc(GL10 gl){
    	saveSettings();
		
		for(int i=1;i<kLenght;i++) 
			if(_texture[i]!=null)
				_texture[i].dealloc(gl);
    }
	
	/**
	 * synchronize is called last so the writes are flushed in one step after all keys are set.
	 */
	public void saveSettings() {
		NSUserDefaults def=NSUserDefaults.standardUserDefaults();
		def.setFloat(soundVolume, "soundVolume");
		def.setFloat(musicVolume, "musicVolume");
		def.setBool(options_crosshair, "optionsCrosshair");
		def.setBool(options_autoswitch, "optionsAutoswitch");
		def.setBool(options_blood, "optionsBlood");	
		def.setFloat(options_joystickSensitivity, "optionsJoystickSensitivity");
		def.synchronize();
	}

    boolean showCredits;
    
    /**
     * Scale applied to slider and switcher parts. It is 0 until the first draw sets it to 1.
     */
    float iPodScale;
    
    /**
     * Draws count+1 dots going down from ofs. Example: count 8 and dist 50*ratio give dots from y
     * 500 to 100 (ratio 1), matching the rod's travel for values 0 to 1.
     */
    private void drawDotsAt(GL10 gl, PointF ofs, int count, float dist) {
    	for(int i=0;i<=count;i++) {
			placeTexture(gl, _texture[kOptions_SliderDot],new PointF(ofs.x,ofs.y-i*dist), new PointF(iPodScale,iPodScale));
		}
    }
    
    /**
     * The rod sits at +65*ratio when on and -65*ratio when off, relative to the switcher center.
     * The ON/OFF label is drawn rotated 270 degrees beside it.
     */
    private void drawSwitcherAt(GL10 gl,PointF ofs, boolean state, Texture2D label) {
    	gl.glPushMatrix();
    		gl.glTranslatef(ofs.x, ofs.y,0);
		
    		placeTexture(gl, _texture[kOptions_Switcher],new PointF(0,0), new PointF(iPodScale,iPodScale));
		
    		float shift=0;
    		if(_iPad && !_iPod4)		shift=-8f;
    		if(state) {
    			placeTexture(gl, _texture[kOptions_SwitcherRod],new PointF(0,65*ratio), new PointF(iPodScale,iPodScale));
			
    			// 770/771 are GL_SRC_ALPHA/GL_ONE_MINUS_SRC_ALPHA, for alpha-blended text. The
    			// next call restores GL_ONE/GL_ONE_MINUS_SRC_ALPHA, which the other textures are
    			// drawn with.
    			gl.glBlendFunc(770, 771);
    			placeTexture(gl, _texture[kOptions_On],new PointF(-6+shift,-50*ratio), 270, new PointF(iPodScale,iPodScale));
    			gl.glBlendFunc(1, 771);
    		} else {
    			placeTexture(gl, _texture[kOptions_SwitcherRod],new PointF(0,-65*ratio), new PointF(iPodScale,iPodScale));
			
    			gl.glBlendFunc(770, 771);
    			placeTexture(gl, _texture[kOptions_Off],new PointF(-6+shift,20*ratio), 270, new PointF(iPodScale,iPodScale));
    			gl.glBlendFunc(1, 771);
    		}
    		
    	gl.glPopMatrix();
    }

	/**
	 * Layout is rotated: label textures are turned 270 degrees, rows run along x, and slider
	 * values move along y.
	 */
	public void draw(GL10 gl) {
		ingame_shift = 0;
		
		// ingame_shift is recomputed each frame. It is -50 only on HD devices while in play.
		if(ingame && OverkillActivity.is_hdDevice())		
			ingame_shift = -50;

		float shift=0;
		if(_iPad && !_iPod4)		shift=64;
		
		iPodScale = 1;
		
		PointF ofs = new PointF(0,0);

		
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if (showCredits) {
			placeTexture(gl,_texture[kCredits],new PointF((float) (375*ratio-screenShift.x/2), 512*ratio));
			
		} else {
			if (_texture[kOptions_Background] != null) {
			
				if(OverkillActivity.is_hdDevice())
				{	//upscale to 1024;			
					// The matrix is pushed and popped so the translate and scale only affect the
					// background. The scale is (deviceHeight/1024)/hdDevice_ratio. Example:
					// deviceHeight 2048 with hdDevice_ratio 2 gives 1.
					gl.glPushMatrix();
				
					float temp = -(MenuView.stripeSize_height/2.0f/MenuView.hdDevice_ratio);
					gl.glTranslatef(0, temp, 0);
						
					float factor=1.0f/MenuView.hdDevice_ratio;
					gl.glScalef(factor*(MenuView.deviceHeight/1024.0f), factor*(MenuView.deviceHeight/1024.0f), 0);
				
					placeTexture(gl,_texture[kOptions_Background],new PointF((float) (384*ratio-screenShift.x/2), 512*ratio));
				
					gl.glPopMatrix();
				}
				else
					placeTexture(gl,_texture[kOptions_Background],new PointF((float) (384*ratio-screenShift.x/2), 512*ratio));			
			}
			drawDotsAt(gl, new PointF(585*ratio + shift+ingame_shift,500*ratio), 8,50*ratio);
		
			// The rod's y is 500*ratio - 400*soundVolume*ratio. Example: volume 0.9 at ratio 1
			// puts it at y 140, between the last two dots.
			placeTexture(gl, _texture[kOptions_SliderRod], new PointF(585*ratio+ shift + ingame_shift,(float)(500*ratio-400.0*soundVolume*ratio)),new PointF(iPodScale,iPodScale));
			placeTexture(gl, _texture[kOptions_Sounds_Text],new PointF(570*ratio+shift+ofs.x + ingame_shift,770 *ratio + ofs.y),270,new PointF(retinaScale, retinaScale));
			
			drawDotsAt(gl, new PointF(515*ratio + shift + ingame_shift, 500*ratio), 8,50*ratio);
			
			
			placeTexture(gl, _texture[kOptions_SliderRod],new PointF(515*ratio + shift + ingame_shift,(float)(500*ratio-400.0*musicVolume*ratio)),new PointF(iPodScale,iPodScale));
			placeTexture(gl, _texture[kOptions_Music_Text],new PointF(500*ratio+shift+ofs.x+ ingame_shift,770 *ratio + ofs.y),270,new PointF(retinaScale, retinaScale));

			drawDotsAt(gl, new PointF(445*ratio + shift + ingame_shift, 500*ratio), 8,50*ratio);
			// Sensitivity is offset by 0.5 so 0.5 maps to the top dot and 1.5 to the bottom.
			// Example: 1.0 puts the rod at y 300.
			placeTexture(gl, _texture[kOptions_SliderRod],new PointF(445*ratio + shift + ingame_shift,(float)(500*ratio-400.0*(options_joystickSensitivity-0.5f)*ratio)),new PointF(iPodScale,iPodScale));
			
			placeTexture(gl, _texture[kOptions_JoystickSensitivity_Text],new PointF(430*ratio+shift+ofs.x+ ingame_shift,770*ratio + ofs.y),270,new PointF(retinaScale, retinaScale));

			placeTexture(gl, _texture[kOptions_Blood_Text],new PointF(340*ratio + ofs.x + shift + ingame_shift,770*ratio + ofs.y),270,new PointF(retinaScale, retinaScale));
			drawSwitcherAt(gl, new PointF(355*ratio+shift + ingame_shift,190 *ratio), options_blood, null);

			gl.glPushMatrix();
				
				placeTexture(gl, _texture[kOptions_Skip_Text],new PointF(257*ratio + shift + ofs.x + ingame_shift,710*ratio + ofs.y),270,new PointF(retinaScale, retinaScale));
				
			gl.glPopMatrix();

			drawSwitcherAt(gl, new PointF(270*ratio+shift+ ingame_shift, 190*ratio), options_autoswitch, null);
			placeTexture(gl, _texture[kOptions_Switch_Text],new PointF(175*ratio  +shift + ofs.x + ingame_shift,770*ratio +ofs.y),270,new PointF(retinaScale, retinaScale));
			drawSwitcherAt(gl, new PointF(188*ratio+shift + ingame_shift, 190 * ratio), options_crosshair, null);

			// The HD row is shown only when either display side is at least 480 and the setting is
			// not locked. touchesEnded uses the same test, so the hidden switch cannot be hit.
			if(OverkillActivity.displayWidth>=480 || OverkillActivity.displayHeight>=480)
				if(!OverkillActivity.lowSizeTextureLocked){
					placeTexture(gl, _texture[kOptions_HDTextures_text],new PointF(  90*ratio + shift + ofs.x + ingame_shift,770*ratio + ofs.y),270,new PointF(retinaScale, retinaScale));
				
					if(ingame)
						placeTexture(gl, _texture[kOptions_performance_text],new PointF(  50*ratio + shift + ofs.x + ingame_shift,780*ratio + ofs.y),270,new PointF(0.5f, 0.5f));
					else 
						placeTexture(gl, _texture[kOptions_performance_text],new PointF(  90*ratio + shift + ofs.x ,490*ratio + ofs.y),270,new PointF(0.6f, 0.6f));
				
					drawSwitcherAt(gl, new PointF(106*ratio +shift + ingame_shift,190*ratio),options_hdTextures, null);
				}
			
			// The credits button and its label exist only outside of play, like the kCredits
			// texture.
			if(!ingame) {
				// credits button
				placeTexture(gl, _texture[kOptionsBtn],new PointF( 0*ratio + shift,845*ratio),0,new PointF(iPodScale,iPodScale),Types.Alignment.aLeft,new Color4(249f/255,157f/255,28f/255,1));
				
				placeTexture(gl, _texture[kOptions_Military_Text],new PointF( 14*ratio + shift,728*ratio),270,new PointF(iPodScale,iPodScale),Types.Alignment.aCenter,new Color4(0,0,0,1));
			}
			
		  placeTexture(gl, _texture[kOptions_Back],new PointF(743*ratio-screenShift.x, 91 * ratio),0,new PointF(iPodScale, iPodScale));
			
		  // In play, a filled rectangle and the PLAY label are drawn over the back button.
		  if(ingame) {
			 
			  drawRect(gl, new CGRect((float) (733*ratio -screenShift.x + ingame_shift),  (float) (94*ratio),  (float) (165*ratio),  (float) (95*ratio)), new Color4(0.5664f,0.5664f,0.4414f,1));
			  placeTexture(gl, _texture[kOptions_Play],new PointF((float) (728*ratio-screenShift.x + ingame_shift), 85 * ratio),270,new PointF(iPodScale * 0.7f, iPodScale * 0.7f), Types.Alignment.aCenter,new Color4(0.211f,0.226f,0.176f,1));
		  }
		}
	}

	/**
	 * Touch rectangles use unscaled coordinates, unlike the ratio-scaled drawing. Each test can
	 * overwrite movingWith, so if rectangles overlap, the last matching slider wins.
	 */
	public void touchesBegan(PointF location) 
	{
		if(showCredits)		return; 

		if(_iPad && !_iPod4)	location = new PointF(location.x - 20, location.y);

	    // The rectangle's y follows the rod: 420 - value*400. Example: soundVolume 0.5 gives a
	    // 120-tall band starting at y 220.
	    if (isInRect(new CGRect(590+ingame_shift, 420-soundVolume*400, 90, 120),location,true))  movingWith = 1;
	    if (isInRect(new CGRect(520+ingame_shift, 420-musicVolume*400, 60, 120),location,true))  movingWith = 2; 
	    if (isInRect(new CGRect(440+ingame_shift, (float)(420-400.0*(options_joystickSensitivity-0.5f)), 70, 120),location,true))  movingWith = 3;
	}

	/**
	 * Active slider: 0 none, 1 sound, 2 music, 3 sensitivity. Set in touchesBegan, used in
	 * touchesMoved, and reset in touchesEnded.
	 */
	int movingWith;

	public void touchesEnded(PointF location) {
		// While credits are shown, any touch release only closes them and nothing else is handled.
		if(showCredits) {
			showCredits = false;
			return;
		}
				
		if(_iPad && !_iPod4)	location = new PointF(location.x - 20, location.y);

		// Clamps again before values are used or saved, whatever touchesMoved produced.
		if(soundVolume <= 0) soundVolume = 0.00001f;
		if(musicVolume <= 0) musicVolume = 0.00001f;
		if(options_joystickSensitivity <= 0.5) 	options_joystickSensitivity = 0.5f;
		if(musicVolume>1) 		musicVolume=1;
		if(soundVolume>1) 		soundVolume=1;
		if(options_joystickSensitivity>1.5) 		options_joystickSensitivity=1.5f;
		
		// Releasing the sound slider plays a sample at the new volume as feedback. This happens
		// before movingWith is cleared below.
		if(movingWith==1) sharedSoundManager.playSoundWithKey("explosion3", soundVolume, 1.0f, new PointF(0,0), false, 0, 0);
		
		movingWith = 0;
		
		sharedSoundManager.setBackgroundMusicVolume(musicVolume);
		sharedSoundManager.setSoundVolume(soundVolume);
		
		// Each switcher is a 75x220 strip at a fixed x, moved by ingame_shift. A hit flips the
		// flag and reports a matching event through Tordemex.customEvent.
		if (isInRect(new CGRect(350+ingame_shift, 60, 75, 220),location,true)) {
			
			if(options_blood) {
				options_blood = false;
			    Tordemex.customEvent("TO_OPTIONS_BLOOD_OFF", null);
			} else {
				options_blood = true;
			    Tordemex.customEvent("TO_OPTIONS_BLOOD_ON", null);
			}
		}
		
		if (isInRect(new CGRect(275+ingame_shift, 60, 75, 220),location,true)) {
			if(options_autoswitch) {
				options_autoswitch = false;
			    Tordemex.customEvent("TO_OPTIONS_AUTOSWITCH_OFF", null);
			} else {
				options_autoswitch = true;
			    Tordemex.customEvent("TO_OPTIONS_AUTOSWITCH_ON", null);
			}   	
		}
		
	
		if (isInRect(new CGRect(193+ingame_shift, 60, 75, 220),location,true)) {
			if(options_crosshair) {
				options_crosshair = false;
			    Tordemex.customEvent("TO_OPTIONS_CROSSHAIR_OFF", null);
			} else {
			    options_crosshair = true;
			    Tordemex.customEvent("TO_OPTIONS_CROSSHAIR_ON", null);
			}
		}
		
		// The HD switch does not flip a field directly. It opens a dialog, and only its positive
		// button changes the stored flag.
		if(OverkillActivity.displayWidth>=480 || OverkillActivity.displayHeight>=480)	
			if(!OverkillActivity.lowSizeTextureLocked)
		    if (isInRect(new CGRect(93+ingame_shift, 60,75, 220),location,true)) {
		    
		    final AlertDialog.Builder alert = new AlertDialog.Builder(OverkillActivity.instance);
		    if(options_hdTextures)	alert.setTitle("Change to standard resolution textures");
		    else					alert.setTitle("Change to HD textures");
		    alert.setMessage("You need to restart Overkill to change texture quality.");
	
		     alert.setPositiveButton("Restart Overkill", new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int whichButton) {
		 			// options_hdTextures still holds the value from launch, so the event names the
		 			// direction of the change.
		 			if(options_hdTextures)	Tordemex.customEvent("TO_OPTIONS_HDTEXTURES_OFF", null);
					else					Tordemex.customEvent("TO_OPTIONS_HDTEXTURES_ON", null);
		 			
		 			// Flips the stored "lowSizeTexture" flag rather than the field. The field is
		 			// only re-read by the constructor, so the change takes effect after restartApp
		 			// relaunches.
		 			NSUserDefaults.standardUserDefaults().setBool(!NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture"), "lowSizeTexture");					
		 			NSUserDefaults.standardUserDefaults().synchronize();
					OverkillActivity.restartApp();
		 		}
		 	});
	
		      alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog, int whichButton) {
		   	}
		   	});
	
		     alert.show();			
		   }		  
		  
		  if(!ingame) {
			  // Credits hit area at the left edge; it is only tested outside of play, matching
			  // where the button is drawn.
			  if(isInRect(new CGRect(0,740,150,270),location,true)) {
				  showCredits=true;  
				  Tordemex.customEvent("TO_OPTIONS_CREDITS", null);
			  }
		  }
		  
		  
        // Runs on every release that is not closing credits, so toggles and slider values are
        // stored right away.
        saveSettings();
	}

	public void touchesMoved(PointF location) {
		// Dragging is ignored while credits are shown, as in touchesBegan.
		if(showCredits)		return; 

		if(movingWith == 1) 
		{ 
			// Inverse of the draw mapping. Example: ratio 1 and y 300 give (500-300)/400 = 0.5,
			// then the value is clamped to (0, 1].
			soundVolume = (ratio*500 - location.y)/(400*ratio);
			if(soundVolume <= 0) soundVolume = 0.00001f;
			if(soundVolume>1) 		soundVolume=1;
			
			// The volume is applied during the drag so the change is heard live. It is saved only
			// on release.
			sharedSoundManager.setSoundVolume(soundVolume);
		}
		
		if(movingWith == 2) 
		{ 
			musicVolume = (ratio*500 - location.y)/(400*ratio);
			if(musicVolume <= 0) musicVolume = 0.00001f;
			if(musicVolume>1)  		musicVolume=1;
			
			sharedSoundManager.setBackgroundMusicVolume(musicVolume);
		}

		if(movingWith == 3) 		{
			// Same mapping plus 0.5. Example: y 300 gives 1.0, y 100 gives 1.5. It is not pushed
			// anywhere here; it is only saved on release.
			options_joystickSensitivity = (ratio*500 - location.y)/(400*ratio)+0.5f;
			if(options_joystickSensitivity <= 0.5) options_joystickSensitivity = 0.5f;
			if(options_joystickSensitivity>1.5) options_joystickSensitivity = 1.5f;
		}
	}

}

/*
 * Animates and draws frame-based sprite effects in an OpenGL ES 1.x scene: particle splashes and
 * explosions, a fading overlay, hit-reaction frames of targets and muzzle flashes. Each instance
 * is built by one of four constructors; a caller then pairs an update method (updateParticle,
 * updateBloodScreen, updateTarget or updateMuzzle) with the matching draw method, and both share
 * the frame index, which picks the texture. Updates scale their step by the view's dTime and
 * dSpeed and set ended when the animation is over; the particle, overlay and muzzle draw methods
 * then render nothing. Textures come from textureDictionary, either as a Vector of Texture2D under
 * the effect name or through a name-to-key list in dTargetTexNames. Grenade effects also play an
 * explosion sound through the shared sound manager during updates.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Target;
import com.belsarel.android.overkill.Game.WeaponsCampView;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Particle extends Foundation {
	int drawingMethod;
	
	float alfa;
	float delay;
	/**
	 * Any value from 1 to framesCount-1 makes updateParticle and updateTarget set ended on their
	 * first call, whatever the frame; 0 or a value outside that range lets the animation run until
	 * frame reaches framesCount.
	 */
	int stayAtIndex;
	int type;
	
	/**
	 * Set by setFrame(int, float); while true, the target draw methods count frameDuration down
	 * and then put frame back to 0.
	 */
	boolean isFrameSet; 
	
	SingletonSoundManager sharedSoundManager;
	
	int fromIndex;
	/**
	 * Accumulates dTime*dSpeed*k; the timed animations advance frame only once this value has
	 * reached the current frame index.
	 */
	float time;
	int frame;
	float frameDuration;
	int framesCount;
	/**
	 * Multiplier on dTime for every timed animation: 6 for the "comp" effect, 8 for any other.
	 */
	float dSpeed;
	/**
	 * Drawing offset; the particle path multiplies it by scale, the target and muzzle paths add
	 * ratio-scaled shifts to it.
	 */
	PointF offset;
	float fromAlpha;
	boolean timeToShow;
	boolean ended;
	/**
	 * Fixed alpha step applied on each updateBloodScreen call, in whichever direction the fade
	 * runs.
	 */
	float alphaPerFrame;
	float toAlpha;
	int fromFrame;
	int toFrame;
	/**
	 * Countdown before a muzzle flash appears; updateMuzzle lowers it by dTime*dSpeed*12 per call.
	 */
	float muzzle_time;
	float muzzle_waiting;
	
	/**
	 * Maps an effect name to its ordered texture keys, indexed by frame; only the constructor
	 * taking dStr sets it, and texture() and drawTarget read it.
	 */
	Hashtable <String, Vector<String>> dTargetTexNames;
	
	/**
	 * Same as the next constructor with a white tint.
	 */
	public Particle(String name_, int type_, PointF pos, PointF offset_, float scale_, float angle_, int startIndex, int maxIndex, int _stayAtIndex, float _delay, Hashtable <String, Object> texDic) {
		this(name_, type_, pos, offset_, scale_, angle_, new Color(255,255,255), startIndex, maxIndex, _stayAtIndex, _delay, texDic);
	}
	
	/**
	 * startIndex is not stored; frame always starts at 0 and time at 0, so the first timed update
	 * advances at once.
	 */
	public Particle(String name_, int type_, PointF pos, PointF offset_, float scale_, float angle_, Color color_, int startIndex, int maxIndex, int _stayAtIndex, float _delay, Hashtable <String, Object> texDic) {
		type = type_;
		position = pos;
		color = color_;
		frame = 0;
		framesCount = maxIndex;
		stayAtIndex = _stayAtIndex;
		time = 0;
		
		delay = _delay;
		angle = angle_;
		offset = offset_;
		alfa = 1;
		if (name_.equals("comp")) {
			dSpeed = 6;
		}
		else {
			dSpeed = 8;
		}
		
		setScale(scale_);
		textureDictionary = texDic;
		name = new String(name_);
		
		
		timeToShow = false;
		ended = false;
		isFrameSet = false;
		
		// Default countdown for a muzzle flash; startDrawMuzzelFromFrame replaces it with the
		// caller's waiting value.
		muzzle_time = 6;
		muzzle_waiting = 0;
		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
	}
	
	/**
	 * Like the tinted constructor but also takes the name-to-texture-key map needed by texture()
	 * and drawTarget, and sets no color.
	 */
	public Particle(String name_, int type_, PointF pos, PointF offset_, float scale_, float angle_, int startIndex, int maxIndex, int _stayAtIndex, float _delay, Hashtable <String, Object> texDic, Hashtable <String, Vector<String>> dStr) {
		type = type_;
		position = pos;
		frame = 0;
		framesCount = maxIndex;
		stayAtIndex = _stayAtIndex;
		time = 0;
		
		delay = _delay;
		angle = angle_;
		offset = offset_;
		alfa = 1;
		if (name_.equals("comp")) {
			dSpeed = 6;
		}
		else {
			dSpeed = 8;
		}
		
		setScale(scale_);
		textureDictionary = texDic;
		dTargetTexNames = dStr;
		
		if (name_ != null) {
			name = new String(name_);
		}
		
		
		timeToShow = false;
		ended = false;
		isFrameSet = false;
		
		muzzle_time = 6;
		muzzle_waiting = 1;
		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
	}

	/**
	 * Sets no name, texture dictionary, scale or color, and leaves frame, time and dSpeed at their
	 * zero defaults.
	 */
	public Particle(PointF pos_, PointF offset_, float angle_, int startIndex, int maxIndex, int _stayAtIndex, float _delay, int method_) {
		type = 0;
		position = pos_;	
		framesCount = maxIndex;
		stayAtIndex = _stayAtIndex;
		drawingMethod = method_;

		delay = _delay;
		angle = angle_;
		offset = offset_;
		alfa = 1;		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();		
	}

	/**
	 * Set-up for the alpha fade: frame stays fixed at startAlfaIndex to choose the texture, alpha
	 * starts at fromAlpha_, and delta_ becomes the per-call step.
	 */
	public Particle(String name_, PointF pos_, PointF offset_, float scale_, float angle_, int maxIndex, int startAlfaIndex, float fromAlpha_, float toAlpha_, float delta_,  Hashtable <String, Object> texDic) {
		name = name_;
		type = 0;
		position = pos_;
		offset = offset_;
		frame = startAlfaIndex;
		framesCount = maxIndex;		
		angle = angle_;
		fromAlpha = fromAlpha_;
		toAlpha = toAlpha_;
		alpha = fromAlpha;
		alphaPerFrame = delta_;
		setScale(scale_);
		textureDictionary = texDic;
		ended = false;
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();		
	}

	public void dealloc() {
		
	}
	
	public float alpha() {
		return alpha;
	}
	
	public boolean isEnded() {
		return ended;
	}
	
	public String name() {
		return name;
	}
	public PointF position() {
		return position;
	}
	
	public int frame() {
		return frame;
	}
	
	/**
	 * While isFrameSet is true the target draw methods hold this frame until dTime*dSpeed has used
	 * up the duration, then reset frame to 0.
	 */
	public void setFrame(int _frame, float _duration) {
		frame = _frame;
		frameDuration = _duration;
		isFrameSet = true;
	}
	
	/**
	 * Sets frame only; an active duration from the other overload keeps running.
	 */
	public void setFrame(int _frame) {
		frame = _frame;
	}
	
	public void setFramesCounter(int index) {
		frame = index;
	}
	
	/**
	 * Restarts the fade from the new start alpha by clearing ended; alphaPerFrame is kept.
	 */
	public void setFromAlpha(float fromAlpha_, float toAlpha_) {
		fromAlpha = fromAlpha_;
		toAlpha = toAlpha_;
		alpha = fromAlpha;
		ended = false;
	}
	
	public void setAlphaPerFrame(float _alphaPerFrame) {
		alphaPerFrame = _alphaPerFrame;
	}
	
	/**
	 * Clamps the range to 0..framesCount and lowers frame by one, so the first increment in
	 * updateMuzzle lands on _fromFrame; e.g. _fromFrame 0 gives frame -1, shown as frame 0 after
	 * the wait.
	 */
	public void startDrawMuzzelFromFrame(int _fromFrame, int _toFrame, float _waiting) {
		frame = _fromFrame < 0 ? 0 : _fromFrame;
		toFrame = _toFrame > framesCount ? framesCount : _toFrame;
		muzzle_time = _waiting;
		ended = false;
		timeToShow = false;
		frame--;
	}
	
	public int getType() {
		return type;
	}
	
	public int getFrame() {
		return frame;
	}

	/**
	 * Two-step lookup: name gives the key list, the frame picks a key, and the key gives the
	 * texture.
	 */
	public Texture2D texture() {
		Vector<String> textureNames = dTargetTexNames.get(name);
		String textName = textureNames.elementAt(frame);
		Texture2D texture = (Texture2D)textureDictionary.get(textName);
		return texture;
	}
	
	/**
	 * The fade direction comes from comparing fromAlpha with toAlpha; a step that would reach or
	 * pass toAlpha clamps to it and ends the fade. Example: 0 to 1 with step 0.3 gives 0.3, 0.6,
	 * 0.9, then 1 with ended set, so the draw method shows 0.9 last.
	 */
	public void updateBloodScreen() {
		if (!ended) {
			if (fromAlpha <= toAlpha) {
				if (alpha + alphaPerFrame >= toAlpha) {
					alpha = toAlpha;
					ended = true;
				}
				else {
					alpha = alpha + alphaPerFrame;
				}
			}
			else {
				if (alpha - alphaPerFrame <= toAlpha) {
					alpha = toAlpha;
					ended = true;
				}
				else {
					alpha = alpha - alphaPerFrame;
				}
			}
		}
	}
	
	/**
	 * Draws with source-alpha blending so the alpha in the color fades the texture, then restores
	 * the GL_ONE blend and opaque white used by the other draw methods.
	 */
	public void drawBloodScreen(GL10 gl) {
		if (!ended) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1, 1, 1, alpha);
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glRotatef(angle, 0, 0, 1);
			// The offset is applied after this scale, so it is in scaled units.
			gl.glScalef(scale, scale, 0);
			Vector<Texture2D> bloodTextures = (Vector<Texture2D>) textureDictionary.get(name);
			Texture2D texture = (Texture2D)bloodTextures.elementAt(frame);
			texture.drawAtPoint(gl, offset);
			gl.glPopMatrix();			
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1, 1, 1, 1);
		}		
	}
		
	/**
	 * Three named effects advance by time, at 1.5, 3 and 1 times dSpeed; every other name advances
	 * one frame per call. Only one frame is gained per call even when time has run ahead.
	 */
	public void updateParticle(WeaponsCampView glCont) {
		int lastFrame = frame;
		if (name.equals("blood03") || name.equals("blood04")) {
			time += glCont.dTime*dSpeed*1.5f;
			// Example with dSpeed 8 and dTime 0.05: time grows by 0.6 per call, giving 0.6 (frame
			// 1), 1.2 (frame 2), 1.8 (no step), 2.4 (frame 3).
			if (time >= frame && !ended) { 
				frame++;
			}
		}
		else if (name.equals("particle_grenade02")) {
			time += glCont.dTime*dSpeed*3;
			if (time >= frame && !ended) { 
				frame++;
			}
		} 
		else if (name.equals("particle02_kourOdstrel")){
			time += glCont.dTime*dSpeed*1;
			if (time >= frame && !ended) { 
				frame++;
			}
		} 
		else {
			frame++;
		}
		// The stayAtIndex check comes first, so a value in range ends the effect whatever frame it
		// is on.
		if (stayAtIndex > 0 && stayAtIndex < framesCount) {
			ended = true;	
		}
		else if(frame >= framesCount) {
			ended = true;
		}		
		// This effect gains a frame on every call, so frame equals 3 for only one call and the
		// sound plays once.
		if (name.equals("particle_grenade01") && frame == 3) {			
			sharedSoundManager.playSoundWithKey("explosion3", sharedSoundManager.soundVolume(), 1, new PointF(0, 0), false, 0, 0);
		}
		// This effect can stay on frame 3 for several calls, so lastFrame limits the sound to the
		// call that reaches it.
		if (name.equals("particle_grenade02") && frame == 3 && lastFrame != 3) {			
			sharedSoundManager.playSoundWithKey("explosion3", sharedSoundManager.soundVolume(), 1, new PointF(0, 0), false, 0, 0);
		}
	}
	
	
	public void drawParticle(GL10 gl, WeaponsCampView glCont) {
		if (!ended) {
			// Tints with the constructor color, except for the blood, grenade, comp and dust
			// families, which are drawn white.
			gl.glColor4f(color.red, color.green, color.blue, 1);	
			if (name.startsWith("blood") || name.startsWith("particle_grenade") || name.startsWith("comp") || name.startsWith("dust")) {
				gl.glColor4f(1, 1, 1, 1);	
			}
					
			gl.glPushMatrix();
			// Offset is scaled here by hand, and the frame texture is then drawn at the origin.
			gl.glTranslatef(position.x + offset.x*scale, position.y + offset.y*scale, 0);	
			gl.glRotatef(angle, 0, 0, 1);
			gl.glScalef(scale, scale, 0);
			// For the first two frames this effect also draws the view's t_strelazablesk texture
			// under a smaller nested scale (0.3 when _iPad, else 0.4); the inner push/pop keeps
			// that scale off the main frame.
			if (name.equals("particle02_kourOdstrel")) {
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				if (frame < 2) {
					gl.glPushMatrix();
					if (glCont._iPad) {
						gl.glScalef(0.3f, 0.3f, 0);
					}
					else {
						gl.glScalef(0.4f, 0.4f, 0);						
					}
					glCont.t_strelazablesk.drawAtPoint(gl, offset);
					gl.glPopMatrix();
				}				
			}
			
			// Draws the view's explosionBack texture at 1.5 times size behind the frames, fading
			// it as frames advance.
			if (name.equals("particle_grenade02")) {
				gl.glPushMatrix();
				gl.glScalef(1.5f, 1.5f, 0);

				
				// The checks cascade, so frames 10-11 use alpha 0.7, 12-13 use 0.4 and 14 on use
				// 0.1; up to frame 9 the blend mode in effect is left unchanged.
				if (frame > 9) {
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					gl.glColor4f(1, 1, 1, 0.7f);
				}
				if (frame > 11) {
					gl.glColor4f(1, 1, 1, 0.4f);
				}
				if (frame > 13) {
					gl.glColor4f(1, 1, 1, 0.1f);
				}
				glCont.explosionBack.drawAtPoint(gl, offset);
				gl.glColor4f(1, 1, 1, 1);
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glPopMatrix();
			}
			// The name must map to a Vector of Texture2D with an entry for every frame reached
			// before ended is set.
			Vector<Texture2D> texVector = (Vector<Texture2D>)textureDictionary.get(name);
			Texture2D texture = (Texture2D)texVector.elementAt(frame);
			texture.drawAtPoint(gl, new PointF(0,0));
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1, 1, 1, 1);	
			gl.glPopMatrix();			
		}		
	}
		
	/**
	 * Draws whether or not ended is set. The shift for the current frame comes from a per-name
	 * table in base units, scaled by glCont.ratio and added to offset; frames not listed get no
	 * shift.
	 */
	public void drawTarget(GL10 gl, WeaponsCampView glCont) {
		if (frameDuration > 0 && isFrameSet) {			
			frameDuration -= glCont.dTime*dSpeed;
		}
		else if (isFrameSet) {
			isFrameSet = false;
			frame = 0;
		}
		String _name = name;
		
		PointF res = new PointF(0,0);
		
		PointF pos = new PointF(0,0);
		
		
		// Names that share a branch share one shift table.
		if (_name.equals("target_01") || _name.equals("target_04") || _name.equals("target_07")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-4, -3);
				break;				
			case 2:
				pos = new PointF(-2, 2);
				break;				
			case 3:
				pos = new PointF(-12, -27);
				break;				
			case 4:
				pos = new PointF(-20, -11);				
				break;				
			case 5:
				pos = new PointF(-62, 8);
				break;				
			case 6:
				pos = new PointF(-82, -4);
				break;				
			default:
				break;
			}			
		}
		else if (_name.equals("target_02") || _name.equals("target_05") || _name.equals("target_08")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(0, 11);																	
				break;				
			case 2:
				pos = new PointF(15, -10);																			
				break;				
			case 3:
				pos = new PointF(-5, -27);																			
				break;				
			case 4:
				pos = new PointF(-25, -29);															
				break;				
			case 5:
				pos = new PointF(-42, -42);																			
				break;				
			case 6:
				pos = new PointF(-69, -53);																			
				break;				
			case 7:
				pos = new PointF(-79, -50);																			
				break;				
			default:
				break;
			}			
		}
		else if (_name.equals("target_03") || _name.equals("target_06") || _name.equals("target_09") || _name.equals("target_16")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-2, -3);				
				break;				
			case 2:
				pos = new PointF(14, 20);											
				break;				
			case 3:
				pos = new PointF(-14, 35);																			
				break;				
			case 4:
				pos = new PointF(-21, 43);															
				break;				
			case 5:
				pos = new PointF(-40, 55);																			
				break;				
			default:
				break;
			}	
		}
		else if (_name.equals("target_10")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(0, 0);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);				
					break;				
				case 3:
					pos = new PointF(-20, -7);				
					break;				
				case 4:
					pos = new PointF(-60, 14);				
					break;				
				case 5:
					pos = new PointF(-85, -2);								
					break;	
				default:
					break;
				}			
		}
		else if (_name.equals("target_11")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(0, 0);
				break;				
			case 2:
				pos = new PointF(15, -10);				
				break;				
			case 3:
				pos = new PointF(-5, -27);						
				break;	
			case 4:
				pos = new PointF(-25, -29);						
				break;	
			case 5:
				pos = new PointF(-42, -42);						
				break;	
			case 6:
				pos = new PointF(-69, -53);						
				break;	
			case 7:
				pos = new PointF(-79, -50);						
				break;	
			default:
				break;
			}		
		}	
			else if (_name.equals("target_12")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(-3.3f, -4.5f);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);					
					break;				
				case 3:
					pos = new PointF(-20, -7);					
					break;				
				case 4:
					pos = new PointF(-60, 14);					
					break;				
				case 5:
					pos = new PointF(-85, -2);																			
					break;
				default:
					break;
				}			
		}
		else if (_name.equals("target_13")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-3.3f, -4.5f);
				break;				
			case 2:
				pos = new PointF(15, -10);					
				break;				
			case 3:
				pos = new PointF(-5, -27);							
				break;	
			case 4:
				pos = new PointF(-25, -29);							
				break;	
			case 5:
				pos = new PointF(-42, -42);							
				break;	
			case 6:
				pos = new PointF(-69, -53);							
				break;	
			case 7:
				pos = new PointF(-79, -50);							
				break;	
			default:
				break;
			}		
		}
		
		else if (_name.equals("target_14")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(-3.3f, -4.5f);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);					
					break;				
				case 3:
					pos = new PointF(-20, -7);					
					break;				
				case 4:
					pos = new PointF(-60, 14);					
					break;				
				case 5:
					pos = new PointF(-85, -2);																			
					break;
				default:
					break;
			}			
		}
		else if (_name.equals("target_15")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-3.3f, -4.5f);
				break;				
			case 2:
				pos = new PointF(15, -10);					
				break;				
			case 3:
				pos = new PointF(-5, -27);							
				break;	
			case 4:
				pos = new PointF(-25, -29);							
				break;	
			case 5:
				pos = new PointF(-42, -42);							
				break;	
			case 6:
				pos = new PointF(-69, -53);							
				break;	
			case 7:
				pos = new PointF(-79, -50);							
				break;	
			default:
				break;
			}		
		}
		
		// res is never changed from zero, so only pos moves the texture; both are scaled by the
		// view's ratio.
		res.x = res.x * glCont.ratio.x;  
		res.y = res.y * glCont.ratio.y;
		pos.x = pos.x * glCont.ratio.x;
		pos.y = pos.y * glCont.ratio.y;
		
		
		// Unlike the drawing below, the key list comes from this instance's own map.
		Vector<String> textureNames = dTargetTexNames.get(_name);
		String textName = textureNames.elementAt(frame);
		Texture2D texture = (Texture2D)textureDictionary.get(textName);
		texture.drawAtPoint(gl, new PointF(offset.x + pos.x + res.x, offset.y + pos.y + res.y));
	}

	/**
	 * Same frame timer and shift tables as drawTarget, but the key list comes from the view's
	 * dTargetTexNames. With outline true, a fixed set of texture keys maps to outline textures and
	 * any other key draws nothing; with outline false the normal frame texture is drawn.
	 */
	public void drawTargetWithOutline(GL10 gl, WeaponsCampView glCont, boolean outline) {
		if (frameDuration > 0 && isFrameSet) {			
			frameDuration -= glCont.dTime*dSpeed;
		}
		else if (isFrameSet) {
			isFrameSet = false;
			frame = 0;
		}
		String _name = name;
		
		PointF res = new PointF(0,0);
		
		PointF pos = new PointF(0,0);
		
		if (_name.equals("target_01") || _name.equals("target_04") || _name.equals("target_07")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-4, -3);
				break;				
			case 2:
				pos = new PointF(-2, 2);
				break;				
			case 3:
				pos = new PointF(-12, -27);
				break;				
			case 4:
				pos = new PointF(-20, -11);				
				break;				
			case 5:
				pos = new PointF(-62, 8);
				break;				
			case 6:
				pos = new PointF(-82, -4);
				break;				
			default:
				break;
			}			
		}
		else if (_name.equals("target_02") || _name.equals("target_05") || _name.equals("target_08")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(0, 11);																	
				break;				
			case 2:
				pos = new PointF(15, -10);																			
				break;				
			case 3:
				pos = new PointF(-5, -27);																			
				break;				
			case 4:
				pos = new PointF(-25, -29);															
				break;				
			case 5:
				pos = new PointF(-42, -42);																			
				break;				
			case 6:
				pos = new PointF(-69, -53);																			
				break;				
			case 7:
				pos = new PointF(-79, -50);																			
				break;				
			default:
				break;
			}			
		}
		else if (_name.equals("target_03") || _name.equals("target_06") || _name.equals("target_09") || _name.equals("target_16")) {
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-2, -3);				
				break;				
			case 2:
				pos = new PointF(14, 20);											
				break;				
			case 3:
				pos = new PointF(-14, 35);																			
				break;				
			case 4:
				pos = new PointF(-21, 43);															
				break;				
			case 5:
				pos = new PointF(-40, 55);																			
				break;				
			default:
				break;
			}	
		}
		else if (_name.equals("target_10")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(0, 0);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);				
					break;				
				case 3:
					pos = new PointF(-20, -7);				
					break;				
				case 4:
					pos = new PointF(-60, 14);				
					break;				
				case 5:
					pos = new PointF(-85, -2);								
					break;	
				default:
					break;
				}			
		}
		else if (_name.equals("target_11")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(0, 0);
				break;				
			case 2:
				pos = new PointF(15, -10);				
				break;				
			case 3:
				pos = new PointF(-5, -27);						
				break;	
			case 4:
				pos = new PointF(-25, -29);						
				break;	
			case 5:
				pos = new PointF(-42, -42);						
				break;	
			case 6:
				pos = new PointF(-69, -53);						
				break;	
			case 7:
				pos = new PointF(-79, -50);						
				break;	
			default:
				break;
			}		
		}	
			else if (_name.equals("target_12")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(-3.3f, -4.5f);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);					
					break;				
				case 3:
					pos = new PointF(-20, -7);					
					break;				
				case 4:
					pos = new PointF(-60, 14);					
					break;				
				case 5:
					pos = new PointF(-85, -2);																			
					break;
				default:
					break;
				}			
		}
		else if (_name.equals("target_13")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-3.3f, -4.5f);
				break;				
			case 2:
				pos = new PointF(15, -10);					
				break;				
			case 3:
				pos = new PointF(-5, -27);							
				break;	
			case 4:
				pos = new PointF(-25, -29);							
				break;	
			case 5:
				pos = new PointF(-42, -42);							
				break;	
			case 6:
				pos = new PointF(-69, -53);							
				break;	
			case 7:
				pos = new PointF(-79, -50);							
				break;	
			default:
				break;
			}		
		}
		else if (_name.equals("target_14")) {
			
			switch (frame) {
				case 0:
					break;	
				case 1:
					pos = new PointF(-3.3f, -4.5f);																			
					break;				
				case 2:
					pos = new PointF(-13, -22);					
					break;				
				case 3:
					pos = new PointF(-20, -7);					
					break;				
				case 4:
					pos = new PointF(-60, 14);					
					break;				
				case 5:
					pos = new PointF(-85, -2);																			
					break;
				default:
					break;
				}			
		}
		else if (_name.equals("target_15")) {
			
			switch (frame) {
			case 0:
				break;	
			case 1:
				pos = new PointF(-3.3f, -4.5f);
				break;				
			case 2:
				pos = new PointF(15, -10);					
				break;				
			case 3:
				pos = new PointF(-5, -27);							
				break;	
			case 4:
				pos = new PointF(-25, -29);							
				break;	
			case 5:
				pos = new PointF(-42, -42);							
				break;	
			case 6:
				pos = new PointF(-69, -53);							
				break;	
			case 7:
				pos = new PointF(-79, -50);							
				break;	
			default:
				break;
			}		
		}
		
		res.x = res.x * glCont.ratio.x;  
		res.y = res.y * glCont.ratio.y;
		pos.x = pos.x * glCont.ratio.x;
		pos.y = pos.y * glCont.ratio.y;
		// Key lookup uses glCont's map, not the instance field used by drawTarget.
		Vector<String> textureNames = glCont.dTargetTexNames.get(_name);
		String textName = textureNames.elementAt(frame);
		
		if (outline) {
			String newName = "";
			if (textName.equals("target_04_0")) {
				newName = "hit4_0_outline";
			}
			else if (textName.equals("target_04_1")) {
				newName = "hit4_1_outline";
			}
			else if (textName.equals("target_06_0")) {
				newName = "hit6_0_outline";
			}
			else if (textName.equals("target_06_1")) {
				newName = "hit6_1_outline";
			}
			else if (textName.equals("target_10_0")) {
				newName = "hit10_0_outline";
			}
			else if (textName.equals("target_10_1")) {
				newName = "hit10_1_outline";
			}
			else if (textName.equals("target_11_0")) {
				newName = "hit11_0_outline";
			}
			else if (textName.equals("target_11_1")) {
				newName = "hit11_1_outline";
			}
			else if (textName.equals("bot_1_0")) {
				newName = "bot_easy_outline";
			}
			else if (textName.equals("bot_2_0")) {
				newName = "bot_medium_outline";
			}
			else {
				newName = "";
			}
			// The empty string marks a key with no outline texture, so nothing is drawn for it.
			if (!newName.equals("")) {
				Texture2D texture = (Texture2D)textureDictionary.get(newName);
				texture.drawAtPoint(gl, new PointF(offset.x + pos.x + res.x, offset.y + pos.y + res.y));				
			}
		}
		else {
			Texture2D texture = (Texture2D)textureDictionary.get(textName);
			texture.drawAtPoint(gl, new PointF(offset.x + pos.x + res.x, offset.y + pos.y + res.y));			
		}
	}
	
	
		
	/**
	 * Frame 0 is lifted to 1 before timing, so a target update never draws at rest. Example with
	 * dSpeed 8 and dTime 0.1: time grows by 0.8 per call; at 0.8 frame stays 1, at 1.6 it becomes
	 * 2, at 2.4 it stays 2.
	 */
	public void updateTarget(WeaponsCampView glCont) {
		if (frame == 0) {
			frame = 1;
		}
		time += glCont.dTime*dSpeed;
		if (time >= frame && !ended) { 
			frame++;
		}
		// Same end rule as updateParticle: a stayAtIndex in range ends on the first call, else
		// ended is set when frame reaches framesCount.
		if (stayAtIndex > 0 && stayAtIndex < framesCount) {
			ended = true;	
		}
		else if(frame >= framesCount) {
			ended = true;
		}		
		
		
	}

	
		
	/**
	 * muzzle_time is not reset after it reaches zero, so after the wait frame goes up on every
	 * call until it passes toFrame. Example with dSpeed 8 and dTime 1/60: each call takes 1.6 off
	 * 6, which reaches zero on the fourth call.
	 */
	public void updateMuzzle(WeaponsCampView glCont) {
		if (!ended) {			
			muzzle_time -= glCont.dTime*dSpeed*12;
			if (muzzle_time <= 0) {
				// Caps the counter at 1000.
				if (frame < 1000) {			
					frame++;			
				}
				timeToShow = true;
				if (frame > toFrame) {
					ended = true;
				}
			}			
		}		
	}

	
	/**
	 * Draws only after updateMuzzle has shown the first frame. Difficulty 10 draws four copies at
	 * (+4, +110), (-38, +110), (+4, -110) and (-38, -110), all scaled by ratio.x on both axes;
	 * otherwise one copy is drawn at offset.
	 */
	public void drawMuzzleWithTarget(GL10 gl, Target _target, WeaponsCampView eParam) {
		if (!ended && timeToShow) {
			// muzzle02 also overlays the same frame of muzzle01 at half size on each copy.
			if (name.equals("muzzle02")) {
				if (_target.difficulty() == 10) {
					gl.glPushMatrix();			
					
					gl.glTranslatef(offset.x + eParam.ratio.x*4, offset.y + eParam.ratio.x*110, 0);	
					Vector<Texture2D> texture = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex = (Texture2D)texture.elementAt(frame);
					tex.drawAtPoint(gl, new PointF(0, 0));
					// The scale comes after the first draw, so only the muzzle01 overlay is
					// halved.
					gl.glScalef(0.5f, 0.5f, 0);
					
					Vector<Texture2D> texture2 = (Vector<Texture2D>)textureDictionary.get("muzzle01");
					Texture2D tex2 = (Texture2D)texture2.elementAt(frame);
					tex2.drawAtPoint(gl, new PointF(0, 0));
					gl.glPopMatrix();	

					gl.glPushMatrix();			
					
					gl.glTranslatef(offset.x - eParam.ratio.x*38, offset.y + eParam.ratio.x*110, 0);	
					Vector<Texture2D> texture3 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex3 = (Texture2D)texture3.elementAt(frame);
					tex3.drawAtPoint(gl, new PointF(0, 0));
					gl.glScalef(0.5f, 0.5f, 0);
					
					Vector<Texture2D> texture4 = (Vector<Texture2D>)textureDictionary.get("muzzle01");
					Texture2D tex4 = (Texture2D)texture4.elementAt(frame);
					tex4.drawAtPoint(gl, new PointF(0, 0));
					gl.glPopMatrix();	

					gl.glPushMatrix();			
					
					gl.glTranslatef(offset.x + eParam.ratio.x*4, offset.y - eParam.ratio.x*110, 0);	
					Vector<Texture2D> texture5 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex5 = (Texture2D)texture5.elementAt(frame);
					tex5.drawAtPoint(gl, new PointF(0, 0));
					gl.glScalef(0.5f, 0.5f, 0);
					
					Vector<Texture2D> texture6 = (Vector<Texture2D>)textureDictionary.get("muzzle01");
					Texture2D tex6 = (Texture2D)texture6.elementAt(frame);
					tex6.drawAtPoint(gl, new PointF(0, 0));
					gl.glPopMatrix();	

					gl.glPushMatrix();			
					
					gl.glTranslatef(offset.x - eParam.ratio.x*38, offset.y - eParam.ratio.x*110, 0);	
					Vector<Texture2D> texture7 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex7 = (Texture2D)texture7.elementAt(frame);
					tex7.drawAtPoint(gl, new PointF(0, 0));
					gl.glScalef(0.5f, 0.5f, 0);
					
					Vector<Texture2D> texture8 = (Vector<Texture2D>)textureDictionary.get("muzzle01");
					Texture2D tex8 = (Texture2D)texture8.elementAt(frame);
					tex8.drawAtPoint(gl, new PointF(0, 0));
					gl.glPopMatrix();	
				}
				else {
					// The main flash is drawn at offset with no translation, while the overlay is
					// translated to offset before halving.
					Vector<Texture2D> texture_ = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex_ = (Texture2D)texture_.elementAt(frame);
					tex_.drawAtPoint(gl, offset);
	
					gl.glPushMatrix();
					gl.glTranslatef(offset.x, offset.y, 0);	
					gl.glScalef(0.5f, 0.5f, 0);
					
					Vector<Texture2D> textureDummy = (Vector<Texture2D>)textureDictionary.get("muzzle01");
					Texture2D texDummy = (Texture2D)textureDummy.elementAt(frame);
					texDummy.drawAtPoint(gl, new PointF(0, 0));
					gl.glPopMatrix();
				}				
			}
			else {
				// Other muzzle names draw the four copies by point offsets, without a matrix push
				// or overlay.
				if (_target.difficulty() == 10) {
					Vector<Texture2D> texture = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex = (Texture2D)texture.elementAt(frame);
					tex.drawAtPoint(gl, new PointF(offset.x + eParam.ratio.x*4, offset.y + eParam.ratio.x*110));

					Vector<Texture2D> texture2 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex2 = (Texture2D)texture2.elementAt(frame);
					tex2.drawAtPoint(gl, new PointF(offset.x + eParam.ratio.x*-38, offset.y + eParam.ratio.x*110));

					Vector<Texture2D> texture3 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex3 = (Texture2D)texture3.elementAt(frame);
					tex3.drawAtPoint(gl, new PointF(offset.x + eParam.ratio.x*4, offset.y + eParam.ratio.x*-110));
					
					Vector<Texture2D> texture4 = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex4 = (Texture2D)texture4.elementAt(frame);
					tex4.drawAtPoint(gl, new PointF(offset.x + eParam.ratio.x*-38, offset.y + eParam.ratio.x*-110));
									
				}
				else {
					Vector<Texture2D> texture_ = (Vector<Texture2D>)textureDictionary.get(name);
					Texture2D tex_ = (Texture2D)texture_.elementAt(frame);
					tex_.drawAtPoint(gl, offset);
				}
			}
		}
	}	
}

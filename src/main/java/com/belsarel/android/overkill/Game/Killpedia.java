/*
 * Shows a five-page tip viewer drawn with OpenGL ES, paged by taps. init must run first: it stores
 * the device layout values, loads the textures and sets the shared arrow pulse. draw paints the
 * background, the current page, the menu button and the arrows. touch maps a tap to nextTip or
 * previousTip, or returns true for the left strip. When firstRun is set, paging is clamped to
 * pages 1 to kTipCount and the menu button appears only once the last page has been reached.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.OverkillActivity;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Killpedia
{
	private Texture2D background;
	private Texture2D[] fronts;
	private Texture2D arrow;
	private Texture2D menu;
	private boolean isInit=false;
	private float deviceHeight;
	private float ratio;
	private PointF screenShift;
	private double deviceScale;
	private PointF deviceTranslate;
	public static final int kTipCount=5;
	private boolean isIpad;
	private boolean isIPod;
	private float stripeSize_height;
	private float hdDevice_ratio;
	/**
	 * Layout rects are given in layout units, scaled by ratio, with x moved left by half of
	 * screenShift.x. The tests are strict, so points on an edge miss. For example, rect
	 * (200,0,800,300) with ratio 1 and no shift accepts x in (200,1000) and y in (0,300). Unless
	 * the caller passes isUnscaled or the device is an iPod, the bounds are then mapped through
	 * deviceScale and deviceTranslate. touch always passes true.
	 */
	private boolean isInRect(CGRect rect, PointF point, boolean isUnscaled){
		if(isUnscaled || isIPod){
			if(point.x>(rect.x()*ratio-screenShift.x/2.0)
					&&
					point.x<(rect.x()*ratio-screenShift.x/2.0+rect.width()*ratio)
					&&
					point.y>(rect.y()*ratio)
					&&
					point.y<(rect.y()*ratio+rect.height()*ratio)
					)
				return true;
		}else{
			if(point.x>(rect.x()*ratio-screenShift.x/2.0)*deviceScale+deviceTranslate.x
					&&
					point.x<( (rect.x()*ratio-screenShift.x/2.0 + rect.width()*ratio) )*deviceScale+deviceTranslate.x
					&&
					point.y>(rect.y()*ratio)*deviceScale+deviceTranslate.y
					&&
					point.y<( (rect.y()*ratio+rect.height()*ratio) )*deviceScale+deviceTranslate.y
					)
				return true;
		}
		return false;
	}
	public void draw(GL10 gl, boolean shifted){
		if(isIpad){
		}
		// draw pops one matrix level on entry and pushes one before the page is drawn, so the
		// caller's stack depth is unchanged on return.
		gl.glPopMatrix();
		gl.glClearColorx(0,0,0, 1); 
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// The first else binds to if(!shifted) and the second to the HD test. So only an unshifted
		// HD device gets the scaled background, and every other case draws it plainly.
		if(OverkillActivity.is_hdDevice())
		if(!shifted){
			gl.glPushMatrix();
			gl.glTranslatef(0.0f, -stripeSize_height/2.0f/hdDevice_ratio, 0.0f);
			// The scale is (deviceHeight/1024)/hdDevice_ratio. For example, a height of 2048 with
			// a ratio of 2 gives 1.0.
			gl.glScalef(1.0f/hdDevice_ratio*(deviceHeight/1024.0f), 1.0f/hdDevice_ratio*(deviceHeight/1024.0f), 0.0f);
			placeTexture(gl, background, new PointF((float)(384.0f*ratio-screenShift.x/2.0), 512.0f*ratio));
			gl.glPopMatrix();
		}
		else
			placeTexture(gl, background, new PointF((float)(384.0f*ratio-screenShift.x/2.0), 512.0f*ratio));
		else
		placeTexture(gl, background, new PointF((float)(384.0f*ratio-screenShift.x/2.0), 512.0f*ratio));
		
		gl.glPushMatrix();
		
		// The condition is false only for an iPad that is not an iPod. Elsewhere page 1 is drawn
		// left of the centre at 0.85 scale.
		if(	counter==1 && 
				(	isIPod || (!isIpad && !isIPod)	)
				){
			placeTexture(gl, fronts[counter-1], new PointF(350.0f*ratio,512.0f*ratio), 0.0f, new PointF(0.85f, 0.85f));
		}else
			placeTexture(gl, fronts[counter-1], new PointF(384.0f*ratio,512.0f*ratio));
		// The menu pulse and the top-arrow pulse share effect_arrow. Only the menu advances it on
		// page 5, and only the arrow advances it otherwise, so it steps once per frame and loops
		// by being reset when it ends.
		if(firstRun && menuBtn_show){
			if(counter==5) Effect.updateArray(effect_arrow);
			EffectFeatures features = Effect.featuresFromEffectArray(effect_arrow);
			if(features.isEnded) Effect.resetArray(effect_arrow);
			if(!shifted  ){	
				placeTexture(gl, menu, new PointF(30.0f*ratio,512.0f*ratio), new PointF(features.scale, features.scale));
			}
			else{
				placeTexture(gl, menu, new PointF(70.0f*ratio,512.0f*ratio), new PointF(features.scale, features.scale));
			}
		}else if(!firstRun){
			if(!shifted  ) placeTexture(gl, menu, new PointF(30.0f*ratio,512.0f*ratio));
			else placeTexture(gl, menu, new PointF(70.0f*ratio,512.0f*ratio));
		}
		// The bottom arrow (y 984) and the top arrow (y 40) match the back and forward tap zones
		// in touch. During firstRun, each arrow is hidden where paging that way is blocked.
		if(!isIpad){
			if(!firstRun || (firstRun && counter!=1)){
			placeTexture(gl, arrow, new PointF(384.0f*ratio, 984.f*ratio), 270.0f, new PointF(ratio,ratio));
			}
			if(firstRun){
				if(counter!=5){
					Effect.updateArray(effect_arrow);
					EffectFeatures features = Effect.featuresFromEffectArray(effect_arrow);
					if(features.isEnded) Effect.resetArray(effect_arrow);
					placeTexture(gl, arrow, new PointF(384.0f*ratio, 40.f*ratio), 90.0f, new PointF(ratio*features.scale,ratio*features.scale));
				}
			}else if(!firstRun) placeTexture(gl, arrow, new PointF(384.0f*ratio, 40.f*ratio), 90.0f, new PointF(ratio,ratio));
		}else{
			if(!firstRun || (firstRun && counter!=1)){
			placeTexture(gl, arrow, new PointF(384.0f*ratio, 984.f*ratio), 270.0f);
			}
			if(firstRun){
				if(counter!=5){
					Effect.updateArray(effect_arrow);
					EffectFeatures features = Effect.featuresFromEffectArray(effect_arrow);
					if(features.isEnded) Effect.resetArray(effect_arrow);
					placeTexture(gl, arrow, new PointF(384.0f*ratio, 40.f*ratio), 90.0f, new PointF(features.scale, features.scale));
				}
			}else if(!firstRun) placeTexture(gl, arrow, new PointF(384.0f*ratio, 40.f*ratio), 90.0f);
		}
	}
	String device_type;
	boolean releaseKillpedia;
	/**
	 * Current page, 1 to kTipCount, used as fronts[counter-1].
	 */
	int counter;
	Vector<Effect> effect_arrow;
	/**
	 * isInit is cleared first and set only at the end, so an exception part-way leaves it false.
	 */
	public void init(GL10 gl, String device_type, boolean isHdDevice, boolean isIpad, boolean isIPod, float stripeSize_height, float hdDevice_ratio, float deviceHeight, float ratio, PointF screenShift, double deviceScale, PointF deviceTranslate)
	{
		this.device_type = device_type;
		isInit=false;
		this.isIpad=isIpad;
		this.isIPod = isIPod;
		this.stripeSize_height = stripeSize_height;
		this.hdDevice_ratio = hdDevice_ratio;
		this.deviceHeight = deviceHeight;
		this.ratio = ratio;
		this.screenShift = screenShift;
		this.deviceScale = deviceScale;
		this.deviceTranslate = deviceTranslate;
		background = new Texture2D(gl,device_type+"background.jpg",true);
		fronts = new Texture2D[kTipCount];
		// Page 1 uses the opedia_5 image, and pages 2 to 5 use opedia_1 to opedia_4.
		fronts[0] = new Texture2D(gl,device_type+"opedia_5.jpg", true);
		for(int i=1;i<kTipCount;i++) fronts[i]= new Texture2D(gl,device_type+"opedia_"+i+".png", true);
		menu = new Texture2D(gl, device_type+"shop_menu_trick.png", true);
		arrow = new Texture2D(gl, "mpl_gunshop.jpg", true);
		FlurryAgent.logEvent("KILLPEDIA");
		Tordemex.customEvent("KILLPEDIA", null);		
		counter=1;
		releaseKillpedia=true;
		setFirstRun(false);
		// The two effects scale 0.8 to 1.2 and then 1.2 to 0.8, giving the pulse factor read
		// through featuresFromEffectArray.
		effect_arrow = new Vector<Effect>(2);
		Effect effect=null;
		effect = new Effect(500, 0, false, 0, false);
		effect.setFromScale(0.8f, 1.2f);
		effect.endOfEffect();
		effect_arrow.add(effect);
		effect = new Effect(500, 500, true, 0, false);
		effect.setFromScale(1.2f, 0.8f);
		effect.endOfEffect();
		effect_arrow.add(effect);
		menuBtn_show = false;
		isInit=true;
	}
	/**
	 * Wraps from 5 to 1. menuBtn_show latches true the first time the last page is reached, and
	 * only init clears it.
	 */
	public void nextTip(){
		counter++;
		if(counter>kTipCount) counter=1;
		if(!menuBtn_show)
			if(counter==kTipCount) menuBtn_show = true;
	}
	public void placeTexture(GL10 gl, Texture2D tex, PointF point)
	{
		placeTexture(gl, tex, point, 0, new PointF(1.f,1.f));
	}
	public void placeTexture(GL10 gl, Texture2D tex, PointF point, float rot)
	{
		placeTexture(gl, tex, point, rot, new PointF(1.f,1.f));
	}
	/**
	 * Defaults to the aRight alignment and white modulation, which draws the texture unmodulated.
	 */
	public void placeTexture(GL10 gl, Texture2D tex, PointF point, float rot, PointF scale)
	{
		placeTexture(gl,tex,point,rot,scale,Types.Alignment.aRight, new Color4(1,1,1,1));
	}
	public void placeTexture(GL10 gl, Texture2D tex, PointF point, float rot, PointF scale, Types.Alignment joint, Color4 modulate){
		gl.glPushMatrix();
			gl.glTranslatef(point.x, point.y, 0);
			gl.glRotatef(rot, 0,0,1);
			gl.glScalef(scale.x, scale.y, 0.0f);
			gl.glColor4f(modulate.r, modulate.g, modulate.b, modulate.a);
			if(joint!=Types.Alignment.aRight) tex.drawAtPoint(gl, new PointF(0,0), joint);
			else tex.drawAtPoint(gl, new PointF(0,0));
		gl.glPopMatrix();
		// The colour is reset to white after the pop, so the modulate colour does not tint later
		// draws.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	public void placeTexture(GL10 gl, Texture2D tex, PointF point, PointF rate)
	{
		placeTexture(gl, tex, point, 0.0f, rate);
	}
	/**
	 * Wraps from 1 back to kTipCount.
	 */
	public void previousTip(){
		counter--;
		if(counter<1) counter=kTipCount;
	}
	boolean firstRun=false;
	boolean menuBtn_show;
	public void setFirstRun(boolean value){
		firstRun = value;
	}
	/**
	 * The zones are the top band (y 0 to 300, x 200 to 1000) for next, the bottom band (y 724 to
	 * 1124) for previous, and the left strip (x under 200) for the menu. They do not overlap, so
	 * one tap triggers at most one of them. Returns true only for the menu strip.
	 */
	public boolean touch(PointF location){
		if(isInRect(new CGRect(200, 0, 800, 300), location , true)){
			if(firstRun){
				if(counter!=kTipCount) nextTip();
			}else if (!firstRun){
				nextTip();
			}
		}
		if(isInRect(new CGRect(200, 724, 800, 400), location , true)){
			if(!firstRun || (firstRun && counter!=1)) previousTip();
		}
		if (firstRun && menuBtn_show){
			if(isInRect(new CGRect(0, 0, 200, 1024), location , true)){
				return true;
			}
		}else if (!firstRun){
			if(isInRect(new CGRect(0, 0, 200, 1024), location , true)){
				return true;
			}			
		}
		return false;
	}
	
}

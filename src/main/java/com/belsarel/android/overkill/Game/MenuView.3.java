package com.belsarel.android.overkill.Game;
import android.content.Context;
import android.graphics.PointF;
import android.view.KeyEvent;
import com.belsarel.android.Managers.StoreManager;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main menu screen. Each frame it draws the sub-screen selected by _state through OpenGL ES 1.x.
 * It also receives multiplayer invitations and alert callbacks.
 */
public class MenuView  implements MultiplayerInvitationReceiver, UIAlertViewDelegate{

	Context _context;
	/**
	 * Screen shown by drawView: 0 main menu, 1 awards, 2 store, 3 tips, 4 records, 5 options, 6
	 * multiplayer.
	 */
	public int _state;
	int outto;
	int _awardTab;
	int _storeTab;
	
	int menuButtonClicked;
	
	static float deviceScale;
	static PointF deviceTranslate;
	
	float tapTime;
	
	boolean _iPad;
	boolean _iPod4;

	public static float hdDevice_ratio;
	public static float stripeSize_height;
	public static float stripeSize_width;
	public static float deviceHeight;
	
	float dTime;
	
	boolean goToMainmenu;
	
	int awardScrollWidth;
	
	/**
	 * Holds the typed gift code, at most 10 characters from 0-9 and a-z. The text "[CODE]" stands
	 * for an empty entry.
	 */
	StringBuffer enteredCode = new StringBuffer();
	
	float scrollingSpeed;
	
	private GL10 globalGl;
	
	Texture2D[] _textureAwards = new Texture2D [5];
	Texture2D[] _textureMenu = new Texture2D [7];
	Texture2D[] _textureStore = new Texture2D [41];
	Texture2D[] _textureTips = new Texture2D [3];
	Texture2D[] _multiplayerTextures = new Texture2D [8];
	
	/**
	 * One count per award tab, indexed by _awardTab, so _awardTab has to stay within 0..3.
	 */
	int[] xmlAwardTypeCounter = new int[4];
	
	/**
	 * The awards, store and records screens all share this scroll offset, but each clamps it to
	 * its own range.
	 */
	PointF awardScrollOffset = new PointF(0,0);
		
	/**
	 * Work requested from outside the render call that needs the GL handle. drawView runs it once
	 * on the next frame, then clears it.
	 */
	int delayedAction;
	int delayedActionChangeOmAmount;
	
	static float ratio;
	static float retinaScale;
	static PointF screenShift;
	   
	int drawViewEndAction;
	
	Vector<Texture2D> aStatsLeft;
	Vector<Texture2D> aStatsRight;
	
	String deviceType;
	
	Texture2D tipsPage_texture;
	    
	Hashtable<String, Object> dTexts;
	Vector<Texture2D> aMenuTextures = new Vector<Texture2D>();
	Hashtable<String, Vector<Effect>> dEffects = new Hashtable<String, Vector<Effect>>();
	Hashtable<String, Texture2D> dStore;
    
	int tipsPage_counter;
	int tipsPage_count;
	
	EasyGlyph easyGlyph;
	
	boolean scrollTouching;
	
	int okMedals;
	
	//views
	Options options;
	Killpedia killpedia = null;
	boolean killpediaShowing;
	int killpediaWillShow;
	DailySurprise dailySurprise = null;
	
	float tapJoyLogo_scale;
	float tapJoyLogo_scale_inverter;
	float multiplayer_matchmaking_time_tier_1 = 0;
	float multiplayer_matchmaking_time_tier_2 = 0;
	float multiplayer_matchmaking_time_tier_3 = 0;
	boolean multiplayer_matchmaking_time_textures_refresh = false;
	
	MedalStore medalStore;
	

	/**
	 * Renders one frame. Deferred GL work runs first, then the current screen is drawn, then any
	 * end-of-frame state switch is applied. A NullPointerException anywhere in the body skips the
	 * rest of the frame without any error being reported.
	 */
	public void drawView(GL10 gl){
		
		globalGl = gl;
		
		//TEXTURE LOAD
		try{
			// Only the gl passed into this call can create or free textures, so every load and
			// unload that was queued waits until here.
			switch(delayedAction){
			case 1:
				loadTextures(4,gl,false);
				_state = 4;
				break;
			case 2:
				loadTextures(_state,gl,false);
				break;
			case 3:
				unloadTextures(gl,_state);
				_state = 0;
				break;
			case 4:
				if (tipsPage_texture != null)
					tipsPage_texture.dealloc(gl);
			    // Tip pages are numbered from 1 on disk, so counter 0 loads deviceType +
			    // "tips1.png".
			    tipsPage_texture = new Texture2D(gl,deviceType+"tips" + (tipsPage_counter+1) + ".png");
			    break;
			case 5:
		    	// The pending change may be stored as a negative amount, so its magnitude is what
		    	// gets spent. It is zeroed so the same amount is never spent twice.
		    	TapjoyManager.getInstance().spendMedals(Math.abs(delayedActionChangeOmAmount));
		    	delayedActionChangeOmAmount = 0;
		    	medalStore.refreshStore();
				break;
			case 6:
				unloadTextures(gl,_state);
				_state = 0;
				if (options != null)
					options.dealloc(gl);
				break;
			case 7:
				// Rebuilds the code-entry texture from enteredCode after each accepted key or
				// delete.
				_textureStore[39] = new Texture2D(gl,easyGlyph.writeTextToTexture(enteredCode.toString()),enteredCode.toString(),false);
				break;
			case 8:
				updateMedals(gl, okMedals, false);
				break;
			}
			
			// Cleared after the switch, so a request made during this frame's drawing runs on the
			// next frame.
			delayedAction = 0;
			
			if(dailySurprise != null) dailySurprise.checkDailySurprise(gl, false);
		
				
	   		gl.glClearColor(1,0,0,1);	   		 
	   		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    
			// On HD devices the whole scene is turned 90 degrees and scaled by hdDevice_ratio. The
			// translate centres the result on screen. Anything that must not be scaled undoes this
			// inside its own push/pop.
			if(OverkillActivity.is_hdDevice()){
				gl.glLoadIdentity();
				gl.glTranslatef(deviceHeight-(stripeSize_height/2), (stripeSize_width/2) , 0);
				gl.glRotatef(90, 0, 0, 1);
				gl.glScalef(hdDevice_ratio, hdDevice_ratio, 0);
			}else{
				gl.glLoadIdentity();
			}
					
			switch(_state){
			
			case 0: 
				if(OverkillActivity.is_hdDevice()){
				
					gl.glPushMatrix();
					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
					// Cancels the global hdDevice_ratio and fits 1024-tall artwork to the real
					// height. For example, with deviceHeight 1280 the net scale is 1280/1024 =
					// 1.25, whatever hdDevice_ratio is.
					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
					gl.glPopMatrix();
					
				}else{
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
				}
				
				// Indices 0 to 7 are drawn below, so nothing is drawn until all eight menu
				// textures are loaded.
				if(aMenuTextures.size()>=8){
					
					int xShift = 0;
					
					// Moves the pressed button 5 units (times ratio) to the left as press
					// feedback.
					if(0 == menuButtonClicked)
						xShift = (int) (-5*ratio);
					aMenuTextures.elementAt(0).drawAtPoint(gl, new PointF((float)((590*ratio)-(screenShift.x/2.0)+xShift+(25*ratio)), (float)((512*ratio)+(512*(ratio/2.2)))));
				
					xShift = 0;
					if(1 == menuButtonClicked)
						xShift = (int) (-5*ratio);
					aMenuTextures.elementAt(1).drawAtPoint(gl, new PointF((float)((590*ratio)-(screenShift.x/2.0)+xShift+(25*ratio)), (float)((512*ratio)-(512*(ratio/2.2)))));

					//update effects
					boolean tutorialEffectsEnded = true;
					float alpha = 0;
					Vector<Effect> effectVector = dEffects.get("multiplayer_neonEffect");

					// Ended effects are restarted before the update, so the neon glow keeps
					// looping.
					for (Effect eff : effectVector) 
					{
						if(eff.ended)
							eff.resetEffect();
						eff.update();
					}
					
					for (Effect eff : effectVector) 
					{
						alpha += eff.alpha();
						// This is overwritten on every pass, so after the loop it reflects only
						// the last effect in the vector.
						tutorialEffectsEnded = eff.isEnded();
					}
					
					if(tutorialEffectsEnded)
						for (Effect eff : effectVector) eff.resetEffect();
					
					gl.glPushMatrix();
					gl.glTranslatef((float)((587*ratio)-(screenShift.x/2.0)+xShift+(25*ratio)), (float)((487*ratio)-(512*(ratio/2.2))), 0);
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					gl.glColor4f(1,1,1,alpha);
					// Drawn twice: once at the summed effect alpha and once at a fixed 0.5, so the
					// sign never fades out completely.
					aMenuTextures.get(7).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1,1,1,0.5f);
					aMenuTextures.get(7).drawAtPoint(gl, new PointF(0,0));
					gl.glPopMatrix();
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					
					gl.glColor4f(1,1,1,1);
					
					for (int i = 2; i < 7; i++) 
					{
						xShift = 0;

						if(i == menuButtonClicked)
							xShift = (int) (-5*ratio);

						// Buttons 2 to 6 step left by 79*ratio each. Button 2 sits at 511*ratio
						// and button 6 at 195*ratio, before the screen shift.
						aMenuTextures.elementAt(i).drawAtPoint(gl, new PointF((590*ratio)-(screenShift.x/2)-(79*ratio* (i-1))+xShift, 512*ratio));
					}

					// Pulses the logo scale between about 1 and 1.25, one third of a unit per
					// second. At dTime 1/30 each step is about 0.011, so one swing takes about 22
					// frames. The scale can overshoot a bound by a single step before it turns
					// back.
					tapJoyLogo_scale+=(dTime*tapJoyLogo_scale_inverter)/3;
					if(tapJoyLogo_scale>1.25)tapJoyLogo_scale_inverter=-1;else if(tapJoyLogo_scale<1) tapJoyLogo_scale_inverter = 1;
					
					if(OverkillActivity.is_hdDevice()){
						
						gl.glPushMatrix();
						gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
						
						_textureMenu[5].drawAtPoint(gl, new PointF(74*ratio, 119*ratio));
						
						gl.glTranslatef(33*ratio, 114*ratio, 0);
						gl.glScalef(tapJoyLogo_scale, tapJoyLogo_scale, 0);
						gl.glRotatef(33, 0, 0, 1);
						
						_textureMenu[6].drawAtPoint(gl, new PointF(0,0));
						
						gl.glPopMatrix();
						
					}else{
						
						_textureMenu[5].drawAtPoint(gl, new PointF(74*ratio, 119*ratio));
					
						gl.glPushMatrix();
						gl.glTranslatef(33*ratio, 114*ratio, 0);
						gl.glScalef(tapJoyLogo_scale, tapJoyLogo_scale, 0);
						gl.glRotatef(33, 0, 0, 1);
						
						_textureMenu[6].drawAtPoint(gl, new PointF(0,0));
						
						gl.glPopMatrix();
					}
				}
				
				break;
				
			case 1: //awards
			
				
				if(OverkillActivity.is_hdDevice()){
					
					gl.glPushMatrix();
					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
					_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
					gl.glPopMatrix();
					
				}else{
					_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
				}
    			
    			if(!_iPod4){
    				gl.glTranslatef(deviceTranslate.x,deviceTranslate.y, 0);
    				gl.glScalef(deviceScale,deviceScale, 0);
    			}
    			
    			int issHeadOffsetY=0;
    			
    			if(_iPad && !_iPod4)issHeadOffsetY = -80;
    			
    			// Bars run from right to left, 122*ratio apart, and move with the scroll offset.
    			for(int i = 0; i < xmlAwardTypeCounter[_awardTab]; i++){
    				
    				drawAwardBar(gl, new PointF((float)((awardScrollWidth * ratio)-((i)*(122*ratio))-awardScrollOffset.x-(screenShift.x*0.7)+issHeadOffsetY), 512*ratio),i);
    			}
    			
    			// The selected tab gets _textureAwards[1] and the others get [0]. The four tabs
    			// are 210*ratio apart vertically.
    			if(_awardTab==0)
    			placeTexture(gl,_textureAwards[1],new PointF((705*ratio)-screenShift.x,900*ratio),0,new PointF(retinaScale,retinaScale));
    			else
    			placeTexture(gl,_textureAwards[0],new PointF((705*ratio)-screenShift.x,900*ratio),0,new PointF(retinaScale,retinaScale));

    			if(_awardTab==1)
    			placeTexture(gl,_textureAwards[1],new PointF((705*ratio)-screenShift.x,690*ratio),0,new PointF(retinaScale,retinaScale));
    			else
    			placeTexture(gl,_textureAwards[0],new PointF((705*ratio)-screenShift.x,690*ratio),0,new PointF(retinaScale,retinaScale));
    			
    			if(_awardTab==2)
    			placeTexture(gl,_textureAwards[1],new PointF((705*ratio)-screenShift.x,480*ratio),0,new PointF(retinaScale,retinaScale));
    			else
    			placeTexture(gl,_textureAwards[0],new PointF((705*ratio)-screenShift.x,480*ratio),0,new PointF(retinaScale,retinaScale));

    			if(_awardTab==3)
    			placeTexture(gl,_textureAwards[1],new PointF((705*ratio)-screenShift.x,270*ratio),0,new PointF(retinaScale,retinaScale));
    			else
    			placeTexture(gl,_textureAwards[0],new PointF((705*ratio)-screenShift.x,270*ratio),0,new PointF(retinaScale,retinaScale));
    			
    			//go back
    			placeTexture(gl,_textureMenu[2],new PointF((743*ratio)-screenShift.x,91*ratio),0,new PointF(retinaScale,retinaScale));

    			drawTabNumberAtPosition(gl,new PointF((735*ratio)-screenShift.x,990*ratio),0);
    			drawTabNumberAtPosition(gl,new PointF((735*ratio)-screenShift.x,780*ratio),1);
    			drawTabNumberAtPosition(gl,new PointF((735*ratio)-screenShift.x,570*ratio),2);
    			drawTabNumberAtPosition(gl,new PointF((735*ratio)-screenShift.x,360*ratio),3);
    			
    			placeTexture(gl,(Texture2D)dTexts.get("target_tab_line1"),new PointF((695*ratio)-screenShift.x,990*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    			placeTexture(gl,(Texture2D)dTexts.get("tab_line2"),new PointF((665*ratio)-screenShift.x,990*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));
    			placeTexture(gl,(Texture2D)dTexts.get("bonus_tab_line1"),new PointF((695*ratio)-screenShift.x,780*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));
    			placeTexture(gl,(Texture2D)dTexts.get("tab_line2"),new PointF((665*ratio)-screenShift.x,780*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    			placeTexture(gl,(Texture2D)dTexts.get("gun_tab_line1"),new PointF((695*ratio)-screenShift.x,570*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    			placeTexture(gl,(Texture2D)dTexts.get("tab_line2"),new PointF((665*ratio)-screenShift.x,570*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    			placeTexture(gl,(Texture2D)dTexts.get("rank_tab_line1"),new PointF((695*ratio)-screenShift.x,360*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    			placeTexture(gl,(Texture2D)dTexts.get("tab_line2"),new PointF((665*ratio)-screenShift.x,360*ratio), 270, new PointF(0.75f,0.75f),Types.Alignment.aLeft,new Color4(1,1,1,1));	
    							
    			//scrolling
				if(!scrollTouching){
					
					awardScrollOffset.x += scrollingSpeed;
					
					int head = 0;
					
					if(_iPad && !_iPod4)head = 240;
					
					// The upper bound is applied first and the lower bound second. When the
					// content is narrower than the view, the offset therefore ends at head.
					if(awardScrollOffset.x > (awardScrollWidth*ratio)-650*ratio+screenShift.x)
						awardScrollOffset.x = (awardScrollWidth*ratio)-650*ratio+screenShift.x;
					
					if(awardScrollOffset.x < head+(0))
						awardScrollOffset.x = head+(0);	
				
					// Friction: the speed moves 60 units per second toward zero and stops at zero
					// rather than crossing it. For example, speed 10 at dTime 1/30 loses 2 per
					// frame and stops after 5 frames.
					if(scrollingSpeed < 0){
						scrollingSpeed += 60*dTime;
						if(scrollingSpeed > 0) scrollingSpeed = 0;
					}
				
					if(scrollingSpeed > 0){
						scrollingSpeed -= 60*dTime;
						if(scrollingSpeed < 0) scrollingSpeed = 0;
					}	
				}
    			
    			break;
    		
			case 2: //store
				
			if(OverkillActivity.is_hdDevice()){
				
				gl.glPushMatrix();
				gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
				gl.glScalef(1,1/hdDevice_ratio*(deviceHeight/1024), 0);
				_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
				gl.glPopMatrix();
				
			}else{
				_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
			}
				
			switch(_storeTab) {
			case 0:
				if(_iPad && !_iPod4)
				//medals
				drawRect(gl,new CGRect((160*ratio)-screenShift.x,512*ratio,550*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				else
					//medals
				drawRect(gl,new CGRect((260*ratio)-screenShift.x,512*ratio,450*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				
				// Items fill two rows, with even indices on top at 819*ratio and odd ones below at
				// 335*ratio. Each pair takes one column, 128*ratio further left.
				for (int m = 0; m < medalStore.itemsCount(); m++) {
					PointF pos = new PointF(0,0);
					
					if(m%2==0) pos.y = 819*ratio;
					else pos.y = 335*ratio;
					
					if(_iPad && !_iPod4)
						pos.x = 900 - ((int)(m/2))*128*ratio;
					else
						pos.x = (580*ratio) - ((int)(m/2))*128*ratio;
					
					medalStore.getMedalStoreItemAtIndex(m).update();
					drawArmyStoreItem(gl, m, new PointF(pos.x-awardScrollOffset.x, pos.y));
				}
				gl.glColor4f(1,1,1,1);
				break;
			case 1:	
				//medals
				drawRect(gl,new CGRect((260*ratio)-screenShift.x,512*ratio,450*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				
				//medals
				_textureStore[13].drawAtPoint(gl, new PointF((565*ratio)-(screenShift.x/2), 868*ratio));
				
				placeTexture(gl,_textureStore[17],new PointF((590*ratio)-(screenShift.x/2),654*ratio), 270, new PointF(0.75f,0.75f));
    			
				// The price tag is hidden for the pack whose purchase is in progress. The packs
				// are numbered 1 to 4, one per check below.
				if(StoreManager.getInstance().buyingPack!=1){
				_textureStore[21].drawAtPoint(gl, new PointF((525*ratio)-(screenShift.x/2), 702*ratio));
    			placeTexture(gl,_textureStore[22],new PointF((520*ratio)-(screenShift.x/2),707*ratio), 270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.336f,0.297f,0.265f,1));
				}
				
				
				//medals
				_textureStore[14].drawAtPoint(gl, new PointF((350*ratio)-(screenShift.x/2), 868*ratio));
				
				placeTexture(gl,_textureStore[18],new PointF((375*ratio)-(screenShift.x/2),654*ratio), 270, new PointF(0.75f,0.75f));
    			
				
				if(StoreManager.getInstance().buyingPack!=2){
    			_textureStore[21].drawAtPoint(gl, new PointF((310*ratio)-(screenShift.x/2), 702*ratio));
    			placeTexture(gl,_textureStore[22],new PointF((305*ratio)-(screenShift.x/2),706*ratio), 270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.336f,0.297f,0.265f,1));
				}
    			
    			//medals
    			_textureStore[15].drawAtPoint(gl, new PointF((565*ratio)-(screenShift.x/2), 396*ratio));
    			
    			placeTexture(gl,_textureStore[19],new PointF((590*ratio)-(screenShift.x/2),182*ratio), 270, new PointF(0.75f,0.75f));
    			
    			if(StoreManager.getInstance().buyingPack!=3){
    			_textureStore[21].drawAtPoint(gl, new PointF((525*ratio)-(screenShift.x/2), 230*ratio));
    			placeTexture(gl,_textureStore[22],new PointF((520*ratio)-(screenShift.x/2),235*ratio), 270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.336f,0.297f,0.265f,1));
				}
    			//medals
    			_textureStore[16].drawAtPoint(gl, new PointF((350*ratio)-(screenShift.x/2), 396*ratio));
    			placeTexture(gl,_textureStore[20],new PointF((375*ratio)-(screenShift.x/2),182*ratio), 270, new PointF(0.75f,0.75f));
    			
    			
    			if(StoreManager.getInstance().buyingPack!=4){
    			_textureStore[21].drawAtPoint(gl, new PointF((310*ratio)-(screenShift.x/2), 230*ratio));
    			placeTexture(gl,_textureStore[22],new PointF((305*ratio)-(screenShift.x/2),235*ratio), 270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.336f,0.297f,0.265f,1));
				}

				
				break;
			case 2:
				//stars
				drawRect(gl,new CGRect((260*ratio)-screenShift.x,512*ratio,450*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				
				_textureStore[23].drawAtPoint(gl, new PointF((450*ratio)-(screenShift.x/2), 832*ratio));
				
				placeTexture(gl,_textureStore[24],new PointF((400*ratio)-(screenShift.x/2),432*ratio), 270, new PointF(0.8f,0.8f));
				placeTexture(gl,_textureStore[38],new PointF((390*ratio)-(screenShift.x/2),612*ratio),0,new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.713f,0.812f,0.286f,1));
				placeTexture(gl,_textureStore[25],new PointF((385*ratio)-(screenShift.x/2),615*ratio),270,new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.211f,0.226f,0.176f,1));
	    		break;
			case 3:
				
				drawRect(gl,new CGRect((565*ratio)-screenShift.x,512*ratio,130*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				
				//code
				drawRect(gl,new CGRect((310*ratio)-screenShift.x,512*ratio,240*ratio,976*ratio),new Color4(0.21f,0.227f,0.176f,0.8f));
				
				gl.glPushMatrix();
				
				if(_iPad && !_iPod4)
					gl.glTranslatef(30, 0, 0);
				
				//GIFTS
				placeTexture(gl,_textureStore[34],new PointF((610*ratio)-(screenShift.x/2),990*ratio),270, new PointF(1f,1f),Types.Alignment.aLeft,new Color4(1,1,1,1));
				
				placeTexture(gl,_textureStore[35],new PointF((560*ratio)-(screenShift.x/2),748*ratio),270, new PointF(0.75f,0.75f),Types.Alignment.aRight,new Color4(1,1,1,1));

				placeTexture(gl,_textureStore[40],new PointF((575*ratio)-(screenShift.x/2),380*ratio),0,new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.519f,0.539f,0.438f,1));
				placeTexture(gl,_textureStore[39],new PointF((570*ratio)-(screenShift.x/2),380*ratio),270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(1,1,1,1));
				
				placeTexture(gl,_textureStore[38],new PointF((575*ratio)-(screenShift.x/2),120*ratio),0,new PointF(1f,1f),Types.Alignment.aRight,new Color4(0.519f,0.539f,0.438f,1));
				placeTexture(gl,_textureStore[37],new PointF((570*ratio)-(screenShift.x/2),120*ratio),270, new PointF(1f,1f),Types.Alignment.aRight,new Color4(1,1,1,1));
    			
				//CODE
				placeTexture(gl,_textureStore[26],new PointF((470*ratio)-(screenShift.x/2),990*ratio),270, new PointF(1f,1f),Types.Alignment.aLeft,new Color4(1,1,1,1));
				
				placeTexture(gl,_textureStore[27],new PointF((390*ratio)-(screenShift.x/2),600*ratio),270, new PointF(0.75f,0.75f),Types.Alignment.aRight,new Color4(1,1,1,1));

				
				placeTexture(gl,_textureStore[28],new PointF((325*ratio)-(screenShift.x/2),930*ratio));
	    		placeTexture(gl,_textureStore[30],new PointF((325*ratio)-(screenShift.x/2),712*ratio));
	    		placeTexture(gl,_textureStore[29],new PointF((325*ratio)-(screenShift.x/2),494*ratio));
	    		gl.glPopMatrix();
				break;
			}
			
			if(_iPod4){
				_textureMenu[0].drawAtPoint(gl, new PointF(-27,-33),new PointF(0.215f,1),1);
			}else if(_iPad){
				
				if(OverkillActivity.is_hdDevice()){
					
				gl.glPushMatrix();
				gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
				gl.glScalef(1,1/hdDevice_ratio*(deviceHeight/1024), 0);
				_textureMenu[0].drawAtPoint(gl, new PointF(0,0),new PointF(0.188f,1),1);
				gl.glPopMatrix();
				
				}else{
				_textureMenu[0].drawAtPoint(gl, new PointF(0,0),new PointF(0.188f,1),1);
				}
				
			}
			else{
				_textureMenu[0].drawAtPoint(gl, new PointF(0,-1*(66*ratio)),new PointF(0.188f,1),1);
			}
			
			gl.glPushMatrix();
			
			if(_iPad && !_iPod4)
				gl.glTranslatef(43, 0, 0);
			
    		_textureMenu[4].drawAtPoint(gl, new PointF((697*ratio)-(screenShift.x/2), 512*ratio));
    		_textureStore[12].drawAtPoint(gl, new PointF((704*ratio)-(screenShift.x/2), 750*ratio));
    		
    		placeTexture(gl,(Texture2D)dStore.get("top_bar_text"),new PointF((700*ratio)-(screenShift.x/2),950*ratio), 270, new PointF(0.85f,0.85f),Types.Alignment.aLeft,new Color4(1,1,1,1));

    		
    		gl.glPopMatrix();
    		
    		
			//col 1
    		if(_iPad && !_iPod4)gl.glTranslatef(-45, 0, 0);
			
			gl.glColor4f(0.713f,0.812f,0.286f,1); //green
    		_textureStore[0].drawAtPoint(gl, new PointF((102*ratio)-(screenShift.x/2), 928*ratio));
    		gl.glColor4f(0.0f,0.51953f,0.76562f,1); //blue	
    		_textureStore[0].drawAtPoint(gl, new PointF((102*ratio)-(screenShift.x/2), 720*ratio));
    		_textureStore[0].drawAtPoint(gl, new PointF((102*ratio)-(screenShift.x/2), 512*ratio));
    		gl.glColor4f(0.21f,0.227f,0.176f,1); //black
    		_textureStore[0].drawAtPoint(gl, new PointF((102*ratio)-(screenShift.x/2), 304*ratio));
    		gl.glColor4f(0.522f,0.541f,0.439f,1); //gray
    		_textureStore[0].drawAtPoint(gl, new PointF((102*ratio)-(screenShift.x/2), 96*ratio));
    		
    		gl.glColor4f(1,1,1,1);
    		
    		_textureStore[6].drawAtPoint(gl, new PointF((182*ratio)-(screenShift.x/2), 928*ratio));
    		placeTexture(gl,_textureStore[7],new PointF((95*ratio)-(screenShift.x/2),933*ratio),270, new PointF(0.8f,0.8f),Types.Alignment.aRight,new Color4(0.211f,0.226f,0.176f,1));
    		
    		_textureStore[4].drawAtPoint(gl, new PointF((182*ratio)-(screenShift.x/2), 720*ratio));
    		
    		placeTexture(gl,_textureStore[5],new PointF((95*ratio)-(screenShift.x/2),726*ratio), 270, new PointF(0.8f,0.8f));
    		
    		_textureStore[2].drawAtPoint(gl, new PointF((182*ratio)-(screenShift.x/2), 512*ratio));

    		placeTexture(gl,_textureStore[3],new PointF((95*ratio)-(screenShift.x/2),516*ratio), 270, new PointF(0.8f,0.8f));
    		
    		_textureStore[8].drawAtPoint(gl, new PointF((182*ratio)-(screenShift.x/2), 304*ratio));
    		
    		placeTexture(gl,_textureStore[9],new PointF((95*ratio)-(screenShift.x/2),309*ratio), 270, new PointF(0.8f,0.8f),Types.Alignment.aRight,new Color4(0.629f,0.617f,0.535f,1));
    		
    		_textureStore[10].drawAtPoint(gl, new PointF((182*ratio)-(screenShift.x/2), 96*ratio));
    		
    		placeTexture(gl,_textureStore[11],new PointF((95*ratio)-(screenShift.x/2),101*ratio), 270, new PointF(0.8f,0.8f),Types.Alignment.aRight,new Color4(0.211f,0.226f,0.176f,1));
    		
    		//scrolling
				if(!scrollTouching){
					
					awardScrollOffset.x += scrollingSpeed;
					
					int head = 0;
					
					if(_iPad && !_iPod4)head = 240;
					
					// The store scrolls the other way from the awards: the offset stays within
					// -awardScrollWidth*ratio and head, and it is subtracted from item x
					// positions.
					if(awardScrollOffset.x < -awardScrollWidth*ratio)
						awardScrollOffset.x = -awardScrollWidth*ratio;
					
					if(awardScrollOffset.x > head+(0))
						awardScrollOffset.x = head+(0);	
				
					if(scrollingSpeed < 0){
						scrollingSpeed += 60*dTime;
						if(scrollingSpeed > 0) scrollingSpeed = 0;
					}
				
					if(scrollingSpeed > 0){
						scrollingSpeed -= 60*dTime;
						if(scrollingSpeed < 0) scrollingSpeed = 0;
					}	
				}
			
			break;
			
			case 3: //tips
				
				if(OverkillActivity.is_hdDevice()){
					
					gl.glPushMatrix();
					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
					_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
					gl.glPopMatrix();
					
				}else{
					_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
				}
				
				// A null page draws nothing. That happens until delayedAction 4 has loaded a page.
				if(tipsPage_texture!=null)placeTexture(gl,tipsPage_texture,new PointF(384*ratio,512*ratio),new PointF(retinaScale,retinaScale));
    			
				//TIP
				placeTexture(gl,_textureTips[2],new PointF(53*ratio,512*ratio),new PointF(retinaScale,retinaScale));
				//NEXT
				if(tipsPage_counter<tipsPage_count-1)
				placeTexture(gl,_textureTips[0],new PointF(53*ratio,150*ratio),new PointF(retinaScale,retinaScale));
				//PREV
				if(tipsPage_counter>0)
				placeTexture(gl,_textureTips[1],new PointF(53*ratio,880*ratio),new PointF(retinaScale,retinaScale));
				
				break;
				
			case 4: //records
				
				if(_iPod4){
					
	    			_textureMenu[0].drawAtPoint(gl, new PointF(384*ratio, 512*ratio));
	    			
					}else if(OverkillActivity.is_hdDevice()){
						
						gl.glPushMatrix();
						gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
						gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
						_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
						gl.glPopMatrix();
						
					}else{
		    			_textureMenu[0].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
		    		}
				    			
				    float stats = 0;	    			
	    			if(_iPad && !_iPod4)
	    				stats = 60;
	    			
	    			// Every left row needs a right row, so aStatsRight must be at least as long as
	    			// aStatsLeft. Rows are 50*ratio apart.
	    			for(int x=0;x<aStatsLeft.size();x++){
	    			
	    				placeTexture(gl,(Texture2D)aStatsLeft.elementAt(x),new PointF((560*ratio)-(x*50*ratio)-awardScrollOffset.x+stats,983*ratio),270, new PointF(0.9f,0.9f),Types.Alignment.aLeft,new Color4(1,1,1,1));
		    			placeTexture(gl,(Texture2D)aStatsRight.elementAt(x),new PointF((560*ratio)-(x*50*ratio)-awardScrollOffset.x+stats,250*ratio),270, new PointF(0.9f,0.9f),Types.Alignment.aRight,new Color4(1,1,1,1));
	    			}
	    			
	    			gl.glPushMatrix();
	    			
	    			if(_iPad && !_iPod4)
	    				gl.glTranslatef(43, 0, 0);
	    			
	    			if(!OverkillActivity.is_hdDevice())
	    				_textureMenu[4].drawAtPoint(gl, new PointF((697*ratio)-(screenShift.x/2), 512*ratio));
	    			
	    		
	    			placeTexture(gl,_textureMenu[2],new PointF((743*ratio)-screenShift.x-(stats*0.7f),91*ratio),0,new PointF(retinaScale,retinaScale));
	    			gl.glPopMatrix();
    				
	    			if(_iPod4){
	    				_textureMenu[0].drawAtPoint(gl, new PointF(-27,-33),new PointF(0.096f,1),1);
	    			}else if(_iPad){
	    				
	    				if(OverkillActivity.is_hdDevice()){
	    					
	    					gl.glPushMatrix();
	    					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
	    					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
	    					_textureMenu[0].drawAtPoint(gl, new PointF(0,0),new PointF(0.048f,1),1);
	    					gl.glPopMatrix();
	    					
	    				}	else{
	    					
	    				_textureMenu[0].drawAtPoint(gl, new PointF(0,0),new PointF(0.048f,1),1);
	    				
	    				}
	    				
	    			}
	    			else{
	    				_textureMenu[0].drawAtPoint(gl, new PointF(0,-1*(66*ratio)),new PointF(0.048f,1),1);
	    			}
				
	    			

					//scrolling
					if(!scrollTouching){
						
						awardScrollOffset.x += scrollingSpeed;
						
						if(awardScrollOffset.x < -awardScrollWidth*ratio)
							awardScrollOffset.x = -awardScrollWidth*ratio;
						
						// With stats 60, the upper bound is -30. This keeps the shifted layout
						// from being scrolled past its start.
						if(awardScrollOffset.x > 00-stats/2)
							awardScrollOffset.x = 00-stats/2;	
					
						if(scrollingSpeed < 0){
							scrollingSpeed += 60*dTime;
							if(scrollingSpeed > 0) scrollingSpeed = 0;
						}
					
						if(scrollingSpeed > 0){
							scrollingSpeed -= 60*dTime;
							if(scrollingSpeed < 0) scrollingSpeed = 0;
						}	
					}
					
					
				break;
			
			case 5: //options
				if(options!=null)
				options.draw(gl);
				break;
			
			case 6: //multiplayer
				
				// The flag is cleared first, so the wait-time textures are rebuilt only once after
				// each change to the tier times.
				if(multiplayer_matchmaking_time_textures_refresh){
					multiplayer_matchmaking_time_textures_refresh=false;
					
					String value_0;
					String value_1;
					String value_2;
					
					// Under 1 second gives empty text. Under 10 seconds uses one decimal, under 60
					// whole seconds, and under 120 whole minutes. Java's formatter rounds half up,
					// so 90 seconds shows as "2min". From 120 seconds on, the text is fixed.
					if(multiplayer_matchmaking_time_tier_1<1)value_0="";
					else if(multiplayer_matchmaking_time_tier_1<10)value_0 = String.format("aprox. wait time %.1fsec",multiplayer_matchmaking_time_tier_1);
					else if(multiplayer_matchmaking_time_tier_1<60)value_0 = String.format("aprox. wait time %.0fsec",multiplayer_matchmaking_time_tier_1);
					else if(multiplayer_matchmaking_time_tier_1<120)value_0 = String.format("aprox. wait time %.0fmin",(multiplayer_matchmaking_time_tier_1/60));
					else value_0 = "aprox. wait time >2min";
					
					if(multiplayer_matchmaking_time_tier_2<1)value_1="";
					else if(multiplayer_matchmaking_time_tier_2<10)value_1 = String.format("aprox. wait time %.1fsec",multiplayer_matchmaking_time_tier_2);
					else if(multiplayer_matchmaking_time_tier_2<60)value_1 = String.format("aprox. wait time %.0fsec",multiplayer_matchmaking_time_tier_2);
					else if(multiplayer_matchmaking_time_tier_2<120)value_1 = String.format("aprox. wait time %.0fmin",(multiplayer_matchmaking_time_tier_2/60));
					else value_1 = "aprox. wait time >2min";
					
					if(multiplayer_matchmaking_time_tier_3<1)value_2="";
					else if(multiplayer_matchmaking_time_tier_3<10)value_2 = String.format("aprox. wait time %.1fsec",multiplayer_matchmaking_time_tier_3);
					else if(multiplayer_matchmaking_time_tier_3<60)value_2 = String.format("aprox. wait time %.0fsec",multiplayer_matchmaking_time_tier_3);
					else if(multiplayer_matchmaking_time_tier_3<120)value_2 = String.format("aprox. wait time %.0fmin",(multiplayer_matchmaking_time_tier_3/60));
					else value_2 = "aprox. wait time >2min";
					
					// Rebuilt with the same gl that is drawing, because text textures can only be
					// created on this call.
					_multiplayerTextures[5] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_0),value_0,false);
					_multiplayerTextures[6] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_1),value_1,false);
					_multiplayerTextures[7] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_2),value_2,false);
				}
				
				gl.glClearColor(0,0,0,1);
				
				// This offset is applied only when _iPod4 is set and _iPad is not.
				int mpOffset = 0;
				
				if (!_iPad && _iPod4)
					mpOffset = 40;
				
				if(OverkillActivity.is_hdDevice()){
					
					gl.glPushMatrix();
					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
					gl.glPopMatrix();
					
				}else{
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
				}
    			
				placeTexture(gl,_multiplayerTextures[0],new PointF((384*ratio)-(screenShift.x)-(mpOffset),512*ratio), new PointF(retinaScale,retinaScale));
				placeTexture(gl,_multiplayerTextures[1],new PointF((745*ratio)-(screenShift.x),222*ratio), 270, new PointF(0.8f,0.8f));
				
				placeTexture(gl,_multiplayerTextures[2],new PointF((622*ratio)-(screenShift.x)-(mpOffset),145*ratio), new PointF(retinaScale,retinaScale));
				if(_multiplayerTextures[5]!=null)
					placeTexture(gl,_multiplayerTextures[5],new PointF((572*ratio)-(screenShift.x)-(mpOffset),145*ratio), -90, new PointF(retinaScale/2.5f,retinaScale/2.5f));
				
				if(Multiplayer.sharedMultiplayer().isWeaponBought(1)){
					placeTexture(gl,_multiplayerTextures[2],new PointF((428*ratio)-(screenShift.x)-(mpOffset),145*ratio), new PointF(retinaScale,retinaScale));					
					if(_multiplayerTextures[6]!=null)
					placeTexture(gl,_multiplayerTextures[6],new PointF((378*ratio)-(screenShift.x)-(mpOffset),145*ratio),-90, new PointF(retinaScale/2.5f,retinaScale/2.5f));
				}else{
					placeTexture(gl,_multiplayerTextures[3],new PointF((432*ratio)-(screenShift.x)-(mpOffset),145*ratio), new PointF(retinaScale,retinaScale));
					placeTexture(gl,_multiplayerTextures[4],new PointF((418*ratio)-(screenShift.x)-(mpOffset),145*ratio), 270, new PointF(retinaScale,retinaScale));
				}
					
				if(Multiplayer.sharedMultiplayer().isWeaponBought(2)){
					placeTexture(gl,_multiplayerTextures[2],new PointF((244*ratio)-(screenShift.x)-(mpOffset),145*ratio), new PointF(retinaScale,retinaScale));
					if(_multiplayerTextures[7]!=null)
					placeTexture(gl,_multiplayerTextures[7],new PointF((194*ratio)-(screenShift.x)-(mpOffset),145*ratio),-90, new PointF(retinaScale/2.5f,retinaScale/2.5f));
				}else{
					placeTexture(gl,_multiplayerTextures[3],new PointF((248*ratio)-(screenShift.x)-(mpOffset),145*ratio), new PointF(retinaScale,retinaScale));
					placeTexture(gl,_multiplayerTextures[4],new PointF((234*ratio)-(screenShift.x)-(mpOffset),145*ratio), 270, new PointF(retinaScale,retinaScale));
				}
				
				// Each frame above 1 covers the screen in black and counts down. Starting from 3,
				// the first frame is only black. On the second the count reaches 1, and the
				// Killpedia is created and drawn within that same frame.
				if(killpediaWillShow > 1 && !killpediaShowing){
					killpediaWillShow--;
					drawRect(gl, new CGRect(0, 512, 2000, 2000), new Color4(0,0,0,1));
				}
					
				if(killpediaWillShow == 1 && !killpediaShowing){
					// Created only once and then kept, so later openings reuse the same instance.
					if(killpedia == null){
					killpedia = new Killpedia();
					killpedia.init(gl, deviceType ,false,_iPad,_iPod4,stripeSize_height,hdDevice_ratio,deviceHeight,ratio,screenShift,deviceScale,deviceTranslate);
					}
					killpediaWillShow=0;
					killpediaShowing=true;
				}
				if(killpediaShowing)
					killpedia.draw(gl, false);
				
				break;
			}
					
			if(dailySurprise != null){
				
				if(!_iPod4 && !_iPad) dailySurprise.drawAtPoint(gl,new PointF((384*ratio)-(20), 512*ratio),ratio);
				else if(_iPod4) dailySurprise.drawAtPoint(gl,new PointF((384*ratio)-(50), 512*ratio),1);
				else dailySurprise.drawAtPoint(gl,new PointF((384*ratio), 512*ratio),ratio);
				
			}
			
			// Drops by a fixed 1/30 every frame, independent of dTime.
			tapTime -= (double)(1.0/30);
			
			// End action 1 switches to the awards state and sets outto 2 with the main-menu flag.
			// It is applied after drawing so the current frame finishes with the old state.
			switch(drawViewEndAction){
			
			case 1:
				_state = 1;
				goToMainmenu = true;
				outto = 2;
				break;
			}
			
			drawViewEndAction = 0;
		}catch (NullPointerException e) {
		}
	}
	
	/**
	 * Reads the stored medal count. delayedAction 8 later passes it to updateMedals on the render
	 * thread.
	 */
	public void loadMedals() {
		
		okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
	}
	public boolean goToMainmenu() {
		return goToMainmenu;
	}
	
	public void hideSpinner() {
	}
	
	/**
	 * Handles Back and gift-code typing. A key-down returns false unless it was consumed as Back,
	 * and any other key action returns true.
	 */
	public boolean keyPressed(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			// Key code 4 is KEYCODE_BACK.
			if(keyCode==4){
				
				switch(_state){
					
				case 0://mainmenu
					UIAlertView alert = UIAlertView.initWithTitle(_context,"Leaving Overkill?","Are you sure you want to leave Overkill?", this, "Cancel", "Leave");
					// Tag 40 lets the alert callback tell this confirmation apart from other
					// alerts.
					alert.tag = 40;
					alert.show();
					return true;
					
				case 1://awards
				case 2://store
				case 3://tips
				case 4://records
				case 5://options
				case 6://multiplayer
					// Leaving a sub-screen is queued, because unloading textures needs the GL
					// handle. The next frame then unloads them and returns to state 0.
					delayedAction = 3;
					return true;
				}
			}
			
			// Typing replaces the placeholder instead of appending to it.
			if(enteredCode.toString().equals("[CODE]"))
				enteredCode = new StringBuffer("");
			
			char character[] = new char[1];
			
			// getUnicodeChar returns 0 for keys without a character, and that never matches the
			// allowed list.
			character[0] = (char) event.getUnicodeChar();
				
			String characterString = new String(character);
			
			String[] allowedCharacters = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h",
					"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
			
			boolean goodChar=false;
			for (int i = 0; i < allowedCharacters.length; i++) 
				if(characterString.toLowerCase().equals(allowedCharacters[i].toLowerCase()))goodChar=true;
				
			if(goodChar){
				// Input past 10 characters is dropped.
				if(enteredCode.length()<10){
	        		enteredCode.append(characterString);
	        		delayedAction = 7;
	        	}
			}
	        
	        // Key code 67 is KEYCODE_DEL. The placeholder is never shortened, and deleting the
	        // last real character brings the placeholder back.
	        if(keyCode==67 && (enteredCode.toString().length()>0 && !enteredCode.toString().equals("[CODE]"))){
	        	enteredCode.deleteCharAt(enteredCode.toString().length()-1);
	        	if(enteredCode.toString().length()==0)enteredCode = new StringBuffer("[CODE]");
	        	delayedAction = 7;
	        }
			
			return false;
		}
			
			return true;
	}
	
	public void launchMailAppOnDevice() {
	}

	@Override
	public void inviteReceived() {
		// An invitation leaves the menu through the main-menu path, with outto 5.
		goToMainmenu = true;
		outto = 5;		
	}

	@Override
	public void inviteAlert() {
	}

}

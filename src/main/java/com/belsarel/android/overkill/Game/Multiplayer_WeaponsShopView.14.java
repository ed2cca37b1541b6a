package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop screen for multiplayer weapons. It also acts as the alert delegate for the alerts it raises
 * itself.
 */
public class Multiplayer_WeaponsShopView
    implements SupportItems.SupportItemsActions, 
               MultiplayerInvitationReceiver, 
               UIAlertViewDelegate {
    public float hdDevice_ratio;
    public float hdDevice_stripeSize_height;
    public static float deviceHeight;
    Context _context;
    public PointF ratio = new PointF(0.0f, 0.0f);
    int _loadingIndex;
    boolean _iPad;
    boolean _iPod4;
    float _totalTime;
    int _victories;
    Vector<Object> fonts;
    Texture2D[] _texture = new Texture2D[31];
    Texture2D[] multiplayerTextures = new Texture2D[13];
    Vector<Weapon> _weapons = new Vector<>();
    Killpedia killpedia = null;
    boolean killpediaShowing = false;
    public static float dTime;
    public static float screenHeight;
    public static float stripeSize_height;
    public static float stripeSize_width;
    String deviceType;
    private float ratioFloat;
    float _frameTime;
    private long fps_startInterval;
    private int fps_frames;
    private int fps_showCount;
    float effects_Time;
    float effects_Duration_outro;
    int effectsCycleCounter;
    int outDelay;
    int performDelayedAction;
    int killpediaWillShow;
    int selectedWeapon;
    boolean weaponEditor;
    int selectedTier_next;
    boolean menuEffectIntro;
    boolean _capture;
    int captureIndex;
    int delayedAction = 0;

    // Per-frame drawing of the shop: delayed actions, tier switching, capture screen, overlays and FPS check
    public void drawView(GL10 gl){        		
    	
    	// Opens by popping the matrix stack, so a matching push must be in place before every
    	// call. The branches below then rebuild the transform for the device.
    	gl.glPopMatrix();
    	if(OverkillActivity.is_hdDevice()){
    		gl.glLoadIdentity();
			// Centres the extra 13% of width added by the scale below. For example, a screenHeight
			// of 1024 gives an offset of (1157.12 - 1024) / 2 = 66.56.
			gl.glTranslatef(( deviceHeight - (stripeSize_height/2))+((screenHeight*1.13f - screenHeight)/2), (stripeSize_width/2) - 51.0f*hdDevice_ratio, 0);
	    	gl.glRotatef(90, 0, 0, 1);
	    	gl.glScalef(1.13f*hdDevice_ratio,1.13f*hdDevice_ratio, 0);
    	}
    	if(_iPad&&!OverkillActivity.is_hdDevice()){
        	gl.glTranslatef(-51.0f, 0, 0);
        	gl.glScalef(1.13f, 1.0f, 0);
        }
    	
        // GL-dependent work is queued in delayedAction and run here with the frame's context. The
        // flag is cleared first, so each queued action runs only once.
        if(delayedAction==1){
        	delayedAction = 0;
        	loadTexturesWeapon(gl, selectedWeapon, 2, false);
        }
        if(delayedAction==2){
        	delayedAction = 0;
        	buyWeaponWithMedals(gl);
        	updateTexturesAndTexts();
        	save();
        }
        
        effectsCycleCounter = 0;
    	_frameTime++;
        if(_loadingIndex<10){
        	_loadingIndex++;
        }
    			
        _totalTime += dTime;
    	effects_Time++;
    	// effects_Time counts frames, not seconds. A pending tier change is applied only after the
    	// outro has run its full length.
    	if(effects_Time>=effects_Duration_outro){
    		menuEffectIntro = true;
    		if(selectedTier_next!=Multiplayer.sharedMultiplayer().selectedTier){
    			
    			// Tier n selects weapon n + 1. Only tiers 1 to 4 are mapped here.
    			switch(selectedTier_next){
    			case 1:
    				selectedWeapon = 2;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 2;
    				Multiplayer.sharedMultiplayer().selectedTier = 1;
    				break;
    			case 2:
    				selectedWeapon = 3;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 3;
    				Multiplayer.sharedMultiplayer().selectedTier = 2;
    				break;
    			case 3:
    				selectedWeapon = 4;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 4;
    				Multiplayer.sharedMultiplayer().selectedTier = 3;
    				break;
    			case 4:
    				selectedWeapon = 5;
    				Multiplayer.sharedMultiplayer().selectedWeapon = 5;
    				Multiplayer.sharedMultiplayer().selectedTier = 4;
    				break;
    			}  
    			// This is read after selectedTier is updated, so the victories belong to the new
    			// tier.
    			_victories = Multiplayer.sharedMultiplayer().getSelectedTierVictories();
    			checkUpgradesForUnlock();
    			setWeaponViewForType(selectedWeapon);
    			updateTexturesAndTexts();
    			
    		}
    	}
    	if(!_capture){
    		 drawIntroAndOutroEffects(gl);
    	}
    	else{
    		
    		updateTexturesWithEffect("intro", "menu_shop_background");
    		drawTexturesWithEffect(gl, "intro", "menu_shop_background");
        	
        	// Rectangles use design coordinates, scaled per axis by ratio.
        	drawRectangle(gl, new CGRect(294.0f*ratio.x, 68.0f*ratio.y,  312.0f*ratio.x, 887.0f*ratio.y), 117, 117, 78,0.7f);
        	drawRectangle(gl, new CGRect(66.0f*ratio.x, 68.0f*ratio.y,  175.0f*ratio.x, 887.0f*ratio.y), 0, 0, 0,1f);
        	drawRectangle(gl, new CGRect(96.0f*ratio.x, 646.0f*ratio.y,  115.0f*ratio.x, 4.0f*ratio.y), 255, 255, 255,0.8f);
        	drawRectangle(gl, new CGRect(96.0f*ratio.x, 843.0f*ratio.y,   115.0f*ratio.x, 4.0f*ratio.y), 255, 255, 255,0.8f);
        	
    		updateWeaponWithEffect("gunUpgrades_weapon","intro");
        	drawWeaponWithEffect(gl, "gunUpgrades_weapon","intro");
        	
        	
        	//Buy menu
        	gl.glPushMatrix();
        	if(_iPad&&!_iPod4){
        		gl.glTranslatef(-144.0f*ratio.x, -42.0f*ratio.y, 0.0f);
        	}
        	else{
        		gl.glTranslatef(-100.0f*ratio.x, -42.0f*ratio.y, 0.0f);
        	}   
        	
        	updateTexturesWithEffect("intro", "shop_gunShop_buyMenu");
        	
        	
        	drawTexturesWithEffect(gl, "intro", "shop_gunShop_buyMenu", 0);
        	
        	//stat labels
        	gl.glPopMatrix();
        	// Labels are rotated 270 degrees to match the rotated shop layout.
        	drawText(gl, "accur.", new PointF(193.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "dmg.", new PointF(166.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "f.rate", new PointF(139.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
        	drawText(gl, "reload.", new PointF(112.0f*ratio.x, 629.0f*ratio.y), Types.Alignment.aLeft, 255, 255, 255,1, 0.6f,270.0f);
    	
            gl.glPushMatrix();
            gl.glTranslatef(170.0f*ratio.x, 743.0f*ratio.y, 0);
            gl.glRotatef(270.0f, 0, 0, 1);
            ((AngelCodeFont) fonts.elementAt(2)).drawStringAt_text_alignment(gl, new PointF(0, 0), _weapons.elementAt(selectedWeapon).weaponName(), Types.Alignment.aCenter);
            gl.glPopMatrix();
    		
            ((AngelCodeFont) fonts.elementAt(0)).drawStringAt_text_alignment(gl, new PointF(94.0f*ratio.x, 880.0f*ratio.y), "OVERKILL", Types.Alignment.aLeft);
            
            // The capture is taken on the first frame the card is drawn, after this frame's
            // content is already rendered. At frame 10 capture mode ends and the confirmation
            // alert is shown.
            captureIndex++;
            if(captureIndex==1){
            	captureToPhotoAlbum(gl);
            }
            else if(captureIndex>=10){
            	captureIndex = 0;
            	_capture = false;
            	 UIAlertView.initWithTitle(_context, "Weapon captured!", "Your weapon picture has been stored in Gallery. Share it on Facebook, via email or show it to your friends!", this, "Ok").show();  
            	 updateTexturesAndTexts();
            }
    	}
    	
    	
        // Code 1 goes to the menu and code 2 goes to the camp. outDelay makes at least one frame
        // pass before the transition starts.
        if(performDelayedAction>0){     
        	
        	if(outDelay>=1){
        		if(performDelayedAction==1){
        			toMenu();
        		}
        		if(performDelayedAction==2){
        			refreshWaitingTime(gl);
        			toCamp();
        			performDelayedAction = 0;
        		}
        	}
        	outDelay++;
        	
        	gl.glPopMatrix();
        
        	if(_iPad&&!OverkillActivity.is_hdDevice()){
            	
        		gl.glLoadIdentity();
            }
            if(_iPad&&!_iPod4){
           
            	if(OverkillActivity.is_hdDevice()){
            		gl.glPushMatrix();
            		gl.glTranslatef(0, -hdDevice_stripeSize_height/2, 0);
            		// Undoes the 1.13 stretch for the overlay. For example, deviceHeight 1280 and
            		// screenHeight 1024 give 1280 / 1157.12 ≈ 1.106.
            		float a = deviceHeight/(screenHeight*1.13f);
        	    	gl.glScalef(a, a, 0);
    				// The overlay x position depends on the device: 384 on iPad, 320 on iPod4, 342
    				// otherwise.
    				_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
    				gl.glPopMatrix();
            	}else{
            		_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
            	}
            	
			
			}
			else if(_iPod4){
				_texture[5].drawAtPoint(gl,new PointF(320.0f*ratio.x, 512.0f*ratio.y));
			}
			else{
				_texture[5].drawAtPoint(gl,new PointF(342.0f*ratio.x, 512.0f*ratio.y));
			}
        
        }
        else if(performDelayedAction==0){
        	if(_iPad&&!OverkillActivity.is_hdDevice()){
            	
        		gl.glLoadIdentity();
            }
        	gl.glPopMatrix();
        	 if(_iPad&&!_iPod4){
           	 
             	if(OverkillActivity.is_hdDevice()){
             		gl.glPushMatrix();
             		gl.glTranslatef(0, -hdDevice_stripeSize_height/2, 0);
             		float a = deviceHeight/(screenHeight*1.13f);
         	    	gl.glScalef(a, a, 0);
    				_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
    				gl.glPopMatrix();
             	}else{
             		_texture[5].drawAtPoint(gl,new PointF(384.0f*ratio.x, 512.0f*ratio.y));
             	}
     			
     		}
         	else if(_iPod4){
     			_texture[5].drawAtPoint(gl,new PointF(320.0f*ratio.x, 512.0f*ratio.y));
     		}
     		else{
     			_texture[5].drawAtPoint(gl,new PointF(342.0f*ratio.x, 512.0f*ratio.y));
     		}
        	 if(WebViewTestActivity.isLoaded()){
             	multiplayerTextures[7].drawAtPoint(gl, new PointF(70.0f*ratio.x, 150.0f*ratio.y));  
             	gl.glPushMatrix();
             	gl.glRotatef(-90, 0, 0, 1);
             	// From here on, coordinates are in unscaled design units.
             	gl.glScalef(ratio.x, ratio.y,1);
             	
             	
             	drawRectangle(gl, new CGRect(-795.0f, 120.0f,  590.0f, 100.0f), 0, 0, 0,0.8f);
             	
             	gl.glTranslatef(-500.0f, 190.0f, 0);
             	if(!_iPad || _iPod4){
             		// Phone layouts draw the waiting indicator at double size.
             		gl.glScalef(2.0f, 2.0f, 2.0f);
             	}
             	
             	// Steps through textures 8, 9 and 10 as the whole-number part of the media time
             	// advances.
             	switch((int) Multiplayer.sharedMultiplayer().currentMediaTime() % 3){
             	case 0:
                 	multiplayerTextures[8].drawAtPoint(gl, new PointF(0, 0));
                 	break;
                 case 1: 
                 	multiplayerTextures[9].drawAtPoint(gl, new PointF(0, 0));
                 	break;
                 case 2:
                 	multiplayerTextures[10].drawAtPoint(gl, new PointF(0, 0));
                 	break;
             	}
                 
             	if(MultiplayerWebAccount.sharedMultiplayerWebAccount().isRandomMatch()){
             		// The random-match label sits 20 units lower, or 40 on iPad, and is drawn at
             		// half scale.
             		gl.glTranslatef(0.0f, -20.0f, 0);
             		if(_iPad&&!_iPod4){
                 		
                 		gl.glTranslatef(0.0f, -20.0f, 0);
                 	}
             		gl.glScalef(0.5f, 0.5f,1.0f);
             		multiplayerTextures[11].drawAtPoint(gl, new PointF(0, 0));
                 	
             	}
             	gl.glPopMatrix();
             }
        }
        // While counting down, a dim backdrop is drawn. At 1 the Killpedia is shown.
        if(killpediaWillShow>1&&!killpediaShowing){
        	killpediaWillShow--;
        	
        	
        	drawRectangle(gl, new CGRect(0.0f, 512.0f, 2000.0f, 2000.0f), 0, 0, 0,0.5f);
        	
        }
        if(killpediaWillShow==1&&!killpediaShowing){
        	// Created lazily on first use and reused on later openings.
        	if(killpedia==null){
    			killpedia = new Killpedia();
    			killpedia.init(gl, deviceType, false, _iPad,_iPod4,  0.0f, 0.0f, deviceHeight, ratioFloat,new PointF(0.0f,0.0f),1.0,new PointF(500.0f,500.0f));
    		}
        	
        	killpediaWillShow = 0;
        	killpediaShowing = true;
        	// The first-run mode is used until the killPediaShowed key is set.
        	if(!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
        		killpedia.setFirstRun(true);
        	}
        
        }
        
        if(killpediaShowing){
        	killpedia.draw(gl,true);
        }
        
        // Restores standard alpha blending for whatever is drawn next.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        if(!weaponEditor){
         }
        
        //check low performance
        if(NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture")==false&&NSUserDefaults.standardUserDefaults().boolForKey("detectionCompleted")==false&&OverkillActivity.lowSizeTextureLocked==false){
			
			fps_frames++;
			long time = System.currentTimeMillis();
			long timeInterval = (long) (time-fps_startInterval);
			// Frames are counted in windows of at least one second.
			if(timeInterval>=1000){
				Log.d("","hovno SHOP FPS "+fps_frames+" timeInterval "+ (System.currentTimeMillis()-fps_startInterval));
				// An alert on screen restarts the slow-window count.
				if(OverkillActivity.showingAlertView)fps_showCount = 0;
				// Every window increments fps_showCount; -1 means the warning was already shown.
				// Starting from 0, six consecutive windows under 20 frames raise the restart
				// warning.
				if(fps_showCount>4&&fps_showCount!=-1&&fps_frames<20){
					fps_showCount = -1;
					UIAlertView cal = UIAlertView.initWithTitle(_context, " Warning", "Your performance is low, game will restart in standard resolution.", this, "Restart Overkill");
					// The tag lets the delegate callback identify the restart alert.
					cal.tag = 77;
			        cal.show();
				}
				else if(fps_frames>=20){
					
					// One window of 20 or more frames ends detection for good, so this check stops
					// running.
					NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
					NSUserDefaults.standardUserDefaults().synchronize();
				}
				if(fps_showCount>-1)fps_showCount++;
				fps_frames = 0;
		
				fps_startInterval = System.currentTimeMillis();
			}
        	
		}
    }
}

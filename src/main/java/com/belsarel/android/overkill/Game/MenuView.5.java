package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.openfeint.api.ui.Dashboard;
import com.torvotec.utils.facebook.FBUtils;

import javax.microedition.khronos.opengles.GL10;

public class MenuView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
	static float ratio;
	static PointF screenShift;
	boolean _iPod4;
	Context _context;
	private int loadedPercent;
	
	public int loadedPercent() {
	    return loadedPercent;
	}
	
	boolean showLoading;
	public boolean showLoading() {
		return showLoading;
	}
	String code;
	
	static public float deviceHeight;
	static public float stripeSize_height;
	
	Options options;
	
	MedalStore medalStore;
	
	DailySurprise dailySurprise = null;
	
	PointF awardScrollOffset = new PointF(0,0);
	
	PointF touchStarted;
	PointF tapPosition;
	float tapTime;
	int armyItemPressed;
	
	int menuButtonClicked;
	boolean scrollTouching;
	
	int _storeTab;
	public int _state; //0 = Main Menu, 1=Shop, 2=Army , 3=PlayGame, 4=new game, 5=options
	int outto;
	boolean _iPad;
	public int outto () {
		return outto;
	}
	
	int okMedals;
	
	public void placeTexture(GL10 gl, Texture2D t, PointF pos) {
		placeTexture( gl, t,  pos,  0.0f,  new PointF(1,1) );
	}
	public void placeTexture(GL10 gl, Texture2D t, PointF p, float angle) {
		placeTexture( gl, t,  p,  angle,  new PointF(1,1) );
	}
	public void placeTexture(GL10 gl, Texture2D t, PointF p, float angle, PointF scale ) {
		placeTexture(gl, t, p, angle, scale, Types.Alignment.aRight, new Color4(1,1,1,1));
	}
	
	/**
	 * Push and pop keep this texture's transform from leaking into later draws. The colour sits
	 * outside the matrix stack, so it is reset to white by hand.
	 */
	public void placeTexture(GL10 gl, Texture2D t, PointF p, float angle, PointF scale, Types.Alignment a, Color4 color) {
		gl.glPushMatrix();
		gl.glTranslatef(p.x, p.y, 0);
		gl.glRotatef(angle, 0,0,1);
		gl.glScalef(scale.x, scale.y, 0);
		gl.glColor4f(color.r, color.g, color.b, color.a);
		
		if(a!=Types.Alignment.aRight) {
			t.drawAtPoint(gl, new PointF(0,0), a);
		}else {
			t.drawAtPoint(gl, new PointF(0,0));
		}
		gl.glPopMatrix();
		gl.glColor4f(1, 1, 1, 1);
	}
	
	public void placeTexture(GL10 gl, Texture2D t, PointF p, PointF scale) {
		placeTexture(gl, t,  p,  0,  scale );
	}
	
	public void publishStream() {
		   Bundle params = new Bundle();
	       params.putString("link", "http://link.example/game-ios");
	       params.putString("picture", "http://media.example/media/game_logo.gif");
	       params.putString("description", "In the near future the world has collapsed. You have been hired as a mercenary to fight against the enemy. Be paid for everything you kill and destroy! Buy new weapons or upgrade the current ones. 14 weapons (incl. AK-47, M4, SCAR, RPG) with upgradable Scopes, Stocks, Cartridges, Barrels and other attachments gives you over 100 combinations! Fight through 100 waves and 5 extra Hell waves in 5 locations. All of this for FREE on your Android device, iPad or iPhone from Example Studios! Download here: http://link.example/game-android for Android or http://link.example/game-ios for iOS. Enter this code: " + code + " in MEDAL STORE!");
	       params.putString("name", "Download Overkill for iPhone, iPad or Android for FREE and receive a bonus!");
	       params.putString("user_message_prompt", "Share on Facebook");
	       FBUtils.getInstance().showWallPostDialog(_context, params, null);
	}
	
	public void saveMedals() {
		NSUserDefaults.standardUserDefaults().setInteger(okMedals, "okMedals");
    	NSUserDefaults.standardUserDefaults().synchronize();
	}
	
	/**
	 * Changes the passed point in place and returns that same object, so callers' arrays see the
	 * converted y.
	 */
	public PointF setTouchLocation(PointF t) {
		if(OverkillActivity.is_hdDevice()) {
			// remove the stripe and rescale to the 1024 high game space
			float r = (stripeSize_height/deviceHeight)*1024;
			
			// Drops half the stripe and flips y. Example: deviceHeight 800, stripeSize_height 100
			// gives r = 128; a raw y of 100 becomes 1024 - 100 - 64 = 860.
			t.y = 1024-t.y-r/2;
			// Stretches the remaining 1024 - r span back to 1024, so 860 becomes about 983 in that
			// example. r must stay below 1024 or this divides by zero or flips sign.
			t.y *= (1024/(1024-r));
			
		}else {
			if(_iPad) {
				t.y = 1024-t.y;
			}else {
				t.y = 480 - t.y;
			}
		}
		return t;
	}
	
	public void touchesBegan(PointF touches[]) {
		
		
		for(int i=0; i<touches.length; i++) {
			PointF t = touches[i];
			t = setTouchLocation(t);
			tapPosition =t; 
			tapTime = 0.25f;
			// Stops handling this and every later touch while the daily surprise is drawing,
			// though tapPosition and tapTime are already set for this touch.
			if(dailySurprise!=null&&dailySurprise.isDrawing()) break;
			
			// The first matching rect wins. The options rect (155 to 255) overlaps achievements
			// (235 to 315), so checking achievements first gives it the 235 to 255 band.
			switch(_state) {
			case 0:
				if(isInRect(new CGRect(555, 480, 102, 960),t, true)) {
					menuButtonClicked = 0;
					break;
				}
				if(isInRect(new CGRect(555, 0, 102, 480),t, true)) {
					menuButtonClicked = 1;
					break;
				}
				// army
				if(isInRect(new CGRect(475, 286, 80, 442),t, true)) {
					menuButtonClicked = 2;
					break;
				}
				
				// stats
				if(isInRect(new CGRect(395, 286, 80, 442),t, true)) {
					menuButtonClicked = 3;
					break;
				}
				// leaderboard
				if(isInRect(new CGRect(315, 286, 80, 442),t, true)) {
					menuButtonClicked = 4;
					break;
				}
				// achievm
				if(isInRect(new CGRect(235, 286, 80, 442),t, true)) {
					menuButtonClicked = 5;
					break;
				}
				
				// options
				if(isInRect(new CGRect(155, 286, 100, 442),t, true)) {
					menuButtonClicked = 6;
					break;
				}
				break;
			
			case 1:
			case 2:
			case 3:
			case 4:
				// remember where a touch inside the scrollable area started
				if( (isInRect(new CGRect(0, 0, 600, 1024),t, true)&&(_state==1||_state==3||_state==4)) ||
						(isInRect(new CGRect(200, 0, 500, 1024),t, true)&&_state==2) ) touchStarted = t;
				break;
				
			case 5: //options
				if(options != null) options.touchesBegan(t);
				break;
			}
			
			
			
			// Item presses are tested only on store tab 0 while in the army state.
			switch(_storeTab) {
			case 0:
				if(_state == 2) {

					for(int j = 0; j<medalStore.itemsCount(); j++) {
						PointF itemLocation = new PointF(0,0);
						// Even items sit on the y 819 row and odd items on the 335 row. On iPad,
						// item 3 lands at x = 810 - 128*ratio.
						if(j%2==0) {
							itemLocation.y = 819;
						}else {
							itemLocation.y = 335;
						}
						
						if(_iPad && !_iPod4) 
							itemLocation.x = 810 - (int)(j/2)*128*ratio;
						else
							itemLocation.x = 566 - j/2.0f*128 - screenShift.x/2.0f;
						
						// Touches left of 160*ratio never select an item.
						if(t.x> 160*ratio)
							if(isInRect(new CGRect(itemLocation.x-awardScrollOffset.x*(1/ratio), itemLocation.y-335, 120, 480),t, true)) {
								// An item isn't picked while a scroll drag is active.
								if(!scrollTouching) 
									armyItemPressed=j; 
							}
					}
				}
				break;
			case 1:
				
				break;
			}

		}

	}
	
	public void touchesCancelled(PointF touches[]) {
		
	}
	
	public void showAchievements() {
		
	}
	
	public void showLeaderboard() {
		Dashboard.openLeaderboards();
	}
	
}

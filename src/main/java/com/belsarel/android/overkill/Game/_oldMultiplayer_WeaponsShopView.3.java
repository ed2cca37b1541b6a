/*
 * Draws the weapons-shop screen with OpenGL ES from three shared tables: Foundation entries per
 * group, their textures, and Effect lists keyed by group and common key. Each drawn entry sums the
 * effect offsets, alpha and scale with its own values, then draws a texture, a special case (gamut
 * or weapon parts), or text. Separate helpers fill the five-level table from saved defaults and
 * rank thresholds, load the shop's sound effects, and save a PNG screenshot of the current frame
 * to external storage.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.AngelCodeFont;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {
	SingletonSoundManager sharedSoundManager;
	
	/**
	 * Maps a group key to a Vector whose elements are cast to Texture2D and indexed by
	 * Foundation.textureIndex().
	 */
	public Hashtable<String,Object> dShopTextures;
	Hashtable<String,Vector<Foundation>> dShopTexValues;
	/**
	 * Keyed by groupKey + "_" + commonKey, the same string drawTexturesWithEffect builds to look
	 * up effects.
	 */
	Hashtable<String,Vector<Effect>> dShopEffects;
	
	Context _context;
	
	Vector<Object> fonts;
	
	int totalScore;
	
	/**
	 * Scales design coordinates to screen pixels on x and y; every translation in the draw code
	 * multiplies by it.
	 */
	public PointF ratio = new PointF(0.0f, 0.0f);
	
	NSUserDefaults defaults;
	
	/**
	 * Subtracted from the scaled x of each translation, so the whole shop layout slides
	 * horizontally.
	 */
	public float screenShift;
	
	int selectedWeapon;
	int selectedPart;
	/**
	 * One-based: loadLevelInfo marks levelInfo[selectedCamp - 1] as selected.
	 */
	int selectedCamp;
	
	Vector<Weapon> _weapons;
	
	/**
	 * Loading progress counter; loadSounds adds 9 when it finishes.
	 */
	int loadedPercent;
	
	int effectsCycleCounter;
	
	
	
	private void captureToPhotoAlbum(GL10 gl)
	{
		int w = DeviceInfo.getInstance().getDisplayWidth(); int h = DeviceInfo.getInstance().getDisplayHeight();
		int size = w * h;
		// Four bytes per pixel for GL_RGBA/GL_UNSIGNED_BYTE, so a 480x320 screen needs 614400
		// bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(size * 4);
		bb.order(ByteOrder.nativeOrder());
		gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
		int b[] = new int[size];
		// Each RGBA byte quad becomes one int in native order. On a little-endian device that int
		// reads as A,B,G,R, so red and blue arrive swapped and are corrected below.
		bb.asIntBuffer().get(b);

		// GL rows come bottom-up, so the bitmap is filled with a negative stride
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		    // Offset size - w starts at the last GL row. With w=4, h=2, bitmap row 0 takes b[4..7]
		    // and row 1 takes b[0..3].
		    bitmap.setPixels(b, size - w, -w, 0, 0, w, h);
		    
		    short[] pixels = new short[size];
		    ShortBuffer sb = ShortBuffer.wrap( pixels );
		    bitmap.copyPixelsToBuffer( sb );
		    // swap the red and blue channels of each RGB565 pixel
		    for(int i = 0; i < size; i++) {
		    	short s = pixels[i];
		    	// Worked case: pure red 0xF800 gives (0 << 11) | 0 | (0xF800 >> 11) = 0x001F, so
		    	// the 5-bit field moves from the top bits to the bottom and green stays in place.
		    	pixels[i] = (short) (((s & 0x1f) << 11) | (s & 0x7e0) | ((0xf800 & s) >> 11));
		    }
		    ((Buffer) sb).rewind();
		    bitmap.copyPixelsFromBuffer( sb );
		    
		    try {
		    	File folderOverkill = new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
	            boolean success = true;
	            if (!folderOverkill.exists()) {
	                success = folderOverkill.mkdir();
	            }
	            // A failed mkdir is only logged; the write below is still tried and any exception
	            // from it is swallowed by the catch.
	            if (!success) {
	                 Log.d("ERR", "problem making directory");
	            }
		    	// The saved counter gives each file a unique name such as screenshot0.png,
		    	// screenshot1.png.
		    	int screenshotCounter = NSUserDefaults.standardUserDefaults().integerForKey("screenshotCounter");
		    		FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "overkill" + File.separator + "screenshot" + screenshotCounter + ".png");		    
			        bitmap.compress( Bitmap.CompressFormat.PNG, 100, fos );
			        fos.flush();
			        fos.close();
			        
			        // Only reached after the file is written, so an exception reuses the same
			        // counter on the next capture.
			        NSUserDefaults.standardUserDefaults().setInteger( screenshotCounter + 1, "screenshotCounter");
			        NSUserDefaults.standardUserDefaults().synchronize();
		    	
			        // The MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to
			        // pick up the new screenshot.
			        OverkillActivity.instance.sendBroadcast(new Intent(
					        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					        Uri.fromFile(new File(folderOverkill, "screenshot" + screenshotCounter + ".png"))));
		    	
			        } catch ( Exception ex ) {
			    
			        }
	}
	
	
	
	private void drawTexturesWithEffect(GL10 gl, String commonKey, String groupKey)
	{
		// -100 means no selection: every entry in the group is drawn.
		drawTexturesWithEffect(gl, commonKey, groupKey, -100);
	}
	
	/**
	 * With selectedTexture above -100, it indexes the group's Foundation vector, and only entries
	 * sharing that entry's textureIndex are drawn. The two-argument overload is the unfiltered
	 * call.
	 */
	private void drawTexturesWithEffect(GL10 gl, String commonKey, String groupKey, int selectedTexture)
	{
		PointF offsetPos = new PointF(0,0);
		
		float alph = 0.0f;
		float scl = 0.0f;
		
		String stringText;
		Color color;
		float rotation;
		
		String keyText = groupKey+"_"+commonKey;
		
		int selectedTextureCounter = 0;
		
		if( selectedTexture > -100 )
		{
			selectedTextureCounter = dShopTexValues.get(groupKey).elementAt(selectedTexture).textureIndex();
		}
		
		Vector<Foundation> pVector = dShopTexValues.get(groupKey);
		
		if(pVector!=null)
		{
			for(int i=0;i<pVector.size();i++){
				Foundation pFound = pVector.elementAt(i);
				
				int textureIndex = pFound.textureIndex();
				
				if( selectedTexture > -100 && textureIndex != selectedTextureCounter )
				{
					continue;
				}
				
				// A negative index marks a special entry with no texture, so tex stays null.
				Texture2D tex = textureIndex < 0 ? null : (Texture2D) ((Vector<Object>)dShopTextures.get(groupKey)).elementAt( textureIndex );
				
				if( pFound.isDrawTexture() )
				{
					// Reset per entry, because the effect and entry values are added onto these
					// sums.
					offsetPos = new PointF(0,0);
					alph = 0.0f;
					scl = 0.0f;
					
					Vector<Effect> pEffV = dShopEffects.get(keyText);
					if(pEffV!=null){
						for(Effect pEff : pEffV)
						{
							offsetPos.x += pEff.position().x;
							offsetPos.y += pEff.position().y;
							alph += pEff.alpha();
							scl += pEff.scale();
							// Counts one step for each effect applied to each drawn entry.
							effectsCycleCounter++;
						}
					}
					
					// The entry's own alpha and scale add to the effect sums. For example, effects
					// giving 0.3 plus an entry alpha of 0.5 yield 0.8.
					alph += pFound.alpha();
					scl += pFound.scale();
					
					stringText = pFound.stringText();
					color = pFound.color();
					rotation = pFound.rotation();
					int fontNumber = pFound.font();
					
					offsetPos.x += pFound.relativePosition().x;
					offsetPos.y += pFound.relativePosition().y;
					
					gl.glPushMatrix();
					
					gl.glTranslatef(offsetPos.x * ratio.x - screenShift, offsetPos.y * ratio.y, 0);
					gl.glRotatef(rotation, 0,0,1);
					// Below full opacity, blending uses source alpha; at 1 or more it uses GL_ONE
					// for the source, which suits textures with premultiplied alpha.
					if(alph<1.0f)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					else
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					//
					// draw texture
					//
					if("".equals(stringText)){
					   // Scale and tint are applied only for non-text entries; text paths set
					   // their own scale and colour.
					   gl.glScalef(scl, scl, 0);
					   gl.glColor4f(1.0f, 1.0f, 1.0f, alph);
					}
					
					// special cases
					
					if( textureIndex < 0 )
					{
						if( textureIndex == -1 )
						{
							// -1 draws the gamut at the entry's position.
							drawGamut(gl, pFound.position());
						}
						if( textureIndex == -2 )
						{
							// -2 draws the parts of the currently selected weapon; _weapons must
							// hold an element at selectedWeapon.
							_weapons.elementAt(selectedWeapon).drawParts( gl, selectedPart, selectedWeapon );
						}
						
					}
					else if("".equals(stringText)){
						gl.glTranslatef(pFound.position().x * ratio.x - screenShift, pFound.position().y * ratio.y, 0);
						if( tex != null )
							tex.drawAtPoint(gl, new PointF(0,0));
					}else{
						// Pops and re-pushes to drop the rotation applied above, so text is
						// positioned from a fresh matrix using the offset and the entry position.
						gl.glPopMatrix();
						gl.glPushMatrix();
						
						gl.glTranslatef(offsetPos.x * ratio.x - screenShift, offsetPos.y * ratio.y, 0);
						gl.glTranslatef(pFound.position().x * ratio.x - screenShift, pFound.position().y * ratio.y, 0);
						if( pFound.isUsedEasyGlyph() )
						{
							//
							// draw text with number font
							//
							
							if( !pFound.isNumber() )
							{
								drawText(gl, stringText, new PointF((float)-15*ratio.x,(float)5 * ratio.y ), pFound.align(), color.red, color.green, color.blue, alph, scl, rotation);
							}
							else
							{
								// Maps the alignment to the number drawer's sign: aLeft gives -1,
								// aCenter gives 0, and anything else gives 1.
								int align = 1;
								if( pFound.align() == Types.Alignment.aLeft )
									align = -1;
								else
								if( pFound.align() == Types.Alignment.aCenter )
									align = 0;
								
								// "/" is drawn as plain text because Integer.parseInt would throw
								// on it.
								if( stringText.equals("/") )
								{
									drawText(gl, stringText, new PointF((float)-15*ratio.x,(float)5 * ratio.y ), pFound.align(), color.red, color.green, color.blue, alph, scl, rotation);
								}
								else
									drawMultidigitNumber(gl, Integer.parseInt( stringText), new PointF((float)-15*ratio.x, (float)11 * ratio.y), align, color.red, color.green, color.blue, alph, scl, 3, (int)(32 * ratio.x), false, false, false);
									
									
							}
						}
						else
						{
							//
							// draw text with angel code font
							//
							gl.glRotatef(rotation, 0,0,1);
							gl.glScalef(scl, scl, 0);
							// Colour components are stored on a 0–255 scale and are divided to get
							// GL's 0–1 range; 255 gives 1.0.
							gl.glColor4f(color.red/255.0f, color.green/255.0f, color.blue/255.0f, alph);
							((AngelCodeFont)fonts.elementAt(fontNumber)).drawStringAt_text_alignment(gl, new PointF(0,0), stringText, pFound.align());
						}
						
						gl.glPopMatrix();
					}
					
					
					
					
					// Restores opaque white so later draws are not tinted or faded by this entry.
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					gl.glPopMatrix();
				}
			}
		}
	}
	
	
	
	
	
	
	/**
	 * Filled elsewhere; loadLevelInfo reads rank[5], rank[7], rank[9] and rank[11], so those
	 * entries must be set before it runs.
	 */
	Rank[] rank = new Rank[30];
	
	LevelInfo[] levelInfo = new LevelInfo[5];
	
	/**
	 * Needs defaults and selectedCamp set first.
	 */
	private void loadLevelInfo()
	{
		//
		// init levels
		//
		for(int i=0;i<levelInfo.length;i++)
		   levelInfo[i] = new LevelInfo();
		
		levelInfo[0].locked			  = true;
		levelInfo[0].name             = "T-HOUSE";
		levelInfo[0].selected         = selectedCamp == 1;
		levelInfo[0].medalsToUnlock   = 0;
		levelInfo[0].pointsToUnlock	  = 0;
		levelInfo[0].wavesCompleted   = defaults.integerForKey("wavesCompleted_camp1");
		levelInfo[0].waveSelected     = defaults.integerForKey("waveSelected_camp1");
		// Fallback chain for the chosen wave: the saved choice, else the completed count, else 1.
		// For example, 0 saved with 3 completed gives 3; 0 and 0 gives 1.
		if(levelInfo[0].waveSelected <= 0)
		   levelInfo[0].waveSelected  = defaults.integerForKey("wavesCompleted_camp1");
		if(levelInfo[0].waveSelected <= 0)
		   levelInfo[0].waveSelected = 1;

		levelInfo[1].locked			  = !defaults.boolForKey("level2_unlocked");
		levelInfo[1].name 		   	  = "DOCKYARD";
		levelInfo[1].selected  		  = selectedCamp == 2;
		levelInfo[1].medalsToUnlock	  = 10;
		levelInfo[1].pointsToUnlock	  = 0;
		levelInfo[1].wavesCompleted   = defaults.integerForKey("wavesCompleted_camp2");
		levelInfo[1].waveSelected     = defaults.integerForKey("waveSelected_camp2");
		if(levelInfo[1].waveSelected <= 0)
		  levelInfo[1].waveSelected   = defaults.integerForKey("wavesCompleted_camp2");
		if(levelInfo[1].waveSelected <= 0)
		  levelInfo[1].waveSelected = 1;
		
		levelInfo[2].locked			  = !defaults.boolForKey("level3_unlocked");
		levelInfo[2].name 		   	  = "LOST CITY";
		levelInfo[2].selected  		  = selectedCamp == 3;
		levelInfo[2].medalsToUnlock	  = 10;
		levelInfo[2].pointsToUnlock	  = 0;
		levelInfo[2].wavesCompleted   = defaults.integerForKey("wavesCompleted_camp3");
		levelInfo[2].waveSelected     = defaults.integerForKey("waveSelected_camp3");
		if(levelInfo[2].waveSelected <= 0)
		  levelInfo[2].waveSelected   = defaults.integerForKey("wavesCompleted_camp3");
		if(levelInfo[2].waveSelected <= 0)
		  levelInfo[2].waveSelected = 1;
		
		levelInfo[3].locked			  = !defaults.boolForKey("level4_unlocked");
		levelInfo[3].name 		   	  = "BASE ABAL";
		levelInfo[3].selected  		  = selectedCamp == 4;
		levelInfo[3].medalsToUnlock	  = 10;
		levelInfo[3].pointsToUnlock	  = 0;
		levelInfo[3].wavesCompleted   = defaults.integerForKey("wavesCompleted_camp4");
		levelInfo[3].waveSelected     = defaults.integerForKey("waveSelected_camp4");
		if(levelInfo[3].waveSelected <= 0)
		  levelInfo[3].waveSelected   = defaults.integerForKey("wavesCompleted_camp4");
		if(levelInfo[3].waveSelected <= 0)
		  levelInfo[3].waveSelected = 1;
		
		levelInfo[4].locked			  = !defaults.boolForKey("level5_unlocked");
		levelInfo[4].name 		   	  = "ZONE 11D";
		levelInfo[4].selected  		  = selectedCamp == 5;
		levelInfo[4].medalsToUnlock	  = 15;
		levelInfo[4].pointsToUnlock	  = 0;
		levelInfo[4].wavesCompleted   = defaults.integerForKey("wavesCompleted_camp5");
		levelInfo[4].waveSelected     = defaults.integerForKey("waveSelected_camp5");
		if(levelInfo[4].waveSelected <= 0)
		  levelInfo[4].waveSelected   = defaults.integerForKey("wavesCompleted_camp5");
		if(levelInfo[4].waveSelected <= 0)
		  levelInfo[4].waveSelected = 1;
		
		// Levels 1 to 4 also unlock by score. Example: rank[5].exp = 1000 and totalScore = 1200
		// give exp = -200, which unlocks levelInfo[1] even if level2_unlocked is false.
		int exp=0;
		for(int i=1;i<5;i++)
		{
			switch(i)
			{
				case 1: exp = rank[5].exp - totalScore; break;
				case 2: exp = rank[7].exp - totalScore; break;
				case 3: exp = rank[9].exp - totalScore; break;
				case 4: exp = rank[11].exp - totalScore; break;
			}
			
			if( exp <= 0 )
			{
				levelInfo[i].locked = false;
				// The per-level flag keeps the unlock alert to one showing; the level itself is
				// unlocked on every call while the score qualifies.
				if( !NSUserDefaults.standardUserDefaults().boolForKey("level"+i+"_pointsReached_AlertShowed") )
				{
					UIAlertView.initWithTitle( _context, "Level "+levelInfo[i].name+" unlocked", "You unlocked new level! Check out LEVEL tab on the left", this, "Ok" ).show();
					NSUserDefaults.standardUserDefaults().setBool(true, "level"+i+"_pointsReached_AlertShowed");
					NSUserDefaults.standardUserDefaults().synchronize();
				}
			}
		}
	}

	private void  loadSounds()
	{
		//
		//--------------------------------
		//	load sounds
		//--------------------------------
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		
		// The first argument is the key used to play the sound later and the second is the wav
		// resource name; the last value is its sample rate.
		sharedSoundManager.loadSoundWithKey("scope_in", "galil_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("scope_out", "galil_clipout", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("cart_in", "m4a1_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("cart_out", "m4a1_clipout", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("barell", "m4a1_jenn_in", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("mouth_in", "mac10_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("mouth_out", "mac10_clipout", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("stock_in", "m4a1_silencer_on", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("stock_out", "m4a1_silencer_off", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("buyAmmo", "generic_shot_reload", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("buyWeapon", "DropChips", "wav", 44100);
		
		sharedSoundManager.loadSoundWithKey("click_03", "click_03", "wav", 44100);
		sharedSoundManager.loadSoundWithKey("click_02", "click_02", "wav", 44100);
		
		sharedSoundManager.loadSoundWithKey("click_05", "click_05", "wav", 44100);
		
		loadedPercent += 9;
	}
	
	
}

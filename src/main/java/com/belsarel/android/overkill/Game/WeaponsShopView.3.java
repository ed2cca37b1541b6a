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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class WeaponsShopView
implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
	
	Vector<Weapon> _weapons;
	Hashtable<String, Vector<Effect>> dShopEffects;
	Hashtable<String, Vector<Foundation>> dShopTexValues;
	public Hashtable<String, Object> dShopTextures;
	NSUserDefaults defaults;
	int effectsCycleCounter;
	Vector<Object> fonts;
	int loadedPercent;
	
	public float screenShift;	
	
	int selectedCamp;
	int selectedPart;
	int selectedWeapon;
	SingletonSoundManager sharedSoundManager;
	int totalScore;
	int totalWeapon;
	int totalWeaponBtns;
	boolean touchLocked;
	boolean touchToWeaponTable;
	boolean touch_began;

	int unlockingLevel;
	
	int upgBtnCounter;
	
	int viewRenderbuffer, viewFramebuffer;
	
	int weaponBtnsCounter;
	PointF weaponBtnsPosition;
	int weaponCounter;
	boolean weaponEditor;
	boolean weaponEditor_upgradePart;
	Integer weaponID;
	int weaponPart;
	float weaponTable_arrowDOWN_scale;
	float weaponTable_arrowDOWN_scaleInverter;
	boolean weaponsEffectEnded;
	boolean zoomIn;
	float zoomWeapon;
	int delayedAction = 0;
	public PointF ratio = new PointF(0.0f, 0.0f);
	Texture2D[] _texture = new Texture2D[31];
	Texture2D[] _characters = new Texture2D[1];
	public Vector<Texture2D> tPartMark = new Vector<>();
	Texture2D[] tNumber8 = new Texture2D[10];
	Texture2D[] tNumber8B = new Texture2D[10];
	Texture2D[] tNumber10 = new Texture2D[10];
	Texture2D[] tNumber10B = new Texture2D[10];
	Texture2D[] tNumber12 = new Texture2D[10];
	Texture2D[] tNumber12B = new Texture2D[10];
	Texture2D[] tNumber14 = new Texture2D[10];
	Texture2D[] tNumber14B = new Texture2D[10];
	Texture2D[] tNumber16 = new Texture2D[10];
	Texture2D[] tNumber16B = new Texture2D[10];
	Texture2D[] tNumber18 = new Texture2D[10];
	Texture2D[] tNumber18B = new Texture2D[10];
	Texture2D[] tNumber20 = new Texture2D[10];
	Texture2D[] tNumber20B = new Texture2D[10];
	Texture2D[] tNumber26 = new Texture2D[10];
	Texture2D[] tNumber26B = new Texture2D[10];
	float[] busyDurationArray = new float[10];
	Rank lowerRank = new Rank();
	Rank higherRank = new Rank();
	Rank[] rank = new Rank[30];
	LevelInfo[] levelInfo = new LevelInfo[5];
	PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);
	PointF touchStarted = new PointF(0.0f, 0.0f);
	PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);
	
	final float ipadScaleRatio;
	final float ipadShift;
    
	Context _context;
	
	public WeaponsShopView(Context context)
	{
		ipadScaleRatio = 1.13f;
		ipadShift = 51.0f;
		
		// Every rank slot is allocated so loadLevelInfo can read rank[5] through rank[11] without
		// null checks.
		for (int i=0; i<rank.length; ++i)
			rank[i] = new Rank();
		
		_context = context;
	}
	
    private void captureToPhotoAlbum(GL10 gl)
	{
		int width = DeviceInfo.getInstance().getDisplayWidth();
		int height = DeviceInfo.getInstance().getDisplayHeight();

		// Four bytes per pixel for GL_RGBA/GL_UNSIGNED_BYTE; a 480x320 display needs 614400 bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect((width*height)*4);
		buffer.order(ByteOrder.nativeOrder());
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		int pixelsBuffer[] = new int[width*height];
		buffer.asIntBuffer().get(pixelsBuffer);
		buffer = null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		// The offset (width*height)-width starts at the last row and the stride -width walks
		// upward, flipping the image vertically, since glReadPixels returns rows bottom-up.
		bitmap.setPixels(pixelsBuffer, (width*height)-width , -width, 0, 0, width, height);
		pixelsBuffer = null;

		short sBuffer[] = new short[width*height];
		ShortBuffer shortBuf = ShortBuffer.wrap(sBuffer);
		bitmap.copyPixelsToBuffer(shortBuf);

		//making created bitmap (from OpenGL points) compatible with Android bitmap
		for (int i=0; i<sBuffer.length; ++i) 
		{
			short v= sBuffer[i];
			// Swaps the low and high 5-bit fields of each RGB_565 pixel and keeps green, so red
			// and blue trade places; for example 0xF800 becomes 0x001F. Masking before the shift
			// keeps the sign bits of the promoted short out of the result.
			sBuffer[i]=(short) (((v&0x1f) <<11) | (v&0x07e0) | ((v&0xf800) >>11));
		}
		shortBuf.rewind();
		bitmap.copyPixelsFromBuffer(shortBuf);
		
		//save the screenshot as PNG on external storage
    	try {
    		File path = new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
    		if (!path.exists()) {
    		    if (!path.mkdir()) {
    		        Log.d("ERR", "problem making directory");
    		        }
    		    }
    	
    		NSUserDefaults outout = NSUserDefaults.standardUserDefaults();
    		// The counter is used as the file name suffix and is raised only after the PNG is
    		// written, so a failed write leaves the next name unchanged.
    		int numberScreenshots = outout.integerForKey("screenshotCounter");
    	
    	FileOutputStream os;

    		os = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "overkill" + File.separator + "screenshot" + numberScreenshots + ".png");
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    		os.flush();
    		os.close();
    		
    		NSUserDefaults output = NSUserDefaults.standardUserDefaults();
    		output.setInteger(numberScreenshots+1, "screenshotCounter");
    		output.synchronize();

    		// Broadcasts a media-mounted intent for the storage root so gallery apps can see the
    		// new file.
    		OverkillActivity.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    	} catch (Exception e) {
    	}
    	
	}


	private void drawTexturesWithEffect(GL10 gl, 
				String totalSlideCounter,
				String shopLevel) {
			
		// -100 means no selection, so every item of the level is drawn.
		drawTexturesWithEffect(gl, totalSlideCounter, shopLevel, -100);
	}
		
	private void drawTexturesWithEffect(GL10 gl, 
			String totalSlideCounter,
			String shopLevel,
			int selectedTextureIndex)
		{	
		
		String textureWithEffectsKey = shopLevel+"_"+totalSlideCounter;
		
		int currentTextureIndex = 0;//it is a texture index assosiated with effect
		// selectedTextureIndex is a position in the level's item list and is turned into that
		// item's textureIndex, so every item sharing that textureIndex is drawn, not only the
		// selected one.
		if (selectedTextureIndex > -100)//if we want just one texture, we need to know global texture index
		{
			 currentTextureIndex = dShopTexValues.get(shopLevel).elementAt(selectedTextureIndex).textureIndex();//real texture index from oscileFound looking
		}
		 
		Vector<Foundation> items = dShopTexValues.get(shopLevel);
		if (items != null) 
		{
			for (int n=0; n < items.size(); ++n) 
			{
				Foundation item = items.elementAt((int) n);
				
				 
				int textureIndex = item.textureIndex();
				//draw textures with selected IDs, if received "selectedTextureIndex" parameter, or all of them
				if (	selectedTextureIndex>-100 
					&&
						(textureIndex != 
						currentTextureIndex )
						)
				{
					continue;
				}
				
				Texture2D texture = null;
					// Negative indexes are special items (-1 gamut, -2 weapon parts) and have no
					// texture in dShopTextures.
					if (textureIndex < 0) 
						texture = null; 
					else 
						texture = (Texture2D) ((Vector) dShopTextures.get(shopLevel)).elementAt((int) textureIndex);
				
				if (item.isDrawTexture() == false) continue;
				
				
				PointF oscilatedPosition = new PointF(0,0);

				float accumulatedAlpha=0.0f, 
						accumulatedScale=0.0f;
				
				// The effect list is keyed by level and slide, for example "2_5", so every item in
				// this pass gets the same summed offset, alpha and scale deltas.
				Vector<Effect> effects = dShopEffects.get(textureWithEffectsKey);

				if (effects != null)
				{
					for (Effect effect : effects)
					{
						oscilatedPosition.x += effect.position().x;
						oscilatedPosition.y += effect.position().y;
						
						accumulatedAlpha += effect.alpha();
						accumulatedScale += effect.scale();

						// Counts once per effect per drawn item, not once per frame.
						++effectsCycleCounter;//sync oscilate events
					}
				}
				
				float alpha = accumulatedAlpha + item.alpha();
				float scale = accumulatedScale +  item.scale();
				String caption = item.stringText();
				int font  = item.font();
				Color color = item.color();
				float angle = item.rotation();
				
				//add static offset on each cycle on oscilated position
				oscilatedPosition.x += item.relativePosition().x;
				oscilatedPosition.y += item.relativePosition().y;

				gl.glPushMatrix();
				gl.glTranslatef(
						oscilatedPosition.x  * ratio.x - screenShift, 
						oscilatedPosition.y  * ratio.y, 
						0); //Where to draw glyph
					
				gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
				
				// Below full opacity the source is weighted by its alpha; at full opacity it is
				// added unweighted.
				if (alpha < 1.0f)
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				else
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

				// An empty caption marks a texture item; only these get scale and colour here.
				if ("".equals(caption)) {
					gl.glScalef(scale, scale, 0.0f); //Texture size scaled
					gl.glColor4f(1.0f, 1.0f, 1.0f, alpha); //Alpha vallue
					gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
				}
				
				
				
				if (textureIndex < 0 )
				{
					if (textureIndex == -1)
						drawGamut(gl, 
								item.position()
								);
					
					if (textureIndex == -2)
						( _weapons.elementAt(selectedWeapon) ).
								drawParts(gl, selectedPart, selectedWeapon);
				}
				else

				 
				if ("".equals(caption))
				{
					gl.glTranslatef(item.position().x  * ratio.x - screenShift, 
							item.position().y  * ratio.y, 
							0); //Where to draw glyph

					if (texture != null)
						texture.drawAtPoint(gl, new PointF(0, 0));
				}
				else {
					 
					boolean changeMatrix = true;
					
					if (changeMatrix)
					{
						// Resetting the matrix drops the rotation applied above, so text is placed
						// from translations only; the font path reapplies rotation itself.
						gl.glPopMatrix();
						
						gl.glPushMatrix();
						
						gl.glTranslatef(
								oscilatedPosition.x * ratio.x - screenShift,
								oscilatedPosition.y * ratio.y,
								0.0f
								);
			
						gl.glTranslatef(item.position().x * ratio.x - screenShift, 
								item.position().y * ratio.y, 
								0); //Where to draw glyph
						 
					}
										
					 
					if (item.isUsedEasyGlyph())
					{
						if (item.isNumber() == false)
							drawText(gl, 
								caption,
									new PointF(
										-15 * ratio.x,
										5  * ratio.y
										),
								item.align(), 
								color.red, 
								color.green, 
								color.blue, 
								alpha, 
								scale,
								angle
								);
						else
						{
							//number alignment: -1 left, 0 center, 1 otherwise
							int actualAlign = 1;
							
							if (item.align() == Types.Alignment.aLeft)
								actualAlign = -1;
							else
							if (item.align() == Types.Alignment.aCenter)
								actualAlign = 0;
					
							// "/" goes through drawText because Integer.parseInt would throw on
							// it; any other non-numeric caption marked as a number throws the same
							// way.
							if (caption.equals("/"))							
							{
								drawText(gl, 
										caption,
										new PointF(
											-15 * ratio.x,
											5  * ratio.y
											),
									item.align(), 
									color.red, 
									color.green, 
									color.blue, 
									alpha, 
									scale,
									angle
									);
							}
							else
							{	
								drawMultidigitNumber(
										gl, 
										Integer.parseInt(caption), 
										new PointF(-15 * ratio.x, 11 * ratio.y), 
										actualAlign, 
										color.red,
										color.green,
										color.blue,
										alpha,
										scale,
										3,
										(int)(32 * ratio.x),
										false,
										false,
										false
										);
								 
							}
						}
							
					}
					else
					{
						gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
						gl.glScalef(scale, scale, 0.0f);									
						// Item colours are 0..255 and are scaled to 0..1 for glColor4f, while
						// drawText receives the raw 0..255 values.
						gl.glColor4f(
								color.red/255.0f,
								color.green/255.0f,
								color.blue/255.0f, 
							alpha);
						((AngelCodeFont) fonts.elementAt(font)).drawStringAt_text_alignment(gl, new PointF(0, 0), caption, item.align());
					}
					
					
					gl.glPopMatrix();
				}

				// Reset to opaque white so the tint and alpha of this item do not carry over to
				// later draws.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); //Alpha vallue
				gl.glPopMatrix();
			}		
		} 
		 
	}

	/**
	 * Needs defaults and selectedCamp set beforehand; selectedCamp is 1-based, so camp 1 maps to
	 * index 0.
	 */
	private void loadLevelInfo()
	{
		for (int i=0; i<levelInfo.length; ++i)
			levelInfo[i] = new LevelInfo();
		
		//level 1
		levelInfo[0].locked = true;
		levelInfo[0].name = "T-HOUSE";
		levelInfo[0].selected = (selectedCamp == 1 ? true : false);
		levelInfo[0].medalsToUnlock = 0;
		levelInfo[0].pointsToUnlock = 0;
		levelInfo[0].wavesCompleted = defaults.integerForKey("wavesCompleted_camp1");			
		
		levelInfo[0].waveSelected = defaults.integerForKey("waveSelected_camp1");
		
		// Fallback order is the saved selection, then the count of completed waves, then wave 1;
		// with nothing saved and 3 waves completed, wave 3 is selected.
		if (levelInfo[0].waveSelected <= 0) 
			levelInfo[0].waveSelected = defaults.integerForKey("wavesCompleted_camp1");				
		if (levelInfo[0].waveSelected <= 0) 
			levelInfo[0].waveSelected = 1;

		//level 2
		levelInfo[1].locked = !(defaults.boolForKey("level2_unlocked"));
		levelInfo[1].name = "DOCKYARD";
		levelInfo[1].selected = (selectedCamp == 2 ? true : false);
		levelInfo[1].medalsToUnlock = 10;
		levelInfo[1].pointsToUnlock = 0;
		levelInfo[1].wavesCompleted = defaults.integerForKey("wavesCompleted_camp2");
		
		levelInfo[1].waveSelected = defaults.integerForKey("waveSelected_camp2");
		
		if (levelInfo[1].waveSelected <= 0) 
			levelInfo[1].waveSelected = defaults.integerForKey("wavesCompleted_camp2");
			
		if (levelInfo[1].waveSelected <= 0) 
			levelInfo[1].waveSelected = 1;

		
		//level 3
		levelInfo[2].locked = !(defaults.boolForKey("level3_unlocked"));
		
		levelInfo[2].name = "LOST CITY";
		levelInfo[2].selected = (selectedCamp == 3 ? true : false);
		levelInfo[2].medalsToUnlock = 10;
		levelInfo[2].pointsToUnlock = 0;
		levelInfo[2].wavesCompleted = defaults.integerForKey("wavesCompleted_camp3");
		
		levelInfo[2].waveSelected = defaults.integerForKey("waveSelected_camp3");
		
		if (levelInfo[2].waveSelected <= 0) 
			levelInfo[2].waveSelected = defaults.integerForKey("wavesCompleted_camp3");
			
		if (levelInfo[2].waveSelected <= 0) 
			levelInfo[2].waveSelected = 1;

		//level 4
		levelInfo[3].locked = !(defaults.boolForKey("level4_unlocked"));
		levelInfo[3].name = "BASE ABAL";
		levelInfo[3].selected = (selectedCamp == 4 ? true : false);
		levelInfo[3].medalsToUnlock = 10;
		levelInfo[3].pointsToUnlock = 0;
		levelInfo[3].wavesCompleted = defaults.integerForKey("wavesCompleted_camp4");		

		levelInfo[3].waveSelected = defaults.integerForKey("waveSelected_camp4");
		
		if (levelInfo[3].waveSelected <= 0) 
			levelInfo[3].waveSelected = defaults.integerForKey("wavesCompleted_camp4");
			
		if (levelInfo[3].waveSelected <= 0) 
			levelInfo[3].waveSelected = 1;		

		//level 5
		levelInfo[4].locked = !(defaults.boolForKey("level5_unlocked"));
		levelInfo[4].name = "ZONE 11D";
		levelInfo[4].selected = (selectedCamp == 5 ? true : false);
		levelInfo[4].medalsToUnlock = 15;
		levelInfo[4].pointsToUnlock = 0;
		levelInfo[4].wavesCompleted = defaults.integerForKey("wavesCompleted_camp5");
		
		levelInfo[4].waveSelected = defaults.integerForKey("waveSelected_camp5");
		
		if (levelInfo[4].waveSelected <= 0) 
			levelInfo[4].waveSelected = defaults.integerForKey("wavesCompleted_camp5");
			
		if (levelInfo[4].waveSelected <= 0) 
			levelInfo[4].waveSelected = 1;

		
		int pointsLeftForUnlocking = 0;
		 
		//levels scores.Start from 1
		for (int i=1; i<5; ++i) //first one is skipped
		{
			switch (i) {
				case 1: pointsLeftForUnlocking = rank[5].exp - totalScore; break;
				case 2: pointsLeftForUnlocking = rank[7].exp - totalScore; break;
				case 3: pointsLeftForUnlocking = rank[9].exp - totalScore; break;
				case 4: pointsLeftForUnlocking = rank[11].exp - totalScore; break;
				
				default:
					break;
			}
			//points for unlocking reached
			if (pointsLeftForUnlocking <= 0)
			{
				// This unlock lives only in memory and is recomputed from the score on each load;
				// the levelN_unlocked flag is not written here.
				levelInfo[i].locked = false;
				
				//showing alert, that we unlocked new level by Points
				if (NSUserDefaults.standardUserDefaults().boolForKey( "level"+i+"_pointsReached_AlertShowed" ) == false)
				{

					UIAlertView.initWithTitle
					(
							_context, 
							"Level " + levelInfo[i].name+" unlocked", 
							"You unlocked new level! Check out LEVEL tab on the left",
							this,
							"Ok"
							)
							.show();
					
					NSUserDefaults.standardUserDefaults().setBool(true, "level"+i+"_pointsReached_AlertShowed");
					NSUserDefaults.standardUserDefaults().synchronize();
				}
			}
		}
	}
	
	private void loadSounds()
	{
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		sharedSoundManager.loadSoundWithKey("scope_in", "galil_clipin", "wav", 22050);
		sharedSoundManager.loadSoundWithKey("scope_out", "galil_clipout", "wav", 22050);

		// The first argument is the key the shop plays sounds by; the second is the sound file
		// name.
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
		
		// Sound loading counts for 9 points of the overall loading progress.
		loadedPercent += 9;
	}
	

}

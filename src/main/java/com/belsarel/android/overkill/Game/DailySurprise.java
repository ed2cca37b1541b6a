/*
 * Runs a once-a-day login reward with a five-step streak and draws its animated OpenGL panel.
 * checkDailySurprise compares the saved next-reward date with the local clock and a server time
 * from OverkillActivity. It then starts, advances or restarts the streak, saves it to a private
 * file, and calls getSurprise. getSurprise grants an item, medal or coins, loads the textures and
 * calls show. drawAtPoint then animates the panel each frame until hide's fade-out ends and
 * drawing is cleared.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class DailySurprise 
{
	private static final int DAILYSURPRISE_MAX_DAYS_IN_STRAIGHT = 5;
	private static final int DAILYSURPRISE_TESTING_MOD_WITH_MINUTES = 0;
	
	// Texture define
	private final static int	textureDailySurprise_background					= 0;
	private final static int	textureDailySurprise_circle						= 1;
	private final static int	textureDailySurprise_numbers5					= 2;
	private final static int	textureDailySurprise_numbers1234				= 3;
	private final static int	textureDailySurprise_randomText					= 4;
	private final static int	textureDailySurprise_bonusAirstrike				= 5;
	private final static int	textureDailySurprise_bonusCoin					= 6;
	private final static int	textureDailySurprise_bonusFlash					= 7;
	private final static int	textureDailySurprise_bonusMedal					= 8;
	private final static int	textureDailySurprise_bonusStun					= 9;
	private final static int	textureDailySurprise_2x							= 10;
	/**
	 * Size of the textures array; the indices above run 0 to 10 and each names one slot filled in
	 * loadTexture.
	 */
	private final static int 	textureDailySurprise_count						= 11;
	
	/**
	 * Streak days 1 to 4 map to coins, flash, stun and airstrike; day 5 and later picks randomly
	 * among values 0 to 3. The values 0 to 2 are also the literal cases of the first switch in
	 * getSurprise.
	 */
	private final static int	bonusType_flash									= 0;
	private final static int	bonusType_stun									= 1;
	private final static int	bonusType_airstrike								= 2;
	private final static int	bonusType_medal									= 3;
	private final static int	bonusType_500coin								= 4;
	
	private final static long	ONE_MINUTE_IN_SECONDS							= 60;
	/**
	 * Added to nextDateInSeconds to move the reward one day ahead, and divides the server interval
	 * in getMaxDaysInStraightFromOurServer.
	 */
	private final static long	ONE_DAY_IN_SECONDS								= 86400; // 1 * 24 * 60 * 60;
	
	/**
	 * Indexed by the textureDailySurprise_ constants and filled together in loadTexture;
	 * drawAtPoint reads them only while drawing is true, which show sets after loading.
	 */
	Texture2D[]	textures = new Texture2D[textureDailySurprise_count];
	boolean		textureLoaded;
	
	// effect
	Vector<Effect>	effect_fadeIn	= new Vector<Effect>();
	/**
	 * Two chained steps that slide the panel off to the right; hide resets them, and drawAtPoint
	 * stops drawing when they end.
	 */
	Vector<Effect>	effect_fadeOut	= new Vector<Effect>();
	/**
	 * Pulses the bonus icon between scale 1.0 and 1.05; drawAtPoint resets it each time it ends,
	 * so the pulse loops.
	 */
	Vector<Effect>	effectScale		= new Vector<Effect>();
		
	// date checking
	Calendar		gregorian;
	/**
	 * Local time in seconds at the start of the current streak; written to and read from the file.
	 */
	long			firstDayInSeconds;
	/**
	 * Server seconds at the start of the streak; it caps how far daysInStraight may advance.
	 */
	long			firstDayInSecondsFromOurServer;
	/**
	 * Local epoch seconds of the next day on which the streak can advance; saveFirstDay sets it to
	 * start plus one day.
	 */
	long			nextDateInSeconds;
	
	/**
	 * Set once a reward has been granted, which blocks canGenSurprise for the rest of this
	 * instance's life.
	 */
	boolean 		gotSurprise;
	/**
	 * Makes checkDailySurprise act at most once per instance, even when it is called every frame.
	 */
	boolean			checked;
	boolean			drawing;
	float			dTime;
	/**
	 * Chooses fade-in or fade-out in drawAtPoint; hide sets it false.
	 */
	boolean			drawingFadeIn;
	
	// bonus define
	int			bonusType;
	/**
	 * 1.0 for days 1 to 4; set to 2.0 from day 5, which doubles items and coins and draws the 2x
	 * label.
	 */
	float		bonusMultiplier;
	EasyGlyph	easyGlyph;
	
	/**
	 * Current streak day starting at 1; it selects both the reward and how many track circles are
	 * drawn.
	 */
	int		daysInStraight;
	
	/**
	 * Prefix added to every texture file name in loadTexture.
	 */
	String	deviceType;
	
	public DailySurprise(String deviceType_, float dTime_)
	{
		gregorian = new GregorianCalendar();
		deviceType = deviceType_;
		textureLoaded = false;
		gotSurprise = false;
		checked	= false;
		drawing = false;
		dTime = dTime_;
		drawingFadeIn = true;
		
		bonusMultiplier = 1.0f;
		daysInStraight = 1;
	}
	
	private Date currentLocalDate()
	{
		return new Date(System.currentTimeMillis());
	}
	
	/**
	 * Counts server days since the streak began, plus one. Example: 2.5 days elapsed gives
	 * floor(2.5 + 1) = 3. The streak may only advance while daysInStraight is at most this value.
	 */
	private int getMaxDaysInStraightFromOurServer()
	{
		float elapsedTime = (float)timeIntervalSince1970FromOurServer() - (float)firstDayInSecondsFromOurServer;
		
		return (int)Math.floor((elapsedTime/(float)ONE_DAY_IN_SECONDS) + 1);
	}
	
	/**
	 * Converts the stored seconds to the milliseconds that Date expects.
	 */
	private Date getNextDate()
	{
		return new Date(nextDateInSeconds*1000);
	}
	
	private boolean isFileExist()
	{
		// Same file name that load and save use through openFileInput and openFileOutput.
		File f = OverkillActivity.instance.getFileStreamPath("dsdata.data");
		return f.exists();
	}
	
	private boolean isOnline()
	{
		return OverkillActivity.instance.isConnected;
	}
	
	/**
	 * Reads three longs and an int in the order save writes them. On an error the stack trace is
	 * printed and nothing else happens: fields read before the failure keep their new values, and
	 * the rest keep their old ones.
	 */
	private void load()
	{	
		FileInputStream fis;
		DataInputStream dis = null;
		try
		{
			fis = OverkillActivity.instance.openFileInput("dsdata.data");
			dis = new DataInputStream(fis);

			firstDayInSeconds	= dis.readLong();
			nextDateInSeconds 	= dis.readLong();
			firstDayInSecondsFromOurServer = dis.readLong();
			daysInStraight		= dis.readInt();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (dis!=null)
			{
				try 
				{
					dis.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * Overwrites the whole file each time, in MODE_PRIVATE. The write order must match load. It
	 * also records dailySurpriseVersion 1 in NSUserDefaults.
	 */
	private void save()
	{
		NSUserDefaults.standardUserDefaults().setInteger(1, "dailySurpriseVersion");
		NSUserDefaults.standardUserDefaults().synchronize();
		
		FileOutputStream fos;
		DataOutputStream dos = null;
		
		try
		{
			fos = OverkillActivity.instance.openFileOutput("dsdata.data", Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);
			
			dos.writeLong(firstDayInSeconds);
			dos.writeLong(nextDateInSeconds);
			dos.writeLong(firstDayInSecondsFromOurServer);
			dos.writeInt(daysInStraight);
			dos.flush();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (dos != null)
			{
				try 
				{
					dos.close();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Starts a streak at day 1 from the current server and local times. Its next date is now plus
	 * one day. It then saves and grants the day-1 reward at once.
	 */
	private void saveFirstDay(GL10 gl, boolean smooth)
	{
		// get our server time
		firstDayInSecondsFromOurServer = timeIntervalSince1970FromOurServer();
		
		// get local time
		firstDayInSeconds	= System.currentTimeMillis()/1000L;
		nextDateInSeconds	= System.currentTimeMillis()/1000L;
		daysInStraight		= 1; 
			
		// nextDateInSeconds was just set to now, so this makes it exactly 24 hours ahead.
		setNextDate();
		save();
		
		// Sets gotSurprise, so the canGenSurprise check in checkDailySurprise then skips the
		// same-day branches.
		getSurprise(gl, smooth);
	}
	
	private void setNextDate()
	{
		nextDateInSeconds += ONE_DAY_IN_SECONDS;
	}
	
	private long timeIntervalSince1970FromOurServer()
	{
		return OverkillActivity.instance.timeIntervalSince1970;
	}
	
	/**
	 * Call repeatedly, for example each frame. It does nothing until the server time is above zero
	 * and the device reports a connection, then runs only once. If no file exists it starts a
	 * streak. Otherwise it loads the streak and branches on the local date versus nextDate.
	 */
	public void checkDailySurprise(GL10 gl, boolean smooth)
	{	
		if(timeIntervalSince1970FromOurServer()>0 && !checked && isOnline()) 
		{		
			// Set before any file or reward work, so a failed load is not retried in this
			// instance.
			checked = true;
			if(!isFileExist())
			{
				// first time
				saveFirstDay(gl, smooth);
			}
			else
			{
				load();
			}
			
			// If saveFirstDay ran above, gotSurprise is already true and the branches below are
			// skipped.
			Date nextDate = getNextDate();
			Date currentDate = currentLocalDate();
					
			if(canGenSurprise())
			{
				// Only day of month and month are compared, using Date's local-time getters.
				// Example: start on the 10th at 20:00, so nextDate is the 11th at 20:00. Opening
				// on the 11th at 08:00 matches and advances the streak.
				if (nextDate.getDate()==currentDate.getDate() && nextDate.getMonth()==currentDate.getMonth())
				{
					// Server-time cap: with a streak start 1.2 server days ago the cap is 2. So
					// day 1 may advance to 2, but day 2 may not advance to 3.
					if(daysInStraight<=getMaxDaysInStraightFromOurServer()) 
					{
						// Moves nextDate ahead by one day from its stored value, not from now.
						// This keeps the same clock time as the streak start.
						daysInStraight++;
						setNextDate();
						save();
						
						getSurprise(gl, smooth);
					}
				}
				else if( (currentDate.compareTo(getNextDate()) > 0 && daysInStraight<=getMaxDaysInStraightFromOurServer()) )
				{
					// Reached when today is not nextDate's day and the current instant is already
					// past nextDate, meaning at least one day was missed. The streak restarts at
					// day 1 and grants the day-1 reward. An open later on the same day as the last
					// reward falls through both branches and grants nothing.
					saveFirstDay(gl, smooth);
				}
			}
		}
	}
	
	public boolean canGenSurprise()
	{
		return !gotSurprise;
	}
	
	/**
	 * Picks the reward from daysInStraight and falls back to coins when the item stock is full. It
	 * applies the reward, then marks it granted and starts the fade-in. Textures are loaded first,
	 * so show can safely turn on drawing.
	 */
	public void getSurprise(GL10 gl, boolean smooth)
	{	
		// A zero streak, possible only through loaded file data, returns without granting, loading
		// textures or showing.
		if(daysInStraight==0)
		{
			// error
			return;
		}

		loadTexture(gl, smooth);
		
		if(daysInStraight==1)
		{
			bonusType = bonusType_500coin;
		}
		else if(daysInStraight==2)
		{
			bonusType = bonusType_flash;
		}
		else if(daysInStraight==3)
		{
			bonusType = bonusType_stun;
		}
		else if(daysInStraight==4)
		{
			bonusType = bonusType_airstrike;
		}
		else
		{
			// Reached for day 5 and every later day; the doubled multiplier stays set on this
			// instance.
			bonusType = Utilities.getInstance().randomInt()%4;	
			bonusMultiplier = 2.0f;
		}		

		// fall back to coins when the item stock is already full
		switch(bonusType)
		{
			case 0: // flash
			{
				float flashNo = SupportItems.sharedSupportItems().getValue(2);
				// The limit is 99 minus the extra copies. Single grant: falls back at a stock of
				// 99 or more. Doubled grant: falls back at 98 or more, so two adds can't pass 99.
				if(flashNo>=99.0f - (bonusMultiplier-1))
				{
					bonusType = bonusType_500coin;
				}
			}
			break;
			case 1: // stun
			{
				float stunNo = SupportItems.sharedSupportItems().getValue(3);
				if(stunNo>=99.0f - (bonusMultiplier-1))
				{
					bonusType = bonusType_500coin;
				}
			}
			break;
			case 2: // airstrike
			{
				float airstrikeNo = SupportItems.sharedSupportItems().getValue(4);
				if(airstrikeNo>=99.0f - (bonusMultiplier-1))
				{
					bonusType = bonusType_500coin;
				}
			}
			break;
		}
			
		// check bonus type
		switch(bonusType)
		{
			case bonusType_flash: // flash
			{
				SupportItems.sharedSupportItems().add(2);
				if(bonusMultiplier==2.0f)
				{
					SupportItems.sharedSupportItems().add(2);
				}
			}
			break;
			
			case bonusType_stun: // stun
			{
				SupportItems.sharedSupportItems().add(3);
				if(bonusMultiplier==2.0f)
				{
					SupportItems.sharedSupportItems().add(3);
				}
			}
			break;
			
			case bonusType_airstrike: // airstrike
			{
				SupportItems.sharedSupportItems().add(4);
				if(bonusMultiplier==2.0f)
				{
					SupportItems.sharedSupportItems().add(4);
				}
			}
			break;
			
			// One medal is awarded whatever bonusMultiplier is.
			case bonusType_medal: // medal
			{
				// tapjoy award
				TapjoyManager.getInstance().awardMedals(1);
			}
			break;
			
			case bonusType_500coin:
			{	
				NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
				int savedMoney = defaults.integerForKey("money");
				// Example: 1200 saved coins and a doubled fallback give 1200 + 500 * 2.0 = 2200.
				int newMoney = (int)(savedMoney + 500 * bonusMultiplier);
				defaults.setInteger(newMoney, "money");
				defaults.synchronize();
				Log.d("DAILY_MONEY", "" + defaults.integerForKey("money"));
			}
			break;	
		}
		
		// gen successfully
		gotSurprise = true;
		// Turns drawing on; the panel stays up until hide is called and the fade-out finishes.
		show();
	}
	
	/**
	 * Starts the slide-out; drawAtPoint clears drawing when it ends. show does not reset
	 * drawingFadeIn.
	 */
	public void hide()
	{
		drawingFadeIn = false;
		Effect.resetArray(effect_fadeOut);
	}
	
	public boolean isDrawing()
	{
		return drawing;
	}
	
	/**
	 * Creates all eleven textures and the three effect chains, only while textureLoaded is false.
	 * Needs a live GL context.
	 */
	public void loadTexture(GL10 gl, boolean smooth)
	{
		if(!textureLoaded)
		{
			textures[textureDailySurprise_background]			=	new	Texture2D(gl, deviceType + "dailyBonus_background.png", smooth);
			textures[textureDailySurprise_circle]				=	new	Texture2D(gl, deviceType + "dailyBonus_circle.png", smooth);
			textures[textureDailySurprise_numbers5]				=	new	Texture2D(gl, deviceType + "dailyBonus_numbers5.png", smooth);
			textures[textureDailySurprise_numbers1234]			=	new	Texture2D(gl, deviceType + "dailyBonus_numbers1234.png", smooth);
			textures[textureDailySurprise_randomText]			=	new	Texture2D(gl, deviceType + "dailyBonus_randomText.png", smooth);	
			textures[textureDailySurprise_bonusAirstrike]		=	new	Texture2D(gl, deviceType + "dailyBonus_bonusAirstrike.png", smooth);
			textures[textureDailySurprise_bonusCoin]			=	new	Texture2D(gl, deviceType + "dailyBonus_bonusCoin.png", smooth);
			textures[textureDailySurprise_bonusMedal]			=	new	Texture2D(gl, deviceType + "dailyBonus_bonusMedal.png", smooth);
			textures[textureDailySurprise_bonusStun]			=	new	Texture2D(gl, deviceType + "dailyBonus_bonusStun.png", smooth);
			textures[textureDailySurprise_bonusFlash]			=	new	Texture2D(gl, deviceType + "dailyBonus_bonusFlash.png", smooth);
			textures[textureDailySurprise_2x]					=	new	Texture2D(gl, deviceType + "dailyBonus_2x.png", smooth);
			
			textureLoaded = true;

			// set effect
			effect_fadeIn = new Vector<Effect>();
			Effect tempEffect;
			// Four back-to-back steps, each starting where the last ended (second argument 0, 400,
			// 600, 800). They move x from 1000 past -80, 60 and -20 to 0, an overshoot that
			// settles. Only the last is passed true.
			tempEffect = new Effect(400, 0, false, 0, false);
			tempEffect.setFromPosition(new PointF(1000,0), new PointF(-80,0));
			effect_fadeIn.add(tempEffect);
			
			tempEffect = new Effect(200, 400, false, 0, false);
			tempEffect.setFromPosition(new PointF(-80,0), new PointF(60,0));
			effect_fadeIn.add(tempEffect);
			
			tempEffect = new Effect(200, 600, false, 0, false);
			tempEffect.setFromPosition(new PointF(60,0), new PointF(-20,0));
			effect_fadeIn.add(tempEffect);
			
			tempEffect = new Effect(200, 800, true, 0, false);
			tempEffect.setFromPosition(new PointF(-20,0), new PointF(0,0));
			effect_fadeIn.add(tempEffect);
			
			
			effect_fadeOut = new Vector<Effect>();
			tempEffect = new Effect(200, 0, false, 0, false);
			tempEffect.setFromPosition(new PointF(0,0), new PointF(-60,0));
			effect_fadeOut.add(tempEffect);

			// Starts at 200, right after the first 200-long step, and carries the panel to x 1000.
			tempEffect = new Effect(400, 200, true, 0, false);
			tempEffect.setFromPosition(new PointF(-60,0), new PointF(1000,0));
			effect_fadeOut.add(tempEffect);

			
			// set scale effect
			effectScale = new Vector<Effect>();
			// Two 500-long steps, grow then shrink, chained the same way.
			tempEffect = new Effect(500, 0, false, 0, false);
			tempEffect.setFromScale(1.0f, 1.05f);
			effectScale.add(tempEffect);
			tempEffect = new Effect(500, 500, true, 0, false);
			tempEffect.setFromScale(1.05f, 1.0f);
			effectScale.add(tempEffect);
		}
	}
	
	/**
	 * Only clears textureLoaded, so the next loadTexture call builds new textures and effect
	 * chains.
	 */
	private void unloadTextures()
	{
		if(textureLoaded)
		{	
			for(int i=0; i<textureDailySurprise_count; i++)
			{
			}
		
			textureLoaded = false;
		}
	}
	
	/**
	 * Draws nothing unless drawing is true. Each call advances the fade and pulse effects once.
	 * position is in GL units, and the effect offsets and every layout constant are multiplied by
	 * scale.
	 */
	public void drawAtPoint(GL10 gl, PointF position, float scale)
	{
		if(drawing)
		{	
			// color
			Color daysColor = new Color(173/255.0f, 209/255.0f, 56/255.0f);
			// The four completed days are drawn in daysColor; day 5 and later adds a fifth circle
			// in this red.
			Color red = new Color(239/255.0f, 65/255.0f, 54/255.0f);
			
			// Effect
			EffectFeatures sharedEffectFeatures;
			if(drawingFadeIn)
			{
				Effect.updateArray(effect_fadeIn);
				sharedEffectFeatures = Effect.featuresFromEffectArray(effect_fadeIn);
			}
			else
			{	
				Effect.updateArray(effect_fadeOut);
				sharedEffectFeatures = Effect.featuresFromEffectArray(effect_fadeOut);
				// Returns before any GL calls, so the frame that ends the fade-out draws nothing.
				if(sharedEffectFeatures.isEnded)
				{
					unloadTextures();
					drawing = false;
					return;
				}
			}
			
			// scaling
			Effect.updateArray(effectScale);
			EffectFeatures sharedScaleEffectFeatures = Effect.featuresFromEffectArray(effectScale);
			if(sharedScaleEffectFeatures.isEnded)
			{
				// reset scale
				Effect.resetArray(effectScale);
			}
			gl.glPushMatrix();
			// The outer matrix moves the whole panel by the fade offset; the glPopMatrix at the
			// end of this method must balance it.
			gl.glTranslatef( (position.x + (sharedEffectFeatures.position.x*scale)), (position.y + (sharedEffectFeatures.position.y*scale)) , 0);
			
			textures[textureDailySurprise_background].drawAtPoint(gl, new PointF(0,0));	
			
			// The streak track has circles 137 units apart at y 272, 135, -2, -139 and -276. Day n
			// fills n circles and the n-1 bars between them, each bar 80 high and starting 32
			// below a circle.
			if(daysInStraight==1)
			{
				gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,272*scale));
				// GL color is global state, so it goes back to white after each tint or every
				// later texture would be tinted.
				gl.glColor4f(1, 1, 1, 1);
			}
			else if(daysInStraight==2)
			{
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 240*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				
				gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,272*scale));
				
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,135*scale));
				gl.glColor4f(1, 1, 1, 1);
			}
			else if(daysInStraight==3)
			{
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 240*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 103*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				
				gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,272*scale));	
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,135*scale));
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-2*scale));
				gl.glColor4f(1, 1, 1, 1);
			}
			else if(daysInStraight==4)
			{
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 240*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 103*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, -34*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				
				gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,272*scale));	
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,135*scale));
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-2*scale));	
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-139*scale));
				gl.glColor4f(1, 1, 1, 1);
			}
			else
			{
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 240*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, 103*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, -34*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
				CommonFunctions.drawRectangle(gl, new CGRect(102*scale, -171*scale-80*scale, 9*scale, 80*scale), daysColor.red, daysColor.green, daysColor.blue, 1);
	
				gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,272*scale));	
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,135*scale));
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-2*scale));	
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-139*scale));
		
				gl.glColor4f(red.red, red.green, red.blue, 1);
				textures[textureDailySurprise_circle].drawAtPoint(gl, new PointF(106*scale,-276*scale));
				gl.glColor4f(1, 1, 1, 1);
			}

			
			// Before day 5 the "5" label is drawn black; from day 5 it keeps its texture colors
			// and gets the random-reward text next to it.
			if(daysInStraight>4)
			{
				textures[textureDailySurprise_numbers5].drawAtPoint(gl, new PointF(106*scale, -277*scale));
				textures[textureDailySurprise_randomText].drawAtPoint(gl, new PointF(180*scale,-277*scale));
			}
			else
			{
				gl.glColor4f(0, 0, 0, 1);
				textures[textureDailySurprise_numbers5].drawAtPoint(gl, new PointF(106*scale, -277*scale));
				gl.glColor4f(1, 1, 1, 1);
			}
			
			
			textures[textureDailySurprise_numbers1234].drawAtPoint(gl, new PointF(106*scale,63*scale));
			

			// Each bonus icon sits in its own push and pop matrix, so its offset and pulse scale
			// don't affect the outer panel matrix. Doubled rewards move the icon and add the
			// tinted 2x label inside the same matrix.
			switch(bonusType)
			{
				case bonusType_airstrike:
				{	
					if(bonusMultiplier==2.0f)
					{
						gl.glPushMatrix();
							gl.glTranslatef(-40*scale, -30*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusAirstrike].drawAtPoint(gl, new PointF(0, 0));
							
							gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
							textures[textureDailySurprise_2x].drawAtPoint(gl, new PointF(5*1,190*scale));
							gl.glColor4f(1, 1, 1, 1);
						gl.glPopMatrix();
					}
					else
					{
						gl.glPushMatrix();
							gl.glTranslatef(-40*scale, 20*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusAirstrike].drawAtPoint(gl, new PointF(0, 0));
						gl.glPopMatrix();
					}
				}
				break;
				
				case bonusType_flash:
				{	
					if(bonusMultiplier==2.0f)
					{
						gl.glPushMatrix();
							gl.glTranslatef(-33*scale, -40*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusFlash].drawAtPoint(gl, new PointF(0, 0));	
							
							gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
							textures[textureDailySurprise_2x].drawAtPoint(gl, new PointF(0*1,260*scale));
							gl.glColor4f(1, 1, 1, 1);
						gl.glPopMatrix();
					}
					else
					{
						gl.glPushMatrix();
							gl.glTranslatef(-30*scale, 20*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusFlash].drawAtPoint(gl, new PointF(0, 0));
						gl.glPopMatrix();
					}
				}						
				break;
				
				case bonusType_stun:
				{	
					if(bonusMultiplier==2.0f)
					{
						gl.glPushMatrix();
							gl.glTranslatef(-40*scale, -40*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusStun].drawAtPoint(gl, new PointF(0, 0));
							
							gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
							textures[textureDailySurprise_2x].drawAtPoint(gl, new PointF(10*1,235*scale));
							gl.glColor4f(1, 1, 1, 1);
						gl.glPopMatrix();
					}
					else
					{
						gl.glPushMatrix();
							gl.glTranslatef(-40*scale, 20*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusStun].drawAtPoint(gl, new PointF(0, 0));	
						gl.glPopMatrix();
					}
				}
				break;
				
				// Has no 2x branch, so medal rewards never show the label.
				case bonusType_medal:
				{
					gl.glPushMatrix();
						gl.glTranslatef(-30*scale, 0*scale, 0);
						gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
						textures[textureDailySurprise_bonusMedal].drawAtPoint(gl, new PointF(0, 0));	
					gl.glPopMatrix();
				}
				break;
				
				case bonusType_500coin:
				{
					if(bonusMultiplier==2.0f)
					{
						gl.glPushMatrix();
							gl.glTranslatef(-30*scale, -40*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusCoin].drawAtPoint(gl, new PointF(0, 0));	
							
							gl.glColor4f(daysColor.red, daysColor.green, daysColor.blue, 1);
							textures[textureDailySurprise_2x].drawAtPoint(gl, new PointF(0*1,190*scale));
							gl.glColor4f(1, 1, 1, 1);
						gl.glPopMatrix();
					}
					else
					{
						gl.glPushMatrix();
							gl.glTranslatef(-30*scale, 0*scale, 0);
							gl.glScalef(sharedScaleEffectFeatures.scale, sharedScaleEffectFeatures.scale, 0);
							textures[textureDailySurprise_bonusCoin].drawAtPoint(gl, new PointF(0, 0));	
						gl.glPopMatrix();
					}
				}
				break;
			}
			
			
			gl.glPopMatrix();
		}
	}
	
	public void setEasyGlyph(EasyGlyph easyGlyph_)
	{
		easyGlyph = easyGlyph_;	
	}
	
	/**
	 * Starts the slide-in from the beginning of its chain; the panel is then drawn on every
	 * drawAtPoint call.
	 */
	public void show()
	{
		drawing = true;
		Effect.resetArray(effect_fadeIn);
	}
}

package com.belsarel.android.overkill.Game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.belsarel.android.Billing.BillingHelper;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import com.torvotec.utils.facebook.FBUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MenuView implements UIAlertViewDelegate, MultiplayerInvitationReceiver
{
	public static MenuView instance = null;
	public int _state;
	
	Context _context;
	
	static PointF screenShift;
	static float ratio;
	
	public static float deviceHeight;
	public static float stripeSize_height;
	int armyItemPressed;
	
	boolean _iPad;
	boolean _iPod4;
	
	/**
	 * This starts empty and holds the "[CODE]" placeholder from the moment the code tab is opened.
	 */
	StringBuffer enteredCode  = new StringBuffer();
	
	String code;
	int codePromotion;
	
	int buyingItemId;
	
	int _storeTab;
	
	int menuButtonClicked;
	int delayedAction;
	
	boolean goToMainmenu;
	int outto;
	
	SingletonSoundManager sharedSoundManager;
	
	boolean scrollTouching;
	/**
	 * This is the horizontal scroll offset shared by the awards list and the store's army items.
	 * Entering stats or tips resets it to 0.
	 */
	PointF awardScrollOffset = new PointF(0,0);
	
	Options options;
	MedalStore medalStore;
	
	int drawViewEndAction;
	
	int tipsPage_count;
	int tipsPage_counter;
	Texture2D tipsPage_texture;
	
	Killpedia killpedia = null;
	
	boolean killpediaShowing;
	
	int killpediaWillShow;
	
	DailySurprise dailySurprise = null;
		
	public void touchesEnded(PointF[] touches)
	{
		// Touches are handled in array order, and _state is read again for each one. A state
		// change made by an earlier touch therefore decides how later touches in the same batch
		// are handled. A return inside the switch drops the remaining touches, while a break
		// inside the switch only ends the current touch.
		for (int i = 0; i < touches.length; i++)
		{
			PointF location = setTouchLocation(touches[i]);

			// This is nonzero only when is_hdDevice is true. It is the stripe height as a share of
			// the device height, times 1024; a 64 px stripe on an 800 px tall device gives 64 /
			// 800 * 1024 = 81.92.
			float sz = 0;
			
			if (OverkillActivity.is_hdDevice())
				sz = stripeSize_height / deviceHeight * 1024.f;
			
			// While the daily surprise is drawn it takes the touch. The break leaves the loop, so
			// no other touch in this batch reaches the menu. Only its close area hides it.
			if (dailySurprise != null && dailySurprise.isDrawing())
			{
				if (isInRect(new CGRect(0, 340, 280, 360), location, true))
				{
					dailySurprise.hide();
				}
				break;
			}
			else
				switch (_state)
				{
					case 0:					
						menuButtonClicked = -1;
						
						if (isInRect(new CGRect(555, 480, 102, 960), location, true))
						{
							sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
							
							goToMainmenu = true;
							outto = 4;	
							
							Multiplayer.sharedMultiplayer().isMultiplayer = false;
							
							OverkillActivity.startFrameTime = System.currentTimeMillis(); 
							
							Tordemex.customEvent("TO_SINGLEPLAYER", null);
						}
					    else if (isInRect(new CGRect(475, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	delayedAction = 1;
					    	
					    	awardScrollOffset.x = 0f;
					    	
					    	FlurryAgent.logEvent("TO_STATS");
					    	
					    	Tordemex.customEvent("TO_STATS", null);
					    }
						else if (isInRect(new CGRect(395, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	FlurryAgent.logEvent("TO_AWARDS");
					    	
					    	Tordemex.customEvent("TO_AWARDS", null);
					    	
					    	drawViewEndAction = 1;
					    }
					    else if (isInRect(new CGRect(315, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	FlurryAgent.logEvent("TO_TIPS");
					    	
					    	Tordemex.customEvent("TO_TIPS", null);
					    	
					    	_state = 3;
					    	
					    	goToMainmenu = true;
					    	outto = 7;
					    	 
					    	awardScrollOffset.x = 0f;
					    	
					    	// Tips always open on the first of 7 pages.
					    	tipsPage_counter = 0;
					    	tipsPage_count = 7;
					    }
					    else if (isInRect(new CGRect(235, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	_state = 5;
					    	delayedAction = 2;
					    	
					    	Tordemex.customEvent("TO_OPTIONS", null);
					    }
					    else if (isInRect(new CGRect(155, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	FlurryAgent.logEvent("TO_MEDALSTORE");
					    	
					    	Tordemex.customEvent("TO_MEDALSTORE", null);
					    	
					    	_state = 2;
					    	
					    	goToMainmenu = true;
					    	outto = 3;
					    }
					    else if (isInRect(new CGRect(0, 824, 200, 200), location, true))
					    {
					    	// touches in this corner do nothing
					    }
					    else if (isInRect(new CGRect(555, 0, 102, 480), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	// Players not on the newest version get an alert tagged 5000 and stay
					    	// in the main menu.
					    	if (!Multiplayer.sharedMultiplayer().isNewestVersion())
					    	{
					    		UIAlertView alert = UIAlertView.initWithTitle(_context, "You have old version of game", 
					    				"We are sorry, but multiplayer requires you to update Overkill to newest version.", 
					    				this, "OK");
					    		alert.tag = 5000;
					    		alert.show();
					    		
					    		Tordemex.customEvent("TO_MULTIPLAYER_OLDVERSION", null);
					    	}
					    	else
					    	{
						    	FlurryAgent.logEvent("TO_MULTIPLAYER");
						    	
						    	Tordemex.customEvent("TO_MULTIPLAYER", null);
						    	
						    	_state = 6;
						    	
						    	goToMainmenu = true;
						    	outto = 8;					    		
					    	}
					    }
					    else if (isInRect(new CGRect(0, -sz, 200, 200), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
				
					    	TapjoyManager.getInstance().showTJOffers();
					    	Tordemex.customEvent("TO_TJ", null);
					    	
					    	// This records that the offers were opened from the main menu (0); the
					    	// free medals tab stores 1.
					    	NSUserDefaults.standardUserDefaults().setInteger(0, "tjlastsource");
							NSUserDefaults.standardUserDefaults().synchronize();
					    }
						break; 						
					case 1: // awards
						// Tab buttons ignore a touch that ends a scroll, so dragging the list
						// never switches tabs.
						if (isInRect(new CGRect(606, 805, 123, 260), location, false))
							if (!scrollTouching)
							{ 
								changeTabTo(0); // primary weapon	
								
								Tordemex.customEvent("TO_AWARDS_PRIMARY", null);
							}
						
						if (isInRect(new CGRect(606, 594, 123, 260), location, false))
							if (!scrollTouching)
							{
								changeTabTo(1); // bonus weapons
								
								Tordemex.customEvent("TO_AWARDS_BONUS", null);
							}
						
						if (isInRect(new CGRect(606, 380, 123, 260), location, false))
							if (!scrollTouching)
							{
								changeTabTo(2); // gun grade
								
								Tordemex.customEvent("TO_AWARDS_GUN", null);
							}
						
						if (isInRect(new CGRect(606, 168, 123, 260), location, false))
							if (!scrollTouching)
							{
								changeTabTo(3); // rank
								
								Tordemex.customEvent("TO_AWARDS_RANK", null);
							}
						
						if (isInRect(new CGRect(650, 0, 120, 158), location, false))
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
							
								delayedAction = 3;
							}
						
						// Every touch end clears the drag flag here, whatever it hit.
						scrollTouching = false;
						break;
					case 2: // medalstore
						if (isInRect(new CGRect(0, 820, 175, 205), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
								hideSpinner();
								
								_storeTab = 0;
								
								Tordemex.customEvent("TO_MEDALSTORE_ARMY", null);
							}							
						}
						
						if (isInRect(new CGRect(0, 615, 175, 205), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
								hideSpinner();
								
								_storeTab = 1;
								
								Tordemex.customEvent("TO_MEDALSTORE_BUY", null);
								
								// This help alert is shown only once: the flag is saved right
								// after it, so later taps on this tab go straight in.
								if (!NSUserDefaults.standardUserDefaults().boolForKey("helpMedals"))
								{
									UIAlertView a = UIAlertView.initWithTitle(_context, "Buy Overkill Medals", 
											"You never lose your Overkill Medals. It's stored in our database so if you ever restore your device, you'll get the full amount back!", 
											this, "Ok" );
									a.show();
									
									NSUserDefaults.standardUserDefaults().setBool(true, "helpMedals");
									NSUserDefaults.standardUserDefaults().synchronize();
								}
							}							
						}
						
						if (isInRect(new CGRect(0, 410, 175, 204), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
								hideSpinner();
								
								_storeTab = 2;
								
								Tordemex.customEvent("TO_MEDALSTORE_FREEOM", null);
								
								// This is the same once-only help as on the buy tab, kept under
								// its own flag.
								if (!NSUserDefaults.standardUserDefaults().boolForKey("helpTapjoy"))
								{
									UIAlertView a = UIAlertView.initWithTitle(_context, "FREE Overkill Medals", 
											"Get hundreds of Overkill Medals for FREE. Download and open some of the great free games by using Tapjoy!", 
											this, "Ok" );
									a.show();
									
									NSUserDefaults.standardUserDefaults().setBool(true, "helpTapjoy");
									NSUserDefaults.standardUserDefaults().synchronize();
								}
							}
						}
						
						if (isInRect(new CGRect(0, 205, 175, 204), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
								hideSpinner();
								
								// Opening the code tab resets the input to the placeholder, and
								// the submit button below refuses to send the placeholder.
								enteredCode = new StringBuffer("[CODE]");
								
								_storeTab = 3;
								
								Tordemex.customEvent("TO_MEDALSTORE_CODE", null);
							}
						}
						
						// The back button skips the tab content entirely. On this path
						// scrollTouching is already false.
						if (isInRect(new CGRect(0, 0, 175, 205), location, true) && !scrollTouching)
						{
							sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
						
							hideSpinner();
							
							delayedAction = 3;
						}
						else
						{
							switch (_storeTab)
							{
							case 0: /* armies */	
							
								for (int itemIndex = 0; itemIndex < medalStore.itemsCount(); itemIndex++)
								{
									PointF position = new PointF(0,0);
									
									// Items sit in two rows, with even indices at y 819 and odd
									// ones at y 335.
									if (itemIndex%2==0)
										position.y = 819;
									else
										position.y = 335;
									
									// On iPad the column index is truncated, so items 2 and 3
									// share x = 810 - 128 * ratio. Elsewhere the index is halved
									// as a float, so item 3 sits at 566 - 192 - screenShift.x / 2,
									// which is 64 past item 2.
									if (_iPad && !_iPod4)
										position.x = 810 - (int)(itemIndex / 2.0) * (int)128 * ratio;
									else
										position.x = 566 - (float)itemIndex / 2.f * 128 - (screenShift.x/2);
									
									// Touches at or left of 160 * ratio never select an item. A
									// tap on the tab column therefore cannot also pick an item
									// scrolled beneath it.
									if (location.x > 160 * ratio)
									{
										// The scroll offset is scaled by 1 / ratio into the rect's
										// coordinates; an offset of 200 at ratio 2 moves the rect
										// by 100.
										if (isInRect(new CGRect(position.x - awardScrollOffset.x * (1 / ratio), position.y-335, 120, 480), location, true))
										{
											if (!scrollTouching)
											{
												MedalStoreItem item = medalStore.getMedalStoreItemAtIndex(itemIndex);
												
												// Army items can be bought only when "saved" is set
												// and the stored appVersion is at least 15.
												// Otherwise the player is sent to the gun shop. Taps
												// on items already bought do nothing.
												if (
												NSUserDefaults.standardUserDefaults().boolForKey("saved") &&
												NSUserDefaults.standardUserDefaults().integerForKey("appVersion") >= 15
												
												)
												{
													if (!item.bought)
													{
														UIAlertView a = UIAlertView.initWithTitle(_context, item.title, "Are you sure you want to buy this item for " + item.om + " OM?", this, "Cancel", "Buy");
														// This is stored so the answer to the alert tagged 0
														// can be matched to this item.
														buyingItemId = itemIndex;
														a.tag = 0;
														a.show();
														
														Tordemex.customEvent("TO_MEDALSTORE_ARMY_" + item.title, null);
													}
												}
												else
												{
													UIAlertView a = UIAlertView.initWithTitle(_context, "Visit Gun shop", "Please visit Gun shop first!",
														this, "Ok");										
													a.show();
													a.tag = -1;
												}
											}
										}
									}
									
									armyItemPressed = -1;
								}
								
								break; 	

							case 1: /* pack */	
								// The four pack rects do not overlap, so at most one sets result.
								// Values 1 to 4 map to CATALOG entries 0 to 3, and 0 means nothing
								// is bought.
								int result = 0;
								
								if (isInRect(new CGRect(450,512,165,480), location, true))
								{
									result = 1;
									Tordemex.customEvent("TO_MEDALSTORE_BUY_30OM", null);
								}
						    	if (isInRect(new CGRect(234,512,165,480), location, true))
								{
						    		result = 2;
						    		Tordemex.customEvent("TO_MEDALSTORE_BUY_70OM", null);
								}
								if (isInRect(new CGRect(450,10,165,480), location, true))
								{
									result = 3;
									Tordemex.customEvent("TO_MEDALSTORE_BUY_165OM", null);
								}
						    	if (isInRect(new CGRect(234,10,165,480), location, true))
								{
						    		result = 4;
						    		Tordemex.customEvent("TO_MEDALSTORE_BUY_300OM", null);
						    	}
						    	
						    	if (result > 0)
						    	{
						    		BillingHelper.getInstance().buyItem(OverkillActivity.CATALOG[result - 1].sku); 
						    	}				    	
						    	
						    	break;
							case 2: /* free om */
								if (isInRect(new CGRect(234,10,500,1000), location, true))
								{
									TapjoyManager.getInstance().showTJOffers();
									Tordemex.customEvent("TO_MEDALSTORE_FREEOM_TJOFFER", null);
									
									NSUserDefaults.standardUserDefaults().setInteger(1, "tjlastsource");
									NSUserDefaults.standardUserDefaults().synchronize();
								}
								
								break;
								
							case 3: /* redeem code */
								if (isInRect(new CGRect(560,220,80,220), location, true))
								{
									OverkillActivity.instance.view.tryToGetFocus();
									InputMethodManager imem = (InputMethodManager) OverkillActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
									imem.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
									
									Tordemex.customEvent("TO_MEDALSTORE_CODE_ENTERNODE", null);
								}
								
								if (isInRect(new CGRect(560, 20, 80, 220), location, true))
								{
									// Nothing is sent while the field is empty or still holds the
									// placeholder.
									if (enteredCode.toString().length() > 0 && !enteredCode.toString().equals("[CODE]"))
									{
										
										OverkillActivity.instance.submitReferralCode(enteredCode.toString(), codePromotion, 0);
										
										Tordemex.customEvent("TO_MEDALSTORE_CODE_SUBMIT", null);
									}
								}
								else if (isInRect(new CGRect(290, 800, 100, 200), location, true))
								{
									OverkillActivity.instance.submitReferralCode(code, codePromotion, 1);
									
									Tordemex.customEvent("TO_MEDALSTORE_CODE_FB", null);
									
									// The code is submitted before the login check. When not
									// logged in, the post happens only after login completes, and
									// login errors or cancels are only logged.
									if (!FBUtils.getInstance().isLoggedIn())
									{
										FBUtils.getInstance().login((Activity)_context, new String[] { "publish_stream" }, new Facebook.DialogListener() {
								            public void onComplete(Bundle values)
								            {
								            	Log.d("FBUtils", "login onComplete");
								            	publishStream();
								            }
								        
								            public void onFacebookError(FacebookError e)
								            {
								            	Log.d("FBUtils", "login onFacebookError e=" + e);
								            }
								        
								            public void onError(DialogError e)
								            {
								            	Log.d("FBUtils", "login onError e=" + e);
								            }
								        
								            public void onCancel()
								            {
								            	Log.d("FBUtils", "login onCancel");
								            }
								        });
									}
									else
									{
										publishStream();
									}
								}
								else if (isInRect(new CGRect(290, 600, 100, 200), location, true))
								{
									Tordemex.customEvent("TO_MEDALSTORE_CODE_PROMO", null);
									
									OverkillActivity.instance.submitReferralCode(code, codePromotion, 1);
									
									// Create the new Intent using the 'Send' action.
		        					Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		        					
		        					share.putExtra(Intent.EXTRA_TEXT, "In the near future the world has collapsed. You have been hired"
									+ " as a mercenary to fight against the enemy. Be paid for everything you kill and destroy!"
									+ " Buy new weapons or upgrade the current ones. 14 weapons (incl. AK-47, M4, SCAR, RPG) with"
									+ " upgradable Scopes, Stocks, Cartridges, Barrels and other attachments gives you over 100 "
									+ "combinations! Fight through 100 waves and 5 extra Hell waves in 5 locations. All of this "
									+ "for FREE on your Android device, iPad or iPhone from Example Studios! "
									+ "Download here: http://android.download.example for Android or http://ios.download.example for "
									+ "iOS. Enter this code: " + code + " in MEDAL STORE!");
		        					
		        					ArrayList<Uri> uris = new ArrayList<Uri>();
		        					
		        					String filepath[] = new String[]{"iphone_share_pic.jpg","iphone_share_pic2.jpg"};
		        	                InputStream in = null;
		        	                OutputStream out = null;
		        	                BufferedInputStream bufin = null;
		        	                BufferedOutputStream bufout = null;		        					
		        					
		        					// If the folder cannot be created, only a log line is written.
		        					// The copies below then fail with an IOException and those
		        					// pictures are left out.
		        					File f = new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
		        	                
		        			        if(!f.exists()) {
		        			            if(!f.mkdir()) {
		        			            	Log.d("ERR", "failed to create folder.");
		        			            }
		        			        }		     
		        			    	
		        			        // copy the share pictures from the assets to external storage so they can be attached
		        			        for (int fileIndex = 0; fileIndex < 2; fileIndex++)
		        			        {
			        	                try
			        	                {
			        	                    int c=0;
			        	                    in = OverkillActivity.instance.getAssets().open(filepath[fileIndex]);
			        	                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + 
			        	                    		File.separator + "overkill" +  
			        	                    		File.separator + filepath[fileIndex]);

			        	                    bufin = new BufferedInputStream(in);
			        	                    bufout = new BufferedOutputStream(out);
			        	                    
			        	                    byte[] buffer = new byte[1024];
			        	                    
			        	                    while ((c = bufin.read(buffer, 0, buffer.length)) != -1)
			        	                    {
			        	                    	bufout.write(buffer, 0, c);
			        	                    }
			        	                    
		        	                    	// A URI is added only after its file was copied in
		        	                    	// full. A failed copy attaches nothing for that
		        	                    	// picture, so the share can go out with one image or
		        	                    	// none.
		        	                    	uris.add(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + 
			        	                    		File.separator + "overkill" +  
			        	                    		File.separator + filepath[fileIndex])));
			        	                } catch(IOException ex)
			        	                {
			        	                    ex.printStackTrace();
			        	                } finally {
			        	                    // Each stream is closed separately and close errors
			        	                    // are swallowed, so a failure on one still lets the
			        	                    // others close.
			        	                    if(bufin != null)
			        	                    {
			        	                        try
			        	                        {
			        	                            bufin.close();
			        	                        }
			        	                        catch(Exception ex) {}
			        	                    }
			        	                    if(bufout != null)
			        	                    {
			        	                        try
			        	                        {
			        	                            bufout.close();
			        	                        }
			        	                        catch(Exception ex) {}
			        	                    }
			        	                    if(out != null)
			        	                    {
			        	                        try
			        	                        {
			        	                            out.close();
			        	                        }
			        	                        catch(Exception ex) {}
			        	                    }
			        	                    if(in != null)
			        	                    {
			        	                        try
			        	                        {
			        	                            in.close();
			        	                        }
			        	                        catch(Exception ex) {}
			        	                    }
			        	                }    		
				        	                    
		        			        }
									
		        					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		        					share.setType("image/jpeg");
		        					
		        					OverkillActivity.instance.startActivity(share);	
								}
								else if (isInRect(new CGRect(290, 400, 100, 200), location, true))
								{
									// The reward offer (alert tag 5) appears only until
									// youtubeWatched is set. After that, a thank-you note is shown
									// instead.
									if (!NSUserDefaults.standardUserDefaults().boolForKey("youtubeWatched"))
									{
										UIAlertView a = UIAlertView.initWithTitle(_context, "Earn 3 OM for watching youtube video", 
												"Watch whole Overkill trailer and earn 3 OM!", 
												this, "Cancel", "Watch Video");
										a.tag = 5;
										a.show();
										
										Tordemex.customEvent("TO_MEDALSTORE_CODE_YOUTUBE", null);
									}
									else
									{
										UIAlertView a = UIAlertView.initWithTitle(_context, "You already watched the video", 
												"Thanks for watching!", 
												this, "Ok");
										a.show();
										
										Tordemex.customEvent("TO_MEDALSTORE_CODE_YOUTUBE_ALREADYWATCHED", null);
									}
								}
								 
								break;
							}
							
							scrollTouching = false;
						}
						
						break;
					case 3: // tips
						if (isInRect(new CGRect(0, 362, 200, 300), location, true))
						{
							if (!scrollTouching)
							{
								delayedAction = 3;
							
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);
								
								// This leaves the switch, so a tap on the back area cannot also
								// reach a page button.
								break;
							}
						}
						
						// This is cleared before the page buttons, so their scrollTouching checks
						// always pass and a drag that ends on a page button still turns the page.
						scrollTouching = false;
						
						if (isInRect(new CGRect(0, 0, 200, 300), location, true))
						{
							if (!scrollTouching)
							{
								// Paging keeps tipsPage_counter between 0 and tipsPage_count - 1;
								// with 7 pages, "next" on page 6 does nothing. The page changes
								// only once tipsPage_texture is loaded, but the click sound plays
								// either way.
								if (tipsPage_counter + 1 < tipsPage_count)
								{
									if (tipsPage_texture != null)
									{									
										tipsPage_counter++;
										delayedAction = 4;
										
										Tordemex.customEvent("TO_TIPS_PAGE_" + tipsPage_counter, null);
									}
									
									sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);
								}
							}
						}
						
						if (isInRect(new CGRect(0, 724, 200, 300), location, true))
						{
							if (!scrollTouching)
							{
								if (tipsPage_counter - 1 >= 0)
								{
									if (tipsPage_texture != null)
									{									
										tipsPage_counter--;
										delayedAction = 4;
										
										Tordemex.customEvent("TO_TIPS_PAGE_" + tipsPage_counter, null);
									}
								
									sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);
								}
							}
						}					
						
						break;
						
					case 4:	
						
						if (isInRect(new CGRect(690, 0, 70, 158), location, true))
						{
							if (!scrollTouching)
							{
								delayedAction = 3;								
							}
						}
						
						scrollTouching = false;
						
						break;
						
					case 5:
						
						if (options != null)
						{
							// The back area leaves the options only for a touch that did not end a
							// drag. Every other touch, including a drag ending there, goes to
							// options. When options is null, touches are ignored.
							if (isInRect(new CGRect(690, 0, 70, 158), location, true) && !scrollTouching)
							{
								delayedAction = 6;								
							}
							else
								options.touchesEnded(location);
						}
						
						break;
					case 6: // multiplayer menu		
						
						// While the killpedia is up it consumes the touch, and the return skips
						// any remaining touches, so nothing behind it can be hit. The first touch
						// made while it shows records that it has been seen.
						if (killpediaShowing)
						{
							if (killpedia.touch(location))
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
								killpediaShowing = false;
								killpedia.counter = 1;
								killpedia.setFirstRun(false);
							}
							
							if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed"))
							{
								NSUserDefaults.standardUserDefaults().setBool(true, "killPediaShowed");
								NSUserDefaults.standardUserDefaults().synchronize();
							}
							
							return;
						}
						if (isInRect(new CGRect(723, 0, 200, 200), location, true))
						{
							if (!scrollTouching)
							{
								// Going back sets _state but does not leave the switch, so the
								// rect checks below still run for this touch.
								_state = 0;
								
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);						
							}
						}			
						
						// This rect overlaps the first tier column between x 700 and 709. The
						// break stops one tap from both opening the killpedia and entering tier
						// one.
						if (isInRect(new CGRect(700, 250, 100, 200), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);	
								
								killpediaWillShow = 2;
								
								break;
							}	
						}				
						
						if (isInRect(new CGRect(530, 0, 179, 1024), location, true))
						{
							// Tier one is free: weapon 0 is marked bought, and weapon 2 with tier
							// 1 is selected and saved before leaving.
							if (!scrollTouching)
							{
								_state = 0;
								
								goToMainmenu = true;
								outto = 9;
								Multiplayer.sharedMultiplayer().selectedWeapon = 2;
								Multiplayer.sharedMultiplayer().selectedTier = 1;
								Multiplayer.sharedMultiplayer().setWeaponBought(true, 0);
								Multiplayer.sharedMultiplayer().saveMultiplayer();
								
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);						
								
								break;
							}	
						}

						if (isInRect(new CGRect(343, 0, 179, 1024), location, true))
						{
							if (!scrollTouching)
							{
								FlurryAgent.logEvent("TIER2_TRY");
								
								Tordemex.customEvent("TO_TIER2_TRY", null);
								
								// 30 OM
								
								if (!Multiplayer.sharedMultiplayer().isWeaponBought(1))
								{
									UIAlertView a = UIAlertView.initWithTitle(_context, "Tier Elite", 
											"Are you sure you want to unlock this tier for 30 OM", 
											this, "Cancel", "Buy");
									a.tag = 22;
									a.show();
								
									return;
								}
								
								_state = 0;
								
								goToMainmenu = true;
								outto = 9;
								Multiplayer.sharedMultiplayer().selectedWeapon = 3;
								Multiplayer.sharedMultiplayer().selectedTier = 2;
								Multiplayer.sharedMultiplayer().saveMultiplayer();
								
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);	
								
								FlurryAgent.logEvent("TIER2_GOTIN");
								
								Tordemex.customEvent("TO_TIER2_GOTIN", null);
								
								break;
							}	
						}
						
						if (isInRect(new CGRect(156, 0, 179, 1024), location, true))
						{
							if (!scrollTouching)
							{
								FlurryAgent.logEvent("TIER3_TRY");
								
								Tordemex.customEvent("TO_TIER3_TRY", null);
								
								// 30 OM
								
								if (!Multiplayer.sharedMultiplayer().isWeaponBought(2))
								{
									UIAlertView a = UIAlertView.initWithTitle(_context, "Tier Sniper", 
											"Are you sure you want to unlock this tier for 30 OM", 
											this, "Cancel", "Buy");
									a.tag = 23;
									a.show();
									
									return;
								}
								
								_state = 0;
								
								goToMainmenu = true;
								outto = 9;
								Multiplayer.sharedMultiplayer().selectedWeapon = 4;
								Multiplayer.sharedMultiplayer().selectedTier = 3;
								Multiplayer.sharedMultiplayer().saveMultiplayer();
								
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);	
								
								FlurryAgent.logEvent("TIER3_GOTIN");
								
								Tordemex.customEvent("TO_TIER3_GOTIN", null);
							}	
						}
											
						break;			
				}
		}	
	}	
}

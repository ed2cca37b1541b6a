package com.belsarel.android.overkill.Game;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EndRound;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Menu screen controller covering awards, store, tips and multiplayer textures. It also receives
 * multiplayer invitations and the button callbacks of every alert it shows, since each alert
 * passes this as its delegate.
 */
public class MenuView implements MultiplayerInvitationReceiver,
		UIAlertViewDelegate {
	/**
	 * Holds the most recently constructed MenuView; each new construction replaces it.
	 */
	public static MenuView instance = null;

	Context _context;

	static PointF screenShift;
	static float deviceScale;
	static float ratio, retinaScale;
	static PointF deviceTranslate;
	public static float deviceWidth, deviceHeight, hdDevice_ratio;
	public static float stripeSize_height, stripeSize_width;
	public static float screenWidth, screenHeight;
	float dTime;

	private GL10 globalGl;

	int _awardTab;
	int _storeTab;
	String tabName;
	Vector<Texture2D> aStatsLeft;
	Vector<Texture2D> aStatsRight;
	Hashtable<String, Integer> dAwards;
	public int _state;
	boolean _iPod4;
	boolean _iPad;
	String xmlAwardTypeName;

	int codePromotion;
	boolean killpediaShowing;
	int killpediaWillShow;

	int outto;

	private int loadedPercent;

	final static private int kAwards_Tab = 0;
	final static private int kAwards_Tab_Selected = 1;
	final static private int kAwards_Button = 2;
	final static private int kAwards_Button_Selected = 3;
	final static private int kAwards_Row = 4;
	final static private int kAwardTextures = 5;
	/**
	 * One slot per award tab, matching tabs 0 to 3 in changeTabTo.
	 */
	int[] xmlAwardTypeCounter = new int[4];
	int[] xmlAwardTypeFinished = new int[4];
	PointF awardScrollOffset = new PointF(0, 0);
	PointF tapPosition;
	PointF scaleFactor;

	public static final int kMultiplayer_texture_front = 0;
	public static final int kMultiplayer_texture_om = 1;
	public static final int kMultiplayer_texture_play = 2;
	public static final int kMultiplayer_texture_unlock = 3;
	public static final int kMultiplayer_texture_30 = 4;
	public static final int kMultiplayer_texture_matchmaking_time_tier_1 = 5;
	public static final int kMultiplayer_texture_matchmaking_time_tier_2 = 6;
	public static final int kMultiplayer_texture_matchmaking_time_tier_3 = 7;
	public static final int kMultiplayer_textures = 8;

	private static final int kBackground = 0;
	private static final int kButton_next = 0;
	private static final int kButton_back = 1;
	private static final int kButton_menu = 2;
	private static final int kTap = 3;
	private static final int kTapJoyLogo = 5;
	private static final int kGotoMenuBtn = 2;
	private static final int kMedal = 6;
	private static final int kMenuTextures = 7;
	private static final int kMenu_Background = 1;
	private static final int kTipsTextures = 3;
	Texture2D[] _textureAwards = new Texture2D[kAwardTextures];
	Texture2D[] _textureMenu = new Texture2D[kMenuTextures];
	/**
	 * kStoreTextures is a compile-time constant, so using it before its declaration below is
	 * allowed. Its value 41 must stay above the highest store index, 40.
	 */
	Texture2D[] _textureStore = new Texture2D[kStoreTextures];
	Texture2D[] _textureTips = new Texture2D[kTipsTextures];
	Texture2D[] _multiplayerTextures = new Texture2D[kMultiplayer_textures];
	int tipsPage_count;
	int tipsPage_counter;
	Texture2D tipsPage_texture;

	float scrollingSpeed;
	boolean scrollTouching;

	Vector<Texture2D> aMenuTextures = new Vector<Texture2D>();
	Hashtable<String, Texture2D> dNumbers;
	Hashtable<String, Object> dTexts;
	Hashtable<String, Vector<Effect>> dEffects = new Hashtable<String, Vector<Effect>>();
	SingletonSoundManager sharedSoundManager;
	boolean goToMainmenu;
	int delayedAction;
	int delayedActionChangeOmAmount;
	int buyingItemId;
	/**
	 * Codes for work deferred to a pass that holds a GL10; only one action can be pending at a
	 * time.
	 */
	private static final int DELAYED_ACTION_NONE = 0,
			DELAYED_ACTION_LOAD_STATS_TEXTURES = 1,
			DELAYED_ACTION_LOAD_TEXTURES_FOR_CUR_STATE = 2,
			DELAYED_ACTION_UNLOAD_TEXTURES_FOR_CUR_STATE = 3,
			DELAYED_ACTION_LOAD_NEW_TIPS_PAGE_TEXTURE = 4,
			DELAYED_ACTION_UPDATE_OM = 5;
	private static final int DELAYED_ACTION_UNLOAD_TEXTURES_FOR_CUR_STATE_AND_RELEASE_OPTIONS = 6;
	private static final int DELAYED_ACTION_UPDATE_CODE_DISPLAY = 7;
	private static final int DELAYED_ACTION_UPDATE_OM_TEXTURES = 8;
	private static final int DRAW_VIEW_END_ACTION_NONE = 0,
			DRAW_VIEW_END_ACTION_SET_STATE_AWARDS = 1;

	int menuButtonClicked;
	int armyItemPressed;

	EasyGlyph easyGlyph;
	ExperienceBar bar;

	MedalStore medalStore;

	int awardScrollWidth;
	PointF touchStarted, touchEnded;
	float tapTime;

	Hashtable<String, Texture2D> dStore;

	boolean showLoading;
	Options options;

	int drawViewEndAction;
	EndRound endround;
	int totalScore, okMedals;

	float tapJoyLogo_scale;
	float tapJoyLogo_scale_inverter;
	Killpedia killpedia;
	DailySurprise dailySurprise;

	private static final int kStoreTextures = 41;
	private static final int kStore_Button = 0;
	private static final int kStore_Fullupgraded = 1;
	private static final int kStore_Icon_Free = 2;
	private static final int kStore_Text_Free = 3;
	private static final int kStore_TopPart = 4;
	private static final int kStore_Icon_Buy = 4;
	private static final int kStore_Text_Buy = 5;
	private static final int kStore_Icon_Army = 6;
	private static final int kStore_Text_Army = 7;
	private static final int kStore_Icon_Code = 8;
	private static final int kStore_Text_Code = 9;
	private static final int kStore_Icon_Back = 10;
	private static final int kStore_Text_Back = 11;
	private static final int kStore_OM_Bar = 12;

	private static final int kStore_30om = 13;
	private static final int kStore_70om = 14;
	private static final int kStore_165om = 15;
	private static final int kStore_300om = 16;

	private static final int kStore_30text = 17;
	private static final int kStore_70text = 18;
	private static final int kStore_165text = 19;
	private static final int kStore_300text = 20;

	private static final int kStore_BuyOm = 21;
	private static final int kStore_BuyText = 22;
	private static final int kStore_FreeOm = 23;
	private static final int kStore_FreeText = 24;

	private static final int kStore_FreeBtn_Text = 25;
	private static final int kStore_CodeHeadline = 26;
	private static final int kStore_CodeText = 27;
	private static final int kStore_Facebook = 28;
	private static final int kStore_Twitter = 29;
	private static final int kStore_Mail = 30;
	private static final int kStore_GotCodeHeadline = 34;
	private static final int kStore_GotCodeText = 35;

	private static final int kStore_GotCodeInput = 36;
	private static final int kStore_SubmitText = 37;

	private static final int kStore_Btn = 38;
	private static final int kStore_EnterCodeText = 39;
	private static final int kStore_Btn_Wide = 40;

	StringBuffer enteredCode = new StringBuffer();
	String code;

	String deviceType;
	float multiplayer_matchmaking_time_tier_1;
	float multiplayer_matchmaking_time_tier_2;
	float multiplayer_matchmaking_time_tier_3;
	boolean multiplayer_matchmaking_time_textures_refresh;

	/**
	 * Requires OverkillActivity.instance to be set first. A launch intent carrying a non-null
	 * "message" extra is handed to the multiplayer account as a notification received while the
	 * app was closed.
	 */
	public MenuView(Context context) {
		_context = context;
		instance = this;
		Intent intent = OverkillActivity.instance.getIntent();
		// The app was started from a match notification while it was closed
		if (intent != null && intent.hasExtra("message")
				&& intent.getExtras().get("message") != null) {
			Log.d("MATCH_NOTIFICATION", "CALLBACK, CLOSED APP");
			MultiplayerWebAccount.sharedMultiplayerWebAccount()
					.processIncomingNotification(intent, true, false);
		}
	}

	/**
	 * The rect is in layout units scaled by ratio, with x shifted left by half of screenShift.x.
	 * Example: x=10, width=20, ratio 2, screenShift.x 8 gives the x range (16, 56). Untranslated
	 * points on devices other than _iPod4 also get deviceScale and deviceTranslate applied. The
	 * bounds are strict, so a point on an edge is outside.
	 */
	private boolean isInRect(CGRect rect, PointF aPoint, boolean translated) {
		if (!translated && !_iPod4) {
			return aPoint.x > (rect.x() * ratio - screenShift.x / 2.0)
					* deviceScale + deviceTranslate.x
					&& aPoint.x < (rect.x() * ratio - screenShift.x / 2.0 + rect
							.width() * ratio)
							* deviceScale + deviceTranslate.x
					&& aPoint.y > rect.y() * ratio * deviceScale + deviceTranslate.y
					&& aPoint.y < (rect.y() * ratio + rect.height() * ratio)
					* deviceScale + deviceTranslate.y;
		} else {
			return aPoint.x > rect.x() * ratio - screenShift.x / 2.0
					&& aPoint.x < rect.x() * ratio - screenShift.x / 2.0
					+ rect.width() * ratio
					&& aPoint.y > rect.y() * ratio
					&& aPoint.y < rect.y() * ratio + rect.height()
					* ratio;
		}
	}

	/**
	 * The "click_05" key loaded here is the one the alert handler plays.
	 */
	private void loadSounds() {
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		sharedSoundManager.loadSoundWithKey("click_05", "click_05", "wav",
				44100);
		sharedSoundManager.loadSoundWithKey("explosion3", "explosion3", "wav",
				44100);
	}

	/**
	 * dAwards must exist before this call. Weapon counters are read for keys "weapon0" to
	 * "weapon17".
	 */
	private void loadStats() {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		dAwards.put("enemyKills",
				new Integer(defaults.integerForKey("enemyKills")));
		dAwards.put("bullseye",
				new Integer(defaults.integerForKey("bullseye")));
		dAwards.put("grenadeKills",
				new Integer(defaults.integerForKey("grenadeKills")));
		dAwards.put("reloadedTimes",
				new Integer(defaults.integerForKey("reloadedTimes")));
		dAwards.put("headShots",
				new Integer(defaults.integerForKey("headShots")));
		dAwards.put("woundedTimes",
				new Integer(defaults.integerForKey("woundedTimes")));
		dAwards.put("ammoShots",
				new Integer(defaults.integerForKey("ammoShots")));
		dAwards.put("deaths", new Integer(defaults.integerForKey("deaths")));
		dAwards.put("armor", new Integer(defaults.integerForKey("armor")));
		dAwards.put("ammo", new Integer(defaults.integerForKey("ammo")));
		dAwards.put("reload", new Integer(defaults.integerForKey("reload")));
		dAwards.put("doubletap",
				new Integer(defaults.integerForKey("doubletap")));
		dAwards.put("aiming", new Integer(defaults.integerForKey("aiming")));
		dAwards.put("score", new Integer(defaults.integerForKey("score")));
		dAwards.put("hellWave1",
				new Integer(defaults.integerForKey("hellWave1")));
		dAwards.put("hellWave2",
				new Integer(defaults.integerForKey("hellWave2")));
		dAwards.put("hellWave3",
				new Integer(defaults.integerForKey("hellWave3")));
		dAwards.put("hellWave4",
				new Integer(defaults.integerForKey("hellWave4")));
		dAwards.put("hellWave5",
				new Integer(defaults.integerForKey("hellWave5")));
		for (int i = 0; i < 18; i++) {
			dAwards.put("weapon" + i,
					new Integer(defaults.integerForKey("weapon" + i)));
		}
		totalScore = defaults.integerForKey("totalScore");
		okMedals = defaults.integerForKey("okMedals");
	}

	/**
	 * Hashes with hash = hash * 33 + c, starting at 5381, and int overflow wraps. The low 4 bits
	 * are emitted first, so the 8 digits come out least significant first. For "a" (97) the hash
	 * is 177670 = 0x2B606, giving "606B2000". A null input hashes like a string with no
	 * characters.
	 */
	private String myHash(String inString) {
		int hash = 5381;
		int i;
		char[] toHash = inString != null ? inString.toCharArray()
				: new char[] {};
		for (i = 0; i < toHash.length; i++) {
			hash = ((hash << 5) + hash) + toHash[i];
		}

		char[] hashStr = new char[9];
		int shit = 0x0f;
		for (i = 0; i < 8; i++) {

			hashStr[i] = (char) (hash & shit);
			switch (hashStr[i]) {
			case 0:
				hashStr[i] = '0';
				break;
			case 1:
				hashStr[i] = '1';
				break;
			case 2:
				hashStr[i] = '2';
				break;
			case 3:
				hashStr[i] = '3';
				break;
			case 4:
				hashStr[i] = '4';
				break;
			case 5:
				hashStr[i] = '5';
				break;
			case 6:
				hashStr[i] = '6';
				break;
			case 7:
				hashStr[i] = '7';
				break;
			case 8:
				hashStr[i] = '8';
				break;
			case 9:
				hashStr[i] = '9';
				break;
			case 10:
				hashStr[i] = 'A';
				break;
			case 11:
				hashStr[i] = 'B';
				break;
			case 12:
				hashStr[i] = 'C';
				break;
			case 13:
				hashStr[i] = 'F';
				break;
			case 14:
				hashStr[i] = 'E';
				break;
			case 15:
				hashStr[i] = 'F';
				break;
			default:
				break;
			}
			// The arithmetic shift carries the sign bit down, but after 8 shifts all 32 bits have
			// been read, so a negative hash still yields exactly 8 digits.
			hash = hash >> 4;
		}
		// This stores a NUL character rather than ending the string, so the String has length 9;
		// the substring below trims it back to 8.
		hashStr[8] = 0;
		String retString = new String(hashStr);
		return (retString.length() > 8 ? retString.substring(0, 8) : retString);
	}

	/**
	 * Parse errors are printed and end the parse early, leaving only what the handler built up to
	 * that point. The stream is closed in every case.
	 */
	private void parseXml(GL10 gl, String filename, boolean trash) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		InputStream inputStream = null;
		try {

			SAXParser sp = spf.newSAXParser();
			// get a new XMLReader
			XMLReader xr = sp.getXMLReader();
			MenuViewXMLHandler xmlHandler = new MenuViewXMLHandler(gl, trash);
			xr.setContentHandler(xmlHandler);
			inputStream = AssetLoader.getInstance()
					.loadStreamFromFileInAssets(filename);
			xr.parse(new InputSource(inputStream));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Type codes: 0 menu, 1 awards, 2 store, 3 tips, 4 stats, 5 options, 6 multiplayer; any other
	 * value does nothing. Types 0, 1, 2, 4 and 5 set their containers to null, so each of those
	 * types must be loaded again before it is unloaded again.
	 */
	private void unloadTextures(GL10 gl, int type) {
		switch (type) {
		case 1:
			for (int i = 0; i < kAwardTextures; i++) {
				_textureAwards[i].dealloc(gl);
			}
			// Clears the per-tab award counts so the next award parse starts from zero.
			for (int i = 0; i < 4; i++) {
				xmlAwardTypeCounter[i] = 0;
				xmlAwardTypeFinished[i] = 0;
			}
			for (Map.Entry<String, Object> entry : dTexts.entrySet()) {
				if (entry.getValue() instanceof Texture2D)
					((Texture2D) entry.getValue()).dealloc(gl);
			}
			dTexts = null;
			break;
		case 0:
			for (int i = 0; i < kMenuTextures; i++) {
				if (_textureMenu[i] != null) {
					_textureMenu[i].dealloc(gl);
				}
			}
			for (Texture2D texture2d : aMenuTextures) {
				texture2d.dealloc(gl);
			}
			aMenuTextures.removeAllElements();
			aMenuTextures = null;
			easyGlyph.dealloc();
			break;
		case 2:
			for (int i = 0; i < kStoreTextures; i++) {
				if (_textureStore != null && _textureStore[i] != null) {
					_textureStore[i].dealloc(gl);
				}
			}

			medalStore.dealloc(gl);
			for (Map.Entry<String, Texture2D> entry : dStore.entrySet()) {
				entry.getValue().dealloc(gl);
			}
			dStore = null;
			break;
		case 3:
			for (int i = 0; i < kTipsTextures; i++) {
				if (_textureTips[i] != null) {
					_textureTips[i].dealloc(gl);
				}
			}
			if (tipsPage_texture != null)
				tipsPage_texture.dealloc(gl);
			break;
		case 4:
			for (Texture2D texture2d : aStatsLeft) {
				texture2d.dealloc(gl);
			}
			aStatsLeft.removeAllElements();
			aStatsLeft = null;
			for (Texture2D texture2d : aStatsRight) {
				texture2d.dealloc(gl);
			}
			aStatsRight.removeAllElements();
			aStatsRight = null;
			break;
		case 5:
			options.dealloc(gl);
			options = null;
			break;
		case 6:
			for (int i = 0; i < kMultiplayer_textures; i++) {
				if (_multiplayerTextures[i] != null) {
					_multiplayerTextures[i].dealloc(gl);
				}
			}
			break;
		}
	}

	/**
	 * Only 0 to 3 switch the tab, but the counter lookup below runs for any i, so i must stay in
	 * 0..3. Each award takes 122 units. With 6 awards, ratio 1 and no shift, the width is 732 and
	 * the start offset is 82.
	 */
	public void changeTabTo(int i) {
		switch (i) {
		case 0:
			_awardTab = i;
			tabName = "target";
			break;
		case 1:
			_awardTab = i;
			tabName = "bonus";
			break;
		case 2:
			_awardTab = i;
			tabName = "gun";
			break;
		case 3:
			_awardTab = i;
			tabName = "rank";
			break;
		}
		awardScrollWidth = xmlAwardTypeCounter[i] * 122;
		awardScrollOffset = new PointF(
				(float) (awardScrollWidth * ratio - 650 * ratio + screenShift.x),
				0);
	}

	/**
	 * Dispatches on alertView.tag. buttonIndex 1 is the second button, so "Cancel" (index 0) never
	 * acts. Tag 2 and tag 10 alerts have no effect here.
	 */
	@Override
	public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

		if (alertView.tag == 0 && buttonIndex == 1) {
			MedalStoreItem medalStoreItem = medalStore
					.getMedalStoreItemAtIndex(buyingItemId);
			// Affordability is checked before buy(); a false result from buy() only shows the tag
			// 2 notice, and no OM is taken.
			if (okMedals - medalStoreItem.om >= 0) {

				if (!medalStoreItem.buy()) {
					UIAlertView notifyAlert = UIAlertView.initWithTitle(
							_context,
							"Buy the weapon first!",
							"Please buy the weapon for this upgdrade first",
							this, "Cancel");
					notifyAlert.tag = 2;
					notifyAlert.show();
				} else {
					// The alert callback gets no GL10, so the OM change and its texture refresh
					// are queued for the next pass that has one.
					delayedAction = DELAYED_ACTION_UPDATE_OM;
					// Stored as a negative delta; a 70 OM item queues -70.
					delayedActionChangeOmAmount = 0 - medalStoreItem.om;
					Tordemex.customEvent("ITEM_" + medalStoreItem.title, null);
				}

			} else {
				UIAlertView notifyAlert = UIAlertView.initWithTitle(_context,
						"Not enough OM", "Please obtain more OM", this,
						"Cancel", "Get OM");
				notifyAlert.tag = 1;
				notifyAlert.show();
			}
		}
		if (alertView.tag == 1 && buttonIndex == 1) {
			_storeTab = 1;
		}
		if (alertView.tag == 10) {
		}
		if (alertView.tag == 5 && buttonIndex == 1) // Youtube advert
		{
			// The 3 medals and the youtubeWatched flag are saved and synchronized before the
			// browser intent starts, so they persist even if the app is left.
			TapjoyManager.getInstance().awardMedals(3);
			saveMedals();
			NSUserDefaults.standardUserDefaults().setBool(true,
					"youtubeWatched");
			NSUserDefaults.standardUserDefaults().synchronize();
			String url = "http://www.youtube.com/watch?v=utL1Qf-7EDA";
			Uri uri = Uri.parse(url);
			_context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		if (alertView.tag == 20 && buttonIndex == 1) {
			_storeTab = 1;
			sharedSoundManager.playSoundWithKey("click_05",
					sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0),
					false, 0, 0);
			FlurryAgent.logEvent("TO_MEDALSTORE");
			Tordemex.customEvent("TO_MEDALSTORE", null);
			_state = 2;

			goToMainmenu = true;
			outto = 3;
		}
		if (alertView.tag == 22 && buttonIndex == 1) {
			// The 30 OM price is checked, subtracted locally and spent through Tapjoy before
			// saving, so both balances move together. If the balance is short, the alert is tagged
			// 20 so that "Get OM" leads to the store.
			if (okMedals >= 30) {
				okMedals -= 30;
				TapjoyManager.getInstance().spendMedals(30);
				saveMedals();
				delayedAction = DELAYED_ACTION_UPDATE_OM_TEXTURES;
				// Tags 22, 23 and 24 unlock weapon indices 1, 2 and 3; the purchase is saved
				// straight away.
				Multiplayer.sharedMultiplayer().setWeaponBought(true, 1);
				Multiplayer.sharedMultiplayer().saveMultiplayer();
				FlurryAgent.logEvent("TIER2_BUY");
				Tordemex.customEvent("TO_TIER2_BUY", null);
			} else {
				UIAlertView notifyAlert = UIAlertView.initWithTitle(_context,
						"Not enough OM", "Please obtain more OM", this,
						"Cancel", "Get OM");
				notifyAlert.tag = 20;
				notifyAlert.show();
				FlurryAgent.logEvent("TIER2_BUY_NOMONEY");
				Tordemex.customEvent("TO_TIER2_BUY_NOMONEY", null);
			}

		}
		if (alertView.tag == 23 && buttonIndex == 1) {
			if (okMedals >= 30) {
				okMedals -= 30;
				TapjoyManager.getInstance().spendMedals(30);
				saveMedals();
				delayedAction = DELAYED_ACTION_UPDATE_OM_TEXTURES;
				Multiplayer.sharedMultiplayer().setWeaponBought(true, 2);
				Multiplayer.sharedMultiplayer().saveMultiplayer();
				FlurryAgent.logEvent("TIER3_BUY");
				Tordemex.customEvent("TO_TIER3_BUY", null);
			} else {
				UIAlertView notifyAlert = UIAlertView.initWithTitle(_context,
						"Not enough OM", "Please obtain more OM", this,
						"Cancel", "Get OM");
				notifyAlert.tag = 20;
				notifyAlert.show();
				FlurryAgent.logEvent("TIER3_BUY_NOMONEY");
				Tordemex.customEvent("TO_TIER3_BUY_NOMONEY", null);

			}
		}
		if (alertView.tag == 24 && buttonIndex == 1) {
			if (okMedals >= 30) {
				okMedals -= 30;
				TapjoyManager.getInstance().spendMedals(30);
				saveMedals();
				delayedAction = DELAYED_ACTION_UPDATE_OM_TEXTURES;
				Multiplayer.sharedMultiplayer().setWeaponBought(true, 3);
				Multiplayer.sharedMultiplayer().saveMultiplayer();
				FlurryAgent.logEvent("TIER4_BUY");
				Tordemex.customEvent("TO_TIER4_BUY", null);
			} else {
				UIAlertView notifyAlert = UIAlertView.initWithTitle(_context,
						"Not enough OM", "Please obtain more OM", this,
						"Cancel", "Get OM");
				notifyAlert.tag = 20;
				notifyAlert.show();
				FlurryAgent.logEvent("TIER4_BUY_NOMONEY");
				Tordemex.customEvent("TO_TIER4_BUY_NOMONEY", null);
			}

		}
		if (alertView.tag == 40 && buttonIndex == 1) {
			// Ends the process at once without normal activity teardown; anything not yet saved is
			// lost.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}

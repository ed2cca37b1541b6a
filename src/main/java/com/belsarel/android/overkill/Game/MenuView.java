/*
 * Runs the game's menus as a state machine on _state: 0 main menu, 1 awards, 2 medal store, 3
 * tips, 4 records, 5 options and 6 multiplayer. Touch, key and alert callbacks never build
 * textures themselves. Instead they set delayedAction or drawViewEndAction, or they set
 * goToMainmenu together with an outto code. drawView, which holds the GL10 handle, runs
 * delayedAction at the start of the next frame and drawViewEndAction at its end, while the caller
 * reads the exit request through goToMainmenu() and outto(). loadTextures builds each state's
 * textures by stage number, and unloadTextures frees them by the same number. Touches are flipped
 * vertically by setTouchLocation and tested with isInRect against design rects scaled by ratio,
 * and the medal balance okMedals is mirrored to NSUserDefaults through saveMedals and
 * updateMedals.
 */
package com.belsarel.android.overkill.Game;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import com.belsarel.android.Billing.BillingHelper;
import com.belsarel.android.Managers.StoreManager;
import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.CGSize;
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
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.openfeint.api.ui.Dashboard;
import com.tordemex.Tordemex;
import com.torvotec.utils.facebook.FBUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Main menu screen. Each frame it draws the sub-screen selected by _state through OpenGL ES 1.x.
 * Its textures are built in numbered stages.
 * Menu screen controller covering awards, store, tips and multiplayer textures. It also receives
 * multiplayer invitations and the button callbacks of every alert it shows, since each alert
 * passes this as its delegate.
 */
public class MenuView implements MultiplayerInvitationReceiver,
		UIAlertViewDelegate {
	/**
	 * Points at the most recently constructed MenuView. The constructor assigns it, and nothing
	 * shown clears it.
	 */
	public static MenuView instance = null;

	/**
	 * Android context used to show every UIAlertView and to start the video and share activities.
	 * It is cast to Activity for the Facebook login, so it must be an Activity there.
	 */
	Context _context;

	/**
	 * Layout values chosen by doStuff from the device class. Design coordinates are multiplied by
	 * ratio and moved by screenShift.x or half of it, both when drawing and in isInRect, so the
	 * two must change together. They are static, so every MenuView shares the last values set.
	 */
	static PointF screenShift;
	/**
	 * deviceScale and deviceTranslate form the transform that drawView adds under the awards
	 * screen when _iPod4 is false. isInRect applies the same transform to its rect in its
	 * untranslated mode.
	 */
	static float deviceScale;
	/**
	 * ratio maps design units to screen units: 1 or 0.9375 when _iPad is set, 0.46875 otherwise.
	 * retinaScale is the scale given to most bitmap images placed with placeTexture.
	 */
	static float ratio, retinaScale;
	static PointF deviceTranslate;
	/**
	 * Assigned by doStuff only when OverkillActivity.is_hdDevice() is true. They then drive the
	 * letterbox transform in drawView and the touch remapping in setTouchLocation. hdDevice_ratio
	 * is screenWidth over 768.
	 */
	public static float deviceWidth, deviceHeight, hdDevice_ratio;
	/**
	 * Size of the unused band left beside the fitted area. Each fitting branch in doStuff sets one
	 * of the two to the leftover and the other to zero.
	 */
	public static float stripeSize_height, stripeSize_width;
	/**
	 * Size of the largest area with a 1.33 height-to-width ratio that fits the device, computed in
	 * doStuff.
	 */
	public static float screenWidth, screenHeight;
	/**
	 * Fixed step of 1/30 s per frame, used by the scroll decay, the logo pulse and the daily
	 * reward. Animation speed therefore follows the frame rate, not the elapsed time.
	 */
	float dTime;

	/**
	 * The GL handle from the latest drawView call, stored on every call.
	 */
	private GL10 globalGl;

	/**
	 * Index of the selected award tab, 0 to 3, set only through changeTabTo. It selects
	 * xmlAwardTypeCounter for the row loop and decides which tab image is drawn highlighted.
	 */
	int _awardTab;
	/**
	 * Selected medal store tab: 0 army items, 1 medal packs, 2 free medals, 3 share and code.
	 * drawView and touchesEnded both switch on it, so the two must agree on these numbers.
	 */
	int _storeTab;
	/**
	 * Prefix of the dTexts keys for the award rows. It is one of target, bonus, gun or rank,
	 * matching the type attribute that the XML handler reads from Awards.xml.
	 */
	String tabName;
	/**
	 * Parallel lists for the records screen. The label at index x in aStatsLeft belongs to the
	 * value at index x in aStatsRight, and drawView reads both with the same index, so they must
	 * grow together.
	 */
	Vector<Texture2D> aStatsLeft;
	Vector<Texture2D> aStatsRight;
	/**
	 * Counters copied from NSUserDefaults by loadStats. The XML handler divides them by each
	 * award's target value to get its progress, so they must be loaded before Awards.xml is
	 * parsed.
	 */
	Hashtable<String, Integer> dAwards;
	/**
	 * Current screen, 0 to 6, as used by drawView's switch. Touch handlers change it directly, and
	 * the deferred actions in drawView also change it.
	 */
	public int _state;
	boolean _iPod4;
	boolean _iPad;
	String xmlAwardTypeName;

	/**
	 * Medals granted per referral. doStuff sets it to 3; it is printed into the store's code texts
	 * and passed to submitReferralCode.
	 */
	int codePromotion;
	/**
	 * killpediaWillShow counts down before the Killpedia overlay opens. drawView draws a black
	 * fill while the count is above 1 and opens the overlay when it reaches 1. From then on
	 * killpediaShowing routes all multiplayer touches to the overlay.
	 */
	boolean killpediaShowing;
	int killpediaWillShow;

	/**
	 * Tells the caller where to go when goToMainmenu is true: 2 awards, 3 medal store, 4 single
	 * player, 5 after an invitation, 7 tips, 8 multiplayer, 9 a chosen multiplayer tier.
	 */
	int outto;

	/**
	 * Progress of the current loadTextures call. The stages add to it and set it to 100, but every
	 * call ends by setting it back to 0.
	 */
	private int loadedPercent;

	/**
	 * Slots in _textureAwards. Each award row draws the row image and the button image, and each
	 * tab draws either the plain or the selected tab image.
	 */
	final static private int kAwards_Tab = 0;
	final static private int kAwards_Tab_Selected = 1;
	final static private int kAwards_Button = 2;
	final static private int kAwards_Button_Selected = 3;
	final static private int kAwards_Row = 4;
	final static private int kAwardTextures = 5;
	/**
	 * One slot per award tab, matching tabs 0 to 3 in changeTabTo.
	 * One count per award tab, indexed by _awardTab, so _awardTab has to stay within 0..3.
	 */
	int[] xmlAwardTypeCounter = new int[4];
	/**
	 * Number of awards per tab at 100 percent, counted by the XML handler, which
	 * drawTabNumberAtPosition prints before the slash. unloadTextures resets this array and
	 * xmlAwardTypeCounter, because the handler only ever increments them.
	 */
	int[] xmlAwardTypeFinished = new int[4];
	/**
	 * The awards, store and records screens all share this scroll offset, but each clamps it to
	 * its own range.
	 * This is the horizontal scroll offset shared by the awards list and the store's army items.
	 * Entering stats or tips resets it to 0.
	 */
	PointF awardScrollOffset = new PointF(0, 0);
	/**
	 * Last touch point after setTouchLocation, set in touchesBegan.
	 */
	PointF tapPosition;
	PointF scaleFactor;

	/**
	 * Slots in _multiplayerTextures. Slots 5 to 7 hold the wait-time labels, which drawView
	 * rebuilds whenever new matchmaking times arrive. The other slots come from loadTextures stage
	 * 6, and updateMedals also rebuilds slot 1.
	 */
	public static final int kMultiplayer_texture_front = 0;
	public static final int kMultiplayer_texture_om = 1;
	public static final int kMultiplayer_texture_play = 2;
	public static final int kMultiplayer_texture_unlock = 3;
	public static final int kMultiplayer_texture_30 = 4;
	public static final int kMultiplayer_texture_matchmaking_time_tier_1 = 5;
	public static final int kMultiplayer_texture_matchmaking_time_tier_2 = 6;
	public static final int kMultiplayer_texture_matchmaking_time_tier_3 = 7;
	public static final int kMultiplayer_textures = 8;

	/**
	 * Named slots for the texture arrays. Several names share a value, and the drawing code
	 * indexes _textureMenu and the store arrays with literal numbers rather than with these names.
	 */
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
	/**
	 * The array lengths come from the slot counts. kStoreTextures is declared further down, which
	 * Java allows for a static final constant.
	 */
	Texture2D[] _textureAwards = new Texture2D[kAwardTextures];
	Texture2D[] _textureMenu = new Texture2D[kMenuTextures];
	Texture2D[] _textureStore = new Texture2D[kStoreTextures];
	Texture2D[] _textureTips = new Texture2D[kTipsTextures];
	Texture2D[] _multiplayerTextures = new Texture2D[kMultiplayer_textures];
	/**
	 * Tip paging. tipsPage_counter is the zero-based page shown, tipsPage_count is the number of
	 * pages (set to 7 when tips is opened), and tipsPage_texture is the loaded image
	 * tips(counter+1).png.
	 */
	int tipsPage_count;
	int tipsPage_counter;
	Texture2D tipsPage_texture;

	/**
	 * Scroll velocity in screen units per frame. touchesMoved sets it to the last drag step, and
	 * while no finger is down drawView adds it to the scroll offset and reduces its magnitude by 2
	 * per frame.
	 */
	float scrollingSpeed;
	/**
	 * True from the first drag movement until the release is handled. Buttons in touchesEnded
	 * check it, so a drag is not also read as a button press.
	 */
	boolean scrollTouching;

	/**
	 * Main menu images in a fixed order: 0 single player, 1 multiplayer, 2 statistics, 3 awards, 4
	 * tips, 5 options, 6 medal store and 7 the multiplayer glow. menuButtonClicked uses the same
	 * numbers.
	 */
	Vector<Texture2D> aMenuTextures = new Vector<Texture2D>();
	/**
	 * Digit, plus and minus textures built by loadTextures stage 6.
	 */
	Hashtable<String, Texture2D> dNumbers;
	/**
	 * Award screen texts keyed by strings. Most values are Texture2D, but the _percInt entries are
	 * Integer, hence the Object value type and the instanceof check when unloading.
	 */
	Hashtable<String, Object> dTexts;
	/**
	 * Named lists of Effect timelines built in stage 0. drawView plays the multiplayer_neonEffect
	 * list on the main menu.
	 */
	Hashtable<String, Vector<Effect>> dEffects = new Hashtable<String, Vector<Effect>>();
	SingletonSoundManager sharedSoundManager;
	/**
	 * Set to ask the caller to leave this view; outto says where to go.
	 */
	boolean goToMainmenu;
	/**
	 * Pending GL work for the next drawView, one of the DELAYED_ACTION codes. Only one action can
	 * be pending, so a second request before the next frame replaces the first.
	 */
	int delayedAction;
	/**
	 * Signed medal change for DELAYED_ACTION_UPDATE_OM. An army purchase stores minus the item
	 * price, and drawView reports its absolute value as spent.
	 */
	int delayedActionChangeOmAmount;
	/**
	 * Index of the army item awaiting confirmation in the alert with tag 0.
	 */
	int buyingItemId;
	private static final int DELAYED_ACTION_NONE = 0,
			DELAYED_ACTION_LOAD_STATS_TEXTURES = 1,
			DELAYED_ACTION_LOAD_TEXTURES_FOR_CUR_STATE = 2,
			DELAYED_ACTION_UNLOAD_TEXTURES_FOR_CUR_STATE = 3,
			DELAYED_ACTION_LOAD_NEW_TIPS_PAGE_TEXTURE = 4,
			DELAYED_ACTION_UPDATE_OM = 5;
	private static final int DELAYED_ACTION_UNLOAD_TEXTURES_FOR_CUR_STATE_AND_RELEASE_OPTIONS = 6;
	private static final int DELAYED_ACTION_UPDATE_CODE_DISPLAY = 7;
	private static final int DELAYED_ACTION_UPDATE_OM_TEXTURES = 8;
	/**
	 * Codes for drawViewEndAction, run at the very end of drawView. Code 1 switches to the awards
	 * state and asks the caller to leave with outto 2.
	 */
	private static final int DRAW_VIEW_END_ACTION_NONE = 0,
			DRAW_VIEW_END_ACTION_SET_STATE_AWARDS = 1;

	/**
	 * Main menu button under the finger, drawn shifted by -5*ratio in x; -1 means none.
	 */
	int menuButtonClicked;
	/**
	 * Army store card under the finger, drawn shifted by -2*ratio on both axes; -1 means none. Any
	 * drag clears it.
	 */
	int armyItemPressed;

	/**
	 * Renders strings into bitmaps for Texture2D. It is created in stage 0, so every other stage
	 * needs stage 0 to have run first.
	 */
	EasyGlyph easyGlyph;
	ExperienceBar bar;

	/**
	 * Army shop model, created by stage 2. It supplies item data, item textures and purchase logic
	 * to the drawing and touch code.
	 */
	MedalStore medalStore;

	/**
	 * Scroll extent for the current screen: the award count times 122 on the awards screen, 2199
	 * or 2530 in the store, and 260 on the records screen.
	 */
	int awardScrollWidth;
	/**
	 * Start point of the current drag. touchesMoved moves it to each new point, so each move event
	 * adds only its own step.
	 */
	PointF touchStarted, touchEnded;
	/**
	 * Set to 0.25 on touch-down and lowered by 1/30 each frame.
	 */
	float tapTime;

	/**
	 * Store texts keyed by name. top_bar_text holds the balance banner and is rebuilt whenever the
	 * balance changes.
	 */
	Hashtable<String, Texture2D> dStore;

	boolean showLoading;
	//views
	Options options;

	int drawViewEndAction;
	EndRound endround;
	/**
	 * totalScore feeds the rank awards. okMedals is the medal balance that is shown, checked and
	 * spent here.
	 */
	int totalScore, okMedals;

	/**
	 * Main menu medal badge pulse. The scale moves between 1 and 1.25, and the inverter holds the
	 * direction as +1 or -1.
	 */
	float tapJoyLogo_scale;
	float tapJoyLogo_scale_inverter;
	/**
	 * Killpedia overlay. Stage 6 creates it, and drawView creates it again when it is null before
	 * showing it.
	 */
	Killpedia killpedia;
	/**
	 * Daily reward popup, created in doStuff. While it is drawing, it receives all taps.
	 */
	DailySurprise dailySurprise;

	/**
	 * Slots in _textureStore. The icons at even slots 2 to 10 and their labels at the following
	 * odd slots form the left column. Slots 13 to 25 and 38 serve the pack and free tabs, and
	 * slots 26 to 40 the code tab.
	 */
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

	/**
	 * Holds the typed gift code, at most 10 characters from 0-9 and a-z. The text "[CODE]" stands
	 * for an empty entry.
	 * This starts empty and holds the "[CODE]" placeholder from the moment the code tab is opened.
	 */
	StringBuffer enteredCode = new StringBuffer();
	/**
	 * Eight-character code shown to the player and shared with friends, produced by myHash from
	 * Settings.Secure.ANDROID_ID.
	 */
	String code;

	/**
	 * Prefix put before asset file names: ipad_ when _iPad is set, otherwise empty, so each device
	 * class loads its own images.
	 */
	String deviceType;
	/**
	 * Matchmaking wait times in seconds, written by the callback registered in stage 6. That
	 * callback only sets the refresh flag, and drawView builds the label textures because it holds
	 * the GL handle.
	 */
	float multiplayer_matchmaking_time_tier_1;
	float multiplayer_matchmaking_time_tier_2;
	float multiplayer_matchmaking_time_tier_3;
	boolean multiplayer_matchmaking_time_textures_refresh;

	/**
	 * Registers this object as instance before anything else. If the launch intent carries a
	 * non-null message extra, it then hands the intent to MultiplayerWebAccount, so that a
	 * notification which started the app is processed. GL setup happens later, in doStuff.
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
	 * Tests a design rect against a point with strict bounds, so points exactly on an edge miss.
	 * In translated mode, or whenever _iPod4 is set, the rect is only scaled by ratio and moved by
	 * -screenShift.x/2 in x. Otherwise deviceScale and deviceTranslate are also applied, the
	 * transform drawView adds on the awards screen. Example with ratio 0.46875 and screenShift.x
	 * 40: the rect 555,480,102,960 covers x 240.16 to 287.97 and y 225 to 675.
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
	 * Loads the two sound effects this view uses, under the keys click_05 and explosion3.
	 */
	private void loadSounds() {
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		sharedSoundManager.loadSoundWithKey("click_05", "click_05", "wav",
				44100);
		sharedSoundManager.loadSoundWithKey("explosion3", "explosion3", "wav",
				44100);
	}

	/**
	 * Copies stored counters into dAwards for the XML handler: the named statistics plus weapon0
	 * to weapon17. It must run before Awards.xml is parsed, because the handler unboxes these
	 * values.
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
	 * Folds the string with hash = hash*33 + char, starting from 5381 and keeping the low 32 bits.
	 * It then writes the low 4 bits eight times, shifting right by 4 after each, as a digit or a
	 * letter. Example: the string a gives 5381*33+97 = 177670, hex 2B606, which is written lowest
	 * digit first as 606B2000.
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
			// Maps each 4-bit value to a character. Values 0 to 9 become digits and values 10 to
			// 15 become letters.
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
			hash = hash >> 4;
		}
		// The ninth slot holds a NUL character, so the String built from the array has length 9
		// and is cut back to 8.
		hashStr[8] = 0;
		String retString = new String(hashStr);
		return (retString.length() > 8 ? retString.substring(0, 8) : retString);
	}

	/**
	 * Streams an asset through a SAX parser with MenuViewXMLHandler. The handler writes into
	 * dTexts and the award counters, so dTexts must exist before this call. Parse and I/O errors
	 * are printed and swallowed, and any awards read before the failure stay. The trash flag
	 * becomes the handler's texture blend flag.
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
	 * Frees the textures of one stage. The numbers match the loadTextures stages: 0 menu, 1
	 * awards, 2 store, 3 tips, 4 records, 5 options, 6 multiplayer. Several cases set their
	 * container to null, so that stage must be loaded again before it is drawn. A draw in between
	 * throws NullPointerException, which drawView swallows.
	 */
	private void unloadTextures(GL10 gl, int type) {
		switch (type) {
		case 1:
			for (int i = 0; i < kAwardTextures; i++) {
				_textureAwards[i].dealloc(gl);
			}
			// The XML handler only increments these counters, so clearing them keeps a later
			// reload from adding to the old counts.
			for (int i = 0; i < 4; i++) {
				xmlAwardTypeCounter[i] = 0;
				xmlAwardTypeFinished[i] = 0;
			}
			// dTexts also holds Integer percentages, which need no freeing.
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
	 * Selects an award tab and resets the scroll. i must be 0 to 3, because xmlAwardTypeCounter[i]
	 * is read even when no case matches. The start offset equals the upper clamp used in drawView,
	 * so the list opens at that end. Example, 10 awards with ratio 0.46875 and screenShift.x 40:
	 * the width is 1220 and the offset is 571.875 - 304.6875 + 40 = 307.1875.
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
	 * Handles alert buttons by tag. buttonIndex 1 is the second button, such as Buy, Get OM, Watch
	 * Video or Leave. Tag 0 confirms an army item, tags 1 and 20 lead to the medal packs, 5 is the
	 * video offer, 22, 23 and 24 unlock multiplayer weapons 1, 2 and 3 for 30 medals, and 40
	 * quits.
	 */
	@Override
	public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

		if (alertView.tag == 0 && buttonIndex == 1) {
			MedalStoreItem medalStoreItem = medalStore
					.getMedalStoreItemAtIndex(buyingItemId);
			// The balance is checked against the price but not lowered here. buy() decides, and
			// the deferred OM action reports the spend and refreshes the store on the next frame.
			if (okMedals - medalStoreItem.om >= 0) {

				// buy() returning false is reported as a missing weapon. That alert uses tag 2,
				// which has no branch in this method, so its button does nothing further.
				if (!medalStoreItem.buy()) {
					UIAlertView notifyAlert = UIAlertView.initWithTitle(
							_context,
							"Buy the weapon first!",
							"Please buy the weapon for this upgdrade first",
							this, "Cancel");
					notifyAlert.tag = 2;
					notifyAlert.show();
				} else {
					delayedAction = DELAYED_ACTION_UPDATE_OM;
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
		// Get OM opens the medal pack tab of the store.
		if (alertView.tag == 1 && buttonIndex == 1) {
			_storeTab = 1;
		}
		if (alertView.tag == 10) {
		}
		if (alertView.tag == 5 && buttonIndex == 1) // Youtube advert
		{
			// Grants 3 medals through TapjoyManager and calls saveMedals. It then marks the video
			// as watched, so the offer is replaced by a thank-you alert next time, and opens the
			// video in a viewer.
			TapjoyManager.getInstance().awardMedals(3);
			saveMedals();
			NSUserDefaults.standardUserDefaults().setBool(true,
					"youtubeWatched");
			NSUserDefaults.standardUserDefaults().synchronize();
			String url = "http://www.youtube.com/watch?v=utL1Qf-7EDA";
			Uri uri = Uri.parse(url);
			_context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		// Get OM offered from the multiplayer screen. It picks the pack tab, sets the store state
		// and asks the caller to leave with outto 3.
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
		// Unlocks weapon 1 for 30 medals. The balance is lowered locally, reported through
		// TapjoyManager and saved, and action 8 rebuilds the medal textures on the next frame.
		// Without 30 medals, an alert with tag 20 is shown instead.
		if (alertView.tag == 22 && buttonIndex == 1) {
			if (okMedals >= 30) {
				okMedals -= 30;
				TapjoyManager.getInstance().spendMedals(30);
				saveMedals();
				delayedAction = DELAYED_ACTION_UPDATE_OM_TEXTURES;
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
		// Same as tag 22, for weapon 2.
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
		// Same as tag 22, for weapon 3.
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
		// Choosing Leave in the back-key alert ends the process at once.
		if (alertView.tag == 40 && buttonIndex == 1) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

    /**
     * Unloads the sounds and only the current state's textures. Textures of other stages are left
     * loaded, including the main menu set when _state is not 0.
     */
    public void dealloc(GL10 gl) {
        SingletonSoundManager.sharedSoundManager().unloadSounds();
        unloadTextures(gl, _state);
    }

    /**
     * Shows a one-button offline alert with this view as its delegate; no tag is set here.
     */
    public void connectionUnreachableAlert() {
        UIAlertView alertView = UIAlertView.initWithTitle(_context, "Request Error", "The internet connection appears to be offline.", this, "OK");
        alertView.show();
    }

    /**
     * Prepares the view for drawing; it must run, with a GL handle, before drawView. It picks the
     * layout values from the device class, loads sounds and statistics, and builds the referral
     * code. It then loads stage 0, and if the activity asked for another state through
     * goIntoState, it loads that stage too and clears the request.
     */
    public void doStuff(GL10 gl, boolean shouldPlace) {
        goToMainmenu = false;

        Multiplayer.sharedMultiplayer().setInvitationReceiver(this);

        _iPad = OverkillActivity.is_iPad();
        deviceType = "";
        if (_iPad)
            deviceType = "ipad_";

        // Layout per device class. With _iPad and _iPod4 both set, ratio is 0.9375 with an 80 unit
        // shift. With _iPad alone, ratio is 1 with no shift. Other devices draw at 0.46875 with a
        // 40 unit shift.
        if (_iPad) {
            if (_iPod4) {
                retinaScale = 0.9375f;

                ratio = 0.9375f;
                deviceScale = 0.75f;
                deviceTranslate = new PointF(192.f, 128.f);
                screenShift = new PointF(80.f, 0.f);
            }
            else {
                ratio = 1.f;
                retinaScale = 1.0f;
                deviceTranslate = new PointF(192.f, 128.f);
                deviceScale = 0.75f;
                screenShift = new PointF(0.f, 0.f);
            }
        }
        else {
            ratio = 0.46875f;
            deviceScale = 1.0f;
            retinaScale = 1.0f;
            deviceTranslate = new PointF(0.f, 0.f);
            screenShift = new PointF(40.f, 0.f);
        }

        dTime = 1.0f/30.0f;
        xmlAwardTypeName = new String();
        aMenuTextures = new Vector<Texture2D>();
        dAwards = new Hashtable<String, Integer>();

        _state = 0;

        loadSounds();
        loadStats();

        codePromotion = 3;
        code = myHash(Settings.Secure.getString(OverkillActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID));

        // Stage 0 loads first even when another state is requested, because every other stage
        // draws text with the easyGlyph that stage 0 creates.
        loadTextures(_state, gl, shouldPlace);


        if (OverkillActivity.instance.goIntoState > 0) {
            _state = OverkillActivity.instance.goIntoState;
            loadTextures(_state, gl, shouldPlace);
            OverkillActivity.instance.goIntoState = 0;

            // A requested entry always lands on the pack tab. Stage 2 sets _storeTab to 0, so this
            // assignment has to come after the load.
            _storeTab = 1;
        }

        armyItemPressed = -1;
        menuButtonClicked = -1;

        // A pending updateMedals flag means the stored balance changed elsewhere, so the balance
        // is reloaded and the flag cleared.
        if( NSUserDefaults.standardUserDefaults().boolForKey("updateMedals") ) {
            okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
            NSUserDefaults.standardUserDefaults().setBool(false, "updateMedals");
            NSUserDefaults.standardUserDefaults().synchronize();
        }

        // Fits a 1.33 area into the device and records the leftover band. Example, 800 by 1280:
        // 1280/1.33 rounds to 962, which is wider than 800, so the second test applies. 800*1.33 =
        // 1064 fits, giving screenHeight 1064, stripeSize_height 216 and hdDevice_ratio 800/768,
        // about 1.042.
        if ( OverkillActivity.is_hdDevice() ){
            deviceWidth = OverkillActivity.deviceWidth;
            deviceHeight = OverkillActivity.deviceHeight;

            float screen_ratio = 1.33f;

            float tscreenHeight = deviceHeight;
            float tscreenWidth = deviceWidth;

            float new_tscreenHeight = deviceWidth*screen_ratio;
            float new_tscreenWidth = deviceHeight/screen_ratio;

            new_tscreenWidth = Math.round( new_tscreenWidth  );
            new_tscreenHeight = Math.round( new_tscreenHeight );

            if ( new_tscreenWidth <= tscreenWidth){ //Bloques verticales
                screenHeight = deviceHeight;
                screenWidth = new_tscreenWidth;

                stripeSize_width = tscreenWidth - screenWidth;
                stripeSize_height = 0;
            }
            else if (new_tscreenHeight <= tscreenHeight){ //Bloques horizontales
                screenWidth = deviceWidth;
                screenHeight = new_tscreenHeight;

                stripeSize_height = tscreenHeight - screenHeight;
                stripeSize_width = 0;
            }
            hdDevice_ratio = screenWidth/768.0f;
        }
        // drawView lets this popup check for a new reward each frame and then draws it over every
        // state.
        dailySurprise = new DailySurprise(deviceType, dTime);

        multiplayer_matchmaking_time_textures_refresh = false;
    }

    /**
     * Draws one army shop card at pos, with the scroll already applied. The card has a background
     * panel whose colors depend on bought and consumable, then the item image, the title, the
     * description and, while the item is not bought, its price. Every transform is pushed and
     * popped, so the caller's matrix is unchanged.
     */
    public void drawArmyStoreItem(GL10 gl, int ii, PointF pos) {

        MedalStoreItem item = medalStore.getMedalStoreItemAtIndex(ii);

        // A pressed card is shifted by -2*ratio on both axes as feedback. Callers pass a new
        // PointF, so the change does not leak back.
        if (armyItemPressed == ii) {
            pos.x -= 2*ratio;
            pos.y -= 2*ratio;
        }

        gl.glPushMatrix();

        gl.glTranslatef(pos.x, pos.y, 0.f);
        gl.glPushMatrix();


        if (_iPad && !_iPod4) {
                gl.glTranslatef(-85.f,0,0);
        }

        // An unbought card gets a tan body (except level items) and a blue price panel. A bought
        // consumable crossfades from those colors to green as boughtTimeout() goes from 0 to 1.
        // Other bought items get one tall green panel.
        if (!item.bought) {
            if(!item.type.equals("level") )
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.629f, 0.617f, 0.535f,1) );
            drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.0000f, 0.5156f, 0.7620f, 1) );
        }
        else {
            if (item.consumable) {
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.629f, 0.617f, 0.535f,1-item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.0000f, 0.5156f, 0.7620f,1-item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, item.boughtTimeout()) );
            }
            else
                drawRect( gl, new CGRect(0f - screenShift.x, -64f*ratio, 120f*ratio, 469f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, 0.7f) );
        }

        // draw texture logo
        gl.glPopMatrix();
        gl.glPushMatrix();

        PointF _offset = new PointF(0.f,0.f);
        _offset.x = item.offset.x*ratio;
        _offset.y = item.offset.y*ratio;

        gl.glTranslatef(_offset.x*ratio, _offset.y*ratio + 165.0f*ratio, 0);

        float scale = 0.85f;
        gl.glScalef(scale,scale,1.0f);


        gl.glScalef(item.scale, item.scale, 0.0f);

        // Only the glScalef on the next line is guarded; the level and non-level branches below
        // run for every item, whatever the indentation suggests. Items 15 to 24 get the extra
        // ratio scale when _iPad is false.
        if ( _iPad == false && ii >  14 && ii <  25)
            gl.glScalef(ratio, ratio, 0.0f);
            if (item.type.equals("level")) {
                gl.glPushMatrix();
                if ( _iPod4 == true )
                    gl.glTranslatef( 24.f, -4.f, 0);
                else if (_iPad == true)
                    gl.glTranslatef( 24.f, -4.f, 0);
                gl.glScalef(retinaScale, retinaScale, 0.f);
                medalStore.getItemTextureAtIndex(ii).drawEdge(gl, new PointF(0, 0));
                gl.glPopMatrix();
            } else {
                if (medalStore == null)
                    Log.e("FATAL ERROR", "medal store is null");
                medalStore.getItemTextureAtIndex(ii).drawEdge(gl, new PointF(0, 0));
            }
        gl.glPopMatrix();

        // title, description & offer message
        Color4 theColor = new Color4(0.21f, 0.227f, 0.176f, 1);
        if(item.type.equals("level"))
            theColor = new Color4(1.0f, 1.0f, 1.0f, 1);
        placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_title"), new PointF(-44*ratio, 170*ratio), 270.f, new PointF(0.65f, 0.65f), Types.Alignment.aLeft, theColor);
        placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_desc"), new PointF(-70*ratio, 170*ratio), 270.f, new PointF(0.65f, 0.65f), Types.Alignment.aLeft, theColor);

        if (!item.bought) {
            // Slot 1 holds fullupgraded.png, shown on unbought items whose name ends in upg.
            if ( item.name.endsWith("upg") )
                placeTexture(gl, _textureStore[1], new PointF(-25*ratio, -110*ratio), new PointF(retinaScale, retinaScale));

            // The price text position depends on the device flags; the OM label is drawn after it
            // at a fixed place.
            if ( _iPod4 == true )
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-70*ratio, -149*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            else if ( _iPad == true )
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-40*ratio, -179*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            else
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-95*ratio, -118*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            placeTexture(gl, dStore.get("om"), new PointF(-48*ratio, -212*ratio), 270.f, new PointF(0.75f, 0.75f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
        }

        gl.glPopMatrix();
    }

    /**
     * Draws one award row unless its x lies outside the visible band: -100 to 420 without _iPad,
     * or -400 to 820 with it. The row reads its picture, title, description and percentage from
     * dTexts under tabName_row followed by the row index, as written by the XML handler.
     */
    public void drawAwardBar(GL10 gl, PointF pos, int ii) {

        if ( ( _iPad == false && ( (pos.x < -100) || (pos.x > 420) ) ) || ( _iPad == true && ( (pos.x < -400) || (pos.x > 820) ) ) )
            return;
        else {
            gl.glPushMatrix();

            gl.glTranslatef(pos.x, pos.y, 0.0f);

            placeTexture(gl, _textureAwards[4], new PointF(0.0f, 0.0f), 0.0f, new PointF(retinaScale, retinaScale));
            placeTexture(gl, _textureAwards[2], new PointF(0*ratio, 430.0f*ratio), 0.f, new PointF(retinaScale, retinaScale));
            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_picture"), new PointF(-41*ratio, 430.0f*ratio), 0.f, new PointF(ratio,ratio), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_title"), new PointF(11*ratio, 375.0f*ratio), 270.0f, new PointF(1.0f,1.0f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));

            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_desc"), new PointF(-20*ratio, 370.0f*ratio), 270.0f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(0.6289f, 0.6172f, 0.5352f, 1));
            this.drawAwardBarGamut(gl, new PointF(0*ratio, -285*ratio), 100, ii);
            gl.glPopMatrix();
        }
    }

    /**
     * Fills the progress cell green when the row's stored _percInt value is exactly 100 and
     * gray-green otherwise, then prints the percentage text over it.
     */
    public void drawAwardBarGamut(GL10 gl, PointF pos, int perc, int ii) {
        // Draw Gamut

        if ((Integer)dTexts.get(tabName + "_row" + ii + "_percInt") == 100) {
            drawRect( gl, new CGRect( pos.x - 40.0f*ratio, pos.y - 97.f*ratio, 80.f*ratio, 194.0f*ratio), new Color4(0.5391f*1.0f, 0.6484f*1.0f, 0.0898f*1.0f,1) );
        }
        else {
            drawRect( gl, new CGRect( pos.x - 40.0f*ratio, pos.y - 97.f*ratio, 80.f*ratio, 194.0f*ratio), new Color4(0.5586f*1.0f, 0.5625f*1.0f, 0.4453f*1.0f,1) );
        }

        // Draw % number
        placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_perc"), new PointF(pos.x - 4*ratio, pos.y - 95*ratio), 270.0f);
    }

    public void drawNumber(GL10 gl, PointF pos, int num, float scale) {
        int number[] = new int[10];
        float x = 0.0f;

        for (int ii = 0; ii<10; ++ii)
            number[ii] = -1;


        gl.glPushMatrix();

        gl.glTranslatef(pos.x, pos.y, 0.0f);
        gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);

        int ii = 0;
        do {
            ((Texture2D)dTexts.get(""+number[ii++])).drawAtPoint(gl, new PointF(x, 0));
            x += scale;

        } while (ii <= 9 && ii >= 0);


        gl.glPopMatrix();
    }

    /**
     * Fills an untextured quad whose x starts at rect.x and whose y is centered on rect.y, so
     * rect.y is the middle, not the bottom. For example, a height of 976*ratio at 512*ratio spans
     * 24*ratio to 1000*ratio. The float vertices reach GL as their raw bits in an IntBuffer, which
     * GL_FLOAT reads back unchanged.
     */
    public void drawRect(GL10 gl, CGRect rect, float rotation, Color4 color) {
        float vertex[] = {
                0.0f, 0.0f - rect.height() / 2.0f,
                0.0f + rect.width(), 0.0f - rect.height() / 2.0f,
                0.0f, 0.0f + rect.height() / 2.0f,
                0.0f + rect.width(), 0.0f + rect.height() / 2.0f,
        };


        gl.glPushMatrix();

        gl.glDisable(GL10.GL_TEXTURE_2D);


        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(color.r, color.g, color.b, color.a);


        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        IntBuffer textureBuffer = vbb.asIntBuffer();

        int[] array = new int[vertex.length];
        for (int k = 0; k < vertex.length; k++) {
            array[k] = Float.floatToIntBits(vertex[k]);
        }
        textureBuffer.put(array);
        textureBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

        gl.glTranslatef(rect.x(), rect.y(), 0.0f);
        // Rotation is applied only when it is positive.
        if (rotation > 0)
            gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        // Restores texturing, the premultiplied blend mode and a white color, so later texture
        // draws are unaffected by this fill.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
    }

    public void drawRect(GL10 gl, CGRect rect, Color4 color) {
        this.drawRect(gl, rect, 0, color);
    }

    /**
     * Prints finished/total for tab ii as single-digit textures, each 20*ratio further down: tens,
     * units, slash, tens, units. Example: 7 of 23 gives 0, 7, /, 2, 3. Both counts must stay below
     * 100, because dTexts holds only the digits 0 to 9.
     */
    public void drawTabNumberAtPosition(GL10 gl, PointF point, int ii) {
        int xmlAwardTypeFinishedDecenas = (int) (xmlAwardTypeFinished[ii] / 10.0);
        int xmlAwardTypeFinishedUnidades =  xmlAwardTypeFinished[ii] - xmlAwardTypeFinishedDecenas*10;

        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeFinishedDecenas), point, 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeFinishedUnidades), new PointF(point.x,point.y - 20*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("/"), new PointF(point.x,point.y - 40*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));

        int xmlAwardTypeCounterDecenas = (int) (xmlAwardTypeCounter[ii] / 10.0);
        int xmlAwardTypeCounterUnidades =  xmlAwardTypeCounter[ii] - xmlAwardTypeCounterDecenas*10;

        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeCounterDecenas), new PointF(point.x,point.y - 60*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeCounterUnidades), new PointF(point.x,point.y - 80*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
    }

	/**
	 * Renders one frame. It runs the pending delayedAction, clears the screen, sets up the
	 * letterbox transform, draws the current state, overlays the daily reward and then applies
	 * drawViewEndAction. Everything sits in a try that drops a NullPointerException, so a missing
	 * texture ends the frame early. If the exception comes before delayedAction is cleared, the
	 * same action runs again next frame.
	 */
	public void drawView(GL10 gl){
		
		globalGl = gl;
		
		//TEXTURE LOAD
		try{
			// Actions: 1 loads records and enters state 4, 2 loads the current state, 3 unloads it
			// and returns to the menu, 4 swaps the tip page, 5 reports a medal spend, 6 unloads
			// and releases options, 7 redraws the typed code, and 8 rebuilds the medal textures.
			// They run here because touch and alert callbacks have no GL handle for texture work.
			switch(delayedAction){
			case 1:
				loadTextures(4,gl,false);
				_state = 4;
				break;
			case 2:
				loadTextures(_state,gl,false);
				break;
			case 3:
				// Only the current state's stage is freed. The stage 0 menu textures stay loaded
				// and are drawn again immediately.
				unloadTextures(gl,_state);
				_state = 0;
				break;
			case 4:
				if (tipsPage_texture != null)
					tipsPage_texture.dealloc(gl);
			    // Page counter n loads tips(n+1).png, so page 0 shows tips1.png.
			    tipsPage_texture = new Texture2D(gl,deviceType+"tips" + (tipsPage_counter+1) + ".png");
			    break;
			case 5:
		    	// Spends the absolute amount, so the stored negative price becomes a positive
		    	// spend.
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
				_textureStore[39] = new Texture2D(gl,easyGlyph.writeTextToTexture(enteredCode.toString()),enteredCode.toString(),false);
				break;
			case 8:
				updateMedals(gl, okMedals, false);
				break;
			}
			
			// Cleared after the action so that each request runs only once.
			delayedAction = 0;
			
			if(dailySurprise != null) dailySurprise.checkDailySurprise(gl, false);
		
				
	   		gl.glClearColor(1,0,0,1);	   		 
	   		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	    
			// Maps the design space onto the device. The origin moves to deviceHeight minus half
			// of stripeSize_height in x and to half of stripeSize_width in y. A 90 degree turn and
			// the hdDevice_ratio scale then place the fitted area between the stripes.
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
				// The background undoes the hdDevice_ratio scale, stretches by deviceHeight/1024
				// and shifts by half a stripe, so it fills the whole device including the stripes.
				// Example, deviceHeight 1280 and hdDevice_ratio 1.042: 1/1.042*1.25 is about 1.2.
				if(OverkillActivity.is_hdDevice()){
				
					gl.glPushMatrix();
					gl.glTranslatef(0,-((stripeSize_height/2)/hdDevice_ratio), 0);
					gl.glScalef(1/hdDevice_ratio*(deviceHeight/1024),1/hdDevice_ratio*(deviceHeight/1024), 0);
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));
					gl.glPopMatrix();
					
				}else{
					_textureMenu[1].drawAtPoint(gl, new PointF((384*ratio)-(screenShift.x/2), 512*ratio));    			
				}
				
				// The buttons use indices 0 to 7, so only the background is drawn until all eight
				// textures exist.
				if(aMenuTextures.size()>=8){
					
					int xShift = 0;
					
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

					for (Effect eff : effectVector) 
					{
						if(eff.ended)
							eff.resetEffect();
						eff.update();
					}
					
					for (Effect eff : effectVector) 
					{
						alpha += eff.alpha();
						tutorialEffectsEnded = eff.isEnded();
					}
					
					if(tutorialEffectsEnded)
						for (Effect eff : effectVector) eff.resetEffect();
					
					// xShift still holds button 1's value here, so the glow follows the pressed
					// multiplayer button. The glow is drawn twice with straight alpha blending,
					// once at the summed alpha and once at 0.5, then the premultiplied mode is
					// restored.
					gl.glPushMatrix();
					gl.glTranslatef((float)((587*ratio)-(screenShift.x/2.0)+xShift+(25*ratio)), (float)((487*ratio)-(512*(ratio/2.2))), 0);
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					gl.glColor4f(1,1,1,alpha);
					aMenuTextures.get(7).drawAtPoint(gl, new PointF(0,0));
					gl.glColor4f(1,1,1,0.5f);
					aMenuTextures.get(7).drawAtPoint(gl, new PointF(0,0));
					gl.glPopMatrix();
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					
					gl.glColor4f(1,1,1,1);
					
					// Buttons 2 to 6 stand in a row, each 79*ratio lower in x than the previous
					// one. Button 2 sits at 590*ratio - screenShift.x/2 - 79*ratio.
					for (int i = 2; i < 7; i++) 
					{
						xShift = 0;

						if(i == menuButtonClicked)
							xShift = (int) (-5*ratio);

						aMenuTextures.elementAt(i).drawAtPoint(gl, new PointF((590*ratio)-(screenShift.x/2)-(79*ratio* (i-1))+xShift, 512*ratio));
					}

					// Pulse step. The scale changes by dTime/3, which is 1/90 per frame, and turns
					// around at 1.25 and at 1, so each sweep takes about 23 frames.
					tapJoyLogo_scale+=(dTime*tapJoyLogo_scale_inverter)/3;
					if(tapJoyLogo_scale>1.25)tapJoyLogo_scale_inverter=-1;else if(tapJoyLogo_scale<1) tapJoyLogo_scale_inverter = 1;
					
					// On HD devices the medal badge is shifted by half a stripe, like the
					// backgrounds.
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
    			
    			// This translate and scale are the transform that isInRect adds in its
    			// untranslated mode, which touchesEnded uses for the award tabs and the back
    			// button.
    			if(!_iPod4){
    				gl.glTranslatef(deviceTranslate.x,deviceTranslate.y, 0);
    				gl.glScalef(deviceScale,deviceScale, 0);
    			}
    			
    			int issHeadOffsetY=0;
    			
    			// With _iPad set and _iPod4 clear, the rows are shifted by -80 units in x.
    			if(_iPad && !_iPod4)issHeadOffsetY = -80;
    			
    			// Row i sits at awardScrollWidth*ratio - i*122*ratio - scroll - 0.7*screenShift.x.
    			// Right after changeTabTo with the example numbers given there, row 0 lands at
    			// 571.875 - 307.1875 - 28 = 236.6875, and each later row is 57.1875 lower in x.
    			for(int i = 0; i < xmlAwardTypeCounter[_awardTab]; i++){
    				
    				drawAwardBar(gl, new PointF((float)((awardScrollWidth * ratio)-((i)*(122*ratio))-awardScrollOffset.x-(screenShift.x*0.7)+issHeadOffsetY), 512*ratio),i);
    			}
    			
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
					
					// Inertia while no finger is down. The speed is added to the offset, the
					// offset is clamped between head and width*ratio - 650*ratio + screenShift.x,
					// and the speed moves toward 0 by 60*dTime, which is 2 per frame. The lower
					// clamp runs last, so it wins when the list is shorter than the view. Example:
					// a speed of 10 stops after 5 frames, 10+8+6+4+2 = 30 units further.
					awardScrollOffset.x += scrollingSpeed;
					
					int head = 0;
					
					if(_iPad && !_iPod4)head = 240;
					
					if(awardScrollOffset.x > (awardScrollWidth*ratio)-650*ratio+screenShift.x)
						awardScrollOffset.x = (awardScrollWidth*ratio)-650*ratio+screenShift.x;
					
					if(awardScrollOffset.x < head+(0))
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
				
				// Cards fill columns of two: even indices on top at 819*ratio and odd indices
				// below at 335*ratio. Column m/2 steps 128*ratio lower in x from 580*ratio, or
				// from 900 when _iPad is set and _iPod4 is clear. Example, ratio 0.46875 and m =
				// 3: 271.875 - 60 = 211.875, minus the scroll offset.
				for (int m = 0; m < medalStore.itemsCount(); m++) {
					PointF pos = new PointF(0,0);
					
					if(m%2==0) pos.y = 819*ratio;
					else pos.y = 335*ratio;
					
					if(_iPad && !_iPod4)
						pos.x = 900 - ((int)(m/2))*128*ratio;
					else
						pos.x = (580*ratio) - ((int)(m/2))*128*ratio;
					
					// Each item's update runs once per frame here, before its card is drawn.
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
    			
				// A pack's BUY button is hidden while StoreManager reports that pack, numbered 1
				// to 4, as being bought.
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
			
			// Drawn after the tab content and before the left column, so this background draw
			// covers cards scrolled under the column. The size arguments differ per device.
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
			
			// Inside its own push, the top bar and the balance text are moved by 43 units in x
			// when _iPad is set and _iPod4 is clear.
			gl.glPushMatrix();
			
			if(_iPad && !_iPod4)
				gl.glTranslatef(43, 0, 0);
			
    		_textureMenu[4].drawAtPoint(gl, new PointF((697*ratio)-(screenShift.x/2), 512*ratio));
    		_textureStore[12].drawAtPoint(gl, new PointF((704*ratio)-(screenShift.x/2), 750*ratio));
    		
    		placeTexture(gl,(Texture2D)dStore.get("top_bar_text"),new PointF((700*ratio)-(screenShift.x/2),950*ratio), 270, new PointF(0.85f,0.85f),Types.Alignment.aLeft,new Color4(1,1,1,1));

    		
    		gl.glPopMatrix();
    		
    		
			//col 1
    		if(_iPad && !_iPod4)gl.glTranslatef(-45, 0, 0);
			
			// The same button image is tinted per row through glColor4f before each draw: green,
			// blue, blue, black and gray from top to bottom. The color goes back to white before
			// the icons are drawn.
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
					
					// Store inertia uses the opposite range, from -awardScrollWidth*ratio up to
					// head, because cards sit at x minus the offset and later columns lie at lower
					// x. Example, awardScrollWidth 2530 and ratio 0.46875: the offset can go down
					// to -1185.9375.
					awardScrollOffset.x += scrollingSpeed;
					
					int head = 0;
					
					if(_iPad && !_iPod4)head = 240;
					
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
				
				// The page image is drawn first, then the TIP label. NEXT appears only before the
				// last page, and PREV only after the first.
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
				    			
				    // Records rows shift by 60 units in x when _iPad is set and _iPod4 is clear,
				    // and the same value sets the scroll limit below.
				    float stats = 0;	    			
	    			if(_iPad && !_iPod4)
	    				stats = 60;
	    			
	    			// Each row is 50*ratio lower in x than the one before it. Labels are left
	    			// aligned at y 983*ratio and values are right aligned at 250*ratio.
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
						
						// The range runs from -awardScrollWidth*ratio up to -stats/2. Stage 4 sets
						// awardScrollWidth to 260, so with ratio 0.46875 the list scrolls between
						// -121.875 and 0.
						if(awardScrollOffset.x < -awardScrollWidth*ratio)
							awardScrollOffset.x = -awardScrollWidth*ratio;
						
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
				
				// Rebuilds the wait-time labels once per new result. Under 1 second the label is
				// empty, under 10 it shows one decimal, under 60 whole seconds, under 120 minutes,
				// and anything longer shows a fixed over-two-minutes text. Example: 75 seconds
				// prints 75/60 = 1.25 with no decimals, as 1min.
				if(multiplayer_matchmaking_time_textures_refresh){
					multiplayer_matchmaking_time_textures_refresh=false;
					
					String value_0;
					String value_1;
					String value_2;
					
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
					
					_multiplayerTextures[5] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_0),value_0,false);
					_multiplayerTextures[6] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_1),value_1,false);
					_multiplayerTextures[7] = new Texture2D(gl,easyGlyph.writeTextToTexture(value_2),value_2,false);
				}
				
				gl.glClearColor(0,0,0,1);
				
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
				
				// Each higher tier shows the play button and its wait time once unlocked.
				// Otherwise it shows the unlock button with the 30 OM price.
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
				
				// A value above 1 draws a black fill and counts down. When the value reaches 1,
				// the overlay is created if needed and shown. Starting from 2, both happen in the
				// same frame: the black fill first, then the overlay over it.
				if(killpediaWillShow > 1 && !killpediaShowing){
					killpediaWillShow--;
					drawRect(gl, new CGRect(0, 512, 2000, 2000), new Color4(0,0,0,1));
				}
					
				if(killpediaWillShow == 1 && !killpediaShowing){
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
					
			// The daily reward overlay is drawn last, on top of every state.
			if(dailySurprise != null){
				
				if(!_iPod4 && !_iPad) dailySurprise.drawAtPoint(gl,new PointF((384*ratio)-(20), 512*ratio),ratio);
				else if(_iPod4) dailySurprise.drawAtPoint(gl,new PointF((384*ratio)-(50), 512*ratio),1);
				else dailySurprise.drawAtPoint(gl,new PointF((384*ratio), 512*ratio),ratio);
				
			}
			
			// tapTime falls by 1/30 per frame, so the 0.25 set on touch-down runs out after about
			// 8 frames.
			tapTime -= (double)(1.0/30);
			
			switch(drawViewEndAction){
			
			// Applied after all drawing, so the switch to awards takes effect between frames.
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
	 * Reloads the balance from NSUserDefaults without rebuilding any texture.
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
	 * Handles key-down events only; key-up returns true. Key code 4, Android's back key, opens the
	 * leave alert on the main menu and otherwise queues the unload that returns to it. Every other
	 * key goes to the gift code entry whatever the screen is, and those keys return false.
	 */
	public boolean keyPressed(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if(keyCode==4){
				
				switch(_state){
					
				case 0://mainmenu
					UIAlertView alert = UIAlertView.initWithTitle(_context,"Leaving Overkill?","Are you sure you want to leave Overkill?", this, "Cancel", "Leave");
					alert.tag = 40;
					alert.show();
					return true;
					
				case 1://awards
				case 2://store
				case 3://tips
				case 4://records
				case 5://options
				case 6://multiplayer
					delayedAction = 3;
					return true;
				}
			}
			
			// Any key press first removes the [CODE] placeholder, so typing starts from empty. A
			// delete pressed on the placeholder therefore leaves the entry empty instead of
			// restoring it.
			if(enteredCode.toString().equals("[CODE]"))
				enteredCode = new StringBuffer("");
			
			char character[] = new char[1];
			
			character[0] = (char) event.getUnicodeChar();
				
			String characterString = new String(character);
			
			// Letters are compared in lower case, so an upper-case key is accepted and appended as
			// typed, and at most 10 characters are kept. Example: A passes as a and appends A.
			String[] allowedCharacters = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h",
					"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
			
			boolean goodChar=false;
			for (int i = 0; i < allowedCharacters.length; i++) 
				if(characterString.toLowerCase().equals(allowedCharacters[i].toLowerCase()))goodChar=true;
				
			if(goodChar){
				if(enteredCode.length()<10){
	        		enteredCode.append(characterString);
	        		delayedAction = 7;
	        	}
			}
	        
	        // Key code 67 is delete. Removing the last character puts the placeholder back, and
	        // both paths queue action 7 to redraw the code texture.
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

	/**
	 * An incoming multiplayer invitation asks the caller to leave this view with outto 5.
	 */
	@Override
	public void inviteReceived() {
		goToMainmenu = true;
		outto = 5;		
	}

	@Override
	public void inviteAlert() {
	}

	/**
	 * Builds the textures of one stage, numbered as in unloadTextures: 0 main menu, 1 awards, 2
	 * store, 3 tips, 4 records, 5 options, 6 multiplayer. It needs a current GL handle, and stages
	 * 1 to 6 use the easyGlyph from stage 0. shouldBlend is passed on to the textures, and each
	 * call ends by clearing goToMainmenu and loadedPercent.
	 */
	public void loadTextures(int stage, GL10 gl, boolean shouldBlend) {

		if (stage == 0) {
			// Two Effect lists for the menu. Down the neon list, the second constructor argument
			// grows from 0 to 4100, staggering the fade-ins and fade-outs that drawView sums into
			// the multiplayer glow.
			Vector<Effect> aEffects = new Vector<Effect>();
			Effect effect = new Effect(1000, 0, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(1000, 1000, true, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			dEffects.put("multiplayer_alphaEffect", aEffects);
			
			aEffects = new Vector<Effect>();
			
			effect = new Effect(100, 0, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(100, 100, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(100, 200, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 300, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 470, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 540, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 580, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 620, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
						
			effect = new Effect(40, 680, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 720, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 760, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(2600, 800, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(400, 3400, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 3800, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(70, 3870, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 3940, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 3980, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(40, 4020, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(0.0f);
			effect.endOfEffect();
			aEffects.add(effect);
						
			effect = new Effect(40, 4060, false, 0, true);
			effect.setFromAlpha(0.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			effect = new Effect(3000, 4100, false, 0, true);
			effect.setFromAlpha(1.0f);
			effect.setToAlpha(1.0f);
			effect.endOfEffect();
			aEffects.add(effect);
			
			dEffects.put("multiplayer_neonEffect", aEffects);
			
			_textureMenu[4] = new Texture2D(gl, "" + deviceType + "medalStoreTop.jpg", shouldBlend);
			_textureMenu[0] = new Texture2D(gl, "" + deviceType + "background.jpg", shouldBlend);
			
			_textureMenu[2] = new Texture2D(gl, "" + deviceType + "shop_menu.png", shouldBlend);
			_textureMenu[1] = new Texture2D(gl, "" + deviceType + "mainmenu.jpg", shouldBlend);
			
			// Order matters: drawView and the touch handlers address these images by index, as
			// listed at the field.
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_singleplayer.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "multiplayer.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_stat.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_arhiev.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_tips.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_options.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "button_medalstore.png", shouldBlend));
			aMenuTextures.add(new Texture2D(gl, "" + deviceType + "multiplayer_text.png", shouldBlend));
			
			easyGlyph = new EasyGlyph();
			// Picks the larger font file when _iPad is set.
			if (_iPad) {
				easyGlyph.initFont("PF Stamps pro Solid_30.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "11,9,38,52,7,32;81,9,38,52,7,32;152,9,39,52,7,33;222,9,39,52,7,32;293,9,36,52,7,29;364,9,35,52,7,28;434,9,39,52,7,32;505,9,39,52,7,32;575,9,26,52,7,19;646,9,38,52,7,32;717,9,39,52,7,33;787,9,35,52,7,28;858,9,41,52,7,34;928,9,40,52,7,34;11,72,40,52,7,33;81,72,36,52,7,29;152,72,40,52,7,33;222,72,38,52,7,32;293,72,37,52,7,30;364,72,33,52,7,26;434,72,40,52,7,33;505,72,38,52,7,31;575,72,44,52,7,37;646,72,38,52,7,32;717,72,38,52,7,32;787,72,36,52,7,29;858,72,38,52,7,32;928,72,38,52,7,32;11,135,39,52,7,33;81,135,39,52,7,32;152,135,36,52,7,29;222,135,35,52,7,28;293,135,39,52,7,32;364,135,39,52,7,32;434,135,26,52,7,19;505,135,38,52,7,32;575,135,39,52,7,33;646,135,35,52,7,28;717,135,41,52,7,34;787,135,40,52,7,34;858,135,40,52,7,33;928,135,36,52,7,29;11,198,40,52,7,33;81,198,38,52,7,32;152,198,37,52,7,30;222,198,33,52,7,26;293,198,40,52,7,33;364,198,38,52,7,31;434,198,44,52,7,37;505,198,38,52,7,32;575,198,38,52,7,32;646,198,36,52,7,29;717,198,13,52,0,-1;787,198,33,52,7,26;858,198,38,52,7,32;928,198,38,52,7,32;11,261,38,52,7,32;81,261,38,52,7,32;152,261,38,52,7,32;222,261,38,52,7,32;293,261,38,52,7,32;364,261,38,52,7,32;434,261,38,52,7,32;505,261,26,52,7,19;575,261,26,52,7,19;646,261,35,52,7,29;717,261,39,52,7,32;787,261,41,52,7,34;858,261,32,52,7,26;928,261,32,52,7,26;11,324,39,52,7,32;81,324,39,52,7,32;152,324,36,52,7,29;222,324,26,52,7,19;293,324,26,52,7,19;364,324,31,52,7,25;434,324,29,52,7,23;505,324,29,52,7,23;575,324,57,53,7,50;646,324,41,52,7,35;717,324,40,52,7,33;787,324,50,52,7,43;858,324,38,52,7,31;928,324,42,52,7,36;11,387,31,52,7,25;81,387,28,52,7,21;152,387,28,52,7,21;222,387,38,52,7,31;293,387,38,52,7,31");
			} else {
				easyGlyph.initFont("PF Stamps pro Solid_14.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "5,4,18,24,3,14;39,4,18,24,3,15;74,4,18,24,3,15;108,4,18,24,3,15;143,4,17,24,3,13;178,4,16,24,3,13;212,4,18,24,3,15;247,4,18,24,3,15;281,4,12,24,3,9;316,4,18,24,3,14;351,4,18,24,3,15;385,4,16,24,3,13;420,4,19,24,3,16;454,4,19,24,3,15;489,4,18,24,3,15;524,4,16,24,3,13;558,4,18,24,3,15;593,4,18,24,3,14;627,4,17,24,3,14;662,4,15,24,3,12;696,4,18,24,3,15;731,4,17,24,3,14;766,4,20,24,3,17;800,4,18,24,3,14;835,4,18,24,3,15;869,4,17,24,3,13;904,4,18,24,3,14;939,4,18,24,3,15;973,4,18,24,3,15;5,35,18,24,3,15;39,35,17,24,3,13;74,35,16,24,3,13;108,35,18,24,3,15;143,35,18,24,3,15;178,35,12,24,3,9;212,35,18,24,3,14;247,35,18,24,3,15;281,35,16,24,3,13;316,35,19,24,3,16;351,35,19,24,3,15;385,35,18,24,3,15;420,35,16,24,3,13;454,35,18,24,3,15;489,35,18,24,3,14;524,35,17,24,3,14;558,35,15,24,3,12;593,35,18,24,3,15;627,35,17,24,3,14;662,35,20,24,3,17;696,35,18,24,3,14;731,35,18,24,3,15;766,35,17,24,3,13;800,35,6,24,3,3;835,35,15,24,3,12;869,35,18,24,3,14;904,35,18,24,3,14;939,35,18,24,3,14;973,35,18,24,3,14;5,66,18,24,3,14;39,66,18,24,3,14;74,66,18,24,3,14;108,66,18,24,3,14;143,66,18,24,3,14;178,66,12,24,3,9;212,66,12,24,3,9;247,66,16,24,3,13;281,66,18,24,3,15;316,66,19,24,3,16;351,66,15,24,3,12;385,66,15,24,3,12;420,66,18,24,3,15;454,66,18,24,3,15;489,66,17,24,3,13;524,66,12,24,3,9;558,66,12,24,3,9;593,66,14,24,3,11;627,66,13,24,3,10;662,66,13,24,3,10;696,66,26,24,3,23;731,66,19,24,3,16;766,66,18,24,3,15;800,66,23,24,3,20;835,66,17,24,3,14;869,66,19,24,3,16;904,66,14,24,3,11;939,66,13,24,3,10;973,66,13,24,3,10;5,97,17,24,3,14;39,97,17,24,3,14");
			}
			
			loadedPercent += 50;
			
			_textureMenu[3] = new Texture2D(gl, "" + deviceType + "tap.png", shouldBlend);
			_textureMenu[5] = new Texture2D(gl, "" + deviceType + "mainmenu_freeOm.png", shouldBlend);
			_textureMenu[6] = new Texture2D(gl, "" + deviceType + "medal.png", shouldBlend);
			
			tapJoyLogo_scale = 1.0f;
			tapJoyLogo_scale_inverter = 1.0f;
			loadedPercent = 100;
		} else if (stage == 1) {
			// dTexts must exist before parseXml, because the XML handler writes into it.
			dTexts = new Hashtable<String, Object>();
		
			loadedPercent += 2;
			_textureAwards[4] = new Texture2D(gl, "" + deviceType + "awards_row.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[0] = new Texture2D(gl, "" + deviceType + "awards_tab.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[1] = new Texture2D(gl, "" + deviceType + "awards_tab_sel.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[2] = new Texture2D(gl, "" + deviceType + "awards_button.png", shouldBlend);
			loadedPercent += 2;
			_textureAwards[3] = new Texture2D(gl, "" + deviceType + "awards_button_sel.png", shouldBlend);
			loadedPercent += 2;

			loadedPercent += 2;
			loadedPercent += 4;	
			
			dTexts.put("target_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("PRIMARY"), "PRIMARY", shouldBlend));
			
			dTexts.put("bonus_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("BONUS"), "BONUS", shouldBlend));
			
			dTexts.put("gun_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("GUN"), "GUN", shouldBlend));
			
			dTexts.put("rank_tab_line1", new Texture2D(gl, easyGlyph.writeTextToTexture("RANK"), "RANK", shouldBlend));
			
			dTexts.put("tab_line2", new Texture2D(gl, easyGlyph.writeTextToTexture("AWARDS"), "AWARDS", shouldBlend));

	        loadedPercent += 2;
	        // Adds one set of dTexts row entries per award element and counts the awards per tab.
	        parseXml(gl, "Awards.xml", shouldBlend);
	   
			// Digits 0 to 9 and the slash are what drawTabNumberAtPosition prints.
			for (int i=0; i<10; i=i+1) {
				dTexts.put("" + (i), new Texture2D(gl, easyGlyph.writeTextToTexture("" + (i)), "" + (i), shouldBlend));
			}
	        
			dTexts.put("/", new Texture2D(gl, easyGlyph.writeTextToTexture("/"), "/", shouldBlend));
			
	        // Runs after parsing, because it sizes the scroll from the award count.
	        changeTabTo(0);
	        
	        loadedPercent = 100;
		} else if (stage == 2) {
			_textureStore[0] = new Texture2D(gl, "" + deviceType + "store_button.png", shouldBlend);
			_textureStore[1] = new Texture2D(gl, "fullupgraded.png", shouldBlend);
			
			_textureStore[6] = new Texture2D(gl, "" + deviceType + "store_icon_army.png", shouldBlend);
			_textureStore[4] = new Texture2D(gl, "" + deviceType + "store_icon_buy.png", shouldBlend);
			_textureStore[2] = new Texture2D(gl, "" + deviceType + "store_icon_free.png", shouldBlend);
			_textureStore[8] = new Texture2D(gl, "" + deviceType + "store_icon_code.png", shouldBlend);
			_textureStore[10] = new Texture2D(gl, "" + deviceType + "store_icon_back.png", shouldBlend);
			_textureStore[12] = new Texture2D(gl, "" + deviceType + "store_om_bar.png", shouldBlend);

			_textureStore[13] = new Texture2D(gl, "" + deviceType + "30om.png", shouldBlend);
			_textureStore[14] = new Texture2D(gl, "" + deviceType + "70om.png", shouldBlend);
			_textureStore[15] = new Texture2D(gl, "" + deviceType + "165om.png", shouldBlend);
			_textureStore[16] = new Texture2D(gl, "" + deviceType + "300om.png", shouldBlend);
			_textureStore[21] = new Texture2D(gl, "" + deviceType + "buyom.png", shouldBlend);

			_textureStore[17] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("30 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "30 OVERKILL MEDALS", shouldBlend);
			_textureStore[18] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("70 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "60 OVERKILL MEDALS", shouldBlend);
			_textureStore[19] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("165 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "165 OVERKILL MEDALS", shouldBlend);
			_textureStore[20] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("300 OVERKILL MEDALS", new CGSize(296f*ratio, 120f*ratio), Types.Alignment.aLeft), "300 OVERKILL MEDALS", shouldBlend);
			_textureStore[22] = new Texture2D(gl, easyGlyph.writeTextToTexture("BUY"), "BUY", shouldBlend);

			_textureStore[23] = new Texture2D(gl, "" + deviceType + "freeom.png", shouldBlend);
			_textureStore[24] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Earn hundreds of Overkill Medals just by downloading and opening some great apps! ", new CGSize(700f*ratio, 420f*ratio), Types.Alignment.aLeft), "Earn hundreds of Overkill Medals just by downloading and opening some great apps! ", shouldBlend);
			_textureStore[25] = new Texture2D(gl, easyGlyph.writeTextToTexture("TAPJOY"), "TAPJOY", shouldBlend);
			_textureStore[38] = new Texture2D(gl, "" + deviceType + "btn.png", shouldBlend);
			_textureStore[40] = new Texture2D(gl, "" + deviceType + "btn_wide.png", shouldBlend);

			_textureStore[26] = new Texture2D(gl, easyGlyph.writeTextToTexture("YOUR CODE: "+code), "YOUR CODE: "+code, shouldBlend);
			_textureStore[27] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Share Overkill with your friends and earn OM. For every friend you both get "+codePromotion+" OM.", new CGSize(1024f*ratio, 160f*ratio), Types.Alignment.aLeft), "Share Overkill with your friends and earn OM. For every friend you both get "+codePromotion+" OM.", shouldBlend);
			_textureStore[28] = new Texture2D(gl, "" + deviceType + "code_fb.png", shouldBlend);
			_textureStore[30] = new Texture2D(gl, "" + deviceType + "code_mail.png", shouldBlend);
			_textureStore[29] = new Texture2D(gl, "" + deviceType + "code_youtube.png", shouldBlend);
			_textureStore[36] = new Texture2D(gl, "" + deviceType + "code_input.png", shouldBlend);
			_textureStore[34] = new Texture2D(gl, easyGlyph.writeTextToTexture("GOT CODE?"), "GOT CODE?", shouldBlend);
			_textureStore[35] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Enter the code and earn "+codePromotion+" om!", new CGSize(650f*ratio, 80f*ratio), Types.Alignment.aLeft), "Enter the code and earn "+codePromotion+" om!", shouldBlend);
			_textureStore[37] = new Texture2D(gl, easyGlyph.writeTextToTexture("SUBMIT"), "SUBMIT", shouldBlend);

			_textureStore[7] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("ARMY SHOP", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "ARMY SHOP", shouldBlend);
			_textureStore[5] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("BUY OM", new CGSize(130f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "BUY OM", shouldBlend);
			_textureStore[3] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("FREE OM", new CGSize(150f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "FREE OM", shouldBlend);
			_textureStore[9] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("SHARE & CODE", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "SHARE & CODE", shouldBlend);

			_textureStore[11] = new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment_spacing("BACK TO MENU", new CGSize(200f*ratio, 100f*ratio), Types.Alignment.aCenter, 0.8f), "BACK TO MENU", shouldBlend);

			_textureStore[39] = new Texture2D(gl, easyGlyph.writeTextToTexture("[CODE]"), "[CODE]", shouldBlend);

			loadedPercent += 2;
			// The army shop must exist before the store is drawn or touched.
			medalStore = new MedalStore();
			medalStore.initArmyShop(gl, shouldBlend);
			
			dStore = new Hashtable<String, Texture2D>();
			// The banner is built from the current okMedals. updateMedalDisplay then reloads the
			// stored balance and rebuilds the banner when _state is already 2.
			dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE "+okMedals+" OM"), "YOU HAVE "+okMedals+" OM", shouldBlend));

			dStore.put("om", new Texture2D(gl, easyGlyph.writeTextToTexture("OM"), "OM", shouldBlend));
			dStore.put("without_upgrades", new Texture2D(gl, easyGlyph.writeTextToTexture("WITHOUT UPGRADES"), "WITHOUT UPGRADES", shouldBlend));

			updateMedalDisplay(gl, shouldBlend);
			
			// Scroll width and start offset for the army shop, per layout. With _iPad set and
			// _iPod4 clear, the offset starts at 240, the upper limit of the store range in
			// drawView.
			if (_iPad && !_iPod4) {
				awardScrollWidth = 2199; 
			} else {
				awardScrollWidth = 2530;
			}
			
			// Explain the currency once, the first time the army shop is opened
			if (!NSUserDefaults.standardUserDefaults().boolForKey("helpArmyshop")) {
				UIAlertView.initWithTitle(_context, "Overkill Medals", "Overkill Medals (OM) is virtual currency for buying powerful weapons and upgrades. You can buy OM or get it for FREE using Tapjoy. You also get 1 OM for ranking up!", this, "Ok").show();
				NSUserDefaults.standardUserDefaults().setBool(true, "helpArmyshop");
				NSUserDefaults.standardUserDefaults().synchronize();
			}
			
			if (_iPad && !_iPod4) {
				awardScrollOffset = new PointF(240f, 0);
			} else {
				awardScrollOffset = new PointF(0,0);
			}

			
			// Opening the store always starts on the army tab; doStuff overrides this for
			// requested entries.
			_storeTab = 0;
		} else if (stage == 3) {
			_textureTips[1] = new Texture2D(gl, "" + deviceType + "shop_back.png", shouldBlend);
			_textureTips[0] = new Texture2D(gl, "" + deviceType + "shop_next.png", shouldBlend);
			_textureTips[2] = new Texture2D(gl, "" + deviceType + "shop_menu_trick.png", shouldBlend);
			
			// The page image follows tipsPage_counter, which the main menu tap resets to 0.
			tipsPage_texture = new Texture2D(gl, "" + deviceType + "tips" + (tipsPage_counter + 1) + ".png", shouldBlend);
			
		} else if (stage == 4) {
			
			aStatsLeft = new Vector<Texture2D>();
			aStatsRight = new Vector<Texture2D>();
			
			NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
			
			// Play time is stored as a float and truncated to whole seconds.
			int time = (int)defaults.floatForKey("totalTime");
			// Splits a total in whole seconds into hours, minutes and seconds. For example, 3725 s
			// gives time_1 = 1, time_2 = 2 and time_3 = 5, shown as 01:02:05.
			int time_1 = time/3600;
			int time_2 = time%3600/60;
			int time_3 = time%60;
			
			String time_hours;
			// Each part is zero-padded to two digits; hours of 100 or more print in full.
			if (time_1<10) {
				time_hours = "0" + (int)time_1;
			} else {
				time_hours = "" + (int)time_1;
			}

			String time_min;
			if (time_2<10) {
				time_min = "0" + (int)time_2;
			} else {
				time_min = "" + (int)time_2;
			}

			String tim_sec;
			if (time_3<10) {
				tim_sec = "0" + (int)time_3;
			} else {
				tim_sec = "" + (int)time_3;
			}

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Play time:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Play time:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("" + time_hours + ":" + time_min + ":" + tim_sec, new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), "" + time_hours + ":" + time_min + ":" + tim_sec, shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Experience:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Experience:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("totalScore"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("totalScore"), shouldBlend));


			// Blank rows are added to both lists at once, so the labels and values stay paired.
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Enemies killed:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Enemies killed:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("enemyKills"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("enemyKills"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Bullets shot:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Bullets shot:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("ammoShots"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("ammoShots"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Accuracy:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Accuracy:", shouldBlend));
			// Accuracy is hits over shots as a whole percentage, truncated, and 0 when no shot was
			// fired. Example: 150 hits from 600 shots gives 25 %.
			int accuracy = 0;
			if (defaults.integerForKey("ammoShots")>0) {
				accuracy = (int)((float)defaults.integerForKey("hits")/(float)defaults.integerForKey("ammoShots") * 100);
			}
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("" + accuracy + " %", new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), "" + accuracy + " %", shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
		
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Reloaded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Reloaded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("reloadedTimes"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("reloadedTimes"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Wounded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Wounded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("woundedTimes"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("woundedTimes"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Died:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Died:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("deaths"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("deaths"), shouldBlend));


			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("G-launcher kills:", new CGSize(500f*ratio, 100f*ratio), Types.Alignment.aLeft), "G-launcher kills:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("grenadeKills"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("grenadeKills"), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Headshots:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Headshots:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("headShots"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("headShots"), shouldBlend));
			
			
			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), " ", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" ", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aRight), " ", shouldBlend));
		

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Total money:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Total money:", shouldBlend));
			// Total money adds the current money to the amount already spent.
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + (defaults.integerForKey("money")+defaults.integerForKey("moneySpent")), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + (defaults.integerForKey("money")+defaults.integerForKey("moneySpent")), shouldBlend));

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Money spent:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Money spent:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + defaults.integerForKey("moneySpent"), new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + defaults.integerForKey("moneySpent"), shouldBlend));
			
			
			// Upgrades are counted as the sum of weapon0 to weapon11.
			int upgradeCount = 0;
			for (int i=0; i<12; i=i+1) {
				upgradeCount = upgradeCount + defaults.integerForKey("weapon" + i);
			}

			aStatsLeft.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment("Parts upgraded:", new CGSize(400f*ratio, 100f*ratio), Types.Alignment.aLeft), "Parts upgraded:", shouldBlend));
			aStatsRight.add(new Texture2D(gl, easyGlyph.writeTextToTexture_textureSize_alignment(" " + upgradeCount, new CGSize(410f*ratio, 100f*ratio), Types.Alignment.aRight), " " + upgradeCount, shouldBlend));
			// Records scroll extent; drawView clamps the records offset with it.
			awardScrollWidth = 260;
		} else if (stage == 5) {
			// Options reuses the menu background from stage 0.
			options = new Options(gl, false, easyGlyph, _textureMenu[0], shouldBlend);
		} else if (stage == 6) {
			
			dNumbers = new Hashtable<String, Texture2D>();

			dNumbers.put("0", new Texture2D(gl, easyGlyph.writeTextToTexture("0"), "0", shouldBlend));
			dNumbers.put("1", new Texture2D(gl, easyGlyph.writeTextToTexture("1"), "1", shouldBlend));
			dNumbers.put("2", new Texture2D(gl, easyGlyph.writeTextToTexture("2"), "2", shouldBlend));
			dNumbers.put("3", new Texture2D(gl, easyGlyph.writeTextToTexture("3"), "3", shouldBlend));
			dNumbers.put("4", new Texture2D(gl, easyGlyph.writeTextToTexture("4"), "4", shouldBlend));
			dNumbers.put("5", new Texture2D(gl, easyGlyph.writeTextToTexture("5"), "5", shouldBlend));
			dNumbers.put("6", new Texture2D(gl, easyGlyph.writeTextToTexture("6"), "6", shouldBlend));
			dNumbers.put("7", new Texture2D(gl, easyGlyph.writeTextToTexture("7"), "7", shouldBlend));
			dNumbers.put("8", new Texture2D(gl, easyGlyph.writeTextToTexture("8"), "8", shouldBlend));
			dNumbers.put("9", new Texture2D(gl, easyGlyph.writeTextToTexture("9"), "9", shouldBlend));
			dNumbers.put("+", new Texture2D(gl, easyGlyph.writeTextToTexture("+"), "+", shouldBlend));
			dNumbers.put("-", new Texture2D(gl, easyGlyph.writeTextToTexture("-"), "-", shouldBlend));
			
			_multiplayerTextures[0] = new Texture2D(gl, "" + deviceType + "tiers.png", shouldBlend);
			_multiplayerTextures[2] = new Texture2D(gl, "" + deviceType + "mp_play.png", shouldBlend);
			_multiplayerTextures[3] = new Texture2D(gl, "" + deviceType + "mp_unlock.png", shouldBlend);
			// The balance label. updateMedals rebuilds this slot when the balance changes on this
			// screen.
			_multiplayerTextures[1] = new Texture2D(gl, easyGlyph.writeTextToTexture("" + okMedals + " OM"), "" + okMedals + "OM", shouldBlend);
			_multiplayerTextures[4] = new Texture2D(gl, easyGlyph.writeTextToTexture("30 OM"), "30 OM", shouldBlend);
			
			killpedia = new Killpedia();
			killpedia.init(gl, deviceType, false, _iPad, _iPod4, stripeSize_height, hdDevice_ratio, deviceHeight, ratio, screenShift, deviceScale, deviceTranslate);
			
			// Until killPediaShowed is stored, the overlay runs in first-run mode; touchesEnded
			// stores the flag.
			if (!NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed")) {
				killpedia.setFirstRun(true);
			}
			
			// The callback only stores the three times and raises the refresh flag, leaving the
			// texture work to drawView.
			MultiplayerWebAccount.sharedMultiplayerWebAccount().getMatchmakingTimesWithBlock(new MultiplayerWebAccount.MultiplayerTimesHandler() {
				
				@Override
				public void block(float tier1, float tier2, float tier3) {
					
					multiplayer_matchmaking_time_tier_1 = tier1;
					multiplayer_matchmaking_time_tier_2 = tier2;
					multiplayer_matchmaking_time_tier_3 = tier3;
					
					multiplayer_matchmaking_time_textures_refresh = true;
				}
			});
		}

		// Every stage ends here, so a load cancels any pending exit request and resets the
		// progress value.
		goToMainmenu = false;
		loadedPercent = 0;
	}

	public int loadedPercent() {
	    return loadedPercent;
	}

	public boolean showLoading() {
		return showLoading;
	}

	public int outto () {
		return outto;
	}

	/**
	 * These shorthands fill in no rotation, unit scale, aRight alignment and a white tint.
	 */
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
	 * Translates, rotates and then scales, so the texture is scaled about its own anchor before it
	 * is turned. The tint applies only to this draw, and the color is set back to white
	 * afterwards. aRight uses drawAtPoint without an alignment; the other alignments are passed
	 * on.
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

	/**
	 * Opens the Facebook wall post dialog with a fixed link, picture, description and name. The
	 * description ends with the player's referral code.
	 */
	public void publishStream() {
		   Bundle params = new Bundle();
	       params.putString("link", "http://link.example/game-ios");
	       params.putString("picture", "http://media.example/media/game_logo.gif");
	       params.putString("description", "In the near future the world has collapsed. You have been hired as a mercenary to fight against the enemy. Be paid for everything you kill and destroy! Buy new weapons or upgrade the current ones. 14 weapons (incl. AK-47, M4, SCAR, RPG) with upgradable Scopes, Stocks, Cartridges, Barrels and other attachments gives you over 100 combinations! Fight through 100 waves and 5 extra Hell waves in 5 locations. All of this for FREE on your Android device, iPad or iPhone from Example Studios! Download here: http://link.example/game-android for Android or http://link.example/game-ios for iOS. Enter this code: " + code + " in MEDAL STORE!");
	       params.putString("name", "Download Overkill for iPhone, iPad or Android for FREE and receive a bonus!");
	       params.putString("user_message_prompt", "Share on Facebook");
	       FBUtils.getInstance().showWallPostDialog(_context, params, null);
	}

	/**
	 * Writes okMedals and flushes NSUserDefaults at once, so the stored balance matches the one
	 * shown.
	 */
	public void saveMedals() {
		NSUserDefaults.standardUserDefaults().setInteger(okMedals, "okMedals");
    	NSUserDefaults.standardUserDefaults().synchronize();
	}

	/**
	 * Flips y into the drawing space and returns the same PointF, which it changes in place; x is
	 * left as it came. On HD devices r is the stripe height in 1024 units, and y is flipped, moved
	 * by half of r and stretched by 1024/(1024-r). Example: a stripe of 216 on 1280 gives r =
	 * 172.8, and y 640 becomes (1024-640-86.4)*1024/851.2, about 358.
	 */
	public PointF setTouchLocation(PointF t) {
		if(OverkillActivity.is_hdDevice()) {
			// remove the stripe and rescale to the 1024 high game space
			float r = (stripeSize_height/deviceHeight)*1024;
			
			t.y = 1024-t.y-r/2;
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

	/**
	 * Records the press of each touch. It sets tapPosition and tapTime, marks the main menu button
	 * or army card under the finger for highlighting, and stores the drag start on the scrollable
	 * screens. While the daily reward is drawing it stops at the first touch, and actions run only
	 * on release, in touchesEnded.
	 */
	public void touchesBegan(PointF touches[]) {
		
		
		for(int i=0; i<touches.length; i++) {
			PointF t = touches[i];
			t = setTouchLocation(t);
			tapPosition =t; 
			tapTime = 0.25f;
			if(dailySurprise!=null&&dailySurprise.isDrawing()) break;
			
			// The first matching rect wins. The medal store rect (155 to 255) overlaps options
			// (235 to 315), so checking options first gives it the 235 to 255 band.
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
				if(isInRect(new CGRect(475, 286, 80, 442),t, true)) {
					menuButtonClicked = 2;
					break;
				}
				
				if(isInRect(new CGRect(395, 286, 80, 442),t, true)) {
					menuButtonClicked = 3;
					break;
				}
				if(isInRect(new CGRect(315, 286, 80, 442),t, true)) {
					menuButtonClicked = 4;
					break;
				}
				if(isInRect(new CGRect(235, 286, 80, 442),t, true)) {
					menuButtonClicked = 5;
					break;
				}
				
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
			
			
			
			// The army card check runs whatever _state is but acts only in the store, and no card
			// is marked while a drag is active.
			switch(_storeTab) {
			case 0:
				if(_state == 2) {

					for(int j = 0; j<medalStore.itemsCount(); j++) {
						PointF itemLocation = new PointF(0,0);
						if(j%2==0) {
							itemLocation.y = 819;
						}else {
							itemLocation.y = 335;
						}
						
						if(_iPad && !_iPod4) 
							itemLocation.x = 810 - (int)(j/2)*128*ratio;
						else
							itemLocation.x = 566 - j/2.0f*128 - screenShift.x/2.0f;
						
						// Touches below 160*ratio in x belong to the tab column, not to the cards.
						// The card rect is in design units, so the scroll offset, kept in screen
						// units, is divided by ratio: 60 screen units at ratio 0.46875 are 128,
						// one column.
						if(t.x> 160*ratio)
							if(isInRect(new CGRect(itemLocation.x-awardScrollOffset.x*(1/ratio), itemLocation.y-335, 120, 480),t, true)) {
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

	/**
	 * Acts on each released touch in the current state. An open daily reward takes the touch: a
	 * tap in its close rect hides it, and the loop stops. Most buttons ignore the release while
	 * scrollTouching is set, and the scrolling states clear that flag here so the next tap works.
	 */
	public void touchesEnded(PointF[] touches)
	{
		for (int i = 0; i < touches.length; i++)
		{
			PointF location = setTouchLocation(touches[i]);

			float sz = 0;
			
			// sz is the stripe height in the 1024-high space, used to move the offer corner rect
			// on HD devices.
			if (OverkillActivity.is_hdDevice())
				sz = stripeSize_height / deviceHeight * 1024.f;
			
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
						
						// Rects are tested in order, and the first match wins. Each button plays
						// the click and then changes _state, queues a delayedAction, or asks the
						// caller to leave with an outto code.
						if (isInRect(new CGRect(555, 480, 102, 960), location, true))
						{
							sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
							
							goToMainmenu = true;
							outto = 4;	
							
							Multiplayer.sharedMultiplayer().isMultiplayer = false;
							
							// Stamps startFrameTime with the current time as single player is
							// chosen.
							OverkillActivity.startFrameTime = System.currentTimeMillis(); 
							
							Tordemex.customEvent("TO_SINGLEPLAYER", null);
						}
					    else if (isInRect(new CGRect(475, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	// Statistics: action 1 loads stage 4 and switches to state 4 on the
					    	// next frame, and the scroll starts at 0.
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
					    	
					    	// The switch to awards happens at the end of the next frame, through
					    	// drawViewEndAction.
					    	drawViewEndAction = 1;
					    }
					    else if (isInRect(new CGRect(315, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	FlurryAgent.logEvent("TO_TIPS");
					    	
					    	Tordemex.customEvent("TO_TIPS", null);
					    	
					    	// Tips sets the state at once and leaves with outto 7; paging restarts
					    	// on page 0 of 7.
					    	_state = 3;
					    	
					    	goToMainmenu = true;
					    	outto = 7;
					    	 
					    	awardScrollOffset.x = 0f;
					    	
					    	tipsPage_counter = 0;
					    	tipsPage_count = 7;
					    }
					    else if (isInRect(new CGRect(235, 286, 80, 442), location, true))
					    {
					    	sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);		
					    	
					    	// Options sets the state first, so action 2 loads stage 5 as the
					    	// current state's textures.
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
					    	
					    	// Multiplayer needs the newest version. Otherwise an alert with tag
					    	// 5000 is shown, and clickedButtonAtIndex has no branch for that tag.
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
				
					    	// Opens the offer wall and stores 0 as tjlastsource, while the free
					    	// medals tab stores 1, recording which screen opened it.
					    	TapjoyManager.getInstance().showTJOffers();
					    	Tordemex.customEvent("TO_TJ", null);
					    	
					    	NSUserDefaults.standardUserDefaults().setInteger(0, "tjlastsource");
							NSUserDefaults.standardUserDefaults().synchronize();
					    }
						break; 						
					// The award tabs and the back button use untranslated hit tests, matching the
					// deviceTranslate and deviceScale applied when this screen is drawn.
					case 1: // awards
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
						
						scrollTouching = false;
						break;
					case 2: // medalstore
						// The left column holds five buttons stacked about 205 units apart, top to
						// bottom: army, buy medals, free medals, share and code, and back.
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
								
								// Explains medals once, the first time the pack tab is opened.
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
								
								// Opening the code tab resets the entry to the placeholder.
								enteredCode = new StringBuffer("[CODE]");
								
								_storeTab = 3;
								
								Tordemex.customEvent("TO_MEDALSTORE_CODE", null);
							}
						}
						
						// Back queues action 3; any other touch is handled by the open tab.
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
									
									if (itemIndex%2==0)
										position.y = 819;
									else
										position.y = 335;
									
									// On iPad the column index is truncated, so items 2 and 3
									// share x = 810 - 128 * ratio. Elsewhere the index is also
									// truncated, so item 3 sits at 566 - 128 - screenShift.x / 2,
									// in the same column as item 2.
									if (_iPad && !_iPod4)
										position.x = 810 - (int)(itemIndex / 2.0) * (int)128 * ratio;
									else
										position.x = 566 - (itemIndex / 2) * 128 - (screenShift.x/2);
									
									if (location.x > 160 * ratio)
									{
										if (isInRect(new CGRect(position.x - awardScrollOffset.x * (1 / ratio), position.y-335, 120, 480), location, true))
										{
											if (!scrollTouching)
											{
												// Purchases need saved to be true and appVersion to
												// be at least 15 in NSUserDefaults; otherwise an
												// alert sends the player to the gun shop. Only
												// unbought items open the confirmation alert with
												// tag 0, and buyingItemId remembers which card it is
												// for.
												MedalStoreItem item = medalStore.getMedalStoreItemAtIndex(itemIndex);
												
												if (
												NSUserDefaults.standardUserDefaults().boolForKey("saved") &&
												NSUserDefaults.standardUserDefaults().integerForKey("appVersion") >= 15
												
												)
												{
													if (!item.bought)
													{
														UIAlertView a = UIAlertView.initWithTitle(_context, item.title, "Are you sure you want to buy this item for " + item.om + " OM?", this, "Cancel", "Buy");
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
									
									// The pressed highlight is cleared for every card on release.
									armyItemPressed = -1;
								}
								
								break; 	

							case 1: /* pack */	
								// Later rects overwrite result, so if two rects matched the last
								// one wins. Result n buys CATALOG[n-1]; for example, the 70 OM
								// rect gives result 2 and CATALOG[1].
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
									// The free medals tab stores 1 as tjlastsource, against 0 from
									// the main menu corner.
									TapjoyManager.getInstance().showTJOffers();
									Tordemex.customEvent("TO_MEDALSTORE_FREEOM_TJOFFER", null);
									
									NSUserDefaults.standardUserDefaults().setInteger(1, "tjlastsource");
									NSUserDefaults.standardUserDefaults().synchronize();
								}
								
								break;
								
							case 3: /* redeem code */
								if (isInRect(new CGRect(560,220,80,220), location, true))
								{
									// The input rect forces the soft keyboard open, and keyPressed
									// then fills enteredCode.
									OverkillActivity.instance.view.tryToGetFocus();
									InputMethodManager imem = (InputMethodManager) OverkillActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
									imem.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
									
									Tordemex.customEvent("TO_MEDALSTORE_CODE_ENTERNODE", null);
								}
								
								if (isInRect(new CGRect(560, 20, 80, 220), location, true))
								{
									// Submits only a real entry, neither empty nor the
									// placeholder, with mode 0. The share buttons below submit the
									// player's own code with mode 1.
									if (enteredCode.toString().length() > 0 && !enteredCode.toString().equals("[CODE]"))
									{
										
										OverkillActivity.instance.submitReferralCode(enteredCode.toString(), codePromotion, 0);
										
										Tordemex.customEvent("TO_MEDALSTORE_CODE_SUBMIT", null);
									}
								}
								else if (isInRect(new CGRect(290, 800, 100, 200), location, true))
								{
									// Facebook share. Without a session it logs in asking for
									// publish_stream and posts from onComplete; errors and cancel
									// are only logged.
									OverkillActivity.instance.submitReferralCode(code, codePromotion, 1);
									
									Tordemex.customEvent("TO_MEDALSTORE_CODE_FB", null);
									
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
									
									// Mail share. It copies the two share pictures from the assets
									// to a folder on external storage and attaches them. A picture
									// is added to the list only after a full copy, so a failed
									// copy is left out of EXTRA_STREAM.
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
			        	                    
		        	                    	uris.add(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + 
			        	                    		File.separator + "overkill" +  
			        	                    		File.separator + filepath[fileIndex])));
			        	                } catch(IOException ex)
			        	                {
			        	                    ex.printStackTrace();
			        	                } finally {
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
									// The video offer is made once: youtubeWatched is set when its
									// alert is accepted.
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
						// Back queues action 3. The break inside leaves the switch, so the page
						// checks are skipped.
						if (isInRect(new CGRect(0, 362, 200, 300), location, true))
						{
							if (!scrollTouching)
							{
								delayedAction = 3;
							
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);
								
								break;
							}
						}
						
						// Cleared before the page checks, so the !scrollTouching tests below pass
						// even at the end of a drag.
						scrollTouching = false;
						
						if (isInRect(new CGRect(0, 0, 200, 300), location, true))
						{
							if (!scrollTouching)
							{
								// Next only moves while a later page exists and a page texture is
								// loaded, and action 4 loads the new image. Example: on counter 5
								// of 7, next moves to 6 and loads tips7.png, and the NEXT button
								// then disappears.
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
						
						// Back queues action 3 unless the touch ended a drag.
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
							// Back queues action 6, which also releases options; other touches go
							// to the options view.
							if (isInRect(new CGRect(690, 0, 70, 158), location, true) && !scrollTouching)
							{
								delayedAction = 6;								
							}
							else
								options.touchesEnded(location);
						}
						
						break;
					case 6: // multiplayer menu		
						
						// While the Killpedia overlay shows, it takes the touch, and the return
						// ends touchesEnded for the remaining touches too. The first such touch
						// also stores killPediaShowed, so first-run mode is not used again.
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
								_state = 0;
								
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);						
							}
						}			
						
						// Opens the Killpedia overlay through the frame countdown in drawView.
						if (isInRect(new CGRect(700, 250, 100, 200), location, true))
						{
							if (!scrollTouching)
							{
								sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.f, new PointF(0,0), false, 0,0);	
								
								killpediaWillShow = 2;
								
								break;
							}	
						}				
						
						// Basic tier: marks weapon 0 as bought, selects weapon 2 and tier 1,
						// saves, and leaves with outto 9.
						if (isInRect(new CGRect(530, 0, 179, 1024), location, true))
						{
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

						// The second tier needs weapon 1 bought. Otherwise the 30 medal unlock
						// alert with tag 22 is shown and the method returns.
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
						
						// The third tier follows the same pattern with weapon 2 and tag 23.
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

	/**
	 * Reads the balance from NSUserDefaults, the reverse direction of updateMedals, and rebuilds
	 * the store banner only while the store screen is showing.
	 */
	public void updateMedalDisplay(GL10 gl, boolean _runningInBackground)
	{
		okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");

		if(_state==2) {
			dStore.remove("top_bar_text");
			dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE " + okMedals + " OM"), "YOU HAVE " + okMedals + " OM", _runningInBackground));
		}
	}

	/**
	 * Sets and saves a new balance, then rebuilds the label on the current screen: the store
	 * banner in state 2 or the multiplayer label in state 6. It needs a GL handle, so alert code
	 * queues action 8 instead of calling it.
	 */
	public void updateMedals(GL10 gl, int okMedals, boolean _runningInBackground)
	{
		this.okMedals = okMedals;
		saveMedals();

		if(_state==2) {
			if(dStore != null) {
				dStore.remove("top_bar_text");
				dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE " + this.okMedals + " OM"), "YOU HAVE " + this.okMedals + " OM", _runningInBackground));
			}
		} else if(_state==6) {
			_multiplayerTextures[1] = new Texture2D(gl, easyGlyph.writeTextToTexture(this.okMedals + " OM"), this.okMedals + " OM", _runningInBackground);
		}
	}

	/**
	 * Turns finger movement into scrolling. The offset grows by the step from the previous point,
	 * the speed keeps that step for inertia, and scrollTouching marks the gesture as a drag.
	 * Example: moving from x 300 to 280 adds 20 to the offset and sets the speed to 20.
	 */
	public void touchesMoved(PointF touches[]) {
		for(int i = 0; i < touches.length; i++) {
			
			PointF touchLoc = this.setTouchLocation(touches[i]);
			if(touchLoc==null) 
				continue;
			
			switch(_state) {
				case 1:
				case 2:
				case 3:
				case 4:
				{
					// states 1, 3 and 4 scroll over the wide area, state 2 (store) only over the narrower one
					if(isInRect(new CGRect(0, 0, 600, 1024), touchLoc, true) && (_state==1 || _state==3 || _state==4)
							|| isInRect(new CGRect(200, 0, 500, 1024), touchLoc, true) && _state==2
							&& awardScrollOffset != null && touchStarted != null)
					{
						// && binds tighter than ||, so the null checks guard only the store
						// branch.
						try {
							awardScrollOffset.x += touchStarted.x - touchLoc.x;
							scrollingSpeed = touchStarted.x - touchLoc.x;
							touchStarted = touchLoc;
							scrollTouching = true;
							armyItemPressed = -1;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case 5:
				{
					if(options != null)
			    		options.touchesMoved(touchLoc);
					break;
				}
			}
		}
	}

	/**
	 * Throws any Throwable unchecked. The cast to the inferred type parameter is erased at run
	 * time, so the compiler accepts a checked exception that the caller does not declare.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

    /**
     * SAX handler for Awards.xml. For each award element it counts the award under its type,
     * computes the progress from totalScore or dAwards, and stores the row's textures and
     * percentage in dTexts under type_row followed by the row index. It relies on dAwards,
     * totalScore and dTexts having been filled, and it uses easyGlyph for the text.
     */
    private class MenuViewXMLHandler extends DefaultHandler {
        GL10 _gl;
        boolean _runningInBackground;
        
        public MenuViewXMLHandler(GL10 g, boolean runningInBackground) {
            super();
            _gl = g;
            _runningInBackground = runningInBackground;
        }        
        
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
            // Uses qName, and falls back to localName when the parser leaves qName empty.
            if ("award".equals((qName==null || qName.equals(""))?localName:qName)) 
            {
                String type = atts.getValue("type");
                String title = atts.getValue("title");
                String desc = atts.getValue("desc");
                String picName = atts.getValue("pictureName");
                String picType = atts.getValue("pictureType");
                String varName = atts.getValue("var");
                
                float value = 0;
                float exp = 0;
                
                if(atts.getValue("value")!=null)
                	value = Float.parseFloat(atts.getValue("value"));
                if(atts.getValue("exp")!=null)
                	exp = Float.parseFloat(atts.getValue("exp"));
                
                // The type picks the tab slot. The counter after the increment, minus 1, is this
                // award's row index.
                int iCounter = 0;
                
                if(type.equals("target")) {
                	iCounter = 0;
                	xmlAwardTypeCounter[0]++;
                }
                if(type.equals("bonus")) {
                	iCounter = 1;
                	xmlAwardTypeCounter[1]++;
                }
                if(type.equals("gun")) {
                	iCounter = 2;
                	xmlAwardTypeCounter[2]++;
                }
                if(type.equals("rank")) {
                	iCounter = 3;
                	xmlAwardTypeCounter[3]++;
                }              
                              
                int percentage = 0;
                
                if(type.equals("rank"))
                {
                	// Rank progress is totalScore over exp. 0 over 0 would give NaN, which casts
                	// to 0, so that case is set to 100.
                	percentage = (int)((float)totalScore / exp * 100.f);
                	if(totalScore==0 && exp==0)
                		percentage = 100;
                }
                else if(type.equals("gun"))
                {
                	// The n-th gun award reads weapon{n-1}, so gun awards in the file follow
                	// weapon order.
                	int gun = xmlAwardTypeCounter[iCounter]-1;
                	percentage = (int)((float)dAwards.get("weapon" + gun) / value * 100.f);
                }
                else
                {
                	// Other awards read the named counter, and a name missing from dAwards throws
                	// NullPointerException when unboxed. A target value of 0 divides to Infinity,
                	// which casts to Integer.MAX_VALUE and is then clamped to 100. Example: 45
                	// kills against 50 gives 90.
                	int varValue = dAwards.get(varName);
                	percentage = (int)((float)varValue / value * 100.f);
                }
                
                if(percentage > 100) {
                	percentage = 100;
                }
                
                // Only an exact 100 after clamping counts as finished.
                if(percentage==100) {
                	xmlAwardTypeFinished[iCounter]++;
                }
                
                String strPerc = percentage + "%";
                
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_picture", new Texture2D(_gl, picName + "." + picType, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_title", new Texture2D(_gl, easyGlyph.writeTextToTexture(title), title, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_desc", new Texture2D(_gl, easyGlyph.writeTextToTexture(desc), desc, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_perc", new Texture2D(_gl, easyGlyph.writeTextToTexture(strPerc), strPerc, _runningInBackground));
                // This Integer copy is what drawAwardBarGamut compares with 100.
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_percInt", new Integer(percentage));
                // Each parsed award adds one to the load progress.
                loadedPercent++;
            }
        }

        public void endElement(String uri, String localName, String name) throws SAXException {

        }
    }

}

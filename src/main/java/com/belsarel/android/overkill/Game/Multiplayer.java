/*
 * Keeps the state of a two-device match and carries it over a small binary protocol. A lazily
 * created singleton tracks the match in matchStatus. Outgoing events become little-endian packets
 * through MessageAdapter.constructSend and are handed to multiplayerPhotonClient, and every
 * received packet goes through match() to receive* handlers that update the same fields and the
 * attached WeaponsCampView. A match opens with lookupPlayers and matchStarted, where both peers
 * swap random numbers and the larger one becomes server; tier, stats and camp readiness follow
 * before play. During play update() sends shots, target coordinates and typing status on timers,
 * and game-over messages settle wins and games, which are kept in a local file and reported
 * through MultiplayerWebAccount.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Multiplayer implements UIAlertViewDelegate {

	
	/**
	 * Weapon numbers for tiers 1 to 4; loadMultiplayer and receiveSelectedTier assign
	 * selectedWeapon as tier + 1 with literals that match these values.
	 */
	public static final int MULTIPLAYER_TIER1_WEAPON = 2;
	public static final int MULTIPLAYER_TIER2_WEAPON = 3;
	public static final int MULTIPLAYER_TIER3_WEAPON = 4;
	public static final int MULTIPLAYER_TIER4_WEAPON = 5;


	/**
	 * Wave-generation modes held in generatingMod; the constructor always selects
	 * MULTIPLAYER_GENERATINGMOD_REALTIME.
	 */
	public static final int MULTIPLAYER_GENERATINGMOD_NORMAL = 0;
	public static final int MULTIPLAYER_GENERATINGMOD_QUICK = 1;
	public static final int MULTIPLAYER_GENERATINGMOD_REALTIME = 2;


	/**
	 * String leaderboard ids passed to loadLeaderboardGamesForCategory and
	 * loadLeaderboardWinsForCategory when the web account returns -1.
	 */
	private static final String MULTIPLAYER_TIER2_LEADERBOARD_WINS = "overkill.elite.wins";
	private static final String MULTIPLAYER_TIER2_LEADERBOARD_GAMES = "overkill.elite.games";
	private static final String MULTIPLAYER_TIER3_LEADERBOARD_WINS= "overkill.sniper.wins";
	private static final String MULTIPLAYER_TIER3_LEADERBOARD_GAMES = "overkill.sniper.games";

	/**
	 * Numeric categories sent to MultiplayerWebAccount; loadLeaderboardWind and
	 * loadLeaderboardGames request the same numbers as literals 1 to 4, so a change here must be
	 * made there too.
	 */
	private static final int MULTIPLAYER_TIER2_LEADERBOARD_WINS_WEB = 1;
	private static final int MULTIPLAYER_TIER2_LEADERBOARD_GAMES_WEB = 2;
	private static final int MULTIPLAYER_TIER3_LEADERBOARD_WINS_WEB = 3;
	private static final int MULTIPLAYER_TIER3_LEADERBOARD_GAMES_WEB= 4;


	public static final int MULTIPLAYER_TIER2_MEDALPRICE = 30;
	public static final int MULTIPLAYER_TIER3_MEDALPRICE = 30;
	public static final int MULTIPLAYER_TIER4_MEDALPRICE = 30;


	private boolean userAuthenticated;
	private boolean gameCenterAvailable = isGameCenterAvailable();
	/**
	 * Set by the random-number handshake in receiveRandomInitialization; it picks which half of a
	 * game-over message is this player's score, and it decides whether this side sends time
	 * synchronization.
	 */
	public boolean isServer = false;
	/**
	 * Null until the first packet arrives or setOtherPlayerID runs; otherPlayerId() parses it as
	 * an int.
	 */
	private String otherPlayerID; //for leaderboard
	private int otherPlayerPlatformID = 0;
	/**
	 * True once the handshake has assigned roles; matchStarted reads it to choose between
	 * WaitingForLoadCamp and WaitingForRandom.
	 */
	private boolean receivedRandomNumber;
	/**
	 * Set only by receiveRandomInitialization and cleared on teardown; it gates canStartCamp,
	 * shouldPause and which branch of the invitation handler runs.
	 */
	boolean isMultiplayer = false;
	/**
	 * Armed by becomeInvitee and used once in lookupPlayers, so the other peer learns that it
	 * issued the invitation.
	 */
	private boolean shouldSendYouAreInviter;
	private boolean isInvitee;
	private boolean isInviter;
	public String otherPlayerName = "OPPONENT";
	public int selectedTier = 1;
	public  int selectedWeapon;
	private float matricXOffset = 0;
	private float metricYOffset = 0;
	boolean setGamePause;
	/**
	 * Drawn from 0 to Integer.MAX_VALUE - 1, so the + 1 in checkMatchInitializationDeadlock never
	 * overflows; a new value is drawn on a tie and on every teardown.
	 */
	private int myRandomNumber;
	/**
	 * Both readiness flags must be true before canStartCamp can pass; sendCanStartCamp and
	 * receiveCanStartCamp set them, and each round end clears them.
	 */
	private boolean meCanStartCamp;
	private boolean otherCanStartCamp;
	private boolean matchStarted;
	/**
	 * When true, receiveRandomInitialization ignores packets and checkMatchInitializationDeadlock
	 * reports the deadlock instead of resolving it; cancelConnection sets it and
	 * matchmakerViewController clears it.
	 */
	private boolean blockedReceiveRandomInit;
	private boolean findPlayerModalWindowActive;

	/**
	 * Outgoing batch of at most MULTIPLAYER_SHOTSDATA_COUNT_MAX shots; shotsDataCounter is the
	 * fill level, and addShotsData ignores shots once it reaches the limit.
	 */
	MultiplayerData_shot[] shotsData = new MultiplayerData_shot[MULTIPLAYER_SHOTSDATA_COUNT_MAX];
	/**
	 * Indexed by tier - 1, so tier 1 is index 0, and persisted by saveMultiplayer; victories and
	 * games use the same indexing.
	 */
	boolean []boughtWeapon = {false,false,false,false};
	int[] victories= {0,0,0,0};
	int[] games= {0,0,0,0};
	private int selectedTier_victories = 0;
	private int otherPlayerWinsInSelectedTier;
	private int otherPlayerLosesInSelectedTier;
	
	/**
	 * Seconds of pending shots; update advances it only while shotsDataCounter is above zero.
	 */
	private float shotsDataTime;
	boolean sendShotsDataAllowed;
	private int shotsDataCounter = 0;
	
	/**
	 * Seconds since the last target packet; update resets it on every send.
	 */
	private float targetCoordinatesTime;
	private boolean sendTargetCoordinatesAllowed;
	/**
	 * Opponent target in local screen units; match() and restartGame overwrite it in place, and
	 * getReceivedTargetCoordinates returns this same object.
	 */
	private PointF receivedTargetCoordinates = new PointF();
	private PointF targetCoordinates = new PointF(0,0);
	
	/**
	 * metricXOffset, metricYOffset and metricCoeficient map shot positions to and from a
	 * device-independent range: sendShotsData subtracts the offset and divides, and match()
	 * multiplies and adds. metricYOffset stays 0.
	 */
	private float metricXOffset = 0;
	private float metricCoeficient = 480f;
	/**
	 * Set by setOtherPlayerName and consumed by update once weaponCampView exists, so a name that
	 * arrives before the camp view is still applied later.
	 */
	private boolean shouldSetOtherPlayerName = false;
	private int otherPlayerScore;
	
	public  boolean drawingMultiplayerShop;	
	public 	boolean readyToGenerateWave_thisDevice;
	/**
	 * Set when the peer's MessageReadyToGenerateWave arrives in match().
	 */
	boolean readyToGenerateWave_anotherDevice;
	public int generatingMod;
	int otherPlayerRoundsScore;
	int thisPlayerRoundsScore;
	Multiplayer_generatedWavedata data_waves;
	/**
	 * Set when full or micro wave data arrives. Together with used_waveData it decides in
	 * canStartCamp whether the client may start, and resetMultiplayer clears both.
	 */
	private boolean received_waveData;
	private boolean used_waveData;
	public WeaponsCampView weaponCampView;
	public MenuView menuView;
	private MultiplayerInvitationReceiver invitationReceiver;
	public Multiplayer_WeaponsShopView weaponsShopView;
	/**
	 * Pending invitation callback; it is cleared after it runs or after any dialog button, so
	 * onAccept runs at most once per invitation.
	 */
	CanAcceptHandler canAcceptHandlerP = null;
	private boolean serverWon;
	boolean sendGameOverAllowed;

	public boolean generateWaveAllowed = false;
	private float timeWhenSendTypingStatus;
	private MultiplayerInvitedPlayersList invitedPlayerList;
	/**
	 * Whole-second time of the last packet, refreshed on every call to match() and compared in
	 * getConnectionTimeout.
	 */
	private double lastReceivedMessageTime;
	
	/**
	 * Created on the first call to sharedMultiplayer().
	 */
	private static Multiplayer sharedMultiplayer = null;
	/**
	 * Wire ids written as the first little-endian int of every packet; constructReceive switches
	 * on them, so both peers must use the same values.
	 */
	private static final int MessageTypePing = 0;
	private static final int MessageTypeSelectedTier = 1;
	private static final int MessageTypeRandomInitialization = 2;
	private static final int MessageTypeWaveData = 3;
	private static final int MessageTypeRealtimeMicroWaveData = 4;
	private static final int MessageTypeCanStartCamp = 5;
	private static final int MessageTypeScore = 6;
	private static final int MessageTypeGameOver = 7;
	private static final int MessageTypeReadyToGenerateWave = 8;
	private static final int MessageTypeShotsData = 9;
	private static final int MessageTypeTargetCoodinates = 10;
	private static final int MessageTypeSupply = 11;
	private static final int MessageTypeOneTimeSupply = 12;
	private static final int MessageTypeRematchRequest = 13;
	private static final int MessageTypeOtherPlayerStats = 14;	
	private static final int MessageTypeYouAreInviter = 15;
	private static final int MessageTypeTimeSynchronization = 16;
	private static final int MessageTypeChatMessage = 17;
	private static final int MessageTypeOpponentTyping = 18;	
	private static final int MessageTypeWebAccountID = 19;
	
	/**
	 * Order matters: checkMatchInitializationDeadlock treats every value below
	 * MatchStatusWaitingForLoadCamp as still initializing. The end-menu checks group restart,
	 * quit, both rematch states, opponent-left and connection-lost.
	 */
	private static final int MatchStatusWaitingForMatch = 0;
	private static final int MatchStatusWaitingForRandom = 1;	
	private static final int MatchStatusWaitingForShop = 2;
	private static final int MatchStatusWaitingForLoadCamp = 3;
	private static final int MatchStatusCampStarted = 4;
	private static final int MatchStatusWaitingForRestart = 5;
	private static final int MatchStatusGameOver = 6;
	private static final int MatchStatusWaitingForQuit = 7;
	private static final int MatchStatusWaitingForRematch = 8;
	private static final int MatchStatusWaitingForRematchAccept = 9;
	private static final int MatchStatusOpponentLeft = 10;
	private static final int MatchStatusConnectionLost = 11;	
	
	/**
	 * Shots per batch; it also fixes the length of the MessageShotsData array.
	 */
	private static final int MULTIPLAYER_SHOTSDATA_COUNT_MAX = 10;
	/**
	 * One second. update sends shots after a fifth of it and targets after a quarter or three
	 * quarters of it, and it repeats the typing status every two intervals.
	 */
	final private static float MULTIPLAYER_SHOTDATA_TIMEINTERVAL = 1.0f;
	/**
	 * Seconds a match may stay below MatchStatusWaitingForLoadCamp before
	 * checkMatchInitializationDeadlock forces it to end.
	 */
	private static final int MULTIPLAYER_TIME_FOR_REMATCH_ACCEPT = 10;
	/**
	 * A chat packet is this plus one byte long: 4 bytes of type and 30 bytes of text.
	 */
	private static final int CHAT_TEXT_MAX_CHAR_LENGTH = 33;
	
	public int matchStatus; 
	/**
	 * 0 disables the deadlock check; otherwise it holds the whole-second time of the last
	 * sendRandomNumber.
	 */
	private long matchInitializationDeadlockBeginTime;
	/**
	 * Starts at 300 and drops by one on each decreaseRemainingSecsForRematchAccept call;
	 * remainingSecsForRematchAccept divides it by 30, so 300 shows as 10.
	 */
	private float timeRemainingToRematchAccept;	
	/**
	 * Reason codes carried in MessageGameOver. Time and score settle a round; player-left and
	 * connection-lost only change matchStatus and leave stats.
	 */
	public static final int MessageGameOverReasonTime = 0;
	public static final int MessageGameOverReasonScore = 1;
	public static final int MessageGameOverReasonPlayerLeft = 2;
	public static final int MessageGameOverReasonConnectionLost = 3;
	private float height;
	private float width;
	int scoreWithHitMultiplier;
	boolean blueTeam_activeNegativeScore;
	/**
	 * Must be injected through setMultiplayerPhotonClient before anything sends, disconnects or
	 * opens matchmaking.
	 */
	private MultiplayerPhotonClient multiplayerPhotonClient;

	
	/**
	 * Reads the device size from OverkillActivity.instance, so the singleton can only be built
	 * once that activity exists.
	 */
	private Multiplayer(){
		metricXOffset = 0;
		metricYOffset = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		OverkillActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		height = OverkillActivity.deviceHeight;
		width = OverkillActivity.deviceWidth;

		// HD devices use 1024 units with a 40-unit X offset, others use 480 units and no offset.
		// Both peers apply their own pair, so a shot at x = 552 on an HD device travels as (552 -
		// 40) / 1024 = 0.5 and lands at 0.5 * 480 = 240 on a 480 device.
		if(OverkillActivity.is_hdDevice()){
			metricCoeficient = 1024f;
			metricXOffset = 40;
		} else {
			metricCoeficient = 480f;
		}
		scoreWithHitMultiplier = 8;
		blueTeam_activeNegativeScore = true;
		// Restores tier, purchases and stats from the save file before the match defaults below
		// are set.
		loadMultiplayer();
		generatingMod = MULTIPLAYER_GENERATINGMOD_REALTIME;
		setGamePause = false;
		invitedPlayerList = new MultiplayerInvitedPlayersList();
		// nextInt never returns Integer.MAX_VALUE, which keeps the + 1 in
		// checkMatchInitializationDeadlock in range.
		myRandomNumber = new Random().nextInt(Integer.MAX_VALUE);
		blockedReceiveRandomInit = false;

		// Every slot holds an object, so sendShotsData can touch all ten positions without null
		// checks.
		for (int i = 0; i < shotsData.length; i++){
			shotsData[i] = new MultiplayerData_shot();
		}
	}

	/**
	 * Outside multiplayer it always returns true. In a match it needs both readiness flags; once
	 * both are set it moves matchStatus to MatchStatusCampStarted, then returns true only for the
	 * client that has both received and used the wave data, and false for the server.
	 */
	private boolean canStartCamp()
	{
		boolean can = true;
		if(isMultiplayer)
		{
			if(meCanStartCamp && otherCanStartCamp )
			{
				// canRender relies on this side effect: after it, canRender stops calling
				// canStartCamp while the tier is available, so a server that got false here gets
				// true on its next call.
				matchStatus = MatchStatusCampStarted;
				if(isServer || !received_waveData || !used_waveData)
					can = false;
			}
			else
			{
				can = false;
			}
		}
		return can;
	}

	private void increaseLeaderboardGames()
	{
		  increaseLeaderboardGames(selectedTier);
	}
	
	/**
	 * Pre-increments the games count for the tier, reports it under the web category for tiers 2
	 * and 3 (0 for other tiers) and saves the file. Example: tier 3 with 4 games stores 5 and
	 * sends it with category 4.
	 */
	private void increaseLeaderboardGames(int tier)
	{
		
		int value = ++games[tier - 1];
		
		int category = 0;
		switch (selectedTier) {
		case 2:
			category = MULTIPLAYER_TIER2_LEADERBOARD_GAMES_WEB;
			break;

		case 3:
			category = MULTIPLAYER_TIER3_LEADERBOARD_GAMES_WEB;
			break;
		}
		
		MultiplayerWebAccount.sharedMultiplayerWebAccount().saveScoreValue(value, category);		
		saveMultiplayer();
	}

	/**
	 * Packs 0 to 255 into one byte so that unsignedByteToInt restores it: 200 becomes 200 - 256 =
	 * -56, which reads back as 200. Values outside that range do not survive the round trip.
	 */
	public static  byte intToUnsignedByte(int b) {
		if(b > 127){
			b = (byte) (b - 256);
		}
		return (byte) b;
	}

	/**
	 * Same scheme for 16 bits: 40000 becomes -25536, which unsignedShortToInt maps back to 40000.
	 */
	public static short intToUnsignedShort(int s) {
		if(s > 32767){
			s = (short) (s - 65536);
		}
		return (short) s;
	}

	/**
	 * Sends the menu back to the main menu and, if a multiplayer match is running, ends it through
	 * matchEnded.
	 */
	private void inviteReceived(){
		menuView.outto = 8;
		menuView.goToMainmenu = true;
		if(matchStarted && !WeaponsCampView.isSinglePlayer)
		{
			matchEnded();
		}
	}

	/**
	 * While the end menu is up it only switches to MatchStatusWaitingForQuit; otherwise it tears
	 * the match down at once through matchEndedGoTo(0).
	 */
	private void matchEnded() {
		if (shouldShowMultiplayerendMenu()) {
			matchStatus = MatchStatusWaitingForQuit;
		} else {
			matchEndedGoTo(0);
		}

	}

	/**
	 * Opens the handshake. The status depends on whether the peer's random number has already
	 * arrived, and the own number is sent, which also starts the deadlock timer. Only a
	 * non-invitee announces its tier, because the invitee takes the tier in receiveSelectedTier.
	 * Round scores restart at 0:0.
	 */
	private void matchStarted() {
		if(receivedRandomNumber)
		{
			matchStatus = MatchStatusWaitingForLoadCamp;
		}else
		{
			matchStatus = MatchStatusWaitingForRandom;
		}
		sendRandomNumber();
		if(!isInvitee)
		{
			sendSelectedTier();
		}
		thisPlayerRoundsScore = 0;
		otherPlayerRoundsScore = 0;
	}

	/**
	 * The first call builds and loads the instance, which stays client until the handshake says
	 * otherwise.
	 */
	public static Multiplayer sharedMultiplayer(){
		if(sharedMultiplayer == null){
			sharedMultiplayer = new Multiplayer();
			sharedMultiplayer.isServer = false;
		}
		return sharedMultiplayer;
	}

	/**
	 * True only in a multiplayer match whose status is one of the end-of-round states;
	 * shouldShowMultiplayerEndMenu applies the same rule.
	 */
	private boolean shouldShowMultiplayerendMenu()	{
		return isMultiplayer && (matchStatus ==  MatchStatusWaitingForRestart || matchStatus ==  MatchStatusWaitingForQuit || matchStatus ==  MatchStatusWaitingForRematch || matchStatus == MatchStatusWaitingForRematchAccept || matchStatus == MatchStatusOpponentLeft || matchStatus == MatchStatusConnectionLost);
	}

	/**
	 * The mask removes sign extension, so byte -56 gives 200.
	 */
	public static int unsignedByteToInt(byte b)	{
		return (int) b & 0xFF;
	}

	public static int unsignedShortToInt(short s) {
		return (int) s & 0xFFFF;
	}

	
	/**
	 * Outside a match it pauses the game and either shows a Play/Cancel dialog, with an optional
	 * one-second vibration, or accepts at once when no alert is wanted. Inside a match it does the
	 * same without pausing, on the web view's activity, but only while the web view is showing. In
	 * every other case the invitation is dropped and the handler is not stored.
	 */
	public void acceptMultiplayerInvitationIfPossibleWithNotificationDictionary(Intent intent, boolean alert, boolean vibration, CanAcceptHandler handler) {
		
		if(!isMultiplayer)	{
			setGamePause = true;
			canAcceptHandlerP = handler;
			if(alert){

				String message = (String) intent.getExtras().get("message");
				Context context = OverkillActivity.instance;
				UIAlertView.initWithTitle(context, "Multiplayer invitation", message, this, "Play", "Cancel").show();
				Vibrator v = (Vibrator) OverkillActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
				if(vibration){
					long milliseconds = 1000;
					v.vibrate(milliseconds);
				}
			}
			else
			{
				// Without an alert the handler runs now and is cleared, so clickedButtonAtIndex
				// cannot run it again.
				if(canAcceptHandlerP != null){
					canAcceptHandlerP.onAccept();
					canAcceptHandlerP = null;
				}
			}

		} else if(MultiplayerWebAccount.isWebViewShowed){
			canAcceptHandlerP = handler;
			if(alert){
				String message = (String) intent.getExtras().get("message");
				Context context = WebViewTestActivity.instance;
				UIAlertView.initWithTitle(context, "Multiplayer invitation", message, this, "Play", "Cancel").show();
				Vibrator v = (Vibrator) OverkillActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
				if(vibration){
					long milliseconds = 1000;
					v.vibrate(milliseconds);
				}
			} else {
				if(canAcceptHandlerP != null){
					canAcceptHandlerP.onAccept();
					canAcceptHandlerP = null;
				}
			}
		}
	}

	/**
	 * Stores the caller's object itself, so sendShotsData later rewrites that object's position.
	 * Shots beyond the tenth in one batch are ignored.
	 */
	public void addShotsData(MultiplayerData_shot shot){
		if(shotsDataCounter < MULTIPLAYER_SHOTSDATA_COUNT_MAX){
			shotsData[shotsDataCounter] = shot;
			shotsData[shotsDataCounter].isEmpty = false;
			shotsDataCounter ++;

			Log.d("DATA_SHOT", "UID: " + shot.unitId + ", HIT: " + shot.isHit + ", A: " + shot.alive + ", RSI: " + shot.renderShotImpact + "G: " + shot.isGranadeLauncher + "D: " + shot.damage);

		}
	}

	/**
	 * Marks this side as the invited player and arms the one-time MessageYouAreInviter that
	 * lookupPlayers sends.
	 */
	public void becomeInvitee()	{
		isInviter = false;
		isInvitee = true;
		shouldSendYouAreInviter = true;
	}

	public void becomePotentialInviter() {
		isInviter = false;
		isInvitee = false;
		shouldSendYouAreInviter = false;
	}

	/**
	 * Support items can be bought only between rounds, in the restart and rematch states.
	 */
	public boolean canBuySupportItemInGame() {
		return matchStatus == Multiplayer.MatchStatusWaitingForRematch || matchStatus == Multiplayer.MatchStatusWaitingForRematchAccept || matchStatus == Multiplayer.MatchStatusWaitingForRestart;
	}

	public boolean canCallCancelMatch()
	{
		return  weaponsShopView != null && weaponsShopView.isQuickLoadingScreenActive();
	}

	/**
	 * While waiting for the camp to load, or when the selected tier's weapon is not bought,
	 * rendering waits on canStartCamp; in every other case it renders.
	 */
	public boolean canRender() {
		if (matchStatus == MatchStatusWaitingForLoadCamp || !tierAvailable())
		{
			return canStartCamp();
		}else
		{
			return true;
		}
	}

	public boolean canSendData() {
		return true;
	}

	public boolean canUseChat() {
		return matchStatus != MatchStatusWaitingForLoadCamp && !isOpponentLeft() && !isConnectionLost() && !isWaitingforQuit();
	}

	/**
	 * Full teardown after a lost connection. Handshake state is reset and a new random number
	 * drawn, and the peer is told the player left before the client disconnects.
	 * Random-initialization packets are then blocked until matchmakerViewController unblocks them,
	 * so a late packet from the old match cannot restart it.
	 */
	public void cancelConnection() {
		shouldSendYouAreInviter = false;
		matchStarted = false;
		matchStatus = MatchStatusConnectionLost;
		receivedRandomNumber = false;
		isServer = false;
		isMultiplayer = false;
		myRandomNumber = new Random().nextInt(Integer.MAX_VALUE);
		meCanStartCamp = false;
		otherCanStartCamp = false;
		sendGameOver(MessageGameOverReasonPlayerLeft, false, 0, 0 );
		disableMatchInitializationDeadlockCheck();
		multiplayerPhotonClient.disconnect();
		otherPlayerName = null;
		this.blockedReceiveRandomInit = true;
	}

	public void cancelMatch() {
		if(weaponsShopView != null){
			weaponsShopView.cancelMatch();
		}
	}

	/**
	 * Acts when a match has stayed below MatchStatusWaitingForLoadCamp for more than 10 whole
	 * seconds since sendRandomNumber, e.g. started at 100 s and checked at 111 s. If random
	 * packets are accepted, it feeds itself a larger number so the handshake ends with this side
	 * as client, then marks the connection lost and tells the peer. If they are blocked it returns
	 * true; every other path returns false.
	 */
	public boolean checkMatchInitializationDeadlock() {
		if (matchInitializationDeadlockBeginTime != 0 && matchStatus < MatchStatusWaitingForLoadCamp && (currentMediaTime() - matchInitializationDeadlockBeginTime) > MULTIPLAYER_TIME_FOR_REMATCH_ACCEPT) {
			if (matchInitializationDeadlockBeginTime != 0 && !blockedReceiveRandomInit) {
				
				MessageRandomInitialization msg = new MessageRandomInitialization();
				msg.type = MessageTypeRandomInitialization;
				// myRandomNumber + 1 is larger than myRandomNumber and never equal to it, so
				// receiveRandomInitialization skips the tie branch and leaves isServer false.
				msg.randomNumber = myRandomNumber + 1;
				receiveRandomInitialization(msg);
				matchStatus = MatchStatusConnectionLost;
				sendGameOver(MessageGameOverReasonConnectionLost, false, 0, 0);
				disableMatchInitializationDeadlockCheck();
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clickedButtonAtIndex(UIAlertView uiAlertView, int buttonIndex) {
		if(canAcceptHandlerP != null){
			if(buttonIndex == 0){
				canAcceptHandlerP.onAccept();
			}
			canAcceptHandlerP = null;
		}

	}

	/**
	 * Whole seconds from the monotonic nanoTime clock. Its origin is arbitrary, so only
	 * differences are meaningful, and fractions of a second are dropped.
	 */
	public long currentMediaTime() {
		return TimeUnit.NANOSECONDS.toSeconds(System.nanoTime());
	}

	/**
	 * One tick of the rematch countdown; starting from 300, the value turns negative on the 301st
	 * tick and the match moves to waiting for quit.
	 */
	void decreaseRemainingSecsForRematchAccept() {
		timeRemainingToRematchAccept -= 1;
		if(timeRemainingToRematchAccept < 0)
		{
			matchStatus = MatchStatusWaitingForQuit;
		}
	}

	public void disableMatchInitializationDeadlockCheck() {
		matchInitializationDeadlockBeginTime = 0;
	}

	/**
	 * Opens matchmaking through multiplayerPhotonClient, which must already be set.
	 */
	public void findMatchWithMinPlayer(int minPlayers, int maxPlayers) {
		multiplayerPhotonClient.showMatchmakingDialog();
	}

	/**
	 * Acts only during play and measures whole seconds since the last packet. Under 4 s it returns
	 * 0; from 4 s it returns the seconds left until 13, so 7 s gives 6.0. Past 13 s it marks the
	 * connection lost and sends a game over, and the returned value is negative.
	 */
	public double getConnectionTimeout() {
		if (matchStatus == MatchStatusCampStarted) {
			double timeFromLastMessage = (currentMediaTime() - lastReceivedMessageTime);
			if(timeFromLastMessage > 13.0){
				matchStatus = MatchStatusConnectionLost;
				sendGameOver(MessageGameOverReasonConnectionLost, false, 0, 0);
			}
			if (timeFromLastMessage < 4.0) {
				return 0.0;
			}else{
				return 13.0 - timeFromLastMessage;
			}
		}
		return 0.0;
	}

	/**
	 * Before returning the games count for the selected tier, it raises it to the win count and
	 * saves when it is lower. Example: 3 games and 5 wins become 5 games, so
	 * getLosesInSelectedTier never goes negative.
	 */
	public int getGamesInSelectedTier() {
		
		if(selectedTier > 0 && games != null && victories != null ){
			// games played can't be fewer than games won
			if (games[selectedTier -1] < victories[selectedTier - 1]) {
				games[selectedTier - 1] = victories[selectedTier - 1];
				saveMultiplayer();
			}
			return games[selectedTier - 1];
		} else {
			return 0;
		}
	}

	public String getLeaderboardCategoryWins()
	{
		return null;
	}

	public int getLosesInSelectedTier() {
		// Losses are derived rather than stored: 10 games and 4 wins give 6.
		return getGamesInSelectedTier() - getWinsInSelectedTier();
	}

	public int getOtherPlayerLosesInSelectedTier() {
		return otherPlayerLosesInSelectedTier;
	}

	public int getOtherPlayerPlatformID()
	{
		return otherPlayerPlatformID;
	}

	public int getOtherPlayerScore() {
		return otherPlayerScore;
	}

	public int getOtherPlayerWinsInSelectedTier() {
		return otherPlayerWinsInSelectedTier;
	}

	public PointF getReceivedTargetCoordinates() {
		return receivedTargetCoordinates;
	}

	public int getSelectedTierVictories() {
		// Requires selectedTier from 1 to 4; getWinsInSelectedTier is the variant that returns 0
		// for other values.
		return victories[selectedTier - 1];
	}

	public int getWinsInSelectedTier() {
		return victories != null && selectedTier > 0 ? victories[selectedTier - 1] : 0;
	}

	/**
	 * Pre-increments wins for the selected tier and reports the total under category 1 or 3 for
	 * tiers 2 and 3. It then logs the victory against the opponent's numeric id, which requires
	 * otherPlayerID to parse, and saves the file.
	 */
	public void increaseLeaderboardWins(){
		int index = selectedTier -1;

		int value = ++victories[index];

		int category = 0;
		switch (selectedTier) {
		case 2:
			category = MULTIPLAYER_TIER2_LEADERBOARD_WINS_WEB;
			break;

		case 3:
			category = MULTIPLAYER_TIER3_LEADERBOARD_WINS_WEB;
			break;
		}
		
		MultiplayerWebAccount.sharedMultiplayerWebAccount().saveScoreValue(value, category);
		MultiplayerWebAccount.sharedMultiplayerWebAccount().logVictoryAgainstPlayerID(otherPlayerId(), selectedTier);
		saveMultiplayer();

	}

	/**
	 * Starts the deadlock timer; sendRandomNumber calls it on every send, so a redraw after a tie
	 * restarts the 10-second window.
	 */
	public void initializeMatchInitializationDeadlockCheck() {
		matchInitializationDeadlockBeginTime = currentMediaTime();
	}

	public MultiplayerInvitedPlayersList invitedPlayerList() {
		return invitedPlayerList;
	}

	public boolean isAuthenticated() {
		return OverkillActivity.instance.isConnected;
	}

	public boolean isConnectionLost() {
		return matchStatus == Multiplayer.MatchStatusConnectionLost;
	}

	public boolean isGameCenterAvailable() {
		return true;
	}

	public boolean isMultiplayer() {
		return isMultiplayer;
	}

	public boolean isNewestVersion() {
		return true;
	}

	public boolean isOpponentLeft() {
		return matchStatus == Multiplayer.MatchStatusOpponentLeft;
	}

	boolean isOpponentLeftAndWin() {
		// wonByDisconnectOfOpponent is set in receiveGameOver when the camp view accepts the win,
		// matchLeftByThisPlayer is set by sendGameOver when this side leaves, and resetMultiplayer
		// clears both.
		return matchStatus == MatchStatusOpponentLeft && wonByDisconnectOfOpponent;
	}

	boolean isOpponentLeftByThisPlayer() {
		return matchStatus == MatchStatusOpponentLeft && matchLeftByThisPlayer;
	}

	public boolean isPlaying() {
		return matchStatus == Multiplayer.MatchStatusCampStarted;
	}

	boolean isWaitingForRematch() {
		return matchStatus == MatchStatusWaitingForRematch;
	}

	public boolean isWaitingforQuit() {
		return matchStatus == Multiplayer.MatchStatusWaitingForQuit;
	}

	boolean isWaitingforRematchAccept() {
		return matchStatus == MatchStatusWaitingForRematchAccept;
	}

	public boolean isWeaponBought(int weapon) {
		// Negative indexes, such as tier 0 minus one, count as not bought; indexes above 3 throw
		// ArrayIndexOutOfBoundsException.
		return weapon >= 0 ? boughtWeapon[weapon] : false;
	}

	/**
	 * Requests the games counts of tiers 2 and 3 (web categories 2 and 4). A result of -1 hands
	 * over to loadLeaderboardGamesForCategory with the string id; any other value replaces
	 * games[1] or games[2] and is saved.
	 */
	public void loadLeaderboardGames(){
		MultiplayerWebAccount.sharedMultiplayerWebAccount().loadScoreForLeaderboard(2, new MultiplayerWebAccount.CompletitionIntResultHandler() {

			@Override
			public void onResult(int value) {
				if(value == -1){
					loadLeaderboardGamesForCategory(MULTIPLAYER_TIER2_LEADERBOARD_GAMES, 2);
				} else {
					games[1] = value;
					saveMultiplayer();
				}
			}
		});

		MultiplayerWebAccount.sharedMultiplayerWebAccount().loadScoreForLeaderboard(4, new MultiplayerWebAccount.CompletitionIntResultHandler() {

			@Override
			public void onResult(int value) {
				if(value == -1){
					loadLeaderboardGamesForCategory(MULTIPLAYER_TIER3_LEADERBOARD_GAMES, 3);
				} else {
					games[2] = value;
					saveMultiplayer();
				}
			}
		});
		saveTheLostGame();
	}

	public void loadLeaderboardGamesForCategory(String category, int tier)
	{
	}

	/**
	 * Same pattern for wins: web categories 1 and 3 fill victories[1] and victories[2], and -1
	 * hands over to loadLeaderboardWinsForCategory.
	 */
	public void loadLeaderboardWind(){
		MultiplayerWebAccount.sharedMultiplayerWebAccount().loadScoreForLeaderboard(1, new MultiplayerWebAccount.CompletitionIntResultHandler() {

			@Override
			public void onResult(int value) {
				if(value == -1){
					loadLeaderboardWinsForCategory(MULTIPLAYER_TIER2_LEADERBOARD_WINS, 2);
				} else {
					victories[1] = value;
					saveMultiplayer();
				}
			}
		});

		MultiplayerWebAccount.sharedMultiplayerWebAccount().loadScoreForLeaderboard(3, new MultiplayerWebAccount.CompletitionIntResultHandler() {

			@Override
			public void onResult(int value) {
				if(value == -1){
					loadLeaderboardWinsForCategory(MULTIPLAYER_TIER3_LEADERBOARD_WINS, 3);
				} else {
					victories[2] = value;
					saveMultiplayer();
				}
			}
		});
		saveTheLostGame();
	}

	public void loadLeaderboardWinsForCategory(String category, int tier){
	}

	/**
	 * The save file holds 40 bytes: the tier int, four weapon booleans, four victory ints and four
	 * game ints, in the order saveMultiplayer writes them. Without a file it writes zeros and tier
	 * 1; with one it reads the values back. Read and write errors are only printed, and the fields
	 * keep their previous values.
	 */
	public void loadMultiplayer() {

		File f = OverkillActivity.instance.getFileStreamPath("multiplayerData.data");
		if (!f.exists()) {
			DataOutputStream outputStream = null;
			try {
				outputStream = new DataOutputStream(OverkillActivity.instance.openFileOutput("multiplayerData.data", Context.MODE_PRIVATE));
				/*selected tier*/
				outputStream.writeInt(1);
				outputStream.writeBoolean(false);/*weapon 2*/
				outputStream.writeBoolean(false);/*weapon 3*/
				outputStream.writeBoolean(false);/*weapon 4*/
				outputStream.writeBoolean(false);/*weapon 5*/
				outputStream.writeInt(0);/*victories1*/
				outputStream.writeInt(0);/*victories2*/
				outputStream.writeInt(0);/*victories3*/
				outputStream.writeInt(0);/*victories4*/
				outputStream.writeInt(0);/*games1*/
				outputStream.writeInt(0);/*games2*/
				outputStream.writeInt(0);/*games3*/
				outputStream.writeInt(0);/*games4*/
				outputStream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// In memory the first three weapons start as bought; the next saveMultiplayer writes
			// these flags to the file.
			boughtWeapon[0] =  true;
			boughtWeapon[1] = true;
			boughtWeapon[2] = true;
			boughtWeapon[3] = false;

			victories[0] = 0;
			victories[1] = 0;
			victories[2] = 0;
			victories[3] = 0;


			selectedTier_victories = 0;
			selectedTier = 1;
		}
		
		else { //LOAD
			DataInputStream inputStream = null;
			try
			{
				inputStream = new DataInputStream(OverkillActivity.instance.openFileInput("multiplayerData.data"));

				selectedTier = inputStream.readInt();

				boughtWeapon[0] = inputStream.readBoolean();
				boughtWeapon[1] = inputStream.readBoolean();
				boughtWeapon[2] = inputStream.readBoolean();
				boughtWeapon[3] = inputStream.readBoolean();

				victories[0] = inputStream.readInt();
				victories[1] = inputStream.readInt();
				victories[2] = inputStream.readInt();
				victories[3] = inputStream.readInt();

				games[0] = inputStream.readInt();
				games[1] = inputStream.readInt();
				games[2] = inputStream.readInt();
				games[3] = inputStream.readInt();			

			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Maps the tier to weapon number tier + 1. A tier outside 1 to 4 leaves selectedWeapon
			// unchanged and makes the victories lookup below throw.
			switch (selectedTier) {
			case 1:
				selectedWeapon = 2;
				break;
			case 2:
				selectedWeapon = 3;
				break;
			case 3:
				selectedWeapon = 4;
				break;
			case 4:
				selectedWeapon = 5;
				break;

			default:
				break;
			}		



			selectedTier_victories = victories[selectedTier - 1];
			// Tiers 2 and 3 are opened on every load, whatever the stored flags say.
			boughtWeapon[1] = true;
			boughtWeapon[2] = true;
		}
	}

	/**
	 * Starts a new match. It clears the opponent's stats, refreshes its own stats from the web
	 * account and sends them, and resets the opponent's name and id. It then opens the handshake
	 * through matchStarted and sends the local name. The one-time inviter notice goes out last and
	 * is disarmed, so a second call does not repeat it.
	 */
	public void lookupPlayers(){
		otherPlayerName = " ";
		otherPlayerID = "";
		otherPlayerWinsInSelectedTier = 0;
		otherPlayerLosesInSelectedTier = 0;

		this.loadLeaderboardWind();
		this.loadLeaderboardGames();

		sendOtherPlayerStatsWins(getWinsInSelectedTier(), getLosesInSelectedTier());

		ES1Renderer.instance.refreshPreMatchTextures();
		otherPlayerName = "OPPONENT";
		// otherPlayerID becomes an empty string rather than null, so match() no longer copies the
		// sender id; setOtherPlayerID has to supply it.
		otherPlayerID = "";
		otherPlayerPlatformID = 0;

		matchStarted = true;
		matchStarted();
		this.multiplayerPhotonClient.sendLocalPlayerName();
		if(shouldSendYouAreInviter ){
			sendYouAreInviter();
			shouldSendYouAreInviter = false;
		}
	}

	/**
	 * Entry point for every received packet. It refreshes the liveness timestamp, adopts the
	 * sender as opponent only while otherPlayerID is null, decodes the packet with MessageAdapter
	 * and dispatches on the message class. Unknown types decode to null and match no branch, so
	 * only the timestamp changes.
	 */
	public void match(byte[] data, String senderID) {
		lastReceivedMessageTime = currentMediaTime();
		if(otherPlayerID == null){
			otherPlayerID = senderID;
		}

		MessageAdapter adapter = new MessageAdapter();
		Object message = adapter.constructReceive(data);
		if(message instanceof MessagePing){
			receivePing((MessagePing)message);
		}
		else if(message instanceof MessageSelectedTier){
			receiveSelectedTier((MessageSelectedTier)message);
		}
		
		else if(message instanceof MessageRandomInitialization)	{
			receiveRandomInitialization((MessageRandomInitialization)message);
		}
		else if(message instanceof MessageCanStartCamp)
		{
			receiveCanStartCamp();
		}

		else if(message instanceof MessageScore)
		{
			receiveScore((MessageScore)message);
		}
		else if(message instanceof MessageGameOver)
		{
			receiveGameOver((MessageGameOver)message);

		}
		else if(message instanceof MessageWaveData){
			receiveWaveData((MessageWaveData)message);
			// Either wave message counts as received wave data for canStartCamp.
			sharedMultiplayer.received_waveData =true;
		}
		else if(message instanceof MessageRealtimeMicroWaveData){
			MessageRealtimeMicroWaveData messageMicroWaveData = (MessageRealtimeMicroWaveData) message;
			weaponCampView.multiplayer_copyRealtimeWaveData(messageMicroWaveData.microwave);
			sharedMultiplayer.received_waveData =true;
		}
		else if(message instanceof MessageReadyToGenerateWave)
		{
			readyToGenerateWave_anotherDevice = true;

		}else if(message instanceof MessageShotsData){
			// Shots are unpacked until the count is reached or an empty slot appears. One
			// ShotsData instance is refilled for every shot, and its position object is taken from
			// the decoded shot and scaled to local units, the inverse of sendShotsData.
			MessageShotsData messageShotsData =  (MessageShotsData)message;
			ShotsData shotsData = new ShotsData();
			for (int i= 0; i < messageShotsData.shotsData_count; i++) {
				if(messageShotsData.shotsData[i].isEmpty){
					break;
				}
				shotsData.isHit = messageShotsData.shotsData[i].isHit == 1 ? true : false;
				shotsData.damage = messageShotsData.shotsData[i].damage ;
				shotsData.alive = messageShotsData.shotsData[i].alive== 1 ? true : false;
				shotsData.isGrenadeLauncher = messageShotsData.shotsData[i].isGranadeLauncher== 1 ? true : false;

				shotsData.position  = messageShotsData.shotsData[i].position;
				shotsData.scale = messageShotsData.shotsData[i].scale;
				shotsData.index = messageShotsData.shotsData[i].index;
				shotsData.weapon = messageShotsData.shotsData[i].weapon;

				shotsData.unitId = messageShotsData.shotsData[i].unitId;

				shotsData.renderShotImpact = messageShotsData.shotsData[i].renderShotImpact == 1 ? true : false;
				shotsData.explosionFromGround = messageShotsData.shotsData[i].explosionFromGround == 1 ? true : false;
				shotsData.isStraightHit = messageShotsData.shotsData[i].isStraightHit == 1 ? true : false;

				shotsData.position.x = (shotsData.position.x * metricCoeficient) + metricXOffset;
				shotsData.position.y = (shotsData.position.y * metricCoeficient) + metricYOffset;
				this.weaponCampView.multiplayer_createOponentShot(shotsData);

			}

		}else if(message instanceof MessageTargetCoordinates){
			// Target coordinates travel in the 1024-unit space with a 40-unit X offset. A view
			// whose _iPad flag is false maps them back with (x - 40) * 480 / 1024, so 552 becomes
			// 240; otherwise they are used as received.
			MessageTargetCoordinates messageTargetCoordinates = (MessageTargetCoordinates)message;
			float ration = 1;
			float offset = 0;
			if(!this.weaponCampView._iPad){
				ration = 480f/1024f;
				offset = -40;
			} else if(weaponCampView._iPad){
				ration = 1;
			}

			receivedTargetCoordinates.x = ((float)messageTargetCoordinates.targetX + offset) * ration;
			receivedTargetCoordinates.y = ((float)messageTargetCoordinates.targetY) * ration;
		}
		else if(message instanceof MessageSupply){
			MessageSupply messageSupply = (MessageSupply)message;
			// A nonzero generate makes the camp view create the supply. Zero makes it search for a
			// supply of that type and quantity instead, with collectedByServer passed as a
			// boolean.
			if(messageSupply.generate != 0)
				weaponCampView.generateSupplyWithType(messageSupply.supplyType, messageSupply.quantity, messageSupply.showTime, messageSupply.place);
			else {
				weaponCampView.multiplayer_searchForSupplyType(messageSupply.supplyType, messageSupply.quantity, messageSupply.collectedByServer == 1 ? true : false);
			}
		}
		else if(message instanceof MessageOneTimeSupply){
			MessageOneTimeSupply messageOneTimeSupply = (MessageOneTimeSupply)message;
			weaponCampView.multiplayer_oneTimeSupplyType(messageOneTimeSupply.supplyType);
		}
		else if(message instanceof MessageRematchRequest){
			receiveRematchRequest((MessageRematchRequest)message);
		}
		else if(message instanceof MessageOtherPlayerStats){
			receiveOtherPlayerStats( (MessageOtherPlayerStats)message);
		}
		else if(message instanceof MessageYouAreInviter){
			receiveYouAreInviter();
		}
		else if(message instanceof MessageTimeSynchronization){
			receiveTimeSynchronization((MessageTimeSynchronization)message);
		}
		else if(message instanceof MessageChatMessage){
			MessageChatMessage messageChatMessage = (MessageChatMessage)message;
			String strippedString = messageChatMessage.charMessage;
			// constructReceive already stopped reading the text at the first zero byte.
			weaponCampView.addChatMessage(strippedString, false, false);
		}else if(message instanceof MessageOpponentTyping){
			MessageOpponentTyping messageOpponentTyping = (MessageOpponentTyping)message;
			weaponCampView.multiplayer_updateTypingStatus(messageOpponentTyping.isTyping != 0);
		} else if(message instanceof MessageWebAccountID) {
			receiveWebAccountID((MessageWebAccountID)message);
		}
	}

	/**
	 * Cancels any open shop and marks the opponent as gone; unlike receiveGameOver it credits no
	 * win.
	 */
	public void matchDisconnect()	{
		if(weaponsShopView != null){
			weaponsShopView.cancelMatch();
		}
		matchStatus = MatchStatusOpponentLeft;
	}

	/**
	 * Full local teardown. Handshake flags and roles are reset and a new random number is drawn
	 * for the next handshake. The peer gets a player-left game over before the client disconnects,
	 * and the camp view, if attached, is sent to whereToGo.
	 */
	void matchEndedGoTo(int whereToGo)
	{
		matchStarted = false;
		matchStatus = MatchStatusWaitingForMatch;
		receivedRandomNumber = false;
		isServer = false;
		isMultiplayer = false;
		myRandomNumber = new Random().nextInt(Integer.MAX_VALUE);
		meCanStartCamp = false;
		otherCanStartCamp = false;
		sendGameOver(MessageGameOverReasonPlayerLeft, false, 0, 0 );
		disableMatchInitializationDeadlockCheck();
		multiplayerPhotonClient.disconnect();
		otherPlayerName = null;
		if(weaponCampView != null){
			weaponCampView.endMultiplayerGameAndGoTo(whereToGo);
		}


	}

	/**
	 * Runs once matchmaking has found a peer. An invitee first calls sendWebAccountID with the web
	 * account's playerID. The status drops to waiting for match so receiveRandomInitialization
	 * will accept the peer's number, lookupPlayers starts the match, and only then are
	 * random-initialization packets unblocked.
	 */
	public void matchmakerViewController() {
		if(isInvitee){
			sendWebAccountID(MultiplayerWebAccount.sharedMultiplayerWebAccount().playerID);
		}
		this.findPlayerModalWindowActive = false;
		this.matchStatus = 0;
		this.lookupPlayers();
		setBlock_receiveRandomInit(false);
	}

	/**
	 * Tier 1 is not counted. A win is queued as a pending game under the key
	 * leaderBoardGamesToSend plus the tier, e.g. leaderBoardGamesToSend2, with negative stored
	 * values treated as 0. A loss adds a game at once, but only while the camp is running.
	 */
	public void opponentAffectedLeft( boolean won) {
		if(this.selectedTier != 1 )
		{
			if(won)
			{
				// count one more game still to be sent to the leaderboard
				int leftValue = NSUserDefaults.standardUserDefaults().integerForKey("leaderBoardGamesToSend" + selectedTier);
				if(leftValue < 0){
					leftValue =0;
				}
				leftValue++;
				NSUserDefaults.standardUserDefaults().setInteger(leftValue, "leaderBoardGamesToSend" + selectedTier );
				NSUserDefaults.standardUserDefaults().synchronize();
			}
			else {
				if(matchStatus == MatchStatusCampStarted)
				{
					increaseLeaderboardGames();
				}
			}
		}
	}

	/**
	 * Requires otherPlayerID to hold a decimal int; Integer.valueOf throws NumberFormatException
	 * for null, empty or other text.
	 */
	public int otherPlayerId()	{
		return Integer.valueOf(otherPlayerID).intValue();
	}

	public void receiveCanStartCamp()
	{
		otherCanStartCamp = true;
	}

	private boolean wonByDisconnectOfOpponent;
	private boolean matchLeftByThisPlayer;

	/**
	 * Settles a game over sent by the peer. Player-left may credit this side a win and a game if
	 * the camp view accepts it, and connection-lost only changes the status. For time and score it
	 * compares serverWon with this side's role, updates leaderboards and round scores, takes the
	 * own and opponent scores from the matching halves of the message, and resets per-round state.
	 */
	public void receiveGameOver(MessageGameOver message)
	{
		recordInvitationOfPlayer();

		MessageGameOver msg = message;
		if(msg.reason == MessageGameOverReasonPlayerLeft)
		{
			if(weaponCampView.canAcceptWinIfOpponentDisconnected()){
				this.increaseLeaderboardWins();
				this.increaseLeaderboardGames();
				thisPlayerRoundsScore++;
				wonByDisconnectOfOpponent = true;
			}
			matchStatus = MatchStatusOpponentLeft;
		}
		else if(msg.reason == MessageGameOverReasonConnectionLost)
		{
			matchStatus = MatchStatusConnectionLost;
		}
		else
		{
			serverWon = msg.serverWon;
			// Example: a client that receives serverWon = false has won, and a server that
			// receives the same value has lost; victory() applies the same rule.
			if((isServer && serverWon) || ( !isServer && !serverWon ))
			{	
				this.increaseLeaderboardWins();
				this.increaseLeaderboardGames();
				thisPlayerRoundsScore++;
			}
			else{
				this.increaseLeaderboardGames();
				otherPlayerRoundsScore++;
			}
			meCanStartCamp = false;
			otherCanStartCamp = false;
			matchStatus = MatchStatusWaitingForRestart;
			if(isServer)
			{
				weaponCampView.setScore(msg.serverScore); 
				otherPlayerScore = msg.clientScore;
			}
			else
			{
				weaponCampView.setScore(msg.clientScore);
				otherPlayerScore = msg.serverScore;
			}
			resetMultiplayer();
		}
	}

	public void receiveOtherPlayerStats(MessageOtherPlayerStats message){
		MessageOtherPlayerStats msg = message;
		otherPlayerWinsInSelectedTier = msg.wins;
		otherPlayerLosesInSelectedTier = msg.loses;
		ES1Renderer.instance.refreshPreMatchTextures();
	}

	/**
	 * A request is answered at once with the original timeSent echoed back and flushed with
	 * sendNow; a reply is only logged.
	 */
	public void receivePing(MessagePing pingMsg) {
		if(pingMsg.isReply){
			Log.d("COMMUNICATION", "ping received");
		} else {
			MessagePing sendMessage = new MessagePing();
			sendMessage.type = MessageTypePing;
			sendMessage.isReply = true;
			sendMessage.timeSent = pingMsg.timeSent;
			sendData(sendMessage, true);
			sendNow();
		}
	}

	/**
	 * Unless packets are blocked, every one calls startGame and resetMultiplayer, but roles are
	 * assigned only while waiting for match or random. The larger number becomes server, e.g. 700
	 * against 300; equal numbers cause a redraw and resend. After assignment the status moves to
	 * the shop, multiplayer mode turns on, the invitation receiver is notified and the deadlock
	 * timer stops.
	 */
	public void receiveRandomInitialization(MessageRandomInitialization message)
	{
		if(!blockedReceiveRandomInit)
		{
			startGame();
			resetMultiplayer();
			if(matchStatus == MatchStatusWaitingForMatch || matchStatus == MatchStatusWaitingForRandom)
			{
				MessageRandomInitialization msg = message;

				// equal numbers can't decide the server, so draw again
				if(msg.randomNumber == myRandomNumber)
				{
					myRandomNumber = new Random().nextInt(Integer.MAX_VALUE);
					sendRandomNumber();
					return;
				}

				if(myRandomNumber > msg.randomNumber)
					isServer = true;

				receivedRandomNumber = true;

				meCanStartCamp = false;
				otherCanStartCamp = false;
				matchStatus = MatchStatusWaitingForShop;
				Multiplayer.sharedMultiplayer().isMultiplayer = true;

				// invitationReceiver must have been set through setInvitationReceiver before a
				// handshake completes.
				invitationReceiver.inviteReceived();

				disableMatchInitializationDeadlockCheck();
			}
		}
	}

	/**
	 * If this side already asked for a rematch, both sides agree, so it signals readiness and
	 * restarts the round. Otherwise it starts the 300-tick accept countdown and posts a chat
	 * notice.
	 */
	public void receiveRematchRequest(MessageRematchRequest message){
		if(matchStatus == MatchStatusWaitingForRematch )
		{
			sharedMultiplayer().sendCanStartCamp();
			sharedMultiplayer().startGame();
		}
		else
		{
			matchStatus = MatchStatusWaitingForRematchAccept;
			timeRemainingToRematchAccept = 300;
			if(weaponCampView != null)
				weaponCampView.addChatMessage("You received rematch request",false,true );
		}
	}

	/**
	 * Scores are accepted only during play; packets in any other status leave otherPlayerScore
	 * unchanged.
	 */
	public void receiveScore(MessageScore message){
		if(matchStatus == Multiplayer.MatchStatusCampStarted){
			otherPlayerScore = message.score;
			Log.d("SCORE_OTERPLAYER", "" + otherPlayerScore);
		}
	}

	/**
	 * Accepts only tiers 1 to 4, the length of victories. It adopts the peer's tier, reloads its
	 * own stats for that tier, sends them back and picks the tier's weapon.
	 */
	public void receiveSelectedTier(MessageSelectedTier message){
		if(message.selectedTier > 0 && message.selectedTier <= victories.length)
		{
			this.selectedTier = message.selectedTier;
			this.selectedTier_victories = victories[selectedTier-1];
			this.loadLeaderboardWind();
			this.loadLeaderboardGames();
			ES1Renderer.instance.refreshPreMatchTextures();
			sendOtherPlayerStatsWins(getWinsInSelectedTier(), getLosesInSelectedTier());
			switch (selectedTier) {
			case 1:
				selectedWeapon = 2;
				break;
			case 2:
				selectedWeapon = 3;
				break;
			case 3:
				selectedWeapon = 4;
				break;
			case 4:
				selectedWeapon = 5;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the client takes the server's remaining time; the server keeps its own clock.
	 */
	public void receiveTimeSynchronization(MessageTimeSynchronization message){
		MessageTimeSynchronization messageTimeSyncr = message;
		if(!isServer)
			weaponCampView.setMultiplayerTimeToEnd(messageTimeSyncr.remainingTime);
	}

	public void receiveWaveData(MessageWaveData message)
	{
		// data_waves is set before multiplayer_copyWaveData is called.
		data_waves = message.generatedWaveData;
		weaponCampView.multiplayer_copyWaveData();

	}

	public void receiveWebAccountID(MessageWebAccountID messageWebAccountID){
	}

	public void receiveYouAreInviter(){
		isInviter = true;
	}

	/**
	 * Only the inviting side adds the opponent to the invited list; both game-over paths call
	 * this.
	 */
	public void recordInvitationOfPlayer(){
		if(isInviter)	{
			invitedPlayerList().addPlayerToInvitedList(otherPlayerID);
		}
	}

	/**
	 * Converts the countdown to the value shown, truncating: 300 gives 10 and 29 gives 0.
	 */
	int remainingSecsForRematchAccept(){
		return (int)(timeRemainingToRematchAccept/30);
	}

	/**
	 * Clears per-round state: wave flags, the shot batch and its timers, target sending, pause and
	 * the two leave flags. The typing timer starts at two intervals, so no typing status goes out
	 * in the first two seconds.
	 */
	public void resetMultiplayer()
	{
		received_waveData = false;
		used_waveData = false;


		sharedMultiplayer.received_waveData = false;
		sharedMultiplayer.received_waveData = false;
		sharedMultiplayer.used_waveData = false;
		shotsDataCounter = 0;
		timeWhenSendTypingStatus = MULTIPLAYER_SHOTDATA_TIMEINTERVAL * 2;

		// Slots get new objects because addShotsData stored the callers' objects and sendShotsData
		// rewrote their positions.
		for (int i = 0; i < MULTIPLAYER_SHOTSDATA_COUNT_MAX; i++){
			shotsData[i] =  new MultiplayerData_shot();
			shotsData[i].isEmpty = true;
		}

		sendShotsDataAllowed = false;
		shotsDataTime = 0;
		targetCoordinatesTime = 0;
		sendTargetCoordinatesAllowed = false;
		setGamePause = false;
		wonByDisconnectOfOpponent = false;
		matchLeftByThisPlayer = false;
	}

	public void resetOtherPlayerScore(){
		otherPlayerScore = 0;
	}

	/**
	 * Resets the opponent target to a fixed point scaled by weaponCampView.ratio, then restarts
	 * the camp; weaponCampView must be set.
	 */
	public void restartGame(){

		receivedTargetCoordinates.x  = (341) *weaponCampView.ratio.x ;
		receivedTargetCoordinates.y =  512 * weaponCampView.ratio.y;
		weaponCampView.multiplayer_restart();
	}

	/**
	 * Overwrites the file in the layout loadMultiplayer reads. The leading int is always 1, so a
	 * later load restores tier 1 and weapon 2 whatever tier was selected.
	 */
	public void saveMultiplayer() {
		
		DataOutputStream outputStream = null;
		try {
			FileOutputStream outputFileStream = OverkillActivity.instance.openFileOutput("multiplayerData.data", Context.MODE_PRIVATE);
			outputStream = new DataOutputStream(outputFileStream);
			outputStream.writeInt(1);
			outputStream.writeBoolean(boughtWeapon[0]);
			outputStream.writeBoolean(boughtWeapon[1]);
			outputStream.writeBoolean(boughtWeapon[2]);
			outputStream.writeBoolean(boughtWeapon[3]);

			outputStream.writeInt(victories[0]);
			outputStream.writeInt(victories[1]);
			outputStream.writeInt(victories[2]);
			outputStream.writeInt(victories[3]);

			outputStream.writeInt(games[0]);
			outputStream.writeInt(games[1]);
			outputStream.writeInt(games[2]);
			outputStream.writeInt(games[3]);
			outputStream.flush();
			
			// Keeps the cached win count for the selected tier in step with every save.
			selectedTier_victories = victories[selectedTier - 1];
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void saveTheLostGame(){
	}


	/**
	 * Does nothing unless the selected tier's weapon is bought. Otherwise it tells the peer, waits
	 * for the camp to load and logs the match once: the inviter logs an invite match, and for a
	 * random match only the server logs, so just one of the two peers reports it.
	 */
	public void sendCanStartCamp()
	{
		if(tierAvailable())
		{
			MessageCanStartCamp message = new MessageCanStartCamp();
			message.type = MessageTypeCanStartCamp;
			sendData(message, true);
			matchStatus = MatchStatusWaitingForLoadCamp;
			meCanStartCamp = true;

			if(isInviter){
				MultiplayerWebAccount.sharedMultiplayerWebAccount().logInviteMatchWithPlayerID(otherPlayerId(), selectedTier);
			} else if(!isInvitee && isServer){
				MultiplayerWebAccount.sharedMultiplayerWebAccount().logRandomMatchWithPlayerID(otherPlayerId(), selectedTier);
			}
		}
	}

	public void sendChatMessage(String message){
		MessageChatMessage messageDictionary = new MessageChatMessage();
		messageDictionary.type = MessageTypeChatMessage;
		messageDictionary.charMessage = message;
		sendData(messageDictionary, true);
	}

	/**
	 * Every outgoing message passes here: constructSend turns it into bytes, and the client sends
	 * them reliably or unreliably as asked.
	 */
	public void sendData(Object object, boolean reliable){
		if(canSendData()){
			byte[] data = new MessageAdapter().constructSend(object);
			multiplayerPhotonClient.sendData(data, reliable);
		}
	}

	
	/**
	 * Player-left and connection-lost are sent at once and only set the status; player-left also
	 * records that this side left. A time or score game over is handled once per round: while the
	 * end menu is showing it is ignored, otherwise the round is reset, the message sent and the
	 * result counted with the same role rule as receiveGameOver.
	 */
	public void sendGameOver(int reason, boolean serverWon, int serverScore, int clientScore)
	{
		recordInvitationOfPlayer();

		if(reason == MessageGameOverReasonPlayerLeft)
		{
			MessageGameOver msg = new MessageGameOver();
			msg.type = MessageTypeGameOver;
			msg.serverWon = serverWon;
			msg.serverScore = serverScore;
			msg.clientScore = clientScore;
			msg.reason = reason;
			sendData(msg, true);
			matchStatus = MatchStatusOpponentLeft;
			matchLeftByThisPlayer = true;
		} 
		else if(reason == MessageGameOverReasonConnectionLost) {
			MessageGameOver msg = new MessageGameOver();
			msg.type = MessageTypeGameOver;
			msg.serverWon = serverWon;
			msg.serverScore = serverScore;
			msg.clientScore = clientScore;
			msg.reason = reason;
			sendData(msg, true);
			matchStatus = MatchStatusConnectionLost;
		}
		else if(!shouldShowMultiplayerendMenu() )
		{
			this.serverWon = serverWon;
			meCanStartCamp = false;
			otherCanStartCamp = false;
			matchStatus = MatchStatusWaitingForRestart;
			// resetMultiplayer runs before the message is built, and the win check afterwards
			// reads the stored serverWon.
			resetMultiplayer();
			MessageGameOver msg = new MessageGameOver();
			msg.type = MessageTypeGameOver;
			msg.serverWon = this.serverWon;
			msg.serverScore = serverScore;
			msg.clientScore = clientScore;
			msg.reason = reason;
			sendData(msg, true);
			if((isServer && this.serverWon) || ( !isServer && !this.serverWon)){
				this.increaseLeaderboardWins();
				this.increaseLeaderboardGames();
				thisPlayerRoundsScore++;
			}
			else{
				this.increaseLeaderboardGames();
				otherPlayerRoundsScore++;
			}
		}
	}

	public void sendMicroWaveData(Multiplayer_microWave microwave){
		MessageRealtimeMicroWaveData  msg = new MessageRealtimeMicroWaveData();
		msg.type = MessageTypeRealtimeMicroWaveData;
		msg.microwave = microwave;
		sendData(msg, true);
	}

	/**
	 * Flushes queued data immediately; pings, shot batches and time synchronization call it after
	 * sending.
	 */
	public void sendNow(){
		multiplayerPhotonClient.sendNow();
	}

	public void sendOneTimeSupplyType(int supplyType){
		MessageOneTimeSupply messageDictionary = new MessageOneTimeSupply();
		messageDictionary.supplyType =  supplyType;
		messageDictionary.type = MessageTypeOneTimeSupply;
		sendData(messageDictionary, true);
	}

	public void sendOtherPlayerStatsWins(int wins, int loses){
		MessageOtherPlayerStats message = new MessageOtherPlayerStats();
		message.type = MessageTypeOtherPlayerStats;
		message.wins = wins;
		message.loses = loses;
		sendData(message, true);
	}

	public void sendPing(){
		MessagePing sendMessage = new MessagePing();
		sendMessage.type = MessageTypePing;
		sendMessage.isReply = false;
		sendMessage.timeSent = currentMediaTime();
		Log.d("SEND", "PING");
		sendData(sendMessage, true);
		sendNow();
	}

	/**
	 * Each send restarts the deadlock timer.
	 */
	public void sendRandomNumber()
	{
		initializeMatchInitializationDeadlockCheck();
		MessageRandomInitialization message =  new MessageRandomInitialization();
		message.type = MessageTypeRandomInitialization;
		message.randomNumber = this.myRandomNumber;
		Log.d("SEND", "RANDOMNUMBER - " + message.randomNumber);
		sendData(message, true);
	}

	public void sendReadyToGenerateWave()
	{
		MessageReadyToGenerateWave message =  new MessageReadyToGenerateWave();
		message.type = MessageTypeReadyToGenerateWave;
		sendData(message, true);
	}

	/**
	 * Sends the request. When this side is answering a request it received, the status stays at
	 * waiting for rematch accept and no chat notice is shown; the peer, waiting for a rematch,
	 * starts the round when the request arrives.
	 */
	public void sendRematchRequest(){

		MessageRematchRequest messageDict = new MessageRematchRequest();
		messageDict.type = MessageTypeRematchRequest;
		sendData(messageDict, true);

		if(matchStatus != MatchStatusWaitingForRematchAccept)
		{
			matchStatus = MatchStatusWaitingForRematch;
			timeRemainingToRematchAccept = 300;
		}
		if(weaponCampView != null && matchStatus != MatchStatusWaitingForRematchAccept)
		{

			weaponCampView.addChatMessage("You sent rematch request!", true, true);

		}
	}

	/**
	 * Sent unreliably and only during play.
	 */
	public void sendScore(int score){
		if(matchStatus == Multiplayer.MatchStatusCampStarted){
			MessageScore message = new MessageScore();
			message.type = MessageTypeScore;
			message.score = score;
			Log.d("SEND", "SCORE" + score);
			sendData(message, false);
		}
	}

	/**
	 * Tier 0 is never sent; the cached win count is refreshed for the tier that is.
	 */
	public void sendSelectedTier(){
		if(selectedTier != 0)
		{
			selectedTier_victories = victories[selectedTier - 1];
			MessageSelectedTier message = new MessageSelectedTier();
			message.type = MessageTypeSelectedTier;
			message.selectedTier = selectedTier;
			Log.d("SEND", "SELECTEDTIER - " + message.selectedTier);
			sendData(message, true);
		}
	}

	/**
	 * Converts every slot's position in place to device-independent units as (x - metricXOffset) /
	 * metricCoeficient, but constructSend serializes only the first shotsDataCounter shots. The
	 * batch is flushed with sendNow, and the counter is reset so addShotsData starts again at slot
	 * 0.
	 */
	public void sendShotsData(){
		MessageShotsData message = new MessageShotsData();
		message.type = MessageTypeShotsData;
		message.shotsData_count = shotsDataCounter;

		for (int i = 0; i < MULTIPLAYER_SHOTSDATA_COUNT_MAX; i++) {
			shotsData[i].position.x = (shotsData[i].position.x - metricXOffset) / metricCoeficient;
			shotsData[i].position.y = (shotsData[i].position.y - metricYOffset) / metricCoeficient;
			message.shotsData[i] = shotsData[i];
			shotsData[i].isEmpty = false;
		}
		sendData(message, true);
		sendNow();
		shotsDataCounter = 0;
	}

	/**
	 * Each numeric field travels as one unsigned byte, so values must lie between 0 and 255.
	 */
	public void sendSupplyType(int supplyType, int qantity, int place, int showTime, boolean generate, boolean collectedByServer){
		MessageSupply messageDictionary =  new MessageSupply();
		messageDictionary.supplyType = supplyType;
		messageDictionary.generate = generate ? 1 : 0;
		messageDictionary.quantity  = qantity;
		messageDictionary.place  = place;

		messageDictionary.showTime = showTime;
		messageDictionary.collectedByServer = collectedByServer ? 1 : 0;
		messageDictionary.type = MessageTypeSupply;
		sendData(messageDictionary, true);
	}

	/**
	 * A view whose _iPad flag is false scales to the 1024-unit space and adds 40 on X, the inverse
	 * of match(): x = 240 gives 240 * 2.1333 + 40 = 552. Values are cut to int, so y = 100 goes
	 * out as 213 and arrives as 213 * 480 / 1024 = 99.84.
	 */
	public void sendTargetCoordinates(){
		MessageTargetCoordinates message = new MessageTargetCoordinates();
		message.type = MessageTypeTargetCoodinates;
		float ration = 1;
		float offset = 0;
		if(!weaponCampView._iPad){
			ration = 2.1333333333333333333333333333333f;
			offset = 40;
		} else if(weaponCampView._iPad){
			ration = 1;
		}
		message.targetX  = ((int)((targetCoordinates.x * ration) + offset));
		message.targetY  = ((int)((targetCoordinates.y * ration)));

		sendTargetCoordinatesAllowed = false;
		sendData(message, false);
	}

	/**
	 * Only the server sends its remaining time, unreliably and flushed at once.
	 */
	public void sendTimeSynchronization(){
		if(isServer){
			MessageTimeSynchronization messageDict = new MessageTimeSynchronization();
			messageDict.type = MessageTypeTimeSynchronization ;
			messageDict.remainingTime = (weaponCampView.getMultiplayerTimeToEnd());
			sendData(messageDict, false);
			sendNow();
		}
	}

	public void sendTypingStatus(boolean typing){
		MessageOpponentTyping messageNSDictionary = new MessageOpponentTyping();
		messageNSDictionary.type = MessageTypeOpponentTyping;
		messageNSDictionary.isTyping = typing ? 1 : 0;
		Log.d("TYPING",typing + "");
		sendData(messageNSDictionary, true);
	}

	public void sendWaveData(Multiplayer_generatedWavedata data){
		MessageWaveData msg = new MessageWaveData();
		msg.type = MessageTypeWaveData;
		msg.generatedWaveData = data;
		sendData(msg, true);
	}

	public void sendWebAccountID(int id) {
		final MessageWebAccountID message = new MessageWebAccountID();
		message.type = MessageTypeWebAccountID;
		message.webAccountID = id;
	}

	public void sendYouAreInviter(){
		MessageYouAreInviter msg = new MessageYouAreInviter();
		msg.type = MessageTypeYouAreInviter;
		sendData(msg, true);
	}

	public void setBlock_receiveRandomInit(boolean yes){
		blockedReceiveRandomInit = yes;
	}

	public void setInvitationReceiver(MultiplayerInvitationReceiver invitationReceiver) {
		this.invitationReceiver = invitationReceiver;
	}

	public void setInviteHandler(boolean active) {
		// false ends the current state through inviteReceived; true does nothing.
		if(!active)	{
			inviteReceived();
		}
	}

	public void setMultiplayerPhotonClient(MultiplayerPhotonClient photonClient) {
		multiplayerPhotonClient = photonClient;
	}

	public void setOtherPlayerID(String otherPlayerID) {
		this.otherPlayerID = otherPlayerID;
	}

	public void setOtherPlayerName(String otherPlayerName){
		// The camp view is updated later in update(), which consumes shouldSetOtherPlayerName.
		this.otherPlayerName = otherPlayerName;
		ES1Renderer.instance.refreshPreMatchTextures();
		shouldSetOtherPlayerName = true;
	}
	public void setOtherPlayerPlatformID(int otherPlayerPlatformID) {
		this.otherPlayerPlatformID = otherPlayerPlatformID;
	}

	/**
	 * Keeps the caller's PointF, and the next update sends it after a quarter interval instead of
	 * three quarters.
	 */
	public void setTargetCoordinates(PointF targetCoordinates) {
		this.targetCoordinates = targetCoordinates;
		sendTargetCoordinatesAllowed = true;
	}

	/**
	 * index is tier - 1, as in isWeaponBought; the change reaches the file only when
	 * saveMultiplayer runs.
	 */
	public void setWeaponBought(boolean state, int index){
		boughtWeapon[index] = state;
	}

	/**
	 * In multiplayer the requested pause is ignored, and the game pauses only in end-of-round
	 * states; in single player the request is returned unchanged.
	 */
	boolean shouldPause(boolean pause) {
		if(isMultiplayer) {
			return matchStatus == MatchStatusWaitingForRestart
					|| matchStatus == MatchStatusWaitingForQuit
					|| matchStatus == MatchStatusWaitingForRematch
					|| matchStatus == MatchStatusWaitingForRematchAccept
					|| matchStatus == MatchStatusOpponentLeft
					|| matchStatus == MatchStatusConnectionLost;
		}
		return pause;
	}

	boolean shouldShowMultiplayerEndMenu(){
		return isMultiplayer && (matchStatus ==  MatchStatusWaitingForRestart || matchStatus ==  MatchStatusWaitingForQuit || matchStatus ==  MatchStatusWaitingForRematch || matchStatus == MatchStatusWaitingForRematchAccept || matchStatus == MatchStatusOpponentLeft || matchStatus == MatchStatusConnectionLost);
	}

	/**
	 * True once the rematch countdown has gone below zero.
	 */
	boolean shouldWaitForRematchRematchAccept() {
		return timeRemainingToRematchAccept < 0;
	}

	/**
	 * Re-enables game-over sending and, if a camp view is attached, starts and restarts a round.
	 */
	public void startGame(){
		sendGameOverAllowed = true;
		if(weaponCampView != null){
			weaponCampView.multiplayer_initRound();
			weaponCampView.multiplayer_restart();
		}
	}


	/**
	 * Tier 1 checks boughtWeapon[0]; tier 0 gives index -1, which isWeaponBought reports as not
	 * bought.
	 */
	boolean tierAvailable() {
		int index = selectedTier   - 1;
		return sharedMultiplayer.isWeaponBought(index);

	}

	/**
	 * Per-frame pump. Pending shots go out once more than 0.2 s of pending time has built up and
	 * sendShotsDataAllowed is set. Target coordinates go out 0.25 s after a new target was set and
	 * at least every 0.75 s otherwise. While the local chat is typing, a typing notice is resent
	 * every 2 s; weaponCampView must be set, because that check always calls it.
	 */
	public void update(float deltaTime) {
		if(shouldSetOtherPlayerName && weaponCampView != null){
			weaponCampView.multiplayer_setOtherPlayerName(otherPlayerName);
			shouldSetOtherPlayerName = false;
		}
		if(shotsDataCounter > 0){
			shotsDataTime += deltaTime;
		}

		if(sendShotsDataAllowed && shotsDataTime > MULTIPLAYER_SHOTDATA_TIMEINTERVAL / 5 && shotsDataCounter > 0){
			sendShotsData();
			shotsDataTime = 0;
		}

		targetCoordinatesTime  += deltaTime;
		if((sendTargetCoordinatesAllowed &&	targetCoordinatesTime > MULTIPLAYER_SHOTDATA_TIMEINTERVAL / 4) || targetCoordinatesTime > MULTIPLAYER_SHOTDATA_TIMEINTERVAL * 0.75f ){
			targetCoordinatesTime = 0;
			sendTargetCoordinates();
		}

		// Only true is sent from here; the countdown also sets the minimum gap between notices.
		if(timeWhenSendTypingStatus  <= 0	 && weaponCampView.multiplayer_chat().isTyping() == true){
			timeWhenSendTypingStatus  =  MULTIPLAYER_SHOTDATA_TIMEINTERVAL * 2;
			sendTypingStatus(true);
		}
		else if(timeWhenSendTypingStatus > 0){
			timeWhenSendTypingStatus -= deltaTime;
		}
	}

	/**
	 * Same rule as receiveGameOver: the server wins when serverWon is set, the client when it is
	 * not.
	 */
	boolean victory() {
		return (isServer && serverWon) || ( !isServer && !serverWon );
	}

	/**
	 * Base of all wire messages; type holds one of the MessageType constants, and constructSend
	 * writes it first.
	 */
	private class Message{
		int type;

	}

	private class MessageChatMessage extends Message{
		String charMessage;

		public String toString(){
			return "MessageChatMessage [type=" + type 
					+ ", charMessage=" + charMessage 
					+ "]";
		}
	}

	private class MessageOpponentTyping extends Message{
		int isTyping;

		public String toString(){
			return "MessageOpponentTyping [type=" + type 
					+ ", isTyping=" + isTyping 
					+ "]";
		}
	}

	/**
	 * remainingTime travels as an 8-byte double.
	 */
	private class MessageTimeSynchronization extends Message{
		double remainingTime;

		public String toString(){
			return "MessageTimeSynchronization [type=" + type 
					+ ", remainingTime=" + remainingTime 
					+ "]";
		}

	}

	private class MessageYouAreInviter extends Message{

		public String toString(){
			return "MessageYouAreInviter [" 
					+ "type=" + type 
					+ "]";
		}
	}

	private class MessageOtherPlayerStats extends Message{
		int wins;
		int loses;

		public String toString(){
			return "MessageOtherPlayerStats [" 
					+ "type=" + type 
					+ ", wins=" + wins
					+ ", loses=" + loses
					+ "]";
		}

	}

	private class MessageRematchRequest extends Message{


		public String toString(){
			return "MessageRematchRequest [" 
					+ "type=" + type 
					+ "]";
		}
	}

	private class MessageOneTimeSupply extends Message{
		int supplyType;

		public String toString(){
			return "MessageOneTimeSupply [" 
					+ "type=" + type 
					+ ", supplyType=" + supplyType
					+ "]";
		}
	}

	/**
	 * The fields are ints here, but each travels as a single unsigned byte.
	 */
	private class MessageSupply extends Message{
		int place;
		int generate;
		int showTime;
		int quantity;
		int supplyType;
		int collectedByServer;

		@Override
		public String toString() {
			return "MessageSupply [type=" + type + ", place=" + place
					+ ", generate=" + generate + ", showTime=" + showTime
					+ ", quantity=" + quantity + ", supplyType=" + supplyType
					+ ", collectedByServer=" + collectedByServer + "]";
		}
	
		
	}

	private class MessageTargetCoordinates extends Message{
		int targetX;
		int targetY;

		public String toString(){
			return "MessageTargetCoordinates [" 
					+ "type=" + type 
					+ ", targetX=" + targetX
					+ ", targetY=" + targetY
					+ "]";
		}
	}

	/**
	 * shotsData_count limits what is serialized and printed; the array may hold more slots.
	 */
	private class MessageShotsData extends Message{
		int shotsData_count;
		MultiplayerData_shot[] shotsData = new MultiplayerData_shot[MULTIPLAYER_SHOTSDATA_COUNT_MAX];

		private String getShotsString(){
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < shotsData_count; i++) {
				str.append(shotsData[i].toString());
			}
			return str.toString();
		}

		public String toString(){
			return "MessageShotsData [" 
					+ "type=" + type 
					+ ", shotsData_count=" + shotsData_count
					+ ", shotsData=" + getShotsString()
					+ "]";
		}

	}

	private class MessageReadyToGenerateWave extends Message{

		public String toString(){
			return "MessageReadyToGenerateWave ["
					+ "type=" + type 
					+ "]";
		}

	}

	/**
	 * serverWon travels as an int of 0 or 1, and both roles' scores are sent so each side picks
	 * its own.
	 */
	private class MessageGameOver extends Message{
		int reason;
		boolean serverWon;
		int serverScore;
		int clientScore;

		@Override
		public String toString() {
			return "MessageGameOver [type=" + type + ", reason=" + reason
					+ ", serverWon=" + serverWon + ", serverScore="
					+ serverScore + ", clientScore=" + clientScore + "]";
		}
	}

	private class MessageScore extends Message{
		int score;

		@Override
		public String toString() {
			return "MessageScore [type=" + type + ", score=" + score + "]";
		}

		
	}

	private class MessageCanStartCamp extends Message{

		@Override
		public String toString() {
			return "MessageCanStartCamp [type=" + type + "]";
		}
	}

	private class MessageSelectedTier extends Message{
		int selectedTier;

		@Override
		public String toString() {
			return "MessageSelectedTier [type=" + type + ", selectedTier="
					+ selectedTier + "]";
		}
	}

	/**
	 * timeSent is whole seconds from currentMediaTime, echoed back unchanged in the reply.
	 */
	private class MessagePing extends  Message{
		boolean isReply;
		double timeSent;

		@Override
		public String toString() {
			return "MessagePing [type=" + type + ", isReply=" + isReply
					+ ", timeSent=" + timeSent + "]";
		}

	}

	private class MessageRandomInitialization extends Message{
		int randomNumber;

		@Override
		public String toString() {
			return "MessageRandomInitialization [type=" + type
					+ ", randomNumber=" + randomNumber + "]";
		}

	}

	private class MessageWebAccountID extends Message{
		int webAccountID;

		@Override
		public String toString() {
			return "MessageWebAccountID [type=" + type + ", webAccountID="
					+ webAccountID + "]";
		}

		
	}


	private class MessageWaveData extends Message{
		Multiplayer_generatedWavedata generatedWaveData;
		@Override
		public String toString() {
			return "MessageWaveData [type=" + type + ", generatedWaveData="
					+ generatedWaveData + "]";
		}

		
	}

	private class MessageRealtimeMicroWaveData extends Message{
		Multiplayer_microWave microwave;

		@Override
		public String toString() {
			return "MessageRealtimeMicroWaveData [type=" + type + ", microwave="
					+ microwave + "]";
		}

		
	}

	/**
	 * Converts between message objects and little-endian packets whose first four bytes are the
	 * type; constructReceive and constructSend must keep the same field order for each type.
	 */
	public class MessageAdapter {

		public MessageAdapter(){
		}

		/**
		 * Reads the type, then the fields in the order constructSend writes them; an unknown type
		 * returns null. A packet shorter than its type needs raises BufferUnderflowException from
		 * ByteBuffer.
		 */
		public Object constructReceive(byte[] array){
			Object message  = null;
			ByteBuffer byteBuffer = ByteBuffer.wrap(array);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

			int type = byteBuffer.getInt();
			Log.d("TYPE", type + "");
			switch (type) {
			case MessageTypePing	:{
				MessagePing msg = new MessagePing();
				msg.type = type;
				msg.isReply = byteBuffer.getInt() == 1;
				msg.timeSent = byteBuffer.getDouble();
				message = msg;
				break;
			}
			case MessageTypeSelectedTier:{

				// low byte of the little-endian tier value that follows the type
				byte selectedTierINT = byteBuffer.get(4);
				MessageSelectedTier msg = new MessageSelectedTier();
				msg.type = type;
				msg.selectedTier = selectedTierINT;
				message = msg;
				break;
			}
			case MessageTypeRandomInitialization:
			{
				int randomNumber = byteBuffer.getInt();
				MessageRandomInitialization msg = new MessageRandomInitialization();
				msg.randomNumber =randomNumber;
				msg.type = type;
				message = msg;
				break;
			}

			case MessageTypeWebAccountID:{
				MessageWebAccountID msg = new MessageWebAccountID();
				msg.type = type;
				msg.webAccountID = byteBuffer.getInt();
				message = msg;
				break;
			}

			case MessageTypeWaveData:
			{
				MessageWaveData msg = new MessageWaveData();
				msg.type  = type;
				msg.generatedWaveData = Multiplayer_generatedWavedata.construct(byteBuffer);
				message = msg;
				break;
			}
			case MessageTypeRealtimeMicroWaveData:
			{
				MessageRealtimeMicroWaveData msg = new MessageRealtimeMicroWaveData();
				msg.type  = type;
				msg.microwave = Multiplayer_microWave.construct(byteBuffer);
				message = msg;
				break;
			}  
			case MessageTypeReadyToGenerateWave:{
				MessageReadyToGenerateWave msg = new MessageReadyToGenerateWave();
				msg.type = type;
				message = msg;
				break;
			}
			case MessageTypeScore:{
				int score = byteBuffer.getInt();
				MessageScore msg = new MessageScore();
				msg.score = score;
				msg.type = type;
				message = msg;
				break;
			}
			case MessageTypeCanStartCamp:{
				MessageCanStartCamp msg = new MessageCanStartCamp();
				msg.type =type;
				message = msg;
				break;
			}
			case MessageTypeGameOver:{
				MessageGameOver msg = new MessageGameOver();
				msg.type = type;
				msg.reason = byteBuffer.getInt();
				// Only the low byte of the serverWon int is tested, so 1 reads as true.
				msg.serverWon = (byteBuffer.getInt() & 0xFF) != 0;
				msg.serverScore  = byteBuffer.getInt();
				msg.clientScore = byteBuffer.getInt();
				message = msg;
				break;
			}

			case MessageTypeShotsData:{
				MessageShotsData msg = new MessageShotsData();
				msg.type = type;
				// One count byte followed by three padding bytes, matching the four bytes
				// constructSend writes after the type.
				msg.shotsData_count = byteBuffer.get();
				byteBuffer.get();
				byteBuffer.get();
				byteBuffer.get();
				MultiplayerData_shot[] shotsData = new MultiplayerData_shot[msg.shotsData_count];

				for (int i= 0; i < shotsData.length; i++)
					shotsData[i] = MultiplayerData_shot.construct(byteBuffer);
				msg.shotsData = shotsData;
				message = msg;
				Log.d("RECEIVE-MessageShotsData", message.toString());
				break;
			}
			case MessageTypeTargetCoodinates:{
				Log.d("RECEIVE", "TARGETCOORDINATES");
				MessageTargetCoordinates msg = new MessageTargetCoordinates();
				msg.type = type;
				msg.targetX  = byteBuffer.getInt();
				msg.targetY  = byteBuffer.getInt();
				message = msg;
				break;
			}
			case MessageTypeSupply:{
				MessageSupply msg = new MessageSupply();
				msg.type = type;
				msg.place = Multiplayer.unsignedByteToInt(byteBuffer.get());
				msg.generate = Multiplayer.unsignedByteToInt(byteBuffer.get());
				msg.showTime = Multiplayer.unsignedByteToInt(byteBuffer.get());
				msg.quantity = Multiplayer.unsignedByteToInt(byteBuffer.get());
				msg.supplyType = Multiplayer.unsignedByteToInt(byteBuffer.get());
				msg.collectedByServer = Multiplayer.unsignedByteToInt(byteBuffer.get());
				message = msg;
				break;
			}
			case MessageTypeOneTimeSupply:{
				MessageOneTimeSupply msg = new MessageOneTimeSupply();
				msg.type = type;
				msg.supplyType = Multiplayer.unsignedByteToInt(byteBuffer.get());
				message = msg;
				break;
			}
			case MessageTypeRematchRequest:{
				MessageRematchRequest msg = new MessageRematchRequest();
				msg.type = type;
				message = msg;
				break;
			}
			case MessageTypeOtherPlayerStats:{
				MessageOtherPlayerStats msg = new MessageOtherPlayerStats();
				msg.type = type;
				msg.wins = byteBuffer.getInt();
				msg.loses = byteBuffer.getInt();
				message = msg;
				break;
			}
			case MessageTypeYouAreInviter:{
				MessageYouAreInviter msg = new MessageYouAreInviter();
				msg.type = type;
				message = msg;
				break;
			}
			case MessageTypeTimeSynchronization:{
				MessageTimeSynchronization msg = new MessageTimeSynchronization();
				msg.type = type;
				msg.remainingTime = byteBuffer.getDouble();
				message = msg;
				break;
			}
			case MessageTypeChatMessage:{
				MessageChatMessage msg = new MessageChatMessage();
				msg.type = type;
				StringBuilder strBuilder = new StringBuilder();
				// Reads at most capacity - 4 bytes, one char per byte, and stops at the first
				// zero. A 30-byte text fills the 34-byte packet and has no terminator, so the
				// length ends the loop instead.
				for (int i = 0; i < byteBuffer.capacity() - 4; i++) {
					char character = (char) byteBuffer.get();
					if(character != 0)
						strBuilder.append(character);
					else {
						break;
					}
				}
				msg.charMessage = strBuilder.toString();
				message = msg;
				break;
			}
			case MessageTypeOpponentTyping:{
				MessageOpponentTyping msg = new MessageOpponentTyping();
				msg.type = type;
				// A single byte; match() treats any nonzero value as typing.
				msg.isTyping  = byteBuffer.get();
				message = msg;
				break;
			}
			}

			if(message != null){
				Log.d("RECEIVE", "" + message.toString());
			} else {
				Log.d("RECEIVE-NULL", "");
			}
			return message;
		}

		/**
		 * Allocates an exact-size buffer for each message class and writes the type first; a class
		 * not handled here returns null.
		 */
		public byte[] constructSend(Object object){
			byte[] bytes = null;
			if(object instanceof MessagePing){
				MessagePing message =  (MessagePing)object;
				// 16 bytes: type, isReply as an int, then timeSent as a double.
				ByteBuffer buffer = ByteBuffer.allocate(16);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(message.type);
				buffer.putInt(message.isReply ? 1: 0);
				buffer.putDouble(message.timeSent);
				bytes = buffer.array();
				Log.d("SEND-PING", "type: " + message.type + ", isreply: " + message.isReply + ", timesend: " + message.timeSent);
			}
			else if(object instanceof MessageRandomInitialization){
				MessageRandomInitialization message = (MessageRandomInitialization)object;
				int randomNumber = message.randomNumber;
				int type = message.type;

				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(randomNumber);
				bytes = buffer.array();
				Log.d("SEND-RANDOMDATA", "type: " + type + ", " + "random: " + randomNumber);
			}
			else if(object instanceof MessageCanStartCamp){
				MessageCanStartCamp message = (MessageCanStartCamp)object;

				ByteBuffer buffer = ByteBuffer.allocate(4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(message.type);
				bytes = buffer.array();
				Log.d("SEND-CANSTARTCAMP", message.type + "");
			}
			else if(object instanceof MessageScore){
				MessageScore message = (MessageScore)object;
				int type = message.type;
				int score = message.score;

				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(score);
				bytes = buffer.array();
			}
			else if(object instanceof MessageSelectedTier){
				MessageSelectedTier message = (MessageSelectedTier)object;
				int type = message.type;
				int selectedTier = message.selectedTier;

				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(selectedTier);
				bytes = buffer.array();
				Log.d("SEND-SELECTEDTIER", buffer.array().toString());
			}
			else if(object instanceof MessageYouAreInviter){
				MessageYouAreInviter message = (MessageYouAreInviter)object;
				ByteBuffer buffer = ByteBuffer.allocate(4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(message.type);
				bytes = buffer.array();
			}




			else if(object instanceof MessageGameOver){
				MessageGameOver message = (MessageGameOver)object;
				int type = message.type;
				int clientScore = message.clientScore;
				int serverScore = message.serverScore;
				int reason = message.reason;

				int servedWon = message.serverWon ? 1 : 0;
				// 20 bytes: type, reason, serverWon as 0 or 1, server score and client score.
				ByteBuffer buffer = ByteBuffer.allocate(20);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(reason);
				buffer.putInt(servedWon);
				buffer.putInt(serverScore);
				buffer.putInt(clientScore);
				bytes = buffer.array();
				Log.d("SEND-GameOver", buffer.array().toString());
			}
			else if(object instanceof MessageReadyToGenerateWave){
				MessageReadyToGenerateWave message = (MessageReadyToGenerateWave)object;
				int type = message.type;

				ByteBuffer buffer = ByteBuffer.allocate(4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				bytes = buffer.array();
				Log.d("SEND-ReadyToGenerateWave", buffer.array().toString());
			}
			else if(object instanceof MessageTargetCoordinates)
			{
				MessageTargetCoordinates message = (MessageTargetCoordinates)object;
				int  type = message.type;
				int   targetX = message.targetX;
				int   targetY= message.targetY;

				ByteBuffer buffer = ByteBuffer.allocate(12);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(targetX);
				buffer.putInt(targetY);
				bytes = buffer.array();
				Log.d("SEND-targetCoordinates", "Type: "  + type + ", X: " + targetX + ", Y: " + targetY );
			}
			else if(object instanceof MessageSupply){
				MessageSupply message = (MessageSupply)object;
				int type = message.type;
				int   place = message.place;
				int	 generate = message.generate;
				int	 showTime  = message.showTime;
				int	 quantity = message.quantity;
				int   supplyType = message.supplyType;
				int   collectedByServer = message.collectedByServer;

				// 10 bytes: type plus six unsigned bytes in the order constructReceive reads them.
				ByteBuffer buffer = ByteBuffer.allocate(10);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.put((Multiplayer.intToUnsignedByte(place)));
				buffer.put((Multiplayer.intToUnsignedByte(generate)));
				buffer.put((Multiplayer.intToUnsignedByte(showTime)));
				buffer.put((Multiplayer.intToUnsignedByte(quantity)));
				buffer.put((Multiplayer.intToUnsignedByte(supplyType)));
				buffer.put((Multiplayer.intToUnsignedByte(collectedByServer)));
				bytes = buffer.array();
				Log.d("SEND-messagesupply", "Type: " + type + ", place: " + place  + ", generate: " + generate + ", showtime: " + showTime  + ", quantity: " + quantity + ", supplytype: " + supplyType + ", collectedByServer: " + collectedByServer);
			}
			else if(object instanceof MessageOneTimeSupply){
				MessageOneTimeSupply message = (MessageOneTimeSupply)object;
				int type = message.type;
				int   supplyType = message.supplyType;
				// 8 bytes although only 5 are written; ByteBuffer.allocate zero-fills, so the last
				// three stay zero.
				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.put(intToUnsignedByte(supplyType));
				bytes = buffer.array();
				Log.d("SEND-OneTimeSupply", "Type: " + type + ", supplyType: " + supplyType);
			}
			else if(object instanceof MessageRematchRequest){
				MessageRematchRequest message = (MessageRematchRequest)object;
				int type = message.type;
				ByteBuffer buffer = ByteBuffer.allocate(4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				bytes = buffer.array();
				Log.d("SEND-RematchRequest", "Type: " + type);
			}
			else if(object instanceof MessageOtherPlayerStats){
				MessageOtherPlayerStats message = (MessageOtherPlayerStats)object;
				int type = message.type;
				int wins = message.wins;
				int loses = message.loses;
				ByteBuffer buffer = ByteBuffer.allocate(12);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(wins);
				buffer.putInt(loses);
				bytes = buffer.array();
				Log.d("SEND-OtherPlayerStats", "Type: " + type + ", wins: " + wins + ", loses: " + loses);
			}
			else if(object instanceof MessageTimeSynchronization){
				MessageTimeSynchronization message = (MessageTimeSynchronization)object;
				int type = message.type;
				double remainingTime = message.remainingTime;
				// 12 bytes: type and a double.
				ByteBuffer buffer = ByteBuffer.allocate(12);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putDouble(remainingTime);
				bytes = buffer.array();
				Log.d("SEND-TimeSynchronization", "Type: " + type + ", remainingTime: " + remainingTime);
			}
			else if(object instanceof MessageWebAccountID){
				MessageWebAccountID message = (MessageWebAccountID)object;
				int type = message.type;
				int webAccountid = message.webAccountID;
				ByteBuffer buffer = ByteBuffer.allocate(8);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.putInt(webAccountid);
				bytes = buffer.array();
				Log.d("SEND-WebAccountID", "Type: " + type + ", webAccountID: " + webAccountid);
			}
			else if(object instanceof MessageChatMessage)
			{
				MessageChatMessage message = (MessageChatMessage)object;
				int  type = message.type;
				String   charMessage = message.charMessage;

				// 34 bytes: type plus the text in the platform default charset, cut at 30 bytes
				// and padded with zeros.
				ByteBuffer buffer = ByteBuffer.allocate(CHAT_TEXT_MAX_CHAR_LENGTH + 1);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				byte[] stringBytes = charMessage.getBytes();
				byte[] array = new byte[CHAT_TEXT_MAX_CHAR_LENGTH - 3];

				for (int i = 0; i < stringBytes.length; i++) {
					if(i >= array.length){
						break;
					}
					array[i] = stringBytes[i];
				}
				buffer.put(array);
				bytes = buffer.array();
				Log.d("SEND-ChatMessage", "Type: " + type +  ", message: " + charMessage );				
			}

			else if(object instanceof MessageOpponentTyping ){
				MessageOpponentTyping msg = (MessageOpponentTyping)object;
				int type = msg.type;
				byte isTyping = (byte)msg.isTyping;
				// 5 bytes: type and one typing byte.
				ByteBuffer buffer = ByteBuffer.allocate(5);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.put(isTyping);
				bytes = buffer.array();
				Log.d("SEND-OpponentTyping", "Type: " + type +  ", isTyping: " + isTyping);		
			}
			else if(object instanceof MessageWaveData)
			{
				MessageWaveData msg = (MessageWaveData)object;
				int  type = msg.type;
				byte[] rawData = msg.generatedWaveData.getDataBytes();
				// Variable length: type followed by getDataBytes, which
				// Multiplayer_generatedWavedata.construct must read back in the same layout.
				ByteBuffer buffer = ByteBuffer.allocate(4 + rawData.length);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				buffer.put(rawData);
				bytes = buffer.array();
				Log.d("SEND-WaveData", object.toString());
			}
			else if(object instanceof MessageRealtimeMicroWaveData)
			{
				MessageRealtimeMicroWaveData msg = (MessageRealtimeMicroWaveData)object;
				int  type = msg.type;

				byte[] rawData = msg.microwave.getDataBytes();
				ByteBuffer buffer = ByteBuffer.allocate(4 + rawData.length );
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);

				buffer.put(rawData);
				bytes = buffer.array();
				Log.d("SEND-RealtimeMicroWaveData", object.toString());
			}
			else if(object instanceof MessageShotsData){
				MessageShotsData msg = (MessageShotsData)object;

				int  type = msg.type;
				int shots_count = msg.shotsData_count;
				MultiplayerData_shot[] shots = msg.shotsData;

				// 28 bytes per shot
				ByteBuffer buffer = ByteBuffer.allocate(8 + shots_count * 28);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.putInt(type);
				// The count byte and three zero bytes complete the 8-byte header.
				buffer.put((byte)shots_count);
				buffer.put((byte)0);
				buffer.put((byte)0);
				buffer.put((byte)0);

				for (int i = 0; i < shots_count; i++) {
					// A null slot is skipped, which leaves its 28 bytes zero in the buffer.
					if(shots[i] != null)
						buffer.put(shots[i].getDataBytes());
				}
				bytes = buffer.array();
				Log.d("SEND-MessageShotsData", msg.toString());
			}
			return bytes;
		}

	}


	/**
	 * Callback run when the player accepts an invitation; canAcceptHandlerP holds it until it is
	 * used or discarded.
	 */
	public static interface CanAcceptHandler{
		public void onAccept();
	}


}

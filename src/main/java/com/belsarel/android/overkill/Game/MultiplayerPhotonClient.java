/*
 * Runs online matches through a load-balancing client. Entry methods (random match by tier, invite
 * a player, accept an invitation) store matchmaking state in fields and then call makeConnect.
 * Server callbacks read that state to pick which room operation to issue once the lobby is joined.
 * Join and leave events toggle canSendData and notify the game's Multiplayer singleton, while
 * custom events carry game messages and the opponent's name, ID and platform. Nothing is sent or
 * received unless the single instance created by init is pumped with doService (and sendNow to
 * flush), so the game loop must keep calling them.
 */
package com.belsarel.android.overkill.Game;

import android.util.Log;

import com.belsarel.android.overkill.WebViewTestActivity;
import com.openfeint.internal.vendor.org.apache.commons.codec.binary.Hex;

import de.telbelix.api.loadbalancing.LoadBalancingClient;
import de.telbelix.client.photon.EventData;
import de.telbelix.client.photon.OperationResponse;
import de.telbelix.client.photon.StatusCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implementing the web-account delegate routes login and invitation callbacks into the same
 * matchmaking fields used by the server callbacks.
 */
public class MultiplayerPhotonClient extends LoadBalancingClient implements MultiplayerWebAccount.MultiplayerWebAccountDelegate {

    /**
     * Created lazily by init; until then doServiceIfNeeded does nothing.
     */
    private static MultiplayerPhotonClient instance = null;

    public static final byte EVENT_CODE_GAME_MESSAGE = 101;
    public static final byte EVENT_CODE_MATCH_DATA = 102;

    int timer;
    int timer2;
    /**
     * Milliseconds when a tiered random search began; -1 means no start was recorded, which skips
     * the matchmaking-time report when both players join.
     */
    float waitingStartTime = -1.0f;
    /**
     * Becomes true only when a join event reports two players, and is cleared again on a leave
     * event or disconnect.
     */
    boolean canSendData = false;
    /**
     * Zero means no tier, so random joins and newly created rooms then carry no "t" property.
     */
    int selectedTier = 0;
    /**
     * Nonzero makes the lobby-joined response create a private room named by roomId instead of
     * joining one.
     */
    int sendInvitationToPlayerId = 0;
    /**
     * When true, the lobby-joined response joins the room named by roomId; it is checked only when
     * sendInvitationToPlayerId is zero.
     */
    boolean receiveInvitation = false;

    /**
     * Used as the room name in its decimal string form.
     */
    int roomId = 0;

    /**
     * Passed with the invitation request on the next join event, then cleared.
     */
    boolean shouldMakeFriends = false;

    /**
     * The constructor is private, so init is the only way in, and it registers for web-account
     * callbacks at once.
     */
    private MultiplayerPhotonClient() {
        MultiplayerWebAccount.sharedMultiplayerWebAccount().setDelegate(this);
    }

    private float getTime() {
        // nanoTime has no fixed origin, so only differences between two calls are meaningful.
        return (float)TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    public static MultiplayerPhotonClient init() {
        if (instance == null) {
            instance = new MultiplayerPhotonClient();
        }
        return instance;
    }

    public static void doServiceIfNeeded() {
        if (instance != null) {
            instance.doService();
        }
    }

    /**
     * Clearing the invitee and setting receiveInvitation makes the lobby callback join the
     * existing room rather than create one.
     */
    private void joinToPrivateMatch(int matchId) {
        sendInvitationToPlayerId = 0;
        receiveInvitation = true;
        this.roomId = matchId;

        Multiplayer.sharedMultiplayer().becomeInvitee();

        makeConnect();
    }

    public boolean canSendData() {
        return canSendData;
    }

    /**
     * Records the start time for the matchmaking-time report and clears private-match state, so
     * the lobby callback falls through to a random join filtered by tier.
     */
    public void connectWithTier(int tier) {
        waitingStartTime = getTime();
        sendInvitationToPlayerId = 0;
        receiveInvitation = false;


        selectedTier = tier;
        Multiplayer.sharedMultiplayer().becomePotentialInviter();

        makeConnect();
    }

    // MultiplayerWebAccountDelegate methods
    @Override
    public void playRandom() {
        connectWithTier(Multiplayer.sharedMultiplayer().selectedTier);
    }

    @Override
    public void playWithPlayerWithId(int otherUserId) {
        createPrivateMatchAndInvitePlayerWithId(otherUserId, false);
    }

    @Override
    public void invitationReceivedWithMatchId(int matchId) {
        joinToPrivateMatch(matchId);
    }

    @Override
    public void loggedIn() {
        Multiplayer.sharedMultiplayer().invitedPlayerList().loadForLocalPlayerID(String.valueOf(MultiplayerWebAccount.sharedMultiplayerWebAccount().playerID));

        // recreate prematch screen
        ES1Renderer.instance.refreshPreMatchTextures();
    }

    @Override
    public void loggedOut() {

    }

    @Override
    public void loginError() {

    }

    public void makeConnect() {
        Log.d("PHONON", "MAKECONNECT CALL");
        // The player alias is the name given to the server; responses then arrive in
        // onOperationResponse while doService runs.
        connectToMaster("YOUR_PHOTON_APP_ID", "1", MultiplayerWebAccount.sharedMultiplayerWebAccount().playerAlias);
    }

    @Override
    public void onEvent(EventData eventData) {
        // The base class runs first, so its room state is updated before the game reacts.
        super.onEvent(eventData);

        // This switch only logs event names; the chain below acts on them.
        switch (eventData.Code) {
            case -46:
                Log.d("PHOTON-ONEvent", "AZURENODEINFO");
                break;
            case -30:
                Log.d("PHOTON-ONEvent", "APPSTATS");
                break;
            case -29:
                Log.d("PHOTON-ONEvent", "MATCH");
                break;
            case -28:
                Log.d("PHOTON-ONEvent", "QUEUESTATE");
                break;
            case -27:
                Log.d("PHOTON-ONEvent", "GAMELISTUpdate");
                break;
            case -26:
                Log.d("PHOTON-ONEvent", "GAMELIST");
                break;
            case -3:
                Log.d("PHOTON-ONEvent", "PROPERTIESCHANGED");
                break;
            case -2:
                Log.d("PHOTON-ONEvent", "LEAVE");
                break;
            case -1: {
                Log.d("PHOTON-ONEvent", "JOIN");

                // Without a weapons shop view the invitation request goes out at once. With one,
                // it goes out only if the web view is loaded or the view has no delayed action,
                // and otherwise shouldMakeFriends stays set.
                if (Multiplayer_WeaponsShopView.instance == null) {
                    MultiplayerWebAccount.sharedMultiplayerWebAccount().sendInvitationRequestWithInviteeId(sendInvitationToPlayerId, roomId, shouldMakeFriends);
                    shouldMakeFriends = false;
                    break;
                }

                if (WebViewTestActivity.isLoaded() || Multiplayer_WeaponsShopView.instance.getDelayedAction() == 0) {
                    MultiplayerWebAccount.sharedMultiplayerWebAccount().sendInvitationRequestWithInviteeId(sendInvitationToPlayerId, roomId, shouldMakeFriends);
                    shouldMakeFriends = false;
                }


                break;
            }
            default:
                Log.d("PHOTON-ONEVENT", eventData.Code + "");
        }

        if (eventData.Code.byteValue() == -2) {
            // reset match

            Multiplayer.sharedMultiplayer().matchDisconnect();
            canSendData = false;
        }
        else if (eventData.Code.byteValue() == -1) {
            // The join event carries a player count under key -2, and the match starts only when
            // it is exactly 2, the room size used by every create and join below.
            int count = (Integer)eventData.Parameters.get(Byte.valueOf((byte) -2));

            if (count == 2) {
                Log.d("PHOTON", "ALL PLAYERS JOINED");
                canSendData = true;
                if (waitingStartTime != -1.0f) {
                    // Example: a search started at 10000 ms and a join seen at 25500 ms reports
                    // 15.5 seconds for the selected tier.
                    float waitingTime = (getTime() - waitingStartTime) / 1000.0f;

                    MultiplayerWebAccount.sharedMultiplayerWebAccount().reportMatchmakingTime(waitingTime, selectedTier);
                }

                Multiplayer.sharedMultiplayer().matchmakerViewController();
            }
            Log.d("PHOTON-ONEVENT", eventData.Code + "");

        }
        else if (eventData.Code.byteValue() == EVENT_CODE_GAME_MESSAGE) {
            Log.d("PHOTON-CUSTOMEVENT", "CODE_GAME_MESSAGE");

            // The payload is the byte array under "d" in the map at parameter -11, and it is
            // handed unchanged to the match; the hex string is only for the log.
            byte message[] = (byte[])((HashMap<Object, Object>)eventData.Parameters.get((byte) -11)).get("d");
            String log = new String(Hex.encodeHex(message));

            Log.d("PHOTON-CUSTOMEVENT", "CODE_GAME_MESSAGE - " + log);

            Multiplayer.sharedMultiplayer().match(message, null);
        }
        else if (eventData.Code.byteValue() == EVENT_CODE_MATCH_DATA) {
            HashMap<Object, Object> data = (HashMap<Object, Object>)eventData.Parameters.get((byte) -11);

            byte[] nameBytes = (byte[])data.get("d");
            StringBuilder builder = new StringBuilder();
            // Each received byte is cast to a single char to rebuild the name.
            for(int i = 0; i < nameBytes.length; i++) {
                builder.append((char) nameBytes[i]);
            }
            String name = builder.toString();

            String playerId = "";
            // The ID may arrive as an Integer, as sendLocalPlayerName puts it, or as a byte array
            // read as a little-endian int, so {5, 0, 0, 0} yields "5"; an array shorter than four
            // bytes makes getInt throw.
            if (data.get("i") instanceof Integer) {
                playerId = String.valueOf((Integer)data.get("i"));
            } else {
                byte[] playerIdBytes = (byte[])data.get("i");
                ByteBuffer myBuff = ByteBuffer.allocate(playerIdBytes.length);
                myBuff.order(ByteOrder.LITTLE_ENDIAN);
                myBuff.put(playerIdBytes);
                // put leaves the position at the end, so the buffer is rewound before getInt.
                myBuff.position(0);

                playerId = String.valueOf(myBuff.getInt());
            }

            int platform = -1;
            // The platform is decoded the same way; sendLocalPlayerName sends it as the four
            // little-endian bytes of 2.
            if (data.get("p") instanceof Integer) {
                platform = (Integer)data.get("p");
            } else {
                byte[] platformBytes = (byte[])data.get("p");
                ByteBuffer myBuff = ByteBuffer.allocate(platformBytes.length);
                myBuff.order(ByteOrder.LITTLE_ENDIAN);
                myBuff.put(platformBytes);
                myBuff.position(0);

                platform = myBuff.getInt();
            }

            Log.d("PHOTON-received", "enemy: " + name + ", playerID: " + playerId + ", platform: " + platform);

            Multiplayer.sharedMultiplayer().setOtherPlayerName(name);
            Multiplayer.sharedMultiplayer().setOtherPlayerID(playerId);

            // This parses the decimal string built above back into an Integer.
            MultiplayerWebAccount.sharedMultiplayerWebAccount().checkIfCanAddOpponentAsFriend(Integer.valueOf(playerId));

            Multiplayer.sharedMultiplayer().setOtherPlayerPlatformID(platform);
        }
    }

    /**
     * Stores the invitee and a random non-negative room name below Integer.MAX_VALUE. The lobby
     * callback then creates that room, and the join event sends the invitation carrying roomId. A
     * false flag leaves an earlier true shouldMakeFriends in place.
     */
    public void createPrivateMatchAndInvitePlayerWithId(int playerId, boolean shouldMakeFriends) {
        // auto friends
        if (shouldMakeFriends == true) {
            this.shouldMakeFriends = true;
        }

        sendInvitationToPlayerId = playerId;
        receiveInvitation = false;

        roomId = new SecureRandom().nextInt(Integer.MAX_VALUE);

        Multiplayer.sharedMultiplayer().becomePotentialInviter();

        makeConnect();
    }

    @Override
    public void onOperationResponse(OperationResponse operationResponse) {
        super.onOperationResponse(operationResponse);

        switch (operationResponse.OperationCode) {
            case -26:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "Authenticate");
                break;
            case -27:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "JoinLobby");
                break;
            case -28:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "LeaveLobby");
                break;
            case -30:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "JoinGame");

                // For a joined game, the room's "t" property is compared with selectedTier, and a
                // mismatch is only logged.
                HashMap<Object, Object> tempParams = (HashMap<Object, Object>)operationResponse.Parameters.get((byte) -8);
                if (tempParams != null) {
                    if (tempParams.containsKey("t")) {
                        // Going through String.valueOf lets the tier parse whether it arrives as
                        // an Integer or another type.
                        int gameTier = Integer.valueOf(String.valueOf(tempParams.get("t")));

                        if (gameTier != selectedTier) {
                            Log.d("RANDOM_MATCH", "gameTier: " + gameTier + ", selectedTier: " + selectedTier);
                        }
                    }
                }
                break;
            case -29:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "CreateGame");
                break;
            case -2:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "Leave");
                break;
            case -4:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "SetProperties");
                break;
            case -5:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "GetProperties");
                break;
            case -3:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "RaiseEvent");
                break;
            case -31:
                Log.d("PHOTON-ONOPERATIONRESPONSE", "JoinRandomGame");
                break;

            default:
                Log.d("PHOTON-ONOPERATIONRESPONSE", operationResponse.OperationCode + "");
                break;
        }

        // This second switch drives matchmaking from the responses.
        switch (operationResponse.OperationCode) {
            case -31:

                // no random room found: create one
                if (operationResponse.ReturnCode == 32760) {
                    if (selectedTier == 0) {
                        opCreateRoom(String.valueOf(new Random().nextInt(Integer.MAX_VALUE)), true, true, (byte)2, null, null);
                    } else {
                        HashMap<Object, Object> myMap = new HashMap<Object, Object>();
                        myMap.put("t", selectedTier);

                        opCreateRoom(String.valueOf(new Random().nextInt(Integer.MAX_VALUE)), true, true, (byte)2, myMap, new String[] { "t" });
                    }
                }
                break;

            case -27: {
                // Once the lobby is joined, the fields pick exactly one action in priority order:
                // invitee set creates the private room, invitation received joins it, tier set
                // does a filtered random join, and otherwise an unfiltered random join runs.
                if (operationResponse.ReturnCode == 0) {
                    if (sendInvitationToPlayerId != 0) {
                        opCreateRoom(String.valueOf(roomId), false, true, (byte)2, null, null);
                    } else if (receiveInvitation) {
                        opJoinRoom(String.valueOf(roomId), null);
                    } else if (selectedTier != 0) {
                        Log.d("JOINRANDOM_1", "");

                        HashMap<Object, Object> myMap = new HashMap<Object, Object>();
                        myMap.put("t", selectedTier);

                        opJoinRandomRoom(myMap, (byte)2);
                    } else {
                        Log.d("JOINRANDOM_2", "");

                        opJoinRandomRoom(null, (byte)2);
                    }
                }
                break;
            }

            // On a leave response it leaves the room and lobby, then calls the base disconnect
            // directly, skipping the field reset in the overriding disconnect.
            case -2:
                Log.d("PHOTON", "try disconnect");
                opLeaveRoom();
                loadBalancingPeer.opLeaveLobby();
                super.disconnect();
                break;
        }
    }

    @Override
    public void onStatusChanged(StatusCode statusCode) {
        super.onStatusChanged(statusCode);

        Log.d("PHOTON-STATUSCHANGED", statusCode.name());

        switch (statusCode) {
            case Connect:
                break;
            case Disconnect:
                break;
        }
    }

    @Override
    public void disconnect() {
        Log.d("PHOTON", "try disconnect2");
        // Resets the fields so the next entry method starts cleanly; waitingStartTime,
        // receiveInvitation and shouldMakeFriends are left unchanged.
        selectedTier = 0;
        canSendData = false;
        selectedTier = 0;
        sendInvitationToPlayerId = 0;
        roomId = 0;

        loadBalancingPeer.opLeaveLobby();
        super.disconnect();
    }

    public void doService() {
        // Must be called regularly, because the callbacks above are delivered from within this
        // call.
        loadBalancingPeer.service();
    }

    public void sendLocalPlayerName() {
        // If not logged in, nothing is sent, so the opponent never receives this player's name or
        // ID.
        if (MultiplayerWebAccount.sharedMultiplayerWebAccount().isLoggedIn == false) return;

        String str = MultiplayerWebAccount.sharedMultiplayerWebAccount().playerAlias;
        char[] chars = str.toCharArray();
        // The name goes as UTF-8 bytes under "d", the platform as the four little-endian bytes of
        // 2 under "p", and the ID as a plain Integer under "i"; the receiver above accepts either
        // form for "i" and "p".
        byte[] data = str.getBytes(Charset.forName("UTF-8"));

        int playerId = MultiplayerWebAccount.sharedMultiplayerWebAccount().playerID;
        ByteBuffer myBuff = ByteBuffer.allocate(4);
        myBuff.order(ByteOrder.LITTLE_ENDIAN);
        myBuff.putInt(playerId);

        int platform = 2;
        ByteBuffer platformBuff = ByteBuffer.allocate(4);
        platformBuff.order(ByteOrder.LITTLE_ENDIAN);
        platformBuff.putInt(platform);

        HashMap<Object, Object> dataObject = new HashMap<Object, Object>();
        dataObject.put("d", toByte(data));
        dataObject.put("p", toByte(platformBuff.array()));
        dataObject.put("i", playerId);

        // Raised reliably on channel 0 with the match-data code, which the receiving onEvent
        // decodes.
        loadBalancingPeer.opRaiseEvent((byte)EVENT_CODE_MATCH_DATA, dataObject, true, (byte)0);
    }

    /**
     * The bytes are wrapped under "d" and raised with the game-message code, and the receiver
     * hands the same bytes to Multiplayer.match.
     */
    public void sendData(byte[] data, boolean reliable) {
        HashMap<Object, Object> dataObject = new HashMap<Object, Object>();
        dataObject.put("d", toByte(data));

        if (reliable) {
            loadBalancingPeer.opRaiseEvent((byte)EVENT_CODE_GAME_MESSAGE, dataObject, true, (byte)0);
        } else {
            loadBalancingPeer.opRaiseEvent((byte)EVENT_CODE_GAME_MESSAGE, dataObject, true, (byte)0);
        }
    }

    /**
     * Boxes each byte into a Byte of the same length before it is put in the event map.
     */
    private Byte[] toByte(byte[] data) {
        Byte[] bat = new Byte[data.length];

        for(int i = 0; i< data.length; ++i) {
            bat[i] = new Byte(data[i]);
        }

        return bat;
    }

    public void showMatchmakingDialog() {
        MultiplayerWebAccount.sharedMultiplayerWebAccount().showMatchmakingDialog();
    }

    public void sendNow() {
        // Flushes queued commands now instead of waiting for the next doService.
        loadBalancingPeer.sendOutgoingCommands();
    }
}

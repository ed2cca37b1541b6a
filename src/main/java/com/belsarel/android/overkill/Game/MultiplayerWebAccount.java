/*
 * Client for the game's online account service. A lazily created singleton holds the login state:
 * player id, alias, session token and push registration id. Calls to the game server go through
 * sendPostRequestWithOperation, which posts form fields on a new thread and hands the raw reply
 * text to a CompletitonHandler; the word filter uses its own similar thread. Login starts once a
 * device id is supplied, and the "login" reply fills playerID, the alias and the token before the
 * push id is registered and the delegate is told. Most later calls send id and session_token, so
 * they depend on login having finished. Replies are parsed either as "key: value" lines after an
 * "OK: ..." status line or as JSON, and web-view messages of the form "operation:argument" are
 * routed through webView.
 */
package com.belsarel.android.overkill.Game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerWebAccount
{
    /**
     * Base URL of the game server, read once at class load from the system property
     * overkill.webservice, with a local default. sendPostRequestWithOperation appends
     * "?operation=" and the operation name, so "login" becomes base + "?operation=login".
     */
    public static final String MULTIPLAYER_WEB_ACCOUNT_SERVER_URL = System.getProperty("overkill.webservice", "http://127.0.0.1:8480/ws/");

    /**
     * Single shared instance, created on the first call to sharedMultiplayerWebAccount and reused
     * after that.
     */
    private static MultiplayerWebAccount sharedMultiplayerAccount = null;

    /**
     * Receives login, logout, match and invitation callbacks. tryLogin, webView and the
     * notification handler call it without a null check, so it must be set before a login reply or
     * a web-view message arrives.
     */
    MultiplayerWebAccountDelegate delegate;

    /**
     * Set to true by webView for "match:random" and to false when a specific player is invited.
     */
    private boolean _isRandomMatch = false;
    /**
     * Filled asynchronously from the "can_add_opponent_as_a_friend" reply. It is cleared by
     * inviteOpponentAsAFriend, processIncomingNotification and showMatchmakingDialog, so each
     * check is good for one invite at most.
     */
    private boolean canAddOpponentAsFriend = false;
    private LobbyData lobbyData = null;
    /**
     * One-shot flag. webView sets it on "match:cancel", and shouldCancelMatch returns it and
     * resets it to false.
     */
    private boolean shouldCancelMatch = false;

    /**
     * Device id kept until tryLogin can send it. Together with the flag below, it gates the login
     * request.
     */
    String preparedUDID;
    /**
     * Stored by addLoginInformationGamecenterID. tryLogin sends only the UDID, so this value is
     * never part of the login request.
     */
    String preparedGamecenterID;
    boolean isUDIDPrepared;
    boolean isGamecenterIDPrepared;

    // login data
    boolean isLoggedIn;
    /**
     * 0 means no logged-in player. Several methods check playerID != 0 before they send anything,
     * and logout resets it to 0.
     */
    int playerID;
    /**
     * Display name from the login reply or from a successful nickname change; it is null after
     * logout.
     */
    String playerAlias;
    /**
     * Token from the login reply. It is sent as "session_token" with nearly every later request
     * and is null after logout.
     */
    String sessionToken;
    /**
     * Set to true when a push notification is processed. Only this class can change it, and
     * nothing here sets it back to false.
     */
    private boolean pShouldSkopFirstScreen = false;
    /**
     * Push registration id. updateRegId sends it only when a login is also present, so it gets
     * registered whether it arrives before or after login.
     */
    String regId;
    /**
     * Static and public. It is true while the web-view activity is in front, between
     * showMatchmakingDialog and the point where the view is finished here. Alerts use it to pick
     * the activity that hosts them.
     */
    public static boolean isWebViewShowed = false;

// gui messages

    private void connectionErrorMessageWithTitle(String title, String message)
    {
        // Shows the alert over whichever activity is in front; the message is not necessarily a
        // connection error.
        if(isWebViewShowed)
            UIAlertView.initWithTitle(WebViewTestActivity.instance, title, message, null, "OK").show();
        else
        UIAlertView.initWithTitle(OverkillActivity.instance, title, message, null, "OK").show();
    }

    // download requests

    private String convertInputStream(InputStream inputStream)
    {
        // Reads the whole stream as text, one line at a time, and appends "\n" after each line, so
        // a non-empty result always ends in a newline. That is why callers strip the last
        // character before comparing a status, as in "OK: friend request sent\n". On an
        // IOException it returns whatever was read so far, possibly "".
        BufferedInputStream bufferedInputStream = null;
        DataInputStream dataInputStream = null;

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder finalString = new StringBuilder();
        String line;

        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            dataInputStream = new DataInputStream(bufferedInputStream);

            // readLine drops the line terminator itself, so the "\n" appended next is the only
            // separator left in the result.
            while((line = dataInputStream.readLine()) != null)
            {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        finally
        {
            try
            {
                // Closing the outer DataInputStream also closes the buffered stream and the
                // caller's input stream it wraps, so the stream passed in is closed when this
                // returns.
                if(dataInputStream != null)
                {
                    dataInputStream.close();
                }
                if(bufferedInputStream != null)
                {
                    bufferedInputStream.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Sends the text as form field "q" to the URL in the system property overkill.wordfilter
     * (local default), on a new thread. The handler runs on that thread, and only when the request
     * succeeds. If any exception is thrown, the handler is not called, so the caller gets no reply
     * at all.
     */
    private void getOnlineDataFromBadWordsFilter(final String text, final CompletitonHandler onPostRequestCompleteHandler)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List cookies = new ArrayList();

                cookies.add(new BasicNameValuePair("q", text));

                StringBuilder requestStringBuilder = new StringBuilder();
                // Unlike the game-server calls, no "?operation=" is appended; the filter URL is
                // used exactly as configured.
                requestStringBuilder.append(System.getProperty("overkill.wordfilter", "http://127.0.0.1:8480/badWord.php"));

                String postRequest = requestStringBuilder.toString();
                InputStream inputStream = null;

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost;
                    httpPost = new HttpPost(postRequest);
                    httpPost.setEntity(new UrlEncodedFormEntity(cookies));

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();
                    String resultOfDownload = convertInputStream(inputStream);

                    if (onPostRequestCompleteHandler != null)
                        onPostRequestCompleteHandler.onPostRequestComplete(resultOfDownload);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally
                {
                    if(inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void registerSessionToken(String pSessionToken)
    {
        sessionToken = pSessionToken;
    }

    /**
     * Creates the instance on the first call and runs logout once to put every login field in its
     * empty state. No delegate is set yet at that point, so no loggedOut callback fires. Nothing
     * here locks, so the first call should come from one thread.
     */
    public static MultiplayerWebAccount sharedMultiplayerWebAccount()
    {
        if(sharedMultiplayerAccount == null)
        {
            sharedMultiplayerAccount = new MultiplayerWebAccount();
            sharedMultiplayerAccount.logout();
        }

        return sharedMultiplayerAccount;
    }

    /**
     * Turns the "request_friend" reply into an alert. The trailing newline is cut before
     * comparing, so "OK: friend request sent\n" means success. Any other non-empty text, or the
     * empty reply from a failed request, shows the error alert; null shows nothing.
     */
    private void showFriendRequestDialogWithObject(String resultString)
    {
        if(resultString != null)
        {
            // The length check keeps substring(0, -1) from throwing on the empty reply that a
            // failed request delivers.
            if (resultString.length() > 0 && resultString.substring(0, resultString.length() - 1).equalsIgnoreCase("OK: friend request sent"))
            {
                connectionErrorMessageWithTitle("Friend request sent", "Your request was sent. Please wait until your friend confirms it.");
            }
            else
            {
                connectionErrorMessageWithTitle("Friend request error", "Friend request couldn't been sent. Try again later.");
            }
        }
    }

    // private:

    private void tryLogin()

    {
        // Does nothing until a UDID has been supplied, so supplying only a Gamecenter id never
        // logs in. Each call sends a new login request, even when a login is already in progress.
        if(isUDIDPrepared)
        {
            HashMap<String, String> postParams = new HashMap<String, String>()
            {
                {
                    put("udid", preparedUDID);
                    put("id_platform", String.valueOf(2));
                }
            };

            sendPostRequestWithOperation("login", postParams, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    // Expected reply: a status line, then "key: value" lines. For example, "OK:
                    // player found\nid: 42\nnickname: Bob\nsession_token: abc\n" sets playerID 42,
                    // alias "Bob" and token "abc". The loop also visits the status line, which
                    // matches no key.
                    String[] resultStringSplitted = resultString.split("\n");

                    // A failed request yields "", which splits to [""], fails this test and leads
                    // to loginError.
                    if(resultStringSplitted[0].equalsIgnoreCase("OK: player found"))
                    {
                        for(int i = 0; i < resultStringSplitted.length; i++)
                        {
                            // Splitting on ": " keeps only the text between the first and second
                            // ": ". "nickname: " with an empty value gives one piece, which is why
                            // the alias falls back to " ".
                            String[] lineSplitted = resultStringSplitted[i].split(": ");
                            if(lineSplitted[0].equals("id"))
                            {
                                // A non-numeric id throws NumberFormatException out of this
                                // handler on the worker thread. Then isLoggedIn is not set and no
                                // delegate method is called.
                                playerID = Integer.valueOf(lineSplitted[1]);
                            }
                            if(lineSplitted[0].equals("nickname"))
                            {
                                if(lineSplitted.length >= 2)
                                    registerPlayerAlias(lineSplitted[1]);
                                else
                                    registerPlayerAlias(" ");
                            }
                            if(lineSplitted[0].equals("session_token"))
                            {
                                registerSessionToken(lineSplitted[1]);
                            }
                        }

                        // The flag must be set before updateRegId runs, because updateRegId checks
                        // it before it sends the push id.
                        isLoggedIn = true;
                        updateRegId();
                        // Runs on the request's worker thread, not on the UI thread.
                        delegate.loggedIn();
                    }
                    else
                    {
                           delegate.loginError();
                    }
                }
            });
        }
    }

    /**
     * Sends the push id with the login credentials. It is reached both from a successful login and
     * from registerPUSHRegID, so whichever arrives second triggers the send. Each time it sends,
     * it also asks Multiplayer to load its two leaderboards.
     */
    private void updateRegId()
    {
        if(isLoggedIn && playerID != 0 && regId != null)
        {
            HashMap<String, String> params = new HashMap<String, String>()
            {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("gcmid", regId);
                }
            };

            // The handler is null, so the reply is ignored and a failure goes unnoticed.
            sendPostRequestWithOperation("register_gcmid", params, null);

            Multiplayer.sharedMultiplayer().loadLeaderboardWind();
            Multiplayer.sharedMultiplayer().loadLeaderboardGames();
        }
    }

    // public

    public void addLoginInformationGamecenterID(String gamecenterID)
    {
        // Stores the id and then tries to log in, but tryLogin depends only on the UDID, so this
        // alone starts no login.
        preparedGamecenterID = gamecenterID;
        isGamecenterIDPrepared = true;

        tryLogin();
    }

    public void addLoginInformationUDID(String udid)
    {
        // Supplying the UDID is what allows tryLogin to send the login request. The reply is
        // handled later on a worker thread.
        preparedUDID = udid;
        isUDIDPrepared = true;

        tryLogin();
    }

    public boolean canAddOpponentAsAFriend()
    {
        return canAddOpponentAsFriend;
    }

    /**
     * Two server round trips. First the word filter must return the name unchanged; only then is
     * "change_local_player_alias" sent. The TextView is reset to the stored alias on a duplicate,
     * or set to the new one on success. Both replies are handled on worker threads, so the text
     * update is posted to the view's own thread.
     */
    public void changeLocalPlayerName(final String newName, final TextView tv)
    {
        getOnlineDataFromBadWordsFilter(newName, new CompletitonHandler() {
            public void onPostRequestComplete(String resultString) {
                String name = "";
                if(resultString.length() > 0)
                {
                    // The regex "!\\+-" matches the literal marker "!+-". A filter reply
                    // "x!+-Bob\n" splits to ["x", "Bob\n"], and cutting the last character gives
                    // "Bob".
                    String[] splittedString = resultString.split("!\\+-");

                    if(splittedString.length > 1)
                        name = splittedString[1].substring(0, splittedString[1].length()-1);
                }

                Activity activity;
                if(isWebViewShowed)
                    activity = WebViewTestActivity.instance;
                else
                    activity = OverkillActivity.instance;

                // A reply without the marker leaves name as "", which rejects any non-empty
                // nickname. An empty newName compares equal to "" and goes on to the server.
                if (!name.equalsIgnoreCase(newName)) {
                    UIAlertView.initWithTitle(activity, "NICKNAME", "Nickname is unacceptable!", null, "OK").show();
                } else {

                    HashMap<String, String> params = new HashMap<String, String>() {
                        {
                            put("id", String.valueOf(playerID));
                            put("session_token", sessionToken);
                            put("nickname", newName);
                        }
                    };


                    sendPostRequestWithOperation("change_local_player_alias", params, new CompletitonHandler() {
                        public void onPostRequestComplete(String resultString) {
                            // Newlines are removed so that a reply of "1062\n" matches the literal
                            // below. An empty reply from a failed request shows no alert.
                            String finalString = resultString.replace("\n", "");

                            if (finalString.length() > 0) {
                                // The reply "1062" is handled as a taken nickname. The view is set
                                // back to the stored alias, because the local alias has not
                                // changed yet.
                                if (finalString.equals("1062")) {
                                    tv.post(new Runnable() {
                                        public void run() {
                                            tv.setText(playerAlias);
                                        }
                                    });
                                    Activity activity;
                                    if (isWebViewShowed)
                                        activity = WebViewTestActivity.instance;
                                    else
                                        activity = OverkillActivity.instance;
                                    UIAlertView.initWithTitle(activity, "NICKNAME", "Nickname already exists!", null, "OK").show();
                                } else {
                                    // The local alias is changed only after the server accepts the
                                    // name, so a rejected name never replaces the stored one.
                                    registerPlayerAlias(newName);
                                    tv.post(new Runnable() {
                                        public void run() {
                                            tv.setText(playerAlias);
                                        }
                                    });
                                    Activity activity;
                                    if (isWebViewShowed)
                                        activity = WebViewTestActivity.instance;
                                    else
                                        activity = OverkillActivity.instance;
                                    UIAlertView.initWithTitle(activity, "NICKNAME", "Nickname changed!", null, "OK").show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The answer arrives later and lands in canAddOpponentAsFriend, so reading
     * canAddOpponentAsAFriend right after this call still returns the previous value. Any reply
     * other than the exact status line, including "" from a failed request, stores false.
     */
    public void checkIfCanAddOpponentAsFriend(int opponentId)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("opponent_id", String.valueOf(opponentId));
            }
        };

        sendPostRequestWithOperation("can_add_opponent_as_a_friend", params, new CompletitonHandler() {
            @Override
            public void onPostRequestComplete(String resultString) {
                String[] splittedString = resultString.split("\n");

                if(splittedString[0].equalsIgnoreCase("OK: can add opponent as a friend"))
                {
                    canAddOpponentAsFriend = true;
                }
                else
                {
                    canAddOpponentAsFriend = false;
                }
            }
        });
    }

    /**
     * Needs a logged-in player. Without one, onError is called at once on the caller's thread.
     * Otherwise onLeaderboardsLoaded or onError comes later on the worker thread, after
     * "json_leaderboards" returns.
     */
    public void downloadLeaderboardData(final int tier, final WebViewLoadHandler handler)
    {
        if(isLoggedIn && playerID != 0)
        {
            HashMap<String, String> params = new HashMap<String, String>()
            {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("tier", String.valueOf(tier));

                    // Maps the tier to the leaderboard id the server expects: tier 3 gives 3, tier
                    // 2 gives 1, and any other tier, for example 1, gives 0.
                    int leaderboardId = 0;

                    if(tier == 3)
                        leaderboardId = 3;
                    else if(tier == 2)
                        leaderboardId = 1;

                    put("leaderboard_id", String.valueOf(leaderboardId));
                }
            };

            sendPostRequestWithOperation("json_leaderboards", params, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    try {
                        // sendPostRequestWithOperation never passes null. An empty reply from a
                        // failed request makes the JSONObject constructor throw JSONException,
                        // which ends up in onError.
                        if (resultString != null) {
                            JSONObject json = new JSONObject(resultString);

                            LeaderboardData leaderboardData = new LeaderboardData();

                            // The "global" object holds rows keyed "1" to "10" and an optional
                            // extra row under "a", which is added last. The list therefore holds
                            // at most 11 items, and rows missing any of the four required fields
                            // are dropped without notice.
                            if (json.has("global")) {
                                JSONObject globalLeaderboard = json.getJSONObject("global");

                                // Only the keys "1" through "10" are read, so a key such as "11"
                                // is ignored, and gaps in the numbering are skipped.
                                for (int i = 0; i < 10; i++) {
                                    if (globalLeaderboard.has(String.valueOf(i + 1))) {
                                        JSONObject item = globalLeaderboard.getJSONObject(String.valueOf(i + 1));

                                        LeaderboardItem leaderboardItem = new LeaderboardItem();

                                        if (item.has("nickname") && item.has("you") && item.has("score") && item.has("id_platform")) {
                                            String nickname = item.getString("nickname");
                                            boolean you = item.getBoolean("you");
                                            String score = item.getString("score");
                                            String id_platform = item.getString("id_platform");

                                            if(item.has("rank"))
                                            {
                                                String rank = item.getString("rank");

                                                // getString gives the text "null" for a JSON null,
                                                // which is shown as "NVA". If "rank" is absent, the
                                                // item keeps its default empty rank.
                                                if(rank.equals("null"))
                                                    rank = "NVA";

                                                leaderboardItem.rank = rank;
                                            }

                                            if(nickname.equals("null"))
                                                nickname = "";
                                            // A null platform becomes 0 so that the
                                            // Integer.valueOf below can parse it.
                                            if(id_platform.equals("null"))
                                                id_platform = "0";

                                            leaderboardItem.nickname = nickname;
                                            leaderboardItem.you = you;
                                            leaderboardItem.score = score;
                                            // A non-numeric id_platform throws
                                            // NumberFormatException. It is not a JSONException, so
                                            // it escapes this handler and neither
                                            // onLeaderboardsLoaded nor onError is called.
                                            leaderboardItem.id_platform = Integer.valueOf(id_platform);
                                            // Top-ten rows get false; only the row read from key
                                            // "a" gets true.
                                            leaderboardItem.added = false;

                                            leaderboardData.global.add(leaderboardItem);
                                        }
                                    } else {
                                        continue;
                                    }

                                }

                                if (globalLeaderboard.has("a")) {
                                    JSONObject item = globalLeaderboard.getJSONObject("a");

                                    LeaderboardItem leaderboardItem = new LeaderboardItem();

                                    if (item.has("nickname") && item.has("you") && item.has("score") && item.has("id_platform")) {
                                        String nickname = item.getString("nickname");
                                        boolean you = item.getBoolean("you");
                                        String score = item.getString("score");
                                        String id_platform = item.getString("id_platform");

                                        if(item.has("rank"))
                                        {
                                            String rank = item.getString("rank");

                                            if(rank.equals("null"))
                                                rank = "NVA";

                                            leaderboardItem.rank = rank;
                                        }

                                        if(nickname.equals("null"))
                                            nickname = "";
                                        if(id_platform.equals("null"))
                                            id_platform = "0";

                                        leaderboardItem.nickname = nickname;
                                        leaderboardItem.you = you;
                                        leaderboardItem.score = score;
                                        leaderboardItem.id_platform = Integer.valueOf(id_platform);
                                        // Marks the row from key "a", which is appended after the
                                        // numbered rows.
                                        leaderboardItem.added = true;

                                        leaderboardData.global.add(leaderboardItem);
                                    }
                                }
                            }

                            // Same layout as "global", except that friend rows also require "rank"
                            // before they are accepted, so the has("rank") test inside always
                            // passes.
                            if (json.has("friends")) {
                                JSONObject friendsLeaderboard = json.getJSONObject("friends");

                                for (int i = 0; i < 10; i++) {
                                    if (friendsLeaderboard.has(String.valueOf(i + 1))) {
                                        JSONObject item = friendsLeaderboard.getJSONObject(String.valueOf(i + 1));

                                        LeaderboardItem leaderboardItem = new LeaderboardItem();

                                        if (item.has("nickname") && item.has("you") && item.has("score") && item.has("id_platform") && item.has("rank")) {
                                            String nickname = item.getString("nickname");
                                            boolean you = item.getBoolean("you");
                                            String score = item.getString("score");
                                            String id_platform = item.getString("id_platform");

                                            if(item.has("rank"))
                                            {
                                                String rank = item.getString("rank");

                                                if(rank.equals("null"))
                                                    rank = "NVA";

                                                leaderboardItem.rank = rank;
                                            }

                                            if(nickname.equals("null"))
                                                nickname = "";
                                            if(id_platform.equals("null"))
                                                id_platform = "0";

                                            leaderboardItem.nickname = nickname;
                                            leaderboardItem.you = you;
                                            leaderboardItem.score = score;
                                            leaderboardItem.id_platform = Integer.valueOf(id_platform);
                                            leaderboardItem.added = false;

                                            leaderboardData.friend.add(leaderboardItem);
                                        }
                                    } else {
                                        continue;
                                    }

                                }

                                if (friendsLeaderboard.has("a")) {
                                    JSONObject item = friendsLeaderboard.getJSONObject("a");

                                    LeaderboardItem leaderboardItem = new LeaderboardItem();

                                    if (item.has("nickname") && item.has("you") && item.has("score") && item.has("id_platform") && item.has("rank")) {
                                        String nickname = item.getString("nickname");
                                        boolean you = item.getBoolean("you");
                                        String score = item.getString("score");
                                        String id_platform = item.getString("id_platform");

                                        if(item.has("rank"))
                                        {
                                            String rank = item.getString("rank");

                                            if(rank.equals("null"))
                                                rank = "NVA";

                                            leaderboardItem.rank = rank;
                                        }

                                        if(nickname.equals("null"))
                                            nickname = "";
                                        if(id_platform.equals("null"))
                                            id_platform = "0";

                                        leaderboardItem.nickname = nickname;
                                        leaderboardItem.you = you;
                                        leaderboardItem.score = score;
                                        leaderboardItem.id_platform = Integer.valueOf(id_platform);
                                        leaderboardItem.added = true;

                                        leaderboardData.friend.add(leaderboardItem);
                                    }
                                }
                            }

                            // Called even when neither "global" nor "friends" is present, in which
                            // case both lists are empty.
                            handler.onLeaderboardsLoaded(leaderboardData);
                        }
                    } catch (JSONException e) {
                        handler.onError();
                        e.printStackTrace();
                    }
                }
            });
        }
        else
            handler.onError();
    }

    /**
     * Needs a logged-in player, as the leaderboard download does. It posts "json_lobby" and turns
     * the reply into LobbyData, or calls onError on a JSON failure or at once when there is no
     * login.
     */
    public void downloadLobbyData(final int tier, final WebViewLoadHandler handler)
    {
        if(isLoggedIn && playerID != 0)
        {
            HashMap<String, String> params = new HashMap<String, String>()
            {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("tier", String.valueOf(tier));

                    // Same tier mapping as the leaderboard request: 3 gives 3, 2 gives 1, anything
                    // else gives 0.
                    int leaderboardId = 0;

                    if(tier == 3)
                        leaderboardId = 3;
                    else if(tier == 2)
                        leaderboardId = 1;

                    put ("tier", String.valueOf(tier));
                    put("leaderboard_id", String.valueOf(leaderboardId));
                }
            };

            sendPostRequestWithOperation("json_lobby", params, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    try {
                        if(resultString != null) {
                            JSONObject json = new JSONObject(resultString);

                            LobbyData lobbyData = new LobbyData();

                            if(json.has("player")) {
                                JSONObject player = json.getJSONObject("player");

                                String global_rank = "";
                                String friends_rank = "";
                                String name = "";

                                // Missing player fields keep "", so a reply without "player"
                                // yields empty rank and name strings.
                                if(player.has("global_rank"))
                                    global_rank = player.getString("global_rank");
                                if(player.has("friends_rank"))
                                    friends_rank = player.getString("friends_rank");
                                if(player.has("name"))
                                    name = player.getString("name");

                                lobbyData.name = name;
                                lobbyData.global_rank = global_rank;
                                lobbyData.friends_rank = friends_rank;
                            }

                            // The four arrays ("friends", "i_rejected", "i_m_waiting_for",
                            // "waiting_for_me") are parsed the same way into their lists. An entry
                            // lacking id, nickname or id_platform is skipped. A non-numeric
                            // id_platform makes getInt throw JSONException, which fails the whole
                            // load through onError.
                            if(json.has("friends")) {
                                JSONArray friends = json.getJSONArray("friends");

                                int friendsLength = friends.length();

                                for(int i = 0; i < friendsLength; i++)
                                {
                                    JSONObject item = friends.getJSONObject(i);

                                    if(item.has("id") && item.has("nickname") && item.has("id_platform"))
                                    {
                                        FriendData friendData = new FriendData();

                                        friendData.id = item.getString("id");
                                        friendData.nickname = item.getString("nickname");
                                        friendData.id_platform = item.getInt("id_platform");

                                        lobbyData.friends.add(friendData);
                                    }
                                }
                            }

                            if(json.has("i_rejected")) {
                                JSONArray rejected = json.getJSONArray("i_rejected");

                                int rejectedLength = rejected.length();

                                for(int i = 0; i < rejectedLength; i++)
                                {
                                    JSONObject item = rejected.getJSONObject(i);

                                    if(item.has("id") && item.has("nickname") && item.has("id_platform"))
                                    {
                                        FriendData friendData = new FriendData();

                                        friendData.id = item.getString("id");
                                        friendData.nickname = item.getString("nickname");
                                        friendData.id_platform = item.getInt("id_platform");

                                        lobbyData.i_rejected.add(friendData);
                                    }
                                }
                            }

                            if(json.has("i_m_waiting_for")) {
                                JSONArray waitingPlayers = json.getJSONArray("i_m_waiting_for");

                                int waitingLength = waitingPlayers.length();

                                for(int i = 0; i < waitingLength; i++)
                                {
                                    JSONObject item = waitingPlayers.getJSONObject(i);

                                    if(item.has("id") && item.has("nickname") && item.has("id_platform"))
                                    {
                                        FriendData friendData = new FriendData();

                                        friendData.id = item.getString("id");
                                        friendData.nickname = item.getString("nickname");
                                        friendData.id_platform = item.getInt("id_platform");

                                        lobbyData.i_m_waiting_for.add(friendData);
                                    }
                                }
                            }

                            if(json.has("waiting_for_me")) {
                                JSONArray waitingForMe = json.getJSONArray("waiting_for_me");

                                int waitingForMeLength = waitingForMe.length();

                                for(int i = 0; i < waitingForMeLength; i++)
                                {
                                    JSONObject item = waitingForMe.getJSONObject(i);

                                    if(item.has("id") && item.has("nickname") && item.has("id_platform"))
                                    {
                                        FriendData friendData = new FriendData();

                                        friendData.id = item.getString("id");
                                        friendData.nickname = item.getString("nickname");
                                        friendData.id_platform = item.getInt("id_platform");

                                        lobbyData.waiting_for_me.add(friendData);
                                    }
                                }
                            }

                            // Delivered on the worker thread; lists whose key was missing stay
                            // empty.
                            handler.onLobbyLoaded(lobbyData);
                        }
                    } catch (JSONException e) {
                        handler.onError();
                        e.printStackTrace();
                    }
                }
            });
        }
        else
            handler.onError();
    }

    /**
     * Sends the typed text as "search_text" and returns each match as a FriendData in
     * SearchData.results. It follows the same login check and error path as the other JSON
     * downloads.
     */
    public void downloadSearchResult(String searchedText, final WebViewLoadHandler handler)
    {
        if(isLoggedIn && playerID != 0)
        {
            // Copied into a final local so the anonymous map initializer below can read it.
            final String searchString = searchedText;

            HashMap<String, String> params = new HashMap<String, String>()
            {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("search_text", searchString);
                }
            };

            sendPostRequestWithOperation("json_friends_search", params, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    try {
                        if(resultString != null) {
                            JSONObject json = new JSONObject(resultString);

                            SearchData searchData = new SearchData();

                            if(json.has("searchresult")) {
                                JSONArray result = json.getJSONArray("searchresult");

                                int resultLength = result.length();

                                for(int i = 0; i < resultLength; i++)
                                {
                                    JSONObject item = result.getJSONObject(i);

                                    if(item.has("id") && item.has("nickname") && item.has("id_platform"))
                                    {
                                        FriendData friendData = new FriendData();

                                        friendData.id = item.getString("id");
                                        friendData.nickname = item.getString("nickname");
                                        friendData.id_platform = item.getInt("id_platform");

                                        searchData.results.add(friendData);
                                    }
                                }
                            }

                            handler.onSearchTextLoaded(searchData);
                        }
                    } catch (JSONException e) {
                        handler.onError();
                        e.printStackTrace();
                    }
                }
            });
        }
        else
            handler.onError();
    }

    /**
     * Not guarded by a login check. The callback runs only if the reply starts with the expected
     * status line; on any other reply, including "" from a failed request, it is never called.
     */
    public void getMatchmakingTimesWithBlock(final MultiplayerTimesHandler multiplayerTimesHandler)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
            }
        };

        sendPostRequestWithOperation("get_matchmaking_times", params, new CompletitonHandler() {
            @Override
            public void onPostRequestComplete(String resultString) {
                float timeForTier1 = 0.f;
                float timeForTier2 = 0.f;
                float timeForTier3 = 0.f;

                // Example: "OK: listing matchmaking times\n1: 12.5\n2: 30\n" gives block(12.5, 30,
                // 0). A tier with no line keeps 0, and the loop starts at 1 to skip the status
                // line.
                String[] splittedString = resultString.split("\n");

                if(splittedString.length > 0 && splittedString[0].equalsIgnoreCase("OK: listing matchmaking times"))
                {
                    for(int i = 1; i < splittedString.length; i++)
                    {
                        String[] lineSplitted = splittedString[i].split(": ");
                        if(lineSplitted[0].equals("1"))
                        {
                            timeForTier1 = Float.valueOf(lineSplitted[1]);
                        }
                        if(lineSplitted[0].equals("2"))
                        {
                            timeForTier2 = Float.valueOf(lineSplitted[1]);
                        }
                        if(lineSplitted[0].equals("3"))
                        {
                            timeForTier3 = Float.valueOf(lineSplitted[1]);
                        }
                    }

                    multiplayerTimesHandler.block(timeForTier1, timeForTier2, timeForTier3);
                }
            }
        });
    }

    public String getPlayerAlias()
    {

        return playerAlias;
    }

    /**
     * Sends the friend request only if the last check allowed it, and clears the flag either way,
     * so a second invite needs a new checkIfCanAddOpponentAsFriend.
     */
    public void inviteOpponentAsAFriend(int opponentId)
    {
        if(canAddOpponentAsFriend)
        {
            requestFriendship(opponentId);
        }

        canAddOpponentAsFriend = false;
    }

    public boolean isRandomMatch()
    {
        return _isRandomMatch;
    }

    /**
     * Returns without calling the handler when there is no player or when leaderboardId is 0, so
     * the caller may never get a result.
     */
    public void loadScoreForLeaderboard(int leaderboardId, final CompletitionIntResultHandler intResultHandler)
    {
        if(!(playerID != 0 && leaderboardId != 0))
            return;

        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("leaderboard_id", String.valueOf(leaderboardId));
            }
        };

        sendPostRequestWithOperation("load_score", params, new CompletitonHandler() {
            @Override
            public void onPostRequestComplete(String resultString) {
                // -1 reaches the handler when the status is not "OK: score found" or when the
                // reply has no "score" line, for example after a failed request.
                int scoreValue = -1;

                String[] splittedString = resultString.split("\n");

                if(splittedString[0].equalsIgnoreCase("OK: score found"))
                {
                    for(int i = 0; i < splittedString.length; i++)
                    {
                        String[] lineSplitted = splittedString[i].split(": ");
                        if(lineSplitted[0].equals("score"))
                        {
                            scoreValue = Integer.valueOf(lineSplitted[1]);
                        }
                    }
                }

                intResultHandler.onResult(scoreValue);
            }
        });
    }

    /**
     * The four log methods post to "log_match" and differ only in "type" and in whether "player2"
     * is sent; the random request has no opponent yet. Replies are ignored.
     */
    public void logInviteMatchRequestWithPlayerID(int opponentId, int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("player1", String.valueOf(playerID));
                put("player2", String.valueOf(opponentId));
                put("type", String.valueOf("invite_request"));
            }
        };

        sendPostRequestWithOperation("log_match", params, null);
    }

    public void logInviteMatchWithPlayerID(int opponentId, int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("player1", String.valueOf(playerID));
                put("player2", String.valueOf(opponentId));
                put("type", String.valueOf("invite"));
            }
        };

        sendPostRequestWithOperation("log_match", params, null);
    }

    public void logRandomMatchRequestWithTier(int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("player1", String.valueOf(playerID));
                put("type", String.valueOf("random_request"));
            }
        };

        sendPostRequestWithOperation("log_match", params, null);
    }

    public void logRandomMatchWithPlayerID(int opponentId, int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("player1", String.valueOf(playerID));
                put("player2", String.valueOf(opponentId));
                put("type", String.valueOf("random"));
            }
        };

        sendPostRequestWithOperation("log_match", params, null);
    }

    /**
     * Posts "log_victory" with this player as winner and the opponent as loser. The "type" field
     * carries the same text as logInviteMatchRequestWithPlayerID, and the reply is ignored.
     */
    public void logVictoryAgainstPlayerID(int opponentId, int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("winner", String.valueOf(playerID));
                put("loser", String.valueOf(opponentId));
                put("type", String.valueOf("invite_request"));
            }
        };

        sendPostRequestWithOperation("log_victory", params, null);
    }

    /**
     * Clears the session fields and the push id. The delegate and the prepared-id flags are kept,
     * and loggedOut runs on the caller's thread if a delegate is set.
     */
    public void logout()
    {
        isLoggedIn = false;
        playerID = 0;
        playerAlias = null;
        sessionToken = null;
        regId = null;
        preparedUDID = null;
        preparedGamecenterID = null;

        if(delegate != null)
            delegate.loggedOut();
    }

    /**
     * Handles a push intent in one of three ways, depending on its extras: a match invitation
     * ("match_id"), a friend request ("friend_request_requester_id"), or a plain title and
     * message. intent.getExtras() must not be null, since it is dereferenced right away.
     */
    public void processIncomingNotification(final Intent intent, boolean webdialog, final boolean reloadLeaderboards)
    {
        pShouldSkopFirstScreen = true;
        canAddOpponentAsFriend = false;

        Activity activity;
        if(isWebViewShowed)
            activity = WebViewTestActivity.instance;
        else
            activity = OverkillActivity.instance;

        // The match id is checked first, so an intent carrying both a match id and a friend
        // request is handled as a match invitation.
        if(intent.getExtras().get("match_id") != null)
        {
            // Multiplayer decides whether the invitation can be accepted. onAccept closes the web
            // view, if it is shown, before the delegate is told, so the game view has focus.
            Multiplayer.sharedMultiplayer().acceptMultiplayerInvitationIfPossibleWithNotificationDictionary(intent, webdialog, reloadLeaderboards, new Multiplayer.CanAcceptHandler() {
                @Override
                public void onAccept() {
                    Object matchObject = intent.getExtras().get("match_id");

                    if(matchObject != null)
                    {
                        if(isWebViewShowed)
                        {
                            WebViewTestActivity.instance.finish();
                            isWebViewShowed = false;

                            OverkillActivity.instance.view.requestFocus();
                        }

                        String matchIdString = (String)matchObject;

                        // The id may arrive wrapped in quotes. They become spaces and are trimmed,
                        // so "\"17\"" gives "17" and then 17. Any other non-numeric text throws
                        // NumberFormatException.
                        matchIdString = matchIdString.replace('"', ' ');
                        matchIdString = matchIdString.trim();

                        int matchId = Integer.valueOf(matchIdString);

                        delegate.invitationReceivedWithMatchId(matchId);
                    }
                }
            });
        }
        else if(intent.getExtras().get("friend_request_requester_id") != null)
        {
            Object friendIdObject = intent.getExtras().get("friend_request_requester_id");

            // Only a String id is handled; an extra of another type is ignored and no dialog
            // appears.
            if(friendIdObject != null && friendIdObject instanceof String)
            {
                String friendIdString = (String)friendIdObject;

                friendIdString = friendIdString.replace('"', ' ');
                friendIdString = friendIdString.trim();

                final int requesterID = Integer.valueOf(friendIdString);

                String message = (String)intent.getExtras().get("message");
                if(message == null)
                    message = "";

                // In this dialog, index 0 sends "reject_friend" and index 1 sends
                // "confirm_friend". After either reply, the lobby page reloads only if the web
                // view is shown, exists and reports state 0.
                UIAlertView.initWithTitle(activity, "Friendship request", message, new UIAlertViewDelegate() {
                    @Override
                    public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {
                        switch (buttonIndex)
                        {
                            case 0:
                            {
                                // reject invitation

                                HashMap<String, String> params = new HashMap<String, String>()
                                {
                                    {
                                        put("id", String.valueOf(playerID));
                                        put("session_token", sessionToken);
                                        put("friend_id", String.valueOf(requesterID));
                                    }
                                };

                                sendPostRequestWithOperation("reject_friend", params, new CompletitonHandler() {
                                    @Override
                                    public void onPostRequestComplete(String resultString) {
                                        if (isWebViewShowed && WebViewTestActivity.instance != null && WebViewTestActivity.instance.getState() == 0)
                                            WebViewTestActivity.instance.reload();
                                    }
                                });
                            }
                            break;
                            case 1:
                            {
                                // accept invitation

                                HashMap<String, String> params = new HashMap<String, String>()
                                {
                                    {
                                        put("id", String.valueOf(playerID));
                                        put("session_token", sessionToken);
                                        put("friend_id", String.valueOf(requesterID));
                                    }
                                };

                                sendPostRequestWithOperation("confirm_friend", params, new CompletitonHandler() {
                                    @Override
                                    public void onPostRequestComplete(String resultString) {
                                        if (isWebViewShowed && WebViewTestActivity.instance != null && WebViewTestActivity.instance.getState() == 0)
                                            WebViewTestActivity.instance.reload();
                                    }
                                });
                            }
                            break;
                        }
                    }
                }, "Reject", "Accept").show();
            }
        }
        else // basic alert message
        {
            String title = (String)intent.getExtras().get("title");
            String message = intent.getExtras().getString("message");

            // The title falls back to "New message", so only a missing message stops the alert.
            // Nothing is shown at all when webdialog is false.
            if(title == null)
                title = "New message";

            if(title != null && message != null)
            {
                if(webdialog) // message dialog: title + message
                {
                    connectionErrorMessageWithTitle(title, message);

                    if (isWebViewShowed && WebViewTestActivity.instance != null && WebViewTestActivity.instance.getState() == 0)
                        WebViewTestActivity.instance.reload();
                }
            }
        }
    }

    /**
     * Stores the push id and sends it at once if a login is already present; otherwise tryLogin
     * sends it after login.
     */
    public void registerPUSHRegID(String regID)
    {
        regId = regID;

        updateRegId();
    }

    public void registerPlayerAlias(String alias)
    {
        playerAlias = alias;
    }

    /**
     * The time goes as String.valueOf(float), for example 12.5f becomes "12.5". There is no login
     * check and the reply is ignored.
     */
    public void reportMatchmakingTime(float time, int tier)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("tier", String.valueOf(tier));
                put("time", String.valueOf(time));
            }
        };

        sendPostRequestWithOperation("report_matchmaking_time", params, null);
    }

    /**
     * Sends nothing unless a player is logged in with a token and friendId is not 0. The reply
     * becomes the success or error alert.
     */
    public void requestFriendship(int friendId)
    {
        if(isLoggedIn && playerID != 0 && friendId != 0 && sessionToken != null)
        {
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("friend_id", String.valueOf(friendId));
                }
            };

            sendPostRequestWithOperation("request_friend", params, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    showFriendRequestDialogWithObject(resultString);
                }
            });
        }
    }

    /**
     * No login check here; with playerID 0 and a null token the request still goes out. The reply
     * is ignored.
     */
    public void saveScoreValue(int value, int leaderboardId)
    {
        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", sessionToken);
                put("leaderboard_id", String.valueOf(leaderboardId));
                put("score", String.valueOf(value));
            }
        };

        sendPostRequestWithOperation("save_score", params, null);
    }

    /**
     * An inviteId of 0 sends nothing. The token goes through String.valueOf, so a null token is
     * sent as the text "null", and makeFriends is sent as 1 or 0.
     */
    public void sendInvitationRequestWithInviteeId(int inviteId, int matchId, boolean makeFriends)
    {
        if(inviteId == 0)
            return;

        HashMap<String, String> params = new HashMap<String, String>()
        {
            {
                put("id", String.valueOf(playerID));
                put("session_token", String.valueOf(sessionToken));
                put("invite_id", String.valueOf(inviteId));
                put("match_id", String.valueOf(matchId));
                put("make_friends", String.valueOf(makeFriends ? 1 : 0));
            }
        };

        Log.d("WEBACCOUNT", "GCM MESSAGE SEND");

        sendPostRequestWithOperation("invite_player", params, new CompletitonHandler() {
            @Override
            public void onPostRequestComplete(String resultString) {
            }
        });
    }

    /**
     * Each call starts its own thread and its own DefaultHttpClient, so two requests may finish in
     * either order. Every map entry becomes a form field in the POST body, in the HashMap's
     * unspecified order, and the operation name is passed in the query string.
     */
    public void sendPostRequestWithOperation(final String operation, final HashMap<String, String> postParams, final CompletitonHandler onPostRequestCompleteHandler)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List cookies = new ArrayList();

                Iterator iterator = postParams.entrySet().iterator();

                while(iterator.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // The casts assume that every key and value is a String, which the
                    // HashMap<String, String> type guarantees.
                    cookies.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
                }

                StringBuilder requestStringBuilder = new StringBuilder();
                requestStringBuilder.append(MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).append("?operation=").append(operation);

                String postRequest = requestStringBuilder.toString();

                InputStream inputStream = null;

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost;
                    httpPost = new HttpPost(postRequest);
                    // Every game-server request carries this User-Agent header; the word-filter
                    // request does not set one.
                    httpPost.addHeader("User-Agent", "Overkill");
                    httpPost.setEntity(new UrlEncodedFormEntity(cookies));

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();

                    String resultOfDownload = convertInputStream(inputStream);

                    // The handler runs on this worker thread. If the request fails with an
                    // exception, the handler gets an empty reply, as from an empty body.
                    if(onPostRequestCompleteHandler != null)
                        onPostRequestCompleteHandler.onPostRequestComplete(resultOfDownload);

                } catch (UnsupportedEncodingException e) {

                    // UnsupportedEncodingException is a subclass of IOException, so this catch
                    // must stay before the IOException catch or the code would not compile.
                    e.printStackTrace();

                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                    if(onPostRequestCompleteHandler != null)
                        onPostRequestCompleteHandler.onPostRequestComplete("");

                } catch (IOException e) {

                    e.printStackTrace();
                    if(onPostRequestCompleteHandler != null)
                        onPostRequestCompleteHandler.onPostRequestComplete("");

                }
                finally
                {
                    // The response stream is closed whether the request succeeded or threw, once
                    // the handler has returned.
                    if(inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public void setDelegate(MultiplayerWebAccountDelegate newDelegate)
    {
        delegate = newDelegate;
    }

    /**
     * Read-and-clear. After one "match:cancel", the first call returns true and every later call
     * returns false until the next cancel.
     */
    public boolean shouldCancelMatch() {
        boolean result = shouldCancelMatch;

        shouldCancelMatch = false;

        return result;
    }

    public boolean shouldSkipFirstScreen()
    {
        return pShouldSkopFirstScreen;
    }

    /**
     * Opens the web-view activity over the main activity and passes the login credentials and the
     * selected tier as string extras. The flag is set after startActivity so that later alerts
     * target the web view.
     */
    public void showMatchmakingDialog()
    {
        canAddOpponentAsFriend = false;

        Intent intent = new Intent(OverkillActivity.instance, WebViewTestActivity.class);
        intent.putExtra("id", String.valueOf(playerID));
        intent.putExtra("session_token", sessionToken);
        intent.putExtra("tier", String.valueOf(Multiplayer.sharedMultiplayer().selectedTier));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        OverkillActivity.instance.startActivity(intent);

        isWebViewShowed = true;
    }

    /**
     * The message is split on ":" into an operation and an argument, for example "match:random" or
     * "requestfriendship:42". A message without a colon makes msgSplit[1] throw. The method
     * returns false for "match", "requestfriendship" and "acceptfriendship", and true for
     * "cancelrejection", "deletefriend" and any unknown operation.
     */
    public boolean webView(Activity activity, WebViewTestActivity webView, String message) {
        String[] msgSplit = message.split(":");

        String operation = msgSplit[0];
        String argument = msgSplit[1];

        // Each "match" argument ends the same way: the web view is finished, the flag is cleared
        // and the game view takes focus again.
        if(operation.equalsIgnoreCase("match"))
        {
            if(argument.equalsIgnoreCase("cancel"))
            {
                // cancel matchmaking

                shouldCancelMatch = true;
                if(Multiplayer_WeaponsShopView.instance != null) {
                    Multiplayer_WeaponsShopView.instance.cancelMatch();
                }
            }
            else if(argument.equalsIgnoreCase("random"))
            {
                // random opponent
                logRandomMatchRequestWithTier(Multiplayer.sharedMultiplayer().selectedTier);

                // The random-match flag is set before the delegate is called, so the delegate can
                // read isRandomMatch.
                _isRandomMatch = true;
                delegate.playRandom();
            }
            else
            {
                // argument is the id of the chosen player
                Log.d("WEBVIEW", "INVITE CLICKED");
                // Any other argument is parsed as the opponent id; a non-numeric argument throws
                // NumberFormatException before anything is logged.
                logInviteMatchRequestWithPlayerID(Integer.valueOf(argument), Multiplayer.sharedMultiplayer().selectedTier);

                _isRandomMatch = false;
                delegate.playWithPlayerWithId(Integer.valueOf(argument));
            }

            activity.finish();
            isWebViewShowed = false;

            OverkillActivity.instance.view.requestFocus();

            return false;
        }
        else if(operation.equalsIgnoreCase("requestfriendship"))
        {
            // The id goes to requestFriendship, which sends nothing when there is no login or the
            // id is 0.
            int friendId = Integer.valueOf(argument);

            requestFriendship(friendId);

            return false;
        }
        else if(operation.equalsIgnoreCase("acceptfriendship"))
        {
            final int newFriendID = Integer.valueOf(argument);

            // Here index 0 confirms and index 1 rejects, matching the "Accept", "Reject" labels.
            // This is the reverse of the dialog in processIncomingNotification.
            UIAlertView.initWithTitle(WebViewTestActivity.instance, "Friendship request", "Do you want to accept friendship?", new UIAlertViewDelegate() {
                @Override
                public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {
                    switch (buttonIndex)
                    {
                        case 0:
                        {
                            // accept invitation

                            HashMap<String, String> params = new HashMap<String, String>(){
                                {
                                    put("id", String.valueOf(playerID));
                                    put("session_token", sessionToken);
                                    put("friend_id", String.valueOf(newFriendID));
                                }
                            };

                            sendPostRequestWithOperation("confirm_friend", params, new CompletitonHandler() {
                                @Override
                                public void onPostRequestComplete(String resultString) {
                                    // The status is compared after the trailing newline is
                                    // removed. An empty reply from a failed request shows the
                                    // error alert, and the lobby reloads in both cases.
                                    if(resultString.length() > 0 && resultString.substring(0, resultString.length() - 1).equalsIgnoreCase("OK: friendship confirmed"))
                                    {
                                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Friendship confirmation sent", "You accepted your friend's request. You can now play Overkill together.", new UIAlertViewDelegate() {
                                            @Override
                                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {
                                            }
                                        }, "OK").show();
                                    }
                                    else
                                    {
                                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Cannot confirm friendship", "Friendship confirmation couldn't been sent. Try again later.", new UIAlertViewDelegate() {
                                            @Override
                                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {
                                            }
                                        }, "OK").show();
                                    }

                                    if(WebViewTestActivity.instance != null)
                                        WebViewTestActivity.instance.reload(); // reload lobby...
                                }
                            });
                        }
                        break;
                        case 1:
                        {
                            // reject invitation

                            HashMap<String, String> params = new HashMap<String, String>(){
                                {
                                    put("id", String.valueOf(playerID));
                                    put("session_token", sessionToken);
                                    put("friend_id", String.valueOf(newFriendID));
                                }
                            };

                            sendPostRequestWithOperation("reject_friend", params, new CompletitonHandler() {
                                @Override
                                public void onPostRequestComplete(String resultString) {
                                    if(WebViewTestActivity.instance != null)
                                        WebViewTestActivity.instance.reload(); // reload lobby...
                                }
                            });
                        }
                        break;
                    }
                }
            }, "Accept", "Reject").show();
            return false;
        }
        else if(operation.equalsIgnoreCase("cancelrejection"))
        {
            // A non-numeric argument throws before any request is sent. The alert afterwards
            // depends on the exact status "OK: friendship rejection cancelled".
            int rejectedFriendID = Integer.valueOf(argument);

            HashMap<String, String> params = new HashMap<String, String>()
            {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("friend_id", String.valueOf(rejectedFriendID));
                }
            };

            sendPostRequestWithOperation("cancel_friend_rejection", params, new CompletitonHandler() {
                @Override
                public void onPostRequestComplete(String resultString) {
                    if(resultString.length() > 0 && resultString.substring(0, resultString.length() - 1).equalsIgnoreCase("OK: friendship rejection cancelled"))
                    {
                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Friendship rejection cancelled", "You've cancelled friendship rejection. You can now accept Overkill friendship.", new UIAlertViewDelegate() {
                            @Override
                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

                            }
                        }, "OK").show();
                    }
                    else
                    {
                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Error", "Friendship rejection couldn't been cancelled. Try again later.", new UIAlertViewDelegate() {
                            @Override
                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

                            }
                        }, "OK").show();
                    }

                    if(WebViewTestActivity.instance != null)
                        WebViewTestActivity.instance.reload(); // reload lobby...
                }
            });
        }
        else if(operation.equalsIgnoreCase("deletefriend"))
        {
            int friendID = Integer.valueOf(argument);

            // The parameters are built before the dialog is shown and captured as final by its
            // listener, so the friend id is fixed when the message arrives.
            final HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("id", String.valueOf(playerID));
                    put("session_token", sessionToken);
                    put("friend_id", String.valueOf(friendID));
                }
            };

            UIAlertView.initWithTitle(WebViewTestActivity.instance, "Deleting friend", "Do you really want to remove friend from your friends list?", new UIAlertViewDelegate() {
                @Override
                public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {
                    switch (buttonIndex)
                    {
                        // Only index 1 ("YES") sends "delete_friend"; any other button just
                        // dismisses the dialog.
                        case 1:
                        {
                            sendPostRequestWithOperation("delete_friend", params, new CompletitonHandler() {
                                @Override
                                public void onPostRequestComplete(String resultString) {
                                    // Success requires the exact status "OK: friendship deleted"
                                    // once the newline is removed. Either way the lobby reloads if
                                    // the web view still exists.
                                    if(resultString.length() > 0 && resultString.substring(0, resultString.length() - 1).equalsIgnoreCase("OK: friendship deleted"))
                                    {
                                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Friendship rejected", "You've rejected friendship. Now you cannot invite each other into game.", new UIAlertViewDelegate() {
                                            @Override
                                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

                                            }
                                        }, "OK").show();
                                    }
                                    else
                                    {
                                        UIAlertView.initWithTitle(WebViewTestActivity.instance, "Error", "Friendship couldn't been cancelled. Try again later.", new UIAlertViewDelegate() {
                                            @Override
                                            public void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex) {

                                            }
                                        }, "OK").show();
                                    }

                                    if(WebViewTestActivity.instance != null)
                                        WebViewTestActivity.instance.reload(); // reload lobby...
                                }
                            });
                        }
                        break;
                    }
                }
            }, "NO", "YES").show();
        }

        return true;
    }

    /**
     * Private, so the only instance is the one created by sharedMultiplayerWebAccount.
     */
    private MultiplayerWebAccount() {

    }

    // entities

    public class FriendData
    {
        /**
         * The defaults remain only for fields the parser never sets. Parsed entries always
         * overwrite all three, because entries without them are skipped.
         */
        public String id = "";
        public String nickname = "";
        /**
         * -1 marks an unset platform; parsed values come from getInt.
         */
        public int id_platform = -1;
    }

    public class LeaderboardData
    {
        /**
         * Filled in reply order: up to ten numbered rows, then the optional "a" row at the end of
         * each list.
         */
        public List<LeaderboardItem> global = new ArrayList<LeaderboardItem>();
        public List<LeaderboardItem> friend = new ArrayList<LeaderboardItem>();
    }

    /**
     * One leaderboard row. Score and rank stay strings exactly as the server sent them, apart from
     * the replacements for "null".
     */
    public class LeaderboardItem
    {
        public String nickname = "";
        public boolean you = false;
        public String score = "";
        public int id_platform = -1;
        /**
         * "" when the reply has no rank, "NVA" when the rank is null.
         */
        public String rank = "";

        /**
         * True only for the row read from key "a", which comes after the numbered rows.
         */
        public boolean added = false;
    }

    /**
     * Non-static inner class, so instances need an outer account; only downloadLobbyData creates
     * them here.
     */
    public class LobbyData
    {
        /**
         * Kept as strings exactly as the server sent them, and "" when the "player" object lacks
         * the field.
         */
        public String global_rank = "";
        public String friends_rank = "";
        public String name = "";
        public List<FriendData> friends = new ArrayList<FriendData>();
        public List<FriendData> i_rejected = new ArrayList<FriendData>();
        public List<FriendData> i_m_waiting_for = new ArrayList<FriendData>();
        public List<FriendData> waiting_for_me = new ArrayList<FriendData>();
    }

    public class SearchData
    {
        /**
         * Holds only entries that had id, nickname and id_platform; it is empty when
         * "searchresult" is missing.
         */
        public List<FriendData> results = new ArrayList<FriendData>();
    }

    // protocols

    public interface CompletitionIntResultHandler
    {
        /**
         * Gets the parsed score, or -1 when no score line came back.
         */
        void onResult(int value);
    }

    public interface CompletitonHandler
    {
        /**
         * Gets the raw reply text, normally ending in "\n", or "" when the request failed, so
         * parsers must cope with an empty string.
         */
        void onPostRequestComplete(String resultString);
    }

    public interface MultiplayerTimesHandler
    {
        /**
         * Times in the order tier 1, 2, 3; a tier absent from the reply arrives as 0.
         */
        void block(float timeForTier1, float timeForTier2, float timeForTier3);
    }

    public interface MultiplayerWebAccountDelegate
    {
        /**
         * loginError and loggedIn are called from the login reply handler on a worker thread;
         * loggedOut runs on the thread that called logout.
         */
        public void loginError();
        public void loggedIn();
        public void loggedOut();

        /**
         * Both are called from webView after a "match" message. The web view is finished after the
         * call returns.
         */
        public void playRandom();
        public void playWithPlayerWithId(int playerId);

        /**
         * Called after Multiplayer accepts the invitation, with the quote-stripped match id from
         * the push extras.
         */
        public void invitationReceivedWithMatchId(int matchId);
    }

    public interface WebViewLoadHandler
    {
        /**
         * Called at once on the caller's thread when no player is logged in, or later on the
         * worker thread when the JSON reply cannot be parsed.
         */
        public void onError();
        public void onLeaderboardsLoaded(MultiplayerWebAccount.LeaderboardData leaderboardData);
        public void onLobbyLoaded(MultiplayerWebAccount.LobbyData lobbyData);
        public void onSearchTextLoaded(MultiplayerWebAccount.SearchData searchData);
    }
}

// Stands in for the game's web service (webservice.example/ws/?operation=<op>) and its nickname
// and chat bad-word filters (wordfilter.example and chat-filter.example, badWord.php): an HTTP
// server on 127.0.0.1 that keeps players, aliases, friends, friend requests and rejections,
// scores by leaderboard, matchmaking times, share codes and push ids in memory. The pushes it
// sends (match invitations, friend requests) wait by push id (takePushes) for the runner or a
// test to deliver them. Every reply carries the server's clock in its Date header. The runner and
// the tests act as the players of other devices through player and call.
package example.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class WebService implements HttpHandler {
	/** The port that the code's default URLs name. */
	public static final int PORT = 8480;

	private static final String[] BAD_WORDS = { "fuck", "shit", "bitch", "cunt", "asshole", "bastard", "dick" };

	private static class Player {
		int id;
		String udid;
		int platform;
		String nickname = "";
		String sessionToken;
		String gcmid;
		Set<Integer> friends = new HashSet<Integer>();
	}

	/**
	 * A player's id is its position in this list plus one; player(id) depends on that, and players
	 * are never removed.
	 */
	private final List<Player> players = new ArrayList<Player>();
	/** Friend requests by "requester:requested"; true once the requested player rejected it. */
	private final Map<String, Boolean> requests = new HashMap<String, Boolean>();
	/** Scores by leaderboard id, then player id. */
	private final Map<Integer, Map<Integer, Integer>> scores = new HashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, List<Float>> matchmakingTimes = new HashMap<Integer, List<Float>>();
	/** Share codes by device, and the devices that redeemed a code. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> redeemed = new HashSet<String>();
	/** The form of every log_match and log_victory, in order. */
	public final List<Map<String, String>> matches = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Pushes not yet delivered, by push id: each one the extras of a push intent. */
	private final Map<String, List<Map<String, String>>> pushes = new HashMap<String, List<Map<String, String>>>();

	private HttpServer server;

	public static WebService start(int port) throws IOException {
		WebService service = new WebService();
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service.server.createContext("/", service);
		service.server.start();
		return service;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}

	public void stop() {
		server.stop(0);
	}

	/** A player of another device, logged in with the nickname and push id: its id and session token. */
	public String[] player(String nickname, String gcmid) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("udid", nickname);
		form.put("id_platform", "1");
		// Reads login's reply by line, cutting the "id: " and "session_token: " prefixes by
		// length, so the reply's layout in login must stay as it is.
		String[] lines = answer("login", form).split("\n");
		String[] player = { lines[1].substring(4), lines[3].substring(15) };
		call(player, "change_local_player_alias", "nickname", nickname);
		call(player, "register_gcmid", "gcmid", gcmid);
		return player;
	}

	/** An operation for the player, with the other form fields as name, value, ... */
	public String call(String[] player, String operation, String... fields) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("id", player[0]);
		form.put("session_token", player[1]);
		for (int i = 0; i < fields.length; i += 2)
			form.put(fields[i], fields[i + 1]);
		return answer(operation, form);
	}

	/** Takes the pushes waiting for the push id, to deliver them as push intents. */
	public synchronized List<Map<String, String>> takePushes(String gcmid) {
		List<Map<String, String>> waiting = pushes.remove(gcmid);
		return waiting == null ? new ArrayList<Map<String, String>>() : waiting;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// The client sends its form in ISO-8859-1, the HTTP default, and reads the reply by bytes.
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.contains("="))
				form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "ISO-8859-1"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "ISO-8859-1"));
		}
		String query = exchange.getRequestURI().getQuery();
		String reply;
		if (exchange.getRequestURI().getPath().endsWith("badWord.php"))
			reply = filter(form.get("q"));
		else
			reply = answer(query == null ? "" : query.replace("operation=", ""), form);
		byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The text before "!+-" is the count of bad words found, the text after it the text with each one starred. */
	String filter(String text) {
		int found = 0;
		for (String word : BAD_WORDS) {
			int at;
			// Matching ignores case and works on substrings, so a bad word inside a longer word is
			// starred too: "Dickens" gives "1!+-****ens".
			while ((at = text.toLowerCase().indexOf(word)) >= 0) {
				text = text.substring(0, at) + "*".repeat(word.length()) + text.substring(at + word.length());
				found++;
			}
		}
		return found + "!+-" + text;
	}

	/** One operation of the web service, with the form the client posts; the reply as the client reads it. */
	public synchronized String answer(String operation, Map<String, String> form) {
		try {
			if (operation.equals("login"))
				return login(form.get("udid"), form.get("id_platform"));
			if (operation.equals("submit_code"))
				return submitCode(form.get("udid"), form.get("code"), form.get("mode"));
			Player me = player(form.get("id"));
			if (me == null || !me.sessionToken.equals(form.get("session_token")))
				return "ERROR: not logged in";
			return answer(operation, form, me);
		} catch (NumberFormatException | JSONException e) {
			return "ERROR: " + e.getMessage();
		}
	}

	private String answer(String operation, Map<String, String> form, Player me) throws JSONException {
		// The other player comes from friend_id, else invite_id, else opponent_id; when none names
		// a player, other is null and the two request keys match no stored request.
		Player other = player(form.containsKey("friend_id") ? form.get("friend_id") : form.containsKey("invite_id") ? form.get("invite_id") : form.get("opponent_id"));
		String fromOther = other == null ? "" : other.id + ":" + me.id;
		String toOther = other == null ? "" : me.id + ":" + other.id;
		switch (operation) {
		case "register_gcmid":
			me.gcmid = form.get("gcmid");
			return "OK: gcmid registered";
		case "change_local_player_alias":
			for (Player player : players) {
				if (player != me && player.nickname.equalsIgnoreCase(form.get("nickname")))
					return "1062";
			}
			me.nickname = form.get("nickname");
			return "OK: nickname changed";
		case "json_lobby":
			return lobby(me, Integer.parseInt(form.get("leaderboard_id")));
		case "json_leaderboards":
			int leaderboard = Integer.parseInt(form.get("leaderboard_id"));
			return new JSONObject().put("global", leaderboard(me, players, leaderboard)).put("friends", leaderboard(me, friendsAndMe(me), leaderboard)).toString();
		case "json_friends_search":
			JSONArray found = new JSONArray();
			for (Player player : players) {
				if (player != me && !player.nickname.isEmpty() && player.nickname.toLowerCase().contains(form.get("search_text").toLowerCase()))
					found.put(entry(player));
			}
			return new JSONObject().put("searchresult", found).toString();
		case "can_add_opponent_as_a_friend":
			if (other == null || other == me || me.friends.contains(other.id) || requests.containsKey(fromOther) || requests.containsKey(toOther))
				return "ERROR: cannot add opponent as a friend";
			return "OK: can add opponent as a friend";
		case "request_friend":
			if (other == null)
				return "ERROR: player not found";
			if (other == me || me.friends.contains(other.id) || requests.containsKey(fromOther) || requests.containsKey(toOther))
				return "ERROR: already friends or asked";
			requests.put(toOther, false);
			push(other, "friend_request_requester_id", String.valueOf(me.id), me.nickname + " wants to be your friend");
			return "OK: friend request sent";
		case "confirm_friend":
			// Removing the request makes the confirmation happen once; a second confirm_friend
			// finds no request and fails.
			if (requests.remove(fromOther) == null)
				return "ERROR: no friend request";
			me.friends.add(other.id);
			other.friends.add(me.id);
			return "OK: friendship confirmed";
		case "reject_friend":
			if (!requests.containsKey(fromOther))
				return "ERROR: no friend request";
			requests.put(fromOther, true);
			return "OK: friendship rejected";
		case "cancel_friend_rejection":
			if (!Boolean.TRUE.equals(requests.get(fromOther)))
				return "ERROR: no rejection";
			requests.put(fromOther, false);
			return "OK: friendship rejection cancelled";
		case "delete_friend":
			if (other == null || !me.friends.remove(other.id))
				return "ERROR: not friends";
			other.friends.remove(me.id);
			return "OK: friendship deleted";
		case "invite_player":
			if (other == null || other.gcmid == null)
				return "ERROR: player cannot be invited";
			if (form.get("make_friends").equals("1")) {
				me.friends.add(other.id);
				other.friends.add(me.id);
			}
			push(other, "match_id", form.get("match_id"), me.nickname + " invites you to a match");
			return "OK: invitation sent";
		case "save_score":
			scores.computeIfAbsent(Integer.parseInt(form.get("leaderboard_id")), k -> new HashMap<Integer, Integer>()).put(me.id, Integer.parseInt(form.get("score")));
			return "OK: score saved";
		case "load_score":
			Integer score = scores.getOrDefault(Integer.parseInt(form.get("leaderboard_id")), Collections.emptyMap()).get(me.id);
			return score == null ? "ERROR: no score" : "OK: score found\nscore: " + score;
		case "report_matchmaking_time":
			matchmakingTimes.computeIfAbsent(Integer.parseInt(form.get("tier")), k -> new ArrayList<Float>()).add(Float.parseFloat(form.get("time")));
			return "OK: matchmaking time reported";
		case "get_matchmaking_times":
			StringBuilder times = new StringBuilder("OK: listing matchmaking times");
			for (Map.Entry<Integer, List<Float>> tier : matchmakingTimes.entrySet()) {
				float sum = 0;
				for (float time : tier.getValue())
					sum += time;
				times.append("\n").append(tier.getKey()).append(": ").append(sum / tier.getValue().size());
			}
			return times.toString();
		case "log_match":
		case "log_victory":
			matches.add(form);
			return "OK: logged";
		default:
			return "ERROR: unknown operation";
		}
	}

	private String login(String udid, String platform) {
		Player found = null;
		for (Player player : players) {
			if (Objects.equals(player.udid, udid))
				found = player;
		}
		if (found == null) {
			found = new Player();
			found.id = players.size() + 1;
			found.udid = udid;
			players.add(found);
		}
		found.platform = Integer.parseInt(platform);
		// Every login issues a new token, so the token of an earlier login of the same device
		// stops working.
		found.sessionToken = UUID.randomUUID().toString();
		return "OK: player found\nid: " + found.id + "\nnickname: " + found.nickname + "\nsession_token: " + found.sessionToken;
	}

	/** Mode 1 registers the device's own share code; mode 0 redeems another device's code, once a device. */
	private String submitCode(String udid, String code, String mode) {
		if (mode.equals("1")) {
			codes.put(udid, code);
			return "OK: code registered";
		}
		if (!codes.containsValue(code) || code.equals(codes.get(udid)) || !redeemed.add(udid))
			return "ERROR: code cannot be used";
		return "OK: code accepted";
	}

	private Player player(String id) {
		int index = id == null ? 0 : Integer.parseInt(id);
		return index >= 1 && index <= players.size() ? players.get(index - 1) : null;
	}

	private List<Player> friendsAndMe(Player me) {
		List<Player> group = new ArrayList<Player>();
		for (Player player : players) {
			if (player == me || me.friends.contains(player.id))
				group.add(player);
		}
		return group;
	}

	/** The players of the group who have a score on the leaderboard, best first. */
	private List<Player> ranked(List<Player> group, int leaderboard) {
		final Map<Integer, Integer> board = scores.getOrDefault(leaderboard, Collections.<Integer, Integer>emptyMap());
		List<Player> ranked = new ArrayList<Player>();
		for (Player player : group) {
			if (board.containsKey(player.id))
				ranked.add(player);
		}
		// Sorting by the negated score puts the best first; equal scores keep the group's order,
		// because List.sort is stable.
		ranked.sort(Comparator.comparing((Player player) -> -board.get(player.id)));
		return ranked;
	}

	/** The top ten by rank ("1".."10"), and the player under "a" when not among them, with a null rank when unranked. */
	private JSONObject leaderboard(Player me, List<Player> group, int leaderboard) throws JSONException {
		List<Player> ranked = ranked(group, leaderboard);
		JSONObject list = new JSONObject();
		for (int i = 0; i < ranked.size() && i < 10; i++)
			list.put(String.valueOf(i + 1), entry(ranked.get(i)).put("you", ranked.get(i) == me).put("rank", i + 1).put("score", scores.get(leaderboard).get(ranked.get(i).id)));
		// The player appears a second time under "a" only when ranked below ten or unranked, with
		// a score of 0 when unranked.
		if (ranked.indexOf(me) < 0 || ranked.indexOf(me) >= 10)
			list.put("a", entry(me).put("you", true).put("rank", ranked.contains(me) ? ranked.indexOf(me) + 1 : JSONObject.NULL).put("score", ranked.contains(me) ? scores.get(leaderboard).get(me.id) : 0));
		return list;
	}

	private String lobby(Player me, int leaderboard) throws JSONException {
		List<Player> globalRanks = ranked(players, leaderboard);
		List<Player> friendRanks = ranked(friendsAndMe(me), leaderboard);
		JSONObject lobby = new JSONObject().put("player", new JSONObject().put("name", me.nickname)
				.put("global_rank", globalRanks.contains(me) ? String.valueOf(globalRanks.indexOf(me) + 1) : "-")
				.put("friends_rank", friendRanks.contains(me) ? String.valueOf(friendRanks.indexOf(me) + 1) : "-"));
		JSONArray friends = new JSONArray();
		JSONArray rejected = new JSONArray();
		JSONArray waitingFor = new JSONArray();
		JSONArray waitingForMe = new JSONArray();
		for (Player player : players) {
			if (me.friends.contains(player.id))
				friends.put(entry(player));
			// A request from this player gives a Boolean: true files the player under i_rejected,
			// false under waiting_for_me.
			Boolean toMe = requests.get(player.id + ":" + me.id);
			if (toMe != null)
				(toMe ? rejected : waitingForMe).put(entry(player));
			if (requests.containsKey(me.id + ":" + player.id))
				waitingFor.put(entry(player));
		}
		return lobby.put("friends", friends).put("i_rejected", rejected).put("i_m_waiting_for", waitingFor).put("waiting_for_me", waitingForMe).toString();
	}

	private JSONObject entry(Player player) throws JSONException {
		return new JSONObject().put("id", String.valueOf(player.id)).put("nickname", player.nickname).put("id_platform", player.platform);
	}

	private void push(Player to, String key, String value, String message) {
		if (to.gcmid == null)
			return;
		Map<String, String> extras = new HashMap<String, String>();
		extras.put(key, value);
		extras.put("message", message);
		// Pushes are only queued here; nothing is sent until takePushes removes them.
		pushes.computeIfAbsent(to.gcmid, k -> new ArrayList<Map<String, String>>()).add(extras);
	}
}

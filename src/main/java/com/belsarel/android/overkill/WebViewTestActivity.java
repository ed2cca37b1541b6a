/*
 * Runs the multiplayer lobby screens (a lobby with friend lists and ranks, a leaderboard, an
 * invite search form and search results) as native views inside one activity.
 * showStateWithTransition puts back the plain webview layout and then either builds the invite
 * form at once or asks MultiplayerWebAccount to download data. That data returns through the
 * WebViewLoadHandler callbacks, which build the matching view on the UI thread and set isLoaded.
 * The state field records the current screen, and onClick and onKeyUp read it to route back and
 * navigation presses. Row buttons send command strings such as "match:" plus an id to the
 * account's webView method, with this activity as the handler.
 */
package com.belsarel.android.overkill;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belsarel.android.Managers.EvsaVioManager;
import com.belsarel.android.overkill.Game.Multiplayer;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.FriendData;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.LeaderboardData;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.LeaderboardItem;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.LobbyData;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.SearchData;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount.WebViewLoadHandler;
import com.belsarel.android.overkill.Game.Multiplayer_WeaponsShopView;

import java.util.List;

public class WebViewTestActivity extends Activity implements OnClickListener, WebViewLoadHandler {

	/**
	 * Font asset loaded once in onCreate; every init method and adapter applies it to its text
	 * views, so the views must be built after onCreate.
	 */
	private static final String FONT = "PFStampsPro-Solid.ttf";
	/**
	 * Set by both the constructor and onCreate; LobbyLVAdapter uses it as the context for its
	 * header TextViews.
	 */
	public static WebViewTestActivity instance = null;
	/**
	 * Screen states: back from leaderboard or invite returns to main, back from search results
	 * returns to invite, and back from main closes the activity.
	 */
	public static final int STATE_MAIN = 0;
	public static final int STATE_LEADERBOARD = 1;
	public static final int STATE_INVITENEW = 2;
	public static final int STATE_SEARCHRESULT = 3;
	
	/**
	 * Static, so other classes can read it through isLoaded(); onCreate resets it to false and
	 * each screen sets it true once its view is installed.
	 */
	private static boolean isLoaded = false;
	private Typeface font = null;
	/**
	 * Starts at STATE_MAIN; showStateWithTransition assigns it only after it has started the new
	 * screen.
	 */
	private int state = 0;
	
	/**
	 * Reads the app's own signing signatures and kills the process as soon as one signature's char
	 * string lacks the fixed hex fragment. Any exception, such as a missing package entry, is only
	 * printed, and the activity keeps running.
	 */
	private void checkSignature(){
		final String str = "3082035130820239a003020102020445e69799300d06092a864886f70d0101";	
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			
			for (Signature signature : info.signatures) {
				String signatureCs = signature.toCharsString();
				if (! signatureCs.contains(str)) {
					Process.killProcess(Process.myPid());
					// KILL !!!
					return;
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Publishes the activity in the static field before onCreate runs, so it is already set during
	 * setup.
	 */
	public WebViewTestActivity ()
	{
		instance = this;
	}
	
	/**
	 * Closes without an exit animation; overridePendingTransition(0, 0) must follow finish() to
	 * take effect. It also clears the web view flag and cancels any pending match on the weapons
	 * shop view. The back button on main, the back key on main and onError all end here.
	 */
	private void endThisActivity()
	{
		this.finish();
		this.overridePendingTransition(0, 0);
		
		MultiplayerWebAccount.isWebViewShowed = false;
		
		if (Multiplayer_WeaponsShopView.instance != null)
			Multiplayer_WeaponsShopView.instance.cancelMatch ();
	}
	
	/**
	 * Keeps the search EditText in the search field so that onClick can read the query when
	 * imageButton1 is pressed; both buttons route to this activity's onClick.
	 */
	private View initInvite ()
	{
		View view = inflater.inflate(R.layout.play_invite, null, false);
		Button back = (Button)view.findViewById(R.id.back);
		back.setTypeface(font);
		
		ImageButton imb = (ImageButton)view.findViewById(R.id.imageButton1);
		
		TextView tv = (TextView)view.findViewById(R.id.textView1);
		tv.setTypeface(font);
		
		EditText et_search_text = (EditText)view.findViewById(R.id.editText1);
		et_search_text.setTypeface(font);
		et_search_text.clearFocus();
		search = et_search_text;
		
		back.setOnClickListener(this);
		imb.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Adapter over one of the two lists in LeaderboardData, chosen by the constructor flag: global
	 * when true, friend when false.
	 */
	private class LeaderboardLVAdapter extends BaseAdapter
	{
		
		List<LeaderboardItem> items = null;
		private LeaderboardData data = null;
		private LayoutInflater inf = null;
		private Context c = null;
		private boolean global = false;
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View view = inf.inflate(R.layout.play_globalitem, null, false);
			
			LeaderboardItem li = items.get(pos);
			
			TextView tv_pos = (TextView)view.findViewById(R.id.textView1);
			ImageView iv_platform = (ImageView)view.findViewById(R.id.imageView1);
			TextView tv_name = (TextView)view.findViewById(R.id.textView2);
			TextView tv_points = (TextView)view.findViewById(R.id.textView3);
			
			tv_pos.setTypeface(font);
			tv_name.setTypeface(font);
			tv_points.setTypeface(font);
			
			
			// Labels the row by list position (pos 0 shows "1."); when li.added is set the label
			// becomes the server rank instead, so an item at pos 10 with rank 57 shows "57."
			// rather than "11.".
			tv_pos.setText((pos + 1) + ".");
			
			// id_platform 1 selects the iOS icon; every other value shows the Android icon.
			if (li.id_platform == 1)
			{
				iv_platform.setImageResource(R.drawable.platform_ios);
			}
			else
			{
				iv_platform.setImageResource(R.drawable.platform_android);
			}
			
			tv_name.setText(li.nickname);
			tv_points.setText(li.score);
			
			
			// The local player's row is painted green; other rows keep the layout's colors.
			if (li.you)
			{
				tv_name.setTextColor(Color.GREEN);
				tv_points.setTextColor(Color.GREEN);
				tv_pos.setTextColor(Color.GREEN);
			}
			
			if (li.added)
				tv_pos.setText(li.rank + ".");
			
			return view;
		}

		/**
		 * items refers to data.global or data.friend as given, and getCount and getItem read from
		 * it on each call.
		 */
		private LeaderboardLVAdapter(Context c, LeaderboardData data, boolean global)
		{
			this.c = c;
			this.data = data;
			
			inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			if (global)
				items = data.global;
			else
				items = data.friend;
			this.global = global;
		}
	}
	
	/**
	 * Fills two lists from the same data: listView1 with the global ranking and listView2 with the
	 * friends ranking.
	 */
	private View initLeader (LeaderboardData data)
	{
		View view = inflater.inflate(R.layout.play_global, null, false);
		Button back = (Button)view.findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setTypeface(font);
		
		((TextView)view.findViewById(R.id.textView1)).setTypeface(font);
		((TextView)view.findViewById(R.id.textView2)).setTypeface(font);
		((TextView)view.findViewById(R.id.textView3)).setTypeface(font);
		
		ListView lv_leader = (ListView)view.findViewById(R.id.listView1);
		LeaderboardLVAdapter adapter = new LeaderboardLVAdapter(this, data, true);
		lv_leader.setAdapter(adapter);
		
		ListView lv_friends = (ListView)view.findViewById(R.id.listView2);
		LeaderboardLVAdapter adapter1 = new LeaderboardLVAdapter(this, data, false);
		lv_friends.setAdapter(adapter1);
		
		
		return view;
	}
	
	/**
	 * Shows entries two per row in four sections in this order: friends, then waiting_for_me
	 * (accept), then i_m_waiting_for (wait), then i_rejected. Each non-empty section after friends
	 * begins with one text header row, and the Final counters hold each section's row count,
	 * header included.
	 */
	private class LobbyLVAdapter extends BaseAdapter
	{
		private Context c = null;
		private LobbyData data = null;
		private LayoutInflater inf = null;
		
		int friendsfinal = 0;
		int rejectedFinal = 0;
		int waitFinal = 0;
		int acceptFinal = 0;
		
		private LobbyLVAdapter(Context c, LobbyData data)
		{
			this.c = c;
			this.data = data;
			inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			int friends = data.friends.size();
			int rejected = data.i_rejected.size();
			int waiting = data.i_m_waiting_for.size();
			int accept = data.waiting_for_me.size();
			
			
			// Friends take ceil(friends / 2) rows and have no header: 5 friends give 3 rows, 0
			// friends give none.
			friendsfinal = 0;
			if (friends % 2 ==  1)
			{
				friendsfinal = friends/2 + 1;
			}
			else
			{
				friendsfinal = friends/2;
			}
			// Same halving plus one header row, and 0 when the list is empty so the section
			// disappears: 3 rejected give 2 + 1 = 3 rows. The wait and accept counts below follow
			// the same rule.
			rejectedFinal = 0;
			if (rejected > 0)
			{
				if (rejected % 2 ==  1)
				{
					rejectedFinal = rejected/2 + 1;
				}
				else
				{
					rejectedFinal = rejected/2;
				}
				rejectedFinal ++;
			}
			waitFinal = 0;
			if (waiting > 0)
			{
				if (waiting % 2 ==  1)
				{
					waitFinal = waiting/2 + 1;
				}
				else
				{
					waitFinal = waiting/2;
				}
				waitFinal ++;
			}
			acceptFinal = 0;
			if (accept > 0)
			{
				if (accept % 2 ==  1)
				{
					acceptFinal = accept/2 + 1;
				}
				else
				{
					acceptFinal = accept/2;
				}
				acceptFinal ++;
			}
		}
		
		@Override
		public int getCount() {
			// Sum of the section row counts: 5 friends, 1 accept, 0 wait and 4 rejected give 3 + 2
			// + 0 + 3 = 8 rows.
			return  friendsfinal + rejectedFinal + waitFinal + acceptFinal;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each position is matched against the section ranges in display order, with the three
		 * headers checked last. The row layout has a left and a right slot, each with a platform
		 * icon, a name, a main button and a remove button.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inf.inflate(R.layout.play_mainline, null, false);
			
			ImageView iv_platform1 = (ImageView)view.findViewById(R.id.imageView1);
			TextView tv_name1 = (TextView)view.findViewById(R.id.textView1);
			Button btn_main1 = (Button)view.findViewById(R.id.button1);
			
			Button btn_remove1 = (Button)view.findViewById(R.id.button3);
			
			ImageView iv_platform2 = (ImageView)view.findViewById(R.id.imageView2);
			TextView tv_name2 = (TextView)view.findViewById(R.id.textView2);
			Button btn_main2 = (Button)view.findViewById(R.id.button2);
			Button btn_remove2 = (Button)view.findViewById(R.id.button4);
			
			
			tv_name1.setTypeface(font);
			btn_main1.setTypeface(font);
			tv_name2.setTypeface(font);
			btn_main2.setTypeface(font);
			btn_remove1.setTypeface(font);
			btn_remove2.setTypeface(font);
			
			btn_remove1.setText("X");
			btn_remove2.setText(Html.fromHtml("X"));
			
			// Remove buttons start hidden; only friend rows make them visible.
			btn_remove1.setVisibility(View.INVISIBLE);
			btn_remove2.setVisibility(View.INVISIBLE);
			
			if (position < friendsfinal)
			{
				// Row n shows friends 2n and 2n + 1: position 1 shows entries 2 and 3.
				final int counter = position * 2;

				final FriendData one = data.friends.get(counter);
				
				if (one.id_platform == 1)
				{
					iv_platform1.setImageResource(R.drawable.platform_ios);
				}
				else
				{
					iv_platform1.setImageResource(R.drawable.platform_android);
				}
				tv_name1.setText(one.nickname.toString());
				
				btn_main1.setText("Play");
				btn_main1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Asks the server for a match against this friend; the result returns
						// through this activity's handler callbacks.
						MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "match:" + one.id);
						Log.d("MATCH", one.id);
					}
				});
				
				btn_remove1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "deletefriend:" + one.id);
						Log.d("DELETE", one.id);
					}
				});
				
				btn_remove1.setVisibility(View.VISIBLE);
				

				
				// When the friend count is odd, the last row has no second entry, so the right
				// half of the row is hidden.
				if (data.friends.size() > counter+1)
				{
					final FriendData two = data.friends.get(counter+1);

					if (two.id_platform == 1)
					{
						iv_platform2.setImageResource(R.drawable.platform_ios);
					}
					else
					{
						iv_platform2.setImageResource(R.drawable.platform_android);
					}
					
					tv_name2.setText(two.nickname.toString());
					
					btn_main2.setText("Play");
					btn_main2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "match:" + two.id);
							Log.d("MATCH", two.id);
						}
					});
					
					btn_remove2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "deletefriend:" + two.id);
							Log.d("DELETE", two.id);
						}
					});
					
					btn_remove2.setVisibility(View.VISIBLE);
				}
				else
				{
					RelativeLayout right_part = (RelativeLayout)view.findViewById(R.id.right);
					right_part.setVisibility(View.INVISIBLE);
				}
				
			}
			//Who is waiting for your friendship confirmation
			else if (position == friendsfinal && acceptFinal > 0)
			{
				// Replaces the inflated row with a plain TextView header placed at position
				// friendsfinal, just before the accept rows.
				TextView tv = new TextView(WebViewTestActivity.instance);
				tv.setText("Who are waiting for your friendship confirmation:");
				tv.setTypeface(font);
				view = tv;
			}
			else if (acceptFinal > 0 && position > friendsfinal&& position < friendsfinal + acceptFinal)
			{
				// The -1 skips the header row: with friendsfinal 3, position 4 shows
				// waiting_for_me entries 0 and 1.
				int counter = (position - friendsfinal - 1) * 2;
				
				final FriendData one = data.waiting_for_me.get(counter);
				if (one.id_platform == 1)
				{
					iv_platform1.setImageResource(R.drawable.platform_ios);
				}
				else
				{
					iv_platform1.setImageResource(R.drawable.platform_android);
				}
				tv_name1.setText(one.nickname.toString());
				
				btn_main1.setText("Accept");
				btn_main1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends the accept command for the request shown in this slot.
						MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "acceptfriendship:" + one.id);
					}
				});
				

				
				if (data.waiting_for_me.size() > counter+1)
				{
					final FriendData two = data.waiting_for_me.get(counter+1);

					if (two.id_platform == 1)
					{
						iv_platform2.setImageResource(R.drawable.platform_ios);
					}
					else
					{
						iv_platform2.setImageResource(R.drawable.platform_android);
					}
					
					tv_name2.setText(two.nickname.toString());
					
					btn_main2.setText("Accept");
					btn_main2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "acceptfriendship:" + two.id);
						}
					});
				}
				else
				{
					RelativeLayout right_part = (RelativeLayout)view.findViewById(R.id.right);
					right_part.setVisibility(View.INVISIBLE);
				}
			}
			else if ( waitFinal > 0 && position > friendsfinal + acceptFinal && position < friendsfinal + acceptFinal + waitFinal)
			{
				// Offset past the friends and accept sections and this section's header, e.g.
				// friendsfinal 3 and acceptFinal 2 make position 6 show entries 0 and 1.
				int counter = (position - friendsfinal - acceptFinal - 1) * 2;
				
				final FriendData one = data.i_m_waiting_for.get(counter);
				if (one.id_platform == 1)
				{
					iv_platform1.setImageResource(R.drawable.platform_ios);
				}
				else
				{
					iv_platform1.setImageResource(R.drawable.platform_android);
				}
				tv_name1.setText(one.nickname.toString());
				
				btn_main1.setText("Wait");
				// Outgoing requests have no action: the button is darkened, disabled and given no
				// listener.
				btn_main1.setBackgroundColor(0xff646046);
				btn_main1.setEnabled(false);
				
				if (data.i_m_waiting_for.size() > counter+1)
				{
					final FriendData two = data.i_m_waiting_for.get(counter+1);

					if (two.id_platform == 1)
					{
						iv_platform2.setImageResource(R.drawable.platform_ios);
					}
					else
					{
						iv_platform2.setImageResource(R.drawable.platform_android);
					}
					
					tv_name2.setText(two.nickname.toString());
					
					btn_main2.setText("Wait");
					btn_main2.setBackgroundColor(0xff646046);
					btn_main2.setEnabled(false);
				}
				else
				{
					RelativeLayout right_part = (RelativeLayout)view.findViewById(R.id.right);
					right_part.setVisibility(View.INVISIBLE);
				}
			}
			else if (rejectedFinal > 0 && position > friendsfinal + acceptFinal + waitFinal && position < friendsfinal + acceptFinal + waitFinal + rejectedFinal)
			{
				// Offset past the three earlier sections and the rejected header, then two entries
				// per row as above.
				int counter = (position - friendsfinal - acceptFinal - waitFinal - 1) * 2;
				
				final FriendData one = data.i_rejected.get(counter);
				
				if (one.id_platform == 1)
				{
					iv_platform1.setImageResource(R.drawable.platform_ios);
				}
				else
				{
					iv_platform1.setImageResource(R.drawable.platform_android);
				}
				tv_name1.setText(one.nickname.toString());
				
				btn_main1.setText("Cancel");
				btn_main1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends the command that cancels the rejection of this player.
						MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "cancelrejection:" + one.id);
					}
				});
				

				
				if (data.i_rejected.size() > counter+1)
				{
					final FriendData two = data.i_rejected.get(counter+1);

					if (two.id_platform == 1)
					{
						iv_platform2.setImageResource(R.drawable.platform_ios);
					}
					else
					{
						iv_platform2.setImageResource(R.drawable.platform_android);
					}
					
					tv_name2.setText(two.nickname.toString());
					
					btn_main2.setText("Cancel");
					btn_main2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "cancelrejection:" + two.id);
						}
					});
					
				}
				else
				{
					RelativeLayout right_part = (RelativeLayout)view.findViewById(R.id.right);
					right_part.setVisibility(View.INVISIBLE);
				}
			}
			else if (position == friendsfinal + acceptFinal && waitFinal>0)
			{
				TextView tv = new TextView(WebViewTestActivity.instance);
				tv.setText("Who are you waiting for confirmation:");
				tv.setTypeface(font);
				view = tv;
			}
			else if (position == friendsfinal + waitFinal + acceptFinal && rejectedFinal >0)
			{
				TextView tv = new TextView(WebViewTestActivity.instance);
				tv.setText("Who you rejected to make friendship with:");
				tv.setTypeface(font);
				view = tv;
			}
			
			// Alternates the background by absolute position, so header rows take part in the
			// striping.
			if (position % 2 == 0)
			{
				view.setBackgroundColor(0xff3e3e31);
			}
			else
			{
				view.setBackgroundColor(0xff292726);
			}
			return view;
		}
		
	}
	
	/**
	 * Builds the main lobby from LobbyData: the rank block, an editable player name, four
	 * navigation buttons and the sectioned friend list.
	 */
	private View initLobby (LobbyData data)
	{
		View view = inflater.inflate(R.layout.play_main, null, false);
		// When selectedTier is 1 the rank block is hidden; otherwise it shows the global and
		// friends ranks from the data.
		if (Multiplayer.sharedMultiplayer().selectedTier == 1)
		{
			RelativeLayout rank_rl = (RelativeLayout)view.findViewById(R.id.rank);
			rank_rl.setVisibility(View.INVISIBLE);
		}
		else
		{
			TextView global_rank = (TextView) view.findViewById(R.id.textView_global);
			TextView friend_rank = (TextView) view.findViewById(R.id.textView_friends);
			
			
			global_rank.setText(data.global_rank.toString());
			friend_rank.setText(data.friends_rank.toString());
			
			global_rank.setTypeface(font);
			friend_rank.setTypeface(font);
			
		
			((TextView) view.findViewById(R.id.textView1)).setTypeface(font);
			((TextView) view.findViewById(R.id.textView2)).setTypeface(font);
			((TextView) view.findViewById(R.id.textView3)).setTypeface(font);
			((TextView) view.findViewById(R.id.textView4)).setTypeface(font);
		}
		
		final EditText name = (EditText) view.findViewById(R.id.editText_name);
		name.setText(data.name.toString());
		
		name.setTypeface(font);
		name.clearFocus();
		name.setSelected(false);
		// The cursor is shown only while the name field has focus.
		name.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					name.setCursorVisible(true);
				}
				else
				{
					name.setCursorVisible(false);
				}
			}
		});
		// Any editor action with empty text restores the current alias; it is posted so the text
		// changes after this event finishes. Otherwise Search, Done or an Enter key-down hides the
		// keyboard and submits the new name, passing the field so the account code can work on it,
		// and returns true to consume the action. Any other action returns false and gets the
		// default handling.
		name.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
				if (v.getText().toString().length() == 0)
				{
					v.post(new Runnable() {
						
						@Override
						public void run() {
							v.setText(MultiplayerWebAccount.sharedMultiplayerWebAccount().getPlayerAlias());
						}
					});
				
				}
				else if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) )
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					MultiplayerWebAccount.sharedMultiplayerWebAccount().changeLocalPlayerName(v.getText().toString(), v);
					return true;

				}
				return false;
			}
		});

		// All four buttons go to onClick, which handles them under STATE_MAIN.
		Button back = (Button)view.findViewById(R.id.back);
		Button invite = (Button)view.findViewById(R.id.invite);
		Button random = (Button)view.findViewById(R.id.random);
		Button more_info = (Button)view.findViewById(R.id.more_info);
		
		back.setOnClickListener(this);
		invite.setOnClickListener(this);
		random.setOnClickListener(this);
		more_info.setOnClickListener(this);
		
		back.setTypeface(font);
		invite.setTypeface(font);
		random.setTypeface(font);
		more_info.setTypeface(font);
		
		ListView lv_lobby = (ListView) view.findViewById(R.id.listView);
		
		LobbyLVAdapter adapter = new LobbyLVAdapter(this, data);
		lv_lobby.setAdapter(adapter);
		
		return view;
	}

	/**
	 * Set in onCreate; the init methods use it, so they must run after onCreate.
	 */
	private LayoutInflater inflater;
	/**
	 * Set by initInvite and read in onClick when the search button is pressed.
	 */
	EditText search = null;
	/**
	 * The last non-empty query; STATE_SEARCHRESULT downloads results for it, so reloading that
	 * state repeats the same search.
	 */
	String searchedText = "";

	/**
	 * One row per search result, each with a button that sends a friendship request for that
	 * player.
	 */
	private class SearchResultAdapter extends BaseAdapter
	{
		private SearchData data = null;
		private Context c = null;
		private LayoutInflater inf = null;
		
		private SearchResultAdapter(SearchData data, Context c)
		{
			this.data = data;
			this.c = c;
			
			inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return data.results.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.results.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int point, View convertView, ViewGroup parent) {
			View view = inf.inflate(R.layout.play_searchitem, null, false);
			final FriendData d = data.results.get(point);
			
			ImageView iv_platform = (ImageView)view.findViewById(R.id.imageView1);
			TextView tv_name = (TextView)view.findViewById(R.id.textView1);
			Button btn_main = (Button)view.findViewById(R.id.button1);
		
			tv_name.setTypeface(font);
			btn_main.setTypeface(font);
			
			// Same alternating row colors as the lobby list, based on result index.
			if (point % 2 == 0)
			{
				view.setBackgroundColor(0xff3e3e31);
			}
			else
			{
				view.setBackgroundColor(0xff292726);
			}

			tv_name.setText(d.nickname);
			if (d.id_platform == 1)
			{
				iv_platform.setBackgroundResource(R.drawable.platform_ios);
			}
			else
			{
				iv_platform.setBackgroundResource(R.drawable.platform_android);
			}
			
			btn_main.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the request command with the result's id; the server's reply arrives
					// through this activity's handler callbacks.
					MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(WebViewTestActivity.this, WebViewTestActivity.this, "requestfriendship:" + d.id);
				}
			});
			
			return view;
		}
		
	}
	
	/**
	 * Builds the results screen around a SearchResultAdapter for the downloaded data; its back
	 * button returns to the invite form.
	 */
	private View initSearchResult(SearchData data)
	{
		View view = inflater.inflate(R.layout.play_searchresult, null, false);
		Button back = (Button)view.findViewById(R.id.back);
		back.setTypeface(font);
		
		back.setOnClickListener(this);
		
		TextView tv1 = (TextView)view.findViewById(R.id.textView1);
		tv1.setTypeface(font);
		
		TextView tv2 = (TextView)view.findViewById(R.id.textView2);
		tv2.setTypeface(font);

		
		
		ListView lv_result = (ListView)view.findViewById(R.id.listView1);
		SearchResultAdapter adapter = new SearchResultAdapter(data, this);
		
		lv_result.setAdapter(adapter);
		
		return view;
	}
	
	public static boolean isLoaded ()
	{
		return isLoaded;
	}
	
	public static void setIsLoaded (boolean value)
	{
		isLoaded = value;
	}
	
	/**
	 * The field changes inside the runnable in showStateWithTransition, so a caller off the UI
	 * thread may still read the previous state just after requesting a change.
	 */
	public int getState()
	{
		return state;
	}
	
	/**
	 * Dispatches first on the current state and then on the view id, so the same id (back) leads
	 * to a different screen depending on the state.
	 */
	@Override
	public void onClick(View v) {
		switch (state) {
		case STATE_MAIN:
		{
			if(v.getId() ==  R.id.back)
			{
				endThisActivity();
			}
			else if( v.getId() ==  R.id.invite)
			{
				showStateWithTransition(STATE_INVITENEW);
			}
			else if ( v.getId() == R.id.random)
			{
				// Asks for a match with an unspecified opponent through the same command channel
				// used by the friend rows.
				MultiplayerWebAccount.sharedMultiplayerWebAccount().webView(this, this, "match:random");
			}
			
			else if ( v.getId() == R.id.more_info)
			{
				showStateWithTransition(STATE_LEADERBOARD);
			}
			break;
		}
		case STATE_LEADERBOARD:
		{
			if(v.getId() ==  R.id.back)
			{
				showStateWithTransition(STATE_MAIN);
			}
			break;
		}
		case STATE_INVITENEW:
		{
			if (v.getId() == R.id.back)
			{
				showStateWithTransition(STATE_MAIN);
			}
			else if(v.getId() == R.id.imageButton1)
			{
				// The keyboard is hidden whether or not a search follows.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				searchedText = search.getText().toString();
				// An empty query leaves the invite screen as it is.
				if (!searchedText.equals(""))
				{
					showStateWithTransition(STATE_SEARCHRESULT);
				}
			}
			break;
		}
		case STATE_SEARCHRESULT:
		{
			if (v.getId() ==  R.id.back)
			{
				showStateWithTransition(STATE_INVITENEW);
			}
			break;
		}
		default:
		{
			break;
		}
	
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The font and inflater must be ready before showStateWithTransition, because the views
		// built from it use both.
		font = Typeface.createFromAsset(getAssets(), FONT);
		
		// Keeps the screen on and lets the activity show and wake over the lock screen.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD );
		
		instance = this;
		isLoaded = false;
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(R.layout.webview);
		
		// Starts the lobby download; the lobby view appears when onLobbyLoaded runs.
		showStateWithTransition(STATE_MAIN);
		checkSignature ();
	}

	/**
	 * Load failures reported by the account code close the whole activity.
	 */
	@Override
	public void onError() {
		endThisActivity();
	}

	/**
	 * The back key mirrors the on-screen back buttons for each state and returns true to consume
	 * the event; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
			switch (state) {
			case STATE_MAIN: {
				endThisActivity() ;
				break;
			}
			case STATE_LEADERBOARD: {
				showStateWithTransition(STATE_MAIN);
				break;
			}
			case STATE_INVITENEW: {
				showStateWithTransition(STATE_MAIN);
				break;
			}
			case STATE_SEARCHRESULT: {
				showStateWithTransition(STATE_INVITENEW);
				break;
			}

			default:
				break;

			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLeaderboardsLoaded(final LeaderboardData data) {
		// The callbacks can arrive off the UI thread, so view building and setContentView are
		// moved onto it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View view = initLeader(data);
				setContentView(view);

				isLoaded = true;
				
			}
		});
	}

	@Override
	public void onLobbyLoaded(final LobbyData data) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				View view = initLobby(data);
				setContentView(view);
				view.requestFocus();
				view.requestFocusFromTouch();

				isLoaded = true;

			}
		});
	}
		
	@Override
	public void onSearchTextLoaded(final SearchData data) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				View view = initSearchResult(data);
				setContentView(view);
				
				isLoaded = true;
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		EvsaVioManager.Init(this);
	}

	/**
	 * Re-enters the current state: main, leaderboard and search results download again, and the
	 * invite form is rebuilt empty.
	 */
	public void reload() {
		showStateWithTransition(state);
	}

	/**
	 * The parameter shadows the state field, which is assigned only at the end of the runnable.
	 */
	public void showStateWithTransition(final int state) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				// Puts back the base layout first, so the previous screen is cleared while a
				// download is pending.
				setContentView(R.layout.webview);
				switch (state) {
				case STATE_MAIN: {
					MultiplayerWebAccount
							.sharedMultiplayerWebAccount()
							.downloadLobbyData(
									Multiplayer.sharedMultiplayer().selectedTier,
									WebViewTestActivity.this);

					break;
				}
				case STATE_LEADERBOARD: {
					MultiplayerWebAccount
							.sharedMultiplayerWebAccount()
							.downloadLeaderboardData(
									Multiplayer.sharedMultiplayer().selectedTier,
									WebViewTestActivity.this);

					break;
				}
				// The invite form needs no server data, so it is built and marked loaded at once.
				case STATE_INVITENEW: {
					View view = initInvite();
					setContentView(view);
					
					isLoaded = true;
					
					break;
				}
				case STATE_SEARCHRESULT: {
					MultiplayerWebAccount
							.sharedMultiplayerWebAccount()
							.downloadSearchResult(searchedText,
									WebViewTestActivity.this);
					break;
				}
				default: {
					break;
				}
				}
				// Stored even for values outside the four states; onClick and onKeyUp then ignore
				// input other than keys they pass to the default handler.
				WebViewTestActivity.this.state = state;
			}
		});
		
	}
}

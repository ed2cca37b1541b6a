/*
 * Drives the chat input line of a multiplayer match. activateKeyboard builds and shows the field
 * on the UI thread. Enter, from the editor action or from keyPressed, leads to
 * textFieldShouldReturn, which sends the text by HTTP POST on a new thread; myHandler then sends
 * the parsed reply to the other players and adds it to the local chat. Each key event restarts a
 * two-second typing countdown, which checkTyping lowers by the dTime last given to setdTime.
 * setChat and setBaseText must be called before activateKeyboard, because the begin and end
 * editing methods dereference both.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.OverkillActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Chat input for multiplayer. It creates one EditText on the UI thread, which destroyTextField
 * removes, tracks whether the player is typing, and passes each submitted line through an
 * online word filter before it is sent and shown.
 */
public class MultiplayerTextField
{
	/**
	 * Set by setBaseText. textFieldDidBeginEditing calls equals on it, so it must be non-null
	 * before activateKeyboard runs.
	 */
	String baseText;
	
	/**
	 * Set by setChat. Dereferenced by textFieldDidBeginEditing and textFieldEndEditing.
	 */
	private Chat chat;
	
    String previousText;
    /**
     * True while a key was seen within the last typing_timeToEnd seconds. Read by isTyping.
     */
    boolean typing;
    /**
     * Runs on the filter's background thread once the reply arrives. It parses its argument,
     * the reply text of the request it belongs to. The reply is split on the
     * literal "!+-". The part after it, minus its last character (the newline that
     * convertInputStream appends), is sent. Example: "x!+-hello\n" sends "hello". With no
     * separator or an empty second part, an empty string is sent.
     */
    private ConnectionHandler myHandler = new ConnectionHandler() {            	
		@Override
		public void connectionDidFinishLoading(String data) {
			String badWord = "";
			if (data.length() > 0){
				String myData[] = data.split( "!\\+-" );
				if (myData.length > 1 && myData[1].length() > 0)
					badWord = myData[1].substring(0, myData[1].length() - 1);
			}
			
			receivedData = null;
			Multiplayer.sharedMultiplayer().sendChatMessage(badWord);
			WeaponsCampView.instance.addChatMessage(badWord,true,false);
		}
	}; 
	
    /**
     * Seconds of typing state left. Each key event resets it to 2.0, and checkTyping lowers it by
     * dTime.
     */
    float typing_timeToEnd = 0.0f;
    
    public static final int TEXT_FIELD_FONTSIZE = 30;
    public static final int TEXT_MAX_LENGTH = 32;
    /**
     * Frame time given through setdTime. While it stays 0, the typing countdown never runs out.
     */
    float dTime = 0.0f;
    

    
    /**
     * Holds the last raw filter reply, written by the request thread. myHandler sets it to null
     * once the reply has been used.
     */
    String receivedData = "";
    
    /**
     * Null until activateKeyboard's UI runnable creates it. destroyTextField only detaches the
     * view from its parent and keeps this reference.
     */
    EditText _textField = null;
    
    public void createTextField(CGRect frame,int maxLenght,float fontSize)
    {
    }
    
    public void destroyTextField()
    {
    	// The view tree may only be changed on the UI thread, so the removal is posted there.
    	OverkillActivity.instance.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			if (_textField != null)
    				((ViewGroup) _textField.getParent()).removeView(_textField);
    		}
    	});
    }
    
    private boolean isKeyboardActive = false;
    
    /**
     * Does nothing when the field has not been created yet.
     */
    private void clearTextField()
    {
    	if(_textField != null)
    		_textField.setText("");
    }
    
    /**
     * Posts the change to the UI thread, so game-thread code can call it.
     */
    private void changeVisibility(final View v,final int visibility)
    {
	    OverkillActivity.instance.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	v.setVisibility(visibility);
	        } 
	    }); 
    }
    
    /**
     * Reads the stream line by line and puts "\n" after each line, so a non-empty result always
     * ends in a newline; myHandler relies on that when it drops the last character. On an
     * IOException it returns whatever was read so far, and it closes both wrappers in every case.
     */
    private String convertInputStream(InputStream is)
    {
    	BufferedInputStream buffer = null;
    	DataInputStream inputStream = null;
    	StringBuilder total = new StringBuilder();
    	String line = new String();
	    try {
	        buffer = new BufferedInputStream(is);
	        inputStream = new DataInputStream(buffer);
	        // readLine strips the line terminators, so the appended "\n" also normalises line
	        // endings: "a\r\nb" becomes "a\nb\n".
	        while ((line = inputStream.readLine()) != null) {
	          total.append(line + "\n");
	        }
	    } catch (IOException ex)
	    {
	      ex.printStackTrace();
	    }
	    finally {
    		try{		    	
		    	if (inputStream != null)
		    		inputStream.close();
		    	if (buffer != null)
		    		buffer.close();
	    	}
	    	catch (IOException ex)
		    {
		    	ex.printStackTrace();
		    }
	    }
	    return total.toString();
    }
    
    
    /**
     * Returns at once and runs each request on its own thread. The text goes out as form field
     * "q". When any step throws, the error is only printed and the handler is never called, so
     * nothing reaches the chat.
     */
    private void getOnlineDataFromBadWordsFilter(final String text, final ConnectionHandler connectionHandler)
    {
    	Thread thread = new Thread(new Runnable() {
    	    public void run() {
    	    	List<NameValuePair> pairs= new ArrayList<NameValuePair>();
    			pairs.add(new BasicNameValuePair("q", text));
    			
    			InputStream is = null;        		 
    			// The system property "overkill.chatfilter" is read on every request, so a change
    			// to it takes effect with the next message.
    			String newRequestURL = System.getProperty("overkill.chatfilter", "http://127.0.0.1:8480/badWord.php");  
    			try {
    				HttpClient httpclient = new DefaultHttpClient();
    				
    			    HttpPost httppost = new HttpPost(newRequestURL); 

    				// Form-encodes the pairs, so "hi there" is sent as q=hi+there.
    				httppost.setEntity(new UrlEncodedFormEntity(pairs)); 
    				HttpResponse response = httpclient.execute(httppost); 
    				HttpEntity entity = response.getEntity();
    				is = entity.getContent();     				
    				
    				
    				// This local shadows the field of the same name, so the next line copies the
    				// reply out to the enclosing object.
    				String receivedData = convertInputStream(is);
    				MultiplayerTextField.this.receivedData = receivedData;
    				// With a null handler the reply is only stored.
    				if (connectionHandler != null)
    					connectionHandler.connectionDidFinishLoading(receivedData);
    				
    			} catch (UnsupportedEncodingException e) {
    				e.printStackTrace();
    			} catch (ClientProtocolException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			finally
    			{
    				if (is != null)
    					try {
    						is.close();    						
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    			}
    	    }
    	  });

    	  thread.start();        	        	
    }

    /**
     * The text is copied into the request as a String before clearing starts. An empty field sends
     * nothing but is still cleared.
     */
    private void textFieldShouldReturn()
    {
    	if (!_textField.getText().toString().equals("")){
    		getOnlineDataFromBadWordsFilter(_textField.getText().toString(),myHandler);
    	}
    	clearTextField();
    }
    
    /**
     * Only acts while no field exists. The UI runnable runs later, but the typing reset and
     * textFieldDidBeginEditing run at once on the calling thread.
     */
    public void activateKeyboard()
    {
    	final OverkillActivity act = OverkillActivity.instance;
    	if(_textField == null) {
    		act.runOnUiThread(new Runnable() {
	    	    @Override
	    	    public void run() {
    	    		// Checked again on the UI thread in case an earlier queued runnable already
    	    		// created the field.
    	    		if (_textField == null){
    	    		    // onKeyPreIme sees Back before the soft keyboard consumes it. When Back is
    	    		    // released the chat is closed, and super keeps the normal handling.
    	    		    _textField = new EditText(act){
	    	    		@Override
	    	    		public boolean onKeyPreIme(int keyCode, KeyEvent event){
    	    				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
    	    		            Log.d("BACKKEY","BACKKEY z KLAVESNICE");
    	    		            WeaponsCampView.instance.closeChatClick();
    	    		        }
    	    				 Log.d("KLAVESNICE",  event.getKeyCode()+"");
    	    				return super.onKeyPreIme(keyCode, event);
	    	    		}
    	    		 };
    	    		 
    	    		 _textField.setEnabled(true);
	    	    		_textField.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    	    		_textField.setPadding(0, 0, 0, 0);
	    	    		_textField.setHeight(10);
	    	    		_textField.setTextAppearance(act, android.R.attr.textAppearanceSmall);
	    	    		_textField.setVisibility(View.VISIBLE);
	    	    		_textField.setTextSize(15);
	    	    		// 0 is InputType.TYPE_NULL.
	    	    		_textField.setInputType(0);
	    	    		_textField.setImeOptions(EditorInfo.IME_ACTION_SEND);
	    		            
	    		            // Runs on both gaining and losing focus, because hasFocus is not
	    		            // checked. Posting defers showSoftInput until the focus change has
	    		            // finished.
	    		            _textField.setOnFocusChangeListener(new OnFocusChangeListener(){
	    	    	        	public void onFocusChange(View v, final boolean hasFocus) {
	    	    	        				    	    	        		
	    	    	        		_textField.post(new Runnable() {
		    	    	        	    public void run() {
		    	    	        	    	((InputMethodManager) OverkillActivity.instance.
                    	    	                       getSystemService(Context.INPUT_METHOD_SERVICE)).
                    	    	                       showSoftInput(_textField, InputMethodManager.SHOW_FORCED);
		    	    	        	    }
		    	    	        	});
    	    	        	}
    	            	});
    		            
    		            // Any key event, down or up, restarts the two-second typing window.
    		            // Returning false leaves the event to the default handling.
    		            _textField.setOnKeyListener(new OnKeyListener() {
                          public boolean onKey(View v, int keyCode, KeyEvent event) {
                           Log.d("KEYPRESSED", (char)event.getUnicodeChar()+"");
                        	typing = true;
                     		typing_timeToEnd = 2.0f;
                           return false;
                          }
                        });
    		            
    		            // Submits only when the action carries a KeyEvent with the Enter key code.
    		            // Returning true consumes every editor action.
    		            _textField.setOnEditorActionListener(new OnEditorActionListener() {
   			    		    @Override
   			    		    public boolean onEditorAction(TextView v, int actionId,
   			    		            KeyEvent event) {
   			    		        Log.d("EDITORACTION","ENTER");
    		            		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
    		            			textFieldShouldReturn();
    		            			
    		            		}
    		            		return true;
   			    		    }
   			    		});

    	    	        		// Caps typed text at TEXT_MAX_LENGTH characters.
    	    	        		InputFilter[] FilterArray = new InputFilter[1]; 
    	    	        		FilterArray[0] = new InputFilter.LengthFilter(TEXT_MAX_LENGTH); 
    	    	        		_textField.setFilters(FilterArray); // limit the number of characters
    	    	        		
    	    	        		// Adds the field on top of the activity's existing content, full
    	    	        		// width and as tall as its content.
    	    	        		act.addContentView(_textField, new ViewGroup.LayoutParams(
           	                         ViewGroup.LayoutParams.MATCH_PARENT,
           	                         ViewGroup.LayoutParams.WRAP_CONTENT));
    	    	        		
    	    	        		// These focus requests trigger the focus listener above, which
    	    	        		// brings up the soft keyboard.
    	    	        		_textField.clearFocus();
    	    	        		_textField.requestFocusFromTouch();
    	    	        		
    	    	        		_textField.requestFocus();
    	    		}else{
    	    			// Reached when another queued runnable already created the field.
    	    			changeVisibility(_textField, View.VISIBLE);
    	    		}
    	    		isKeyboardActive = true;
	    	    }            
	    	 });
    	    // Runs right away on the calling thread, before the UI runnable.
    	    typing = false;
    	    typing_timeToEnd = 0;
    	    this.textFieldDidBeginEditing();
    	}
    }
    
    public boolean isTyping()
    {
    	return typing;
    }
    
    /**
     * Example: after a key the counter is 2.0. With dTime 0.5, four calls take it to 0.0, and
     * typing turns false on the fourth call.
     */
    public void checkTyping()
    {
    	if (typing_timeToEnd > 0.0f)
    		typing_timeToEnd-=dTime;
    	
    	if (typing_timeToEnd <= 0.0f)
    		typing = false;
    }
    
    /**
     * Applies a raw key code by hand and needs _textField to exist. Back is ignored. The length
     * check uses the text before this key: at TEXT_MAX_LENGTH or more the text is cut back to
     * TEXT_MAX_LENGTH and the typing window is not renewed. DEL removes the last character, so
     * "abc" becomes "ab". Any other key appends its Unicode character.
     */
    public void keyPressed( int key,final KeyEvent event) {
    	if (key != KeyEvent.KEYCODE_BACK){
    		String myString = _textField.getText().toString();
    		if (myString.length() >= TEXT_MAX_LENGTH)
        	{
        		_textField.setText(myString.substring(0,TEXT_MAX_LENGTH));;
        	} else {
        		this.typing = true;
        		this.typing_timeToEnd = 2.0f;
        	}
        	
        	if(key == KeyEvent.KEYCODE_ENTER) {
        	       textFieldShouldReturn();  
        	} else if (key == KeyEvent.KEYCODE_DEL){
        		if (myString.length() > 0){
        			_textField.setText(myString.substring(0,myString.length()-1));
        		}
        	} else {
        		// Reads the text again, since the cut above may have changed it.
        		_textField.setText(_textField.getText().toString()+(char)event.getUnicodeChar());
        	}
    	}
    }
    
    public void setChat(Chat chat){
    	this.chat = chat;
    }
    
    public void setdTime(float dTime)
    {
    	this.dTime = dTime;
    }
    
    
    
    /**
     * activateKeyboard calls this on its own calling thread to open the chat window.
     */
    public void textFieldDidBeginEditing(){
    	chat.showChatWindow_main();
    	if (baseText.equals("")){
    	}
    }
    
    
    /**
     * Hides the keyboard and fades out the chat. The field is only made invisible here;
     * destroyTextField removes it.
     */
    public void textFieldEndEditing(){
    	((InputMethodManager) OverkillActivity.instance.
                getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    	if(_textField != null)
    		changeVisibility(_textField, View.INVISIBLE);
    	chat.startFadeOut();
    }
    
    public void setBaseText(String text)
    {
    	baseText = text;
    }
    
    /**
     * Callback run on the request thread with the whole reply text.
     */
    private static interface ConnectionHandler
    {
    	void connectionDidFinishLoading(String receivedData);	
    }
}

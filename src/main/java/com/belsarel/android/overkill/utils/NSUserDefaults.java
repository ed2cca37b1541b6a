/*
 * Stores game settings in a private SharedPreferences file. The getters read that file, while the
 * setters only stage changes on one shared editor until synchronize commits them, so staged values
 * are not visible to the getters before synchronize. Two methods add a string round trip through
 * MCrypt: one stores encrypted bytes as text, and the other decrypts them on read.
 */
package com.belsarel.android.overkill.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belsarel.android.crypto.MCrypt;

public class NSUserDefaults {
	private static final String PREFERENCES_KEY = "OVERKILL_PREFS";
	
	private SharedPreferences settings;
	SharedPreferences.Editor editor;

	private static NSUserDefaults instance;
	Context appContext;
	
	/**
	 * Unlike the other singletons, the given context is stored as passed, not converted to the
	 * application context.
	 */
	private NSUserDefaults(Context appContext) {
		this.appContext = appContext;
		this.settings = this.appContext.getSharedPreferences(PREFERENCES_KEY,Context.MODE_PRIVATE);
		this.editor = this.settings.edit();
	}
	
	public static NSUserDefaults create(Context appContext) {
		if(instance != null)
			instance.shutDown();
		
		instance = new NSUserDefaults(appContext);
		return instance;
	}

	public static NSUserDefaults standardUserDefaults() {
		return instance;
	}
	
	/**
	 * Missing keys read as false, 0.0f, 0 or null, matching the defaults passed here and in
	 * floatForKey, integerForKey and stringForKey.
	 */
	public boolean boolForKey( String key )
	{
		return settings.getBoolean(key, false);
	}
	
	public float floatForKey(String key )
	{
		return settings.getFloat(key, 0.0f);
	}
	public int integerForKey( String key )
	{
		return settings.getInt(key, 0);
	}
	
	public void setBool(boolean value, String key) {
		editor.putBoolean(key, value);
	}
	
	public void setFloat(float value, String key) {
		editor.putFloat(key, value);
	}
	
	public void setInteger(int value, String key) {
		if(key.equals("money"))
		{
			Log.d("SAVING", "money" + value);
			
			
		}
		editor.putInt(key, value);
	}
	
	public void setString(String value, String key) {
		editor.putString(key, value);
	}

	/**
	 * If encryption throws, the stack trace is printed and the stored value under key is left
	 * untouched.
	 */
	public void setStringCrypted(String value, String key) {
		// initialize mcrypt
		MCrypt mcrypt = new MCrypt();
		
		// encrypt
		String crypted = null;
		try {
			byte[] encrypted = mcrypt.encrypt(value);
			crypted = MCrypt.bytesToHex(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(crypted != null)
			setString(crypted, key);
	}
	
	public void shutDown() {
		this.appContext = null;
		instance = null;
	}
	
	public String stringForKey(String key) {
		return settings.getString(key, null);
	}
	
	public String stringForKeyCrypted(String key) {
		// initialize mcrypt
		MCrypt mcrypt = new MCrypt();
		
		// get string
		String encrypted = stringForKey(key);

		// decrypt
		String decrypted = null;
		if(encrypted != null) {
			try {
				// The stored text is handed to decrypt as is, and the result is trimmed. A missing
				// key or a decryption error returns null.
				decrypted = new String(mcrypt.decrypt(encrypted)).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return decrypted;
	}
	
	public void synchronize() {
		// commit writes synchronously, and its success flag is ignored.
		this.editor.commit();
	}
	
}

/*
 * Tracks texture usage through one lazily created shared instance: a reference count per texture
 * name, a byte size per GL texture name, a running byte total and a net add/remove counter.
 * addTextureName_addMemory_glname records the bytes and then counts the name. removeTextureGLName
 * and removeTextureName each undo only their own half, so callers need both to keep bytes and
 * counts in step.
 */
package com.belsarel.android.overkill.Game.Ext;

import android.app.ActivityManager;
import android.content.Context;

import com.belsarel.android.overkill.OverkillActivity;

import java.util.Enumeration;
import java.util.Hashtable;

public class SingletonTextureManager {
	/**
	 * Set by the first sharedTextureManager() call and returned by every later one.
	 */
	static public SingletonTextureManager sharedTextureManager = null; 
	
	//This keeps track of record names
	//Key - Texture2D.textureName
	//Value - number of instances
	Hashtable<String,Integer> dTextureNames=new Hashtable<String,Integer>();
	/**
	 * Keyed by the GL name as a decimal string; putting an existing GL name again replaces its
	 * stored size while bytes adds both.
	 */
	Hashtable<String,Integer> dTextureBytes=new Hashtable<String, Integer>();
	
	int bytes;
	/**
	 * Net total of addTextureName minus removeTextureName calls, over all names.
	 */
	int count;
	
	public int textureCount(){
		return count;
	}
	
	private SingletonTextureManager(){		
	}
	
	public static SingletonTextureManager sharedTextureManager(){
		if( sharedTextureManager == null ){
			sharedTextureManager = new SingletonTextureManager();			
		}
		return sharedTextureManager;	
	}
	
	public void addTextureName( String textureName ) {
		if( dTextureNames.get(textureName) == null ){
			dTextureNames.put( textureName, 1 );
		}
		else{
			// Adding "a" twice stores 1, then 2.
			int val = 1;
			val += dTextureNames.get( textureName );
			dTextureNames.put( textureName, val );
		}
		
		increaseCounter();		
	}
	
	public void addTextureName_addMemory_glname( String textureName, int bytes, int glName ){
		this.bytes += bytes;
		dTextureBytes.put(""+glName, bytes);
		addTextureName(textureName);
	}
	public void decreaseCounter() {
		count--;
	}
	
	public void increaseCounter() {
		count++;
	}
	
	public void printCount() {
	}
	
	public void printTextureInMemory() {
		if( dTextureNames != null ) {
			Enumeration<String> keyList = dTextureNames.keys();
			while( keyList.hasMoreElements() ){
				String key = keyList.nextElement();
				key.equals("");
			}
		}
		
		
		ActivityManager activityManager = (ActivityManager)OverkillActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Memory currently available on the system, in MB
		long maxMemory = memoryInfo.availMem/(1024*1024);
	}
	
	public void removeTextureGLName( int glName ){
		// Unrecorded GL names are ignored, leaving bytes unchanged.
		if( dTextureBytes.get(""+glName) != null ){			
			bytes -= dTextureBytes.get(""+glName);
			dTextureBytes.remove(""+glName);
		}
	}
	
	public void removeTextureName( String textureName ) {
		int val = 0;
		if( dTextureNames.containsKey(textureName) ){
			val = dTextureNames.get( textureName );
		}
		
		// A count of 3 becomes 2; a count of 1, or an absent name, removes the entry.
		if ( val > 1 ){
			dTextureNames.remove(textureName);
			dTextureNames.put(textureName, val-1);
		}
		else{
			dTextureNames.remove(textureName);
		}
		decreaseCounter();
	}
	
	void shutdownTextureManager() {
		
	}
}

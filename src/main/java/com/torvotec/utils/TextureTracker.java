package com.torvotec.utils;

import android.util.Log;

import com.belsarel.android.overkill.Game.Ext.Texture2D;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * Tracks which images have been loaded into memory, keyed by filename,
 * so that the same image is not loaded over and over again.<br>
 * Each filename keeps a reference count and the texture ID of its first copy.
 * When a texture with an already loaded filename is requested, the ID of that
 * copy can be reused. The texture is deleted from memory once its
 * reference count drops to zero.
 */
public class TextureTracker {

	/**
	 * Reference count per filename. An entry exists only while its count is at least one, because
	 * the last release removes it.
	 */
	Hashtable<String , Integer> loadedTextures = new Hashtable<String, Integer>(350);
	/**
	 * Texture ID of the first copy loaded under each filename. Later loads keep this ID, and it is
	 * removed together with the count.
	 */
	Hashtable<String , Integer> textureIds = new Hashtable<String, Integer>(350);
	
	/**
	 * Class initialization creates the instance once, on the first call to getInstance.
	 */
	private static class SingletonHolder {
		public static final TextureTracker instance = new TextureTracker();
	}
	
	
	public static TextureTracker getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Returns the texture ID for the texture's filename if it has already been loaded into
	 * memory. Otherwise, returns -1.
	 */
	public int checkTextureId(Texture2D texture) {
		String fileName = texture.getName();
		Integer k = textureIds.get(fileName);
		if(k == null) {
			return -1;
		} else {
			return k.intValue();
		}
	}
	
	public void textureDeleted(GL10 gl, Texture2D texture) {
		String textureName = texture.getName();
		if(textureName == null || textureName.length() == 0) {
			Log.d("TEXTURE USE", "Error, tried to DELETE texture with no filename ("+((textureName == null) ? "null" : "zero length")+").");
			return;
		} 
		Integer k = loadedTextures.get(textureName);
		// A missing entry or a zero count means there is nothing to release, so nothing is deleted
		// from GL.
		if(k == null || k == 0) {
			Log.d("TEXTURE USE", "Warning, tried to DELETE ("+textureName+") which is already freed.");
			return;
		}
		int rc = k.intValue();
		rc--;
		// Only the release that brings the count to zero deletes the GL texture and forgets the
		// filename.
		if(rc == 0) {
			int[] tmp = {texture.id};
			// free the memory this texture is taking up in the textureID
			// allocator.
			gl.glDeleteTextures(1, tmp, 0);
			loadedTextures.remove( textureName );
			textureIds.remove( textureName );
		} else {
			loadedTextures.put(textureName, rc);
		}
	}
	
	/**
	 * Should be called whenever a texture is loaded into memory
	 */
	public void textureLoaded(Texture2D texture) {
		String textureName = texture.getName();
		// Textures without a filename are never counted, so textureDeleted logs and ignores them
		// as well.
		if(textureName == null || textureName.length() == 0) {
			return;
		} else {
			Integer k = loadedTextures.get(textureName);
			// The first load under a name records count 1 and its ID. Later loads only raise the
			// count.
			if(k == null) {
				loadedTextures.put(textureName, new Integer(1));
				textureIds.put(textureName, new Integer(texture.id) );
			} else {
				int rc = k.intValue();
				rc++;
				loadedTextures.put(textureName, rc);
			}
		}
	}
	
	private TextureTracker() {
		
	}

}

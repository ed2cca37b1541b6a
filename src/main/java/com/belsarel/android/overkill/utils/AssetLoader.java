/*
 * Serves game data from the main APK expansion zip, with two methods that read the APK's own
 * bundled assets instead. A single shared instance is built by create, which first shuts down any
 * earlier one, and is fetched with getInstance; getInstance returns null until create has run.
 * Every expansion-backed method reads through the ZipResourceFile opened in the constructor. The
 * string readers decode bytes as UTF-8 through convertStreamToString.
 */
package com.belsarel.android.overkill.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class AssetLoader {
	private static AssetLoader instance;

	/**
	 * Set once in the constructor, and it stays null when opening the zip throws.
	 */
	private ZipResourceFile expansionFile = null;
	Context appContext;

	private AssetLoader(Context context) {
		// The application context is kept rather than the caller's, so the singleton does not hold
		// on to an Activity.
		this.appContext = context.getApplicationContext(); 

		try {
			// main expansion file, version 15
			expansionFile = new ZipResourceFile(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, 15)));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Converts the InputStream to String
	 */
	private String convertStreamToString(InputStream is) {
		// A null stream yields an empty string rather than null.
		String s = "";
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				int n;
				// Copies 1024 chars at a time. On a read error the catch below is silent, and the
				// text read up to that point is still returned.
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} catch (UnsupportedEncodingException e) {

			} catch (IOException e) {
			}
			s = writer.toString();
		}
		return s;
	}

	/**
	 * Each call replaces the singleton. shutDown on the old instance clears its context and the
	 * static field before the new instance is stored.
	 */
	public static AssetLoader create(Context appContext) {
		if (instance != null) {
			instance.shutDown();
		}

		instance = new AssetLoader(appContext);
		return instance;
	}

	public static AssetLoader getInstance() {
		return instance;
	}

	public AssetFileDescriptor assetFileDescriptorForPath(String filepath) {
		AssetManager assets = this.appContext.getAssets();
		AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(filepath);

		return afd;
	}

	/**
	 * Opens the entry only to test it, and closes it again whenever it was opened. A null stream
	 * and an IOException both count as absent.
	 */
	public boolean fileExistsAtFilePath(String filePath) {
		InputStream is = null;
		boolean exists = false;
		try {
			AssetManager assets = this.appContext.getAssets();
			is = expansionFile.getInputStream(filePath);
			if(is != null)
				exists = true;
		} catch (IOException e) {
			exists = false;
		} finally {
			if(is != null) {
				try { is.close(); } catch ( IOException e ) {}
			}
		}
		return exists;
	}

	public Bitmap loadImage(String name) {
		return loadImage(name, null);
	}

	public Bitmap loadImage(String name, BitmapFactory.Options options) {
		Bitmap result = null;
		InputStream stream = null;
		
		try {
			AssetManager assetManager = this.appContext.getAssets();
			// A missing entry returns null here, before any stream is opened.
			AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(name);
			if (afd == null) return null;
			stream = afd.createInputStream();
			if( options != null) {
				// The Rect only receives padding output and is then discarded. decodeStream
				// returns null for data it cannot decode, and that null is passed straight back.
				result = BitmapFactory.decodeStream(stream,new Rect(),options);
			}else {
				result = BitmapFactory.decodeStream(stream);
			}
		} catch (IOException e) {
			Log.d("AssetLoader", "ioe: " + e.toString());
			
		} finally {
			if(stream != null) {
				try { stream.close(); } catch ( IOException e ) {}
			}
		}
		return result;
	}

	/**
	 * Returns an open stream that the caller must close, or null when the entry cannot be read.
	 */
	public InputStream loadStreamFromFile(String filePath) {
		InputStream stream = null;
		AssetManager assetManager = this.appContext.getAssets();
		try {
			stream = expansionFile.getInputStream(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	/**
	 * Same contract as loadStreamFromFile, but it reads the APK's bundled assets, not the
	 * expansion zip.
	 */
	public InputStream loadStreamFromFileInAssets(String filePath)
	{
		InputStream stream = null;
		AssetManager assetManager = this.appContext.getAssets();
		try {
			stream = assetManager.open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Afterwards getInstance returns null until create runs again. This object cannot load
	 * anything further because its context is gone.
	 */
	public void shutDown() {
		this.appContext = null;
		instance = null;
	}

	/**
	 * Returns null if opening the entry throws, and an empty string if the zip yields no stream.
	 */
	public String stringWithContentsOfFile(String fileName) {
		String result = null;
		AssetManager assetManager = this.appContext.getAssets();
		InputStream is = null;
		try {
			is = expansionFile.getInputStream(fileName);
			result = convertStreamToString(is);
		} catch (IOException e) {
		} finally {
			if(is != null) {
				try { is.close(); } catch ( IOException e ) {}
			}
		}
		
		return result;
	}
	
	/**
	 * Asset-folder counterpart of stringWithContentsOfFile. A missing file makes open throw, so
	 * the result is null.
	 */
	public String stringWithContentsOfFileInAssets(String fileName)
	{
		String result = null;
		AssetManager assetManager = this.appContext.getAssets();
		InputStream is = null;
		try {
			is = assetManager.open(fileName);
			result = convertStreamToString(is);
		} catch (IOException e) {
		} finally {
			if(is != null) {
				try { is.close(); } catch ( IOException e ) {}
			}
		}
		
		return result;
	}

}

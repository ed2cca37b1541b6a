package com.belsarel.android.overkill.Game.Ext;

import android.content.res.AssetFileDescriptor;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide audio: effects through one SoundPool, background music through one MediaPlayer, all
 * read from the expansion zip.
 */
public class SingletonSoundManager {

	private static SingletonSoundManager sharedSoundManager = null;
	boolean paused;
	private ZipResourceFile expansionFile = null;

	private SingletonSoundManager() {
		// get the sound volume
		// default value is 90%(0.9)
		soundVolume = NSUserDefaults.standardUserDefaults().floatForKey(
				"soundVolume");
		backgroundMusicVolume = NSUserDefaults.standardUserDefaults()
				.floatForKey("musicVolume");

		// A stored 0 counts as unset, so a saved volume of 0 comes back as 0.9 (sound) or 0.75
		// (music).
		if (soundVolume == 0.0)
			soundVolume = 0.9f;

		if (backgroundMusicVolume == 0.0) {
			backgroundMusicVolume = 0.75f;
		}

		setSoundVolume2(1.0f);

		// open the expansion file holding the sounds and music
		try {
			// Opens the main expansion file for version code 15. If this fails, expansionFile
			// stays null, and loading or playing from it throws NullPointerException.
			expansionFile = new ZipResourceFile(
					Helpers.generateSaveFileName(OverkillActivity.instance,
							Helpers.getExpansionAPKFileName(
									OverkillActivity.instance, true, 15)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	HashMap<String, String> musicLibrary;
	float backgroundMusicVolume;
	SoundPool soundPool;
	HashMap<String, Integer> soundLibrary;
	HashMap<String, Float> soundPlayed;
	float soundVolume;
	float soundVolume2;
	// Our background music player
	MediaPlayer backgroundMusicPlayer;

	List<Integer> airUnitFlyIDs;

	HashMap<String, Integer> soundStream;

	// /////////////////////////////////////////////////////////////////////////
	// Private accessor methods
	// /////////////////////////////////////////////////////////////////////////

	AudioManager audioManager = (AudioManager) OverkillActivity.instance
			.getSystemService(OverkillActivity.instance.AUDIO_SERVICE);

	private List<Integer> getAirUnitFlyIDs() {
		// Lazy initialize
		if (airUnitFlyIDs == null) {
			airUnitFlyIDs = new ArrayList<Integer>();
		}

		return airUnitFlyIDs;
	}

	private HashMap<String, String> getMusicLibrary() {
		// Lazy initialize
		if (musicLibrary == null) {
			musicLibrary = new HashMap<String, String>();
		}

		return musicLibrary;
	}

	private HashMap<String, Integer> getSoundLibrary() {
		// Lazy initialize
		if (soundLibrary == null) {
			soundLibrary = new HashMap<String, Integer>();
		}

		return soundLibrary;
	}

	private HashMap<String, Float> getSoundPlayed() {
		// Lazy initialize
		if (soundPlayed == null) {
			soundPlayed = new HashMap<String, Float>();
		}

		return soundPlayed;
	}

	private SoundPool getSoundPool() {
		// Lazy initialize
		if (soundPool == null) {
			// At most 8 streams play at once, on the music stream type.
			soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC,
					0);
		}

		return soundPool;
	}

	private HashMap<String, Integer> getSoundStream() {
		// Lazy initialize
		if (soundStream == null) {
			soundStream = new HashMap<String, Integer>();
		}

		return soundStream;
	}

	// / <summary>
	// / Replaces the shared instance with a fresh sound manager
	// / </summary>
	public static void reset() {
		// The previous instance's pool and player are not released here.
		sharedSoundManager = new SingletonSoundManager();
	}

	// / <summary>
	// / Returns a shared sound manager instance.
	// / </summary>
	public static SingletonSoundManager sharedSoundManager() {
		// Lazy creation without synchronization.
		if (sharedSoundManager == null) {
			sharedSoundManager = new SingletonSoundManager();
		}

		return sharedSoundManager;
	}

	public MediaPlayer backgroundMusicPlayer() {
		return backgroundMusicPlayer;
	}

	public float backgroundMusicVolume() {
		return backgroundMusicVolume;
	}

	// / <summary>
	// / Returns current playback time in seconds.
	// / </summary>
	public double currentTime() {
		double time = 0;

		// Error caught
		try {
			if (backgroundMusicPlayer != null) {
				time = backgroundMusicPlayer.getCurrentPosition() / 1000.0;
			}

		} catch (IllegalStateException ex) {

		}

		return time;
	}

	// / <summary>
	// / Clean up
	// / </summary>
	public void dealloc() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		soundLibrary = null;
		musicLibrary = null;
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.release();
			backgroundMusicPlayer = null;
		}
	}

	// / <summary>
	// / Returns the full duration of music in seconds.
	// / </summary>
	public double duration() {
		double duration = 0;

		// Error caught
		try {
			if (backgroundMusicPlayer != null) {
				duration = backgroundMusicPlayer.getDuration() / 1000.0;
			}
		} catch (IllegalStateException ex) {

		}

		return duration;
	}

	// / <summary>
	// / Query if audio is playing.
	// / </summary>
	public boolean isPlaying() {
		boolean isPlaying = false;

		// Error caught
		try {
			if (backgroundMusicPlayer != null
					&& backgroundMusicPlayer.isPlaying()) {
				isPlaying = true;
			}

		} catch (IllegalStateException ex) {

		}

		return isPlaying;
	}

	// / <summary>
	// / Load method for music source with a specified key.
	// / </summary>
	public void loadMusicWithKey(String key, String name, String ext) {
		// Only the path is recorded. The file is opened each time the music is played.
		String getPath = name + "." + ext;
		// Put into music library
		getMusicLibrary().put(key, getPath);
	}

	// / <summary>
	// / Load method for sound source with a specified key.
	// / </summary>
	public synchronized void loadSoundWithKey(String key, String name,
			String ext, int priority) {
		// load the sound from the expansion file via SoundPool
		AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(name + "." + ext);
		// SoundPool loads asynchronously, so the ID is returned at once but may play nothing until
		// loading finishes. Load priority is always 1.
		int soundID = getSoundPool().load(afd, 1);
		
		getSoundLibrary().put(key, soundID);
		
		try {
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// / <summary>
	// / Returns -1 if the music loops, otherwise 0.
	// / </summary>
	public int numberOfLoops() {
		int numberOfLoops = 0;

		// Error caught
		try {
			if (backgroundMusicPlayer != null
					&& backgroundMusicPlayer.isLooping()) {
				numberOfLoops = -1;
			}

		} catch (IllegalStateException ex) {

		}

		return numberOfLoops;
	}

	// / <summary>
	// / Called when sound manager has been paused.
	// / </summary>
	public void onPause() {
		// paused is set first so play calls made from now on do nothing. Music is released, not
		// paused, so onResume does not restart it, and the next playMusicWithKey starts from the
		// beginning.
		paused = true;
		// Stop the music
		stopPlayingMusic();

		// Pause sound pool
		try {
			// autoPause and autoResume exist only on newer API levels.
			getSoundPool().autoPause();
		} catch (NoSuchMethodError nsme) {
			// autoPause may be missing on older platforms
		}
	}

	// / <summary>
	// / Called when sound manager is resumed.
	// / </summary>
	public void onResume() {
		paused = false;
		// Resume sound pool
		try {
			getSoundPool().autoResume();
		} catch (NoSuchMethodError nsme) {
			// autoResume may be missing on older platforms
		}
	}

	// / <summary>
	// / Play the music with the given key; -1 for numberOfLoops loops forever.
	// / </summary>
	public void playMusicWithKey(String key, int numberOfLoops) {
		if (!paused) {
			//don't try and play this if we're paused
			synchronized (this) {
	
				String getPath = getMusicLibrary().get(key);
					
				if(getPath != null) {
					// With the volume near zero no player is created, so raising the volume later
					// has nothing to apply to until music is played again.
					if (backgroundMusicVolume <= 0.00001f) {
						// Very low volume, don't play it
						return;
					}
		
					// Release current media player from memory if allocated
					if (backgroundMusicPlayer != null) {
						// Only one music track plays at a time.
						backgroundMusicPlayer.release();
						backgroundMusicPlayer = null;
					}
		
					// Set background music player
					backgroundMusicPlayer = new MediaPlayer();
		
					boolean prepared = false;
					// Error caught
					try {
						//grab the file descriptor from the expansion file object
						AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(getPath);
						backgroundMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
						
						backgroundMusicPlayer.prepare();
						prepared = true;
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					} catch (IllegalStateException ex) {
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
					} 
					catch(NullPointerException ex) {
						//the entry may be missing from the expansion file
						ex.printStackTrace();
					}
		
					if (backgroundMusicPlayer != null && prepared) {
						// if numberOfLoops == -1 means loop forever
						backgroundMusicPlayer.setLooping(numberOfLoops == -1);
						backgroundMusicPlayer.setVolume(backgroundMusicVolume,
								backgroundMusicVolume);
						backgroundMusicPlayer.start();
					}
				}
			}
		}
	}

	// / <summary>
	// / Play an instance of a sound source; returns the stream ID or 0.
	// / </summary>
	public int playSoundWithKey(String key, float pitch,
			float volume, PointF position, boolean repeatIndefinitely,
			float priority, float timeCreated) {
		
		if (!paused) {
			float vol = volume;
			vol *= soundVolume2;
			vol *= soundVolume;

			// Returns 0 as "no stream", matching SoundPool's failure value.
			if (soundVolume <= 0.00001f) {
				return 0;
			}

			Float originPriority;
			originPriority = getSoundPlayed().get(key);

			// soundPlayed holds the timeCreated of this key's last play. A request is dropped when
			// that stored value exceeds the given priority.
			if (originPriority != null && originPriority > priority) {
				return 0;
			}

			// Return identifier
			Integer iSoundID = getSoundLibrary().get(key);
			if (iSoundID == null)
				return 0;
			int soundID = iSoundID;

			// Looping plays get SoundPool priority 3 and loop -1 (forever). Single plays get
			// priority 1 and loop 0.
			int streamID = getSoundPool().play(soundID, vol, vol,
					repeatIndefinitely ? 3 : 1, repeatIndefinitely ? -1
							: 0, pitch);

			// Put into playing sounds
			getSoundPlayed().put(key, timeCreated);

			// Return stream ID
			if (repeatIndefinitely && "airUnit_fly1".equals(key)) {

				// Looping "airUnit_fly1" streams are queued so several can run together. Other
				// keys keep only their latest stream ID, so only that one can be stopped by key.
				getAirUnitFlyIDs().add(streamID);
			} else {

				getSoundStream().put(key, streamID);
			}

			return streamID;
		}
		return 0;
	}

	// / <summary>
	// / Sets the background music volume.
	// / </summary>
	public void setBackgroundMusicVolume(float newVolume) {
		backgroundMusicVolume = newVolume;
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.setVolume(backgroundMusicVolume,
					backgroundMusicVolume);
		}
	}

	public void setGainToallSources(int gain) {

	}

	// / <summary>
	// / Sets the playback rate of all tracked streams.
	// / </summary>
	public void setPitchToAllSources(float pit) {

		for (Integer entry : getSoundStream().values()) {

			getSoundPool().setRate(entry, pit);
		}

		for (Integer entry : getAirUnitFlyIDs()) {

			getSoundPool().setRate(entry, pit);
		}
	}

	// / <summary>
	// / Sets the sound fx volume.
	// / </summary>
	public void setSoundVolume(float newVolume) {
		soundVolume = newVolume;
	}

	public void setSoundVolume2(float volume) {
		soundVolume2 = volume;
	}

	// / <summary>
	// / Sets the volume of a stream.
	// / </summary>
	public void setSourceGain(float gain, int sourceID) {

		// sourceID is a stream ID returned by playSoundWithKey.
		getSoundPool().setVolume(sourceID, gain, gain);
	}

	// / <summary>
	// / Sets the playback rate of a stream.
	// / </summary>
	public void setSourcePitch(float pitch, int sourceID) {

		getSoundPool().setRate(sourceID, pitch);
	}

	public void setSourcePosition(PointF position, int sourceID) {

	}

	void shutdownSoundManager() {

	}

	// / <summary>
	// / Gets sound fx volume.
	// / </summary>
	public float soundVolume() {
		return soundVolume;
	}

	public float soundVolume2() {
		return soundVolume2;
	}

	// / <summary>
	// / Stops playing music.
	// / </summary>
	public void stopPlayingMusic() {

		synchronized (this) {

			if (backgroundMusicPlayer != null) {

				backgroundMusicPlayer.release();
				backgroundMusicPlayer = null;
			}
		}
	}

	// / <summary>
	// / Stops the stream last started for the given key.
	// / </summary>
	public void stopSoundWithKey(String key) 
	{
		Integer iStreamID;

		// "airUnit_fly1" streams stop oldest first.
		if ("airUnit_fly1".equals(key)) {
			if (getAirUnitFlyIDs().isEmpty()) {
				return;
			}

			iStreamID = getAirUnitFlyIDs().get(0);
			getAirUnitFlyIDs().remove(0);

		} else {
			iStreamID = getSoundStream().get(key);
		}

		if (iStreamID != null) {

			int streamID = iStreamID;

			getSoundPool().stop(streamID);
		}
	}

	// / <summary>
	// / Drops all loaded sounds and releases the sound pool.
	// / </summary>
	public void unloadSounds() {
		// The getters later create fresh empty maps and a new pool, so all sounds must be loaded
		// again.
		synchronized (this) {

			if (soundLibrary != null) {
				soundLibrary = null;
			}

			if (soundStream != null) {
				soundStream = null;
			}

			if (soundPlayed != null) {
				soundPlayed = null;
			}

			if (airUnitFlyIDs != null) {
				airUnitFlyIDs = null;
			}

			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}
	}
}

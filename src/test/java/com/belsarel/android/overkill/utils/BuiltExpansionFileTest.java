/*
 * Copies the expansion file that the build leaves in target/ to the place the downloader helper
 * names for main version 15, then checks that AssetLoader decodes real content from it: a JPEG
 * image, a WAV sound through an input stream, and a song through a file descriptor.
 */
package com.belsarel.android.overkill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@RunWith(RobolectricTestRunner.class)
public class BuiltExpansionFileTest {
	// The expansion file that the build packs into target/, put where the store saves it.
	@Test
	public void decodesAnImageAndASoundOutOfTheBuiltExpansionFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, 15)));
		file.getParentFile().mkdirs();
		// REPLACE_EXISTING overwrites a file of the same name, such as the small zip
		// AssetLoaderTest writes to the same path.
		Files.copy(new File("target", file.getName()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		AssetLoader loader = AssetLoader.create(context);

		// the main menu's background fills the iPad layout
		Bitmap menu = loader.loadImage("ipad_mainmenu.jpg");
		assertEquals(768, menu.getWidth());
		assertEquals(1024, menu.getHeight());

		// AudioSystem needs a stream that supports mark and reset, which the buffered wrapper
		// gives.
		AudioInputStream click = AudioSystem.getAudioInputStream(new BufferedInputStream(loader.loadStreamFromFile("click_05.wav")));
		assertEquals(44100f, click.getFormat().getSampleRate(), 0f);
		// 4410 frames at 44100 per second is a tenth of a second of sound.
		assertEquals(4410, click.getFrameLength());
		// songs are played from a descriptor into the file, which needs a stored entry
		assertNotNull(loader.assetFileDescriptorForPath("menuA.m4a"));
	}
}

/*
 * Tests AssetLoader against a small zip written where the expansion downloader helper puts the
 * main expansion file of version 15. The Before method draws a red PNG, stores it and a UTF-8 text
 * as uncompressed entries, closes the zip, and only then creates the loader. The tests read an
 * image and text from it and check how a missing entry behaves.
 */
package com.belsarel.android.overkill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
	/**
	 * The non-ASCII letter makes a wrong charset visible when the text is read back.
	 */
	private static final String TEXT = "Wave 1: 12 targets, Überfall\n";

	private AssetLoader loader;

	// The main expansion file of version 15, where the store saves it, with stored entries.
	@Before
	public void makeExpansionFile() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// Width and height differ, so swapped dimensions would fail the size assertions.
		Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);

		File file = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, 15)));
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		putStored(zip, "tips.txt", TEXT.getBytes(StandardCharsets.UTF_8));
		putStored(zip, "target.png", png.toByteArray());
		zip.close();

		// Created only after the zip is closed, so the file on disk is complete when the loader
		// reads it.
		loader = AssetLoader.create(context);
	}

	/**
	 * ZipOutputStream throws for a STORED entry whose size and CRC are not set before
	 * putNextEntry, so both are computed from the data first.
	 */
	private static void putStored(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		CRC32 crc = new CRC32();
		crc.update(data);
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(data.length);
		entry.setCrc(crc.getValue());
		zip.putNextEntry(entry);
		zip.write(data);
		zip.closeEntry();
	}

	@Test
	public void readsImageAndTextOutOfTheExpansionFile() {
		Bitmap image = loader.loadImage("target.png");
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());
		// (2, 1) is the bottom-right pixel of the 3 by 2 image.
		assertEquals(Color.RED, image.getPixel(2, 1));
		assertTrue(loader.fileExistsAtFilePath("tips.txt"));
		assertEquals(TEXT, loader.stringWithContentsOfFile("tips.txt"));
	}

	@Test
	public void missingEntryIsAbsentAndReadsAsEmptyText() {
		assertFalse(loader.fileExistsAtFilePath("tips2.txt"));
		// A missing entry reads as an empty string rather than null or an exception.
		assertEquals("", loader.stringWithContentsOfFile("tips2.txt"));
	}
}

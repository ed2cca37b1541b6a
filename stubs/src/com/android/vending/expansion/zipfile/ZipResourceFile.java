// Stands in for the Play expansion-file zip reader: a small working replacement over
// java.util.zip. It reads the expansion zip's entries, and gives a file descriptor into the zip
// itself for an entry stored uncompressed, so SoundPool, MediaPlayer and BitmapFactory read it in
// place.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private static final int LOCAL_HEADER_SIZE = 30;
	private static final int CENTRAL_HEADER_SIZE = 46;
	private static final int END_RECORD_SIZE = 22;
	private static final int END_RECORD_SIGNATURE = 0x06054b50;

	private final File file;
	private final ZipFile zip;
	// Where each entry's local file header starts, read from the zip's central directory.
	private final HashMap<String, Long> localHeaderOffsets = new HashMap<String, Long>();

	public ZipResourceFile(String zipFileName) throws IOException {
		file = new File(zipFileName);
		zip = new ZipFile(file);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			// The end record closes the file, followed only by a comment of at most 65535 bytes.
			int tailLength = (int) Math.min(in.length(), END_RECORD_SIZE + 0xffff);
			ByteBuffer tail = read(in, in.length() - tailLength, tailLength);
			int end = tailLength - END_RECORD_SIZE;
			while (end > 0 && tail.getInt(end) != END_RECORD_SIGNATURE)
				end--;
			ByteBuffer directory = read(in, tail.getInt(end + 16) & 0xffffffffL, tail.getInt(end + 12));
			for (int entry = 0, at = 0; entry < (tail.getShort(end + 10) & 0xffff); entry++) {
				int nameLength = directory.getShort(at + 28) & 0xffff;
				String name = new String(directory.array(), at + CENTRAL_HEADER_SIZE, nameLength, StandardCharsets.UTF_8);
				localHeaderOffsets.put(name, directory.getInt(at + 42) & 0xffffffffL);
				at += CENTRAL_HEADER_SIZE + nameLength + (directory.getShort(at + 30) & 0xffff) + (directory.getShort(at + 32) & 0xffff);
			}
		} finally {
			in.close();
		}
	}

	private static ByteBuffer read(RandomAccessFile in, long offset, int length) throws IOException {
		byte[] bytes = new byte[length];
		in.seek(offset);
		in.readFully(bytes);
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Null when the zip has no such entry.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zip.getEntry(assetPath);
		return entry == null ? null : zip.getInputStream(entry);
	}

	/**
	 * A descriptor of the zip file at the entry's data and of its length. Null when the zip has no
	 * such entry, or the entry is compressed and so cannot be read in place.
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		ZipEntry entry = zip.getEntry(assetPath);
		Long headerOffset = localHeaderOffsets.get(assetPath);
		if (entry == null || headerOffset == null || entry.getMethod() != ZipEntry.STORED)
			return null;
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			ByteBuffer header;
			try {
				header = read(in, headerOffset, LOCAL_HEADER_SIZE);
			} finally {
				in.close();
			}
			// The data follows the local header's name and extra field, whose lengths may differ
			// from the central directory's.
			long dataOffset = headerOffset + LOCAL_HEADER_SIZE + (header.getShort(26) & 0xffff) + (header.getShort(28) & 0xffff);
			return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), dataOffset, entry.getSize());
		} catch (IOException e) {
			return null;
		}
	}
}

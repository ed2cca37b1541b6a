/*
 * Static helpers for a client protocol layer: hex dumps of byte arrays, big-endian writes of int,
 * long and short values into an existing buffer, readable text for nested maps, a stack-trace
 * printer, and map (de)serialization that hands off to Protocol over in-memory streams. A
 * synchronized shared Random serves callers on any thread.
 */
package de.telbelix.client.photon;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Random;

public class SupportClass
{
	/**
	 * Indexed by a nibble value from 0 to 15 to get its uppercase hex digit.
	 */
	static final String HEXES = "0123456789ABCDEF";

	/** Random number source shared across threads; access is synchronized. */
	public static class ThreadSafeRandom
	{
		private static Random _r = new Random();

		public static int next()
		{
			synchronized (_r)
			{
				return _r.nextInt();
			}
		}
	}

	// conversion

	public static String ByteArrayToString(byte[] data)
	{
		if (data == null) { return new String(); }
		// Null yields an empty string here, whereas getHex itself returns null for null input.
		return getHex(data);
	}

	public static HashMap DeserializeData(byte[] data)
	{
		if (data == null) { return null; }
		return Protocol.deserializeHashMap(ByteBuffer.wrap(data));
	}

	/** Converts a HashMap to a string. Nested maps are converted recursively. */
	public static String HashMapToString(HashMap dataMap)
	{
		if (dataMap == null)
		{
			return "null";
		}

		StringBuilder sb = new StringBuilder();

		sb.append("{");
        for (Object key : dataMap.keySet())
		{
            // Before the first entry the builder holds only the opening brace, so a length above 1
            // means an entry was already written and a separator is due.
            if(sb.length()>1)
            {
                sb.append(", ");
            }
			String valueString = (dataMap.get(key) == null) ? "null" : dataMap.get(key).toString();
            // Nested maps are rendered by recursion, giving for example {a=1, b={c=2}}; all other
            // values use toString.
            if (dataMap.get(key) instanceof TypedHashMap || dataMap.get(key) instanceof HashMap)
			{
				valueString = HashMapToString((HashMap)dataMap.get(key));
			}

            sb.append(key +"=" + valueString);
		}

		sb.append("}");
		return sb.toString();
	}


	/**
	 * Writes four bytes, most significant first, starting at index; the buffer needs room up to
	 * index+3, so 258 writes 00 00 01 02.
	 */
	public static void NumberToByteArray(byte[] buffer, int index, int number)
	{
		ByteBuffer bb = ByteBuffer.allocate(Integer.SIZE / 8);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(number);
		for (byte b : bb.array())
		{
			buffer[index++] = b;
		}
	}

	public static void NumberToByteArray(byte[] buffer, int index, long number)
	{
		ByteBuffer bb = ByteBuffer.allocate(Long.SIZE / 8);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putLong(number);
		for (byte b : bb.array())
		{
			buffer[index++] = b;
		}
	}

	public static void NumberToByteArray(byte[] buffer, int index, short number)
	{
		ByteBuffer bb = ByteBuffer.allocate(Short.SIZE  / 8);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putShort(number);
		buffer[index] = bb.array()[0];
		buffer[index+1] = bb.array()[1];
	}

	/** Writes an Exception's StackTrace plus some more info to a PrintStream. Useful for logging errors. */
	public static void WriteStackTrace(Exception throwable, PrintStream stream)
	{
		stream.println(throwable.toString());
		throwable.printStackTrace(stream);
		stream.flush();
	}

	public static String getHex(byte[] raw)
	{
		if (raw == null)
		{
			return null;
		}
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw)
		{
			// High nibble then low nibble, each byte followed by a dash, so {0x1F, 0xA0} becomes
			// "1F-A0-".
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
            hex.append('-');
		}
		return hex.toString();
	}

	public static byte[] serializeData(HashMap dataMap)
	{
		if (dataMap == null)
		{
			return null;
		}
		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(ms);
		try
		{
			// On an IOException the trace is printed and whatever was written so far is still
			// returned.
			Protocol.serializeHashMap(os, dataMap, false);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			os.close();
			ms.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return ms.toByteArray();
	}
}

// Stands in for the copy of commons-codec's Hex that the OpenFeint SDK carries: hands on to
// commons-codec.
package com.openfeint.internal.vendor.org.apache.commons.codec.binary;

public class Hex {
	public static char[] encodeHex(byte[] data) {
		return org.apache.commons.codec.binary.Hex.encodeHex(data);
	}
}

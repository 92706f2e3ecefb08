/*
 * Checks a byte array for well-formed UTF-8 by decoding each sequence and rejecting any that break
 * the encoding's rules.
 */
package com.ct108.sdk.common;

public class UnicodeHelper {

	/**
	 * True when the bytes form well-formed UTF-8 (no stray continuation bytes, no truncated or
	 * overlong sequences).
	 */
	public static boolean isUTF8(byte[] bytes) {
		// Null is rejected, while an empty array passes.
		if (bytes == null) return false;
		int i = 0;
		while (i < bytes.length) {
			int b = bytes[i] & 0xFF;
			int more;
			int min;
			if (b < 0x80) {
				i++;
				continue;
			} else if (b >= 0xC2 && b <= 0xDF) {
				more = 1; min = 0x80;
			} else if (b >= 0xE0 && b <= 0xEF) {
				more = 2; min = 0x800;
			} else if (b >= 0xF0 && b <= 0xF4) {
				more = 3; min = 0x10000;
			} else {
				return false;
			}
			// The sequence needs bytes up to index i+more; if that lies past the end, the input
			// was cut short.
			if (i + more >= bytes.length) {
				return false;
			}
			// The lead byte's data bits: 0x1F for two-byte, 0x0F for three-byte, 0x07 for
			// four-byte sequences. E.g. C3 A9 gives 0x03, then (0x03<<6)|0x29 = 0xE9.
			int cp = b & (0x3F >> more);
			for (int k = 1; k <= more; k++) {
				int c = bytes[i + k] & 0xFF;
				if ((c & 0xC0) != 0x80) return false;
				cp = (cp << 6) | (c & 0x3F);
			}
			// Rejects overlong forms (below min), values past U+10FFFF, and the surrogate range
			// D800 to DFFF.
			if (cp < min || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) return false;
			i += more + 1;
		}
		return true;
	}
}

/*
 * Stateless static helpers for hashing, turning errors into text, timing, reflection and random
 * identifiers. None of them keeps state between calls.
 */
package tcy.log.sdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.UUID;

public final class CommonUtils {

	public static final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static final String md5(String s) {
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			System.out.println(ex.toString());
			ex.printStackTrace();
			// If no MD5 implementation is available, the result is an empty string.
			return "";
		}
		// Each char is cut to its low 8 bits, so only characters up to 0xFF hash as their own byte
		// value.
		char charArray[] = s.toCharArray();
		byte byteArray[] = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = mdTemp.digest(byteArray);
		StringBuilder hexValue = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns a signed byte such as -1 into 255, so toHexString gives ff rather than
			// ffffffff.
			int val = md5Bytes[i] & 0xff;
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString().toLowerCase();
	}

	public static final String stackTraceToString(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	public static void sleep(long millisecond) {
		try {
			Thread.sleep(millisecond);
		} catch (Exception ex) {
		}
	}

	public static Object createInstance(String classPathString) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Class cls = Class.forName(classPathString);
		return cls.newInstance();
	}

	public static final String generateUuid() {
		// Removing the four dashes leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	
}

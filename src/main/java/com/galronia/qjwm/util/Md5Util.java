/*
 * Singleton that turns a string, or a file's contents, into a hex message digest. md5 hashes the
 * UTF-8 bytes and builds the hex with Integer.toHexString, while md5File streams the file and
 * formats it through the HEX_DIGITS table.
 */
package com.galronia.qjwm.util;

import com.galronia.qjwm.api.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static Md5Util md5Instance = null;
	protected static char[] HEX_DIGITS = {};
	protected static MessageDigest digest = null;

	private Md5Util() {
	}

	public static final Md5Util getInstance() {
		if (md5Instance == null) {
			try {
				md5Instance = new Md5Util();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return md5Instance;
	}

	/**
	 * Returns null when the digest algorithm is unavailable.
	 */
	public String md5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("");
			try {
				md5.update(str.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			byte[] encryption = md5.digest();

			StringBuffer strBuf = new StringBuffer("");
			// Each byte is masked to 0..255 and padded to two digits, so 0x0a gives "0a" and the
			// output is twice the digest length.
			for (int i = 0; i < encryption.length; i++) {
				if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xFF & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xFF & encryption[i]));
				}
			}
			return strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public String md5File(File file) {
		String value = null;
		byte[] buffer = new byte[1024];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest md5 = MessageDigest.getInstance("");
			// read returns -1 at the end of the stream, which ends the loop.
			while (true) {
				int r = in.read(buffer);
				if (r <= 0)
					break;
				md5.update(buffer, 0, r);
			}
			in.close();
			value = toHex(md5.digest());
			
		} catch (Exception e) {
			// Any failure returns null; on this path the stream is closed here, since the success
			// path already closed it.
			System.out.println("error");
			FileDownloader.closeQuietly(in);
		}
		return value;

	}

	private static String toHex(byte[] digestBytes) {
		return toHexRange(digestBytes, 0, digestBytes.length);
	}

	private static String toHexRange(byte[] digestBytes, int start, int len) {
		StringBuffer hexDigestBuffer = new StringBuffer(2 * len);
		for (int i = start; i < start + len; i++) {
			appendHexByte(digestBytes[i], hexDigestBuffer);
		}
		return hexDigestBuffer.toString();
	}

	private static void appendHexByte(byte digestByte, StringBuffer buffer) {
		// Masking with 0xF0 before the shift keeps the index in 0..15 even for negative bytes;
		// byte 0xAB yields indexes 10 and 11.
		char highDigit = HEX_DIGITS[(digestByte & 0xF0) >> 4];
		char lowDigit = HEX_DIGITS[(digestByte & 0x0F)];
		buffer.append(highDigit);
		buffer.append(lowDigit);
	}
}

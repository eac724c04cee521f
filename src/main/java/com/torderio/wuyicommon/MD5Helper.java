/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KiB chunks, then hex-encoding
 * the 16-byte result.
 */
package com.torderio.wuyicommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
	/**
	 * The file's MD5 as lower-case hex.
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wrapping keeps IOException the method's only checked exception.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				digest.update(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking turns the signed byte into 0..255, so -1 prints as ff, and %02x pads each
			// byte to two digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

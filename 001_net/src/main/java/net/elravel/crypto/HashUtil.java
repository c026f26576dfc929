package net.elravel.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * Digests data with the named algorithm, e.g. "md5", and returns the digest as lowercase hex.
	 */
	public static String hash(byte[] data, String algorithm) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance(algorithm).digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			sb.append(String.format("%02x", digest[i] & 0xFF));
		}
		return sb.toString();
	}
}

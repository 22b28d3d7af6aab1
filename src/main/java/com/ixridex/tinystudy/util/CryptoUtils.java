/*
 * Encrypts a string with DES under a text key and returns the cipher bytes as Base64 in one static
 * call, keeping no state between calls; text and key are both read as UTF-8.
 */
package com.ixridex.tinystudy.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with an 8-byte key, the result in Base64. The server decrypts the
 * login and the password with the same key.
 */
public final class CryptoUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String text, String key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		// DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when the
		// UTF-8 key is shorter than 8 bytes.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes(UTF8)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// PKCS5 padding fills up to whole 8-byte blocks, so 5 bytes of text give 8 cipher bytes
		// and 12 Base64 characters, and 8 bytes give 16 and 24; NO_WRAP keeps the result on one
		// line.
		return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
	}
}

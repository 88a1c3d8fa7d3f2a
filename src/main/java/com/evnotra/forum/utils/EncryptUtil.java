package com.evnotra.forum.utils;

import com.seedit.util.Crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用：md5 与加密的请求头
 */
public class EncryptUtil {

	/** lower-case hex md5 of the UTF-8 bytes */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's id for the request head, encoded like the signature. */
	public static String encryptHttpHead(String imei) {
		return Crypt.encode(md5(imei) + "_" + imei);
	}
}

/*
 * Decrypts byte arrays with DES in ECB mode with PKCS5 padding, using a key built from the shared
 * default key string, and returns the plaintext decoded as UTF-8.
 */
package com.zendefen.madaptor.httpcommunication;

import com.zendefen.madaptor.common.Contants;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密，使用默认密钥
 */
public class DESEncrypter {

	// 默认密钥
	public static String strDefaultKey = Contants.DES_KEY;

	public DESEncrypter() {
	}

	/**
	 * 解密字节数组，返回明文
	 * 
	 * @param data
	 *            密文
	 * @return 明文
	 */
	public String getDecryptData(byte[] data) {
		try {
			// 取密钥的前8个字节
			DESKeySpec keySpec = new DESKeySpec(strDefaultKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(keySpec));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			// Every failure, including a short key, bad padding or a wrong key, is rethrown
			// unchecked.
			throw new RuntimeException("DES解密失败", e);
		}
	}
}

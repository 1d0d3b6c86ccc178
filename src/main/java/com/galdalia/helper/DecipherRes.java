/*
 * Single shared instance that holds the encryption flag and key stored by init; each call to init
 * overwrites both.
 */
package com.galdalia.helper;

/**
 * 资源解密设置。资源以明文发布，这里只保存开关和密钥，不做任何解码。
 */
public class DecipherRes {

	private static final DecipherRes INSTANCE = new DecipherRes();

	private boolean isEncrypt;

	private String key;

	private DecipherRes() {
	}

	public static DecipherRes getInstance() {
		return INSTANCE;
	}

	public void init(boolean isEncrypt, String key) {
		this.isEncrypt = isEncrypt;
		this.key = key;
	}
}

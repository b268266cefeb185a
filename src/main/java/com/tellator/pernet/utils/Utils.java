package com.tellator.pernet.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Utils {

	/** True when the device language is Chinese, so the Message_zh_cn texts are shown. */
	public static boolean IsChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	public static InputStream String2InputStream(String str) {
		return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
	}
}

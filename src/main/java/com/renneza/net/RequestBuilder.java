/*
 * Builds form-style request strings for the login and register commands, URL-encoding each user
 * value in UTF-8.
 */
package com.renneza.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestBuilder {

	/**
	 * String.valueOf turns null into the text null before encoding, and spaces become +, so a b
	 * encodes as a+b.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String buildLoginRequest(String number, String password) {
		return "Cmd=100&PhoneNum=" + encode(number) + "&Psw=" + encode(password) + "&TerminalType=huawei";
	}

	public static String buildRegisterRequest(String number, String password,
			String inviteCode) {
		// The number is sent both as PhoneNum and as Name.
		return "Cmd=102&PhoneNum=" + encode(number) + "&Name=" + encode(number)
				+ "&Psw=" + encode(password) + "&AgentAccont=1&AuthCode=" + encode(inviteCode)
				+ "&FeeRateGroup=0.01&TerminalType=huawei";
	}
}

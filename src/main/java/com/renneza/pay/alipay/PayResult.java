/*
 * Splits the raw result into the text inside resultStatus={...} and memo={...}; a missing key or a
 * null string gives "".
 */
package com.renneza.pay.alipay;

/**
 * The Alipay SDK's result string: resultStatus={9000};memo={...};result={...}.
 */
public final class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
	}

	private static String valueOf(String raw, String key) {
		int start = raw == null ? -1 : raw.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		// Moves past the key, the = and the {. For "resultStatus={9000};memo={}", start is
		// 0+12+2=14, the first "};" is at 18, and the substring is "9000".
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		if (end < 0) {
			// For the last field, where no "};" follows, the value runs up to the final closing
			// brace.
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}

	/** 9000: the order is paid. */
	public boolean isSuccess() {
		return "9000".equals(resultStatus);
	}

	public String getMessage() {
		return memo;
	}
}

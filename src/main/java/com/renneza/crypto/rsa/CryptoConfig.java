/*
 * Holds one constant, the signing key text, built by concatenating string pieces; the line breaks
 * in the source are not part of the value.
 */
package com.renneza.crypto.rsa;

/**
 * The app's own key for signing Alipay orders (RSA 1024, PKCS#8, Base64).
 */
public final class CryptoConfig {
	/**
	 * As a public static final String, the value is inlined into each class that reads it, so
	 * changing it means recompiling those classes too.
	 */
	public static final String privateKey =
			"MIIOpNNMABGTGgwtzjoG7d6QKWBCGMFXWpYvbaLlSeLHIbGIWWD1gGGAEs9brNg9bqbV3QmSZjpI" +
			"wZhL9MOaN9hSenTBqoshaklNKsWhfcrmQa19nYTCilqeWotMUuyEQFejvhz6ff3XV96JqJyYNh/E" +
			"izQpHloSIJz2cptRrCQ2wImi35KbPDa/X3V6GqQGhdea+6f+mPt3bq0o28YNpCVyFdUWZtFMHUEP" +
			"gYEBbQyeuTS+G1cpg9QCQeK45ZnusmDH/lmfP0c8OWWCFMVHnbdpnzeselF137fOPh1eiso/gla2" +
			"q+Nbr3J5j6epLNiMG9/Ffav9ttRDV2VjBHI8plP+hb1ZV4xEbMzwDpwZfsG4j3DIopaKHbmb9VZq" +
			"wU3CPQczIHmo7jmUJdTsF4oFNIMRQNC4p4Ry1Z8N4Aq6OmHj/GFF4IVFuVT3ZeXZXDmpPqumqG3Y" +
			"HwZSkuTcM3RdA8g+xbG7tuICTssA4NsJdYN1BhBY5AlblCe8/RZnZunx1APiKZZdxQ1FNl8IfEMe" +
			"JnQ69XrCZhy18mB8b8D/MGBDs8E4xxWahiwBUEnqjuBECS4dPlJHYJoxPo1RSjwlDk9vqhPNn2Mb" +
			"GV06f90neKPrAuQ5380ADthKDhIoglIN3lLJiIVXeZsixRy+Dp09b/qgQRGZqSqALOcv44PXiK9Z" +
			"5uvxEwM84+3HpQdpstnQjk0dw3rTFmpbtOlZXIsjb7FcRtFuSogcs+Uunp0uGzIcnSBQJRN008QK" +
			"QQCNbH69HaTO6IgETlf9+1V8kXGrJpwbLge42A1XjTqjxGhHY5mdozUIFPbjk2NGXTWHUhC7XYta" +
			"x7Yyw7yEVqG+";
}

/*
 * Inflates a whole gzip byte array in memory.
 */
package com.renneza.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {

	/**
	 * 解压gzip数据
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int rc;
		// Copies up to 1024 bytes at a time until read returns -1, and the output buffer grows as
		// needed. Data that is not valid gzip makes the constructor or read throw IOException.
		while ((rc = in.read(buff)) != -1) {
			out.write(buff, 0, rc);
		}
		in.close();
		return out.toByteArray();
	}
}

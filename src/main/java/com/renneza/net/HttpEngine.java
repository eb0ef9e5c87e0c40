/*
 * Performs one HTTP request with HttpURLConnection and returns the response body as text. A
 * constructor stores the method, URL, query parameters and body through setup. execute then runs
 * doGet or doPost, which open the connection through openConnection, attach identification headers
 * from the static AppConfig fields, and retry the connect or body write up to three times on
 * socket timeouts. readResponse must come after execute: it reads the connection those methods
 * left in the shared field, decompresses gzip bodies, disconnects and returns the text, or an
 * empty string on a non-200 status, a read error or no connection. doPost relies on failed having
 * been set true by setup, so each engine serves one request.
 */
package com.renneza.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renneza.prefs.AppConfig;
import com.renneza.util.GzipUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpEngine {
	private String method;
	private String url;
	private String params;
	private String body;
	/**
	 * Set by doGet or doPost, then read and disconnected by readResponse; it is null until execute
	 * runs, and also when no network is active.
	 */
	private HttpURLConnection connection;
	private Context context;
	/**
	 * True from setup until a connect or body write succeeds; the retry loops test it after each
	 * attempt.
	 */
	private boolean failed;
	private int retryCount;

	public HttpEngine() {

	}

	public HttpEngine(String method, String url, String params, String body, Context context) {
		setup(method, url, params, body, context);
	}

	public HttpEngine(String method, String url, String params, Context context) {
		setup(method, url, params, null, context);
	}

	
	/**
	 * 打开http连接
	 *
	 * @param url  连接地址
	 * @return HttpURLConnection，网络不可用时返回null
	 * @throws Exception
	 */
	private HttpURLConnection openConnection(String url) throws Exception {
		// This stays null when there is no active network or it is unavailable, and callers treat
		// that as no connection.
		HttpURLConnection conn = null;
		try {
			// 获取连接管理器
			final ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 检查网络是否可用：1） 是否wifi可用； 2）是否一般网络2g可用
			final NetworkInfo info = connectivity.getActiveNetworkInfo(); 
			if (info != null && info.isAvailable()) { // 网络可用
				// On mobile networks the system default proxy host and port are used when one is
				// set; Wi-Fi and other network types connect directly.
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 一般网络接入方式
					// 如果没有获取到默认的代理IP，则使用URL直连方式
					if (android.net.Proxy.getDefaultHost() != null) {
						// 使用代理IP联网
						java.net.Proxy proxy = new java.net.Proxy(
								java.net.Proxy.Type.HTTP, new InetSocketAddress(
										android.net.Proxy.getDefaultHost(),
										android.net.Proxy.getDefaultPort()));
						conn = (HttpURLConnection) new URL(url)
								.openConnection(proxy);
					} else {
						// 使用URL直连联网
						conn = (HttpURLConnection) new URL(url)
								.openConnection();
					}
				} else {
					// 直接使用URL联网
					conn = (HttpURLConnection) new URL(url).openConnection();
				}
			}
			return conn;
		} catch (Exception e) {
			// Any failure, including a malformed URL, is rethrown as a plain Exception prefixed
			// with the class, so callers see only that general type.
			throw new Exception(HttpEngine.class + " getURLConnection(): "
					+ e.getMessage());
		}
	}

	/**
	 * setup初始化
	 * @param method POST/GET
	 * @param url 接口的地址
	 * @param params 拼装的参数
	 * @param body  http body部分
	 * @param context
	 */
	private void setup(String method, String url, String params, String body,
			Context context) {
		try {
			this.method = method;
			this.url = url;
			this.params = params;
			this.body = body;
			this.retryCount = 0;
			this.failed = true;
			// The regex matches a single backslash, so a\b\c becomes a/b/c. With a null url this
			// line throws, the empty catch swallows the exception, and context stays unassigned.
			this.url = this.url.replaceAll("\\\\", "/");
			this.context = context;
		} catch (Exception e) {
		}
	}

	/**
	 * 获取URL地址
	 * @return url String
	 */
	private String buildUrl() {
		if (params == null || params.length() == 0) {
			return url;
		} else
			return new StringBuilder(String.valueOf(url)).append("?").append(params).toString();
	}

	/**
	 * get方式发送http请求
	 * @return  正确返回0,错误返回1
	 */
	private int doGet() {
		try {
			// A missing IMSI is replaced in the shared AppConfig with a fixed value before being
			// sent as a header, so later requests see that value too.
			if (AppConfig.imsi == null || AppConfig.imsi.length() == 0) {
				AppConfig.imsi = "0123456789";
			}
			connection = openConnection(buildUrl());
			// A null connection means no usable network, and the code falls through to return 1.
			if (connection != null) {
				connection.setRequestMethod("GET");
				// The connect timeout is 5000 ms, and a timeout on connect is the only failure
				// retried below.
				connection.setConnectTimeout(5000);
				connection.setUseCaches(false);

				connection.setRequestProperty("msisdn", AppConfig.phoneNumber );
				connection.setRequestProperty("product",
						AppConfig.getEmptyString());
				connection.setRequestProperty("mcid", AppConfig.sessionId);
				connection.setRequestProperty("platform", AppConfig.platform);
				connection.setRequestProperty("version", AppConfig.clientVersion);
				connection.setRequestProperty("imsi", AppConfig.imsi);
				connection.setRequestProperty("mu", AppConfig.email);
				connection.setRequestProperty("resolution", AppConfig.resolution);

				failed = true;
				// Each pass calls connect. A SocketTimeoutException leaves failed true and the
				// loop tries again, so three timeouts end the loop and return 1. Any other
				// IOException jumps to the outer catch, which also returns 1.
				for (retryCount = 0; retryCount < 3; retryCount++) {
					try {
						connection.connect();
						failed = false;
					} catch (SocketTimeoutException ste) {
						ste.printStackTrace();
					}
					if (failed) {
						continue;
					}
					// A return of 0 only means the connection was set up; readResponse checks the
					// status and body later.
					return 0;
				}
			}
			return 1;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;

	}

	/**
	 * post方式发送http请求
	 * @return 正确返回0,错误返回1,无可用连接返回-1
	 */
	private int doPost() {
		try {
			if (AppConfig.imsi == null || AppConfig.imsi.length() == 0) {
				AppConfig.imsi = "0123456789";
			}
			connection = openConnection(buildUrl());
			OutputStream out;
			// Unlike doGet, this method returns -1 rather than 1 when there is no connection.
			if (connection != null) {
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(5000);
				connection.setRequestProperty("connection", "keep-alive");
				connection.setRequestProperty("Content-Type",
						"text/html;charset=UTF-8");
				// The length is the byte count of body in the platform default charset, the same
				// bytes written below. A null body throws here, and the method returns 1.
				connection.setRequestProperty("Content-Length",
						String.valueOf(body.getBytes().length));

				connection.setRequestProperty("msisdn", AppConfig.phoneNumber );
				connection.setRequestProperty("product",
						AppConfig.getEmptyString());
				connection.setRequestProperty("mcid", AppConfig.sessionId);
				connection.setRequestProperty("platform", AppConfig.platform);
				connection.setRequestProperty("version", AppConfig.clientVersion);
				connection.setRequestProperty("imsi", AppConfig.imsi);
				connection.setRequestProperty("mu", AppConfig.email);
				connection.setRequestProperty("resolution", AppConfig.resolution);

				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);

				// failed is not reset before this loop, so it relies on the true value from setup.
				// A timeout while getting or writing the stream triggers a retry, and three
				// timeouts return 1.
				retryCount = 0;
				while (retryCount < 3) {
					try {
						out = connection.getOutputStream();
						out.write(body.getBytes());
						out.flush();
						out.close();
						failed = false;
					} catch (SocketTimeoutException ste) {
						ste.printStackTrace();
					}
					if (failed) {
						retryCount++;
						continue;
					}
					return 0;
				}
				return 1;
			}
			return -1;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * 读取response
	 * @return String  返回“”为空或错误
	 */
	public final String readResponse() {
		// 初始化整个缓冲区为空
		String mimeType = "";
		String str = "";
		// Without a connection, either because execute was not called or because there was no
		// network, the result is the empty string.
		if (connection != null) {
			int responseCode;
			try {
				responseCode = connection.getResponseCode();
				// A non-200 status disconnects and returns an empty string. An IOException while
				// reading the status is only printed, and reading continues.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					Log.w("HttpEngine",
							"HttpRequest failed:"
									+ responseCode);
					connection.disconnect();
					return str;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			InputStreamReader inReader;
			StringBuffer strBuffer = new StringBuffer();
			try {
				InputStream in = connection.getInputStream();
				
				String encoding=connection.getContentEncoding();
				
				mimeType = connection.getContentType();
				Log.d("HttpEngine","getResponseMsg() result content type="+mimeType);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Gzip bodies are collected in 1024-byte chunks, decompressed with GzipUtil and
				// decoded with the platform default charset.
				if ("gzip".equals(encoding) ){
					byte[] buff = new byte[1024];
					int rc = 0;
				    while((rc = in.read(buff, 0, buff.length)) != -1) {
				        bos.write(buff, 0, rc);
				    }
					byte[] body = bos.toByteArray();
					bos.close();
					in.close();
					str= new String(GzipUtil.decompress(body)); 
				}else {
					Log.d("HttpEngine","getResponseMsg() result="+str);
					// Only the exact content type application/json;charset=UTF-8 avoids the
					// warning; any other type is still read as UTF-8.
					if (mimeType != null && mimeType.equals("application/json;charset=UTF-8")) {
					} else {
						Log.w("HttpEngine","HttpRequest failed:charset isn't utf-8");
					}
					inReader = new InputStreamReader(in, "utf-8");
					BufferedReader reader = new BufferedReader(inReader);

					String temp = null;
					// readLine drops line terminators, so a multi-line body comes back joined into
					// one line.
					while ((temp = reader.readLine()) != null) {
						strBuffer.append(temp);
					}
					reader.close();
					str = strBuffer.toString();
				}
			} catch (IOException e) {
				Log.e("HttpEngine","parse data error:"+e.getMessage());
				// Any read or decode failure discards the partial text and returns an empty
				// string.
				str = "";
			}
			// Every path that reaches this point disconnects, including read errors.
			connection.disconnect();
		}
		return str;
	}

	/**
	 * 执行发送http请求
	 * @return 执行成功返回0,错误返回1,
	 * 注意返回1并不代表请求服务器失败，详细看readResponse
	 */
	public final int execute() {
		// DOWNLOADFILE is handled as a GET. Any method other than GET, DOWNLOADFILE or POST
		// returns 1 without touching the network. doPost can also return -1, and the body is still
		// fetched through readResponse.
		if (("GET".equals(method)) || ("DOWNLOADFILE".equals(method))) {
			return doGet();
		} else if ("POST".equals(method)) {
			return doPost();
		}
		return 1;
	}

}

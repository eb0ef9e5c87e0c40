/*
 * Runs one HttpEngine request on an AsyncTask background thread and passes the response text to
 * the ResponseCallback on the UI thread. The first argument given to execute must be a String: the
 * query parameters for GET or the body for POST. The engine's return code is ignored, so the
 * callback gets whatever readResponse produced, or an empty string for another method or a thrown
 * exception.
 */
package com.renneza.net;

import android.content.Context;
import android.os.AsyncTask;

public final class HttpTask extends AsyncTask {
	private String url;
	private String postParams;
	private ResponseCallback listener;
	private String httpMethod;
	private Context context;

	public HttpTask(ResponseCallback listener, String url,
			final String httpMethod, Context context) {
		this.listener = listener;
		this.url = url;
		this.postParams = null;
		this.httpMethod = httpMethod;
		this.context = context;
	}

	private String doRequest(String... params) {
		try {
			if (httpMethod.equals("GET")) {
				HttpEngine httpEngine = new HttpEngine("GET", url, params[0],
						context);
				httpEngine.execute();
				return httpEngine.readResponse();
			} else if (httpMethod.equals("POST")) {
				postParams = params[0];
				HttpEngine httpEngine = new HttpEngine("POST", url, "",
						postParams, context);
				httpEngine.execute();
				return httpEngine.readResponse();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return doRequest((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		super.onPostExecute(response);
		// The listener is called without a null check, so it must be set.
		listener.onResult(response);
	}
}

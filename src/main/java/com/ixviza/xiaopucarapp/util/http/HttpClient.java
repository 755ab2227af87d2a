package com.ixviza.xiaopucarapp.util.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One shared AsyncHttpClient. Setting the system property app.server (for example
 * "http://127.0.0.1:8765") sends every request to that address, keeping the path and query
 * the caller wrote.
 */
public class HttpClient {
	private static final String SERVER_PROPERTY = "app.server";
	private static final String HEADER_AUTHORIZATION = "Authorization";

	private static AsyncHttpClient client = null;
	static {
		client = new AsyncHttpClient();
	}

	public static RequestHandle get(Context context, String url,
			RequestParams params, ResponseHandlerInterface handler) {
		return client.get(context, url(url), params, handler);
	}

	public static RequestHandle post(Context context, String url,
			RequestParams params, ResponseHandlerInterface handler) {
		return client.post(context, url(url), params, handler);
	}

	/**
	 * Later requests carry "Authorization: Bearer token"; null or empty drops the header.
	 */
	public static void resetAuth(String token) {
		client.removeHeader(HEADER_AUTHORIZATION);
		if (token != null && token.length() > 0) {
			client.addHeader(HEADER_AUTHORIZATION, "Bearer " + token);
		}
	}

	private static String url(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// Drops "scheme://host[:port]", leaving the path and query as written, "//" included.
		return server + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
	}
}

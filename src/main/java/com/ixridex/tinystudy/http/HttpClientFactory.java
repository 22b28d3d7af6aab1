package com.ixridex.tinystudy.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HttpClients of the app. getClient() is the one client that every worker thread
 * shares; createClient() gives a download or upload task a client of its own.
 */
public final class HttpClientFactory {

	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	private static HttpClient client;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager(
					SchemeRegistryFactory.createDefault());
			manager.setMaxTotal(40);
			manager.setDefaultMaxPerRoute(20);
			client = new DefaultHttpClient(manager, createParams());
		}
		return client;
	}

	public static HttpClient createClient() {
		return new DefaultHttpClient(createParams());
	}

	private static HttpParams createParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		HttpClientParams.setConnectionManagerTimeout(params, CONNECT_TIMEOUT);
		return params;
	}
}

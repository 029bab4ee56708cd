/*
 * Collects form fields as URL-encoded name=value pairs. In one Execute call it sends them over
 * HttpURLConnection and reads the whole reply into response, which getResponse returns.
 */
package com.eldarel.partner_match;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the added fields as an HTML form to the URL and keeps the body that comes back. Execute
 * lets its failures out; every caller catches them, and then parses the empty body that is left.
 */
public class RestClient {

	private final String url;
	/**
	 * Pairs are kept in the order added: AddParam("a", "1") then AddParam("b", "x y") gives
	 * a=1&b=x%20y.
	 */
	private final StringBuilder params = new StringBuilder();
	/**
	 * Starts empty, so getResponse never returns null, even after a failed Execute.
	 */
	private String response = "";

	public RestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(Uri.encode(name)).append('=').append(Uri.encode(value));
	}

	public void Execute(RequestMethod method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here for an error status such as 404, so response keeps its
			// earlier value.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			response = body.toString("UTF-8");
		} finally {
			// Runs on success and on every failure after the connection was opened.
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}
}

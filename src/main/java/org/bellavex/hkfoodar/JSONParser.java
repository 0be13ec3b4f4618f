/*
 * Downloads a url's body line by line into one string and parses it with org.json, blocking the
 * calling thread until done.
 */
package org.bellavex.hkfoodar;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a url over HTTP and parses its body as a JSON object. Call it off the UI thread.
 */
public class JSONParser {

	/**
	 * The context is not kept.
	 */
	public JSONParser(Context context) {
	}

	public JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			// Throws JSONException when the body is not a single JSON object, such as an array or
			// an HTML error page.
			return new JSONObject(sb.toString());
		} finally {
			// The connection is released even when reading or parsing throws.
			conn.disconnect();
		}
	}
}

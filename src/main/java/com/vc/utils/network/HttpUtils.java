/*
 * Helpers for plain HTTP calls made with HttpURLConnection. One sends a GET and ignores the body,
 * one returns a GET body as a string, one downloads bytes only if they are newer than a timestamp
 * and within a size limit, and one POSTs a stream and returns the status with the body. Each
 * method opens its own connection, applies optional headers from two parallel arrays, and
 * disconnects in a finally block. I/O failures are logged, and the caller gets null or nothing
 * back.
 */
package com.vc.utils.network;

import android.util.Log;
import android.util.Pair;

import com.vc.app.App;
import com.vc.data.struct.DatedData;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.stream.StreamReader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

	/**
	 * A malformed URL is only printed; no request is sent.
	 */
	public static void executeHttpRequest(String uriStr) {
		URL uri = null;
		try {
			uri = new URL(uriStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (uri != null) {
			httpGetRequest(uri, null, null);
		}
	}

	private static String executeStringHttpRequest(String uriStr,
			String[] headers, String[] headersValues) {
		URL uri = null;
		try {
			uri = new URL(uriStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (uri == null)
			return null;
		else
			return getStringFromHttpGetRequest(uri, headers, headersValues);
	}
	
	public static String executeStringHttpRequest(String uriStr) {
		if (uriStr == null) {
			return null;
		}
		return executeStringHttpRequest(uriStr, null, null);
	}

	/**
	 * getContentLength() is -1 when the length is unknown, so a response without a length passes
	 * the size check (for example, maxSize 1000 rejects 1500 but accepts -1). getLastModified() is
	 * 0 without a header, so such a response is never newer than a non-negative lastModified and
	 * yields null. An early return inside try still runs the finally block, which closes the
	 * connection.
	 */
	public static DatedData executeDatedDataHttpRequest(String uriStr,
			long lastModified, long maxSize) {
		if (uriStr != null) {
			InputStream dataStream = null;
			HttpURLConnection connection = null;
			long responseLastModified = 0;
			try {
				URL uri = new URL(uriStr);
				connection = (HttpURLConnection) uri.openConnection();
				if (connection.getContentLength() > maxSize) {
					return null;
				}
				responseLastModified = connection.getLastModified();
				if (responseLastModified > lastModified) {
					dataStream = connection.getInputStream();
					byte[] responseData = StreamReader.streamToBytes(dataStream);
					return new DatedData(responseLastModified, responseData);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dataStream != null) {
					try {
						dataStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return null;
	}

	private static String getStringFromHttpGetRequest(URL uri, String[] headers,
			String[] headersValues) {
		// In debug builds the requested URI goes to the Tracer log.
		if (App.getConfig().isDebug) {
			TraceHelper.print("uri = " + uri);
		}
		InputStream response = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) uri.openConnection();
			connection.setConnectTimeout(THIRTY_SECONDS_MS);
			setHeaders(headers, headersValues, connection);
			// For an error status HttpURLConnection throws here, so a non-2xx response ends up
			// logged and returned as null.
			response = connection.getInputStream();
			return StreamReader.stringFromStream(response);
		} catch (IOException e) {
			Log.e(TAG, "getStringFromHttpGetRequest: ", e);
		} finally {
			StreamReader.closeStream(response);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Returns ((status code, status message), body). The body is read only for codes 1 to 299 and
	 * is "" otherwise. Because MalformedURLException is an IOException, a bad URL is also logged
	 * and returns null.
	 */
	public static Pair<Pair<Integer, String>, String> executeHttpPostRequest(
			String uriStr, String[] headers, String[] headersValues,
			InputStream data) {
		HttpURLConnection connection = null;
		DataOutputStream output = null;
		InputStream response = null;
		try {
			URL uri = new URL(uriStr);
			connection = (HttpURLConnection) uri.openConnection();
			connection.setConnectTimeout(THIRTY_SECONDS_MS);
			// Headers, doOutput and the method must all be set before getOutputStream(), because
			// that call starts the request.
			setHeaders(headers, headersValues, connection);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			output = new DataOutputStream(connection.getOutputStream());
			
			StreamReader.copyStream(data, output);
			output.flush();
			// The body has to be fully written and closed before getResponseCode() sends the
			// request and waits for the reply.
			output.close();
			
			int responseCode = connection.getResponseCode();
			String responseMessage = connection.getResponseMessage();
			// getResponseCode() returns -1 when the reply is not valid HTTP, and the lower bound
			// sends that case to the empty-body branch.
			if (responseCode > 0 && responseCode < 300) {
				response = connection.getInputStream();
				String toReturn = StreamReader.stringFromStream(response);
				return new Pair<Pair<Integer, String>, String>(new Pair<Integer, String>(responseCode, responseMessage), toReturn);
					
			} else {
				return new Pair<Pair<Integer, String>, String>(new Pair<Integer, String>(responseCode, responseMessage), "");
			}
		} catch (IOException e) {
			Log.e(TAG, "executeHttpPostRequest: ", e);
		} finally {
			if (connection != null)	{ 
				connection.disconnect(); 
			}
			StreamReader.closeStream(output);
			StreamReader.closeStream(response);		
		}
		return null;
	}

	/**
	 * Connect timeout shared by both GET paths and the POST. It limits only connection setup, not
	 * reading, and the dated-data download does not apply it.
	 */
	private static final int THIRTY_SECONDS_MS = 30000;

	private static void httpGetRequest(URL uri, String[] headers,
			String[] headersValues) {
		if (App.getConfig().isDebug) {
			TraceHelper.print("uri = " + uri);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) uri.openConnection();
			connection.setConnectTimeout(THIRTY_SECONDS_MS);
			setHeaders(headers, headersValues, connection);
			// Asking for the response code is what actually sends the GET and waits for the
			// status; the body is never read.
			connection.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, "httpGetRequest: ", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Pairs headers[i] with headersValues[i]. If either array is null, no headers are set.
	 * headersValues must be at least as long as headers, and any extra values are ignored.
	 */
	private static void setHeaders(String[] headers, String[] headersValues,
			HttpURLConnection connection) {
		if (headers != null && headersValues != null) {
			for (int i = 0; i < headers.length; ++i) {
				connection.setRequestProperty(headers[i], headersValues[i]);
			}
		}
	}
}

/*
 * Sends JSON-bodied HTTPS requests (PUT, GET, DELETE, POST) and a raw JPEG upload, and returns the
 * response body as a string. Each public request method opens an HttpsURLConnection for the URL
 * with spaces turned into %20, then sets the method and timeouts. It adds fixed headers through
 * prepareRequestHeaders, or prepareRequestHeadersForPicture for images, before connecting, writes
 * any body, and hands the connection to getContentFromResponse. That method picks the success or
 * error stream by status, unwraps gzip when the server reports it, and joins the lines. An unknown
 * host passes a message to GeneralUtil.toastShort and gives null; PostImage instead catches every
 * exception.
 */
package com.dalrivik.shared.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.dalrivik.iflix.constant.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Overwritten by each request method with that call's URL; no method reads a value left from
	 * an earlier call.
	 */
	private URL url;
	/**
	 * Sent as the Accept header on every JSON request and in prepareVolleyHeader.
	 */
	private final static String HEADER_ACCEPT_TYPE = "application/vnd.dalrivik.dalrivik-v2+json";
    private static final String HEADER_CONTENT_TYPE = "application/json";
	/**
	 * Advertises gzip support; isGzipped then decides from the response whether the body must be
	 * unwrapped.
	 */
	private final static String HEADER_ACCEPT_ENCODING = "gzip";
	
	/**
	 * Writes data as UTF-8 JSON in a PUT body and returns the response text, or null when the host
	 * cannot be resolved. Connect timeout is 20 s and read timeout is 25 s.
	 */
	public String Put(String uri, JSONObject data) throws Exception {
		url = new URL(uri.replace(" ", "%20"));
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		OutputStream os = null;
		try {
	        conn.setConnectTimeout(20000);
	        conn.setReadTimeout(25000);
	        conn.setRequestMethod("PUT");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        // Headers must be set before connect(), because HttpURLConnection refuses request
	        // property changes once it is connected.
	        conn = prepareRequestHeaders(conn);
	        conn.connect();
	        os = conn.getOutputStream();
	        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
 
	        osw.write(data.toString());
	        osw.flush();

	        // getResponseCode completes the exchange after the flushed body and reads the status,
	        // so this log line is where the request actually finishes.
	        Log.d("HttpRequest", "PUT URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode());
	        return getContentFromResponse(conn);  
		} catch (UnknownHostException exception) {
			exception.printStackTrace();
			GeneralUtil.toastShort("There is no Internet connection");
        } finally {
        	// The body stream is closed before the connection is released.
        	if (os!= null) os.close();
        	conn.disconnect();
        }
		return null;
	}

    /**
     * Delegates with a null JSON argument.
     */
    public String Get(String uri) throws Exception {
        return Get(uri, null);
    }

	/**
	 * No timeouts are set here, so the platform defaults apply to this GET.
	 */
	public String Get(String uri, JSONObject data) throws Exception {
		url = new URL(uri.replace(" ", "%20"));
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		
		try {
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
	        conn = prepareRequestHeaders(conn);
	        conn.connect();
	        
	        Log.d("HttpRequest", "GET URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode() + " | Response Msg: " + conn.getResponseMessage());
	        return getContentFromResponse(conn);
		} catch (ProtocolException exception) {
			return getContentFromResponse(conn);
		} catch (UnknownHostException exception) {
            exception.printStackTrace();
			GeneralUtil.toastShort("There is no internet connection");
		} finally {
			conn.disconnect();
		}
		return null;
	}

    /**
     * Works like Get but returns a Pair of the body and the response header map, with a 15 s
     * connect timeout. Returns null on an unknown host.
     */
    public Pair<String, Map<String, List<String>>> GetWithHeader(String uri) throws Exception {

        url = new URL(uri.replace(" ", "%20"));
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn = prepareRequestHeaders(conn);
            conn.connect();
            Log.d("HttpRequest", "GET URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode());
            String text = getContentFromResponse(conn);
            // Read after the body; as with any HttpURLConnection, the status line appears in this
            // map under a null key.
            Map<String, List<String>> headers = conn.getHeaderFields();

            return new Pair(text, headers);
        } catch (UnknownHostException exception) {
            exception.printStackTrace();
            GeneralUtil.toastShort("There is no internet connection");
        } catch (ProtocolException ex) {
            String text = getContentFromResponse(conn);
            Map<String, List<String>> headers = conn.getHeaderFields();

            return new Pair(text, headers);
        } finally {
            conn.disconnect();
        }
        return null;
    }

	/**
	 * Issues a DELETE with a 15 s connect timeout and returns the body. On an unknown host it
	 * returns null, and the message passed on includes the exception's text.
	 */
	public String Delete(String uri) throws Exception {
		url = new URL(uri.replace(" ", "%20"));
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("DELETE");
			conn.setDoInput(true);
	        conn = prepareRequestHeaders(conn);
	        conn.connect();
	        
	        Log.d("HttpRequest", "DELETE URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode());
            return getContentFromResponse(conn);
		} catch (UnknownHostException exception) {
			exception.printStackTrace();
			GeneralUtil.toastShort("Error has occured. Please contact the administrator " + exception.getLocalizedMessage());
		} finally {
        	conn.disconnect();
        }
		return null;
	}

    /**
     * Posts an empty body.
     */
    public String Post(String uri) throws Exception {
        return Post(uri, new String());
    }

    /**
     * Serialises the JSON and posts it as text.
     */
    public String Post(String uri, JSONObject data) throws Exception {
        return Post(uri, data.toString());
    }

	/**
	 * Core POST used by both overloads: writes data as UTF-8 with a 20 s connect timeout and a 15
	 * s read timeout. Returns the body, or null on an unknown host.
	 */
	public String Post(String uri, String data) throws Exception {
		url = new URL(uri.replace(" ", "%20"));
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		OutputStream os = null;
		try {
	        conn.setConnectTimeout(20000);
	        conn.setReadTimeout(15000);
	        conn.setRequestMethod("POST");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn = prepareRequestHeaders(conn);
	        conn.connect();
	        os = conn.getOutputStream();
	        OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
	        		        
	        osw.write(data);
	        osw.flush();
	        Log.d("HttpRequest", "POST URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode());
	        return getContentFromResponse(conn);
		} catch (UnknownHostException exception) {
			exception.printStackTrace();
			GeneralUtil.toastShort("There is no internet connection");
        } finally {
        	if (os!= null) os.close();
        	conn.disconnect();
        }
		return null;
	}

	/**
	 * Decodes the file at imagePath, re-encodes it as JPEG at quality 100 and sends the bytes as
	 * the raw POST body. Every exception is caught and printed, including the one from a failed
	 * decode that leaves bm null, and the method then returns null.
	 */
	public String PostImage(String uri, String imagePath) {
		HttpsURLConnection conn = null;
		OutputStream os = null;
		
		try {
    		url = new URL(uri.replace(" ", "%20"));
    		Bitmap bm = BitmapFactory.decodeFile(imagePath);
    		conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Declares image/jpeg as the content type instead of JSON.
            conn = prepareRequestHeadersForPicture(conn);
            conn.connect();
            os = conn.getOutputStream();
            // compress writes the JPEG bytes straight into the request body stream.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
            Log.d("HttpRequest", "POST URL: " + uri.replace(" ", "%20") + " | Response Code: " + conn.getResponseCode() + "|Path: " + imagePath);
            return getContentFromResponse(conn);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    /**
     * Posts AppId "1", Build.PRODUCT and the stored access token constant to the sign-in endpoint.
     * It saves the returned Id in preferences and in Constant.APPUSERID, then returns the ApiKey
     * field. If a field is missing, optLong gives 0 and optString gives an empty string.
     */
    public String GetApplicationKey() throws Exception {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("AppId", "1");
        jsonParam.put("DeviceName", Build.PRODUCT);
        jsonParam.put("AccessToken", Constant.FacebookAccessToken);
        String response = Post("https://api.example/api/User/SignInWithFacebook",jsonParam);
        JSONObject jObj = new JSONObject(response);
        long userid = jObj.optLong("Id");
        Constant.preference.setUserID(userid);
        Constant.APPUSERID = userid;
        return jObj.optString("ApiKey");
    }
	
	/**
	 * Reads the whole response into a String. Lines are appended without their terminators, so
	 * "a\nb" comes back as "ab". If reading throws an IOException, it is printed and the text read
	 * so far is returned.
	 */
	private String getContentFromResponse(URLConnection response) throws IOException {
		if (response == null) {
            return null;
        }

        StringBuffer text = new StringBuffer("");
        InputStream inputStream = null;
        BufferedReader reader = null;

        // Integer division buckets the status: 204 / 100 = 2 reads the input stream, while 302 or
        // 500 falls to the error stream.
        if (((HttpURLConnection) response).getResponseCode() / 100 == 2) {
            inputStream = response.getInputStream();
        } else {
            // getErrorStream can be null when the server sent no error body. An empty string is
            // then returned.
            inputStream = ((HttpURLConnection) response).getErrorStream();

            // An unauthorized or rejected request invalidates the stored API key
            if (((HttpURLConnection) response).getResponseCode() == 401 ) {
                Constant.AccessApiKey = null;
                return Constant.REQUEST_DENIED;
            }
            if (((HttpURLConnection) response).getResponseCode() == 406 ) {
                Constant.AccessApiKey = null;
                return Constant.REQUEST_UNACCEPTABLE;
            }
            if (inputStream == null) {
                return text.toString();
            }
        }

        try {

            // The gzip wrapper goes under the reader so that decompression happens before lines
            // are split.
            if (this.isGzipped(response)) {
                inputStream = new GZIPInputStream(inputStream);
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException ex) {

            ex.printStackTrace();

        } finally {
            try {
                if (reader != null)
                    reader.close();

                if (inputStream != null)
                    inputStream.close();

            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }

        return text.toString();
	}

	/**
	 * getContentEncoding is null when the header is absent; the resulting NullPointerException is
	 * caught and yields false. Only the exact lowercase value "gzip" matches.
	 */
	private boolean isGzipped(URLConnection conn) {
		boolean gzipped = false;
		try {
			if(!conn.getContentEncoding().isEmpty() && "gzip".equals(conn.getContentEncoding())) {
				gzipped = true;
			}
		}catch(Exception e){
		}
		return gzipped;
	}
		
	/**
	 * Sets Accept, Content-type and Accept-Encoding and returns the same connection, so callers
	 * can reassign it inline.
	 */
	private HttpsURLConnection prepareRequestHeaders(HttpsURLConnection conn) {
		conn.setRequestProperty("Accept", HEADER_ACCEPT_TYPE);
        conn.setRequestProperty("Content-type", HEADER_CONTENT_TYPE);
        conn.setRequestProperty("Accept-Encoding", HEADER_ACCEPT_ENCODING);
        return conn;
	}

	/**
	 * Same three headers as prepareRequestHeaders, but declares a JPEG body.
	 */
	private HttpsURLConnection prepareRequestHeadersForPicture(HttpsURLConnection conn) {
		conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-type", "image/jpeg");
        conn.setRequestProperty("Accept-Encoding", HEADER_ACCEPT_ENCODING);
        return conn;
	}
	
    /**
     * Returns a new mutable map of the same three JSON headers for requests that are not built on
     * HttpsURLConnection. HTTP header names are case-insensitive, so "Content-Type" here is the
     * same header as "Content-type" above.
     */
    public static Map<String, String> prepareVolleyHeader() {
    	Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Accept", HEADER_ACCEPT_TYPE);
        mHeaders.put("Content-Type", HEADER_CONTENT_TYPE);
        mHeaders.put("Accept-Encoding", HEADER_ACCEPT_ENCODING);
        return mHeaders;
    }
}

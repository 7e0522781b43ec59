/*
 * A Volley StringRequest whose parse step checks the Content-Encoding header and, when it is
 * exactly "gzip", inflates the body before returning it. Any other body is decoded with the
 * charset named in the headers, as StringRequest does. Both paths report success with a cache
 * entry parsed from the response headers.
 */
package com.dalrivik.shared.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class GZipRequest extends StringRequest {
    
    /*
     * StringRequest that decompresses GZIP-encoded responses;
     * the only overwriting here is parseNetworkResponse()
     */
    
    public GZipRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
    
    public GZipRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
    
    /**
     * Even when decompression fails, this returns success with whatever text was read before the
     * error, which may be "".
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        
        Response<String> res = null;
        String str = "";
        
        // Decompress GZIP
        if (isGzipped(response)) {
            GZIPInputStream zin = null;
            InputStreamReader isr = null;
            BufferedReader in = null;
            try {
                // Decompress with Java GZIP
                zin = new GZIPInputStream(new ByteArrayInputStream(response.data));
                // No charset is passed here, so the inflated bytes are decoded with the platform
                // default, not the header charset.
                isr = new InputStreamReader(zin);
                in = new BufferedReader(isr);
                String lineStr;
                // readLine drops line terminators, so a body such as "a\nb" is returned as "ab".
                while ((lineStr = in.readLine()) != null) {
                    str += lineStr;
                }
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
            finally {
                // Each stream is closed only if it was created, so a failure partway through setup
                // closes just what exists.
                try {
                    // Close all reader
                    if (isr != null) {
                        isr.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (zin != null) {
                        zin.close();
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            
            res = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        }
        else {
            try {
                str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
            catch (UnsupportedEncodingException e3) {
                // If the header names an unsupported charset, decoding falls back to the platform
                // default.
                str = new String(response.data);
            }
            res = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
        }
        
        return res;
    }
    
    // Check whether the response is GZIP-encoded
    private boolean isGzipped(NetworkResponse response) {
        
        // The value must equal "gzip" exactly, so a value such as "GZIP" takes the plain path. Any
        // exception during the lookup also counts as not gzipped.
        try {
            return response.headers.get("Content-Encoding") != null
                    && response.headers.get("Content-Encoding").equals("gzip");
        }
        catch (Exception e) {
            return false;
        }
        
    }
    
}

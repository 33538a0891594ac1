/*
 * doInBackground stores the status code in a field and returns the body text; AsyncTask passes
 * that text to onPostExecute, which reads the field and reports both to the listener.
 */
package com.daltenia.config;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL (GET) in the background and hands the answer to a listener on the main thread;
 * used for the short-video kit's authorisation request.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {

    public interface HttpResponseListener {
        /** body is null when the request failed */
        void onHttpResponse(int responseCode, String body);
    }

    private final HttpResponseListener listener;
    /**
     * Stays -1 when no status was received, for example when opening the connection fails.
     */
    private int responseCode = -1;

    public HttpRequestTask(HttpResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Only the first URL given to execute is fetched; with none, the index error is caught
            // and the body is null.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            responseCode = conn.getResponseCode();
            // From status 400 up, the error stream is read, so an error body still reaches the
            // listener; a null error stream gives a null body.
            InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // All bytes are gathered before decoding, so a UTF-8 character split across two
            // 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A timeout after 10 s or any other failure gives a null body, with responseCode kept
            // as set before the failure.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (listener != null) {
            listener.onHttpResponse(responseCode, body);
        }
    }
}

/*
 * Sends one JSON POST on an AsyncTask background thread and delivers the result to a callback on
 * the main thread. doInBackground builds the body from its first supplier argument and writes it
 * as UTF-8. On HTTP 200 it wraps the header fields and the parsed JSON body in an AdResponse. Any
 * other status, or any exception, yields null. onPostExecute passes the result, null included, to
 * the callback.
 */
package com.meldezo.sdk;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

class HttpRequestTask extends AsyncTask<HttpRequestTask.RequestInfoSupplier, Void, AdResponse> {

    private final ResponseCallback listener;
    private final String url;

    interface ResponseCallback {
        public void onResponse(@Nullable AdResponse response);
    }

    interface RequestInfoSupplier {
        @NonNull
        public JSONArray buildRequestInfo();
    }

    /**
     * A null url makes new URL throw inside doInBackground; the exception is caught, so the
     * callback receives null.
     */
    HttpRequestTask(@Nullable String url, @NonNull ResponseCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Reads {@link InputStream} and returns {@link JSONObject} representing
     * response data.
     */
    private JSONObject readResponse(InputStream inputStream) {
        BufferedReader bufferReader = null;
        try {
            // available() only sizes the builder; the loop below reads until end of stream.
            StringBuilder receivedData = new StringBuilder(inputStream.available());
            bufferReader = new BufferedReader(new InputStreamReader(inputStream));

            String oneLine;
            while ((oneLine = bufferReader.readLine()) != null) {
                // Lines are rejoined with '\n' and the last one is then removed, so lines "{" and
                // "}" become "{\n}".
                receivedData.append(oneLine).append('\n');
            }
            if (receivedData.length() > 0)
                receivedData.setLength(receivedData.length() - 1);

            // A body that is not a JSON object throws here, is logged, and the method returns
            // null.
            return new JSONObject(receivedData.toString());
        } catch (Exception e) {
            Log.e("MeldeZo-Request", "", e);
        } finally {
            if (bufferReader != null)
                try {
                    bufferReader.close();
                } catch (Exception e) {
                    Log.e("MeldeZo-Request", "", e);
                }
        }
        return null;
    }

    @Override
    protected AdResponse doInBackground(RequestInfoSupplier... args) {
        HttpURLConnection urlConnection = null;
        DataOutputStream dataOutputStream = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("POST");
            // Allows 5000 ms each to connect and to read before the call throws and the result
            // becomes null.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoOutput(true);
            dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());

            // Only args[0] is used, and the supplier runs here on the background thread.
            dataOutputStream.write(args[0].buildRequestInfo().toString().getBytes(Charset.forName("UTF-8")));

            // Only exactly 200 produces a response; every other status returns null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                return new AdResponse(urlConnection.getHeaderFields(), readResponse(urlConnection.getInputStream()));
            else
                return null;
        } catch (Exception e) {
            Log.e("MeldeZo", "", e);
        } finally {
            // Cleanup errors are swallowed so that they cannot replace the value already returned.
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (dataOutputStream != null) {
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(AdResponse response) {
        super.onPostExecute(response);
        // Runs on the main thread and reports a failure as null rather than an error.
        listener.onResponse(response);
    }
}

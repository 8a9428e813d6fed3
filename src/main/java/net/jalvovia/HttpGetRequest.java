package net.jalvovia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Makes HTTPS GET requests with query parameters and optional request headers.
 */
public class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    /**
     * Constructor for an HTTP GET request, sets the URL and GET params
     * and initializes the HTTP request headers map.
     *
     * @param url    base URL the GET parameters are appended to
     * @param params map of GET parameters to use in the URL
     */
    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }

    /**
     * Appends the params to the URL; an empty params map leaves the URL as it is.
     */
    public final String buildUrl(String url, Map<String, String> params) {

        StringBuilder urlParams = new StringBuilder();
        String paramString = null;
        String finalUrl = "";

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // A null value becomes an empty string, giving "key="; keys and values are appended
            // without URL encoding.
            urlParams.append(entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
            while (it.hasNext()) {
                entry = it.next();
                urlParams.append("&" + entry.getKey() + "=" + (entry.getValue() != null ? entry.getValue() : ""));
            }
        }

        paramString = urlParams.toString();
        // Appends with "&" when the URL already has a query; e.g. "a?x=1" plus "y=2" gives
        // "a?x=1&y=2".
        if (paramString.isEmpty()) {
            finalUrl = url;
        } else if (url.contains("?")) {
            // A URL ending in "&" gets no second separator.
            finalUrl = url + (!url.endsWith("&") ? "&" + paramString : paramString);
        } else {
            finalUrl = url + "?" + paramString;
        }

        return finalUrl;
    }

    /**
     * Execute an HTTP request from the object's properties and return
     * the HTTP status and response if successful. Otherwise throw an
     * exception if timeout or connection errors occur.
     *
     * @return HttpResponse with the status and response body string
     */
    public HttpResponse execute() throws IOException {

        InputStream responseStream = null;
        HttpsURLConnection connection = null;
        try {

            String finalUrl = buildUrl(url, params);

            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "GET Request URL: " + finalUrl, null);
            }

            URL requestUrl = new URL(finalUrl);
            // The cast requires an https URL; another scheme fails here with ClassCastException.
            connection = (HttpsURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            // Headers are read at call time, so entries added to the map after construction are
            // still sent.
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            // Open communications link (network traffic occurs here).
            connection.connect();
            int responseCode = connection.getResponseCode();
            // getInputStream throws IOException on error status codes, so those never reach
            // HttpResponse.
            responseStream = connection.getInputStream();

            String responseString = null;
            if (responseStream != null) {
                // The body is always decoded as UTF-8, whatever charset the server sends.
                BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                final char[] buffer = new char[1024 * 8];
                StringBuilder out = new StringBuilder();
                int read = -1;
                while ((read = br.read(buffer)) != -1) {
                    out.append(buffer, 0, read);
                }
                responseString = out.toString();
            }
            return new HttpResponse(responseCode, responseString);

        } finally {

            // Runs on success and on failure; the stream is closed before the connection is
            // dropped.
            if (responseStream != null) {
                responseStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

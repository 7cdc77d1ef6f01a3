// Stand-in for the zenratra SDK (the maker's, not served): HTTP POST of a byte body.
package com.zenratra.utils.http;

import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import standin.StandIns;

public class HttpUtils {
    /**
     * Posts body with headers to url, off the main thread unless sync (then on the calling
     * thread), and answers on the main looper: 2xx -> onResponse; another status -> onFailure with
     * that status; no connection -> onFailure with code -1. signVersion goes out as the x-ass-sv
     * header, query (may be null) as the url's query string.
     */
    public static void post(final String url, final String signVersion, final Map<String, String> query, boolean sync,
                            final Map<String, String> headers, final byte[] body, final XCallback callback) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                final Response response = new Response();
                try {
                    StringBuilder target = new StringBuilder(url);
                    if (query != null) {
                        for (Map.Entry<String, String> param : query.entrySet()) {
                            target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("x-ass-sv", signVersion);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    response.code = connection.getResponseCode();
                    final boolean ok = response.code / 100 == 2;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        response.responseContent = IOUtils.toByteArray(in);
                        in.close();
                    }
                    final String message = connection.getResponseMessage();
                    connection.disconnect();
                    Log.d("HttpUtils", "post " + url + " -> " + response.code);
                    StandIns.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onResponse(response);
                            } else {
                                callback.onFailure(response, response.code, message);
                            }
                        }
                    });
                } catch (final IOException e) {
                    Log.d("HttpUtils", "post " + url + " failed: " + e);
                    StandIns.onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(response, -1, e.toString());
                        }
                    });
                }
            }
        };
        if (sync) {
            request.run();
        } else {
            StandIns.background(request);
        }
    }
}

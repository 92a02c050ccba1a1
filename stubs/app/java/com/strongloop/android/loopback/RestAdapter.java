/*
 * Stand-in for the LoopBack Android SDK's RestAdapter: a small JSON REST client bound to one base
 * url. Requests run on a shared background pool; answers are posted to the main looper.
 */
package com.strongloop.android.loopback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RestAdapter {
    /** Preference file that keeps the access token (subclasses store their own values next to it). */
    public static final String SHARED_PREFERENCES_NAME = "RestAdapter";
    private static final String PROPERTY_ACCESS_TOKEN = "accessToken";

    // A few daemon workers shared by every adapter.
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "loopback-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final String url;
    private final Client client = new Client();

    public RestAdapter(Context context, String url) {
        this.context = context;
        this.url = url == null ? "" : url.replaceAll("/+$", "");
        // A token saved by an earlier login is sent again after a restart.
        SharedPreferences prefs = prefs();
        if (prefs != null)
            client.addHeader("Authorization", prefs.getString(PROPERTY_ACCESS_TOKEN, null));
    }

    public Client getClient() {
        return client;
    }

    /** Sends the token as the Authorization header of every later request and keeps it. */
    public void setAccessToken(String accessToken) {
        client.addHeader("Authorization", accessToken);
        SharedPreferences prefs = prefs();
        if (prefs != null)
            prefs.edit().putString(PROPERTY_ACCESS_TOKEN, accessToken).apply();
    }

    public void clearAccessToken() {
        setAccessToken(null);
    }

    /** Makes a repository through its no-arg constructor and joins it to this adapter. */
    public <R extends ModelRepository<?>> R createRepository(Class<R> repositoryClass) {
        try {
            Constructor<R> constructor = repositoryClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            R repository = constructor.newInstance();
            repository.adapter = this;
            return repository;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + repositoryClass.getName(), e);
        }
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Headers sent with every request; a null value removes the header. */
    public static class Client {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public synchronized void addHeader(String name, String value) {
            if (value == null)
                headers.remove(name);
            else
                headers.put(name, value);
        }

        synchronized Map<String, String> headers() {
            return new LinkedHashMap<>(headers);
        }
    }

    /** What a request does with its answer: parse runs on the worker, its result on the main thread. */
    abstract static class Reply {
        abstract Runnable parse(Object json) throws Exception;

        abstract void fail(Throwable t);
    }

    static String encode(Object segment) {
        try {
            return URLEncoder.encode(String.valueOf(segment), "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs method on {url}/{path} in the background; an HTTP status >= 400 or any failure reaches fail. */
    void send(final String method, final String path, final JSONObject body, final Reply reply) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable done;
                try {
                    done = reply.parse(call(method, path, body));
                } catch (final Throwable t) {
                    done = new Runnable() {
                        @Override
                        public void run() {
                            reply.fail(t);
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(done);
            }
        });
    }

    private Object call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : client.headers().entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream()).trim();
            if (status >= 400)
                throw new IOException("HTTP " + status + " on " + method + " " + path + ": " + text);
            return text.isEmpty() ? null : new JSONTokener(text).nextValue();
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}

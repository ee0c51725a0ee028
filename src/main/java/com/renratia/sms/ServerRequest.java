/*
 * Fetches a text answer from the server named by the update_server string resource. get() starts a
 * fresh thread for each call. On that thread fetch() does the blocking HTTP GET and turns every
 * failure into null, and the result is stored in the shared response field. Only then is the
 * caller's task posted to the main looper, so the task reads getResponse() on the UI thread after
 * the answer is in place.
 */
package com.renratia.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET to the update and activation server on a background thread. The answer, null on any
 * failure, is kept for getResponse(), and the given task is then posted on the UI thread.
 */
final class ServerRequest
{
    private final String server;
    /**
     * Bound to the main looper when constructed, so posted tasks run on the UI thread whichever
     * thread built this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the worker thread writes it and the UI thread reads it; overlapping get
     * calls share it, so a task sees whichever answer was written last.
     */
    volatile String response;

    ServerRequest(Context context)
    {
        server = context.getString(R.string.update_server);
    }

    String getResponse()
    {
        return response;
    }

    void get(final String path, final Runnable task)
    {
        new Thread()
        {
            public void run()
            {
                // The path is appended with no separator added.
                response = fetch(server + path);
                // Posted only after the write, so the task never runs before response holds this
                // call's answer or null.
                handler.post(task);
            }
        }.start();
    }

    /** Asks for the download link of the newer version, then posts task. */
    void requestDownload(Runnable task)
    {
        get("download", task);
    }

    private static String fetch(String address)
    {
        HttpURLConnection connection = null;

        try
        {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Connect and read each give up after 10 seconds, and a timeout lands in the catch and
            // yields null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();

            // readLine drops line breaks, so lines are joined directly: a body "abc\n def\n"
            // becomes "abc def".
            for (String line = reader.readLine(); line != null; line = reader.readLine())
            {
                body.append(line);
            }

            reader.close();
            return body.toString().trim();
        }
        catch (Exception ex)
        {
            Log.e("com.renratia.ServerRequest", "fetch exception " + ex.getMessage());
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}

/*
 * Downloads one URL on a background AsyncTask into a fixed folder of external storage and reports
 * the outcome with a toast. The constructor starts the task. doInBackground writes the file and
 * returns whether it succeeded, and onPostExecute turns that flag into the message.
 */
package com.galbeno.schoolmanagement_demo.Classes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an assignment's attachment into AssignmentTchr under external storage, keeping its
 * file name, where ViewDetailsActivity looks for it. It starts as soon as it is constructed.
 */
public class DownloadTaskAssignment {
    Context context;

    public DownloadTaskAssignment(Context context, String url) {
        this.context = context;
        new DownloadTask().execute(url);
    }

    class DownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {
            File folder = new File(Environment.getExternalStorageDirectory(), "AssignmentTchr");
            // The file name is the text after the last slash, so .../docs/hw1.pdf becomes hw1.pdf;
            // a URL with no slash uses the whole string.
            File file = new File(folder, urls[0].substring(urls[0].lastIndexOf('/') + 1));
            try {
                folder.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // A non-200 answer returns before any file is opened, so nothing is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return true;
            } catch (Exception e) {
                Log.e("DownloadTaskAssignment", e.toString());
                // an empty or partial file would be offered for opening next time
                file.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Runs on the main thread, where a toast may be shown.
            Toast.makeText(context, done ? "File Downloaded" : "Could not connect", Toast.LENGTH_LONG).show();
        }
    }
}

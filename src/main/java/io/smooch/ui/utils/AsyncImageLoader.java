package io.smooch.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads and decodes an image off the main thread (null when the url is null or fails), hands it
 * to Visitor.visit there, then visit's result to Visitor.postVisit on the main thread.
 */
public class AsyncImageLoader extends AsyncTask<String, Void, Bitmap> {

    public interface Visitor {
        Bitmap visit(Bitmap bitmap);

        void postVisit(Bitmap bitmap);
    }

    private final Visitor visitor;

    private AsyncImageLoader(Visitor visitor) {
        this.visitor = visitor;
    }

    public static void load(String url, Visitor visitor) {
        // Each load is a new task, and execute queues it on AsyncTask's serial executor, so loads
        // run one at a time in the order queued.
        new AsyncImageLoader(visitor).execute(url);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;

        if(urls[0] != null) {
            // Try-with-resources closes the stream even if decoding fails. decodeStream returns
            // null for data it cannot decode, just as a failed load does.
            try (InputStream stream = new URL(urls[0]).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                // a url that fails to load leaves the bitmap null
            }
        }

        // visit runs on the background thread, so heavy work such as rounding belongs there. It
        // must accept null.
        return visitor.visit(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // This runs on the main thread with visit's result, so it may update views.
        visitor.postVisit(bitmap);
    }
}

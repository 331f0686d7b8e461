package com.netease.mpay.sharer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What a web page asks to share, read from its link: mpay://share?title=..&desc=..&text=..&url=..&image=..&code=..
 * (url a web page, image the address of a picture). The picture is fetched before the content is shared.
 */
public class UrlShareContent extends ShareContent {
    public interface ResultCallback {
        void onResult(boolean succ);
    }

    public String imageUrl;

    public static UrlShareContent fromUrl(String link) {
        Uri uri = Uri.parse(link);
        UrlShareContent content = new UrlShareContent();
        content.title = uri.getQueryParameter("title");
        content.desc = uri.getQueryParameter("desc");
        content.text = uri.getQueryParameter("text");
        content.webUrl = uri.getQueryParameter("url");
        content.imageUrl = uri.getQueryParameter("image");
        content.contentType = ShareTypeMapper.toType(content);
        return content;
    }

    /** Fetches the picture, when there is one, off the main thread; the callback hears on the main thread whether all is there. */
    public void load(final ResultCallback callback) {
        if (imageUrl == null) {
            callback.onResult(true);
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                image = thumb = bitmap;
                callback.onResult(bitmap != null);
            }
        }.execute();
    }
}

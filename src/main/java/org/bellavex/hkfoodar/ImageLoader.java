/*
 * Fetches each image over HTTP on a pool of two threads and posts the decoded bitmap back through
 * a Handler on the main looper. The ImageView's tag records the newest url asked for, and a result
 * is applied only if it still matches that tag.
 */
package org.bellavex.hkfoodar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures off the UI thread and sets them on their ImageView on the UI thread.
 */
public class ImageLoader {

	private String TAG = "ImageLoader";
	/**
	 * With two threads, at most two downloads run at once and later requests wait in the
	 * executor's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// A recycled row may be asked for another picture before this one arrives.
		imageView.setTag(url);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A view reused for another url keeps the newer picture even if this
							// slower one arrives afterwards.
							if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed download is only logged, and the view keeps whatever it already
					// showed.
					Log.d(TAG, "error=" + url + " " + e.toString());
				}
			}
		});
	}
}

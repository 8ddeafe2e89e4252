package com.calledor.icasp13.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calledor.icasp13.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** An ImageView that shows an image cached as a file, downloading it first when it is not there. */
public class GImageView extends ImageView {
	public interface Callback {
		void callback(int position, Object data, Bitmap bitmap);
	}

	private Callback mCallback = null;

	public GImageView(Context context) {
		super(context);
	}

	public GImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/** Shows the file fileName of the cache directory, downloaded from url first when absent; then the callback. */
	public void setImageURLCache(final String url, final String fileName) {
		final File file = new File(getContext().getCacheDir(), fileName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!file.exists()) {
					// Writing to a .part file and renaming keeps a failed download from being left
					// under fileName.
					File part = new File(file.getPath() + ".part");
					try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
						in.transferTo(out);
					} catch (Exception e) {
						LogUtil.e("GImageView " + url + " : " + e);
						part.delete();
					}
					part.renameTo(file);
				}
				// Decoding and showing run on the UI thread through post; a failed download
				// decodes to null.
				post(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
						if (mCallback != null) {
							// With a callback set, it gets the bitmap, possibly null, and setting
							// the image is left to it.
							mCallback.callback(0, fileName, bitmap);
						} else if (bitmap != null) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}
}

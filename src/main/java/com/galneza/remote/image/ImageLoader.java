package com.galneza.remote.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galneza.utils.CryptoUtils;
import com.galneza.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from the network into views, on a few worker threads, keeping them in memory and,
 * when asked, in the app's cache folder. The first getInstance call sets the threads and order.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The 8 MiB budget is counted in bytes, because sizeOf gives each bitmap's byte count. For
     * example, a 500 by 500 ARGB_8888 bitmap takes 1,000,000 bytes, so about eight fit.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private final ThreadPoolExecutor workers;

    private ImageLoader(int threads, ExecutionOrder order) {
        BlockingQueue<Runnable> queue = order == ExecutionOrder.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable task) {
                        // ThreadPoolExecutor queues tasks through offer. Putting each new task at
                        // the head makes waiting tasks run newest first.
                        return offerFirst(task);
                    }
                }
                : new LinkedBlockingQueue<Runnable>();
        // Core and maximum are equal, so the pool never grows past threads. The queue has no
        // bound, so extra tasks wait instead of being refused.
        workers = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, queue);
    }

    public static synchronized ImageLoader getInstance(int threads, ExecutionOrder order) {
        if (instance == null) {
            instance = new ImageLoader(threads, order);
        }
        return instance;
    }

    public static ImageLoader getInstance() {
        // Three threads, newest first, unless an earlier call already made the instance.
        return getInstance(3, ExecutionOrder.LIFO);
    }

    /** Shows the image in the view unless the view was given another url meanwhile. */
    public void loadImage(final String url, final ImageView view, final boolean diskCache) {
        // The tag is set before any return, so an older, slower load for this view is dropped at
        // the url check below.
        view.setTag(url);
        Bitmap cached = memory.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Null turns the disk cache off in fetch.
        final File cacheDir = diskCache ? view.getContext().getCacheDir() : null;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, cacheDir);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been given another url while this one loaded.
                            // Showing this bitmap then would put the wrong image in it.
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Fetches the image into the caches ahead of its use. */
    public void preload(Context context, final String url) {
        // preload always uses the disk cache.
        final File cacheDir = context.getCacheDir();
        workers.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, cacheDir);
            }
        });
    }

    private Bitmap fetch(String url, File cacheDir) {
        // Checked again because another task may have loaded this url since loadImage looked.
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // One file per url, named by CryptoUtils.md5 of the url.
        File file = cacheDir == null ? null : new File(cacheDir, CryptoUtils.md5(url));
        if (file != null && file.exists()) {
            // A cached file is used as it is. If it does not decode, null is returned and no
            // network fetch is made.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } else {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // The body is read whatever the status, and only a successful answer is decoded.
                byte[] bytes = response.body().bytes();
                if (response.isSuccessful()) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                // Only bytes that decoded are written, so the disk cache holds only images.
                if (bitmap != null && file != null) {
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException covers a url that OkHttp cannot parse. Either failure
                // gives null.
                Logger.warn("image " + url + " not loaded: " + e);
            }
        }
        if (bitmap != null) {
            // Both disk and network results go into memory, so later loads skip both.
            memory.put(url, bitmap);
        }
        return bitmap;
    }
}

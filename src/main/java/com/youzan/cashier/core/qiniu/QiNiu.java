package com.youzan.cashier.core.qiniu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.youzan.cashier.base.AppHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Uploads a local image to the image cloud (Qiniu) and gives its URL. The cloud is an outside
 * service, so this stand-in keeps the image on the device: the URL it gives is the file:// URI of
 * the image (of a JPEG copy when compression is asked and the file is over the maximum size).
 */
public class QiNiu {

    private final String path;
    private boolean compress;
    /** Maximum size in MB; 0 means no limit. */
    private long maxSize;

    public QiNiu(String path) {
        this.path = path;
    }

    public QiNiu setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public QiNiu setCompressed(boolean compress) {
        return setCompress(compress);
    }

    public QiNiu setMaxSize(long maxSizeMb) {
        this.maxSize = maxSizeMb;
        return this;
    }

    /** Emits the URL on the main thread; errors when the file does not exist. */
    public Observable<String> upload() {
        // fromCallable does nothing until subscribed, and then runs again on every subscribe, so
        // the file check and any compression happen on the io thread each time.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(path);
                if (!file.isFile()) {
                    throw new FileNotFoundException(path);
                }
                // maxSize is in MB: 2 gives 2 × 1024 × 1024 = 2,097,152 bytes, and a file of
                // exactly that size is kept as it is. It compresses only when compress is set and
                // maxSize is above 0.
                if (compress && maxSize > 0 && file.length() > maxSize * 1024 * 1024) {
                    file = compress(file);
                }
                return Uri.fromFile(file).toString();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> upload(long maxSizeMb) {
        return setMaxSize(maxSizeMb).upload();
    }

    /** Uploads; on failure the caller simply gets no URL. */
    public Subscription subscribe(Action1<String> onUrl) {
        // The empty error action keeps RxJava from throwing OnErrorNotImplementedException when
        // the upload fails.
        return upload().subscribe(onUrl, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
            }
        });
    }

    private static File compress(File file) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file; // not an image this device can decode: kept as it is
        }
        // For "a.png" this is cache/qiniu_a.png.jpg, so a later source with the same name
        // overwrites the earlier copy.
        File out = new File(AppHolder.getInstance().getContext().getCacheDir(), "qiniu_" + file.getName() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // One pass at quality 80. The result is not measured again against maxSize.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out;
    }
}

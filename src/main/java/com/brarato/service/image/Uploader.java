/*
 * Uploads a batch of images to Qiniu cloud storage and returns their server records in input
 * order. A lazily created shared instance holds an UploadManager configured for chunked HTTPS
 * upload. For each image without a server copy, an upload token from the API is paired with a
 * Luban-compressed file, and the file is then put under a random key that starts with the caller's
 * prefix. Images are handled one at a time, so a single failure ends the whole batch with an
 * error.
 */
package com.brarato.service.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.brarato.base.cache.Configs;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.brarato.R;
import com.brarato.base.net.BaseHttpMethod;
import com.brarato.base.utils.AssetUriParser;
import com.brarato.base.utils.FileUtils;
import com.brarato.service.api.UploaderService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import top.zibin.luban.InputStreamProvider;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Uploader {

    /**
     * Each instance creates its own Retrofit service when it is built, here when the shared
     * instance is first made.
     */
    private UploaderService service = BaseHttpMethod.getInstance().create(UploaderService.class);
    private UploadManager uploadManager;
    private static Uploader defaultLoader;

    /**
     * The synchronized method makes only the first caller build the instance. Files above 128 KiB
     * are sent in 128 KiB chunks, and the zone comes from Configs.
     */
    public static synchronized Uploader defaultLoader() {
        if (defaultLoader == null) {
            synchronized (BaseHttpMethod.class) {
                defaultLoader = new Uploader();
                Configuration config = new Configuration
                        .Builder()
                        .chunkSize(128 * 1024)  // 分片上传时，每片的大小
                        .putThreshhold(128 * 1024)  // 启用分片上传阀值
                        .connectTimeout(10)  // 链接超时
                        .useHttps(true)  // 是否使用https上传域名
                        .responseTimeout(60)  // 服务器响应超时
                        .zone(Configs.zone)  // 设置上传区域
                        .build();
                defaultLoader.uploadManager = new UploadManager(config);
            }
        }
        return defaultLoader;
    }

    public Observable<List<ServerImage>> upload(Context context, String prefix, Image... images) {
        // Wraps the varargs in a list; an empty call emits an empty list.
        return upload(context, prefix, Arrays.asList(images));
    }

    /**
     * concatMap starts an image only after the previous one completes, so the output keeps input
     * order. Example: [A with a server copy, B local] emits [A's existing record, B's uploaded
     * record] as one list once B finishes. Any error stops the batch before toList emits.
     */
    public Observable<List<ServerImage>> upload(Context context, String prefix, List<Image> list) {
        return Observable.fromIterable(list)
                .concatMap(image -> {
                    ServerImage serverImage = image.server();
                    return serverImage != null
                            ? Observable.just(serverImage)
                            : uploadImageToQiNiu(context, image, prefix);
                }).toList().toObservable();
    }

    /**
     * subscribeOn(io) runs the token request, the compression and the upload on io threads. The
     * result is one ServerImage built from the upload's response object.
     */
    private Observable<ServerImage> uploadImageToQiNiu(Context context, Image image, String prefix) {

        // Without the permission, the upload fails before a token is requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The error message is the localized text for a permission denied with
            // never-ask-again.
            return Observable.error(new Exception(context.getString(R.string.permission_external_storage_neverAskAgain)));
        }

        // The token request and the compression run side by side. When isValid rejects the pair,
        // this image fails, and with it the whole batch.
        return service.getQiNiuToken()
                .zipWith(compressImage(context, image), (response, file) -> new UploadEntity(response.getUptoken(), file.getPath()))
                .doOnNext(entity -> {
                    if (!entity.isValid()) throw new Exception("图片上传失败");
                })
                .concatMap(entity -> Observable.create(emitter -> {
                    // 取消上传
                    emitter.setDisposable(new Disposable() {
                        @Override
                        public void dispose() {
                            try {
                                // Disposing reads UploadManager's private cancellationHandler
                                // field by reflection and posts a message to that Handler; any
                                // exception is printed and swallowed, so disposal itself never
                                // throws.
                                Field cancelTask = uploadManager.getClass().getDeclaredField("cancellationHandler");
                                cancelTask.setAccessible(true);
                                Handler handler = (Handler) cancelTask.get(uploadManager);
                                handler.sendEmptyMessageDelayed(new Random().nextInt(), 0);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        @Override
                        public boolean isDisposed() {
                            return false;
                        }
                    });
                    // Example key with prefix user_photo: "user_photo/" + a random UUID + ".png";
                    // the random UUID keeps keys from repeating across uploads.
                    String fileKey = prefix + "/" + UUID.randomUUID().toString() + ".png";
                    // On success the response object is emitted and the stream completes;
                    // otherwise info.error is wrapped in a java.lang.Error. The final null passes
                    // no extra upload options.
                    uploadManager.put(entity.getFilePath(), fileKey, entity.getToken(), (key, info, response) -> {
                        if (info.isOK()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Error(info.error));
                        }
                    }, null);
                }))
                .map(ServerImage.Companion::imageFromUploadResponse)
                .subscribeOn(Schedulers.io());
    }

    private Observable<File> compressImage(Context context, Image image) {

        // The cast requires every image that reaches this method to be a UriImage; any other type
        // throws ClassCastException here.
        UriImage uriImage = (UriImage) image;
        // Compressed output is written to the app's cache directory.
        File targetDir = new File(FileUtils.createCacheDirectory());

        // Observable.create adapts Luban's listener callbacks to a single emitted File, and
        // launch() at the end starts the compression.
        Observable<File> imageResult = Observable.create(e -> Luban.with(context)
                .load(new InputStreamProvider() {
                    Uri uri = uriImage.getUri();
                    @Override
                    public InputStream open() throws IOException {
                        // Asset URIs are opened from the app's assets through their parsed path;
                        // every other URI goes through the content resolver.
                        if (AssetUriParser.isAssetUri(uri)) {
                            String path = AssetUriParser.toAssetPath(uri);
                            return context.getApplicationContext().getAssets().open(path);
                        }
                        return context.getContentResolver().openInputStream(uri);
                    }

                    @Override
                    public String getPath() {
                        return uri.getPath();
                    }
                })
                .setTargetDir(targetDir.getPath())
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(File file) {
                        e.onNext(file);
                        e.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If compression fails, a bitmap loaded at 800x600 is saved to the cache
                        // dir instead. If that load fails or throws, this observable fails.
                        try {
                            image.loadBitmap(context, 800, 600, it -> {
                                String path = FileUtils.saveImageToCacheDirectory(it);
                                e.onNext(new File(path));
                                e.onComplete();
                                return null;
                            }, () -> {
                                e.tryOnError(throwable);
                                return null;
                            });
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // tryOnError does not raise anything if the subscriber has already
                            // disposed the stream.
                            e.tryOnError(exception);
                        }
                    }
                }).launch());
        return imageResult;
    }

    /**
     * 常用图片上传的前缀
     */
    public static class Prefix {
        /**
         * Each value is the folder prefix for one kind of image and is passed as the prefix
         * argument of upload.
         */
        public static String avatar = "user_photo";
        public static String certifs = "certifs_photo";
        public static String house = "house_image";
        public static String apt_common = "apt_common";
        public static String room = "room_image";
        public static String contract = "contract_photo";
        public static String roomShare = "rent_image";
        public static String billproof = "bill_proof";

        /**
         * Building images share the apt_common prefix, so they are stored under the same folder as
         * common images.
         */
        public static String building = apt_common;

    }
}

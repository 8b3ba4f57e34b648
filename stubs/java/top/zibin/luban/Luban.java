// Stand-in for Luban (image compression): scales an image down and writes it as a JPEG with Bitmap.compress.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    /** Longest side of a compressed image, in pixels. */
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<InputStreamProvider> sources = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        sources.add(new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            public String getPath() {
                return file.getPath();
            }
        });
        return this;
    }

    public Luban load(InputStreamProvider provider) {
        sources.add(provider);
        return this;
    }

    /** Images up to this many KB are left as they are. */
    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses the loaded image with this path (or the first one) now. */
    public File get(String path) throws IOException {
        for (InputStreamProvider source : sources) {
            if (source.getPath() != null && source.getPath().equals(path)) return compress(source);
        }
        return compress(sources.get(0));
    }

    /** Compresses every loaded image on a worker thread, telling the listener about each. */
    public void launch() {
        new Thread(() -> {
            for (InputStreamProvider source : sources) {
                // Listener calls run on this worker thread, unlike Luban, which posts onStart,
                // onSuccess and onError to the main thread.
                listener.onStart();
                try {
                    listener.onSuccess(compress(source));
                } catch (Throwable e) {
                    listener.onError(e);
                }
            }
        }).start();
    }

    private File compress(InputStreamProvider source) throws IOException {
        String path = source.getPath();
        if (filter != null && !filter.apply(path)) return new File(path);
        byte[] bytes = read(source);
        File original = path == null ? null : new File(path);
        if (bytes.length <= ignoreKb * 1024L && original != null && original.isFile()) return original;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) throw new IOException("Not an image: " + path);
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath() + "/luban");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        bitmap.recycle();
        return out;
    }

    private static byte[] read(InputStreamProvider source) throws IOException {
        try (InputStream in = source.open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}

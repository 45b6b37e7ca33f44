// Replacement for PictureSelector v2 (com.luck.picture.lib.PictureSelector)：
// create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(n).compress(true).forResult(PictureConfig.CHOOSE_REQUEST)
// 用系统图片选择；obtainMultipleResult 读出返回的 Uri（getClipData / getData），
// 压缩时解码后另存为应用缓存目录里的 JPEG（长边不超过 1280，质量 80）。
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int MAX_SIDE = 1280;

    private static Context sContext;
    private static int sMaxSelectNum = 9;
    private static boolean sCompress = true;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType：PictureMimeType.ofImage() */
    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored and the picker always opens for images, unlike the library, which
        // also opens video or audio galleries for other PictureMimeType values.
        return new PictureSelectionModel(mActivity);
    }

    static void setSelection(int maxSelectNum, boolean compress) {
        sMaxSelectNum = maxSelectNum;
        sCompress = compress;
    }

    /** 读取选择结果（最多 maxSelectNum 张；不能解码成图片的跳过） */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = getContext();
        for (int i = 0; i < uris.size() && result.size() < sMaxSelectNum; i++) {
            Uri uri = uris.get(i);
            LocalMedia media = new LocalMedia();
            if (sCompress) {
                String compressPath = compress(context, uri, i);
                if (compressPath == null) {
                    continue;
                }
                media.setCompressed(true);
                media.setCompressPath(compressPath);
            }
            // Without compression, no path is set on the entry here, while the library's results
            // hold each chosen file's path.
            result.add(media);
        }
        return result;
    }

    private static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // 拿不到时下面用不了 ContentResolver
            }
        }
        return sContext;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (context != null) {
            return context.getContentResolver().openInputStream(uri);
        }
        return new java.io.FileInputStream(uri.getPath());
    }

    /** 解码并压缩成 JPEG，返回文件路径；失败返回 null */
    private static String compress(Context context, Uri uri, int index) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longSide > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longSide;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                    "picture_selector");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}

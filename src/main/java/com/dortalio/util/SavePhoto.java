/*
 * Renders a laid-out View into a bitmap, writes it as a JPEG into the dortalio_picture folder
 * under external storage, and broadcasts the file so the media scanner indexes it. The caller gets
 * the saved path, or null when the view has no size yet or the write fails.
 */
package com.dortalio.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把界面上的一块内容保存成图片（手机存储 dortalio_picture 目录），并通知相册。
 */
public class SavePhoto {
    private final Context context;

    public SavePhoto(Context context) {
        this.context = context;
    }

    /**
     * 把 view 画成 JPEG 保存，返回文件路径；view 还没有大小时返回 null。
     */
    public String SaveBitmapFromView(View view) throws ParseException {
        int w = view.getWidth();
        int h = view.getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet measured is turned
        // away before any drawing.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no alpha channel, so transparent parts of the view are painted white first.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        File dir = new File(Environment.getExternalStorageDirectory(), "dortalio_picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the time to the millisecond, 17 digits plus ".jpg", so two saves in the same
        // second still get different files.
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // The partly written file is removed, so a failed save leaves no broken picture
            // behind.
            file.delete();
            return null;
        }
        // 通知相册有新图片
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getPath();
    }
}

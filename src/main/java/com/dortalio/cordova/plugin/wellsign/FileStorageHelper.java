/*
 * Copies a single asset file to a file path and loads asset images as Drawables.
 * copyFileFromAssets normalises both paths, creates the parent directory, opens the asset and
 * hands the stream to readInputStream. readInputStream writes the file only if it does not already
 * exist and closes the stream in every case. Failures are printed rather than thrown, so callers
 * get no signal that a copy or load failed.
 */
package com.dortalio.cordova.plugin.wellsign;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorageHelper {
    private static final String SEPARATOR = File.separator;
    /**
     * 从assets 复制文件到内部存储中
     *
     * @param context      上下文
     * @param assetsSrc    assets 路径
     * @param newdirPath   目标文件路径，为空时直接返回
     */
    public static void copyFileFromAssets(Context context, String assetsSrc,  String newdirPath) {
        if (TextUtils.isEmpty(newdirPath)) {
            return;
        }
        // A trailing separator is dropped so that newdirPath names the target file. For example,
        // "/data/x/a.txt/" becomes "/data/x/a.txt", whose parent found below is "/data/x".
        if (newdirPath.endsWith(SEPARATOR)) {
            newdirPath = newdirPath.substring(0, newdirPath.length() - 1);
        }
        // An empty asset path or a lone separator is reduced to "", and a trailing separator is
        // stripped.
        if (TextUtils.isEmpty(assetsSrc) || assetsSrc.equals(SEPARATOR)) {
            assetsSrc = "";
        } else if (assetsSrc.endsWith(SEPARATOR)) {
            assetsSrc = assetsSrc.substring(0, assetsSrc.length() - 1);
        }
        AssetManager assetManager = context.getAssets();
        try {
            // Requires newdirPath to contain at least one separator; with none, lastIndexOf
            // returns -1 and substring throws, which the IOException handler below does not catch.
            String srcRemixString = newdirPath.substring(0,newdirPath.lastIndexOf(SEPARATOR));
            //创建文件路径
            File remixDir = new File(srcRemixString);
            if(!remixDir.exists()){
                remixDir.mkdirs();
            }

            // If the asset cannot be opened, the IOException is caught and no file is created,
            // although the parent directory may already exist.
            InputStream inputStream = assetManager.open(assetsSrc);

            readInputStream(newdirPath,inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将inputstream 写入文件，文件已存在时不写入
     * @param path
     * @param inputStream
     */
    public static void readInputStream(String path, InputStream inputStream) {
        // An existing file is left untouched and the stream is still closed in the finally block,
        // so repeated calls never overwrite earlier copies.
        File file = new File(path);
        FileOutputStream os = null;
        try {
            if (!file.exists()) {
                //创建文件
                os = new FileOutputStream(file);

                // The buffer is sized from available() with a floor of 1, so a zero estimate still
                // reads at least a byte per loop. For example, available() returning 4096 gives a
                // 4096-byte buffer.
                byte[] buffer = new byte[Math.max(inputStream.available(), 1)];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                // Clearing os after a successful close means a later failure in inputStream.close
                // does not delete the completed file in the handler below.
                os = null;
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // os is non-null only if writing failed part way, so the partial file is closed and
            // deleted.
            if (os != null) {
                closeQuietly(os);
                file.delete();
            }
        } finally {
            // Runs on every path, including when the file already existed, so the caller never has
            // to close the stream.
            closeQuietly(inputStream);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * 从assets目录中加载图片
     *
     * @param context 上下文
     * @param fileName  图片名称
     */
    public static Drawable loadImageFromAsserts(Context context, String fileName) {
        // Returns null if opening or decoding fails, including on OutOfMemoryError for very large
        // images.
        InputStream is = null;
        Drawable d = null;
        try {
            // Load image as Drawable
            is = context.getResources().getAssets().open(fileName);
            d = Drawable.createFromStream(is, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception ex1) {
            ex1.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return d;
    }

}

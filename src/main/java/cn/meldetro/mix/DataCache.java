package cn.meldetro.mix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.meldetro.uploadSdk.MkxBackUpload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

public class DataCache {
    public static Animation createSlideAnimation(float fromX, float toX, int duration) {
        TranslateAnimation animation = new TranslateAnimation(1, fromX, 1, toX, 1, 0.0F, 1, 0.0F);
        animation.setDuration((long) duration);
        return animation;
    }

    public static File getCacheFile(Context context, String dirName, String fileName) {
        File file = new File(context.getDir(dirName, 0), fileName);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File getExternalFile(String dirName, String fileName) {
        if(Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "" + dirName + "");
            File file = new File(dir, fileName);
            file.getParentFile().mkdirs();
            return file;
        } else {
            return null;
        }
    }

    public Settings settings;
    public MemoryCache cacheStore;
    public Codec codec;
    public ApiClient downloader;
    public TempFileStore tracker;
    public Uploader uploader;
    public MkxBackUpload uploadCallback;
    public Application application;

    public DataCache(Application application) {
        this.application = application;
        this.settings = (Settings) this.loadObject(Settings.class);
        this.cacheStore = new MemoryCache(this);
        this.codec = new Codec();
        this.downloader = new ApiClient(this);
        this.tracker = new TempFileStore();
        this.uploader = new Uploader(this);
    }

    public static Drawable createStateDrawable(Activity activity, ArrayList bitmaps, String normalAsset, String pressedAsset, int unused) {
        AssetManager assets = activity.getAssets();
        Bitmap normal = loadAssetBitmap(assets, normalAsset, 240);
        Bitmap pressed = loadAssetBitmap(assets, pressedAsset, 240);
        bitmaps.add(normal);
        bitmaps.add(pressed);
        StateListDrawable drawable;
        if(normal != null && pressed != null) {
            // state_pressed + state_enabled, and state_enabled alone
            int[] pressedState = new int[]{16842919, 16842910};
            int[] enabledState = new int[]{16842910};
            Resources resources = activity.getResources();
            drawable = new StateListDrawable();
            drawable.addState(pressedState, new BitmapDrawable(resources, pressed));
            drawable.addState(enabledState, new BitmapDrawable(resources, normal));
        } else {
            drawable = null;
        }

        return drawable;
    }

    public static String digestHex(String text) {
        if(text == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();

            try {
                MessageDigest digest = MessageDigest.getInstance("");
                digest.update(text.getBytes());
                byte[] bytes = digest.digest();

                for(int i = 0; i < bytes.length; ++i) {
                    int value = bytes[i];
                    if(value < 0) {
                        value += 256;
                    }

                    if(value < 16) {
                        builder.append("");
                    }

                    builder.append(Integer.toHexString(value));
                }
            } catch (NoSuchAlgorithmException e) {
                e.toString();
            }

            return builder.toString();
        }
    }

    public static Object readObjectFromFile(File file, Class type) {
        byte[] bytes = readFile(file);
        Object result = null;
        if(bytes != null && bytes.length > 0) {
            String text = new String(bytes);

            try {
                JsonParser parser = new JsonParser();
                parser.feed(text);
                ArrayList stack = new ArrayList();
                JsonNode node = null;

                while(stack.size() != 1) {
                    node = parser.parse(stack);
                }

                if(node != null) {
                    result = deserialize(type, node, (FieldInfo[]) null, (DefaultSupplier) null);
                }
                return result;
            } catch (JsonParseException2 | ParseException2 e) {
            }
        }

        return result;
    }

    public static String saveBitmap(DataCache dataCache, Bitmap bitmap) {
        String result = null;
        if(bitmap != null) {
            String name = UUID.randomUUID().toString().toUpperCase();
            File file = resolveFile(dataCache, name, false);
            if(file != null) {
                if(file.exists()) {
                    file.delete();
                }

                if(!file.exists()) {
                    OutputStream stream = null;

                    try {
                        stream = new FileOutputStream(file);
                        stream = new BufferedOutputStream(stream);
                        // better quality on Wi-Fi
                        int quality = getNetworkType(dataCache.application) == 1 ? 95 : 90;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        stream.flush();
                    } catch (FileNotFoundException e) {
                        return result;
                    } catch (IOException e) {
                        file.delete();
                        return result;
                    } finally {
                        closeOutput(stream);
                    }

                    result = name;
                }
            }
        }

        return result;
    }

    public final void saveObject(Object object) {
        File file = getCacheFile(this.application, this.getClass().getSimpleName(), object.getClass().getSimpleName());
        Object json = serialize(object, (FieldInfo[]) null, (FieldFilter) null);
        if(json != null) {
            writeBytes(file, json.toString().getBytes());
            return;
        }
        if(file != null) {
            file.delete();
        }
    }

    public static String getActiveNetworkType(Context context) {
        String typeName = "";
        ConnectivityManager manager;

        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null) {
                return "";
            }
        } catch (Throwable e) {
            return typeName;
        }

        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null) {
                typeName = info.getTypeName();
            }
        } catch (Exception e) {
        }

        return typeName;
    }

    private Object loadObject(Class type) {
        File file = getCacheFile(this.application, this.getClass().getSimpleName(), type.getSimpleName());
        Object object = readObjectFromFile(file, type);
        if(object == null) {
            try {
                object = type.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
        }

        return object;
    }

    public static byte[] readAll(InputStream stream) {
        ArrayList<byte[]> chunks = null;
        if(stream != null) {
            chunks = new ArrayList<>();
            byte[] buffer = null;

            try {
                while(true) {
                    if(buffer == null) {
                        buffer = new byte[8192];
                    }

                    int read = stream.read(buffer);
                    if(read < 0) {
                        break;
                    }

                    if(read == buffer.length) {
                        // a full buffer is kept as is; the next read gets a fresh one
                        chunks.add(buffer);
                        buffer = null;
                    } else if(read > 0) {
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        chunks.add(chunk);
                    }
                }
            } catch (IOException e) {
                chunks = null;
            } finally {
                closeInput(stream);
            }
        }

        byte[] result = null;
        if(chunks != null) {
            int total = 0;
            for(byte[] chunk : chunks) {
                total += chunk.length;
            }

            result = new byte[total];
            int offset = 0;
            for(byte[] chunk : chunks) {
                System.arraycopy(chunk, 0, result, offset, chunk.length);
                offset += chunk.length;
            }
        }

        return result;
    }

    public static Drawable createDrawable(Activity activity, ArrayList bitmaps, String assetName) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int density = (int) (metrics.density * 160.0F + 0.5F);
        Bitmap bitmap = loadAssetBitmap(activity.getAssets(), assetName, density);
        bitmaps.add(bitmap);
        Object drawable;
        if (bitmap != null)
            drawable = new BitmapDrawable(resources, bitmap);
        else {
            drawable = null;
        }
        return (Drawable) drawable;
    }

    public static Object serialize(Object object, FieldInfo[] fields, FieldFilter filter) {
        if(object == null) {
            return null;
        }

        Class type = object.getClass();
        int typeIndex = FieldInfo.getTypeIndex(type);
        // -2 marks arrays, -1 plain objects; anything else is returned as is
        if(typeIndex == -2) {
            Class componentType = type.getComponentType();
            FieldInfo[] componentFields = FieldInfo.getTypeIndex(componentType) == -1 ? FieldInfo.getPublicFields(componentType) : fields;
            JsonArray2 array = new JsonArray2();
            int length = Array.getLength(object);

            for (int i = 0; i < length; ++i) {
                Object item = serialize(Array.get(object, i), componentFields, filter);
                array.items.add(item);
            }

            return array;
        }

        if(typeIndex == -1) {
            if(fields == null) {
                fields = FieldInfo.getPublicFields(type);
            }

            try {
                JsonWriter writer = new JsonWriter();
                for (FieldInfo field : fields) {
                    String name = field.field.getName();
                    if (filter == null || filter.accept(field)) {
                        writer.put(name, serialize(field.field.get(object), (FieldInfo[]) null, filter));
                    }
                }
                return writer;
            } catch (JsonWriteException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            object = null;
        }

        return object;
    }

    public static void downloadFile(DataCache dataCache, String mkxFileUUID, long contactID) {
        String message = "";
        if(dataCache.settings.offline) {
            MkxBackUpload callback = dataCache.uploadCallback;
            if(callback != null) {
                callback.onBack(0, "", mkxFileUUID, 1);
            }
            return;
        }

        boolean proceed;
        int errorCode;
        if(TextUtils.isEmpty(mkxFileUUID)) {
            message = "";
            proceed = false;
            errorCode = 9;
        } else {
            proceed = true;
            errorCode = 0;
        }

        if(proceed && !isNetworkAvailable(dataCache.application)) {
            message = "";
            proceed = false;
            errorCode = 5;
        }

        File file = null;
        if(proceed) {
            file = resolveFile(dataCache, mkxFileUUID, true);
            if(file == null || !file.exists()) {
                message = "";
                proceed = false;
                errorCode = 9;
            }
        }

        if(proceed) {
            MkxBackUpload callback = dataCache.uploadCallback;
            if(callback != null) {
                callback.onBack(0, message, mkxFileUUID, 0);
            }

            dataCache.downloader.uploadPicture(mkxFileUUID, contactID, file, new DownloadListener(dataCache, mkxFileUUID));
            return;
        }

        MkxBackUpload callback = dataCache.uploadCallback;
        if(callback != null) {
            callback.onBack(errorCode, message, mkxFileUUID, 2);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) > 0;
    }

    public static Bitmap loadAssetBitmap(AssetManager assets, String assetName, int inDensity) {
        Bitmap bitmap = null;
        InputStream stream = null;

        try {
            stream = assets.open(assetName);
        } catch (IOException e) {
        }

        if(stream != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = inDensity;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            closeInput(stream);
        }

        return bitmap;
    }

    // 1 when Wi-Fi is connected, 2 when mobile data is connected, else 0
    public static int getNetworkType(Context context) {
        ConnectivityManager manager;

        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null) {
                return 0;
            }
        } catch (Throwable e) {
            return 0;
        }

        try {
            if(manager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                return 1;
            }

            if(manager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) {
                return 2;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static int scaleDimension(int value, float scale) {
        return (int) ((float) value * scale + 0.5F);
    }

    public static void visitFields(Class type, Callback callback) {
        for(; callback != null && type != null && !Object.class.equals(type); type = type.getSuperclass()) {
            Field[] fields = type.getDeclaredFields();

            for(Field field : fields) {
                callback.visit(field);
            }
        }
    }

    public static void writeBytes(File file, byte[] bytes) {
        if(bytes != null && file != null) {
            file.getParentFile().mkdirs();
            OutputStream stream = null;

            try {
                stream = new FileOutputStream(file);
                stream.write(bytes);
            } catch (FileNotFoundException e) {
                return;
            } catch (IOException e) {
                return;
            } finally {
                closeOutput(stream);
            }
        }
    }

    public static Object deserialize(Class type, JsonNode node, FieldInfo[] fields, DefaultSupplier supplier) {
        int typeIndex = FieldInfo.getTypeIndex(type);
        boolean matches = true;
        // node type 4 is accepted for every target type
        if(node != null && node.type != 4) {
            int nodeType = node.type;
            switch (typeIndex) {
                case -2:
                    if(nodeType != 6 && nodeType != 1) {
                        matches = false;
                    }
                    break;
                case -1:
                    if(nodeType != 5 && nodeType != 1) {
                        matches = false;
                    }
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    if(nodeType != 2 && nodeType != 1) {
                        matches = false;
                    }
                    break;
                case 6:
                case 15:
                    if(node.getValue().length() != 1) {
                        matches = false;
                    }
                    break;
                case 7:
                case 16:
                    if(nodeType != 3 && nodeType != 1) {
                        matches = false;
                    }
                    break;
                default:
                    break;
            }
        }

        if(!matches) {
            String typeName = FieldInfo.getTypeName(typeIndex);
            String nodeTypeName;
            switch (node.type) {
                case 1:
                    nodeTypeName = "";
                    break;
                case 2:
                    nodeTypeName = "";
                    break;
                case 3:
                    nodeTypeName = "";
                    break;
                case 4:
                    nodeTypeName = "";
                    break;
                case 5:
                    nodeTypeName = "";
                    break;
                case 6:
                    nodeTypeName = "";
                    break;
                case 7:
                    nodeTypeName = "";
                    break;
                case 8:
                    nodeTypeName = "";
                    break;
                case 9:
                    nodeTypeName = "";
                    break;
                case 10:
                    nodeTypeName = "";
                    break;
                default:
                    nodeTypeName = "";
            }

            (new Exception("" + typeName + "" + nodeTypeName + "")).printStackTrace();
        }

        Object result = null;
        if(matches) {
            if(typeIndex == -2) {
                Class componentType = type.getComponentType();
                FieldInfo[] componentFields = FieldInfo.getTypeIndex(componentType) == -1 ? FieldInfo.getPublicFields(componentType) : fields;
                JsonArray array = (JsonArray) findNodeOfType(node, 6);
                int size;
                if(array == null) {
                    size = 0;
                } else {
                    size = array.items.size();
                }

                result = Array.newInstance(componentType, size);

                for (int i = 0; i < size; i++) {
                    Array.set(result, i, deserialize(componentType, (JsonNode) array.items.get(i), componentFields, supplier));
                }
                return result;
            }

            if(typeIndex == -1) {
                JsonObject object = (JsonObject) findNodeOfType(node, 5);
                if(fields == null) {
                    fields = FieldInfo.getPublicFields(type);
                }

                try {
                    Object instance = type.newInstance();
                    if(object != null) {
                        for (FieldInfo field : fields) {
                            String name = field.field.getName();
                            JsonNode child = (JsonNode) object.members.get(name);
                            if (child == null && supplier != null) {
                                child = supplier.get();
                            }

                            Object value = deserialize(field.field.getType(), child, (FieldInfo[]) null, supplier);
                            field.field.set(instance, value);
                        }
                    }
                    result = instance;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                result = convertScalar(typeIndex, node);
            }
        }

        return result;
    }

    public static File resolveFile(DataCache dataCache, String name, boolean mustExist) {
        File file = null;
        String externalDir = dataCache.settings.externalDir;
        if(mustExist) {
            if(!TextUtils.isEmpty(externalDir)) {
                file = getExternalFile(externalDir, name);
            }

            if(file == null || !file.exists()) {
                file = getCacheFile(dataCache.application, "", name);
            }
        } else {
            if(!TextUtils.isEmpty(externalDir)) {
                file = getExternalFile(externalDir, name);
            }

            if(file == null) {
                file = getCacheFile(dataCache.application, "", name);
            }
        }

        return file;
    }

    public static byte[] readFile(File file) {
        byte[] data = null;
        int read = 0;
        if(file != null && file.exists() && !file.isDirectory()) {
            data = new byte[(int) file.length()];
            InputStream stream = null;

            try {
                stream = new FileInputStream(file);
                read = stream.read(data);
            } catch (IOException e) {
                read = 0;
            } finally {
                closeInput(stream);
            }
        }

        // trim to the number of bytes actually read
        byte[] result;
        if(data != null && data.length > read) {
            result = new byte[read];
            System.arraycopy(data, 0, result, 0, read);
        } else {
            result = data;
        }

        return result;
    }

    public static Object convertScalar(int typeIndex, JsonNode node) {
        Object value = null;
        if(node != null && node.type != 4) {
            switch (typeIndex) {
                case 0:
                case 9:
                    try {
                        value = Byte.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 1:
                case 10:
                    try {
                        value = Short.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 2:
                case 11:
                    try {
                        value = Integer.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 3:
                case 12:
                    try {
                        value = Long.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 4:
                case 13:
                    try {
                        value = Float.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 5:
                case 14:
                    try {
                        value = Double.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 6:
                case 15:
                    try {
                        value = Character.valueOf(node.getValue().charAt(0));
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 7:
                case 16:
                    try {
                        value = Boolean.valueOf(node.getValue());
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                case 8:
                    try {
                        value = node.getValue();
                    } catch (NumberFormatException e) {
                        value = null;
                    }
                    break;
                default:
                    value = null;
                    break;
            }
        }

        // fall back to the type's default value
        if(value == null) {
            switch (typeIndex) {
                case 0:
                case 9:
                    value = (byte) 0;
                    break;
                case 1:
                case 10:
                    value = (short) 0;
                    break;
                case 2:
                case 11:
                    value = 0;
                    break;
                case 3:
                case 12:
                    value = 0L;
                    break;
                case 4:
                case 13:
                    value = 0.0F;
                    break;
                case 5:
                case 14:
                    value = 0.0D;
                    break;
                case 6:
                case 15:
                    value = '\u0000';
                    break;
                case 7:
                case 16:
                    value = Boolean.FALSE;
                    break;
                case 8:
                    value = "";
                    break;
                default:
                    break;
            }
        }

        return value;
    }

    public static void closeInput(InputStream stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void closeOutput(OutputStream stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public static JsonNode findNodeOfType(JsonNode node, int type) {
        if(node != null) {
            int nodeType = node.type;
            if(type == nodeType) {
                return node;
            }

            // type 1 nodes hold text that is parsed again
            if(1 == nodeType) {
                JsonNode parsed;
                try {
                    JsonParser parser = new JsonParser();
                    parser.feed(node.getValue());
                    ArrayList stack = new ArrayList();
                    parsed = null;

                    while(stack.size() != 1) {
                        parsed = parser.parse(stack);
                    }
                } catch (JsonParseException2 | ParseException2 e) {
                    parsed = null;
                }

                if(parsed != null && parsed.type == type) {
                    return parsed;
                }
            }
        }

        return null;
    }
}

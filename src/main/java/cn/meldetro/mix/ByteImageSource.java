/*
 * Holds a byte-array slice and decodes it into a Bitmap with BitmapFactory and the caller's
 * options; decodeBitmap returns null if the array is null.
 */
package cn.meldetro.mix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class ByteImageSource {
	private byte[] bytes = null;
	private int offset;
	private int length;
	@SuppressWarnings("unused")
	private File file = null;

	private ByteImageSource(byte[] data, int offs, int len) {
		bytes = data;
		offset = offs;
		length = len;
	}

	/**
	 * The byte argument is unused and only gives this overload a distinct signature.
	 */
	public ByteImageSource(byte[] data, int offs, int len, byte dummy) {
		this(data, offs, len);
	}

	public static Bitmap decodeBitmap(ByteImageSource source, BitmapFactory.Options opts) {
		if (source.bytes != null)
			return BitmapFactory.decodeByteArray(source.bytes, source.offset, source.length, opts);
		return null;
	}
}

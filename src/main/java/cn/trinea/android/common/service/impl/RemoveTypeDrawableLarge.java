package cn.trinea.android.common.service.impl;

import android.graphics.drawable.Drawable;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.service.CacheFullRemoveType;
import cn.trinea.android.common.util.ImageUtils;

/**
 * remove large drawable
 * 
 */
public class RemoveTypeDrawableLarge implements CacheFullRemoveType<Drawable> {

    private static final long serialVersionUID = 1L;

    /**
     * compare cacheObject's priority: comparing drawable's size first, the
     * large, the earlier; if their size is equal, comparing their used count,
     * the small, the earlier; if their used count is equal, comparing their
     * enter time, the old, the earlier;
     */
    @Override
    public int compare(CacheObject<Drawable> cacheObject1, CacheObject<Drawable> cacheObject) {
        // Order: larger size first, then lower used count, then older enter time. 0 is returned
        // only when all three are equal.
        long size1 = getSize(cacheObject1);
        long size2 = getSize(cacheObject);

        if (size1 == size2) {
            if (cacheObject1.getUsedCount() == cacheObject.getUsedCount()) {
                return cacheObject1.getEnterTime() <= cacheObject.getEnterTime() ? (cacheObject1.getEnterTime() == cacheObject
                        .getEnterTime() ? 0 : -1) : 1;
            } else {
                return cacheObject1.getUsedCount() <= cacheObject.getUsedCount() ? -1 : 1;
            }
        } else {
            // An object with no size (-1) sorts after every real size.
            return size1 > size2 ? -1 : 1;
        }
    }

    private long getSize(CacheObject<Drawable> cacheObject) {
        if (cacheObject == null) {
            return -1;
        }
        // The drawable is converted to bytes on every comparison. A failed conversion counts as
        // size -1.
        byte[] dataByte = ImageUtils.drawableToByte(cacheObject.getData());
        return dataByte == null ? -1 : dataByte.length;
    }

}

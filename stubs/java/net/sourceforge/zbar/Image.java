package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's image: a frame to scan. Byte data is read as luminance first (formats
 * "Y800", "GREY", "NV21" and other camera YUV formats); int data as ARGB pixels ("RGB4"). An
 * optional crop limits the scan to a rectangle.
 */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] bytes;
    private int[] pixels;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setData(byte[] data) {
        this.bytes = data;
        this.pixels = null;
    }

    public void setData(int[] data) {
        this.pixels = data;
        this.bytes = null;
    }

    public void setCrop(int x, int y, int w, int h) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = w;
        this.cropHeight = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    byte[] getBytes() {
        return bytes;
    }

    int[] getPixels() {
        return pixels;
    }

    int getCropX() {
        return cropX;
    }

    int getCropY() {
        return cropY;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }
}

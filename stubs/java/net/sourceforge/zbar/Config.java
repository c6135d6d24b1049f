package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's scanner settings names (see {@link ImageScanner#setConfig}). The density
 * settings are accepted; the zxing decoder behind the stand-in always reads the whole image.
 */
public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}

/*
 * Passes an Image to zxing's multiple-barcode reader and keeps the found codes until the next
 * scan. The enabled set and the two parallel type tables decide which formats zxing looks for and
 * how each result's type is reported.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ZBar's (native) image scanner: finds the bar codes and QR codes in an
 * {@link Image} by handing it on to zxing core. {@code setConfig(symbol, Config.ENABLE, 0|1)}
 * turns one code type (or, with symbol 0, all of them) off or on; all are on at first.
 */
public class ImageScanner {
    private final EnumSet<BarcodeFormat> enabled = EnumSet.noneOf(BarcodeFormat.class);
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public ImageScanner() {
        for (int type : TYPES) {
            enabled.add(toFormat(type));
        }
    }

    /**
     * Only Config.ENABLE has an effect. ZBar also applies the X and Y density settings, which set
     * how many scan lines it skips, but here they are ignored.
     */
    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        for (int type : TYPES) {
            if (symbol == Symbol.NONE || symbol == type) {
                if (value != 0) {
                    enabled.add(toFormat(type));
                } else {
                    enabled.remove(toFormat(type));
                }
            }
        }
    }

    /** Scans the image; returns the number of symbols found, which {@link #getResults()} then holds. */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        LuminanceSource source = toSource(image);
        if (source != null && !enabled.isEmpty()) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            try {
                Result[] decoded = new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                for (Result r : decoded) {
                    found.add(new Symbol(toType(r.getBarcodeFormat()), r.getText()));
                }
            } catch (ReaderException e) {
                // nothing found
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private static LuminanceSource toSource(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (image.getPixels() != null && image.getPixels().length >= w * h) {
            LuminanceSource rgb = new RGBLuminanceSource(w, h, image.getPixels());
            if (image.getCropX() == 0 && image.getCropY() == 0 && image.getCropWidth() == w && image.getCropHeight() == h) {
                return rgb;
            }
            return rgb.crop(image.getCropX(), image.getCropY(), image.getCropWidth(), image.getCropHeight());
        }
        if (image.getBytes() != null && image.getBytes().length >= w * h) {
            return new PlanarYUVLuminanceSource(image.getBytes(), w, h, image.getCropX(), image.getCropY(),
                    image.getCropWidth(), image.getCropHeight(), false);
        }
        return null;
    }

    private static final int[] TYPES = {Symbol.EAN8, Symbol.UPCE, Symbol.UPCA, Symbol.EAN13, Symbol.I25,
            Symbol.DATABAR, Symbol.CODABAR, Symbol.CODE39, Symbol.PDF417, Symbol.QRCODE, Symbol.CODE93, Symbol.CODE128};
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.UPC_A,
            BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128};

    private static BarcodeFormat toFormat(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return FORMATS[i];
            }
        }
        return null;
    }

    private static int toType(BarcodeFormat format) {
        for (int i = 0; i < FORMATS.length; i++) {
            if (FORMATS[i] == format) {
                return TYPES[i];
            }
        }
        return Symbol.NONE;
    }
}

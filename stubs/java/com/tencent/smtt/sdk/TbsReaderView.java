package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the X5 document reader view. The served tbssdk's TbsReaderView needs the X5 reader
 * core, which is downloaded to a device at run time and can't be had here, so its constructor
 * refuses; this class takes its place on the class path. It is a plain renderer stand-in: it
 * accepts the office formats the reader opens and shows the opened file's name and size.
 */
public class TbsReaderView extends FrameLayout {
    private static final String FORMATS = ",doc,docx,xls,xlsx,ppt,pptx,pdf,txt,";

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setPadding(32, 32, 32, 32);
        addView(text);
    }

    public boolean preOpen(String format, boolean isAllowDownload) {
        return format != null && FORMATS.contains("," + format.toLowerCase() + ",");
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        text.setText(file.getName() + "  (" + file.length() + " B)");
    }

    public void onStop() {
    }
}

package com.github.lorletro.widget.doc_reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.lorletro.widget.doc_reader.office.DocActivity;

/**
 * Opens a document in DocActivity: load(id, name, url) names it, start or startForResult shows it.
 * The id is the local file name the download is kept under; the name's extension gives the kind.
 */
public class DocReader {
    private static final DocReader instance = new DocReader();
    private String id;
    private String name;
    private String url;

    public static DocReader getInstance() {
        return instance;
    }

    public DocReader load(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
        return this;
    }

    /**
     * With no id the file is kept under its name, less the extension.
     */
    public DocReader load(String name, String url) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return load(dot > 0 ? name.substring(0, dot) : name, name, url);
    }

    public void start(Context context) {
        Intent intent = intent(context);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, DocActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        return intent;
    }
}

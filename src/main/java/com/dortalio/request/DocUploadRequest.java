package com.dortalio.request;

import com.github.lorletro.request.UssRequest;

/**
 * Uploads a PDF (doc/uploadPdf): the file's content in Base64.
 */
public class DocUploadRequest extends UssRequest {
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}

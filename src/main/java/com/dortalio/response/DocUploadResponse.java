package com.dortalio.response;

import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;

/**
 * Reply to doc/uploadPdf: result.id is the id the server stored the file under.
 */
public class DocUploadResponse extends UssResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result extends UssDTO {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

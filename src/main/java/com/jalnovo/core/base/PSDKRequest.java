/*
 * Base for request types: subclasses serialise their own fields, and these helpers wrap or unwrap
 * them under a "data" key while caching the full JSON text as content.
 */
package com.jalnovo.core.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PSDKRequest {

    private String mContent;

    public void setContent(String str) {
        mContent = str;
    }

    public String getContent() {
        return mContent;
    }

    public String toJson(String jData) {
        JSONObject jo = new JSONObject();
    
        try {
            jo.put("data", new JSONObject(jData));
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty string marks failure, and content keeps its previous value.
            return "";
        }
        
        setContent(jo.toString());
        return getContent();
    }

    public void parseFromJson(String str) {
        setContent(str);

        try {
            // A missing or non-object "data" key throws JSONException, which is printed, while
            // content still holds the raw input.
            JSONObject data = new JSONObject(getContent()).getJSONObject("data");
            
            if (data != null) {
                parseFromJson(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract PSDKResponse createResponse();

    public abstract String toJson();

    public abstract void parseFromJson(JSONObject jo);

}

/*
 * Mirrors the request base for replies, wrapping subclass JSON under "data" and caching the text,
 * and unwrapping "data" before handing it to the subclass parser.
 */
package com.jalnovo.core.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PSDKResponse {
    
    private String mContent; // Json String
    
	public void setContent(String jString) {
		mContent = jString;		
	}
	
	public String getContent() {
		return mContent;
	}

    public String toJson(String jData) {
    
        JSONObject jo = new JSONObject();
        try {
            // jData must be a JSON object text. Anything else, such as null, ends in an
            // empty-string return.
            jo.put("data", new JSONObject(jData));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        
        setContent(jo.toString());
        return getContent();
    }
    
    public abstract String toJson();
    
    public void parseFromJson(String str) {        
    	setContent(str);
    	
    	try {
			// Content is set before parsing, so even malformed input is still returned by
			// getContent.
			JSONObject data = new JSONObject(getContent()).getJSONObject("data");
			
			if (data != null){
				parseFromJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public abstract void parseFromJson(JSONObject jo);
}

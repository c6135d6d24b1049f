/*
 * Carries an organisation-tree query made of an operation code, an organisation code and a node
 * type, and a reply listing organisations with their attributes and device and channel references.
 * Request and reply both move through Gson and the base classes, which nest the payload under a
 * "data" key and cache the JSON text as content.
 */
package com.jalnovo.core.api.Core.Tree;

import com.jalnovo.core.base.PSDKRequest;
import com.jalnovo.core.base.PSDKResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoreTreeGetOrganization extends PSDKRequest {

    public CoreTreeGetOrganization() {

    }

    /**
     * Gson always writes int fields. With only defaults set, toJson gives
     * {"data":{"nOperation":0,"nNodeType":0}}, and orgCode appears only when it is non-null.
     */
    public static class RequestData {
        public int nOperation;
        public String orgCode;
        public int nNodeType;

        public RequestData() {

        }
    }

    public RequestData data = new RequestData();

    @Override
    public String toJson() {
        Gson gson = new Gson();    
        String reqDataString = gson.toJson(data);
    
        return toJson(reqDataString);
    }
    
    @Override
    public void parseFromJson(JSONObject jo) {
        Gson gson = new Gson();
        try {   
            // Overwrites data completely, and a failed parse leaves the previous data in place.
            data = gson.fromJson(jo.toString(), RequestData.class);
        } catch(JsonParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public PSDKResponse createResponse() {
        Response response = new Response();
        return response;
    }

    // Response
    public static class ResponseData{
        public static class OrgInfoElement{
            public static class DeviceListElement{
                public int sort;
                public String id;
                public DeviceListElement() {
                    
                }
            }
    
            public static class OrgAttr{
                public String memo;
                public String parentOrgCode;
                public String orgName;
                public int sort;
                public String orgSN;
                public int orgType;
    
                public OrgAttr() {
                    
                }
            }
    
            public static class ChannelListElement{
                public String id;
                public int sort;

                public ChannelListElement() {
            
                }
            }
    
            public String orgCode;
            
            
            /**
             * Entries hold only an id and a sort value, and the list stays empty when the reply
             * omits it.
             */
            public List<DeviceListElement> deviceList = new ArrayList<>();
    
            public OrgAttr orgAttr = new OrgAttr();
    
            public List<ChannelListElement> channelList = new ArrayList<>();

            public OrgInfoElement() {
                
            }
        }

        public int total;
        public List<OrgInfoElement> orgInfo = new ArrayList<>();

        public ResponseData() {
            
        }
    }
    
    public static class Response extends PSDKResponse {
        public ResponseData data;

        public Response() {
            
        }

        public String toJson() {
            Gson gson = new Gson();
            String reqDataString = gson.toJson(data);
        
            // Gives an empty string while data is null, because Gson's text null is not a JSON
            // object.
            return this.toJson(reqDataString);
        }

        public void parseFromJson(JSONObject jo){
            Gson gson = new Gson();
            try{
                // An absent orgInfo key leaves the list empty, and an absent total leaves zero.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch(JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

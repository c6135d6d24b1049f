/*
 * Holds a request that carries an organisation code and a list of device strings, and the reply
 * that lists devices with their attributes, all as plain Gson-mapped fields. To send, a caller
 * fills data and calls toJson; Gson serialises data and the base class nests it under a "data" key
 * and caches the text as content. Incoming text takes the reverse path: the base
 * parseFromJson(String) pulls out the "data" object and the JSONObject overload rebuilds data from
 * it.
 */
package com.jalnovo.core.api.Core.Tree;

import com.jalnovo.core.base.PSDKRequest;
import com.jalnovo.core.base.PSDKResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoreTreeGetDevice extends PSDKRequest {

    
    public CoreTreeGetDevice() {
    }

    /**
     * Field names double as JSON keys because Gson maps by name. Gson also skips null fields, so a
     * request with orgCode unset and no devices serialises as {"data":{"devices":[]}}.
     */
    public static class RequestData {
        
        public String orgCode;

        
        /**
         * Starts empty rather than null, so a freshly built request still sends a devices array.
         */
        public List<String> devices = new ArrayList<>();

        public RequestData() {
            
        }
    }
    public RequestData data = new RequestData();

    @Override
    public String toJson() {
        Gson gson = new Gson();    
        String reqDataString = gson.toJson(data);
    
        // Resolves to the base toJson(String), which wraps the text and stores it as content.
        return toJson(reqDataString);
    }
    
    @Override
    public void parseFromJson(JSONObject jo) {
        Gson gson = new Gson();
        try {   
            // Replaces data wholesale rather than merging into it. On a JsonParseException the
            // previous data is kept and the error is only printed.
            data = gson.fromJson(jo.toString(), RequestData.class);
        } catch(JsonParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public PSDKResponse createResponse() {
        // Its data stays null until reply text is fed through parseFromJson.
        Response response = new Response();
        return response;
    }

    // Response
    public static class ResponseData{
        public static class DeviceListElement{
            public static class DeviceAttr{
                public static class M_sortMapElement{
                    public int sort;
                    public String coding;

                    public M_sortMapElement() {
                        
                    }
                }

                public int nType;
                public int m_nStatus;
                public String szOwnerGroup;
                public String szLoginTypeEx;
                public String desc;
                public String rightsCode;
                public String szFirstOwner;
                public int nServiceType;
                public String szCallNum;
                public String dev_MaintainerPh;
                public String dev_Maintainer;
                public String szModel;
                public String szDevModel;
                public String szAddress;
                public String szDevVersion;
                public String szLoginType;
                public String dev_LocalPolice;
                public String szCN;
                public String szPassword;
                public int nUnitNum;
                public String szFirstPhone;
                public String dev_Location;
                public String dev_comCode;
                public int nProxyPort;
                public String szFirstTel;
                public int nPort;
                public String szIP;
                public String dev_baudRate;
                public String szVideoType;
                public String szDevIP;
                public String szFirstPosition;
                public String szShopName;
                public String szSN;
                public String szUser;
                public String szManfac;
                public int nDevPort;
                public String szExpiredDate;
                public String szName;
                public String szRegID;
                /**
                 * Keys missing from the reply leave this list empty and numeric fields at zero,
                 * because Gson fills an object built by the no-argument constructor.
                 */
                public List<M_sortMapElement> m_sortMap = new ArrayList<>();

                public DeviceAttr() {
                    
                }
            }

            public String szID;
            public DeviceAttr deviceAttr = new DeviceAttr();

            public DeviceListElement() {
                
            }
        }

        public int total;
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {
            
        }
    }

    public static class Response extends PSDKResponse {
        public ResponseData data;

        public Response() {
            
        }

        /**
         * While data is still null, Gson writes the text null, which JSONObject rejects, so this
         * returns an empty string and leaves content unchanged.
         */
        public String toJson() {
            Gson gson = new Gson();
            String reqDataString = gson.toJson(data);
        
            return this.toJson(reqDataString);
        }

        public void parseFromJson(JSONObject jo) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(jo.toString(), ResponseData.class);
            }
            catch(JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

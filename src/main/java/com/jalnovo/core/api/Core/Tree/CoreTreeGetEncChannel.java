/*
 * Maps a request holding an organisation code and device strings, and a reply that lists channels,
 * each split into remote, encoder, base and bay attribute groups. toJson serialises data with Gson
 * and passes it to the base class, which wraps it under "data" and keeps the result as content.
 * Reply text enters through the base parseFromJson(String), which hands the "data" object to
 * Response.parseFromJson so Gson can rebuild the nested groups. Every class has a no-argument
 * constructor, so Gson builds each object through it and keeps the field initialisers wherever a
 * key is absent.
 */
package com.jalnovo.core.api.Core.Tree;

import com.jalnovo.core.base.PSDKRequest;
import com.jalnovo.core.base.PSDKResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// GetEncChannel method

public class CoreTreeGetEncChannel extends PSDKRequest {

    public CoreTreeGetEncChannel() {

    }

    public static class RequestData {
        
        public String orgCode;

        public List<String> devices = new ArrayList<>();

        public RequestData() {
            
        }
    }

    /**
     * Replaced whole by parseFromJson, so references held to the old object stop tracking the
     * request.
     */
    public RequestData data = new RequestData();

    @Override
    public String toJson() {
        Gson gson = new Gson();    
        String reqDataString = gson.toJson(data);
    
        // Null fields are omitted, so orgCode "A" with no devices gives
        // {"data":{"orgCode":"A","devices":[]}}.
        return toJson(reqDataString);
    }
    
    @Override
    public void parseFromJson(JSONObject jo) {
        Gson gson = new Gson();
        try {   
            // On a JsonParseException, data keeps its earlier value and the failure is only
            // printed.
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

        public static class ChannelListElement {
            public static class RemoteAttr {
                public int nPort;
                public String szIP;
                public int emProtocol;
                public int nVideoChannel;
                public int nChnlNum;
                public int nAudioChannel;
                public String szPassword;
                public String szName;
                public String szUser;
                public int nDefinition;

                public RemoteAttr() {

                }
            }
    
            public static class EncAttr {
                public String m_cameraFunction;
                public String m_strNvrIp;
                public int m_nCameraType;
                public int m_subMulticastPort;
                public String m_nCapability;
                public String m_strMulticastIp;
                public String m_strViewDomain;
                public String m_strChannelRemoteType;
                public int m_nHasPickup;
                public int m_nMulticastPort;
                public String m_strLongitude;
                public String m_subMulticastIp;
                public String m_strLatitude;
                public String m_strCtrlId;

                public EncAttr() {

                }
            }
    
            public static class BaseAttr {
                public int enumUnitType;
                public String rightsCode;
                public String m_strExpiredDate;
                public String m_strExtension;
                public String m_strCode;
                public int m_nStatus;
                public String m_strChnlDesc;
                public int m_nUnitNo;
                public String m_strChnlName;
                public String m_strDevID;
                public int m_nChnlNum;
                public int m_nChnlType;
                public String m_strChnlSN;


                public static class M_sortMapElement {
                    public String coding;
                    public int sort;

                    public M_sortMapElement() {

                    }
                }
            
                /**
                 * An absent m_sortMap key leaves this empty instead of null.
                 */
                public List<M_sortMapElement> m_sortMap = new ArrayList<>();

                public BaseAttr() {

                }
            }
    
            public static class BayAttr {
                public String m_strDirect;
                /**
                 * Like m_sortMap, this stays empty when the reply lacks the key.
                 */
                public List<String> m_vecLinkChl = new ArrayList<>();
                public String m_strRecLocation;

                public BayAttr() {

                }
            }
    
            public String sChnlID;
            
            /**
             * Each group is pre-built, so a channel entry without remoteAttr still yields an
             * object with zero and null fields. An explicit JSON null in the reply overwrites it
             * with null.
             */
            public RemoteAttr remoteAttr = new RemoteAttr();

            public EncAttr encAttr = new EncAttr();

            public BaseAttr baseAttr = new BaseAttr();

            public BayAttr bayAttr = new BayAttr();

            public ChannelListElement() {

            }
        }

        public int total;
        /**
         * Nothing here checks total against channelList.size().
         */
        public List<ChannelListElement> channelList = new ArrayList<>();

        public ResponseData() {
            
        }
    }

    public static class Response extends PSDKResponse {
        public ResponseData data; 
        
        public Response() {

        }
        
        public String toJson() {
            Gson gson = new Gson();    

            // Gson renders a null data as the text null, which the base call cannot parse, so the
            // result is then an empty string.
            String responseDataString = gson.toJson(data);
            return this.toJson(responseDataString);
        }

        public void parseFromJson(JSONObject jo) {
            Gson gson = new Gson();
            try {
                // Gson matches keys to field names exactly, so a reply key spelt differently
                // leaves that field at its default.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}

package cn.meldetro.mix;

/**
 * The library's saved settings, kept as JSON in app_DataCache/Settings by DataCache.saveObject.
 * Only plain public fields are saved.
 */
public class Settings {
    public String accessToken;
    public String userId;
    public String userName;
    public String password;
    public String sdcardPath;
    public String externalDir;
    public String appKey;
    public String appSecret;
    public String uid;
    public String token;
    public boolean prohibit;
    public boolean offline;
}

package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's entry point: hands out the platforms it knows (WeChat friends only).
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}

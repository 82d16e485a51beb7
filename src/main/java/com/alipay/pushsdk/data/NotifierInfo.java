package com.alipay.pushsdk.data;

import android.text.TextUtils;

import com.alipay.pushsdk.util.NotifyDataHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push message as a notification shows it: id, title, text and the link a tap opens.
 */
public class NotifierInfo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String url;
    private boolean passThrough;

    public NotifierInfo(String id, String title, String content, String url) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    /**
     * A JSON content is read as NotifyDataHelper.fromJson reads it, any other content is the text;
     * the message's own id, title and description fill what the content leaves out.
     */
    public static NotifierInfo create(MiPushMessage message, boolean passThrough) {
        NotifierInfo info;
        try {
            JSONObject json = new JSONObject(message.getContent());
            // without a content key the description below gives the text
            info = NotifyDataHelper.fromJson(json.has("content") ? json : json.put("content", ""));
        } catch (Exception e) {
            info = new NotifierInfo(null, null, message.getContent(), null);
        }
        if (TextUtils.isEmpty(info.id)) {
            info.id = message.getMessageId();
        }
        if (TextUtils.isEmpty(info.title)) {
            info.title = message.getTitle();
        }
        if (TextUtils.isEmpty(info.content)) {
            info.content = message.getDescription();
        }
        info.passThrough = passThrough;
        return info;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "NotifierInfo{id=" + id + ", title=" + title + ", content=" + content + ", url=" + url
                + ", passThrough=" + passThrough + "}";
    }
}

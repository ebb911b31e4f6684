// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which no registry serves.
// A push message as the push server sends it: {"display_type": "notification" | "custom",
// "body": {"title", "text", "after_open": "go_app" | "go_activity", "activity"}}.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public final String display_type;
    public final String title;
    public final String text;
    public final String after_open;
    public final String activity;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body == null) body = new JSONObject();
        display_type = raw.optString("display_type", "notification");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open", "go_app");
        activity = body.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}

// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which no registry serves.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}

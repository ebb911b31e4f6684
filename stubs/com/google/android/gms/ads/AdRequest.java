// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which the registry does not serve.
// It shows no ads: requests "load" at once and answer through the SDK's callbacks on the main thread.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public final List<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

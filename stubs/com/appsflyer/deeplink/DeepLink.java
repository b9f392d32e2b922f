// Stand-in for the AppsFlyer SDK's com.appsflyer.deeplink.DeepLink: the parameters of a deep link.
package com.appsflyer.deeplink;

import java.util.HashMap;
import java.util.Map;

public class DeepLink {

    private final Map<String, String> values;

    public DeepLink(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public String getDeepLinkValue() {
        return values.get("deep_link_value");
    }
}

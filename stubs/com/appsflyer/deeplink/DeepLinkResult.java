// Stand-in for the AppsFlyer SDK's com.appsflyer.deeplink.DeepLinkResult: status, link and error
// of a deep-link lookup.
package com.appsflyer.deeplink;

public class DeepLinkResult {

    public enum Status {
        FOUND,
        NOT_FOUND,
        ERROR
    }

    /** The stand-in never fails a lookup, so it names no error kinds. */
    public enum Error {
    }

    private final Status status;
    private final DeepLink deepLink;
    private final Error error;

    public DeepLinkResult(Status status, DeepLink deepLink, Error error) {
        this.status = status;
        this.deepLink = deepLink;
        this.error = error;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Error getError() {
        return error;
    }
}

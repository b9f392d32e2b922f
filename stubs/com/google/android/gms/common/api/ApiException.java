// Stand-in for Play services basement (com.google.android.gms:play-services-basement): ApiException,
// the failure of a Play services call, with its status code (e.g. 12501 when sign-in is canceled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}

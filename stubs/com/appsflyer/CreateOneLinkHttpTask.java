// Stand-in for the AppsFlyer SDK's com.appsflyer.CreateOneLinkHttpTask: only its ResponseListener,
// which LinkGenerator.generateLink answers.
package com.appsflyer;

public class CreateOneLinkHttpTask {

    private CreateOneLinkHttpTask() {
    }

    public interface ResponseListener {
        void onResponse(String oneLinkUrl);

        void onResponseError(String error);
    }
}

// Stand-in for the Agora RTC SDK (io.agora.rtc2.video.ContentInspectConfig): content inspection
// settings; modules comes filled with empty entries for the caller to set.
package io.agora.rtc2.video;

public class ContentInspectConfig {

    public static class ContentInspectModule {
        public int type;
        public int interval;
    }

    public String extraInfo;
    public ContentInspectModule[] modules = new ContentInspectModule[32];
    public int moduleCount;

    public ContentInspectConfig() {
        for (int i = 0; i < modules.length; i++) {
            modules[i] = new ContentInspectModule();
        }
    }
}

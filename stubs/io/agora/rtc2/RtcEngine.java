// Stand-in for the Agora RTC SDK (io.agora.rtc2.RtcEngine): the engine API the app calls. There is
// one engine per process; create gives the same engine until destroy.
package io.agora.rtc2;

import io.agora.rtc2.internal.RtcEngineImpl;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.ContentInspectConfig;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.ImageTrackOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * Holds the single engine behind the class lock, which create, destroy and the Testing hooks all
 * take.
 */
public abstract class RtcEngine {
    private static RtcEngineImpl engine;

    /**
     * Neither throws nor checks mAppId, unlike the SDK, whose create declares Exception and fails
     * for a missing or invalid app ID; a later create returns the same engine and ignores its
     * config.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (engine == null) {
            engine = new RtcEngineImpl(config);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.doDestroy();
            engine = null;
        }
    }

    /** What tests do in place of other devices in the channel. */
    public static final class Testing {
        private Testing() {
        }

        /** A device with this uid joins the channel the engine is in and publishes video. */
        public static void remoteUserJoined(int uid) {
            // Testing has no counterpart in the SDK; it reaches into the engine to play another
            // device.
            synchronized (RtcEngine.class) {
                if (engine != null) engine.remoteUserJoined(uid);
            }
        }

        /** The image the engine publishes in place of the camera, or null while it publishes the camera. */
        public static String publishedImage() {
            synchronized (RtcEngine.class) {
                return engine == null ? null : engine.publishedImage();
            }
        }
    }

    /**
     * A fixed string, whereas the SDK reports the version of the native library it loads.
     */
    public static String getSdkVersion() {
        return "4.2.6";
    }

    public abstract int setChannelProfile(int profile);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setClientRole(int role);

    public abstract int setClientRole(int role, ClientRoleOptions options);

    public abstract int setCameraAutoFocusFaceModeEnabled(boolean enabled);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);

    public abstract int leaveChannel();

    public abstract int renewToken(String token);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int switchCamera();

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int registerVideoFrameObserver(IVideoFrameObserver observer);

    public abstract int enableVideoImageSource(boolean enable, ImageTrackOptions options);

    public abstract int enableContentInspect(boolean enabled, ContentInspectConfig config);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int startAudioMixing(String filePath, boolean loopback, int cycle);

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int stopAudioMixing();

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int getAudioMixingPublishVolume();

    public abstract int getAudioMixingDuration();

    public abstract int getAudioMixingCurrentPosition();

    public abstract int setAudioMixingPosition(int pos);

    public abstract int startRtmpStreamWithTranscoding(String url, LiveTranscoding transcoding);

    public abstract int updateRtmpTranscoding(LiveTranscoding transcoding);

    public abstract int stopRtmpStream(String url);

    public abstract int startOrUpdateChannelMediaRelay(ChannelMediaRelayConfiguration config);

    public abstract int stopChannelMediaRelay();
}

// Stand-in for the Agora RTC SDK (io.agora.rtc2.internal.RtcEngineImpl): the engine RtcEngine.create
// gives. No network, no audio or camera device: calls keep simple state, return 0 and fire on the
// main thread the callbacks the real engine would (join, role change, leave, audio mixing, CDN
// push, media relay). While in a channel it watches the device's default network: losing it
// reconnects (RECONNECTING, onConnectionLost after 10 s), getting it back rejoins. Remote users
// appear only through RtcEngine.Testing.remoteUserJoined (a test playing another device in the
// channel); their first video frame comes once a view is bound to them. No volume reports come.
// The camera: while video is on and the local camera captures (a preview, or a broadcaster in a
// channel), a registered video frame observer gets an RGBA frame from the camera in use (front
// until switchCamera) at the encoder's frame rate, as onCaptureVideoFrame.
package io.agora.rtc2.internal;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import io.agora.rtc2.video.ContentInspectConfig;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.ImageTrackOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import io.agora.base.VideoFrame;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every setting and channel fact under this engine's monitor and delivers callbacks on the
 * main looper, whereas the SDK calls its handler on its own worker thread, so code that assumes it
 * runs off the main thread, or that must switch to it, behaves differently here.
 */
public class RtcEngineImpl extends RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_INTERRUPTED = 2;
    private static final int CONNECTION_CHANGED_REJOIN_SUCCESS = 15;
    private static final long CONNECTION_LOST_AFTER_MS = 10_000L;
    private static final int MIXING_REASON_OK = 0;
    private static final int MIXING_REASON_CAN_NOT_OPEN = 701;
    private static final int MIXING_REASON_ALL_LOOPS_COMPLETED = 723;
    private static final int MIXING_REASON_STOPPED_BY_USER = 724;
    private static final int RTMP_STATE_IDLE = 0;
    private static final int RTMP_STATE_CONNECTING = 1;
    private static final int RTMP_STATE_RUNNING = 2;
    private static final int RELAY_STATE_IDLE = 0;
    private static final int RELAY_STATE_CONNECTING = 1;
    private static final int RELAY_STATE_RUNNING = 2;

    /** Uids handed out when joinChannel is given uid 0. */
    private static int nextUid = 100001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler eventHandler;
    private final Context context;

    private int channelProfile;
    private int audioProfile;
    private int audioScenario;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean cameraAutoFocusFace;
    private boolean speakerphone;
    private String token;
    private String channel;
    private int uid;
    private long joinedAt;

    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean previewing;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    /** Remote users in the channel, and those whose first video frame has come. */
    private final Set<Integer> remoteUsers = new HashSet<>();
    private final Set<Integer> remoteFramed = new HashSet<>();
    private boolean interrupted;
    private final Runnable connectionLost = new Runnable() {
        @Override
        public void run() {
            fire(new Event() {
                public void on(IRtcEngineEventHandler h) {
                    h.onConnectionLost();
                }
            });
        }
    };
    private final ConnectivityManager.NetworkCallback network = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network lost) {
            handler.post(RtcEngineImpl.this::networkLost);
        }

        @Override
        public void onAvailable(Network available) {
            handler.post(RtcEngineImpl.this::networkBack);
        }
    };
    private VideoEncoderConfiguration encoderConfiguration;
    private IVideoFrameObserver videoFrameObserver;
    private ImageTrackOptions imageTrack;
    private ContentInspectConfig contentInspect;
    private int volumeIndicationInterval;
    private int recordingVolume = 100;
    private int playbackVolume = 100;

    private int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    private String mixingPath;
    private int mixingCycle;
    private int mixingDuration;
    /** Milliseconds played over all loops, up to mixingMarkAt. */
    private long mixingPlayed;
    private long mixingMarkAt;
    private int mixingPlayoutVolume = 100;
    private int mixingPublishVolume = 100;
    private final Runnable mixingEnd = new Runnable() {
        @Override
        public void run() {
            synchronized (RtcEngineImpl.this) {
                if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return;
                mixingPlayed = 0;
                mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
            }
            fire(new Event() {
                public void on(IRtcEngineEventHandler h) {
                    h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, MIXING_REASON_ALL_LOOPS_COMPLETED);
                }
            });
        }
    };

    private final Runnable capture = this::captureFrame;
    private VideoFrame.RgbaBuffer cameraImage;

    private final Map<String, LiveTranscoding> rtmpStreams = new HashMap<>();
    private ChannelMediaRelayConfiguration relayConfiguration;

    private interface Event {
        void on(IRtcEngineEventHandler h);
    }

    public RtcEngineImpl(RtcEngineConfig config) {
        this.eventHandler = config.mEventHandler;
        this.context = config.mContext;
    }

    /** Called by RtcEngine.destroy: drops pending callbacks, none fire afterwards. */
    public synchronized void doDestroy() {
        handler.removeCallbacksAndMessages(null);
        eventHandler = null;
        if (channel != null) unwatchNetwork();
        channel = null;
    }

    private void fire(final Event event) {
        final IRtcEngineEventHandler h;
        synchronized (this) {
            h = eventHandler;
        }
        if (h != null) event.on(h);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(event);
            }
        });
    }

    @Override
    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    @Override
    public synchronized int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return setClientRole(role, new ClientRoleOptions());
    }

    /** In a channel, a change of role is reported by onClientRoleChanged. */
    @Override
    public synchronized int setClientRole(final int newRole, ClientRoleOptions options) {
        final int oldRole = role;
        final ClientRoleOptions newOptions = options != null ? options : new ClientRoleOptions();
        role = newRole;
        startCapture();
        if (channel != null && oldRole != newRole) {
            post(new Event() {
                public void on(IRtcEngineEventHandler h) {
                    h.onClientRoleChanged(oldRole, newRole, newOptions);
                }
            });
        }
        return 0;
    }

    @Override
    public synchronized int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        cameraAutoFocusFace = enabled;
        return 0;
    }

    @Override
    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    /**
     * Joining while already in a channel is refused. Otherwise the connection goes connecting,
     * then connected, then onJoinChannelSuccess gives the channel and the uid (a generated one
     * when uid is 0).
     */
    @Override
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        // Any token, even null, is accepted and never expires, so onRequestToken and
        // onTokenPrivilegeWillExpire never come, unlike the SDK, which refuses an invalid token.
        this.token = token;
        this.channel = channelName;
        // Given uid 0, uids count up from 100001 across joins and engines, unlike the SDK, which
        // assigns its own uid.
        this.uid = uid != 0 ? uid : nextUid++;
        this.joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = this.uid;
        final long startedAt = this.joinedAt;
        interrupted = false;
        startCapture();
        context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(network);
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING);
                h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
                h.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - startedAt));
            }
        });
        return 0;
    }

    /** Out of a channel this does nothing; in one, relay and CDN pushes end and onLeaveChannel comes. */
    @Override
    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        token = null;
        relayConfiguration = null;
        rtmpStreams.clear();
        remoteUsers.clear();
        remoteFramed.clear();
        unwatchNetwork();
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Always 1 user and no other figure, whereas the SDK's leave stats count the channel's
        // users and traffic.
        stats.users = 1;
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    @Override
    public synchronized int renewToken(String token) {
        this.token = token;
        return 0;
    }

    @Override
    public synchronized int enableVideo() {
        videoEnabled = true;
        startCapture();
        return 0;
    }

    @Override
    public synchronized int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    @Override
    public synchronized int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        startCapture();
        return 0;
    }

    @Override
    public synchronized int startPreview() {
        previewing = true;
        startCapture();
        return 0;
    }

    @Override
    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    @Override
    public synchronized int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    @Override
    public synchronized int setupLocalVideo(VideoCanvas local) {
        // Only stored: nothing is drawn into the view, unlike the SDK, which renders the local
        // video there.
        localCanvas = local;
        return 0;
    }

    /** A canvas without a view unbinds that uid. */
    @Override
    public synchronized int setupRemoteVideo(VideoCanvas remote) {
        if (remote == null) return ERR_INVALID_ARGUMENT;
        if (remote.view == null) {
            remoteCanvases.remove(remote.uid);
        } else {
            // Nothing is drawn into this view either; the binding only allows the first-frame
            // callback below.
            remoteCanvases.put(remote.uid, remote);
            postFirstRemoteFrame(remote.uid);
        }
        return 0;
    }

    /** Another device joined this engine's channel and publishes video; called by RtcEngine.Testing. */
    public synchronized void remoteUserJoined(final int remoteUid) {
        // Users added here never leave, so onUserOffline never comes, unlike the SDK, which
        // reports a departing user with it.
        if (channel == null || !remoteUsers.add(remoteUid)) return;
        final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onUserJoined(remoteUid, elapsed);
            }
        });
        postFirstRemoteFrame(remoteUid);
    }

    /** Once per user in the channel, when a view is bound to a joined user. */
    private void postFirstRemoteFrame(final int remoteUid) {
        if (!remoteUsers.contains(remoteUid) || !remoteCanvases.containsKey(remoteUid)
                || !remoteFramed.add(remoteUid)) return;
        final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                // A fixed 720 by 1280 size, not the size of a decoded stream as the SDK reports.
                h.onFirstRemoteVideoFrame(remoteUid, 720, 1280, elapsed);
            }
        });
    }

    private synchronized void networkLost() {
        if (channel == null || interrupted) return;
        interrupted = true;
        fire(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onConnectionStateChanged(Constants.CONNECTION_STATE_RECONNECTING, CONNECTION_CHANGED_INTERRUPTED);
            }
        });
        handler.postDelayed(connectionLost, CONNECTION_LOST_AFTER_MS);
    }

    private synchronized void networkBack() {
        if (channel == null || !interrupted) return;
        interrupted = false;
        handler.removeCallbacks(connectionLost);
        final String rejoined = channel;
        final int rejoinedUid = uid;
        final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        fire(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onRejoinChannelSuccess(rejoined, rejoinedUid, elapsed);
                h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_REJOIN_SUCCESS);
            }
        });
    }

    private void unwatchNetwork() {
        interrupted = false;
        handler.removeCallbacks(connectionLost);
        context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(network);
    }

    @Override
    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    @Override
    public synchronized int registerVideoFrameObserver(IVideoFrameObserver observer) {
        videoFrameObserver = observer;
        startCapture();
        return 0;
    }

    private boolean cameraCaptures() {
        return videoFrameObserver != null && videoEnabled && localVideoEnabled
                && (previewing || channel != null && role == Constants.CLIENT_ROLE_BROADCASTER);
    }

    private void startCapture() {
        handler.removeCallbacks(capture);
        handler.post(capture);
    }

    /** One camera frame to the observer, outside the lock (the observer may wait for its own thread). */
    private void captureFrame() {
        IVideoFrameObserver observer;
        VideoFrame frame;
        synchronized (this) {
            if (!cameraCaptures()) return;
            int fps = encoderConfiguration != null && encoderConfiguration.frameRate > 0 ? encoderConfiguration.frameRate : 15;
            handler.postDelayed(capture, 1000 / fps);
            if (cameraImage == null) {
                // The pixels stay as allocated and this one buffer is reused for every frame, so
                // observers get the same unchanged 360 by 640 image with rotation 0, never camera
                // content.
                final ByteBuffer pixels = ByteBuffer.allocateDirect(360 * 640 * 4);
                cameraImage = new VideoFrame.RgbaBuffer() {
                    public int getWidth() {
                        return 360;
                    }

                    public int getHeight() {
                        return 640;
                    }

                    public ByteBuffer getData() {
                        return pixels;
                    }
                };
            }
            observer = videoFrameObserver;
            frame = new VideoFrame(cameraImage, 0, SystemClock.elapsedRealtimeNanos(),
                    frontCamera ? VideoFrame.SourceType.kFrontCamera : VideoFrame.SourceType.kBackCamera);
        }
        // Called on the main looper, whereas the SDK calls the observer on its own video thread.
        observer.onCaptureVideoFrame(0, frame);
    }

    @Override
    public synchronized int enableVideoImageSource(boolean enable, ImageTrackOptions options) {
        // Only recorded for Testing.publishedImage, while the SDK publishes that image in place of
        // the camera.
        imageTrack = enable ? options : null;
        return 0;
    }

    public synchronized String publishedImage() {
        return imageTrack == null ? null : imageTrack.imageUrl;
    }

    @Override
    public synchronized int enableContentInspect(boolean enabled, ContentInspectConfig config) {
        // Only recorded: no frame is inspected and no result comes, unlike the SDK's content
        // moderation.
        contentInspect = enabled ? config : null;
        return 0;
    }

    @Override
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    @Override
    public synchronized int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    @Override
    public synchronized int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    /**
     * A local file that does not exist fails with onAudioMixingStateChanged(FAILED); otherwise
     * mixing plays. The duration is read from a local file where it can be (0 if not); a positive
     * cycle ends the mixing after that many loops, -1 loops without end.
     */
    @Override
    public synchronized int startAudioMixing(String filePath, boolean loopback, int cycle) {
        if (filePath == null || filePath.isEmpty()) return ERR_INVALID_ARGUMENT;
        handler.removeCallbacks(mixingEnd);
        // loopback is ignored, whereas the SDK with true plays the file only locally and does not
        // publish it.
        mixingPath = filePath;
        mixingCycle = cycle;
        mixingPlayed = 0;
        mixingMarkAt = SystemClock.elapsedRealtime();
        File file = localFile(filePath);
        // Only local paths are checked: a URL or an asset always plays here with duration 0,
        // whereas the SDK opens it and reports FAILED when it cannot.
        if (file != null && !file.isFile()) {
            mixingDuration = 0;
            mixingState = Constants.AUDIO_MIXING_STATE_FAILED;
            postMixingState(Constants.AUDIO_MIXING_STATE_FAILED, MIXING_REASON_CAN_NOT_OPEN);
            return 0;
        }
        mixingDuration = file != null ? readDuration(file) : 0;
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, MIXING_REASON_OK);
        scheduleMixingEnd();
        return 0;
    }

    @Override
    public synchronized int pauseAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return 0;
        mixingPlayed = mixingPlayedNow();
        mixingState = Constants.AUDIO_MIXING_STATE_PAUSED;
        handler.removeCallbacks(mixingEnd);
        postMixingState(Constants.AUDIO_MIXING_STATE_PAUSED, MIXING_REASON_OK);
        return 0;
    }

    @Override
    public synchronized int resumeAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return 0;
        mixingMarkAt = SystemClock.elapsedRealtime();
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        postMixingState(Constants.AUDIO_MIXING_STATE_PLAYING, MIXING_REASON_OK);
        scheduleMixingEnd();
        return 0;
    }

    @Override
    public synchronized int stopAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING
                && mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return 0;
        handler.removeCallbacks(mixingEnd);
        mixingPlayed = 0;
        mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
        postMixingState(Constants.AUDIO_MIXING_STATE_STOPPED, MIXING_REASON_STOPPED_BY_USER);
        return 0;
    }

    @Override
    public synchronized int adjustAudioMixingVolume(int volume) {
        mixingPlayoutVolume = volume;
        mixingPublishVolume = volume;
        return 0;
    }

    @Override
    public synchronized int adjustAudioMixingPlayoutVolume(int volume) {
        mixingPlayoutVolume = volume;
        return 0;
    }

    @Override
    public synchronized int getAudioMixingPublishVolume() {
        return mixingPublishVolume;
    }

    @Override
    public synchronized int getAudioMixingDuration() {
        return mixingDuration;
    }

    /** Milliseconds into the current loop; 0 when nothing is mixing. */
    @Override
    public synchronized int getAudioMixingCurrentPosition() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING
                && mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return 0;
        long played = mixingPlayedNow();
        return (int) (mixingDuration > 0 ? played % mixingDuration : played);
    }

    /** Moves within the current loop. */
    @Override
    public synchronized int setAudioMixingPosition(int pos) {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING
                && mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return 0;
        long position = Math.max(0, pos);
        long loopStart = 0;
        if (mixingDuration > 0) {
            position = Math.min(position, mixingDuration);
            loopStart = mixingPlayedNow() / mixingDuration * mixingDuration;
        }
        mixingPlayed = loopStart + position;
        mixingMarkAt = SystemClock.elapsedRealtime();
        scheduleMixingEnd();
        return 0;
    }

    @Override
    public synchronized int startRtmpStreamWithTranscoding(final String url, LiveTranscoding transcoding) {
        if (url == null || url.isEmpty()) return ERR_INVALID_ARGUMENT;
        rtmpStreams.put(url, transcoding);
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                // Every push reaches RUNNING at once, in or out of a channel and whatever the
                // role, unlike the SDK, which reports failure for a push it cannot start.
                h.onRtmpStreamingStateChanged(url, RTMP_STATE_CONNECTING, 0);
                h.onRtmpStreamingStateChanged(url, RTMP_STATE_RUNNING, 0);
            }
        });
        return 0;
    }

    @Override
    public synchronized int updateRtmpTranscoding(LiveTranscoding transcoding) {
        for (Map.Entry<String, LiveTranscoding> stream : rtmpStreams.entrySet()) {
            stream.setValue(transcoding);
        }
        return 0;
    }

    @Override
    public synchronized int stopRtmpStream(final String url) {
        if (url == null || !rtmpStreams.containsKey(url)) return 0;
        rtmpStreams.remove(url);
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onRtmpStreamingStateChanged(url, RTMP_STATE_IDLE, 0);
            }
        });
        return 0;
    }

    @Override
    public synchronized int startOrUpdateChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (config == null) return ERR_INVALID_ARGUMENT;
        boolean running = relayConfiguration != null;
        relayConfiguration = config;
        if (!running) {
            post(new Event() {
                public void on(IRtcEngineEventHandler h) {
                    // The relay always runs and onChannelMediaRelayEvent never comes, whereas the
                    // SDK reports relay events and can fail.
                    h.onChannelMediaRelayStateChanged(RELAY_STATE_CONNECTING, 0);
                    h.onChannelMediaRelayStateChanged(RELAY_STATE_RUNNING, 0);
                }
            });
        }
        return 0;
    }

    @Override
    public synchronized int stopChannelMediaRelay() {
        if (relayConfiguration == null) return 0;
        relayConfiguration = null;
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onChannelMediaRelayStateChanged(RELAY_STATE_IDLE, 0);
            }
        });
        return 0;
    }

    private long mixingPlayedNow() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return mixingPlayed;
        return mixingPlayed + (SystemClock.elapsedRealtime() - mixingMarkAt);
    }

    private void scheduleMixingEnd() {
        handler.removeCallbacks(mixingEnd);
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING && mixingCycle > 0 && mixingDuration > 0) {
            long left = (long) mixingDuration * mixingCycle - mixingPlayedNow();
            handler.postDelayed(mixingEnd, Math.max(0, left));
        }
    }

    private void postMixingState(final int state, final int reason) {
        post(new Event() {
            public void on(IRtcEngineEventHandler h) {
                h.onAudioMixingStateChanged(state, reason);
            }
        });
    }

    /** The file a path names on this device, or null for a URL or an asset (not checked here). */
    private static File localFile(String path) {
        if (path.startsWith("file://")) return new File(path.substring("file://".length()));
        if (path.contains("://") || path.startsWith("/assets/")) return null;
        return new File(path);
    }

    private static int readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A file whose duration cannot be read gives 0 here, so the position keeps growing and
            // a finite cycle never ends the mixing.
            return duration != null ? Integer.parseInt(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

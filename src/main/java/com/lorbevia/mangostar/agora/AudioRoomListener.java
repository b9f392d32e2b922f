package com.lorbevia.mangostar.agora;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * RTC events for a room screen. RtcEventDispatcher keeps these listeners (AgoraManager.addEventListener /
 * removeEventListener) and passes the engine's callbacks on to them; each listener overrides the events it uses.
 */
public interface AudioRoomListener {

    default void onRtcReady() {
    }

    default void onJoinChannelSuccess(String channel, int uid) {
    }

    default void onLeaveChannel() {
    }

    default void onUserJoined(int uid, int elapsed) {
    }

    default void onUserOffline(int uid, int reason) {
    }

    default void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    default void onClientRoleChanged(int oldRole, int newRole) {
    }

    default void onTokenPrivilegeWillExpire() {
    }

    default void onConnectionLost() {
    }

    default void onReconnecting() {
    }

    default void onRejoin() {
    }

    default void onStreamMessage(String message, int uid) {
    }

    /** The first local video frame, with its size. */
    default void onFirstFrame(int width, int height) {
    }

    /** The first video frame of the remote user uid. */
    default void onVideoOffset(int uid) {
    }
}

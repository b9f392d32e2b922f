/*
 * Playback result with exactly two values, success and failure; there is no idle or in-progress
 * state.
 */
package com.lorbevia.mangostar.data.model;

public enum LivePlayerState {

    PLAY_SUCCESS, PLAY_FAIL

}

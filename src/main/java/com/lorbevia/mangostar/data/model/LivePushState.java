/*
 * Lists the connection outcomes a push can report: connect, loss and reconnect results.
 */
package com.lorbevia.mangostar.data.model;

public enum LivePushState {
    CONNECT_SUCCEED,
    CONNECT_FAILED,
    CONNECT_LOST,
    RECONNECT_FAILED,
    RECONNECT_SUCCEED
}

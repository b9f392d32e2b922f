package com.lorbevia.mangostar.data.model;

/**
 * Connection state of the IM client.
 */
public enum IMState {
    CONNECT_SUCCESS, CONNECT_FAIL
}

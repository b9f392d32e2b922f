/*
 * Event carrying one token String, stored as given.
 */
package com.lorbevia.mangostar.event;

public class TokenEvent {
    private String token;

    public TokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

package com.lorbevia.mangostar.event;

/**
 * Posted when the host accepts a guest's request to join the live.
 */
public class GuestAcceptedEvent {
}

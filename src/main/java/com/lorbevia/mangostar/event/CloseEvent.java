/*
 * Event carrying no fields; receiving an instance of this type is the whole signal.
 */
package com.lorbevia.mangostar.event;

public class CloseEvent {
}

/*
 * Callback that receives each inbound message wrapped in a MessageEvent.
 */
package com.lorbevia.im.service;

import com.lorbevia.im.service.event.inbound.MessageEvent;

public interface MessageListener {

    void onMessage(MessageEvent message);
}

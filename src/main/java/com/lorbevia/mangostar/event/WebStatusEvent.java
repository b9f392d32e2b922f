/*
 * Event carrying a WebStatus; the field is public, so it can be reassigned besides being read
 * through getStatus.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.WebStatus;

public class WebStatusEvent {
    public WebStatus status;

    public WebStatusEvent(WebStatus status) {
        this.status = status;
    }

    public WebStatus getStatus() {
        return status;
    }
}

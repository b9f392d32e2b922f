/*
 * Event wrapping a UserBase reference, stored as given and returned by getUser.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.UserBase;

public class UserEvent {
    private UserBase user;

    public UserEvent(UserBase user) {
        this.user = user;
    }

    public UserBase getUser() {
        return user;
    }
}

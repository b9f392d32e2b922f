/*
 * Event wrapping a single Button reference that is passed in and returned by getButton.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.Button;

public class ButtonEvent {
    private Button button;

    public ButtonEvent(Button button) {
        this.button = button;
    }

    public Button getButton() {
        return button;
    }
}

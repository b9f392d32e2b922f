/*
 * Event pairing an enabled flag with a boxed Long amount, which may be null. isEnabled and
 * isChecked both read the same enabled field.
 */
package com.lorbevia.mangostar.event;

public class AmountEvent {
    private boolean enabled;
    private Long amount;

    public AmountEvent(boolean enabled, Long amount) {
        this.enabled = enabled;
        this.amount = amount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isChecked() {
        return this.enabled;
    }

    public Long getAmount() {
        return this.amount;
    }
}

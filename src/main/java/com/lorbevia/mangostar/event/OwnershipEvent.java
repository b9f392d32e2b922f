/*
 * Event carrying one Ownership value, either OWNED or COMPETED, fixed at construction and read
 * through getOwnership.
 */
package com.lorbevia.mangostar.event;

public class OwnershipEvent {
    public enum Ownership {
        OWNED,
        COMPETED
    }

    private Ownership ownership;

    public OwnershipEvent(OwnershipEvent.Ownership ownership) {
        this.ownership = ownership;
    }

    public Ownership getOwnership() {
        return ownership;
    }
}

package com.lorbevia.mangostar.data.model;

/**
 * How a secret live is entered: by entry price, by price per period or by passphrase.
 */
public enum TicketType {
    PRICE, PRICE_IN_PERIOD, PASSPHASE
}

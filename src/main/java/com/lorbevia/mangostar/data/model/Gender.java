package com.lorbevia.mangostar.data.model;

/**
 * Gender of a user. Profiles carry it as the constant name, so callers compare name() with the
 * string they hold.
 */
public enum Gender {
    male, female, secret
}

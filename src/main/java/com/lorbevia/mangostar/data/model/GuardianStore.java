package com.lorbevia.mangostar.data.model;

/**
 * Guardian packages on sale.
 */
public class GuardianStore {
}

package com.lorbevia.mangostar.data.model;

/**
 * A country where recharge channels are offered.
 */
public class ChargeSupportedCountry {
}

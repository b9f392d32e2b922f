package com.lorbevia.mangostar.data.model;

/**
 * One entry of the super mango (blind box) record list.
 */
public class BlindboxRecord {
}

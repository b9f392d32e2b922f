package com.lorbevia.mangostar.data.model;

/**
 * One system bulletin.
 */
public class Bulletin {
}

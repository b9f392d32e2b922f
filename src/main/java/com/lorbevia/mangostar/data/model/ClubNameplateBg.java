package com.lorbevia.mangostar.data.model;

/**
 * A fans club nameplate background.
 */
public class ClubNameplateBg {
}

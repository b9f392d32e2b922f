package com.lorbevia.mangostar.data.model;

/**
 * A user who helped complete a wish.
 */
public class ContributionUser {
}

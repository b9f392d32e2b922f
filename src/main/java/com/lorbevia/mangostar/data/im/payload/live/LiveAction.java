/*
 * A LiveChat subtype that adds no members, so it carries exactly LiveChat's fields under its own
 * type.
 */
package com.lorbevia.mangostar.data.im.payload.live;

public class LiveAction extends LiveChat {
}

package com.lorbevia.mangostar.event;

/**
 * 占位事件，不携带任何数据
 */
public class PlaceholderEvent {
}

/*
 * Holds a single static flag shared across the whole process; it starts out false.
 */
package com.lorbevia.mangostar.ui.msg;

public class MsgFlags
{
    /**
     * 消息是否可见
     */
    public static boolean visible;
}

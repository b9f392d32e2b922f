/*
 * Single-method callback that receives one string value.
 */
package com.tencent.turingfd.sdk.pri_mini;

public interface StringCallback
{
    void accept(String longId);
}

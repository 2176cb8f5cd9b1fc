/*
 * Process-wide mutable flag, false unless some code sets it.
 */
package com.taltatro.defaultlocker;

public class DebugMode
{
    public static boolean isDebug = false;
}

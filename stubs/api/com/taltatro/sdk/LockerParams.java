/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.taltatro.sdk;

public class LockerParams
{
}

/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.android.lockscreen.plugin.framework.inf;

public interface BundleContext
{
    Bundle getCurrentBundle();

    void registerViewCallbackService(ViewCallbackService service);
}

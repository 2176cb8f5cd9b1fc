/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.android.lockscreen.plugin.framework.app.bundle;

import com.android.lockscreen.plugin.framework.inf.BundleContext;

public interface BundleInstance
{
    BundleContext getBundleContext();

    void setBundleContext(BundleContext context);
}

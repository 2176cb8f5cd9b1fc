/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.android.lockscreen.plugin.framework.inf;

import android.view.View;

public interface ViewCallbackService
{
    View createView(String action);

    Bundle.PluginParams getPluginParams();

    void showView(ViewCallbackData data, String type);

    interface ViewCallbackListener
    {
        void onViewAnimationEntryInEnd();

        void onViewAnimationOutInEnd();

        void onViewCallback(boolean result);
    }

    class ViewCallbackData
    {
        public ViewCallbackListener listener;

        public interface ModeViewCallack
        {
        }
    }
}

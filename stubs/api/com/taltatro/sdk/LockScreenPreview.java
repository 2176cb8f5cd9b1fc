/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.taltatro.sdk;

import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

public interface LockScreenPreview
{
    void setModeViewCallback(ViewCallbackService.ViewCallbackData.ModeViewCallack modeViewCallack);

    void setViewCallbackListener(ViewCallbackService.ViewCallbackListener viewCallbackListener);

    void showPreview();

    void hidePreview();
}

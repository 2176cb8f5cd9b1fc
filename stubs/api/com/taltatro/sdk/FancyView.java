/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.taltatro.sdk;

import android.content.Intent;

/** The lock view that the host shows; it reports an unlock through UnLockerCallback. */
public interface FancyView
{
    UnLockerCallback getUnlockerCallback();

    void setUnLockerCallback(UnLockerCallback callback);

    void onPause();

    void onReset();

    void onResume();

    void onDestory();

    void setLockerParams(LockerParams params);

    TransformView getTransFormView();

    void setTransFormView(TransformView transformView);

    interface UnLockerCallback
    {
        void unlocked(Intent intent);

        void unlocked(Intent intent, int type);

        void dimiss();
    }
}

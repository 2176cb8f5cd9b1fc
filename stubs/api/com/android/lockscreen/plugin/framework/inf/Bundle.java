/* Stands in for the host lock-screen app's plug-in API, which the host hands to the plug-in; only what the plug-in calls. */
package com.android.lockscreen.plugin.framework.inf;

import android.content.Context;

public interface Bundle
{
    Context getContext();

    /** What the plug-in asks the host to add around its lock view. */
    class PluginParams
    {
        private boolean addBatteryView, addSideView, addWeatherAndTimeView, showGuide, secure;

        public void setAddBatteryView(boolean add) { addBatteryView = add; }
        public void setAddSideView(boolean add) { addSideView = add; }
        public void setAddWeatherAndTimeView(boolean add) { addWeatherAndTimeView = add; }
        public void setShowGuide(boolean show) { showGuide = show; }
        public void setSecure(boolean secure) { this.secure = secure; }

        public boolean isAddBatteryView() { return addBatteryView; }
        public boolean isAddSideView() { return addSideView; }
        public boolean isAddWeatherAndTimeView() { return addWeatherAndTimeView; }
        public boolean isShowGuide() { return showGuide; }
        public boolean isSecure() { return secure; }
    }
}

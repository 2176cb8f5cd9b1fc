/*
 * Supplies the host with views and settings: createView inflates one of two layouts by action
 * name, getPluginParams asks for battery, side and weather-and-time views without a guide or
 * secure mode, and showView reports true to the listener only for the settings type.
 */
package com.taltatro.defaultlocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.lockscreen.plugin.framework.inf.Bundle;
import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

public class ViewCallbackServiceImpl implements ViewCallbackService{
	
	private Context mContext;
	
	public ViewCallbackServiceImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public View createView(String actionString) {
		
		return getViewByAction(actionString);
	}
	
	/**
	 * 根据action名称创建指定View
	 */
	private View getViewByAction(String actionString){
		// Action strings other than the two below yield null.
		View targetedView = null;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		if("action_get_locker_mode_view".equals(actionString)){
			// Inflated without a parent, so the host applies its own layout parameters when it
			// attaches the view.
			targetedView = inflater.inflate(R.layout.layout_fancyview, null);
		}else if("action_get_locker_preview_view".equals(actionString)){
			targetedView = inflater.inflate(R.layout.layout_preview, null);
		}
		
		return targetedView;
	}

	@Override
	public Bundle.PluginParams getPluginParams() {
		Bundle.PluginParams pluginParams = new Bundle.PluginParams();
		pluginParams.setAddBatteryView(true);
		pluginParams.setAddSideView(true);
		pluginParams.setAddWeatherAndTimeView(true);
		pluginParams.setShowGuide(false);
		pluginParams.setSecure(false);
		
		return pluginParams;
	}
	
	@Override
	public void showView(ViewCallbackData viewCallbackData, String type) {
		if(viewCallbackData != null){
			if("show_setting_view".equals(type)){
				ViewCallbackListener listener = viewCallbackData.listener;
				if(listener != null){
					listener.onViewCallback(true);
				}
			}
		}
	}
}

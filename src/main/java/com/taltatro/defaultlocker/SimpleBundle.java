/*
 * Plugin activator. On start it registers a view callback service built on the bundle's own
 * context and hands the bundle context to BundleInstanceFactory; stop does nothing.
 */
package com.taltatro.defaultlocker;

import android.content.Context;

import com.android.lockscreen.plugin.framework.app.bundle.BundleActivator;
import com.android.lockscreen.plugin.framework.exception.BundleException;
import com.android.lockscreen.plugin.framework.inf.BundleContext;
import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

public class SimpleBundle implements BundleActivator{

	@Override
	public void start(BundleContext context) throws BundleException {
		Context bundleContext = context.getCurrentBundle().getContext();
		
		ViewCallbackService serviceCallback = new ViewCallbackServiceImpl(bundleContext);
		context.registerViewCallbackService(serviceCallback );
		
		//初始化实例工厂
		BundleInstanceFactory.getInstance().setBundleContext(context);
	}

	@Override
	public void stop(BundleContext context) throws BundleException {
		
	}
}

/*
 * Plays the host for the tests. SimpleBundle.start receives it as the BundleContext, reads the
 * bundle's Context through getCurrentBundle and passes its service to registerViewCallbackService,
 * which load then returns.
 */
package com.taltatro.defaultlocker;

import android.content.Context;

import com.android.lockscreen.plugin.framework.inf.Bundle;
import com.android.lockscreen.plugin.framework.inf.BundleContext;
import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

/**
 * The host's side of loading, as the tests need it: a BundleContext whose bundle has the given
 * Context and that keeps the service the plug-in registers.
 */
class TestHost implements BundleContext
{
    final Context context;
    ViewCallbackService service;

    TestHost(Context context)
    {
        this.context = context;
    }

    @Override
    public Bundle getCurrentBundle()
    {
        // A lambda can serve as the Bundle because getContext is that interface's only abstract
        // method.
        return () -> context;
    }

    @Override
    public void registerViewCallbackService(ViewCallbackService service)
    {
        this.service = service;
    }

    /** Starts the plug-in as the host does and hands back the service it registered. */
    static ViewCallbackService load(Context context) throws Exception
    {
        TestHost host = new TestHost(context);
        new SimpleBundle().start(host);
        // This is null if start registered no service.
        return host.service;
    }
}

/*
 * Lazily created process-wide singleton that stores the BundleContext handed in through
 * setBundleContext and returns it from getBundleContext. Until that setter runs, the getter
 * returns null.
 */
package com.taltatro.defaultlocker;

import com.android.lockscreen.plugin.framework.app.bundle.BundleInstance;
import com.android.lockscreen.plugin.framework.inf.BundleContext;

public class BundleInstanceFactory implements BundleInstance
{
    private BundleContext mContext;

    private static BundleInstanceFactory instance = null;

    public static BundleInstanceFactory getInstance()
    {
        if (instance == null)
        {
            instance = new BundleInstanceFactory();
        }
        return instance;
    }

    private BundleInstanceFactory()
    {}

    @Override
    public BundleContext getBundleContext()
    {
        return this.mContext;
    }

    @Override
    public void setBundleContext(BundleContext context)
    {
        this.mContext = context;
    }

}

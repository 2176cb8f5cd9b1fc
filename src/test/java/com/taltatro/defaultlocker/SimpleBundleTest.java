/*
 * Checks the plug-in's entry point from the host's side. The activator named by the
 * Bundle_Activator string resource registers a ViewCallbackServiceImpl and records the host in
 * BundleInstanceFactory. The service builds its views on the bundle's Context, reports fixed
 * plug-in parameters and answers only the setting-view request.
 */
package com.taltatro.defaultlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.lockscreen.plugin.framework.app.bundle.BundleActivator;
import com.android.lockscreen.plugin.framework.inf.Bundle;
import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleBundleTest
{
    /**
     * Views are built with this Activity, not the application, and one test checks that the
     * service really uses it.
     */
    private final Context bundleContext = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void hostStartsTheActivatorNamedInTheBundleAndGetsAServiceOnTheBundleContext() throws Exception
    {
        String activatorName = RuntimeEnvironment.getApplication().getString(R.string.Bundle_Activator);
        // Loads the activator by its class name through the no-argument constructor, so the
        // resource string must name a class on the classpath.
        BundleActivator activator = (BundleActivator) Class.forName(activatorName).getDeclaredConstructor().newInstance();
        TestHost host = new TestHost(bundleContext);

        activator.start(host);

        assertTrue(host.service instanceof ViewCallbackServiceImpl);
        // start stores the host in the BundleInstanceFactory singleton, and stop leaves it there,
        // so the same context is still seen afterwards.
        assertSame(host, BundleInstanceFactory.getInstance().getBundleContext());
        // createView builds its view on the Context of the bundle that the host reports, here the
        // test Activity.
        assertSame(bundleContext, host.service.createView("action_get_locker_mode_view").getContext());
        activator.stop(host);
        assertSame(host, BundleInstanceFactory.getInstance().getBundleContext());
    }

    @Test
    public void createViewGivesTheLockViewThePreviewOrNothing() throws Exception
    {
        ViewCallbackService service = TestHost.load(bundleContext);

        assertTrue(service.createView("action_get_locker_mode_view") instanceof FancyLockScreenView);
        assertTrue(service.createView("action_get_locker_preview_view") instanceof LockScreenPreviewImpl);
        // Any other action, and a null one, gives no view rather than an exception.
        assertNull(service.createView("action_get_something_else"));
        assertNull(service.createView(null));
    }

    @Test
    public void pluginParamsAskForBatterySideAndWeatherViewsWithoutGuideOrSecurity() throws Exception
    {
        Bundle.PluginParams params = TestHost.load(bundleContext).getPluginParams();

        assertTrue(params.isAddBatteryView());
        assertTrue(params.isAddSideView());
        assertTrue(params.isAddWeatherAndTimeView());
        assertFalse(params.isShowGuide());
        assertFalse(params.isSecure());
    }

    @Test
    public void showViewAnswersOnlyTheSettingView() throws Exception
    {
        ViewCallbackService service = TestHost.load(bundleContext);
        final List<Boolean> answers = new ArrayList<>();
        ViewCallbackService.ViewCallbackData data = new ViewCallbackService.ViewCallbackData();
        data.listener = new ViewCallbackService.ViewCallbackListener()
        {
            @Override
            public void onViewAnimationEntryInEnd()
            {
            }

            @Override
            public void onViewAnimationOutInEnd()
            {
            }

            @Override
            public void onViewCallback(boolean result)
            {
                answers.add(result);
            }
        };

        // Another type is ignored, and so is null data for the setting view, without throwing;
        // only data with a listener for show_setting_view gets onViewCallback(true).
        service.showView(data, "show_other_view");
        service.showView(null, "show_setting_view");
        assertTrue(answers.isEmpty());
        service.showView(data, "show_setting_view");
        assertEquals(List.of(true), answers);
    }
}

/*
 * Stands in for the host lock-screen app, which is not rebuilt: it loads the plug-in as that app
 * does, under Robolectric, and prints each call that the plug-in's own code makes back.
 * Input, as system properties:
 *   host.action    the createView action (the lock view's when not given)
 *   host.path      the touch path for a lock view, "x,y;x,y;..." in the view's own pixels
 *   host.showView  the showView type (no showView call when not given)
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.lockscreen.plugin.framework.app.bundle.BundleActivator;
import com.android.lockscreen.plugin.framework.inf.Bundle;
import com.android.lockscreen.plugin.framework.inf.BundleContext;
import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;
import com.taltatro.sdk.FancyView;
import com.taltatro.sdk.LockScreenPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Plays every host role the plug-in calls back into: the BundleContext passed to start and stop,
 * the unlock callback set on a FancyView, and the listener for previews and showView data, so each
 * call back turns into a printed line.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost implements BundleContext, FancyView.UnLockerCallback, ViewCallbackService.ViewCallbackListener
{
    /**
     * The Robolectric application context serves both as the plug-in's own context, returned by
     * getCurrentBundle, and as the place where the Bundle_Activator string resource is looked up.
     */
    private final Context pluginContext = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the plug-in calls registerViewCallbackService during start; later steps use
     * it without a check, so a plug-in that never registers ends the run with a
     * NullPointerException at getPluginParams.
     */
    private ViewCallbackService service;

    @Test
    public void run() throws Exception
    {
        Activity lockWindow = Robolectric.buildActivity(Activity.class).setup().get();
        // getIdentifier gives 0 when no Bundle_Activator string exists, and getString then throws,
        // so the plug-in must name its activator class in that resource.
        String activatorName = pluginContext.getString(pluginContext.getResources()
                .getIdentifier("Bundle_Activator", "string", pluginContext.getPackageName()));
        // The activator needs a no-argument constructor that this class can reach; otherwise
        // newInstance throws.
        BundleActivator activator = (BundleActivator) Class.forName(activatorName).getDeclaredConstructor().newInstance();
        // Must run before any use of service, because the plug-in registers its
        // ViewCallbackService from inside start.
        activator.start(this);
        Bundle.PluginParams params = service.getPluginParams();
        print("plug-in params: battery=" + params.isAddBatteryView() + " side=" + params.isAddSideView()
                + " weatherAndTime=" + params.isAddWeatherAndTimeView() + " guide=" + params.isShowGuide()
                + " secure=" + params.isSecure());

        String action = System.getProperty("host.action", "action_get_locker_mode_view");
        View view = service.createView(action);
        if (view == null)
        {
            print("the plug-in has no view for " + action);
        } else
        {
            lockWindow.setContentView(view);
            // Attaching the view to a window and idling the main looper lets posted layout and
            // attach work finish before any touch arrives.
            shadowOf(getMainLooper()).idle();
        }
        // A null view matches neither branch, so only the optional showView call and stop follow.
        if (view instanceof FancyView)
        {
            FancyView lockView = (FancyView) view;
            lockView.setUnLockerCallback(this);
            lockView.onResume();
            // With the default empty path no touch is sent, and the lock view only sees onResume
            // and onPause.
            play(view, System.getProperty("host.path", ""));
            lockView.onPause();
        } else if (view instanceof LockScreenPreview)
        {
            LockScreenPreview preview = (LockScreenPreview) view;
            preview.setViewCallbackListener(this);
            preview.showPreview();
            // Advancing the looper a second after showPreview and hidePreview lets delayed
            // animation callbacks reach this listener before the next step.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            preview.hidePreview();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        String type = System.getProperty("host.showView");
        if (type != null)
        {
            ViewCallbackService.ViewCallbackData data = new ViewCallbackService.ViewCallbackData();
            data.listener = this;
            service.showView(data, type);
        }
        // Swapping in a blank view detaches the plug-in's view before stop runs.
        lockWindow.setContentView(new View(lockWindow));
        activator.stop(this);
    }

    /** Down at the first point, a move through each next one, up at the last. */
    private static void play(View view, String path)
    {
        // Example: "10,20;30,40" sends DOWN at 10,20, MOVE at 30,40 and UP at 30,40; a single
        // point sends DOWN then UP at that point, and a point with no comma throws
        // ArrayIndexOutOfBoundsException.
        String[] points = path.isEmpty() ? new String[0] : path.split(";");
        for (int i = 0; i < points.length; i++)
        {
            String[] xy = points[i].split(",");
            float x = Float.parseFloat(xy[0].trim());
            float y = Float.parseFloat(xy[1].trim());
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == points.length - 1)
            {
                touch(view, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0, which is enough
        // for the view's own touch handling.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        print(MotionEvent.actionToString(action) + " at " + x + "," + y);
        // A false result means neither the view nor any child consumed the event.
        if (!view.dispatchTouchEvent(event))
        {
            print("not taken");
        }
        // The event goes back to the pool only after dispatch has returned.
        event.recycle();
    }

    private static void print(String line)
    {
        System.out.println("host: " + line);
    }

    @Override
    public Bundle getCurrentBundle()
    {
        // Bundle has a single abstract method, so a lambda over the shared context is a full
        // Bundle.
        return () -> pluginContext;
    }

    @Override
    public void registerViewCallbackService(ViewCallbackService service)
    {
        this.service = service;
    }

    @Override
    public void unlocked(Intent intent)
    {
        print("unlocked(" + intent + ")");
    }

    @Override
    public void unlocked(Intent intent, int type)
    {
        print("unlocked(" + intent + ", " + type + ")");
    }

    @Override
    public void dimiss()
    {
        print("dimiss()");
    }

    @Override
    public void onViewAnimationEntryInEnd()
    {
        print("onViewAnimationEntryInEnd()");
    }

    @Override
    public void onViewAnimationOutInEnd()
    {
        print("onViewAnimationOutInEnd()");
    }

    @Override
    public void onViewCallback(boolean result)
    {
        print("onViewCallback(" + result + ")");
    }
}

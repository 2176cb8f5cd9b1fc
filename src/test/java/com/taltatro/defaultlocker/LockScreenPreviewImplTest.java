/*
 * Shows the plug-in's preview view in an Activity and tells its two images apart by intrinsic
 * width. It then follows the show and hide animations through the ViewCallbackListener, letting
 * one second of main-looper time pass after each call so the callback for the end of each
 * animation can run.
 */
package com.taltatro.defaultlocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPreviewImplTest
{
    @Test
    public void previewShowsItsImagesAndReportsTheEndOfEachAnimation() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockScreenPreviewImpl preview =
                (LockScreenPreviewImpl) TestHost.load(activity).createView("action_get_locker_preview_view");
        activity.setContentView(preview);
        final List<String> events = new ArrayList<>();
        preview.setViewCallbackListener(new ViewCallbackService.ViewCallbackListener()
        {
            @Override
            public void onViewAnimationEntryInEnd()
            {
                events.add("in");
            }

            @Override
            public void onViewAnimationOutInEnd()
            {
                events.add("out");
            }

            @Override
            public void onViewCallback(boolean result)
            {
                events.add("callback");
            }
        });
        ImageView time = preview.findViewById(R.id.cover_plugin);
        ImageView type = preview.findViewById(R.id.lock_plugin);
        assertEquals(200, time.getDrawable().getIntrinsicWidth());
        // The intrinsic widths, 200 for the cover image and 96 for the lock image, show that each
        // ImageView got its own drawable.
        assertEquals(96, type.getDrawable().getIntrinsicWidth());

        preview.showPreview();
        // The listener is called only when an animation ends, so nothing is recorded until the
        // looper advances.
        assertTrue(events.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("in"), events);

        preview.hidePreview();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hiding adds only "out"; neither show nor hide calls onViewCallback.
        assertEquals(List.of("in", "out"), events);
    }
}

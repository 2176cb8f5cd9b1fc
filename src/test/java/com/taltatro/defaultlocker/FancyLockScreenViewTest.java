/*
 * Drives the lock view that the plug-in's service creates, placed in an Activity window and fed
 * synthetic touch events. It watches the RoundSpinView inside that view by recording which bitmaps
 * its onDraw hands to a canvas. Recorded unlock callbacks show which shortcut a drag reached, and
 * idling the main looper by hand runs the 200 ms guide frames. The RoundSpinView.AnimationThread
 * instances found among live threads show when the ring can animate and confirm that leaving the
 * window ends them. Each test gets a fresh activity and view from showLockView, and leaveWindow
 * detaches the view afterwards.
 */
package com.taltatro.defaultlocker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltatro.sdk.FancyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FancyLockScreenViewTest
{
    /** The ring's centre on the default 320x470 screen, in the lock view's own pixels. */
    private static final float CX = 160, CY = 107;
    /** From the centre out to a shortcut: the inner radius plus the outer radius. */
    private static final float REACH = 60;

    private Activity activity;
    private FancyLockScreenView lockView;
    /**
     * Each callback method appends one line here, so a test compares the whole sequence of unlock
     * calls, in order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The lines are built by string concatenation, so a null intent appears as "null" in the
     * expected values.
     */
    private final FancyView.UnLockerCallback callback = new FancyView.UnLockerCallback()
    {
        @Override
        public void unlocked(Intent intent)
        {
            calls.add("unlocked " + intent);
        }

        @Override
        public void unlocked(Intent intent, int type)
        {
            calls.add("unlocked " + intent + " " + type);
        }

        @Override
        public void dimiss()
        {
            calls.add("dimiss");
        }
    };

    @Before
    public void showLockView() throws Exception
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        lockView = (FancyLockScreenView) TestHost.load(activity).createView("action_get_locker_mode_view");
        activity.setContentView(lockView);
        // Runs whatever the attach posted to the main looper before a test touches the view.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void leaveWindow()
    {
        // Replacing the content detaches the lock view from the window; one test relies on this to
        // check that the bitmaps are released and the animation thread ends.
        activity.setContentView(new FrameLayout(activity));
    }

    @Test
    public void idleGuideFramesRunEvery200msAfterResumeUntilPause()
    {
        // After resume the guide draws two bitmaps, and each 200 ms of looper time changes which
        // are drawn. After pause the same bitmaps as the first frame come back and stay.
        lockView.onResume();
        List<Bitmap> first = drawnBitmaps();
        assertEquals(2, first.size());
        idleFor(200);
        List<Bitmap> second = drawnBitmaps();
        assertNotEquals(first, second);
        idleFor(200);
        assertNotEquals(second, drawnBitmaps());

        lockView.onPause();
        List<Bitmap> paused = drawnBitmaps();
        assertEquals(first, paused);
        // If the timer were still running, 600 ms would be three guide frames.
        idleFor(600);
        assertEquals(paused, drawnBitmaps());
    }

    @Test
    public void leavingTheWindowReleasesBitmapsAndEndsTheAnimationThread() throws Exception
    {
        // Threads that already exist before the second showLockView are set aside, so exactly one
        // new animation thread should be counted for this view.
        Set<Thread> before = animationThreads();
        showLockView();
        Set<Thread> started = animationThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread thread = started.iterator().next();
        // Leaving the window before the thread has made its handler can't end it.
        awaitAnimationLoopers();

        leaveWindow();

        // After the detach, onDraw draws nothing, and join waits up to 2 s for the thread to end
        // before isAlive is checked.
        assertTrue(drawnBitmaps().isEmpty());
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void dragFromTheCentreToEachShortcutUnlocksThroughItsCallback()
    {
        lockView.setUnLockerCallback(callback);
        lockView.onResume();

        // Drags go right, down, left and up from the centre by REACH, in the view's y-down
        // coordinates. The expected calls map right to MMS, down to dimiss, left to phone and up
        // to camera.
        drag(CX + REACH, CY);
        drag(CX, CY + REACH);
        drag(CX - REACH, CY);
        drag(CX, CY - REACH);

        // Each unlock comes through unlocked(Intent, int), with a null intent and the shortcut's
        // constant as the type; the one-argument overload would leave no type in the line.
        assertEquals(List.of("unlocked null " + FancyLockScreenView.INTENT_TO_MMS, "dimiss",
                "unlocked null " + FancyLockScreenView.INTENT_TO_PHONE,
                "unlocked null " + FancyLockScreenView.INTENT_TO_CAMERA), calls);
    }

    @Test
    public void pressShowsRingCentreAndShortcutsAndReleaseAwayFromAShortcutGoesBackToTheGuide()
    {
        lockView.setUnLockerCallback(callback);
        // A press on the centre is taken and draws five bitmaps instead of the guide's two.
        assertTrue(touch(MotionEvent.ACTION_DOWN, CX, CY));
        assertEquals(5, drawnBitmaps().size());
        touch(MotionEvent.ACTION_MOVE, CX + 10, CY + 5);
        // The release is only about 11 px from the centre, far short of REACH, so no callback
        // fires and the guide's two bitmaps return and animate again.
        touch(MotionEvent.ACTION_UP, CX + 10, CY + 5);

        assertTrue(calls.isEmpty());
        List<Bitmap> released = drawnBitmaps();
        assertEquals(2, released.size());
        idleFor(200);
        assertNotEquals(released, drawnBitmaps());
    }

    @Test
    public void onlyAReleaseOnAShortcutInTheSameGestureUnlocks()
    {
        lockView.setUnLockerCallback(callback);
        assertTrue(touch(MotionEvent.ACTION_DOWN, CX, CY));
        touch(MotionEvent.ACTION_MOVE, CX + REACH, CY);
        // A cancel over a shortcut does not unlock. The later press and release on the centre does
        // not inherit that target either, so only the full drag in between unlocks.
        touch(MotionEvent.ACTION_CANCEL, CX + REACH, CY);
        assertTrue(calls.isEmpty());

        drag(CX + REACH, CY);
        assertTrue(touch(MotionEvent.ACTION_DOWN, CX, CY));
        touch(MotionEvent.ACTION_UP, CX, CY);
        assertEquals(List.of("unlocked null " + FancyLockScreenView.INTENT_TO_MMS), calls);
    }

    @Test
    public void draggingOffAShortcutOutsideTheInnerCircleShowsThePressedButtonAgain() throws Exception
    {
        awaitAnimationLoopers();
        assertTrue(touch(MotionEvent.ACTION_DOWN, CX, CY));
        // The first bitmap drawn while pressed is kept, so that later frames can be compared with
        // it by identity.
        Bitmap pressed = drawnBitmaps().get(0);
        // The ring takes 260 ms to open; half-open, any point on the inner circle is near a shortcut.
        Thread.sleep(500);
        touch(MotionEvent.ACTION_MOVE, CX + REACH, CY);
        // Over a shortcut the first drawn bitmap changes; assertNotSame and assertSame compare
        // identity, not pixels.
        assertNotSame(pressed, drawnBitmaps().get(0));

        // (36, 36) from the centre is about 50.9 px out (the square root of 36² + 36²), diagonal
        // between the right and down shortcuts, outside the inner circle yet off every shortcut,
        // so the pressed bitmap returns.
        touch(MotionEvent.ACTION_MOVE, CX + 36, CY + 36);
        assertSame(pressed, drawnBitmaps().get(0));
    }

    @Test
    public void pressOutsideTheCentreFrameIsNotTaken()
    {
        lockView.setUnLockerCallback(callback);

        // A point 30 px right of the centre lies outside the centre frame, so the down is refused,
        // and the move and up that follow never unlock.
        assertFalse(touch(MotionEvent.ACTION_DOWN, CX + 30, CY));
        touch(MotionEvent.ACTION_MOVE, CX + REACH, CY);
        touch(MotionEvent.ACTION_UP, CX + REACH, CY);

        assertTrue(calls.isEmpty());
    }

    @Test
    public void withNoCallbackSetADragToAShortcutCallsNothing()
    {
        // With no callback set, the drag must not throw, and setting the callback afterwards must
        // not replay a held-back unlock.
        drag(CX + REACH, CY);

        lockView.setUnLockerCallback(callback);
        assertTrue(calls.isEmpty());
    }

    private void drag(float toX, float toY)
    {
        assertTrue(touch(MotionEvent.ACTION_DOWN, CX, CY));
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private boolean touch(int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at (x, y) with both of its times set to now; it is
        // recycled back to the pool once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = lockView.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private void idleFor(long millis)
    {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RoundSpinView roundSpinView()
    {
        // The spin view must stay the first child of the bottom frame in the lock layout, because
        // every bitmap check reaches it here.
        return (RoundSpinView) ((ViewGroup) lockView.findViewById(R.id.lockscreen_main_fl_bottom)).getChildAt(0);
    }

    /** The bitmaps that the spin view draws now, in order. */
    private List<Bitmap> drawnBitmaps()
    {
        final List<Bitmap> drawn = new ArrayList<>();
        // Calls onDraw directly with a Canvas that records only drawBitmap(Bitmap, float, float,
        // Paint); other draw calls and other drawBitmap overloads are not recorded.
        roundSpinView().onDraw(new Canvas()
        {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint)
            {
                drawn.add(bitmap);
            }
        });
        return drawn;
    }

    /** Waits until each animation thread has made its handler; before that the ring can't animate. */
    private static void awaitAnimationLoopers() throws InterruptedException
    {
        for (Thread thread : animationThreads())
        {
            // Polls every 10 ms for up to 200 rounds, about 2 s per thread, and takes the WAITING
            // state as the sign that the thread's handler is ready.
            for (int i = 0; i < 200 && thread.isAlive() && thread.getState() != Thread.State.WAITING; i++)
            {
                Thread.sleep(10);
            }
        }
    }

    private static Set<Thread> animationThreads()
    {
        Set<Thread> threads = new HashSet<>();
        // Every live thread in the JVM is scanned, so threads left behind by earlier tests are
        // found as well; callers take differences where that matters.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread instanceof RoundSpinView.AnimationThread)
            {
                threads.add(thread);
            }
        }
        return threads;
    }
}

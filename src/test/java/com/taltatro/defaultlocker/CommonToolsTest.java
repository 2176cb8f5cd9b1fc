/*
 * Checks CommonTools' static helpers under Robolectric, with each test setting up its own shadow
 * state. The MIUI check is fed from a build.prop written into a temporary system root, and the
 * private isMIUI method is reached by reflection. The other tests cover restart logging when the
 * context or package manager is missing, the keyguard, broadcasts, the running-service lookup, and
 * the API level and bitmap size figures. Only the MIUI test moves the system root; the isMIPhone
 * test relies on the default one.
 */
package com.taltatro.defaultlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest
{
    /**
     * Gives each test an empty folder, which the MIUI test makes the system root so that it can
     * write build.prop there.
     */
    @Rule
    public TemporaryFolder systemRoot = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void isMIPhoneIsFalseWhereTheSystemsBuildPropertiesCantBeRead()
    {
        // This assert guards the precondition: under the default root no build.prop can be read,
        // so the false from isMIPhone means the read failed.
        assertFalse(new File(Environment.getRootDirectory(), "build.prop").canRead());
        assertFalse(CommonTools.isMIPhone());
    }

    @Test
    public void miuiNeedsAMiuiBuildPropertyAndAXiaomiMakerOrAMiOrHmModel() throws Exception
    {
        // Replaces the static field that Environment.getRootDirectory returns, pointing it at the
        // temporary folder, which has no build.prop yet, so the first check sees a missing file.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", systemRoot.getRoot());
        assertFalse(isMIUI("Xiaomi", "MI 4"));

        File buildProp = new File(systemRoot.getRoot(), "build.prop");
        // A build.prop without the MIUI property fails even with a Xiaomi maker and an MI model.
        Files.writeString(buildProp.toPath(), "ro.product.model=MI 4\n");
        assertFalse(isMIUI("Xiaomi", "MI 4"));

        // With the MIUI property present, either a Xiaomi maker or an MI or HM model is enough;
        // Nexus 5 with an unknown maker matches neither.
        Files.writeString(buildProp.toPath(), "ro.miui.ui.version.name=V6\n");
        assertTrue(isMIUI("Xiaomi", "2014011"));
        assertTrue(isMIUI("unknown", "MI 4"));
        assertTrue(isMIUI("unknown", "HM NOTE"));
        assertFalse(isMIUI("unknown", "Nexus 5"));
    }

    /**
     * Sets Build.MANUFACTURER and Build.MODEL through the shadow, then calls the private static
     * isMIUI reflectively; the receiver is null because the method is static.
     */
    private static boolean isMIUI(String manufacturer, String model) throws Exception
    {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        Method isMIUI = CommonTools.class.getDeclaredMethod("isMIUI");
        isMIUI.setAccessible(true);
        return (Boolean) isMIUI.invoke(null);
    }

    @Test
    public void doRestartLogsAndStaysUpWithoutAContextOrAPackageManager()
    {
        // Neither call may throw, and each must leave exactly one line under the CommonTools tag,
        // in call order.
        CommonTools.doRestart(null);
        // This wrapper returns no PackageManager, which drives the second failure path.
        CommonTools.doRestart(new ContextWrapper(app)
        {
            @Override
            public PackageManager getPackageManager()
            {
                return null;
            }
        });

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CommonTools"))
        {
            messages.add(item.msg);
        }
        assertEquals(List.of("Was not able to restart application, Context null",
                "Was not able to restart application, PM null"), messages);
    }

    @Test
    public void closeSystemKeyguardDisablesTheKeyguard()
    {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock reads as enabled before the call, so the false afterwards shows that
        // closeSystemKeyguard changed it.
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());

        CommonTools.closeSystemKeyguard(app);

        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void sendBroadcastSendsTheAction()
    {
        CommonTools.sendBroadcast(app, "com.taltatro.defaultlocker.TEST");

        // The application shadow records the intents sent; the first one is the broadcast made
        // here.
        assertEquals("com.taltatro.defaultlocker.TEST", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void isServiceRunningMatchesTheServiceClassName()
    {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName("com.android.lockscreen", "com.android.lockscreen.LockScreenService");
        // The activity manager shadow reports just this one running service, so only its exact
        // class name matches.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

        assertTrue(CommonTools.isServiceRunning(app, "com.android.lockscreen.LockScreenService"));
        assertFalse(CommonTools.isServiceRunning(app, "com.android.lockscreen.OtherService"));
    }

    @Test
    public void onlineModeStartsAt100AndSizesFollowTheApiLevel()
    {
        // Mode codes from 100 upward count as online, so 99 is the highest offline value.
        assertFalse(CommonTools.isOnlineLockerMode(99));
        assertTrue(CommonTools.isOnlineLockerMode(100));

        // The test expects the run's SDK to be the VANILLA_ICE_CREAM level.
        assertEquals(Build.VERSION_CODES.VANILLA_ICE_CREAM, CommonTools.getCurrentAPILevel());
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // 100 by 50 pixels of ARGB_8888 at 4 bytes each gives 100 * 50 * 4 = 20000 bytes.
        assertEquals(20000, CommonTools.getBitmapSize(bitmap));
    }
}

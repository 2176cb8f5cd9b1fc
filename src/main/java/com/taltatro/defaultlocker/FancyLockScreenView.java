/*
 * Lock screen view that inflates its layout, then places a RoundSpinView of four icon shortcuts
 * inside the bottom container once inflation finishes. Each shortcut carries an integer tag. When
 * the spin view reports one selected, the tag is mapped to a call on the host-supplied
 * UnLockerCallback: home dismisses, and the other three report their tag through unlocked. Pause,
 * resume and detach are forwarded to the spin view. The launcher methods build chains of fallback
 * intents for camera, dialer and messaging.
 */
package com.taltatro.defaultlocker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltatro.sdk.FancyView;
import com.taltatro.sdk.LockerParams;
import com.taltatro.sdk.TransformView;

import java.util.List;

public class FancyLockScreenView extends FrameLayout implements FancyView{

    /**
     * Tags stored on the shortcuts and passed back through the callback; their order matches the
     * icon order in defaultAppShortcuts.
     */
    public static final int INTENT_TO_MMS = 0;
    public static final int INTENT_TO_HOME = 1;
    public static final int INTENT_TO_PHONE = 2;
    public static final int INTENT_TO_CAMERA = 3;

    private RoundSpinView roundSpinView;

    private UnLockerCallback mUnLockerCallback;


    public FancyLockScreenView(Context context) {
        this(context, null);
    }

    public FancyLockScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyLockScreenView(Context context, AttributeSet attrs, int defalutStyle) {
        super(context, attrs, defalutStyle);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater = mInflater.cloneInContext(context);
        // With attachToRoot true the layout's views become children of this FrameLayout here,
        // before onFinishInflate lets init look them up by id.
        mInflater.inflate(R.layout.fancy_view,this,true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init runs only here, so the spin view exists only once this view has itself been
        // inflated from XML; onPause, onResume and detach all dereference it.
        init();
    }

    private void init(){

        // getDimension returns pixels already scaled for this screen.
        float radius = getResources().getDimension(R.dimen.round_spin_radius);
        RelativeLayout lockViewGroup=findViewById(R.id.lockscreen_main_fl_bottom);
        roundSpinView = new RoundSpinView(getContext(),defaultAppShortcuts(),radius);
        lockViewGroup.addView(roundSpinView);
    }

    private AppShortcut[] defaultAppShortcuts(){
        final int[] normal_img = new int[] { R.drawable.ic_mms, R.drawable.ic_home,
                R.drawable.ic_phone, R.drawable.ic_camera };

        final int[] tags = new int[] { INTENT_TO_MMS,INTENT_TO_HOME, INTENT_TO_PHONE, INTENT_TO_CAMERA };
        final int length = normal_img.length;
        AppShortcut[] stones = new AppShortcut[length];
        // With four icons the step is 90, giving angles 0, 90, 180 and 270. Integer division
        // leaves a gap for counts that do not divide 360; e.g. 7 icons get step 51 and end at 306.
        int step = 360 / length;
        // One listener is shared by all shortcuts. It reads the tag back to pick the action and
        // does nothing while no unlock callback is set.
        RoundSpinView.OnSelectedListener listener =
                new RoundSpinView.OnSelectedListener()
                {
                @Override
                public void OnSelected(AppShortcut stone)
                {
                    final Object obj = stone.getTag();
                    if (obj != null && obj instanceof Integer)
                    {
                        int tag = (Integer) obj; // intent type
                        if(mUnLockerCallback!=null){
                            doUnLocker(tag);
                        }

                    }
                }
            };
        int angle = 0;
        for (int index = 0; index < length; index++)
        {
            AppShortcut stone = new AppShortcut();
            stone.angle = angle;
            angle += step;
            // Each decode allocates a separate bitmap, which AppShortcut.release can later
            // recycle.
            stone.bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), normal_img[index]);
            stone.setTag(tags[index]);
            stone.setOnSelectedListener(listener);
            stones[index] = stone;
        }
        return stones;
    }


    /**
     * Home only dismisses the lock screen. The other three call unlocked with a null intent and
     * the tag as the second argument, leaving the host to open the app. Unknown tags are ignored,
     * and callers must ensure mUnLockerCallback is non-null.
     */
    private void doUnLocker(int intentType){
        switch (intentType){
            case INTENT_TO_MMS:
                mUnLockerCallback.unlocked(null, INTENT_TO_MMS);
                break;
            case INTENT_TO_HOME:
                mUnLockerCallback.dimiss();
                break;
            case INTENT_TO_PHONE:
                mUnLockerCallback.unlocked(null, INTENT_TO_PHONE);
                break;
            case INTENT_TO_CAMERA:
                mUnLockerCallback.unlocked(null, INTENT_TO_CAMERA);
                break;
            default:
                break;
        }
    }

    /**
     * Tries three intents in order: the still-image camera action, then image capture, then a
     * named camera component. That last one is sent without checking that it resolves.
     */
    private void launcherCamera(){
        Intent intent = new Intent();
        intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断当前系统中是否存在可以启动的相机应用
        if (checkIntentIsAvailable(intent))
        {
            mUnLockerCallback.unlocked(intent);
        } else
        {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (checkIntentIsAvailable(intent))
            {
                mUnLockerCallback.unlocked(intent);
            } else
            {
                intent = new Intent();
                ComponentName comp = new ComponentName(
                        "com.android.camera",
                        "com.android.camera.Camera");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mUnLockerCallback.unlocked(intent);
            }
        }

    }

    private void launcherPhone(){
        // An empty tel: number opens the dialer with nothing filled in; the fallback without data
        // is sent without checking.
        Uri uri = Uri.parse("tel:");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (checkIntentIsAvailable(intent))
        {
            mUnLockerCallback.unlocked(intent);
        } else
        {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mUnLockerCallback.unlocked(intent);
        }

    }
    private void launcherMMS(){
        Intent intent;
        // On the detected vendor ROM a VIEW intent for the message-list type is used, elsewhere
        // MAIN with the default category. If neither resolves, a fixed messaging component is
        // addressed directly.
        if (CommonTools.isMIPhone())
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else
        {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (checkIntentIsAvailable(intent))
        {
            mUnLockerCallback.unlocked(intent);
        } else
        {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.mms",
                    "com.android.mms.ui.ConversationList");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mUnLockerCallback.unlocked(intent);
        }

    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities in the DEFAULT category, which are the ones an
     * implicit startActivity can reach.
     */
    private boolean checkIntentIsAvailable(Intent intent)
    {
        List<ResolveInfo> list = getContext().getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public FancyView.UnLockerCallback getUnlockerCallback() {
        return mUnLockerCallback;
    }

    @Override
    public void onPause() {
        roundSpinView.onPause();

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onResume() {
        roundSpinView.onResume();
    }

    /**
     * Spin view teardown is tied to detaching from the window; onDestory does nothing.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        roundSpinView.onDestroy();

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void setLockerParams(LockerParams params) {

    }

    @Override
    public void setUnLockerCallback(UnLockerCallback callback) {
        mUnLockerCallback = callback;
    }

    @Override
    public TransformView getTransFormView() {
        return null;
    }

    @Override
    public void setTransFormView(TransformView transformView) {

    }
}

/*
 * Preview view for the lock screen. At construction it builds a RemotePreView, adds that preview's
 * inflated layout to fill this FrameLayout, and listens for the end of its show and hide
 * animations. showPreview and hidePreview start those animations. Their completion is relayed to
 * the framework's ViewCallbackListener as entry-end and exit-end events once a listener has been
 * set.
 */
package com.taltatro.defaultlocker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.lockscreen.plugin.framework.inf.ViewCallbackService;
import com.taltatro.sdk.LockScreenPreview;

public class LockScreenPreviewImpl extends FrameLayout implements LockScreenPreview
{

    /**
     * Set by the host through setViewCallbackListener; while it is null, animation-end events are
     * dropped.
     */
    private ViewCallbackService.ViewCallbackListener mViewCallbackListener;

    private RemotePreView mIPreview;

    public LockScreenPreviewImpl(Context context)
    {
        this(context, null);
    }

    public LockScreenPreviewImpl(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LockScreenPreviewImpl(Context context, AttributeSet attrs, int defalutStyle)
    {
        super(context, attrs, defalutStyle);
        mIPreview = new RemotePreView();
        View view = mIPreview.loadPreView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registering after loadPreView is enough, because end events only arrive once showPreview
        // or hidePreview starts an animation.
        mIPreview.setOnPreviewAnimListener(new RemotePreView.OnPreviewAnimListener()
        {

            @Override
            public void onShowComplete()
            {
                if (mViewCallbackListener != null)
                {
                    mViewCallbackListener.onViewAnimationEntryInEnd();
                }
            }

            @Override
            public void onHideComplete()
            {
                if (mViewCallbackListener != null)
                {
                    mViewCallbackListener.onViewAnimationOutInEnd();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    public void setModeViewCallback(ViewCallbackService.ViewCallbackData.ModeViewCallack modeViewCallack)
    {
    }

    @Override
    public void setViewCallbackListener(ViewCallbackService.ViewCallbackListener viewCallbackListener)
    {
        this.mViewCallbackListener = viewCallbackListener;
    }

    @Override
    public void hidePreview()
    {
        if (mIPreview != null)
        {
            mIPreview.hidePreview();
        }
    }

    @Override
    public void showPreview()
    {
        if (mIPreview != null)
        {
            mIPreview.showPreview();
        }
    }
}

/*
 * Builds a two-image preview and animates it. loadPreView must run first, since it loads the four
 * animations and inflates the layout whose image views showPreview and hidePreview animate. Each
 * direction animates the top and bottom images together. Only the top image's animation reports
 * completion to the registered OnPreviewAnimListener.
 */
package com.taltatro.defaultlocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RemotePreView implements IPreview
{

    private View mPreView;

    private ImageView mWidgetView;

    private ImageView mLockTypeView;
    
    private Animation mWidgetInAnim;
    private Animation mLockTypeInAnim;
    
    private Animation mWidgetViewOutAnim;
    private Animation mLockTypeOutAnim;
    
    private OnPreviewAnimListener mListener;

    /**
     * The views and animations are still null before loadPreView, so this requires that call
     * first.
     */
    @Override
    public void showPreview()
    {
        mLockTypeView.startAnimation(mLockTypeInAnim);
        mWidgetView.startAnimation(mWidgetInAnim);
    }

    @Override
    public void hidePreview()
    {
        mWidgetView.startAnimation(mWidgetViewOutAnim);
        mLockTypeView.startAnimation(mLockTypeOutAnim);
    }

    public View loadPreView(Context context)
    {
        initAnim(context);
        // Inflated with no parent, so the root's layout attributes are dropped and the caller
        // supplies layout params when adding it.
        mPreView = LayoutInflater.from(context).inflate(R.layout.preview_layout,null);
        mWidgetView = mPreView.findViewById(R.id.cover_plugin);
        mLockTypeView = mPreView.findViewById(R.id.lock_plugin);
        mWidgetView.setImageResource(R.drawable.preview_time);
        mLockTypeView.setImageResource(R.drawable.preview_type);
        return mPreView;
    }
    
    private void initAnim(Context context){
        mWidgetInAnim = AnimationUtils.loadAnimation(context, R.anim.detail_top_in);
        mLockTypeInAnim = AnimationUtils.loadAnimation(context, R.anim.detail_bottom_in);
        // Only the top in-animation has a listener, so show completion is signalled when it ends,
        // whatever the bottom animation is doing.
        mWidgetInAnim.setAnimationListener(new OnAnimationEndListener()
        {
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (mListener != null)
                {
                    mListener.onShowComplete();   
                }
            }
        });
        
        mWidgetViewOutAnim = AnimationUtils.loadAnimation(context, R.anim.detail_top_out);
        mLockTypeOutAnim = AnimationUtils.loadAnimation(context, R.anim.detail_bottom_out);
        // Likewise, hide completion follows the top out-animation alone.
        mWidgetViewOutAnim.setAnimationListener(new OnAnimationEndListener()
        {
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (mListener != null)
                {
                    mListener.onHideComplete();   
                }
            }
        });

    }
    
    public void setOnPreviewAnimListener(OnPreviewAnimListener listener)
    {
        this.mListener = listener;
    }
    
    /**
     * Adapter with empty start and repeat callbacks, so each listener above only implements
     * onAnimationEnd.
     */
    private static abstract class OnAnimationEndListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }
    }
    
    
    public interface OnPreviewAnimListener{
        void onShowComplete();
        void onHideComplete();
    }
}

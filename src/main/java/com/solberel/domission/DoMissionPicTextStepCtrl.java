/*
 * Controls one picture-and-text step of a mission: it inflates the step layout, fills in the step
 * number, description and optional image, and opens a full-screen preview when the image is
 * tapped. It registers step type 2 with its base class, which is the value DoMissionPresenter
 * checks before routing the step to the view's pic-text callback. The presenter sets the order
 * through setOrder before the view is built, and getStepView reads the bean each time it is
 * called. The step bean is shared by reference, so order changes are visible to every holder of
 * that bean.
 */
package com.solberel.domission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.bigimg.library.ImagePreview;
import com.solberel.bigimg.library.view.listener.OnBigImageClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImageLongClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImagePageChangeListener;
import com.solberel.bigimg.library.view.listener.OnDownloadClickListener;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.detail.MissionDetailBean;

import rx.subscriptions.CompositeSubscription;

public class DoMissionPicTextStepCtrl extends DoMissionStepBaseCtrl {
    private Context mContext = null;
    private View mContentView = null;

    private TextView mStepOrderTV = null;
    private MissionDetailBean.Step mStepBean = null;

    private CompositeSubscription mSubs = new CompositeSubscription();
    private OSSObject mOSSObj = null;

    /**
     * Passes 2 to the base constructor so getStepType reports this as the picture-and-text step;
     * the presenter's addStep dispatch depends on that value.
     */
    public DoMissionPicTextStepCtrl(Context ctx, IDoMissionView view, MissionDetailBean.Step step) {
        // 2: picture-and-text step type
        super(2);
        mContext = ctx;
        mStepBean = step;
    }

    /**
     * A new view is inflated on every call, replacing mContentView and mStepOrderTV, and it has no
     * parent, so the layout root's layout_ attributes take effect only once the caller attaches
     * it.
     */
    public View getStepView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.do_mission_step_pic_text, null);
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        ImageView imgView = (ImageView) mContentView.findViewById(R.id.img);
        TextView tvDesc = (TextView) mContentView.findViewById(R.id.desc);

        // The preview shows only this step's single stepUrl, so the start index is 0, and the view
        // can be closed only with its close button because click and drag closing are off.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        .setContext(mContext)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(0)
                        .setImage(mStepBean.stepUrl)
                        // 设置文件夹名字
                        .setFolderName("任务图片")
                        .setZoomTransitionDuration(300)
                        // 加载失败的时候是否提示
                        .setShowErrorToast(true)
                        // 点击关闭看大图
                        .setEnableClickClose(false)
                        // 上下左右滑动关闭看大图
                        .setEnableDragClose(false)
                        // 上滑动关闭看大图
                        .setEnableUpDragClose(false)
                        .setEnableDragCloseIgnoreScale(true)
                        // 显示关闭按钮
                        .setShowCloseButton(true)
                        // 是否显示下载按钮
                        .setShowDownButton(false)
                        // 是否显示当前位置
                        .setShowIndicator(false)
                        // 加载失败的时候加载的图
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        // 单击事件监听
                        .setBigImageClickListener(new OnBigImageClickListener() {
                            @Override
                            public void onClick(Activity activity, View view, int position) {

                            }
                        })
                        // 长按事件监听
                        .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {

                                return false;
                            }
                        })
                        // 选中页监听
                        .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }
                        })
                        // 下载事件监听
                        .setDownloadClickListener(new OnDownloadClickListener() {
                            @Override
                            public void onClick(Activity activity, View view, int position) {

                            }

                            @Override
                            public boolean isInterceptDownload() {
                                return false;
                            }
                        })

                        // 开启预览
                        .start();
            }
        });

        // Concatenating with "" makes the int a string, because setText(int) would treat it as a
        // resource id.
        mStepOrderTV.setText("" + mStepBean.stepOrder);
        tvDesc.setText(mStepBean.stepContent);
        // An empty or null stepUrl hides the image entirely, so a GONE view never receives the
        // click that would open the preview with no image.
        if(TextUtils.isEmpty(mStepBean.stepUrl)){
            imgView.setVisibility(View.GONE);
        }
        else{
            imgView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mStepBean.stepUrl).into(imgView);
        }

        return mContentView;
    }

    /**
     * Only the bean changes here; a view that is already built keeps the old number until
     * getStepView runs again.
     */
    public void setOrder(int order) {
        mStepBean.stepOrder = order;
    }

    public MissionDetailBean.Step getStepBean(){
        return mStepBean;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

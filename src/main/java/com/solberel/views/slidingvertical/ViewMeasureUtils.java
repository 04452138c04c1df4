/*
 * Builds the MeasureSpec a parent passes to one child from the parent's own spec and the child's
 * LayoutParams, with one method per axis following the same rules. A fixed positive size in the
 * LayoutParams always becomes an EXACTLY spec of that size. Otherwise, WRAP_CONTENT and
 * MATCH_PARENT follow the parent's mode. The parent spec's size is used whole, with no padding or
 * margins taken off.
 */
package com.solberel.views.slidingvertical;

import android.view.View;
import android.view.ViewGroup;

/**
 * 封装了View的measure规则
 */
public class ViewMeasureUtils {
    /**
     * @description 获取子View的宽度
     * @param child ：子view
     * @param ParentWidthMeasureSpec ：父亲View的宽度测量说明字段
     */
    public static int getChildWidthMeasureSpec(View child, int ParentWidthMeasureSpec) {
        // Stays 0 when the width is neither positive nor WRAP_CONTENT nor MATCH_PARENT, as with a
        // width of 0. The int 0 is the same value as a spec of size 0 in UNSPECIFIED mode.
        int childWidthSpec = 0;
        // childMode and childSize hold the mode and size of the parent's spec, not of the child.
        int childMode = View.MeasureSpec.getMode(ParentWidthMeasureSpec);
        int childSize = View.MeasureSpec.getSize(ParentWidthMeasureSpec);

        // The child must already have LayoutParams, because the lp.width reads below assume a
        // non-null value.
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        // Example: a parent spec of EXACTLY 1080 gives MATCH_PARENT an EXACTLY 1080 spec,
        // WRAP_CONTENT an AT_MOST 1080 spec, and a width of 300 an EXACTLY 300 spec.
        switch (childMode){
            /**
             * 父View没有给出任何限制{@link View.MeasureSpec#UNSPECIFIED}
             */
            case View.MeasureSpec.UNSPECIFIED:{
                if(lp.width > 0){ /* 1. 当前View的LayoutParams包含自己的大小 */
                    childWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY); //只给子Vie精确尺寸
                }else if(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) { /* 2. 父亲没置精确的尺寸或者最大限定 , 这个时候子View的尺寸取决于子View内容 */
                    childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }else if(lp.width == ViewGroup.LayoutParams.MATCH_PARENT){ /* 3. 父亲没有设置精确数据或者最大限定， 但是子View设置了 match_parent */
                    childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }
            }break;

            /**
             * 情况1：
             *       父亲的大小是精确的，
             *   /      代码Spec.Mode == Spec.EXACTLY
             *  /
             * / 情况2:
             *   父亲给出了最大尺寸，
             *   代码Spec.MOde == Spec.AT_MOST
             */
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:{ /* 父亲给出了精确尺寸或最大尺寸 */
                if(lp.width > 0){ /* 1. 本身包含自己大小尺寸 */
                   // A positive width is kept even when it exceeds the parent's size. For example,
                   // 300 against AT_MOST 200 still yields EXACTLY 300.
                   childWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width , View.MeasureSpec.EXACTLY);
                }else if(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT){ /* 2. wrap_content，子View最多占满父View给出的尺寸 */
                   childWidthSpec = View.MeasureSpec.makeMeasureSpec(childSize ,View.MeasureSpec.AT_MOST);
                }else if(lp.width == ViewGroup.LayoutParams.MATCH_PARENT){ /* 3. match_parent，子View精确占满父View给出的尺寸，所以是 EXACTLY*/
                   childWidthSpec = View.MeasureSpec.makeMeasureSpec( childSize ,View.MeasureSpec.EXACTLY);
                }
            }break;
        }
        return childWidthSpec;
    }

    /**
     * Applies the same rules as getChildWidthMeasureSpec to lp.height and the parent's height
     * spec, so the two methods must be changed together.
     */
    public static int getChildHeightMeasureSpec(View child, int ParentHeightMeasureSpec) {
        int childHeightSpec = 0;
        int childMode = View.MeasureSpec.getMode(ParentHeightMeasureSpec);
        int childSize = View.MeasureSpec.getSize(ParentHeightMeasureSpec);

        ViewGroup.LayoutParams lp = child.getLayoutParams();

        switch (childMode){
            case View.MeasureSpec.UNSPECIFIED:{
                if(lp.height > 0){ /* 1. 当前View的LayoutParams包含自己的大小 */
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY); //只给子Vie精确尺寸
                }else if(lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) { /* 2. 父亲没置精确的尺寸或者最大限定 , 这个时候子View的尺寸取决于子View内容 */
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }else if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT){ /* 3. 父亲没有设置精确数据或者最大限定， 但是子View设置了 match_parent */
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                }
            }break;

            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:{
                if(lp.height > 0){ /* 本身包含自己大小尺寸 */
                   childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height , View.MeasureSpec.EXACTLY);
                }else if(lp.height == ViewGroup.LayoutParams.WRAP_CONTENT){
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec(childSize ,View.MeasureSpec.AT_MOST);
                }else if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT){ /* match_parent，子View精确占满父View给出的尺寸，所以是 EXACTLY*/
                    childHeightSpec = View.MeasureSpec.makeMeasureSpec( childSize ,View.MeasureSpec.EXACTLY);
                }
            }break;
        }
        return childHeightSpec;
    }
}

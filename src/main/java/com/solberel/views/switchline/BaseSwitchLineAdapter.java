package com.solberel.views.switchline;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 数据适配器的抽象类
 * 用于SwitchLineView的数据适配器
 * @param <T>
 */
public abstract class BaseSwitchLineAdapter<T> {

    private SwitchLineView.OnDataChangedListener mDataChangedListener = null;

    public BaseSwitchLineAdapter() {
    }

    /**
     * @description view子View样式的实现
     * @param position : 位置
     * @param convertView : 子视图
     * @param parent : 父亲视图
     * @return : 子视图
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * @description 获取数据对象
     */
    public abstract List<T> getData();

    /**
     * @desc: 获取子View的数量
     */
    public abstract int getCount();

    /**
     * @description 设置数据发生变化
     */
    public void setOnDataChangedListener(SwitchLineView.OnDataChangedListener dataChangedListener) {
        mDataChangedListener = dataChangedListener;
    }

    /**
     * @descirption 获取回调接口
     */
    public SwitchLineView.OnDataChangedListener getOnDataChangedListener(){
        return mDataChangedListener;
    }

    /**
     * 通知数据发生变化
     */
    public void notifyDataSetChanged(){
        if(mDataChangedListener != null){
            mDataChangedListener.onChanged();
        }
    }
}

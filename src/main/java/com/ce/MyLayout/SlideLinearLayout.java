/*
 * Slides the layout's contents sideways by a given distance, switching between a shown and a
 * hidden position on each beginScroll call. beginScroll starts a Scroller and flips the shown
 * flag. computeScroll, run while drawing, scrolls to the Scroller's current x and posts another
 * redraw until the Scroller finishes.
 */
package com.ce.MyLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideLinearLayout extends LinearLayout {

    private boolean ishow = false;  // 这里应该是用来表示侧拉菜单弹出处于什么状态
    private Scroller mScroller = null;
    private int distance; // 需要偏移的距离

    public SlideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {//判断Scroller是否执行完毕：
            if (ishow) {
                scrollTo(mScroller.getCurrX(), 0);
            } else {
            	// Closing runs currX from 0 to distance, so subtracting distance moves scrollX
            	// from -distance back to 0. With distance 200, opening goes from 0 to -200 and
            	// closing from -200 to 0.
            	scrollTo(mScroller.getCurrX() - distance, 0);
            }
            postInvalidate();
        }
    }

    /**
     * 开始执行滚动动作
     */
    public void beginScroll(Boolean isShow, int odistance, int duration) {
        // 移动距离,世界坐标系就是数值的实际移动距离
        distance = odistance;
        // The direction comes from the stored flag, so each call reverses the one before.
        if(!ishow){
         // 初始x坐标，初始y坐标，x轴偏移量，y轴偏移量,移动时间
           //startScroll参数决定了，View动画开始执行时那个效果(相对于初始值来说：顺移还是逆移)
        	mScroller.startScroll(0, 0, -distance, 0, duration);
        	ishow = true;
        }else{
         // 初始x坐标，初始y坐标，x轴偏移量，y轴偏移量,移动时间
        	mScroller.startScroll(0, 0, distance, 0, duration);
        	ishow = false;
        }
        // 通知UI线程的更新
        invalidate();
    }

    public boolean Ishow() {
        return ishow;
    }
}

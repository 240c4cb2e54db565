/*
 * Lets the user drag the view it is attached to, keeps that view inside its parent's bounds, and
 * calls the OnMoveOver listener when the finger lifts. DOWN records the start point and the
 * parent's size. Each MOVE shifts the view by the change since the previous event, and UP applies
 * the last change and then reports. Once the finger has gone more than 2 pixels from the down
 * point, the gesture counts as a drag and is consumed instead of reaching the view's own click
 * handling.
 */
package com.nordanix.cloudphone.common.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FloatViewTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position of the previous event, so each MOVE shifts the view only by the change
     * since then.
     */
    private int lastX;
    private int lastY;
    /**
     * Raw position where the gesture began, used to decide whether it has become a drag.
     */
    private int downX;
    private int downY;
    /**
     * Filled on DOWN; until a first DOWN with a parent it stays 0, which would clamp the view to
     * the left edge.
     */
    private int parentWidth;
    private OnMoveOver onMoveOver;
    private boolean isDrag;//为true的时候，item获得拖动事件，不拦截拖动事件
    private int parentHeight;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates stay steady while the view moves, whereas view-relative ones
        // would shift under the finger.
        int nowX = (int) event.getRawX();//相对屏幕的x坐标
        int nowY = (int) event.getRawY();//相对屏幕的y坐标
        float left;
        float top;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                view.setAlpha(0.9f);
                view.setPressed(true);
                // Stops an enclosing container, such as a scrolling list, from taking the MOVE
                // events away from the view.
                view.getParent().requestDisallowInterceptTouchEvent(true);//取消父控件的拦截事件
                //记录落点
                lastX = nowX;
                lastY = nowY;
                downX = nowX;
                downY = nowY;

                //记录父控件的宽高作为拖动边界
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                view.setAlpha(0.9f);
                //判断是否为拖动事件,如果位移距离偏差小于2，不被判为拖动事件,拖动之后则为拖动事件要保存下来
                int dx = nowX - lastX;
                int dy = nowY - lastY;
                int totalDx = nowX - downX;
                int totalDy = nowY - downY;
                if ((int) Math.sqrt(totalDx * totalDx + totalDy * totalDy) > 2) {
                    if (!isDrag) {
                        isDrag = true;
                    }
                }

                //计算x偏移位置
                left = view.getX() + dx;
                top = view.getY() + dy;

                // Holds left in [0, parentWidth - view width]; for a parent 1080 wide and a view
                // 200 wide, a left of 950 becomes 880.
                if (left < 0) left = 0;
                else if (left > parentWidth - view.getWidth()) left = parentWidth - view.getWidth();
                if (view.getY() < 0) top = 0;
                else if (view.getY() + view.getHeight() > parentHeight)
                    top = parentHeight - view.getHeight();

                view.setX(left);
                view.setY(top);

                // Moves the reference point up so the next event adds only its own step.
                lastX = nowX;
                lastY = nowY;
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1.0f);
                //结束拖动时候的状态
                //计算x偏移位置
                dx = nowX - lastX;
                dy = nowY - lastY;

                left = view.getX() + dx;
                top = view.getY() + dy;

                if (left < 0) left = 0;
                else if (left > parentWidth - view.getWidth()) left = parentWidth - view.getWidth();
                if (view.getY() < 0) top = 0;
                else if (view.getY() + view.getHeight() > parentHeight)
                    top = parentHeight - view.getHeight();

                view.setX(left);
                view.setY(top);
                lastX = nowX;
                lastY = nowY;

                //如果是拖动事件，则不传送点击事件
                if (isDrag) {
                    view.setPressed(false);
                }
                //触发事件
                if (onMoveOver != null) {
                    onMoveOver.onMoveOver();
                }
                break;
            default:
                break;
        }
        // When isDrag is true, the || short-circuits and view.onTouchEvent is never called, so no
        // click fires; otherwise the view's own handling decides the result.
        return isDrag || view.onTouchEvent(event);
    }

    public FloatViewTouchListener(OnMoveOver onMoveOver) {
        this.onMoveOver = onMoveOver;
    }

    public void setOnMoveOver(OnMoveOver onMoveOver) {
        this.onMoveOver = onMoveOver;
    }

    public interface OnMoveOver {
        void onMoveOver();
    }
}

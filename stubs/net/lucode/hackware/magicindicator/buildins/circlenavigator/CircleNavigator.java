// Stand-in for MagicIndicator 1.7.0 (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the
// members this project calls.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of hollow circles, one per page, centred in the view, with a filled circle that follows the pager's
 * position. A tap reports the circle nearest to it.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final float radius;
    private final float strokeWidth;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int circleColor;
    private float position;
    private OnCircleClickListener circleClickListener;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        strokeWidth = density;
        spacing = 8 * density;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /** Lays the row out again after {@link #setCircleCount}. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    private float rowWidth() {
        return circleCount <= 0 ? 0 : circleCount * 2 * radius + (circleCount - 1) * spacing + 2 * strokeWidth;
    }

    /** Centre x of the first circle. */
    private float firstCenterX() {
        return (getWidth() - rowWidth()) / 2 + strokeWidth + radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * (radius + strokeWidth)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) return;
        float x = firstCenterX();
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(x + i * (2 * radius + spacing), y, radius, paint);
        }
        float at = Math.max(0, Math.min(position, circleCount - 1));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x + at * (2 * radius + spacing), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount <= 0) return super.onTouchEvent(event);
        // Any ACTION_UP counts as a tap here; CircleNavigator also requires the finger to stay
        // within the touch slop since ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = Math.round((event.getX() - firstCenterX()) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(index, circleCount - 1)));
        }
        return true;
    }
}

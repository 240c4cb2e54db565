// Stand-in for MagicIndicator 1.7.0 (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the
// members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the selected title that slides with the pager, in {@link #MODE_EXACTLY} (the one mode
 * here): {@code lineWidth} wide, centred under the title. It sits {@code yOffset} above the bottom edge.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_EXACTLY;
    private float lineHeight;
    /**
     * Starts at 0, so no line shows until setLineWidth; LinePagerIndicator starts at 10dp and in
     * MODE_MATCH_EDGE.
     */
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private int[] colors = new int[0];
    private List<Rect> titleBounds = new ArrayList<>();
    private float position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // The mode is stored but never changes the drawing, unlike LinePagerIndicator, which also
        // offers MODE_MATCH_EDGE and MODE_WRAP_CONTENT.
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /** The line is drawn in the first colour. */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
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

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titleBounds.size();
        if (count == 0) return;
        float at = Math.max(0, Math.min(position, count - 1));
        int from = (int) at;
        int to = Math.min(from + 1, count - 1);
        Rect a = titleBounds.get(from);
        Rect b = titleBounds.get(to);
        float center = a.exactCenterX() + (b.exactCenterX() - a.exactCenterX()) * (at - from);
        float bottom = getHeight() - yOffset;
        line.set(center - lineWidth / 2, bottom - lineHeight, center + lineWidth / 2, bottom);
        // Only the first colour is used, while LinePagerIndicator blends the colours of
        // neighbouring pages as the pager scrolls.
        if (colors.length > 0) paint.setColor(colors[0]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}

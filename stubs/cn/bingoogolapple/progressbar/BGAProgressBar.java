// Stand-in for BGAProgressBar 1.0.1 (cn.bingoogolapple:bga-progressbar, not served on Maven Central): only the
// members this project calls.
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar drawn as a line with the percentage in it: the reached part in the theme's accent
 * colour, then "NN%", then the rest of the line in grey.
 */
public class BGAProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float textMargin;
    private final int reachedColor;
    private final int unreachedColor = Color.parseColor("#E0E0E0");

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 2 * density;
        textMargin = 4 * density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        // Only the theme's accent colour is read here, and any custom bga_pb_* attributes in attrs
        // are ignored. The library's BGAProgressBar reads them to set its mode (including circle,
        // comet and wave), its colours, its line heights and its text, while this stub always
        // draws the horizontal line.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        reachedColor = a.getColor(0, Color.parseColor("#3F51B5"));
        a.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(Math.max(lineHeight, fm.descent - fm.ascent)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int max = Math.max(1, getMax());
        int percent = Math.min(100, Math.max(0, getProgress()) * 100 / max);
        String text = percent + "%";
        float textWidth = paint.measureText(text);
        float reachedEnd = left + (right - left - textWidth - 2 * textMargin) * percent / 100f;

        paint.setStrokeWidth(lineHeight);
        paint.setColor(reachedColor);
        if (reachedEnd > left) canvas.drawLine(left, centerY, reachedEnd, centerY, paint);

        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, reachedEnd + textMargin, centerY - (fm.ascent + fm.descent) / 2, paint);

        float unreachedStart = reachedEnd + textWidth + 2 * textMargin;
        paint.setColor(unreachedColor);
        if (unreachedStart < right) canvas.drawLine(unreachedStart, centerY, right, centerY, paint);
    }
}

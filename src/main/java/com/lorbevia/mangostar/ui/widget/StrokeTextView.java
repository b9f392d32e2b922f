/*
 * Draws text with a white outline by painting a stroke-style copy of the text before the normal
 * fill draws on top. A plain TextView built with the same attributes is kept in step with this
 * view's text, layout params, measure specs and bounds.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    private TextPaint strokePaint;
    private TextView measureTextView;

    public StrokeTextView(Context context) {
        super(context);
        init(context);
        measureTextView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        measureTextView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        measureTextView = new TextView(context, attrs, defStyle);
    }

    private void init(Context context) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created once and reused. Its settings are copied from the text paint on each draw, so
        // the outline follows changes to size, typeface and alpha.
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        TextPaint paint = this.getPaint();

        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setTypeface(paint.getTypeface());
        strokePaint.setFlags(paint.getFlags());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAlpha(paint.getAlpha());
        strokePaint.setStrokeWidth(4F);
        String text = getText().toString();
        // Centred horizontally on the measured text width: a 200px-wide view with 120px of text
        // starts drawing at x 40.
        canvas.drawText(text, (getWidth() - strokePaint.measureText(text)) / 2,
                getBaseline(), strokePaint);
        // Drawn after the outline so the fill covers the stroke's inner half, leaving a 2px white
        // edge outside the glyphs.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measureTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence sequence = measureTextView.getText();
        // Copies the text only when it has changed, then schedules a redraw.
        if (sequence == null || !sequence.equals(getText())) {
            measureTextView.setText(getText());
            postInvalidate();
        }
        measureTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        measureTextView.setLayoutParams(params);
    }

}

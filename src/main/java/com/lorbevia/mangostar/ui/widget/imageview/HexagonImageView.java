/*
 * Clips an image view's drawing to a hexagon path, which is rebuilt on every size change and
 * applied in onDraw around the normal image drawing.
 */
package com.lorbevia.mangostar.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image cut to a regular hexagon with flat top and bottom edges, as large as the view allows and
 * centred in it (family heads).
 */
public class HexagonImageView extends AppCompatImageView {

    private final Path hexagon = new Path();

    public HexagonImageView(@NonNull Context context) {
        this(context, null);
    }

    public HexagonImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HexagonImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hexagon.reset();
        float cx = w / 2f;
        float cy = h / 2f;
        // The widest hexagon that fits: width 2r, height r * sqrt(3).
        float radius = Math.min(w / 2f, h / (float) Math.sqrt(3));
        // Vertices fall every 60 degrees from angle 0, so the first is at (cx + r, cy) and the
        // corners point left and right. Example: a 200 x 100 view gives r = min(100, 57.7) = 57.7,
        // a hexagon 115.5 wide and 100 high.
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(60 * i);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                hexagon.moveTo(x, y);
            } else {
                hexagon.lineTo(x, y);
            }
        }
        hexagon.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the path is empty, and the image is drawn without a clip.
        if (hexagon.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount keep the clip from reaching anything drawn after the image.
        int save = canvas.save();
        canvas.clipPath(hexagon);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

/*
 * A custom horizontal progress bar drawn as flat rectangles. onSizeChanged derives a padding and
 * fixed edges from the view size. setMax and setProgress store a clamped fraction that onDraw
 * turns into a fill edge. The fill is drawn left of that edge and the empty track right of it,
 * each in a light upper half and a dark lower half.
 */
package tbs.pirate.viewlogic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {

    private final int bgColorBottom = 0xFF41403F;
    private final int bgColorTop = 0xFF5A6060;

    private final int progColorLight = 0xFF8B422E;
    private final int progColorDark = 0xFF763827;
    private final int progBGColorLight = 0xFF5C5E70;
    private final int progBGColorDark = 0xFF4F525C;

    /**
     * One static Paint is shared by all instances, and its color is reset before each rectangle.
     */
    private static final Paint paint = new Paint();

    private float max = 100;
    private float progress = 50;

    private float progX;
    private float percentageDecimal;

    private int pad;

    private int x1;
    private int x2;
    private int y1;
    private int y2;
    private int y3;

    private int w;
    private int h;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(float max){
        // Values below 1 become 1, so progress / max never divides by zero. Call this before
        // setProgress, because setProgress clamps against the current max.
        this.max = max < 1 ? 1 :  max;
    }

    // Clamps to [0, max] and hides the bar once nearly complete
    public void setProgress(final float progress){
        float clamped = progress;
        if(progress < 0){
            clamped = 0;
        }
        if(clamped > max)
            clamped = max;
        this.progress = clamped;

        // For example, with max 200, progress 199 gives 0.995 and hides the bar, while 198 gives
        // 0.99 and shows it.
        if (getPercentageDecimal() > 0.99) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public float getMax(){
        return max;
    }

    public float getPercentageDecimal(){
        percentageDecimal = progress / max;
        return percentageDecimal;
    }

    public float getProgress(){
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, with x1 = 4, x2 = 296 and a fraction of 0.5, progX is 150.
        progX = x1 + (x2 - x1) * getPercentageDecimal();

        paint.setColor(bgColorTop);
        canvas.drawRect(0, 0, w, y2, paint);

        paint.setColor(bgColorBottom);
        canvas.drawRect(0, y2, w, h, paint);

        paint.setColor(progColorLight);
        canvas.drawRect(x1, y1, progX, y2, paint);

        paint.setColor(progColorDark);
        canvas.drawRect(x1, y2, progX, y3, paint);

        paint.setColor(progBGColorLight);
        canvas.drawRect(progX, y1, x2, y2, paint);

        paint.setColor(progBGColorDark);
        canvas.drawRect(progX, y2, x2, y3, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.w = w;
        this.h = h;

        // The padding is about one seventh of the shorter side. For w = 300 and h = 28, pad = 4,
        // giving x1 = 4, x2 = 296, y1 = 4, y2 = 8 and y3 = 24.
        pad = Math.round(0.14285715f * Math.min(w, h));

        x1 = pad;
        x2 = w - pad;
        y1 = pad;
        // y2 splits both the background and the bar into the upper and lower color bands.
        y2 = pad + pad;
        y3 = h - pad;
    }
}

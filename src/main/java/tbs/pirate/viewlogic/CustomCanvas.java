/*
 * A plain View that hands each draw pass's canvas to the static Game.draw and then invalidates
 * itself, so the graph repaints every frame while the view is attached.
 */
package tbs.pirate.viewlogic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import tbs.pirate.gamelogic.Game;

/**
 * Shows the download bar graph that Game.draw paints.
 */
public class CustomCanvas extends View {

    /**
     * All three constructors only forward to View, so the view can be built in code or inflated
     * from a layout, and it keeps no state of its own.
     */
    public CustomCanvas(Context context) {
        super(context);
    }

    public CustomCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Game.draw(canvas);

        // Nothing else redraws the graph, so each frame asks for the next one.
        invalidate();
    }
}

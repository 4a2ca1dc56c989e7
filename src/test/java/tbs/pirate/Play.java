/*
 * Runs the real MainActivity for a chosen number of simulated seconds, then prints the nav title,
 * header and stat texts, and every laid-out row of the current pager page, and saves a PNG of the
 * whole window. Time moves through a paused Choreographer that the loop advances in 10 ms looper
 * idles, so the game loop ticks as it would on a device. All values are read from views after the
 * run, including static ones such as headerText, viewPager and fragments.
 */
package tbs.pirate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import tbs.pirate.gamelogic.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric, the host standing in for an Android device:
 * mvn -B test -Dtest=Play [-Dplay.seconds=30]. Prints the screen's texts and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        // Frames come at vsync as the clock moves, as on a device, instead of moving the clock.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A missing play.seconds property defaults to 30 and a non-numeric one throws
        // NumberFormatException before any idling. For example, 30 s runs 3000 steps of 10 ms.
        int seconds = Integer.parseInt(System.getProperty("play.seconds", "30"));
        // 10 ms at a time: one long idleFor skips to its end once a frame is pending.
        for (int ms = 0; ms < seconds * 1000; ms += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        System.out.println("== " + activity.navText.getText() + " after " + seconds + " s");
        System.out.println(MainActivity.headerText.getText() + " | " + MainActivity.bitText.getText());
        System.out.println(MainActivity.spaceText.getText() + " | " + MainActivity.downloadTextBig.getText()
                + " | " + MainActivity.seedTextBig.getText() + " | " + MainActivity.repTextBig.getText());
        // Only the rows the ListView has laid out are its children, so files scrolled off screen
        // are not printed; the current pager item picks which fragment's list is read.
        ListView list = MainActivity.fragments[MainActivity.viewPager.getCurrentItem()].listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.file_name) + text(row, R.id.file_extension) + " | "
                    + text(row, R.id.file_description) + " | " + text(row, R.id.file_size) + " | "
                    + text(row, R.id.file_infection_state) + " | " + text(row, R.id.file_download_rate));
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and window.draw paints the whole view
        // tree into it; the quality 100 has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there, as
        // it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(View row, int id) {
        // A row without a view of that id makes findViewById return null and this throws
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

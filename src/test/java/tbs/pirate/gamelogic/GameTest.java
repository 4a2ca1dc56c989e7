/*
 * Drives MainActivity through Robolectric with a paused Choreographer and a fixed Random, then
 * checks game state and on-screen texts after each player action. startGame resets static Game
 * counters and the random source, builds the activity and steps the looper so the first frames
 * run. play advances simulated time, tap clicks a row and reads its status back, and
 * extractStartZip and uploadCleanFiles chain these into the multi-step setups that several tests
 * and RulesTest reuse. MainActivity's game, lists and text views are static, so each test depends
 * on startGame running first.
 */
package tbs.pirate.gamelogic;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import tbs.pirate.R;
import tbs.pirate.viewlogic.ListViewBase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each thing the player does, with the game started as Android starts it and its
 * loop running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * The activity built by the latest startGame, used for instance views such as navText,
     * scrollLeft and customCanvas.
     */
    MainActivity activity;
    /**
     * Static so that the static startGame can store it; the restore test replaces it with a newly
     * built controller.
     */
    static ActivityController<MainActivity> controller;

    @Before
    public void start() {
        activity = startGame();
    }

    static MainActivity startGame() {
        // A fresh process starts with these at 0; the seed keeps the random rolls the same.
        Game.seeders = Game.seedBonus = 0;
        Utility.rand = new Random(3);
        // Frames come at vsync as the clock moves, as on a device, instead of moving the clock.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the looper is stepped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Lets the first frames and list layout run before any caller reads rows.
        play(0.1);
        return activity;
    }

    /**
     * Moves the clock 10 ms at a time: one long idleFor skips to its end once a frame is pending,
     * which holds back the game loop until then.
     */
    static void play(double seconds) {
        // play(0.1) runs ms = 0 to 90, ten steps; a total that is not a multiple of 10 ms rounds
        // up, since 0.105 s gives eleven steps, 110 ms.
        for (int ms = 0; ms < seconds * 1000; ms += 10)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static View row(ListViewBase list, File file) {
        // The ListView keeps children only for visible rows, so the file's index in files is
        // shifted by the first visible position; a file that is not in files (index -1) or is off
        // screen gives null or another row.
        return list.listView.getChildAt(list.files.indexOf(file) - list.listView.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the file's row, lets the row redraw and returns its status text. */
    static String tap(ListViewBase list, File file) {
        // Calls the list's item-click listener with the row and its adapter position, as a real
        // tap would, with an id of 0.
        list.listView.performItemClick(row(list, file), list.files.indexOf(file), 0);
        play(0.1);
        return text(row(list, file), R.id.file_infection_state);
    }

    static File extractStartZip() {
        // Just after startGame the local list holds only the starting zip, so index 0 is always
        // it.
        File zip = MainActivity.getLocalFiles().files.get(0);
        assertEquals("Extracting...", tap(MainActivity.getLocalFiles(), zip));
        assertEquals(View.VISIBLE, row(MainActivity.getLocalFiles(), zip).findViewById(R.id.progress_bar).getVisibility());
        // The zip's row slides out before it leaves the list.
        play(zip.progressMax + 2);
        return zip;
    }

    static void uploadCleanFiles() {
        float longest = 0;
        // Iterates over a copy because finished uploads leave the local list while the loop still
        // runs.
        for (File file : new ArrayList<>(MainActivity.getLocalFiles().files)) {
            // Status 4 is the state an extracted file has when it is ready to upload on a tap.
            if (file.status == 4) {
                assertEquals("Uploading...", tap(MainActivity.getLocalFiles(), file));
                // All uploads run at the same time, so waiting for the longest one plus 2 s lets
                // every one of them finish.
                longest = Math.max(longest, file.progressMax);
            }
        }
        play(longest + 2);
    }

    @Test
    public void startScreenShowsHeaderNavAndFileLists() {
        assertEquals("Local Files", activity.navText.getText().toString());
        assertEquals(View.GONE, activity.scrollLeft.getVisibility());
        assertEquals("0 d/l", MainActivity.bitText.getText().toString());
        assertEquals("0 d/l", MainActivity.downloadTextBig.getText().toString());
        assertTrue(MainActivity.spaceText.getText().toString().endsWith(" gb free"));
        assertEquals("0 seeders", MainActivity.seedTextBig.getText().toString());
        assertEquals("0 rep", MainActivity.repTextBig.getText().toString());
        // The store starts with five files, the same count the restock check expects.
        assertEquals(5, MainActivity.getStoreFiles().files.size());

        File zip = MainActivity.getLocalFiles().files.get(0);
        assertEquals(1, MainActivity.getLocalFiles().files.size());
        View row = row(MainActivity.getLocalFiles(), zip);
        assertEquals("Apps", text(row, R.id.file_name));
        assertEquals(".zip", text(row, R.id.file_extension));
        assertEquals("???", text(row, R.id.file_description));
        assertEquals(zip.getSizeText(), text(row, R.id.file_size));
        // For a zip, the download-rate column shows its file count instead of a rate.
        assertEquals(zip.files.size() + " files", text(row, R.id.file_download_rate));
        // The name row must use the shared fontRegular instance, compared by identity.
        assertEquals(MainActivity.fontRegular, ((TextView) row.findViewById(R.id.file_name)).getTypeface());
    }

    @Test
    public void closedGameStopsItsLoopAndRestoredOneIsShown() {
        Bundle saved = new Bundle();
        // Takes the activity through its full closing lifecycle, saving state on the way.
        controller.pause().saveInstanceState(saved).stop().destroy();
        long last = MainActivity.game.lastUpdate;
        play(0.1);
        // An unchanged lastUpdate after 0.1 s shows the loop stopped ticking once the activity was
        // destroyed.
        assertEquals(last, MainActivity.game.lastUpdate);
        // As when Android brings back a closed game: the pager shows the new game's files.
        controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        play(0.1);
        assertEquals("Apps", text(row(MainActivity.getLocalFiles(), MainActivity.getLocalFiles().files.get(0)), R.id.file_name));
    }

    @Test
    public void turnedScreenKeepsTheGame() {
        Game game = MainActivity.game;
        // Copies the current configuration and changes only the orientation, so the controller
        // sees a real change.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        play(0.1);
        // Checks for the same Game instance, not an equal one, so the running game is kept across
        // the change rather than rebuilt.
        assertEquals(game, MainActivity.game);
        assertEquals("Apps", text(row(MainActivity.getLocalFiles(), MainActivity.getLocalFiles().files.get(0)), R.id.file_name));
    }

    @Test
    public void arrowsAndSwipesMoveThePagerAndTheNavBar() {
        // The pager has three pages: Local Files, Uploaded Files and Browse Torrents, with the
        // left arrow hidden on the first and the right arrow on the last.
        activity.scrollRight.performClick();
        assertEquals("Uploaded Files", activity.navText.getText().toString());
        assertEquals(View.VISIBLE, activity.scrollLeft.getVisibility());
        activity.scrollRight.performClick();
        assertEquals("Browse Torrents", activity.navText.getText().toString());
        assertEquals(View.GONE, activity.scrollRight.getVisibility());
        activity.scrollLeft.performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        // Moves the pager directly, as a swipe would; the nav text and arrows still follow, so
        // they track the page rather than the arrow clicks.
        MainActivity.viewPager.setCurrentItem(0);
        assertEquals("Local Files", activity.navText.getText().toString());
        assertEquals(View.GONE, activity.scrollLeft.getVisibility());
    }

    @Test
    public void tappedZipExtractsItsFilesIntoLocalFiles() {
        // Read before extraction so it can be compared after the zip is replaced by its files.
        String space = MainActivity.spaceText.getText().toString();
        File zip = extractStartZip();
        assertEquals(zip.files.size(), MainActivity.getLocalFiles().files.size());
        assertTrue(MainActivity.getLocalFiles().files.containsAll(zip.files));
        // The zip's size is the sum of its files', so the free space comes back to where it was.
        assertEquals(space, MainActivity.spaceText.getText().toString());
    }

    @Test
    public void tappedInfectedFileIsCleansed() {
        extractStartZip();
        File file = MainActivity.getLocalFiles().files.get(0);
        // Status 0 is shown as Infected; updateView and a short play redraw the row with it.
        file.status = 0;
        MainActivity.getLocalFiles().updateView();
        play(0.1);
        assertEquals("Infected", text(row(MainActivity.getLocalFiles(), file), R.id.file_infection_state));

        assertEquals("Cleansing...", tap(MainActivity.getLocalFiles(), file));
        play(file.progressMax + 1);
        // A finished cleanse leaves a single space as the status and keeps the file in the local
        // list.
        assertEquals(" ", text(row(MainActivity.getLocalFiles(), file), R.id.file_infection_state));
        assertTrue(MainActivity.getLocalFiles().files.contains(file));
    }

    @Test
    public void tappedCleanFileIsUploadedForRep() {
        extractStartZip();
        File file = MainActivity.getLocalFiles().files.get(0);
        assertEquals(4, file.status);
        assertEquals("Uploading...", tap(MainActivity.getLocalFiles(), file));
        play(file.progressMax + 2);
        assertTrue(MainActivity.getServerFiles().files.contains(file));
        assertFalse(MainActivity.getLocalFiles().files.contains(file));
        // Rep starts at 0, so one upload gives exactly the file's rarity in rep.
        assertEquals(file.fileRarity + " rep", MainActivity.repTextBig.getText().toString());
    }

    @Test
    public void tappedStoreZipIsDownloadedAndRestocked() {
        // Two right arrows reach page 2, the store.
        activity.scrollRight.performClick();
        activity.scrollRight.performClick();
        play(0.1);
        ListViewBase store = MainActivity.getStoreFiles();
        File zip = store.files.get(0);
        assertEquals("Downloading...", tap(store, zip));
        play(zip.progressMax + 1);
        assertTrue(MainActivity.getLocalFiles().files.contains(zip));
        assertFalse(store.files.contains(zip));
        // The bought zip leaves the store and a new one fills it back to five.
        assertEquals(5, store.files.size());

        File tooBig = store.files.get(0);
        // One kb more than the free space makes the file too big, so the tap starts no work and
        // the status stays blank.
        tooBig.fileSize = Game.calculateLocalSpace() + 1;
        assertEquals(" ", tap(store, tooBig));
        assertFalse(tooBig.isWorking());
    }

    @Test
    public void uploadedFilesEarnDownloadsMostDownloadedFirst() {
        extractStartZip();
        uploadCleanFiles();
        float rep = MainActivity.game.repPoints;
        play(20);
        ArrayList<File> server = MainActivity.getServerFiles().files;
        float total = 0;
        for (int i = 0; i < server.size(); i++) {
            total += server.get(i).totalDownloads;
            if (i > 0)
                assertTrue((int) server.get(i - 1).totalDownloads >= (int) server.get(i).totalDownloads);
            assertEquals(server.get(i).getDownloadText(), text(row(MainActivity.getServerFiles(), server.get(i)), R.id.file_download_rate));
        }
        assertTrue(total > 0);
        // The header and the stat panel both show the total download count cut to a whole number.
        assertEquals((int) total + " d/l", MainActivity.bitText.getText().toString());
        assertEquals((int) total + " d/l", MainActivity.downloadTextBig.getText().toString());
        assertEquals((int) Game.seeders + " seeders", MainActivity.seedTextBig.getText().toString());
        // More than one uploaded file is needed for the ordering check to mean anything.
        assertTrue(server.size() > 1);
        assertTrue(MainActivity.game.repPoints > rep);
    }

    @Test
    public void graphShowsTheLatestDownloadGains() {
        extractStartZip();
        uploadCleanFiles();
        play(20);
        int tallest = 0;
        // Finds the index of the largest entry; on a tie the earliest one is kept.
        for (int i = 0; i < Game.lastDownloads.length; i++)
            tallest = Game.lastDownloads[i] > Game.lastDownloads[tallest] ? i : tallest;
        assertTrue(Game.lastDownloads[tallest] > 0);

        View graph = activity.customCanvas;
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        // Nothing else redraws the graph: each draw asks for the next one.
        assertTrue(graph.isDirty());
        // Integer division gives equal bars from the left, and the tallest bar is sampled in its
        // middle at the bottom row: for a 480 px view with 24 entries, bars are 20 px wide and bar
        // 5 is sampled at x = 110.
        int barWidth = graph.getWidth() / Game.lastDownloads.length;
        assertEquals(0xFFFFFFFF, bitmap.getPixel(barWidth * tallest + barWidth / 2, graph.getHeight() - 1));
        assertEquals(0xFF242424, bitmap.getPixel(graph.getWidth() - 1, 0));
    }
}

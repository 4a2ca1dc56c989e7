/*
 * Checks the rules behind player actions directly through File, FileGenerator, Game and the list
 * objects, without tapping rows, after GameTest.startGame has built a seeded, running game. Files
 * come from the live game's generator, and fields such as status, removing, fileSize or the local
 * list are set by hand to reach edge cases. The checks then call click, the text and colour
 * getters, or Game's space checks.
 */
package tbs.pirate.gamelogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the player's actions rest on, in a started game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    FileGenerator generator;

    @Before
    public void start() {
        GameTest.startGame();
        // Taken from the running game so that new files are made the way the game makes them.
        generator = MainActivity.game.fileGenerator;
    }

    @Test
    public void tapStartsNothingOnWorkingServerOrRemovingFiles() {
        File working = MainActivity.getLocalFiles().files.get(0);
        // The first click starts the zip's work; a second click a second later also returns true
        // but keeps status 2 and the progress made so far.
        assertTrue(working.click());
        GameTest.play(1);
        assertTrue(working.click());
        assertEquals(2, working.status);
        assertTrue(working.progress > 0.5);

        File uploaded = generator.makeRandomFile(FileExtension.mp3, null, -1);
        MainActivity.getServerFiles().addFile(uploaded);
        // A file in the server list takes the tap (true) but starts no work.
        assertTrue(uploaded.click());
        assertFalse(uploaded.isWorking());

        File leaving = generator.makeRandomFile(FileExtension.mp3, null, -1);
        leaving.removing = true;
        // A file that is being removed turns the tap down and starts nothing.
        assertFalse(leaving.click());
        assertFalse(leaving.isWorking());
    }

    @Test
    public void sizeSpaceRarityAndDownloadTextsTakeTheirForm() {
        File file = generator.makeRandomFile(FileExtension.jpg, null, -1);
        file.fileSize = 500;
        // Sizes count in kb with steps of 1024. 500 stays kb, 2048 is 2.0 mb, and 5 * 1048576 is
        // 5.00 gb. Integer.MAX_VALUE kb is just under 2048 gb and rounds to 2.000 tb.
        assertEquals("500 kb", file.getSizeText());
        file.fileSize = 2048;
        assertEquals("2.0 mb", file.getSizeText());
        file.fileSize = 5 * 1048576;
        assertEquals("5.00 gb", file.getSizeText());
        file.fileSize = Integer.MAX_VALUE;
        assertEquals("2.000 tb", file.getSizeText());

        file.fileRarity = 3;
        assertEquals("Uncommon", file.getRarityText());
        assertEquals(0xFF2EDC17, file.getRarityColor());
        file.fileDownloadRate = new Range(0, 10);
        assertEquals("0-10 dps", file.getDownloadText());
        // Location 2 is the store, where the download column shows the cost in bits instead of a
        // rate.
        file.setLocation(2);
        assertEquals(file.cost + " bits", file.getDownloadText());

        file.setLocation(0);
        // A local file of 100000000 - 500 kb leaves 500 kb free, so local space totals 100000000
        // kb.
        file.fileSize = 100000000 - 500;
        // Replacing the list contents directly skips addFile, so only the space calculation sees
        // the change.
        MainActivity.getLocalFiles().files.clear();
        MainActivity.getLocalFiles().files.add(file);
        assertEquals(500, Game.calculateLocalSpace());
        assertEquals("500 kb free", MainActivity.spaceText.getText().toString());
        // A generated iso file does not fit in the 500 kb left.
        assertFalse(Game.hasSpace(generator.makeRandomFile(FileExtension.iso, null, -1)));
    }

    @Test
    public void everyExtensionAndRarityHasAName() {
        for (FileExtension extension : FileExtension.values())
            for (int rarity = 1; rarity <= GameValues.RARITY_NAMES.length; rarity++) {
                String name = generator.nameGenerator.generateName(extension, rarity);
                // Every generated name is non-empty and has no whitespace.
                assertFalse(name.isEmpty() || name.matches(".*\\s.*"));
            }
    }

    @Test
    public void zipTakesItsNameSizeAndCostFromItsFiles() {
        // An empty zip made this way is named Apps.
        File zip = generator.makeRandomFile(FileExtension.zip, null, 2);
        assertEquals("Apps", zip.fileName);

        generator.populateZip(zip, 6);
        // The set keeps the first-seen order and drops repeats, so kinds A, B, A give the name "A
        // & B".
        LinkedHashSet<String> kinds = new LinkedHashSet<>();
        int size = 0, cost = 0, rarity = 0;
        for (File file : zip.files) {
            kinds.add(GameValues.EXT_NAMES[Utility.getExtensionIndex(file.fileExtension)]);
            size += file.fileSize;
            cost += file.cost;
            rarity += file.fileRarity;
        }
        assertEquals(String.join(" & ", kinds), zip.fileName);
        assertEquals(size, zip.fileSize);
        assertEquals(cost, zip.cost);
        // The zip's rarity is the integer average of its files' rarities; for example, six files
        // with rarities summing to 13 give 2.
        assertEquals(rarity / zip.files.size(), zip.fileRarity);
    }

    @Test
    public void graphKeepsTheNewestGainLast() {
        // Each call shifts the entries one place toward the start and puts the new gain at the
        // last index, 23, so the gain before it sits at 22.
        MainActivity.game.updateDownloadList(3);
        MainActivity.game.updateDownloadList(5);
        assertEquals(3, Game.lastDownloads[22], 0);
        assertEquals(5, Game.lastDownloads[23], 0);
    }
}

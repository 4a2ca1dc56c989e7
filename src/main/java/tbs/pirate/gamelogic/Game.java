/*
 * Holds the running game: transfer speeds, reputation, and static counters for seeders, downloads
 * and the bar graph. The constructor needs MainActivity's file lists and text views in place,
 * because it computes free space, writes the labels, adds one local zip of forced type 2 and
 * stocks five market zips. update measures the seconds since its last call and updates every file
 * in the local, server and market lists. It then records the downloads gained this tick, feeds the
 * graph every tenth tick and may shift the seed bonus. draw renders lastDownloads scaled to
 * highestDownloads.
 */
package tbs.pirate.gamelogic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class Game {
    public FileGenerator fileGenerator;

    public Context context;

    /**
     * Kilobytes per second; File.click divides file sizes by these speeds to get job durations.
     */
    public int uploadSpeed = 5000;
    public float repPoints;

    public int extractSpeed = 50000;
    public int virusSpeed = 20000;

    public Game(final Context context) {
        this.context = context;

        fileGenerator = new FileGenerator();
        calculateLocalSpace();

        // The graph history is a static array, so draw and updateDownloadList depend on it being
        // allocated here first.
        lastDownloads = new float[24];
        for (int i = 0; i < lastDownloads.length; i++)
            lastDownloads[i] = 0;
        highestDownloads = 0;
        updateDownloads();

        updateSeeds();

        repPoints = 0;
        updateRep();

        MainActivity.getLocalFiles().addFile(fileGenerator.makeRandomFile(FileExtension.zip, null, 2));
        // generate list
        for(int i = 0; i < 5; i++)
            MainActivity.getStoreFiles().addFile(fileGenerator.makeRandomFile(FileExtension.zip, null, -1));
    }

    long lastUpdate = System.currentTimeMillis();
    float delta;

    public void update() {
        // Milliseconds become seconds: a 50 ms gap gives a delta of 0.05.
        delta = (System.currentTimeMillis() - lastUpdate) / 1000.0f;
        lastUpdate = System.currentTimeMillis();

        // update every file
        lastDownload = getTotalDownloads();
        for(int i = 0; i < MainActivity.getLocalFiles().files.size(); i++)
            MainActivity.getLocalFiles().files.get(i).update(delta);

        // With 3 server files and a bonus of 0.5, seeders is 3.5. File.update then divides seeders
        // plus seedBonus, 4.0, by 3.
        seeders = MainActivity.getServerFiles().files.size() + seedBonus;
        for(int i = 0; i < MainActivity.getServerFiles().files.size(); i++)
            MainActivity.getServerFiles().files.get(i).update(delta);

        for(int i = 0; i < MainActivity.getStoreFiles().files.size(); i++)
            MainActivity.getStoreFiles().files.get(i).update(delta);

        // downloads gained during this update
        lastDownload = getTotalDownloads() - lastDownload;
        // highestDownloads only ever grows, and it sets the full height of the graph.
        if(lastDownload > highestDownloads) {
            highestDownloads = lastDownload;
            Log.e("DDD", "" + highestDownloads);
        }

        // download graph ticker
        downloadCheck--;
        if(downloadCheck <= 0) {
            downloadCheck = 10;
            updateDownloadList(lastDownload);
        }

        // seeds ticker
        if(MainActivity.getServerFiles().files.size() > 0) {
            // The bonus drifts only while the server holds files. On some tenth ticks it moves by
            // up to one either way and is clamped at zero.
            seedCountDown--;
            if (seedCountDown <= 0) {
                seedCountDown = 10;
                if (Utility.randInt(0, 3) == 0) {
                    seedBonus += Utility.randFloat(-1, 1);
                    if (seedBonus < 0) seedBonus = 0;
                }
                updateSeeds();
            }
        }
        updateDownloads();
    }

    public static float lastDownload, seeders, seedBonus, highestDownloads, boughtSeeds;
    public static int downloadCheck, seedCountDown;

    public static Paint paint;
    public static float[] lastDownloads;

    public void loadData() {
    }

    public void saveData() {
    }

    public void updateSeeds() {
        MainActivity.seedTextBig.setText( String.valueOf((int)seeders) + " seeders" );
    }

    public void updateRep() {
        MainActivity.repTextBig.setText( String.valueOf((int) repPoints) + " rep" );
    }

    public void updateDownloads() {
        MainActivity.bitText.setText( String.valueOf((int)getTotalDownloads()) + " d/l" );
        MainActivity.downloadTextBig.setText( String.valueOf((int)getTotalDownloads()) + " d/l" );
    }

    // updates the bar graph
    public void updateDownloadList(final float down) {
        // Shifts each sample one slot left. At the last index, reading i + 1 throws and the catch
        // stores the new sample there; with 24 slots, i = 23 reads index 24.
        for (int i = 0; i < lastDownloads.length; i++) {
            try {
                lastDownloads[i] = lastDownloads[i + 1];
            }
            catch(Exception e) {
                lastDownloads[i] = down;
            }
        }
    }

    // sums the downloads of the server files
    public float getTotalDownloads() {
        float downloads = 0;
        for(int i = 0; i < MainActivity.getServerFiles().files.size(); i++)
            downloads += MainActivity.getServerFiles().files.get(i).totalDownloads;
        return  downloads;
    }

    /**
     * Calls calculateLocalSpace, so checking for space also rewrites the free-space label.
     */
    public static boolean hasSpace(final File file) {
        return( file.fileSize <= calculateLocalSpace() );
    }

    // also updates the text
    public static int calculateLocalSpace() {
        // The capacity is 100000000 kb, shown as "95.37 gb" when the local list is empty, minus
        // the size of each local file.
        int space = 100000000;

        for(int i = 0; i < MainActivity.getLocalFiles().files.size(); i++)
            space -= MainActivity.getLocalFiles().files.get(i).fileSize;

        String sizeText;
        // calculates byte prefix
        double m = space / 1024.0;
        double g = space / 1048576.0;
        double t = space / 1073741824.0;
        if (t > 1)
            sizeText = String.format("%.3f", t) + " tb";
        else
        if (g > 1)
            sizeText = String.format("%.2f", g) + " gb";
        else
        if(m > 1)
            sizeText = String.format("%.1f", m) + " mb";
        else
            sizeText = space + " kb";

        MainActivity.spaceText.setText( sizeText + " free");

        return space;
    }

    public static void draw(final Canvas canvas) {
        // The Paint is created on first draw and reused after that.
        if(paint == null)
            paint = new Paint();

        paint.setColor(0xFF242424);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < lastDownloads.length; i++) {
            try {
                // Bars are width / 24 pixels wide using integer division, so 480 px gives 20 px
                // bars. A sample half the size of highestDownloads reaches half the height.
                canvas.drawRect(
                        ((canvas.getWidth() / lastDownloads.length) * i),
                        (canvas.getHeight() - canvas.getHeight() * (lastDownloads[i] / highestDownloads)),
                        ((canvas.getWidth() / lastDownloads.length) * (i + 1)),
                        canvas.getHeight(),
                        paint
                );
            }
            catch(Exception e) { }
        }


    }
}

/*
 * Models one game file that moves between the local, server and market lists and can carry one
 * timed job: cleansing, extracting, uploading or downloading. update is given the elapsed seconds.
 * It adds random downloads while the file is on the server, advances the job's progress, and
 * refreshes the matching list view through MainActivity. click chooses a job from the file's
 * location, extension and infection status and starts it through startWorking. completeWork moves
 * the file between lists once progress reaches progressMax. The constructor calls stopWorking,
 * which touches MainActivity's local list, so that list must exist before any File is built.
 */
package tbs.pirate.gamelogic;

import android.util.Log;

import java.util.ArrayList;

public class File {
    public String fileName, fileLocation;
    public FileExtension fileExtension;
    public Range fileDownloadRate;
    /**
     * fileSize is in kilobytes, as getSizeText reads it. fileRarity starts at 1 and is used minus
     * one as an index into the rarity tables.
     */
    public int fileSize, fileRarity;
    /**
     * A float, so each tick's fractional gains add up; it is shown truncated.
     */
    public float totalDownloads;

    /**
     * The price in bits, shown for market files.
     */
    public int cost;

    /**
     * progress counts seconds up toward progressMax, and the file counts as working only while
     * progress is below progressMax.
     */
    public float progress, progressMax;
    /**
     * While true, click ignores the file and returns false.
     */
    public boolean removing;

    /**
     * status indexes STATUS_NAMES: 0 infected, 1 cleansing, 2 extracting, 3 uploading, 4 idle, 5
     * downloading.
     */
    public int status;

    /**
     * The contents of a zip, filled by FileGenerator.populateZip and moved to the local list when
     * extraction completes.
     */
    public ArrayList<File> files = new ArrayList<>();

    public File() {
        setLocation(0);
        stopWorking();
    }

    public void update(final float timeInc) {
        // updates the downloads if on server list
        if(fileLocation.equals(GameValues.SERVER_LOCATION)) {
            // Only some ticks add downloads. The gain is rate/100 plus the seeders-plus-bonus
            // share per server file /100; for example, a roll of 50 with seeders 3, bonus 1 and 2
            // server files gives 0.5 + 0.02 = 0.52.
            if(Utility.randInt(0, 12) == 0) {
                // updates downloads per file
                totalDownloads += (Utility.randInt(fileDownloadRate.min, fileDownloadRate.max) / (float) GameValues.UPDATE_SPEED_DIV) +
                        ((Game.seeders + Game.seedBonus) / MainActivity.getServerFiles().files.size()) / GameValues.UPDATE_SPEED_DIV;
                MainActivity.getServerFiles().updateDownloads(this);
                // occasionally adds a little rep
                if(Utility.randInt(0, 3) == 0) {
                    // The rep label truncates to an int, so 100 of these gains make one visible
                    // point.
                    MainActivity.game.repPoints += 0.01f;
                    MainActivity.game.updateRep();
                }
            }
        }

        // updates working progress
        if(isWorking()) {
            // timeInc is the seconds since the last tick, as Game.update passes it.
            progress += timeInc;
            // completeWork ends in stopWorking, which zeroes both progress fields so the file no
            // longer counts as working.
            if(progress >= progressMax)
                completeWork();
        }

        // Server files are not refreshed here; their entry was already updated through
        // updateDownloads above.
        if(fileLocation.equals(GameValues.LOCAL_LOCATION))
            MainActivity.getLocalFiles().updateProgress(this);
        else
        if(fileLocation.equals(GameValues.MARKET_LOCATION))
            MainActivity.getStoreFiles().updateProgress(this);
    }

    public void setLocation(final int location) {
        // 0 is local, 1 is server and 2 is market; any other value leaves fileLocation unchanged.
        if(location == 0)
            fileLocation = GameValues.LOCAL_LOCATION;
        else
        if(location == 1)
            fileLocation = GameValues.SERVER_LOCATION;
        else
        if(location == 2)
            fileLocation = GameValues.MARKET_LOCATION;
    }

    public String getRarityText() {
        // The rarity of a zip stays hidden until it is extracted.
        if(fileExtension == FileExtension.zip)
            return "???";
        else
            return GameValues.RARITY_NAMES[fileRarity - 1];
    }

    public int getRarityColor() {
        // Zips show the lowest rarity color, whatever their averaged rarity is.
        if(fileExtension == FileExtension.zip)
            return GameValues.RARITY_COLORS[0];
        return GameValues.RARITY_COLORS[fileRarity - 1];
    }

    public String getStatusText() {
        return GameValues.STATUS_NAMES[status];
    }

    public int getStatusColor() {
        return GameValues.STATUS_COLORS[status];
    }

    public String getExtensionText() {
        return "." + fileExtension.name();
    }

    public String getSizeText() {
        // calculates byte prefix
        double m = fileSize / 1024.0;
        double g = fileSize / 1048576.0;
        double t = fileSize / 1073741824.0;
        if (t > 1)
            return String.format("%.3f", t) + " tb";
        else
        if (g > 1)
            return String.format("%.2f", g) + " gb";
        else
        if (m > 1)
            return String.format("%.1f", m) + " mb";
        else
            return fileSize + " kb";
    }

    public String getDownloadText() {
        if(fileLocation.equals(GameValues.MARKET_LOCATION))
            return cost + " bits";
        else
        if(fileLocation.equals(GameValues.SERVER_LOCATION))
            return (int) totalDownloads + " d/l";
        else
        if(files.size() > 0)
            return files.size() + " files";
        else
        return fileDownloadRate.min + "-" + fileDownloadRate.max + " dps";
    }

    public boolean click() {
        // started becomes true for every file that is not being removed, unless the market space
        // check fails. That includes server files, where no job starts, and files whose
        // startWorking call is ignored because a job is already running.
        boolean started = false;
        Log.e("fileClicked > ", fileName);
        if(!removing) {

            if(fileLocation.equals(GameValues.LOCAL_LOCATION)) {
                // if file is zip extract it
                if(fileExtension == FileExtension.zip) {
                    // Integer division first, then 10 seconds added: 120000 / 50000 = 2, so the
                    // job takes 12 seconds.
                    float workDuration = (fileSize / MainActivity.game.extractSpeed) + 10;
                    startWorking(2, workDuration);
                }
                else
                // if else and contaminated clean them
                if(status == 0) {
                    float workDuration = (fileSize / MainActivity.game.virusSpeed) + 10;
                    startWorking(1, workDuration);
                }
                // else start uploading them
                else {
                    // upload duration based on size
                    float workDuration = (fileSize / MainActivity.game.uploadSpeed) + 10;
                    startWorking(3, workDuration);
                }
            }
            else
            if(fileLocation.equals(GameValues.MARKET_LOCATION)) {
                // hasSpace compares the size with the free local space and also refreshes the
                // space label.
                if(Game.hasSpace(this)) {
                    // download file
                    float workDuration = (fileSize / (MainActivity.game.uploadSpeed * 4)) + 10;
                    startWorking(5, workDuration);
                }
                else {
                    // no space
                    return started;
                }
            }

            started = true;
        }
        return started;
    }

    public void startWorking(final int status, final float duration) {
        // A request made while a job is running is dropped without changing status or progress.
        if(!isWorking()) {
            this.status = status;
            progressMax = duration;
            progress = 0;

            if(fileLocation.equals(GameValues.LOCAL_LOCATION))
                MainActivity.getLocalFiles().updateView();
            else
            if(fileLocation.equals(GameValues.MARKET_LOCATION))
                MainActivity.getStoreFiles().updateView();
        }
    }

    public void completeWork() {
        // cleansing (1) only needs the status reset
        if(status != 1) {
            // extracting files to local
            if (status == 2) {
                // The contents are added before the zip is removed from the same list.
                MainActivity.getLocalFiles().addFiles(files);
                MainActivity.getLocalFiles().removeFile(this);
            } else
            // uploading files to server
            if (status == 3) {
                // rep points for uploading
                MainActivity.game.repPoints += fileRarity;
                MainActivity.game.updateRep();

                MainActivity.getServerFiles().addFile(this);
                MainActivity.getLocalFiles().removeFile(this);
            } else
            // downloading files from market
            if( status == 5 ) {
                MainActivity.getLocalFiles().addFile(this);
                MainActivity.getStoreFiles().removeFile(this);
                // restock the market with a new random zip
                MainActivity.getStoreFiles().addFile(MainActivity.game.fileGenerator.makeRandomFile(FileExtension.zip, null, -1));
            }
        }
        // Runs for every status, so the file ends idle (4) after any completed job.
        stopWorking();
    }

    public void stopWorking() {
        // With both values at zero, isWorking returns false.
        progressMax = 0;
        progress = progressMax;
        // 4 is the idle status
        status = 4;

        // updating status and progress
        MainActivity.getLocalFiles().updateView();
    }

    public boolean isWorking() {
        return (progress < progressMax);
    }
}

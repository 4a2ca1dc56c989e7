/*
 * Orders files by total downloads, highest first, comparing values truncated to whole numbers.
 */
package tbs.pirate.gamelogic;

import java.util.Comparator;

public class DownloadComparator implements Comparator<File> {
    @Override
    public int compare(final File o1, final File o2) {
        return  (int) o2.totalDownloads - (int) o1.totalDownloads;
    }
}

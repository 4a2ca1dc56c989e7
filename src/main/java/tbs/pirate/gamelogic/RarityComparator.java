package tbs.pirate.gamelogic;

import java.util.Comparator;

public class RarityComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        // Higher fileRarity sorts first; differences below 1 truncate to equal.
        return (int) ((float) o2.fileRarity - (float) o1.fileRarity);
    }
}

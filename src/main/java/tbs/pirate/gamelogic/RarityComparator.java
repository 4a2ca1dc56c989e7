/*
 * Sorts the local and store lists in ListViewBase.sortList by rarity.
 */
package tbs.pirate.gamelogic;

import java.util.Comparator;

public class RarityComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        // Higher fileRarity sorts first.
        return o2.fileRarity - o1.fileRarity;
    }
}

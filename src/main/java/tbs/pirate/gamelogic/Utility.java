/*
 * Static helpers for the game: a lazily created shared Random behind the random helpers, and
 * mappings from a fragment to a location code and from an extension to a table index.
 */
package tbs.pirate.gamelogic;

import java.util.Random;

import tbs.pirate.viewlogic.ListViewBase;

public class Utility {
    public static Random rand;

    /**
     * Returns true with probability 1/(chance + 1); for example, chance 3 wins one time in four.
     */
    public static boolean winChance(int chance) {
        checkRand();
        return randInt(0, chance) == 0;
    }

    /**
     * Both ends are inclusive: randInt(2, 5) returns one of 2 to 5. When min >= max it returns min
     * and draws nothing.
     */
    public static int randInt(int min, int max) {
        if (min < max) {
            checkRand();
            min +=  (rand.nextInt((max - min) + 1));
        }
        return min;
    }

    /**
     * The result lies in [min, max).
     */
    public static float randFloat(int min, int max){
        checkRand();
        return rand.nextFloat() * (max - min) + min;
    }

    private static void checkRand() {
        if (rand == null) {
            rand = new Random();
        }
    }

    // Local = 0; Server = 1; Store = 2
    public static void assignLocationToFile(File f, ListViewBase fragment){
        // Compared by identity. A fragment that matches none of the three leaves the location
        // unchanged.
        if(fragment == MainActivity.getLocalFiles())
            f.setLocation(0);
        if(fragment == MainActivity.getServerFiles())
            f.setLocation(1);
        if(fragment == MainActivity.getStoreFiles())
            f.setLocation(2);
    }

    /**
     * apk and any unlisted value give 0. The order matches NameGenerator.names and the first field
     * of its data entries.
     */
    public static int getExtensionIndex(FileExtension ext){
        int res = 0;

        if(ext == FileExtension.iso)
            res = 1;
        else if(ext == FileExtension.mp4)
            res = 2;
        else if(ext == FileExtension.mp3)
            res = 3;
        else if(ext == FileExtension.jpg)
            res = 4;
        else if(ext == FileExtension.zip)
            res = 5;
        else if(ext == FileExtension.txt)
            res = 6;
        else if(ext == FileExtension.bit)
            res = 7;

        return res;
    }

}

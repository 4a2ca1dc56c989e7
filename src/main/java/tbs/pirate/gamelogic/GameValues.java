/*
 * Constants shared by the game: location tags that File compares with equals, plus parallel tables
 * indexed by rarity minus one, by File.status and by extension order.
 */
package tbs.pirate.gamelogic;

public class GameValues {
    // locations
    public static final String LOCAL_LOCATION = "LOCAL";
    public static final String SERVER_LOCATION = "SERVER";
    public static final String MARKET_LOCATION = "MARKET";

    /**
     * Divides each random download gain in File.update, so a roll of 50 adds 0.5.
     */
    public static final int UPDATE_SPEED_DIV = 100;

    public static final int VIRUS_CHANCE = 10;

    // rarity
    public static final String[] RARITY_NAMES = new String[] { "Trash", "Common", "Uncommon", "Fantastic", "Epic", "Insane" };
    public static final Integer[] RARITY_COLORS = new Integer[] { 0xFF9D9D9D, 0xFFFFFFDE, 0xFF2EDC17, 0xFF1759DC, 0xFF8835E1, 0xFFE13535 };
    /**
     * generateRarity rolls these from the last entry down to the second; the first entry is never
     * rolled.
     */
    public static final Integer[] RARITY_CHANCE = new Integer[] { 1, 2, 25, 150, 500, 2500 };

    // status/progress
    public static final String[] STATUS_NAMES = new String[] { "Infected", "Cleansing...", "Extracting...", "Uploading...", " ", "Downloading..." };
    /**
     * Indexed by File.status like STATUS_NAMES; only infected (0) gets its own color.
     */
    public static final Integer[] STATUS_COLORS = new Integer[] { 0xFF2EDC17, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };

    // extensions
    public static final String[] EXT_NAMES = new String[] { "Apps", "Games", "Movies", "Music", "Images", "Packets", "Texts", "Bits" };
}

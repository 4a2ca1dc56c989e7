/*
 * The file types the game can generate, in a fixed declaration order.
 */
package tbs.pirate.gamelogic;

public enum FileExtension {
    apk,
    iso,
    mp4,
    mp3,
    jpg,
    zip,
    txt,
    bit,
}

/*
 * Builds random files for the market and the starting local zip. makeRandomFile fills a new File
 * in a set order: the name, download range and cost all read the rarity rolled first, and the size
 * reads the extension. For zips it then calls populateZip, which makes one to three inner files
 * through makeRandomFile. It sets the zip's size and cost to their sums and its rarity to their
 * truncated average. fileSizes and downloadRangesRar are lookup tables: fileSizes is indexed
 * through Utility.getExtensionIndex, and downloadRangesRar by rarity minus one.
 */
package tbs.pirate.gamelogic;

import java.util.ArrayList;

public class FileGenerator {
    public NameGenerator nameGenerator = new NameGenerator();
    /**
     * One size range in kilobytes per extension, listed in the order of the FileExtension
     * constants. The (0, 0) entry sits at zip's position, and populateZip replaces a zip's size
     * with the sum of its contents.
     */
    public ArrayList<Range> fileSizes = new ArrayList<>();
    /**
     * Six download-rate ranges, one for each rarity from 1 to 6.
     */
    public ArrayList<Range> downloadRangesRar;

    public FileGenerator() {
        fileSizes.add(new Range(900, 100000));
        fileSizes.add(new Range(1000000, 10485760));
        fileSizes.add(new Range(7000, 3145728));
        fileSizes.add(new Range(4000, 15000));
        fileSizes.add(new Range(1500, 12000));
        fileSizes.add(new Range(0, 0));
        fileSizes.add(new Range(4, 100));
        fileSizes.add(new Range(1, 10));

        downloadRangesRar = new ArrayList<>();
        downloadRangesRar.add(new Range( 0, 2));
        downloadRangesRar.add(new Range( 0, 5));
        downloadRangesRar.add(new Range( 0, 10));
        downloadRangesRar.add(new Range( 0, 20));
        downloadRangesRar.add(new Range(0, 50));
        downloadRangesRar.add(new Range(0, 100));
    }

    /**
     * fileExt1 and fileExt2 limit the extension, and null for both means a random one. zipType
     * forces the contents of a zip, and -1 lets populateZip roll them.
     */
    public File makeRandomFile(final FileExtension fileExt1, final FileExtension fileExt2, final int zipType) {
        final File file = new File();

        file.fileExtension = generateExtension(fileExt1, fileExt2);

        // rolled by chance
        file.fileRarity = generateRarity();

        // based on extension and rarity
        file.fileName = generateName(file.fileExtension, file.fileRarity);

        // based on extension
        file.fileSize = generateSize(file.fileExtension);

        // based on rarity
        file.fileDownloadRate = generateDownloads(file);

        // random infection
        file.status = generateVirus();

        // based on rarity
        file.cost = generateCost(file.fileRarity);

        // This must come after cost and size are set, because populateZip overwrites them with the
        // totals of the contents.
        if(file.fileExtension == FileExtension.zip)
            populateZip(file, zipType);

        return(file);
    }

    /**
     * Rolls from the rarest index down and returns the first win plus one. If index 5 (2500) fails
     * and index 4 (500) wins, the rarity is 5. Index 0 is never rolled and is the default.
     */
    public int generateRarity() {
        // rolls random chance for rarity
        for (int i = (GameValues.RARITY_CHANCE.length - 1); i > 0; i--)
        {
            if(Utility.winChance(GameValues.RARITY_CHANCE[i]))
            {
                // if won, return
                return i + 1;
            }
        }
        // if no win default 1
        return 1;
    }

    public int generateCost(final int rarity) {
        // Integer math: rarity 3 gives 33 / 10 = 3, then 30. For rarities 1 to 6 the cost is
        // rarity times ten.
        return ((rarity * 11) / 10) * 10;
    }

    public int generateSize(final FileExtension extension) {
        int extIndex = Utility.getExtensionIndex(extension);
        return Utility.randInt(fileSizes.get(extIndex).min, fileSizes.get(extIndex).max);
    }

    public Range generateDownloads(final File file) {
        int min = downloadRangesRar.get(file.fileRarity - 1).min;
        int max = downloadRangesRar.get(file.fileRarity - 1).max;
        // The swap keeps min no greater than max, whatever order the table stores them in.
        if(min < max)
            return new Range(min, max);
        else
            return new Range(max, min);
    }

    public int generateVirus() {
        // 4 is clean, 0 is infected
        int status = 4;
        if(Utility.winChance(GameValues.VIRUS_CHANCE))
            status = 0;
        return status;
    }

    public String generateName(final FileExtension extension, final int rarity) {
        String name = nameGenerator.generateName(extension, rarity);
        // This roll's result is unused.
        Utility.randInt(0, 1);

        if(extension == FileExtension.apk) {
            // Each later tag is tried only after every earlier roll fails, so a name gets at most
            // one tag and later tags turn up less often.
            if(Utility.randInt(0, 5) == 0)
                name += " [Cracked]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [RLD]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [Apk]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [FULL]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [MOD]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [Mega Mod]";
        }

        if(extension == FileExtension.mp4) {
            if(Utility.randInt(0, 5) == 0)
                name += " [CAMRip]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " DVDRip";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " XViD";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " x264";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [RIP]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [HD]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " (XviD)";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [HIGH DEV]";
        }

        if(extension == FileExtension.mp3) {
            if(Utility.randInt(0, 5) == 0)
                name += " [HIGH QUALITY]";
        }

        if(extension == FileExtension.jpg) {
            if(Utility.randInt(0, 5) == 0)
                name += " [HD]";
        }

        if(extension == FileExtension.iso) {
            if(Utility.randInt(0, 5) == 0)
                name += " [RELOADED]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [BLACK BOX]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [MODS]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " [CRACKED]";
            else
            if(Utility.randInt(0, 5) == 0)
                name += "-SKIDROW";
            else
            if(Utility.randInt(0, 5) == 0)
                name += "-CODEX";
            else
            if(Utility.randInt(0, 5) == 0)
                name += " (GOG)";
        }

        return name;
    }

    public FileExtension generateExtension(FileExtension fileExt1, FileExtension fileExt2) {
        // One given extension is used as is, two are picked between at random, and none falls
        // through to a random choice.
        if(fileExt1 != null && fileExt2 == null) return fileExt1;
        else
        if(fileExt1 == null && fileExt2 != null) return fileExt2;
        else
        if(fileExt1 != null && fileExt2 != null) {
            if(Utility.randInt(0, 1) == 0) return fileExt1;
            else return fileExt2;
        }
        else {
            // Only indices 0 to 6 are mapped, none of them zip, so randomly typed zip contents
            // never contain another zip.
            int extIndex = Utility.randInt(0, 6);
            if (extIndex == 0)
                return FileExtension.apk;
            else
            if (extIndex == 1)
                return FileExtension.iso;
            else
            if (extIndex == 2)
                return FileExtension.mp4;
            else
            if (extIndex == 3)
                return FileExtension.mp3;
            else
            if (extIndex == 4)
                return FileExtension.jpg;
            else
            if (extIndex == 5)
                return FileExtension.txt;
            else
            if (extIndex == 6)
                return FileExtension.bit;
        }
        // fallback for an out-of-range index
        return FileExtension.apk;
    }

    public void populateZip(final File zip, final int setType) {
        FileExtension zipsExt1 = null;
        FileExtension zipsExt2 = null;
        // Types 0 and 1 both mean iso, which doubles its weight. Type 8 leaves both extensions
        // null, so the contents get random extensions.
        int zipType = Utility.randInt(0, 8);

        // A caller can force the contents; Game forces type 2 for its starting local zip.
        if(setType != -1)
            zipType = setType;

        // finds zipped file contents type
        if( zipType == 0 || zipType == 1 ) zipsExt1 = FileExtension.iso;
        else
        if( zipType == 2 ) zipsExt1 = FileExtension.apk;
        else
        if( zipType == 3 ) zipsExt1 = FileExtension.mp4;
        else
        if( zipType == 4 ) zipsExt1 = FileExtension.mp3;
        else
        if( zipType == 5 ) {
            zipsExt1 = FileExtension.mp4;
            zipsExt2 = FileExtension.mp3;
        }
        else
        if( zipType == 6 ) {
            zipsExt1 = FileExtension.iso;
            zipsExt2 = FileExtension.apk;
        }
        else
        if( zipType == 7 ) zipsExt1 = FileExtension.jpg;

        // Clearing first means a zip that is populated again does not keep its old contents.
        zip.files.clear();

        // populate list with files
        int zipSize = 0, zipRarity = 0, zipCost = 0;
        String zipName = "";
        int fileAmount = Utility.randInt(1, 3);
        int extTypes = 0;
        for(int i = 0; i < fileAmount; i++) {
            final File fileToAdd = makeRandomFile(zipsExt1, zipsExt2, -1);
            zip.files.add(fileToAdd);
            zipSize += fileToAdd.fileSize;
            zipRarity += fileToAdd.fileRarity;
            zipCost += fileToAdd.cost;

            // A type whose name is already in zipName is skipped, so each type is named once. txt,
            // bit and zip never add a name.
            if (!zipName.contains(GameValues.EXT_NAMES[Utility.getExtensionIndex(fileToAdd.fileExtension)]) &&
                    fileToAdd.fileExtension != FileExtension.zip && fileToAdd.fileExtension != FileExtension.txt &&
                    fileToAdd.fileExtension != FileExtension.bit) {
                if (zipName.length() < 1)
                    zipName = GameValues.EXT_NAMES[Utility.getExtensionIndex(fileToAdd.fileExtension)];
                else
                    zipName += " & " + GameValues.EXT_NAMES[Utility.getExtensionIndex(fileToAdd.fileExtension)];
                extTypes++;
            }
        }
        // A truncating average: rarities 2, 3 and 3 give 8 / 3 = 2.
        zipRarity /= fileAmount;

        zip.fileSize = zipSize;
        zip.fileRarity = zipRarity;
        zip.cost = zipCost;
        // Zips always start clean (4), replacing the status rolled by generateVirus.
        zip.status = 4;
        // name the zip after its content types
        if(zipName.length() > 0 && extTypes < 3)
            zip.fileName = zipName;
        else
            zip.fileName = "Stuff";
    }
}

/*
 * Builds a table of file names grouped by extension and rarity from a raw resource, and hands out
 * random names from it. The constructor creates an empty bucket per rarity for each of eight
 * extensions and adds them to names in the order Utility.getExtensionIndex returns. It then fills
 * the buckets through loadNameLists. generateName reads the same table, using that extension index
 * and a 1-based rarity.
 */
package tbs.pirate.gamelogic;

import android.content.res.Resources;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import tbs.pirate.R;

public class NameGenerator {
    /**
     * Indexed as names[extension index][rarity - 1], giving the list of names for that pair.
     */
    public ArrayList<ArrayList<ArrayList<String>>> names = new ArrayList<>();

    public ArrayList<ArrayList<String>> apk = new ArrayList<>();
    public ArrayList<ArrayList<String>> iso;
    public ArrayList<ArrayList<String>> mp4;
    public ArrayList<ArrayList<String>> mp3;
    public ArrayList<ArrayList<String>> jpg;
    public ArrayList<ArrayList<String>> zip;
    public ArrayList<ArrayList<String>> txt;
    public ArrayList<ArrayList<String>> bit;

    public NameGenerator() {
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            apk.add(list);
        }
        names.add(apk);

        iso = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            iso.add(list);
        }
        names.add(iso);

        mp4 = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            mp4.add(list);
        }
        names.add(mp4);

        mp3 = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            mp3.add(list);
        }
        names.add(mp3);

        jpg = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            jpg.add(list);
        }
        names.add(jpg);

        zip = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            zip.add(list);
        }
        names.add(zip);

        txt = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            txt.add(list);
        }
        names.add(txt);

        bit = new ArrayList<>();
        for (int i = 0; i < GameValues.RARITY_NAMES.length; i++) {
            ArrayList<String> list = new ArrayList<>();
            bit.add(list);
        }
        names.add(bit);

        // This reads resources through MainActivity.context, so that field must already be set.
        loadNameLists();
    }

    // Entries are "extension:name:rarity", separated by commas
    public void loadNameLists() {

        try {
            Resources res = MainActivity.context.getResources();
            InputStream in = res.openRawResource(R.raw.data);

            // The whole resource is read into one buffer sized by available().
            byte[] b = new byte[in.available()];
            in.read(b);
            in.close();
            String raw = new String(b);

            // All whitespace is stripped, so names cannot contain spaces and line breaks between
            // entries are ignored.
            String data = raw.trim();
            data = data.replace(" ", "");
            data = data.replace("\n", "");
            data = data.replace("\r", "");
            data = data.replaceAll("\\s+","");

            String[] entries = data.split(",");

            int dbgNum = 0;
            for(String entry : entries) {
                String[] fields = entry.split(":");
                // For example, "2:Foo:3" adds "Foo" to names[2][2], which is the third rarity
                // bucket of extension index 2.
                int extIndex = Integer.valueOf(fields[0]);
                String name = fields[1];
                int rarityIndex = Integer.valueOf(fields[2]) -1;

                this.names.get(extIndex).get(rarityIndex).add(name);
                dbgNum++;
                Log.e("DB",""+dbgNum);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rarity is 1-based and is shifted to a bucket index. The name is chosen uniformly from that
     * bucket. An empty bucket makes randInt(0, -1) return 0, and get(0) then throws.
     */
    public String generateName(FileExtension extension, int rarity) {
        rarity = rarity - 1;
        int extIndex = Utility.getExtensionIndex(extension);
        return names.get(extIndex).get(rarity).get(Utility.randInt(0, names.get(extIndex).get(rarity).size() - 1));
    }
}

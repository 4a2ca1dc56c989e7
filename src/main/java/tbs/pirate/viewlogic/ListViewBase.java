/*
 * A fragment that shows one list of File objects. The activity keeps three of them, and one acts
 * differently as the server list: files added to it must pass Game.hasSpace, and sorting it uses
 * DownloadComparator and refreshes the view. addFile, addFiles and removeFile change files on the
 * UI thread and then recompute Game's local space. FileAdapter binds the rows, while
 * updateProgress and updateDownloads patch one visible row in place. updateView posts the shared
 * refresh runnable built in onCreateView.
 */
package tbs.pirate.viewlogic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import tbs.pirate.R;
import tbs.pirate.gamelogic.DownloadComparator;
import tbs.pirate.gamelogic.File;
import tbs.pirate.gamelogic.Game;
import tbs.pirate.gamelogic.MainActivity;
import tbs.pirate.gamelogic.RarityComparator;
import tbs.pirate.gamelogic.Utility;

public class ListViewBase extends Fragment {
    public FragmentActivity activity;
    public Handler handler;

    public ListView listView;
    public FileAdapter fileAdapter;
    /**
     * Row positions in listView match indexes here, which removeFile and the update methods rely
     * on.
     */
    public ArrayList<File> files = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity may still be null if onCreate ran before the fragment was attached, so it
        // is fetched again here.
        if (activity == null) {
            activity = getActivity();
        }

        listView = (ListView) inflater.inflate(R.layout.list_fragment, null);

        fileAdapter = new FileAdapter();
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                if (files != null && !files.get(i).click()) {

                }
            }
        });

        // Built here because it uses fileAdapter and listView, which exist only once the view is
        // created.
        updateView = new Runnable() {
            @Override
            public void run() {
                fileAdapter.notifyDataSetChanged();
                listView.invalidate();
            }
        };

        updateView();

        return listView;
    }

    public void addFile(final File file) {
        // Only the server list limits additions by available space.
        boolean checkSpace = MainActivity.getServerFiles() == this;

        if(!checkSpace || Game.hasSpace(file)) {
            ((FragmentActivity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.assignLocationToFile(file, ListViewBase.this);
                    files.add(file);
                    Game.calculateLocalSpace();
                    updateView();
                }
            });

            // The sort runs on the calling thread.
            sortList();
        }
    }

    public void addFiles(final ArrayList<File> filesToAdd){
        boolean checkSpace = MainActivity.getServerFiles() == this;
        ((FragmentActivity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i<filesToAdd.size(); i++) {
                    // calculateLocalSpace runs after each accepted file and before the next file's
                    // hasSpace check.
                    if (!checkSpace || Game.hasSpace(filesToAdd.get(i))) {
                        Utility.assignLocationToFile(filesToAdd.get(i), ListViewBase.this);
                        files.add(filesToAdd.get(i));
                        Game.calculateLocalSpace();
                        updateView();
                    }
                }
            }
        });

        sortList();
    }

    /**
     * The server list is also re-sorted every game tick from MainActivity. Other lists sort by
     * rarity, highest first, and are not redrawn here.
     */
    public void sortList() {
        if (this == MainActivity.getServerFiles()) {
            Collections.sort(files, new DownloadComparator());
            updateView();
        } else {
            Collections.sort(files, new RarityComparator());
        }
    }

    /**
     * Needs listView to exist. While removing is true, the file stays in files.
     */
    public void removeFile(final File file) {
        boolean checkSpace = MainActivity.getServerFiles() == this;
        int first = listView.getFirstVisiblePosition();
        int index = files.indexOf(file);
        Animation animation = null;
        file.removing = true;
        // index - first turns a list index into a child position. A row that is off screen, or a
        // file not in the list, gives null and takes the immediate branch.
        View view = listView.getChildAt(index - first);
        if (view != null) {
            // Visible row: slide it out before dropping the file
            animation = AnimationUtils.loadAnimation(MainActivity.context, android.R.anim.slide_out_right);
            view.startAnimation(animation);

            // The file is dropped only when the slide-out ends, so the row is not rebound
            // mid-animation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    file.removing = false;
                    files.remove(file);
                    Game.calculateLocalSpace();
                    updateView();
                }
            }, animation.getDuration());
        } else {
            ((FragmentActivity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    file.removing = false;
                    files.remove(file);
                    Game.calculateLocalSpace();
                    updateView();
                }
            });
        }
    }

    /**
     * Refreshes the adapter and redraws the list. It stays null until onCreateView runs.
     */
    private Runnable updateView;

    public void updateView() {
        try {
            activity.runOnUiThread(updateView);
        } catch (Exception e) {
            e.printStackTrace();
            if (listView != null) {
                listView.post(updateView);
            }
        }
    }

    /**
     * Updates only the progress bar of f's row, and only if that row is visible. Returns false
     * when the view is not created or the row is off screen, including when f is not in the list,
     * since index -1 is below the first visible position.
     */
    public boolean updateProgress(File f) {
        boolean updated = false;
        if (listView != null) {
            int index = files.indexOf(f);
            int firstVisible = listView.getFirstVisiblePosition();
            int lastVisible = listView.getLastVisiblePosition();

            if (index >= firstVisible && index <= lastVisible) {

                View view = listView.getChildAt(index - firstVisible);
                ProgressBar p = view.findViewById(R.id.progress_bar);
                if (f.isWorking()) {
                    p.setVisibility(View.VISIBLE);
                    // The max is set before the progress because setProgress clamps to the current
                    // max.
                    p.setMax(f.progressMax);
                    p.setProgress(f.progress);
                    p.invalidate();
                } else {
                    p.setVisibility(View.GONE);
                }
                updated = true;
            }
        }
        return updated;
    }


    /**
     * Same visibility rule as updateProgress, but it rewrites only the download-rate text.
     */
    public boolean updateDownloads(File f) {
        boolean updated = false;
        if (listView != null) {
            int index = files.indexOf(f);
            int firstVisible = listView.getFirstVisiblePosition();
            int lastVisible = listView.getLastVisiblePosition();

            if (index >= firstVisible && index <= lastVisible) {

                View view = listView.getChildAt(index - firstVisible);
                TextView t = view.findViewById(R.id.file_download_rate);
                t.setText(f.getDownloadText());
                updated = true;
            }
        }
        return updated;
    }

    /**
     * The adapter reads files directly, so any change to files shows after notifyDataSetChanged.
     */
    public class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        /**
         * No item objects or IDs are offered; rows are bound from files by position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (listView != null) {
                if (view == null) {
                    view = View.inflate(activity, R.layout.file, null);
                }

                // A recycled row already carries its holder, so lookups and typefaces are set only
                // once per inflated view.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder();

                    viewHolder.fileDescription = view.findViewById(R.id.file_description);
                    viewHolder.fileDescription.setTypeface(MainActivity.fontRegular);

                    viewHolder.fileDownloadRate = view.findViewById(R.id.file_download_rate);
                    viewHolder.fileDownloadRate.setTypeface(MainActivity.fontRegular);

                    viewHolder.fileName = view.findViewById(R.id.file_name);
                    viewHolder.fileName.setTypeface(MainActivity.fontRegular);

                    viewHolder.fileExtension = view.findViewById(R.id.file_extension);
                    viewHolder.fileExtension.setTypeface(MainActivity.fontRegular);

                    viewHolder.fileStatus = view.findViewById(R.id.file_infection_state);
                    viewHolder.fileStatus.setTypeface(MainActivity.fontRegular);

                    viewHolder.fileSize = view.findViewById(R.id.file_size);
                    viewHolder.fileSize.setTypeface(MainActivity.fontRegular);

                    viewHolder.progressBar = view.findViewById(R.id.progress_bar);

                    view.setTag(viewHolder);
                }

                File file = files.get(i);

                // Each field is set inside its own try, so if one getter throws, the other fields
                // are still filled.
                try {
                    viewHolder.fileName.setText(file.fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.fileSize.setText(file.getSizeText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.fileDownloadRate.setText(file.getDownloadText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.fileDescription.setText(file.getRarityText());
                    viewHolder.fileDescription.setTextColor(file.getRarityColor());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (file.isWorking()) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setMax(file.progressMax);
                        viewHolder.progressBar.setProgress(file.progress);
                        viewHolder.progressBar.invalidate();
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.fileStatus.setText(file.getStatusText());
                    viewHolder.fileStatus.setTextColor(file.getStatusColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.fileExtension.setText(file.getExtensionText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // No row is produced before the list view exists.
                view = null;
            }

            return view;
        }
    }

    /**
     * Caches the child views of one row layout, stored as the row's tag.
     */
    public class ViewHolder {
        public TextView fileName;
        public TextView fileExtension;
        public TextView fileStatus;
        public TextView fileDescription;
        public TextView fileDownloadRate;
        public TextView fileSize;
        public ProgressBar progressBar;
    }
}

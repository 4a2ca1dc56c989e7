/*
 * Hosts the game's single screen: a three-page ViewPager of ListViewBase fragments with a
 * navigation bar and status texts, plus a handler loop that advances the game. onCreate fills the
 * static fields in a fixed order, context and fonts before anything that reads them, so other
 * classes can reach views, fragments, context and game without a reference to the activity. Page
 * changes from swiping and from the arrow buttons both end in updateNavBar. onDestroy cancels the
 * loop.
 */
package tbs.pirate.gamelogic;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tbs.pirate.R;
import tbs.pirate.viewlogic.CustomCanvas;
import tbs.pirate.viewlogic.ListViewBase;

public class MainActivity extends FragmentActivity {

    /**
     * Index 0 is the local list, 1 the server list and 2 the store list. The accessors below,
     * Utility.assignLocationToFile and the page order all rely on this order.
     */
    public static ListViewBase[] fragments;

    public static ListViewBase getLocalFiles() {
        return fragments[0];
    }

    public static ListViewBase getServerFiles() {
        return fragments[1];
    }

    public static ListViewBase getStoreFiles() {
        return fragments[2];
    }

    public static Typeface fontRegular;
    public static Typeface fontBold;

    /**
     * These are static so other code can update the header and status texts; they stay null until
     * onCreate has run.
     */
    public static TextView bitText;
    public static TextView spaceText;
    public static TextView downloadTextBig;
    public static TextView seedTextBig;
    public static TextView repTextBig;
    public static TextView headerText;

    /**
     * Set at the start of onCreate, before Game or any fragment reads it for resources or
     * runOnUiThread.
     */
    public static Context context;

    public CustomCanvas customCanvas;
    public static ViewPager viewPager;

    public static Game game;
    public Handler handler;

    public ImageView scrollLeft;
    public ImageView scrollRight;
    public TextView navText;

    /**
     * Page titles, at the same indexes as fragments.
     */
    public ArrayList<String> navNames;
    public int scrollIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored, so the pager shows the new ones in fragments.
        super.onCreate(null);
        setContentView(R.layout.main);

        context = this;

        // A fresh array replaces any earlier static one and must exist before the adapter that
        // serves it is attached.
        fragments = new ListViewBase[]{new ListViewBase(), new ListViewBase(), new ListViewBase()};

        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Regular.otf");
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/Bold.otf");

        customCanvas = findViewById(R.id.custom_canvas);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                return;
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the bar in step when the user swipes instead of tapping an arrow.
                updateNavBar(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                return;
            }
        });

        navNames = new ArrayList<String>();
        navNames.add("Local Files");
        navNames.add("Uploaded Files");
        navNames.add("Browse Torrents");

        navText = findViewById(R.id.nav_bar_text);
        navText.setTypeface(fontRegular);

        bitText = findViewById(R.id.bit_text);
        bitText.setTypeface(fontRegular);

        spaceText = findViewById(R.id.space_text);
        spaceText.setTypeface(fontRegular);

        downloadTextBig = findViewById(R.id.big_download_text);
        downloadTextBig.setTypeface(fontRegular);

        seedTextBig = findViewById(R.id.big_seed_text);
        seedTextBig.setTypeface(fontRegular);

        repTextBig = findViewById(R.id.big_rep_text);
        repTextBig.setTypeface(fontRegular);

        scrollRight = findViewById(R.id.forw_nav);
        headerText = findViewById(R.id.head_bar_text);
        headerText.setTypeface(fontRegular);
        scrollRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps an out-of-range item, so tapping past the last page stays
                // there. No page-change event fires then, which is why updateNavBar is called
                // directly.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                updateNavBar(viewPager.getCurrentItem());
            }
        });
        scrollLeft = findViewById(R.id.back_nav);
        scrollLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                updateNavBar(viewPager.getCurrentItem());
            }
        });

        // This runs after the adapter is set, because updateNavBar reads its page count.
        updateNavBar(0);

        game = new Game(context);

        // Game loop: update the game and re-sort the uploaded files every 10 ms
        handler = new Handler();
        // The runnable reposts itself, so the loop runs until onDestroy removes it. Each tick starts
        // 10 ms after the previous one ends, so the real period is 10 ms plus update time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                game.update();
                getServerFiles().sortList();
                handler.postDelayed(this, 10);
            }
        }, 10);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so the self-reposting loop stops.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stores i, shows its title and both arrows, then hides the left arrow on the first page or
     * the right arrow on the last. With three pages, i = 0 hides left, i = 2 hides right, and i =
     * 1 shows both.
     */
    public void updateNavBar(int i) {
        scrollIndex = i;
        navText.setText(navNames.get(i));

        scrollRight.setVisibility(View.VISIBLE);
        scrollLeft.setVisibility(View.VISIBLE);

        if (i <= 0) {
            scrollLeft.setVisibility(View.GONE);
        } else if (i >= viewPager.getAdapter().getCount() - 1) {
            scrollRight.setVisibility(View.GONE);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position yet. It
     * then keeps the shared instance it was given.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}

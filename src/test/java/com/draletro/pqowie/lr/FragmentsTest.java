/*
 * Tests the fragment base classes and adapters by hosting them in a minimal screen built on
 * BaseFragmentActivity. The launcher layout supplies a container to which pagers, tabs and lists
 * are added at run time. Blank fragments are shown through FragmentAdapter2 in a ViewPager2 and
 * through FragmentAdapter in a ViewPager, and their top bar titles and tab or page titles are read
 * back. An AdFragment subclass counts how often its close hook runs, to show when the video-ad
 * gate lets the screen go on depending on AdConfig.vacation.
 */
package com.draletro.pqowie.lr;

import static com.draletro.pqowie.lr.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.draletro.pqowie.lr.adapter.FragmentAdapter;
import com.draletro.pqowie.lr.adapter.FragmentAdapter2;
import com.draletro.pqowie.lr.adapter.MainAdapter;
import com.draletro.pqowie.lr.ad.AdConfig;
import com.draletro.pqowie.lr.ad.AdFragment;
import com.draletro.pqowie.lr.base.BaseFragment;
import com.draletro.pqowie.lr.base.BaseFragmentActivity;
import com.draletro.pqowie.lr.entity.MainModel;
import com.draletro.pqowie.lr.fragment.BlankFragment;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 20: the fragment pieces the code offers to its screens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /** A screen on BaseFragmentActivity, as the app's screens would be. */
    public static class Host extends BaseFragmentActivity {
        @Override
        protected int getContentViewId() {
            // The launcher layout is used only for its splash_container, the ViewGroup the tests
            // add views to.
            return R.layout.activity_launcher;
        }

        ViewGroup container() {
            return findViewById(R.id.splash_container);
        }
    }

    /** An AdFragment that counts how often the screen went on after the ad. */
    public static class Gated extends AdFragment {
        /**
         * Number of times fragmentAdClose has run; each run stands for the screen going on after
         * the ad.
         */
        int closed;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_blank;
        }

        void gate() {
            // Exposes showVideoAd to the test.
            showVideoAd();
        }

        @Override
        protected void fragmentAdClose() {
            closed++;
        }
    }

    private Host host;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetAdConfig();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static String title(Fragment fragment) {
        // The title lives on the QMUITopBarLayout with id topBar inside the fragment's view, so
        // that view must exist before this is called.
        return ((QMUITopBarLayout) fragment.requireView().findViewById(R.id.topBar)).getTopBar().getTitle().toString();
    }

    /** Shows two blank fragments in a ViewPager2 of the screen through FragmentAdapter2, with tabs. */
    private static TabLayout paged(Host screen, BlankFragment first, String... titles) {
        ViewPager2 pager = new ViewPager2(screen);
        pager.setId(View.generateViewId());
        TabLayout tabs = new TabLayout(screen);
        screen.container().addView(tabs);
        screen.container().addView(pager);
        // Two fragments give the pager more than one page; only the first is awaited and checked.
        FragmentAdapter2 adapter = new FragmentAdapter2(screen, new ArrayList<>(Arrays.asList(first, new BlankFragment())),
                new ArrayList<>(Arrays.asList(titles)));
        pager.setAdapter(adapter);
        adapter.setupWithViewPager(tabs, pager);
        // Fragments attach only after the pager lays out, so the title is read once first has a
        // view.
        waitFor(() -> first.getView() != null);
        return tabs;
    }

    @Test
    public void blankFragmentsInPagersGetTheirTitleAndTheTabsTheirs() {
        BlankFragment first = new BlankFragment();
        TabLayout tabs = paged(host, first, "一", "二");
        // "Test" is the title BlankFragment shows in its top bar, whatever the tab titles are.
        assertEquals("Test", title(first));
        assertEquals("二", tabs.getTabAt(1).getText().toString());
        // A second screen is built so that its container holds only this pager; with one title for
        // two fragments, the first tab is expected to have no text at all rather than "一".
        assertNull(paged(Robolectric.buildActivity(Host.class).setup().get(), new BlankFragment(), "一").getTabAt(0).getText());

        ViewPager pager = new ViewPager(host);
        // FragmentPagerAdapter adds its fragments to the container with the ViewPager's id, so the
        // pager needs one before the adapter is set.
        pager.setId(View.generateViewId());
        host.container().addView(pager);
        BlankFragment blank = new BlankFragment();
        ArrayList<BaseFragment> fragments = new ArrayList<>(Arrays.asList(blank));
        FragmentAdapter adapter = new FragmentAdapter(host.getSupportFragmentManager(), fragments, new ArrayList<>(Arrays.asList("页")));
        pager.setAdapter(adapter);
        waitFor(() -> blank.getView() != null);
        assertEquals("Test", title(blank));
        assertEquals("页", adapter.getPageTitle(0));
        // The two-argument constructor takes no titles, so getPageTitle gives null.
        assertNull(new FragmentAdapter(host.getSupportFragmentManager(), fragments).getPageTitle(0));
    }

    @Test
    public void adFragmentGoesOnAtOnceUnlessOnHolidayThenWhenTheVideoCloses() {
        Gated fragment = new Gated();
        host.getSupportFragmentManager().beginTransaction().add(R.id.splash_container, fragment).commitNow();
        // With the reset config the gate goes on at once: closed reaches 1 during the call.
        fragment.gate();
        assertEquals(1, fragment.closed);

        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        fragment.gate();
        // On holiday the call returns without going on; the count only rises later, from an event.
        assertEquals(1, fragment.closed);
        waitFor(() -> fragment.closed == 2); // the failed video's ADCloseEvent
    }

    @Test
    public void mainAdapterBindsIconTitleAndEnglishTitle() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // One row, whose title and English title are bound to tv_item1 and tv_item2.
        list.setAdapter(new MainAdapter(Arrays.asList(new MainModel(R.mipmap.ic_launcher, "贴纸", "Stickers"))));
        host.container().addView(list);
        // The row exists only after the list has been added to the container and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("贴纸", ((TextView) row.itemView.findViewById(R.id.tv_item1)).getText().toString());
        assertEquals("Stickers", ((TextView) row.itemView.findViewById(R.id.tv_item2)).getText().toString());
    }
}

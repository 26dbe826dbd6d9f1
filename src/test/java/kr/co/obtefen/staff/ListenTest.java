/*
 * Tests the recordings screen under Robolectric: it logs in, opens the screen from the main tile,
 * waits for the pager's lists to load, runs a search on the first tab and opens the playback
 * dialog from the row it finds. openListen, list and search are chained. search fills the bar on
 * page 0 and returns the single result row, which the tests then click. Each test registers a
 * duration or an exception for FILE with ShadowMediaPlayer before the dialog opens. held reads the
 * stored best flag and remark back through the API, so best marking is checked both on screen and
 * in the backend.
 */
package kr.co.obtefen.staff;

import static kr.co.obtefen.staff.PraiseTest.enter;
import static kr.co.obtefen.staff.PraiseTest.row;
import static kr.co.obtefen.staff.PraiseTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.ListenActivity;
import kr.co.obtefen.staff.adapter.ListenPagerAdapter;
import kr.co.obtefen.staff.data.BestReport;

/** Recordings: the five tabs, the search, the player and best marking. */
public class ListenTest extends AppTestCase {
    /**
     * ShadowMediaPlayer keys its fake behaviour by data source, so each test registers media info
     * or an exception for exactly this source before the dialog loads it.
     */
    static final DataSource FILE = DataSource.toDataSource("https://emrfiles.example/rec/20240412_130000_01A003.wav");

    /**
     * System properties are global to the JVM, so the flag is set before each test and cleared
     * after it so that it does not reach other test classes.
     */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Logs in through the shared helper, taps the listen tile and starts the activity from the
     * intent that main fired.
     */
    static ListenActivity openListen(String id, String password) {
        Activity main = enter(id, password);
        clickTile(main, R.id.itbListen);
        return start(ListenActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Goes through the pager adapter to the fragment of that page and then to its list. getView is
     * null until the fragment exists, so page 1 is readable right after opening only because a
     * ViewPager keeps the neighbouring page alive. Page 2 is read only after its tab is selected.
     */
    static RecyclerView list(ListenActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((ListenPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rvListenList);
    }

    /** Searches the first tab for 강남본점, 시술 and 김민준: one consultation. */
    static View search(ListenActivity listen) {
        // The spinners, the search field and the button are looked up from the window's root, not
        // from inside the list.
        View bar = list(listen, 0).getRootView();
        ((Spinner) bar.findViewById(R.id.spinStartbran)).setSelection(1);
        ((Spinner) bar.findViewById(R.id.spinService)).setSelection(2);
        ((EditText) bar.findViewById(R.id.etSearch)).setText("김민준");
        bar.findViewById(R.id.btnSearch).performClick();
        // The search runs asynchronously. Waiting for exactly one row makes row 0 the search
        // result rather than a row left over from the initial load.
        waitUntil(() -> list(listen, 0).getAdapter().getItemCount() == 1);
        return row(list(listen, 0), 0);
    }

    /**
     * Queries the backend directly with fixed arguments, takes the first match and joins the flag
     * and the remark with a space, so one string comparison checks both.
     */
    static String held() {
        BestReport r = new MembershipApi().requestListenSearch("01", "F", "김민준", "").get(0);
        return r.isBestFlag + " " + r.bestRemark;
    }

    @Test
    public void fiveTabsAndTheSearchOfTheFirst() {
        ListenActivity listen = openListen("kim", "1234");
        TabLayout tabs = listen.findViewById(R.id.tabLayout);
        // The count and the label of the fifth tab are compared as one string, so a failure shows
        // both values.
        assertEquals("5 회차별(만족팀)", tabs.getTabCount() + " " + tabs.getTabAt(4).getText());
        // Page 1 is the best list before any marking, with two rows. The second row's remark is
        // checked.
        waitUntil(() -> list(listen, 1).getAdapter().getItemCount() == 2);
        assertEquals("설명이 명확하고 친절함", text(row(list(listen, 1), 1), R.id.tvBestRemark));
        View found = search(listen);
        assertEquals("김민준 01A003 강남본점 시술 상담 2024-04-12", text(found, R.id.tvPsName) + " " + text(found, R.id.tvPsEntry)
                + " " + text(found, R.id.tvStartbranName) + " " + text(found, R.id.tvServiceName) + " " + text(found, R.id.tvDate));
        // Selecting the tab makes the pager create page 2 before its list is read.
        tabs.getTabAt(2).select();
        waitUntil(() -> list(listen, 2).getAdapter().getItemCount() == 2);
        assertEquals("2회차 시술 안내", text(row(list(listen, 2), 0), R.id.tvSubject));
    }

    @Test
    public void aRowPlaysPausesSeeksAndIsMarkedBest() {
        // MediaInfo takes the duration and the preparation delay. 65000 ms with no delay is shown
        // as 01:05 (65 s is 1 min 5 s).
        ShadowMediaPlayer.addMediaInfo(FILE, new ShadowMediaPlayer.MediaInfo(65_000, 0));
        ListenActivity listen = openListen("kim", "1234");
        search(listen).findViewById(R.id.layoutList).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The play button appears only once the player is prepared, so this wait marks the end of
        // loading.
        waitUntil(() -> d.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertEquals("김민준 01A003 01:05", text(d, R.id.tvPsInfo) + " " + text(d, R.id.tvMaxDuration));

        NotificationManager notifications = listen.getSystemService(NotificationManager.class);
        d.findViewById(R.id.btnPlay).performClick();
        waitUntil(() -> "00:02".equals(text(d, R.id.tvCurrentDuration)));
        // Notification id 1 carries the playing title while playback runs. It must be gone after
        // the pause.
        assertEquals("청취 재생중", shadowOf(notifications).getNotification(1).extras.getString("android.title"));
        SeekBar seek = d.findViewById(R.id.sbMedia);
        // The drag is simulated through the listener's start and stop tracking calls around
        // setProgress, as a finger would do it. The clock then reads 00:41, not 00:40, because
        // playback keeps running after the 40000 ms seek.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(seek).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(seek);
        seek.setProgress(40_000);
        finger.onStopTrackingTouch(seek);
        waitUntil(() -> "00:41".equals(text(d, R.id.tvCurrentDuration)));
        d.findViewById(R.id.btnPause).performClick();
        waitUntil(() -> shadowOf(notifications).getNotification(1) == null);
        // The time is captured after the pause. The later wait lets the dialog settle, and the
        // equality shows that the clock has stopped.
        String paused = text(d, R.id.tvCurrentDuration);
        waitUntil(() -> d.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
        assertEquals(paused, text(d, R.id.tvCurrentDuration));

        // marked best with a remark: the row and the best tab follow; then unmarked
        ((EditText) d.findViewById(R.id.etBestRemark)).setText("보톡스 설명 모범 사례");
        // btnBest toggles. The first tap marks the row, and the wait needs both the toast and the
        // best tab growing from 2 to 3 rows. The button label then switches to the cancel text.
        d.findViewById(R.id.btnBest).performClick();
        waitUntil(() -> "베스트 선정이 완료 되었습니다.".equals(ShadowToast.getTextOfLatestToast())
                && list(listen, 1).getAdapter().getItemCount() == 3);
        assertEquals("베스트 취소", text(d, R.id.btnBest));
        assertEquals("보톡스 설명 모범 사례", text(row(list(listen, 0), 0), R.id.tvBestRemark));
        // Confirms that the backend stored both the flag and the remark.
        assertEquals("true 보톡스 설명 모범 사례", held());
        // The second tap unmarks the row: the best tab returns to 2 rows and the remark view in
        // the search row is hidden.
        d.findViewById(R.id.btnBest).performClick();
        waitUntil(() -> "베스트 선정이 취소 되었습니다.".equals(ShadowToast.getTextOfLatestToast())
                && list(listen, 1).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(list(listen, 0), 0).findViewById(R.id.tvBestRemark).getVisibility());
        assertEquals("false ", held());
        d.findViewById(R.id.btnClose).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutBestMarkingAndWithAFileThatWontLoad() {
        // Registering an IOException makes the player fail when it loads FILE, so the dialog takes
        // its error path.
        ShadowMediaPlayer.addException(FILE, new IOException("unreachable"));
        // This account gets the dialog with the best controls INVISIBLE, and they still keep their
        // layout space.
        ListenActivity listen = openListen("han", "pass6");
        search(listen).findViewById(R.id.layoutList).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btnBest).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.etBestRemark).getVisibility());
        // The load error is shown in a message dialog, and the play button stays GONE instead of
        // appearing.
        assertEquals("청취 파일을 불러오는 도중 오류가 발생했습니다.", dialogText(waitForMessageDialog()));
        assertEquals(View.GONE, d.findViewById(R.id.btnPlay).getVisibility());
    }
}

/*
 * Drives the praise screen: it logs in, opens the praise tile, finds each tab page's list by
 * fragment class, waits for both lists to load, then checks row text and the dialog a row's click
 * opens. The static helpers enter, row, text and list are imported by ResortTest. enter clears
 * Robolectric's dialog record after answering the first message dialog, so later dialog lookups
 * see only what the screen under test opens.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.PraiseActivity;
import kr.co.obtefen.staff.fragment.PraiseBranchFragment;
import kr.co.obtefen.staff.fragment.PraisePartnerFragment;

/** The praise screen: partner and customer tabs, and the praise dialog. Also helpers that other tests use. */
public class PraiseTest extends AppTestCase {

    /** Logs in and answers the new-device question, so later dialogs are the screen's own. */
    static MainActivity enter(String id, String password) {
        MainActivity main = login(id, password, false);
        // The first message dialog after login is answered with its negative button.
        waitForMessageDialog().findViewById(R.id.btnNegative).performClick();
        // Without this reset, ShadowDialog.getLatestDialog could still return the dialog just
        // dismissed.
        ShadowDialog.reset();
        return main;
    }

    /** The row on screen at the position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // The list gets no layout pass by itself, and findViewHolderForAdapterPosition returns
        // null for rows that were never laid out. A fixed 1080 by 4000 pass binds every row that
        // fits. Calling this again lays the list out again, so the row matches the adapter's
        // current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // An id that is not a TextView throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Both tab pages use the same list id, so the search runs inside the matching fragment's view
     * rather than the activity's.
     */
    static RecyclerView list(PraiseActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.rvPraiseList);
        }
        // The page's class name in the error shows which page had no attached fragment.
        throw new AssertionError(page.getSimpleName());
    }

    @Test
    public void partnerAndCustomerTabsListTheUsersPraiseAndARowOpensIt() {
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbPraise);
        // getNextStartedActivity takes the intent the tile click recorded, and start builds the
        // activity from it.
        PraiseActivity praise = start(PraiseActivity.class, shadowOf(main).getNextStartedActivity());
        TabLayout tabs = praise.findViewById(R.id.tabLayout);
        assertEquals("파트너 고객", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        RecyclerView partner = list(praise, PraisePartnerFragment.class);
        RecyclerView customer = list(praise, PraiseBranchFragment.class);
        // The customer list is already present before its tab is selected, so both loads are
        // awaited together.
        waitUntil(() -> partner.getAdapter().getItemCount() == 2 && customer.getAdapter().getItemCount() == 2);

        // praise_partner_list for 김민준 (name, phone, branch): one he received, then one he sent
        assertEquals("바쁜 와중에도 신입 교육을 맡아 주셨어요.", text(row(partner, 0), R.id.tvContent));
        row(partner, 1).findViewById(R.id.layoutList).performClick();
        // The dialog opened by the row click is the latest one, and its decor view is searched for
        // the texts.
        View sent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("항상 밝게 도와줘서 고마워요.", text(sent, R.id.tvPraiseContent));
        assertEquals("신청 회차 - 12호\n칭찬 대상 - 최유진 (대구점)\n도서 신청 - 아몬드 (손원평, 창비)", text(sent, R.id.tvBookInfo));
        sent.findViewById(R.id.btnClose).performClick();

        // praise_branch_list for his employee number: customers' praise, newest first
        tabs.getTabAt(1).select();
        assertEquals("성춘향", text(row(customer, 0), R.id.tvName));
        row(customer, 0).findViewById(R.id.layoutList).performClick();
        View received = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("설명이 자세해서 좋았어요.", text(received, R.id.tvPraiseContent));
        // A customer's praise has no book info, so the field is empty, unlike the three-line text
        // of a sent praise.
        assertEquals("", text(received, R.id.tvBookInfo));
    }
}

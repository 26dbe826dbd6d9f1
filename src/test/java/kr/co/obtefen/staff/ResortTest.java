package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.ResortBookingActivity;
import kr.co.obtefen.staff.activity.ResortReserveActivity;
import kr.co.obtefen.staff.data.Booking;
import kr.co.obtefen.staff.dialog.MessageDialog;

/** Resort bookings: the list, cancelling one, and a new reservation. */
public class ResortTest extends AppTestCase {

    /** Spinners select as on a device: the listener hears a change once laid out, with its row view. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, answers the new-device question and opens the bookings from the resort tile. */
    static ResortBookingActivity openBookings() {
        MainActivity main = login("kim", "1234", false);
        waitForMessageDialog().findViewById(R.id.btnNegative).performClick();
        ShadowDialog.reset();
        clickTile(main, R.id.itbResort);
        ResortBookingActivity bookings = start(ResortBookingActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil(() -> ((RecyclerView) bookings.findViewById(R.id.rvBookingList)).getAdapter().getItemCount() > 0);
        return bookings;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Booking booking(int id) {
        for (Booking b : new MembershipApi().requestResortBookingList("kim")) if (b.id == id) return b;
        throw new AssertionError("no booking " + id);
    }

    @Test
    public void myBookingsShowTheirStatusAndOneCanBeCancelled() {
        ResortBookingActivity bookings = openBookings();
        View applied = row(bookings, R.id.rvBookingList, 0);
        assertEquals("비발디파크", text(applied, R.id.tvResort));
        assertEquals("대기", text(applied, R.id.tvTradeStatus));
        assertEquals(View.GONE, row(bookings, R.id.rvBookingList, 1).findViewById(R.id.btnNegative).getVisibility());
        assertEquals("완료", text(row(bookings, R.id.rvBookingList, 1), R.id.tvTradeStatus));

        applied.findViewById(R.id.btnNegative).performClick();
        MessageDialog confirm = waitForMessageDialog();
        assertTrue(dialogText(confirm).endsWith("예약 취소에 동의합니다."));
        confirm.findViewById(R.id.btnPositive).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("예약 신청이 취소되었습니다.", dialogText(waitForMessageDialog()));
        assertEquals(1, ((RecyclerView) bookings.findViewById(R.id.rvBookingList)).getAdapter().getItemCount());
        assertEquals(Booking.BookingStatus.MYDENY, booking(2).status);

        ResortBookingActivity again = start(ResortBookingActivity.class, bookings.getIntent());
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.rvBookingList)).getAdapter().getItemCount() == 2);
        assertEquals("본인거부", text(row(again, R.id.rvBookingList, 0), R.id.tvTradeStatus));
        assertEquals(View.GONE, row(again, R.id.rvBookingList, 0).findViewById(R.id.btnNegative).getVisibility());

        click(again, R.id.btnReserve);
        assertEquals(ResortReserveActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Opens the date picker of the given field and picks the day `days` after check-in. */
    static void pick(ResortReserveActivity reserve, int field, int days) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd (E)", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        day.setTime(format.parse(text(reserve.getWindow().getDecorView(), R.id.tvCheckIn)));
        day.add(Calendar.DAY_OF_MONTH, days);
        click(reserve, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !picker.isShowing());
    }

    @Test
    public void reservePicksFromTheCatalogueAndTheBookingAppearsInTheList() throws Exception {
        ResortBookingActivity bookings = openBookings();
        click(bookings, R.id.btnReserve);
        ShadowActivity.IntentForResult next = shadowOf(bookings).getNextStartedActivityForResult();
        ResortReserveActivity reserve = start(ResortReserveActivity.class, next.intent);
        Spinner group = reserve.findViewById(R.id.spinResortGroup), resort = reserve.findViewById(R.id.spinResortInfo);
        Spinner type = reserve.findViewById(R.id.spinRoomType), room = reserve.findViewById(R.id.spinRoomTypeDetail);
        RecyclerView options = reserve.findViewById(R.id.rvResortOptionList);
        waitUntil(() -> room.getCount() == 3 && options.getAdapter().getItemCount() == 2);
        assertEquals("설악 쏘라노", resort.getSelectedItem());
        assertEquals("패밀리(취사)", type.getSelectedItem());
        View form = reserve.getWindow().getDecorView();
        assertEquals("김민준", text(form, R.id.etUserName));
        assertEquals("강남본점", text(form, R.id.etStartbranName));
        assertEquals("실장", text(form, R.id.etJobGradeName));
        assertEquals("010-1111-2222", text(form, R.id.etHandPhone));
        assertEquals("1박 2일", text(form, R.id.tvDateDiff));

        // the cascade: another group brings its resorts, the first resort's room types, rooms and options
        group.setSelection(1);
        waitUntil(() -> "비발디파크".equals(resort.getSelectedItem()) && "노블리안".equals(type.getSelectedItem())
                && room.getCount() == 2 && "스키 리프트권".equals(text(row(reserve, R.id.rvResortOptionList, 0), R.id.chkItem)));
        room.setSelection(1);
        row(reserve, R.id.rvResortOptionList, 0).findViewById(R.id.chkItem).performClick();

        click(reserve, R.id.btnMinus);
        assertEquals("1", text(form, R.id.tvPersonNo));
        click(reserve, R.id.btnPlus);
        click(reserve, R.id.btnPlus);
        assertEquals("3", text(form, R.id.tvPersonNo));

        // check-in on or after check-out moves check-out to the next day; then a 2-night stay
        pick(reserve, R.id.tvCheckIn, 5);
        assertEquals("1박 2일", text(form, R.id.tvDateDiff));
        pick(reserve, R.id.tvCheckOut, 2);
        assertEquals("2박 3일", text(form, R.id.tvDateDiff));

        reserve.onBackPressed();
        MessageDialog leave = waitForMessageDialog();
        assertTrue(dialogText(leave).startsWith("이전 화면으로 이동하시겠습니까?"));
        leave.findViewById(R.id.btnNegative).performClick();
        assertFalse(reserve.isFinishing());

        click(reserve, R.id.btnReserve);
        waitUntil(() -> ShadowDialog.getLatestDialog() != leave && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog done = waitForMessageDialog();
        assertEquals("예약 신청이 완료 되었습니다.", dialogText(done));
        done.findViewById(R.id.btnPositive).performClick();
        assertTrue(reserve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());

        List<Booking> held = new MembershipApi().requestResortBookingList("kim");
        assertEquals(3, held.size());
        Booking made = held.get(0);
        assertEquals("비발디파크 노블리안 골드 스키 리프트권 3", made.rstName + " " + made.rsttName + " " + made.rsttRns
                + " " + made.rstoName + " " + made.bookingCnt);
        shadowOf(bookings).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> ((RecyclerView) bookings.findViewById(R.id.rvBookingList)).getAdapter().getItemCount() == 3);
        assertEquals("대기", text(row(bookings, R.id.rvBookingList, 0), R.id.tvTradeStatus));
        assertEquals("노블리안 (골드)", text(row(bookings, R.id.rvBookingList, 0), R.id.tvRoomType));
    }
}

/*
 * Tests the resort booking list and the reservation form, reusing PraiseTest's helpers.
 * openBookings enters as kim, opens the resort tile and waits for rows. openReserve starts the
 * form from the intent btnReserve recorded for a result, and waits for the room list. The checks
 * assume kim holds two bookings when a test begins, and they read the server's list directly
 * through MembershipApi to confirm what a cancel or reservation changed. Real spinner selection is
 * switched on before each test and off after it.
 */
package kr.co.obtefen.staff;

import static kr.co.obtefen.staff.PraiseTest.enter;
import static kr.co.obtefen.staff.PraiseTest.row;
import static kr.co.obtefen.staff.PraiseTest.text;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.ResortBookingActivity;
import kr.co.obtefen.staff.activity.ResortReserveActivity;
import kr.co.obtefen.staff.data.Booking;
import kr.co.obtefen.staff.dialog.MessageDialog;

/** Resort bookings: the list, cancelling one, and a new reservation. */
public class ResortTest extends AppTestCase {

    /** Spinners select as on a device: the listener hears a change once laid out, with the row's view. */
    @Before
    public void realSpinners() {
        // With this property, setSelection reaches the listener only after layout. The form relies
        // on that chain: group, then resort, then room type, then room.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        // Clearing the property leaves the default spinner behaviour for the tests that run next.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static ResortBookingActivity openBookings() {
        Activity main = enter("kim", "1234");
        clickTile(main, R.id.itbResort);
        ResortBookingActivity bookings = start(ResortBookingActivity.class, shadowOf(main).getNextStartedActivity());
        // The list loads asynchronously, so this waits until at least one row is present.
        waitUntil(() -> bookings(bookings).getAdapter().getItemCount() > 0);
        return bookings;
    }

    static RecyclerView bookings(Activity activity) {
        return activity.findViewById(R.id.rvBookingList);
    }

    static ResortReserveActivity openReserve(ResortBookingActivity bookings) {
        click(bookings, R.id.btnReserve);
        ResortReserveActivity reserve = start(ResortReserveActivity.class,
                shadowOf(bookings).peekNextStartedActivityForResult().intent);
        // Three rooms in the last spinner show that the catalogue has loaded down to the room
        // level.
        waitUntil(() -> ((Spinner) reserve.findViewById(R.id.spinRoomTypeDetail)).getCount() == 3);
        return reserve;
    }

    @Test
    public void myBookingsShowTheirStatusAndOneCanBeCancelled() {
        ResortBookingActivity list = openBookings();
        View applied = row(bookings(list), 0);
        assertEquals("비발디파크 대기", text(applied, R.id.tvResort) + " " + text(applied, R.id.tvTradeStatus));
        assertEquals("완료", text(row(bookings(list), 1), R.id.tvTradeStatus));
        // A finished booking hides its cancel button. Only the waiting one in row 0 offers it.
        assertEquals(View.GONE, row(bookings(list), 1).findViewById(R.id.btnNegative).getVisibility());

        applied.findViewById(R.id.btnNegative).performClick();
        MessageDialog confirm = waitForMessageDialog();
        assertTrue(dialogText(confirm).endsWith("예약 취소에 동의합니다."));
        confirm.findViewById(R.id.btnPositive).performClick();
        // This waits for a showing dialog other than the confirm, so the next lookup reads the
        // result message instead of the confirm.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("예약 신청이 취소되었습니다.", dialogText(waitForMessageDialog()));
        // The screen drops the cancelled row, but the server keeps it with MYDENY status, as the
        // next line checks.
        assertEquals(1, bookings(list).getAdapter().getItemCount());
        assertEquals(Booking.BookingStatus.MYDENY, new MembershipApi().requestResortBookingList("kim").get(0).status);

        // Reopening with the same intent reloads from the server. The cancelled booking comes back
        // first, labelled with its new status and without a cancel button.
        ResortBookingActivity again = start(ResortBookingActivity.class, list.getIntent());
        waitUntil(() -> bookings(again).getAdapter().getItemCount() == 2);
        assertEquals("본인거부", text(row(bookings(again), 0), R.id.tvTradeStatus));
        assertEquals(View.GONE, row(bookings(again), 0).findViewById(R.id.btnNegative).getVisibility());
        click(again, R.id.btnReserve);
        assertEquals(ResortReserveActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Opens the date picker of the field and picks the day `days` after check-in. */
    static void pick(ResortReserveActivity reserve, int field, int days) throws Exception {
        // The check-in text must match the pattern "yyyy-MM-dd (E)" in the default locale, or
        // parse throws ParseException. The offset is always counted from check-in, even when the
        // check-out field is picked.
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd (E)", Locale.getDefault()).parse(
                ((TextView) reserve.findViewById(R.id.tvCheckIn)).getText().toString()));
        // Calendar rolls months over. For example, check-in 28 Mar plus 5 gives 2 Apr.
        day.add(Calendar.DAY_OF_MONTH, days);
        click(reserve, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and updateDate both count January as 0, so the month is passed unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits for the dialog to close, so the form's date handling has run before the
        // caller asserts.
        waitUntil(() -> !picker.isShowing());
    }

    @Test
    public void reservePicksFromTheCatalogueAndTheBookingAppearsInTheList() throws Exception {
        ResortBookingActivity list = openBookings();
        ResortReserveActivity reserve = openReserve(list);
        Spinner group = reserve.findViewById(R.id.spinResortGroup), resort = reserve.findViewById(R.id.spinResortInfo);
        Spinner type = reserve.findViewById(R.id.spinRoomType), room = reserve.findViewById(R.id.spinRoomTypeDetail);
        RecyclerView options = reserve.findViewById(R.id.rvResortOptionList);
        // The first resort's options also load asynchronously, so their count is awaited
        // separately.
        waitUntil(() -> options.getAdapter().getItemCount() == 2);
        assertEquals("설악 쏘라노 패밀리(취사)", resort.getSelectedItem() + " " + type.getSelectedItem());
        View form = reserve.getWindow().getDecorView();
        // These fields come prefilled with the logged-in user's name, branch, grade and phone.
        assertEquals("김민준 강남본점 실장 010-1111-2222", text(form, R.id.etUserName) + " " + text(form, R.id.etStartbranName)
                + " " + text(form, R.id.etJobGradeName) + " " + text(form, R.id.etHandPhone));
        assertEquals("1박 2일", text(form, R.id.tvDateDiff));

        // another group brings its resorts, the first resort's room types, its rooms and its options
        group.setSelection(1);
        waitUntil(() -> "비발디파크".equals(resort.getSelectedItem()) && "노블리안".equals(type.getSelectedItem())
                && room.getCount() == 2 && "스키 리프트권".equals(text(row(options, 0), R.id.chkItem)));
        room.setSelection(1);
        // Checking the first option puts it in the request, and it later appears as rstoName.
        row(options, 0).findViewById(R.id.chkItem).performClick();
        click(reserve, R.id.btnMinus);
        // After one minus the count reads 1. Two pluses then make 3, which becomes bookingCnt.
        assertEquals("1", text(form, R.id.tvPersonNo));
        click(reserve, R.id.btnPlus);
        click(reserve, R.id.btnPlus);
        assertEquals("3", text(form, R.id.tvPersonNo));
        // a check-in on or after the check-out moves the check-out to the next day
        pick(reserve, R.id.tvCheckIn, 5);
        assertEquals("1박 2일", text(form, R.id.tvDateDiff));
        pick(reserve, R.id.tvCheckOut, 2);
        // A check-out 2 days after check-in is 2 nights, shown as nights, then nights plus one
        // days.
        assertEquals("2박 3일", text(form, R.id.tvDateDiff));

        reserve.onBackPressed();
        MessageDialog leave = waitForMessageDialog();
        assertTrue(dialogText(leave).startsWith("이전 화면으로 이동하시겠습니까?"));
        leave.findViewById(R.id.btnNegative).performClick();
        // The negative button keeps the form open with its entries.
        assertFalse(reserve.isFinishing());

        click(reserve, R.id.btnReserve);
        // The leave dialog may still be the latest, so this waits for a new one before reading the
        // result.
        waitUntil(() -> ShadowDialog.getLatestDialog() != leave);
        MessageDialog done = waitForMessageDialog();
        assertEquals("예약 신청이 완료 되었습니다.", dialogText(done));
        done.findViewById(R.id.btnPositive).performClick();
        assertTrue(reserve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
        List<Booking> held = new MembershipApi().requestResortBookingList("kim");
        // The new booking comes first in the server's list, which makes three in total.
        Booking made = held.get(0);
        assertEquals("3 비발디파크 노블리안 골드 스키 리프트권 3", held.size() + " " + made.rstName + " " + made.rsttName + " "
                + made.rsttRns + " " + made.rstoName + " " + made.bookingCnt);

        // Robolectric does not pass results between activities, so the list is handed RESULT_OK
        // with the intent it recorded. It then reloads.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> bookings(list).getAdapter().getItemCount() == 3);
        // The room type column shows the type with the room in brackets.
        assertEquals("노블리안 (골드)", text(row(bookings(list), 0), R.id.tvRoomType));
    }

    @Test
    public void aReservationTheServerRefusesSaysSoAndStays() {
        // Only the name is cleared. The error dialog follows, the form stays open, and the server
        // still holds two bookings.
        ResortReserveActivity reserve = openReserve(openBookings());
        ((TextView) reserve.findViewById(R.id.etUserName)).setText("");
        click(reserve, R.id.btnReserve);
        assertEquals("예약 신청 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.", dialogText(waitForMessageDialog()));
        assertFalse(reserve.isFinishing());
        assertEquals(2, new MembershipApi().requestResortBookingList("kim").size());
    }
}

/*
 * Lists a member's resort bookings in a RecyclerView, one row per Booking, and shows a cancel
 * button only for bookings whose status still allows it. Tapping cancel opens a confirmation
 * dialog. Agreeing starts a background task that asks MembershipApi to set the booking to MYDENY.
 * If that request succeeds, the booking is found again by id, removed from the shared list, and
 * the removal is announced to the RecyclerView. If it fails, only an error dialog is shown. During
 * binding, dates and statuses are turned into display text.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.Booking;
import kr.co.obtefen.staff.dialog.MessageDialog;

public final class ResortBookingAdapter extends RecyclerView.Adapter<ResortBookingAdapter.BookingViewHolder> {

    /**
     * Used to build the confirmation and result dialogs; layout inflation uses the parent's
     * context instead.
     */
    private final Context context;
    /**
     * Stored by reference, not copied, so a successful cancel also removes the item from the
     * caller's list; getItemCount and every bind read it directly.
     */
    private final List<Booking> bookingList;

    public ResortBookingAdapter(@NonNull Context context, @NonNull List<Booking> bookingList) {
        super();
        this.context = context;
        this.bookingList = bookingList;
    }

    /**
     * Starts the request off the main thread and returns at once; the row disappears later, in
     * onPostExecute, and only if the server accepts the change.
     */
    private void cancelResortBooking(int position, int id) {
        CancelBookingTask task = new CancelBookingTask(position, id);
        task.execute();
    }

    /**
     * Reads a date in yyyy.MM.dd form and writes it back with the weekday appended in parentheses,
     * abbreviated for the device locale, so an English locale shows something like (Mon). If
     * parsing fails, the stack trace is printed and the input string is returned unchanged, so a
     * malformed date still appears as sent.
     */
    private String getFormatDateString(String dateString) {
        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        SimpleDateFormat dateToString = new SimpleDateFormat("yyyy.MM.dd (E)", Locale.getDefault());
        try {
            Date d = stringToDate.parse(dateString);
            return dateToString.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Maps the five known statuses to Korean labels for the status column; any other status falls
     * back to the enum constant's name.
     */
    private String getResortStatusName(Booking.BookingStatus status) {
        if (status == Booking.BookingStatus.APPLY) {
            return "대기";
        } else if (status == Booking.BookingStatus.CHECK) {
            return "확인중";
        } else if (status == Booking.BookingStatus.END) {
            return "완료";
        } else if (status == Booking.BookingStatus.DENY) {
            return "객실마감";
        } else if (status == Booking.BookingStatus.MYDENY) {
            return "본인거부";
        } else {
            return status.toString();
        }
    }

    @Override
    public int getItemCount() {
        return this.bookingList.size();
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, final int position) {
        Booking booking = this.bookingList.get(position);

        // Hidden first because holders are recycled: a row previously bound to a cancellable
        // booking would otherwise keep its visible button.
        holder.getBtnCancel().setVisibility(View.GONE);

        // Cancelling is offered unless the booking is already being checked, finished or denied
        if (booking.status != Booking.BookingStatus.CHECK &&
            booking.status != Booking.BookingStatus.END &&
            booking.status != Booking.BookingStatus.DENY &&
            booking.status != Booking.BookingStatus.MYDENY) {
            holder.getBtnCancel().setVisibility(View.VISIBLE);
        }

        holder.getTvResort().setText(booking.rstName);
        // Shows the room type name followed by rsttRns in parentheses.
        holder.getTvRoomType().setText(String.format(Locale.getDefault(), "%s (%s)", booking.rsttName, booking.rsttRns));
        holder.getTvStatus().setText(this.getResortStatusName(booking.status));
        holder.getTvReserveDate().setText(String.format(Locale.getDefault(), "%s", booking.indate));
        holder.getTvCheckDate().setText(String.format(Locale.getDefault(), "%s ~ %s", this.getFormatDateString(booking.bookingSDate), this.getFormatDateString(booking.bookingEDate)));
        // The %d conversion needs bookingCnt to be an integral number; the suffix is a Korean
        // counter for people.
        holder.getTvPersonNo().setText(String.format(Locale.getDefault(), "%d명", booking.bookingCnt));
        holder.getTvCar().setText(booking.carNumber);
        holder.getTvOption().setText(booking.rstoName);
        holder.getTvCommentUser().setText(booking.commentUser);
        holder.getTvCommentAdmin().setText(booking.comment);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    @androidx.annotation.NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resort_booking_list, parent, false);
        return new BookingViewHolder(v);
    }

    /**
     * Caches the row's views once per inflation and acts as the click listener for the cancel
     * button, which is looked up under the btnNegative id.
     */
    public final class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvResort,
                         tvRoomType,
                         tvStatus,
                         tvReserveDate,
                         tvCheckDate,
                         tvPersonNo,
                         tvCar,
                         tvOption,
                         tvCommentUser,
                         tvCommentAdmin;
        private Button btnCancel;

        public BookingViewHolder(View itemView) {
            super(itemView);

            this.tvResort = itemView.findViewById(R.id.tvResort);
            this.tvRoomType = itemView.findViewById(R.id.tvRoomType);
            // The status text lives in the view with id tvTradeStatus.
            this.tvStatus = itemView.findViewById(R.id.tvTradeStatus);
            this.tvReserveDate = itemView.findViewById(R.id.tvReserveDate);
            this.tvCheckDate = itemView.findViewById(R.id.tvCheckDate);
            this.tvPersonNo = itemView.findViewById(R.id.tvPersonNo);
            this.tvCar = itemView.findViewById(R.id.tvCar);
            this.tvOption = itemView.findViewById(R.id.tvOption);
            this.tvCommentUser = itemView.findViewById(R.id.tvCommentUser);
            this.tvCommentAdmin = itemView.findViewById(R.id.tvCommentAdmin);

            this.btnCancel = itemView.findViewById(R.id.btnNegative);
            this.btnCancel.setOnClickListener(this);
        }

        public Button getBtnCancel() {
            return btnCancel;
        }

        public void setBtnCancel(@NonNull Button btnCancel) {
            this.btnCancel = btnCancel;
        }

        public TextView getTvCar() {
            return tvCar;
        }

        public void setTvCar(@NonNull TextView tvCar) {
            this.tvCar = tvCar;
        }

        public TextView getTvCheckDate() {
            return tvCheckDate;
        }

        public void setTvCheckDate(@NonNull TextView tvCheckDate) {
            this.tvCheckDate = tvCheckDate;
        }

        public TextView getTvCommentAdmin() {
            return tvCommentAdmin;
        }

        public void setTvCommentAdmin(@NonNull TextView tvCommentAdmin) {
            this.tvCommentAdmin = tvCommentAdmin;
        }

        public TextView getTvCommentUser() {
            return tvCommentUser;
        }

        public void setTvCommentUser(@NonNull TextView tvCommentUser) {
            this.tvCommentUser = tvCommentUser;
        }

        public TextView getTvOption() {
            return tvOption;
        }

        public void setTvOption(@NonNull TextView tvOption) {
            this.tvOption = tvOption;
        }

        public TextView getTvPersonNo() {
            return tvPersonNo;
        }

        public void setTvPersonNo(@NonNull TextView tvPersonNo) {
            this.tvPersonNo = tvPersonNo;
        }

        public TextView getTvReserveDate() {
            return tvReserveDate;
        }

        public void setTvReserveDate(@NonNull TextView tvReserveDate) {
            this.tvReserveDate = tvReserveDate;
        }

        public TextView getTvResort() {
            return tvResort;
        }

        public void setTvResort(@NonNull TextView tvResort) {
            this.tvResort = tvResort;
        }

        public TextView getTvRoomType() {
            return tvRoomType;
        }

        public void setTvRoomType(@NonNull TextView tvRoomType) {
            this.tvRoomType = tvRoomType;
        }

        public TextView getTvStatus() {
            return tvStatus;
        }

        public void setTvStatus(@NonNull TextView tvStatus) {
            this.tvStatus = tvStatus;
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than captured at bind time, because rows
            // shift after removals. NO_POSITION means the item is gone or layout is pending, so
            // the tap is ignored.
            final int pos = this.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The booking id is taken now so the task can find the same booking later, even if its
            // position changes in the meantime.
            final int id = bookingList.get(pos).id;

            final MessageDialog dialog = new MessageDialog(context, "이 예약을 취소하시면 다시 활성화하실 수 없으며 " + "예약 취소에 동의합니다.");
            dialog.setNegativeButton(true, "취소", null);
            // The dialog is dismissed before the task starts; pos and id are the values captured
            // when the cancel button was tapped.
            dialog.setPositiveButton("동의", (View v) -> {
                dialog.dismiss();
                ResortBookingAdapter.this.cancelResortBooking(pos, id);
            });
            dialog.show();
        }
    }

    /**
     * Runs the cancel request in doInBackground on a worker thread, then shows the outcome and
     * updates the list in onPostExecute. AsyncTask runs onPostExecute on the main thread, so list
     * changes and adapter notifications stay on the UI thread.
     */
    private final class CancelBookingTask extends AsyncTask<String, Void, Boolean> {

        private int position;
        private int id;

        public CancelBookingTask(int position, int id) {
            super();
            this.position = position;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            MembershipApi api = new MembershipApi();
            // Sends the MYDENY status, the same status that onBindViewHolder treats as no longer
            // cancellable.
            return api.requestResortBookingModify(this.id, "MYDENY");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // A false result is reported as a possible connection problem and leaves the list
            // untouched.
            if (!result) {
                final MessageDialog dialog = new MessageDialog(context, "취소 도중 오류가 발생하였습니다.\n" + "인터넷 연결 상태를 확인해주세요.");
                dialog.show();
            } else {
                final MessageDialog dialog = new MessageDialog(context, "예약 신청이 취소되었습니다.");
                dialog.show();

                // The row is found again by id rather than by the stored position, since the list
                // may have changed while the request ran; if the booking is no longer present,
                // nothing is removed.
                int index = -1;
                for (int i = 0; i < bookingList.size(); i++) {
                    if (bookingList.get(i).id == this.id) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    bookingList.remove(index);
                    // Must follow the removal so the RecyclerView's item count matches the list;
                    // it animates this row out and shifts the later rows up.
                    ResortBookingAdapter.this.notifyItemRemoved(index);
                }
            }
        }
    }
}

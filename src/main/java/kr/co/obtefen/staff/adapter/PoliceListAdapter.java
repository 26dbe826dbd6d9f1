/*
 * Shows a list of Inquiry records as rows, each with a formatted date, the user's name with a
 * branch name looked up through AppUtils, a charge line, a status icon and a round photo.
 * RecyclerView calls onCreateViewHolder to inflate item_police_list into a PoliceViewHolder, then
 * onBindViewHolder to fill it from the Inquiry at that position. Tapping a row stores its position
 * in lastSelectedPosition and passes the Inquiry to the hosting PoliceActivity. The caller's list
 * is kept by reference and read on every bind, click and count.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.PoliceActivity;
import kr.co.obtefen.staff.data.Inquiry;
import kr.co.obtefen.staff.util.AppUtils;

public final class PoliceListAdapter extends RecyclerView.Adapter<PoliceListAdapter.PoliceViewHolder> {

    private final Context mPoliceContext;
    private final List<Inquiry> mPoliceList;
    /**
     * -1 means no row has been tapped yet; the click handler overwrites it with the tapped adapter
     * position before opening the detail screen.
     */
    private int lastSelectedPosition;

    /**
     * The context must be a PoliceActivity, because the row click handler casts it to that type;
     * any other context throws ClassCastException on the first tap.
     */
    public PoliceListAdapter(Context context, List<Inquiry> policeList) {
        this.mPoliceContext = context;
        this.mPoliceList = policeList;
        this.lastSelectedPosition = -1;
    }

    public final class PoliceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layoutList;
        private TextView tvDate;
        private TextView tvUserInfo;
        private TextView tvCharge;
        private ImageView ivPhoto;
        private ImageView ivStatus;

        public PoliceViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutList = itemView.findViewById(R.id.layoutList);
            layoutList.setOnClickListener(this);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvUserInfo = itemView.findViewById(R.id.tvUserInfo);
            tvCharge = itemView.findViewById(R.id.tvCharge);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            // The oval background together with clipToOutline crops whatever image is later loaded
            // into this view to a circle.
            ivPhoto.setBackground(new ShapeDrawable(new OvalShape()));
            ivPhoto.setClipToOutline(true);
            ivStatus = itemView.findViewById(R.id.ivStatus);
        }

        // click 시 화면 전환
        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the row is being removed or the data
            // refreshed; the click is then dropped so that the list lookup below cannot go out of
            // range.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            setLastSelectedPosition(adapterPosition);

            Inquiry policeData = mPoliceList.get(adapterPosition);
            PoliceActivity context = (PoliceActivity) mPoliceContext;
            context.runPoliceViewActivity(policeData);
        }

        public LinearLayout getLayoutList() {
            return layoutList;
        }

        public void setLayoutList(LinearLayout layoutList) {
            this.layoutList = layoutList;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public void setTvDate(TextView tvDate) {
            this.tvDate = tvDate;
        }

        public TextView getTvUserInfo() {
            return tvUserInfo;
        }

        public void setTvUserInfo(TextView tvUserInfo) {
            this.tvUserInfo = tvUserInfo;
        }

        public TextView getTvCharge() {
            return tvCharge;
        }

        public void setTvCharge(TextView tvCharge) {
            this.tvCharge = tvCharge;
        }

        public ImageView getIvPhoto() {
            return ivPhoto;
        }

        public void setIvPhoto(ImageView ivPhoto) {
            this.ivPhoto = ivPhoto;
        }

        public ImageView getIvStatus() {
            return ivStatus;
        }

        public void setIvStatus(ImageView ivStatus) {
            this.ivStatus = ivStatus;
        }
    }

    public final int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public final void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    /**
     * 날짜 포맷 셋팅
     * yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd
     */
    private final String getFormatDateString(String dateString) {
        // New formatter instances are made on each call, so no parsing state is shared between
        // rows.
        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateToString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Starting from the input means a string that does not match the full date-time pattern is
        // shown unchanged instead of blank.
        String resultDateStr = dateString;

        try {
            // Both the date and the time part must be present: a date-only string throws
            // ParseException, which is caught so the original text is returned, while trailing
            // text after a full match is ignored.
            Date d = stringToDate.parse(dateString);
            resultDateStr = dateToString.format(d);	// 날짜 변환
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDateStr;
    }

    @NonNull
    @Override
    public PoliceListAdapter.PoliceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it; RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_police_list, parent, false);
        return new PoliceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PoliceViewHolder holder, int position) {
        Inquiry policeData = mPoliceList.get(position);

        holder.getTvDate().setText(getFormatDateString(policeData.createdDate));	// 날짜 변환

        // 사용자 정보
        holder.getTvUserInfo().setText(String.format(Locale.getDefault(), "%s (%s)", (Object[]) (new Object[]{policeData.userName, AppUtils.INSTANCE.getStartbranName(policeData.userStartbranCode)})));
        // 처리정보
        String inCharge;
        // An empty inCharge gives an empty label; otherwise only the text before the first '|' is
        // kept, e.g. "A|B|C" becomes "A", and a value with no '|' is kept whole.
        if (policeData.inCharge.length() == 0) {
            inCharge = "";
        } else {
            inCharge = (new Regex("\\|")).split(policeData.inCharge, 0).get(0);
        }

        String inChargePerson;
        // The person is wrapped in parentheses only when present, so an empty value leaves no bare
        // "()" in the label.
        if (policeData.inChargePerson.length() == 0) {
            inChargePerson = "";
        } else {
            inChargePerson = "(" + policeData.inChargePerson + ")";
        }
        // chargedDate stays empty when the stored value does not parse, unlike
        // getFormatDateString, which falls back to the raw string.
        String chargedDate = "";
        try {
            SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateToString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            chargedDate = dateToString.format(stringToDate.parse(policeData.chargedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pieces are joined as inCharge, the bracketed person, a space and the date, e.g. "A",
        // "(X)" and a parsed date give "A(X) " followed by the yyyy-MM-dd date; with every piece
        // empty the label is a single space.
        holder.getTvCharge().setText(String.format("%s%s %s", (Object[]) (new Object[]{inCharge, inChargePerson, chargedDate})));

        // Each of the three known status strings selects a drawable by resource name through
        // AppUtils; any other status matches no case and sets no image here.
        switch (policeData.status) {
            case "접수완료":
                AppUtils.INSTANCE.setImageViewForResourceId(mPoliceContext, "img_police_receipt", holder.getIvStatus());
                break;

            case "처리중":
                AppUtils.INSTANCE.setImageViewForResourceId(mPoliceContext, "img_police_ongoing", holder.getIvStatus());
                break;

            case "처리완료":
                AppUtils.INSTANCE.setImageViewForResourceId(mPoliceContext, "img_police_complete", holder.getIvStatus());
                break;
        }

        // The photo is loaded from its URL by AppUtils into the view that the holder constructor
        // clipped to a circle.
        AppUtils.INSTANCE.setImageViewForUrl(mPoliceContext, policeData.photoUrlString, holder.getIvPhoto(), true);
    }

    @Override
    public int getItemCount() {
        return mPoliceList.size();
    }
}

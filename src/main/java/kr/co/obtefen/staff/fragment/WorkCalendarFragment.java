/*
 * Shows one month of an employee's work days as a seven-column grid that fills in cell by cell.
 * onCreate keeps the context. onCreateView then reads the empNo, month, startbranCode and
 * itemHeightPx arguments, sets up the grid and the buttons, and creates and starts the load task;
 * this order matters because the task's constructor attaches its adapter to the already inflated
 * grid. The task fetches the month's days on a worker thread, puts blank cells before the first
 * day, and publishes 42 indices, each turned into an appended cell on the main thread. Month
 * navigation is handed to the host WorkCalendarActivity, and the task is cancelled when the view
 * is destroyed.
 */
package kr.co.obtefen.staff.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.MembershipApi;
import app.binding.WorkCalendarFragmentBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.WorkCalendarActivity;
import kr.co.obtefen.staff.adapter.WorkCalendarAdapter;
import kr.co.obtefen.staff.data.WorkDayInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class WorkCalendarFragment extends Fragment implements View.OnClickListener {
    private WorkCalendarFragmentBinding binding;
    private Context context;
    private String empNo;
    private String month;
    private String startbranCode;
    private int itemHeightPx;
    /**
     * Built in setViewValue and started in loadWorkCalendarList; an AsyncTask can run only once,
     * so each new view needs a fresh task.
     */
    private WorkCalendarLoadTask workCalendarListAsyncTask;

    /**
     * Turns yyyyMM into yyyy.MM, keeping the year and month and adding a dot; if parsing fails,
     * the input comes back unchanged.
     */
    private final String getFormatDateString(String date) {
        try {
            // dateFormat reads the yyyyMM input and parseFormat writes the dotted output.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
            date = parseFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    private final void initListener(View view) {
        View button = view.findViewById(R.id.btnPrevMonth);
        button.setOnClickListener(this);
        button = view.findViewById(R.id.btnNextMonth);
        button.setOnClickListener(this);
    }

    private final void initView(View view) {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        RecyclerView rvWorkCalendarList = binding.rvWorkCalendarList;
        // Seven columns, one per weekday, so the blanks the task puts at the start line each day
        // up under its weekday.
        appUtils.setRecyclerViewGridSetting(context, rvWorkCalendarList, 7);
        // With no item animator, each notifyItemInserted shows its cell at once; the gradual
        // reveal comes only from the task's 33 ms pacing.
        binding.rvWorkCalendarList.setItemAnimator(null);
    }

    private final void loadWorkCalendarList() {
        // Uses the thread pool executor instead of the default serial one, so this load does not
        // queue behind other AsyncTasks.
        workCalendarListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The host must be a WorkCalendarActivity, or the cast throws ClassCastException; the activity
     * carries out the month change.
     */
    private final void moveNextMonth() {
        Context context = this.context;
        ((WorkCalendarActivity)context).moveNextMonth();
    }

    private final void movePrevMonth() {
        Context context = this.context;
        ((WorkCalendarActivity)context).movePrevMonth();
    }

    private final void setViewValue() {
        String empNo = this.empNo;
        String month = this.month;
        String startbranCode = this.startbranCode;

        // The task's constructor attaches the adapter to rvWorkCalendarList straight away, so
        // binding must already be set.
        this.workCalendarListAsyncTask = new WorkCalendarFragment.WorkCalendarLoadTask(empNo, month, startbranCode, itemHeightPx);
        WorkCalendarFragmentBinding binding = this.binding;
        binding.tvMonth.setText(this.getFormatDateString(this.month));
        binding = this.binding;
        // Starts hidden; onPreExecute shows it once the task runs, and onPostExecute hides it
        // again.
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnNextMonth:
                this.moveNextMonth();
                break;
            case R.id.btnPrevMonth:
                this.movePrevMonth();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getContext();
        // Throws NullPointerException if the fragment has no context yet.
        Objects.requireNonNull(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WorkCalendarFragmentBinding inflated = WorkCalendarFragmentBinding.inflate(inflater, container, false);
        this.binding = inflated;

        LinearLayout root = inflated.getRoot();
        Bundle args = this.getArguments();
        // Without arguments these fields stay null, and the task constructor's requireNonNull on
        // month throws.
        if (args != null) {
            String empNo_str = args.getString("empNo");
            Objects.requireNonNull(empNo_str);
            this.empNo = empNo_str;
            String month_str = args.getString("month");
            Objects.requireNonNull(month_str);
            this.month = month_str;
            String branCode_str = args.getString("startbranCode");
            Objects.requireNonNull(branCode_str);
            this.startbranCode = branCode_str;
            // getInt gives 0 when the key is absent.
            itemHeightPx = args.getInt("itemHeightPx");
        }

        this.initView(root);
        this.initListener(root);
        // setViewValue creates the task that loadWorkCalendarList then starts, so these two calls
        // must stay in this order.
        this.setViewValue();
        this.loadWorkCalendarList();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (workCalendarListAsyncTask != null) {
            // cancel(true) interrupts the worker, which ends its sleep loop early; AsyncTask then
            // skips onProgressUpdate and onPostExecute.
            workCalendarListAsyncTask.cancel(true);
        }

    }

    /**
     * The Integer progress values are grid cell indices from 0 to 41, and the Boolean result is
     * true only when every cell was published.
     */
    private final class WorkCalendarLoadTask extends AsyncTask<String, Integer, Boolean> {
        private WorkCalendarAdapter adapter;
        private String empNo;
        private String month;
        private String startbranCode;
        /**
         * The list the adapter displays; it starts empty and is appended to only by
         * onProgressUpdate, on the main thread.
         */
        private List<WorkDayInfo> workCalendarDatas;
        /**
         * The server list with blanks at the start, set on the worker before the first
         * publishProgress so that onProgressUpdate can read it.
         */
        private List<WorkDayInfo> paddedDatas;
        private WorkDayInfo blankDay;

        public final WorkCalendarAdapter getAdapter() {
            return this.adapter;
        }

        public final String getEmpNo() {
            return this.empNo;
        }

        public final String getMonth() {
            return this.month;
        }

        public final String getStartbranCode() {
            return this.startbranCode;
        }

        public final List<WorkDayInfo> getWorkCalendarDatas() {
            return this.workCalendarDatas;
        }

        public final void setAdapter(WorkCalendarAdapter adapter) {
            this.adapter = adapter;
        }

        public final void setEmpNo(String empNo) {
            this.empNo = empNo;
        }

        public final void setMonth(String month) {
            this.month = month;
        }

        public final void setStartbranCode(String startbranCode) {
            this.startbranCode = startbranCode;
        }

        public final void setWorkCalendarDatas(List<WorkDayInfo> workCalendarDatas) {
            this.workCalendarDatas = workCalendarDatas;
        }

        /**
         * Runs on the main thread. The adapter is given the same list that onProgressUpdate fills.
         */
        public WorkCalendarLoadTask(String empNo, String month, String startbranCode, int itemHeight) {
            super();
            this.empNo = empNo;
            this.month = month;
            this.startbranCode = startbranCode;
            this.workCalendarDatas = new ArrayList<>();
            Context context = WorkCalendarFragment.this.context;

            String adapterMonth = this.month;
            Objects.requireNonNull(adapterMonth);

            List<WorkDayInfo> datas = this.workCalendarDatas;
            this.adapter = new WorkCalendarAdapter(context, adapterMonth, datas, itemHeight);
            WorkCalendarFragmentBinding binding = WorkCalendarFragment.this.binding;

            // The grid is attached while still empty, so cells appear only as onProgressUpdate
            // adds them.
            binding.rvWorkCalendarList.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WorkCalendarFragmentBinding binding = WorkCalendarFragment.this.binding;

            binding.progressBar.setVisibility(View.VISIBLE);
        }

        protected Boolean doInBackground(String... strings) {
            MembershipApi api = new MembershipApi();
            // Runs on the worker thread; a null or empty result is caught by the parse step below.
            List<WorkDayInfo> list = api.requestWorkCalendarList(empNo, month, startbranCode);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Calendar cal = Calendar.getInstance();

            try {
                // month plus the first entry's day forms yyyyMMdd. A month the server can't give
                // (no list, or an empty one) ends here as well.
                cal.setTime(dayFormat.parse(month + list.get(0).day));
            } catch (ParseException | NullPointerException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                AppUtils appUtils = AppUtils.INSTANCE;
                Context context = WorkCalendarFragment.this.context;

                appUtils.showToast(context, "달력 설정 도중 오류가 발생했습니다.");
                // A false result still reaches onPostExecute, which hides the progress bar.
                return Boolean.valueOf(false);
            }

            // Calendar numbers the days from Sunday as 1 to Saturday as 7, so dayOfWeek minus one
            // is the column of the first day.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // One shared instance serves as every blank cell.
            WorkDayInfo emptyDay = new WorkDayInfo("", 0, "", "", "", "", false, "");
            // Pad the start so the first day falls on its weekday column
            if (1 < dayOfWeek) {
                int padding = 1;

                do {
                    ++padding;
                    list.add(0, emptyDay);
                } while(padding < dayOfWeek);
            }

            // Fill all 42 grid cells, one at a time
            paddedDatas = list;
            blankDay = emptyDay;
            int i = 0;

            // i runs from 0 to 41, six rows of seven, whatever the list length, so entries past
            // index 41 are never shown.
            do {
                try {
                    // Each published index is added on the main thread right before
                    // notifyItemInserted, keeping it in step with the list size. At 33 ms per cell
                    // the fill takes about 1.4 s.
                    this.publishProgress(new Integer[]{i});
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag; a cancel(true) takes this path and ends the
                    // fill with false.
                    Thread.currentThread().interrupt();
                    return Boolean.valueOf(false);
                }

                ++i;
            } while(i <= 41);

            return Boolean.valueOf(true);
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(Arrays.copyOf(values, values.length));
            int i = values[0];
            // With 3 blanks and 31 days the padded list holds 34 entries, so indices 34 to 41 take
            // blankDay here.
            if (i >= paddedDatas.size()) {
                workCalendarDatas.add(blankDay);
            } else {
                workCalendarDatas.add(paddedDatas.get(i));
            }
            // Only the new position is reported, so the adapter binds just the one new cell
            // instead of redrawing the whole grid.
            adapter.notifyItemInserted(i);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            WorkCalendarFragmentBinding binding = WorkCalendarFragment.this.binding;

            // Runs for both true and false results, but not after a cancel.
            binding.progressBar.setVisibility(View.GONE);
        }
    }
}

/*
 * Collects the views of the dialog_listen layout, whose root must be a RelativeLayout, into final
 * fields: two Buttons, two ImageButtons, an EditText, an ImageView, a ProgressBar, a SeekBar and
 * six TextViews. The inflate overloads create the tree and call bind. bind checks each of the 14
 * children in declaration order, builds the object only when none is missing, and otherwise throws
 * with the ID it stopped at. The object does nothing with the views beyond holding them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class ListenDialogBinding {
    /**
     * Private; getRoot and getRootLayout both return this same object.
     */
    private final RelativeLayout rootView;

    public final Button btnBest;

    public final Button btnClose;

    /**
     * btnPause and btnPlay are separate required views, and bind needs both of them present in the
     * tree, whatever their visibility.
     */
    public final ImageButton btnPause;

    public final ImageButton btnPlay;

    public final EditText etBestRemark;

    public final ImageView ivTop;

    public final ProgressBar progressBar;

    /**
     * bind only checks that this SeekBar exists; its range, progress and listener stay as the
     * layout defines them.
     */
    public final SeekBar sbMedia;

    /**
     * The six TextView fields from here down share one type, so a TextView subclass also passes
     * bind's cast, while the constructor's argument order alone decides which field gets which
     * view.
     */
    public final TextView tvConcnt;

    public final TextView tvCurrentDuration;

    public final TextView tvMaxDuration;

    public final TextView tvMeetUserName;

    public final TextView tvPsInfo;

    public final TextView tvRecordDate;

    /**
     * Takes fifteen parameters, six of them TextViews, and assigns them all without checks; bind
     * must keep passing them in exactly this order, since a mix-up among arguments of the same
     * type still compiles.
     */
    private ListenDialogBinding(RelativeLayout rootView, Button btnBest, Button btnClose,
                                ImageButton btnPause, ImageButton btnPlay, EditText etBestRemark,
                                ImageView ivTop, ProgressBar progressBar, SeekBar sbMedia,
                                TextView tvConcnt, TextView tvCurrentDuration,
                                TextView tvMaxDuration, TextView tvMeetUserName, TextView tvPsInfo,
                                TextView tvRecordDate) {
        this.rootView = rootView;
        this.btnBest = btnBest;
        this.btnClose = btnClose;
        this.btnPause = btnPause;
        this.btnPlay = btnPlay;
        this.etBestRemark = etBestRemark;
        this.ivTop = ivTop;
        this.progressBar = progressBar;
        this.sbMedia = sbMedia;
        this.tvConcnt = tvConcnt;
        this.tvCurrentDuration = tvCurrentDuration;
        this.tvMaxDuration = tvMaxDuration;
        this.tvMeetUserName = tvMeetUserName;
        this.tvPsInfo = tvPsInfo;
        this.tvRecordDate = tvRecordDate;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static ListenDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListenDialogBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // A parent passed with attachToParent false is used only to build the root's LayoutParams;
        // the root is not added to it.
        View root = inflater.inflate(R.layout.dialog_listen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a tree whose children carry all 14 IDs below; it alters none of them.
     */
    public static ListenDialogBinding bind(View rootView) {
        // Updated before every lookup so that the final throw can name the lookup that failed.
        int id;
        id = R.id.btnBest;
        // A view found at an ID but of another class makes the cast throw ClassCastException here,
        // rather than falling through to the NullPointerException at the end.
        Button btnBest = (Button)ViewBindings.findChildViewById(rootView, id);
        if (btnBest != null) {
            id = R.id.btnClose;
            Button btnClose = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnClose != null) {
                id = R.id.btnPause;
                ImageButton btnPause = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                if (btnPause != null) {
                    id = R.id.btnPlay;
                    ImageButton btnPlay = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                    if (btnPlay != null) {
                        id = R.id.etBestRemark;
                        EditText etBestRemark = (EditText)ViewBindings.findChildViewById(rootView, id);
                        // For example, if every view before etBestRemark exists but etBestRemark
                        // does not, id is R.id.etBestRemark when the throw runs, and ivTop onward
                        // are never looked up.
                        if (etBestRemark != null) {
                            id = R.id.ivTop;
                            ImageView ivTop = (ImageView)ViewBindings.findChildViewById(rootView, id);
                            if (ivTop != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.sbMedia;
                                    SeekBar sbMedia = (SeekBar)ViewBindings.findChildViewById(rootView, id);
                                    if (sbMedia != null) {
                                        id = R.id.tvConcnt;
                                        TextView tvConcnt = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (tvConcnt != null) {
                                            id = R.id.tvCurrentDuration;
                                            TextView tvCurrentDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (tvCurrentDuration != null) {
                                                id = R.id.tvMaxDuration;
                                                TextView tvMaxDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (tvMaxDuration != null) {
                                                    id = R.id.tvMeetUserName;
                                                    TextView tvMeetUserName = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                    if (tvMeetUserName != null) {
                                                        id = R.id.tvPsInfo;
                                                        TextView tvPsInfo = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                        if (tvPsInfo != null) {
                                                            id = R.id.tvRecordDate;
                                                            TextView tvRecordDate = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (tvRecordDate != null) {
                                                                // Reached only after tvRecordDate, the last of the
                                                                // 14, is found; the root is cast to RelativeLayout
                                                                // at this point.
                                                                return new ListenDialogBinding((RelativeLayout) rootView, btnBest, btnClose, btnPause, btnPlay, etBestRemark, ivTop, progressBar, sbMedia, tvConcnt, tvCurrentDuration, tvMaxDuration, tvMeetUserName, tvPsInfo, tvRecordDate);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the last ID tried, so it reads as an id/
        // entry of the layout rather than an integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

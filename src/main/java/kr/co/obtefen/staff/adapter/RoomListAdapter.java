/*
 * Shows chat rooms in a RecyclerView and filters them by search text. Rooms added through
 * addItemList go only into the backup list, and searchItem rebuilds the visible list from it, so
 * rows appear only after a search runs. Each row takes its name and image from per-user
 * preferences keyed by myId and the room's document id. It falls back to the room's own name and
 * to profile images from the application's partner list. A tap hands the room to the fragment, and
 * a long press opens a menu to rename the room, change or remove its image, or leave it.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.TextInputDialog;
import kr.co.obtefen.staff.fragment.ChatRoomListFragment;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.ChatRoomRepository;
import kr.co.obtefen.staff.util.SearchUtil;
import kr.co.obtefen.staff.view.RoomImageView;

public final class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> {
    public RoomListAdapter(Context context, ChatRoomListFragment fragment, String myId) {
        this.context = context;
        this.fragment = fragment;
        this.myId = myId;
        roomList = new ArrayList<ChatRoom>();
        roomListBackup = new ArrayList<ChatRoom>();
    }

    /**
     * 대화방에서 나를 제외한 첫 번째 ID를 구한다.
     */
    private String getTargetId(List<String> users) {
        // Returns the first id that differs from myId, or "" when the list is empty or every entry
        // equals myId, for example a room holding only me.
        for (String userId : users) {
            if (!TextUtils.equals(userId, myId)) {
                return userId;
            }
        }
        return "";
    }

    /**
     * 대상자 프로필 이미지 URL을 구한다.
     */
    private String getTargetProfileUrl(String userId) {
        // Linear search of the partner list; an id that is not found, including the "" from
        // getTargetId, yields "".
        List<StaffUserInfo> userList = MainApplication.Companion.getInstance().getPartnerList();
        for (StaffUserInfo userInfo : userList) {
            if (TextUtils.equals(userInfo.userId, userId)) {
                return userInfo.imageUrl;
            }
        }
        return "";
    }

    /**
     * 초대된 ID 목록의 사용자 정보 목록을 구한다.
     */
    private List<StaffUserInfo> getUserList(List<String> users) {
        // Keeps the order of the users list and adds at most one entry per id because of the
        // break. Ids missing from the partner list are skipped, so the result can be shorter than
        // the input.
        List<StaffUserInfo> userList = new ArrayList<StaffUserInfo>();
        for (String userId : users) {
            List<StaffUserInfo> idUserList = MainApplication.Companion.getInstance().getPartnerList();
            for (StaffUserInfo userInfo : idUserList) {
                if (TextUtils.equals(userInfo.userId, userId)) {
                    userList.add(userInfo);
                    break;
                }
            }
        }
        return userList;
    }

    /**
     * 방 입장
     */
    private void joinRoom(final ChatRoom room) {
        fragment.runChatActivity(room);
    }

    /**
     * 대화방 프로필 설정 및 나가기
     */
    private void showRoomAlertDialog(final int position, final ChatRoom room) {
        AlertDialog.Builder optionBuilder = new AlertDialog.Builder(context);
        optionBuilder.setTitle(room.roomName);
        // The label order fixes the index each case handles, so reordering the labels means
        // reordering cases 0 to 3 as well.
        optionBuilder.setItems(new String[] {"대화방 이름 변경", "대화방 이미지 변경", "대화방 이미지 제거", "대화방 나가기"}, (dialog, idx) -> {
            switch (idx) {
                case 0: {
                    // The input is prefilled with the local name when one is set, else with the
                    // server name.
                    String orgRoomName = room.localRoomName.length() == 0 ? room.roomName : room.localRoomName;
                    final TextInputDialog inputTextDialog = new TextInputDialog(context, "대화방 이름 변경 " +
                            "(나에게만 보임)", orgRoomName);
                    inputTextDialog.setPositiveButton("확인", view -> {
                        // The new name is kept on the room object and in preferences, then the row
                        // is found again by document id; the position captured for this dialog is
                        // not used.
                        room.localRoomName = inputTextDialog.getInputtedText();
                        AppPreferences.setRoomName(context, myId, room.documentId, room.localRoomName);
                        this.notifyItemChanged(room.documentId);
                        inputTextDialog.dismiss();
                        return;
                    });
                    inputTextDialog.show();
                } break;

                case 1: {
                    fragment.showPhotoDialog(room);
                } break;

                case 2: {
                    // Storing "" makes onBindViewHolder treat the room as having no chosen image,
                    // so it falls back to the profile images.
                    AppPreferences.INSTANCE.setRoomImagePath(context, myId, room.documentId, "");
                    fragment.refreshRoomImage(room.documentId);
                } break;

                case 3: {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setTitle("대화방 나가기");
                    alertBuilder.setMessage("대화방에서 나가시겠습니까?\n다시 대화방에 초대되면 이전 대화 기록을 볼 수 있습니다.\n단, 나간 이후의 기록은 볼 수 없습니다.");
                    alertBuilder.setNegativeButton("취소", null);
                    alertBuilder.setPositiveButton("나가기", (dialog2, which) -> {
                        // The completion callback does nothing; this adapter's lists are not
                        // changed when the room is left.
                        ChatRoomRepository.Companion.getInstance().exitRoom(context, room,
                                () -> Unit.INSTANCE);
                    });
                    alertBuilder.show();
                } break;
            }
        });
        AlertDialog optionDlg = optionBuilder.create();
        optionDlg.show();
    }

    /**
     * Only the backup list grows and no change is notified; duplicates are not checked, and the
     * rows stay the same until searchItem rebuilds the visible list.
     */
    public final void addItemList(final List<ChatRoom> roomList) {
        roomListBackup.addAll(roomList);
    }

    /**
     * Clear the information.
     */
    public final void clearItemList() {
        // Clears both lists without notifying, so the caller must refresh the view or run
        // searchItem.
        roomList.clear();
        roomListBackup.clear();
    }

    public final int getBackupItemCount() {
        return roomListBackup.size();
    }

    @Override
    public int getItemCount() {
        return roomList.size();
    }

    /**
     * 대화방 항목 새로고침
     */
    public final void notifyItemChanged(String docId) {
        // The scan leaves item at the matching index, or at the last index when nothing matches;
        // the check below catches both a miss and an empty list. Example: ids [a, b, c] and docId
        // b give 1, while docId z gives 2, fails the id check and returns.
        int item = -1;
        for (ChatRoom data : roomList) {
            item++;
            if (TextUtils.equals(data.documentId, docId)) {
                break;
            }
        }
        if (item < 0 || !TextUtils.equals(roomList.get(item).documentId, docId)) {
            return;
        }
        try {
            // Any exception thrown while notifying the RecyclerView is printed and swallowed, so a
            // failed refresh leaves the row as it was.
            notifyItemChanged(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final RoomViewHolder holder, int position) {
        ChatRoom room = roomList.get(position);
        // A room with no last chat stays in the list but gets a zero-size layout, so it takes no
        // space; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        if (room.lastChat == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        String localRoomName = AppPreferences.getRoomName(context, myId, room.documentId);
        holder.getTvRoomName().setText(localRoomName.length() > 0 ? localRoomName : room.roomName);
        holder.getTvLastChat().setText(room.lastChat);
        holder.getTvUserCount().setVisibility(room.isGroup ? View.VISIBLE : View.GONE);
        // The count is the size of the users list, which includes the current user's own id when
        // it is present.
        holder.getTvUserCount().setText(Integer.toString(room.users.size()));

        // An empty path means no image has been chosen for this room in preferences; a non-empty
        // one overrides every fallback below.
        String imageUrl = AppPreferences.INSTANCE.getRoomImagePath(context, myId, room.documentId);
        if (!room.isGroup) {
            // 1:1 채팅방은 지정 이미지가 없으면 상대방 프로필 표시
            holder.getRoomImageView().setImageViewNumber(1);
            if (imageUrl.length() > 0) {
                holder.getRoomImageView().setRoomImage(new String[] {imageUrl});
            } else {
                String targetId = getTargetId(room.users);
                String imageName = getTargetProfileUrl(targetId);
                holder.getRoomImageView().setRoomImage(new String[] {imageName});
            }
            holder.getIvGroup().setVisibility(View.GONE);
        } else {
            if (imageUrl.length() > 0) {
                holder.getRoomImageView().setImageViewNumber(1);
                holder.getRoomImageView().setRoomImage(new String[] {imageUrl});
            } else {
                // The array has one slot fewer than the member count, one for each member other
                // than the logged-in user. Example: users [me, a, b], both found in the partner
                // list, give two URLs and a view set to two images.
                String[] imageNames = new String[room.users.size() - 1];
                List<StaffUserInfo> userNames = getUserList(room.users);
                int idx = 0;
                for (StaffUserInfo userInfo : userNames) {
                    if (!TextUtils.equals(userInfo.userId, MainApplication.Companion.getInstance()
                            .getLoginUser().userId)) {
                        imageNames[idx++] = userInfo.imageUrl;
                    }
                }
                holder.getRoomImageView().setImageViewNumber(imageNames.length);
                holder.getRoomImageView().setRoomImage(imageNames);
            }
            holder.getIvGroup().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_room_list,
                parent, false);
        return new RoomViewHolder(v);
    }

    /**
     * Search an text.
     */
    public final void searchItem(final String query) {
        // The visible list is rebuilt from the backup on every call, matching either the server
        // name or the local name. A full data-set refresh follows because rows can appear or
        // vanish anywhere.
        roomList.clear();
        for (ChatRoom dataItem : roomListBackup) {
            SearchUtil searchUtil = SearchUtil.INSTANCE;
            if (searchUtil.matchString(dataItem.roomName, query) || (searchUtil.matchString(
                    dataItem.localRoomName, query))) {
                roomList.add(dataItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Click and long-click listeners sit on the row layout. The timestamp and unread-count views
     * are hidden here and not shown again by this adapter.
     */
    public final class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private RelativeLayout layoutRoom;
        private RoomImageView roomImageView;
        private ImageView ivGroup;
        private TextView tvRoomName;
        private TextView tvLastChat;
        private TextView tvLastTimestamp;
        private TextView tvNotReadCount;
        private TextView tvUserCount;

        public RoomViewHolder(View view) {
            super(view);
            layoutRoom = (RelativeLayout) view.findViewById(R.id.layoutRoom);
            layoutRoom.setOnClickListener(this);
            layoutRoom.setOnLongClickListener(this);
            roomImageView = (RoomImageView) view.findViewById(R.id.roomImageView);
            ivGroup = (ImageView) view.findViewById(R.id.ivGroup);
            tvRoomName = (TextView) view.findViewById(R.id.tvRoomName);
            tvLastChat = (TextView) view.findViewById(R.id.tvLastChat);
            tvLastTimestamp = (TextView) view.findViewById(R.id.tvLastTimestamp);
            tvLastTimestamp.setVisibility(View.GONE);
            tvNotReadCount = (TextView) view.findViewById(R.id.tvNotReadCount);
            tvNotReadCount.setVisibility(View.GONE);
            tvUserCount = (TextView) view.findViewById(R.id.tvUserCount);
        }

        public final ImageView getIvGroup() {
            return ivGroup;
        }

        public final RelativeLayout getLayoutRoom() {
            return layoutRoom;
        }

        public final RoomImageView getRoomImageView() {
            return roomImageView;
        }

        public final TextView getTvLastChat() {
            return tvLastChat;
        }

        public final TextView getTvLastTimestamp() {
            return tvLastTimestamp;
        }

        public final TextView getTvNotReadCount() {
            return tvNotReadCount;
        }

        public final TextView getTvRoomName() {
            return tvRoomName;
        }

        public final TextView getTvUserCount() {
            return tvUserCount;
        }

        @Override
        public void onClick(View v) {
            int item = getAdapterPosition();
            // NO_POSITION is returned while the holder is being removed or a data change is
            // waiting for layout; ignoring the tap avoids indexing the list with -1.
            if (item == RecyclerView.NO_POSITION) {
                return;
            }
            ChatRoom room = roomList.get(item);
            joinRoom(room);
        }

        @Override
        public boolean onLongClick(View view) {
            int item = getAdapterPosition();
            if (item == RecyclerView.NO_POSITION) {
                // Returns true even without a position, so the long press is still consumed and no
                // tap follows.
                return true;
            }
            ChatRoom room = roomList.get(item);
            showRoomAlertDialog(item, room);
            return true;
        }

        /**
         * These setters only swap the stored reference; click listeners are not attached to a new
         * layout.
         */
        public final void setIvGroup(ImageView imageView) {
            ivGroup = imageView;
        }

        public final void setLayoutRoom(RelativeLayout relativeLayout) {
            layoutRoom = relativeLayout;
        }

        public final void setRoomImageView(RoomImageView roomImageView) {
            this.roomImageView = roomImageView;
        }

        public final void setTvLastChat(TextView textView) {
            tvLastChat = textView;
        }

        public final void setTvLastTimestamp(TextView textView) {
            tvLastTimestamp = textView;
        }

        public final void setTvNotReadCount(TextView textView) {
            tvNotReadCount = textView;
        }

        public final void setTvRoomName(TextView textView) {
            tvRoomName = textView;
        }

        public final void setTvUserCount(TextView textView) {
            tvUserCount = textView;
        }
    }

    /**
     * Used to build the dialogs and to read and write the per-room preferences.
     */
    private final Context context;

    private final ChatRoomListFragment fragment;

    /**
     * Key for every per-room preference and the id skipped when picking a 1:1 room's other member.
     */
    private final String myId;

    /**
     * The filtered list that adapter positions, clicks and binding all index into.
     */
    private final List<ChatRoom> roomList;

    /**
     * The full set of rooms that searchItem filters from.
     */
    private final List<ChatRoom> roomListBackup;
}

/*
 * Keeps an in-memory list of chat rooms ordered newest-first by last-message timestamp and binds
 * each room to a row showing its name, last message, time, unread badge, member count and image.
 * Callers change the list through addItem, removeItem and setItem, which return the affected
 * position, or -1 when no room has that documentId. Apart from the removal inside setItem, the
 * RecyclerView notifications are left to the caller. Per-user values live in AppPreferences under
 * myId and the room's documentId: a local room name, a custom image path and chat and unread
 * counts, all read again on every bind. A tap opens the room through the fragment, and a long
 * press opens a menu whose actions write to AppPreferences, call the fragment or go to
 * ChatRoomRepository.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.TextInputDialog;
import kr.co.obtefen.staff.fragment.ChatRoomListFragment;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;
import kr.co.obtefen.staff.view.RoomImageView;

public final class RoomListAdapter2 extends RecyclerView.Adapter<RoomListAdapter2.RoomViewHolder> {
   private final Context context;
   /**
    * The signed-in user's id; it picks the other member of a one-to-one room and is part of every
    * AppPreferences key used here.
    */
   private final String myId;
   /**
    * Starts empty and is filled only through addItem and setItem; getRoomList hands out this same
    * list.
    */
   private final List<ChatRoom> roomList;
   private final ChatRoomListFragment fragment;

   public RoomListAdapter2(Context context, ChatRoomListFragment fragment, String myId) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(myId, "myId");
      this.context = context;
      this.fragment = fragment;
      this.myId = myId;
      this.roomList = new ArrayList();
   }

   /**
    * Returns the first id in users that differs from myId, which in a one-to-one room is the other
    * member. If users is empty or holds only myId, the loop finds nothing and the method falls
    * through to the return below.
    */
   private final String getTargetId(List<String> users) {
      for (String userId : users) {
         if (!Intrinsics.areEqual(userId, this.myId)) {
            return userId;
         }
      }

      return "";
   }

   private final void joinRoom(ChatRoom room) {
      this.fragment.runChatActivity(room);
   }

   // 롱 클릭한 대화방의 메뉴(이름 변경, 이미지 변경/제거, 나가기)를 띄운다.
   private final void showRoomAlertDialog(int position, ChatRoom room) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle((CharSequence)room.roomName);
      // Each item's index in this array is the value of item in onClick below, so reordering the
      // array means reordering the switch cases as well.
      builder.setItems(new CharSequence[]{(CharSequence)"\ub300\ud654\ubc29 \uc774\ub984 \ubcc0\uacbd", (CharSequence)"\ub300\ud654\ubc29 \uc774\ubbf8\uc9c0 \ubcc0\uacbd", (CharSequence)"\ub300\ud654\ubc29 \uc774\ubbf8\uc9c0 \uc81c\uac70", (CharSequence)"\ub300\ud654\ubc29 \ub098\uac00\uae30"}, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialog, int item) {

            Intrinsics.checkNotNullParameter(room, "$room");
            Intrinsics.checkNotNullParameter(RoomListAdapter2.this, "this$0");
            switch (item) {
               case 0:
                  boolean isUndefined;
                  // An empty localRoomName means no local name is set, so the input dialog is
                  // prefilled with the server roomName; otherwise the local name is shown for
                  // editing.
                  if (room.localRoomName.length() == 0) {
                     isUndefined = true;
                  } else {
                     isUndefined = false;
                  }

                  String curRoomName;

                  if (isUndefined) {
                     curRoomName = room.roomName;
                  } else {
                     curRoomName = room.localRoomName;
                  }

                  TextInputDialog inputDialog = new TextInputDialog(RoomListAdapter2.this.context, "\ub300\ud654\ubc29 \uc774\ub984 \ubcc0\uacbd (\ub098\uc5d0\uac8c\ub9cc \ubcf4\uc784)", curRoomName);
                  inputDialog.setPositiveButton("\ud655\uc778", new View.OnClickListener() {
                     public final void onClick(View it) {
                        Intrinsics.checkNotNullParameter(inputDialog, "$inputTextDialog");
                        Intrinsics.checkNotNullParameter(room, "$room");
                        Intrinsics.checkNotNullParameter(RoomListAdapter2.this, "this$0");
                        // The name is saved both on the in-memory room, where the next rename
                        // prefills from it, and in AppPreferences; onBindViewHolder reads only the
                        // preference, so the stored value is what changes the row.
                        room.localRoomName = inputDialog.getInputtedText();
                        AppPreferences.setRoomName(RoomListAdapter2.this.context, RoomListAdapter2.this.myId, room.documentId, room.localRoomName);
                        // The row is looked up by documentId at confirm time, so it is still found
                        // if the list was re-sorted while the dialog was open.
                        RoomListAdapter2.this.notifyItemChanged(room.documentId);
                        inputDialog.dismiss();
                     }
                  });
                  inputDialog.show();
                  break;
               case 1:
                  RoomListAdapter2.this.fragment.showPhotoDialog(room);
                  break;
               case 2:
                  // Writes an empty path, which onBindViewHolder's length checks treat as no
                  // custom image, so the row falls back to member images; the fragment's
                  // refreshRoomImage is then called with the room's documentId.
                  AppPreferences.INSTANCE.setRoomImagePath(RoomListAdapter2.this.context, RoomListAdapter2.this.myId, room.documentId, "");
                  RoomListAdapter2.this.fragment.refreshRoomImage(room.documentId);
                  break;
               case 3:
                  AlertDialog.Builder exitBuilder = new AlertDialog.Builder(RoomListAdapter2.this.context);
                  exitBuilder.setTitle((CharSequence)"\ub300\ud654\ubc29 \ub098\uac00\uae30");
                  exitBuilder.setMessage((CharSequence)"\ub300\ud654\ubc29\uc5d0\uc11c \ub098\uac00\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\ub2e4\uc2dc \ub300\ud654\ubc29\uc5d0 \ucd08\ub300\ub418\uba74 \uc774\uc804 \ub300\ud654 \uae30\ub85d\uc744 \ubcfc \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\ub2e8, \ub098\uac04 \uc774\ud6c4\uc758 \uae30\ub85d\uc740 \ubcfc \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                  // A null listener means the negative button only dismisses the dialog.
                  exitBuilder.setNegativeButton((CharSequence)"\ucde8\uc18c", (DialogInterface.OnClickListener)null);
                  exitBuilder.setPositiveButton((CharSequence)"\ub098\uac00\uae30", new DialogInterface.OnClickListener() {
                     public final void onClick(DialogInterface exitDialog, int which) {
                        Intrinsics.checkNotNullParameter(RoomListAdapter2.this, "this$0");
                        Intrinsics.checkNotNullParameter(room, "$room");
                        // ExitRoomAction.INSTANCE is the completion callback and does nothing, so
                        // this adapter's list is not changed here; it changes only through
                        // removeItem or setItem.
                        ChatRoomRepository.Companion.getInstance().exitRoom(RoomListAdapter2.this.context, room, ExitRoomAction.INSTANCE);
                     }
                  });
                  exitBuilder.show();
                  break;
            }

         }
      }));
      builder.create().show();
   }

   /**
    * Inserts room so the list stays newest-first and returns its index; no insert notification is
    * sent here. The scan stops at the first room older than the new one. With existing seconds
    * [300, 200, 100] and a new room at 250, 300 moves position to 1, then 200 stops the scan, so
    * the room goes in at index 1. A room with an identical timestamp goes after the existing one.
    */
   public final int addItem(ChatRoom room) {
      Intrinsics.checkNotNullParameter(room, "room");
      int position = 0;
      Iterator iterator = this.roomList.iterator();

      go_ahead_loop:while(iterator.hasNext()){
            ChatRoom room2=(ChatRoom)iterator.next();
            // In the same second, a room with fewer nanoseconds is older, so the new room goes
            // above it; equal seconds with equal or more nanoseconds falls to the next branch and
            // is passed over.
            if(room2.lastTimestamp.getSeconds()==room.lastTimestamp.getSeconds() && room2.lastTimestamp.getNanoseconds()<room.lastTimestamp.getNanoseconds()){
               //위로
               break go_ahead_loop;
            }else if(room2.lastTimestamp.getSeconds()>=room.lastTimestamp.getSeconds()){
               //넘어감
               ++position;
            }else{
               //위로
               break go_ahead_loop;
            }
         }

      // position can equal the list size, which appends the room when every existing room is at
      // least as new.
      roomList.add(position,room);
      return position;
   }

   public int getItemCount() {
      return this.roomList.size();
   }

   /**
    * Returns the live list, not a copy, so changes made through it bypass the ordering kept by
    * addItem and need their own notify calls.
    */
   public final List<ChatRoom> getRoomList() {
      return this.roomList;
   }

   /**
    * Refreshes the row whose documentId matches; if none matches, nothing is refreshed. The try
    * block catches any exception that notifyItemChanged throws.
    */
   public final void notifyItemChanged(String roomId) {
      Intrinsics.checkNotNullParameter(roomId, "roomId");
      // position advances once per non-matching room and the break keeps it at the match; with no
      // match it ends equal to the list size.
      int position = 0;

      for (Iterator iterator = this.roomList.iterator(); iterator.hasNext(); ++position) {
         ChatRoom room = (ChatRoom)iterator.next();
         if (Intrinsics.areEqual(room.documentId, roomId)) {
            break;
         }
      }
      if (position == this.roomList.size()) {
         return;
      }

      try {
         // This is RecyclerView's own int overload; the String overload only turns an id into this
         // position.
         this.notifyItemChanged(position);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   public void onBindViewHolder(RoomViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      ChatRoom room = (ChatRoom)this.roomList.get(position);
      CharSequence lastChat = room.lastChat;
      // Rooms with no last message get 0 by 0 params so they take no space; every other row gets
      // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). Both branches set params because
      // holders are recycled between both kinds of room.
      if (lastChat != null && lastChat.length() != 0) {
         holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      } else {
         holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
      }

      String roomName = AppPreferences.getRoomName(this.context, this.myId, room.documentId);
      // A stored local name wins; an empty one falls back to the server roomName, as in the rename
      // dialog's prefill.
      holder.getTvRoomName().setText((CharSequence)(roomName.length() <= 0 ? room.roomName : roomName));
      holder.getTvLastChat().setText((CharSequence)room.lastChat);
      String lastTransDateTime = AppUtils.INSTANCE.getDateTimeFormatTalkDynamic(room.lastTimestamp.toDate());
      holder.getTvLastTimestamp().setText((CharSequence)lastTransDateTime);
      long notReadCount;
      // A negative chat count is shown as an "N" badge instead of a number; only otherwise is the
      // unread count read.
      if (AppPreferences.INSTANCE.getRoomChatCount(this.context, this.myId, room.documentId) < (long)0) {
         holder.getTvNotReadCount().setVisibility(View.VISIBLE);
         holder.getTvNotReadCount().setText((CharSequence)"N");
      } else {
         notReadCount = AppPreferences.INSTANCE.getRoomNotReadCount(this.context, this.myId, room.documentId);
         TextView tvNotReadCount = holder.getTvNotReadCount();
         byte notReadVisibility;
         // 0 is View.VISIBLE and 8 is View.GONE, so the badge shows only for a positive count; 3
         // shows "3", while 0 hides the badge.
         if (notReadCount > (long)0) {
            notReadVisibility = 0;
         } else {
            notReadVisibility = 8;
         }

         tvNotReadCount.setVisibility(notReadVisibility);
         tvNotReadCount = holder.getTvNotReadCount();
         StringBuilder notReadText = new StringBuilder();
         notReadText.append(notReadCount);
         String notReadString = notReadText.toString();
         tvNotReadCount.setText((CharSequence)notReadString);
      }

      TextView tvUserCount = holder.getTvUserCount();
      byte userCountVisibility;
      // Same codes: the member count shows only for group rooms, though its text, users.size(), is
      // set either way.
      if (room.isGroup) {
         userCountVisibility = 0;
      } else {
         userCountVisibility = 8;
      }

      tvUserCount.setVisibility(userCountVisibility);
      tvUserCount = holder.getTvUserCount();
      StringBuilder userCountText = new StringBuilder();
      userCountText.append(room.users.size());
      tvUserCount.setText((CharSequence)userCountText.toString());
      // A custom image path saved for this room overrides the member images for both kinds of
      // room.
      String roomImagePath = AppPreferences.INSTANCE.getRoomImagePath(this.context, this.myId, room.documentId);
      int idx;
      String[] roomImageList;
      StaffUserInfo userInfo;
      if (!room.isGroup) {
         holder.getRoomImageView().setImageViewNumber(1);
         if (roomImagePath.length() > 0) {
            holder.getRoomImageView().setRoomImage(new String[]{roomImagePath});
         } else {
            // One-to-one rooms show the other member's image; checkNotNull throws if getUser has
            // no user for getTargetId's result.
            userInfo = MainApplication.Companion.getInstance().getUser(this.getTargetId(room.users));
            Intrinsics.checkNotNull(userInfo);
            roomImageList = new String[]{userInfo.imageUrl};
            holder.getRoomImageView().setRoomImage(roomImageList);
         }

         holder.getIvGroup().setVisibility(View.GONE);
      } else {
         if (roomImagePath.length() > 0) {
            holder.getRoomImageView().setImageViewNumber(1);
            holder.getRoomImageView().setRoomImage(new String[]{roomImagePath});
         } else {
            // 그룹 대화방은 나를 뺀 참여자들의 이미지로 표시
            notReadCount = (long)room.users.size();
            // notReadCount is reused here to hold the member count. The array has one slot per
            // member except the signed-in user, so users [me, a, b] gives two slots.
            roomImageList = new String[(int)(notReadCount - (long)1)];
            Iterator userIterator = MainApplication.Companion.getInstance().getUserList(room.users).iterator();

            // idx rises for each user from getUserList, and when the signed-in user is met it is
            // stepped back so the next member fills that slot. With [a, me, b]: a fills slot 0, me
            // leaves idx at 1, and b fills slot 1.
            for(idx = 0; userIterator.hasNext(); ++idx) {
               StaffUserInfo userInfo2 = (StaffUserInfo)userIterator.next();
               String userId = userInfo2.userId;
               userInfo = MainApplication.Companion.getInstance().getLoginUser();
               Intrinsics.checkNotNull(userInfo);
               if (!Intrinsics.areEqual(userId, userInfo.userId)) {
                  roomImageList[idx] = userInfo2.imageUrl;
               } else {
                  --idx;
               }
            }

            // The view is told to lay out as many images as the array holds.
            holder.getRoomImageView().setImageViewNumber((int)notReadCount - 1);
            holder.getRoomImageView().setRoomImage(roomImageList);
         }

         holder.getIvGroup().setVisibility(View.VISIBLE);
      }

   }

   public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_room_list, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "v");
      return new RoomViewHolder(view);
   }

   /**
    * Removes the first room with the same documentId and returns its former index, or -1; the
    * caller sends notifyItemRemoved. Returning right after remove keeps the iterator from
    * advancing over the changed list, which would throw ConcurrentModificationException.
    */
   public final int removeItem(ChatRoom room) {
      Intrinsics.checkNotNullParameter(room, "room");
      int position = 0;

      for (Iterator iterator = this.roomList.iterator(); iterator.hasNext(); ++position) {
         if (Intrinsics.areEqual(((ChatRoom)iterator.next()).documentId, room.documentId)) {
            this.roomList.remove(position);
            return position;
         }
      }

      return -1;
   }

   /**
    * Swaps in the new copy of a room and re-sorts it: the old entry is removed and announced with
    * notifyItemRemoved, then addItem places the new one by timestamp and its index is returned
    * without an insert notification. With no match it returns -1 and adds nothing, so new rooms go
    * through addItem.
    */
   public final int setItem(ChatRoom room) {
      Intrinsics.checkNotNullParameter(room, "room");
      int position = 0;

      for (Iterator iterator = this.roomList.iterator(); iterator.hasNext(); ++position) {
         if (Intrinsics.areEqual(((ChatRoom)iterator.next()).documentId, room.documentId)) {
            this.roomList.remove(position);
            this.notifyItemRemoved(position);
            return this.addItem(room);
         }
      }

      return -1;
   }

   /**
    * Holds the row's views, found once per holder; layoutRoom takes both taps and long presses.
    */
   public final class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      private RelativeLayout layoutRoom;
      private RoomImageView roomImageView;
      private ImageView ivGroup;
      private TextView tvLastChat;
      private TextView tvLastTimestamp;
      private TextView tvNotReadCount;
      private TextView tvRoomName;
      private TextView tvUserCount;

      public RoomViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(RoomListAdapter2.this, "this$0");
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         View view = itemView.findViewById(R.id.layoutRoom);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.layoutRoom)");
         this.layoutRoom = (RelativeLayout)view;
         this.layoutRoom.setOnClickListener((View.OnClickListener)this);
         this.layoutRoom.setOnLongClickListener((View.OnLongClickListener)this);
         view = itemView.findViewById(R.id.roomImageView);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.roomImageView)");
         this.roomImageView = (RoomImageView)view;
         view = itemView.findViewById(R.id.ivGroup);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ivGroup)");
         this.ivGroup = (ImageView)view;
         view = itemView.findViewById(R.id.tvRoomName);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvRoomName)");
         this.tvRoomName = (TextView)view;
         view = itemView.findViewById(R.id.tvLastChat);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvLastChat)");
         this.tvLastChat = (TextView)view;
         view = itemView.findViewById(R.id.tvLastTimestamp);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvLastTimestamp)");
         this.tvLastTimestamp = (TextView)view;
         view = itemView.findViewById(R.id.tvNotReadCount);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvNotReadCount)");
         this.tvNotReadCount = (TextView)view;
         view = itemView.findViewById(R.id.tvUserCount);
         Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvUserCount)");
         this.tvUserCount = (TextView)view;
      }

      public final ImageView getIvGroup() {
         return this.ivGroup;
      }

      public final RelativeLayout getLayoutRoom() {
         return this.layoutRoom;
      }

      public final RoomImageView getRoomImageView() {
         return this.roomImageView;
      }

      public final TextView getTvLastChat() {
         return this.tvLastChat;
      }

      public final TextView getTvLastTimestamp() {
         return this.tvLastTimestamp;
      }

      public final TextView getTvNotReadCount() {
         return this.tvNotReadCount;
      }

      public final TextView getTvRoomName() {
         return this.tvRoomName;
      }

      public final TextView getTvUserCount() {
         return this.tvUserCount;
      }

      public void onClick(View v) {
         Intrinsics.checkNotNullParameter(v, "v");
         // The position is read at tap time because rows shift as rooms are added, removed and
         // re-sorted; NO_POSITION means the row is leaving or a layout is pending, and the tap is
         // dropped.
         int position = this.getAdapterPosition();
         if (position == RecyclerView.NO_POSITION) {
            return;
         }
         ChatRoom room = (ChatRoom)RoomListAdapter2.this.getRoomList().get(position);
         RoomListAdapter2.this.joinRoom(room);
      }

      public boolean onLongClick(View view) {
         Intrinsics.checkNotNullParameter(view, "view");
         int position = this.getAdapterPosition();
         if (position == RecyclerView.NO_POSITION) {
            // Returning true even when the press is ignored consumes it, so no normal click that
            // would open the room follows.
            return true;
         }
         ChatRoom room = (ChatRoom)RoomListAdapter2.this.getRoomList().get(position);
         // The position is passed along with the room.
         RoomListAdapter2.this.showRoomAlertDialog(position, room);
         return true;
      }

      public final void setIvGroup(ImageView ivGroup) {
         Intrinsics.checkNotNullParameter(ivGroup, "<set-?>");
         this.ivGroup = ivGroup;
      }

      public final void setLayoutRoom(RelativeLayout layoutRoom) {
         Intrinsics.checkNotNullParameter(layoutRoom, "<set-?>");
         this.layoutRoom = layoutRoom;
      }

      public final void setRoomImageView(RoomImageView roomImageView) {
         Intrinsics.checkNotNullParameter(roomImageView, "<set-?>");
         this.roomImageView = roomImageView;
      }

      public final void setTvLastChat(TextView tvLastChat) {
         Intrinsics.checkNotNullParameter(tvLastChat, "<set-?>");
         this.tvLastChat = tvLastChat;
      }

      public final void setTvLastTimestamp(TextView tvLastTimestamp) {
         Intrinsics.checkNotNullParameter(tvLastTimestamp, "<set-?>");
         this.tvLastTimestamp = tvLastTimestamp;
      }

      public final void setTvNotReadCount(TextView tvNotReadCount) {
         Intrinsics.checkNotNullParameter(tvNotReadCount, "<set-?>");
         this.tvNotReadCount = tvNotReadCount;
      }

      public final void setTvRoomName(TextView tvRoomName) {
         Intrinsics.checkNotNullParameter(tvRoomName, "<set-?>");
         this.tvRoomName = tvRoomName;
      }

      public final void setTvUserCount(TextView tvUserCount) {
         Intrinsics.checkNotNullParameter(tvUserCount, "<set-?>");
         this.tvUserCount = tvUserCount;
      }
   }
}

/*
 * Push callback that saveBoardDb passes to sendBoard for a newly registered post. For a
 * destination user id it receives, it asks the shared ChatRoomRepository to send a push about the
 * activity's current room.
 */
package kr.co.obtefen.staff.activity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.util.ChatRoomRepository;

import kotlin.Unit;

final class NewBoardPushCallback extends Lambda implements Function1 {
   final TalkBoardRegistActivity activity;

   NewBoardPushCallback(TalkBoardRegistActivity activity) {
      super(1);
      this.activity = activity;
   }

   /**
    * Generic Function1 entry point: it casts the argument to String, delegates to the typed
    * invoke, and returns Unit as a Kotlin function must.
    */
   @Override
   public Object invoke(Object destUserId) {
      this.invoke((String)destUserId);
      return Unit.INSTANCE;
   }

   public final void invoke(String destUserId) {
      ChatRoomRepository repository = ChatRoomRepository.Companion.getInstance();
      // The room is read when the callback runs, not when it is built, and a null room throws
      // here.
      ChatRoom room = this.activity.room;
      Intrinsics.checkNotNull(room);
      repository.sendPush(destUserId, room);
   }
}

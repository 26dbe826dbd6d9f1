package kr.co.obtefen.staff.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 대화방 나가기가 끝난 뒤 따로 할 일이 없는 콜백
final class ExitRoomAction extends Lambda implements Function0 {
   /**
    * The callback keeps no state, so one shared instance serves every exit call.
    */
   public static final ExitRoomAction INSTANCE = new ExitRoomAction();

   ExitRoomAction() {
      super(0);
   }

   /**
    * Function0 must return an object, and Unit stands for "no result".
    */
   public Object invoke() {
      this.invokeUnit();
      return Unit.INSTANCE;
   }

   public final void invokeUnit() {
   }
}

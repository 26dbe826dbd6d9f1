/*
 * Kotlin callback that receives the updated reply count as a Long, unboxes it and hands it to
 * setBoardReplyCount on the TalkBoardViewerActivity the ReplyAdapter was created with.
 */
package kr.co.obtefen.staff.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kr.co.obtefen.staff.activity.TalkBoardViewerActivity;

final class ReplyCountCallback extends Lambda<Unit> implements Function1<Long, Unit> {
    final ReplyAdapter replyAdapter;

    ReplyCountCallback(ReplyAdapter replyAdapter) {
        // Arity 1 matches the single Long argument of Function1.
        super(1);
        this.replyAdapter = replyAdapter;
    }

    @Override
    public Unit invoke(Long aLong) {
        invoke(aLong.longValue());
        return Unit.INSTANCE;
    }

    public final void invoke(long replyCount) {
        ((TalkBoardViewerActivity) replyAdapter.context).setBoardReplyCount(replyCount);
    }
}

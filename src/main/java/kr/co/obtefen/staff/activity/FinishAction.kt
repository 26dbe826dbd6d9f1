/*
 * Wraps closing the given TalkChatActivity as a no-argument function value.
 */
package kr.co.obtefen.staff.activity

class FinishAction(private val activity: TalkChatActivity): () -> Unit{
    override fun invoke() {
        activity.finish()
    }
}

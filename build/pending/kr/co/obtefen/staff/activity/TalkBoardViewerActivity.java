// Build placeholder for a screen that is not in the build yet; its issue replaces it.
package kr.co.obtefen.staff.activity;

public class TalkBoardViewerActivity extends android.app.Activity {
}

/*
 * Base for the app's screens that plays slide animations whenever a subclass is created and
 * whenever it finishes, by overriding the pending transition right after each superclass call.
 */
package kr.co.obtefen.staff.activity;

import android.graphics.Interpolator;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.obtefen.staff.R;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_activity_exit_slide_in, R.anim.anim_activity_exit_slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.anim_activity_start_slide_in, R.anim.anim_activity_start_slide_out);
        new Interpolator(1);
    }
}

/*
 * Base for screens whose views xUtils fills in. Injection runs in onCreate right after super, so
 * subclasses can use injected fields once super.onCreate returns. toIntent and goBack pair each
 * screen change with its slide. overridePendingTransition is called after startActivity or finish,
 * the order it needs in order to take effect.
 */
package com.jallatix.crowdfunding.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luoyigo.yiwukan.R;

import org.xutils.x;

/**
 * The crowdfunding screens: views come from xUtils' @ContentView and @ViewInject, and screens open
 * and close with a slide.
 */
public class BaseActivity extends Activity {
    protected Dialog mobileShowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /** Opens the intent's screen, closing this one if finishThis, sliding in from the right if slide. */
    public void toIntent(Intent intent, boolean finishThis, boolean slide) {
        startActivity(intent);
        if (finishThis) {
            finish();
        }
        if (slide) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /** The back button: closes the screen, sliding out to the right. */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}

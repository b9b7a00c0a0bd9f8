package net.bravevel.common.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

/**
 * 标题栏带返回按钮的Activity
 */
public abstract class BackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }
}

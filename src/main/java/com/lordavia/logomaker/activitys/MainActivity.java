package com.lordavia.logomaker.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordavia.logomaker.R;

/**
 * 首页: opens each part of the app.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set by SplashActivity when a resume splash ended without its own jump; cleared on every
     * jump to this screen.
     */
    public static boolean restartFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_make_logo:
                startActivity(new Intent(this, MakerActivity.class));
                break;
            case R.id.btn_edit_picture:
                // No image: the sticker editor starts from its default logo.
                startActivity(new Intent(this, StickerActivity.class));
                break;
            case R.id.btn_my_logos:
                startActivity(new Intent(this, PicListActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}

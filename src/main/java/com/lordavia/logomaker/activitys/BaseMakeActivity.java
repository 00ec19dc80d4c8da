package com.lordavia.logomaker.activitys;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Base of the two editors: the font names of the font wheel, the size picked images are decoded
 * to, the gallery pick, the storage permission and the progress dialog of a save.
 */
public class BaseMakeActivity extends BaseActivity {
    /**
     * Names shown on the font wheel, in the order of the editor's typefaces.
     */
    public List<String> fontNames;
    protected int maxImageWidth;
    protected int maxImageHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        maxImageWidth = metrics.widthPixels;
        maxImageHeight = metrics.heightPixels;
    }

    /**
     * Opens the gallery; the picked image comes back to onActivityResult with this request code.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * True when the app may write to storage. Otherwise the permission is asked for, and the
     * answer comes to onRequestPermissionsResult with this request code.
     */
    public boolean checkAndRequestPermission(int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    public Dialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onBaseReady() {
        super.onBaseReady();
        restartSplash();
    }

    /**
     * Runs when the app comes back from the background onto this editor.
     */
    protected void restartSplash() {
    }
}

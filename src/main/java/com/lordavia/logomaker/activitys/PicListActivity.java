/*
 * Lists the logos saved in the app's gallery folder in a grid, then either previews a tapped one
 * or returns it to the caller. onCreate reads the "in_callback" flag once and wires the adapter to
 * the grid. onResume refills the adapter from MediaStorage, and onItemClick reads the adapter's
 * current list, so a tap's position matches the last load.
 */
package com.lordavia.logomaker.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lordavia.logomaker.R;
import com.lordavia.logomaker.adapter.ImageAdapter;
import com.lordavia.logomaker.util.BitmapLoader;
import com.lordavia.logomaker.util.MediaStorage;
import com.lordavia.logomaker.utils.entity.Image;

import java.util.ArrayList;

/**
 * The saved logos, newest first. A tap opens the preview on that logo; started with "in_callback"
 * the screen instead hands the tapped logo's Uri back as its result.
 */
public class PicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageAdapter imageAdapter;
    private boolean inCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        // Defaults to false, so a plain start opens the preview on a tap.
        inCallback = getIntent().getBooleanExtra("in_callback", false);
        GridView gridView = findViewById(R.id.grid_pic_list);
        // The grid shows the empty-list text instead whenever the adapter has no items.
        gridView.setEmptyView(findViewById(R.id.tv_pic_list_empty));
        imageAdapter = new ImageAdapter(this);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so logos deleted in the preview leave the grid.
        imageAdapter.setImages(MediaStorage.queryAllImages(BitmapLoader.getFolderName(), null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Uri uri = imageAdapter.getItem(position).getUri();
        if (inCallback) {
            // The caller gets the Uri as the result intent's data, and this screen closes without
            // opening the preview.
            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
            return;
        }
        // The whole list goes to the preview, with "flag_position" as the tapped index. For
        // example, tapping the third of five logos sends five Uris and 2.
        ArrayList<Uri> uris = new ArrayList<>();
        for (Image image : imageAdapter.getImages()) {
            uris.add(image.getUri());
        }
        Intent intent = new Intent(this, PicPreviewActivity.class);
        intent.putParcelableArrayListExtra("image_list", uris);
        intent.putExtra("flag_position", position);
        startActivity(intent);
    }

    public void click(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}

/*
 * Shows one image full screen from a path passed in the intent. initViews reads the path, loadData
 * hands it to ImageLoader together with the PhotoView, and initListeners binds the view and makes
 * any tap on the photo close the activity.
 */
package com.lorbevia.mangostar.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.photoview.PhotoView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;

public class PhotoPreviewActivity extends BaseActivity
{

    @BindView(R.id.pv_photo)
    PhotoView mPhotoPv;

    private String photoPath;

    private void onBackClick(View view)
    {
        finish();
    }

    public static Intent createIntent(Context context, String path)
    {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("photo", path);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState)
    {
        // The key "photo" must match the one written in createIntent; a missing extra leaves
        // photoPath null.
        photoPath = getIntent().getStringExtra("photo");
    }

    @Override
    protected void loadData()
    {
        new ImageLoader.Builder(this).build()
                .loadImage(photoPath, mPhotoPv);
    }

    @Override
    protected void initListeners()
    {
        ButterKnife.bind(this);
        // Any tap on the photo finishes the activity, so the image itself serves as the close
        // control.
        mPhotoPv.setOnClickListener(v -> onBackClick(v));
    }
}

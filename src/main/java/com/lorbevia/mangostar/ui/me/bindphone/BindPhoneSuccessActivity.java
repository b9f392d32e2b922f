/*
 * Shows which wording fits the completed step, chosen from the boolean extra read in initViews.
 * The text is set in initListeners, right after ButterKnife.bind fills mSuccessTv. Both of its
 * clickable views only close the screen.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseActivity;

/**
 * Confirms that a phone number was bound (isBind true, after setting the password) or changed
 * (isBind false, from BindPhoneActivity's modify mode). Done and back close the screen.
 */
public class BindPhoneSuccessActivity extends BaseActivity {

    @BindView(R.id.success_tv)
    AppCompatTextView mSuccessTv;

    private boolean isBind;

    public static Intent createIntent(Context context, boolean isBind) {
        Intent intent = new Intent(context, BindPhoneSuccessActivity.class);
        intent.putExtra("is_bind", isBind);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_success;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // If the extra is missing, the value defaults to false, which shows the modify wording.
        isBind = getIntent().getBooleanExtra("is_bind", false);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // This cannot run in initViews, because mSuccessTv is still null until the bind call
        // above.
        mSuccessTv.setText(isBind ? R.string.bind_phone_success_bind : R.string.bind_phone_success_modify);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.back_iv, R.id.done_tv})
    void onClick(View view) {
        // The view is not checked because back and done behave the same.
        finish();
    }
}

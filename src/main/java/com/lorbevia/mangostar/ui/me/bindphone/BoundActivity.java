/*
 * Shows the phone number already bound to the account and lets the user change it. initViews reads
 * the country and phone from the intent. After ButterKnife.bind, initListeners formats them into
 * one line of text. A click on change opens BindPhoneActivity with an empty string and false. Both
 * change and back then finish this screen.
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
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.ui.base.BaseActivity;

/**
 * Shown when the account already has a phone number (the bind check answered F_DUPLICATE): the
 * bound number, and a button that opens BindPhoneActivity in modify mode to change it.
 */
public class BoundActivity extends BaseActivity {

    @BindView(R.id.phone_tv)
    AppCompatTextView mPhoneTv;

    private Country country;
    /**
     * Both are null when the intent lacks them, and initListeners turns null into an empty string.
     */
    private String phone;

    public static Intent newIntent(Context context, Country country, String phone) {
        Intent intent = new Intent(context, BoundActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // A missing country, a missing code or a missing phone each becomes an empty string. This
        // way bound_phone_format always receives two strings.
        String code = country == null || country.getCode() == null ? "" : country.getCode();
        mPhoneTv.setText(getString(R.string.bound_phone_format, code, phone == null ? "" : phone));
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.back_iv, R.id.change_tv})
    void onClick(View view) {
        // Only change opens another screen. finish runs for both views, so this screen leaves the
        // back stack either way.
        if (view.getId() == R.id.change_tv) {
            startActivity(BindPhoneActivity.createIntent(this, "", false));
        }
        finish();
    }
}

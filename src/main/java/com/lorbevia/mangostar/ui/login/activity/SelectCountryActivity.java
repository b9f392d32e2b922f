/*
 * Shows a single-choice list of Country entries from CountryRepo and ends with the picked entry as
 * the activity result. The is_login extra, read in initViews, decides which repo list appears.
 * initListeners binds the views, builds the adapter and routes row taps to onCountryClick, which
 * sets the result and finishes.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.repository.CountryRepo;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.login.adapter.SelectCountryAdapter;

import java.util.List;

/**
 * Country picker. The phone screens open it with isLogin true and get the countries phone login
 * supports; the profile screens get the full list. The picked Country is returned under
 * "country" with RESULT_OK; back returns nothing.
 */
public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.country_rv)
    RecyclerView mCountryRv;

    private boolean isLogin;

    public static Intent createIntent(Context context, boolean isLogin) {
        Intent intent = new Intent(context, SelectCountryActivity.class);
        intent.putExtra("is_login", isLogin);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the full list is used.
            isLogin = intent.getBooleanExtra("is_login", false);
        }
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // The list is read once when the screen starts, and the adapter is held only by the
        // RecyclerView.
        CountryRepo repo = new CountryRepo();
        List<Country> countries = isLogin ? repo.getLoginCountries() : repo.getCountries();
        SelectCountryAdapter adapter = new SelectCountryAdapter(countries);
        adapter.setOnItemClickListener(this::onCountryClick);
        mCountryRv.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(mCountryRv);
    }

    @Override
    protected void loadData() {

    }

    private void onCountryClick(BaseQuickAdapter adapter, View view, int position) {
        Country country = (Country) adapter.getItem(position);
        // getItem gives null for a position outside the data; such a tap is ignored and the screen
        // stays open.
        if (country == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("country", country);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Back ends the screen without setResult, so the caller gets RESULT_CANCELED and no data.
     */
    @OnClick(R.id.back_iv)
    void onBackClick() {
        finish();
    }
}

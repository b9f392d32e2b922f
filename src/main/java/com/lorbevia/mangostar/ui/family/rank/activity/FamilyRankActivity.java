package com.lorbevia.mangostar.ui.family.rank.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.ActivityFamilyRankBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.webview.WebViewFragment;

/**
 * The clan web pages (clan home, clan rankings) in a WebViewFragment under a title bar. The URL
 * arrives ready, with the user parameters already appended; the clan id, when given, names the
 * clan whose ranking is shown.
 */
public class FamilyRankActivity extends BaseActivity {

    private static final String KEY_URL = "family_rank_url";
    private static final String KEY_CLAN_ID = "family_rank_clan_id";

    private ActivityFamilyRankBinding binding;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, FamilyRankActivity.class);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    public static Intent createClanIntent(Context context, String url, int clanId) {
        Intent intent = newIntent(context, url);
        intent.putExtra(KEY_CLAN_ID, clanId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyRankBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        int clanId = getIntent().getIntExtra(KEY_CLAN_ID, 0);
        binding.tvTitle.setText(clanId != 0 ? R.string.family_rank_title : R.string.my_family);
        // A recreated activity keeps the fragment the manager restored.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra(KEY_URL);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, WebViewFragment.Companion.newInstance(url == null ? "" : url))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initListeners() {
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
    }
}

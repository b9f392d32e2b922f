/*
 * Full-screen host for the ranking screen. It reads the start tab and area from its intent, places
 * a single RankFragment into the container, and asks for a light status bar.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.rank.fragment.RankFragment;
import com.lorbevia.mangostar.util.StatusBarUtil;

public class RankActivity extends BaseActivity {

    public static Intent createIntent(Context context, int tabIndex, String area) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("tab_index", tabIndex);
        intent.putExtra("rank_area", area);
        return intent;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // When the activity is recreated, the fragment manager restores the tagged fragment
        // itself, so adding it again here would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag("rankFragment") != null) {
            return;
        }
        // Defaults to tab 0, and rankArea is null when the extra is absent.
        int tabIndex = intent.getIntExtra("tab_index", 0);
        String rankArea = intent.getStringExtra("rank_area");
        // commitAllowingStateLoss commits even after the state has been saved, accepting that this
        // add may not be restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rank_fragment_container, RankFragment.newInstance(tabIndex, rankArea), "rankFragment")
                .commitAllowingStateLoss();

    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }
}

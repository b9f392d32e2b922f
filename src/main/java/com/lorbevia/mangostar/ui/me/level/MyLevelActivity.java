/*
 * Shows the signed-in user's avatar and level progress. loadData draws the avatar from the user
 * cached in UserManager, then shows a loading state and observes the LiveData from
 * UserViewModel.loadLevel. A successful result fills the level labels and progress bar from a
 * Level; a failed one passes its message to showResult and resets the labels to zeros. ButterKnife
 * injects the view fields in initListeners and onDestroy releases them, so the fields are usable
 * only between those two calls.
 */
package com.lorbevia.mangostar.ui.me.level;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.UserViewModel;

public class MyLevelActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.iv_back)
    AppCompatImageView mBackIv;

    @BindView(R.id.tv_level)
    AppCompatTextView mLevelTv;
    @BindView(R.id.tv_current_level)
    AppCompatTextView mCurLevelTv;
    @BindView(R.id.tv_next_level)
    AppCompatTextView mNextLevelTv;
    @BindView(R.id.tv_my_exp)
    AppCompatTextView mMyExpTv;
    @BindView(R.id.tv_next_level_exp)
    AppCompatTextView mNextLevelExpTv;

    @BindView(R.id.pb_progress)
    ProgressBar mProgressPbr;

    private UserViewModel viewModel;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_level;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The ViewModel is scoped to this activity, so it survives configuration changes.
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void loadData() {
        loadAvatar();
        observeLevel();
    }

    private void loadAvatar() {
        String avatar = UserManager.getInstance().getUser().getAvatar();
        ImageLoadHelper.Companion.getInstance().loadAvatar(this, avatar, mAvatarIv);
    }

    private String formatLevel(int level) {
        return String.format(getString(R.string.level_lv_format), level);
    }

    private String formatCurrentExp(int exp) {
        return String.format(getString(R.string.my_level_current_exp), exp);
    }

    private String formatNextExp(int exp) {
        return String.format(getString(R.string.my_level_next_exp), exp);
    }

    private void observeLevel() {
        showLoading();
        // With this activity as the lifecycle owner, LiveData stops delivering once the activity
        // is destroyed; each emitted result goes to onLevelLoaded.
        viewModel.loadLevel().observe(this, this::onLevelLoaded);
    }

    private void onLevelLoaded(ApiResult result) {
        // dismissLoading is called only on success; on failure the message goes to showResult and
        // every label falls back to level and experience 0.
        if (result.isSuccess()) {
            dismissLoading();
            showLevel((Level) result.getData());
        } else {
            showResult(result.getMessage(), false);
            showEmptyLevel();
        }
    }

    private void showLevel(Level level) {
        // A successful result that carries no data leaves the views as they were.
        if (level == null) {
            return;
        }
        String curLevel = formatLevel(level.getCurrentLevel());
        String nextLevel = formatLevel(level.getNextLevel());
        String currentExp = formatCurrentExp(level.getCurrentExp());
        String nextLevelExp = formatNextExp(level.getNextLevelExp());
        // Percentage of the way from the current level's threshold to the next one
        int span = level.getNextLevelExp() - level.getCurrentLevelExp();
        // A zero span gives 100 instead of dividing by zero. Otherwise integer division truncates:
        // thresholds 100 and 300 with 150 exp give 50*100/200 = 25.
        int progress = span == 0 ? 100 : (level.getCurrentExp() - level.getCurrentLevelExp()) * 100 / span;
        mLevelTv.setText(curLevel);
        // The one formatted current-level string fills two labels, mLevelTv and mCurLevelTv.
        mCurLevelTv.setText(curLevel);
        mNextLevelTv.setText(nextLevel);
        mMyExpTv.setText(currentExp);
        mNextLevelExpTv.setText(nextLevelExp);
        mProgressPbr.setProgress(progress);
    }

    private void showEmptyLevel() {
        String curLevel = formatLevel(0);
        String nextLevel = formatLevel(0);
        String currentExp = formatCurrentExp(0);
        String nextLevelExp = formatNextExp(0);
        mLevelTv.setText(curLevel);
        mCurLevelTv.setText(curLevel);
        mNextLevelTv.setText(nextLevel);
        mMyExpTv.setText(currentExp);
        mNextLevelExpTv.setText(nextLevelExp);
        mProgressPbr.setProgress(0);
    }

    @Override
    protected void initListeners() {
        // Binding happens here, so the BindView fields stay null until this runs;
        // applyStatusBarOffset needs mBackIv already bound.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.applyStatusBarOffset(this, mBackIv);
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super clears the view fields and the back listener; a second unbind
        // would throw, because the binding refuses to clear twice.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTransparent(this);
    }
}

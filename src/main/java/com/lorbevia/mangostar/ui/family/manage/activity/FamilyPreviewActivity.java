/*
 * Previews a clan built from the name, medal and profile text passed in the intent, next to the
 * current user's avatar and a nameplate fetched through the view model. initViews only reads the
 * extras and gets the view model. initListeners inflates the binding and sets the content view,
 * and loadData fills the views and starts the nameplate request. Because the binding is created in
 * initListeners, loadData depends on initListeners having run first.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Nameplate;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ActivityFamilyPreviewBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.FamilyViewModel;

public class FamilyPreviewActivity extends BaseActivity {

    private String familyName;
    private String familyMedal;
    private String familyProfile;
    private ActivityFamilyPreviewBinding binding;
    private FamilyViewModel viewModel;

    @Override
    protected int getLayoutId() {
        // Returns 0 because initListeners sets the content view from the view binding.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        familyName = intent.getStringExtra("family_name");
        // Medal and profile must not be null, since initListeners calls equals and isEmpty on
        // them; createIntent passes them through unchanged.
        familyMedal = intent.getStringExtra("family_medal");
        familyProfile = intent.getStringExtra("family_profile");
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
    }

    @Override
    protected void loadData() {
        binding.tvFamilyName.setText(familyName);
        binding.tvFamilyMedal.setText(familyMedal);
        binding.tvFamilyProfile.setText(familyProfile);
        // The app logo is shown as the icon until the fetched nameplate icon replaces it.
        binding.ivNameplateIcon.setImageResource(R.drawable.logo);
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The avatar view is looked up by id rather than through the binding; with no
            // logged-in user it is left empty.
            new ImageLoader.Builder(this).build().loadImage(user.getAvatar(), findViewById(R.id.civ_avatar));
        }
        observeNameplate();
    }

    /** 观察徽章数据 */
    private void observeNameplate() {
        viewModel.fetchNameplate2().observe(this, result -> onNameplateLoaded(result));
    }

    /** 徽章数据加载更新 */
    private void onNameplateLoaded(ApiResult<Nameplate> result) {
        // On success with data, the nameplate frame is loaded at its original size and the icon is
        // replaced. Success with null data changes nothing, and failure hides the frame.
        if (result.isSuccess()) {
            Nameplate nameplate = result.getData();
            if (nameplate != null) {
                new ImageLoader.Builder(this).build().loadOriginal(nameplate.nameplateUrl, binding.ivNameplate);
                new ImageLoader.Builder(this).build().loadImage(nameplate.nameplateIcon, binding.ivNameplateIcon);
            }
        } else {
            // 徽章数据获取失败
            binding.ivNameplate.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initListeners() {
        binding = ActivityFamilyPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The next visibility call overrides this one and depends on the medal alone. Example: an
        // empty medal with a non-empty profile ends up invisible.
        if (!familyMedal.equals("") || !familyProfile.equals("")) {
            binding.ivNameplate.setVisibility(View.VISIBLE);
        }

        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivNameplate.setVisibility(familyMedal.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // The count shown is a random whole number from 1 to 1,000,000, formatted into the string
        // resource.
        binding.tvCreateCount.setText(String.format(getString(R.string.family_create_count), (int) (Math.random() * 1e6 + 1.0)));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    public static Intent createIntent(
            Context context,
            String familyName,
            String familyMedal,
            String familyProfile) {
        Intent intent = new Intent(context, FamilyPreviewActivity.class);
        intent.putExtra("family_name", familyName);
        intent.putExtra("family_medal", familyMedal);
        intent.putExtra("family_profile", familyProfile);
        return intent;
    }
}

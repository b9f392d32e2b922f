/*
 * Lets the user choose a certification type. initViews reads the requested type from the intent,
 * and initListeners applies it through selectType after the binding is set as the content.
 * selectType is the only place that stores the type and updates both choices and the next button.
 * Next opens FillCertCodeActivity with the stored type.
 */
package com.lorbevia.mangostar.ui.me.certified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.databinding.ActivityCertTypeBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;

/**
 * First step of anchor certification: the user picks certification type 1 or 2, then enters the
 * certification code in FillCertCodeActivity. A type passed in (the revenue page passes 2) starts
 * selected; with none, next stays disabled until a type is picked.
 */
public class CertTypeActivity extends BaseActivity {

    private ActivityCertTypeBinding binding;
    private int certType;

    public static Intent newIntent(Context context) {
        // 0 means that no type is chosen yet.
        return newIntent(context, 0);
    }

    public static Intent newIntent(Context context, int certType) {
        Intent intent = new Intent(context, CertTypeActivity.class);
        intent.putExtra("cert_type", certType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent is missing, certType stays at 0.
            certType = intent.getIntExtra("cert_type", 0);
        }
    }

    @Override
    protected void initListeners() {
        binding = ActivityCertTypeBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        binding.backView.setOnClickListener(v -> finish());
        binding.typeOneView.setOnClickListener(v -> selectType(1));
        binding.typeTwoView.setOnClickListener(v -> selectType(2));
        binding.actionButton.setOnClickListener(this::onNextClick);
        // Any value other than 1 or 2 selects neither choice and disables next. For example, 0
        // from newIntent(context) leaves both unselected.
        selectType(certType);
    }

    @Override
    protected void loadData() {

    }

    private void selectType(int type) {
        certType = type;
        binding.typeOneView.setSelected(type == 1);
        binding.typeTwoView.setSelected(type == 2);
        // Next is enabled only when certType is 1 or 2, so onNextClick never sends any other type.
        binding.actionButton.setEnabled(type == 1 || type == 2);
    }

    private void onNextClick(View view) {
        // This screen is not finished, so back from the code entry returns here with the choice
        // kept.
        startActivity(FillCertCodeActivity.createIntent(this, certType));
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtil.setTransparent(this);
    }
}

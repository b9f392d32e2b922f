/*
 * Collects a 5-character certification code, checks it through the view model, and then takes one
 * of two paths. It either stores the code in the shared CertInfoRepo singleton and opens the cover
 * step, or it submits the code with the stored cover and photo for audit. The edit mode and cert
 * type come from intent extras, read in initViews and again in onNewIntent. The action button
 * submits directly in edit mode and verifies otherwise, with the real-name check only for cert
 * type 2. The layout is inflated in initListeners, so binding stays null until that runs.
 */
package com.lorbevia.mangostar.ui.me.certified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.CertCodeCheck;
import com.lorbevia.mangostar.data.repository.CertInfoRepo;
import com.lorbevia.mangostar.databinding.ActivityFillCertCodeBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.AnchorCertViewModel;

public class FillCertCodeActivity extends BaseActivity {

    private ActivityFillCertCodeBinding binding;

    private boolean isEditMode;
    private int certType;

    private AnchorCertViewModel viewModel;

    /**
     * With needCheck true, the result's real-name flag decides the next step; with false, a
     * successful check always stores the code and opens the cover step. A failed check shows the
     * server message through showResult.
     */
    private void verifyCode(boolean needCheck) {
        if (binding != null) {
            Editable editable = binding.codeEdit.getText();
            if (editable != null) {
                String code = editable.toString();
                // Loading is shown before the request and dismissed before each direct jump to the
                // cover step; the submit path shows its own loading again.
                showLoading();
                viewModel.checkCode(code).observe(this, apiResult -> {
                    if (apiResult.isSuccess()) {
                        if (needCheck) {
                            // Already real-name authenticated: continue to the cover step, otherwise submit directly
                            CertCodeCheck certCode = apiResult.getData();
                            if (certCode != null) {
                                if (certCode.getRealAuth()) {
                                    dismissLoading();
                                    // The code is kept in the shared CertInfoRepo, the same store
                                    // that submitCertInfo reads the cover and photo from.
                                    CertInfoRepo.getInstance().setCode(code);
                                    startActivity(CertCoverActivity.createIntent(this, certType));
                                } else {
                                    // submitCertInfo reads the code again from the edit field
                                    // rather than using the local value.
                                    submitCertInfo();
                                }
                            }
                        } else {
                            CertInfoRepo.getInstance().setCode(code);
                            dismissLoading();
                            startActivity(CertCoverActivity.createIntent(this, certType));
                        }
                    } else {
                        showResult(apiResult.getMessage(), false);
                    }
                });
            }
        }
    }

    /**
     * Only cert_type is set here, so cert_edit is absent and the screen opens in fill mode; for
     * example createIntent(ctx, 2) leads to verification with the real-name check.
     */
    public static Intent createIntent(Context context, int certType) {
        Intent intent = new Intent(context, FillCertCodeActivity.class);
        intent.putExtra("cert_type", certType);
        return intent;
    }

    /**
     * Sends the typed code with the cover and photo held in CertInfoRepo and the current cert
     * type. On success it opens the result screen with the WAIT_AUDIT status.
     */
    private void submitCertInfo() {
        if (binding != null) {
            Editable editable = binding.codeEdit.getText();
            if (editable != null) {
                String code = editable.toString();
                String cover = CertInfoRepo.getInstance().getCover();
                String photo = CertInfoRepo.getInstance().getPhoto();
                // An empty code returns before any loading is shown or any request is made.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                showLoading();
                viewModel.submitCert(code, cover, photo, certType).observe(this, apiResult -> {
                    if (apiResult.isSuccess()) {
                        dismissLoading();
                        // All four shared values are reset to empty strings after a successful
                        // submit, so a later certification starts without this code, cover or
                        // photo.
                        CertInfoRepo.getInstance().setCode("");
                        CertInfoRepo.getInstance().setCover("");
                        CertInfoRepo.getInstance().setPhoto("");
                        CertInfoRepo.getInstance().setResult("");
                        startActivity(CertResultActivity.newIntent(this, "WAIT_AUDIT"));
                    } else {
                        showResult(apiResult.getMessage(), false);
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The content view is set from view binding in initListeners instead of from a layout id.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(AnchorCertViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            isEditMode = intent.getBooleanExtra("cert_edit", false);
            // cert_type defaults to 1 when absent, and type 1 is the case that shows the hint
            // view.
            certType = intent.getIntExtra("cert_type", 1);
        }
    }

    @Override
    protected void initListeners() {
        // binding is created here, so every method that touches it depends on this having run
        // first.
        binding = ActivityFillCertCodeBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // Selected state is kept in step with the enabled state, here and in the text watcher
        // below.
        binding.actionButton.setEnabled(false);
        binding.actionButton.setSelected(false);
        binding.hintView.setVisibility(certType == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.codeEdit
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The button is only enabled once a 5-character code is entered
                        int length = editable.length();
                        binding.actionButton.setEnabled(length == 5);
                        binding.actionButton.setSelected(length == 5);
                    }
                });
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode skips verification and submits at once; otherwise only cert type 2
                // asks for the real-name check.
                if (isEditMode) {
                    submitCertInfo();
                } else {
                    verifyCode(certType == 2);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The new extras replace mode and type; the title and button labels follow in
            // onResume, which runs after this.
            isEditMode = intent.getBooleanExtra("cert_edit", false);
            certType = intent.getIntExtra("cert_type", 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEditMode) {
            binding.titleText.setText(getString(R.string.edit_cert_code_title));
            binding.actionButton.setText(getString(R.string.save));
        } else {
            binding.titleText.setText(getString(R.string.fill_cert_code_title));
            binding.actionButton.setText(getString(R.string.next));
        }
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Runs after the base status bar setup so the transparent style is applied last.
        StatusBarUtil.setTransparent(this);
    }
}

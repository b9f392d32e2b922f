/*
 * Shows a certification status, either passed in the intent or fetched through
 * AnchorCertViewModel. showStatus sets the texts and stores the status string. onActionClick reads
 * that stored string to decide between closing the screen and starting certification again. The
 * view binding is set up in initListeners, which runs before loadData and therefore before any
 * showStatus call.
 */
package com.lorbevia.mangostar.ui.me.certified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.databinding.ActivityCertResultBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.AnchorCertViewModel;

/**
 * Shows where an anchor certification stands: WAIT_AUDIT (under review), ADMIN_SUCCESS
 * (certified), ADMIN_FAIL or TRADE_FAIL (refused; the action starts again from the type choice).
 * Without a status in the intent the current result is fetched from the server.
 */
public class CertResultActivity extends BaseActivity {

    private ActivityCertResultBinding binding;
    private AnchorCertViewModel viewModel;
    private String status;

    public static Intent newIntent(Context context) {
        // A null status makes loadData fetch the status from the server.
        return newIntent(context, null);
    }

    public static Intent newIntent(Context context, String status) {
        Intent intent = new Intent(context, CertResultActivity.class);
        intent.putExtra("cert_status", status);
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
            status = intent.getStringExtra("cert_status");
        }
        viewModel = new ViewModelProvider(this).get(AnchorCertViewModel.class);
    }

    @Override
    protected void initListeners() {
        binding = ActivityCertResultBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        binding.backView.setOnClickListener(v -> finish());
        binding.actionButton.setOnClickListener(this::onActionClick);
    }

    @Override
    protected void loadData() {
        // An empty string counts the same as null, so both cause a fetch. Any other value is shown
        // without contacting the server.
        if (TextUtils.isEmpty(status)) {
            showLoading();
            viewModel.getCertResult().observe(this, this::onCertResult);
        } else {
            showStatus(status);
        }
    }

    private void onCertResult(ApiResult<CertResult> result) {
        if (result.isSuccess()) {
            dismissLoading();
            CertResult certResult = result.getData();
            // If the data is null, the empty string goes to showStatus and ends in the default
            // case.
            showStatus(certResult == null ? "" : certResult.getStatus());
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void showStatus(String status) {
        // A switch on a null String throws NullPointerException, so null is turned into an empty
        // string first. onActionClick then compares against the stored value.
        this.status = status == null ? "" : status;
        switch (this.status) {
            // For example, "TRADE_FAIL" falls through to the shared fail case. It shows the fail
            // texts with the retry label, and the action restarts certification.
            case "WAIT_AUDIT":
                binding.statusText.setText(R.string.cert_result_wait_audit);
                binding.descText.setText(R.string.cert_result_wait_audit_desc);
                binding.actionButton.setText(R.string.confirm);
                break;
            case "ADMIN_SUCCESS":
                binding.statusText.setText(R.string.cert_result_success);
                binding.descText.setText(R.string.cert_result_success_desc);
                binding.actionButton.setText(R.string.confirm);
                break;
            case "ADMIN_FAIL":
            case "TRADE_FAIL":
                binding.statusText.setText(R.string.cert_result_fail);
                binding.descText.setText(R.string.cert_result_fail_desc);
                binding.actionButton.setText(R.string.cert_result_retry);
                break;
            default:
                // No certification yet: the action starts one.
                binding.statusText.setText(R.string.cert_result_none);
                binding.descText.setText("");
                binding.actionButton.setText(R.string.cert_result_retry);
                break;
        }
    }

    private void onActionClick(View view) {
        // Only the waiting status and the success status close the screen. Every other value,
        // including null before a fetch has answered, opens CertTypeActivity with no type set and
        // finishes this screen.
        if ("WAIT_AUDIT".equals(status) || "ADMIN_SUCCESS".equals(status)) {
            finish();
        } else {
            startActivity(CertTypeActivity.newIntent(this));
            finish();
        }
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtil.setTransparent(this);
    }
}

/*
 * Queries product details through the shared BillingPurchaseManager, republishes them as LiveData
 * and forwards purchase requests to it. A query only goes out once the manager reports a
 * successful setup; otherwise an error dialog built on the held Context is shown and the call
 * returns. Query failures are only logged, so observers of getSkuDetails receive nothing in that
 * case.
 */
package com.lorbevia.mangostar.vm;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.ProductDetails;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.BillingPurchaseManager;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.List;

/**
 * SkuDetails 查询
 */
public class BillingViewModel extends ViewModel {
    private MutableLiveData<List<ProductDetails>> skuDetails;

    private void showErrorDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.publish_error)
                .setMessage(R.string.add_cash_fail)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Used to build the error dialog, so it must be a context that can show a dialog, such as an
     * Activity.
     */
    private Context context;

    public BillingViewModel(Context context) {
        this.context = context;
        skuDetails = new MutableLiveData<>();
    }

    public void querySkuDetails(List<String> skus) {
        if (!BillingPurchaseManager.getInstance().setupSucceed()) {
            showErrorDialog();
            LogUtil.warn("BillingViewModel", "can't query sku details because billing client doesn't setup");
            return;
        }
        BillingPurchaseManager.getInstance().fetchSkuDetails(skus, new BillingPurchaseManager.SkuDetailsCallback() {
            @Override
            public void onFailed() {
                LogUtil.error("BillingViewModel", "query skuDetails failed");
            }

            @Override
            public void onSucceed(List<ProductDetails> skuDetailList) {
                // postValue lets this callback run on any thread; each result replaces the earlier
                // list.
                skuDetails.postValue(skuDetailList);
            }
        });
    }

    public MutableLiveData<List<ProductDetails>> getSkuDetails() {
        return skuDetails;
    }

    public void purchase(Activity activity, String productId, ProductDetails productDetails) {
        // Unlike querySkuDetails, this makes no setup check before handing off to the manager.
        BillingPurchaseManager.getInstance().launchBillingFlow(activity, productId, productDetails);
    }
}

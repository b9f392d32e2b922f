/*
 * Shows the closed-room screen for the LiveComplete passed in the arguments, with its cover image,
 * a back button and a link to the agreement page. restoreState stores the context and the
 * LiveComplete, and initViews creates the binding and wires both clicks. initListeners reads all
 * three, so it only works after those two have run.
 */
package com.lorbevia.mangostar.ui.live.fragment.livefinish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.databinding.FragmentLiveFinishErrorBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;

public class LiveFinishErrorFragment extends BaseFragment {
    private Context context;
    private FragmentLiveFinishErrorBinding binding;
    private LiveComplete liveComplete;

    private void onBackClick(View view) {
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_FINISH_BACK);
        getActivity().finish();
    }

    private void onAgreementClick(View view) {
        // The agreement address is the H5 base URL plus "/agreement.html", with locale parameters
        // added by PageRouter.
        startActivity(WebViewActivity.newIntent(context, PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/agreement.html")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view tree can be destroyed while the fragment instance lives on, so the binding is
        // dropped here to release the old views.
        binding = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_finish_error;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle bundle = getArguments();
        if(bundle != null){
              // If this key is missing, liveComplete stays null and initListeners fails when it
              // reads the cover.
              liveComplete = bundle.getParcelable("live_banned_data");
        }
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentLiveFinishErrorBinding.bind(view);
        StatusBarUtil.applyStatusBarOffset(getContext(), binding.viewFirst);
        binding.imageFirst.setOnClickListener(view1 -> onBackClick(view1));
        binding.textFirst.setOnClickListener(view1 -> onAgreementClick(view1));
    }

    @Override
    protected void initListeners() {
        // The same placeholder drawable is passed for both of the two drawable arguments; 8 and 15
        // are passed to ImageLoader2 unchanged.
        ImageLoader2.loadImage(context, liveComplete.getCover(), 8, 15, R.drawable.bg_cover_placeholder, R.drawable.bg_cover_placeholder, binding.imageSecond);
    }
}

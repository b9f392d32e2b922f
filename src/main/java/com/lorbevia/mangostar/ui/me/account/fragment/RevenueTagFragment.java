/*
 * Shows a host's revenue summary as two swipeable pages, live duration first and coin income
 * second, with header texts, a clan banner and a certification entry row above them. The two child
 * pages are built once and given callbacks into this fragment. When a page reports loaded data,
 * its callback stores the values in fields and refreshes the clan banner, and the header text is
 * rewritten only for whichever page is current. The pager and a radio group keep each other in
 * step, and a certification status observed from a view model decides which screen the entry row
 * opens.
 */
package com.lorbevia.mangostar.ui.me.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.CertResult;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.FragmentRevenueTagBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.me.certified.CertResultActivity;
import com.lorbevia.mangostar.ui.me.certified.CertTypeActivity;
import com.lorbevia.mangostar.vm.AnchorCertViewModel;

import java.util.ArrayList;
import java.util.List;

public class RevenueTagFragment extends BaseFragment {


    private FragmentRevenueTagBinding binding;
    /**
     * Read from the arguments under "revenue_type", and stays 0 if there are no arguments at all.
     * It is passed to both child pages and compared with 1 and 2 in initViews to hide the
     * certification row.
     */
    private int revenueType;
    /**
     * Holds the duration page at index 0 and the coin page at index 1. The adapter returns these
     * exact instances, so the list must be filled before the pager first asks for a page.
     */
    private List<Fragment> pages;

    /**
     * Last income reported by the coin page, kept so the header can show it when the user moves to
     * page 1 after the value arrived.
     */
    private long incomeValue;
    /**
     * Stays null until the duration page first loads, and updateTimeText writes nothing while it
     * is null.
     */
    private String timeUnit;
    private long timeValue;
    private AnchorCertViewModel certViewModel;
    /**
     * Status from the last successful certification query: null until one arrives, and "" when the
     * query returned no data. The click handler treats both as empty and opens the certification
     * type screen.
     */
    private String certStatus;

    private void observeCertStatus() {
        // Observed with the fragment as lifecycle owner, so results are delivered only while the
        // fragment's lifecycle is active.
        certViewModel.getCertResult().observe(this, result -> {
            handleCertResult(result);
        });
    }

    private void handleCertResult(ApiResult<CertResult> result) {
        // A failed result leaves the previous certStatus in place.
        if (result.isSuccess()) {
            CertResult certResult = result.getData();
            if (certResult==null){
                certStatus="";
            }else {
                certStatus = certResult.getStatus();
            }
        }
    }





    /**
     * Stores the revenue type in the arguments bundle so restoreState can read it back, including
     * when the fragment is recreated.
     */
    public static RevenueTagFragment newInstance(int revenueType) {

        Bundle bundle = new Bundle();
        bundle.putInt("revenue_type", revenueType);
        RevenueTagFragment fragment = new RevenueTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Callback handed to the duration page. It copies the time and unit, shows the clan row only
     * when a clan name is present, and loads the clan icon only when a URL exists. It then
     * refreshes the time header, which changes only while page 0 is shown.
     */
    LiveTimeFragment.OnTimeLoadedListener timeListener = new LiveTimeFragment.OnTimeLoadedListener() {

        @Override
        public void onLoaded(LiveTime liveIncome) {
            // A null result is ignored, so the values already on screen stay.
            if (liveIncome!=null){
                timeValue = liveIncome.getTime();
                timeUnit = liveIncome.getmTimeUnit();
                if (TextUtils.isEmpty(liveIncome.getClanName())) {
                    binding.container.setVisibility(View.GONE);
                } else {
                    binding.container.setVisibility(View.VISIBLE);
                    binding.tvName.setText(liveIncome.getClanName());
                }
                if (!TextUtils.isEmpty(liveIncome.getClanIconUrl())) {
                    ImageLoader.Builder builder = new ImageLoader.Builder(getContext());
                    builder.placeholder(R.drawable.img_guild_front);
                    builder.build().loadImage(liveIncome.getClanIconUrl(), binding.icon);
                }
                updateTimeText();
            }
        }
    };

    /**
     * Switches the header between the two layouts: page 0 shows the two time texts, and any other
     * page shows the coin icon and the income text. It re-applies stored values, so data that
     * arrived while the other page was showing appears on switching. For example, income loaded
     * while page 0 is up waits in incomeValue until this runs with 1.
     */
    private void updateViewsForPage(int current) {
        if (current == 0) {
            //第一个fragment
            binding.tvNews.setVisibility(View.VISIBLE);
            binding.tvRank.setVisibility(View.VISIBLE);
            binding.imgCoin.setVisibility(View.GONE);
            binding.tvContent.setVisibility(View.GONE);
            updateTimeText();
        } else {
            //第二个fragment
            binding.tvNews.setVisibility(View.GONE);
            binding.tvRank.setVisibility(View.GONE);
            binding.imgCoin.setVisibility(View.VISIBLE);
            binding.tvContent.setVisibility(View.VISIBLE);
            updateIncomeText();
        }
    }

    /**
     * Writes the income only while page 1 is current; otherwise the value waits in incomeValue.
     */
    private void updateIncomeText() {
        int id = binding.pager.getCurrentItem();
        if (id == 1) {
            binding.tvContent.setText(String.format(getString(R.string.text_coins),incomeValue+""));
        }
    }

    /**
     * Writes both time texts only while page 0 is current and a unit has been loaded.
     */
    private void updateTimeText() {
        int id = binding.pager.getCurrentItem();
        if (id == 0) {
            if (timeUnit != null) {
                binding.tvNews.setText(String.format(getString(R.string.text_coins),timeValue+""));
                binding.tvRank.setText(String.format(getString(R.string.text_coins),timeUnit));
            }
        }
    }

    /**
     * Callback handed to the coin page. It treats the clan row the same way as timeListener, but
     * stores the income and refreshes the income header. It reads the result without a null check,
     * so it expects a non-null value.
     */
    LiveRevenueFragment.OnRevenueLoadedListener incomeListener = new LiveRevenueFragment.OnRevenueLoadedListener() {
        @Override
        public void onLoaded(LiveIncome liveIncome) {
            incomeValue = liveIncome.getIncome();
            if (TextUtils.isEmpty(liveIncome.getClanName())) {
                binding.container.setVisibility(View.GONE);
            } else {
                binding.container.setVisibility(View.VISIBLE);
                binding.tvName.setText(liveIncome.getClanName());
            }
            if (!TextUtils.isEmpty(liveIncome.getClanIconUrl())) {
                ImageLoader.Builder builder = new ImageLoader.Builder(getContext());
                builder.placeholder(R.drawable.img_guild_front);
                builder.build().loadImage(liveIncome.getClanIconUrl(), binding.icon);
            }
            updateIncomeText();
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding once the view is destroyed keeps the fragment from holding on to
        // dead views.
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_revenue_tag;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 1 when the bundle lacks the key.
            revenueType = bundle.getInt("revenue_type", 1);
        }
        // Scoped to this fragment rather than its activity.
        certViewModel = new ViewModelProvider(this).get(AnchorCertViewModel.class);
        String[] mTitles = new String[]{getString(R.string.me_title_duration), getString(R.string.me_title_in_coins)};
        pages = new ArrayList<>();
        // Each page gets its listener and the revenue type through its constructor, and the
        // adapter later hands out these same objects.
        pages.add(new LiveTimeFragment(timeListener, revenueType));
        pages.add(new LiveRevenueFragment(incomeListener, revenueType));
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentRevenueTagBinding.bind(view);
        // Uses the child fragment manager and this fragment's lifecycle. It returns the prebuilt
        // page for each position and reports the list size, which is two.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pages.get(position);
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        };

        binding.pager.setAdapter(fragmentStateAdapter);

        // Set the scroll listener on ViewPager2

        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Called repeatedly during a swipe with the leftmost visible page. So the header
                // flips to the page 0 layout as soon as any part of page 0 is visible, for example
                // while dragging back from page 1.
                updateViewsForPage(position);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons matched to the settled page. Checking a button here also
                // fires radioGroup2's listener, which asks the pager for the page it is already
                // on.
                super.onPageSelected(position);

                switch (position) {
                    case 0:
                        binding.radioButton.setChecked(true);
                        binding.pkButton.setChecked(false);

                        break;
                    case 1:
                        binding.radioButton.setChecked(false);
                        binding.pkButton.setChecked(true);
                        break;
                }


            }
        });


        // Starts on the coin page without animation. The page callback is registered first so that
        // it sees this change.
        binding.pager.setCurrentItem(1, false);

        // Maps the checked button to a page: radioButton to 0 and pkButton to 1. It reads
        // isChecked rather than checkedId.
        binding.radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (binding.radioButton.isChecked()) {
                    binding.pager.setCurrentItem(0);
                } else if (binding.pkButton.isChecked()) {
                    binding.pager.setCurrentItem(1);
                }
            }
        });

        // A TextView marquee only scrolls while the view is selected, hence setSelected(true).
        binding.tvRevenueTag.setSelected(true);
        binding.tvRevenueTag.setMarquee(true);


        // Read once here; the click handler below uses this captured value.
        int hostType = UserManager.getInstance().getUser().getHostType();


        // Host type picks the label and decides whether the certification row shows. Type 1 hides
        // the row for revenue type 1, and type 2 hides it for revenue type 2. Type 3 always hides
        // it and sets no label, and any other value leaves both untouched.
        switch (hostType) {
            case 0:
                binding.tvRevenueTag.setText(getString(R.string.me_label_anchor));
                break;
            case 1:
                binding.tvRevenueTag.setText(getString(R.string.me_label_family));
                if (revenueType==1){
                    binding.llContent.setVisibility(View.GONE);
                }
                break;
            case 2:
                binding.tvRevenueTag.setText(getString(R.string.me_label_family_member));
                if (revenueType==2){
                    binding.llContent.setVisibility(View.GONE);
                }
                break;
            case 3:
                binding.llContent.setVisibility(View.GONE);
                break;
        }

        binding.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 always opens the certification type screen. Types 1 and 2 open that
                // screen when no status is known or the status is "ADMIN_SUCCESS", and open the
                // result screen otherwise. Any other type does nothing.
                switch (hostType) {
                    case 0:
                        startActivity(CertTypeActivity.newIntent(getContext(), 2));
                        break;
                    case 1:
                    case 2:
                        if (TextUtils.isEmpty(certStatus)) {
                            startActivity(CertTypeActivity.newIntent(getContext(), 2));
                        } else {
                            if (certStatus.equals("ADMIN_SUCCESS")) {
                                startActivity(CertTypeActivity.newIntent(getContext(), 2));
                            } else {
                                startActivity(CertResultActivity.newIntent(getContext()));
                            }

                        }

                        break;
                }


            }
        });
    }

    @Override
    protected void initListeners() {
       // certStatus stays null until the view model emits its first result.
       observeCertStatus();
    }
}

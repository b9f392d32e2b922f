/*
 * Shows tag lists in a 320dp bottom sheet, with one page per tab. onCreate sets the dialog style,
 * reads the prepare data and live type from the arguments, and builds the tab titles and the
 * LiveTagFragment pages. onCreateView inflates the view binding, and onViewCreated attaches a
 * pager adapter and links the tab strip to it. Live type 0 gets a "my list" tab and a "recent"
 * tab, while type 1 gets only "my list".
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.databinding.DialogSelectTagBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.fragment.LiveTagFragment;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTagDialog extends BaseDialog {

    private Context context;
    private DialogSelectTagBinding binding;

    private LivePrepare livePrepare;
    /**
     * A value of 0 gives two tabs and 1 gives one; any other value leaves tabTitles null and
     * fragments empty.
     */
    private int liveType = 0;

    private String[] tabTitles;
    /**
     * Parallel to tabTitles: the page at index i is shown under title i.
     */
    private List<Fragment> fragments;

    private void initArguments() {
        // Stored for inflating the binding in onCreateView.
        this.context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            livePrepare = bundle.getParcelable("live_prepare_data");
            liveType = bundle.getInt("live_type");
        }

        fragments = new ArrayList<>();
        if (liveType == 0) {
            tabTitles = new String[]{
                    getString(R.string.tag_my_list),
                    getString(R.string.launcher_dlg_tab_recent)};
            // Both pages share the same prepare data and differ only in the key that selects their
            // tag list.
            fragments.add(LiveTagFragment.newInstance(livePrepare, "live_tag_normal"));
            fragments.add(LiveTagFragment.newInstance(livePrepare, "live_tag_event"));
        } else if (liveType == 1) {
            tabTitles = new String[]{getString(R.string.tag_my_list)};
            fragments.add(LiveTagFragment.newInstance(livePrepare, "live_tag_normal"));
        }
    }

    private void initViews(){

    }

    public static SelectTagDialog newInstance(LivePrepare livePrepare, int liveType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_prepare_data", livePrepare);
        bundle.putInt("live_type", liveType);
        SelectTagDialog dialog = new SelectTagDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Full width, 320dp tall and pinned to the bottom; sized here, once the dialog and its
            // window exist.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(320));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullscreenBg);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned root itself.
        binding = DialogSelectTagBinding.inflate(LayoutInflater.from(context), null, false);

        initViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages are managed by the child fragment manager and follow this dialog's lifecycle.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Hands back the instance built in initArguments rather than creating a new one.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        binding.pager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.pager, tabTitles);
        // Starts on the first tab.
        binding.tabLayout.setCurrentTab(0, false);
    }
}

/*
 * Shows one privilege page whose title text and image resource id come from the fragment
 * arguments. restoreState reads the arguments into fields, and initViews later binds those fields
 * into the layout, so initViews depends on restoreState having run first.
 */
package com.lorbevia.mangostar.ui.me.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.FragmentPrivilegesBinding;
import com.lorbevia.mangostar.ui.base.LazyFragment;

public class PrivilegesFragment extends LazyFragment {
    private String title;
    private int srcId;
    private FragmentPrivilegesBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privileges;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // The values come from getArguments, not from savedInstanceState. With no arguments, title
        // stays null and srcId stays 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            title = bundle.getString("privileges_item_title");
            srcId = bundle.getInt("privileges_src_id");
        }
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentPrivilegesBinding.bind(view);
        binding.imgBack.setImageResource(srcId);
        binding.tvPrivileges.setText(title);
    }

    @Override
    protected void initListeners() {
    }
}

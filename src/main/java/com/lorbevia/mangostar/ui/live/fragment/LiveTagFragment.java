/*
 * Reads the LivePrepare and tab type from the arguments in restoreState, then initViews builds one
 * of two lists: for "live_tag_event" an EventTagAdaper over the cover labels, otherwise a
 * TagAdapter over LiveTag objects made from the option names. Both tap paths end by setting a
 * LiveTag on the view model's selected-tag LiveData. An empty-state text is shown when the chosen
 * list has no items.
 */
package com.lorbevia.mangostar.ui.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.CoverLabel;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.LiveTag;
import com.lorbevia.mangostar.databinding.FragmentLiveTagBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.adapter.EventTagAdaper;
import com.lorbevia.mangostar.vm.SelectTagViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of SelectTagDialog. "live_tag_normal" lists the prepared option tags by name,
 * "live_tag_event" the event cover labels. A tap hands the tag to the activity-scoped
 * SelectTagViewModel, which LiveSettingFragment observes (it then closes the dialog).
 */
public class LiveTagFragment extends BaseFragment {

    private static final String ARG_LIVE_PREPARE = "live_prepare_data";
    private static final String ARG_TAG_TYPE = "live_tag_type";

    private FragmentLiveTagBinding binding;
    private LivePrepare livePrepare;
    /**
     * Any value other than "live_tag_event", null included, gives the list of name tags.
     */
    private String tagType;
    private SelectTagViewModel tagViewModel;

    public static LiveTagFragment newInstance(LivePrepare livePrepare, String tagType) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIVE_PREPARE, livePrepare);
        args.putString(ARG_TAG_TYPE, tagType);
        LiveTagFragment fragment = new LiveTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_tag;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            livePrepare = args.getParcelable(ARG_LIVE_PREPARE);
            tagType = args.getString(ARG_TAG_TYPE);
        }
        // Activity-scoped, the same instance LiveSettingFragment observes.
        tagViewModel = new ViewModelProvider(requireActivity()).get(SelectTagViewModel.class);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentLiveTagBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        boolean empty;
        if ("live_tag_event".equals(tagType)) {
            // A null LivePrepare or label list leaves the adapter empty and shows the empty text.
            List<CoverLabel> labels = livePrepare == null ? null : livePrepare.getCoverLabels();
            EventTagAdaper adapter = new EventTagAdaper();
            // Labels reach the view model as a LiveTag built from the label's id and url, so the
            // observer gets one type from both tabs.
            adapter.setOnItemClickListener((a, view, position) -> onLabelClick(adapter.getItem(position)));
            adapter.bindToRecyclerView(binding.recyclerView);
            adapter.setNewData(labels);
            empty = labels == null || labels.isEmpty();
        } else {
            List<LiveTag> tags = createNameTags();
            TagAdapter adapter = new TagAdapter();
            adapter.setOnItemClickListener((a, view, position) -> onTagClick(adapter.getItem(position)));
            adapter.bindToRecyclerView(binding.recyclerView);
            adapter.setNewData(tags);
            // createNameTags never returns null, so only emptiness is checked.
            empty = tags.isEmpty();
        }
        // The empty-state text shows only when there is nothing to pick.
        binding.textOne.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * The click listeners are set on the adapters in initViews.
     */
    @Override
    protected void initListeners() {

    }

    /**
     * One tag per option name; the one named like the current tag starts checked.
     */
    private List<LiveTag> createNameTags() {
        List<LiveTag> tags = new ArrayList<>();
        if (livePrepare == null || livePrepare.getOptionTags() == null) {
            return tags;
        }
        LiveTag current = livePrepare.getLiveTag();
        String currentName = current == null ? null : current.getName();
        for (String name : livePrepare.getOptionTags()) {
            LiveTag tag = new LiveTag(name);
            // Empty names are never checked, so an empty current name cannot match; e.g. options
            // "Music" and "Chat" with current "Chat" check only the second.
            tag.setChecked(!TextUtils.isEmpty(name) && name.equals(currentName));
            tags.add(tag);
        }
        return tags;
    }

    private void onTagClick(LiveTag tag) {
        if (tag != null) {
            // Marked checked before it is set on the LiveData, so the observer receives it already
            // flagged.
            tag.setChecked(true);
            // setValue delivers to observers at once and must run on the main thread, where click
            // callbacks run.
            tagViewModel.getSelectedTag().setValue(tag);
        }
    }

    private void onLabelClick(CoverLabel label) {
        if (label != null) {
            tagViewModel.getSelectedTag().setValue(new LiveTag(label.getCoverLabelId(), label.getCoverLabelUrl()));
        }
    }

    /**
     * Name tags of item_live_tag; the checked one is shown selected.
     */
    static class TagAdapter extends BaseQuickAdapter<LiveTag, BaseViewHolder> {

        TagAdapter() {
            super(R.layout.item_live_tag);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LiveTag item) {
            // A null name shows as empty text.
            helper.setText(R.id.tv_tag, item.getName() == null ? "" : item.getName());
            helper.getView(R.id.tv_tag).setSelected(item.checked());
        }
    }
}

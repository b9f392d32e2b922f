/*
 * Builds a bottom sheet that lists games in a four-column grid, with an optional header grid of
 * props, from lists passed in through arguments set by newInstance. onCreate reads the live id,
 * target id and both lists and creates the game adapter. onCreateDialog then binds the view,
 * attaches the adapter and fills it. Tapping a game closes the panel and opens its URL, adding the
 * target id when one is set. Tapping a blind-box prop closes the panel and opens
 * SuperMangoSendDialog for the same live and target.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.GameAdapter;
import com.lorbevia.mangostar.ui.live.adapter.PropsAdapter;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GamePanelDialog extends BaseDialog {

    @BindView(R.id.game_panel_dialog_game_rv)
    RecyclerView mGameRv;

    private Unbinder unbinder;

    private List<Banner> games;
    private List<Props> props;
    /**
     * Set in initArguments, so onCreate must run before any view is inflated with it.
     */
    private Context context;
    private long liveId;
    /**
     * Zero means no target, also when arguments are missing, since a Bundle returns 0 for an
     * absent long.
     */
    private long targetId;
    private GameAdapter gameAdapter;

    private View createPropsHeader() {
        PropsAdapter adapter = new PropsAdapter();
        adapter.setOnItemClickListener((baseAdapter, view2, position) -> {
            onPropClick(adapter, baseAdapter, view2, position);
        });

        // The header holds its own four-column grid, fed straight from the props list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_header_props, null);
        RecyclerView propsRecycler = (RecyclerView) view.findViewById(R.id.live_room_water_rv);
        propsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        adapter.bindToRecyclerView(propsRecycler);
        adapter.setNewData(props);

        return view;
    }

    private void initArguments() {
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            targetId = args.getLong("tid");
            games = args.getParcelableArrayList("game");
            props = args.getParcelableArrayList("props");
        }

        gameAdapter = new GameAdapter();
        gameAdapter.setOnItemClickListener((adapter, view, position) -> onGameClick(adapter, view, position));
    }

    private void setupGameList() {
        mGameRv.setLayoutManager(new GridLayoutManager(context, 4));
        mGameRv.setAdapter(gameAdapter);
    }

    private void onPropClick(PropsAdapter adapter, BaseQuickAdapter adapter2, View view, int position) {
        Props props = adapter.getItem(position);
        // Only props of type BLIND_BOX react; putting the constant first means a null type simply
        // does not match.
        if ("BLIND_BOX".equals(props.getType())) {
            dismissAllowingStateLoss();
            // The panel is dismissed first, allowing state loss, and the send dialog is then shown
            // through this fragment's manager.
            showSuperMangoSendDialog();
        }
    }

    private void onGameClick(BaseQuickAdapter adapter, View view, int position) {
        // The panel closes before navigation in either branch.
        dismissAllowingStateLoss();

        Banner banner = gameAdapter.getItem(position);
        // With targetId 0 only the URL is passed; with targetId 42, openUrlWithId receives both
        // the URL and 42.
        if (targetId == 0) {
            PageRouter.openUrl(this, banner.getMangoUrl());
        } else {
            PageRouter.openUrlWithId(this, banner.getMangoUrl(), targetId);
        }
    }

    private void refreshGames() {
        // The header is added at most once: a later call finds one already present and only
        // replaces the game data. A null or empty props list adds no header.
        if (gameAdapter.getHeaderLayoutCount() == 0 && props != null && !this.props.isEmpty()) {
            View propsHeader = createPropsHeader();
            gameAdapter.addHeaderView(propsHeader);
        }
        gameAdapter.setNewData(games);
    }

    /**
     * These keys must match the ones read in initArguments: live_id, tid, game and props.
     */
    public static GamePanelDialog newInstance(long liveId, long targetId, ArrayList<Banner> games, ArrayList<Props> props) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", targetId);
        args.putParcelableArrayList("game", games);
        args.putParcelableArrayList("props", props);

        GamePanelDialog dialog = new GamePanelDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private void showSuperMangoSendDialog() {
        SuperMangoSendDialog.newInstance(liveId, targetId)
                .show(getFragmentManager(), "superMangoSendDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the context saved in onCreate, so it relies on initArguments having run.
        View view = View.inflate(context, R.layout.dialog_game_panel, null);
        unbinder = ButterKnife.bind(this, view);

        Dialog dialog = new Dialog(context, R.style.MangoTheme_Dialog_BottomSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Fixed 350dp height at full width, anchored to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(350));
        window.setGravity(Gravity.BOTTOM);

        setupGameList();
        refreshGames();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbinder is set only in onCreateDialog.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

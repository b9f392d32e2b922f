/*
 * Fills GamePanelDialog's game grid field from the inflated panel view and clears it again on
 * unbind.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class GamePanelDialog_ViewBinding implements Unbinder {
    private GamePanelDialog target;

    @UiThread
    public GamePanelDialog_ViewBinding(GamePanelDialog target, View source) {
        this.target = target;

        // The lookup fails when the id is missing or the view is not a RecyclerView.
        target.mGameRv = Utils.findRequiredViewAsType(source, R.id.game_panel_dialog_game_rv, "field 'mGameRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GamePanelDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGameRv = null;
    }
}

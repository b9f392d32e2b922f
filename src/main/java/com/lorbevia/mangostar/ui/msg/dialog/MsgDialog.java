/*
 * Hosts MsgFragment as a child inside a bottom sheet that spans the full width and is 450 dp tall,
 * passing it the live id from the arguments. newInstance stores the id, onCreate sets the style
 * and reads it, and onCreateView adds the child once.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.msg.MsgFragment;
import com.lorbevia.mangostar.util.DensityUtils;

public class MsgDialog extends BaseDialog {

    private long liveId;

    public static MsgDialog newInstance(long liveId) {
        final Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        MsgDialog dialog = new MsgDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The window is configured here because getDialog has been created by this point. Setting the
     * layout overrides the theme's size.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的style
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        // Requires the arguments Bundle set by newInstance; getLong returns 0 if the key is
        // absent.
        liveId = getArguments().getLong("live_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_msg, null);
        // Adds the child fragment into R.id.content unless one was already restored. Allowing state
        // loss avoids an exception if state was already saved.
        if (getChildFragmentManager().findFragmentByTag("ChatListFragment") == null) {
            // The tag "ChatListFragment" must match the lookup above so that a restored child is
            // not added a second time.
            getChildFragmentManager().beginTransaction().add(R.id.content, MsgFragment.newInstanceWithArgs(true, liveId), "ChatListFragment")
                    .commitAllowingStateLoss();
        }
        return view;
    }

}

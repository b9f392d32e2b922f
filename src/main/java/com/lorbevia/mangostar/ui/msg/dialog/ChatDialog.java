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
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.msg.fragment.ChatFragment;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * Bottom-anchored dialog holding a ChatFragment with one peer, for chatting without leaving a live
 * room. The fragment is built with fromLiveRoom true, so its close button dismisses this dialog.
 */
public class ChatDialog extends BaseDialog {

    private long liveId;
    private ChatUser chatUser;

    public static ChatDialog newInstance(long liveId, ChatUser chatUser) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putParcelable("chat_user", chatUser);
        ChatDialog dialog = new ChatDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            chatUser = bundle.getParcelable("chat_user");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same size as MsgDialog: full width, 450dp high, at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat, null);
        // A restored dialog gets its ChatFragment back from the child manager.
        if (getChildFragmentManager().findFragmentByTag("chatFragment") == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content, ChatFragment.newInstance(chatUser, true), "chatFragment")
                    .commitAllowingStateLoss();
        }
        return view;
    }
}

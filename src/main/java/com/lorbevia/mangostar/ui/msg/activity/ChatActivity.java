/*
 * Hosts a ChatFragment for the user carried in the launch intent. createIntent stores the ChatUser
 * under "chat_user", and initListeners reads it back and adds the fragment to chat_frame.
 */
package com.lorbevia.mangostar.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.msg.fragment.ChatFragment;

public class ChatActivity extends BaseActivity
{
    public static Intent createIntent(Context context, ChatUser user)
    {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_user", user);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState)
    {
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    protected void initListeners()
    {
        ButterKnife.bind(this);

        // This is null when the intent carries no "chat_user" extra, and that null is passed
        // straight to ChatFragment.
        ChatUser chatUser = getIntent().getParcelableExtra("chat_user");
        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("chatFragment") == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_frame,
                    ChatFragment.newInstance(chatUser, false), "chatFragment").commitAllowingStateLoss();
        }
    }
}

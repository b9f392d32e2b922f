package com.lorbevia.mangostar.ui.me.info.fragment;

import android.os.Bundle;

/**
 * Lists the fans (contacts of type 1) of the user whose id is given at creation.
 */
public class FansFragment extends BaseContactFragment {

    public static FansFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        FansFragment fragment = new FansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected long getUserId() {
        Bundle args = getArguments();
        return args == null ? 0 : args.getLong("user_id");
    }

    @Override
    protected int getContactType() {
        return 1;
    }
}

/*
 * Supplies BaseContactFragment with the user id whose contacts are listed and a contact type of 0,
 * keeping the id in both a field and the fragment arguments so it survives recreation.
 */
package com.lorbevia.mangostar.ui.me.info.fragment;

import android.os.Bundle;

public class FollowFragment extends BaseContactFragment {

    private long userId;

    public static FollowFragment newInstance(long userId) {
        return new FollowFragment(userId);
    }

    /**
     * The platform recreates fragments through this constructor; userId then comes back from the
     * arguments.
     */
    public FollowFragment() {

    }

    public FollowFragment(long userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        setArguments(args);
    }

    @Override
    protected long getUserId() {
        Bundle args = getArguments();
        // Arguments win over the field, because a fragment rebuilt through the no-arg constructor
        // has userId 0.
        return args == null ? userId : args.getLong("user_id");
    }

    @Override
    protected int getContactType() {
        return 0;
    }
}

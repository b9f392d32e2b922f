package com.lorbevia.mangostar.ui.me.info.fragment;

/**
 * Lists contacts of type 0 for the user id given at creation.
 */
public class FollowFragment extends BaseContactFragment {

    private long userId;

    public static FollowFragment newInstance(long userId) {
        return new FollowFragment(userId);
    }

    /**
     * The platform recreates fragments through this constructor, which leaves userId at 0.
     */
    public FollowFragment() {

    }

    public FollowFragment(long userId) {
        this.userId = userId;
    }

    @Override
    protected long getUserId() {
        return userId;
    }

    @Override
    protected int getContactType() {
        return 0;
    }
}

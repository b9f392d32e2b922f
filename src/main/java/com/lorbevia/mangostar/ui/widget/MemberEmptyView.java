/*
 * Inflates the no-member layout into itself and exposes only a click listener for its invite
 * button.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbevia.mangostar.databinding.NoMemberBinding;

public class MemberEmptyView extends ConstraintLayout {

    private NoMemberBinding binding;

    public MemberEmptyView(Context context) {
        this(context, null);
    }

    public MemberEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = NoMemberBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Clicks go straight to the inflated invite button; a new listener replaces the previous one.
     */
    public void setOnInviteListener(OnClickListener listener) {
        binding.inviteButton.setOnClickListener(listener);
    }
}

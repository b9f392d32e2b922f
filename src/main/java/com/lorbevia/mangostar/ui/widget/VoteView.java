/*
 * Horizontal strip of five VoteColumnView bars, created lazily when a vote listener is set.
 * showResult scales each of the five counts against the largest and animates each column to its
 * count and height. Taps on a column's vote button pass that column's index to the listener.
 * Button visibility is read only while the columns are being created, so setVotesVisible must be
 * called before setOnVoteListener.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoteView extends LinearLayoutCompat {

    private List<VoteColumnView> columns;
    private boolean votesVisible;

    private OnVoteListener voteListener;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化列表数据
     */
    private void ensureColumns() {
        if (columns == null) {
            columns = new ArrayList<>();
            // One LayoutParams object is shared by all five columns; a weight of 1 each splits the
            // width equally.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            final int MEMBER_COUNT = 5;
            for (int i = 0; i < MEMBER_COUNT; i++) {
                VoteColumnView column = new VoteColumnView(getContext());
                // Buttons are wired only if a listener exists now; because the columns are built
                // once, a later setOnVoteListener call does not rewire them.
                if (voteListener != null) {
                    View voteView = column.getVoteView();
                    voteView.setVisibility(votesVisible ? VISIBLE : INVISIBLE);
                    // The loop index is copied into a final local so each click lambda reports its
                    // own column.
                    final int index = i;
                    voteView.setOnClickListener(v -> onColumnClicked(index, v));
                }
                addView(column, i, lp);
                columns.add(column);
            }
        }
    }

    /**
     * 计算缩放比例
     * @param lastFrame 投票结果
     * @return 比例值
     */
    private float computeBarScale(BlindboxVote.Result lastFrame) {
        int[] countArray = new int[] {lastFrame.getFirstCount(), lastFrame.getSecondCount(),
                lastFrame.getThirdCount(), lastFrame.getFourthCount(), lastFrame.getFifthCount()};
        // The ascending sort puts the largest count at index 4. If every count is 0, the float
        // division gives Infinity, 0 times Infinity gives NaN, and the cast in showResult turns
        // that into 0, so every bar gets MIN_BAR_HEIGHT.
        Arrays.sort(countArray);
        // 以票数最多的柱子高度做为基准，计算缩放比例
        return VoteColumnView.BAR_SCALE_HEIGHT / countArray[4];
    }


    private void onColumnClicked(int index, View v) {
        voteListener.onVote(index);
    }


    /**
     * 根据投票结果更新各柱子
     */
    public void showResult(BlindboxVote.Result lastFrame) {
        if (columns == null || columns.isEmpty()) {
            return;
        }

        float scale = computeBarScale(lastFrame);
        int[] countArray = new int[] {lastFrame.getFirstCount(), lastFrame.getSecondCount(),
                lastFrame.getThirdCount(), lastFrame.getFourthCount(), lastFrame.getFifthCount()};
        for (int i = 0; i < countArray.length; i++) {
            int targetVotes = countArray[i];
            // Worked example: with a largest count of 10, scale is 5 dp per vote. A count of 4
            // gives 40 + 20 = 60 dp, and the top bar gets 40 + 50 = 90 dp, which equals
            // MAX_BAR_HEIGHT and so is not capped.
            int targetHeight = VoteColumnView.MIN_BAR_HEIGHT + (int) (targetVotes * scale);
            columns.get(i).animateVotes(targetVotes, targetHeight);
        }
    }

    public void setColumnEnabled(int index, boolean enabled) {
        if (columns == null || columns.isEmpty()) {
            return;
        }

        // index must be 0 to 4, or get throws IndexOutOfBoundsException.
        VoteColumnView column = columns.get(index);
        View vote = column.getVoteView();
        vote.setEnabled(enabled);
    }

    /**
     * 设置投票按钮是否可见
     *
     * @param visible 是否可见
     */
    public void setVotesVisible(boolean visible) {
        votesVisible = visible;
    }

    /**
     * This is the only place the columns are created, so until it is called, showResult and
     * setColumnEnabled do nothing.
     */
    public void setOnVoteListener(OnVoteListener listener) {
        voteListener = listener;
        ensureColumns();
    }

    public interface OnVoteListener {
        void onVote(int index);
    }
}

/*
 * Renders one feedback record per row: the user's own feedback with its time, text and image, plus
 * an optional reply block. Each optional part is shown only when its text or image URL is
 * non-empty. Every view's visibility is set explicitly on each bind because rows are recycled and
 * would otherwise keep the state of an earlier record. Taps on either the reply image or the
 * feedback image go to the adapter's item-child click listener.
 */
package com.lorbevia.mangostar.ui.me.setting.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.FeedbackRecord;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.TimeUtils;

public class FeedbackRecordAdapter extends BaseQuickAdapter<FeedbackRecord, BaseViewHolder> {

    public FeedbackRecordAdapter() {
        super(R.layout.item_feedback_record);
    }

    /**
     * Makes the view visible before loading, so a caller that shows an image needs no separate
     * visibility call. The same drawable serves as both the loading image and the error image.
     */
    private void loadImage(String url, AppCompatImageView imageIv) {
        imageIv.setVisibility(View.VISIBLE);
        ImageLoader.Builder builder = new ImageLoader.Builder(mContext);
        builder.placeholder(R.drawable.img_load_bg);
        builder.error(R.drawable.img_load_bg);
        builder.centerCrop();
        builder.cornerRadius(8);
        builder.build().loadImage(url, imageIv);
    }

    /**
     * Also makes the time view visible, which restores it in a recycled row where the no-reply
     * branch had hidden it.
     */
    private void setTimeText(AppCompatTextView textView, long time, String pattern) {
        textView.setVisibility(View.VISIBLE);
        String timeText = TimeUtils.formatDate(time, pattern);
        textView.setText(timeText);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeedbackRecord item) {
        View mReplyRl = helper.getView(R.id.mReplyRl);
        AppCompatTextView mReplyTimeTv = helper.getView(R.id.mReplyTimeTv);
        TextView mReplyTextTv = helper.getView(R.id.mReplyTextTv);
        AppCompatImageView mReplyImageIv = helper.getView(R.id.mReplyImageIv);
        AppCompatTextView mFeedbackTimeTv = helper.getView(R.id.mFeedbackTimeTv);
        TextView mFeedbackTextTv = helper.getView(R.id.mFeedbackTextTv);
        AppCompatImageView mFeedbackImageIv = helper.getView(R.id.mFeedbackImageIv);
        helper.addOnClickListener(R.id.mReplyImageIv, R.id.mFeedbackImageIv);

        String replyText = item.getReplyText();
        String replyImg = item.getReplyImg();
        String feedbackText = item.getFeedbackText();
        String feedbackImg = item.getFeedbackImg();

        // There are four cases, chosen by which reply fields are empty. With neither, the whole
        // reply block is hidden. With text only, the image is hidden. With an image only, the text
        // is hidden. With both, both are shown. For example, replyText "ok" with replyImg null
        // takes the second branch.
        if (TextUtils.isEmpty(replyText) && TextUtils.isEmpty(replyImg)) {
            mReplyRl.setVisibility(View.GONE);
            mReplyTimeTv.setVisibility(View.GONE);
            mReplyTextTv.setVisibility(View.GONE);
            mReplyImageIv.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(replyImg)) {
            mReplyRl.setVisibility(View.VISIBLE);
            mReplyImageIv.setVisibility(View.GONE);
            mReplyTextTv.setVisibility(View.VISIBLE);
            mReplyTextTv.setText(replyText);
            setTimeText(mReplyTimeTv, item.getReplyTime(), "yyyy/MM/dd HH:mm");
        } else if (TextUtils.isEmpty(replyText)) {
            mReplyRl.setVisibility(View.VISIBLE);
            mReplyTextTv.setVisibility(View.GONE);
            loadImage(replyImg, mReplyImageIv);
            setTimeText(mReplyTimeTv, item.getReplyTime(), "yyyy/MM/dd HH:mm");
        } else {
            mReplyRl.setVisibility(View.VISIBLE);
            mReplyTextTv.setVisibility(View.VISIBLE);
            mReplyTextTv.setText(replyText);
            loadImage(replyImg, mReplyImageIv);
            setTimeText(mReplyTimeTv, item.getReplyTime(), "yyyy/MM/dd HH:mm");
        }

        // The feedback time is always shown, while the text and image below are toggled
        // separately. A record with only an image therefore shows the time and the image but no
        // text.
        setTimeText(mFeedbackTimeTv, item.getFeedbackTime(), "yyyy/MM/dd HH:mm");
        if (TextUtils.isEmpty(feedbackText)) {
            mFeedbackTextTv.setVisibility(View.GONE);
        } else {
            mFeedbackTextTv.setVisibility(View.VISIBLE);
            mFeedbackTextTv.setText(feedbackText);
        }
        if (TextUtils.isEmpty(feedbackImg)) {
            mFeedbackImageIv.setVisibility(View.GONE);
        } else {
            loadImage(feedbackImg, mFeedbackImageIv);
        }
    }
}

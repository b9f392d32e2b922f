/*
 * Edits either the user's name or bio in one screen and returns the text to the caller. The "type"
 * and "content" extras pick the mode and the starting text. initListeners sets the length limit, a
 * live character counter and the keyboard. Done sends the type and text back with RESULT_OK, while
 * back finishes without setting a result. Each exit also logs an analytics event for the current
 * mode.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.KeyboardUtil;

public class EditNameBioActivity extends BaseActivity {

    @BindView(R.id.cancel_tv)
    AppCompatTextView titleTv;
    @BindView(R.id.done_tv)
    AppCompatTextView doneTv;
    @BindView(R.id.content_et)
    AppCompatEditText contentEt;
    @BindView(R.id.status_limit_tv)
    AppCompatTextView limitTv;

    private int type;
    private int maxLength;

    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_name_bio;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // type defaults to 0, the name mode, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        // type 0 edits the name, any other value edits the bio
        if (type == 0) {
            titleTv.setText(R.string.name_title);
            // Name mode allows 16 characters on one line; bio mode allows 100 characters over up
            // to 5 lines in a 140dp-tall field.
            maxLength = 16;
            contentEt.setHint(R.string.name_hint);
            contentEt.setSingleLine();
        } else {
            titleTv.setText(R.string.bio);
            maxLength = 100;
            contentEt.setHint(R.string.bio_hint);
            contentEt.setSingleLine(false);
            contentEt.setMaxLines(5);
            // The cast requires the field's parent to be a LinearLayout; any other parent type
            // makes it throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEt.getLayoutParams();
            params.height = DensityUtils.dpToPx(140);
            contentEt.setLayoutParams(params);
        }
        // LengthFilter cuts typed or pasted text at maxLength, so the counter never passes it;
        // pasting 20 characters in name mode keeps 16 and shows 16/16.
        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(maxLength)};
        contentEt.setFilters(filters);
        // This initial 0/max text is replaced as soon as setText below fires the watcher.
        limitTv.setText("0/" + maxLength);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only name mode toggles the done button; a blank or whitespace-only name disables
                // it, while a bio may be saved empty.
                if (type == 0) {
                    doneTv.setEnabled(!contentEt.getText().toString().trim().equals(""));
                }
                // The counter uses the untrimmed length, so "ab " shows 3/16.
                limitTv.setText(contentEt.getText().toString().length() + "/" + maxLength);
            }
        });
        // Setting the text after the watcher is added makes it run for the prefilled content,
        // updating the counter and done state.
        contentEt.setText(content);
        Editable ea = contentEt.getText();
        // Puts the caret at the end of the prefilled text.
        Selection.setSelection(ea, ea.length());
        KeyboardUtil.showKeyboard(this, contentEt);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_back, R.id.done_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (type == 0) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_NAME_RETURN);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_BIO_RETURN);
                }
                finish();
                break;
            case R.id.done_tv:
                if (type == 0) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_NAME_DONE);
                } else {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.PERSONAL_EDIT_BIO_DONE);
                }
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("content", contentEt.getText().toString());
                // RESULT_OK is only set here; leaving through back keeps the default canceled
                // result.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}

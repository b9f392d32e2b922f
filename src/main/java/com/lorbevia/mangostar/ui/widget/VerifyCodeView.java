/*
 * Handles verification-code entry with a single EditText whose cursor is hidden and a row of boxes
 * that each show one character. init reads the styled attributes, builds codeLength boxes and caps
 * the EditText at that length. After each change, textWatcher copies the characters into the
 * boxes, marks every box valid and passes the text and codeLength to the listener. setCodeValid
 * switches enabled on all boxes, which lets their background show a wrong code; setText goes
 * through the same watcher.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.FontProvider;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends ConstraintLayout {
    private int codeLength;
    private int codeColor;
    private int itemWidth;
    private int itemHeight;
    private int itemBackground;
    private int fontStyle;
    /**
     * Compared with the fontStyle attribute: a value equal to boldStyle (1) applies the primary
     * font, and any other value keeps the default.
     */
    public int normalStyle = 0;
    public int boldStyle = 1;
    private List<AppCompatTextView> codeViews;
    private LinearLayoutCompat codeContainer;
    private AppCompatEditText inputEdit;
    public OnCodeInputListener listener;

    public VerifyCodeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 初始化UI
        View view = LayoutInflater.from(context).inflate(R.layout.view_verify_code, this);
        codeContainer = view.findViewById(R.id.code_container);
        inputEdit = view.findViewById(R.id.input_edit);
        // 初始化属性参数
        TypedArray mainTypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
        // The numbers are raw positions in the R.styleable.VerifyCodeView array, so they must
        // match that array's order. Defaults: colour colorTextGreyBlack, length 6, width 40 and
        // height 48, background 0 (none), style normal.
        this.codeColor = mainTypedArray.getColor(4, getResources().getColor(R.color.colorTextGreyBlack));
        this.codeLength = mainTypedArray.getInt(2, 6);
        // The default of getDimension is taken as pixels, not dp, and the int cast drops any
        // fraction.
        this.itemWidth = (int) mainTypedArray.getDimension(6, 40f);
        this.itemHeight = (int) mainTypedArray.getDimension(1, 48f);
        this.itemBackground = mainTypedArray.getResourceId(0, 0);
        this.fontStyle = mainTypedArray.getInt(3, normalStyle);
        mainTypedArray.recycle();
        // 初始化成员变量
        codeViews = new ArrayList<>();
        for (int i = 0; i < codeLength; i++) {
            View codeItem = LayoutInflater.from(context).inflate(R.layout.item_verify_code, null);
            AppCompatTextView codeText = codeItem.findViewById(R.id.code_text);
            codeText.setTextColor(codeColor);
            // The font is fetched for every box but used only when fontStyle equals boldStyle.
            Typeface primaryFont = FontProvider.INSTANCE.getPrimaryFont();
            if (fontStyle == boldStyle) {
                codeText.setTypeface(primaryFont);
            }
            // A background id of 0 means none was set, so the box keeps its layout background.
            if (itemBackground != 0) {
                codeText.setBackgroundResource(itemBackground);
            }
            codeContainer.addView(codeItem);
            codeViews.add(codeText);
            // The size is set after addView, so the text view's layout params already exist when
            // they are changed; this sizes every box to itemWidth by itemHeight.
            codeText.getLayoutParams().width = itemWidth;
            codeText.getLayoutParams().height = itemHeight;
        }
        setupInput();
    }

    private void setupInput() {
        // set filter
        InputFilter[] filters = new InputFilter[1];
        // The LengthFilter caps the text at codeLength characters, which keeps content inside the
        // codeViews indexes in the watcher.
        filters[0] = new InputFilter.LengthFilter(codeLength);
        inputEdit.setFilters(filters);
        // cursor being invisible
        inputEdit.setCursorVisible(false);
        // add text watcher
        inputEdit.addTextChangedListener(textWatcher);
    }


    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (VerifyCodeView.this.inputEdit != null && VerifyCodeView.this.inputEdit.getText() != null) {
                String content = VerifyCodeView.this.inputEdit.getText().toString();
                // Each box i shows character i or nothing. With length 6 and content "12", the
                // boxes read "1","2","","","","".
                for (int i = 0; i < VerifyCodeView.this.codeLength; i++) {
                    AppCompatTextView textView = VerifyCodeView.this.codeViews.get(i);
                    if (i < content.length()) {
                        textView.setText(String.valueOf(content.charAt(i)));
                    } else {
                        textView.setText("");
                    }
                }
                // Because of the length filter this check normally holds, so any edit clears an
                // earlier wrong-code state.
                if (content.length() <= codeLength) {
                    setCodeValid(true);
                }
                if (listener != null) {
                    // The listener gets the full text and the expected length, so it can compare
                    // the two to tell when input is complete.
                    listener.onCodeInput(content, codeLength);
                }
            }
        }
    };

    /**
     * Passes the flag to setEnabled on every box: false shows the boxes as a wrong code.
     */
    public void setCodeValid(boolean valid) {
        // Relies on codeViews holding codeLength entries, as built in init.
        for (int i = 0; i < codeLength; i++) {
            View view = codeViews.get(i);
            view.setEnabled(valid);
        }
    }

    public void setOnCodeInputListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    public void setText(String code) {
        // Passes through the same filter and text watcher as typed input, so the boxes and the
        // listener update too.
        inputEdit.setText(code);
    }

    public interface OnCodeInputListener {
        void onCodeInput(String text, int length);
    }

}

/*
 * Number label that adds a prefix ("x" by default) and can group digits with thousands separators.
 * It counts up between two integers with a ValueAnimator whose updates go through the same
 * setText(String) formatting.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.util.FontProvider;

import java.text.DecimalFormat;

public class NumberTextView extends AppCompatTextView {
    /**
     * Count-up duration in milliseconds.
     */
    private long duration = 500;
    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private boolean addDots = false;
    public String prefix = "x";

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        if(isInEditMode()) return;
        setTypeface(FontProvider.INSTANCE.getPrimaryFont());
        updateListener = animation -> updateText(animation);
    }

    private void updateText(ValueAnimator animation){
        String text = String.valueOf(animation.getAnimatedValue());
        setText(text);
    }

    /**
     * Groups the integer part in threes with the default locale's separator, so "1234567" becomes
     * "1,234,567" in an English locale; the string must parse as a double.
     */
    public String formatNumber(String numString){
        DecimalFormat format = new DecimalFormat();
        format.applyPattern(",###");
        double number = Double.parseDouble(numString);
        return format.format(number);
    }

    /**
     * A decrease or equal value is shown at once, and a step of exactly one cancels any running
     * count and shows the value. Larger increases animate from oldNumber. The animator is created
     * once and reused with new bounds; if it is still running it is rewound to its start instead
     * of restarted.
     */
    public void animateTo(int oldNumber, int newNumber){
        if(oldNumber >= newNumber) {
            setText(String.valueOf(newNumber));
            return;
        }
        if(newNumber - oldNumber == 1){
            if(animator != null && animator.isRunning()){
                animator.cancel();
            }
            setText(String.valueOf(newNumber));
            return;
        }
        if(animator == null){
            animator = ValueAnimator.ofInt(oldNumber, newNumber);
            animator.setDuration(duration);
            animator.addUpdateListener(updateListener);
        }else {
            animator.setIntValues(oldNumber, newNumber);
        }
        if (animator.isRunning()) {
            animator.setCurrentPlayTime(0);
        } else {
            animator.start();
        }
    }

    public void setAddDots(boolean addDots) {
        this.addDots = addDots;
    }

    /**
     * With addDots and the default prefix, "1234" is shown as "x1,234"; a null or empty prefix
     * adds nothing.
     */
    public void setText(String text){
        if(addDots){
            text = formatNumber(text);
        }
        if(prefix != null && !prefix.isEmpty()) {
            text = prefix + text;
        }
        super.setText(text);
    }
}

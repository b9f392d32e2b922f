/*
 * Full-screen dialog that plays a success animation after a VIP purchase. onCreate captures the
 * host activity as the context. onCreateDialog builds the view, wires the close button, starts
 * decoding the SVGA asset in the background, and installs a playback callback. setClickListener
 * must be called before the dialog is created, because the listener is read only at that point.
 * onDestroyView clears the binding, and the asynchronous decode completion checks for that before
 * touching views.
 */
package com.lorbevia.mangostar.ui.me.vip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogVipCompletedBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.FontProvider;
import com.lorbevia.mangostar.util.StatusBarUtil;

import java.util.Locale;

public class VipCompletedDialog extends BaseDialog {
    /**
     * This is set in onCreate and used by onCreateDialog and the parser callback. Both of them
     * therefore run after onCreate.
     */
    private Context context;
    private DialogVipCompletedBinding binding;
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent because the dialog receives it explicitly through
        // setContentView.
        binding = DialogVipCompletedBinding.inflate(LayoutInflater.from(context), null, false);

        Dialog dialog = new Dialog(context, R.style.TemplateDialog);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // MATCH_PARENT in both dimensions plus full-screen mode lets the animation cover the whole
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        StatusBarUtil.setFullScreen(window);


        // The listener is captured here. A later call to setClickListener does not change the
        // button.
        binding.closeButton.setOnClickListener(clickListener);
        showSuccessAnimation();

        // The callback is attached right away, before decoding finishes, so it is already in place
        // when startAnimation runs.
        setAnimationCallback();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a decode completing after the view is gone can detect it and return.
        binding = null;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void showSuccessAnimation() {
        SVGAParser parser = new SVGAParser(context);

        parser.decodeFromAssets("svga/vip_success.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // Skips the work if the view was destroyed while decoding, or if an animation is
                // already playing.
                if (binding == null || binding.svgaImage.isAnimating()) {
                    return;
                }
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                textPaint.setTextSize(DensityUtils.spToPx(20));
                textPaint.setTypeface(FontProvider.INSTANCE.getPrimaryFont());
                // Fills the animation's "level" text slot with the formatted string, using 100 as
                // its argument. Locale.ENGLISH keeps number formatting the same on every device
                // locale.
                dynamicItem.setDynamicText(String.format(Locale.ENGLISH, context.getString(R.string.vip_buy_success_level), 100), textPaint, "level");

                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                binding.svgaImage.setImageDrawable(drawable);
                binding.svgaImage.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void setAnimationCallback() {
        binding.svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                // Pausing on the first repeat makes the animation play once instead of looping.
                binding.svgaImage.pauseAnimation();
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }
        });
    }
}

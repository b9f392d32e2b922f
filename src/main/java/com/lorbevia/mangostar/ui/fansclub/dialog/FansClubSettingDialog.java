/*
 * Bottom-sheet dialog with three caller-supplied button actions and a flag that controls whether
 * the first button shows. The listeners and the flag are plain fields that onCreateDialog reads
 * once, so they must be set between newInstance and show.
 */
package com.lorbevia.mangostar.ui.fansclub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogFansClubSettingBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;

public class FansClubSettingDialog extends BaseDialog {

    private Context context;
    private DialogFansClubSettingBinding binding;

    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;
    private View.OnClickListener thirdClickListener;

    /**
     * Defaults to false, so the first button stays hidden unless setFirstButtonVisible(true) runs
     * before the dialog is created.
     */
    private boolean firstButtonVisible;

    private void initContext(){
        context = getContext();
    }

    /**
     * No arguments Bundle is set; the listeners and the flag live only in fields.
     */
    public static FansClubSettingDialog newInstance(){
        return new FansClubSettingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The content is inflated with the context taken in onCreate and set into a plain Dialog
        // with the bottom sheet style, full width, content height and bottom gravity.
        binding = DialogFansClubSettingBinding.inflate(LayoutInflater.from(context),
                null, false);
        Dialog dialog = new Dialog(context, R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        binding.firstButton.setOnClickListener(firstClickListener);
        binding.secondButton.setOnClickListener(secondClickListener);
        binding.thirdButton.setOnClickListener(thirdClickListener);
        // Only the first button's visibility is changed here; the other two keep their layout
        // visibility.
        binding.firstButton.setVisibility(firstButtonVisible ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    public void setFirstClickListener(View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
    }

    public void setThirdClickListener(View.OnClickListener thirdClickListener) {
        this.thirdClickListener = thirdClickListener;
    }

    public void setSecondClickListener(View.OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
    }

    public void setFirstButtonVisible(boolean firstButtonVisible) {
        this.firstButtonVisible = firstButtonVisible;
    }
}

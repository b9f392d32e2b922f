/*
 * Bottom-sheet dialog with three buttons whose click actions the caller supplies, and a type
 * passed to newInstance picks which of the first and third buttons shows. onCreate reads the type
 * and the context. onCreateDialog then builds the dialog window by hand, attaches whatever
 * listeners are set at that moment and applies the visibility.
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
import com.lorbevia.mangostar.databinding.DialogFansClubManageBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;

public class FansClubManageDialog extends BaseDialog {

    private static final String KEY_FANS_CLUB_TYPE = "fans_club_manage_type";

    private Context context;
    private DialogFansClubManageBinding binding;

    /**
     * Listeners are kept only in fields and attached only in onCreateDialog, so the setters must
     * run before the dialog is shown; a null one leaves its button without a listener.
     */
    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;
    private View.OnClickListener thirdClickListener;

    private int manageType;

    private void readArguments(){
        context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null){
            manageType = arguments.getInt(KEY_FANS_CLUB_TYPE);
        }
    }

    /**
     * Type 1 shows only the first of these two buttons, type 2 only the third, and any other value
     * hides both; the second button always keeps its layout visibility.
     */
    private void updateButtonVisibility(){
        binding.firstButton.setVisibility(manageType == 1 ? View.VISIBLE : View.GONE);
        binding.thirdButton.setVisibility(manageType == 2 ? View.VISIBLE : View.GONE);
    }

    public static FansClubManageDialog newInstance(int manageType){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FANS_CLUB_TYPE, manageType);
        FansClubManageDialog dialog = new FansClubManageDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The content is inflated with the context read in onCreate and set into a plain Dialog
        // with the bottom sheet style, full width, content height and bottom gravity.
        binding = DialogFansClubManageBinding.inflate(LayoutInflater.from(context),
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
        updateButtonVisibility();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The binding reference is dropped before the superclass tears down the view.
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
}

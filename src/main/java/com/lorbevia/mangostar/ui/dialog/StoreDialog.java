/*
 * Bottom dialog that hosts two child pages in R.id.container: StoreFragment and MyOutfitFragment,
 * switched with child fragment transactions. currentPage records which one is in front (0 store, 1
 * outfit), and the back key uses it to either dismiss the dialog or return to the store. The
 * outfit page opens from the store fragment's right action or from a StoreEvent on the EventBus.
 * That event's data is also pushed into the activity-scoped ShopViewModel. Call order matters:
 * onCreate registers on the bus and gets the view model, onViewCreated builds the store fragment,
 * and onActivityCreated installs the key listener, sizes the window and shows the store page.
 */
package com.lorbevia.mangostar.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogStoreBinding;
import com.lorbevia.mangostar.event.StoreEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.me.outfit.MyOutfitFragment;
import com.lorbevia.mangostar.ui.me.store.StoreFragment;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.ShopViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreDialog extends BaseDialog {

    private FragmentActivity activity;

    /**
     * 当前页面
     */
    private int currentPage = 0;

    private StoreFragment storeFragment;

    private MyOutfitFragment outfitFragment;

    /**
     * Obtained through ViewModelProvider(activity), so it is the same instance other components
     * scoped to that activity receive.
     */
    private ShopViewModel shopViewModel;

    private void initViewModel() {
        activity = getActivity();
        if (activity != null) {
            // A null activity leaves shopViewModel null, which onStoreEvent checks.
            shopViewModel = new ViewModelProvider(activity).get(ShopViewModel.class);
        }
    }

    public static StoreDialog newInstance() {
        Bundle args = new Bundle();
        StoreDialog fragment = new StoreDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void createOutfitFragment() {
        // Creates a new MyOutfitFragment on every call and replaces the outfitFragment reference.
        outfitFragment = MyOutfitFragment.newInstance();
        outfitFragment.setCallback(new MyOutfitFragment.OnCloseListener() {

            @Override
            public void onClose() {
                // Closing from inside the outfit page has the same effect as the back key on page
                // 1.
                showStorePage();

                currentPage = 0;
            }
        });
    }

    private void showOutfitPage() {
        createOutfitFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The store fragment is hidden, not removed, so it keeps its state while the outfit
        // fragment is added to the same container.
        transaction.hide(storeFragment);
        transaction.add(R.id.container, outfitFragment, "myOutfit");
        transaction.commitAllowingStateLoss();
    }

    private void showStorePage() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Removes the outfit fragment if it is added, then shows the store fragment if it is
        // already added, or puts it in the container with replace on first display.
        if (outfitFragment != null && outfitFragment.isAdded()) {
            transaction.remove(outfitFragment);
        }
        if (storeFragment.isAdded()) {
            transaction.show(storeFragment);
        } else {
            transaction.replace(R.id.container, storeFragment, "store");
        }
        // The commit is asynchronous, so isAdded checks made right after this call may not see it
        // yet.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Installed here because onCreateDialog has already produced the dialog by this point.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of BACK is consumed: page 0 dismisses, page 1 returns to
                    // the store; returning true blocks the default cancel, and other keys or
                    // actions return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (currentPage == 0) {
                                dismissAllowingStateLoss();
                            } else if (currentPage == 1) {
                                showStorePage();
                                currentPage = 0;
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
            Window window = dialog.getWindow();
            // Full width, 560 dp high, anchored to the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(560));
            window.setGravity(Gravity.BOTTOM);
        }
        // storeFragment was created in onViewCreated, which runs before onActivityCreated, so it
        // is set here.
        showStorePage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to come before the dialog is created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_dialog_style);
        EventBus.getDefault().register(this);
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the returned root becomes the dialog content and must hold
        // R.id.container for the page transactions.
        DialogStoreBinding binding = DialogStoreBinding.inflate(LayoutInflater.from(activity), null, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN_ORDERED delivers on the main thread and queues after the poster, so the transactions
     * below run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onStoreEvent(StoreEvent event) {
        // Events with isShowOutfit false are ignored.
        if (event.isShowOutfit()) {
            //展示背包
            showOutfitPage();
            currentPage = 1;
            if (shopViewModel != null) {
                // The event data goes into the shared view model after the page switch is queued.
                shopViewModel.setData(event.getData());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeFragment = StoreFragment.newInstance(true);
        storeFragment.setListener(new StoreFragment.NavigationListener() {

            @Override
            public void onBackClicked() {
                // Back from the store's own navigation closes the whole dialog.
                dismissAllowingStateLoss();
            }

            @Override
            public void onRightClicked() {
                showOutfitPage();
                currentPage = 1;
            }
        });
    }
}

/*
 * Bottom-sheet style list dialog. The constructor inflates the layout and wires the cancel text to
 * a vertical RecyclerView with its adapter. showItems then gives the strings to the adapter,
 * stretches the window across the bottom of the screen and shows it. Each row renders its string
 * as HTML. When an item listener was given, a tap reports the row's position and string back to
 * it. The cancel text dismisses the dialog unless setCancelClickListener installs another handler.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

import java.util.ArrayList;
import java.util.List;

public class CommListDialog extends Dialog {

    /**
     * May be null; rows then get no click handler at all.
     */
    private OnItemClickListener listener;
    public View contentView;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    RecyclerView recyclerView;
    TextView cancelTv;

    private ItemAdapter adapter;

    public CommListDialog(Context context, OnItemClickListener listener) {
        super(context, R.style.Dialog_List);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Inflated without a parent; showItems attaches it to the window as the content view.
        contentView = inflater.inflate(R.layout.dialog_list, null);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        cancelTv = contentView.findViewById(R.id.cancel_tv);
        // clickListener is still unset at this point, so the cancel text starts out dismissing the
        // dialog.
        if (clickListener == null) {
            cancelTv.setOnClickListener(v -> {
                onCancelClick(v);
            });
        } else {
            cancelTv.setOnClickListener(clickListener);
        }

        setCanceledOnTouchOutside(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }


    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Replaces the dismiss handler. A null listener clears the stored field but leaves whatever
     * handler is already on the cancel text.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (listener != null) {
            cancelTv.setOnClickListener(listener);
        }
    }

    /**
     * Items reach the adapter before the window check, so a dialog with no window keeps the new
     * list but is not shown.
     */
    public void showItems(List<String> strings) {
        adapter.setItems(strings);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Content view and layout attributes are applied on every call, so repeated showItems
        // calls reuse the same dialog.
        window.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.Animation_BottomDialog;
        // Clearing the decor padding lets the full-width content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        show();
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount is valid before showItems runs. setItems stores the
         * caller's list reference itself.
         */
        private List<String> items = new ArrayList<>();

        private void onItemClick(int position, View v) {
            listener.onItemClick(position, items.get(position));
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            // Compact HTML mode, so markup such as <b>x</b> in an item shows as styled text rather
            // than raw tags.
            infoViewHolder.contentTv.setText(HtmlCompat.fromHtml(items.get(position), HtmlCompat.FROM_HTML_MODE_COMPACT));
            if (listener != null) {
                // The position is captured at bind time and read back through items.get on tap, so
                // the list must still hold that index.
                infoViewHolder.contentTv.setOnClickListener(v -> {
                    onItemClick(position, v);
                });
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_list_info, parent, false);
            return new InfoViewHolder(view);

        }
    }


    static class InfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_tv)
        AppCompatTextView contentTv;

        InfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}

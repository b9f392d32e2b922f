/*
 * Builds an emoji keyboard as a fragment hosted inside a FrameLayout. showIn adds EmojiFragment
 * with this view as its container, and the fragment fills a seven-column RecyclerView from
 * emojis() and puts a delete key below it. Taps keep no reference to the view. Each click walks up
 * from the fragment's root view with findIn to the nearest EmojiView, then calls dispatchSelected
 * or dispatchDelete, which forward to the listener set by setOnEmojiListener.
 */
package com.lorbevia.mangostar.ui.widget.emojiview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.data.model.Emoji;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel of the private chat: a grid of the Unicode emoticons (U+1F600 to U+1F64F) and a
 * delete key. showIn puts the panel's fragment into this view through the given fragment manager;
 * taps go to the EmojiListener.
 */
public class EmojiView extends FrameLayout {

    public interface EmojiListener {
        void onEmojiSelected(Emoji emoji);

        void onEmojiDelete();
    }

    /**
     * Inclusive bounds of the code point range; 0x1F64F - 0x1F600 + 1 gives 80 emojis.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;

    /**
     * Read at tap time, so a listener set or replaced after showIn still gets the taps; null drops
     * them.
     */
    private EmojiListener onEmojiListener;

    public EmojiView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEmojiListener(@Nullable EmojiListener listener) {
        this.onEmojiListener = listener;
    }

    /**
     * Adds the panel's fragment to this view once; later calls find it there.
     */
    public void showIn(@NonNull FragmentManager fragmentManager) {
        // replace() needs a container id, so a view built without one gets a generated id here.
        if (getId() == NO_ID) {
            setId(View.generateViewId());
        }
        // A fragment already in this container makes repeated calls do nothing, and once state is
        // saved the method adds nothing rather than committing.
        if (fragmentManager.findFragmentById(getId()) != null || fragmentManager.isStateSaved()) {
            return;
        }
        // commitNow runs the transaction before returning, so the fragment's view exists once
        // showIn ends.
        fragmentManager.beginTransaction()
                .replace(getId(), new EmojiFragment())
                .commitNowAllowingStateLoss();
    }

    /**
     * Makes a fresh list on each call. Every code point here lies above U+FFFF, so
     * Character.toChars returns a surrogate pair and each unicode string is two chars long.
     */
    static List<Emoji> emojis() {
        List<Emoji> list = new ArrayList<>(LAST_EMOJI - FIRST_EMOJI + 1);
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            Emoji emoji = new Emoji();
            emoji.setUnicode(new String(Character.toChars(codePoint)));
            list.add(emoji);
        }
        return list;
    }

    /**
     * Starts at the view's parent rather than the view itself and returns the nearest EmojiView
     * ancestor. A null, detached or unhosted view gives null. For the fragment's root view, the
     * first parent is the container EmojiView.
     */
    @Nullable
    static EmojiView findIn(@Nullable View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof EmojiView) {
                return (EmojiView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Called from the grid cells' click listeners; without a listener the emoji is dropped.
     */
    void dispatchSelected(Emoji emoji) {
        if (onEmojiListener != null) {
            onEmojiListener.onEmojiSelected(emoji);
        }
    }

    /**
     * Counterpart of dispatchSelected for the delete key, with the same rule for a null listener.
     */
    void dispatchDelete() {
        if (onEmojiListener != null) {
            onEmojiListener.onEmojiDelete();
        }
    }

    /**
     * The panel: the emoji grid above, the delete key at the bottom end.
     */
    public static class EmojiFragment extends Fragment {

        /**
         * With 80 emojis, seven columns give 11 full rows and a twelfth row of 3.
         */
        private static final int COLUMNS = 7;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Context context = requireContext();
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);

            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
            // Each created view gets its own list from emojis().
            grid.setAdapter(new EmojiAdapter(emojis()));
            // Height 0 with weight 1 lets the grid take whatever height the delete key leaves, so
            // the key stays on screen and the grid scrolls.
            panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            AppCompatTextView deleteKey = new AppCompatTextView(context);
            deleteKey.setText("\u232B");
            deleteKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            deleteKey.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dpToPx(10);
            deleteKey.setPadding(padding * 2, padding, padding * 2, padding);
            // getView() is read at click time, when it is the panel; findIn climbs from there to
            // the hosting EmojiView.
            deleteKey.setOnClickListener(v -> {
                EmojiView emojiView = findIn(getView());
                if (emojiView != null) {
                    emojiView.dispatchDelete();
                }
            });
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // END puts the key on the trailing side, which flips under right-to-left layouts.
            deleteParams.gravity = Gravity.END;
            panel.addView(deleteKey, deleteParams);
            return panel;
        }

        /**
         * Inner rather than static, so the cell click listeners can call the fragment's getView().
         */
        private final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private final List<Emoji> emojis;

            EmojiAdapter(List<Emoji> emojis) {
                this.emojis = emojis;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                AppCompatTextView cell = new AppCompatTextView(parent.getContext());
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                cell.setGravity(Gravity.CENTER);
                // Width fills the column, a seventh of the grid's width; height is a fixed 48dp
                // per row.
                cell.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48)));
                // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract;
                // onBindViewHolder casts the cell back from itemView.
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Emoji emoji = emojis.get(position);
                AppCompatTextView cell = (AppCompatTextView) holder.itemView;
                cell.setText(emoji.getUnicode());
                // The listener is set again on each bind because cells are recycled across
                // positions; it captures the emoji for this position.
                cell.setOnClickListener(v -> {
                    EmojiView emojiView = findIn(getView());
                    if (emojiView != null) {
                        emojiView.dispatchSelected(emoji);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return emojis.size();
            }
        }
    }
}

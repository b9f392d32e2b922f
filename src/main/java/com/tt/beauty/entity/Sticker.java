/*
 * Describes a sticker effect. id alone drives equals and hashCode; label, icon resource, image
 * path and mode describe how it is shown. Constructors that take a path argument store it as the
 * id, not in the path field.
 */
package com.tt.beauty.entity;

import android.text.TextUtils;

import com.lorbevia.mangostar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Sticker {
    private String id;
    private String path;
    private int type;

    private int mode;

    private int iconRes;
    private String label;

    /**
     * Only the id is set; mode is 0 and the other references are null.
     */
    public Sticker(String id) {
        this.id = id;
    }


    public Sticker(String label, int iconRes, String path) {
        this.label = label;
        this.iconRes = iconRes;
        // The path argument becomes the id and the path field stays null; mode defaults to 1.
        this.id = path;
        this.mode = 1;
    }

    public Sticker(String label, int iconRes, String path, int mode) {
        this.label = label;
        this.iconRes = iconRes;
        this.id = path;
        this.mode = mode;
    }

    /**
     * Builds a new list on each call. The first entry, "none", has an empty id and mode 0.
     */
    public static List<Sticker> defaultStickers() {
        List<Sticker> stickers = new ArrayList<>();
        stickers.add(new Sticker("none", R.drawable.ic_delete_all, "", 0));
        stickers.add(new Sticker("tuzigeshou", R.drawable.icon_effect_tuzigeshou, "stickers/stickers_tuzigeshou"));
        stickers.add(new Sticker("zisemiansha", R.drawable.icon_effect_zisemiansha_7031857198851866632, "stickers/zisemiansha_7031857198851866632"));
        return stickers;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Sticker.class != o.getClass()) return false;
        Sticker sticker = (Sticker) o;
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(id, sticker.getId());
    }

    /**
     * image is stored as path, and the path argument becomes the id; the label is the tip shown
     * when the effect is applied.
     */
    public Sticker(String label, String image, String path, int mode) {
        this.label = label;
        this.path = image;
        this.id = path;
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id; a null id gives Objects.hash's 31.
        return Objects.hash(id);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

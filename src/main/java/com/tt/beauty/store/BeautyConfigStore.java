/*
 * Persists face-beauty and color-adjustment strengths in a private preferences file named
 * face_beauty, one float per effect key. loadItems reads each key with its own default and builds
 * EffectParam entries in a fixed order. saveItem writes one entry back under its name, and reset
 * wipes the file so the next load falls back to the defaults. The list is kept in a field and
 * handed straight to callers.
 */
package com.tt.beauty.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.R;
import com.tt.beauty.entity.EffectParam;

import java.util.ArrayList;
import java.util.List;

public class BeautyConfigStore {

    /**
     * Shared list returned by both loadItems and reset; loadItems adds to it rather than replacing
     * it, so reset empties it before rebuilding.
     */
    private final List<EffectParam> items = new ArrayList<>();
    private final SharedPreferences prefs;

    public BeautyConfigStore(Context context) {
        prefs = context.getSharedPreferences("face_beauty", Context.MODE_PRIVATE);
    }

    /**
     * Keys never saved yield the defaults here, e.g. b_enlarge_eyes gives 0.3 until saveItem
     * stores another value; the color-adjustment keys from b_color_temperature onward default to
     * 0.0.
     */
    public List<EffectParam> loadItems() {
        float cheekThin = prefs.getFloat("b_cheek_thin", 0.2f);
        float enlargeEyes = prefs.getFloat("b_enlarge_eyes", 0.3f);
        float chin = prefs.getFloat("b_chin", 0.2f);
        float thinNose = prefs.getFloat("b_thin_nose", 0.15f);
        float mouthZoom = prefs.getFloat("b_mouth_zoom", 0.3f);
        float whiteTeeth = prefs.getFloat("b_white_teeth", 0.5f);
        float blur = prefs.getFloat("b_blur", 0.3f);
        float white = prefs.getFloat("b_white", 0.3f);
        float sharpen = prefs.getFloat("b_sharpe", 0.3f);
        float clear = prefs.getFloat("b_clear", 0.2f);
        float colorTemperature = prefs.getFloat("b_color_temperature", 0.0f);
        float tint = prefs.getFloat("b_tint", 0.0f);
        float saturation = prefs.getFloat("b_saturation", 0.0f);
        float brightness = prefs.getFloat("b_brightness", 0.0f);
        float contrast = prefs.getFloat("b_contrast", 0.0f);

        // Each entry's name must equal the key read above, since saveItem writes back under
        // getName().
        items.add(new EffectParam("b_cheek_thin", R.string.thin_face, cheekThin));
        items.add(new EffectParam("b_enlarge_eyes", R.string.big_eyes,enlargeEyes));
        items.add(new EffectParam("b_chin", R.string.jaw, chin));
        items.add(new EffectParam("b_thin_nose", R.string.thin_nose, thinNose));
        items.add(new EffectParam("b_mouth_zoom", R.string.mouth, mouthZoom));
        items.add(new EffectParam("b_white_teeth", R.string.beauty_tooth, whiteTeeth));
        items.add(new EffectParam("b_blur", R.string.mopi,blur));
        items.add(new EffectParam("b_white", R.string.whitening, white));
        items.add(new EffectParam("b_sharpe", R.string.ruihua, sharpen));
        items.add(new EffectParam("b_clear", R.string.qingxi, clear));
        items.add(new EffectParam("b_color_temperature", R.string.sewen ,colorTemperature));
        items.add(new EffectParam("b_tint", R.string.sediao, tint));
        items.add(new EffectParam("b_saturation", R.string.baohedu, saturation));
        items.add(new EffectParam("b_brightness", R.string.liangdu, brightness));
        items.add(new EffectParam("b_contrast", R.string.duibidu, contrast));

        return items;
    }

    public List<EffectParam> reset() {
        // apply() updates the in-memory preferences at once, so the loadItems call below already
        // sees every key missing and uses the defaults.
        prefs.edit().clear().apply();
        items.clear();
        return loadItems();
    }

    public void saveItem(EffectParam item) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only values stored under keys that loadItems reads take effect on the next load.
        editor.putFloat(item.getName(), item.getValue());
        editor.apply();
    }
}

/*
 * Wraps a BeautyEngine by building an EffectBeautyEngine at construction and at once replaying
 * stored effect strengths and the selected filter into it. Public calls forward to the engine
 * after null checks, so once release() clears the engine, calls that check for null do nothing.
 * The mirror flag is kept here only; nothing in this class passes it to the engine.
 */
package com.tt.beauty;

import android.content.Context;

import com.tt.beauty.entity.EffectParam;
import com.tt.beauty.entity.Filter;
import com.tt.beauty.entity.FrameData;
import com.tt.beauty.entity.Sticker;
import com.tt.beauty.store.BeautyConfigStore;
import com.tt.beauty.store.FilterStore;

public class BeautyManager {

    private BeautyEngine engine;
    private boolean mirrored;

    public BeautyManager(Context context) {
        this.engine = new EffectBeautyEngine(context);
        initFilters(context);
    }

    private void initFilters(Context context) {
        BeautyConfigStore configStore = new BeautyConfigStore(context);
        // Items are applied in load order; a name that the engine's parameter table does not hold
        // is ignored there.
        for (EffectParam item : configStore.loadItems()) {
            applyFilter(item);
        }

        FilterStore filterStore = new FilterStore(context);
        filterStore.loadFilters();
        setFilter(filterStore.getSelectedFilter());
    }

    public void resume() {
        if (this.engine != null) {
            this.engine.resume();
        }

    }

    public void pause() {
        if (this.engine != null) {
            this.engine.pause();
        }

    }

    public void applyEffect(Sticker item) {
        if (this.engine != null && item != null) {
            // Mode 3 selects a style and every other mode a template; for example, a sticker with
            // mode 1 goes to setTemplate.
            if (item.getMode() == 3) {
                this.engine.setStyle(item.getId());
            } else {
                this.engine.setTemplate(item.getId());
            }
        }

    }

    public void applyFilter(EffectParam item) {
        if (this.engine != null && item != null) {
            String type = item.getName();
            float value = item.getValue();
            this.engine.setIntensity(type, value);
        }

    }

    public void setFilter(Filter item) {
        if (this.engine != null && item != null) {
            this.engine.setFilter(item.getName(), item.getIntensity());
        }

    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    public void setEnabled(boolean enabled) {
        if (this.engine != null) {
            this.engine.setEnabled(enabled);
        }

    }

    public int processFrame(FrameData data) {
        // With no engine the frame is not processed and its width field is returned unchanged.
        if (this.engine == null) {
            return data.width;
        } else {
            int textureId = this.engine.processFrame(data);
            return textureId;
        }
    }

    public void release() {
        try {
            if (this.engine != null) {
                this.engine.release();
                // Clearing the field makes later null-checked calls skip the released engine.
                this.engine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refresh() {
        if (this.engine != null) {
            this.engine.reapplyAll();
        }

    }

    public void setListener(BeautyEngine.EngineListener listener) {
        this.engine.setListener(listener);
    }

    public void toggleMirror() {
        this.mirrored = !this.mirrored;
    }
}

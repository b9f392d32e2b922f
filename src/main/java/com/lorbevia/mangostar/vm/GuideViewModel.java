/*
 * Creating this ViewModel creates a GuideRepo and keeps no reference to it.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.repository.GuideRepo;

/**
 * 引导数据共享 ViewModel
 */

public class GuideViewModel extends ViewModel {

    public GuideViewModel() {
        new GuideRepo();
    }
}

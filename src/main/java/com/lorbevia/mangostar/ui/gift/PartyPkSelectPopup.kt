/*
 * Popup with three options; the option matching selectMode is drawn as selected. Clicking a
 * different option calls the matching PkSelectListener method and then dismisses the popup.
 * Clicking the already-selected option does nothing. Until setListener supplies a listener, every
 * click is ignored and the popup stays open.
 */
package com.lorbevia.mangostar.ui.gift

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.lorbevia.mangostar.databinding.PopwPartyPkSelectBinding

/**
 * selectMode 0 marks no option; 1 to 3 mark the first, second or third option. Other values leave
 * the layout's default states.
 */
class PartyPkSelectPopup(context: Context, private val selectMode: Int) : PopupWindow(context) {
    private val binding = PopwPartyPkSelectBinding.inflate(LayoutInflater.from(context), null, false)

    interface PkSelectListener {
        fun onFirstOption()
        fun onSecondOption()
        fun onThirdOption()
    }

    private var listener: PkSelectListener? = null

    init {
        contentView = binding.root

        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // A transparent background, set together with isOutsideTouchable, lets touches outside the
        // popup dismiss it.
        setBackgroundDrawable(ColorDrawable(0))

        setupSelection()
    }

    /**
     * Calling this again resets the same states and replaces the click listeners.
     */
    fun setupSelection() {
        // 根据 selectMode 设置初始选中状态
        when (selectMode) {
            0 -> {
                binding.firstOption.isSelected = false
                binding.secondOption.isSelected = false
                binding.thirdOption.isSelected = false
            }
            1 -> {
                binding.firstOption.isSelected = true
                binding.secondOption.isSelected = false
                binding.thirdOption.isSelected = false
            }
            2 -> {
                binding.firstOption.isSelected = false
                binding.secondOption.isSelected = true
                binding.thirdOption.isSelected = false
            }
            3 -> {
                binding.firstOption.isSelected = false
                binding.secondOption.isSelected = false
                binding.thirdOption.isSelected = true
            }
        }

        // 点击选项
        binding.firstOption.setOnClickListener {
            // The current option is inert, so re-picking the active mode never reaches the
            // listener.
            if (selectMode != 1) {
                listener?.let {
                    it.onFirstOption()
                    dismiss()
                }
            }
        }

        binding.secondOption.setOnClickListener {
            if (selectMode != 2) {
                listener?.let {
                    it.onSecondOption()
                    dismiss()
                }
            }
        }

        binding.thirdOption.setOnClickListener {
            if (selectMode != 3) {
                listener?.let {
                    it.onThirdOption()
                    dismiss()
                }
            }
        }
    }

    fun setListener(listener: PkSelectListener?) {
        this.listener = listener
    }
}

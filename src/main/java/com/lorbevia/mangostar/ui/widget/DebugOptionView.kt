/*
 * Inflates the debug option layout into itself and ties its toggle to the debug flag in
 * NewFunctionRepo. The flag is read once at construction, and each change is written back.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorbevia.mangostar.data.repository.NewFunctionRepo
import com.lorbevia.mangostar.databinding.DebugOptionViewBinding

class DebugOptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(
        context, attrs, defStyleAttr
    ) {

    lateinit var binding: DebugOptionViewBinding

    fun setupViews() {
    }

    init {
        binding = DebugOptionViewBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
        bindDebugSwitch()
    }

    fun bindDebugSwitch() {
        // A new repository object is created for every read and write, so the toggle shows the
        // stored value only as of inflation.
        binding.toggle.isChecked = NewFunctionRepo().debugEnable()
        binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            NewFunctionRepo().setDebugEnable(isChecked)
        }
    }
}

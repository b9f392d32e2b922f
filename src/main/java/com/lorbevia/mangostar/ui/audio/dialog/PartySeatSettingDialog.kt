/*
 * Shows a bottom dialog with a two-column grid of the four seat layouts from SeatModeEnum, marks
 * the one matching the current seat count, and lets the user pick another. loadArguments, run from
 * onCreate, reads the seat count, remembers it as the starting value and creates the adapter that
 * bindViews later attaches to the grid. Picking an unselected item rebuilds the list around the
 * new count and diffs it into the adapter. Save reports the count to the listener, first asking
 * for confirmation when the count is lower than the starting one.
 */
package com.lorbevia.mangostar.ui.audio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.PartySeatSetting
import com.lorbevia.mangostar.data.model.SeatModeEnum
import com.lorbevia.mangostar.databinding.DialogPartySeatSettingBinding
import com.lorbevia.mangostar.ui.audio.adapter.PartySeatSettingAdapter
import com.lorbevia.mangostar.ui.base.BaseDialog
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.vm.AudioViewModel

/**
 * 语聊房麦位设置弹窗
 *
 * 功能说明:
 * 1. 展示可选的麦位数量(2/9/12/15)
 * 2. 当前麦位数量高亮显示
 * 3. 支持用户选择新的麦位数量
 */
class PartySeatSettingDialog : BaseDialog() {

    lateinit var adapter: PartySeatSettingAdapter
    lateinit var binding: DialogPartySeatSettingBinding
    private var listener: OnSeatSelectListener? = null

    /**
     * The currently picked seat count, compared with the seatMode values in buildSeatSettings; 8
     * when no argument is passed.
     */
    private var selectedSeatNum: Int = 8
    /**
     * The count the dialog opened with; saving a smaller count goes through showChangeTipDialog.
     */
    private var initialSeatNum: Int = 8

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_common_style_alpha)
        // Creates the adapter here so that bindViews, called from onCreateView, can attach it; the
        // lateinit adapter would throw otherwise.
        loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPartySeatSettingBinding.inflate(inflater, null, false)
        bindViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(488))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    fun loadArguments() {
        arguments?.let {
            val liveId = it.getLong(ARG_LIVE_ID, 0)
            selectedSeatNum = it.getInt(ARG_SEAT_NUM, 8)
        }
        // Set after the argument is read, so it holds the count the dialog opened with.
        initialSeatNum = selectedSeatNum
        var newInstance = AudioViewModel::class.java
        val model = ViewModelProvider(this).get(newInstance)
        var businessList = buildSeatSettings()
        adapter = PartySeatSettingAdapter(businessList)
    }

    /**
     * Returns the four settings in the order two, nine, twelve, fifteen; this method sets selected
     * only on the one whose seatMode equals selectedSeatNum, and on none if no mode matches.
     */
    private fun buildSeatSettings(): List<PartySeatSetting> {
        val items = mutableListOf<PartySeatSetting>()
        var PartySeatSetting2 = SeatModeEnum.SEAT_TWO.seatSetting
        var PartySeatSetting9 = SeatModeEnum.SEAT_NINE.seatSetting
        var PartySeatSetting12 = SeatModeEnum.SEAT_TWELVE.seatSetting
        var PartySeatSetting15 = SeatModeEnum.SEAT_FIFTEEN.seatSetting
        when (selectedSeatNum) {
            SeatModeEnum.SEAT_TWO.seatMode -> {
                PartySeatSetting2.selected = true
            }
            SeatModeEnum.SEAT_NINE.seatMode -> {
                PartySeatSetting9.selected = true
            }
            SeatModeEnum.SEAT_TWELVE.seatMode -> {
                PartySeatSetting12.selected = true
            }
            SeatModeEnum.SEAT_FIFTEEN.seatMode -> {
                PartySeatSetting15.selected = true
            }
        }
        items.add(PartySeatSetting2)
        items.add(PartySeatSetting9)
        items.add(PartySeatSetting12)
        items.add(PartySeatSetting15)
        return items
    }

    fun bindViews() {
        // Two columns, so the four items form a two-by-two grid.
        binding.seatList.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 2)
        adapter.bindToRecyclerView(binding.seatList)

        adapter.setOnItemClickListener { adapter, view, position ->
            val seatSetting = adapter.data[position] as PartySeatSetting
            // Tapping the already selected item does nothing.
            if (!seatSetting.selected) {
                selectedSeatNum = seatSetting.seatNum
                // Rebuilds the whole list from the new count and lets the adapter diff it against
                // its current data.
                adapter.setNewDiffData(PartySeatSettingAdapter.DiffCallBack(buildSeatSettings()))
            }
        }

        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.saveView.setOnClickListener {
            // Example: opened with 12, picking 9 asks for confirmation first, while picking 15 or
            // 12 is reported at once; neither path dismisses this dialog.
            if (selectedSeatNum < initialSeatNum) {
                showChangeTipDialog()
            } else {
                listener?.onSeatNumConfirmed(selectedSeatNum)
            }
        }
    }

    private fun showChangeTipDialog() {
        var confirmDialog = ConfirmDialog()
        confirmDialog.setMessage(getString(R.string.audio_person_changeseat_tips))
        // Cancel closes only the confirmation dialog, and the seat dialog stays open with its
        // selection.
        confirmDialog.setCancelClickListener(View.OnClickListener {
            confirmDialog.dismissAllowingStateLoss()
        })
        confirmDialog.setOkClickListener(View.OnClickListener {
            confirmDialog.dismissAllowingStateLoss()
            // selectedSeatNum is read when OK is tapped, after the confirmation dialog has been
            // dismissed.
            listener?.onSeatNumConfirmed(selectedSeatNum)
        })
        // Shown on childFragmentManager, so the confirmation dialog is owned by this dialog's
        // fragment.
        confirmDialog.show(childFragmentManager, "ChangeTipDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface OnSeatSelectListener {
        fun onSeatNumConfirmed(seatNum: Int)
    }

    fun setListener(listener: OnSeatSelectListener?) {
        this.listener = listener
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        private const val ARG_LIVE_ID = "live_id"
        private const val ARG_SEAT_NUM = "seat_num"

        // Stores the seat count and live id in the arguments so loadArguments can read them in
        // onCreate.
        fun newInstance(seatNum: Int, liveId: Long): PartySeatSettingDialog {
            val args = Bundle().apply {
                putInt(ARG_SEAT_NUM, seatNum)
                putLong(ARG_LIVE_ID, liveId)
            }
            return PartySeatSettingDialog().apply {
                arguments = args
            }
        }
    }
}

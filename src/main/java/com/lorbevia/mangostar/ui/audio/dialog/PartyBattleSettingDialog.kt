/*
 * Shows a bottom dialog where the PK duration, the seat-join mode and the PK on/off state are set,
 * then hands them to an OnSettingListener. onCreate reads the arguments built by newInstance and
 * seeds battleTime, battleJoinMode and battleOn from the passed AudioConfig. onCreateView inflates
 * the layout, and bindListeners shows those fields in the radio groups and the toggle before
 * attaching listeners. Radio changes only update the fields, while a tap on the toggle flips
 * battleOn and reports all three values. While a PK is ongoing the toggle is disabled.
 */
package com.lorbevia.mangostar.ui.audio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.AudioConfig
import com.lorbevia.mangostar.databinding.DialogPartyBattleSettingBinding
import com.lorbevia.mangostar.ui.base.BaseDialog
import com.lorbevia.mangostar.vm.AudioViewModel

/**
 * 语聊房 PK 设置弹窗
 *
 * 功能说明:
 * 1. 支持设置 PK 时长(5/10/15)
 * 2. 支持开启/关闭 PK
 * 3. 支持设置上麦条件
 * 4. 进行中的 PK 会禁用开关
 */
class PartyBattleSettingDialog : BaseDialog(), View.OnClickListener {

    lateinit var binding: DialogPartyBattleSettingBinding
    private var listener: OnSettingListener? = null
    private var pkConfig: AudioConfig? = null
    /**
     * Read from ARG_PK_ONGOING; when true, refreshViews disables the toggle and fades it to 0.32
     * alpha, so tapping it cannot reach confirmSettings.
     */
    private var pkOngoing = false

    /**
     * Seat-join mode 0, 1 or 2, matching joinRadio0, joinRadio1 and joinRadio2; stays 0 unless the
     * config or a radio change sets it.
     */
    private var battleJoinMode: Int = 0
    /**
     * Duration in the units of timeFive, timeTen and timeFifteen; if the config gives a value
     * other than 5, 10 or 15, refreshViews checks no time radio.
     */
    private var battleTime: Int = 5
    /**
     * Either 1 or 0; refreshViews shows no other value, and confirmSettings reports any other
     * value unchanged.
     */
    private var battleOn: Int = 0

    private val timeFive = 5
    private val timeTen = 10
    private val timeFifteen = 15

    /**
     * Maps the checked radio id to its duration; an unknown id keeps the previous battleTime.
     */
    private fun onBattleTimeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.timeFiveRadio -> {
                battleTime = timeFive
            }
            R.id.timeFifteenRadio -> {
                battleTime = timeFifteen
            }
            R.id.timeTenRadio -> {
                battleTime = timeTen
            }
        }
    }

    /**
     * Same mapping for join mode; an id outside the three join radios keeps battleJoinMode as it
     * was.
     */
    private fun onJoinModeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.joinRadio1 -> {
                battleJoinMode = 1
            }
            R.id.joinRadio2 -> {
                battleJoinMode = 2
            }
            R.id.joinRadio0 -> {
                battleJoinMode = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_common_style_alpha)
        // Runs before onCreateView, so the fields are seeded before refreshViews reads them.
        loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPartyBattleSettingBinding.inflate(inflater, null, false)
        bindListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            // 底部显示
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 加载参数
     */
    fun loadArguments() {
        // With no arguments or a null config, the field defaults stay: join mode 0, time 5,
        // battleOn 0.
        arguments?.let {
            it.getLong(ARG_LIVE_ID, 0L)
            pkConfig = it.getParcelable(ARG_PK_CONFIG)
            pkOngoing = it.getBoolean(ARG_PK_ONGOING, false)
        }
        // 从传入的 config 初始化设置值，保证初始选中与真实状态一致
        pkConfig?.let {
            battleJoinMode = it.battleJoin
            battleTime = it.battleTime
            battleOn = it.battleOn
        }
        val param = AudioViewModel::class.java
        // requireActivity() needs the dialog to be attached, which holds during onCreate.
        setViewModel(ViewModelProvider(requireActivity()).get(param))
    }

    /**
     * 绑定事件
     */
    fun bindListeners() {
        // Runs before the change listeners are set, so checking the initial radios does not call
        // onBattleTimeChanged or onJoinModeChanged.
        refreshViews()
        binding.closeBtn.setOnClickListener(this)
        binding.battleToggle.setOnClickListener(this)

        binding.battleTimeGroup.setOnCheckedChangeListener { group, checkedId ->
            onBattleTimeChanged(group, checkedId)
        }
        binding.joinModeGroup.setOnCheckedChangeListener { group, checkedId ->
            onJoinModeChanged(group, checkedId)
        }
    }

    /**
     * 刷新界面显示
     */
    fun refreshViews() {
        // 设置时长选中状态
        when (battleTime) {
            timeFive -> binding.timeFiveRadio.isChecked = true
            timeFifteen -> binding.timeFifteenRadio.isChecked = true
            timeTen -> binding.timeTenRadio.isChecked = true
        }
        // 设置上麦条件选中状态
        when (battleJoinMode) {
            1 -> binding.joinRadio1.isChecked = true
            2 -> binding.joinRadio2.isChecked = true
            0 -> binding.joinRadio0.isChecked = true
        }
        // 设置开关状态
        when (battleOn) {
            // Value 1 shows the toggle unselected with the audio_pk_toggle_opposite text; value 0
            // shows it selected with audio_pk_toggle.
            1 -> {
                binding.battleToggle.isSelected = false
                binding.battleToggle.text = context?.getString(R.string.audio_pk_toggle_opposite)
            }
            0 -> {
                binding.battleToggle.isSelected = true
                binding.battleToggle.text = context?.getString(R.string.audio_pk_toggle)
            }
        }
        // 进行中的 PK 禁用开关
        if (pkOngoing) {
            binding.battleToggle.isEnabled = false
            binding.battleToggle.alpha = 0.32f
        } else {
            binding.battleToggle.isEnabled = true
            binding.battleToggle.alpha = 1.0f
        }
    }

    /**
     * 设置开关点击
     */
    fun confirmSettings() {
        // 当对 pk 进行开启关闭时, 上麦条件 和 pk 时长取消勾选后需要变为默认值
        if (battleOn == 1) {
            // Example: with battleOn 1, time 15 and join mode 2, the listener gets join mode 0,
            // battleOn 0 and time 5; with battleOn 0 it gets the current selections with battleOn
            // 1.
            battleJoinMode = 0
            battleTime = 5
            battleOn = 0
        } else if (battleOn == 0) {
            battleOn = 1
        }
        // With no listener set, nothing is reported and the dialog stays open, although battleOn
        // has already been flipped.
        listener?.let {
            it.onSettingConfirmed(battleJoinMode, battleOn, battleTime)
            dismissAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.closeBtn -> {
                // Only notifies the listener; the dialog does not dismiss itself here.
                listener?.onCancel()
            }
            R.id.battleToggle -> {
                confirmSettings()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface OnSettingListener {
        fun onSettingConfirmed(battleJoinMode: Int, battleOn: Int, battleTime: Int)
        fun onCancel()
    }

    fun setViewModel(viewModel: AudioViewModel) {
    }

    fun setListener(listener: OnSettingListener?) {
        this.listener = listener
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        private const val ARG_LIVE_ID = "party_live_id"
        private const val ARG_PK_CONFIG = "party_pk_config"
        private const val ARG_PK_ONGOING = "party_pk_ing"

        // The config may be null, in which case loadArguments keeps the default field values.
        fun newInstance(liveId: Long, config: AudioConfig?, ongoing: Boolean) = PartyBattleSettingDialog().apply {
            arguments = Bundle().apply {
                putLong(ARG_LIVE_ID, liveId)
                putParcelable(ARG_PK_CONFIG, config)
                putBoolean(ARG_PK_ONGOING, ongoing)
            }
        }
    }
}

/*
 * Shows a bottom-anchored input dialog for a live room that sends plain chat, sends paid bullet
 * messages, or fires seat emojis from a grid. initData reads the mute flags and starts the
 * keyboard watcher; initEvents wires clicks, the text watcher, the layout listener and EventBus;
 * initListeners then restores cached text and loads emojis and bullet prices. If chat is banned,
 * initListeners instead waits on the ban status and runs itself again once the ban clears. The
 * emojiPanelVisible flag, set from btnLeft, routes Send to sendBullet or sendChat and picks the
 * hint text. updateInputState is where forbiddenRoom and chatBanned lock or unlock the input.
 */
package com.lorbevia.mangostar.ui.live.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.live.LiveSendBody
import com.lorbevia.mangostar.data.model.Bullet
import com.lorbevia.mangostar.data.model.SeatEmoji
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager
import com.lorbevia.mangostar.data.model.manager.RickLive
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.RickRepo
import com.lorbevia.mangostar.databinding.DialogRoomInputBinding
import com.lorbevia.mangostar.event.ActiveEvent
import com.lorbevia.mangostar.event.AvatarStateEvent
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.core.im.AppInitializer
import com.lorbevia.mangostar.net.im.message.chat.ChatMessageEvent
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.ui.audio.adapter.SeatEmojiAdapter
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.DisplayUtils
import com.lorbevia.mangostar.util.KeyboardHeightWatcher
import com.lorbevia.mangostar.util.KeyboardUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioEmojiViewModel
import com.lorbevia.mangostar.vm.BulletViewModel
import com.lorbevia.mangostar.vm.MiscViewModel
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The setters for target user, anchor, room, skip flag and height listener must run before the
 * dialog is shown, because initData, initListeners and initEvents read those values when they run.
 */
class RoomInputDialog : BaseVBDialog<DialogRoomInputBinding>(R.style.Dialog_Input) {

    /**
     * When set, its name is inserted as an "@" mention each time restoreInput runs.
     */
    private var targetUser: UserBase? = null
    /**
     * Used for the room-forbid lookup in initData and as the receiver of sent bullets.
     */
    private var anchorId = 0L
    private var roomId = 0L
    /**
     * When true, initListeners never loads the bullet list, so btnLeft stays in its layout state
     * and bullet mode cannot be entered from here.
     */
    private var skipBulletLoad = false
    /**
     * Receives the measured input-bar height on every global layout, and 0 when the view is
     * destroyed.
     */
    private var heightListener: ((Int) -> Unit)? = null

    private lateinit var bulletViewModel: BulletViewModel
    private lateinit var emojiViewModel: AudioEmojiViewModel
    private lateinit var miscViewModel: MiscViewModel

    /**
     * Either this or chatBanned being true makes updateInputState lock the input and makes Send
     * show the muted toast.
     */
    private var forbiddenRoom = false
    private var chatBanned = false
    /**
     * Read from AppConfsRepo; enables the RickLive check in sendChat.
     */
    private var junkMsgEnabled = false
    /**
     * True after btnLeft is tapped and false after btnRight; it selects bullet sending and the
     * priced hint, not the grid's visibility.
     */
    private var emojiPanelVisible = false
    /**
     * The first entry of the latest bullet list; null until loadBulletPrice succeeds.
     */
    private var  selectedBullet: Bullet? = null

    private val emojiAdapter: SeatEmojiAdapter by lazy {
        SeatEmojiAdapter().apply {
            // Any child tap in an item sends that cell's emoji at once.
            setOnItemChildClickListener { adapter, view, position ->
                if (ClickGuard.isFastDoubleClick(view)) return@setOnItemChildClickListener
                val selected = adapter.data[position] as SeatEmoji
                sendSeatEmojiRequest(selected.resourcesId)
            }
        }
    }

    private val keyboardHelper: KeyboardHeightWatcher by lazy { KeyboardHeightWatcher() }

    fun setSkipBulletLoad(skip: Boolean) { skipBulletLoad = skip }
    fun setRoomId(id: Long) { roomId = id }

    override fun inflateBinding(inflater: LayoutInflater): DialogRoomInputBinding =
        DialogRoomInputBinding.inflate(layoutInflater)

    /**
     * Tapping the root view outside the input bar dismisses the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding?.btnRight?.id -> toggleEmojiPanel()
            binding?.btnLeft?.id -> showEmojiPanel()
            binding?.tvSend?.id -> onSendClicked()
            binding?.root?.id -> dismissAllowingStateLoss()
        }
    }

    /**
     * Also resets btnRight to its off icon.
     */
    private fun focusInput() {
        setBulletToggleIcon(false)
        binding!!.editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    /**
     * The text is copied into the companion before super clears the view, so the next dialog opens
     * with it. Reporting 0 tells the host that the input bar is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        cachedInput = binding?.editText?.text?.let { SpannableStringBuilder(it) }
        keyboardHelper.unregister()
        notifyHeightChanged(0)
        binding?.relInput?.let { it.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener) }
        super.onDestroyView()
    }

    /**
     * A zero price gives the generic hint. Otherwise a bagCount of 0 shows the price and a
     * non-zero bagCount shows the bag count. For example, price 50 and bagCount 0 gives amount
     * "50", and the first "50" in the formatted message is colored amber.
     */
    private fun updateHint() {
        val bullet = selectedBullet ?: return
        if (bullet.price != 0L) {
            val amount: String
            val message: String
            if (bullet.bagCount == 0) {
                amount = bullet.price.toString()
                message = String.format(Locale.ENGLISH, getString(R.string.bullet_normal_hint), amount)
            } else {
                amount = bullet.bagCount.toString()
                message = String.format(Locale.ENGLISH, getString(R.string.guard_bullet_format), amount)
            }

            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(message)) return
            val start = message.indexOf(amount)
            val textColorSpan = SpannableString(message)
            textColorSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FFC000")), start, start + amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!TextUtils.isEmpty(textColorSpan)) binding?.editText?.hint = textColorSpan
        } else binding?.editText?.hint = getString(R.string.chat_input_hint)
    }

    /**
     * As a sticky subscriber it also receives the last posted AvatarStateEvent as soon as register
     * runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    fun onEmojiEvent(event: AvatarStateEvent) { applyEmojiGrayscale(event.isOn) }

    /**
     * Re-reads the ban end time from the user only when the event reports active, then re-applies
     * the input state.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN_ORDERED)
    fun onOfficialEvent(event: ActiveEvent) {
        if (!event.isActive) return
        chatBanned = (UserManager.getInstance().user?.banChatEndTime ?: 0L) > 0L
        updateInputState()
    }

    override fun initView(dialog: Dialog) {
        dialog.window?.run {
            // Limits the window height to the activity's visible height so the bottom-anchored
            // panel sits just above the screen decorations.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getVisibleHeight(requireActivity()))
            setGravity(Gravity.BOTTOM)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    fun setHeightListener(listener: ((Int) -> Unit)?) { heightListener = listener }

    /**
     * setAnchorId must already have been called, because forbiddenRoom is computed here from
     * anchorId and the current uid (0 if no user).
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        bulletViewModel = ViewModelProviders.of(this).get(BulletViewModel::class.java)
        emojiViewModel = ViewModelProviders.of(this).get(AudioEmojiViewModel::class.java)
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel::class.java)

        keyboardHelper.register(activity!!, object : KeyboardHeightWatcher.SoftKeyboardListener {
            override fun onKeyboardShown(height: Int) { resetListHeight() }
            // Hiding the keyboard closes the whole dialog unless the emoji grid is showing. Code
            // that swaps the keyboard for the grid must make the grid visible first.
            override fun onKeyboardHidden() {
                val showingEmoji = binding?.recyclerGift?.visibility == View.VISIBLE
                if (!showingEmoji) dismissAllowingStateLoss()
            }
        })

        val appConfs = AppConfsRepo().getConfs()
        junkMsgEnabled = appConfs?.isJunkMsg ?: false
        chatBanned = (UserManager.getInstance().user?.banChatEndTime ?: 0L) > 0L
        forbiddenRoom = LiveForbidRecordManager().hadForbidden(UserManager.getInstance().user?.uid ?: 0L, anchorId)
    }

    fun setTargetUser(user: UserBase?) { targetUser = user }
    fun setAnchorId(id: Long) { anchorId = id }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(savedInstanceState: Bundle?) {
        super.initEvents(savedInstanceState)
        // The 200 ms delay lets the window finish attaching before focus and the keyboard are
        // requested. The context check skips this if the dialog was detached meanwhile.
        dialog?.setOnShowListener { _ ->
            binding?.editText?.postDelayed({
                if (context != null) {
                    focusInput()
                    KeyboardUtil.showKeyboard(requireContext(), binding?.editText)
                }
            }, 200)
        }

        binding?.run {
            resetListHeight()
            setClickListener(this@RoomInputDialog, btnRight, btnLeft, tvSend, root)
            editText.addTextChangedListener(MessageTextWatcher(this))
            // Returning false lets the EditText still handle the touch, so the caret and keyboard
            // behave normally after the grid is hidden.
            editText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) hideEmojiPanel()
                false
            }

            relInput.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            updateInputState()
        }
        // Registered last so that the sticky AvatarStateEvent, delivered right away, finds the
        // binding ready.
        EventBus.getDefault().register(this)
    }

    /**
     * A banned user gets no restored text, emojis or bullets until observeMiscForbid sees the ban
     * lifted and calls this again.
     */
    override fun initListeners() {
        super.initListeners()
        if (chatBanned) { observeMiscForbid(); return }
        restoreInput()
        loadEmojis()
        if (!skipBulletLoad) loadBulletPrice()
    }

    /**
     * On each successful ban result it updates the flag and the RickRepo cache; once
     * banChatEndTime is 0 or less it re-enters initListeners to load the normal content.
     */
    private fun observeMiscForbid() {
        miscViewModel.banTime.observe(this) { res ->
            if (!res.isSuccess) return@observe
            val forbid = res.data ?: return@observe
            chatBanned = forbid.banChatEndTime > 0L
            updateInputState()
            RickRepo.get().update(forbid)
            if (!chatBanned) initListeners()
        }
    }

    private fun restoreInput() {
        val input = cachedInput
        if (input == null) {
            targetUser?.let { binding?.editText?.insertMention("@", it.name) }
        } else {
            binding?.editText?.setText(input)
            binding?.editText?.setSelection(input.length)
            targetUser?.let { binding?.editText?.insertMention("@", it.name) }
        }
    }

    /**
     * The grid is set up only on success, and setupEmojiGrid ignores repeat calls, so reloads only
     * swap the data.
     */
    private fun loadEmojis() {
        emojiViewModel.fetchEmojis().observe(this) { res ->
            if (res.isSuccess) {
                setupEmojiGrid()
                emojiAdapter.setNewData(res.data)
            }
        }
    }

    /**
     * Only a non-empty list sets selectedBullet and reveals btnLeft. An empty or failed result
     * leaves the previous bullet and button state as they are.
     */
    private fun loadBulletPrice() {
        bulletViewModel.fetchBulletList(roomId).observe(this) { res ->
            if (!res.isSuccess) return@observe
            if (!res.data?.bulletList.isNullOrEmpty()) {
                selectedBullet = res.data!!.bulletList[0]
                if (emojiPanelVisible) updateHint()
                binding?.btnLeft?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only failures give feedback, as a toast with the server message.
     */
    private fun sendSeatEmojiRequest(emojiId: Long) {
        emojiViewModel.sendSeatEmoji(emojiId, roomId, -1).observe(this) { res ->
            if (!res.isSuccess) ToastUtils.showShortToast(res.message)
        }
    }

    /**
     * Leaves bullet mode first. If the grid is showing, it is hidden and the keyboard returns. If
     * not, the grid is made visible before the keyboard hides, so the keyboard-hidden callback
     * finds it visible and does not dismiss.
     */
    private fun toggleEmojiPanel() {
        setEmojiButtonIcon(false)
        updateInputState()
        binding?.let {
            if (it.recyclerGift.visibility == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the grid's space, so the bar does not jump
                // while the keyboard opens.
                it.recyclerGift.visibility = View.INVISIBLE
                focusInput()
                KeyboardUtil.showKeyboard(context, it.editText)
            } else {
                ensureEmojiVisible()
                KeyboardUtil.hideKeyboard(context, it.editText)
            }
        }
    }

    /**
     * Runs its setup only once per view: a set layout manager means the 5-column grid and adapter
     * are already attached.
     */
    private fun setupEmojiGrid() {
        if (binding?.recyclerGift?.layoutManager != null) return
        binding?.recyclerGift?.layoutManager = GridLayoutManager(context, 5)
        binding?.recyclerGift?.adapter = emojiAdapter
    }

    /**
     * Enters bullet mode: the flag and hint change, the grid hides and typing resumes with the
     * keyboard.
     */
    private fun showEmojiPanel() {
        setEmojiButtonIcon(true)
        updateInputState()
        binding?.recyclerGift?.visibility = View.INVISIBLE
        focusInput()
        KeyboardUtil.showKeyboard(context, binding?.editText)
    }

    private fun onSendClicked() {
        if (ClickGuard.isFastDoubleClick(binding!!.tvSend)) return
        // The send event is tracked before the mute check, so muted taps are counted too.
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PUB_SEND)
        if (forbiddenRoom || chatBanned) { ToastUtils.showShortToast(R.string.you_are_muted); return }
        if (emojiPanelVisible) sendBullet() else sendChat()
    }

    /**
     * Lazy, so the same listener instance is added in initEvents and removed in onDestroyView.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener { notifyHeightChanged(-1) }
    }

    private fun resetListHeight() {
        val view = binding?.recyclerGift ?: return
        // Writing layoutParams only when the height differs avoids a layout pass that would fire
        // layoutListener again.
        if (view.layoutParams.height != KeyboardHeightWatcher.expandedHeight) {
            view.layoutParams = view.layoutParams.apply { height = KeyboardHeightWatcher.expandedHeight }
        }
    }

    private fun notifyHeightChanged(height: Int) {
        // -1 means measure relInput now (0 if there is no binding); any other value, such as
        // onDestroyView's 0, is passed through as given.
        val h = if (height == -1) binding?.relInput?.height ?: 0 else height
        heightListener?.invoke(h)
    }

    private fun sendChat() {
        binding?.editText?.text ?: return
        val msg = binding?.editText?.text.toString().trim()
        if (TextUtils.isEmpty(msg)) return
        // With no baseLine, findSimilar is fed the message and it is still sent. With a baseLine,
        // a true rickMsg resets RickLive, asks the server for forbid status and drops the message.
        if (junkMsgEnabled) {
            val base = RickLive.INSTANCE.baseLine
            if (TextUtils.isEmpty(base)) RickLive.INSTANCE.findSimilar(msg)
            else if (RickLive.INSTANCE.rickMsg(msg)) {
                RickLive.INSTANCE.reset()
                fetchForbidStatus(base!!)
                return
            }
        }
        val dto = LiveSendBody(msg)
        val uid = UserManager.getInstance().user.uid
        // The message goes out over the IM connection keyed by the sender uid and roomId, with the
        // body serialized by toString; the field is then cleared.
        AppInitializer.send(ChatMessageEvent(uid, roomId), dto.toString())
        binding?.editText?.setText("")
    }

    /**
     * A positive banChatEndTime locks the input at once. The RickRepo cache is updated whether or
     * not a ban was returned.
     */
    private fun fetchForbidStatus(forbidStr: String) {
        miscViewModel.forbidUser(forbidStr).observe(this) { res ->
            if (!res.isSuccess) return@observe
            res.data?.let {
                if (it.banChatEndTime > 0L) {
                    chatBanned = true
                    ToastUtils.showShortToast(getString(R.string.you_are_muted))
                    updateInputState()
                }
                RickRepo.get().update(it)
            }
        }
    }

    /**
     * Depends on bullet mode only being reachable after loadBulletPrice has set selectedBullet.
     */
    private fun sendBullet() {
        val edit = binding?.editText?.text ?: return
        val msg = edit.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(msg)) return
        val bullet = selectedBullet!!
        // On success the bullet list is fetched again so the hint reflects the new price or bag
        // count. An insufficient-balance code closes this dialog and opens RechargeDialog for the
        // room.
        bulletViewModel.sendBullet(msg, bullet.type, anchorId, roomId).observe(this) { res ->
            if (res.isSuccess) {
                binding?.editText?.setText("")
                loadBulletPrice()
            } else if (res.code == ResultCode.F_BALANCE) {
                dismissAllowingStateLoss()
                RechargeDialog.newInstanceWithUid(roomId).show(parentFragmentManager, "RechargeDialog")
            } else ToastUtils.showShortToast(res.message)
        }
    }

    /**
     * The icon shows the mode the button switches to: a keyboard while in bullet mode, an emoji
     * otherwise.
     */
    private fun setEmojiButtonIcon(isEmojiMode: Boolean) {
        emojiPanelVisible = isEmojiMode
        binding?.btnLeft?.setImageResource(if (isEmojiMode) R.drawable.ic_input_keyboard else R.drawable.ic_input_emoji)
    }

    private fun setBulletToggleIcon(open: Boolean) {
        binding?.btnRight?.setImageResource(if (open) R.drawable.ic_bullet_on else R.drawable.ic_bullet_off)
    }

    /**
     * Saturation 0 renders the whole grid in grayscale through its hardware layer paint, and 1
     * restores color; tvGift is shown only in the grayscale state.
     */
    private fun applyEmojiGrayscale(active: Boolean) {
        val paint = Paint()
        val matrix = ColorMatrix()
        if (active) matrix.setSaturation(0f) else matrix.setSaturation(1f)
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        binding?.let { it.recyclerGift.setLayerType(View.LAYER_TYPE_HARDWARE, paint) }
        binding?.tvGift?.visibility = if (active) View.VISIBLE else View.GONE
    }

    /**
     * The unmuted branch re-enables only the EditText. tvSend becomes enabled again through
     * MessageTextWatcher once non-blank text is typed.
     */
    private fun updateInputState() {
        if (forbiddenRoom || chatBanned) {
            setBulletToggleIcon(false)
            setEmojiButtonIcon(false)
            binding?.editText?.setText("")
            binding?.editText?.setHint(R.string.you_are_muted)
            binding?.editText?.isEnabled = false
            binding?.tvSend?.isEnabled = false
        } else {
            binding?.editText?.isEnabled = true
            if (emojiPanelVisible) updateHint() else binding?.editText?.setHint(R.string.say_something)
        }
    }

    /**
     * Turns btnRight on only when the grid actually changes from hidden to shown.
     */
    private fun ensureEmojiVisible() {
        binding?.recyclerGift?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
                setBulletToggleIcon(true)
            }
        }
    }

    /**
     * Called on every touch-down in the field, so typing always leaves the grid hidden and
     * btnRight off.
     */
    private fun hideEmojiPanel() {
        binding?.let { if (it.recyclerGift.visibility == View.VISIBLE) it.recyclerGift.visibility = View.INVISIBLE }
        focusInput()
    }

    /**
     * Send stays disabled while the text is null, empty or only whitespace.
     */
    class MessageTextWatcher(private val binding: DialogRoomInputBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            binding.tvSend.isEnabled = !s.isNullOrBlank()
        }
    }

    /**
     * As a companion field, the draft outlives each dialog instance and is shared by every
     * RoomInputDialog, whatever room it opens in.
     */
    companion object {
        // Unsent input, restored the next time the dialog opens
        private var cachedInput: Editable? = null
    }
}

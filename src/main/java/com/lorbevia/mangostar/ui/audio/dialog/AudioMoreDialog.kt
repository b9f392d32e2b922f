/*
 * Shows a bottom-sheet menu of room actions in two four-column grids: a fixed list of action tiles
 * and a list of web options loaded through the activity's shared LiveViewModel. onCreate resolves
 * the Listener, sets the style and builds both adapters, so initData must run before
 * onCreateView's initViews binds those lateinit adapters to the RecyclerViews. onViewCreated sizes
 * the window and observes the options, which onOptionsLoaded filters into the second grid. Taps
 * are forwarded to the Listener and usually dismiss the dialog; only the mute tile acts in place
 * and leaves it open.
 */
package com.lorbevia.mangostar.ui.audio.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.MoreItem
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.WebOption
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.databinding.DialogAudioMoreBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.adapter.MoreItemAdapter
import com.lorbevia.mangostar.ui.audio.adapter.MoreWebAdapter
import com.lorbevia.mangostar.ui.base.BaseDialog
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.vm.LiveViewModel
import java.util.ArrayList

class AudioMoreDialog : BaseDialog() {
    lateinit var binding: DialogAudioMoreBinding
    lateinit var viewModel: LiveViewModel

    lateinit var adapter: MoreItemAdapter

    lateinit var optionAdapter: MoreWebAdapter

    /**
     * Stays null when neither the parent fragment nor the activity implements Listener; taps then
     * only dismiss, though the mute tile still changes the stored setting.
     */
    private var listener: Listener? = null

    /**
     * A failed result leaves the second grid unchanged. An option is kept only when its ptype is
     * "all" or "party" and its showUser is "all", "host" or "admin"; for example, ptype "party"
     * with showUser "host" passes, while any other ptype is dropped whatever showUser is.
     */
    private final fun onOptionsLoaded(result: ApiResult<*>) {
        if (result.isSuccess()) {
            val options = result.data as List<WebOption>
            val list = ArrayList<WebOption>()
            // Keep options for all/party rooms that are shown to all users, hosts or admins
            for (option in options) {
                if ((option.getPtype().equals("all") || option.getPtype().equals("party"))
                    && (option.getShowUser().equals("all") || option.getShowUser()
                        .equals("host") || option.getShowUser().equals("admin"))
                ) {
                    list.add(option)
                }
            }
            // setNewData replaces the whole list, so each new emission from the view model
            // replaces the previous options instead of adding to them.
            optionAdapter.setNewData(list)
        }
    }

    private final fun initData() {
        val requireActivity = requireActivity()
        // Scoping to the activity gives this dialog the same LiveViewModel instance that the
        // activity and its other fragments use, which is where the options come from.
        viewModel = ViewModelProvider(requireActivity).get(LiveViewModel::class.java)
        // The order of these adds is the order of the tiles in the grid. With seat mode there are
        // eight tiles in two full rows of four; without it there are seven, and store sits at
        // position 6.
        val arrayList = ArrayList<MoreItem>()
        arrayList.add(MoreItem(MoreItemType.MORE_MUSIC.ordinal))
        arrayList.add(MoreItem(MoreItemType.MORE_BG.ordinal))
        arrayList.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
        arrayList.add(MoreItem(MoreItemType.MORE_REFRESH.ordinal))
        arrayList.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
        arrayList.add(MoreItem(MoreItemType.MORE_MUTE.ordinal))
        if (AppConfsRepo().getConfs().isShowSeatMode()) {
            arrayList.add(MoreItem(MoreItemType.MORE_SEAT_MODE.ordinal))
        }
        arrayList.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
        this.adapter = MoreItemAdapter(arrayList)
        this.optionAdapter = MoreWebAdapter()
    }

    private final fun initViews() {
        binding.firstList.layoutManager = GridLayoutManager(requireContext(), 4)
        this.adapter.bindToRecyclerView(binding.firstList)
        this.adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onItemClick(
                baseQuickAdapter,
                view,
                i
            )
        }
        binding.secondList.layoutManager = GridLayoutManager(getContext(), 4)
        this.optionAdapter.bindToRecyclerView(binding.secondList)
        this.optionAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onOptionClick(
                baseQuickAdapter,
                view,
                i
            )
        }
        this.optionAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            onOptionChildClick(
                baseQuickAdapter,
                view,
                i
            )
        }
    }

    /**
     * Finds the action by comparing the item's stored ordinal with each MoreItemType; every branch
     * except mute hands off to the listener and then dismisses.
     */
    private final fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = baseQuickAdapter.getData().get(i) as MoreItem
        val type = item.type
        if (type == MoreItemType.MORE_MUSIC.ordinal) {
            this.listener?.onMusic()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_BG.ordinal) {
            this.listener?.onBackground()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_SOUND.ordinal) {
            this.listener?.onSoundSettings()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_REFRESH.ordinal) {
            this.listener?.onRefresh()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_SHARE.ordinal) {
            this.listener?.onShare()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_MUTE.ordinal) {
            // Flips the persisted mute flag: if it was false, z is true. The tile's flag is
            // updated and only that cell is redrawn, so the dialog stays open showing the new
            // state.
            val z = !SoundSettingRepo.getInstance().getSoundMute()
            SoundSettingRepo.getInstance().setSoundMute(z)
            item.mute = z
            baseQuickAdapter.notifyItemChanged(i)
            this.listener?.onMuteChanged(z)
        } else if (type == MoreItemType.MORE_SEAT_MODE.ordinal) {
            this.listener?.onSeatMode()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_STORE.ordinal) {
            this.listener?.onStore()
            dismissAllowingStateLoss()
        }
    }

    /**
     * A tap on the whole option opens its URL through PageRouter from this dialog, while a tap on
     * a child view (see onOptionChildClick) passes the option to the listener instead.
     */
    private final fun onOptionClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        PageRouter.openUrl(
            this,
            (baseQuickAdapter.getData().get(i) as WebOption).getMangoUrl()
        )
        dismissAllowingStateLoss()
    }

    private final fun onOptionChildClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        this.listener?.onOptionSelected(
            baseQuickAdapter.getData().get(i) as WebOption
        )
        dismissAllowingStateLoss()
    }

    /**
     * The listener is looked up before initData, and initData runs here rather than in
     * onCreateView because initViews relies on both adapters already existing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host (parent fragment first, then activity) receives the actions when it implements Listener.
        listener = (parentFragment as? Listener) ?: (activity as? Listener)
        // setStyle has to be called before the dialog itself is created, which is why it sits in
        // onCreate.
        setStyle(1, R.style.Dialog_FullBottom)
        initData()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent; the dialog's window hosts it.
        this.binding = DialogAudioMoreBinding.inflate(layoutInflater, null, false)
        initViews()
        val root: LinearLayoutCompat = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.getWindow()
            if (window != null) {
                // The height is fixed at 400 dp converted to pixels, and the gravity pins the
                // window to the bottom of the screen.
                window.setLayout(-1, DensityUtils.dpToPx(400))
                window.setGravity(Gravity.BOTTOM)
            }
        }
        // The dialog is the lifecycle owner, so updates stop once it is destroyed. If the view
        // model already holds a result, it is delivered at once and the options show without
        // waiting for a new load.
        viewModel.getMoreOptions().observe(
            this,
            object : Observer<ApiResult<*>> {
                public override fun onChanged(
                    result: ApiResult<*>
                ) {
                    onOptionsLoaded(result)
                }
            }
        )
    }

    /**
     * Implemented by the host to carry out the chosen actions. onMuteChanged receives the new mute
     * value, and onOptionSelected always receives the option that was tapped.
     */
    interface Listener {
        fun onOptionSelected(option: WebOption?)
        fun onSoundSettings()
        fun onShare()
        fun onMusic()
        fun onMuteChanged(b: Boolean)
        fun onStore()
        fun onBackground()
        fun onSeatMode()
        fun onRefresh()
    }
}

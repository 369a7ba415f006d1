/*
 * A seek-bar popup for picking a mosaic style and brush size, kept in step with a shared
 * MosaicConfig that is written on every change and read back when shown. Taps on the style list
 * and seek-bar moves update the config first and then tell the optional Callback. Normal touch
 * tracking goes straight to the callback. With accessibility on, a Handler-driven listener turns
 * separate progress steps into one start/stop gesture and speaks a size level from
 * ProgressFormatter. Picking a privacy-type mosaic closes the popup.
 */
package com.miui.gallery.editor.photo.penengine

import accessibility.AccessibilityUtils
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.miui.gallery.editor.photo.penengine.entity.MosaicConfig
import com.miui.gallery.editor.photo.screen.core.ScreenProviderManager
import com.miui.gallery.editor.photo.screen.mosaic.MosaicAdapter
import com.miui.gallery.editor.photo.screen.mosaic.ScreenMosaicProvider
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity
import com.miui.gallery.widget.recyclerview.OnItemClickListener
import com.miui.gallery.widget.recyclerview.RecyclerViewUtils
import com.miui.gallery.widget.recyclerview.SpacesItemDecoration
import databinding.MosaicPopupBinding
import events.MosaicEvents
import listview.RecyclerViewStyles
import res.Dimens
import res.Strings

class MosaicPopupWindow(
    context: Context, var mosaic: MosaicConfig, val callback: Callback?
) : BaseShadowPopupWindow(context) {
    private val binding: MosaicPopupBinding by lazy { MosaicPopupBinding.inflate(layoutInflater) }

    interface Callback {
        fun onStopTracking(mosaic: MosaicConfig, progress: Float)
        fun onMosaicSelected(mosaic: MosaicConfig)
        fun onStartTracking()
        fun onProgressChanged(progress: Int)
    }

    /**
     * Syncs list selection and seek-bar progress from the config before showing, so a config
     * replaced through the mutable mosaic property is reflected each time the popup opens.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        formatter.syncView()
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * These delegates are declared above the init block; property initializers run in textual
     * order, so moving them below init would leave them uninitialized when init uses them.
     */
    private val listener: Listener by lazy { Listener() }
    private val formatter: ProgressFormatter by lazy { ProgressFormatter() }
    /**
     * The provider's list is copied once, and that same copy is handed to both the config and the
     * adapter, so list indices mean the same entry in both; the starting selection comes from the
     * config.
     */
    private val adapter: MosaicAdapter by lazy {
        val provider = ScreenProviderManager.INSTANCE.getProvider(ScreenMosaicProvider::class.java)
        val list = ArrayList(provider.list())
        mosaic.setMosaicList(list)
        MosaicAdapter(context, list, mosaic.getSelectedIndex())
    }

    /**
     * The content view is set before layout and list setup, and the adapter is attached before its
     * click listener is bound.
     */
    init {
        setContentView(binding.root)
        adjustLayout()
        setupContent()
        bindListeners()
    }

    /**
     * 平板上调整布局
     */
    private fun adjustLayout() {
        // On large screens the seek bar gets a fixed size, is centered horizontally and is pinned
        // to the top with a margin; the copy constructor keeps its other layout attributes.
        if (LargeScreenUtils.isLargeScreen(context)) {
            val params = ConstraintLayout.LayoutParams(binding.seekBar.layoutParams)
            params.width = context.resources.getDimension(Dimens.mosaic_seek_bar_width).toInt()
            params.height = context.resources.getDimension(Dimens.mosaic_seek_bar_height).toInt()
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = context.resources.getDimension(Dimens.mosaic_seek_bar_margin_top).toInt()
            binding.seekBar.layoutParams = params
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener(listener.itemClickListener)
        // The listener is chosen once, at construction, from the accessibility state at that
        // moment.
        binding.seekBar.setOnSeekBarChangeListener(
            if (AccessibilityUtils.isAccessibilityEnabled()) listener.accessibilityListener
            else listener.progressListener
        )
    }

    private fun setupContent() {
        binding.recyclerView.adapter = adapter
        val spacing = context.resources.getDimension(Dimens.mosaic_item_spacing).toInt()
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(spacing, spacing, spacing, 0, 0)
        )
        RecyclerViewStyles.applyDefaultStyle(binding.recyclerView)
        binding.seekBar.contentDescription = context.getString(Strings.mosaic_size_description, "")
    }

    // 监听器处理内部类
    inner class Listener {
        /**
         * The touch listener is built eagerly; the accessibility one is lazy, so its Handler
         * exists only when it is used.
         */
        val progressListener: SeekBar.OnSeekBarChangeListener = SeekChangeListener()

        val accessibilityListener: SeekBar.OnSeekBarChangeListener by lazy { AccessibilitySeekListener() }

        private inner class SeekChangeListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The config is updated before the callback, so the callback already sees the new
                // progress.
                mosaic.setProgress(progress)
                callback?.onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                callback?.onStartTracking()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress is scaled down by 100, so a bar at 70 reports 0.7.
                callback?.onStopTracking(mosaic, seekBar.progress / 100.0f)
            }
        }

        val itemClickListener = OnItemClickListener { recyclerView, _, position ->
            onItemClick(recyclerView, position)
        }

        /**
         * Scrolls to the tapped item, updates adapter selection and config, notifies and logs it,
         * then always returns true to mark the click handled.
         */
        private fun onItemClick(recyclerView: RecyclerView, position: Int): Boolean {
            RecyclerViewUtils.scrollToPosition(recyclerView, position)
            adapter.setSelection(position)
            mosaic.setSelectedIndex(position)
            callback?.onMosaicSelected(mosaic)

            MosaicEvents.onMosaicSelected(position)
            // Assumes the selected entry is a MosaicEntity; the cast throws otherwise.
            if ((mosaic.getSelectedMosaic() as MosaicEntity).type == MosaicEntity.TYPE.PRIVACY) {
                // 选择隐私模式 关闭面板
                dismiss()
            }
            return true
        }

        /**
         * Reports progress changes made through accessibility as a tracking gesture:
         * each change is delivered at once, and tracking ends two seconds after the last one.
         * The first progress change is ignored.
         */
        private inner class AccessibilitySeekListener : SeekBar.OnSeekBarChangeListener {
            /**
             * True from the first handled progress message until the delayed stop message runs.
             */
            private var isTracking = false
            /**
             * The last bar seen, read by the handler when its messages run.
             */
            private var seekBar: SeekBar? = null
            private val msgStopTracking = 0
            /**
             * Only the very first onProgressChanged call is swallowed; every later one posts a
             * message.
             */
            private var skipFirst = true
            private val msgProgressChanged = 1
            private val timerHandler: Handler by lazy {
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            msgProgressChanged -> {
                                seekBar?.let { bar ->
                                    if (!isTracking) {
                                        isTracking = true
                                        onStartTrackingTouch(bar)
                                    }
                                    mosaic.setProgress(bar.progress)
                                    callback?.onProgressChanged(bar.progress)
                                    // Clears the pending stop and any queued progress messages,
                                    // then restarts the 2-second stop timer; nothing is lost
                                    // because each message reads the bar's live progress.
                                    removeCallbacksAndMessages(null)
                                    sendEmptyMessageDelayed(msgStopTracking, 2000L)
                                    if (AccessibilityUtils.isAccessibilityEnabled()) {
                                        bar.announceForAccessibility(formatter.formatProgress(bar.progress.toFloat()))
                                    }
                                }
                            }

                            msgStopTracking -> {
                                // onStopTrackingTouch resets isTracking, so the next change starts
                                // a fresh gesture.
                                seekBar?.let { onStopTrackingTouch(it) }
                                removeCallbacksAndMessages(null)
                            }
                        }
                    }
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The bar is stored even on the skipped call, so later handler messages have it.
                this.seekBar = seekBar
                if (skipFirst) {
                    skipFirst = false
                    return
                }
                timerHandler.sendEmptyMessage(msgProgressChanged)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                callback?.onStartTracking()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTracking = false
                callback?.onStopTracking(
                    this@MosaicPopupWindow.mosaic,
                    seekBar.progress / 100.0f
                )
            }
        }
    }

    // 文本格式化内部类
    inner class ProgressFormatter {
        /**
         * Buckets are 25.2 wide from 35 and are checked in order, so a shared bound falls to the
         * lower level: 60.2 gives level 1 and 70 gives level 2. Anything outside 35 to 135.8 also
         * gives level 1.
         */
        fun formatProgress(progress: Float): String {
            val labelRes = when {
                progress in 35f..60.2f -> Strings.mosaic_size_level_1
                progress in 60.2f..85.4f -> Strings.mosaic_size_level_2
                progress in 85.4f..110.6f -> Strings.mosaic_size_level_3
                progress in 110.6f..135.8f -> Strings.mosaic_size_level_4
                else -> Strings.mosaic_size_level_1
            }
            return context.getString(Strings.mosaic_size_description, context.getString(labelRes))
        }

        /**
         * The config is the source of truth; setting seek-bar progress here can fire
         * onProgressChanged on whichever listener is bound.
         */
        fun syncView() {
            adapter.setSelection(mosaic.getSelectedIndex())
            binding.seekBar.progress = mosaic.getProgress()
        }
    }
}

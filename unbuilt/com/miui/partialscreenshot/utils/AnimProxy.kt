/*
 * Runs the partial-screenshot controls' show and hide animations through Folme. Each control's
 * IFolme is created the first time one of the methods uses it, and the buttons also get touch
 * feedback at that moment. handleTouch is the entry point. It forwards events to the ShapeFactory,
 * hides the controls on ACTION_DOWN and restores them on ACTION_UP or ACTION_CANCEL. Shape type 2
 * restores through the bottom bar's scale-in, while the other types show vRegionAdjust again.
 * Modes 5 and 98 add the screen and annotation buttons and handle the cancel button differently.
 * Simple mode leaves out the share and edit areas.
 */
package com.miui.partialscreenshot.utils

import android.view.MotionEvent
import android.view.View
import config.ScreenshotConfig
import miuix.animation.Folme
import miuix.animation.IFolme
import miuix.animation.IVisibleStyle.VisibleType.HIDE
import miuix.animation.IVisibleStyle.VisibleType.SHOW
import screenshotviews.PartialScreenshotBinding
import shapes.ShapeFactory

class AnimProxy(private val binding: PartialScreenshotBinding,
                private val mode: Int
) {
    /**
     * In simple mode the group targets only the layout and the save area, which matches the share
     * and edit calls that hideAll and playScaleIn skip.
     */
    private val bottomTaskAnim: IFolme by lazy {
        if(!ScreenshotConfig.isSimpleMode) {
            Folme.useAt(binding.bottomLayout, binding.bottomShareArea, binding.bottomEditArea, binding.bottomSaveArea)
        } else {
            Folme.useAt(binding.bottomLayout, binding.bottomSaveArea)
        } 
    }
    /**
     * handleTouchOf runs when this property is first read, so a button has touch feedback only
     * after one of the methods has touched its animation.
     */
    private val shareButtonAnim: IFolme by lazy { Folme.useAt(binding.btnShare).apply { touch().handleTouchOf(binding.btnShare) } }
    private val repaintButtonAnim: IFolme by lazy { Folme.useAt(binding.btnRepaint).apply { touch().handleTouchOf(binding.btnRepaint) } }
    private val editButtonAnim: IFolme by lazy { Folme.useAt(binding.btnEdit).apply { touch().handleTouchOf(binding.btnEdit) } }
    private val saveButtonAnim: IFolme by lazy { Folme.useAt(binding.btnSave).apply { touch().handleTouchOf(binding.btnSave) } }
    private val topCancelAnim: IFolme by lazy { Folme.useAt(binding.btnCancel).apply { touch().handleTouchOf(binding.btnCancel) } }
    private val topFreeAnim: IFolme by lazy { Folme.useAt(binding.btnFree).apply { touch().handleTouchOf(binding.btnFree) } }
    private val topRectAnim: IFolme by lazy { Folme.useAt(binding.btnRect).apply { touch().handleTouchOf(binding.btnRect) } }
    private val topOvalAnim: IFolme by lazy { Folme.useAt(binding.btnOval).apply { touch().handleTouchOf(binding.btnOval) } }
    private val topScreenAnim: IFolme by lazy { Folme.useAt(binding.btnScreen).apply { touch().handleTouchOf(binding.btnScreen) } }
    private val annotationAnim: IFolme by lazy { Folme.useAt(binding.btnAnnotation).apply { touch().handleTouchOf(binding.btnAnnotation)} }

    fun hideAll(showBottom: Boolean) {
        // Each target is first set to its shown state and then hidden, so the hide always runs
        // from full visibility.
        bottomTaskAnim.visible().setShow().hide()
        repaintButtonAnim.visible().setShow().hide()
        if(!ScreenshotConfig.isSimpleMode) {
            shareButtonAnim.visible().setShow().hide()
            editButtonAnim.visible().setShow().hide()
        }
        saveButtonAnim.visible().setShow().hide()
        // The || short-circuits. With showBottom true, the mode check and the cancel hide are
        // skipped. With showBottom false and mode 5, cancel is hidden, while mode 3 hides nothing
        // more. The Boolean result is discarded.
        showBottom || (mode == 5 || mode == 98).apply { if (this) topCancelAnim.visible().setShow().hide() }
    }

    fun playScaleIn() {
        // Starts from the hidden state and scales from 0.6 up to 1 while appearing.
        bottomTaskAnim.visible().
        setScale(0.6f, HIDE).setScale(1f, SHOW).
        setHide().show()
        repaintButtonAnim.visible().
        setScale(0.6f, HIDE).setScale(1f, SHOW).
        setHide().show()
        if(!ScreenshotConfig.isSimpleMode) {
            shareButtonAnim.visible().
            setScale(0.6f, HIDE).setScale(1f, SHOW).
            setHide().show()
            editButtonAnim.visible().
            setScale(0.6f, HIDE).setScale(1f, SHOW).
            setHide().show()
        }
        saveButtonAnim.visible().
        setScale(0.6f, HIDE).setScale(1f, SHOW).
        setHide().show()
        (mode == 5 || mode == 98).apply {
            // The cancel button fades in without the scale, and only in modes 5 and 98.
            if (this) topCancelAnim.visible().setHide().show()
        }
    }

    /**
     * In modes 5 and 98 with shape type 2, the cancel button is left alone here, so hideAll and
     * playScaleIn control it. In every other case it toggles together with the shape buttons.
     */
    fun updateVisibility(show: Boolean, mShapeFactory: ShapeFactory) {
        if (show) {
            topFreeAnim.visible().show()
            topRectAnim.visible().show()
            topOvalAnim.visible().show()
            if (mode == 5 || mode == 98) {
                if (mShapeFactory.shapeType != 2) topCancelAnim.visible().show()
                topScreenAnim.visible().show()
                annotationAnim?.visible()?.show()
            } else {
                topCancelAnim.visible().show()
            }
        } else {
            topFreeAnim.visible().hide()
            topRectAnim.visible().hide()
            topOvalAnim.visible().hide()
            if (mode == 5 || mode == 98) {
                if (mShapeFactory.shapeType != 2) topCancelAnim.visible().hide()
                topScreenAnim.visible().hide()
                annotationAnim?.visible()?.hide()
            } else {
                topCancelAnim.visible().hide()
            }
        }
    }

    /**
     * Returns whatever ShapeFactory.onTouch returns, whatever this method does with visibility.
     */
    fun handleTouch(v: View, event: MotionEvent, mShapeFactory: ShapeFactory, callback: () -> Unit): Boolean {
        // A cancelled gesture restores the controls hidden on ACTION_DOWN
        if (event.action == MotionEvent.ACTION_CANCEL) {
            updateVisibility(true, mShapeFactory)
            // Uses the same restore path as ACTION_UP, but without the callback and without the
            // single-pointer check.
            if (mShapeFactory.shapeType == 2) {
                playScaleIn()
            } else {
                binding.vRegionAdjust.onShow()
                binding.vRegionAdjust.setVisibility(View.VISIBLE)
            }
        }

        // The factory sees each event after a cancel has restored the controls and before
        // ACTION_DOWN hides them.
        val handled = mShapeFactory.onTouch(v, event)
        // Controls hide while a touch is down and come back when its last finger is lifted
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.vRegionAdjust.setVisibility(View.INVISIBLE)
                binding.vRegionAdjust.onHide()
                updateVisibility(false, mShapeFactory)
                if (mShapeFactory.shapeType == 2) {
                    // Passing false means that in modes 5 and 98 the cancel button is hidden
                    // together with the bottom bar.
                    hideAll(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                updateVisibility(true, mShapeFactory)
                if (mShapeFactory.shapeType == 2) {
                    playScaleIn()
                    // The callback runs only for shape type 2 on ACTION_UP, after the scale-in has
                    // started.
                    callback()
                } else if (event.pointerCount == 1) {
                    binding.vRegionAdjust.onShow()
                    binding.vRegionAdjust.setVisibility(View.VISIBLE)
                }
            }
        }
        return handled
    }
}

/*
 * Picks the screen area where swipes for a scrolling screenshot happen, working from the
 * accessibility node tree. initialize caches screen metrics and size thresholds and sets a default
 * swipe rect. buildNodeTree mirrors the accessibility hierarchy into ViewNode trees,
 * collectScrollableNodes and findLargestNode pick a scroll target, and refreshNoCoverSwipeRect
 * removes the parts of it that sibling nodes may cover. All state sits in this singleton's mutable
 * fields, and its Rects are handed out by reference. initialize must run first, because every
 * threshold is zero until it does.
 */
package com.miui.screenshot.accessibility

import android.content.Context
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import com.android.internal.util.CollectionUtils
import com.miui.screenshot.TakeScreenshotService
import java.util.ArrayDeque
import java.util.stream.Collectors
import o5.DisplayUtils
import o5.FeatureUtils
import o5.MiuiUtils
import o5.ScreenshotConfig

object ScreenshotAccessibilityHelper {

    private const val TAG = "ScreenshotAccessibilityHelper"

    /**
     * Base rect set by resetSwipeRect or applyCustomSwipeRect; getWorkingRect returns this same
     * instance, so callers share it.
     */
    private val workingRect = Rect()

    /**
     * Holds every rect given to setSwipeRect, even empty or short ones that currentSwipeRect
     * rejects.
     */
    private val lastSwipeRect = Rect()

    private var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0
    /**
     * Accepted swipe area; adjustedSwipeRect is always derived from it by computeSwipeRect.
     */
    @JvmField
    val currentSwipeRect = Rect()
    private var swipeHeightUnit: Int = 0

    @JvmField
    var minScrollNodeWidth: Int = 0
    @JvmField
    var minScrollNodeHeight: Int = 0
    @JvmField
    var minSwipeHeight: Int = 0
    private var halfScreenWidth: Int = 0
    private var density = 0f
    private var navBarHeight = 0
    @JvmField
    var maxNodeHeight = 0

    private var statusBarHeight = 0
    private var cutoutHeight = 0
    /**
     * Vertically centred band inside currentSwipeRect; overlappedWith tests nodes against it.
     */
    @JvmField
    var adjustedSwipeRect = Rect()

    private var isGestureNav = false

    @JvmStatic
    fun initialize(context: Context) {
        // Example: a 1080x2400 screen gives minScrollNodeWidth 864, minScrollNodeHeight 800,
        // maxNodeHeight 19200 and swipeHeightUnit 800.
        val screenRect: Rect = DisplayUtils.getScreenRect(context)
        screenWidth = screenRect.width()
        screenHeight = screenRect.height()
        minScrollNodeWidth = screenRect.width() * 4 / 5 // 80% of screen width
        minScrollNodeHeight = screenRect.height() / 3 // 1/3 of screen height
        halfScreenWidth = screenWidth / 2
        statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        cutoutHeight = DisplayUtils.getCutoutHeight(context)
        navBarHeight = DisplayUtils.getNavBarHeight(context)
        isGestureNav = FeatureUtils.isGestureNavigation(context)
        density = DisplayUtils.getDensity(context)
        minSwipeHeight = dpToPx(200f)
        maxNodeHeight = screenHeight * 8
        swipeHeightUnit = screenHeight / 3
        // Must come last, since resetSwipeRect and computeSwipeRect read the insets,
        // minSwipeHeight and swipeHeightUnit set above.
        resetSwipeRect()
        Log.i(TAG, "ScreenshotAccessibility initialize finished!")
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    /**
     * Rejects bounds that leave the screen, are empty or inverted, are no wider than half the
     * screen, or are no taller than minSwipeHeight; on a 1080-wide screen a 540-wide node fails
     * because width must exceed 540.
     */
    private fun isValidScrollBounds(bounds: Rect): Boolean {
        // out of screen bounds
        if (bounds.bottom > screenHeight || bounds.top < 0 || bounds.top >= bounds.bottom ||
            bounds.right > screenWidth || bounds.width() <= screenWidth / 2 ||
            bounds.left < 0 || bounds.left >= bounds.right ||
            bounds.height() <= minSwipeHeight
        ) {
            return false
        }
        return true
    }

    /**
     * Needs a visible node with a non-empty class name, excludes pagers, horizontal scroll views,
     * spinners, the launcher's screen view and one app's viewpager id, and then applies the bounds
     * check.
     */
    private fun isScrollableNode(viewNode: ViewNode): Boolean {
        val className = viewNode.className ?: return false
        if (viewNode.visible && !TextUtils.isEmpty(className) &&
            !className.contains("ViewPager", true) &&
            !className.contains("HorizontalScrollView", true) &&
            // 避免误判 Launcher 桌面
            !(viewNode.packageName == "com.miui.home" && className.contains("ScreenView", true)) &&
            !className.contains("Spinner", true) && isValidScrollBounds(viewNode.bounds)
        ) {
            // 对该 APP 的 viewpager 进行过滤
            if (viewNode.viewId != null && viewNode.viewId.contains("com.ss.android.ugc.aweme:id/viewpager", true)) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Tests only the case-insensitive class name, with no bounds check, so it can accept nodes
     * that isScrollableNode rejects; && binds tighter than ||, so each horizontal exclusion guards
     * only its own term.
     */
    private fun isScrollContainer(node: ViewNode?): Boolean {
        if (node?.className == null) {
            return false
        }
        val className = node.className
        val flag = if (className.contains("webview", true) ||
            className.contains("scrollview", true) && !className.contains("horizontalscrollview", true) ||
            className.contains("listview", true) && !className.contains("horizontallistview", true) ||
            className.contains("recyclerview", true) && !className.contains("horizontalrecyclerview", true) ||
            className.contains("contentview", true)
        ) {
            true
        } else {
            false
        }
        if (flag) {
            Log.i("ScreenshotAnalysisService", "has scroll node: $className ${node.bounds}")
            return true
        }
        return false
    }

    /**
     * Uses the band between the top insets and the nav bar; if that is shorter than minSwipeHeight
     * it falls back to the middle half, e.g. 600..1800 on a 2400-high screen, and sets all three
     * rects alike.
     */
    private fun resetSwipeRect() {
        //default safe rect
        val screenValidTop = cutoutHeight + statusBarHeight
        val screenValidBottom = screenHeight - navBarHeight
        var swipeTop = screenValidTop
        var swipeBottom = screenValidBottom
        if (swipeBottom - swipeTop < minSwipeHeight) {
            swipeTop = (screenHeight * 0.25f).toInt()
            swipeBottom = (screenHeight * 0.75f).toInt()
        }
        workingRect.set(0, swipeTop, screenWidth, swipeBottom)
        currentSwipeRect.set(workingRect)
        lastSwipeRect.set(workingRect)
        computeSwipeRect()
    }

    @JvmStatic
    fun setSwipeRect(rect: Rect) {
        lastSwipeRect.set(rect)
        if (lastSwipeRect.isEmpty) {
            return
        }
        if (lastSwipeRect.height() > minSwipeHeight) {
            currentSwipeRect.set(lastSwipeRect)
            computeSwipeRect()
        }
    }

    /**
     * Fills node.bounds, resets any side larger than the screen to the full span starting at 0,
     * then trims each edge to the clip parent's bounds.
     */
    private fun clampNodeBounds(nodeInfo: AccessibilityNodeInfo, node: ViewNode) {
        AccessibilityNodeUtils.getNodeBounds(nodeInfo, node.bounds)
        if (node.bounds.width() > screenWidth) {
            node.bounds.left = 0
            node.bounds.right = screenWidth
        }
        if (node.bounds.height() > screenHeight) {
            node.bounds.top = 0
            node.bounds.bottom = screenHeight
        }
        val parentBounds = node.clipParent?.bounds
        // 裁剪区域
        parentBounds?.run {
            if (!parentBounds.contains(node.bounds)) {
                if (node.bounds.left < parentBounds.left) {
                    node.bounds.left = parentBounds.left
                }
                if (node.bounds.right > parentBounds.right) {
                    node.bounds.right = parentBounds.right
                }
                if (node.bounds.top < parentBounds.top) {
                    node.bounds.top = parentBounds.top
                }
                if (node.bounds.bottom > parentBounds.bottom) {
                    node.bounds.bottom = parentBounds.bottom
                }
            }
        }
    }

    @JvmStatic
    fun applyCustomSwipeRect(customSwipeRect: Rect?) {
        if (customSwipeRect == null || customSwipeRect.isEmpty ||
            customSwipeRect.width() > screenWidth || customSwipeRect.height() > screenHeight ||
            customSwipeRect.height() < minSwipeHeight
        ) {
            resetSwipeRect()
            return
        }
        workingRect.set(customSwipeRect)
        currentSwipeRect.set(workingRect)
        computeSwipeRect()
    }

    /**
     * Depth-first search that returns true when the node or any descendant is in scrollNodes,
     * matched by list equality; it returns false for an empty list.
     */
    private fun findNotScroll(node: ViewNode?, scrollNodes: List<ViewNode?>): Boolean {
        if (node == null) {
            return false
        }
        if (CollectionUtils.isEmpty(scrollNodes)) {
            return false
        }
        if (scrollNodes.contains(node)) {
            return true
        }
        for (child in node.children) {
            if (findNotScroll(child, scrollNodes)) {
                return true
            }
        }
        return false
    }

    /**
     * True when the node's top or bottom edge lies inside the band's vertical span (inclusive) and
     * its horizontal span contains the band's left edge; a node 0..2400 around a band 1000..1800
     * returns false, since neither edge is inside.
     */
    private fun overlappedWith(node: ViewNode): Boolean {
        val nLeft = node.bounds.left
        val nRight = node.bounds.right
        val nBottom = node.bounds.bottom
        val nTop = node.bounds.top
        if ((adjustedSwipeRect.top <= nBottom && nBottom <= adjustedSwipeRect.bottom) || (nTop >= adjustedSwipeRect.top && nTop <= adjustedSwipeRect.bottom)) {
            if (nLeft <= adjustedSwipeRect.left && adjustedSwipeRect.left <= nRight) {
                return true
            }
        }
        return false
    }

    /**
     * Height is the larger of swipeHeightUnit and 40% of the current height, cut to two thirds on
     * small screens; e.g. on a 2400 screen a current rect 100..2300 gives max(800, 880) = 880
     * centred on 1200, so 760..1640; left and right are kept.
     */
    private fun computeSwipeRect() {
        val swipeRect = currentSwipeRect
        val centerY = swipeRect.centerY()
        var finalHeight = swipeHeightUnit.coerceAtLeast((swipeRect.height() * 0.4f).toInt())
        if (ScreenshotConfig.isSmallScreen()) {
            finalHeight = finalHeight * 2 / 3
        }
        Log.i(TAG, "adjustSwipeRect: height $finalHeight width:${swipeRect.width()}")
        adjustedSwipeRect.set(swipeRect)
        adjustedSwipeRect.apply {
            top = centerY - finalHeight / 2
            bottom = top + finalHeight
        }
    }

    /**
     * convert dp to px
     */
    private fun dpToPx(dp: Float): Int {
        // Truncates toward zero after multiplying by density and dividing by 480.
        return (dp * density / 480).toInt()
    }

    @JvmStatic
    fun buildNodeTree(nodeInfo: AccessibilityNodeInfo, node: ViewNode?, context: Context): ViewNode? {
        val childBounds = Rect()
        var rootNode = node
        if (rootNode == null) {
            rootNode = ViewNode(null, null, nodeInfo)
            clampNodeBounds(nodeInfo, rootNode)
            buildNodeTree(nodeInfo, rootNode, context)
            return rootNode
        }
        val childCount = nodeInfo.childCount
        for (i in 0 until childCount) {
            val child = nodeInfo.getChild(i) ?: continue
            child.getBoundsInScreen(childBounds)
                if (childBounds.width() >= minScrollNodeWidth && childBounds.height() >= minScrollNodeHeight) {
                    val clipParent = rootNode.clipParent ?: rootNode
                    val childNode = ViewNode(
                        rootNode,
                        clipParent,
                        child
                    )
                    clampNodeBounds(child, childNode)
                    buildNodeTree(child, childNode, context)
                    rootNode.addChild(childNode)
                }
        }

        return rootNode
    }

    @JvmStatic
    fun getLastSwipeRect(): Rect {
        return lastSwipeRect
    }

    private fun fillNodeListMayCoverScrollNode(
        mayCoverNodes: MutableList<ViewNode>,
        node: ViewNode?,
        scrollableNodeList: List<ViewNode?>
    ) {
        // Climbs ancestors until a parent is null; at each level it keeps siblings that hit the
        // swipe band or span the full width, hold no listed scroll node and are scrollable, sorts
        // them by zOrder descending, and inserts them at the front, so higher levels end up first.
        node?.parent ?: return
        val filteredAndSortedList = node.parent!!.children.stream()
            .filter { it != node }
            .filter { overlappedWith(it!!) || it.bounds.width() == getScreenWidth() }
            .filter { !findNotScroll(it, scrollableNodeList) }
            .filter {
                it!!.scrollable
            }.sorted { o1, o2 ->
                Integer.compare(o2!!.zOrder, o1!!.zOrder)
            }.collect(Collectors.toList())
        if (filteredAndSortedList.isNotEmpty()) {
            mayCoverNodes.addAll(0, filteredAndSortedList)
        }
        fillNodeListMayCoverScrollNode(mayCoverNodes, node.parent, scrollableNodeList)
    }

    @JvmStatic
    fun collectScrollableNodes(rootNode: ViewNode, scrollableNodeList: MutableList<ViewNode?>) {
        val queue: ArrayDeque<ViewNode> = ArrayDeque<ViewNode>()
        queue.offer(rootNode)
        while (!queue.isEmpty()) {
            val levelSize = queue.size
            for (i in 0 until levelSize) {
                val viewNode = queue.poll()
                if (viewNode != null && viewNode.scrollable) {
                    if (isScrollableNode(viewNode) || isScrollContainer(viewNode)) {
                        scrollableNodeList.add(viewNode)
                    }
                }
                for (child in viewNode?.children ?: continue) {
                    queue.offer(child)
                }
            }
        }
    }

    @JvmStatic
    fun findLargestNode(nodes: List<ViewNode?>): ViewNode? {
        var maxWidth = 0
        var maxHeight = 0
        var largestNode: ViewNode? = null
        for (node in nodes) {
            val bounds = node?.bounds ?: Rect()
            val width = bounds.width()
            val height = bounds.height()
            if (width > maxWidth && height > minScrollNodeHeight) {
                maxWidth = width
                maxHeight = height
                largestNode = node
            } else if (width == maxWidth && height > maxHeight) {
                maxHeight = height
                largestNode = node
            }
        }
        return largestNode
    }

    /**
     * Subtracts the union of covering bounds from the scroll bounds and keeps the largest-area
     * rectangle that the region iterator yields. Example: scroll 0,200,1080,2200 minus cover
     * 0,2000,1080,2200 gives 0,200,1080,2000. With no covers, or nothing left uncovered, the full
     * scroll bounds are returned.
     */
    private fun getNoCoverRegion(mayCoverNodes: List<ViewNode>, scrollNode: ViewNode): Rect {
        val noCoverRegion = Rect(scrollNode.bounds)
        if (mayCoverNodes.isNotEmpty()) {
            val mayCoverRegion = Region()
            for (n in mayCoverNodes) {
                mayCoverRegion.union(n.bounds)
            }
            val noCoverRegionRaw = Region(scrollNode.bounds)
            noCoverRegionRaw.op(mayCoverRegion, Region.Op.DIFFERENCE)
            val iterator = RegionIterator(noCoverRegionRaw)
            val r = Rect()
            var bestArea = Int.MIN_VALUE
            var noCoverRect: Rect
            while (iterator.next(r).also { noCoverRect = r }) {
                val tempArea = noCoverRect.width() * noCoverRect.height()
                if (bestArea < tempArea) {
                    noCoverRegion.set(r)
                    bestArea = tempArea
                }
            }
        }
        Log.i(TAG, "getNoCoverRegion: $noCoverRegion")
        return noCoverRegion
    }

    @JvmStatic
    fun getWorkingRect(): Rect {
        return workingRect
    }

    @JvmStatic
    fun refreshNoCoverSwipeRect(scrollNode: ViewNode, scrollableNodeList: MutableList<ViewNode?>) {
        val maybeOccluders = ArrayList<ViewNode>()
        fillNodeListMayCoverScrollNode(maybeOccluders, scrollNode, scrollableNodeList)
        val rect = getNoCoverRegion(maybeOccluders, scrollNode)
        setSwipeRect(rect)
    }

    /**
     * Distance from the chosen rect's bottom to the screen bottom (bottom 2000 on a 2400 screen
     * gives 400), plus the nav bar on foldable MIUI builds, minus the configured offset while
     * capturing.
     */
    fun getFixedBottomHeight(context: Context): Int {
        var res = screenHeight - (if (!ScreenshotConfig.useWorkingRect()) currentSwipeRect else workingRect).bottom
        val isFoldable = FeatureUtils.isFoldable()
        if (isFoldable && MiuiUtils.isMiuiBuild()) {
            res += DisplayUtils.getNavBarHeight(context)
        }
        if (TakeScreenshotService.isCapturing()) {
            val bottomOffset = ScreenshotConfig.getFixedBottomOffset()
            if (bottomOffset != null) {
                res -= DisplayUtils.getDimenPx(context, bottomOffset).toInt()
            }
        }
        Log.i(TAG, "getFixedBottomHeight: $res")
        return res
    }
}

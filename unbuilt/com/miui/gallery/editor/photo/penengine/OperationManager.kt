/*
 * Gives typed access to the editor's mosaic, menu and editor-helper operations. Each is asked from
 * the EditorFragment found by its tag in the activity's fragment manager, unless its nullable
 * backing field holds a value.
 */
package com.miui.gallery.editor.photo.penengine

import androidx.fragment.app.FragmentManager
import com.miui.gallery.editor.photo.screen.mosaic.IScreenMosaicOperation
import editing.EditorHelper
import editor.EditorFragment
import menu.MenuHelper
import miuix.appcompat.app.AppCompatActivity

class OperationManager(private val activity: AppCompatActivity) {
    private var mosaicOperationOrNull: IScreenMosaicOperation? = null
    private var menuHelperOrNull: MenuHelper? = null
    private var editorHelperOrNull: EditorHelper? = null

    private val fragmentManager: FragmentManager by lazy {  activity.supportFragmentManager }

    /**
     * The result is cast to the requested type and throws if the fragment returns another type.
     */
    val editorHelper: EditorHelper
        get() = editorHelperOrNull
            ?: editorFragment.getOperation(EditorHelper::class.java) as EditorHelper


    /**
     * Looked up once on first access and throws IllegalStateException if no fragment with that tag
     * is attached.
     */
    private val editorFragment: EditorFragment by lazy {
        fragmentManager.findFragmentByTag("fragment_tag_editor") as EditorFragment? ?: throw IllegalStateException("Required value was null.")
    }
    val mosaicOperation: IScreenMosaicOperation
        get() = mosaicOperationOrNull
            ?: editorFragment.getOperation(IScreenMosaicOperation::class.java) as IScreenMosaicOperation

    val menuHelper: MenuHelper
        get() = menuHelperOrNull
            ?: editorFragment.getOperation(MenuHelper::class.java) as MenuHelper

}

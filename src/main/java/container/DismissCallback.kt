package container

/** Told when the PopupContainer closes. */
fun interface DismissCallback {
    fun onDismiss()
}

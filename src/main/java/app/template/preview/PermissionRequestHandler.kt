/*
 * Fills a PermissionCallbacks: each grant goes to PreviewStringHandler, and a denial goes to a
 * no-op.
 */
package app.template.preview

import ui.adapter.PermissionCallbacks

class PermissionRequestHandler(val handler: PreviewMenuClickHandler) : Function1<PermissionCallbacks, Unit> {
    override fun invoke(p1: PermissionCallbacks) {
        p1.onGranted = PreviewStringHandler(this)
        p1.onDenied = ReturnUnitSupplier()
    }
}

/*
 * A no-op that takes nothing and returns Unit; PermissionRequestHandler uses it as the
 * permission-denied action.
 */
package app.template.preview

class ReturnUnitSupplier() : Function0<Unit> {
    override fun invoke() {
    }
}

/*
 * Mutable holder for one optional no-argument action, which stays null until assigned.
 */
package ads.ui

class AdsActionHolder {
    var action: (() -> Unit)? = null
}

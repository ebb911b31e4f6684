/*
 * Click listener that forwards a click to a callback with a position fixed at construction; if the
 * item moves, a new listener is needed to report the new position.
 */
package d.a.a.g.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemClickCallback listener;
    public final int position;

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }

    public ItemClickListener(ItemClickCallback itemClickCallback, int position) {
        this.listener = itemClickCallback;
        this.position = position;
    }

    public void onClick(View view) {
        this.listener.onItemClick(this.position, view);
    }
}

/*
 * Handles a tap on a row's remove control by passing the position captured at bind time, and the
 * number read from the adapter's items at click time, to the adapter's BlockActionListener.
 */
package app.blocker;

import android.view.View;

public class RemoveClickListener implements View.OnClickListener {


    public final BlockListAdapter adapter;
    public final int position;

    public RemoveClickListener(BlockListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onRemoveBlocked(position,adapter.items.get(position).number);
    }
}

/*
 * Click listener created for each row. On a click it reads the link of the item that is at its
 * stored position in the adapter's list at that moment, and opens it with an ACTION_VIEW intent
 * through the adapter's context. The position is fixed when the listener is made.
 */
package app.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of the row it was bound to.
 */
public class NotificationClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).link));
        adapter.context.startActivity(browserIntent);
    }
}

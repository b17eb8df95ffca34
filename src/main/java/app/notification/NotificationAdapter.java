/*
 * Binds a list of NotificationItem records to RecyclerView rows inflated from notification_item.
 * onCreateViewHolder inflates a row and wraps it in NotificationViewHolder, which looks up the
 * row's views once. onBindViewHolder then fills those views from the item at the given position,
 * shows the button only when the item has a link, and loads the icon with Glide. The adapter keeps
 * a reference to the list passed in rather than a copy, and it reads that list for both the count
 * and the binding.
 */
package app.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selralin.mobilenumberlocatorandtracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list, so row counts and
     * bindings follow whatever that list holds.
     */
    public ArrayList<NotificationItem> items = new ArrayList<>();

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item,parent,false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only NotificationViewHolder rows.
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.title.setText(items.get(position).title);
        viewHolder.message.setText(items.get(position).message);
        viewHolder.time.setText(items.get(position).time);
        viewHolder.button.setText(items.get(position).buttonText);
        // Visibility is set in both branches because rows are recycled. A row that hid its button
        // for one item must show it again when it is rebound to an item that has a link.
        if(items.get(position).link.equals(""))
            viewHolder.button.setVisibility(View.GONE);
        else{
            viewHolder.button.setVisibility(View.VISIBLE);
            // The listener receives this adapter and the bound position.
            viewHolder.button.setOnClickListener(new NotificationClickListener(this, position));
        }
        // The logo drawable is shown while the icon loads and stays there if no image is loaded.
        Glide.with(context).load(items.get(position).icon).placeholder(context.getDrawable(R.drawable.logo)).into(viewHolder.icon);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder{

        public TextView title,message,time;
        public CircleImageView icon;
        public Button button;

        /**
         * Each view is looked up once per row and kept in a field, so binding does not search the
         * view tree again.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            message = itemView.findViewById(R.id.notification_message);
            time = itemView.findViewById(R.id.notification_time);
            icon = itemView.findViewById(R.id.notification_icon);
            button = itemView.findViewById(R.id.open_notification);
        }
    }
}

/*
 * A RecyclerView adapter over a list of Visitor objects. Each row is inflated from visitor_item,
 * and its holder finds the row's views once. Each bind copies name, number and time into text
 * views and loads the profile image with Glide. Positions index straight into the list, so changes
 * to the list show only after the adapter is notified.
 */
package visitors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selralin.mobilenumberlocatorandtracker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Binds Visitor entries to visitor_item rows.
 */
public class VisitorsAdapter extends RecyclerView.Adapter<VisitorsAdapter.VisitorViewHolder> {

    public Context context;
    /**
     * Kept by reference, not copied, and the item count is read from it on every call.
     */
    public ArrayList<Visitor> visitors;

    public VisitorsAdapter(Context context, ArrayList<Visitor> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot set to false resolves the row's layout params against
        // the parent and leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_item, parent, false);
        return new VisitorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitorViewHolder holder, int position) {
        Visitor visitor = visitors.get(position);
        holder.name.setText(visitor.name);
        holder.number.setText(visitor.number);
        holder.time.setText(visitor.time);
        // The user drawable shows until the profile image loads.
        Glide.with(context).load(visitor.profile).placeholder(context.getDrawable(R.drawable.user)).into(holder.photo);
    }

    /**
     * Looks up each row's views once, when the row is created.
     */
    public static class VisitorViewHolder extends RecyclerView.ViewHolder {

        public TextView name, number, time;
        public CircleImageView photo;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.visitor_name);
            number = itemView.findViewById(R.id.visitor_number);
            time = itemView.findViewById(R.id.visitor_time);
            photo = itemView.findViewById(R.id.visitor_photo);
        }
    }
}

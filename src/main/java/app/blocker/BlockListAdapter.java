/*
 * Shows blocked contacts in a RecyclerView, one row per entry in items, with the name, the number
 * and the first character of the name. Each bind gives the row's remove control a
 * RemoveClickListener for that row's position. That listener reports the removal through the
 * listener taken from the context, so the hosting context must implement BlockActionListener.
 */
package app.blocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.ArrayList;

import callbacks.BlockActionListener;
import model.BlockedContact;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.BlockViewHolder> {

    public Context context;
    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        public TextView firstLetterText;
        public TextView nameText;
        public TextView numberText;

        public BlockViewHolder(View itemView) {
            super(itemView);
            firstLetterText = (TextView) itemView.findViewById(R.id.firstworld);
            nameText = (TextView) itemView.findViewById(R.id.name);
            numberText = (TextView) itemView.findViewById(R.id.number);
            ImageView textBg =(ImageView) itemView.findViewById(R.id.textbg);
        }
    }

    /**
     * The constructor replaces this default list with the caller's list reference, so the row
     * count follows whatever that list holds.
     */
    public ArrayList<BlockedContact> items = new ArrayList<>();
    public BlockActionListener listener;

    public BlockListAdapter(Context context,ArrayList<BlockedContact> items) {
        this.context = context;
        this.items = items;
        // Throws ClassCastException when the given context does not implement BlockActionListener.
        listener = (BlockActionListener)context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BlockViewHolder holder, final int position) {

        holder.nameText.setText(items.get(position).name);
        holder.numberText.setText(items.get(position).number);
        // Needs a non-empty name; for "Anna" the badge shows "A".
        holder.firstLetterText.setText(items.get(position).name.substring(0, 1));

        View removeBtn = holder.itemView.findViewById(R.id.remove);
        // A fresh listener is attached on every bind, so a recycled row's control reports its new
        // position, not the old one.
        removeBtn.setOnClickListener(new RemoveClickListener(this,position));

    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.block_list,parent,false);
        return new BlockViewHolder(view);
    }
}

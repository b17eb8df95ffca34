/*
 * Binds a list of Contact rows into a ListView, with an alphabetical header on the first row of
 * each section, a coloured initial badge, and a tap that reports the row's phone number. Sections
 * are the character codes of each sortName's uppercased first letter. getView asks
 * getPositionForSection whether the current row is the first of its section. The hosting context
 * also serves as the OnNumberSelectedListener. The contacts list is public, so search filtering
 * can swap it and then call notifyDataSetChanged.
 */
package app.contacts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.List;

import listener.OnNumberSelectedListener;
import model.Contact;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Replaced by the fragment's search filter. getCount and getView read this field on every
     * call, so the new list shows after notifyDataSetChanged.
     */
    public List<Contact> contacts;
    public final Context context;
    public OnNumberSelectedListener listener;

    public ContactsAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
        // The context must implement OnNumberSelectedListener, or this cast throws
        // ClassCastException.
        this.listener = (OnNumberSelectedListener) context;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same contact gets a different id whenever the list is
        // filtered.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the start for the first row whose uppercased sortName begins with the section
        // character, and returns -1 when none does. Every sortName must be non-empty, or charAt(0)
        // throws.
        for (int i = 0; i < getCount(); i++) {
            String item = contacts.get(i).sortName;
            if (item.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of sortName's uppercased first character, e.g. 'a'
        // gives 65.
        return contacts.get(position).sortName.toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final Contact contact = contacts.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, null);
            viewHolder.category = (TextView) convertView.findViewById(R.id.tv_catagory);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.initial = (TextView) convertView.findViewById(R.id.tv_name_sx);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_item);
            viewHolder.firstCap = (TextView) convertView.findViewById(R.id.first_cap);
            TextView country_name  = (TextView) convertView.findViewById(R.id.countryname);
            ImageView cIcon = (ImageView) convertView.findViewById(R.id.char_icon);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // Only the first row of a section shows the header. For Adam, Alice, Bob the sections are
        // 65, 65, 66 and their first positions are 0, 0, 2, so rows 0 and 2 show it and row 1
        // hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.category.setVisibility(View.VISIBLE);
            viewHolder.category.setText(contact.section);
        } else {
            // GONE must be set explicitly, because a recycled view may still show the header from
            // its previous row.
            viewHolder.category.setVisibility(View.GONE);
        }
        viewHolder.name.setText(contacts.get(position).name);
        viewHolder.phone.setText(contacts.get(position).phone);
        // The name must be non-empty, or substring(0, 1) throws.
        viewHolder.firstCap.setText(contacts.get(position).name.substring(0, 1));


       int[] intcolor = {Color.parseColor("#0078ee"),Color.parseColor("#00A3EE"),Color.parseColor("#076B98"),Color.parseColor("#399FAC"),Color.parseColor("#3952AC")};
        // position % 4 gives an index from 0 to 3, so row 6 takes entry 2 and badge colours repeat
        // every four rows.
        int randomcolors = intcolor[position % 4]; 
        viewHolder.firstCap.setBackgroundTintList(ColorStateList.valueOf(randomcolors));

         String str = contact.sortName;

         if (!str.contains("+123456789@.*#$%^&*()!~")){

        String firstchar = str.substring(0,1);

        viewHolder.initial.setText(firstchar);
         } else {

          viewHolder.initial.setText("#");  

         }

        // Each bind sets a new listener that captures this row's contact, so a recycled view
        // reports the number it now shows.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNumberSelected(contact.phone);
            }
         });

        return convertView;
    }

    /**
     * Stored as the row view's tag, so recycled rows reuse these looked-up views instead of
     * calling findViewById again.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView phone;
        public TextView initial;
        public TextView category;
        public TextView firstCap;
        public LinearLayout itemLayout;
    }
}

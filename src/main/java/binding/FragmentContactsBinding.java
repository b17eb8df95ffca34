/*
 * Holds the views of the contacts screen in final fields set at construction, so code reaches them
 * without calling findViewById. It finds and inflates nothing itself: the caller passes views
 * already taken from the inflated fragment_contacts layout, with the root first.
 */
package binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The views of fragment_contacts, as a view binding holds them.
 */
public final class FragmentContactsBinding {
    public final RelativeLayout rootView;
    public final ImageView addContact;
    public final ProgressBar contactsProgress;
    public final ListView lvContact;
    public final EditText searchContact;

    public FragmentContactsBinding(RelativeLayout rootView, ImageView addContact, ProgressBar contactsProgress,
            ListView lvContact, EditText searchContact) {
        this.rootView = rootView;
        this.addContact = addContact;
        this.contactsProgress = contactsProgress;
        this.lvContact = lvContact;
        this.searchContact = searchContact;
    }
}

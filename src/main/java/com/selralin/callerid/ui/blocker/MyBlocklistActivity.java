/*
 * Reads every row of the system blocked-numbers provider into blockedContacts and shows them
 * through BlockListAdapter. The adapter reports remove taps back through onRemoveBlocked. The
 * adapter is built around the same list object, so both methods change that list in place and then
 * notify; replacing the list would leave the adapter showing the old one.
 */
package com.selralin.callerid.ui.blocker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.ArrayList;

import app.blocker.BlockListAdapter;
import callbacks.BlockActionListener;
import model.BlockedContact;

/**
 * Lists the system's blocked numbers. Only the default dialer may read them, so BlockerFragment
 * opens this screen only then.
 */
public class MyBlocklistActivity extends AppCompatActivity implements BlockActionListener {

    public ArrayList<BlockedContact> blockedContacts = new ArrayList<>();
    public BlockListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_blocklist);
        RecyclerView blocklist = findViewById(R.id.blocklist);
        blocklist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this, blockedContacts);
        blocklist.setAdapter(adapter);
        loadBlockedNumbers();
    }

    /**
     * The E.164 column is shown as the name (BlockerFragment stores "Private number" there for
     * hidden callers); a row without one shows its number.
     */
    public void loadBlockedNumbers() {
        blockedContacts.clear();
        // The projection asks for two columns, so index 0 is the original number and index 1 is
        // the E.164 value. The getString calls below depend on this order.
        Cursor cursor = getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                new String[]{BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                        BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER}, null, null, null);
        // A null cursor leaves the list empty, but the adapter is still notified, so no rows show.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                String e164 = cursor.getString(1);
                blockedContacts.add(new BlockedContact(TextUtils.isEmpty(e164) ? number : e164, number));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveBlocked(int position, String number) {
        // The provider row is removed by the number the adapter passed, and the list row by its
        // position, so both must refer to the same entry.
        BlockedNumberContract.unblock(this, number);
        blockedContacts.remove(position);
        // Every row is rebound, so each remove button holds its new position.
        adapter.notifyDataSetChanged();
    }
}

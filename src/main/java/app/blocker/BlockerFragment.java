/*
 * Builds the blocker screen: it inflates the layout, looks up each required view and wires
 * handlers that keep a switch in step with whether the number string "Unknown" is in the system
 * blocked-numbers list. Most handlers first ask the hosting HomeActivity whether the app is the
 * default dialer; the list and insert screens open only then, and the default-dialer button asks
 * for the role only when it is not held. The spam update button shows a dialog when the network is
 * available, and otherwise shows a toast. onResume hides the default-dialer prompt once the role
 * is held and reads the block state back into the switch.
 */
package app.blocker;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.selralin.callerid.HomeActivity;
import com.selralin.callerid.ui.blocker.InsertBlock;
import com.selralin.callerid.ui.blocker.MyBlocklistActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import databinding.BlockerBinding;
import dialog.SpamUpdateDialog;
import views.ViewLookup;

public class BlockerFragment extends Fragment {

    public BlockerBinding binding;
    public View rootView;
    public LinearLayout defaultNotifLayout;
    public ImageView insertBlockView;
    public TextView updateBlockView;
    public LinearLayout updateCardLayout;
    public SwitchMaterial blockHiddenSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.blocker, container, false);
        // i holds the id of the view being looked up next and advances after each successful
        // lookup, so when a lookup returns null control drops out of the nested ifs with i naming
        // the first missing view.
        int i = R.id.block_hidden;
        SwitchMaterial blockHidden = (SwitchMaterial) ViewLookup.findChildViewById(view, R.id.block_hidden);
        if (blockHidden != null) {
            i = R.id.defaultNotifi;
            LinearLayout defaultNotifi = (LinearLayout) ViewLookup.findChildViewById(view, R.id.defaultNotifi);
            if (defaultNotifi != null) {
                i = R.id.insertBlock;
                ImageView insertBlock = (ImageView) ViewLookup.findChildViewById(view, R.id.insertBlock);
                if (insertBlock != null) {
                    i = R.id.my_blocklist;
                    LinearLayout myBlocklist = (LinearLayout) ViewLookup.findChildViewById(view, R.id.my_blocklist);
                    if(myBlocklist != null) {
                        i = R.id.setdafault;
                        AppCompatButton setDafault = (AppCompatButton) ViewLookup.findChildViewById(view, R.id.setdafault);
                        if(setDafault != null) {
                            i = R.id.update_block;
                            TextView updateBlock = (TextView) ViewLookup.findChildViewById(view, R.id.update_block);
                            if(updateBlock != null) {
                                i = R.id.update_card;
                                LinearLayout updateCard = (LinearLayout) ViewLookup.findChildViewById(view, R.id.update_card);
                                if(updateCard != null) {
                                    // The cast requires the layout's root view to be a ScrollView.
                                    ScrollView rootView = (ScrollView) view;
                                    binding = new BlockerBinding(
                                            rootView,
                                            blockHidden,
                                            defaultNotifi,
                                            insertBlock,
                                            myBlocklist,
                                            setDafault,
                                            updateBlock,
                                            updateCard);

                                    // These fields are set only when all seven views are found;
                                    // until onCreateView gets here they stay null, which onResume
                                    // checks for defaultNotifLayout.
                                    this.rootView = rootView;
                                    defaultNotifLayout = defaultNotifi;
                                    insertBlockView = insertBlock;
                                    updateCardLayout = updateCard;
                                    blockHiddenSwitch = blockHidden;
                                    updateBlockView = updateBlock;

                                    setDafault.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Every handler casts requireContext() to
                                            // HomeActivity, so the fragment must be hosted by that
                                            // activity or a click throws ClassCastException.
                                            if (!((HomeActivity) requireContext()).isDefaultDialer()) {

                                                ((HomeActivity) requireContext()).requestDefaultDialerRole();

                                            }
                                        }
                                    });
                                    binding.myBlocklist.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When the app is not the default dialer, this click
                                            // does nothing and shows no message; the insert button
                                            // behaves the same way.
                                            if (((HomeActivity) requireContext()).isDefaultDialer()) {

                                                Intent intent = new Intent(getActivity(), MyBlocklistActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    insertBlockView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (((HomeActivity) requireContext()).isDefaultDialer()) {

                                                Intent intent = new Intent(getActivity(), InsertBlock.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    updateBlockView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (((HomeActivity) requireContext()).isNetworkAvailable()) {

                                                Dialog updateDialog = new SpamUpdateDialog(requireContext());
                                                updateDialog.show();
                                                // The listener fires on any dismissal, so the card
                                                // takes the updated background whatever happened
                                                // inside the dialog.
                                                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {

                                                        updateCardLayout.setBackgroundResource(R.drawable.spam_updated);
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    });
                                    blockHiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                            // When the app is not the default dialer, the switch
                                            // still flips on screen but no block entry is read or
                                            // written.
                                            if (((HomeActivity) requireContext()).isDefaultDialer()) {

                                                // Only change the block state when it differs from the switch state
                                                if(BlockedNumberContract.isBlocked(requireContext(),"Unknown")){
                                                    // onResume calls setChecked with the stored blocked
                                                    // state, and when that changes the switch this
                                                    // listener runs with isChecked already equal to it,
                                                    // so nothing is written. Example: blocked is true
                                                    // and the switch is off, so setChecked(true) runs,
                                                    // then isBlocked is true and isChecked is true, and
                                                    // unblock is skipped.
                                                    if (!isChecked) {
                                                        BlockedNumberContract.unblock(requireContext(),"Unknown");
                                                    }
                                                }else if (isChecked) {

                                                    ContentValues values = new ContentValues();
                                                    // The original-number column holds "Unknown", the
                                                    // same string that isBlocked and unblock are given
                                                    // here; the E.164 column gets a label text instead
                                                    // of a number.
                                                    values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, "Unknown");
                                                    values.put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, "Private number");
                                                    // The insert runs only on API level N and above; on
                                                    // older versions, turning the switch on writes
                                                    // nothing.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        getActivity().getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    return this.rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id left in i into its resource name, so the message
        // names the absent view, for example update_card when only that lookup failed.
        String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(defaultNotifLayout != null) {
            // Checked on each resume, so the prompt reflects default-dialer changes made while the
            // fragment was not in the foreground.
            defaultNotifLayout.setVisibility(((HomeActivity)requireContext()).isDefaultDialer() ? View.GONE : View.VISIBLE);
        }
        if(((HomeActivity) requireContext()).isDefaultDialer()) {
            // The sync happens only while the app is the default dialer; otherwise the switch
            // keeps its previous checked state.
            blockHiddenSwitch.setChecked(BlockedNumberContract.isBlocked(requireContext(), "Unknown"));
        }
    }
}

/*
 * Reads one number from the text field. If it is not blank, inserts it as a row in the system
 * blocked-numbers provider, confirms with a toast and closes the screen. Only the original-number
 * column is written.
 */
package com.selralin.callerid.ui.blocker;

import android.content.ContentValues;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selralin.mobilenumberlocatorandtracker.R;

/**
 * Adds a typed number to the system's blocked numbers. Only the default dialer may write them,
 * so BlockerFragment opens this screen only then.
 */
public class InsertBlock extends AppCompatActivity {

    public EditText numberField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_block);
        numberField = findViewById(R.id.block_number);
        findViewById(R.id.block_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = numberField.getText().toString().trim();
                // A blank or spaces-only entry gets a toast and keeps the screen open for
                // correction.
                if (number.isEmpty()) {
                    Toast.makeText(InsertBlock.this, R.string.enter_number, Toast.LENGTH_SHORT).show();
                    return;
                }
                ContentValues values = new ContentValues();
                // The number is stored as typed apart from trimming, with no E.164 formatting.
                values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
                getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                Toast.makeText(InsertBlock.this, R.string.number_blocked, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

/*
 * Screen listing profile visitors. onCreate wires the close button, then posts a task that sends a
 * Volley POST for the visitor list and shows an ad; the listeners get the activity itself.
 * showVisitors takes the activity explicitly, hides the progress bar and shows either the empty
 * view or the list in reversed order.
 */
package com.selralin.callerid.whoviewedmyprofile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selralin.callerid.base.BaseActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import visitors.VisitorsAdapter;
import visitors.VisitorsErrorListener;
import visitors.VisitorsListener;
import visitors.VisitorsRequest;
import visitors.Visitor;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

public class VisitorsActivity extends BaseActivity {

    @BindView(R.id.vistorList)
    public RecyclerView vistorList;
    @BindView(R.id.progressview)
    public ProgressBar progressview;
    @BindView(R.id.nothing_found)
    public LinearLayout nothingfound;
    @BindView(R.id.close_btn)
    public TextView close_btn;

    /**
     * Source list for showVisitors, which hands this same list to the adapter.
     */
    public ArrayList<Visitor> visitors = new ArrayList<>();
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitors;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsRequested = true;
        // close_btn must already be bound by super.onCreate, otherwise this call fails with a
        // NullPointerException.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Posting defers the request until after onCreate returns, on this thread's looper.
        Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Fails fast with a NullPointerException if the base activity has not set
                // presenter.
                Objects.requireNonNull(presenter);
                VisitorsListener listener = new VisitorsListener(VisitorsActivity.this);
                VisitorsErrorListener errorListener = new VisitorsErrorListener(VisitorsActivity.this);
                // POST request for the visitors list
                VisitorsRequest request = new VisitorsRequest(VisitorsActivity.this, Request.Method.POST,
                        "https://visitors.example/callerid/v1/get_visitors.php", listener, errorListener);
                // A new request queue is created for each request.
                Volley.newRequestQueue(VisitorsActivity.this).add(request);
                adManager.showAd();
            }
        });

    }


    public static void showVisitors(VisitorsActivity visitorsActivity) {
        visitorsActivity.progressview.setVisibility(View.GONE);
        if (visitorsActivity.visitors.size() == 0) {
            visitorsActivity.nothingfound.setVisibility(View.VISIBLE);
        } else {
            visitorsActivity.nothingfound.setVisibility(View.GONE);
            // Reversal is in place, so a second call restores the original order.
            Collections.reverse(visitorsActivity.visitors);
            VisitorsAdapter adapter = new VisitorsAdapter(visitorsActivity, visitorsActivity.visitors);
            visitorsActivity.vistorList.setAdapter(adapter);
        }
    }
}

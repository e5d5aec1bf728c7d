/*
 * Shows a static "contact us" screen with a back button and title. Tapping the contact view is
 * handed to ContactClickListener, which receives this activity.
 */
package com.talbeto.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talbeto.android.R;

public class ContactActivity extends BaseActivity {

    TextView contactView;


    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        showBackButton();
        setHeaderTitle("联系我们");

        contactView = findViewById(R.id.contact);
        // The listener gets the activity as its context; the view does nothing else on its own.
        contactView.setOnClickListener(new ContactClickListener(this));

    }
}

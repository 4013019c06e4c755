/*
 * Wires the premium screen's two buttons: subscribe runs the billing call and stores its answer,
 * close just leaves the screen.
 */
package com.bravefen.stepcounter.Helpers;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravefen.stepcounter.R;

import billing.BillingStore;

/**
 * Offers premium. A paid answer from the store records premium and closes; an unpaid one is shown.
 */
public class ActivitySubcription extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcription);
        // Looked up once in onCreate so the click handler can write the unpaid message into it.
        TextView message = findViewById(R.id.txtSubscriptionMessage);
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> {
            boolean paid = BillingStore.purchase();
            // Handed over whatever the answer; savePurchase writes only a paid one, so an earlier
            // premium flag is never cleared here.
            PreferenceStore.getInstance().savePurchase(paid);
            if (paid)
                finish();
            else
                message.setText("Payment not completed. Ads stay on.");
        });
        findViewById(R.id.btnCloseSubscription).setOnClickListener(v -> finish());
    }
}

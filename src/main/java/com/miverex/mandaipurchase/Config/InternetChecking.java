/*
 * A screen that is shown without a connection, from which the user retries by tapping an image.
 * Each tap checks connectivity through NetworkUtil; if online, it opens MainFragment and passes
 * along the unique_id it received, and otherwise it shows an error toast.
 */
package com.miverex.mandaipurchase.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mandaipurchase.Actvity.MainFragment;
import com.miverex.mandaipurchase.R;

public class InternetChecking extends AppCompatActivity {
    ImageView img1;
    String unique_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_checking);

        // The extra is forwarded unchanged, so a null here arrives in MainFragment as null.
        unique_id = getIntent().getStringExtra("unique_id");
        img1 = findViewById(R.id.img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int connectivity = NetworkUtil.getConnectivityStatus(InternetChecking.this);
                // Only a status of 0 counts as offline.
                if (connectivity != 0) {
                    Intent i = new Intent(InternetChecking.this, MainFragment.class);
                    i.putExtra("unique_id", unique_id);
                    // This activity is not finished, so it stays on the back stack beneath
                    // MainFragment.
                    startActivity(i);
                } else {
                    FancyToast.makeText(InternetChecking.this, "No Internet Connection", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                }
            }
        });


    }
}

/*
 * Shows an upgrade screen whose only action, tapping the upgrade text, opens the app's store
 * listing through a view intent.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.nortaria.getsetepidemiology.R;

public class UpgradeActivity extends AppCompatActivity {
    private TextView tv_AU_upgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        tv_AU_upgrade = (TextView) findViewById(R.id.tv_AU_upgrade);
        tv_AU_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nortaria.getsetepidemiology"));
                startActivity(intent);
            }
        });
    }

    /**
     * Back presses are swallowed, so the back button can't leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A short toast appears each time the screen resumes, including the first time.
        NAHelper.showShortToast(this, "on Resume");
    }
}

/*
 * Base for screens that share the base_activity layout, which has a toolbar and back, left and
 * right icons. onCreate sets that layout and finds the icons. It wires the back icon to
 * onBackPressed, calls the setLeftIcon and setRightIcon hooks, and installs the toolbar as the
 * support action bar.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nortaria.getsetepidemiology.R;

public abstract class BaseActivity extends AppCompatActivity {
    public String name;
    public ImageView img_AT_backImage;
    public ImageView img_AT_rightImage;
    public ImageView img_AT_leftImage;
    public Toolbar tv_toolbarTitle;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.base_activity);
        // This runs inside a subclass's super.onCreate call. Overrides of setLeftIcon and
        // setRightIcon therefore run before any code the subclass places after that call.
        initialize();
        // setToolbar skips a blank title, so the toolbar keeps its layout title but still becomes
        // the action bar.
        setToolbar("");
    }

    private void initialize(){
        img_AT_backImage = (ImageView) findViewById(R.id.img_AT_backImage);
        setBack();

        img_AT_rightImage = (ImageView) findViewById(R.id.img_AT_rightImage);
        setRightIcon();

        img_AT_leftImage = (ImageView) findViewById(R.id.img_AT_leftImage);
        setLeftIcon();
    }

    protected void setToolbar(String str_title) {
        tv_toolbarTitle = (Toolbar) findViewById(R.id.tv_toolbarTitle);
        if (tv_toolbarTitle != null) {
            if (str_title != null && str_title.trim().length() > 0) {
                tv_toolbarTitle.setTitle(str_title);
            }

            setSupportActionBar(tv_toolbarTitle);
        }
    }

    public void setBack() {
        img_AT_backImage.setOnClickListener(new
                                                    View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            onBackPressed();
                                                        }
                                                    });
    }

    /**
     * Empty hooks that subclasses override to set up the left and right icons once the views have
     * been found.
     */
    public void setLeftIcon() {
    }

    public void setRightIcon() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

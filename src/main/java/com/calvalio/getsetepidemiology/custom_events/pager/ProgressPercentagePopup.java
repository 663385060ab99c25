/*
 * Shows a non-cancelable dialog holding a number progress bar as soon as it is constructed. A
 * chain of one-shot timers steps the bar by one, each step scheduling the next from the UI thread.
 * Without the full mode the chain stops at 99. With it, the bar reaches 100 and the listener is
 * notified. Closing dismisses the dialog and notifies the listener only if it was showing.
 */
package com.calvalio.getsetepidemiology.custom_events.pager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.nortaria.getsetepidemiology.R;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressPercentagePopup implements
        View.OnClickListener {

    private Dialog dialogTag = null;
    private Activity mContext;
    private PopupRegisteredListener listener = null;
    public boolean isMenuOpened = false;
    CardView menuView = null;
    public NumberProgressBar bnp;
    private Timer timer;

    public ProgressPercentagePopup(Activity activity, PopupRegisteredListener registeredListener) {
        this.mContext = activity;
        this.listener = registeredListener;
        initiateAll();
    }

    private void initiateAll() {

        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_progress_percentage);

        NAHelper helper = new NAHelper(mContext);
        helper.loadScreenResolution(mContext);
        menuView = dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        // Integer math, so a 1080-pixel screen width gives a 972-pixel menu.
        menuView.getLayoutParams().width = helper.width * 9 / 10;

        dialogTag.show();
        dialogTag.setCancelable(false);

        bnp = dialogTag.findViewById(R.id.numberbar8);
        isMenuOpened = true;
        // Starts at 1.5 seconds per step in the mode that halts at 99 without notifying; a later
        // call with progress100 true is needed to finish the bar.
        timerTas(1500,false);
    }

    public interface PopupRegisteredListener {
        public void Register();
    }

    public void openMenu() {

        menuView.setVisibility(View.VISIBLE);
        isMenuOpened = true;

    }

    public void closeMenu() {
        if (dialogTag.isShowing()) {
            dialogTag.dismiss();
            // Guarded by isShowing, so closing an already dismissed dialog does not notify the
            // listener again.
            listener.Register();
        }
        isMenuOpened = false;
    }


    @Override
    public void onClick(View view) {
        closeMenu();
    }

    // Advances the bar by one step per delay; with progress100 it runs up to 100 and then notifies the listener.
    public  void timerTas(int delay,boolean progress100) {
        // Each step creates a fresh Timer, and the field keeps only the latest one.
        timer =  new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The progress bar is read and changed only on the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    public void run() {

                        if (progress100) {
                            if (bnp.getProgress() < 99) {
                                bnp.incrementProgressBy(1);
                                timerTas(delay,progress100);
                            } else if (bnp.getProgress() == 99) {
                                bnp.incrementProgressBy(1);
                                listener.Register();
                            }
                        }else {
                            if (bnp.getProgress() < 99) {
                                bnp.incrementProgressBy(1);
                                timerTas(delay,progress100);
                            }
                        }

                    }
                });

            }
        }, delay);
    }
}

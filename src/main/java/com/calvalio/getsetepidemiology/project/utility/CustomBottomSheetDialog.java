/*
 * Wraps a Material bottom sheet that holds a message and two text actions. The constructor builds
 * the dialog and finds the three text views once. Each displayBottomSheet call then sets the
 * texts, replaces both click listeners and shows the sheet, so one instance can be shown again
 * with different actions. A tap on either action dismisses the sheet before running the callback.
 */
package com.calvalio.getsetepidemiology.project.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nortaria.getsetepidemiology.R;

public class CustomBottomSheetDialog {

    private TextView tv_message, tv_negative, tv_positive;
    private BottomSheetDialog mBottomSheetDialog;

    public CustomBottomSheetDialog(Context context) {
        initBottomSheetDialog(context);
    }

    private void initBottomSheetDialog(Context context) {
        mBottomSheetDialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme);
        // Inflated with no parent because setContentView places the view in the dialog's own
        // container; the lint warning about a null root is suppressed for that reason.
        @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog, null);
        // A tap outside closes the sheet without calling either action.
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.setContentView(sheetView);
        tv_message = sheetView.findViewById(R.id.tv_message);
        tv_negative = sheetView.findViewById(R.id.tv_negative);
        tv_positive = sheetView.findViewById(R.id.tv_positive);
    }

    public void setMessagesAndActions() {
    }

    /**
     * Shows texts given by the caller; the listeners set here replace those from any earlier call
     * on this instance.
     */
    public void displayBottomSheet(String message, String tv_pos, String tv_neg, final BottomSheetActions bottomSheetActions) {

        tv_message.setText(message);
        tv_positive.setText(tv_pos);
        tv_negative.setText(tv_neg);

        tv_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                bottomSheetActions.clickOnNegative();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                bottomSheetActions.clickOnPositive();
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Shorthand that uses the labels Ok and Cancel.
     */
    public void displayBottomSheet(String message, final BottomSheetActions bottomSheetActions) {

        tv_message.setText(message);
        tv_positive.setText("Ok");
        tv_negative.setText("Cancel");

        tv_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                bottomSheetActions.clickOnNegative();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                bottomSheetActions.clickOnPositive();
            }
        });

        mBottomSheetDialog.show();
    }

    public interface BottomSheetActions {
        void clickOnNegative();

        void clickOnPositive();
    }
}

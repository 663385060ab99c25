/*
 * Callback for a multi-choice check-box group, receiving its form items, a position and a view.
 */
package com.calvalio.getsetepidemiology.project;

import android.view.View;

import com.calvalio.getsetepidemiology.dto.FormDTO;

import java.util.List;

public interface CheckBoxCallBack {
    void onMultiCheckBox(List<FormDTO> multiCheckInfo, int position, View deleteGroups ) ;
}

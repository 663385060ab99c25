/*
 * Process-wide holder for a single MainCategoryListDTO, shared by every caller through static
 * access.
 */
package com.calvalio.getsetepidemiology.project;

import com.calvalio.getsetepidemiology.dto.MainCategoryListDTO;

public class FinalDiagnosisStore {
    /**
     * Null until a caller sets it, and also writable directly because the field is public.
     */
    public static MainCategoryListDTO mainCategoryListDTO;


    public FinalDiagnosisStore() {
    }

    public static MainCategoryListDTO getMainCategoryListDTO() {
        return mainCategoryListDTO;
    }

    public static void setMainCategoryListDTO(MainCategoryListDTO mainCategoryListDTO) {
        FinalDiagnosisStore.mainCategoryListDTO = mainCategoryListDTO;
    }
}

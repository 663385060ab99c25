/*
 * Holds one MainCategoryListDTO in a static field, shared by every caller in the process through
 * the getter and setter; it stays null until something sets it.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import com.calvalio.getsetepidemiology.dto.MainCategoryListDTO;

public class NAFinalDiagnosisStore
{

    public static MainCategoryListDTO mainCategoryListDTO;

    public static MainCategoryListDTO getMainCategoryListDTO()
    {
        return mainCategoryListDTO;
    }

    public static void setMainCategoryListDTO(MainCategoryListDTO mainCategoryListDTO)
    {
        NAFinalDiagnosisStore.mainCategoryListDTO = mainCategoryListDTO;
    }
}

/*
 * Holds a case-record template's title and its question list, read-only; getQuestions hands back
 * the stored list, which is null if never filled.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

/**
 * Case-record template: its title and questions.
 */
public class QuestionsDTO {

    private String title;
    private List<TemplateQuestionDTO> questions;

    public String getTitle() {
        return title;
    }

    public List<TemplateQuestionDTO> getQuestions() {
        return questions;
    }
}

/*
 * Describes one question in a form template: the question text, a type string, a mapping
 * parameter, options, a measurement string and two input flags. It is a plain mutable holder;
 * nothing here checks that type and options agree.
 */
package com.calvalio.getsetepidemiology.dto;

public class TemplateQuestionDTO {

    private String question;
    private String type;
    private String mappingParam;
    /**
     * Typed as Object, so callers must check the runtime type before casting; the value may also
     * be null.
     */
    private Object options;
    private String measurement;
    /**
     * Both input flags default to false until set, so a question built without setters is treated
     * as neither single-line nor number-only.
     */
    private boolean singleLine;
    private boolean numberOnly;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMappingParam() {
        return mappingParam;
    }

    public void setMappingParam(String mappingParam) {
        this.mappingParam = mappingParam;
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public String getMeasurement() {
        return measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public boolean isNumberOnly() {
        return numberOnly;
    }

    public void setNumberOnly(boolean numberOnly) {
        this.numberOnly = numberOnly;
    }
}

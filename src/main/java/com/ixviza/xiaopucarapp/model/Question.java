/*
 * Jackson mapping of one question-and-answer entry. Unknown keys are ignored, and missing keys
 * keep their Java defaults.
 */
package com.ixviza.xiaopucarapp.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Question {
    @JsonProperty
    private int id;

    @JsonProperty
    private String question;

    @JsonProperty
    private String answer;

    /**
     * Stays false when the reply has no expandabled key.
     */
    @JsonProperty
    private boolean expandabled = false;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpandabled() {
        return expandabled;
    }
}

/*
 * Jackson 1 mapping of one notice from a JSON reply. Keys not declared here are skipped instead of
 * failing the parse.
 */
package com.ixviza.xiaopucarapp.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notice {
    @JsonProperty
    private String title;

    @JsonProperty
    private String introduction;

    @JsonProperty
    private String content;

    /**
     * The JSON key created_at lands in date, so getDate returns the raw creation string as sent.
     */
    @JsonProperty("created_at")
    private String date;

    @JsonProperty("updated_at")
    private String updated_at;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}

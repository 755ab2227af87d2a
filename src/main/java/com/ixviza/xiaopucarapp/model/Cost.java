/*
 * Holds one salary entry read from JSON by Jackson, with snake_case keys mapped onto the fields
 * and three server keys ignored.
 */
package com.ixviza.xiaopucarapp.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Listing created_at, updated_at and enable here lets Jackson read server objects that carry them
 * without failing on unknown properties.
 */
@JsonIgnoreProperties({"created_at", "updated_at", "enable"})
public class Cost {
    private int id;

    @JsonProperty("salary_title")
    private String salaryTitle;

    @JsonProperty("salary_content")
    private String salaryContent;


    // Jackson uses this no-argument constructor to create the object before setting its fields.
    public Cost() {
    }

    public Cost(String salaryTitle) {
        this.salaryTitle = salaryTitle;
    }

    public Cost(int id, String salaryTitle, String salaryContent) {
        this.id = id;
        this.salaryTitle = salaryTitle;
        this.salaryContent = salaryContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSalaryTitle() {
        return salaryTitle;
    }

    public void setSalaryTitle(String salaryTitle) {
        this.salaryTitle = salaryTitle;
    }

    public String getSalaryContent() {
        return salaryContent;
    }

    public void setSalaryContent(String salaryContent) {
        this.salaryContent = salaryContent;
    }
}

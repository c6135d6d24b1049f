/*
 * Data holder for one project: name, start and end dates, map coordinates and an optional list of
 * sections. Sections are themselves ProjectDTO objects, so the type can nest, and every field is
 * returned exactly as it was set.
 */
package com.github.lorletro.bean;

import java.util.List;

/**
 * A project: its dates, its place on the map and, for a project made of sections, the sections.
 */
public class ProjectDTO extends UssDTO {
    private String id;
    private String name;
    /**
     * Dates are held as text; comparing or formatting them needs parsing by the caller.
     */
    private String startDate;
    private String endDate;
    /**
     * Latitude and longitude are strings, so map code must parse them to numbers and deal with
     * null or badly formed values.
     */
    private String latitude;
    private String longitude;
    /**
     * Null or empty for a project without sections; each entry uses the same type and may carry
     * its own sections.
     */
    private List<ProjectDTO> paragraphs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<ProjectDTO> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<ProjectDTO> paragraphs) {
        this.paragraphs = paragraphs;
    }
}

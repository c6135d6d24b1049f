package com.github.lorletro.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UssDTO {

}

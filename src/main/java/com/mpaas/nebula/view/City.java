/*
 * Serializable city record with name, adcode, pinyin and nullable boxed coordinates.
 */
package com.mpaas.nebula.view;

import java.io.Serializable;

public class City implements Serializable {
    public String name;
    public String adcode;
    public String pinyin;
    public Double longitude;
    public Double latitude;
}

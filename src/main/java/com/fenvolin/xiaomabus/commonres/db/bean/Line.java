/*
 * Entity bean holding two points, a start and an end, each with the same set of identity, place
 * and location fields plus two doubles. greenDAO maps it to an auto-keyed table with a unique
 * index on the two point ids; the class itself is plain fields, two constructors and accessors.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A planned route, start point and end point (RouteLineDao, table ROUTE_LINE).
 */
@Entity(nameInDb = "ROUTE_LINE", indexes = {@Index(value = "startId DESC, endId DESC", unique = true)})
public class Line {

    // Null before insert; the database assigns it.
    @Id(autoincrement = true)
    private Long id;
    // With endId this forms the unique ordered pair: storing A to B twice fails on the second
    // insert, while B to A is a different pair and is accepted. Rows with a null id on either side
    // are not deduplicated, since SQLite treats NULLs as distinct. The start fields are mirrored
    // one for one by the end fields below.
    private String startId;
    private String startPointName;
    private String startAreaCode;
    private String startProvince;
    private String startCity;
    private String startDistrict;
    private String startAddress;
    private String startDes;
    // Primitive doubles cannot be null: an object built with the no-arg constructor and never set
    // holds 0.0 here.
    private double startJindu;
    private double startWeidu;
    // Part of the unique pair, so changing it on a stored row and updating can collide with
    // another row's pair.
    private String endId;
    private String endPointName;
    private String endAreaCode;
    private String endProvince;
    private String endCity;
    private String endDistrict;
    private String endAddress;
    private String endDes;
    private double endJindu;
    private double endWeidu;

    // Takes every field in declaration order, start block before end block; swapping two String
    // arguments still compiles, so keep the order when adding fields.
    public Line(Long id, String startId, String startPointName, String startAreaCode, String startProvince, String startCity, String startDistrict, String startAddress, String startDes, double startJindu, double startWeidu, String endId, String endPointName, String endAreaCode, String endProvince, String endCity, String endDistrict, String endAddress, String endDes, double endJindu, double endWeidu) {
        this.id = id;
        this.startId = startId;
        this.startPointName = startPointName;
        this.startAreaCode = startAreaCode;
        this.startProvince = startProvince;
        this.startCity = startCity;
        this.startDistrict = startDistrict;
        this.startAddress = startAddress;
        this.startDes = startDes;
        this.startJindu = startJindu;
        this.startWeidu = startWeidu;
        this.endId = endId;
        this.endPointName = endPointName;
        this.endAreaCode = endAreaCode;
        this.endProvince = endProvince;
        this.endCity = endCity;
        this.endDistrict = endDistrict;
        this.endAddress = endAddress;
        this.endDes = endDes;
        this.endJindu = endJindu;
        this.endWeidu = endWeidu;
    }

    // Leaves the Strings and id null and the four doubles at 0.0, for greenDAO or callers that
    // fill the object through setters.
    public Line() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartId() {
        return this.startId;
    }

    // Changing the start id alters the indexed pair and is checked against the unique index on the
    // next update.
    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getStartPointName() {
        return this.startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public String getStartAreaCode() {
        return this.startAreaCode;
    }

    public void setStartAreaCode(String startAreaCode) {
        this.startAreaCode = startAreaCode;
    }

    public String getStartProvince() {
        return this.startProvince;
    }

    public void setStartProvince(String startProvince) {
        this.startProvince = startProvince;
    }

    public String getStartCity() {
        return this.startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartDistrict() {
        return this.startDistrict;
    }

    public void setStartDistrict(String startDistrict) {
        this.startDistrict = startDistrict;
    }

    public String getStartAddress() {
        return this.startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartDes() {
        return this.startDes;
    }

    public void setStartDes(String startDes) {
        this.startDes = startDes;
    }

    public double getStartJindu() {
        return this.startJindu;
    }

    // Stored as given; none of the four double setters checks a range.
    public void setStartJindu(double startJindu) {
        this.startJindu = startJindu;
    }

    public double getStartWeidu() {
        return this.startWeidu;
    }

    public void setStartWeidu(double startWeidu) {
        this.startWeidu = startWeidu;
    }

    public String getEndId() {
        return this.endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getEndPointName() {
        return this.endPointName;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    public String getEndAreaCode() {
        return this.endAreaCode;
    }

    public void setEndAreaCode(String endAreaCode) {
        this.endAreaCode = endAreaCode;
    }

    public String getEndProvince() {
        return this.endProvince;
    }

    public void setEndProvince(String endProvince) {
        this.endProvince = endProvince;
    }

    public String getEndCity() {
        return this.endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndDistrict() {
        return this.endDistrict;
    }

    public void setEndDistrict(String endDistrict) {
        this.endDistrict = endDistrict;
    }

    public String getEndAddress() {
        return this.endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndDes() {
        return this.endDes;
    }

    public void setEndDes(String endDes) {
        this.endDes = endDes;
    }

    public double getEndJindu() {
        return this.endJindu;
    }

    public void setEndJindu(double endJindu) {
        this.endJindu = endJindu;
    }

    public double getEndWeidu() {
        return this.endWeidu;
    }

    public void setEndWeidu(double endWeidu) {
        this.endWeidu = endWeidu;
    }
}

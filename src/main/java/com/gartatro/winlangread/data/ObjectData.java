/*
 * Key and value pair that can be passed both as Serializable and as an Android Parcelable. parse
 * fills key and value from JSON, and the Parcel constructor and writeToParcel carry all three
 * fields in the same fixed order.
 */
package com.gartatro.winlangread.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartatro.winlangread.json.JsonObject;

import java.io.Serializable;

public class ObjectData implements Serializable, Parcelable {

    public String key;
    public String value;

    /**
     * parse does not set this field, so every parsed instance keeps "1".
     */
    public String isIllustration = "1";

    public ObjectData() {
    }

    /**
     * Returns null for null input. ReadTextData2 uses it for each illustration element.
     */
    public static ObjectData parse(JsonObject obj){
        if(obj == null){
            return null;
        }
        ObjectData od = new ObjectData();
        od.key = obj.getString("key");
        od.value = obj.getString("value");
        return od;
    }


    public void ObjectData(){

    }

    /**
     * The reads must follow the exact order used in writeToParcel, which is key, value and then
     * isIllustration. Otherwise the fields would be filled with each other's values.
     */
    protected ObjectData(Parcel in) {
        key = in.readString();
        value = in.readString();
        isIllustration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(isIllustration);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR so that Android can rebuild instances
     * and arrays from a Parcel.
     */
    public static final Creator<ObjectData> CREATOR = new Creator<ObjectData>() {
        @Override
        public ObjectData createFromParcel(Parcel in) {
            return new ObjectData(in);
        }

        @Override
        public ObjectData[] newArray(int size) {
            return new ObjectData[size];
        }
    };

}

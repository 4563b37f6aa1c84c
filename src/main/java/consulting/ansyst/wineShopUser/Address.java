/*
 * Holds one address as eight strings, filled by Firebase through the no-argument constructor and
 * the public fields, or by the eight-argument constructor when a screen builds one to save. The
 * Parcel constructor and writeToParcel move the same fields through a Parcel. CREATOR lets Android
 * rebuild the object from an intent extra.
 */
package consulting.ansyst.wineShopUser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firebase model for one delivery address under Address/<address_id>. It is Parcelable so that
 * screens can pass it in an intent extra.
 */
public class Address implements Parcelable {
    public String name;
    public String mobile_no;
    public String pin_code;
    public String address_line1;
    public String address_line2;
    public String city;
    public String address_id;
    public String user_id;

    /**
     * Needed for Firebase deserialization.
     */
    public Address() {
    }

    public Address(String name, String mobile_no, String pin_code, String address_line1, String address_line2, String city, String address_id, String user_id) {
        this.name = name;
        this.mobile_no = mobile_no;
        this.pin_code = pin_code;
        this.address_line1 = address_line1;
        this.address_line2 = address_line2;
        this.city = city;
        this.address_id = address_id;
        this.user_id = user_id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no keys, so
     * reordering either side alone would shift every value, for example putting the mobile number
     * into name.
     */
    protected Address(Parcel in) {
        name = in.readString();
        mobile_no = in.readString();
        pin_code = in.readString();
        address_line1 = in.readString();
        address_line2 = in.readString();
        city = in.readString();
        address_id = in.readString();
        user_id = in.readString();
    }

    /**
     * Android finds this field by its name and type, and uses it to rebuild an Address, or an
     * array of them, from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object writes only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile_no);
        dest.writeString(pin_code);
        dest.writeString(address_line1);
        dest.writeString(address_line2);
        dest.writeString(city);
        dest.writeString(address_id);
        dest.writeString(user_id);
    }

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getPin_code() {
        return pin_code;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public String getAddress_line2() {
        return address_line2;
    }

    public String getCity() {
        return city;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getUser_id() {
        return user_id;
    }
}

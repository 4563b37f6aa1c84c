/*
 * Holds one order as eight strings, filled by Firebase through the no-argument constructor and the
 * public fields, or built with the eight-argument constructor. The Parcel constructor and
 * writeToParcel carry the same fields through a Parcel in one fixed order. CREATOR rebuilds the
 * object from an intent extra.
 */
package consulting.ansyst.wineShopUser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firebase model for one order under Order/<date>. Every value is a string; status "0" is a new
 * order. It is Parcelable so that the order list can pass it to OrderDetailsActivity.
 */
public class Order implements Parcelable {
    public String user_id;
    public String order_id;
    public String date;
    public String address_id;
    public String total;
    public String status;
    public String comment;
    public String name;

    /**
     * Needed for Firebase deserialization.
     */
    public Order() {
    }

    public Order(String user_id, String order_id, String date, String address_id, String total, String status, String comment, String name) {
        this.user_id = user_id;
        this.order_id = order_id;
        this.date = date;
        this.address_id = address_id;
        this.total = total;
        this.status = status;
        this.comment = comment;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes: user_id, order_id, date, address_id, total,
     * status, comment, name. A field added to one side must be added at the same position on the
     * other.
     */
    protected Order(Parcel in) {
        user_id = in.readString();
        order_id = in.readString();
        date = in.readString();
        address_id = in.readString();
        total = in.readString();
        status = in.readString();
        comment = in.readString();
        name = in.readString();
    }

    /**
     * Android finds this field by its name and uses it to create an Order, or an array of them,
     * from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(order_id);
        dest.writeString(date);
        dest.writeString(address_id);
        dest.writeString(total);
        dest.writeString(status);
        dest.writeString(comment);
        dest.writeString(name);
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }
}

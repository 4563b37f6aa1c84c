/*
 * Carries a user's name, mobile number, id and image URL as strings. Firebase sets them through
 * the no-argument constructor and the public fields, or code builds them with the four-argument
 * constructor. MyProfile reads the name, mobile number and image URL through the getters.
 */
package consulting.ansyst.wineShopUser;

/**
 * Firebase model for the record under Users/<uid>. An empty imageUrl means the user has no
 * profile picture.
 */
public class User {
    public String name;
    public String mobile_no;
    public String user_id;
    public String imageUrl;

    /**
     * Needed for Firebase deserialization.
     */
    public User() {
    }

    public User(String name, String mobile_no, String user_id, String imageUrl) {
        this.name = name;
        this.mobile_no = mobile_no;
        this.user_id = user_id;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

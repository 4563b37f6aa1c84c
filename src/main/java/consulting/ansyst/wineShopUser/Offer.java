/*
 * Data holder for one offer record, filled by Firebase from the database and read by
 * OfferViewAdapter. Every value is a String, including discount and amount. cat_type selects the
 * text style and imageId selects the bundled picture.
 */
package consulting.ansyst.wineShopUser;

public class Offer {
    public String offerId;
    public String imageId;
    public String cat_name;
    public String discount;
    public String cat_type;
    public String amount_product;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getAmount_product() {
        return amount_product;
    }

    public void setAmount_product(String amount_product) {
        this.amount_product = amount_product;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    /**
     * Firebase needs a public no-argument constructor to turn a snapshot into this class through
     * the public fields and setters.
     */
    public Offer() {
    }

    /**
     * The argument order differs from the field order: amount_product comes before discount.
     */
    public Offer(String offerId, String imageId, String cat_name, String amount_product, String discount, String cat_type) {
        this.amount_product = amount_product;
        this.offerId = offerId;
        this.imageId = imageId;
        this.cat_name = cat_name;
        this.discount = discount;
        this.cat_type = cat_type;

    }
}

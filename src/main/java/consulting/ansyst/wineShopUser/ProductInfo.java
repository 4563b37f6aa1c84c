/*
 * Carries one product's id, name, type, description and price as strings. Firebase sets them
 * through the public fields after calling the no-argument constructor. The class has no
 * constructor that takes values, so code creates instances only that way.
 */
package consulting.ansyst.wineShopUser;

/**
 * Firebase model for one product under Category1/ to Category5/. The price is a string.
 */
public class ProductInfo {
    public String product_id;
    public String product_name;
    public String product_type;
    public String product_description;
    public String product_price;

    /**
     * Needed for Firebase deserialization.
     */
    public ProductInfo() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_price() {
        return product_price;
    }
}

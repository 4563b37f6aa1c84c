/*
 * Carries one cart line as five strings. Firebase fills them through the no-argument constructor
 * and the public fields, or code builds the line with the five-argument constructor. Because price
 * and quantity are text, any arithmetic on them must parse them first.
 */
package consulting.ansyst.wineShopUser;

/**
 * Firebase model for one product in a cart, under Cart/<uid>/<product_id>. Price and quantity are
 * strings, as PlaceOrder reads them from the raw cart map.
 */
public class CartItem {
    public String userId;
    public String productName;
    public String productPrice;
    public String quantity;
    public String id;

    /**
     * Needed for Firebase deserialization.
     */
    public CartItem() {
    }

    public CartItem(String userId, String productName, String productPrice, String quantity, String id) {
        this.userId = userId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.quantity = quantity;
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getId() {
        return id;
    }
}

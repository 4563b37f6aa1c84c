/*
 * Carries one ordered product as five strings. Firebase fills them through the no-argument
 * constructor and the public fields, or code builds the product with the five-argument
 * constructor. order_id and gst sit beside the keys it shares with CartItem.
 */
package consulting.ansyst.wineShopUser;

/**
 * Firebase model for one product of an order, under OrderProduct/<order_id>/<product_id>.
 * productName, quantity and productPrice use the same keys as CartItem, so OrderDetailsAdapter
 * reads these rows as cart items.
 */
public class OrderProduct {
    public String order_id;
    public String productName;
    public String quantity;
    public String productPrice;
    public String gst;

    /**
     * Needed for Firebase deserialization.
     */
    public OrderProduct() {
    }

    public OrderProduct(String order_id, String productName, String quantity, String productPrice, String gst) {
        this.order_id = order_id;
        this.productName = productName;
        this.quantity = quantity;
        this.productPrice = productPrice;
        this.gst = gst;
    }
}

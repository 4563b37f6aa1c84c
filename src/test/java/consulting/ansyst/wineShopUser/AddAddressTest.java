/*
 * Drives the add-address form and checks what it writes under Address. A complete form must
 * produce exactly one record, keyed by its own address_id and carrying the signed-up uid, then
 * open DeliveryAddress and finish. An incomplete form must stop at one toast per missing or short
 * field, in a fixed order, and write nothing.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AddAddressTest extends ShopTestBase {

    @Test
    public void aGoodFormPushesTheAddressAndReturnsToTheList() throws Exception {
        String uid = signUp("Asha", "9876543210");
        AddAddress form = start(AddAddress.class);
        type(form, R.id.name, "Asha");
        type(form, R.id.mobile_no, "9876543210");
        type(form, R.id.pin_code, "400001");
        type(form, R.id.address_line1, "1 Hill Road");
        type(form, R.id.address_line2, "Bandra");
        type(form, R.id.city, "Mumbai");
        click(form, R.id.save_button);

        Map<?, ?> addresses = (Map<?, ?>) read("Address");
        // The key is generated on save, so the test takes it from the only entry and uses it to
        // build the expected record.
        String id = addresses.keySet().iterator().next().toString();
        Map<String, Object> address = new HashMap<>();
        address.put("name", "Asha");
        address.put("mobile_no", "9876543210");
        address.put("pin_code", "400001");
        address.put("address_line1", "1 Hill Road");
        address.put("address_line2", "Bandra");
        address.put("city", "Mumbai");
        address.put("address_id", id);
        address.put("user_id", uid);
        assertEquals(address, addresses.get(id));
        assertEquals(1, addresses.size());
        assertEquals(DeliveryAddress.class, nextStarted(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachEmptyOrShortFieldStopsWithItsToastInOrder() {
        AddAddress form = start(AddAddress.class);
        click(form, R.id.save_button);
        assertEquals("Name is empty", toast());
        // Each row types a value into a field, saves, and expects the next toast. A nine-digit
        // mobile number and a five-digit pin code are rejected as short, and the address toast
        // repeats after the first line is filled, so both lines are required.
        Object[][] steps = {
                {R.id.name, "Asha", "Mobile no is empty"},
                {R.id.mobile_no, "987654321", "Moblie no. is short"},
                {R.id.mobile_no, "9876543210", "Pincode is empty"},
                {R.id.pin_code, "40000", "Pincode is short in length"},
                {R.id.pin_code, "400001", "Address is empty"},
                {R.id.address_line1, "1 Hill Road", "Address is empty"},
                {R.id.address_line2, "Bandra", "City is empty"},
        };
        typeAndSave(form, steps);
        // No step passes every check, so nothing was written.
        assertNull(read("Address"));
    }
}

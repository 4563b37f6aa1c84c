/*
 * Checks the edit-address form. open() stores an Address under Address/a1 and also passes it as
 * the address extra. Saving rewrites that record in place and keeps the fields that were not
 * edited. Delete asks through an AlertDialog and removes the record only on the positive button.
 * Validation runs the same checks in the same order as adding, except that the second address line
 * may be empty.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class EditAddressTest extends ShopTestBase {

    private EditAddress open() {
        Address address = new Address("Asha", "9876543210", "400001", "1 Hill Road", "Bandra", "Mumbai", "a1", "u1");
        put("Address/a1", address);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddress.class).putExtra("address", address);
        return start(EditAddress.class, intent);
    }

    /**
     * Presses the given button of the most recent AlertDialog, which is how the delete
     * confirmation is answered.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void saveRewritesTheAddressAndDeleteAsksThenRemovesIt() throws Exception {
        EditAddress form = open();
        // The form is prefilled from the extra, so the second line already shows its stored value.
        assertEquals("Bandra", ((EditText) form.findViewById(R.id.address_line2)).getText().toString());
        type(form, R.id.city, "Pune");
        type(form, R.id.pin_code, "411001");
        click(form, R.id.save_button);
        Map<?, ?> saved = (Map<?, ?>) read("Address/a1");
        assertEquals("Pune", saved.get("city"));
        assertEquals("411001", saved.get("pin_code"));
        // Fields that were not edited, including user_id, are written back unchanged.
        assertEquals("Asha", saved.get("name"));
        assertEquals("u1", saved.get("user_id"));
        assertEquals("Updated Successfully", toast());
        assertEquals(DeliveryAddress.class, nextStarted(form));
        assertTrue(form.isFinishing());

        form = open();
        click(form, R.id.delete_button);
        // Negative dismisses the dialog without touching the record.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(read("Address/a1"));
        click(form, R.id.delete_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(read("Address/a1"));
        assertEquals(DeliveryAddress.class, nextStarted(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachEmptyOrShortFieldStopsWithItsToastInOrderButNotTheSecondLine() {
        EditAddress form = open();
        // Clearing every field first makes the save fail at the very first check.
        for (int field : new int[] {R.id.name, R.id.mobile_no, R.id.pin_code, R.id.address_line1, R.id.address_line2, R.id.city}) {
            type(form, field, "");
        }
        click(form, R.id.save_button);
        assertEquals("Name is empty", toast());
        Object[][] steps = {
                {R.id.name, "Asha", "Mobile no is empty"},
                {R.id.mobile_no, "987654321", "Moblie no. is short"},
                {R.id.mobile_no, "9876543210", "Pincode is empty"},
                {R.id.pin_code, "40000", "Pincode is short in length"},
                {R.id.pin_code, "400001", "Address is empty"},
                {R.id.address_line1, "1 Hill Road", "City is empty"},
        };
        // Once the first line is filled, the next toast is about the city, so an empty second line
        // passes.
        typeAndSave(form, steps);
        // The stored city is unchanged, which shows that no failed save wrote anything.
        assertEquals("Mumbai", ((Map<?, ?>) read("Address/a1")).get("city"));
    }
}

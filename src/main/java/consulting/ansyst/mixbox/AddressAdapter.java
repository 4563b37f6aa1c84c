/*
 * Shows a caller-supplied list of saved addresses as cards and sends the user to the next screen
 * from each one. Choosing a card opens a comment dialog. Both of its buttons pass that address and
 * a comment string to PlaceOrder and close the host screen. The edit link instead passes the
 * address to EditAddress. The context given to the constructor is used to inflate views and start
 * activities, and it is also cast to Activity so the host can be finished.
 */
package consulting.ansyst.mixbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import java.util.List;
import consulting.ansyst.wineShopUser.Address;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyHolder> {

    /**
     * Read by position on each bind and counted by getItemCount; the adapter keeps the caller's
     * list object, so later changes to it show only after the caller notifies the adapter.
     */
    List<Address> list;
    /**
     * Must be an Activity, since the click handlers cast it to Activity to finish the host screen.
     */
    Context context;
    private FirebaseStorage mFirebaseStorage;



    public AddressAdapter(List<Address> list, Context context) {

        this.list = list;

        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbox, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int i) {

        // Fetched again on every bind.
        mFirebaseStorage = FirebaseStorage.getInstance();

        // Declared final so the click listeners below can capture the row's Address.
        final Address address  = list.get(i);
        myHolder.name.setText(address.getName());
        myHolder.mobile_no.setText(address.getMobile_no());
        myHolder.address_line1.setText(address.getAddress_line1());
        myHolder.address_line2.setText(address.getAddress_line2());
        // City and pin code share one line, e.g. "X - 123456".
        myHolder.city.setText(address.getCity() + " - " + address.getPin_code());

        myHolder.select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.commentdialog, null);
                alertDialogBuilder.setView(dialogView);

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Not cancelable, so the dialog closes only through skip or a valid next.
                alertDialog.setCancelable(false);
                alertDialog.show();

                Button skip = dialogView.findViewById(R.id.skip);
                Button next = dialogView.findViewById(R.id.next);
                final EditText comment = dialogView.findViewById(R.id.comment);

                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent = new Intent(context, PlaceOrder.class);
                        // The Address is passed as an extra, which needs it to be Serializable or
                        // Parcelable.
                        intent.putExtra("address",address);
                        // Skipping still sends a comment, a fixed placeholder, so PlaceOrder
                        // always receives the "comment" extra.
                        intent.putExtra("comment","No Comment....");
                        // Needed if the context is not an Activity; starting an activity from a
                        // non-Activity context without this flag throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                });


                next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String Comment = comment.getText().toString().trim();

                        // A blank or whitespace-only comment marks the field with an error and
                        // leaves the dialog open.
                        if (TextUtils.isEmpty(Comment)) {
                            comment.setError("Empty Field");

                        } else {
                            alertDialog.dismiss();
                            Intent intent = new Intent(context, PlaceOrder.class);
                            intent.putExtra("address",address);
                            intent.putExtra("comment",Comment);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity)context).finish();
                        }
                    }
                });


            }
        });

        myHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAddress.class);
                intent.putExtra("address",address);
                // The host screen is finished after starting the editor.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list throws inside the try and is caught, so the count falls back to 0 instead of
        // crashing.
        int arr = 0;
        try {
            if (list.size() == 0) {
                arr = 0;
            } else {
                arr = list.size();
            }
        } catch (Exception e) {
        }
        return arr;
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and
     * listeners.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public final TextView select_button,name,address_line1,address_line2,mobile_no,city,edit;
        public final RelativeLayout relativeLayout;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            select_button = itemView.findViewById(R.id.select_button);
            name = itemView.findViewById(R.id.name);
            address_line1 = itemView.findViewById(R.id.address_line1);
            address_line2 = itemView.findViewById(R.id.address_line2);
            mobile_no = itemView.findViewById(R.id.mobile_no);
            city = itemView.findViewById(R.id.city);
            edit = itemView.findViewById(R.id.edit);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }

}

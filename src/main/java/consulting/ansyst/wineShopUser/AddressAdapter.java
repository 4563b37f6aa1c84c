/*
 * Shows a user's saved addresses in a RecyclerView from a plain list handed in by DeliveryAddress.
 * Each row has a select button and an edit link. Select opens a dialog that asks for an optional
 * order comment, then starts PlaceOrder with the chosen Address and comment. Edit starts
 * EditAddress with the Address. Both paths then finish the hosting screen.
 */
package consulting.ansyst.wineShopUser;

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

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyHolder> {

    private FirebaseStorage mFirebaseStorage;

    Context context;
    List<Address> list;

    /**
     * Holds the row's views, looked up once per inflated addressbox layout so rebinding does not
     * search the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public final TextView select_button,name,address_line1,address_line2,mobile_no,city,edit;
        public final RelativeLayout relativeLayout;

        public MyHolder(View itemView) {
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


    /**
     * The list is kept by reference, not copied, so the caller's later changes are seen after a
     * notify call.
     */
    public AddressAdapter(List<Address> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public AddressAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.addressbox, parent, false);
        return new AddressAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressAdapter.MyHolder holder, final int position) {

        // The storage instance is fetched on every bind but nothing in this class reads it.
        mFirebaseStorage = FirebaseStorage.getInstance();

        final Address address = list.get(position);

        holder.name.setText(address.getName());
        holder.mobile_no.setText(address.getMobile_no());
        holder.address_line1.setText(address.getAddress_line1());
        holder.address_line2.setText(address.getAddress_line2());
        // City and pin code share one line, for example "Pune - 411001".
        holder.city.setText(address.getCity() + " - " + address.getPin_code());

        // The click handlers capture this row's Address, so each button acts on the address shown
        // in its own row.
        holder.select_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built from the row's root view context, which is the hosting
                // activity, not an application context.
                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.commentdialog, null);
                alertDialogBuilder.setView(dialogView);
                final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                // Not cancelable, so the dialog closes only through skip or next.
                alertDialog.setCancelable(false);
                alertDialog.show();

                final Button skip = dialogView.findViewById(R.id.skip);
                final Button next = dialogView.findViewById(R.id.next);
                final EditText comment = dialogView.findViewById(R.id.comment);

                // Skip places the order without asking for input and passes a fixed placeholder
                // comment.
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                        // The cast to Activity below requires the constructor's context to be an
                        // Activity, or it throws ClassCastException.
                        Intent intent = new Intent(context, PlaceOrder.class);
                        intent.putExtra("address", address);
                        intent.putExtra("comment", "No Comment....");
                        // The new-task flag lets startActivity work even when the context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((Activity) context).finish();

                    }
                });

                // Next only moves on when the comment is non-empty after trimming; otherwise it
                // marks the field with an error and keeps the dialog open.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final String Comment = comment.getText().toString().trim();

                        if (TextUtils.isEmpty(Comment)) {
                            comment.setError("Empty Field");
                        } else {
                            alertDialog.dismiss();

                            Intent intent = new Intent(context, PlaceOrder.class);
                            intent.putExtra("address", address);
                            intent.putExtra("comment", Comment);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        }
                    }
                });
            }
        });

        // Edit passes the whole Address, so it must be Parcelable or Serializable for putExtra,
        // and then closes the host screen.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,EditAddress.class);
                intent.putExtra("address",address);
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });

    }

    /**
     * Returns the list size, or 0 when reading it throws, for example when the list is null.
     */
    @Override
    public int getItemCount() {
        int arr=0;
        try {
            if (list.size()==0){
                arr=0;
            }else {
                arr=list.size();
            }
        }catch (Exception e){

        }
        return arr;
    }
}

/*
 * Turns a list of Order objects into order-history cards showing date, time, total and status.
 * Each bound card opens OrderDetailsActivity with its Order attached as the "order" extra, which
 * that screen reads back to show the details.
 */
package consulting.ansyst.mixbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import java.util.List;
import consulting.ansyst.wineShopUser.Order;

public class OrderViewAdapter extends RecyclerView.Adapter<OrderViewAdapter.MyHolder> {
    Context context;
    List<Order> list;
    private FirebaseStorage mFirebaseStorage;

    /**
     * Holds the caller's list itself, and each bind reads its item from it by position.
     */
    public OrderViewAdapter(List<Order> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.orderhistoryadapter, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        mFirebaseStorage = FirebaseStorage.getInstance();
        final Order order = list.get(position);
        // Uses the same positional split as the details screen: characters 0 to 10 are the date
        // and 11 to 21 the time, so the date needs at least 22 characters.
        holder.orderdate.setText(order.getDate().substring(0, 11));
        holder.ordertime.setText(order.getDate().substring(11, 22));
        holder.total.setText("Rs. " + order.getTotal());
        // Colour and visibility are set on every bind because holders are recycled. Without this,
        // a holder that last showed a cancelled order would stay red, and one with a hidden status
        // row would stay hidden.
        holder.orderstatus.setTextColor(Color.parseColor("#228B22"));
        if (order.getStatus().equals("3")) {
            holder.lin_status.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Order Delivered");
        } else if (order.getStatus().equals("2")) {
            holder.lin_status.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Out For Delivery");
        } else if (order.getStatus().equals("1")) {
            holder.lin_status.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Order Accepted");
        } else if (order.getStatus().equals("4")) {
            holder.lin_status.setVisibility(View.VISIBLE);
            holder.orderstatus.setTextColor(Color.RED);
            holder.orderstatus.setText("Order Cancelled");
        } else {
            // Any status other than "1" to "4" hides the whole status row.
            holder.lin_status.setVisibility(View.GONE);
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // order is final so the click listener can capture it. The activity reads it back
                // with getParcelable("order").
                Intent intent = new Intent(context, OrderDetailsActivity.class).putExtra("order", order);
                // The stored context may be any Context, not only an Activity. Starting an
                // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the list size. If reading it throws, for example because list is null, the
        // exception is swallowed and 0 is returned, so the list shows empty.
        int arr = 0;
        try {
            if (list.size() == 0) {
                return 0;
            } else {
                return list.size();
            }
        } catch (Exception e) {

        }
        return arr;
    }

    /**
     * Looks up each card's views once when the holder is created, so each bind only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public final TextView orderdate;
        public final TextView ordertime;
        public final TextView total;
        public final CardView relativeLayout;
        public final TextView orderstatus;
        public final LinearLayout lin_status;


        public MyHolder(View itemView) {
            super(itemView);
            orderdate = itemView.findViewById(R.id.orderdate);
            ordertime = itemView.findViewById(R.id.ordertime);
            total = itemView.findViewById(R.id.total);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            orderstatus = itemView.findViewById(R.id.orderstatus);
            lin_status = itemView.findViewById(R.id.lin_status);
        }
    }
}

/*
 * Binds offer records from a database reference into RecyclerView rows, each with a picture and a
 * caption. FirebaseUI's adapter maps every child of the reference to an Offer and calls
 * onBindViewHolder. That method builds the caption from cat_type and picks a bundled drawable from
 * imageId.
 */
package consulting.ansyst.wineShopUser;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;

public class OfferViewAdapter extends FirebaseRecyclerAdapter<Offer, OfferViewAdapter.OfferViewHolder> {

    private Context mApplicationContext;
    private FirebaseStorage mFirebaseStorage;

    /**
     * The query maps each child of ref to Offer. The application context is kept so Glide loads
     * outlive any one activity.
     */
    public OfferViewAdapter(Context context, DatabaseReference ref) {
        super(new FirebaseRecyclerOptions.Builder<Offer>().setQuery(ref, Offer.class).build());
        mApplicationContext = context.getApplicationContext();
        mFirebaseStorage = FirebaseStorage.getInstance();
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View entryView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_items, parent, false);
        return new OfferViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(OfferViewHolder holder, int position, Offer model) {

        // Type "1" is a purchase-amount offer; discount "10" with amount "500" gives "10 % off on
        // 500 above purchase". Any type other than "1" or "2" leaves the text view as the recycled
        // holder last had it.
        if (model.getCat_type().equals("1")) {
            holder.imageNameTextView.setText(model.getDiscount() + " % off on " + model.getAmount_product() + " above purchase");
            // Resource 0 clears the background, and the text turns dark again on it.
            holder.imageNameTextView.setBackgroundResource(0);
            holder.imageNameTextView.setTextColor(Color.BLACK);
        }
        // Type "2" names a category, for example "15 % Off on " plus cat_name, and draws white
        // text on the colorPrimaryT background.
        if (model.getCat_type().equals("2")) {
            holder.imageNameTextView.setText(model.getDiscount() + " % Off on " + model.getCat_name());
            holder.imageNameTextView.setBackgroundResource(R.color.colorPrimaryT);
            holder.imageNameTextView.setTextColor(Color.WHITE);
        }

        // Ids "1" to "6" load drawables image1 to image6. Any other value, including an empty
        // string, loads offer2.
        if (model.getImageId().equals("1")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image1)
                    .into(holder.image);
        } else if (model.getImageId().equals("2")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image2)
                    .into(holder.image);
        } else if (model.getImageId().equals("3")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image3)
                    .into(holder.image);
        } else if (model.getImageId().equals("4")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image4)
                    .into(holder.image);
        } else if (model.getImageId().equals("5")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image5)
                    .into(holder.image);
        } else if (model.getImageId().equals("6")) {
            Glide.with(mApplicationContext)
                    .load(R.drawable.image6)
                    .into(holder.image);
        } else {
            Glide.with(mApplicationContext)
                    .load(R.drawable.offer2)
                    .into(holder.image);
        }
    }

    /**
     * Holds the views that are looked up once when a row is inflated and reused on every bind.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView imageNameTextView;
        public final RelativeLayout r_layout;

        public OfferViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            imageNameTextView = itemView.findViewById(R.id.ImageNameTextView);
            r_layout = itemView.findViewById(R.id.r_layout);
        }
    }
}

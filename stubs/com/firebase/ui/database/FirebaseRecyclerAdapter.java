// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: between startListening() and stopListening() it
// holds the query's children, each read as the model class, and tells RecyclerView of each change.
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<String> keys = new ArrayList<>();
    private final List<T> models = new ArrayList<>();
    private boolean listening;

    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            int position = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
            keys.add(position, dataSnapshot.getKey());
            models.add(position, dataSnapshot.getValue(options.modelClass));
            notifyItemInserted(position);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            int position = keys.indexOf(dataSnapshot.getKey());
            models.set(position, dataSnapshot.getValue(options.modelClass));
            notifyItemChanged(position);
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            int position = keys.indexOf(dataSnapshot.getKey());
            keys.remove(position);
            models.remove(position);
            notifyItemRemoved(position);
        }

        // A moved child is ignored here, where FirebaseUI moves its row with notifyItemMoved.
        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        }

        // A cancelled query is dropped here; FirebaseUI's adapter passes the error to its
        // overridable onError.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            options.query.addChildEventListener(listener);
        }
    }

    // The rows go until the next startListening(), which brings them back.
    public void stopListening() {
        options.query.removeEventListener(listener);
        listening = false;
        keys.clear();
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, models.get(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}

/*
 * Main screen of the shop app, with a left drawer, a bottom navigation bar that swaps four
 * fragments into frameLayout, and a toolbar cart icon with a count badge. The drawer header shows
 * either a guest row or the signed-in user's name and picture, read from Users/<uid>. The badge is
 * the child count of Cart/<uid>. Both database listeners are attached in onCreate only when a user
 * is signed in, and onDestroy detaches them using the same paths. Actions that need an account
 * show a toast and open PhoneLoginActivity instead when no user is signed in.
 */
package consulting.ansyst.wineShopUser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer_layout;
    private BottomNavigationView bottomNavigationView;
    private FrameLayout frameLayout;
    private Fragment_AboutUs fragment_aboutUs;
    private Fragment_ContactUs fragment_contactUs;
    private Fragment_Home fragment_home;
    private Fragment_MyOrder fragment_myOrder;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; onBackPressed
     * lets the activity close only while it is true.
     */
    boolean doubleBackToExitPressedOnce = false;
    private TextView activity_name, name;
    private ImageView imageView, cart, profile_image;
    private TextView cart_no;
    /**
     * Read once in onCreate and never refreshed, so every login check in this activity uses that
     * snapshot until the activity is created again.
     */
    private FirebaseUser user;
    private LinearLayout guest_user, login_user;
    /**
     * Only written when the cart has a nonzero child count; the zero and missing cases set the
     * badge text directly and leave this field as it was.
     */
    private long cartCount = 0;

    private NavigationView navigationView;
    private View navHeader;
    /**
     * Kept so onDestroy can detach them; both stay null for guests, which is why onDestroy checks
     * user before removing them.
     */
    private ValueEventListener userListener, cartListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        frameLayout = findViewById(R.id.frameLayout);

        imageView = findViewById(R.id.menuicon);
        drawer_layout = findViewById(R.id.drawer_layout);
        activity_name = findViewById(R.id.activity_name);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Both the guest row and the logged-in row live in this first header view and are switched
        // only by visibility.
        navHeader = navigationView.getHeaderView(0);
        guest_user = navHeader.findViewById(R.id.guest_user);
        guest_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, PhoneLoginActivity.class));
            }
        });

        login_user = navHeader.findViewById(R.id.login_user);
        profile_image = navHeader.findViewById(R.id.profile_image);
        name = navHeader.findViewById(R.id.name);
        user = FirebaseAuth.getInstance().getCurrentUser();

        // Refers to the same location that onDestroy later builds as "Users/" + uid, so the
        // listener can be found and removed there.
        DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference().child("Users/");
        if (user != null) {
            // Persistent listener, until onDestroy. It fires with the current value and again on every
            // change to Users/<uid>. The header switches to the logged-in layout only once that record
            // exists.
            userListener = usersRef.child(user.getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        login_user.setVisibility(View.VISIBLE);
                        guest_user.setVisibility(View.GONE);
                        User user = dataSnapshot.getValue(User.class);

                        name.setText(user.getName());
                        // An empty URL shows the bundled placeholder picture; any other value is
                        // fetched by Glide.
                        if (user.getImageUrl().equals("")) {
                            Glide.with(MainActivity.this).load(R.drawable.null_profile).into(profile_image);
                        } else {
                            // The application context keeps this load from being tied to this
                            // activity's lifecycle.
                            Glide.with(getApplicationContext()).load(user.getImageUrl()).into(profile_image);
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {
            // Guest state: only the guest row is visible, and its click handler sends the user to
            // the login screen.
            login_user.setVisibility(View.GONE);
            guest_user.setVisibility(View.VISIBLE);
        }


        cart = findViewById(R.id.cart);
        cart_no = findViewById(R.id.cart_no);
        DatabaseReference cartRef = FirebaseDatabase.getInstance().getReference().child("Cart/");
        if (user!=null) {
            // The badge counts direct children of Cart/<uid>; for example three cart entries give
            // "3", and a missing or empty node gives "0".
            cartListener = cartRef.child(user.getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        if (dataSnapshot.getChildrenCount() == 0) {
                            cart_no.setText("0");
                        } else {
                            cartCount = dataSnapshot.getChildrenCount();
                            cart_no.setText(String.valueOf(cartCount));
                        }
                    } else cart_no.setText("0");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        // The cart icon repeats the drawer's my_cart rule: open MyCart when signed in, otherwise
        // prompt and open the login screen.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    startActivity(new Intent(MainActivity.this, MyCart.class));
                } else {
                    Toast.makeText(MainActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(MainActivity.this, PhoneLoginActivity.class));
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the left edge, the same side onBackPressed closes.
                drawer_layout.openDrawer(Gravity.LEFT);
            }
        });

        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

        // Each fragment is created once here and reused, so setFragment always swaps in these same
        // instances.
        fragment_myOrder = new Fragment_MyOrder();
        fragment_aboutUs = new Fragment_AboutUs();
        fragment_contactUs = new Fragment_ContactUs();
        fragment_home = new Fragment_Home();

        //--------------------------------------------------------Loading Default Fragment-------------------------------------

        setFragment(fragment_home);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Only Home shows the cart icon and badge; the other tabs hide them as INVISIBLE,
                // so the toolbar layout keeps its size. Returning true marks the tapped item as
                // selected.
                switch (item.getItemId()) {

                    case R.id.home:
                        activity_name.setText("Mix Box");

                        setFragment(fragment_home);
                        imageView.setVisibility(View.VISIBLE);
                        cart.setVisibility(View.VISIBLE);
                        cart_no.setVisibility(View.VISIBLE);
                        return true;

                    case R.id.my_order:
                        // My Orders needs a signed-in user; a guest gets the toast and login
                        // screen, yet true is still returned, so the tab is highlighted.
                        if (user != null) {
                            setFragment(fragment_myOrder);
                            activity_name.setText("My Orders");

                            imageView.setVisibility(View.VISIBLE);
                            cart.setVisibility(View.INVISIBLE);
                            cart_no.setVisibility(View.INVISIBLE);
                            drawer_layout.closeDrawer(Gravity.START);
                            return true;
                        } else {
                            Toast.makeText(MainActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MainActivity.this, PhoneLoginActivity.class));
                            return true;

                        }

                    case R.id.contact_us:
                        setFragment(fragment_contactUs);
                        activity_name.setText("Contact Us");

                        imageView.setVisibility(View.VISIBLE);
                        cart.setVisibility(View.INVISIBLE);
                        cart_no.setVisibility(View.INVISIBLE);
                        drawer_layout.closeDrawer(Gravity.START);
                        return true;

                    case R.id.about_us:
                        setFragment(fragment_aboutUs);
                        activity_name.setText("About Us");

                        imageView.setVisibility(View.VISIBLE);
                        cart.setVisibility(View.INVISIBLE);
                        cart_no.setVisibility(View.INVISIBLE);
                        drawer_layout.closeDrawer(Gravity.START);
                        return true;

                    // Any other item id falls back to the home fragment without changing the title
                    // or the icon visibility.
                    default:
                        setFragment(fragment_home);
                        return true;

                }
            }
        });
    }

    /**
     * Replaces whatever fragment sits in frameLayout with the given one. No back stack entry is
     * added, so Back never returns to the previous tab and goes straight to onBackPressed.
     * commit() runs the change later on the main thread, not immediately.
     */
    private void setFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frameLayout, fragment);

        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners exist only when a user was signed in at onCreate, so removal is skipped
        // for guests.
        if (user != null) {
            FirebaseDatabase.getInstance().getReference().child("Users/" + user.getUid()).removeEventListener(userListener);
            FirebaseDatabase.getInstance().getReference().child("Cart/" + user.getUid()).removeEventListener(cartListener);
        }
    }

    @Override
    public void onBackPressed() {

        // The drawer is closed on every back press, including the one that exits.
        drawer_layout.closeDrawer(Gravity.LEFT);

        // Example: the first press sets the flag and shows the toast; a second press within 2000
        // ms reaches super.onBackPressed and closes the activity, while a later press starts the
        // cycle again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {

            this.doubleBackToExitPressedOnce = true;

            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there and needs no
            // synchronization with the flag reads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Cart and profile need a signed-in user and otherwise lead to login; share sends a
        // plain-text message through ACTION_SEND.
        if (id == R.id.my_cart) {
            if (user != null) {
                startActivity(new Intent(MainActivity.this, MyCart.class));

            } else {
                Toast.makeText(MainActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, PhoneLoginActivity.class));
            }

        } else if (id == R.id.my_profile) {
            if (user != null) {
                startActivity(new Intent(MainActivity.this, MyProfile.class));
            } else {
                Toast.makeText(MainActivity.this, "Please Login First", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, PhoneLoginActivity.class));

            }
        } else if (id == R.id.share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            String message = "Hey, download this app!";
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(shareIntent);
        }

        // Runs after every item, including ids not matched above, and returning true shows the
        // item as selected.
        drawer_layout.closeDrawer(GravityCompat.START);

        return true;
    }
}

/*
 * Entry screen shown full screen with no title bar, offering sign-up or guest access. Either
 * button subscribes the device to the "User" messaging topic and then checks the network. When
 * connected, it opens PhoneLoginActivity for sign-up or MainActivity for guests and finishes
 * itself. When offline, it shows a toast and closes itself three seconds later.
 * hasInternetConnection reads the active network from ConnectivityManager.
 */
package consulting.ansyst.wineShopUser;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

public class FrontActivity extends AppCompatActivity implements View.OnClickListener{

    private Button sign_up_button,guest_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_front);

        sign_up_button=findViewById(R.id.sign_up_button);
        sign_up_button.setOnClickListener(this);

        guest_login=findViewById(R.id.guest_login);
        guest_login.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        if(v==sign_up_button)
        {

            // The topic subscription is requested before the connectivity check, so it is asked
            // for even when offline.
            FirebaseMessaging.getInstance().subscribeToTopic("User");
            if (hasInternetConnection()) {

                    startActivity(new Intent(FrontActivity.this,PhoneLoginActivity.class));
                    finish();

            }
            else {

                Toast.makeText(FrontActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                // The 3000 ms delay lets the toast be seen before the activity closes. new
                // Handler() posts to the looper of the calling thread, here the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }

                }, 3000);
            }

        }

        if(v==guest_login)
        {

            FirebaseMessaging.getInstance().subscribeToTopic("User");
            if (hasInternetConnection())
            {
                    startActivity(new Intent(FrontActivity.this,MainActivity.class));
                    finish();
            }

            else {

                Toast.makeText(FrontActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }

                }, 3000);
            }
        }


    }

    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * available, so navigation can go ahead before the connection is fully up.
     */
    public boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}

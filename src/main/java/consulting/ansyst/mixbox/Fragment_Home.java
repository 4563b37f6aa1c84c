/*
 * Builds the home screen's tabbed pager. Six child fragments (offers and five categories) are
 * added to a ViewPagerAdapter in a fixed order, the adapter is set on the ViewPager, and the
 * TabLayout is linked to it. createTabIcons then replaces each generated tab with a custom
 * TextView that uses a font from the app's assets. The tab indexes used there depend on the order
 * of the AddFragment calls, so the two must change together.
 */
package consulting.ansyst.mixbox;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import consulting.ansyst.wineShopUser.Fragment_Category1;
import consulting.ansyst.wineShopUser.Fragment_Category2;
import consulting.ansyst.wineShopUser.Fragment_Category3;
import consulting.ansyst.wineShopUser.Fragment_Category4;
import consulting.ansyst.wineShopUser.Fragment_Category5;
import consulting.ansyst.wineShopUser.Fragment_Offers;
import consulting.ansyst.wineShopUser.ViewPagerAdapter;

public class Fragment_Home extends Fragment
{
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private View view;
    private ImageView imageView,cart;
    private int i=0;
    private FirebaseUser user;
    private TextView cart_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment__home, container, false);

        appBarLayout=view.findViewById(R.id.appBarlayout_id);
        tabLayout=view.findViewById(R.id.tablayout_id);
        viewPager=view.findViewById(R.id.viewpager_id);
        imageView=view.findViewById(R.id.menuicon);
        cart=view.findViewById(R.id.cart);
        cart_no=view.findViewById(R.id.cart_no);

        user = FirebaseAuth.getInstance().getCurrentUser();



        // getChildFragmentManager ties the page fragments to this fragment rather than to the
        // hosting activity.
        ViewPagerAdapter viewPagerAdapter= new ViewPagerAdapter(getChildFragmentManager());

        // Index 0 is Offers, and indexes 1 to 5 are categories 1 to 5; createTabIcons relies on
        // these positions.
        viewPagerAdapter.AddFragment(new Fragment_Offers(), getString(R.string.offers));       //Here passing value in Parameter of        AddFragment() Function
        viewPagerAdapter.AddFragment(new Fragment_Category1(), getString(R.string.category1));
        viewPagerAdapter.AddFragment(new Fragment_Category2(), getString(R.string.category2));
        viewPagerAdapter.AddFragment(new Fragment_Category3(), getString(R.string.category3));
        viewPagerAdapter.AddFragment(new Fragment_Category4(), getString(R.string.category4));
        viewPagerAdapter.AddFragment(new Fragment_Category5(), getString(R.string.category5));

        viewPager.setAdapter(viewPagerAdapter);
        // Linking creates one tab per adapter page. It must run before createTabIcons, which
        // fetches tabs by index.
        tabLayout.setupWithViewPager(viewPager);

        createTabIcons();

        return view;
    }





    /**
     * For each of the six tabs, inflates custom_tab as a TextView, sets the shared font and the
     * same string used as that page's title, and installs it as the tab's custom view. The font is
     * loaded from assets once and shared by all six views. getTabAt(5) needs at least six pages;
     * with fewer it returns null and setCustomView would throw.
     */
    private void createTabIcons() {

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/spring_is_coming.otf");

        // Inflated with a null parent because TabLayout places the view itself when it is set as a
        // custom view.
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabOne.setTypeface(font);
        tabOne.setText(R.string.category1);
        tabLayout.getTabAt(1).setCustomView(tabOne);


        TextView tabTwo = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabTwo.setTypeface(font);
        tabTwo.setText(R.string.category2);
        tabLayout.getTabAt(2).setCustomView(tabTwo);


        TextView tabThree = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabThree.setTypeface(font);
        tabThree.setText(R.string.category3);
        tabLayout.getTabAt(3).setCustomView(tabThree);


        TextView tabfour = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabfour.setTypeface(font);
        tabfour.setText(R.string.category4);
        tabLayout.getTabAt(4).setCustomView(tabfour);

        TextView tabfive = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabfive.setTypeface(font);
        tabfive.setText(R.string.category5);
        tabLayout.getTabAt(5).setCustomView(tabfive);

        TextView tabsix = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        tabsix.setTypeface(font);
        tabsix.setText(R.string.offers);
        // Offers is set last but goes to index 0, matching its place as the first page added.
        tabLayout.getTabAt(0).setCustomView(tabsix);
    }


}

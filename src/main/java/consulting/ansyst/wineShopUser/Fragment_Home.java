/*
 * Builds the home screen: a ViewPager holding six child pages (offers first, then five
 * categories), with a TabLayout bound to it. After the tabs exist, createTabIcons replaces each
 * tab's default label with a custom TextView using a font loaded from assets. The order matters:
 * setupWithViewPager creates the tabs, and createTabIcons then looks them up by index. Those
 * indices mirror the order of the AddFragment calls, so the two must change together.
 */
package consulting.ansyst.wineShopUser;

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

public class Fragment_Home extends Fragment {
    private View v;
    private  int i = 0;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView imageView,cart;
    private TextView cart_no;
    private FirebaseUser user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.fragment__home, container, false);
        appBarLayout= v.findViewById(R.id.appBarlayout_id);
        tabLayout = v.findViewById(R.id.tablayout_id);
        viewPager = v.findViewById(R.id.viewpager_id);
        imageView=v.findViewById(R.id.menuicon);
        cart=v.findViewById(R.id.cart);
        cart_no=v.findViewById(R.id.cart_no);
        user= FirebaseAuth.getInstance().getCurrentUser();


        // The child fragment manager ties the pages to this fragment's lifecycle, because the
        // pages are nested inside it rather than in the activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of AddFragment calls sets the page and tab indices: 0 is offers and 1 to 5 are
        // categories 1 to 5.
        viewPagerAdapter.AddFragment(new Fragment_Offers(), getString(R.string.offers));
        viewPagerAdapter.AddFragment(new Fragment_Category1(), getString(R.string.category1));
        viewPagerAdapter.AddFragment(new Fragment_Category2(),getString(R.string.category2));
        viewPagerAdapter.AddFragment(new Fragment_Category3(), getString(R.string.category3));
        viewPagerAdapter.AddFragment(new Fragment_Category4(), getString(R.string.category4));
        viewPagerAdapter.AddFragment(new Fragment_Category5(), getString(R.string.category5));
        viewPager.setAdapter(viewPagerAdapter);

        // Creates one tab per adapter page and keeps swipes and tab taps in sync.
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager: before it the tabs do not exist, and getTabAt would
        // return null.
        createTabIcons();

        return v;
    }
    /**
     * Loads the font once and shares it across six inflated tab views. Each view's text repeats
     * the page title string, because a custom view replaces the default tab label. Index 0 is
     * offers and 1 to 5 are the categories, matching the order the adapter was filled.
     */
    private void createTabIcons() {

        // add custom tab ..... to swipe page
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/spring_is_coming.otf");
        // Inflated with a null parent because setCustomView takes over the view. The custom_tab
        // layout's root must be a TextView for this cast to succeed.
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
        // Offers is set last but targets index 0. The order of the setCustomView calls has no
        // effect, only the indices do.
        tabLayout.getTabAt(0).setCustomView(tabsix);

    }
    }

/*
 * Follows the search by place: from Home's search image to the city gallery in New_Home, into a
 * city's localities in Popular_Loacalities, and on to List_of_Hotels. List_of_Hotels is also
 * reached from All_Cities and Google_Search. Choosing a place works through static state: the
 * screens write Utility's searching keyword and Popular_Loacalities.City_Id, and a List_of_Hotels
 * built afterwards lists the hotels for that keyword. Writes to City through TestSupport.set check
 * that open screens follow database changes and that destroyed ones stop.
 */
package com.bravaTix.mobi.Hotel;

import static com.bravaTix.mobi.TestSupport.idle;
import static com.bravaTix.mobi.TestSupport.set;
import static com.bravaTix.mobi.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaTix.mobi.Hotel.main_activity.Google_Search;
import com.bravaTix.mobi.Hotel.main_activity.List_of_Hotels;
import com.bravaTix.mobi.Model.Utility;
import com.bravaTix.mobi.R;
import com.bravaTix.mobi.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotelCitiesTest {

    /**
     * Clears both static selections as well as the database, because they outlive a test. A value
     * left over from an earlier test would hide whether the click under test had set it.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        Utility.setSearching_keyword(null);
        Popular_Loacalities.City_Id = null;
    }

    /**
     * Checks that the intent which from started targets screen. started(from) supplies that
     * intent.
     */
    private static void assertOpens(Class<? extends Activity> screen, Activity from) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    /**
     * Builds a fresh List_of_Hotels, whose query is the searching keyword set by the previous
     * click. It counts the result rows once idle has run the pending work.
     */
    private static int hotelsFound() {
        List_of_Hotels list = Robolectric.buildActivity(List_of_Hotels.class).setup().get();
        idle();
        return ((ListView) list.findViewById(R.id.result_list)).getAdapter().getCount();
    }

    @Test
    public void searchPageOpensTheCityGalleryAndACityItsLocalities() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.Search_img).performClick();
        assertOpens(New_Home.class, home);

        ActivityController<New_Home> shownCities = Robolectric.buildActivity(New_Home.class).setup();
        New_Home cities = shownCities.get();
        idle();
        assertNull(cities.getSupportActionBar());
        LinearLayout gallery = cities.findViewById(R.id.id_gallery);
        // The gallery starts with three cities. Writing City/Galle adds a fourth child to the same
        // LinearLayout without the screen being rebuilt.
        assertEquals(3, gallery.getChildCount());
        Map<String, Object> galle = new HashMap<>();
        galle.put("name", "Galle");
        galle.put("image", "android.resource://com.bravaTix.mobi/drawable/img_city");
        set("City/Galle", galle); // a new city joins the others once
        assertEquals(4, gallery.getChildCount());
        // Finds the gallery item labelled Trincomalee and clicks its image. That click stores the
        // city in City_Id before opening Popular_Loacalities.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (((TextView) gallery.getChildAt(i).findViewById(R.id.textView28)).getText().toString().equals("Trincomalee")) {
                gallery.getChildAt(i).findViewById(R.id.id_index_gallery_item_image).performClick();
            }
        }
        assertEquals("Trincomalee", Popular_Loacalities.City_Id);
        assertOpens(Popular_Loacalities.class, cities);

        ActivityController<Popular_Loacalities> shownCity = Robolectric.buildActivity(Popular_Loacalities.class).setup();
        Popular_Loacalities city = shownCity.get();
        idle();
        GridView popular = city.findViewById(R.id.id_gallery);
        // Trincomalee has three localities in both the popular grid and the full list. Clicking
        // the name in grid item 1, Nilaveli, narrows the search to one hotel.
        assertEquals(3, popular.getAdapter().getCount());
        assertEquals(3, ((ListView) city.findViewById(R.id.all_gallery)).getAdapter().getCount());
        popular.getAdapter().getView(1, null, popular).findViewById(R.id.location_name).performClick();
        assertEquals("Nilaveli", Utility.getSearching_keyword());
        assertOpens(List_of_Hotels.class, city);
        assertEquals(1, hotelsFound());

        // The city_search label offers the whole city. Clicking it sets the keyword to the city
        // name, which finds two hotels instead of one.
        TextView all = city.findViewById(R.id.city_search);
        assertEquals("All of Trincomalee", all.getText().toString());
        all.performClick();
        assertEquals("Trincomalee", Utility.getSearching_keyword());
        assertEquals(2, hotelsFound());

        city.findViewById(R.id.Search_img_btn).performClick();
        assertOpens(Google_Search.class, city);

        // closed screens no longer follow the cities
        shownCities.pause().stop().destroy();
        shownCity.pause().stop().destroy();
        set("City/Trincomalee/location/l4/name", "Kinniya");
        // With both screens destroyed, adding locality l4 leaves the gallery at four children and
        // both locality adapters at three, so neither screen still follows the City data.
        assertEquals(4, gallery.getChildCount());
        assertEquals(3, popular.getAdapter().getCount());
        assertEquals(3, ((ListView) city.findViewById(R.id.all_gallery)).getAdapter().getCount());
    }

    @Test
    public void allCitiesListAndPlaceSearchLeadToTheHotels() {
        New_Home cities = Robolectric.buildActivity(New_Home.class).setup().get();
        // On New_Home the Search_img id leads to the full city list, All_Cities, whereas on Home
        // the same id opens New_Home.
        cities.findViewById(R.id.Search_img).performClick();
        assertOpens(All_Cities.class, cities);

        All_Cities all = Robolectric.buildActivity(All_Cities.class).setup().get();
        idle();
        ListView list = all.findViewById(R.id.all_cities_gallery);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 of All_Cities is Ella. Clicking it sets the keyword, and exactly one hotel
        // matches.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Ella", Utility.getSearching_keyword());
        assertOpens(List_of_Hotels.class, all);
        assertEquals(1, hotelsFound());

        all.findViewById(R.id.imageButton2).performClick();
        assertOpens(Google_Search.class, all);
        Google_Search search = Robolectric.buildActivity(Google_Search.class).setup().get();
        // The cast shows that the autocomplete fragment's root view is an EditText. Typing a place
        // and sending IME_ACTION_SEARCH sets the keyword to that text and opens List_of_Hotels.
        EditText place = (EditText) search.getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        place.setText("Weligama");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Weligama", Utility.getSearching_keyword());
        assertOpens(List_of_Hotels.class, search);
    }
}

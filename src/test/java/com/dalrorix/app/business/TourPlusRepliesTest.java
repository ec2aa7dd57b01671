/*
 * Parses canned JSON with Gson into the reply entities and checks what their toModel conversion
 * gives, with no Android views or server involved. One test uses the city-guide search reply, the
 * other a tour list reply with most fields missing.
 */
package com.dalrorix.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrorix.app.business.plus.search.data.entity.search.SearchResultEntity;
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultItemModel;
import com.dalrorix.app.business.plus.search.domain.model.search.SearchResultType;
import com.dalrorix.app.business.tour.plp.data.entity.TourAvailableResultEntity;
import com.dalrorix.app.business.tour.plp.domain.model.TourAvailableResultModel;
import com.google.gson.Gson;
import java.util.List;
import org.junit.Test;

/** How the tour list's and the city-guide search's replies become what their screens show. */
public class TourPlusRepliesTest {

    @Test
    public void citySearchReplyListsPoisThenEachCityAndItsCategories() {
        // One poi and one city with one category; toModel flattens these into pois first and then
        // each city followed by its categories, three items here.
        String json = "{\"success\":true,\"result\":{\"items\":{"
                + "\"pois\":[{\"id\":\"p1\",\"name\":\"Eram Garden\",\"city\":{\"name\":\"Shiraz\"}}],"
                + "\"cities\":[{\"id\":\"c1\",\"name\":\"Shiraz\",\"categories\":[{\"category\":"
                + "{\"id\":\"k1\",\"name\":\"Cafe\",\"icon\":{\"png_url\":\"/cafe.png\"}}}]}]}}}";
        List<SearchResultItemModel> items =
                new Gson().fromJson(json, SearchResultEntity.class).getResult().toModel().getItems();

        assertEquals(3, items.size());
        SearchResultItemModel poi = items.get(0), city = items.get(1), category = items.get(2);
        assertEquals(SearchResultType.POI, poi.getType());
        assertEquals("p1", poi.getId());
        assertEquals("Shiraz", poi.getSubtitle());
        assertEquals(SearchResultType.CITY, city.getType());
        assertEquals("c1", city.getId());
        assertNull(city.getCategoryId());
        assertEquals(SearchResultType.CITY_CATEGORY, category.getType());
        // A category's title joins the category name and the city name with a space: "Cafe" and
        // "Shiraz" give "Cafe Shiraz".
        assertEquals("Cafe Shiraz", category.getTitle());
        assertEquals("k1", category.getCategoryId());
        assertEquals("/cafe.png", category.getCategoryImage());
    }

    @Test
    public void tourListReplyWithMissingFieldsGetsItsDefaults() {
        String json = "{\"hasResult\":true,\"plpItems\":[{\"key\":\"t1\",\"personPrice\":1200,"
                + "\"hotels\":[{\"id\":7,\"name\":\"Homa\",\"imageURL\":\"/homa.jpg\"}]}]}";
        TourAvailableResultModel model =
                new Gson().fromJson(json, TourAvailableResultEntity.class).toModel();

        // Fields missing from the JSON take the model's defaults: 360 seconds to expiry, a null
        // expiration, an empty error code and an empty star filter.
        assertEquals(360L, model.getResultExpirationSeconds());
        assertNull(model.getResultExpiration());
        assertEquals("", model.getError().getErrorCode());
        assertTrue(model.getPlpFilters().getStars().isEmpty());
        assertEquals("t1", model.getPlpItems().get(0).getKey());
        // The hotel's single imageURL becomes a one-element image list, and its missing city
        // becomes an empty string.
        assertEquals(List.of("/homa.jpg"), model.getPlpItems().get(0).getHotels().get(0).getImage());
        assertEquals("", model.getPlpItems().get(0).getHotels().get(0).getCity());
    }
}

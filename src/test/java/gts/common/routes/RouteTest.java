package gts.common.routes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gts.common.UIManager;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A route shows and sorts by its name in the chosen language (the routes list, its export and the
 * copy/move menus of the zones tab).
 */
class RouteTest {

    @Test
    void routesShowTheirNameInTheChosenLanguageAndSortByItIgnoringCase() {
        int language = UIManager.LanguageId;
        UIManager.LanguageId = 2;
        try {
            Route b = route("Депо", "Депо", "depot B");
            Route a = route("Клієнт", "Клієнт", "Client A");
            Route russianOnly = route("Склад", "", " ");
            Route unnamed = route("", "", "");
            unnamed.shortName = "R0";
            assertEquals("depot B", b.toString(), "the English part");
            assertEquals("Склад", russianOnly.toString(), "without an English part the first one that is not empty");
            assertEquals("R0", unnamed.toString(), "a route without a name shows its short name");

            Route[] routes = {b, unnamed, a, russianOnly};
            Arrays.sort(routes);
            assertArrayEquals(new Route[] {a, b, unnamed, russianOnly}, routes);
        } finally {
            UIManager.LanguageId = language;
        }
    }

    private static Route route(String... name) {
        Route route = new Route();
        route.name = name;
        return route;
    }
}

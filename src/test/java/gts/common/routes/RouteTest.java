package gts.common.routes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A route shows and sorts by its name parts (the routes list, its export and the copy/move menus
 * of the zones tab).
 */
class RouteTest {

    @Test
    void routesShowTheirNamePartsAndSortByThemIgnoringCase() {
        Route b = route("Depot", "client B", "");
        Route a = route("depot", "Client A", " ");
        Route unnamed = route("", "", "");
        unnamed.shortName = "R0";
        assertEquals("Depot - client B", b.toString(), "empty parts are left out");
        assertEquals("R0", unnamed.toString(), "a route without a name shows its short name");

        Route[] routes = {b, unnamed, a};
        Arrays.sort(routes);
        assertArrayEquals(new Route[] {a, b, unnamed}, routes);
    }

    private static Route route(String... name) {
        Route route = new Route();
        route.name = name;
        return route;
    }
}

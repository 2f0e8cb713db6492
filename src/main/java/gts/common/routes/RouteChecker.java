package gts.common.routes;

public class RouteChecker {
}
